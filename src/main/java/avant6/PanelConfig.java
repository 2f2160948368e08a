/*
 * Edits a shared Config for two VHF/UHF inputs and the FM output: each input gets a PanelDC and a
 * PanelChannels, the UHF output gets level and equalizer combo boxes, and FM gets an ON/OFF toggle
 * plus a computed level label. The combo and toggle handlers write straight into config as the
 * user changes them, update() copies config back into every widget, and save() pulls the widget
 * values and the DC panels' values into config. Closing an input's channel dialog triggers
 * update(), so edits made there appear here. initialize must wire all handlers before its first
 * selections.
 */
package avant6;

import ASuite.Colors;
import ASuite.Fonts;
import ASuite.LabelGradient;
import ASuite.ToggleButton;
import ASuite.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Panel de configuración de las entradas VHF/UHF y de la salida FM
 */
public class PanelConfig extends JPanel {

	private static final long serialVersionUID = 1208880423296523825L;
	private static final String LOGTAG = "Avant6 - panelConfig";

	/**
	 * Passed by reference to both PanelDC panels and to each DialogChannels, so their writes and
	 * this panel's handlers act on the same object.
	 */
	private Config config;
	private int variante;
	private ResourceBundle resourceLang;
	private Avant avant;

	/**
	 * Only slots 0 and 1 are filled in initialize, and every loop in this class stops at index 2,
	 * so slots 2 and 3 stay null.
	 */
	private PanelDC[] panel_dc_x = new PanelDC[4];
	private PanelChannels[] panel_chs_x = new PanelChannels[4];

	private JComboBox<Byte> cB_nivel, cB_ecualizador;

	private JToggleButton toggle_fm_on;
	private JLabel lbl_nivelFM_v, lblNivel, lblEcualizador, lblNivelFM;

	/**
	 * Output levels offered in descending order, 105 down to 80 (26 entries); index 0, 105, is the
	 * value selected during initialization.
	 */
	private static final Byte[] UHF_OUTPUT_VALUES = { 105, 104, 103, 102, 101, 100, 99, 98, 97, 96, 95, 94, 93, 92, 91,
			90, 89, 88, 87, 86, 85, 84, 83, 82, 81, 80 };

	/**
	 * Equalizer steps; the chosen value is subtracted from the level when the FM label is
	 * computed.
	 */
	private static final Byte[] UHF_EQ_VALUES = { 0, 1, 2, 3, 4, 5 };

	private LabelGradient lblUhf, lblFm;

	private static final int cbWidth = 80, cbHeight = 22;

	@SuppressWarnings("unused")
	private JFrame parent;

	/**
	 * With this constructor avant stays null and variante stays 0.
	 */
	public PanelConfig() {
		setBackground(Colors.BACKGROUND_DEFAULT);
		// Without arguments the panel starts with the English bundle and a default config.
		config = new Config();
		resourceLang = ResourceBundle.getBundle("language.MessagesBundle_en_US", new Locale("en", "US"));
		initialize();
	}

	/**
	 * Constructor
	 * 
	 * @param config
	 *            Configuracion actual
	 * @param avant
	 *            Panel principal
	 * @param variante
	 *            Variante del equipo
	 * @param resourceLang
	 *            Idioma actual
	 */
	public PanelConfig(Config config, Avant avant, int variante, ResourceBundle resourceLang) {
		this.config = config;
		this.avant = avant;
		this.variante = variante;
		this.resourceLang = resourceLang;

		initialize();
	}

	/**
	 * Inicializa los componentes del panel
	 */
	private void initialize() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		JPanel panel_uhf = new JPanel();
		panel_uhf.setBackground(Colors.BACKGROUND_DEFAULT);
		panel_uhf.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		panel_uhf.setLayout(new BorderLayout(0, 0));
		add(panel_uhf);

		lblUhf = LabelGradient.newInstance("VHF / UHF");
		lblUhf.setBackGroundGradient(Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
		lblUhf.setFont(Fonts.TITLE_INPUT);
		lblUhf.setHorizontalAlignment(SwingConstants.CENTER);
		Border margin = new EmptyBorder(5, 5, 5, 5);
		lblUhf.setBorder(margin);
		panel_uhf.add(lblUhf, BorderLayout.NORTH);

		JPanel panel_filtros = new JPanel();
		panel_filtros.setOpaque(false);
		panel_filtros.setBorder(new EmptyBorder(20, 20, 10, 20));
		panel_uhf.add(panel_filtros, BorderLayout.CENTER);
		panel_filtros.setLayout(new BorderLayout(0, 15));

		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		JPanel panel_dcs = new JPanel();
		panel_dcs.setOpaque(false);
		panel_filtros.add(panel_dcs, BorderLayout.NORTH);
		panel_dcs.setLayout(new BoxLayout(panel_dcs, BoxLayout.X_AXIS));

		JPanel panel_channels = new JPanel();
		panel_channels.setOpaque(false);
		panel_filtros.add(panel_channels, BorderLayout.CENTER);
		panel_channels.setLayout(new BoxLayout(panel_channels, BoxLayout.X_AXIS));

		// Rigid areas go in pairs, one to the DC row and one to the channels row with equal
		// widths, so each PanelDC stays lined up above its PanelChannels.
		Component rigidArea_1_dc = Box.createRigidArea(new Dimension(100, 0));
		panel_dcs.add(rigidArea_1_dc);
		Component rigidArea_1_chs = Box.createRigidArea(new Dimension(100, 0));
		panel_channels.add(rigidArea_1_chs);

		panel_dc_x[0] = new PanelDC(0, 5326, config, resourceLang);
		panel_dc_x[0].setOpaque(false);
		panel_dcs.add(panel_dc_x[0]);

		// The channels panel copies this list, so later changes in config reach it only through
		// refresh_ui.
		panel_chs_x[0] = new PanelChannels(resourceLang, config.list_filters_input[0]);
		panel_chs_x[0].setOpaque(false);
		panel_chs_x[0].setBorder(new EmptyBorder(10, 0, 0, 0));
		panel_channels.add(panel_chs_x[0]);

		Component rigidArea_2_dc = Box.createRigidArea(new Dimension(120, 0));
		panel_dcs.add(rigidArea_2_dc);
		Component rigidArea_2_chs = Box.createRigidArea(new Dimension(120, 0));
		panel_channels.add(rigidArea_2_chs);

		panel_dc_x[1] = new PanelDC(1, 5326, config, resourceLang);
		panel_dc_x[1].setOpaque(false);
		panel_dcs.add(panel_dc_x[1]);

		panel_chs_x[1] = new PanelChannels(resourceLang, config.list_filters_input[1]);
		panel_chs_x[1].setOpaque(false);
		panel_chs_x[1].setBorder(new EmptyBorder(10, 0, 0, 0));
		panel_channels.add(panel_chs_x[1]);

		Component rigidArea_3_dc = Box.createRigidArea(new Dimension(100, 0));
		panel_dcs.add(rigidArea_3_dc);
		Component rigidArea_3_chs = Box.createRigidArea(new Dimension(100, 0));
		panel_channels.add(rigidArea_3_chs);

		JPanel panel_out = new JPanel();
		panel_out.setBorder(new EmptyBorder(10, 0, 0, 0));
		panel_out.setOpaque(false);
		panel_out.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		panel_out.setAlignmentX(Component.RIGHT_ALIGNMENT);
		panel_out.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		panel_filtros.add(panel_out, BorderLayout.SOUTH);

		JPanel panel_uhf_out = new JPanel();
		panel_uhf_out.setOpaque(false);
		// Three columns: the first row holds the two captions around a spacer and the second the
		// two combos around a spacer, so each caption sits over its combo.
		panel_uhf_out.setLayout(new GridLayout(0, 3, 0, 0));
		panel_out.add(panel_uhf_out);

		lblNivel = new JLabel(resourceLang.getString("txt_level"));
		lblNivel.setHorizontalAlignment(SwingConstants.CENTER);
		panel_uhf_out.add(lblNivel);

		Component rigidArea = Box.createRigidArea(new Dimension(5, 0));
		panel_uhf_out.add(rigidArea);

		lblEcualizador = new JLabel(resourceLang.getString("txt_equalizer"));
		lblEcualizador.setHorizontalAlignment(SwingConstants.CENTER);
		panel_uhf_out.add(lblEcualizador);

		// Nivel de salida
		cB_nivel = new JComboBox<Byte>();
		cB_nivel.setBorder(new EmptyBorder(0, 0, 0, 0));
		cB_nivel.setPreferredSize(new Dimension(cbWidth, cbHeight));
		panel_uhf_out.add(cB_nivel);
		DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<Byte>(UHF_OUTPUT_VALUES);
		cB_nivel.setModel(model);

		Component rigidArea_1 = Box.createRigidArea(new Dimension(5, 0));
		panel_uhf_out.add(rigidArea_1);

		// Ecualizacion
		DefaultComboBoxModel<Byte> model_eq = new DefaultComboBoxModel<Byte>(UHF_EQ_VALUES);
		cB_ecualizador = new JComboBox<Byte>();
		cB_ecualizador.setBorder(new EmptyBorder(0, 0, 0, 0));
		cB_ecualizador.setPreferredSize(new Dimension(cbWidth, cbHeight));
		panel_uhf_out.add(cB_ecualizador);
		cB_ecualizador.setModel(model_eq);

		JPanel panel_fm = new JPanel();
		panel_fm.setPreferredSize(new Dimension(100, 10));
		panel_fm.setBackground(Colors.BACKGROUND_DEFAULT);
		panel_fm.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		panel_fm.setLayout(new BorderLayout(0, 0));
		add(panel_fm);

		lblFm = LabelGradient.newInstance(resourceLang.getString("title_fm"));
		lblFm.setBackGroundGradient(Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
		lblFm.setBorder(margin);
		lblFm.setFont(Fonts.TITLE_INPUT);
		lblFm.setVerticalAlignment(SwingConstants.TOP);
		lblFm.setHorizontalAlignment(SwingConstants.CENTER);
		panel_fm.add(lblFm, BorderLayout.NORTH);

		JPanel panel_fm_on = new JPanel();
		panel_fm_on.setBorder(new EmptyBorder(0, 5, 0, 5));
		panel_fm_on.setOpaque(false);
		panel_fm_on.setLayout(new BoxLayout(panel_fm_on, BoxLayout.Y_AXIS));
		panel_fm.add(panel_fm_on, BorderLayout.CENTER);

		Component rigidArea_5 = Box.createRigidArea(new Dimension(100, 40));
		panel_fm_on.add(rigidArea_5);

		toggle_fm_on = new ToggleButton("OFF");
		toggle_fm_on.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel_fm_on.add(toggle_fm_on);

		JPanel panel_fmOut = new JPanel();
		panel_fmOut.setOpaque(false);
		panel_fm.add(panel_fmOut, BorderLayout.SOUTH);
		GridBagLayout gbl_panel_fmOut = new GridBagLayout();
		gbl_panel_fmOut.columnWidths = new int[] { 0 };
		gbl_panel_fmOut.rowHeights = new int[] { 30, 25, 35 };
		gbl_panel_fmOut.columnWeights = new double[] { 0.0 };
		gbl_panel_fmOut.rowWeights = new double[] { 0.0, 0.0, 0.0 };
		panel_fmOut.setLayout(gbl_panel_fmOut);

		lblNivelFM = new JLabel(resourceLang.getString("txt_level"));
		GridBagConstraints gbc_label_nivelFM = new GridBagConstraints();
		gbc_label_nivelFM.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_nivelFM.gridx = 0;
		gbc_label_nivelFM.gridy = 1;
		panel_fmOut.add(lblNivelFM, gbc_label_nivelFM);

		// Placeholder text; the first level selection in initialize replaces it with the computed
		// value, 95 for level 105 and equalizer 0.
		lbl_nivelFM_v = new JLabel("106");
		lbl_nivelFM_v.setVerticalAlignment(SwingConstants.TOP);
		lbl_nivelFM_v.setHorizontalTextPosition(SwingConstants.CENTER);
		lbl_nivelFM_v.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_lbl_nivelFM = new GridBagConstraints();
		gbc_lbl_nivelFM.fill = GridBagConstraints.BOTH;
		gbc_lbl_nivelFM.gridx = 0;
		gbc_lbl_nivelFM.gridy = 2;
		panel_fmOut.add(lbl_nivelFM_v, gbc_lbl_nivelFM);

		// CONTROLADOR de EVENTOS
		panel_chs_x[0].addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				onChannel_click(0);
			}
		});

		panel_chs_x[1].addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				onChannel_click(1);
			}
		});

		toggle_fm_on.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				onFm_change();
			}
		});

		cB_nivel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				onCBSalida_change();
			}
		});

		cB_ecualizador.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				onCBEq_change();
			}
		});

		// Selecting index 0 fires the listeners registered above, which write out_level and out_eq
		// into config and refresh the FM level label; the values held in config are restored
		// afterwards. Both models must already be set here, because each handler reads both
		// combo boxes.
		byte saved_level = config.out_level;
		byte saved_eq = config.out_eq;
		cB_nivel.setSelectedIndex(0);
		cB_ecualizador.setSelectedIndex(0);
		config.out_level = saved_level;
		config.out_eq = saved_eq;
		// Runs last so the panel ends up showing the values already in config rather than the
		// defaults selected above.
		adapta_variante(variante);

	}// Fin initialize

	/**
	 * Ventana de configuración de canales
	 * 
	 * @param input
	 */
	private void onChannel_click(int input) {

		// SwingUtilities returns the enclosing window; the cast requires it to be a JFrame, and a
		// panel not yet in any window passes null as the dialog owner.
		JFrame topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);
		DialogChannels dialogChannels = new DialogChannels(topFrame, input, config, variante, resourceLang);
		// This method only builds the dialog and attaches the listener; when the dialog closes,
		// update() reloads every widget from config and the clicked input's channel list is copied
		// again.
		dialogChannels.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				update();
				panel_chs_x[input].refresh_ui(config.list_filters_input[input]);
			}
		});

	}

	private void onCBSalida_change() {
		// FM level = output level - 10 - equalizer; for example level 100 with equalizer 3 shows
		// 87. The casts unbox the selected Byte, so both combos need a selection, and the byte
		// operands are promoted to int before subtracting.
		lbl_nivelFM_v.setText(String.valueOf((byte) cB_nivel.getSelectedItem() - 10 - (byte) cB_ecualizador.getSelectedItem()));
		config.out_level = (byte) cB_nivel.getSelectedItem();
	}

	private void onCBEq_change() {
		// Same formula as onCBSalida_change, so the label stays current whichever combo changed
		// last.
		lbl_nivelFM_v.setText(String.valueOf((byte) cB_nivel.getSelectedItem() - 10 - (byte) cB_ecualizador.getSelectedItem()));
		config.out_eq = (byte) cB_ecualizador.getSelectedItem();
	}

	/**
	 * The toggle's text and config.fm_on follow its selected state: 1 for ON, 0 for OFF.
	 */
	private void onFm_change() {
		if (toggle_fm_on.isSelected()) {
			toggle_fm_on.setText("ON ");
			config.fm_on = 1;
		} else {
			toggle_fm_on.setText("OFF");
			config.fm_on = 0;
		}
	}

	/**
	 * Actualiza en base a la configuración actual
	 */
	private void update() {
		requestFocusInWindow();
		// Both DC panels reread their values and both channel panels get fresh copies of their
		// input's filter list.
		for (int i = 0; i < 2; i++) { // Lee valores de las DC
			panel_dc_x[i].refresh_ui();
			panel_chs_x[i].refresh_ui(config.list_filters_input[i]);
		}
		// Each setSelectedItem fires that combo's handler, which writes the same value back into
		// config and recomputes the FM label; the level call still reads the old equalizer, so the
		// label is right only after the second call. A byte absent from the list leaves that
		// combo's selection unchanged.
		cB_nivel.setSelectedItem(config.out_level);
		cB_ecualizador.setSelectedItem(config.out_eq);
		// Any fm_on other than 1 is shown as OFF.
		if (config.fm_on == 1) {
			toggle_fm_on.setSelected(true);
			toggle_fm_on.setText("ON ");
		} else {
			toggle_fm_on.setSelected(false);
			toggle_fm_on.setText("OFF");
		}
	}

	/**
	 * Adapta el panel a la variante del equipo, reiniciando los valores del
	 * nivel de salida y actualizando el panel.
	 * 
	 * @param variante
	 */
	public void adapta_variante(int variante) {
		// The variant is only stored; the level list offered is the same for every variant.
		this.variante = variante;
		// A fresh model drops the current selection, and selecting index 0 fires the level
		// handler, which writes 105 into config; the saved level is put back so update() can
		// reselect it.
		DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<Byte>(UHF_OUTPUT_VALUES);
		byte saved_level = config.out_level;
		cB_nivel.setModel(model);
		cB_nivel.setSelectedIndex(0);
		config.out_level = saved_level;
		update();
	}// Fin adapta_variante

	/**
	 * Actualiza el panel en base a los nuevos valores.
	 * 
	 * @param variante
	 *            Variante de equipo.
	 */
	public void update(int variante) {
		this.variante = variante;
		update();
	}

	/**
	 * Guarda en la configuración local los parámetros en pantalla
	 */
	public void save() {
		// The DC panels write their own fields first; then the combos and the toggle set
		// out_level, out_eq and fm_on from what is on screen.
		for (int i = 0; i < 2; i++) {
			panel_dc_x[i].update_config_dc();
		}
		config.out_level = (byte) cB_nivel.getSelectedItem();
		config.out_eq = (byte) cB_ecualizador.getSelectedItem();
		if (toggle_fm_on.isSelected()) {
			config.fm_on = 1;
		} else {
			config.fm_on = 0;
		}
	}

	public void setLanguage(ResourceBundle resource) {
		resourceLang = resource;
		// The VHF / UHF title is the same in every language; the other captions and both input
		// panel pairs are reread from the new bundle.
		lblUhf.setText("VHF / UHF");
		lblFm.setText(resourceLang.getString("title_fm"));
		lblNivel.setText(resourceLang.getString("txt_level"));
		lblEcualizador.setText(resourceLang.getString("txt_equalizer"));
		lblNivelFM.setText(resourceLang.getString("txt_level"));
		for (int i = 0; i < 2; i++) {
			panel_dc_x[i].setLanguage(resource);
			panel_chs_x[i].setLanguage(resource);
		}

	}

	public void setEnabled(boolean enabled) {
		// Enabling is handed to Utils.enableComponents with this whole panel as the root, not only
		// to one button as in the child panels.
		Utils.enableComponents(this, enabled);
	}

}// Fin Panel Config
