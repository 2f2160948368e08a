/*
 * Shows live reception readings for one chosen output channel and starts the PDF report flow.
 * Choosing a channel in the list, directly or with the previous/next buttons, calls
 * listChangeChannel, which stores the channel and starts the worker thread. run then asks avant
 * for one reading per second while the channel is non-zero, copies each good reading into the
 * shared dataMon and posts update to the Swing event thread to redraw the value labels and icons.
 * canal is guarded by the panel's own lock and dataMon by its own, because the worker writes them
 * while the event thread reads them. Selecting the "--" entry sets channel 0, which ends the
 * worker loop.
 */
package calrotor;

import ASuite.Colors;
import ASuite.CustomProgressBarUI;
import ASuite.DefaultButton;
import ASuite.Fonts;
import ASuite.LabelGradient;
import ASuite.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/* Panel para la monitorizacion de parametros */
public class PanelMonitor extends JPanel implements Runnable{

	private static final long 		serialVersionUID = 1245978305863501526L;
	private static final Logger		LOGGER = Logger.getLogger( "ASuite" );

	private Config					config;
	private int						variante;
	private Avant 					avant;
	private CalroTor					main;
	private ResourceBundle			resourceLang;
	
	
	/**
	 * Channel being monitored; 0 means none and ends the worker loop. Read and written only
	 * through getCanal and setCanal, because both the event thread and the worker use it.
	 */
	private Byte 					canal = (byte) 0;
	/**
	 * Worker that runs this panel's run method. The constructor creates it unstarted, and
	 * listChangeChannel replaces it once it has ended, since a Thread can be started only once.
	 */
	private Thread 					thread = null;
	/**
	 * Lock object for update, which runs both directly from the panel's public methods and through
	 * invokeLater from the worker.
	 */
	private Boolean					update = new Boolean(true);			
	/**
	 * Latest good reading. setDataMon writes it field by field and update reads it, both while
	 * holding its lock; the reference is never replaced, so both always lock the same object.
	 */
	private DataMon 				dataMon = new DataMon();
	/**
	 * Notice shown in lbl_info when the device is not connected or not adjusted.
	 */
	private String					texto;

	/**
	 * Maps each list entry's text to its channel number. The "--" entry maps to 0, which means no
	 * monitoring.
	 */
	private HashMap<String, Byte>	spinnerMap;  
	/**
	 * Entries shown in the list: "--" first, then channel numbers in numeric order, as built by
	 * update_canales.
	 */
	private ArrayList<String>		lista_canales;
	
	
	private JList<Object> 		list;
	private LabelGradient			lbl_info;
	private JLabel 					lbl_measurements;
	private JLabel 					lbl_report;
	private JLabel 					lblCh;
	private JLabel 					lbl_input;
	private JLabel 					lbl_status;
	private JLabel 					lbl_level;
	private JLabel 					lbl_cnr;
	private JLabel 					lbl_cber;
	private JLabel					lbl_input_value;
	private JLabel 					lbl_status_value;
	private JLabel 					lbl_level_value;
	private JLabel 					lbl_cnr_value;
	private JLabel 					lbl_cber_value;
	private ImageIcon 				image_lock;
	private ImageIcon 				image_unlock;
	private ImageIcon 				image_CnrWarning;
	private ImageIcon 				image_CnrError;
	private ImageIcon 				image_CnrOK;
	private ImageIcon 				image_pdf;
	private ImageIcon 				image_dvbt;
	private ImageIcon 				image_dvbt2;
	private JLabel 					imageLabel_status;
	private JLabel 					imageLabel_cnr;
	private JLabel 					imageLabel_cber;

	
	private JButton        			btn_next;
	private JButton		 			btn_prev;
	private JProgressBar   			progressBar;
	/**
	 * Same object as this; listChangeChannel passes it to a new Thread when the previous worker
	 * has ended.
	 */
	private PanelMonitor 			me;
	private JPanel 					panel_lock;
	private JPanel 					panel_cnr;
	private JPanel 					panel_cber;
	private JButton 				btnGeneraPdf;
	private Component 				glue_3;
	private Component 				glue_5;
	/**
	 * Owner window for the PDF dialogs. The constructor reads it before this panel can be inside
	 * any window, and startDialogProgressPDF looks it up again.
	 */
	private JFrame  				topFrame;
	private DialogPDF				dialogPDF;
	/**
	 * Report header texts. They start empty, are filled from DialogPDF when it closes and are
	 * passed to ReportPDF.
	 */
	private String 					pdf_user;
	private String 					pdf_place;
	private String 					pdf_description;
	private Component 				glue_6;
	private Component 				rigidArea;
	private Component 				glue_4;
	private Component 				rigidArea_1;
	
	/**
	 * Dialog that collects measurements for every listed channel; its close listener reads its
	 * status and data to build the report.
	 */
	public DialogProgressPDF		dialogProgressPDF;
	
	
	/**
	 * Loads and scales the icons, builds the widgets, fills the channel list and sets the initial
	 * enabled state. The worker thread is created here but not started.
	 */
	public PanelMonitor(CalroTor main, Avant avant, int variante, ResourceBundle resourceLang) {
		
		setBackground(Colors.BACKGROUND_DEFAULT);
		setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		
		this.avant = avant;
		this.config = avant.config;
		this.variante = variante;
		this.resourceLang = resourceLang;
		this.main = main;
		this.topFrame = (JFrame)SwingUtilities.getWindowAncestor(this);
		
		pdf_user = "";
		pdf_place = "";
		pdf_description = "";
		
		BufferedImage img_ok = null;	
		BufferedImage img_error = null;
		BufferedImage img_warning = null;
		BufferedImage img_pdf = null;
		BufferedImage img_dvbt = null;
		BufferedImage img_dvbt2 = null;

		// All six images are read from the classpath; a read failure is only printed and
		// construction goes on.
		try {     
			img_ok = ImageIO.read(getClass().getResource("/resources/images/pdf_mon_ok.png"));
			img_error = ImageIO.read(getClass().getResource("/resources/images/pdf_mon_error.png"));
			img_warning = ImageIO.read(getClass().getResource("/resources/images/pdf_mon_warning.png"));
			img_pdf = ImageIO.read(getClass().getResource("/resources/images/ic_id_pdf.png"));
			img_dvbt = ImageIO.read(getClass().getResource("/resources/images/dvb_t.png"));
			img_dvbt2 = ImageIO.read(getClass().getResource("/resources/images/dvb_t2.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Status icons are scaled to 18x18. The lock and CNR-OK icons come from one image, and the
		// unlock and CNR-error icons from another.
		image_lock = new ImageIcon(img_ok.getScaledInstance(18, 18, Image.SCALE_SMOOTH));	
		image_unlock = new ImageIcon(img_error.getScaledInstance(18, 18, Image.SCALE_SMOOTH));	
		image_CnrWarning = new ImageIcon(img_warning.getScaledInstance(18, 18, Image.SCALE_SMOOTH));	
		image_CnrError = new ImageIcon(img_error.getScaledInstance(18, 18, Image.SCALE_SMOOTH));	
		image_CnrOK = new ImageIcon(img_ok.getScaledInstance(18, 18, Image.SCALE_SMOOTH));	
		image_pdf = new ImageIcon(img_pdf.getScaledInstance(40, 40, Image.SCALE_SMOOTH));	
		// The DVB-T and DVB-T2 badges keep an 18-pixel height, with widths of 57 and 69.
		image_dvbt = new ImageIcon(img_dvbt.getScaledInstance(57, 18, Image.SCALE_SMOOTH));	
		image_dvbt2 = new ImageIcon(img_dvbt2.getScaledInstance(69, 18, Image.SCALE_SMOOTH));	
		
		me = this;									/* referencia a la instancia del panel */
		thread = new Thread(this);					/* Crea el hilo de monitorizacion */
		
		lista_canales = new ArrayList<String>();
		spinnerMap = new HashMap<String, Byte>();

		// initialize must run first because it creates the list that update_canales fills. update
		// then reads the widgets built by both.
		initialize();
		update_canales();
		
		// The worker is not alive yet, so this sets the enabled state and shows placeholder
		// values.
		update();
	}

	/**
	 * Lays out a gradient title across the top and a GridBag grid below it. Column 0 holds the
	 * channel selector and list, column 2 the parameter names, column 3 their values and column 5
	 * the report title and PDF button. Also wires the list, previous/next and PDF listeners.
	 */
	public void initialize() {
		
		setLayout(new BorderLayout(0, 0));
		
		lbl_info = LabelGradient.newInstance(resourceLang.getString("txt_no_connect"));

		lbl_info.setBackGroundGradient(Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
		
		lbl_info.setFont( Fonts.TITLE_INPUT );
		lbl_info.setHorizontalAlignment( SwingConstants.CENTER);
		Border margin = new EmptyBorder(5,5,5,5);
		lbl_info.setBorder(margin);
		add(lbl_info, BorderLayout.NORTH);
		
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setBorder(new EmptyBorder(40, 20, 60, 20));
		GridBagLayout gbl_panel = new GridBagLayout();
		// Six column widths and seven row heights. Columns 1 and 4 hold no component and serve
		// only as spacing.
		gbl_panel.columnWidths = new int[]{180, 60, 220, 220, 60, 60};
		gbl_panel.rowHeights = new int[]{70, 70, 70, 70, 70, 70, 40};
		panel.setLayout(gbl_panel);

		add(panel, BorderLayout.CENTER);
		
		JPanel panel_sel = new JPanel();
		panel_sel.setOpaque(false);
		panel_sel.setLayout(new BoxLayout(panel_sel, BoxLayout.X_AXIS));

		
		btn_prev = new DefaultButton("");
		panel_sel.add(btn_prev);
		btn_prev.setPreferredSize(new Dimension(35, 30));
		btn_prev.setMaximumSize(new Dimension(30, 30));
		btn_prev.setIcon(new ImageIcon(PanelMonitor.class.getResource("/resources/images/ic_navigate_before_black_36dp.png")));
		
		Component glue = Box.createGlue();
		panel_sel.add(glue);
		
		lblCh = new JLabel(resourceLang.getString("txt_ch"));
		lblCh.setFont(Fonts.Avant_mon_text_bold);
		panel_sel.add(lblCh);
		
		Component glue_1 = Box.createGlue();
		panel_sel.add(glue_1);
		
		btn_next = new DefaultButton("");
		panel_sel.add(btn_next);
		btn_next.setMaximumSize(new Dimension(35, 30));
		btn_next.setPreferredSize(new Dimension(35, 30));
		btn_next.setIcon(new ImageIcon(PanelMonitor.class.getResource("/resources/images/ic_navigate_next_black_36dp.png")));
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new LineBorder(Colors.MON_LIST_BORDER));
		scrollPane.setBackground(Colors.BACKGROUND_DEFAULT);

		
		// The list is built from the still-empty lista_canales; update_canales replaces its data
		// right after this method.
		list = new JList<Object>(lista_canales.toArray());
		list.setFocusable(false);	// Deshabilita foco para borde en activo
		list.setSelectionForeground(Color.BLACK);
		list.setSelectionBackground(Colors.LIST_SELECTED);
		// Selection changes made by code, such as setSelectedIndex in update_canales, finish and
		// update, also pass through here.
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent arg0) {
				listChangeChannel();
			}
		});
		
		list.setBackground(Colors.MON_LIST_BACKGROUND);
		list.setFont(Fonts.Avant_mon_text_chs);
		
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(getCustomListRenderer());
		scrollPane.setViewportView(list);
		
		// The list covers rows 1 to 5, next to the five parameter rows.
		GridBagConstraints gbc_list = new GridBagConstraints();
		gbc_list.fill = GridBagConstraints.BOTH;
		gbc_list.gridx = 0;
		gbc_list.gridy = 1;
		gbc_list.gridheight = 5;
		panel.add(scrollPane, gbc_list);
		
		GridBagConstraints gbc_panel_sel = new GridBagConstraints();
		gbc_panel_sel.fill = GridBagConstraints.BOTH;
		gbc_panel_sel.insets = new Insets(0, 0, 5, 5);
		gbc_panel_sel.gridx = 0;
		gbc_panel_sel.gridy = 0;
		
		panel.add(panel_sel, gbc_panel_sel);
		
		lbl_measurements = new JLabel(resourceLang.getString("txt_measurements"));
		lbl_measurements.setFont(Fonts.Avant_mon_text_bold);
		lbl_measurements.setHorizontalAlignment(SwingConstants.LEFT);

		GridBagConstraints gbc_lblMeasurements = new GridBagConstraints();
		gbc_lblMeasurements.gridwidth = 1;
		gbc_lblMeasurements.insets = new Insets(0, 15, 5, 5);
		gbc_lblMeasurements.weighty = 1.0;
		gbc_lblMeasurements.fill = GridBagConstraints.BOTH;
		gbc_lblMeasurements.gridx = 2;
		gbc_lblMeasurements.gridy = 0;
		panel.add(lbl_measurements, gbc_lblMeasurements);
		
		JPanel panel_prog = new JPanel();
		panel_prog.setBorder(new EmptyBorder(5, 0, 0, 0));
		panel_prog.setOpaque(false);
		FlowLayout flowLayout = (FlowLayout) panel_prog.getLayout();
		flowLayout.setVgap(0);
		flowLayout.setHgap(0);
		progressBar = new JProgressBar();
		// update steps the value 0, 1, 2, 3, 4 and then back to 0, so the bar cycles once every
		// five readings to show that data is arriving.
		progressBar.setMaximum(4);  
		progressBar.setPreferredSize(new Dimension(220, 10));
	    progressBar.setUI(new CustomProgressBarUI());
		panel_prog.add(progressBar);
		
		GridBagConstraints gbc_prog = new GridBagConstraints();
		gbc_prog.fill = GridBagConstraints.HORIZONTAL;
		gbc_prog.gridx = 3;
		gbc_prog.gridy = 0;
		gbc_prog.gridwidth = 1;
		panel.add(panel_prog, gbc_prog);
		
		lbl_input = new JLabel(resourceLang.getString("txt_input"));
		lbl_input.setFont(Fonts.Avant_mon_text_parameters);
		// Matte borders draw only some sides so that the name and value cells form one outlined
		// table. Name cells have no right edge, value cells have no left edge, and only the first
		// row has a top edge.
		Border lineBorder = BorderFactory.createMatteBorder(1, 1, 1, 0,  Colors.MON_LIST_BORDER);
		Border margin2 = new EmptyBorder(5,15,5,5);
		lbl_input.setBorder(new CompoundBorder(lineBorder, margin2));
		lbl_input.setOpaque(true);
		lbl_input.setBackground(Colors.MON_COL1);
		lbl_input.setPreferredSize(new Dimension(150, 30));
		lbl_input.setMaximumSize(new Dimension(150, 30));
		GridBagConstraints gbc_lbl_input = new GridBagConstraints();
		gbc_lbl_input.weighty = 1.0;
		gbc_lbl_input.fill = GridBagConstraints.BOTH;
		gbc_lbl_input.gridx = 2;
		gbc_lbl_input.gridy = 1;
		panel.add(lbl_input, gbc_lbl_input);
		
		JPanel panel_input_value = new JPanel();
		panel_input_value.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		panel_input_value.setBackground(Colors.MON_LINE1);
		lineBorder = BorderFactory.createMatteBorder(1, 0, 1, 1,  Colors.MON_LIST_BORDER);
		panel_input_value.setBorder(lineBorder);
		// Initial texts here and in the other value labels are overwritten as soon as update or
		// listChangeChannel runs.
		lbl_input_value = new JLabel("VHF/UHF 1");
		lbl_input_value.setOpaque(true);
		lbl_input_value.setFont(new Font("Tahoma", Font.BOLD, 12));
		lbl_input_value.setHorizontalAlignment(SwingConstants.CENTER);
		// The 35-pixel right padding matches the 35-pixel rigid area that ends the status, CNR and
		// CBER rows, so rows without an icon leave the same right gap.
		lbl_input_value.setBorder(new EmptyBorder(5, 5, 5, 35));
		lbl_input_value.setBackground(Colors.MON_LINE1);
		GridBagConstraints gbc_lbl_input_value = new GridBagConstraints();
		gbc_lbl_input_value.fill = GridBagConstraints.BOTH;
		gbc_lbl_input_value.gridx = 3;
		gbc_lbl_input_value.gridy = 1;
		panel_input_value.setLayout(new BoxLayout(panel_input_value, BoxLayout.X_AXIS));
		
		// The glue takes the free width on the left and pushes the value to the right.
		glue_6 = Box.createGlue();
		panel_input_value.add(glue_6);
		panel_input_value.add(lbl_input_value);
		
		panel.add(panel_input_value, gbc_lbl_input_value);
		
		lbl_status = new JLabel(resourceLang.getString("txt_status"));
		lbl_status.setFont(Fonts.Avant_mon_text_parameters);
		lbl_status.setMaximumSize(new Dimension(150, 30));
		lbl_status.setPreferredSize(new Dimension(150, 30));
		lineBorder = BorderFactory.createMatteBorder(0, 1, 1, 0,  Colors.MON_LIST_BORDER);
		lbl_status.setBorder(new CompoundBorder(lineBorder, margin2));
		lbl_status.setOpaque(true);
		lbl_status.setBackground(Colors.MON_COL1);
		GridBagConstraints gbc_lbl_status = new GridBagConstraints();
		gbc_lbl_status.weighty = 1.0;
		gbc_lbl_status.fill = GridBagConstraints.BOTH;
		gbc_lbl_status.gridx = 2;
		gbc_lbl_status.gridy = 2;
		panel.add(lbl_status, gbc_lbl_status);
		
		panel_lock = new JPanel();
		panel_lock.setBackground(Colors.MON_LINE2);
		lineBorder = BorderFactory.createMatteBorder(0, 0,  1, 1,  Colors.MON_LIST_BORDER);
		panel_lock.setBorder(lineBorder);
		GridBagConstraints gbc_panel_lock = new GridBagConstraints();
		gbc_panel_lock.fill = GridBagConstraints.BOTH;
		gbc_panel_lock.gridx = 3;
		gbc_panel_lock.gridy = 2;
		panel.add(panel_lock, gbc_panel_lock);
		
		lbl_status_value = new JLabel("");
		lbl_status_value.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lbl_status_value.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_status_value.setBorder(new EmptyBorder(5, 5, 5, 5));
		lbl_status_value.setOpaque(true);
		lbl_status_value.setBackground(Colors.MON_LINE2);
		// Starts with the DVB-T badge; update swaps it for the DVB-T2 badge or the unlock icon.
		imageLabel_status = new JLabel("", image_dvbt, SwingConstants.CENTER);
		imageLabel_status.setAlignmentX(Component.CENTER_ALIGNMENT);
		imageLabel_status.setHorizontalTextPosition(JLabel.CENTER);
		imageLabel_status.setHorizontalAlignment(SwingConstants.CENTER);
		panel_lock.setLayout(new BoxLayout(panel_lock, BoxLayout.X_AXIS));
		
		glue_5 = Box.createGlue();
		panel_lock.add(glue_5);
		panel_lock.add(lbl_status_value);
		panel_lock.add(imageLabel_status);
		
		rigidArea = Box.createRigidArea(new Dimension(35, 20));
		panel_lock.add(rigidArea);
		
		lbl_level = new JLabel(resourceLang.getString("txt_level"));
		lbl_level.setFont(Fonts.Avant_mon_text_parameters);
		lbl_level.setPreferredSize(new Dimension(150, 30));
		lbl_level.setMaximumSize(new Dimension(150, 30));
		lineBorder = BorderFactory.createMatteBorder(0, 1, 1, 0,  Colors.MON_LIST_BORDER);
		lbl_level.setBorder(new CompoundBorder(lineBorder, margin2));
		lbl_level.setBackground(Colors.MON_COL1);
		lbl_level.setOpaque(true);
		GridBagConstraints gbc_lbl_level = new GridBagConstraints();
		gbc_lbl_level.fill = GridBagConstraints.BOTH;
		gbc_lbl_level.weighty = 1.0;
		gbc_lbl_level.gridx = 2;
		gbc_lbl_level.gridy = 3;
		panel.add(lbl_level, gbc_lbl_level);
		
		JPanel panel_level_value = new JPanel();
		panel_level_value.setBackground(Colors.MON_LINE1);
		lineBorder = BorderFactory.createMatteBorder(0, 0,  1, 1,  Colors.MON_LIST_BORDER);
		panel_level_value.setBorder(lineBorder);
		lbl_level_value = new JLabel("110 dBuV");
		lbl_level_value.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lbl_level_value.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_level_value.setBorder(new EmptyBorder(5, 5, 5, 35));
		lbl_level_value.setBackground(Colors.MON_LINE1);
		lbl_level_value.setOpaque(true);
		GridBagConstraints gbc_lbl_level_value = new GridBagConstraints();
		gbc_lbl_level_value.fill = GridBagConstraints.BOTH;
		gbc_lbl_level_value.gridx = 3;
		gbc_lbl_level_value.gridy = 3;
		panel_level_value.setLayout(new BoxLayout(panel_level_value, BoxLayout.X_AXIS));
		
		glue_4 = Box.createGlue();
		panel_level_value.add(glue_4);
		panel_level_value.add(lbl_level_value);
		
		panel.add(panel_level_value, gbc_lbl_level_value);
		
		lbl_cnr = new JLabel("CNR");
		lbl_cnr.setFont(Fonts.Avant_mon_text_parameters);
		lbl_cnr.setMaximumSize(new Dimension(150, 30));
		lbl_cnr.setPreferredSize(new Dimension(150, 30));
		lineBorder = BorderFactory.createMatteBorder(0, 1, 1, 0,  Colors.MON_LIST_BORDER);
		lbl_cnr.setBorder(new CompoundBorder(lineBorder, margin2));
		lbl_cnr.setBackground(Colors.MON_COL1);
		lbl_cnr.setOpaque(true);
		GridBagConstraints gbc_lbl_cnr = new GridBagConstraints();
		gbc_lbl_cnr.weighty = 1.0;
		gbc_lbl_cnr.fill = GridBagConstraints.BOTH;
		gbc_lbl_cnr.gridx = 2;
		gbc_lbl_cnr.gridy = 4;
		panel.add(lbl_cnr, gbc_lbl_cnr);
		
		panel_cnr = new JPanel();
		panel_cnr.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		panel_cnr.setBackground(Colors.MON_LINE2);
		lineBorder = BorderFactory.createMatteBorder(0, 0,  1, 1,  Colors.MON_LIST_BORDER);
		panel_cnr.setBorder(lineBorder);
		
		GridBagConstraints gbc_panel_cnr = new GridBagConstraints();
		gbc_panel_cnr.fill = GridBagConstraints.BOTH;
		gbc_panel_cnr.gridx = 3;
		gbc_panel_cnr.gridy = 4;
		panel.add(panel_cnr, gbc_panel_cnr);
		
		lbl_cnr_value = new JLabel("30 dB");
		lbl_cnr_value.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lbl_cnr_value.setAlignmentX(Component.CENTER_ALIGNMENT);
		lbl_cnr_value.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_cnr_value.setBorder(new EmptyBorder(5, 5, 5, 5));
		lbl_cnr_value.setOpaque(true);
		lbl_cnr_value.setBackground(Colors.MON_LINE2);
		GridBagConstraints gbc_lbl_cnr_value = new GridBagConstraints();
		gbc_lbl_cnr_value.weighty = 1.0;
		gbc_lbl_cnr_value.fill = GridBagConstraints.BOTH;
		gbc_lbl_cnr_value.insets = new Insets(0, 0, 5, 5);
		imageLabel_cnr = new JLabel("", image_lock, SwingConstants.CENTER);
		imageLabel_cnr.setAlignmentX(Component.CENTER_ALIGNMENT);
		imageLabel_cnr.setHorizontalTextPosition(JLabel.CENTER);
		imageLabel_cnr.setHorizontalAlignment(SwingConstants.CENTER);
		
		panel_cnr.setLayout(new BoxLayout(panel_cnr, BoxLayout.X_AXIS));
		
		glue_3 = Box.createGlue();
		panel_cnr.add(glue_3);
		panel_cnr.add(lbl_cnr_value);
		panel_cnr.add(imageLabel_cnr);
		
		rigidArea_1 = Box.createRigidArea(new Dimension(35, 20));
		panel_cnr.add(rigidArea_1);
		
		// update switches this text between the CBER and PER names depending on the modulation.
		lbl_cber = new JLabel("CBER");
		lbl_cber.setFont(Fonts.Avant_mon_text_parameters);
		lbl_cber.setMaximumSize(new Dimension(150, 30));
		lbl_cber.setPreferredSize(new Dimension(150, 30));
		lineBorder = BorderFactory.createMatteBorder(0, 1, 1, 0,  Colors.MON_LIST_BORDER);
		lbl_cber.setBorder(new CompoundBorder(lineBorder, margin2));
		lbl_cber.setBackground(Colors.MON_COL1);
		lbl_cber.setOpaque(true);
		GridBagConstraints gbc_lbl_cber = new GridBagConstraints();
		gbc_lbl_cber.weighty = 1.0;
		gbc_lbl_cber.fill = GridBagConstraints.BOTH;
		gbc_lbl_cber.gridx = 2;
		gbc_lbl_cber.gridy = 5;
		panel.add(lbl_cber, gbc_lbl_cber);
		
		panel_cber = new JPanel();
		panel_cber.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		panel_cber.setBackground(Colors.MON_LINE1);
		panel_cber.setOpaque(true);
		lineBorder = BorderFactory.createMatteBorder(0, 0,  1, 1,  Colors.MON_LIST_BORDER);
		panel_cber.setBorder(lineBorder);
		GridBagConstraints gbc_panel_cber = new GridBagConstraints();
		gbc_panel_cber.fill = GridBagConstraints.BOTH;
		gbc_panel_cber.gridx = 3;
		gbc_panel_cber.gridy = 5;
		panel.add(panel_cber, gbc_panel_cber);
		

		lbl_cber_value = new JLabel("-- E--");
		lbl_cber_value.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lbl_cber_value.setAlignmentX(Component.CENTER_ALIGNMENT);
		lbl_cber_value.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_cber_value.setBorder(new EmptyBorder(5, 5, 5, 5));
		lbl_cber_value.setOpaque(true);
		lbl_cber_value.setBackground(Colors.MON_LINE1);
		GridBagConstraints gbc_lbl_cber_value = new GridBagConstraints();
		gbc_lbl_cber_value.weighty = 1.0;
		gbc_lbl_cber_value.fill = GridBagConstraints.BOTH;
		gbc_lbl_cber_value.insets = new Insets(0, 0, 5, 5);
		imageLabel_cber = new JLabel("", image_lock, SwingConstants.CENTER);
		imageLabel_cber.setAlignmentX(Component.CENTER_ALIGNMENT);
		imageLabel_cber.setHorizontalTextPosition(JLabel.CENTER);
		imageLabel_cber.setHorizontalAlignment(SwingConstants.CENTER);

		panel_cber.setLayout(new BoxLayout(panel_cber, BoxLayout.X_AXIS));
		
		Component glue_cber = Box.createGlue();
		panel_cber.add(glue_cber);
		panel_cber.add(lbl_cber_value);
		panel_cber.add(imageLabel_cber);
		
		Component rigidArea_cber = Box.createRigidArea(new Dimension(35, 20));
		panel_cber.add(rigidArea_cber);
		
		lbl_report = new JLabel(resourceLang.getString("txt_report"));
		lbl_report.setHorizontalAlignment(SwingConstants.LEFT);
		lbl_report.setFont(Fonts.Avant_mon_text_bold);
		GridBagConstraints gbc_lblReport = new GridBagConstraints();
		gbc_lblReport.insets = new Insets(0, 0, 5, 5);
		gbc_lblReport.gridx = 5;
		gbc_lblReport.gridy = 0;
		panel.add(lbl_report, gbc_lblReport);
		
		
		btnGeneraPdf = new DefaultButton("");
		btnGeneraPdf.setIcon(image_pdf);
		
		btnGeneraPdf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onGeneraPDF_click();
			}
		});
		
		GridBagConstraints gbc_btnGeneraPdf = new GridBagConstraints();

		gbc_btnGeneraPdf.gridx = 5;
		gbc_btnGeneraPdf.gridy = 1;
		panel.add(btnGeneraPdf, gbc_btnGeneraPdf);
		
		// Moves the selection up one row and scrolls to it. Does nothing at row 0, which keeps
		// "--" as the top stop.
		btn_prev.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				final int pos = list.getSelectedIndex();
				if(pos==0) return;
			
				list.setSelectedIndex(pos-1);
				list.ensureIndexIsVisible(list.getSelectedIndex());
			}
		});
		// Moves the selection down one row and stops at the last row. With no selection, -1 + 1
		// selects row 0.
		btn_next.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				final int count = list.getModel().getSize();
				final int pos = list.getSelectedIndex();
				if(pos == count-1) return;
				list.setSelectedIndex(pos+1);
				list.ensureIndexIsVisible(list.getSelectedIndex());
			}
		});
	}

	/**
	 * Looks up the channel for the selected text and stores it for the worker. Starts a worker if
	 * none is running, resets the readings to placeholders and shows which input, numbered 1 to 4,
	 * feeds the channel, with that input's colour.
	 */
	private void listChangeChannel() {
		// The selection can be empty, for example while setListData replaces the entries; nothing
		// is done then.
		if(list.isSelectionEmpty()) return;
		final String name  = (String) list.getSelectedValue();
		// Every list entry is a key in spinnerMap because update_canales fills both together.
		final byte nuevo_canal = spinnerMap.get(name);
		
		
		setCanal(nuevo_canal);			// actualizamos el canal
		// The monitor thread starts when a channel is selected and no monitor thread is running.
		// Otherwise the running thread reads the new value on its next pass. A Thread can be
		// started only once, so a finished one is replaced by a new one.
		if(nuevo_canal != 0 && !thread.isAlive()) {
			if(thread.getState() == Thread.State.NEW) thread.start();	
			else {
				thread = new Thread(me);
				thread.start();
			}
			// Starts the activity bar again for the new worker.
			progressBar.setValue(0);
		}
		
		// valores y estados por defecto.
		lbl_level_value.setText("-- dB\u00B5V");
		lbl_cnr_value.setText("-- dB");
		lbl_cber_value.setText("-- E--");
		imageLabel_status.setIcon(image_unlock);
		imageLabel_cnr.setIcon(image_CnrError);
		imageLabel_cber.setIcon(image_CnrError);
		
		if(nuevo_canal != 0) {
			// getInput gives a 0-based index that is shown 1-based: input 2 shows the title text
			// followed by " 3". Indexes 0 to 3 choose a colour; any other value keeps the previous
			// colour.
			final int input = config.getInput(nuevo_canal);
			StringBuilder sb = new StringBuilder(resourceLang.getString("title_vhf_uhf"));
			sb.append(" ").append(input+1);
			lbl_input_value.setText(sb.toString());
			switch(input) {
			case 0:
				lbl_input_value.setForeground(Colors.UHF1_COLOR1);
				break;
			case 1:
				lbl_input_value.setForeground(Colors.UHF2_COLOR1);
				break;
			case 2:
				lbl_input_value.setForeground(Colors.UHF3_COLOR1);
				break;
			case 3:
				lbl_input_value.setForeground(Colors.UHF4_COLOR1);
				break;
			}
		}
		else {
			// Channel 0 means nothing is monitored, so the input is shown as unknown in black.
			lbl_input_value.setText("--");
			lbl_input_value.setForeground(Color.black);
			progressBar.setValue(0);
		}
	}
	
	/**
	 * Pauses avant's own polling, then loops while canal is non-zero. While connected it asks for
	 * one reading per second. A reading with error 0 is stored and posted to update; a reading
	 * with an error code is only logged. An IOException resumes polling and ends the thread at
	 * once. Otherwise, when canal becomes 0, it takes the device out of monitor mode and resumes
	 * polling.
	 */
	public void run() {
		
		avant.pauseSondeo(true);		// parar la actualizaciuon timer avant.

		while (getCanal() != 0) {
			if(avant.isConnected()) { /* si hay conexion con Avant */
			/* llamar a la fucnionn monitorizacion de
			 * datos y recoger los datos en (data)*/
				try { 				
					// canal is read again on each pass, so a channel picked in the list takes
					// effect on the next call without a new thread.
					final DataMon data = avant.monitoriza(getCanal());
					if(data.error==0) {
						if(LOGGER.isLoggable(Level.INFO)) LOGGER.info("Monitoriza CH:"+data.canal+" Level: "+(data.dBuv)+" CNR: "+data.cnr);
						setDataMon(data);
						// Swing components must be changed on the event thread, so update is
						// posted there instead of being called from this worker.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() { update(); }
						});
					} else {
						if(LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("Monitoriza devuelve error: "+data.error);
					}
					// The pause is inside the try, so a call that throws skips it and the loop
					// calls again at once.
					Thread.sleep(1000);
				}
				catch(AvantException e) {
					if(LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("AvantException: "+e.getMessage());
				}
				catch (InterruptedException e) {
					if(LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("InterruptedException: "+e.getMessage());
				}
				catch (IOException e) { /* Error de entada salida, terminar comunnicacion */
					if(LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("IOException: "+e.getMessage());
					// Polling is resumed here because the return skips the resume at the end of
					// the method.
					avant.pauseSondeo(false);
					return;
				}
			}
		}
		// Runs after the loop has ended because canal became 0.
		if(avant.isConnected()) {	/* parar el modo monitor */
			try {
				avant.monitoriza((byte)0);
			}
			catch (AvantException | IOException e) {
				if(LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("Exception parando la monitorizaci\u00f3n: "+e.getMessage());
				}
		}
		
		avant.pauseSondeo(false);
	}

	/**
	 * Locks on the panel so the worker's reads in run see the value written from the event thread.
	 */
	private void setCanal(byte value) {
		synchronized(this) {
			this.canal = value;
		}
	}
	
	private byte getCanal() {
		synchronized(this) {
			return canal;
		}
	}
	
	/**
	 * Copies each field into the shared dataMon instead of replacing it, so update keeps locking
	 * and reading the same object.
	 */
	private void setDataMon(DataMon data) {
		synchronized(dataMon) {
			dataMon.canal 	 	= data.canal;
			dataMon.locked 	 	= data.locked;
			dataMon.mod  	 	= data.mod;
			dataMon.dBuv     	= data.dBuv;
			dataMon.dBuV_dec 	= data.dBuV_dec;
			dataMon.cnr 	 	= data.cnr;
			dataMon.cnr_dec  	= data.cnr_dec;
			dataMon.cber_mant	= data.cber_mant;
			dataMon.cber_exp  	= data.cber_exp;
			dataMon.ber_mant	= data.ber_mant;
			dataMon.ber_exp		= data.ber_exp;
			dataMon.per_mant	= data.per_mant;
			dataMon.per_exp		= data.per_exp;
			dataMon.fer_mant	= data.fer_mant;
			dataMon.fer_exp		= data.fer_exp;
			dataMon.error		= data.error;
		}
	}
	
	/**
	 * Returns the shared object itself, not a copy; callers lock on it while they read its fields,
	 * as update does.
	 */
	private DataMon getDataMon() {
		synchronized(dataMon) {
			return dataMon;
		}
	}
	
	
	/**
	 * Refreshes the panel from the connection state and the latest reading. If this variant has no
	 * tuner, everything is disabled with a notice. Otherwise controls are enabled only when avant
	 * is both connected and adjusted. If the worker is alive, the stored reading fills the value
	 * labels and icons and the bar steps on; if not, every value returns to a placeholder.
	 */
	private void update() {
		
		// Held for the whole refresh because this runs both from worker posts and from direct
		// calls such as setLanguage and adapta_variante.
		synchronized (update) {
			
			if(!Variantes.hasTuner(variante)) {
				setEnabled(false);
				lbl_info.setText(resourceLang.getString("txt_no_available"));
				return;
			}

			if(avant.isConnected() && avant.isAjustada()) {
				lbl_info.setText(" ");
				list.setEnabled(true);
				btn_next.setEnabled(true);
				btn_prev.setEnabled(true);
				btnGeneraPdf.setEnabled(true);
				lbl_input.setEnabled(true);
				lbl_input_value.setEnabled(true);
				lbl_status.setEnabled(true);
				lbl_level.setEnabled(true);
				lbl_level_value.setEnabled(true);
				lbl_cnr.setEnabled(true);
				lbl_cber.setEnabled(true);
				Utils.enableComponents(panel_lock, true);
				Utils.enableComponents(panel_cnr, true);
				Utils.enableComponents(panel_cber, true);
			} else {
				if (avant.isConnected()) texto = resourceLang.getString("txt_no_ajus"); 
				else    texto = resourceLang.getString("txt_no_connect");
				lbl_info.setText(texto);
				// Selecting row 0 goes through listChangeChannel and sets channel 0, which ends
				// any running worker loop.
				list.setSelectedIndex(0);
				list.setEnabled(false);
				btn_next.setEnabled(false);
				btn_prev.setEnabled(false);
				progressBar.setIndeterminate(false);
				btnGeneraPdf.setEnabled(false);
				lbl_input.setEnabled(false);
				lbl_input_value.setEnabled(false);
				lbl_status.setEnabled(false);
				lbl_level.setEnabled(false);
				lbl_level_value.setEnabled(false);
				lbl_cnr.setEnabled(false);
				lbl_cber.setEnabled(false);
				Utils.enableComponents(panel_lock, false);
				Utils.enableComponents(panel_cnr, false);
				Utils.enableComponents(panel_cber, false);
			}

			if (thread.isAlive() ) {
				DataMon data = getDataMon();
				synchronized (data) {
				if (data.locked == 1) {
					
					// Levels of 85 or less show as "< 85 dBµV". For satellite variants 4 is taken
					// from the integer part: dBuv 95 with dBuV_dec 3 shows "91.3 dBµV", and other
					// variants show "95.3 dBµV".
					if(data.dBuv > 85) {
						if(Variantes.hasSatelite(variante))
							lbl_level_value.setText(String.valueOf(data.dBuv-4)+"."+data.dBuV_dec+" dB\u00B5V");
						else
							lbl_level_value.setText(String.valueOf(data.dBuv)+"."+data.dBuV_dec+" dB\u00B5V");
					}
					else lbl_level_value.setText("< 85 dB\u00B5V");
					
	    			// Icon bands: below 22 is error, 22 to 24 is warning, and 25 and above is OK;
	    			// the last two branches give the same result. cnr_dec / 10 keeps one digit, so
	    			// cnr 26 with cnr_dec 47 shows "26.4 dB".
	    			if(data.cnr < 22) {
	    				lbl_cnr_value.setText(String.valueOf(data.cnr)+"."+(data.cnr_dec/10)+" dB");
	    				imageLabel_cnr.setIcon(image_CnrError);
	    			}
	    			else if(data.cnr < 25) {
	    				lbl_cnr_value.setText(String.valueOf(data.cnr)+"."+(data.cnr_dec/10)+" dB");
	    				imageLabel_cnr.setIcon(image_CnrWarning);
	    			}
	    			else if(data.cnr < 32) {
	    				lbl_cnr_value.setText(String.valueOf(data.cnr)+"."+(data.cnr_dec/10)+" dB");
	    				imageLabel_cnr.setIcon(image_CnrOK);
	    			}
	    			else {
	    				lbl_cnr_value.setText(String.valueOf(data.cnr)+"."+(data.cnr_dec/10)+" dB");
	    				imageLabel_cnr.setIcon(image_CnrOK);
	    			}
					
	    			if(data.mod == 1) {//DVB-T
	    				imageLabel_status.setIcon(image_dvbt);
	    				lbl_cber.setText(resourceLang.getString("text_cber"));
	    				// The mantissa is shown in tenths, so cber_mant 25 with cber_exp 4 shows
	    				// "2.5E-4". Mantissa 0 with exponent 6 shows "<1.0E-6", and exponent 0
	    				// shows as no value.
	    				if(data.cber_mant == 0 && data.cber_exp == 6) lbl_cber_value.setText("<1.0E-6");
	    				else if(data.cber_exp != 0) lbl_cber_value.setText(String.valueOf(data.cber_mant/10)+"."+(data.cber_mant%10)+"E-"+ data.cber_exp);
	    				else lbl_cber_value.setText("-- E--");
	    				
	    				// Exponent 5 or more is OK. Exponent 4 is OK up to mantissa 50 (5.0E-4)
	    				// and a warning above it. Exponent 3 with mantissa 50 or more, or any
	    				// exponent below 3, is an error. For example, 2.5E-4 is OK, 6.0E-4 a
	    				// warning and 6.0E-3 an error.
	    				if(data.cber_exp >= 5 || (data.cber_exp == 4 && data.cber_mant <= 50)) imageLabel_cber.setIcon(image_CnrOK);
	    				else if((data.cber_exp == 3 && data.cber_mant>=50) || data.cber_exp < 3) imageLabel_cber.setIcon(image_CnrError);
	    				else imageLabel_cber.setIcon(image_CnrWarning);
	    				
					} else if(data.mod == 2) {//DVB-T2
						// DVB-T2 shows PER with the same formatting and icon rules as CBER, but
						// its lowest shown value is "<1.0E-5" (mantissa 0, exponent 5).
						imageLabel_status.setIcon(image_dvbt2);
						lbl_cber.setText(resourceLang.getString("text_per"));
	    				if(data.per_mant == 0 && data.per_exp == 5) lbl_cber_value.setText("<1.0E-5");
	    				else if(data.per_exp != 0) lbl_cber_value.setText(String.valueOf(data.per_mant/10)+"."+(data.per_mant%10)+"E-"+ data.per_exp);
	    				else lbl_cber_value.setText("-- E--");
	    				
	    				if(data.per_exp >= 5 || (data.per_exp == 4 && data.per_mant <= 50)) imageLabel_cber.setIcon(image_CnrOK);
	    				else if((data.per_exp == 3 && data.per_mant>=50) || data.per_exp < 3) imageLabel_cber.setIcon(image_CnrError);
	    				else imageLabel_cber.setIcon(image_CnrWarning);
	    				
	    				
	    			}
	    			
				}
				else {
					// No lock: the level, CNR and error rate are shown as unknown, and the label
					// goes back to the CBER text.
					imageLabel_status.setIcon(image_unlock);
	    			lbl_level_value.setText("-- dB\u00B5V");
	    			lbl_cnr_value.setText("-- dB");
	    			imageLabel_cnr.setIcon(image_CnrError);
	    			lbl_cber.setText(resourceLang.getString("text_cber"));
	    			lbl_cber_value.setText("-- E--");
	    			imageLabel_cber.setIcon(image_CnrError);
				}
				}
				// Steps the activity bar once per refresh and wraps from 4 to 0.
				if(progressBar.getValue()==4) progressBar.setValue(0);
				else  progressBar.setValue(progressBar.getValue()+1);
			}
			else {
				// With no worker running, every value, including the input, is reset to a
				// placeholder.
				imageLabel_status.setIcon(image_unlock);
				lbl_input_value.setText("--");
				lbl_input_value.setForeground(Color.black);
    			lbl_level_value.setText("-- dB\u00B5V");
    			lbl_cnr_value.setText("-- dB");
    			imageLabel_cnr.setIcon(image_CnrError);
    			lbl_cber.setText(resourceLang.getString("text_cber"));
    			lbl_cber_value.setText("-- E--");
    			imageLabel_cber.setIcon(image_CnrError);
    			progressBar.setValue(0);
			}
		}
	}

	/**
	 * Stores the new variant and refreshes, so a variant without a tuner disables the panel.
	 */
	public void update(int variante) {
		this.variante = variante;
		update();
	}
	
	/**
	 * Unlike update, which can only disable, this also re-enables all children when the new
	 * variant has a tuner.
	 */
	public void adapta_variante(int variante) {
		this.variante = variante;
		if(Variantes.hasTuner(variante)) 	setEnabled(true);
		
		else          	 					setEnabled(false);
		update();
	}
	
	/**
	 * Stops monitoring. Selecting row 0 sets channel 0 through listChangeChannel, and setCanal
	 * also sets it directly. It then waits up to 2 seconds for the worker to end; an interruption
	 * of that wait is ignored.
	 */
	public void finish() {
		
		list.setSelectedIndex(0);
		setCanal((byte)0);
		if(thread.isAlive()) { 
			try { thread.join(2000);} 
		    catch (InterruptedException e) {} 
		}	
	}
	
	/**
	 * Rebuilds the list from the filters of the four inputs. Each filter adds its ch_out and then
	 * bw more consecutive channels, so ch_out 40 with bw 2 adds 40, 41 and 42. A channel covered
	 * by two filters appears twice in the list but once in spinnerMap. Ends by selecting row 0,
	 * which sets channel 0.
	 */
	public void update_canales() {
		Byte ch = 0;
		Byte bw = 0;
		lista_canales.clear();
		spinnerMap.clear();
		spinnerMap.put("--", (byte)0);
		lista_canales.add("--");
		// Four inputs are read, indexes 0 to 3 of config.list_filters_input.
		for(int input=0; input < 4; input ++) {
			for(byte i=0; i < config.list_filters_input[input].size(); i++) {
				ch = config.list_filters_input[input].get(i).ch_out;
				bw = config.list_filters_input[input].get(i).bw;
				spinnerMap.put(String.valueOf(ch), ch);
				lista_canales.add(String.valueOf(ch));
				for(byte b=bw; b > 0; b--) {
					ch++;
					spinnerMap.put(String.valueOf(ch), ch);
					lista_canales.add(String.valueOf(ch));
				}
			}
		}
		// Sorting only the sublist after index 0 keeps "--" at the top. Comparing as integers puts
		// "9" before "10", which plain string order would reverse.
		Collections.sort(lista_canales.subList(1, lista_canales.size()), 
		        new Comparator<String>() {
		            public int compare(String s1, String s2) {
		            		return Integer.valueOf(s1).compareTo(Integer.valueOf(s2));
		            }
		    }); 	
			
			
		// The list shows a copy of the entries, so later edits to lista_canales need this call
		// again.
		list.setListData(lista_canales.toArray());
		list.setSelectedIndex(0);
	}

	 /**
	 * Actualiza el idioma en los textos del panel.
	 */
	public void setLanguage(ResourceBundle resource) {
		// Only the labels with fixed text are reset here; update then rewrites lbl_info and,
		// depending on state, the CBER/PER label from the new bundle.
		resourceLang = resource;
		lbl_measurements.setText(resourceLang.getString("txt_measurements"));
		lbl_report.setText(resourceLang.getString("txt_report"));
		lblCh.setText(resourceLang.getString("txt_ch"));
		lbl_input.setText(resourceLang.getString("txt_input"));
		lbl_status.setText(resourceLang.getString("txt_status"));
		lbl_level.setText(resourceLang.getString("txt_level"));
		update();
	}

	/**
	 * Passes the flag to Utils.enableComponents with this panel, instead of only setting the
	 * panel's own flag.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		Utils.enableComponents(this, enabled);
	}
	
	/**
	 * Asks for the report's user, place and description. The close listener copies them into the
	 * pdf_ fields, and only an OK result starts the measurement dialog.
	 */
	private void onGeneraPDF_click()  {
		
		
		
		dialogPDF = new DialogPDF(topFrame, resourceLang);
		dialogPDF.addWindowListener( new WindowAdapter(){
			@Override 
			public void windowClosed( WindowEvent e ) {
				pdf_user 			= dialogPDF.getUser();
				pdf_place 			= dialogPDF.getPlace();
				pdf_description 	= dialogPDF.getDescription();
			}
		});
		
		final int result = dialogPDF.showDialog();
		if(result == DialogPDF.OK) startDialogProgressPDF();

	}
	
	
	/**
	 * Stops monitoring, rebuilds the list, pauses polling and waits one second. It then collects
	 * every listed channel and disables this panel and the main window while DialogProgressPDF
	 * measures them. When that dialog closes with OK status, the user picks a file and ReportPDF
	 * writes the report; if generate returns false, a message shows the path. The panel and
	 * polling are re-enabled in every case.
	 */
	public void startDialogProgressPDF() {
		/* para la monitorizcion */
		finish();
		update_canales();
		
		avant.pauseSondeo(true);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			
		}

		ArrayList<Byte> canales = new ArrayList<Byte>();
		for (String name : lista_canales) {
			final Byte ch = spinnerMap.get(name);
			// Channel 0 comes from the "--" entry and is left out.
			if(ch!=0) canales.add(ch);
		}
		
		setEnabled(false);
		// Looked up again here because the panel is now inside its window.
		topFrame = (JFrame)SwingUtilities.getWindowAncestor(this);
		main.desactiva_main();
		dialogProgressPDF = new DialogProgressPDF(topFrame, avant, resourceLang, canales);
		dialogProgressPDF.addWindowListener( new WindowAdapter(){
			@Override 
			public void windowClosed( WindowEvent e ) {

				String filename = "";
				main.activa_main();
				/* el informe solo se genera si el estado es OK */
				if(dialogProgressPDF.getStatus() == JOptionPane.OK_OPTION) {
					FileNameExtensionFilter filter = new FileNameExtensionFilter("PDF Files","pdf");
					JFileChooser fc = new JFileChooser();
					fc.setDialogTitle(resourceLang.getString("pdf_save"));
					fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					fc.setFileFilter(filter);
					int returnVal = fc.showSaveDialog(topFrame);
					if ( returnVal == JFileChooser.APPROVE_OPTION )  {
						filename = fc.getSelectedFile().getAbsolutePath();
						// A name typed without the extension gets ".pdf" added, so "informe"
						// becomes "informe.pdf".
						if(!filename.endsWith(".pdf")) filename += ".pdf";
						ReportPDF report = new ReportPDF(avant, resourceLang);
						if (!report.generate(pdf_user, pdf_place, pdf_description, dialogProgressPDF.getDatos(), filename))
							JOptionPane.showMessageDialog(topFrame, filename, resourceLang.getString("pdf_save"), JOptionPane.ERROR_MESSAGE);
						if(LOGGER.isLoggable(Level.INFO)) LOGGER.info("Archivo PDF seleccionado: "+filename);

					}
					// A cancelled save is only logged; no report is written.
					if ( returnVal == JFileChooser.CANCEL_OPTION )
						if(LOGGER.isLoggable(Level.INFO)) LOGGER.info("Archivo PDF seleccionado:  CANCEL");
				}
				/* reactiva el panel y reanuda el sondeo */
				setEnabled(true);
				avant.pauseSondeo(false);
			}
		});
	}
	
	  /**
 * Renderer de Listas a medida.
 * @return ListCellRenderer
 */
private ListCellRenderer<? super Object> getCustomListRenderer() {
		// Keeps the default text and selection colours, centres each entry and gives it a bottom
		// grid line with a 5-pixel margin.
		return new DefaultListCellRenderer() {
		private static final long serialVersionUID = -8106468919905021722L;
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

				final JLabel listCellRendererComponent = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				listCellRendererComponent.setHorizontalAlignment(SwingConstants.CENTER);
				Border matte = BorderFactory.createMatteBorder(0, 0, 1, 0, Colors.MON_LIST_GRID);
				Border margin = new EmptyBorder(5, 5, 5, 5);
				listCellRendererComponent.setBorder(new CompoundBorder(matte, margin));

			    return listCellRendererComponent;

			}
		};
	}


}
