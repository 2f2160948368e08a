package avant6;

import ASuite.ASuiteConstants;
import ASuite.ASuite_2;
import ASuite.Colors;
import ASuite.DialogUSBLibraryError;
import ASuite.Observador;
import ASuite.ToastMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Main Avant 6 window. It keeps three copies of the GUI configuration (current, last saved, last
 * opened) for the unsaved-changes checks, and it observes device state through actualizar.
 */
public class Avant6 implements Observador {

	private static final Logger LOGGER = Logger.getLogger("ASuite");

	/**
	 * Tab indices; they hold while tabs are added in this order: config, adjust.
	 */
	private static final int PANEL_CONFIG = 0;
	private static final int PANEL_AJUSTE = 1;

	//Preferences
	private static final String PREFERENCES_LAST_LANGUAGE = "last_language";

	//Avant 6
	Avant avant;
	Config config_ui;             //Datos de la GUI. Configuración del panel.
	private Config config_saved;  //Datos de la GUI. Ultima configuración guardada con "Save Configuration...".
	private Config config_open;   //Datos de la GUI. Ultima configuración abierta con "Open Configuration...".
	private int variante;

	private ASuite_2 asuite;
	JFrame frame;

	private JLabel lbl_referencia;

	JButton btn_readConfig;
	JButton btn_writeConfig;
	JButton btn_adjust;
	JButton btn_save;
	JButton btn_open;
	JButton btn_lock;
	JButton btn_temp;

	private JTabbedPane paneles;

	ResourceBundle resourceLang;			//Textos del programa (por idiomas)
	private Preferences preferences;		//Preferencias de la APP
	private Locale locale;

	PanelConfig panelConfig;				//Panel de configuración
	private PanelAjuste panelAjuste;		//Panel de ajuste

	private DialogProgress progress = null;
	private ScheduledExecutorService scheduler;

	//Elementos del MENU
	private JMenuBar menuBar;
	private JMenu mnArchivo;
	private JMenu mnIdioma;
	private JMenu mnHelp;

	private ButtonGroup groupLang;
	private JRadioButtonMenuItem mn_lang_en;
	private JRadioButtonMenuItem mn_lang_es;
	private JRadioButtonMenuItem mn_lang_fr;
	private JRadioButtonMenuItem mn_lang_it;
	private JRadioButtonMenuItem mn_lang_pt;
	private JRadioButtonMenuItem mn_lang_fi;
	private JRadioButtonMenuItem mn_lang_ru;
	private JRadioButtonMenuItem mn_lang_cs;

	private JMenuItem mnArchivo_save;
	private JMenuItem mnArchivo_open;
	private JMenuItem mnAbout;

	//Iconos
	private ImageIcon icon_read_black = new ImageIcon(Avant6.class.getResource("/resources/images/ic_file_download_black_36dp.png"));
	private ImageIcon icon_read_orange = new ImageIcon(Avant6.class.getResource("/resources/images/ic_file_download_orange_36dp.png"));

	private ImageIcon icon_write_black = new ImageIcon(Avant6.class.getResource("/resources/images/ic_file_upload_black_36dp.png"));
	private ImageIcon icon_write_orange = new ImageIcon(Avant6.class.getResource("/resources/images/ic_file_upload_orange_36dp.png"));

	private ImageIcon icon_adjust_black = new ImageIcon(Avant6.class.getResource("/resources/images/ic_equalizer_black_36dp.png"));
	private ImageIcon icon_adjust_orange = new ImageIcon(Avant6.class.getResource("/resources/images/ic_equalizer_orange_36dp.png"));

	private ImageIcon icon_save_black = new ImageIcon(Avant6.class.getResource("/resources/images/ic_save_black.png"));
	private ImageIcon icon_save_orange = new ImageIcon(Avant6.class.getResource("/resources/images/ic_save_orange.png"));

	private ImageIcon icon_open_black = new ImageIcon(Avant6.class.getResource("/resources/images/ic_folder_open_black.png"));
	private ImageIcon icon_open_orange = new ImageIcon(Avant6.class.getResource("/resources/images/ic_folder_open_orange.png"));

	private ImageIcon icon_lock_black = new ImageIcon(Avant6.class.getResource("/resources/images/ic_key_black.png"));
	private ImageIcon icon_lock_orange = new ImageIcon(Avant6.class.getResource("/resources/images/ic_key_orange.png"));

	private ImageIcon icon_temp_black = new ImageIcon(Avant6.class.getResource("/resources/images/thermometer.png"));
	private ImageIcon icon_temp_orange = new ImageIcon(Avant6.class.getResource("/resources/images/thermometer_orange.png"));

	private ImageIcon icon_lock_20 = new ImageIcon(Avant6.class.getResource("/resources/images/ic_key_black_20.png"));


	public Avant6(ASuite_2 as2) {

		this.asuite = as2;

		//Inicializa Avant 6
		avant = new Avant();
		// Device state changes arrive through actualizar().
		avant.agregarObservador(this);

		//Obtenemos las preferencias de la APP
		preferences = Preferences.userRoot().node("ASuite");

		// The Avant 6 has a single reference.
		variante = Variantes.DEFAULT_REF_VAR_AVANT6;

		//Inicializa las configuraciones
		config_ui = new Config(variante);
		config_saved = new Config(variante);
		config_open = new Config(variante);

		// initialize() must run before the USB library loads. The error dialog below uses frame,
		// and the connection task touches the buttons and panels it creates.
		initialize();

		//Arranca el timer para comprobar constantemente la conexión con el equipo
		try {
			// If the library fails to load, scheduler stays null and no connection polling ever
			// starts. onClose_click checks for that null.
			avant.loadUSBLibrary();
			scheduler = Executors.newScheduledThreadPool(1);
			// The first check runs immediately, then one every 2000 ms.
			scheduler.scheduleAtFixedRate (task_check_connected, 0, 2000, TimeUnit.MILLISECONDS);
		} catch (AvantException ex) {
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("AvantException: " + ex.getMessage());
			}

			DialogUSBLibraryError dlg = new DialogUSBLibraryError(frame);
			dlg.show();
		}
	}


	private void initialize() {

		try {
			frame = new JFrame();
			frame.getContentPane().setBackground(Colors.BACKGROUND_MAIN_BUTTONS);

			List<Image> icons = new ArrayList<Image>();
			icons.add(Toolkit.getDefaultToolkit().getImage(Avant6.class.getResource("/resources/images/ic_launcher_20.png")));
			icons.add(Toolkit.getDefaultToolkit().getImage(Avant6.class.getResource("/resources/images/ic_launcher_40.png")));
			icons.add(Toolkit.getDefaultToolkit().getImage(Avant6.class.getResource("/resources/images/ic_launcher.png")));
			frame.setIconImages(icons); 

			//Establece el tamaño del frame
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			// The window is centred; at widths of 1100 or less it is placed at 0,0 with a 1024x700
			// size.
			int x = screen.width/2;
			int y = screen.height/2;
			int width = 1100;
			int height = 750;
			if (screen.width > width) {
				x = x-(width/2);
				y = y-(height/2);
			} else {
				x=0;
				y=0;
				width = 1024;
				height = 700;  //Si la pantalla es muy pequeña, hay que dejar espacio para los elementos de la barra de menú.
			}
			frame.setBounds(x, y, width, height);
			// Closing is handled by windowClosing, so onClose_click can ask the user and cancel
			// the close.
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.getContentPane().setLayout(new BorderLayout(0, 20));
			frame.setTitle("ASuite - Avant 6");

			//Obtiene el idioma (locale)
			locale = new Locale ("es", "ES");
			// Spanish is only the bundle used while building the window. The language selected
			// later replaces it.
			resourceLang = ResourceBundle.getBundle("language.MessagesBundle", locale);

			//******************** PANEL PRINCIPAL (CENTER) ********************
			JPanel panel_principal = new JPanel();
			panel_principal.setOpaque(false);
			frame.getContentPane().add(panel_principal, BorderLayout.CENTER);
			panel_principal.setLayout(new BorderLayout(0, 0));

			paneles = new JTabbedPane();
			paneles.setBorder( null );
			paneles.setFont(new Font("Tahoma", Font.PLAIN, 13));
			panel_principal.add(paneles, BorderLayout.CENTER);
			panelConfig = new PanelConfig(config_ui, avant, variante, resourceLang);
			panelAjuste = new PanelAjuste(avant, variante, resourceLang);

			paneles.add(panelConfig, resourceLang.getString("txt_setting"));
			paneles.add(panelAjuste, resourceLang.getString("txt_adjust"));

			//******************** PANEL DE BOTONES (NORTH) ********************
			JPanel panel_botones = new JPanel();
			panel_botones.setOpaque(false);
			panel_botones.setBorder(new CompoundBorder(
					new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)),
					new EmptyBorder(10, 5, 10, 5)));

			panel_botones.setLayout(new BoxLayout(panel_botones, BoxLayout.X_AXIS));
			frame.getContentPane().add(panel_botones, BorderLayout.NORTH);

			Component rigidArea = Box.createRigidArea(new Dimension(30, 30));
			panel_botones.add(rigidArea);

			lbl_referencia = new JLabel(getTextRef(variante));
			lbl_referencia.setFont(new Font("Tahoma", Font.BOLD, 16));
			lbl_referencia.setBorder(new EmptyBorder(5, 5, 5, 5));
			lbl_referencia.setHorizontalAlignment(SwingConstants.CENTER);
			panel_botones.add(lbl_referencia);

			Component glue = Box.createGlue();
			panel_botones.add(glue);

			btn_readConfig = new JButton(resourceLang.getString("btn_readConfig"));
			btn_readConfig.setBorderPainted(false);
			panel_botones.add(btn_readConfig);
			btn_readConfig.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					onBtnReadConfig_click();
				}
			});
			btn_readConfig.setIcon(icon_read_black);
			btn_readConfig.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn_readConfig.setHorizontalTextPosition(SwingConstants.CENTER);
			btn_readConfig.setContentAreaFilled(false);
			btn_readConfig.addMouseListener(new MainButtonsListener(btn_readConfig, icon_read_black, icon_read_orange));

			btn_writeConfig = new JButton(resourceLang.getString("btn_writeConfig"));
			btn_writeConfig.setBorderPainted(false);
			panel_botones.add(btn_writeConfig);
			btn_writeConfig.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					onBtnWriteConfig_click();
				}
			});
			btn_writeConfig.setIcon(icon_write_black);
			btn_writeConfig.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn_writeConfig.setHorizontalTextPosition(SwingConstants.CENTER);
			btn_writeConfig.setContentAreaFilled(false);
			btn_writeConfig.addMouseListener(new MainButtonsListener(btn_writeConfig, icon_write_black, icon_write_orange));

			btn_adjust = new JButton(resourceLang.getString("btn_adjust"));
			btn_adjust.setBorderPainted(false);
			panel_botones.add(btn_adjust);
			btn_adjust.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					onBtnAdjust_click();
				}
			});
			btn_adjust.setIcon(icon_adjust_black);
			btn_adjust.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn_adjust.setHorizontalTextPosition(SwingConstants.CENTER);
			btn_adjust.setContentAreaFilled(false);
			btn_adjust.addMouseListener(new MainButtonsListener(btn_adjust, icon_adjust_black, icon_adjust_orange));

			btn_save = new JButton(resourceLang.getString("btn_saveConfig"));
			btn_save.setBorderPainted(false);
			panel_botones.add(btn_save);
			btn_save.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					onBtnSave_click();
				}
			});
			btn_save.setIcon(icon_save_black);
			btn_save.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn_save.setHorizontalTextPosition(SwingConstants.CENTER);
			btn_save.setContentAreaFilled(false);
			btn_save.addMouseListener(new MainButtonsListener(btn_save, icon_save_black, icon_save_orange));

			btn_open = new JButton(resourceLang.getString("btn_openConfig"));
			btn_open.setBorderPainted(false);
			panel_botones.add(btn_open);
			btn_open.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					onBtnOpen_click();
				}
			});
			btn_open.setIcon(icon_open_black);
			btn_open.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn_open.setHorizontalTextPosition(SwingConstants.CENTER);
			btn_open.setContentAreaFilled(false);
			btn_open.addMouseListener(new MainButtonsListener(btn_open, icon_open_black, icon_open_orange));

			btn_lock = new JButton(resourceLang.getString("btn_lock"));
			btn_lock.setBorderPainted(false);
			panel_botones.add(btn_lock);
			btn_lock.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					onBtnLock_click();
				}
			});
			btn_lock.setIcon(icon_lock_black);
			btn_lock.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn_lock.setHorizontalTextPosition(SwingConstants.CENTER);
			btn_lock.setContentAreaFilled(false);
			btn_lock.addMouseListener(new MainButtonsListener(btn_lock, icon_lock_black, icon_lock_orange));

			btn_temp = new JButton(resourceLang.getString("btn_temp"));
			btn_temp.setBorderPainted(false);
			btn_temp.setHorizontalTextPosition(SwingConstants.CENTER);
			btn_temp.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn_temp.setIcon(icon_temp_black);
			panel_botones.add(btn_temp);
			btn_temp.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					onBtnTemp_click();
				}
			});
			btn_temp.setContentAreaFilled(false);
			btn_temp.addMouseListener(new MainButtonsListener(btn_temp, icon_temp_black, icon_temp_orange));

			// These buttons need a connected device. The connection task enables them.
			btn_readConfig.setEnabled(false);
			btn_writeConfig.setEnabled(false);
			btn_adjust.setEnabled(false);
			btn_lock.setEnabled(false);
			btn_temp.setEnabled(false);

			//******************** MENU ********************
			menuBar = new JMenuBar();
			menuBar.setAlignmentX(Component.LEFT_ALIGNMENT);
			frame.setJMenuBar(menuBar);

			mnArchivo = new JMenu(resourceLang.getString("txt_menu_file"));
			menuBar.add(mnArchivo);

			mnArchivo_open = new JMenuItem(resourceLang.getString("btn_openConfig"));
			mnArchivo_open.setIcon(new ImageIcon(Avant6.class.getResource("/resources/images/ic_folder_open_black_24.png")));
			mnArchivo.add(mnArchivo_open);

			mnArchivo_save = new JMenuItem(resourceLang.getString("btn_saveConfig"));
			mnArchivo_save.setIcon(new ImageIcon(Avant6.class.getResource("/resources/images/ic_save_black_24.png")));
			mnArchivo.add(mnArchivo_save);

			// The language menu is built, as in CalroTor, but not put on the menu bar.
			mnIdioma = new JMenu(resourceLang.getString("txt_menu_lang"));

			mnHelp = new JMenu(resourceLang.getString("txt_menu_help"));
			menuBar.add(mnHelp);

			mnAbout = new JMenuItem(resourceLang.getString("txt_menu_about"));
			mnHelp.add(mnAbout);

			mn_lang_en = new JRadioButtonMenuItem("English");
			mnIdioma.add(mn_lang_en);

			mn_lang_es = new JRadioButtonMenuItem("Español");
			mnIdioma.add(mn_lang_es);

			mn_lang_fr = new JRadioButtonMenuItem("Français");
			mnIdioma.add(mn_lang_fr);

			mn_lang_it = new JRadioButtonMenuItem("Italiano");
			mnIdioma.add(mn_lang_it);

			mn_lang_pt = new JRadioButtonMenuItem("Português");
			mnIdioma.add(mn_lang_pt);

			mn_lang_fi = new JRadioButtonMenuItem("Suomi");
			mnIdioma.add(mn_lang_fi);

			mn_lang_ru = new JRadioButtonMenuItem("Русский язык");
			mnIdioma.add(mn_lang_ru);

			mn_lang_cs = new JRadioButtonMenuItem("Čeština");
			mnIdioma.add(mn_lang_cs);

			groupLang = new ButtonGroup(); 
			groupLang.add(mn_lang_en);
			groupLang.add(mn_lang_es);
			groupLang.add(mn_lang_fr);
			groupLang.add(mn_lang_it);
			groupLang.add(mn_lang_pt);
			groupLang.add(mn_lang_fi);
			groupLang.add(mn_lang_ru);
			groupLang.add(mn_lang_cs);

			//ACTIONLISTENERS del MENU	
			mnArchivo_open.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					onBtnOpen_click();
				}
			});

			mnArchivo_save.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					onBtnSave_click();
				}
			});

			mn_lang_en.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					if (mn_lang_en.isSelected()){
						setLanguage(ASuiteConstants.LANG_EN);
					}
				}
			});

			mn_lang_es.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					if (mn_lang_es.isSelected()){
						setLanguage(ASuiteConstants.LANG_ES);
					}
				}
			});

			mn_lang_fr.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					if (mn_lang_fr.isSelected()){
						setLanguage(ASuiteConstants.LANG_FR);
					}
				}
			});

			mn_lang_it.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					if (mn_lang_it.isSelected()){
						setLanguage(ASuiteConstants.LANG_IT);
					}
				}
			});

			mn_lang_pt.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					if (mn_lang_pt.isSelected()){
						setLanguage(ASuiteConstants.LANG_PT);
					}
				}
			});

			mn_lang_fi.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					if (mn_lang_fi.isSelected()){
						setLanguage(ASuiteConstants.LANG_FI);
					}
				}
			});

			mn_lang_ru.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					if (mn_lang_ru.isSelected()){
						setLanguage(ASuiteConstants.LANG_RU);
					}
				}
			});

			mn_lang_cs.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					if (mn_lang_cs.isSelected()){
						setLanguage(ASuiteConstants.LANG_CS);
					}
				}
			});

			mnAbout.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					onAbout_click();
				}
			});

			//Establece el último idioma seleccionado
			// "-1" is the fallback when no language has been stored yet. In that case the system
			// language decides, and any index outside 0..7 falls to English.
			String last_language_index = preferences.get(PREFERENCES_LAST_LANGUAGE, "-1");

			int last_lang;
			if (last_language_index.equals("-1")){
				//Si no hay ninguno establecido buscamos el idioma del sistema y lo comparamos con el que tenemos disponible.
				String locale_language = java.util.Locale.getDefault().getLanguage();
				last_lang = ASuiteConstants.getLanguageIndex(locale_language);
			} else {
				last_lang = Integer.valueOf(last_language_index);
			}

			// Selecting a language item calls setLanguage, which rewrites every text built above
			// with the Spanish bundle and stores the index. That is why this runs after all
			// buttons, menus and panels exist.
			switch (last_lang) {
			case ASuiteConstants.LANG_ES:
				mn_lang_es.setSelected(true);
				break;

			case ASuiteConstants.LANG_EN:
				mn_lang_en.setSelected(true);
				break;

			case ASuiteConstants.LANG_FR:
				mn_lang_fr.setSelected(true);
				break;

			case ASuiteConstants.LANG_IT:
				mn_lang_it.setSelected(true);
				break;

			case ASuiteConstants.LANG_PT:
				mn_lang_pt.setSelected(true);
				break;

			case ASuiteConstants.LANG_FI:
				mn_lang_fi.setSelected(true);
				break;

			case ASuiteConstants.LANG_RU:
				mn_lang_ru.setSelected(true);
				break;

			case ASuiteConstants.LANG_CS:
				mn_lang_cs.setSelected(true);
				break;

			default:
				mn_lang_en.setSelected(true);
				break;
			}

			//Si se cierra el programa
			frame.addWindowListener(new WindowAdapter() {
				// Any exception from closing is only logged, so the window event handler never
				// throws.
				public void windowClosing(WindowEvent evt) {
					try {
						onClose_click();
						// A cancelled close leaves the frame displayable and the launcher locked.
						if (!frame.isDisplayable()){
							asuite.onCloseChilds();
						}
					} catch (Exception ex){
						if (LOGGER.isLoggable(Level.SEVERE)){
							LOGGER.severe("Exception: " + ex.getMessage());
						}
					}
				}

				//Si se restaura el foco en el programa
				public void windowDeiconified(WindowEvent evt) {
					try {
						// While a progress dialog is showing, restoring the window makes its
						// background translucent again and gives it the focus.
						if ((progress != null) && (progress.isShowing())){
							progress.setBackground(new Color(0, 0, 0, 0));  //Translúcido 
							progress.requestFocus();
						}
					} catch (Exception ex){
						if (LOGGER.isLoggable(Level.SEVERE)){
							LOGGER.severe("Exception: " + ex.getMessage());
						}
					}	
				}

				//Se esconde el programa
				public void windowIconified(WindowEvent evt) {
					try {
						if ((progress != null) && (progress.isShowing())){
							progress.setBackground(Color.white);
							progress.requestFocus();
						}
					} catch (Exception ex){
						if (LOGGER.isLoggable(Level.SEVERE)){
							LOGGER.severe("Exception: " + ex.getMessage());
						}
					}
				}
			});

		} catch (Exception ex) {
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}

	}


	/******************************************************************************************************************
	 * ONBTNREADCONFIG_CLICK
	 * Permite leer la configuración en memoria del equipo Avant 6.
	 ******************************************************************************************************************/
	private void onBtnReadConfig_click(){

		if (!avant.isConnected()) {
			JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_not_connected"), resourceLang.getString("btn_readConfig"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		//Obtiene la configuración en memoria
		try {
			avant.readConfig();

			// A false result means the GUI configuration was default or equal to the device's, so
			// it is replaced without asking.
			if (!check_override_config()){
				AvantToGui();
			}

			ToastMessage toastMessage = new ToastMessage(frame, resourceLang.getString("msg_conf_read"), 2000);  //Configuración leida
			toastMessage.setVisible(true);

		} catch (AvantException ex) {
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("AvantException: " + ex.getMessage());
			}

			JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_not_connected"), resourceLang.getString("btn_readConfig"), JOptionPane.INFORMATION_MESSAGE);

		} catch (Exception ex) {
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}
	}


	/******************************************************************************************************************
	 * ONBTNWRITECONFIG_CLICK
	 * Permite escribir la configuración en memoria del equipo Avant 6.
	 ******************************************************************************************************************/
	private void onBtnWriteConfig_click(){

		// Writing is refused when no device is connected, when the device is locked, or when the
		// window's reference differs from the connected one.
		if (!avant.isConnected()) {
			JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_not_connected"), resourceLang.getString("btn_writeConfig"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		//Comprueba si el equipo esta abierto o cerrado.
		if (avant.isLocked()){
			JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_pass_locked"), resourceLang.getString("txt_password"), JOptionPane.INFORMATION_MESSAGE, icon_lock_20);
			return;
		}

		//Si la referencia conectada no coincide no dejamos escribir
		if (variante != avant.variante){
			ToastMessage toastMessage = new ToastMessage(frame, resourceLang.getString("msg_conf_sent_error") + ". " + Variantes.getDeviceName(avant.variante) + " " + Variantes.getVarName(avant.variante) + "  " + resourceLang.getString("msg_connected"), 2000);  //Error. Referencia no coincide 
			toastMessage.setVisible(true);
			return;
		}

		try {
			ToastMessage toastMessage = new ToastMessage(frame, resourceLang.getString("mensaje_conf_sending"), 1000);  //Enviando Configuración...
			toastMessage.setVisible(true);

			avant.writeConfig(config_ui);

			// The configuration is read back after writing, so config_ui reflects what the device
			// actually stored.
			avant.readConfig();   //Volvemos a leer la configuración
			config_ui.copyUserData(avant.config);
			update_gui();

			toastMessage = new ToastMessage(frame, resourceLang.getString("msg_conf_sent"), 1000);  //Configuración enviada
			toastMessage.setVisible(true);

		} catch (AvantException ex) {
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("AvantException: " + ex.getMessage());
			}

			JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_not_connected"), resourceLang.getString("btn_writeConfig"), JOptionPane.INFORMATION_MESSAGE);

		} catch (Exception ex) {
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}
	}


	/******************************************************************************************************************
	 * ONBTNAJUSTAR_CLICK
	 * Permite ajustar el equipo Avant 6.
	 ******************************************************************************************************************/
	private void onBtnAdjust_click(){

		if (!avant.isConnected()) {
			JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_not_connected"), resourceLang.getString("btn_adjust"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		//Comprueba si el equipo esta abierto o cerrado.
		if (avant.isLocked()){
			JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_pass_locked"), resourceLang.getString("txt_password"), JOptionPane.INFORMATION_MESSAGE, icon_lock_20);
			return;
		}

		//Comprueba si el equipo ya esta ajustando
		if ((avant.isAjustando()) || (avant.isBuscando())){
			// While an adjustment is already running, the click is ignored.
			return;
		}

		// When config_ui differs from the device configuration, adjusting first writes config_ui
		// to the device, after confirmation and only when the references match.
		try {
			if (!config_ui.equals(avant.config)){  //Si la configuración de la GUI no es la misma que la del Avant...

				Object[] options = {resourceLang.getString("btn_continue"), resourceLang.getString("btn_cancel")};

				int resp = JOptionPane.showOptionDialog(frame, resourceLang.getString("msg_adjust_override_question"),
						resourceLang.getString("msg_adjust_override_title"),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						null, options, options[0]);

				// Continue is index 0, the same value as OK_OPTION. Cancel or closing the dialog
				// returns without adjusting.
				if (resp != JOptionPane.OK_OPTION){
					return;
				} else {

					//Si la referencia conectada no coincide no dejamos escribir
					if (variante != avant.variante){
						ToastMessage toastMessage = new ToastMessage(frame, resourceLang.getString("msg_conf_sent_error") + ". " + Variantes.getDeviceName(avant.variante) + " " + Variantes.getVarName(avant.variante) + "  " + resourceLang.getString("msg_connected"), 2000);  //Error. Referencia no coincide 
						toastMessage.setVisible(true);
						return;
					}

					ToastMessage toastMessage = new ToastMessage(frame, resourceLang.getString("mensaje_conf_sending"), 1000);  //"Enviando configuración..."
					toastMessage.setVisible(true);

					avant.writeConfig(config_ui);  	//Envia la configuración de la GUI al Avant.
					avant.ajusta();					//Empieza el ajuste

				}

			} else {
				avant.ajusta();
			}

			ToastMessage toastMessage = new ToastMessage(frame, resourceLang.getString("msg_ajus"), 1000);  //Iniciando ajuste...
			toastMessage.setVisible(true);

		} catch (AvantException ex) {
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("AvantException: " + ex.getMessage());
			}

			JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_connected_error"), resourceLang.getString("btn_adjust"), JOptionPane.INFORMATION_MESSAGE);

		} catch (Exception ex){
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}
	}


	/******************************************************************************************************************
	 * ONBTNSAVE_CLICK
	 * Permite guardar la configuración de la GUI en un fichero.
	 ******************************************************************************************************************/
	private void onBtnSave_click(){

		try {
			DialogSave dialogSave = new DialogSave(frame, config_ui, variante, resourceLang);
			dialogSave.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					panelConfig.update(variante);
				}
			});

			int result = dialogSave.showDialog();
			// OK records config_ui as the last saved configuration for the unsaved-changes check on
			// close.
			if (result == DialogSave.OK){
				config_saved.copyUserData(config_ui);
			}

		} catch (Exception ex) {
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}
	}


	/******************************************************************************************************************
	 * ONBTNOPEN_CLICK
	 * Permite cargar la configuración UI desde un fichero.
	 ******************************************************************************************************************/
	private void onBtnOpen_click(){

		try {
			// The dialog loads into config_ui itself, which PanelConfig holds.
			DialogOpen dialogOpen = new DialogOpen(frame, config_ui, variante, resourceLang);
			dialogOpen.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					panelConfig.update(variante);
				}
			});

			int result = dialogOpen.showDialog();
			if (result == DialogOpen.OK){
				config_open.copyUserData(config_ui);
			}

		} catch (Exception ex){
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}
	}


	/******************************************************************************************************************
	 * ONBTNLOCK_CLICK
	 * Bloquea o desbloquea el Avant 6 con contraseña.
	 ******************************************************************************************************************/
	private void onBtnLock_click(){

		// The dialog is told whether the device is locked now. After a successful call the lock
		// state is read again to choose the message.
		boolean locked = avant.isLocked();

		DialogPassword dialogPass = new DialogPassword(frame, resourceLang, locked);

		if (dialogPass.getOption() == JOptionPane.OK_OPTION){
			String password = dialogPass.getPassword();

			try {
				// A return of 1 means the password was accepted.
				int resp = avant.lock(password);

				if (resp == 1){  //Password correcto
					if (avant.isLocked()){
						JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_pass_locked"), resourceLang.getString("txt_password"), JOptionPane.INFORMATION_MESSAGE, icon_lock_20);
					} else {
						JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_pass_unlocked"), resourceLang.getString("txt_password"), JOptionPane.INFORMATION_MESSAGE, icon_lock_20);
					}
				} else {
					JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_pass_error"), resourceLang.getString("txt_password"), JOptionPane.INFORMATION_MESSAGE);
				}

			} catch (AvantException ex) {
				if (LOGGER.isLoggable(Level.SEVERE)){
					LOGGER.severe("AvantException: " + ex.getMessage());
				}

				JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_not_connected"), resourceLang.getString("txt_password"), JOptionPane.INFORMATION_MESSAGE);

			} catch (Exception ex) {
				if (LOGGER.isLoggable(Level.SEVERE)){
					LOGGER.severe("Exception: " + ex.getMessage());
				}
			}
		}
	}


	/******************************************************************************************************************
	 * ONBTNTEMP_CLICK
	 * Muestra la temperatura del Avant 6.
	 ******************************************************************************************************************/
	private void onBtnTemp_click(){
		try {
			new DialogTemp(frame, avant, resourceLang);

		} catch (Exception ex){
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}
	}


	/******************************************************************************************************************
	 * ONABOUT_CLICK
	 * Informa de la versión del programa y del Dispositivo 
	 ******************************************************************************************************************/
	private void onAbout_click(){

		try {

			String dev_fw_1 = "--";
			String dev_fw_2 = "--";
			String ref = "--";

			// Without a connection, firmware shows as "--" and the reference is the window's.
			if (avant.isConnected()){
				dev_fw_1 = avant.fw_version + "." + avant.fw_subversion;
				// The development number is appended only when it is greater than 0.
				if (avant.fw_vdesarrollo > 0){
					dev_fw_1 = dev_fw_1 + "." + avant.fw_vdesarrollo;  //nº versión en desarrollo (x.x.xxx)
				}

				dev_fw_2 = avant.fw2_vers + "." + avant.fw2_subvers;
				if (avant.fw2_vdesarrollo > 0){
					dev_fw_2 = dev_fw_2 + "." + avant.fw2_vdesarrollo;  //nº versión en desarrollo (x.x.xxx)
				}

				ref = avant.variante + "";

			} else {
				ref = variante + "";
			}

			new DialogAbout(frame, ASuiteConstants.VERSION_NUMBER, dev_fw_1, dev_fw_2, ref, resourceLang);

		} catch (Exception ex){
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}
	}


	/******************************************************************************************************************
	 * ONCLOSE_CLICK
	 ******************************************************************************************************************/
	private void onClose_click(){

		try {
			// While connected, a prompt appears only when config_ui differs from both the default
			// and the device configuration. Exit continues with the close; anything else cancels
			// it.
			if (avant.isConnected()){

				if ( (!config_ui.equals(new Config(variante))) &&  (!config_ui.equals(avant.config)) ) { //Si se ha modificado la configuración...
					//Pregunta si se desea salir sin guardar los cambios.
					Object[] options = {resourceLang.getString("btn_exit"), resourceLang.getString("btn_cancel")};
					int resp = JOptionPane.showOptionDialog(frame, resourceLang.getString("msg_closing_question"),
							resourceLang.getString("msg_closing_title"),
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
							null, options, options[0]);
					if (resp != JOptionPane.OK_OPTION){
						return;
					}
				} 

				avant.close();

			} else {  //NO CONECTADO
				// While disconnected, a prompt appears only when config_ui differs from the
				// default, the last saved, the last opened and the device configuration.
				if ((!config_ui.equals(new Config(variante))) &&  (!config_ui.equals(config_saved)) && (!config_ui.equals(config_open)) &&  (!config_ui.equals(avant.config))) {
					//Pregunta si se desea salir o guardar la configuración.
					Object[] options = {resourceLang.getString("btn_save"), resourceLang.getString("btn_exit")};
					int resp = JOptionPane.showOptionDialog(frame, resourceLang.getString("msg_closing_save_question"),
							resourceLang.getString("msg_closing_save_title"),
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
							null, options, options[0]);

					// Save opens the save dialog and then closes whatever its outcome. Exit closes
					// directly. Dismissing the prompt (-1) cancels the close.
					if (resp == JOptionPane.OK_OPTION){
						onBtnSave_click();
					} else if (resp != JOptionPane.NO_OPTION){
						return;
					}
				}
			}

			// This stops further connection checks before the frame is disposed.
			if (scheduler != null){
				scheduler.shutdown();
			}

			frame.setVisible(false);
			frame.dispose();

		} catch (Exception ex) {
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}
	}


	/******************************************************************************************************************
	 * SETLANGUAGE
	 * Establece el idioma dependiendo del índice pasado como parámetro.
	 ******************************************************************************************************************/
	private void setLanguage(int index){
		// Index mapping: 0 es, 1 en, 2 fr, 3 it, 4 pt, 5 fi, 6 ru, 7 cs; any other value uses
		// English. It must match the menu switch in initialize().
		try {
			switch (index) {
			case ASuiteConstants.LANG_ES:
				locale = new Locale ("es", "ES");
				break;

			case ASuiteConstants.LANG_EN:
				locale = new Locale ("en", "US");
				break;

			case ASuiteConstants.LANG_FR:
				locale = new Locale ("fr", "FR");
				break;

			case ASuiteConstants.LANG_IT:
				locale = new Locale ("it", "IT");
				break;

			case ASuiteConstants.LANG_PT:
				locale = new Locale ("pt", "PT");
				break;

			case ASuiteConstants.LANG_FI:
				locale = new Locale ("fi", "FI");
				break;

			case ASuiteConstants.LANG_RU:
				locale = new Locale ("ru", "RU");
				break;

			case ASuiteConstants.LANG_CS:
				locale = new Locale ("cs", "CZ");
				break;

			default:
				locale = new Locale ("en", "US");
				break;
			}
			resourceLang = ResourceBundle.getBundle("language.MessagesBundle", locale);

			//Traducción de los MESSAGEDIALOG y los Choosers
			UIManager.put("OptionPane.cancelButtonText", resourceLang.getString("btn_cancel"));
			UIManager.put("OptionPane.noButtonText", resourceLang.getString("btn_no"));  
			UIManager.put("OptionPane.okButtonText", resourceLang.getString("btn_ok"));  
			UIManager.put("OptionPane.yesButtonText", resourceLang.getString("btn_yes"));  
			UIManager.put("FileChooser.cancelButtonText", resourceLang.getString("btn_cancel"));
			UIManager.put("FileChooser.saveButtonText", resourceLang.getString("btn_save"));

			preferences.put(PREFERENCES_LAST_LANGUAGE, String.valueOf(index));

			//Actualiza los textos de los botones del frame
			btn_readConfig.setText(resourceLang.getString("btn_readConfig"));
			btn_writeConfig.setText(resourceLang.getString("btn_writeConfig"));
			btn_adjust.setText(resourceLang.getString("btn_adjust"));
			btn_save.setText(resourceLang.getString("btn_saveConfig"));
			btn_open.setText(resourceLang.getString("btn_openConfig"));
			btn_lock.setText(resourceLang.getString("btn_lock"));
			btn_temp.setText(resourceLang.getString("btn_temp"));
			paneles.setTitleAt(PANEL_CONFIG, resourceLang.getString("txt_setting"));
			paneles.setTitleAt(PANEL_AJUSTE, resourceLang.getString("txt_adjust"));

			//Actualiza los textos del MENÚ
			mnArchivo.setText(resourceLang.getString("txt_menu_file"));
			mnArchivo_open.setText(resourceLang.getString("btn_openConfig"));
			mnArchivo_save.setText(resourceLang.getString("btn_saveConfig"));
			mnIdioma.setText(resourceLang.getString("txt_menu_lang"));
			mnHelp.setText(resourceLang.getString("txt_menu_help"));
			mnAbout.setText(resourceLang.getString("txt_menu_about"));

			//Actualiza los textos de los paneles
			panelConfig.setLanguage(resourceLang);
			panelAjuste.setLanguage(resourceLang);

			//Los botones principales no toman el foco
			btn_readConfig.setFocusable(false);
			btn_writeConfig.setFocusable(false);
			btn_adjust.setFocusable(false);
			btn_open.setFocusable(false);
			btn_save.setFocusable(false);
			btn_lock.setFocusable(false);
			btn_temp.setFocusable(false);

		} catch (Exception ex) {
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}
	}


	/******************************************************************************************************************
	 * ACTUALIZAR
	 * Controla los eventos del Avant de la clase Avant.
	 * Dependiendo del estado del equipo adaptamos visualmente la GUI.
	 ******************************************************************************************************************/
	@Override
	public void actualizar( int estado ) {

		try {
			// 4 is not connected and 0 is idle; any other value (1 rearme, 3 ajustando) is treated
			// as adjusting.
			if (estado == Avant.ESTADO_NOT_CONNECTED){

				if (LOGGER.isLoggable(Level.FINE)){
					LOGGER.fine("ACTUALIZA ESTADO NOT CONNECTED!!");
				}

				if (progress != null){   //Si el progreso estaba abierto lo cerramos
					try {
						// The progress dialog stays up for one more second before it closes.
						Thread.sleep(1000);
					} catch (InterruptedException ex) { }

					progress.close();
					progress = null;
				}

				// activa_main enables every control, then disconnect() disables again the buttons
				// that need a device.
				activa_main();
				disconnect();

			} else if (estado == Avant.ESTADO_IDLE){

				if (LOGGER.isLoggable(Level.FINE)){
					LOGGER.fine("ESTADO_IDLE -->");
				}

				// Idle only does work when a progress dialog is open, which marks the end of an
				// adjustment. Idle events with no progress open are ignored.
				if (progress != null){   //Cerramos el progreso si estaba abierto
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) { }

					progress.close();
					progress = null;

					//Leemos la configuración del Avant.
					try {
						// After an adjustment the device configuration is read back, so config_ui
						// matches what the device now holds.
						avant.readConfig();
						config_ui.copyUserData(avant.config);

					} catch (AvantException ex) {
						JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_conf_read_error"), resourceLang.getString("btn_readConfig"), JOptionPane.INFORMATION_MESSAGE);
					}

					//Activamos los controles de usuario
					activa_main();
					update_gui();
				}

			} else {  //AJUSTANDO

				// The first busy event creates the progress dialog and disables the main controls.
				// Later busy events only forward the state to the existing dialog.
				if (progress == null){
					progress = new DialogProgress(frame, avant, resourceLang);
					desactiva_main();  //Desactivamos todos los controles
				}
				progress.actualizar(estado);
			}

		} catch (Exception ex) {
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}
	}


	/******************************************************************************************************************
	 * UPDATE_GUI
	 * Actualiza visualmente la ventana con la configuración de los paneles de configuración y ajuste.
	 ******************************************************************************************************************/
	private synchronized void update_gui(){

		// Reached from the connection task thread, Avant's polling thread and Swing listeners.
		try {
			lbl_referencia.setText(getTextRef(variante));

			//Refrescamos los controles con la configuración de la ventana
			panelConfig.update(variante);
			panelAjuste.update(variante);

		} catch (Exception ex){
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		} 
	}


	/******************************************************************************************************************
	 * DESACTIVA_MAIN
	 * Desactiva todos los controles del panel principal, excepto los dialógos de progreso.
	 ******************************************************************************************************************/
	public void desactiva_main(){

		try {
			mnArchivo.setEnabled(false);  //Deshabilitamos el menú
			mnIdioma.setEnabled(false);
			mnHelp.setEnabled(false);
			btn_readConfig.setEnabled(false);
			btn_writeConfig.setEnabled(false);
			btn_adjust.setEnabled(false);
			btn_open.setEnabled(false);
			btn_save.setEnabled(false);
			btn_lock.setEnabled(false);
			btn_temp.setEnabled(false);

			panelConfig.setEnabled(false);
			panelAjuste.setEnabled(false);

			paneles.setEnabled(false);

		} catch (Exception ex) {
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}
	}


	/******************************************************************************************************************
	 * ACTIVA_MAIN 
	 * Activa todos los controles del panel principal 
	 ******************************************************************************************************************/
	public void activa_main(){

		try {
			mnArchivo.setEnabled(true);  //Habilitamos el menú
			mnIdioma.setEnabled(true);
			mnHelp.setEnabled(true);

			btn_readConfig.setEnabled(true);
			btn_writeConfig.setEnabled(true);
			btn_adjust.setEnabled(true);
			btn_open.setEnabled(true);
			btn_save.setEnabled(true);
			btn_lock.setEnabled(true);
			btn_temp.setEnabled(true);

			panelConfig.setEnabled(true);
			panelAjuste.setEnabled(true);

			paneles.setEnabled(true);

		} catch (Exception ex) {
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}
	}


	/******************************************************************************************************************
	 * CHECK_OVERRIDE_CONFIG
	 * Comprueba que la configuración de la GUI ("por defecto" o "por modificaciones") es la misma que la del Avant.
	 * Si es diferente preguntamos y sobreescribimos la configuración de la GUI con la del Avant.
	 ******************************************************************************************************************/
	private boolean check_override_config(){

		boolean is_config_default = config_ui.equals(new Config(variante));
		boolean is_config_avant = config_ui.equals(avant.config);

		if ( (!is_config_default) && (!is_config_avant) ) {  //Si la configuración de la GUI no es por defecto NI por modificaciones la misma que la del Avant...
			Object[] options = {resourceLang.getString("btn_continue"), resourceLang.getString("btn_cancel")};

			int resp = JOptionPane.showOptionDialog(frame, resourceLang.getString("msg_override_question"),
					resourceLang.getString("msg_override_title"),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
					null, options, options[0]);

			if (resp == JOptionPane.OK_OPTION){
				AvantToGui();
			}

			// True whenever the question was shown, whatever the answer; callers then skip their
			// own AvantToGui.
			return true;
		}

		return false;
	}


	/******************************************************************************************************************
	 * SETVISIBLE
	 ******************************************************************************************************************/
	public void setVisible(boolean visible) {
		frame.setVisible(visible);
	}


	/******************************************************************************************************************
	 * AvantToGui
	 * Transfiere la configuración del AVANT a la GUI.
	 ******************************************************************************************************************/
	private void AvantToGui(){

		try {
			config_ui.copyUserData(avant.config);
			update_gui();

		} catch (Exception ex){
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}
	}


	/******************************************************************************************************************
	 * GETTEXTREF
	 * Genera el texto con el nombre del equipo, la variante y la referencia.
	 * variante: La referencia del Avant.
	 ******************************************************************************************************************/
	private String getTextRef(int variante){
		// For example "AVANT 6    - REF. 532601".
		return Variantes.getDeviceName(variante) + "   " + Variantes.getVarName(variante) + " - REF. " + variante;
	}


	/******************************************************************************************************************
	 * DISCONNECT
	 * Resetea la GUI y lanza un mensaje.
	 ******************************************************************************************************************/
	private void disconnect(){

		try {
			btn_readConfig.setEnabled(false);
			btn_writeConfig.setEnabled(false);
			btn_adjust.setEnabled(false);
			btn_lock.setEnabled(false);
			btn_temp.setEnabled(false);

			// The device is closed before the modified-configuration check, which still uses
			// avant.config as it was before the reset below.
			avant.close();

			if ( (!config_ui.equals(new Config(variante))) &&  (!config_ui.equals(avant.config)) ) { //Si se ha modificado la configuración...
				JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_disconnect_warning"), resourceLang.getString("msg_disconnect_warning_title"), JOptionPane.WARNING_MESSAGE);
			} else {
				ToastMessage toastMessage = new ToastMessage(frame, resourceLang.getString("msg_avant_disc"), 2000);  //Avant desconectado
				toastMessage.setVisible(true);
			}

			// This reset must follow the comparison above.
			avant.config.reset();
			update_gui();

		} catch (Exception ex) {
			if (LOGGER.isLoggable(Level.SEVERE)){
				LOGGER.severe("Exception: " + ex.getMessage());
			}
		}
	}


	/******************************************************************************************************************
	 * TASK_CHECK_CONNECTED
	 * Tarea que corre en segundo plano y que comprueba cada dos segundos si el Avant 6 está conectado.
	 ******************************************************************************************************************/
	TimerTask task_check_connected = new TimerTask() {
		// Runs on the single scheduler thread every 2000 ms, not on the Swing event thread. Every
		// exception is caught below, because one escaping run() would stop all later runs.
		public void run() {
			if (avant.isConnected()){ 
				return;  //Si ya esta conectado no hacemos nada, si no buscaremos el dispositivo.
			}

			//No está conectado el Avant. Intentamos abrir el dispositivo
			try {
				// Any failure in open or read lands in a catch that calls avant.close(), so the
				// next tick retries from a closed device.
				avant.openUSBDevice();

				//Si se ha encontrado el dispositivo leemos la configuración
				avant.readConfig();

				// The window is changed on the Swing event thread. This thread waits for it, so a
				// question on screen still delays the next run.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						btn_readConfig.setEnabled(true);
						btn_writeConfig.setEnabled(true);
						btn_adjust.setEnabled(true);
						btn_lock.setEnabled(true);
						btn_temp.setEnabled(true);

						//Comprobamos si es necesario volcar la configuración del Avant en la interfaz gráfica
						if (!check_override_config()){
							AvantToGui();
						}

						ToastMessage toastMessage = new ToastMessage(frame, Variantes.getDeviceName(avant.variante) + " " + Variantes.getVarName(avant.variante) + "  " + resourceLang.getString("msg_connected"), 2000);  //Conectado
						toastMessage.setVisible(true);
					}
				});

			} catch (AvantDeviceNotFound ex) {
				if (LOGGER.isLoggable(Level.FINE)){
					LOGGER.fine("AvantDeviceNotFound: " + ex.getMessage());
				}
				avant.close();

			} catch (AvantException ex) {
				if (LOGGER.isLoggable(Level.FINE)){
					LOGGER.fine("AvantException: " + ex.getMessage());
				}
				avant.close();

			} catch (AvantInvalidReference ex) {
				if (LOGGER.isLoggable(Level.FINE)){
					LOGGER.fine("AvantInvalidReference: " + ex.getMessage());
				}
				avant.close();

				//Mostramos una ventana informando que la referencia no es válida.
				JOptionPane.showMessageDialog(frame, resourceLang.getString("msg_invalid_reference") + avant.variante + "\r\n" + resourceLang.getString("msg_update_app"),
						resourceLang.getString("msg_invalid_reference_title"), JOptionPane.INFORMATION_MESSAGE);  

			} catch (Exception ex) {
				if (LOGGER.isLoggable(Level.FINE)){
					LOGGER.fine("Exception: " + ex.getMessage());
				}
				avant.close();
			}
		}
	};


	/******************************************************************************************************************
	 * MAINBUTTONSLISTENER
	 * Escucha los eventos del ratón en los botones de la barra principal.
	 ******************************************************************************************************************/
	private class MainButtonsListener implements MouseListener {

		/**
		 * Icons swap on hover and press only while the button is enabled. Release and exit always
		 * restore the normal icon and the foreground colour captured at construction.
		 */
		ImageIcon ic_normal;
		ImageIcon ic_focus;
		JButton btn;
		Color btn_foreground_default;

		public MainButtonsListener(JButton button, ImageIcon ic_normal, ImageIcon ic_focus){
			this.ic_normal = ic_normal;
			this.ic_focus = ic_focus;
			btn = button;
			btn_foreground_default = button.getForeground();
		}

		@Override
		public void mouseReleased(MouseEvent event){
			btn.setIcon(ic_normal);
			btn.setForeground(btn_foreground_default);
		}

		@Override
		public void mousePressed(MouseEvent event){
			if (btn.isEnabled()){
				btn.setIcon(ic_focus);
				btn.setForeground(Colors.ORANGE_DEFAULT);
			}
		}

		@Override
		public void mouseExited(MouseEvent event) {
			btn.setIcon(ic_normal);
			btn.setForeground(btn_foreground_default);
		}

		@Override
		public void mouseEntered(MouseEvent event) {
			if (btn.isEnabled()){
				btn.setIcon(ic_focus);
				btn.setForeground(Colors.ORANGE_DEFAULT);
			}
		}

		@Override
		public void mouseClicked(MouseEvent event) {
			if (btn.isEnabled()){
				btn.setIcon(ic_normal);
				btn.setForeground(Color.BLACK);
			}
		}
	};

}
