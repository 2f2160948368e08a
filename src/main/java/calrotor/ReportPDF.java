/*
 * Builds a two-page A4 PDF report with the iText (com.lowagie) library from the settings in the
 * Config reached through the Avant instance and from a list of DataMon monitoring readings. The
 * constructor picks fonts by the resource bundle's language and loads and scales the icon images
 * once. generate then opens the document, registers the HeaderFooter page event and adds the logo
 * and the tables built by the private getTable methods in a fixed order: configuration on page 1,
 * monitoring on page 2. The table builders read config directly and share the colour, font and
 * image fields, and getTableMonitoring also uses the canal, entrada, value and image fields as
 * per-row scratch state.
 */
package calrotor;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportPDF {
	/**
	 * Failures in generate and in the table builders are logged here at SEVERE before a false or
	 * null result is returned.
	 */
	private final static Logger LOGGER = Logger.getLogger("ASuite");
	
	// Colores tabla
	private Color color_info = new Color(0xE9E9E9);
	/**
	 * Background of the title bars and border colour of most cells in every table except the info
	 * block.
	 */
	private Color color_inputs = new Color(0x6C6C6C);
	/**
	 * Background of the column header cells.
	 */
	private Color color_header = new Color(0xC6C6C6);
	
	/**
	 * Must stay declared above font_sections, because Java runs field initializers in textual
	 * order; moved below, font_sections would be built while color_orange is still null.
	 */
	private Color color_orange  = new Color(0xf6a400);
	private Color color_border_group = new Color(0xf6a400);
	
	//instance
	Avant avant = null;
	/**
	 * Cached from avant in the constructor; every table builder reads its settings through this
	 * reference.
	 */
	Config config = null;
	ResourceBundle resourceLang;
	
	//Para recoger eventos del las tablas
	String value = "";
	/**
	 * Channel of the monitoring row being built; set at the top of each loop pass in
	 * getTableMonitoring.
	 */
	byte canal = 0;
	/**
	 * Not referenced by the code shown here.
	 */
	int filtro;
	/**
	 * Input index (0 to 3) of the current monitoring row, as returned by config.getInput for
	 * canal.
	 */
	int entrada;
	
	// Imagenes para las tablas
	Image image = null;
	/**
	 * Loaded and scaled once in the constructor and then reused by every monitoring row that shows
	 * that icon.
	 */
	Image image_ok = null;
	Image image_error = null;
	Image image_warning = null;
	Image image_dvbt = null;
	Image image_dvbt2 = null;
	Image image_calrotor = null;
	
	// Fuentes
	Font font_uhf1, font_uhf2, font_uhf3, font_uhf4;
	/**
	 * Helvetica defaults; the constructor replaces these six fonts for Russian and Czech, and
	 * every other language keeps them.
	 */
	Font font_info = FontFactory.getFont(FontFactory.HELVETICA, 10, Color.BLACK);
    Font font_normal = FontFactory.getFont(FontFactory.HELVETICA, 9, Color.BLACK);
    Font font_normal_bold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9, Color.BLACK);
    Font font_headers = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10, Color.BLACK);
    Font font_inputs = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10, Color.WHITE);
    Font font_sections = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11, color_orange);

    
    // Constructor
	public ReportPDF(Avant _avant, ResourceBundle _resourceLang) {
		// The constructor must run fully before generate, since generate and the table builders
		// use the config, fonts and images set up here.
		avant = _avant;
		config = _avant.config;
		
		resourceLang = _resourceLang;
		
		try {
			//Idioma
        	Locale current = resourceLang.getLocale();
    		// For the "ru" and "cs" language codes, FreeSans is loaded from the classpath and
    		// embedded with code page Cp1251 or Cp1250, so those alphabets render. Sizes, styles
    		// and colours repeat the Helvetica defaults, so only the typeface and encoding change.
    		// If createFont throws a DocumentException, the Helvetica fonts stay in use.
    		if (current.getLanguage().equalsIgnoreCase("ru")) {
            	try {
            		BaseFont baseFont = BaseFont.createFont("/resources/fonts/FreeSans.ttf", "Cp1251",BaseFont.EMBEDDED);
            		font_info = new Font(baseFont, 10, Font.NORMAL, Color.BLACK);
                    font_normal = new Font(baseFont, 9, Font.NORMAL, Color.BLACK);
                    font_normal_bold = new Font(baseFont, 9, Font.BOLD, Color.BLACK);
                    font_headers = new Font(baseFont, 10, Font.BOLD, Color.BLACK);
                    font_inputs = new Font(baseFont, 10, Font.BOLD, Color.WHITE);
                    font_sections = new Font(baseFont, 11, Font.BOLD, color_orange);
            	}
            	catch (DocumentException e) {
            	}
            }
            else if (current.getLanguage().equalsIgnoreCase("cs")) {
            	try {
            		BaseFont baseFont = BaseFont.createFont("/resources/fonts/FreeSans.ttf", "Cp1250",BaseFont.EMBEDDED);
            		font_info = new Font(baseFont, 10, Font.NORMAL, Color.BLACK);
                    font_normal = new Font(baseFont, 9, Font.NORMAL, Color.BLACK);
                    font_normal_bold = new Font(baseFont, 9, Font.BOLD, Color.BLACK);
                    font_headers = new Font(baseFont, 10, Font.BOLD, Color.BLACK);
                    font_inputs = new Font(baseFont, 10, Font.BOLD, Color.WHITE);
                    font_sections = new Font(baseFont, 11, Font.BOLD, color_orange);
            	}
            	catch (DocumentException e) {
            	}
            }
						
	        // Images load from the classpath through CalroTor. On failure the error is logged and
	        // that image and any later ones stay null.
	        image_ok = Image.getInstance(CalroTor.class.getResource("/resources/images/pdf_mon_ok.png"));
	        image_error = Image.getInstance(CalroTor.class.getResource("/resources/images/pdf_mon_error.png"));
	        image_warning = Image.getInstance(CalroTor.class.getResource("/resources/images/pdf_mon_warning.png"));
	        image_calrotor = Image.getInstance(CalroTor.class.getResource("/resources/images/pdf_calrotor.png"));
	        image_dvbt = Image.getInstance(CalroTor.class.getResource("/resources/images/dvb_t.png"));
	        image_dvbt2 = Image.getInstance(CalroTor.class.getResource("/resources/images/dvb_t2.png"));
	        
	        // Escalado de imagenes
	        image_ok.scaleAbsolute(14, 14);
			image_error.scaleAbsolute(14, 14);
			image_warning.scaleAbsolute(14, 14);
			image_calrotor.scaleAbsolute(145, 43);
			image_dvbt.scaleAbsolute(37, 12);
			image_dvbt2.scaleAbsolute(45, 12);
			
		} catch (MalformedURLException e1) {
        	// The isLoggable guard skips building the message string when SEVERE logging is turned
        	// off.
        	if (LOGGER.isLoggable(Level.SEVERE))
            	LOGGER.severe("Error MalFormedURLException-"+e1.getMessage());
		} catch (IOException e1) {
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe("IoException-"+e1.getMessage());
		}
		  catch (BadElementException e) {
    		if (LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe("BadElementException-"+e.getMessage());
		}
		
		// Four Times Roman 12 pt fonts, each given its own colour from three 0–255 components;
		// they are set after the try block, so they are created even when image loading fails.
		font_uhf1 = FontFactory.getFont(FontFactory.TIMES_ROMAN, 12);
		font_uhf1.setColor(0xff, 0xb0, 0x00);

		font_uhf2 = FontFactory.getFont(FontFactory.TIMES_ROMAN, 12);
		font_uhf2.setColor(0x33, 0x66, 0xcc);
		
		font_uhf3 = FontFactory.getFont(FontFactory.TIMES_ROMAN, 12);
		font_uhf3.setColor(0x00, 0x66, 0x66);
		
		font_uhf4 = FontFactory.getFont(FontFactory.TIMES_ROMAN, 12);
		font_uhf4.setColor(0xa0, 0x68, 0x6a);
		
    }
    
    /**
     * Writes the full report to filename and returns true only after document.close() succeeds;
     * any exception yields false, with a SEVERE log line as the only detail. datos may be null, in
     * which case page 2 holds just the monitoring header row. Each call creates or overwrites the
     * file and builds every table afresh from the current config.
     */
    public boolean generate(String user, String place, String description, ArrayList<DataMon> datos, String filename) {
    	FileOutputStream fileout = null;
    	try {
    		// Propiedades del pdf
    		Paragraph p = null; // Parrafo
			// A single Calendar instant feeds both the date and the time strings, so the two
			// always match.
			Calendar c = Calendar.getInstance();
    		System.out.println("Current time => "+c.getTime());
    		
    		//Date & Time
    		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    		String formattedDate = df.format(c.getTime());
    		SimpleDateFormat time = new SimpleDateFormat("HH:mm");
    		String formattedTime = time.format(c.getTime());
    		SimpleDateFormat df2 = new SimpleDateFormat("yyMMdd");
    		df2.format(c.getTime());
    		SimpleDateFormat time2 = new SimpleDateFormat("HHmm");
    		time2.format(c.getTime());
    		
    		File file = new File(filename);
        	// Opening the stream first means an unwritable path fails with FileNotFoundException
        	// before any PDF work is done.
        	fileout = new FileOutputStream(file);
        	// A4 with margins of 50 left, 50 right, 120 top and 80 bottom points; the wide top and
        	// bottom leave room for the header and footer images. HeaderFooter overwrites the top
        	// and bottom margins at the end of each page.
        	Document document = new Document(PageSize.A4,50,50,120,80);
        	PdfWriter writer = PdfWriter.getInstance(document,fileout);
        	// Registered before any content is added, so onEndPage fires at the end of every page,
        	// including the first.
        	writer.setPageEvent(new HeaderFooter());
        	document.addAuthor("Televes");
        	document.addTitle("CalroTor report");
        	document.open();
        	
        	//=== Page 1
        	// Parrafo cualquiera para introducir salto de linea
        	p = new Paragraph("");
        	// An empty paragraph with 60 pt of spacing before it, plus the newline below, pushes
        	// the logo well clear of the header image.
        	p.setSpacingBefore(60);
        	document.add(p);
        	
        	// salto de línea
        	document.add(Chunk.NEWLINE);
        	
        	// CalroTor Logo
        	image_calrotor.setAlignment(Image.ALIGN_CENTER);
        	image_calrotor.setSpacingBefore(40);
        	document.add(image_calrotor);
        	
        	// Tabla Info
        	PdfPTable table_info = getTableInfo(user, place, description, formattedDate + "   " + formattedTime, "Avant X  " + Variantes.getVarName(avant.variante) + " - Ref. " + avant.variante);
        	table_info.setSpacingBefore(30);
        	document.add(table_info);
        	
        	// Title - Configuration
        	p = new Paragraph(resourceLang.getString("pdf_configuration"), font_sections);
        	p.setSpacingBefore(30);
        	document.add(p);
        	
        	// Tabla VHF-UHF
        	PdfPTable table_uhf = getTableUHF_VHF();
        	table_uhf.setSpacingBefore(30);
        	document.add(table_uhf);
        	
        	// Tabla Filtros
        	PdfPTable table_filtros = getTableFiltros();
        	table_filtros.setSpacingBefore(20);
        	document.add(table_filtros);
        	
        	// Tabla Output
        	PdfPTable table_output = getTableOutput();
        	table_output.setSpacingBefore(0);
        	document.add(table_output);
        	
        	// Tabla FM/SAT
        	if (Variantes.hasSatelite(avant.variante)) {
        		PdfPTable table_fm_sat = getTable_FM_SAT();
        		table_fm_sat.setSpacingBefore(30);
        		document.add(table_fm_sat);
        	}
        	else {
        		PdfPTable table_fm = getTable_FM();
            	table_fm.setSpacingBefore(30);
            	document.add(table_fm);
        	}
        	
        	
        	//=== Page 2
        	document.newPage();
        	document.add(Chunk.NEWLINE);
        	document.add(Chunk.NEWLINE);
        	
        	// Title - Monitor
        	p = new Paragraph(resourceLang.getString("pdf_monitor"), font_sections);
        	document.add(p);
        	
        	// Tabla Monitoring
        	PdfPTable table_monitoring = getTableMonitoring(datos);
        	table_monitoring.setSpacingBefore(30);
        	document.add(table_monitoring);
        		
			// close() ends the last page, which also fires onEndPage, and writes the PDF trailer;
			// the file is a complete PDF only after this call returns.
			document.close();
			return true;

        } 
        catch(FileNotFoundException | DocumentException e){
        	if (LOGGER.isLoggable(Level.SEVERE))
            	LOGGER.severe("FileNotFound exception-"+e.getMessage());
        	return false;
        } 
        catch(Exception e){
        	if (LOGGER.isLoggable(Level.SEVERE))
            	LOGGER.severe("Exception creating PDF: "+e.getMessage());
        	return false;
       }
        finally {
        	// Closes the stream on the paths where document.close() was never reached; after a
        	// successful close(), closing a FileOutputStream again has no effect.
        	if (fileout != null) {
        		try {
        			fileout.close();
        		} catch (IOException ex) {
        		}
        	}
        }
    }
    
    
    //Funciones
    private PdfPTable getTableInfo(String user, String place, String description, String date, String reference) {
		// The two-column table is filled in label/value pairs, so each pair forms one row: user,
		// place, date, description and reference. All cells share the color_info background and
		// have no borders, so the table reads as one grey block.
		try {
			//Crear un objeto PdfPTable con el numero de columnas que tendra
        	PdfPTable table_info = new PdfPTable(2);
        	
        	//definir el anchura de las columnas en %
        	table_info.setWidths(new int[]{25, 75});
        	
        	//definir el anchura de la tabla
        	table_info.setWidthPercentage(100);
        	
        	// Label cells get 15 pt of left padding to inset the text from the block edge; value
        	// cells keep the uniform 4 pt.
        	PdfPCell pCell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_user"), font_headers));
            pCell.setBorder(Rectangle.NO_BORDER);
        	pCell.setBackgroundColor(color_info);

        	pCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        	pCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        	pCell.setPadding(4);
        	pCell.setPaddingLeft(15);
        	// Only this first label gets top padding, which makes the first row taller; bottom
        	// vertical alignment keeps the value beside it on the same text line.
        	pCell.setPaddingTop(15);
        	table_info.addCell(pCell);
        	
        	pCell = new PdfPCell(new Paragraph(user, font_info));
            pCell.setBorder(Rectangle.NO_BORDER);

			pCell.setBackgroundColor(color_info);

        	pCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        	pCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        	pCell.setPadding(4);
        	table_info.addCell(pCell);
        	
        	pCell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_place"), font_headers));
            pCell.setBorder(Rectangle.NO_BORDER);

			pCell.setBackgroundColor(color_info);
        	
        	pCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        	pCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        	pCell.setPadding(4);
        	pCell.setPaddingLeft(15);
        	table_info.addCell(pCell);
        	
        	pCell = new PdfPCell(new Paragraph(place, font_info));
            pCell.setBorder(Rectangle.NO_BORDER);
			pCell.setBackgroundColor(color_info);
        	
        	pCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        	pCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        	pCell.setPadding(4);
        	table_info.addCell(pCell);
        	
        	pCell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_date"), font_headers));
            pCell.setBorder(Rectangle.NO_BORDER);

			pCell.setBackgroundColor(color_info);
        	
        	pCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        	pCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        	pCell.setPadding(4);
        	pCell.setPaddingLeft(15);
        	table_info.addCell(pCell);
        	
        	pCell = new PdfPCell(new Paragraph(date, font_info));
            pCell.setBorder(Rectangle.NO_BORDER);
			pCell.setBackgroundColor(color_info);
        	
        	pCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        	pCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        	pCell.setPadding(4);
        	table_info.addCell(pCell);
        	
        	pCell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_description"), font_headers));
        	pCell.setBackgroundColor(color_info);
            pCell.setBorder(Rectangle.NO_BORDER);
        	
        	pCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        	pCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        	pCell.setPadding(4);
        	pCell.setPaddingLeft(15);
        	table_info.addCell(pCell);
        	
        	pCell = new PdfPCell(new Paragraph(description, font_info));
            pCell.setBorder(Rectangle.NO_BORDER);
			pCell.setBackgroundColor(color_info);
        	
        	pCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        	pCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        	pCell.setPadding(4);
        	table_info.addCell(pCell);
        	
        	pCell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_reference"), font_headers));
            pCell.setBorder(Rectangle.NO_BORDER);
        	pCell.setBackgroundColor(color_info);
        	
        	pCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        	pCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        	pCell.setPadding(4);
        	pCell.setPaddingLeft(15);
        	
        	// Both cells of the last row get 15 pt of bottom padding, so the grey block has equal
        	// space above the first line and below the last.
        	pCell.setPaddingBottom(15);
        	table_info.addCell(pCell);
        	
        	pCell = new PdfPCell(new Paragraph(reference, font_info));
            pCell.setBorder(Rectangle.NO_BORDER);
			pCell.setBackgroundColor(color_info);
        	
        	pCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        	pCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        	pCell.setPadding(4);
        	
        	pCell.setPaddingBottom(15);
        	table_info.addCell(pCell);
        	
        	return table_info;
		} 

        catch(DocumentException e){
        	// In this method a DocumentException can only come from setWidths, which throws when
        	// the width count differs from the column count; the null returned then makes generate
        	// fail.
        	if (LOGGER.isLoggable(Level.SEVERE))
            	LOGGER.severe("Error getTableInfo() -"+e.getMessage());
        	return null;
       }

	
    }
    /**
     * Five equal columns in four rows, each row adding exactly five cell slots: a title bar
     * spanning all five columns, a 10 pt borderless spacer spanning five, a blank corner with
     * headers for inputs 1 to 4, and a "DC" label with the four decoded DC settings.
     * setHeaderRows(1) repeats only the title bar if the table breaks across pages.
     */
    private PdfPTable getTableUHF_VHF() {
		try {
			//Crear un objeto PdfPTable con el numero de columnas que tendra
        	PdfPTable table = new PdfPTable(5);
        	
        	//definir el anchura de las columnas en %
        	table.setWidths(new int[]{20, 20, 20, 20, 20});
        	
        	//definir el anchura de la tabla
        	table.setWidthPercentage(100);
        	
        	//Indicar que la fila 1 es para encabezado
        	table.setHeaderRows(1);
        	
        	//Creación titulo uhf - vhf
        	PdfPCell cell = new PdfPCell(new Paragraph(resourceLang.getString("title_vhf_uhf"), font_inputs));
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	cell.setColspan(5);
        	cell.setBackgroundColor(color_inputs);
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	table.addCell(cell);
        	
        	
        	//Espacio en blanco
        	cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setFixedHeight(10);
        	cell.setColspan(5);
        	table.addCell(cell);
        	
        	//Tabla configuración UHF////////
        	// Espacios en blanco
        	cell = new PdfPCell();
        	cell.setBorder(Rectangle.NO_BORDER);
        	table.addCell(cell);
        	
        	//Cabecera UHF 1
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("title_v_uhf") + " 1", font_headers));
        	cell.setBackgroundColor(color_header);
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderColor(color_inputs);
        	cell.setPadding(5);
        	table.addCell(cell);
        	
        	//Cabecera UHF 2
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("title_v_uhf") + " 2", font_headers));
        	cell.setBackgroundColor(color_header);
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderColor(color_inputs);
        	cell.setPadding(5);
        	table.addCell(cell);
        	
        	//Cabecera UHF 3
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("title_v_uhf") + " 3", font_headers));
        	cell.setBackgroundColor(color_header);
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderColor(color_inputs);
        	cell.setPadding(5);
        	table.addCell(cell);
        	
        	//Cabecera UHF 4
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("title_v_uhf") + " 4", font_headers));
        	cell.setBackgroundColor(color_header);
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderColor(color_inputs);
        	cell.setPadding(5);
        	table.addCell(cell);
        	
        	// Title
        	//Creando titulo DC
        	cell = new PdfPCell(new Paragraph("DC", font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	//DC - U1
        	cell = new PdfPCell(new Paragraph(getDC(1), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);

        	//DC - U2
        	cell = new PdfPCell(new Paragraph(getDC(2), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	//DC - U3
        	cell = new PdfPCell(new Paragraph(getDC(3), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	//DC - U4
        	cell = new PdfPCell(new Paragraph(getDC(4), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
			
			return table;
		} 

        catch(DocumentException e){
        	if (LOGGER.isLoggable(Level.SEVERE))
            	LOGGER.severe("Error getTableVHF_UHF() -"+e.getMessage());
        	return null;
       }

	
    }
    private PdfPTable getTableFiltros() {
		try {
			// Obtener el nº de filtros input para saber cuantos recuadros de canales de salida habra
			// 1ª Columna = input		2ª Columna = output
			int[] num_input = new int[4];
			// One filter list per input, so list_filters_input must hold at least four lists;
			// their sizes decide how many data rows the table has.
			num_input[0] = config.list_filters_input[0].size();
			num_input[1] = config.list_filters_input[1].size();
			num_input[2] = config.list_filters_input[2].size();
			num_input[3] = config.list_filters_input[3].size();
			
			// Recorrer el array para saber cual es el mayor
			int max_filters_input = 0;
			if (num_input[0] > max_filters_input)
				max_filters_input = num_input[0];
			if (num_input[1] > max_filters_input)
				max_filters_input = num_input[1];
			if (num_input[2] > max_filters_input)
				max_filters_input = num_input[2];
			if (num_input[3] > max_filters_input)
				max_filters_input = num_input[3];
			
			//Crear un objeto PdfPTable con el numero de columnas que tendra
        	PdfPTable table = new PdfPTable(9);
        	
        	//definir el anchura de las columnas en %
        	table.setWidths(new int[]{20, 10, 10, 10, 10, 10, 10, 10, 10});
        	
        	//definir el anchura de la tabla
        	table.setWidthPercentage(100);
        	
        	//Indicar que la fila 1 es para encabezado
        	table.setHeaderRows(1);
        	
        	//Recuadro celda vacia
        	PdfPCell cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
        	table.addCell(cell);
        	
        	// Para las 4 entradas
        	for (int i=0 ; i < 4; i++) {
	        	//Cabecera input
	        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_ch_in"), font_headers));
	        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	        	cell.setBackgroundColor(color_header);
	            cell.setBorderColor(color_inputs);
	        	cell.setPadding(5);
	        	table.addCell(cell);
	        	
	        	//Cabecera output
	        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_ch_out"), font_headers));
	        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	        	cell.setBackgroundColor(color_header);
	            cell.setBorderColor(color_inputs);
	        	cell.setPadding(5);
	        	table.addCell(cell);
        	}
			
			//Creando titulo canales
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_channels"), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderColor(color_inputs);
        	// The label spans every data row, so it occupies column 0 of each one; that is why the
        	// loop below adds only 8 cells per row.
        	cell.setRowspan(max_filters_input);
        	cell.setPadding(5);
        	table.addCell(cell);
        	
			// Para el nº de filtros que haya
			for (int i=0; i< max_filters_input; i++) {
				// Para las 4 entradas
				for (int input = 0; input < 4; input ++) {
					String text_ch_in;
					String text_ch_out;
					
					// An input with fewer filters than the row index gets single-space cells, so
					// every row still receives 8 cells and no column shifts.
					if (i < (num_input[input])) {
						// Canales input
						text_ch_in = String.valueOf(config.list_filters_input[input].get(i).ch_in);
						if (config.list_filters_input[input].get(i).bw > 0)
        					text_ch_in += "..." + String.valueOf(config.list_filters_input[input].get(i).ch_in + config.list_filters_input[input].get(i).bw);
        				
						// Canales output
						text_ch_out = String.valueOf(config.list_filters_input[input].get(i).ch_out);
						if (config.list_filters_input[input].get(i).bw > 0)
							text_ch_out += "..." + String.valueOf(config.list_filters_input[input].get(i).ch_out + config.list_filters_input[input].get(i).bw);
					}
					else {
						text_ch_in = " ";
						text_ch_out = " ";
					}
					
					// Crear celda y cubrirla con el texto
		        	cell = new PdfPCell(new Paragraph(text_ch_in, font_normal));
		        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		        	cell.setPadding(5);
		            cell.setBorderColor(color_inputs);
		            // The input cell has no right border and the output cell no left border, so
		            // each in/out pair reads as one box with no divider.
		            cell.setBorder(Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.TOP);
		        	table.addCell(cell);
		        	
	        		cell = new PdfPCell(new Paragraph(text_ch_out, font_normal));
		        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		        	cell.setPadding(5);
		            cell.setBorderColor(color_inputs);
		            cell.setBorder(Rectangle.BOTTOM | Rectangle.RIGHT | Rectangle.TOP);
		        	table.addCell(cell);
				}
			}
			
			return table;
		} 

        catch(DocumentException e){
        	if (LOGGER.isLoggable(Level.SEVERE))
            	LOGGER.severe("Error getTableFiltros() -"+e.getMessage());
        	return null;
       }

	
    }
    /**
     * Two rows in a 20/80 two-column table: the output equalisation in dB and the output level in
     * dBµV.
     */
    private PdfPTable getTableOutput() {
		try {
			//Crear un objeto PdfPTable con el numero de columnas que tendra
        	PdfPTable table = new PdfPTable(2);
        	
        	//definir el anchura de las columnas en %
        	table.setWidths(new int[]{20, 80});
        	
        	//definir el anchura de la tabla
        	table.setWidthPercentage(100);
			
			//Creando titulo OUTPUT - EQ
        	PdfPCell cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_eq"), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	// out_eq is printed as stored, followed by " dB".
        	cell = new PdfPCell(new Paragraph(String.valueOf(config.out_eq) + " dB", font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);

			//Creando titulo OUTPUT - LEVEL
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_output"), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	int nivel = config.out_level;
        	// Con satélite, restar 4dB al valor
        	if (Variantes.hasSatelite(avant.variante)) {
        		nivel = nivel - 4;  
        	}
        	
        	cell = new PdfPCell(new Paragraph(String.valueOf(nivel) + " dB\u00B5V", font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
			
			return table;
		} 

        catch(DocumentException e){
        	if (LOGGER.isLoggable(Level.SEVERE))
            	LOGGER.severe("Error getTableOutput() -"+e.getMessage());
        	return null;
       }
	
    }
    /**
     * A two-row FM block of two equal columns; the 25/25 widths are relative, so each column takes
     * half of a table that is 50% of the page width and left-aligned.
     */
    private PdfPTable getTable_FM() {
		try {
			//Crear un objeto PdfPTable con el numero de columnas que tendra
        	PdfPTable table = new PdfPTable(2);
        	
        	//definir el anchura de las columnas en %
        	table.setWidths(new int[]{25, 25});
        	
        	//definir el anchura de la tabla
        	table.setWidthPercentage(50);
        	table.setHorizontalAlignment(Element.ALIGN_LEFT);
        	
        	// Keeps the whole table on one page, moving it to the next page instead of splitting
        	// it when it does not fit.
        	table.setKeepTogether(true);
        	
        	//Creación titulo FM
        	PdfPCell cell = new PdfPCell(new Paragraph(resourceLang.getString("title_fm"), font_inputs));
            cell.setBorderColor(color_inputs);
        	cell.setBackgroundColor(color_inputs);
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
        	cell.setColspan(2);
        	table.addCell(cell);
        	
        	// ON/OFF
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_fm_on_off"), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	// Estado
        	String estado = "OFF";
        	// Only the value 1 counts as ON; any other value shows OFF.
        	if (config.fm_on == 1)
        		estado = "ON";
        	
        	cell = new PdfPCell(new Paragraph(estado, font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	// OUTPUT - LEVEL
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_output"), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	// The FM level is derived from the output settings. For example, out_level 110 and
        	// out_eq 6 give 110 − 10 − 6 = 94; a satellite variant would subtract 4 more.
        	int nivel = config.out_level - 10 - config.out_eq;
        	// Con satélite, restar 4dB al valor
        	if (Variantes.hasSatelite(avant.variante)) {
        		nivel = nivel - 4;
        	}

        	// When FM is off, the derived level is replaced by "--".
        	if (config.fm_on == 1)
        		cell = new PdfPCell(new Paragraph(String.valueOf(nivel) + " dB\u00B5V", font_normal));
        	else 
        		cell = new PdfPCell(new Paragraph("-- dB\u00B5V", font_normal));
        		
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
			
			return table;
		} 
        catch(DocumentException e){
        	if (LOGGER.isLoggable(Level.SEVERE))
            	LOGGER.severe("Error getTable_FM() -"+e.getMessage());
        	return null;
       }

	
    }
    /**
     * A five-column grid in which every row has exactly five slots: columns 1–2 hold the FM block,
     * column 3 is a borderless gap and columns 4–5 hold the FI block. Row 1 holds the titles, row
     * 2 the on/off states, and row 3 the FM level with the LNB setting. Rows 4 and 5 leave the FM
     * side blank and show attenuation and equalisation.
     */
    private PdfPTable getTable_FM_SAT() {
		try {
			//Crear un objeto PdfPTable con el numero de columnas que tendra
        	PdfPTable table = new PdfPTable(5);
        	
        	//definir el anchura de las columnas en %
        	table.setWidths(new int[]{20, 20, 20, 20, 20});
        	
        	//definir el anchura de la tabla
        	table.setWidthPercentage(100);
        	
        	// As in getTable_FM, the table moves whole to the next page rather than splitting.
        	table.setKeepTogether(true);
        	
        	//Creación titulo FM
        	PdfPCell cell = new PdfPCell(new Paragraph(resourceLang.getString("title_fm"), font_inputs));
            cell.setBorderColor(color_inputs);
        	cell.setBackgroundColor(color_inputs);
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
        	cell.setColspan(2);
        	table.addCell(cell);
        	
        	// This gap cell fills column 3 of the title row; the rows below add their own gap cell
        	// at the same position, so removing one would shift every later cell.
        	cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
        	table.addCell(cell);
        	
        	//Creación titulo FI
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("title_fi"), font_inputs));
            cell.setBorderColor(color_inputs);
        	cell.setColspan(2);
        	cell.setBackgroundColor(color_inputs);
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
        	table.addCell(cell);
        	
        	// ON/OFF
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_fm_on_off"), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	// Estado
        	String estado = "OFF";
        	if (config.fm_on == 1)
        		estado = "ON";
        	
        	cell = new PdfPCell(new Paragraph(estado, font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	// Title + Estado----
        	cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
        	table.addCell(cell);
        	
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_sat_status"), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	// The satellite part counts as ON unless sat_at equals Config.SAT_AT_OFF, so that
        	// single value both sets the attenuation and switches the part off.
        	estado = "ON";
        	if (config.sat_at == Config.SAT_AT_OFF) 
        		estado = "OFF";
        	
        	cell = new PdfPCell(new Paragraph(estado, font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	// OUTPUT - LEVEL
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_output"), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	// Same formula as in getTable_FM. For example, out_level 110 and out_eq 6 give 94, and
        	// a satellite variant shows 90.
        	int nivel = config.out_level - 10 - config.out_eq;
        	// Con satélite, restar 4dB al valor
        	if (Variantes.hasSatelite(avant.variante)) {
        		nivel = nivel - 4;
        	}
        	if (config.fm_on == 1)
        		cell = new PdfPCell(new Paragraph(String.valueOf(nivel) + " dB\u00B5V", font_normal));
        	else 
        		cell = new PdfPCell(new Paragraph("-- dB\u00B5V", font_normal));
        		
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	// Title + LNB----
        	cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
        	table.addCell(cell);
        	
        	cell = new PdfPCell(new Paragraph("LNB", font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);

        	cell = new PdfPCell(new Paragraph(getLNB(), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	// Title + AT ----
        	cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
        	table.addCell(cell);
        	
        	cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
        	table.addCell(cell);
        	
        	cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
        	table.addCell(cell);
        	
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_at"), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	cell = new PdfPCell(new Paragraph(getSATAt(), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	// Title + EQ ----
        	cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
        	table.addCell(cell);
        	
        	cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
        	table.addCell(cell);
        	
        	cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
        	table.addCell(cell);
        	
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_eq"), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
        	cell = new PdfPCell(new Paragraph(getSATEq(), font_normal));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setPadding(5);
            cell.setBorderColor(color_inputs);
        	table.addCell(cell);
        	
			return table;
		} 
        catch(DocumentException e){
        	if (LOGGER.isLoggable(Level.SEVERE))
            	LOGGER.severe("Error getTable_FM_SAT() -"+e.getMessage());
        	return null;
       }
    }
    /**
     * Builds an 8-column table with one row per DataMon: channel, input, lock/modulation icon,
     * level, CNR with its icon, and CBER or PER with its icon. Channels that share one filter
     * range are merged into a single input cell spanning the whole range. Each row's level, CNR
     * and error-rate text and icons are chosen by threshold. The method writes the canal, entrada,
     * value and image fields as it goes.
     */
    private PdfPTable getTableMonitoring(ArrayList<DataMon> datos) {
    	// These locals are set only when a filter matches, and they are not reset between rows; a
    	// channel that matches no filter reuses the previous row's bw and flags.
    	Byte bw = 0;
    	Boolean b_group = false;
    	Boolean b_first_group = false;
    	Boolean b_last_group = false;
		try {
			//Crear un objeto PdfPTable con el numero de columnas que tendra
        	PdfPTable table = new PdfPTable(8);
        	
        	//definir el anchura de las columnas en %
        	table.setWidths(new int[]{15, 17, 17, 17, 10, 7, 10, 7});
        	
        	//definir el anchura de la tabla
        	table.setWidthPercentage(100);
        	
        	//Indicar que la fila 1 es para encabezado
        	table.setHeaderRows(1);

        	PdfPCell cell;
        	
        	//Cabecera Canal
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_channel"), font_headers));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setBackgroundColor(color_header);
            cell.setBorderColor(color_inputs);
        	cell.setPadding(4);
        	table.addCell(cell);
        	
        	//Cabecera Input
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_input"), font_headers));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setBackgroundColor(color_header);
            cell.setBorderColor(color_inputs);
        	cell.setPadding(4);
        	table.addCell(cell);

        	//Cabecera Status
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_status"), font_headers));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setBackgroundColor(color_header);
            cell.setBorderColor(color_inputs);
        	cell.setPadding(4);
        	table.addCell(cell);
        	
        	//Cabecera Level
        	cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_level") + " dB\u00B5V", font_headers));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setBackgroundColor(color_header);
            cell.setBorderColor(color_inputs);
        	cell.setPadding(4);
        	table.addCell(cell);
        	
        	//Cabecera CNR
        	cell = new PdfPCell(new Paragraph("CNR  dB", font_headers));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setBackgroundColor(color_header);
            cell.setBorderColor(color_inputs);
        	cell.setPadding(4);
        	cell.setColspan(2);
        	table.addCell(cell);
        	
        	//Cabecera CBER
        	cell = new PdfPCell(new Paragraph("CBER (DVB-T )\nPER  (DVB-T2)", font_headers));
        	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        	cell.setBackgroundColor(color_header);
            cell.setBorderColor(color_inputs);
        	cell.setPadding(4);
        	cell.setColspan(2);
        	table.addCell(cell);

        	// Si no hay datos de monitorizacion - solo crear cabecera
        	if (datos == null)
        		return table;
        	
        	//Crear las filas con el contenido
        	for (DataMon dataMon : datos) {
        		canal = dataMon.canal;
        		
        		// getInput must return 0 to 3, because the result indexes list_filters_input and
        		// is printed as input number entrada+1.
        		entrada = avant.config.getInput(canal);
        		
        		// Takes the first filter of that input whose output range ch_out..ch_out+bw
        		// contains the channel. For example, ch_out 30 with bw 2 covers 30, 31 and 32:
        		// channel 30 sets the first-member flag, 32 sets the last-member flag, and bw 2
        		// sets the group flag.
        		for (Filter f : config.list_filters_input[entrada]) {
        			if ((canal >= f.ch_out) && (canal <= (f.ch_out + f.bw))) {
        				if (f.bw > 0)
        					b_group = true;
        				else
        					b_group = false;
        				if (f.ch_out == canal)
        					b_first_group = true;
    					else
    						b_first_group = false;
    					
        				bw = f.bw;
    					
    					// The sum is cast to byte to compare in the same range as canal, so a sum
    					// above 127 wraps to a negative value before the comparison.
    					if (canal == (byte) (f.ch_out + f.bw))
    						b_last_group = true;
    					else
    						b_last_group = false;
    					
        				break;
        			}
        		}

        	    //Canal
        		cell = new PdfPCell(new Paragraph(String.valueOf(dataMon.canal), font_normal));
        		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            	cell.setPadding(4);
            	cell.setBorderColor(color_inputs);
            	
            	table.addCell(cell);
            	
            	// Input
            	value = resourceLang.getString("title_v_uhf") + " " + (entrada+1);
            	// In a group, only the first channel adds an input cell, and it spans bw+1 rows;
            	// later members add none because that span already fills their input column. With
            	// bw 2, channel 30 adds a cell spanning 3 rows, and 31 and 32 add 7 cells instead
            	// of 8. Group members therefore have to arrive consecutively, starting with the
            	// first channel, or later cells fall into the wrong columns.
            	if (b_group) {
            		if (b_first_group) {
	            		cell = new PdfPCell(new Paragraph(String.valueOf(value), font_normal));
		        		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		            	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		            	cell.setPadding(4);
		                cell.setBorderColor(color_inputs);
		                cell.setRowspan(bw + 1);
		            	table.addCell(cell);
            		}
            	}
            	else {
            		cell = new PdfPCell(new Paragraph(String.valueOf(value), font_normal));
	        		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	            	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	            	cell.setPadding(4);
	                cell.setBorderColor(color_inputs);
	            	table.addCell(cell);
            	}
        		
            	// Status icon
            	if (dataMon.locked == 1) {
          			if (dataMon.mod == 1)
  	        			image = image_dvbt;
  	        		else if (dataMon.mod == 2)
  	        			image = image_dvbt2;
  	        		else
  	        			image = image_error;
        		} else
        			image = image_error;
            	
	    		Paragraph p = new Paragraph();
	    		// The icon is wrapped as an inline chunk with zero offsets, so the centred
	    		// paragraph centres it like text.
	    		p.add(new Chunk(image, 0, 0));
	    		p.setAlignment(Element.ALIGN_CENTER);
	    		
	    		cell = new PdfPCell(p);
        		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            	cell.setPadding(4);
                cell.setBorderColor(color_inputs);
            	table.addCell(cell);
            			
                // Level
            	if (dataMon.locked == 1) {
	            	// Levels under 85 are shown only as "< 85"; otherwise the integer and decimal
	            	// parts are joined, so 92 and 4 print "92.4". An unlocked channel prints "--".
	            	if (dataMon.dBuv < 85)
	    				value = "< 85";
	    			else
	    				value = String.valueOf(dataMon.dBuv) + "." + dataMon.dBuV_dec;
	            } else
	            	value = "--";
            	
            	cell = new PdfPCell(new Paragraph(String.valueOf(value), font_normal)); 
            	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            	cell.setPadding(4);
                cell.setBorderColor(color_inputs);
            	table.addCell(cell);
            	
            	// CNR
        		if (dataMon.locked == 1) {
	            	// The decimal part is cnr_dec/10 in integer division. For example, cnr 23 with
	            	// cnr_dec 57 prints "  23.5" with the warning icon. Below 22 shows the error
	            	// icon, 22 to 24 the warning icon, and 25 or more the ok icon.
	            	if (dataMon.cnr < 22) {
	            		value = "  " + dataMon.cnr + "." + dataMon.cnr_dec/10;
	            		image = image_error;
	            	}
	    			else if (dataMon.cnr < 25) {
	    				value = "  " + dataMon.cnr + "." + dataMon.cnr_dec/10;
	    				image = image_warning;
	    			}
	    			else {
	    				value = "  " + dataMon.cnr + "." + dataMon.cnr_dec/10;
	    				image = image_ok;
	    			}
	            } else {
	            	value = "--";
	            	// A null image makes the icon cell below an empty cell.
	            	image = null;
	            }
        		
            	cell = new PdfPCell(new Paragraph(String.valueOf(value), font_normal)); 
            	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            	cell.setPadding(4);
                cell.setBorderColor(color_inputs);
                // The value cell has no right border and the icon cell no left border, so the pair
                // reads as one box under the two-column CNR header; the CBER pair below works the
                // same way.
                cell.setBorder(Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.TOP);
            	table.addCell(cell);
            	
	    		// Para la imagen
            	if (image != null)
            		cell = new PdfPCell(image);
            	else
            		cell = new PdfPCell();
	    		
        		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            	cell.setPadding(4);
                cell.setBorderColor(color_inputs);
                cell.setBorder(Rectangle.RIGHT | Rectangle.BOTTOM | Rectangle.TOP);
            	table.addCell(cell);
            	
            	// CBER
        		if (dataMon.locked == 1) {
        			if (dataMon.mod == 1) {
	        			// The two-digit mantissa carries an implied decimal point, so mant 25 with
	        			// exp 5 prints "2.5E-5". Mantissa 0 with exponent 6 is shown as the floor
	        			// "<1.0E-6", and exponent 0 prints "--E--".
	        			if ((dataMon.cber_mant == 0) && (dataMon.cber_exp == 6))
							value = "<1.0E-6";
	                	else if (dataMon.cber_exp != 0)
	                		value = (dataMon.cber_mant/10) + "." + (dataMon.cber_mant%10) + "E-" + dataMon.cber_exp;
		        		else
		        			value = "--E--";
	        			// The icon depends on exponent and mantissa. Exponent 5 or more, or 4 with
	        			// mantissa up to 50, shows ok. Exponent 3 with mantissa 50 or more, or any
	        			// exponent below 3 (including 0), shows error. Everything else shows a
	        			// warning, so mant 70 with exp 4 (7.0E-4) warns and mant 20 with exp 3
	        			// (2.0E-3) warns.
	        			if ((dataMon.cber_exp >= 5) || (dataMon.cber_exp == 4 && dataMon.cber_mant <= 50)) {
		        			image = image_ok;
		        		}
		        		else if ((dataMon.cber_exp == 3 && dataMon.cber_mant >= 50) || (dataMon.cber_exp < 3)) {
		        			image = image_error;
		        		}
		        		else {
		        			image = image_warning;
		        		}
	        		}
	        		else if (dataMon.mod == 2) {
	        			// PER for DVB-T2 uses the same format and icon thresholds as CBER, with
	        			// the floor at "<1.0E-5".
	        			if ((dataMon.per_mant == 0) && (dataMon.per_exp == 5))
							value = "<1.0E-5";
		        		else if (dataMon.per_exp != 0)
							value = (dataMon.per_mant/10) + "." + (dataMon.per_mant%10) + "E-" + dataMon.per_exp;
		        		else
		        			value = "--E--";
	        			if ((dataMon.per_exp >= 5) || (dataMon.per_exp == 4 && dataMon.per_mant <= 50)) {
		        			image = image_ok;
		        		}
		        		else if ((dataMon.per_exp == 3 && dataMon.per_mant >= 50) || (dataMon.per_exp < 3)) {
		        			image = image_error;
		        		}
		        		else {
		        			image = image_warning;
		        		}
	        		}
	        		else {
	        			// A locked channel with a modulation code other than 1 or 2 gets "--" and
	        			// no icon.
	        			value = "--";
	            		image = null;
	        		}
	        	} else {
	        		value = "--";
	        		image = null;
	        	}
        		
            	cell = new PdfPCell(new Paragraph(String.valueOf(value), font_normal)); 
            	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            	cell.setPadding(4);
                cell.setBorderColor(color_inputs);
                cell.setBorder(Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.TOP);
            	table.addCell(cell);
            	
	    		// Para la imagen
            	if (image != null)
            		cell = new PdfPCell(image);
            	else
            		cell = new PdfPCell();
	    		
        		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            	cell.setPadding(4);
                cell.setBorderColor(color_inputs);
                cell.setBorder(Rectangle.RIGHT | Rectangle.BOTTOM | Rectangle.TOP);
            	table.addCell(cell);
        	}
			
			return table;
		} 

        catch(DocumentException e){
        	if (LOGGER.isLoggable(Level.SEVERE))
            	LOGGER.severe("Error getTableMonitoring() -"+e.getMessage());
        	return null;
       }
    }
    
    
    //Set Header & Footer 
    public class HeaderFooter extends PdfPageEventHelper{
    	/**
    	 * Loaded once per HeaderFooter instance, and generate creates one instance per report, so
    	 * every page of a report reuses the same two images.
    	 */
    	Image img_header,img_footer;

    	//Constructor for image
    	public HeaderFooter() {
        	// ExceptionConverter wraps any checked exception in a runtime exception, so a missing
        	// image makes new HeaderFooter() throw inside generate, where the generic catch turns
        	// it into false.
        	try {
        		img_header = Image.getInstance(CalroTor.class.getResource("/resources/images/pdf_header.jpg"));
        		img_footer = Image.getInstance(CalroTor.class.getResource("/resources/images/pdf_footer.png"));

			} catch (Exception e) {
				throw new ExceptionConverter(e);
			}
        }
    	
        /**
         * iText calls this after each page's content is laid out; the header and footer are drawn
         * straight onto the page's direct content, outside the normal text flow.
         */
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
        	Rectangle page = document.getPageSize();
        	// Create a table with one cell
        	// header
            PdfPTable head = new PdfPTable(1);
            // addCell(Image) builds the cell from the default cell, so the border has to be
            // removed here, before the cell is added.
            head.getDefaultCell().setBorder(com.lowagie.text.Rectangle.NO_BORDER);
            // This loop runs exactly once, adding a single image row.
            for (int k = 1; k <= 1; k++) {
            	head.addCell(img_header);
            }
            // Width is A4 width + 20 = 615.28 pt; combined with x = −5 below, the header overhangs
            // both page edges.
            head.setTotalWidth(PageSize.A4.getWidth() + 20);

            //Footer
            PdfPTable foot = new PdfPTable(1);
            foot.getDefaultCell().setBorder(com.lowagie.text.Rectangle.NO_BORDER);
            for (int k = 1; k <= 1; k++) {
               foot.addCell(img_footer);
            }
            // With the margins set in generate this is 595 − 50 − 50 ≈ 495 pt, so the footer sits
            // between the side margins.
            foot.setTotalWidth(page.getWidth() - document.leftMargin() - document.rightMargin());
            
            // ajust the margins
            document.setMargins(document.leftMargin(),document.rightMargin(), head.getTotalHeight(), foot.getTotalHeight());
            
            // write the rows to the direct content
            head.writeSelectedRows(0, -1, -5, page.getHeight() + 5, writer.getDirectContent());
            foot.writeSelectedRows(0, -1, document.leftMargin(), document.bottomMargin() + 10, writer.getDirectContent());
        }
    }
    
    
    //Other Functions
    private String getDC(int uhf) {
    	// Decodes one input's two-bit DC field. For example, with dc 0x49 (binary 01001001), input
    	// 1 reads 01 → "ON", input 2 reads 10 → "OFF", input 3 reads 00 → "AUTO" and input 4 reads
    	// 01 → "ON".
    	int uhf_dc = 0;
    	String dc = "";
    	
		// Shift binds tighter than &, so each case shifts first and then masks the two bits. A uhf
		// argument outside 1 to 4 leaves uhf_dc at 0 and returns "AUTO".
		switch(uhf) {
		case 1: uhf_dc = config.dc & 0b11;
		break;
		case 2: uhf_dc = config.dc >> 2 & 0b11;
		break;
		case 3: uhf_dc = config.dc >> 4 & 0b11;
		break;
		case 4: uhf_dc = config.dc >> 6 & 0b11;
		break;
		}
    	
    	// Field value 3 falls to the default and also shows "OFF".
    	switch(uhf_dc) {
    	case 0: dc = "AUTO";
    	break;
    	case 1: dc = "ON";
    	break;
    	case 2: dc = "OFF";
    	break;
    	default: dc = "OFF";
    	}
    	
    	return dc;
    }
    private String getLNB() {
    	// sat_lnb values 1 to 4 pick a bundle text; any other value keeps the txt_lnb_remote text.
    	String lnb = resourceLang.getString("txt_lnb_remote");
    	
    	switch(config.sat_lnb) {
    	case 1: lnb = resourceLang.getString("text_lnb_VL");
    	break;
    	case 2: lnb = resourceLang.getString("text_lnb_VH");
    	break;
    	case 3: lnb = resourceLang.getString("text_lnb_HL");
    	break;
    	case 4: lnb = resourceLang.getString("text_lnb_HH");
    	break;
    	}
    	
    	return lnb;
    }
    private String getSATAt() {
    	String sat_at = "--";
    	
    	// Values below Config.SAT_AT_OFF are shown as dB; the OFF value itself, or anything above
    	// it, shows "--".
    	if (config.sat_at < Config.SAT_AT_OFF)
    		sat_at = String.valueOf(config.sat_at) + " dB";
    		
    	return sat_at;
    }
    private String getSATEq() {
    	String sat_eq = String.valueOf(config.sat_eq) + " dB";
    	
    	// When satellite attenuation is off, the equalisation cell shows two spaces instead of a
    	// value.
    	if (config.sat_at == Config.SAT_AT_OFF)
    		sat_eq = "  ";
    		
    	return sat_eq;
    }
    /**
     * Sets a cell's borders so that the rows of one channel group read as a single box. The first
     * row is open at the bottom, the last row is open at the top, and middle rows keep only the
     * side borders. A cell outside a group gets all four sides.
     */
    private void custom_border_group(PdfPCell cell, Boolean b_group, Boolean b_first_group, Boolean b_last_group) {
    	if (b_group) {
    		if (b_first_group) {
    			cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
    		}
    		else if (b_last_group) {
    			cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
    		}
    		else
    			cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
    	}
    	else
    		cell.setBorder(Rectangle.BOX);
    }
}
