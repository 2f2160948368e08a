/*
 * Builds and runs a launcher window that offers three device applications (Avant9, CalroTor,
 * Avant6) as image buttons and text buttons, with a settings menu for language and an About
 * dialog. main sets the look and feel and the UIManager colors on the event dispatch thread. The
 * constructor then sets up logging and loads and scales the images, and initialize lays out the
 * header, the device panels and the footer. Clicking a device opens its window with this launcher
 * passed in and disables the launcher's controls until onCloseChilds turns them back on. The
 * chosen language lives in resourceLang and is saved in user Preferences, and a scheduled task can
 * poll HID devices once a second to start the matching application.
 */
package ASuite;

import avant6.Avant6;

import avant9.Avant9;

import calrotor.CalroTor;

import com.codeminders.hidapi.ClassPathLibraryLoader;
import com.codeminders.hidapi.HIDDeviceInfo;
import com.codeminders.hidapi.HIDManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.ListCellRenderer;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicMenuBarUI;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

/**
 * Keeps every Swing component of the launcher in a field so that setEnabled and setLanguage can
 * reach them after initialize has built them. main creates one instance, and each device window it
 * opens receives that instance.
 */
public class ASuite_2 {

	/**
	 * The class holds a JFrame instead of extending one, so window calls such as setBounds and
	 * setVisible go through this field.
	 */
	private JFrame frame;

	// Figuras clicleables.
	private JButton img_avant9, img_calrotor, img_avant6;

	// Idiomas.
	private ResourceBundle resourceLang;
	/**
	 * User preference node "ASuite". Its key last_language holds the index last passed to
	 * setLanguage, stored as a decimal string.
	 */
	private Preferences preferences;
	/**
	 * initialize and setLanguage each assign this together with resourceLang, so the bundle always
	 * belongs to this locale.
	 */
	private Locale locale;



	// Imagenes para el cambio de color.
	private ImageIcon icon_calrotor, icon_avant9, icon_avant6, icon_calrotor_focus,
			icon_avant9_focus, icon_avant6_focus, 
			icon_Asuite_destacado, image_logotipo_Televes_black,
			image_logotipo_Televes_grey, icon_Asuite;

			// Etiquetas de texto.
			private JLabel lblDesignedBy;
			private JPanel panel_designed;
			private JLabel lblDesigned_image;
			private JPanel panel_avant9, panel_calrotor, panel_avant6;
			private JButton btn_avant9, btn_calrotor, btn_avant6;
			private JLabel lbl_version, lbl_televes;
			private JPanel panel_franja_televes, panel_asuite;
			private JLabel img_Asuite;
			private JPanel  panel_version;
			/**
			 * setLanguage relabels this label, menu_idioma and menu_about. The device button
			 * captions and "Designed by " keep their first text.
			 */
			private LabelGradient lbl_select_device;
			private JPanel panel_devices;

			private static final long serialVersionUID = 1L;

			public static final boolean DEBUG = false;
			private static final String LOGTAG = "ASUITE";

			// Look and Feel del Sistema.
			static final String LOOKANDFEEL = "System";

			// Nombre del tema en caso de usar Metal L&F.
			static final String THEME = "Ocean";

			/**
			 * Spacers between the three device panels. With a preferred width of 3 each, the row
			 * adds up to 200 + 3 + 200 + 3 + 200 = 606, the width given to panel_devices and
			 * lbl_select_device.
			 */
			private Component rigidArea;
			private Component verticalGlue_avant9; 
			private Component rigidArea_avant9;
			private Component verticalGlue_calrotor;
			private Component rigidArea_calrotor;
			private Component verticalGlue_avant6;
			private Component rigidArea_avant6;
			private Component rigidArea_1;
			// Planificador para comprobar dispositivos.
			private ScheduledExecutorService scheduler;
			/**
			 * launch_check_connected sets this before the polling task starts, because
			 * task_check_connected reads it on every run.
			 */
			private HIDManager hidManager;

			/**
			 * Launch the application.
			 */
			public static void main(String[] args) {

				// The look and feel and the UIManager defaults are set on the event dispatch
				// thread before the window is built, so the components created in the constructor
				// pick them up.
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						try {
							// The lowercased os.name picks the branch. Names containing "win" use
							// the installed look and feel named Windows, names containing "mac"
							// get the macOS properties and the system look and feel, and any other
							// system keeps the Swing default.
							String OS = System.getProperty("os.name").toLowerCase();
							if (OS.indexOf("win") >= 0) {
								for (UIManager.LookAndFeelInfo laf : UIManager
										.getInstalledLookAndFeels()) {
									// The loop carries on after a match. If setting the look and
									// feel fails, the exception is ignored and the default stays.
									if ("Windows".equals(laf.getName())) {
										try {
											UIManager.setLookAndFeel(laf
													.getClassName());
										} catch (Exception ignored) {

										}
									}
								}
							} else if (OS.indexOf("mac") >= 0) {
								try {
									// These properties are set before the look and feel is
									// installed and before any frame exists, because AWT reads
									// them when it sets up menus and rendering. Any failure in
									// this block is swallowed.
									System.setProperty(
											"apple.awt.brushMetalLook", "true");
									System.setProperty(
											"apple.laf.useScreenMenuBar", "true");
									System.setProperty(
											"com.apple.mrj.application.apple.menu.about.name",
											"ASuite");
									System.setProperty(
											"apple.awt.textantialiasing", "true");
									System.setProperty(
											"apple.awt.graphics.EnableQ2DX", "true");

									// On macOS the system look and feel class replaces the
									// default. The properties above must already be in place when
									// this runs.
									UIManager
									.setLookAndFeel(UIManager
											.getSystemLookAndFeelClassName());
								} catch (Exception e) {
								}
							}

							// Focus rings of radio buttons and buttons use Colors.TRANSPARENTE.
							// The entries below give combo boxes, toggle buttons, buttons and
							// spinners the default background and use the orange color for
							// selection and dark shadows.
							UIManager.put("RadioButton.focus",
									Colors.TRANSPARENTE);
							// Se puede cambiar en función del boton pulsado.
							UIManager.put("Button.focus", Colors.TRANSPARENTE);

							UIManager.put("ComboBox.background",
									Colors.BACKGROUND_DEFAULT);
							UIManager.put("ComboBox.buttonBackground",
									Colors.BACKGROUND_DEFAULT);
							UIManager.put("ToggleButton.background",
									Colors.BACKGROUND_DEFAULT);
							UIManager.put("ComboBox.selectionBackground",
									Colors.ORANGE_DEFAULT);
							UIManager.put("Button.background",
									Colors.BACKGROUND_DEFAULT);
							UIManager.put("Spinner.background",
									Colors.BACKGROUND_DEFAULT);
							UIManager.put("TabbedPane.focus",
									Colors.ORANGE_DEFAULT);

							UIManager.put("Button.darkShadow", Colors.ORANGE_DEFAULT);

							// Any exception while building the window is only printed, so in that
							// case the frame never becomes visible.
							ASuite_2 window = new ASuite_2();
							window.frame.setVisible(true);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			/**
			 * Create the application.
			 */
			public ASuite_2() {

				// Reads the java.util.logging settings from a path relative to the working
				// directory. If the file is missing, the "ASuite" logger is switched off. The
				// stream is closed in finally whether or not reading succeeded.
				FileInputStream configStream = null;
				try {
					// Definición del logger para todo el paquete.
					configStream = new FileInputStream(
							"./log/ASuite_logger.properties");
					logManager.readConfiguration(configStream);
				} catch (IOException exception) {
					LOGGER.setLevel(Level.OFF);
					LOGGER.log(Level.SEVERE,
							"Error configurando logger. No existe fichero properties.",
							exception);
				} finally {
					// The stream is null when opening the file failed, so the null check skips
					// close in that case.
					if (configStream != null) {
						try {
							configStream.close();
						} catch (IOException ignored) {
						}
					}
				}
				if (LOGGER.isLoggable(Level.INFO)) {

					LOGGER.info("-- ASUITE --");
				}

				// These locals shadow the fields of the same names. They hold the full-size images
				// only until the scaled icons below are made.
				BufferedImage img_avant9 = null;
				BufferedImage img_calrotor = null;
				BufferedImage img_avant6 = null;
				BufferedImage img_suite_destacado = null;
				BufferedImage img_Televes_black = null;
				BufferedImage img_Televes_grey = null;

				// Resources are looked up from the root of the class path. All six reads share one
				// try block, and an IOException is only logged at SEVERE.
				try {
					img_avant9 = ImageIO.read(getClass().getResource(
							"/resources/images/ASuite_avant9.png"));
					img_calrotor = ImageIO.read(getClass().getResource(
							"/resources/images/ASuite_calrotor.png"));
					img_avant6 = ImageIO.read(getClass().getResource(
							"/resources/images/ASuite_avant6.png"));
					img_suite_destacado = ImageIO.read(getClass().getResource(
							"/resources/images/asuite_destacado.png"));
					img_Televes_black = ImageIO.read(getClass().getResource(
							"/resources/images/logotipo_negro.png"));
					img_Televes_grey = ImageIO.read(getClass().getResource(
							"/resources/images/logotipo_gris.png"));
				} catch (IOException e) {

					if (LOGGER.isLoggable(Level.SEVERE)) {

						LOGGER.severe("-- ASUITE --");
					}
				}

				// Se escala la imagen.
				icon_avant9 = new ImageIcon(img_avant9.getScaledInstance(163, -1,
						Image.SCALE_SMOOTH));
				icon_calrotor = new ImageIcon(img_calrotor.getScaledInstance(135, -1,
						Image.SCALE_SMOOTH));
				icon_avant6 = new ImageIcon(img_avant6.getScaledInstance(135, -1,
						Image.SCALE_SMOOTH));
				icon_Asuite_destacado = new ImageIcon(
						img_suite_destacado.getScaledInstance(120, -1,
								Image.SCALE_SMOOTH));
				image_logotipo_Televes_black = new ImageIcon(
						img_Televes_black.getScaledInstance(63, -1,
								Image.SCALE_SMOOTH));
				// Unlike the others, the grey logo gets a fixed 63 x 15 size instead of keeping
				// its aspect ratio.
				image_logotipo_Televes_grey = new ImageIcon(
						img_Televes_grey.getScaledInstance(63, 15,
								Image.SCALE_SMOOTH));

				// Efecto hover.
				icon_avant9_focus = new ImageIcon(img_avant9.getScaledInstance(168,
						-1, Image.SCALE_SMOOTH));
				icon_calrotor_focus = new ImageIcon(img_calrotor.getScaledInstance(139,
						-1, Image.SCALE_SMOOTH));
				icon_avant6_focus = new ImageIcon(img_avant6.getScaledInstance(139,
						-1, Image.SCALE_SMOOTH));

				// Loaded straight from the resource URL without scaling.
				icon_Asuite = new ImageIcon(ASuite_2.class
						.getResource("/resources/images/ic_launcher_40.png"));

				// initialize runs last because it places the icons built above on the buttons and
				// labels.
				initialize();
			}

			/**
			 * Initialize the contents of the frame.
			 */
			private void initialize() {

				frame = new JFrame();
				frame.setTitle("ASuite");
				frame.getContentPane().setBackground(Color.BLACK);

				// Passing icons in three sizes lets the platform choose the best fit for the title
				// bar and the task switcher.
				List<Image> icons = new ArrayList<Image>();
				icons.add(Toolkit.getDefaultToolkit().getImage(ASuite_2.class.getResource(
						"/resources/images/ic_launcher_20.png")));
				icons.add(Toolkit.getDefaultToolkit().getImage(ASuite_2.class.getResource(
						"/resources/images/ic_launcher_40.png")));
				icons.add(Toolkit.getDefaultToolkit().getImage(ASuite_2.class.getResource(
						"/resources/images/ic_launcher.png")));

				frame.setIconImages(icons);

				// Calcula el tamaño de la pantalla.
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

				// Coordenadas X e Y.
				int x = screen.width / 2;
				int y = screen.height / 2;

				// Tamaño de la ventana.
				int width = 800;
				int height = 550;

				// When the screen is wider than 800, the 800 x 550 window is centred: on 1920 x
				// 1080, x = 960 - 400 = 560 and y = 540 - 275 = 265. Only the width is tested, so
				// a 1024 x 500 screen gives y = 250 - 275 = -25. A narrower screen puts the window
				// at 0, 0 with the same size.
				if (screen.width > width) {
					x = x - width / 2;
					y = y - height / 2;
				} else {
					x = 0;
					y = 0;
					width = 800;
					height = 550;
				}

				frame.setBounds(x, y, width, height);
				frame.setResizable(false);

				// Closing is routed to onClose_click through the WindowAdapter added further down,
				// and that method ends the whole process.
				frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				// Leaves a 20 px vertical gap between the header (NORTH), the device area (CENTER)
				// and the footer (SOUTH).
				frame.getContentPane().setLayout(new BorderLayout(0, 20));

				// Idioma
				locale = new Locale("es", "ES");
				resourceLang = ResourceBundle.getBundle("language.MessagesBundle",
						locale);

				preferences = Preferences.userRoot().node("ASuite");

				JPanel panel_encabezado = new JPanel();
				// Non-opaque panels let the black content pane show through behind the header.
				panel_encabezado.setOpaque(false);
				panel_encabezado.setLayout(new BoxLayout(panel_encabezado,
						BoxLayout.Y_AXIS));

				panel_version = new JPanel();
				panel_version.setBorder(new EmptyBorder(0, 0, 0, 0));
				panel_version.setAlignmentX(Component.LEFT_ALIGNMENT);
				panel_version.setOpaque(false);
				panel_encabezado.add(panel_version);
				panel_version.setLayout(new BoxLayout(panel_version,
						BoxLayout.X_AXIS));

				lbl_version = new JLabel("V " + ASuiteConstants.VERSION_NUMBER);
				lbl_version
				.setHorizontalTextPosition(SwingConstants.LEFT);
				panel_version.add(lbl_version);
				lbl_version.setFont(Fonts.ASUITE_version);
				lbl_version.setBorder(new EmptyBorder(5, 5, 5, 5));
				lbl_version.setHorizontalAlignment(SwingConstants.LEFT);
				lbl_version.setForeground(Colors.ASUITE_MAIN_TEXT_GRAY);

				// The glue takes the spare width, pushing the menu bar to the right end of the
				// version row.
				Component horizontalGlue = Box.createHorizontalGlue();
				panel_version.add(horizontalGlue);

				// Barra de menú

				menuBar = new JMenuBar();
				menuBar.setOpaque(true);
				menuBar.setBorder(new EmptyBorder(5, 5, 5, 10));
				menuBar.setBorderPainted(false);
				menuBar.setAlignmentY(0.5f);
				panel_version.add(menuBar);

				// Opcions menu

				menu_settings = new JMenu("");
				// The icon is loaded through CalroTor's class. The menu text is empty, so only the
				// icon shows.
				menu_settings.setIcon(new ImageIcon(CalroTor.class
						.getResource("/resources/images/ic_action_name_20.png")));
				menu_settings.setFont(Fonts.ASUITE_settings);
				menuBar.add(menu_settings);

				menu_idioma = new JMenu(resourceLang.getString("txt_menu_lang"));
				menu_idioma.setFont(Fonts.ASUITE_settings);
				menu_settings.add(menu_idioma);

				ButtonGroup groupLang = new ButtonGroup();
				// One radio item is made for each entry of ASuiteConstants.LANGUAGES, and all
				// share one ButtonGroup so at most one language is selected at a time.
				rb_menu_language = new JRadioButtonMenuItem[ASuiteConstants.LANGUAGES.length];

				// Menu idiomas
				for (int i = 0; i < ASuiteConstants.LANGUAGES.length; i++) {

					rb_menu_language[i] = new JRadioButtonMenuItem(
							ASuiteConstants.LANGUAGES[i]);

					menu_idioma.add(rb_menu_language[i]);
					groupLang.add(rb_menu_language[i]);
					rb_menu_language[i].setBackground(Color.black);
					rb_menu_language[i].setForeground(Color.white);
					rb_menu_language[i].setOpaque(true);
					rb_menu_language[i].setFont(Fonts.ASUITE_settings);
				}
				// An ItemListener fires on both selection and deselection, so each listener checks
				// isSelected and only the newly chosen item calls setLanguage. The eight listeners
				// use indexes 0 to 7 in the order ES, EN, FR, IT, PT, FI, RU, CS, so LANGUAGES
				// must hold at least eight entries in that order.
				rb_menu_language[0].addItemListener(new ItemListener() {

					public void itemStateChanged(ItemEvent arg0) {

						if (rb_menu_language[0].isSelected())
							setLanguage(ASuiteConstants.LANG_ES);

					}
				});

				rb_menu_language[1].addItemListener(new ItemListener() {

					public void itemStateChanged(ItemEvent arg0) {

						if (rb_menu_language[1].isSelected())
							setLanguage(ASuiteConstants.LANG_EN);

					}
				});

				rb_menu_language[2].addItemListener(new ItemListener() {

					public void itemStateChanged(ItemEvent arg0) {

						if (rb_menu_language[2].isSelected())
							setLanguage(ASuiteConstants.LANG_FR);

					}
				});
				rb_menu_language[3].addItemListener(new ItemListener() {

					public void itemStateChanged(ItemEvent arg0) {

						if (rb_menu_language[3].isSelected())
							setLanguage(ASuiteConstants.LANG_IT);

					}
				});

				rb_menu_language[4].addItemListener(new ItemListener() {

					public void itemStateChanged(ItemEvent arg0) {

						if (rb_menu_language[4].isSelected())
							setLanguage(ASuiteConstants.LANG_PT);

					}
				});
				rb_menu_language[5].addItemListener(new ItemListener() {

					public void itemStateChanged(ItemEvent arg0) {

						if (rb_menu_language[5].isSelected())
							setLanguage(ASuiteConstants.LANG_FI);

					}
				});
				rb_menu_language[6].addItemListener(new ItemListener() {

					public void itemStateChanged(ItemEvent arg0) {

						if (rb_menu_language[6].isSelected())
							setLanguage(ASuiteConstants.LANG_RU);

					}
				});
				rb_menu_language[7].addItemListener(new ItemListener() {

					public void itemStateChanged(ItemEvent arg0) {

						if (rb_menu_language[7].isSelected())
							setLanguage(ASuiteConstants.LANG_CS);

					}
				});

				// Menu About
				menu_about = new JMenuItem(
						resourceLang.getString("txt_menu_about"));
				menu_about.setFont(Fonts.ASUITE_settings);
				menu_about.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						onAbout_click();
					}
				});
				menu_settings.add(menu_about);

				// Runs after every menu and item has been added, because customizeMenuBar colors
				// only the elements that exist when it is called.
				customizeMenuBar(menuBar);

				menu_settings.setOpaque(false);

				// A FlowLayout aligned right puts the logo at the right end of the colored strip.
				panel_franja_televes = new JPanel();
				panel_franja_televes.setBackground(Colors.PAGER_FIRST);
				panel_franja_televes
				.setAlignmentY(Component.TOP_ALIGNMENT);
				panel_franja_televes.setAlignmentX(Component.LEFT_ALIGNMENT);
				FlowLayout flowLayout = (FlowLayout) panel_franja_televes
						.getLayout();
				flowLayout.setAlignment(FlowLayout.RIGHT);
				panel_encabezado.add(panel_franja_televes);

				lbl_televes = new JLabel("  ");
				panel_franja_televes.add(lbl_televes);
				lbl_televes.setIcon(image_logotipo_Televes_black);

				panel_asuite = new JPanel();
				panel_asuite.setBorder(new EmptyBorder(20, 0, 20, 0));
				panel_asuite.setOpaque(false);
				panel_asuite.setAlignmentY(Component.TOP_ALIGNMENT);
				panel_asuite.setAlignmentX(Component.LEFT_ALIGNMENT);
				panel_encabezado.add(panel_asuite);

				img_Asuite = new JLabel("  ");
				panel_asuite.add(img_Asuite);
				img_Asuite.setHorizontalTextPosition(SwingConstants.CENTER);
				img_Asuite.setHorizontalAlignment(SwingConstants.CENTER);
				img_Asuite.setIcon(icon_Asuite_destacado);

				// The header goes NORTH, panel_principal goes CENTER and panel_designed goes
				// SOUTH.
				frame.getContentPane().add(panel_encabezado, BorderLayout.NORTH);

				JPanel panel_principal = new JPanel();
				panel_principal.setOpaque(false);
				frame.getContentPane()
				.add(panel_principal, BorderLayout.CENTER);
				panel_principal.setLayout(new BoxLayout(panel_principal,
						BoxLayout.Y_AXIS));

				// Asuite select device.
				// Etiqueta para indicar la selección del dispositivo.

				lbl_select_device = LabelGradient.newInstance(resourceLang
						.getString("ASuite_select_device"));
				lbl_select_device.setBackGroundGradient(
						Colors.TITLE_BACKGROUND_SECOND,
						Colors.TITLE_BACKGROUND_FIRST);
				lbl_select_device.setMinimumSize(new Dimension(606, 30));
				lbl_select_device.setPreferredSize(new Dimension(606, 30));
				lbl_select_device.setHorizontalAlignment(SwingConstants.CENTER);
				lbl_select_device.setMaximumSize(new Dimension(606, 30));
				lbl_select_device.setAlignmentX(Component.CENTER_ALIGNMENT);
				lbl_select_device.setFont(Fonts.ASUITE_select_device);
				lbl_select_device.setForeground(Color.WHITE);
				panel_principal.add(lbl_select_device);

				// Define los tres paneles donde se incluirán las botoneras de
				// cada aparato.

				panel_devices = new JPanel();
				panel_devices.setOpaque(false);
				panel_devices.setPreferredSize(new Dimension(606, 10));
				// A maximum height of 32767 lets BoxLayout give this row all the vertical room
				// left in the centre, while its width stays at 606.
				panel_devices.setMaximumSize(new Dimension(606, 32767));
				panel_devices.setMinimumSize(new Dimension(606, 10));
				panel_principal.add(panel_devices);

				panel_devices.setLayout(new BoxLayout(panel_devices,
						BoxLayout.X_AXIS));

				// Panel avant9
				panel_avant9 = new JPanel();
				// Each device panel is 200 px wide and at least 250 px high, and the same pattern
				// repeats for calrotor and avant6.
				panel_avant9.setMaximumSize(new Dimension(200, 32767));
				panel_avant9.setPreferredSize(new Dimension(200, 250));
				panel_avant9.setMinimumSize(new Dimension(200, 250));
				panel_devices.add(panel_avant9);
				panel_avant9.setLayout(new BoxLayout(panel_avant9,
						BoxLayout.Y_AXIS));

				// The image button and the text button below both call onBtn_Avant9_click. The
				// content area is not filled, so only the icon shows. This button has a 30 px top
				// border, while the other two image buttons have 50 px.
				img_avant9 = new JButton();
				img_avant9.setAlignmentX(Component.CENTER_ALIGNMENT);
				img_avant9.setBorder(new EmptyBorder(30, 0, 0, 0));
				panel_avant9.add(img_avant9);
				img_avant9.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						onBtn_Avant9_click();
					}
				});
				img_avant9.setIcon(icon_avant9);
				img_avant9
				.setVerticalTextPosition(SwingConstants.BOTTOM);
				img_avant9
				.setHorizontalTextPosition(SwingConstants.CENTER);
				img_avant9.setContentAreaFilled(false);
				// Swaps in the wider hover icon and orange text while the pointer is over the
				// button.
				img_avant9.addMouseListener(new CustomMouseListener(img_avant9,
						icon_avant9, icon_avant9_focus));

				// The glue takes the spare height, pushing the text button and the 20 px rigid
				// area to the bottom of the panel.
				verticalGlue_avant9 = Box.createVerticalGlue();
				panel_avant9.add(verticalGlue_avant9);

				btn_avant9 = new DefaultButton("AVANT 9");
				btn_avant9.setMaximumSize(new Dimension(90, 30));
				btn_avant9.setPreferredSize(new Dimension(90, 30));
				btn_avant9.setFont(Fonts.ASUITE_buttons);
				btn_avant9.setAlignmentX(Component.CENTER_ALIGNMENT);
				btn_avant9.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						onBtn_Avant9_click();
					}
				});

				panel_avant9.add(btn_avant9);

				rigidArea_avant9 = Box.createRigidArea(new Dimension(20, 20));
				panel_avant9.add(rigidArea_avant9);

				// The sizes set after creation replace the 20 x 20 passed in, so this spacer is
				// sized by the 5 x 5 and 3 x 3 values.
				rigidArea = Box.createRigidArea(new Dimension(20, 20));
				rigidArea.setMaximumSize(new Dimension(5, 5));
				rigidArea.setMinimumSize(new Dimension(5, 5));
				rigidArea.setPreferredSize(new Dimension(3, 3));
				panel_devices.add(rigidArea);

				panel_calrotor = new JPanel();
				panel_calrotor.setMaximumSize(new Dimension(200, 32767));
				panel_calrotor.setMinimumSize(new Dimension(200, 250));
				panel_calrotor.setPreferredSize(new Dimension(200, 250));
				panel_devices.add(panel_calrotor);
				panel_calrotor.setLayout(new BoxLayout(panel_calrotor,
						BoxLayout.Y_AXIS));

				img_calrotor = new JButton();
				img_calrotor.setBorder(new EmptyBorder(50, 0, 0, 0));
				img_calrotor.setAlignmentX(Component.CENTER_ALIGNMENT);
				panel_calrotor.add(img_calrotor);
				img_calrotor.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						onBtn_CalroTor_click();
					}
				});
				img_calrotor.setIcon(icon_calrotor);
				img_calrotor
				.setVerticalTextPosition(SwingConstants.BOTTOM);

				img_calrotor
				.setHorizontalTextPosition(SwingConstants.CENTER);
				img_calrotor.setContentAreaFilled(false);
				img_calrotor.addMouseListener(new CustomMouseListener(
						img_calrotor, icon_calrotor, icon_calrotor_focus));

				verticalGlue_calrotor = Box.createVerticalGlue();
				panel_calrotor.add(verticalGlue_calrotor);

				// The calrotor button is labelled AVANT X, and both of its buttons call
				// onBtn_CalroTor_click.
				btn_calrotor = new DefaultButton("AVANT X");
				btn_calrotor.setMaximumSize(new Dimension(90, 30));
				btn_calrotor.setPreferredSize(new Dimension(90, 30));
				btn_calrotor.setFont(Fonts.ASUITE_buttons);
				btn_calrotor.setAlignmentX(Component.CENTER_ALIGNMENT);
				btn_calrotor.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						onBtn_CalroTor_click();
					}
				});
				panel_calrotor.add(btn_calrotor);

				rigidArea_calrotor = Box.createRigidArea(new Dimension(20, 20));
				panel_calrotor.add(rigidArea_calrotor);

				// Only the preferred size is narrowed to 3 x 3. The minimum and maximum stay at
				// the 20 x 20 from createRigidArea.
				rigidArea_1 = Box.createRigidArea(new Dimension(20, 20));
				rigidArea_1.setPreferredSize(new Dimension(3, 3));
				panel_devices.add(rigidArea_1);

				// Panel avant6
				panel_avant6 = new JPanel();
				panel_avant6.setMaximumSize(new Dimension(200, 32767));
				panel_avant6.setMinimumSize(new Dimension(200, 250));
				panel_avant6.setPreferredSize(new Dimension(200, 250));
				panel_devices.add(panel_avant6);
				panel_avant6.setLayout(new BoxLayout(panel_avant6,
						BoxLayout.Y_AXIS));

				img_avant6 = new JButton();
				img_avant6.setBorder(new EmptyBorder(50, 0, 0, 0));
				img_avant6.setAlignmentX(Component.CENTER_ALIGNMENT);
				panel_avant6.add(img_avant6);
				img_avant6.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						onBtn_Avant6_click();
					}
				});

				img_avant6.setIcon(icon_avant6);
				img_avant6
				.setVerticalTextPosition(SwingConstants.BOTTOM);
				img_avant6
				.setHorizontalTextPosition(SwingConstants.CENTER);
				img_avant6.setContentAreaFilled(false);
				img_avant6.addMouseListener(new CustomMouseListener(
						img_avant6, icon_avant6, icon_avant6_focus));

				verticalGlue_avant6 = Box.createVerticalGlue();
				panel_avant6.add(verticalGlue_avant6);

				btn_avant6 = new DefaultButton("AVANT 6");
				btn_avant6.setMaximumSize(new Dimension(90, 30));
				btn_avant6.setPreferredSize(new Dimension(90, 30));
				btn_avant6.setFont(Fonts.ASUITE_buttons);
				btn_avant6.setAlignmentX(Component.CENTER_ALIGNMENT);
				btn_avant6.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						onBtn_Avant6_click();
					}
				});

				panel_avant6.add(btn_avant6);

				rigidArea_avant6 = Box.createRigidArea(new Dimension(20, 20));
				panel_avant6.add(rigidArea_avant6);

				// Panel diseñado por... con logotipo
				panel_designed = new JPanel();
				panel_designed.setOpaque(false);
				panel_designed.setBorder(new EmptyBorder(20, 0, 20, 0));
				frame.getContentPane().add(panel_designed, BorderLayout.SOUTH);
				lblDesignedBy = new JLabel("Designed by ");
				lblDesignedBy.setPreferredSize(new Dimension(90, 20));
				lblDesignedBy
				.setVerticalTextPosition(SwingConstants.BOTTOM);
				lblDesignedBy.setVerticalAlignment(SwingConstants.BOTTOM);
				lblDesignedBy
				.setForeground(Colors.ASUITE_MAIN_TEXT_GRAY);
				lblDesignedBy.setFont(Fonts.ASUITE_designed_by);

				panel_designed.add(lblDesignedBy);
				lblDesignedBy.setHorizontalAlignment(SwingConstants.RIGHT);

				lblDesigned_image = new JLabel("");
				panel_designed.add(lblDesigned_image);
				lblDesigned_image.setIcon(image_logotipo_Televes_grey);

				// This listener is the only route from the window's close button, because the
				// default close operation does nothing.
				frame.addWindowListener(new WindowAdapter() {

					@Override
					public void windowClosing(WindowEvent windowEvent) {

						onClose_click();

					}
				});

				// Get last language.
				int last_lang;
				// A stored index is used when present. When the key is absent, Preferences.get
				// returns the given default, and the system language is mapped through
				// getLanguageIndex; for example "fr" gives LANG_FR.
				String last_language_index = preferences.get("last_language",
						"-1");

				if (last_language_index == "-1") {

					String locale_language = Locale.getDefault().getLanguage();

					last_lang = getLanguageIndex(locale_language);

				} else {

					// Integer.valueOf throws NumberFormatException if the stored text is not a
					// number. In this class, setLanguage only ever stores String.valueOf of an
					// int.
					last_lang = Integer.valueOf(last_language_index);
				}

				// Selecting a radio item fires its ItemListener, which runs setLanguage: it
				// reloads the bundle, relabels the UI and writes the index back. This step must
				// stay after all the listeners and the relabelled components exist. Any unknown
				// index selects English.
				switch (last_lang) {
				case ASuiteConstants.LANG_ES:
					rb_menu_language[0].setSelected(true);
					break;
				case ASuiteConstants.LANG_EN:
					rb_menu_language[1].setSelected(true);
					break;
				case ASuiteConstants.LANG_FR:
					rb_menu_language[2].setSelected(true);
					break;
				case ASuiteConstants.LANG_IT:
					rb_menu_language[3].setSelected(true);
					break;
				case ASuiteConstants.LANG_PT:
					rb_menu_language[4].setSelected(true);
					break;
				case ASuiteConstants.LANG_FI:
					rb_menu_language[5].setSelected(true);
					break;
				case ASuiteConstants.LANG_RU:
					rb_menu_language[6].setSelected(true);
					break;
				case ASuiteConstants.LANG_CS:
					rb_menu_language[7].setSelected(true);
					break;
				default:
					rb_menu_language[1].setSelected(true);
				}
			}

			// Association of items and events.

			// About window.
			private void onAbout_click() {

				try {

					// The bundle's locale string, such as "fr_FR", is turned back into a language
					// index by substring match. A bundle resolved to the base file has an empty
					// locale string and gives LANG_EN.
					String lang_string = resourceLang.getLocale().toString();
					int lang_index = getLanguageIndex(lang_string);

					// Any exception from building the dialog is logged at SEVERE and the launcher
					// carries on.
					new DialogAbout(frame, ASuiteConstants.VERSION_NUMBER, lang_index,
							resourceLang);

				} catch (Exception exception) {
					if (LOGGER.isLoggable(Level.SEVERE)) {
						LOGGER.severe("Exception: " + exception.getMessage());
					}
				}
			}

			// Launches the AVANT9 application.
			private void onBtn_Avant9_click() {

				// Passes this launcher to the child window and then disables the launcher's
				// controls. onCloseChilds undoes that.
				Avant9 window_avant9 = new Avant9(this);
				window_avant9.setVisible(true);

				setEnabled(false);
			}

			// Launches the AVANT X application.
			private void onBtn_CalroTor_click() {

				CalroTor window = new CalroTor(this);
				window.setVisible(true);

				setEnabled(false);
			}

			// Launches the AVANT 6 application.
			private void onBtn_Avant6_click() {

				Avant6 window = new Avant6(this);
				window.setVisible(true);

				setEnabled(false);
			}

			// Closes the application.
			private void onClose_click() {
				{
					// System.exit(0) ends the JVM, so any open device windows and any polling
					// thread end with it.
					frame.setVisible(false);
					frame.dispose();

					System.exit(0);
				}
			}

			// Sets app Language
			private void setLanguage(int id_language) {

				// Each index maps to a language and country pair. Any other value falls back to
				// en_US.
				switch (id_language) {
				case ASuiteConstants.LANG_ES:
					locale = new Locale("es", "ES");
					resourceLang = ResourceBundle.getBundle(
							"language.MessagesBundle", locale);
					break;
				case ASuiteConstants.LANG_EN:
					locale = new Locale("en", "US");
					resourceLang = ResourceBundle.getBundle(
							"language.MessagesBundle", locale);
					break;
				case ASuiteConstants.LANG_FR:
					locale = new Locale("fr", "FR");
					resourceLang = ResourceBundle.getBundle(
							"language.MessagesBundle", locale);
					break;
				case ASuiteConstants.LANG_IT:
					locale = new Locale("it", "IT");
					resourceLang = ResourceBundle.getBundle(
							"language.MessagesBundle", locale);
					break;
				case ASuiteConstants.LANG_PT:
					locale = new Locale("pt", "PT");
					resourceLang = ResourceBundle.getBundle(
							"language.MessagesBundle", locale);
					break;
				case ASuiteConstants.LANG_FI:
					locale = new Locale("fi", "FI");
					resourceLang = ResourceBundle.getBundle(
							"language.MessagesBundle", locale);
					break;
				case ASuiteConstants.LANG_RU:
					locale = new Locale("ru", "RU");
					resourceLang = ResourceBundle.getBundle(
							"language.MessagesBundle", locale);
					break;
				case ASuiteConstants.LANG_CS:
					locale = new Locale("cs", "CZ");
					resourceLang = ResourceBundle.getBundle(
							"language.MessagesBundle", locale);
					break;
				default:
					locale = new Locale("en", "US");
					resourceLang = ResourceBundle.getBundle(
							"language.MessagesBundle", locale);

				}

				// Swing reads these UIManager captions when a dialog or file chooser is created,
				// so the new text applies only to ones opened after this call.
				UIManager.put("OptionPane.cancelButtonText",
						resourceLang.getString("btn_cancel"));
				UIManager.put("OptionPane.noButtonText",
						resourceLang.getString("btn_no"));
				UIManager.put("OptionPane.okButtonText",
						resourceLang.getString("btn_ok"));
				UIManager.put("OptionPane.yesButtonText",
						resourceLang.getString("btn_yes"));
				UIManager.put("FileChooser.cancelButtonText",
						resourceLang.getString("btn_cancel"));
				UIManager.put("FileChooser.saveButtonText",
						resourceLang.getString("btn_save"));

				// Saved as a decimal string, which initialize parses with Integer.valueOf on the
				// next start.
				preferences.put("last_language", String.valueOf(id_language));

				// Set the whole text for the application.
				lbl_select_device
				.setText(resourceLang.getString("ASuite_select_device"));

				menu_idioma.setText(resourceLang.getString("txt_menu_lang"));

				menu_about.setText(resourceLang.getString("txt_menu_about"));
			}

			// Gets index of language
			private int getLanguageIndex(String locale_language) {

				int index_language;
				// Each check is a substring test in a fixed order, and the first match wins:
				// "es_ES" and "es" both give LANG_ES. A string with none of the eight codes,
				// including an empty one, gives LANG_EN. locale_language must not be null, since
				// contains is called on it.
				if (locale_language.contains("es")) {
					index_language = ASuiteConstants.LANG_ES;
				} else if (locale_language.contains("en")) {
					index_language = ASuiteConstants.LANG_EN;
				} else if (locale_language.contains("fr")) {
					index_language = ASuiteConstants.LANG_FR;
				} else if (locale_language.contains("it")) {
					index_language = ASuiteConstants.LANG_IT;
				} else if (locale_language.contains("pt")) {
					index_language = ASuiteConstants.LANG_PT;
				} else if (locale_language.contains("fi")) {
					index_language = ASuiteConstants.LANG_FI;
				} else if (locale_language.contains("ru")) {
					index_language = ASuiteConstants.LANG_RU;
				} else if (locale_language.contains("cs")) {
					index_language = ASuiteConstants.LANG_CS;
				} else
					index_language = ASuiteConstants.LANG_EN;

				return index_language;
			}

			/**
			 * Animation for clicable imageIcons.
			 */
			private class CustomMouseListener implements MouseListener {

				/**
				 * The icons and the text color captured at construction are put back on release
				 * and on exit.
				 */
				ImageIcon ic_normal, ic_focus;
				JButton btn;
				Color btn_foreground_default;

				public CustomMouseListener(JButton button, ImageIcon ic_normal,
						ImageIcon ic_focus) {

					this.ic_normal = ic_normal;
					this.ic_focus = ic_focus;

					this.btn = button;

					btn_foreground_default = button.getForeground();

				}

				// Asigna imagen normal del botón.
				public void mouseReleased(MouseEvent arg0) {

					// Restores the look even on a disabled button, so a button disabled while
					// hovered loses its hover look once the pointer is released or leaves.
					btn.setIcon(ic_normal);
					btn.setForeground(btn_foreground_default);
				}

				// Asigna imagen focus del botón.
				public void mousePressed(MouseEvent arg0) {

					// Disabled buttons keep their normal look, so no hover effect shows while a
					// device window has the launcher disabled.
					if (btn.isEnabled()) {
						btn.setIcon(ic_focus);
						btn.setForeground(Colors.ORANGE_DEFAULT);
					}
				}

				// Asigna imagen normal del botón.
				public void mouseExited(MouseEvent arg0) {

					btn.setIcon(ic_normal);
					btn.setForeground(btn_foreground_default);

				}

				// Asigna imagen focus del botón.
				public void mouseEntered(MouseEvent arg0) {
					if (btn.isEnabled()) {
						btn.setIcon(ic_focus);
						btn.setForeground(Colors.ORANGE_DEFAULT);
					}
				}

				// Asigna imagen normal del botón.
				public void mouseClicked(MouseEvent arg0) {
					// mouseClicked comes after mouseReleased, so after a click on an enabled
					// button the normal icon stays but the text turns black instead of the saved
					// color. It stays black until the next exit or release.
					if (btn.isEnabled()) {
						btn.setIcon(ic_normal);
						btn.setForeground(Color.BLACK);
					}

				}
			}

			/**
			 * Combo box UI whose drop-down arrow is a south-pointing BasicArrowButton with a black
			 * border and no rollover. Black is passed for background, shadow and highlight, and
			 * white for the dark shadow, which BasicArrowButton uses to paint the enabled
			 * triangle.
			 */
			static class ColorArrowUI extends BasicComboBoxUI {

				/**
				 * Static createUI follows the Swing convention, so UIManager can install this UI
				 * by class name as well as through setUI.
				 */
				public static ComboBoxUI createUI(JComponent c) {
					return new ColorArrowUI();
				}

				@Override
				protected JButton createArrowButton() {
					BasicArrowButton basicArrowButton = new BasicArrowButton(
							BasicArrowButton.SOUTH, Color.BLACK, Color.BLACK,
							Color.WHITE, Color.BLACK);
					basicArrowButton.setBorder(new LineBorder(Color.BLACK));
					basicArrowButton.setRolloverEnabled(false);
					return basicArrowButton;
				}

			}

			/**
			 * Picks a look and feel class from LOOKANDFEEL. It is "System" here, so the platform's
			 * system class is installed. For "Metal", the theme named by THEME is set and Metal is
			 * installed again so the theme takes effect. Unknown names print a message and use the
			 * cross-platform class, and every failure is printed and leaves the current look and
			 * feel in place.
			 */
			private static void initLookAndFeel() {
				String lookAndFeel = null;

				if (LOOKANDFEEL != null) {
					if (LOOKANDFEEL.equals("Metal")) {
						lookAndFeel = UIManager
								.getCrossPlatformLookAndFeelClassName();
						lookAndFeel = "javax.swing.plaf.metal.MetalLookAndFeel";
					}

					else if (LOOKANDFEEL.equals("System")) {
						lookAndFeel = UIManager.getSystemLookAndFeelClassName();
					}

					else if (LOOKANDFEEL.equals("Motif")) {
						lookAndFeel = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
					}

					else if (LOOKANDFEEL.equals("GTK")) {
						lookAndFeel = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
					}

					else {
						System.err
						.println("Unexpected value of LOOKANDFEEL specified: "
								+ LOOKANDFEEL);
						lookAndFeel = UIManager
								.getCrossPlatformLookAndFeelClassName();
					}

					try {
						UIManager.setLookAndFeel(lookAndFeel);
						// work around some incompatibilities
						if (LOOKANDFEEL.equals("Metal")) {
							if (THEME.equals("DefaultMetal"))
								MetalLookAndFeel
								.setCurrentTheme(new DefaultMetalTheme());
							else if (THEME.equals("Ocean"))
								MetalLookAndFeel
								.setCurrentTheme(new OceanTheme());
							else
								MetalLookAndFeel
								.setCurrentTheme(new DefaultMetalTheme());

							UIManager.setLookAndFeel(new MetalLookAndFeel());
						}

					} catch (ClassNotFoundException e) {
						System.err
						.println("Couldn't find class for specified look and feel:"
								+ lookAndFeel);
						System.err
						.println("Did you include the L&F library in the class path?");
						System.err.println("Using the default look and feel.");
					} catch (UnsupportedLookAndFeelException e) {
						System.err.println("Can't use the specified look and feel ("
								+ lookAndFeel + ") on this platform.");
						System.err.println("Using the default look and feel.");
					} catch (Exception e) {
						System.err.println("Couldn't get specified look and feel ("
								+ lookAndFeel + "), for some reason.");
						System.err.println("Using the default look and feel.");
						e.printStackTrace();
					}
				}
			}

			// Actualiza el estado de todos los componentes del GUI.
			public void onCloseChilds() {

				// Public so that a device window holding this launcher can restore it. It turns
				// the controls back on and brings the frame back from minimized.
				setEnabled(true);

			}

			/**
			 * Switches the settings menu and all six device controls on or off together. Enabling
			 * also sets the frame state to NORMAL, which restores it if it was iconified, and
			 * shows it. This is the class's own method, not Component.setEnabled, because the
			 * class holds its JFrame instead of extending it.
			 */
			private void setEnabled(boolean enable) {

				// Pestañas menu.
				menu_settings.setEnabled(enable);

				// Figuras clicleables.
				img_avant9.setEnabled(enable);
				img_calrotor.setEnabled(enable);
				img_avant6.setEnabled(enable);

				// Botones.
				btn_avant9.setEnabled(enable);
				btn_calrotor.setEnabled(enable);
				btn_avant6.setEnabled(enable);

				if (enable) {

					frame.setState(JFrame.NORMAL);
					frame.setVisible(true);
				}
			}

			// Información para los objetos Logger.
			private static final LogManager logManager = LogManager
					.getLogManager();
			private static final Logger LOGGER = Logger.getLogger("ASuite");

			// Se incluye el menu en una cabecera separada de la parte superior del
			// frame principal.

			private JMenuBar menuBar;
			/**
			 * initialize assigns these, and setLanguage and setEnabled use them afterwards.
			 */
			private JMenu menu_settings;
			private JMenuItem menu_idioma, menu_about;
			/**
			 * Sized to ASuiteConstants.LANGUAGES.length in initialize.
			 */
			private JRadioButtonMenuItem[] rb_menu_language;

			/**
			 * Loads the native HID library from the class path. A false result is turned into an
			 * exception, so it and any other failure lead to DialogUSBLibraryError. On success,
			 * hidManager is obtained before start_task_connected is called, because the polling
			 * task needs it.
			 */
			private void launch_check_connected() {

				try {

					Boolean load = false;
					load = ClassPathLibraryLoader.loadNativeHIDLibrary();

					if (!load) {
						throw new Exception("Error loading USB library");
					}
					// Get a HIDManager.
					hidManager = HIDManager.getInstance();
					start_task_connected();

				} catch (Exception exception) {

					DialogUSBLibraryError dlg = new DialogUSBLibraryError(frame);
					dlg.show();
				}
			}

			private void stop_task_connected() {

				// Either part may be null if polling never started. shutdown stops further
				// periodic runs, and cancel marks the TimerTask as cancelled.
				if (scheduler != null)
					scheduler.shutdown();
				if (task_check_connected != null)
					task_check_connected.cancel();
			}

			private void start_task_connected() {

				// A single-thread pool runs the check at once and then every 1000 ms. Each call
				// creates a new pool, and stop_task_connected shuts down only the latest one kept
				// in scheduler.
				scheduler = Executors.newScheduledThreadPool(1);
				scheduler.scheduleAtFixedRate(task_check_connected, 0, 1000,
						TimeUnit.MILLISECONDS);
			}

			/**
			 * The TimerTask is used only as a Runnable: scheduleAtFixedRate calls run on the
			 * scheduler thread, not on the event dispatch thread. Only IOException is caught, and
			 * any other exception escaping run stops all later runs, because the executor
			 * suppresses them.
			 */
			TimerTask task_check_connected = new TimerTask() {

				public void run() {

					try {

						// Get a list of all devices connected
						HIDDeviceInfo list_devices[] = hidManager.listDevices();

						// Each listed device whose vendor id matches and whose product id is one
						// of the three known ids triggers the same launch as its button. This
						// happens once per matching device on every tick.
						for (HIDDeviceInfo device : list_devices) {

							if (device.getVendor_id() == ASuiteConstants.TELEVES_VENDOR_ID) {

								if (device.getProduct_id() == ASuiteConstants.AVANT9_PRODUCT_ID) {
									onBtn_Avant9_click();
								} else if (device.getProduct_id() == ASuiteConstants.CALROTOR_PRODUCT_ID) {
									onBtn_CalroTor_click();
								} else if (device.getProduct_id() == ASuiteConstants.AVANT6_PRODUCT_ID) {
									onBtn_Avant6_click();
								}

							}

						}

					} catch (IOException ex) {
						ex.printStackTrace();
					}

				}

			};

			/**
			 * Replaces the bar's painting with a plain black fill over its whole size. It then
			 * walks two levels (each top JMenu, its popup, and that popup's items) and makes them
			 * opaque white on black. The casts require top elements to be JMenu and popup entries
			 * to be JMenuItem, which menu_idioma satisfies. The language radio items sit one level
			 * deeper and are not reached, so initialize colors them in its own loop.
			 */
			private void customizeMenuBar(JMenuBar menuBar) {
				menuBar.setUI(new BasicMenuBarUI() {

					@Override
					public void paint(final Graphics g, final JComponent c) {
						g.setColor(Color.black);
						g.fillRect(0, 0, c.getWidth(), c.getHeight());
					}
				});

				final MenuElement[] menus = menuBar.getSubElements();
				for (final MenuElement menuElement : menus) {
					final JMenu menu = (JMenu) menuElement.getComponent();
					changeComponentColors(menu);
					menu.setOpaque(true);
					final MenuElement[] popupElements = menu.getSubElements();
					for (final MenuElement popupMenuElement : popupElements) {
						final JPopupMenu popupMenu = (JPopupMenu) popupMenuElement
								.getComponent();
						// Removing the popup border leaves only the black item backgrounds visible
						// around the entries.
						popupMenu.setBorder(null);
						final MenuElement[] menuItens = popupMenuElement
								.getSubElements();
						for (final MenuElement menuItemElement : menuItens) {
							final JMenuItem menuItem = (JMenuItem) menuItemElement
									.getComponent();
							changeComponentColors(menuItem);
							menuItem.setOpaque(true);
						}
					}
				}
			}

			private void changeComponentColors(Component comp) {
				comp.setBackground(Color.black);
				comp.setForeground(Color.white);
			}

			/**
			 * Combo box editor that shows the chosen item as white 12 pt sans-serif text in a
			 * right-aligned label on a black panel, in place of the text field from
			 * BasicComboBoxEditor.
			 */
			public class CustomComboBoxEditor extends BasicComboBoxEditor {

				// ... and Object used to store data model (Strings)
				private Object selectedItem;

				// You need a real component for editable JComboBox
				public CustomComboBoxEditor() {
					// Arrange the components
					label.setOpaque(false);
					// panel and label are field initializers, which run before this constructor
					// body, so both already exist here even though they are declared below.
					label.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
					label.setForeground(Color.WHITE);

					panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 2));
					panel.add(label);

					panel.setBackground(Color.BLACK);
				}

				// Create a new panel
				private JPanel panel = new JPanel();

				// ... and label to render the text
				private JLabel label = new JLabel();

				/**
				 * JComboBox shows this panel as the editor in place of the inherited text field.
				 */
				public Component getEditorComponent() {
					return this.panel;
				}

				/**
				 * Returns the text of the last item given to setItem. setItem must have run first
				 * with a non-null item, since both methods call toString on it.
				 */
				public Object getItem() {
					// The stored item is returned as its text.
					return selectedItem.toString();
				}

				public void setItem(Object item) {
					// Save the selected item
					this.selectedItem = item;

					// Change the label text
					this.label.setText(item.toString());
				}

			}

			/**
			 * Renders every list cell with this one label and resets its text and colors on each
			 * call: orange background when selected, black otherwise, white text in both cases.
			 * value must not be null, because toString is called on it.
			 */
			public class CustomComboBoxRenderer extends JLabel implements
			ListCellRenderer {

				private static final long serialVersionUID = 444886854092565243L;

				// One requirement for renderer is that it's an opaque
				// component. We can assume this in the constructor.
				public CustomComboBoxRenderer() {
					setOpaque(true);
					setBackground(Color.BLACK);
					setForeground(Color.WHITE);
				}

				// Sets the text of the rendered component to the value's text
				// and its colors based on whether the list item is currently
				// selected or not.
				public Component getListCellRendererComponent(JList list,
						Object value, int index, boolean isSelected,
						boolean cellHasFocus) {

					// --- Data ---
					setText(value.toString());

					// --- Graphics ---
					// Define colors of renderer component on focus - cell is
					// selected
					// or out of focus - cell is not selected but rendered.
					if (isSelected) {
						setBackground(Colors.ORANGE_DEFAULT);
						setForeground(Color.WHITE);
						setFont(new java.awt.Font(Font.SANS_SERIF, Font.PLAIN, 12));
					} else {
						setBackground(Color.BLACK);
						setForeground(Color.WHITE);
						setFont(new java.awt.Font(Font.SANS_SERIF, Font.PLAIN, 12));
					}

					// The same instance is returned for every cell, so each call has to reset
					// every property it relies on.
					return this;
				}
			}
}
