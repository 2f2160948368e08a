/*
 * Builds a two-page A4 PDF report of the Avant configuration held in avant.config and of a list of
 * channel monitoring results, using the iText (com.lowagie) library. The constructor picks fonts
 * for the resource bundle's language and loads the icons and logo. generate then lays out page one
 * from the info, UHF, filter and VHF/FM (or VHF/FM/IF) tables, and page two from the monitoring
 * table; each table comes from its own private builder that reads the shared config. The inner
 * HeaderFooter page event stamps a header and a footer image on every page. generate returns
 * whether the file was completed and removes a partial file otherwise.
 */
package avant9;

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

public class ReportPDF {

	private static final String LOGTAG = "AVANT9";
	/**
	 * Shared palette: color_info fills the light info box, and color_inputs is both the fill of
	 * section title cells and the border color of every bordered cell. color_header fills the
	 * column title cells, and color_orange colors the section heading font.
	 */
	private Color color_info = new Color(0xE9E9E9);
	private Color color_inputs = new Color(0x6C6C6C);
	private Color color_header = new Color(0xC6C6C6);
	private Color color_orange = new Color(0xF6A400);

	
	/**
	 * config is set from avant.config in the constructor, so methods that read config and methods
	 * that read avant.config see the same object as of construction. avant.variante selects
	 * labels, filter counts and the satellite branch.
	 */
	Avant avant                  = null;
	Config config                = null;
	
	ResourceBundle resourceLang;

	/**
	 * Scratch state shared by the table builders: each loop or row assigns these before reading
	 * them, so they carry no meaning from one call to the next.
	 */
	String value = "";
	byte canal = 0;
	int filtro;
	int entrada;

	/**
	 * image is pointed at one of the preloaded icons for the current monitoring cell. The icons
	 * are loaded once per ReportPDF by the constructor and reused for every row.
	 */
	Image image       = null ;
	Image image_ok 	  = null;
	Image image_error = null;
	Image image_warning = null;
	Image image_avant9 = null;

	Font font_uhf1 ;
	Font font_uhf2 ;
	Font font_uhf3 ;
	Font font_vhf ;
	Font font = null ;
	/**
	 * Helvetica defaults, used for every language except Russian and Czech; for those two the
	 * constructor rebuilds the same sizes and styles from an embedded TrueType font.
	 */
	Font font_info = FontFactory.getFont(FontFactory.HELVETICA, 10, Color.BLACK);
	Font font_normal = FontFactory.getFont(FontFactory.HELVETICA, 9, Color.BLACK);
	Font font_normal_bold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9, Color.BLACK);
	Font font_headers = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10, Color.BLACK);
	Font font_inputs = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10, Color.WHITE);
	Font font_sections = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11, color_orange);

	/**
	 * Resolves fonts from the bundle's locale, then loads and scales the report images from the
	 * classpath through Avant9's class. If creating the embedded font throws DocumentException,
	 * the Helvetica defaults stay in place; image loading exceptions are caught, leaving the
	 * affected image fields as they were.
	 */
	public ReportPDF(Avant avant, ResourceBundle resourceLang) {
		this.avant = avant;
		this.config = avant.config;
		this.resourceLang = resourceLang;
		
		try {
			Locale current = resourceLang.getLocale();
			BaseFont baseFont;

			// Cambiamos la fuente en caso de idioma Ruso o Checo
			if(current.getLanguage().equalsIgnoreCase("ru")) {
				try {
					// Cp1251 is the Windows Cyrillic code page, so Russian text maps onto the
					// FreeSans glyphs; BaseFont.EMBEDDED puts the font inside the PDF so viewers
					// need not have it installed.
					baseFont = BaseFont.createFont("/resources/fonts/FreeSans.ttf", "Cp1251", BaseFont.EMBEDDED);
					font_info = new Font(baseFont, 10, Font.NORMAL, Color.BLACK);
					font_normal = new Font(baseFont, 9, Font.NORMAL, Color.BLACK);
					font_normal_bold = new Font(baseFont, 9, Font.BOLD, Color.BLACK);
					font_headers = new Font(baseFont, 10, Font.BOLD, Color.BLACK);
					font_inputs = new Font(baseFont, 10, Font.BOLD, Color.WHITE);
					font_sections = new Font(baseFont, 11, Font.BOLD, color_orange);
				} 	catch (DocumentException e) { }

			} else if(current.getLanguage().equalsIgnoreCase("cs")) {
				try {
					// Cp1250 is the Windows Central European code page, which covers Czech
					// characters with the same embedded FreeSans font.
					baseFont = BaseFont.createFont("/resources/fonts/FreeSans.ttf", "Cp1250", BaseFont.EMBEDDED);
					font_info = new Font(baseFont, 10, Font.NORMAL, Color.BLACK);
					font_normal = new Font(baseFont, 9, Font.NORMAL, Color.BLACK);
					font_normal_bold = new Font(baseFont, 9, Font.BOLD, Color.BLACK);
					font_headers = new Font(baseFont, 10, Font.BOLD, Color.BLACK);
					font_inputs = new Font(baseFont, 10, Font.BOLD, Color.WHITE);
					font_sections = new Font(baseFont, 11, Font.BOLD, color_orange);
				} 	catch (DocumentException e) { }
			}
			
			image_ok     = Image.getInstance(Avant9.class.getResource("/resources/images/pdf_mon_ok.png"));
			image_error  = Image.getInstance(Avant9.class.getResource("/resources/images/pdf_mon_error.png"));
			image_warning  = Image.getInstance(Avant9.class.getResource("/resources/images/pdf_mon_warning.png"));
			image_avant9 = Image.getInstance(Avant9.class.getResource("/resources/images/pdf_avant9.png"));
			// The status icons are forced to a 14 by 14 point square regardless of their pixel
			// size, so every monitoring row draws them alike; the logo is fixed at 145 by 48
			// points.
			image_ok.scaleAbsolute(14, 14);
			image_error.scaleAbsolute(14, 14);
			image_warning.scaleAbsolute(14, 14);
			image_avant9.scaleAbsolute(145, 48);
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} catch (BadElementException e) {
		}
		
		// The three UHF fonts are Times Roman 12 tinted with the Colors constants; font_vhf keeps
		// the library's default color.
		font_uhf1   = FontFactory.getFont(FontFactory.TIMES_ROMAN, 12);
		font_uhf1.setColor(Colors.UHF1_COLOR1);
		font_uhf2   = FontFactory.getFont(FontFactory.TIMES_ROMAN, 12);
		font_uhf2.setColor(Colors.UHF2_COLOR1);
		font_uhf3   = FontFactory.getFont(FontFactory.TIMES_ROMAN, 12);
		font_uhf3.setColor(Colors.UHF3_COLOR1);
		font_vhf    = FontFactory.getFont(FontFactory.TIMES_ROMAN, 12);
	}


	/**
	 * Writes the full report to filename and returns true only once document.close() has
	 * completed. On FileNotFoundException or DocumentException it returns false, and the finally
	 * block removes any partial file. user, place and description go as given into the info table,
	 * and datos feeds the monitoring table, where a null list yields a table with only its heading
	 * row.
	 */
	public boolean generate(String user, String place, String description, ArrayList<DataMon> datos, String filename) {

		FileOutputStream fileout = null;
		File file = null;
		boolean written = false;
		try {
			Paragraph p = null;

			// One Calendar snapshot supplies both the date string and the time string, so they
			// always describe the same instant; the formats use the JVM default locale and time
			// zone.
			Calendar c = Calendar.getInstance();
			System.out.println("Current time => " + c.getTime());
			
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			String formattedDate = df.format(c.getTime());
			SimpleDateFormat time = new SimpleDateFormat("HH:mm");
			String formattedTime = time.format(c.getTime());
			SimpleDateFormat df2 = new SimpleDateFormat("yyMMdd");
			df2.format(c.getTime());
			SimpleDateFormat time2 = new SimpleDateFormat("HHmm");
			time2.format(c.getTime());
			
			file = new File(filename);

			// Step 1: Create a document
			// FileOutputStream truncates an existing file of that name. An unopenable path raises
			// FileNotFoundException, so no report is written and generate returns false.
			fileout = new FileOutputStream(file);
			// A4 with 50 point side margins, 120 at the top and 80 at the bottom; HeaderFooter
			// later replaces the top and bottom margins with the heights of its images.
			Document document = new Document(PageSize.A4, 50, 50, 120, 80);

			// Step 2: Create the writer
			PdfWriter writer = PdfWriter.getInstance(document, fileout);
			// The page event is registered before document.open() so that onEndPage also fires for
			// the first page. Constructing HeaderFooter throws an unchecked ExceptionConverter if
			// its images fail to load; that exception leaves generate, but the finally block still
			// closes the stream and deletes the file.
			writer.setPageEvent(new HeaderFooter());

			// Step 3: Document info
			document.addAuthor("Televes");
			document.addTitle("Avant9 report");
			
			// Step 4: Open the document
			document.open();

			// Step 5: Layout
			p = new Paragraph("");
			// An empty paragraph with 60 points of spacing before it, plus a newline, pushes the
			// logo down the first page, below the header image.
			p.setSpacingBefore(60);
			document.add(p);
			document.add(Chunk.NEWLINE);

			// Image.MIDDLE centers the logo horizontally within the text area.
			image_avant9.setAlignment(Image.MIDDLE);
			image_avant9.setSpacingBefore(40);
			document.add(image_avant9);

			// The date cell joins the date and time with three spaces, and the reference cell
			// combines the variant name from Variantes.getName with the raw variant value after
			// "Ref.".
			PdfPTable table_info = getTableInfo(user, place, description, formattedDate + "   " + formattedTime, "Avant 9  " + Variantes.getName(avant.variante) + " - Ref. " + avant.variante);
			table_info.setSpacingBefore(30);
			document.add(table_info);

			p = new Paragraph(resourceLang.getString("pdf_configuration"), font_sections);
			p.setSpacingBefore(30);
			document.add(p);

			// Each builder returns null if setWidths rejects its width array. The arrays match the
			// column counts as written, so a column count and its width array must always be
			// changed together.
			PdfPTable table_uhf = getTableUHF();
			table_uhf.setSpacingBefore(30);
			document.add(table_uhf);

			PdfPTable table_filtros = getTableFiltros();
			table_filtros.setSpacingBefore(20);
			document.add(table_filtros);

			// Satellite variants get the six-column table with the IF block; every other variant
			// gets the narrower three-column VHF/FM table.
			if (Variantes.hasSatelite(avant.variante)) {
				PdfPTable table_vhf_fm_sat = getTableVHF_FM_SAT();
				table_vhf_fm_sat.setSpacingBefore(30);
				document.add(table_vhf_fm_sat);
			} else {
				PdfPTable table_vhf_fm_sat = getTableVHF_FM();
				table_vhf_fm_sat.setSpacingBefore(30);
				document.add(table_vhf_fm_sat);
			}
			
			// Monitoring always starts on a fresh second page, two blank lines below the top
			// margin.
			document.newPage();
			// En este caso concreto prefiero empezar la página añadiendo dos retornos de carro
			document.add(Chunk.NEWLINE);
			document.add(Chunk.NEWLINE);

			p = new Paragraph(resourceLang.getString("pdf_monitor"), font_sections);
			document.add(p);
			PdfPTable table_monitoring = getTableMonitoring(datos);
			table_monitoring.setSpacingBefore(30);
			document.add(table_monitoring);

			// Step 6: Close
			document.close();
			written = true;

		} catch (FileNotFoundException e) {
		} catch (DocumentException e) {	}
		finally {
			// fileout is non-null only once the output file was opened, so a FileNotFoundException
			// leaves nothing to close or delete. In every other failure the stream is closed
			// before the delete is attempted, and the incomplete file is then removed.
			if (fileout != null) {
				try {
					fileout.close();
				} catch (IOException e) { }
				if (!written) {
					file.delete();
				}
			}
		}
		return written;
	}


	/**
	 * Builds a borderless two-column box, with the label at 25% and the value at 75% of the text
	 * width, holding five label/value rows shaded in color_info. Labels come from the bundle keys
	 * pdf_user, pdf_place, pdf_date, pdf_description and pdf_reference. Returns null if setWidths
	 * rejects the width array.
	 */
	private PdfPTable getTableInfo(String user, String place, String description, String date, String reference) {

		try {
			PdfPTable table_info = new PdfPTable(2);
			table_info.setWidths(new int[]{25, 75});
			table_info.setWidthPercentage(100);

			PdfPCell pCell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_user"), font_headers));
			pCell.setBorder(Rectangle.NO_BORDER);
			pCell.setBackgroundColor(color_info);
			pCell.setHorizontalAlignment(Element.ALIGN_LEFT);
			pCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
			pCell.setPadding(4);
			// Label cells get 15 points of left padding to inset the text inside the shaded box.
			// The first row adds 15 points on top and the last row 15 at the bottom, so the five
			// rows read as one padded panel.
			pCell.setPaddingLeft(15);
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
			pCell.setPaddingBottom(15);
			table_info.addCell(pCell);
			pCell = new PdfPCell(new Paragraph(reference, font_info));
			pCell.setBorder(Rectangle.NO_BORDER);
			pCell.setBackgroundColor(color_info);
			pCell.setHorizontalAlignment(Element.ALIGN_LEFT);
			pCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
			// This value cell sets only its bottom padding, so its other sides keep the library's
			// default cell padding rather than the 4 points used elsewhere.
			pCell.setPaddingBottom(15);
			table_info.addCell(pCell);
			
			return table_info;

		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Builds a four-column table with these rows: a dark title spanning all columns that doubles
	 * as the repeating header row, a 10 point spacer, and column titles for the three UHF inputs.
	 * Below them come a DC row from getDC(1..3) and a filter count row from
	 * config.getNumFiltros(input, variant). Returns null if setWidths rejects the widths.
	 */
	private PdfPTable getTableUHF() {
		try {
			PdfPTable table = null;
			table = new PdfPTable(4);

			table.setWidths(new int[]{20, 26, 27, 27});
			table.setWidthPercentage(100);
			// setHeaderRows(1) makes the first row repeat at the top of each page if the table
			// breaks across pages.
			table.setHeaderRows(1);
			PdfPCell cell = new PdfPCell(new Paragraph(resourceLang.getString("title_uhf"), font_inputs));
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			cell.setColspan(4);
			cell.setBackgroundColor(color_inputs);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table.addCell(cell);

			// A borderless fixed-height cell spanning all four columns acts as a vertical gap
			// between the title and the column headings.
			cell = new PdfPCell();
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setFixedHeight(10);
			cell.setColspan(4);
			table.addCell(cell);

			// Título tabla
			cell = new PdfPCell();
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);
			cell = new PdfPCell(new Paragraph(resourceLang.getString("title_uhf1"), font_headers));
			cell.setBackgroundColor(color_header);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBorderColor(color_inputs);
			cell.setPadding(5);
			table.addCell(cell);
			cell = new PdfPCell(new Paragraph(resourceLang.getString("title_uhf2"), font_headers));
			cell.setBackgroundColor(color_header);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBorderColor(color_inputs);
			cell.setPadding(5);
			table.addCell(cell);
			cell = new PdfPCell(new Paragraph(resourceLang.getString("title_uhf3"), font_headers));
			cell.setBackgroundColor(color_header);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBorderColor(color_inputs);
			cell.setPadding(5);
			table.addCell(cell);

			// DC
			cell = new PdfPCell(new Paragraph("DC", font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			cell = new PdfPCell(new Paragraph(getDC(1), font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			cell = new PdfPCell(new Paragraph(getDC(2), font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			cell = new PdfPCell(new Paragraph(getDC(3), font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);

			// Filters
			cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_filters"), font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			cell = new PdfPCell(new Paragraph(String.valueOf(config.getNumFiltros(1, avant.variante)), font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			cell = new PdfPCell(new Paragraph(String.valueOf(config.getNumFiltros(2, avant.variante)), font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			cell = new PdfPCell(new Paragraph(String.valueOf(config.getNumFiltros(3, avant.variante)), font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);

			return table;

		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return null;
	}


	/**
	 * Lays out eleven columns: a 20% label column and ten 8% columns for filters F1 to F10, with
	 * rows for start channel, end channel, equalization and output level. It reads
	 * config.filtro[0] to [9], so the config must hold at least ten filters.
	 */
	private PdfPTable getTableFiltros() {
		try {

			PdfPTable table = null;
			PdfPCell cell = null;

			table = new PdfPTable(11);
			table.setWidths(new int[]{20, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8});
			table.setWidthPercentage(100);

			cell = new PdfPCell();
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);

			// Ten heading cells F1 to F10, one per configured filter, follow the blank corner cell
			// above the row labels.
			for (int i=0; i<10; i++) {
				cell = new PdfPCell(new Paragraph("F" + String.valueOf(i+1), font_headers));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell.setBackgroundColor(color_header);
				cell.setBorderColor(color_inputs);
				cell.setPadding(5);
				table.addCell(cell);
			}

			cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_ch_ini"), font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBorderColor(color_inputs);
			cell.setPadding(5);
			table.addCell(cell);
			for (int i=0; i<10; i++) {
				// A start channel of 0 marks an unused filter and is shown as a blank cell
				// containing a single space.
				canal = avant.config.filtro[i].ch_ini;
				if (canal != 0) {
					value = String.valueOf(canal);
				} else {
					value = " ";
				}
				cell = new PdfPCell(new Paragraph(value, font_normal));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell.setPadding(5);
				cell.setBorderColor(color_inputs);
				table.addCell(cell);
			}

			cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_ch_fin"), font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			for (int i=0; i<10; i++) {
				canal = avant.config.filtro[i].ch_fin;
				// The end channel is blank for unused filters and for single-channel filters. For
				// example, ch_ini 30 with ch_fin 30 shows 30 in the start row and nothing below
				// it, while 30 to 34 shows both numbers.
				if (canal != 0 && canal != avant.config.filtro[i].ch_ini) {
					value = String.valueOf(canal);
				} else {
					value = " ";
				}
				cell = new PdfPCell(new Paragraph(value, font_normal));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell.setPadding(5);
				cell.setBorderColor(color_inputs);
				table.addCell(cell);
			}

			cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_eq"), font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			// The single UHF equalization value spans all ten filter columns.
			cell = new PdfPCell(new Paragraph(String.valueOf(config.uhf_db_eq) + " dB", font_normal));
			cell.setColspan(10);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);

			cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_output"), font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			// Satellite variants print 4 less than the configured UHF output. For example,
			// uhf_db_sal 112 prints "108 dBµV", while other variants print 112.
			int nivel = config.uhf_db_sal;
			if (Variantes.hasSatelite(avant.variante))
				nivel = nivel - 4;
			cell = new PdfPCell(new Paragraph(String.valueOf(nivel) + " dBµV", font_normal));
			cell.setColspan(10);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);

			return table;

		} catch (DocumentException e1) {
			return null;
		}

	}


	/**
	 * Six columns: VHF, a narrow gap, FM, a narrow gap and a two-column IF block. Cells fill left
	 * to right and wrap to the next row after every six, so each cell's position follows from how
	 * many cells were added before it. Returns null if setWidths rejects the widths.
	 */
	private PdfPTable getTableVHF_FM_SAT() {
		PdfPCell cell = null;
		PdfPTable table = null;

		try {
			table = new PdfPTable(6);
			table.setWidths(new int[]{29, 4, 29, 4, 17, 17});
			table.setWidthPercentage(100);

			// Row 1
			cell = new PdfPCell(new Paragraph(resourceLang.getString("title_vhf"), font_inputs));
			cell.setBorderColor(color_inputs);
			cell.setBackgroundColor(color_inputs);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			table.addCell(cell);
			cell = new PdfPCell();
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);
			cell = new PdfPCell(new Paragraph(resourceLang.getString("title_fm"), font_inputs));
			cell.setBorderColor(color_inputs);
			cell.setBackgroundColor(color_inputs);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			table.addCell(cell);
			cell = new PdfPCell();
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);
			cell = new PdfPCell(new Paragraph(resourceLang.getString("title_fi"), font_inputs));
			cell.setBorderColor(color_inputs);
			cell.setColspan(2);
			cell.setBackgroundColor(color_inputs);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			table.addCell(cell);

			// Row 2
			String chs = "";
			// Collects the non-zero entries among the first eight of config.vhf_chs into a
			// comma-separated list. For example, {5, 7, 0, 10, 0, 0, 0, 0} gives "5, 7, 10" after
			// the translated prefix; when no entry is set, the cell reads OFF.
			for (int i=0; i<8; i++) {
				if (config.vhf_chs[i] != 0) {
					if (chs != "")
						chs = chs + ", ";
					chs = chs + String.valueOf(config.vhf_chs[i]);
				}
			}
			Paragraph p = new Paragraph("", font_normal);
			if (chs != "") {
				p.add(resourceLang.getString("pdf_vhf_chs") + " ");
				p.add(chs);
			} else {
				p.add("OFF");
			}
			cell = new PdfPCell(p);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBorderColor(color_inputs);
			cell.setPadding(5);
			table.addCell(cell);
			cell = new PdfPCell();
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);
			// FM shows ON only when fm_on is exactly 1; any other value prints OFF.
			String estado = "OFF";
			if (config.fm_on == 1)
				estado = "ON";
			cell = new PdfPCell(new Paragraph(estado, font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			cell = new PdfPCell();
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);
			// The LNB label and the value from getLNB fill the two IF columns of this row.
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

			// Row 3
			int nivel = config.uhf_db_sal - 3 - config.uhf_db_eq;
			if (Variantes.hasSatelite(avant.variante))
				nivel = nivel - 4;
			if (chs != "")
				cell = new PdfPCell(new Paragraph(String.valueOf(nivel) + " dBµV", font_normal));
			else
				cell = new PdfPCell(new Paragraph("-- dBµV", font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			cell = new PdfPCell();
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);
			// FM subtracts 10 instead of 3: with the same inputs, 114 - 10 - 6 - 4 = 94, shown
			// only while fm_on is 1.
			nivel = config.uhf_db_sal - 10 - config.uhf_db_eq;
			if (Variantes.hasSatelite(avant.variante))
				nivel = nivel - 4;
			if (config.fm_on == 1)
				cell = new PdfPCell(new Paragraph(String.valueOf(nivel) + " dBµV", font_normal));
			else
				cell = new PdfPCell(new Paragraph("-- dBµV", font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			cell = new PdfPCell();
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);

			// Row 4
			cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_at"), font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			cell = new PdfPCell(new Paragraph(getFIAt(), font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			cell = new PdfPCell();
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);
			// These four empty cells, with the two just before them, fill columns one to four of
			// the final row, which pushes the IF equalization label and value into columns five
			// and six.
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
			cell = new PdfPCell(new Paragraph(String.valueOf(config.fi_eq) + " dB", font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);

		} catch (DocumentException e) {
			return null;
		}

		return table;
	}


	/**
	 * Three-column VHF/FM layout without the IF block, at 70% of the text width and left aligned.
	 * Its channel list, ON/OFF state and level formulas match getTableVHF_FM_SAT. generate calls
	 * it only when hasSatelite is false, so the extra subtraction of 4 below is skipped on that
	 * path; uhf_db_sal 114 and uhf_db_eq 6 give VHF 105 and FM 98.
	 */
	private PdfPTable getTableVHF_FM() {
		PdfPCell cell = null;
		PdfPTable table = null;

		try {
			table = new PdfPTable(3);
			table.setWidths(new int[]{47, 6, 47});
			table.setWidthPercentage(70);
			table.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);

			// Row 1
			cell = new PdfPCell(new Paragraph(resourceLang.getString("title_vhf"), font_inputs));
			cell.setBorderColor(color_inputs);
			cell.setBackgroundColor(color_inputs);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			table.addCell(cell);
			cell = new PdfPCell();
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);
			cell = new PdfPCell(new Paragraph(resourceLang.getString("title_fm"), font_inputs));
			cell.setBorderColor(color_inputs);
			cell.setBackgroundColor(color_inputs);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			table.addCell(cell);

			// Row 2
			String chs = "";
			for (int i=0; i<8; i++) {
				if (config.vhf_chs[i] != 0) {
					if (chs != "")
						chs = chs + ", ";
					chs = chs + String.valueOf(config.vhf_chs[i]);
				}
			}
			Paragraph p = new Paragraph("", font_normal);
			if (chs != "") {
				p.add(resourceLang.getString("pdf_vhf_chs") + " ");
				p.add(chs);
			} else {
				p.add("OFF");
			}
			cell = new PdfPCell(p);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			cell = new PdfPCell();
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);
			String estado = "OFF";
			if (config.fm_on == 1)
				estado = "ON";
			cell = new PdfPCell(new Paragraph(estado, font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);

			// Row 3
			int nivel = config.uhf_db_sal - 3 - config.uhf_db_eq;
			if (Variantes.hasSatelite(avant.variante))
				nivel = nivel - 4;
			if (chs != "")
				cell = new PdfPCell(new Paragraph(String.valueOf(nivel) + " dBµV", font_normal));
			else
				cell = new PdfPCell(new Paragraph("-- dBµV", font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);
			cell = new PdfPCell();
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);
			nivel = config.uhf_db_sal - 10 - config.uhf_db_eq;
			if (Variantes.hasSatelite(avant.variante))
				nivel = nivel - 4;
			if (config.fm_on == 1)
				cell = new PdfPCell(new Paragraph(String.valueOf(nivel) + " dBµV", font_normal));
			else
				cell = new PdfPCell(new Paragraph("-- dBµV", font_normal));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPadding(5);
			cell.setBorderColor(color_inputs);
			table.addCell(cell);

		} catch (DocumentException e) {
			return null;
		}

		return table;
	}


	/**
	 * Six columns with a repeating heading row (channel, input, TS/MPEG lock, level, and SNR
	 * spanning two columns), followed by one row per DataMon in list order. A null or empty list
	 * yields only the heading row; returns null if setWidths rejects the widths.
	 */
	private PdfPTable getTableMonitoring(ArrayList<DataMon> datos) {


		try {

			PdfPCell cell = null;
			PdfPTable table = null;
			Paragraph p = null;

			table = new PdfPTable(6);
			table.setWidths(new int[]{16, 21, 21, 21, 10, 11});
			table.setWidthPercentage(100);
			table.setHeaderRows(1);

			cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_channel"), font_headers));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBackgroundColor(color_header);
			cell.setBorderColor(color_inputs);
			cell.setPadding(4);
			table.addCell(cell);

			cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_input"), font_headers));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBackgroundColor(color_header);
			cell.setBorderColor(color_inputs);
			cell.setPadding(4);
			table.addCell(cell);

			// The newline inside the paragraph puts TS/MPEG on a second line under the translated
			// status word.
			cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_status") + "\nTS/MPEG", font_headers));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBackgroundColor(color_header);
			cell.setBorderColor(color_inputs);
			cell.setPadding(4);
			table.addCell(cell);

			cell = new PdfPCell(new Paragraph(resourceLang.getString("pdf_level") + " dBµV", font_headers));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBackgroundColor(color_header);
			cell.setBorderColor(color_inputs);
			cell.setPadding(4);
			table.addCell(cell);

			// SNR spans two heading columns because each data row splits it into a right-aligned
			// value cell and an icon cell.
			cell = new PdfPCell(new Paragraph("SNR  dB", font_headers));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setBackgroundColor(color_header);
			cell.setBorderColor(color_inputs);
			cell.setPadding(4);
			cell.setColspan(2);
			table.addCell(cell);


			if (datos != null) {
				for (DataMon dataMon : datos) {

					canal = dataMon.canal;

					// Channel
					cell = new PdfPCell(new Paragraph(String.valueOf(dataMon.canal), font_normal));
					cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					cell.setPadding(4);
					cell.setBorderColor(color_inputs);
					table.addCell(cell);

					//Entrada y filtro
					if (dataMon.canal < 21) {
							value = resourceLang.getString("title_vhf");
					} else {
							filtro = avant.config.getFiltro(canal);
							entrada = avant.config.getEntrada(filtro, avant.variante);
							value = resourceLang.getString("title_uhf") 
										+ " " + entrada + " - F" + (filtro+1);
					}
					cell = new PdfPCell(new Paragraph(String.valueOf(value), font_normal));
					cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					cell.setPadding(4);
					cell.setBorderColor(color_inputs);
					table.addCell(cell);

					// Lock
					if (dataMon.locked == 1) {
							image = image_ok;
							value = "LOCKED";
					} else {
							image = image_error;
							value = "UNLOCKED";
					}
					p = new Paragraph();
					p.add(new Chunk(image, 0,0));
					p.setAlignment(Element.ALIGN_CENTER);
					cell = new PdfPCell(p);
					cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					cell.setPadding(4);
					cell.setBorderColor(color_inputs);
					table.addCell(cell);

					// Level
					if (dataMon.locked == 1) {
						if (dataMon.dBuv < 85) {
							value = "< 85";
						} else {
							value = String.valueOf(dataMon.dBuv);
						}
					}  else {
						value = "--";
					}
					cell = new PdfPCell(new Paragraph(String.valueOf(value), font_normal));
					cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					cell.setPadding(4);
					cell.setBorderColor(color_inputs);
					table.addCell(cell);

					// Snr
					if (dataMon.locked == 1) {
						if (dataMon.snr < 22) {
							value = "  " + String.valueOf(dataMon.snr);
							image = image_error;
						} else if (dataMon.snr < 25) {
							value = "  " + String.valueOf(dataMon.snr);
							image = image_warning;
						} else if (dataMon.snr < 32) {
							value = "  " + String.valueOf(dataMon.snr);
							image = image_ok;
						} else {
							value = "> 32";
							image = image_ok;
						}
					} else {
						value = "--";
						image = image_error;
					}
					cell = new PdfPCell(new Paragraph(String.valueOf(value), font_normal));
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					cell.setBorderColor(color_inputs);
					// The value cell drops its right border and the icon cell its left border, so
					// the pair reads as one bordered SNR cell under the two-column heading.
					cell.setBorder(Rectangle.TOP + Rectangle.LEFT + Rectangle.BOTTOM);
					cell.setPadding(4);
					table.addCell(cell);
					cell = new PdfPCell(image);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					cell.setBorderColor(color_inputs);
					cell.setBorder(Rectangle.TOP + Rectangle.RIGHT + Rectangle.BOTTOM);
					cell.setPadding(4);
					table.addCell(cell);

				}

			}

			return table;

		} catch (DocumentException e1) {
			return null;
		}

	}


	/**
	 * Page event that draws a header image and a footer image on each finished page and resets the
	 * top and bottom margins to their heights. Both images are loaded once, when the event is
	 * constructed, and any loading failure is rethrown as an unchecked ExceptionConverter.
	 */
	public class HeaderFooter extends PdfPageEventHelper {

		Image img_header;
		Image img_footer;


		public HeaderFooter(){
			try {

				img_header = Image.getInstance(Avant9.class.getResource("/resources/images/pdf_header.jpg"));
				img_footer = Image.getInstance(Avant9.class.getResource("/resources/images/pdf_footer.png"));

			} catch (Exception e){
				throw new ExceptionConverter(e);
			}

		}


		/**
		 * Builds fresh one-column header and footer tables on every page end, sizes them, updates
		 * the document margins and writes both tables straight onto the page canvas, outside the
		 * normal text flow.
		 */
		public void onEndPage(PdfWriter writer, Document document) {
			// initialization of some variables
			Rectangle page = document.getPageSize();

			//Header
			PdfPTable head = new PdfPTable(1);
			// addCell(Image) copies the default cell's settings, so clearing the default border
			// leaves the image cell without a border.
			head.getDefaultCell().setBorder(Rectangle.NO_BORDER);

			// The loop runs exactly once, adding the header image as the table's single row.
			for (int k = 1; k <= 1; k++) {
				head.addCell(img_header);
			}
			//total width of the table set slightly wider than the page
			head.setTotalWidth(PageSize.A4.getWidth()+20);

			//Footer
			PdfPTable foot = new PdfPTable(1);
			foot.getDefaultCell().setBorder(Rectangle.NO_BORDER);

			for (int k = 1; k <= 1; k++) {
				foot.addCell(img_footer);
			}
			// The footer spans only the text area between the side margins. Both total widths must
			// be set before getTotalHeight is read below, because the row heights are laid out
			// against those widths.
			foot.setTotalWidth(page.getWidth() - document.leftMargin() - document.rightMargin());

			// The top and bottom margins become the header and footer table heights. The new
			// margins apply from the next page the document starts, so the first page keeps the
			// 120 and 80 point values set in generate.
			document.setMargins(document.leftMargin(), document.rightMargin(), head.getTotalHeight(), foot.getTotalHeight());

			// writeSelectedRows(0, -1, ...) writes every row with the table's top-left corner at
			// the given point. Starting at x -5 and y page height plus 5, with 20 points of extra
			// width, lets the header overhang the top, left and right edges of the page.
			head.writeSelectedRows(0, -1,
					-5,
					page.getHeight() + 5f,
					writer.getDirectContent());

			// bottomMargin() already returns the footer's own height here, so the footer's top
			// edge sits that height plus 10 above the page bottom, and the image ends 10 points
			// above the bottom edge.
			foot.writeSelectedRows(0, -1,
					document.leftMargin(),
					document.bottomMargin() + 10,
					writer.getDirectContent());
		}

	}


	/**
	 * Decodes the two-bit DC mode for UHF input 1, 2 or 3 from bits 0-1, 2-3 and 4-5 of
	 * config.uhf_dc: 0 gives AUTO, 1 gives ON, and both 2 and 3 give OFF. For example, uhf_dc 38
	 * (binary 100110) gives OFF, ON and OFF for inputs 1 to 3. An input number outside 1 to 3
	 * leaves the mode at 0 and returns AUTO.
	 */
	private String getDC(int uhf) {

		int uhf_dc = 0;
		String dc = "";

		switch (uhf) {
		case 1:
			uhf_dc = (config.uhf_dc) & 3;
			break;
		case 2:
			uhf_dc = (config.uhf_dc >> 2) & 3;
			break;
		case 3:
			uhf_dc = (config.uhf_dc >> 4) & 3;
			break;
		}
		switch (uhf_dc) {
		case 0: dc = "AUTO"; break;
		case 1: dc = "ON"; break;
		case 2: dc = "OFF"; break;
		default: dc = "OFF";
		}
		return dc;
	}


	/**
	 * Maps fi_lnb values 1 to 4 onto the four bundle texts text_lnb_VL, VH, HL and HH; any other
	 * value, including 0, keeps the txt_lnb_remote text.
	 */
	private String getLNB() {
		String lnb = resourceLang.getString("txt_lnb_remote");

		switch (config.fi_lnb) {
		case 1:
			lnb = resourceLang.getString("text_lnb_VL");
			break;
		case 2:
			lnb = resourceLang.getString("text_lnb_VH");
			break;
		case 3:
			lnb = resourceLang.getString("text_lnb_HL");
			break;
		case 4:
			lnb = resourceLang.getString("text_lnb_HH");
			break;
		}

		return lnb;

	}


	/**
	 * Attenuation values below 31 print as the number followed by " dB", so 12 gives "12 dB"; 31
	 * and above print "--".
	 */
	private String getFIAt() {
		String fi_at = "--";
		if (config.fi_at < 31)
			fi_at = String.valueOf(config.fi_at) + " dB";
		return fi_at;

	}

}
