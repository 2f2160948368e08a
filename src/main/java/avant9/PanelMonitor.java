/*
 * Builds a Swing tab that shows live tuner readings (lock state, level and SNR) for one channel of
 * the connected device and produces a PDF report covering all configured channels. updateCanales
 * fills the channel list from the VHF and filter tables in config. Selecting a channel stores it
 * in the shared canal byte and, if needed, starts the run loop. That loop pauses device polling,
 * requests a measurement about once a second, copies good results into the shared DataMon and
 * schedules update on the Swing event thread, which redraws the labels, icons and progress bar.
 * Setting the channel to 0, from the list or through finish, ends the loop, which then sends
 * monitoriza(0) and resumes polling. The PDF path collects report details in DialogPDF, stops
 * monitoring, runs DialogProgressPDF over every listed channel, and then asks for a file to write
 * the report to.
 */
package avant9;

import ASuite.CustomProgressBarUI;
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

/**
 * The panel is its own Runnable, so the monitor thread runs this instance's run method and shares
 * its fields with the event thread.
 */
public class PanelMonitor extends JPanel implements Runnable {

	/**
	 * Taken from avant in the constructor; supplies the VHF channel slots, the filter ranges and
	 * the filter/input lookups.
	 */
	private Config config;
	/**
	 * Variant code checked through Variantes.hasTuner and hasSatelite and passed to
	 * config.getEntrada; update(int) and adapta_variante replace it.
	 */
	private int variante;
	private Avant avant;
	private Avant9 main;
	private ResourceBundle resourceLang;

	/**
	 * Channel being monitored, where 0 means none and also tells the run loop to stop. It is
	 * written on the event thread and read by the monitor thread, so it is only touched through
	 * setCanal and getCanal.
	 */
	private Byte canal = 0;
	/**
	 * A fixed monitor for canal, needed because canal is reassigned to a different boxed Byte on
	 * every change and so cannot serve as its own lock.
	 */
	private final Object canalLock = new Object();

	/**
	 * Created in the constructor but only started from listChangeChannel; a thread that has
	 * already finished is replaced there, because a Thread cannot be started twice.
	 */
	private Thread thread = null;
	/**
	 * Used only as the monitor that update synchronizes its whole body on.
	 */
	private Boolean update = new Boolean(true);
	/**
	 * Latest successful measurement. setDataMon copies fields into this one object and never
	 * replaces the reference, so update can lock on the same instance the monitor thread writes
	 * under.
	 */
	private DataMon dataMon = new DataMon();

	/**
	 * Message chosen in update for lbl_info when the device is disconnected or not adjusted.
	 */
	private String texto;
	/**
	 * Maps each list entry's text to its channel number; "--" maps to 0. It is rebuilt together
	 * with lista_canales, so every list entry has a key here.
	 */
	private HashMap<String, Byte> spinnerMap;
	/**
	 * Display strings for the channel list: "--" first, then the channel numbers in ascending
	 * numeric order.
	 */
	private ArrayList<String> lista_canales;

	private JList<Object> list;
	private LabelGradient lbl_info;
	private JLabel lbl_measurements;
	private JLabel lbl_report;
	private JLabel lblCh;
	private JLabel lbl_input;
	private JLabel lbl_status;
	private JLabel lbl_level;
	private JLabel lbl_snr;
	private JLabel lbl_input_value;
	private JLabel lbl_status_value;
	private JLabel lbl_level_value;
	private JLabel lbl_snr_value;

	/**
	 * lock and SnrOK are built from the same ok image, and unlock and SnrError from the same error
	 * image.
	 */
	private ImageIcon image_lock;
	private ImageIcon image_unlock;
	private ImageIcon image_SnrWarning;
	private ImageIcon image_SnrError;
	private ImageIcon image_SnrOK;
	private ImageIcon image_pdf;
	private JLabel imageLabel_status;
	private JLabel imageLabel_snr;

	private JButton btn_next;
	private JButton btn_prev;

	private JProgressBar progressBar;

	/**
	 * Reference to this panel for anonymous inner classes, which use it to start a new monitor
	 * thread and to re-enable the panel.
	 */
	private PanelMonitor me;
	private JPanel panel_lock;
	private JPanel panel_snr;
	private JButton btnGeneraPdf;
	private Component glue_3;
	private Component glue_5;

	/**
	 * Owner for the dialogs. When the constructor reads it, the panel has not yet been added to
	 * any window. startDialogProgressPDF reads it again before opening its dialogs.
	 */
	private JFrame topFrame;

	private DialogPDF dialogPDF;

	/**
	 * Report details typed into DialogPDF. They start empty, are captured when that dialog closes,
	 * and are passed to ReportPDF.generate.
	 */
	private String pdf_user;
	private String pdf_place;
	private String pdf_description;

	private Component glue_6;
	private Component rigidArea;
	private Component glue_4;
	private Component rigidArea_1;
	/**
	 * Created anew for each report run; its status and collected data are read when it closes.
	 */
	public DialogProgressPDF dialogProgressPDF;

	/**
	 * Create the panel.
	 */
	public PanelMonitor(Avant9 main, Avant avant, int variante,
			ResourceBundle resourceLang) {
		setBackground(Colors.BACKGROUND_DEFAULT);
		setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.avant = avant;
		this.config = avant.config;

		this.variante = variante;

		this.resourceLang = resourceLang;

		this.main = main;

		topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);

		pdf_user = "";
		pdf_place = "";
		pdf_description = "";

		// cargo icons
		BufferedImage img_ok = null;
		BufferedImage img_error = null;
		BufferedImage img_warning = null;
		BufferedImage img_pdf = null;
		// Loads the three status images and the PDF button image from the classpath before any
		// component that shows them is built.
		try {
			img_ok = ImageIO.read(getClass().getResource(
					"/resources/images/pdf_mon_ok.png"));
			img_error = ImageIO.read(getClass().getResource(
					"/resources/images/pdf_mon_error.png"));
			img_warning = ImageIO.read(getClass().getResource(
					"/resources/images/pdf_mon_warning.png"));
			img_pdf = ImageIO.read(getClass().getResource(
					"/resources/images/ic_id_pdf.png"));

		} catch (IOException e) {
			e.printStackTrace();
		}

		// The status and SNR indicators use 18x18 icons; the PDF button uses a 40x40 icon.
		image_lock = new ImageIcon(img_ok.getScaledInstance(18, 18,
				Image.SCALE_SMOOTH));
		image_unlock = new ImageIcon(img_error.getScaledInstance(18, 18,
				Image.SCALE_SMOOTH));
		image_SnrWarning = new ImageIcon(img_warning.getScaledInstance(18, 18,
				Image.SCALE_SMOOTH));
		image_SnrError = new ImageIcon(img_error.getScaledInstance(18, 18,
				Image.SCALE_SMOOTH));
		image_SnrOK = new ImageIcon(img_ok.getScaledInstance(18, 18,
				Image.SCALE_SMOOTH));
		image_pdf = new ImageIcon(img_pdf.getScaledInstance(40, 40,
				Image.SCALE_SMOOTH));

		me = this;
		// The thread is only created here. listChangeChannel starts it once a nonzero channel is
		// selected.
		thread = new Thread(me);

		// Both collections must exist before initialize, because the JList is built from
		// lista_canales, which is still empty at that point.
		lista_canales = new ArrayList<String>();
		spinnerMap = new HashMap<String, Byte>();

		initialize();

		// updateCanales selects "--", which runs listChangeChannel with channel 0 and resets the
		// readouts. update then enables or disables the controls according to the variant and the
		// connection state.
		updateCanales();
		update();
	}

	/**
	 * Initialize the panel.
	 */
	public void initialize() {
		// Title label in the north and the measurement grid in the center.
		setLayout(new BorderLayout(0, 0));

		lbl_info = LabelGradient.newInstance(resourceLang
				.getString("txt_no_connect"));
		lbl_info.setBackGroundGradient(Colors.INPUT_TITLE1,
				Colors.INPUT_TITLE2);
		lbl_info.setFont(Fonts.TITLE_INPUT);
		lbl_info.setHorizontalAlignment(SwingConstants.CENTER);
		Border margin = new EmptyBorder(5, 5, 5, 5);
		lbl_info.setBorder(margin);
		add(lbl_info, BorderLayout.NORTH);

		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setBorder(new EmptyBorder(40, 20, 80, 20));
		GridBagLayout gbl_panel = new GridBagLayout();
		// Six columns and six rows. Column 0 holds the channel selector (row 0) and the list (rows
		// 1 to 4), column 2 the parameter names, column 3 their values and column 5 the report
		// controls, while columns 1 and 4 only add spacing.
		gbl_panel.columnWidths = new int[] { 180, 60, 220, 220, 60, 60 };
		gbl_panel.rowHeights = new int[] { 70, 70, 70, 70, 70, 40 };
		panel.setLayout(gbl_panel);
		add(panel, BorderLayout.CENTER);
		{
			// Channel selector row: previous button, glue, channel caption, glue, next button, so
			// the caption stays centered between the arrows.
			JPanel panel_sel = new JPanel();
			panel_sel.setOpaque(false);
			panel_sel.setLayout(new BoxLayout(panel_sel, BoxLayout.X_AXIS));
			{
				btn_prev = new DefaultButton("");
				panel_sel.add(btn_prev);
				btn_prev.setPreferredSize(new Dimension(35, 30));
				btn_prev.setMaximumSize(new Dimension(30, 30));
				btn_prev.setIcon(new ImageIcon(PanelMonitor.class
						.getResource("/resources/images/ic_navigate_before_black_36dp.png")));
			}
			{
				Component glue = Box.createGlue();
				panel_sel.add(glue);
			}
			{
				lblCh = new JLabel(resourceLang.getString("txt_ch"));
				lblCh.setFont(Fonts.Avant_mon_text_bold);

				panel_sel.add(lblCh);
			}
			{
				Component glue_1 = Box.createGlue();
				panel_sel.add(glue_1);
			}
			{
				btn_next = new DefaultButton("");
				panel_sel.add(btn_next);
				btn_next.setMaximumSize(new Dimension(35, 30));
				btn_next.setPreferredSize(new Dimension(35, 30));
				btn_next.setIcon(new ImageIcon(PanelMonitor.class
						.getResource("/resources/images/ic_navigate_next_black_36dp.png")));

			}
			GridBagConstraints gbc_panel_sel = new GridBagConstraints();
			gbc_panel_sel.fill = GridBagConstraints.BOTH;
			gbc_panel_sel.insets = new Insets(0, 0, 5, 5);
			gbc_panel_sel.gridx = 0;
			gbc_panel_sel.gridy = 0;
			panel.add(panel_sel, gbc_panel_sel);
		}
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new LineBorder(Colors.MON_LIST_BORDER));
		scrollPane.setBackground(Colors.BACKGROUND_DEFAULT);

		// The array is empty here; updateCanales later swaps in the real entries with setListData.
		list = new JList<Object>(lista_canales.toArray());
		list.setFocusable(false);
		list.setSelectionForeground(Color.BLACK);

		list.setSelectionBackground(Colors.LIST_SELECTED);
		// Every selection change reaches listChangeChannel, including programmatic ones from
		// updateCanales, update, finish and the arrow buttons.
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent arg0) {
				listChangeChannel();
			}
		});

		list.setBackground(Colors.MON_LIST_BACKGROUND);
		list.setFont(Fonts.Avant_mon_text_chs);

		// Single selection, so getSelectedValue always names exactly one channel.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(getCustomListRenderer());
		scrollPane.setViewportView(list);
		GridBagConstraints gbc_list = new GridBagConstraints();
		gbc_list.fill = GridBagConstraints.BOTH;
		gbc_list.gridx = 0;
		gbc_list.gridy = 1;
		gbc_list.gridheight = 4;
		panel.add(scrollPane, gbc_list);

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
		panel_prog.setBorder(new EmptyBorder(2, 0, 0, 0));
		panel_prog.setOpaque(false);
		FlowLayout flowLayout = (FlowLayout) panel_prog.getLayout();
		flowLayout.setVgap(0);
		flowLayout.setHgap(0);
		progressBar = new JProgressBar();
		// The bar runs from 0 to 4. update advances it by one on each refresh while the monitor is
		// alive and wraps from 4 back to 0, so it cycles once every five refreshes as a heartbeat.
		progressBar.setMaximum(4);
		progressBar.setPreferredSize(new Dimension(250, 10));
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
		lbl_input.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(
				1, 1, 1, 0, Colors.MON_LIST_BORDER), new EmptyBorder(5, 15, 5,
				5)));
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
		panel_input_value.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1,
				Colors.MON_LIST_BORDER));

		// Placeholder text; listChangeChannel and update overwrite it before real data is shown.
		lbl_input_value = new JLabel("UHF1 - F1");
		lbl_input_value.setOpaque(true);
		lbl_input_value.setFont(new Font("Tahoma", Font.BOLD, 12));
		lbl_input_value.setHorizontalAlignment(SwingConstants.CENTER);
		// The 35-pixel right padding on the input and level values matches the 35-wide rigid area
		// that follows the icons in the status and SNR rows, so all the values line up.
		lbl_input_value.setBorder(new EmptyBorder(5, 5, 5, 35));
		lbl_input_value.setBackground(Colors.MON_LINE1);

		GridBagConstraints gbc_lbl_input_value = new GridBagConstraints();
		gbc_lbl_input_value.fill = GridBagConstraints.BOTH;
		gbc_lbl_input_value.gridx = 3;
		gbc_lbl_input_value.gridy = 1;
		panel_input_value.setLayout(new BoxLayout(panel_input_value,
				BoxLayout.X_AXIS));
		{
			// Leading glue takes up the spare width on the left, pushing the value to the right
			// side of its cell.
			glue_6 = Box.createGlue();
			panel_input_value.add(glue_6);
		}
		panel_input_value.add(lbl_input_value);
		panel.add(panel_input_value, gbc_lbl_input_value);

		lbl_status = new JLabel(resourceLang.getString("txt_status"));
		lbl_status.setFont(Fonts.Avant_mon_text_parameters);
		lbl_status.setMaximumSize(new Dimension(150, 30));
		lbl_status.setPreferredSize(new Dimension(150, 30));
		lbl_status.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(
				0, 1, 1, 0, Colors.MON_LIST_BORDER), new EmptyBorder(5, 15, 5,
				5)));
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
		panel_lock.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1,
				Colors.MON_LIST_BORDER));
		GridBagConstraints gbc_panel_lock = new GridBagConstraints();
		gbc_panel_lock.fill = GridBagConstraints.BOTH;
		gbc_panel_lock.gridx = 3;
		gbc_panel_lock.gridy = 2;
		panel.add(panel_lock, gbc_panel_lock);

		lbl_status_value = new JLabel("TS/MPEG");
		lbl_status_value.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lbl_status_value.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_status_value.setBorder(new EmptyBorder(5, 5, 5, 5));
		lbl_status_value.setOpaque(true);
		lbl_status_value.setBackground(Colors.MON_LINE2);
		// Starts with the lock icon; listChangeChannel and update switch it between lock and
		// unlock.
		imageLabel_status = new JLabel("", image_lock, SwingConstants.CENTER);
		imageLabel_status.setAlignmentX(Component.CENTER_ALIGNMENT);
		imageLabel_status.setHorizontalTextPosition(SwingConstants.CENTER);
		imageLabel_status.setHorizontalAlignment(SwingConstants.CENTER);
		panel_lock.setLayout(new BoxLayout(panel_lock, BoxLayout.X_AXIS));
		{
			glue_5 = Box.createGlue();
			panel_lock.add(glue_5);
		}
		panel_lock.add(lbl_status_value);
		panel_lock.add(imageLabel_status);
		{
			// Fixed right margin after the status icon, mirroring the padding on the rows without
			// icons.
			rigidArea = Box.createRigidArea(new Dimension(35, 20));
			panel_lock.add(rigidArea);
		}

		lbl_level = new JLabel(resourceLang.getString("txt_level"));
		lbl_level.setFont(Fonts.Avant_mon_text_parameters);
		lbl_level.setPreferredSize(new Dimension(150, 30));
		lbl_level.setMaximumSize(new Dimension(150, 30));

		lbl_level.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(
				0, 1, 1, 0, Colors.MON_LIST_BORDER), new EmptyBorder(5, 15, 5,
				5)));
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
		panel_level_value.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1,
				Colors.MON_LIST_BORDER));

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
		panel_level_value.setLayout(new BoxLayout(panel_level_value,
				BoxLayout.X_AXIS));
		{
			glue_4 = Box.createGlue();
			panel_level_value.add(glue_4);
		}
		panel_level_value.add(lbl_level_value);
		panel.add(panel_level_value, gbc_lbl_level_value);

		lbl_snr = new JLabel("SNR");
		lbl_snr.setFont(Fonts.Avant_mon_text_parameters);
		lbl_snr.setMaximumSize(new Dimension(150, 30));
		lbl_snr.setPreferredSize(new Dimension(150, 30));

		lbl_snr.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(0,
				1, 1, 0, Colors.MON_LIST_BORDER), new EmptyBorder(5, 15, 5, 5)));
		lbl_snr.setBackground(Colors.MON_COL1);
		lbl_snr.setOpaque(true);
		GridBagConstraints gbc_lbl_snr = new GridBagConstraints();
		gbc_lbl_snr.weighty = 1.0;
		gbc_lbl_snr.fill = GridBagConstraints.BOTH;
		gbc_lbl_snr.gridx = 2;
		gbc_lbl_snr.gridy = 4;
		panel.add(lbl_snr, gbc_lbl_snr);
		panel_snr = new JPanel();
		panel_snr.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		panel_snr.setBackground(Colors.MON_LINE2);
		panel_snr.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1,
				Colors.MON_LIST_BORDER));

		GridBagConstraints gbc_panel_snr = new GridBagConstraints();
		gbc_panel_snr.fill = GridBagConstraints.BOTH;
		gbc_panel_snr.gridx = 3;
		gbc_panel_snr.gridy = 4;
		panel.add(panel_snr, gbc_panel_snr);

		lbl_snr_value = new JLabel("30 dB");
		lbl_snr_value.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lbl_snr_value.setAlignmentX(Component.CENTER_ALIGNMENT);
		lbl_snr_value.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_snr_value.setBorder(new EmptyBorder(5, 5, 5, 5));
		lbl_snr_value.setOpaque(true);
		lbl_snr_value.setBackground(Colors.MON_LINE2);

		GridBagConstraints gbc_lbl_snr_value = new GridBagConstraints();
		gbc_lbl_snr_value.weighty = 1.0;
		gbc_lbl_snr_value.fill = GridBagConstraints.BOTH;

		// Starts with the ok image; listChangeChannel sets the error icon until a locked reading
		// arrives.
		imageLabel_snr = new JLabel("", image_lock, SwingConstants.CENTER);
		imageLabel_snr.setAlignmentX(Component.CENTER_ALIGNMENT);
		imageLabel_snr.setHorizontalTextPosition(SwingConstants.CENTER);
		imageLabel_snr.setHorizontalAlignment(SwingConstants.CENTER);
		gbc_lbl_snr_value.insets = new Insets(0, 0, 5, 5);
		panel_snr.setLayout(new BoxLayout(panel_snr, BoxLayout.X_AXIS));
		{
			glue_3 = Box.createGlue();
			panel_snr.add(glue_3);
		}
		panel_snr.add(lbl_snr_value);
		panel_snr.add(imageLabel_snr);

		{
			rigidArea_1 = Box.createRigidArea(new Dimension(35, 20));
			panel_snr.add(rigidArea_1);
		}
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
		// Opens the report details dialog; the report itself only starts if that dialog returns
		// OK.
		btnGeneraPdf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				onGeneraPDF_click();
			}
		});

		GridBagConstraints gbc_btnGeneraPdf = new GridBagConstraints();
		gbc_btnGeneraPdf.gridx = 5;
		gbc_btnGeneraPdf.gridy = 1;
		panel.add(btnGeneraPdf, gbc_btnGeneraPdf);

		btn_prev.addActionListener(new ActionListener() {
			// Stops at index 0 ("--"). Otherwise it selects the entry above, which goes through
			// listChangeChannel like a click, and scrolls it into view.
			public void actionPerformed(ActionEvent evt) {
				int pos = list.getSelectedIndex();
				if (pos == 0)
					return;
				list.setSelectedIndex(pos - 1);
				list.ensureIndexIsVisible(list.getSelectedIndex());
			}
		});

		btn_next.addActionListener(new ActionListener() {
			// Stops at the last entry; for example, with 5 entries and position 4 selected,
			// nothing happens.
			public void actionPerformed(ActionEvent evt) {
				int count = list.getModel().getSize();
				int pos = list.getSelectedIndex();
				if (pos == count - 1)
					return;
				list.setSelectedIndex(pos + 1);

			}
		});
	}

	// list: selecciona canal a monitorizar
	private void listChangeChannel() {
		// Nothing to do when the selection has been cleared.
		if (list.isSelectionEmpty())
			return;
		String name = (String) list.getSelectedValue();
		// Unboxes to byte. Every list entry has a key here because updateCanales fills the list
		// and the map together.
		byte nuevo_canal = spinnerMap.get(name);
		// The channel is stored before the thread starts, so the loop's first getCanal check
		// already sees the nonzero value instead of exiting at once.
		setCanal(nuevo_canal);

		// Monitoring starts when a channel is selected and no monitor thread is running. A Thread
		// can be started only once, so one that already ran is replaced by a new Thread on the
		// same Runnable. A running thread reads the new channel through getCanal on its next pass.
		if (nuevo_canal != 0 && !thread.isAlive()) {
			// arranco el thread de updates
			if (thread.getState() == Thread.State.NEW) {
				thread.start();
			} else {
				thread = new Thread(me);
				thread.start();
			}
			progressBar.setValue(0);

		}
		// The readouts show unlocked and no data until the next measurement for the new channel
		// reaches update.
		lbl_status_value.setText(resourceLang.getString("txt_unlocked"));
		imageLabel_status.setIcon(image_unlock);

		lbl_level_value.setText("-- dB\u00B5V");
		lbl_snr_value.setText("-- dB");
		imageLabel_snr.setIcon(image_SnrError);

		if (nuevo_canal != 0) {
			// Channels below Config.CANAL_UHF_MIN are shown as VHF. Other channels are shown with
			// their input number and filter number, with the filter counted from 1. For example,
			// filtro 0 on entrada 2 displays "<title_uhf> 2 - F1". Input numbers 1 to 3 get their
			// own color; any other value keeps the previous foreground.
			if (nuevo_canal < Config.CANAL_UHF_MIN) {
				// vhf
				lbl_input_value.setText(resourceLang.getString("title_vhf"));
				lbl_input_value.setForeground(Color.black);

			} else {
				int filtro = config.getFiltro(nuevo_canal);
				int entrada = config.getEntrada(filtro, variante);
				lbl_input_value.setText(resourceLang.getString("title_uhf")
						+ " " + entrada + " - F" + (filtro + 1));
				switch (entrada) {
				case 1:
					lbl_input_value.setForeground(Colors.UHF1_COLOR1);
					break;
				case 2:
					lbl_input_value.setForeground(Colors.UHF2_COLOR1);
					break;
				case 3:
					lbl_input_value.setForeground(Colors.UHF3_COLOR1);
					break;
				}
			}
		} else {
			// Selecting "--" sets the channel to 0; a running loop sees this on its next getCanal
			// check and winds down.
			lbl_input_value.setText("--");
			lbl_input_value.setForeground(Color.black);
			progressBar.setValue(0);

		}

	}

	// Avant monitoriza bloquea el canal que se vaya monitorizar
	public void run() {
		DataMon data;

		// Device polling is paused while this loop drives the device and resumed at the end, and
		// also on IOException.
		avant.pauseSondeo(true);
		// The channel is re-read on each pass, so picking another channel switches the measured
		// channel without restarting the thread. Setting it to 0 ends the loop.
		while (getCanal() != 0) {
			if (avant.isConnected()) {
				try {
					// Measurements are requested only while the device reports a connection.
					data = avant.monitoriza(getCanal());
					// Readings with a nonzero error are dropped and the previous DataMon stays.
					// Good readings are stored and then shown through invokeLater, because Swing
					// components must be updated on the event thread.
					if (data.error == 0) {
						setDataMon(data);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								update();
							}
						});
					}
					// One-second gap between requests. AvantException and interruption are only
					// logged, and the loop carries on.
					Thread.sleep(1000);
				} catch (AvantException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					// posible perdida de conexion...
					avant.pauseSondeo(false);
					return;
				}
			}
		}
		if (avant.isConnected()) {
			try {
				// Sends channel 0, the same value the panel uses for "no channel", once the loop
				// ends; any failure of this request is ignored.
				avant.monitoriza(0);
			} catch (AvantException | IOException e) {

			}
		}
		avant.pauseSondeo(false);
	}

	private void setCanal(byte value) {
		synchronized (canalLock) {
			canal = value;
		}
	}

	private byte getCanal() {
		synchronized (canalLock) {
			return canal;
		}
	}

	/**
	 * Copies field by field under the shared object's lock, so a reader holding that lock never
	 * sees a partly written reading.
	 */
	private void setDataMon(DataMon data) {
		synchronized (dataMon) {
			dataMon.canal = data.canal;
			dataMon.locked = data.locked;
			dataMon.dBuv = data.dBuv;
			dataMon.snr = data.snr;
			dataMon.error = data.error;
		}
	}

	/**
	 * Returns the shared instance itself, so callers must hold its lock while reading several
	 * fields, as update does.
	 */
	private DataMon getDataMon() {
		synchronized (dataMon) {
			return dataMon;
		}
	}

	// en funcion de los datos
	private void update() {

		DataMon data;

		// The whole refresh runs under the update monitor, so separate calls never interleave
		// their writes to the labels.
		synchronized (update) {
			// Variants without a tuner get a disabled panel and a "not available" message, and
			// nothing else is refreshed.
			if (!Variantes.hasTuner(variante)) {
				setEnabled(false);
				lbl_info.setText(resourceLang.getString("txt_no_available"));
				return;
			}
			// es un avant y tiene tuner
			if (!avant.isConnected() || !avant.isAjustada()) {

				if (avant.isConnected()) {
					texto = resourceLang.getString("txt_no_ajus");
				} else {
					texto = resourceLang.getString("txt_no_connect");
				}
				lbl_info.setText(texto);
				list.setSelectedIndex(0);
				list.setEnabled(false);

				btn_next.setEnabled(false);
				btn_prev.setEnabled(false);

				progressBar.setIndeterminate(false);
				btnGeneraPdf.setEnabled(false);
			} else {
				lbl_info.setText(" ");
				list.setEnabled(true);
				btn_next.setEnabled(true);
				btn_prev.setEnabled(true);
				btnGeneraPdf.setEnabled(true);

			}
			// A live monitor thread means a reading may exist; otherwise all readouts are reset.
			if (thread.isAlive()) {
				// hay informacion se visualiza
				data = getDataMon();
				synchronized (data) {
				// Level readings of 85 or less show "< 85". Above that, satellite variants show 4
				// less; for example, 90 shows "86 dBµV" with satellite and "90 dBµV" without. SNR
				// below 22 gets the error icon, 22 to below 25 the warning icon, 25 to below 32
				// the ok icon with the value, and 32 or more shows "> 32 dB" with the ok icon. For
				// example, an SNR of 23 shows "23 dB" with the warning icon.
				if (data.locked == 1) {
					lbl_status_value.setText(resourceLang
							.getString("txt_locked"));
					imageLabel_status.setIcon(image_lock);

					if (data.dBuv > 85) {
						if (Variantes.hasSatelite(variante)) {
							lbl_level_value.setText((data.dBuv - 4) + " dB\u00B5V");

						} else {
							lbl_level_value.setText(data.dBuv + " dB\u00B5V");
						}

					} else {
						lbl_level_value.setText("< 85 dB\u00B5V");
					}
					if (data.snr < 22) {
						lbl_snr_value.setText(data.snr + " dB");
						imageLabel_snr.setIcon(image_SnrError);
					} else if (data.snr < 25) {
						lbl_snr_value.setText(data.snr + " dB");
						imageLabel_snr.setIcon(image_SnrWarning);
					} else if (data.snr < 32) {
						lbl_snr_value.setText(data.snr + " dB");
						imageLabel_snr.setIcon(image_SnrOK);
					} else {
						lbl_snr_value.setText("> 32 dB");
						imageLabel_snr.setIcon(image_SnrOK);
					}

				} else {
					lbl_status_value.setText(resourceLang
							.getString("txt_unlocked"));
					imageLabel_status.setIcon(image_unlock);

					lbl_level_value.setText("-- dB\u00B5V");
					lbl_snr_value.setText("-- dB");
					imageLabel_snr.setIcon(image_SnrError);

				}
				}

				// Heartbeat step: 0, 1, 2, 3, 4, then back to 0.
				if (progressBar.getValue() == 4) {
					progressBar.setValue(0);
				} else {
					progressBar.setValue(progressBar.getValue() + 1);
				}
			} else {
				// no hay informacion
				lbl_status_value.setText(resourceLang.getString("txt_unlocked"));
				imageLabel_status.setIcon(image_unlock);
				lbl_input_value.setText("--");
				lbl_input_value.setForeground(Color.black);
				lbl_level_value.setText("-- dB\u00B5V");
				lbl_snr_value.setText("-- dB");
				imageLabel_snr.setIcon(image_SnrError);
				progressBar.setValue(0);

			}
		}
	}

	// actualiza la variante y reajusta la pestaña
	public void update(int variante) {
		// Stores the new variant so that update applies the tuner and satellite rules to it.
		this.variante = variante;
		update();
	}

	// adapta la pestaña a la variante
	public void adapta_variante(int variante) {
		// The variant's tuner flag decides the panel's enabled state before update refreshes the
		// content.
		this.variante = variante;
		if (Variantes.hasTuner(variante))
			this.setEnabled(true);
		else
			this.setEnabled(false);

		update();
	}

	// detiene el thread de monitorizacion
	public void finish() {
		// Selecting "--" already sets the channel to 0 through listChangeChannel; setCanal repeats
		// it directly.
		list.setSelectedIndex(0);
		setCanal((byte) 0);
		// Waits up to 2 seconds for the loop to finish its current request and sleep, send
		// monitoriza(0) and resume polling. If the wait runs out, the method returns anyway.
		if (thread.isAlive()) {
			// Wait for thread to finish, for up to a max of 2 seconds
			try {
				thread.join(2000);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}

	}

	// actualiza las listas de canales disponibles
	public void updateCanales() {

		Byte canal;
		lista_canales.clear();
		spinnerMap.clear();

		// ajusta list de canales segun canales ajustados
		spinnerMap.put("--", (byte) 0);
		lista_canales.add("--");

		// Eight VHF slots; a slot holding 0 is empty and skipped.
		for (int i = 0; i < 8; i++) {
			if (config.vhf_chs[i] != 0) {
				canal = config.vhf_chs[i];
				spinnerMap.put(String.valueOf(canal), canal);
				lista_canales.add(String.valueOf(canal));
			}
		}
		// Ten filters. A filter whose ch_ini is 0 is unused; otherwise every channel from ch_ini
		// to ch_fin inclusive is added, so 21..24 adds "21", "22", "23", "24". A channel that
		// comes from two sources appears twice in the list but only once as a map key.
		for (int i = 0; i < 10; i++) {
			if (config.filtro[i].ch_ini != 0) {
				// Añado el primer canal
				canal = config.filtro[i].ch_ini;
				while (canal <= config.filtro[i].ch_fin) {
					spinnerMap.put(String.valueOf(canal), canal);
					lista_canales.add(String.valueOf(canal));
					canal++;
				}

			}
		}
		// Numeric comparison, so "5" sorts before "21" where a string sort would reverse them. It
		// only parses entries after "--", and those are all decimal strings.
		Collections.sort(lista_canales.subList(1, lista_canales.size()),
				new Comparator<String>() {
					@Override
					public int compare(String arg0, String arg1) {
						return Integer.valueOf(arg0).compareTo(
								Integer.valueOf(arg1));
					}
				});
		// Replacing the data and selecting "--" runs listChangeChannel with 0, which also stops
		// any running monitor.
		list.setListData(lista_canales.toArray());
		list.setSelectedIndex(0);

	}

	/**
	 * Relabels the fixed captions ("SNR" is not translated). update then refreshes lbl_info and
	 * the value texts in the new language.
	 */
	public void setLanguage(ResourceBundle resource) {
		resourceLang = resource;
		lbl_measurements.setText(resourceLang.getString("txt_measurements"));

		lbl_report.setText(resourceLang.getString("txt_report"));

		lblCh.setText(resourceLang.getString("txt_ch"));

		lbl_input.setText(resourceLang.getString("txt_input"));

		lbl_status.setText(resourceLang.getString("txt_status"));

		lbl_level.setText(resourceLang.getString("txt_level"));

		update();
	}

	@Override
	public void setEnabled(boolean enabled) {
		Utils.enableComponents(this, enabled);
	}

	private void onGeneraPDF_click() {
		// The listener copies the typed details into the pdf_ fields when the dialog closes. Only
		// an OK result starts the report.
		dialogPDF = new DialogPDF(topFrame, resourceLang);
		dialogPDF.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				pdf_user = dialogPDF.getUser();
				pdf_place = dialogPDF.getPlace();
				pdf_description = dialogPDF.getDescription();
			}
		});
		int result = dialogPDF.showDialog();
		if (result == DialogPDF.OK) {
			startDialogProgressPDF();
		}
	}

	public void startDialogProgressPDF() {
		// Stops monitoring first so its closing pauseSondeo(false) happens before polling is
		// paused again below; the list is then rebuilt from the current config.
		finish();
		updateCanales();
		avant.pauseSondeo(true);
		try {
			// Waits one second after pausing polling before collecting channels and opening the
			// progress dialog; an interruption only shortens the wait.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {

		}

		Byte ch;

		ArrayList<Byte> canales = new ArrayList<Byte>();

		// Collects the channels in list order, which is ascending, skipping the "--" entry whose
		// value is 0.
		for (String name : lista_canales) {
			ch = spinnerMap.get(name);
			if (ch != 0) {
				canales.add(ch);
			}
		}

		// This panel and the main window stay disabled until the progress dialog closes.
		this.setEnabled(false);

		topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);
		main.desactiva_main();

		dialogProgressPDF = new DialogProgressPDF(topFrame, avant,
				resourceLang, canales);

		dialogProgressPDF.addWindowListener(new WindowAdapter() {
			// Runs when the progress dialog closes, whatever its status: the main window and this
			// panel are re-enabled and polling resumes. Only the OK status leads to the save
			// dialog.
			public void windowClosed(WindowEvent e) {
				String filename = "";
				main.activa_main();
				if (dialogProgressPDF.getStatus() == DialogProgressPDF.OK) {
					FileNameExtensionFilter filter = new FileNameExtensionFilter(
							"PDF Files", "pdf");

					JFileChooser fc = new JFileChooser();
					fc.setDialogTitle(resourceLang.getString("pdf_save"));
					fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					fc.setFileFilter(filter);

					int returnVal = fc.showSaveDialog(topFrame);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						filename = fc.getSelectedFile().getAbsolutePath();
						// Appends ".pdf" when missing, so "report" becomes "report.pdf". The check
						// is case-sensitive, so "report.PDF" also gets ".pdf" appended.
						if (!filename.endsWith(".pdf")) {
							filename += ".pdf";
						}
						ReportPDF report = new ReportPDF(avant, resourceLang);
						// If generation fails, an error dialog shows the target file name.
						if (!report.generate(pdf_user, pdf_place, pdf_description,
								dialogProgressPDF.getDatos(), filename)) {
							JOptionPane.showMessageDialog(topFrame, filename, resourceLang.getString("pdf_save"), JOptionPane.ERROR_MESSAGE);
						}

					}
				}
				me.setEnabled(true);
				avant.pauseSondeo(false);

			}
		});
	}

	/**
	 * Reuses the default label renderer, centering each channel number and adding a bottom grid
	 * line with padding.
	 */
	private ListCellRenderer<? super Object> getCustomListRenderer() {
		return new DefaultListCellRenderer() {
			private static final long serialVersionUID = -8106468919905021722L;

			@Override
	        public Component getListCellRendererComponent(JList <?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	            JLabel listCellRendererComponent = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	            listCellRendererComponent.setHorizontalAlignment(SwingConstants.CENTER);
	            listCellRendererComponent.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Colors.MON_LIST_GRID), new EmptyBorder(5, 5, 5, 5)));
	            return listCellRendererComponent;
	        }
	    };
	}
}
