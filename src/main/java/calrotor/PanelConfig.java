/*
 * Builds a configuration panel with three sections that edits a shared Config object: VHF/UHF with
 * four input filter columns, FM, and satellite or CATV. Widget listeners write each change into
 * config as it happens, and save() copies every widget into config in one pass. update() copies
 * config back into the widgets while guard flags mute the satellite handlers. adapta_variante
 * swaps the value lists for a variant and then calls update(). Autosearch bypasses config: it is
 * written to the Avant device and read back from it.
 */
package calrotor;

import ASuite.Colors;
import ASuite.DefaultButton;
import ASuite.Fonts;
import ASuite.LabelGradient;
import ASuite.ToastMessage;
import ASuite.ToggleButton;
import ASuite.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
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
 * The Config given to this panel is also handed to the DC panels, the channel panels and the
 * channel and LNB dialogs, so whatever they write is picked up by the next update().
 */
public class PanelConfig extends JPanel {
	private static final long serialVersionUID = 1208880423296523825L;
	private static final Logger LOGGER = Logger.getLogger("ASuite");

	private Config config;
	private int variante;
	private ResourceBundle resourceLang;
	private Avant avant;
	/**
	 * Read only for LATAM/USA variants: 1 selects the dBmV level list, and any other value selects
	 * the dBµV list.
	 */
	private int units;
	/**
	 * The panel has four inputs, and every loop in this class runs over indices 0–3 of both
	 * arrays.
	 */
	private PanelDC[] panel_dc_x = new PanelDC[4];
	private PanelChannels[] panel_chs_x = new PanelChannels[4];
	private JComboBox<Byte> cB_nivel, cB_ecualizador;
	private JToggleButton toggle_autosearch, toggle_fm_on, toggle_sat_on;
	private JLabel lbl_nivelFM_v;
	private JButton btn_lnb;
	private JComboBox<String> cb_sat_at, cb_sat_eq;
	private JPanel panel_autosearch, panel_sat, panel_sat_cfg, panel_sat_out;
	private JLabel lblNivel, lblEcualizador, lblAutoSearch, lblNivelFM, lbl_lnb, lbl_at_sat, lbl_eq_sat;

	/**
	 * Level lists run from highest to lowest, so index 0, which adapta_variante selects,
	 * is the highest level. UHF_OUTPUT_VALUES_2S is the 1S list shifted down by 4 to match
	 * the +4 applied when storing for satellite variants.
	 */
	private static final Byte[] UHF_OUTPUT_VALUES_1S = { 115, 114, 113, 112, 111, 110, 109,
			108, 107, 106, 105, 104, 103, 102, 101, 100, 99, 98, 97, 96, 95,
			94, 93, 92, 91, 90 };
	private static final Byte[] UHF_OUTPUT_VALUES_2S = { 111, 110, 109,
			108, 107, 106, 105, 104, 103, 102, 101, 100, 99, 98, 97, 96, 95,
			94, 93, 92, 91, 90, 89, 88, 87, 86 };
	private static final Byte[] UHF_EQ_VALUES = { 0, 1, 2, 3, 4, 5 };
	/**
	 * The combo position, not the text, is stored as config.sat_at. The 32 entries map to 0–31,
	 * and the last one, "--", is the off index.
	 */
	private static final String[] SAT_AT_VALUES = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
			"17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27",
			"28", "29", "30","--" };
	/**
	 * As with the attenuator, positions 0–15 are stored directly as config.sat_eq.
	 */
	private static final String[] SAT_EQ_VALUES = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};
	
	/**
	 * dBmV levels 30–55. Adding 60 converts dBmV to dBµV and gives 90–115, the same range as
	 * UHF_OUTPUT_VALUES_1S, which is what config.out_level holds.
	 */
	private static final Byte[] USA_UHF_OUTPUT_VALUES = { 55, 54, 53, 52, 51,
			50, 49, 48, 47, 46, 45, 44, 43, 42, 41, 40, 39, 38,
			37, 36, 35, 34, 33, 32, 31, 30 };
	private static final Byte[] USA_UHF_EQ_VALUES = { 0, 1, 2, 3, 4, 5, 6, 7, 8};
	/**
	 * Same 32 entries as SAT_AT_VALUES, so the off index 31 and the 0–31 clamp in update() hold
	 * for CATV too.
	 */
	private static final String[] USA_CATV_AT_VALUES = { "0", "1", "2", "3",
			"4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
			"16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
			"27", "28", "29", "30","--" };
	/**
	 * 21 entries against 16 for satellite, so a CATV equalizer of 16–20 has no position in the
	 * satellite list.
	 */
	private static final String[] USA_CATV_EQ_VALUES = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};

	private LabelGradient lblUhf, lblFm, lblSat;
	private static final int cbWidth = 80;
	private static final int cbHeight = 22;
	/**
	 * Set on each autosearch change from the top-level ancestor and used only as the owner of the
	 * lock toast.
	 */
	private JFrame parent;
	/**
	 * These hold the values to restore when the satellite toggle is switched back on, because
	 * switching off overwrites config.sat_at and config.sat_lnb.
	 */
	private byte last_sat_lnb;
	private byte last_sat_at, last_sat_eq;

	/**
	 * update() raises these for its whole run, so the events it triggers while writing widgets
	 * don't feed back into config. Each flag guards one satellite handler.
	 */
	private boolean change_saton_prog, change_cb_sat_at_prog, change_cb_sat_eq_prog;

	/**
	 * In this constructor variante and units keep their default 0, and the panel builds its own
	 * Config and Avant with the English bundle.
	 */
	public PanelConfig() {
		setBackground(Colors.BACKGROUND_DEFAULT);
		config = new Config(variante);
		avant = new Avant();
		resourceLang = ResourceBundle.getBundle("language.MessagesBundle_en_US",	new Locale("en", "US"));
		initialize();
	}

	/**
	 * Keeps the given Config and Avant by reference, so edits made here land directly in the
	 * caller's objects.
	 */
	public PanelConfig(Config config, Avant avant, int variante, int units,
			ResourceBundle resourceLang) {
		this.config = config;
		this.avant = avant;
		this.variante = variante;
		this.resourceLang = resourceLang;
		this.units = units;
		initialize();
	}

	/**
	 * Builds the three sections, wires the listeners, records the remembered satellite values and
	 * makes the first selections. adapta_variante then loads the lists for the current variant.
	 */
	private void initialize() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));


		JPanel panel_uhf = new JPanel();
		panel_uhf.setBackground(Colors.BACKGROUND_DEFAULT);
		panel_uhf.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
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
		panel_filtros.setBorder(new EmptyBorder(10, 20, 10, 20));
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

		Component rigidArea_dc, rigidArea_chs;
		// Each pass builds the DC panel and the channel panel for input i. A 60-pixel spacer
		// follows every input except the last, so the two rows line up column by column.
		for (int i = 0; i < 4; i++) {
			panel_dc_x[i] = new PanelDC(i, 5321, config, resourceLang);
			panel_dc_x[i].setOpaque(false);
			panel_dcs.add(panel_dc_x[i]);
			panel_chs_x[i] = new PanelChannels(resourceLang, config.list_filters_input[i]);
			panel_chs_x[i].setOpaque(false);
			panel_channels.add(panel_chs_x[i]);

			if (i != 3) {
				rigidArea_dc = Box.createRigidArea(new Dimension(60, 0));
				panel_dcs.add(rigidArea_dc);
				rigidArea_chs = Box.createRigidArea(new Dimension(60, 0));
				panel_channels.add(rigidArea_chs);
			}
		}

		JPanel panel_out = new JPanel();
		panel_out.setOpaque(false);
		panel_out.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		panel_out.setAlignmentX(Component.RIGHT_ALIGNMENT);
		panel_out.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		panel_filtros.add(panel_out, BorderLayout.SOUTH);

		panel_autosearch = new JPanel();
		panel_autosearch.setOpaque(false);
		panel_autosearch.setLayout(new BoxLayout(panel_autosearch,BoxLayout.Y_AXIS));
		panel_out.add(panel_autosearch);

		lblAutoSearch = new JLabel(resourceLang.getString("autoscan"));
		lblAutoSearch.setBorder(new EmptyBorder(5, 0, 5, 0));
		lblAutoSearch.setAlignmentX(Component.CENTER_ALIGNMENT); 
		lblAutoSearch.setHorizontalTextPosition(SwingConstants.CENTER);
		lblAutoSearch.setHorizontalAlignment(SwingConstants.CENTER);
		panel_autosearch.add(lblAutoSearch);

		toggle_autosearch = new ToggleButton("OFF");
		toggle_autosearch.setHorizontalTextPosition(SwingConstants.CENTER);
		toggle_autosearch.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel_autosearch.add(toggle_autosearch);

		Component rigidArea_4 = Box.createRigidArea(new Dimension(100, 20));
		panel_out.add(rigidArea_4);

		JPanel panel_uhf_out = new JPanel();
		panel_uhf_out.setOpaque(false);
		panel_uhf_out.setLayout(new GridLayout(0, 3, 0, 0));
		panel_out.add(panel_uhf_out);

		lblNivel = new JLabel(resourceLang.getString("txt_level"));
		lblNivel.setHorizontalAlignment(SwingConstants.CENTER);
		panel_uhf_out.add(lblNivel);

		panel_uhf_out.add(Box.createRigidArea(new Dimension(5, 0)));

		lblEcualizador = new JLabel(resourceLang.getString("txt_equalizer"));
		lblEcualizador.setHorizontalAlignment(SwingConstants.CENTER);
		panel_uhf_out.add(lblEcualizador);

		cB_nivel = new JComboBox<Byte>();
		cB_nivel.setBorder(new EmptyBorder(0, 0, 0, 0));
		cB_nivel.setPreferredSize(new Dimension(cbWidth, cbHeight));
		panel_uhf_out.add(cB_nivel);
		
		// This is the starting level list only. adapta_variante, at the end of initialize, sets
		// the list again by the same rules.
		if (Variantes.is_LATAM_USA(variante)) {
			if (units == 1) {
				DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<Byte>(USA_UHF_OUTPUT_VALUES);
				cB_nivel.setModel(model);
				cB_nivel.setToolTipText("dBmV");
			}
			else {
				DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<Byte>(UHF_OUTPUT_VALUES_1S);
				cB_nivel.setModel(model);
				cB_nivel.setToolTipText("dB\u00b5V");		
			}
		}
		else {
			if(Variantes.hasSatelite(variante)) {
				DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<Byte>(UHF_OUTPUT_VALUES_2S);
				cB_nivel.setModel(model);
			}
			else {
				DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<Byte>(UHF_OUTPUT_VALUES_1S);
				cB_nivel.setModel(model);
			}
			cB_nivel.setToolTipText("dB\u00b5V");
		}

		panel_uhf_out.add(Box.createRigidArea(new Dimension(5, 0)));

		DefaultComboBoxModel<Byte> model_eq = new DefaultComboBoxModel<Byte>(UHF_EQ_VALUES);
		cB_ecualizador = new JComboBox<Byte>();
		cB_ecualizador.setBorder(new EmptyBorder(0, 0, 0, 0));
		cB_ecualizador.setPreferredSize(new Dimension(cbWidth, cbHeight));
		panel_uhf_out.add(cB_ecualizador);
		cB_ecualizador.setModel(model_eq);
		cB_ecualizador.setToolTipText("dB");

		JPanel panel_fm = new JPanel();
		panel_fm.setPreferredSize(new Dimension(50, 10));
		panel_fm.setBackground(Colors.BACKGROUND_DEFAULT);
		panel_fm.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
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

		Component rigidArea_5 = Box.createRigidArea(new Dimension(100, 20));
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

		// 106 is only the starting text. The level handlers replace it with the UHF level minus
		// 10, and outside LATAM/USA also minus the equalizer.
		lbl_nivelFM_v = new JLabel("106");
		lbl_nivelFM_v.setVerticalAlignment(SwingConstants.TOP);
		lbl_nivelFM_v.setHorizontalTextPosition(SwingConstants.CENTER);
		lbl_nivelFM_v.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_lbl_nivelFM = new GridBagConstraints();
		gbc_lbl_nivelFM.fill = GridBagConstraints.BOTH;
		gbc_lbl_nivelFM.gridx = 0;
		gbc_lbl_nivelFM.gridy = 2;
		panel_fmOut.add(lbl_nivelFM_v, gbc_lbl_nivelFM);

		panel_sat = new JPanel();
		panel_sat.setBackground(Colors.BACKGROUND_DEFAULT);
		panel_sat.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		add(panel_sat);
		panel_sat.setLayout(new BorderLayout(0, 0));

		lblSat = LabelGradient.newInstance(resourceLang.getString("title_fi"));
		lblSat.setBackGroundGradient(Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
		lblSat.setBorder(margin);
		lblSat.setFont(Fonts.TITLE_INPUT);
		lblSat.setVerticalAlignment(SwingConstants.TOP);
		lblSat.setHorizontalAlignment(SwingConstants.CENTER);
		panel_sat.add(lblSat, BorderLayout.NORTH);

		panel_sat_cfg = new JPanel();
		panel_sat_cfg.setBorder(new EmptyBorder(0, 5, 0, 5));
		panel_sat_cfg.setOpaque(false);
		panel_sat.add(panel_sat_cfg, BorderLayout.CENTER);
		panel_sat_cfg.setLayout(new BoxLayout(panel_sat_cfg, BoxLayout.Y_AXIS));

		Component rigidArea_2 = Box.createRigidArea(new Dimension(100, 20));
		panel_sat_cfg.add(rigidArea_2);

		toggle_sat_on = new ToggleButton("OFF");
		toggle_sat_on.setAlignmentX(0.5f);
		panel_sat_cfg.add(toggle_sat_on);

		lbl_lnb = new JLabel("LNB");
		lbl_lnb.setBorder(new EmptyBorder(28, 5, 5, 5));
		panel_sat_cfg.add(lbl_lnb);
		lbl_lnb.setAlignmentX(Component.CENTER_ALIGNMENT);
		lbl_lnb.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_lnb.setHorizontalTextPosition(SwingConstants.CENTER);

		// The caption shows config.sat_lnb at build time; update() and setLanguage rewrite it
		// later.
		btn_lnb = new DefaultButton(get_lnb_text());
		btn_lnb.setFont(new Font("Tahoma", Font.PLAIN, 11 ));
		btn_lnb.setOpaque(false);
		btn_lnb.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel_sat_cfg.add(btn_lnb);

		panel_sat_out = new JPanel();
		panel_sat_out.setOpaque(false);
		panel_sat_out.setBorder(new EmptyBorder(5, 5, 15, 5));
		panel_sat.add(panel_sat_out, BorderLayout.SOUTH);
		panel_sat_out.setLayout(new BoxLayout(panel_sat_out, BoxLayout.Y_AXIS));

		lbl_at_sat = new JLabel(resourceLang.getString("txt_attenuator"));
		lbl_at_sat.setBorder(new EmptyBorder(0, 0, 4, 0));
		panel_sat_out.add(lbl_at_sat);
		lbl_at_sat.setAlignmentX(Component.CENTER_ALIGNMENT);

		cb_sat_at = new JComboBox<String>();
		cb_sat_at.setBorder(new EmptyBorder(0, 0, 0, 0));
		cb_sat_at.setPreferredSize(new Dimension(cbWidth, cbHeight));
		cb_sat_at.setOpaque(false);
		panel_sat_out.add(cb_sat_at);
		cb_sat_at.setModel(new DefaultComboBoxModel<String>(SAT_AT_VALUES));
		cb_sat_at.setToolTipText("dB");

		Component rigidArea_3 = Box.createRigidArea(new Dimension(20, 20));
		panel_sat_out.add(rigidArea_3);

		lbl_eq_sat = new JLabel(resourceLang.getString("txt_equalizer"));
		lbl_eq_sat.setBorder(new EmptyBorder(0, 0, 4, 0));
		panel_sat_out.add(lbl_eq_sat);
		lbl_eq_sat.setAlignmentX(Component.CENTER_ALIGNMENT);

		cb_sat_eq = new JComboBox<String>();
		cb_sat_eq.setBorder(new EmptyBorder(0, 0, 0, 0));
		cb_sat_eq.setPreferredSize(new Dimension(cbWidth, cbHeight));
		cb_sat_eq.setOpaque(false);
		panel_sat_out.add(cb_sat_eq);
		cb_sat_eq.setModel(new DefaultComboBoxModel<String>(SAT_EQ_VALUES));
		cb_sat_eq.setToolTipText("dB");

		// Each channel panel opens the channel dialog for its own input index.
		panel_chs_x[0].addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				onChannel_click(0);
			}
		});

		panel_chs_x[1].addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				onChannel_click(1);
			}
		});

		panel_chs_x[2].addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				onChannel_click(2);
			}
		});

		panel_chs_x[3].addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				onChannel_click(3);
			}
		});

		toggle_autosearch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				onAutosearch_change();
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
			public void actionPerformed(ActionEvent actionEvent) {
				onCBSalida_change();
			}
		});

		cB_ecualizador.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				onCBEq_change();
			}
		});

		toggle_sat_on.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				onSAT_change();
			}
		});

		btn_lnb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				onLNB_click();
			}
		});

		cb_sat_at.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				onCB_SAT_at_selected();
			}
		});

		cb_sat_eq.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				onCB_SAT_eq_selected();
			}
		});

		// Recorded before the selections below, because those selections fire the listeners.
		// Selecting index SAT_AT_OFF makes onCB_SAT_at_selected set config.sat_at to off and
		// config.sat_lnb to 0. An attenuator that is already off or higher falls back to 30, the
		// highest numeric step, for the next switch-on.
		if (config.sat_at < Config.SAT_AT_OFF)
			last_sat_at = config.sat_at;
		else
			last_sat_at =30;
		last_sat_lnb = config.sat_lnb;
		last_sat_eq = config.sat_eq;

		// The listeners are already attached, so these calls also write into config: the top
		// level, equalizer 0, satellite off and satellite equalizer 0.
		cB_nivel.setSelectedIndex(0);
		cB_ecualizador.setSelectedIndex(0);
		cb_sat_at.setSelectedIndex(Config.SAT_AT_OFF);
		cb_sat_eq.setSelectedIndex(0);

		update_ui_autosearch();
		// Runs last because it replaces the lists, selects their first entries and calls update(),
		// which touches every widget built above.
		adapta_variante(variante);
	}

	/**
	 * Opens the channel dialog for one input. When the dialog closes, update() reloads every
	 * widget from config, and the clicked input's channel panel is refreshed once more from its
	 * filter list.
	 */
	private void onChannel_click(int input) {
		JFrame topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);
		DialogChannels dialogChannels = new DialogChannels(topFrame, input, config, variante, resourceLang);
		dialogChannels.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				update();
				panel_chs_x[input].refresh_ui(config.list_filters_input[input]);
			}
		});
	}

	/**
	 * Sets the FM readout to 10 below the chosen level and stores the level with the variant's
	 * offset. LATAM/USA in dBmV: choosing 45 shows 35 and stores 105. Satellite variant: choosing
	 * 111 with equalizer 2 shows 99 and stores 115. update() and save() apply the same offsets, so
	 * all three must change together.
	 */
	private void onCBSalida_change() {
		if(Variantes.is_LATAM_USA(variante)) {
			if(units == 1) {
				lbl_nivelFM_v.setText(String.valueOf(((Byte) cB_nivel.getSelectedItem()).byteValue() - 10));
				// 30–55 plus 60 gives 90–115, which still fits in a byte.
				config.out_level = (byte) (((Byte) cB_nivel.getSelectedItem())+60);
			}
			else {
				lbl_nivelFM_v.setText(String.valueOf(((Byte) cB_nivel.getSelectedItem()).byteValue() - 10));
				config.out_level = (Byte) cB_nivel.getSelectedItem();
			}
		}
		else {
			lbl_nivelFM_v.setText(String.valueOf(((Byte) cB_nivel.getSelectedItem()).byteValue() - 10 - ((Byte) cB_ecualizador.getSelectedItem()).byteValue()));
			if(Variantes.hasSatelite(variante))
				config.out_level = (byte) (((Byte) cB_nivel.getSelectedItem())+4);
			else
				config.out_level = (Byte) cB_nivel.getSelectedItem();
		}
	}

	/**
	 * Stores the equalizer unchanged. Outside LATAM/USA the FM readout also drops by the equalizer
	 * value: level 100 with equalizer 3 shows 87.
	 */
	private void onCBEq_change() {
		if(!Variantes.is_LATAM_USA(variante))
			lbl_nivelFM_v.setText(String.valueOf(((Byte) cB_nivel.getSelectedItem()).byteValue() - 10 - ((Byte) cB_ecualizador.getSelectedItem()).byteValue()));
		config.out_eq = (Byte) cB_ecualizador.getSelectedItem();
	}

	/**
	 * Copies the toggle into config.fm_on as 1 or 0 and sets the matching caption.
	 */
	private void onFm_change() {
		if (toggle_fm_on.isSelected()) {
			toggle_fm_on.setText("ON ");
			config.fm_on = 0x01;
		} else {
			toggle_fm_on.setText("OFF");
			config.fm_on = 0x00;
		}
	}

	/**
	 * Does nothing while update() is writing the widgets. Switching on restores the remembered
	 * attenuator and LNB. Switching off stores the off index and LNB 0 but keeps the remembered
	 * values, so the next switch-on brings them back. update() then syncs the combos and enables
	 * or disables them.
	 */
	private void onSAT_change() {
		if (change_saton_prog)
			return;

		if (toggle_sat_on.isSelected()) {
			toggle_sat_on.setText("ON ");
			config.sat_at = last_sat_at;
			config.sat_lnb = last_sat_lnb;
		} else {
			toggle_sat_on.setText("OFF");
			// attenuator index 31 ("--") switches the input off
			config.sat_at = (byte) Config.SAT_AT_OFF;
			config.sat_lnb = 0;
		}
		update();
	}

	/**
	 * save() runs first so every pending widget value is in config before the LNB dialog works on
	 * it. When the dialog closes, the chosen LNB becomes the one the satellite toggle restores,
	 * and the panel reloads from config.
	 */
	private void onLNB_click() {
		save();
		JFrame topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);
		DialogLNB dialogLnb = new DialogLNB(topFrame, config, resourceLang);
		dialogLnb.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				last_sat_lnb = config.sat_lnb;
				update();
			}
		});
	}

	/**
	 * Stores the combo position as the attenuator. Choosing "--" also clears the LNB and calls
	 * update(), which turns the toggle off and disables both satellite combos. Any other choice
	 * becomes the value restored at the next switch-on.
	 */
	private void onCB_SAT_at_selected() {
		if (change_cb_sat_at_prog)
			return;

		config.sat_at = (byte) cb_sat_at.getSelectedIndex();

		if (config.sat_at == Config.SAT_AT_OFF) {
			config.sat_lnb = 0;
			update();
		} else
			last_sat_at = config.sat_at;
	}
	
	/**
	 * Stores the combo position as config.sat_eq, unless update() is the one changing the
	 * selection.
	 */
	private void onCB_SAT_eq_selected() {
		if (change_cb_sat_eq_prog)
			return;

		config.sat_eq = (byte) cb_sat_eq.getSelectedIndex();
		last_sat_eq = config.sat_eq;

	}

	/**
	 * Sends the toggle state to the device together with its current autosearch time and inputs,
	 * then reads the device state back. When the device is locked, nothing is sent and a toast is
	 * shown instead. The finally block always runs update(), and its autosearch refresh resets the
	 * toggle from avant.autosearch_on. A refused or failed change therefore returns the toggle to
	 * the state Avant last reported.
	 */
	private void onAutosearch_change() {
		byte autosearch_state = 0x00;

		// The panel sits in the main JFrame.
		parent = (JFrame) getTopLevelAncestor();

		try {
			if (avant.isLocked()) {
				String mensaje = resourceLang.getString("msg_pass_locked");
				ToastMessage toastMessage = new ToastMessage(parent,mensaje,2000);
				toastMessage.setVisible(true);
			} else {
				if (toggle_autosearch.isSelected()) {
					autosearch_state = 0x01;
					toggle_autosearch.setText("ON ");
				} else {
					autosearch_state = 0x00;
					toggle_autosearch.setText("OFF");
				}
				avant.writeAutosearch(autosearch_state, avant.autosearch_time,avant.autosearch_inputs);
				avant.readAutosearch();
			}
		} catch (AvantException e) {
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("Autosearch_change: Exception: ").append(e.getMessage()).toString());
		} finally {
			update();
		}
	}


	/**
	 * Shows the autosearch control only when the device is connected and the variant supports
	 * autosearch. While autosearch is on, the DC and channel panels of all four inputs are
	 * disabled. In every other case they are enabled, and when the control is hidden its toggle is
	 * also cleared.
	 */
	private void update_ui_autosearch() {
		if (avant.isConnected() && (Variantes.hasAutosearch(variante))) {
			panel_autosearch.setVisible(true);

			if (avant.autosearch_on == 0x01) {
				toggle_autosearch.setSelected(true);
				toggle_autosearch.setText("ON ");
				for (int i = 0; i < 4; i++) {
					panel_dc_x[i].setEnabled(false);
					panel_chs_x[i].setEnabled(false);
				}
			} else {
				toggle_autosearch.setSelected(false);
				toggle_autosearch.setText("OFF");
				for (int i = 0; i < 4; i++) {
					panel_dc_x[i].setEnabled(true);
					panel_chs_x[i].setEnabled(true);
				}
			}
		} else {
			panel_autosearch.setVisible(false);
			toggle_autosearch.setSelected(false);
			toggle_autosearch.setText("OFF ");
			for (int i = 0; i < 4; i++) {
				panel_dc_x[i].setEnabled(true);
				panel_chs_x[i].setEnabled(true);
			}
		}
	}

	/**
	 * Builds the LNB button caption: 0 gives the localized remote text, 1–4 give VL, VH, HL and
	 * HH, and any other value leaves the text empty. The HTML wrapper centres the caption inside
	 * the button.
	 */
	private String get_lnb_text() {
		String lnb_text = "";
		if (config.sat_lnb == 0)
			lnb_text = resourceLang.getString("txt_lnb_remote");
		else
			switch (config.sat_lnb) {
			case 1:
				lnb_text = "VL";
				break;
			case 2:
				lnb_text = "VH";
				break;
			case 3:
				lnb_text = "HL";
				break;
			case 4:
				lnb_text = "HH";
				break;
			}


		return "<html><p text-align:center' align = 'center'>" + lnb_text + "</p></html>";
	}

	/**
	 * Only the two combos follow the satellite on state. The toggle and the LNB button stay
	 * usable, so the input can be switched back on.
	 */
	private void set_sat_active(boolean active) {
		cb_sat_at.setEnabled(active);
		cb_sat_eq.setEnabled(active);
	}

	/**
	 * Writes config back into every widget. The three flags mute the satellite toggle and combo
	 * handlers while this runs. The level and equalizer handlers are not muted: selecting an item
	 * fires them, and they store the selected value back into config.
	 */
	private void update() {
		change_saton_prog = true;
		change_cb_sat_at_prog = true;
		change_cb_sat_eq_prog = true;

		requestFocusInWindow();

		// The DC and channel panels read config themselves, so edits made by the dialogs to
		// config.list_filters_input appear here.
		for (int i = 0; i < 4; i++) {
			panel_dc_x[i].refresh_ui();
			panel_chs_x[i].refresh_ui(config.list_filters_input[i]);
		}

		update_ui_autosearch();
		// Reverses the offset applied when storing: a stored 115 selects 55 in dBmV, or 111 for a
		// satellite variant.
		if(Variantes.is_LATAM_USA(variante)) {
			if(units == 1)
				cB_nivel.setSelectedItem((byte)(config.out_level-60));
			else
				cB_nivel.setSelectedItem(config.out_level);
		}
		else {
			if(Variantes.hasSatelite(variante))
				cB_nivel.setSelectedItem((byte)(config.out_level-4));
			else 
				cB_nivel.setSelectedItem(config.out_level);
		}

		cB_ecualizador.setSelectedItem(config.out_eq);

		if (config.fm_on == 0x01) {
			toggle_fm_on.setSelected(true);
			toggle_fm_on.setText("ON ");
		} else {
			toggle_fm_on.setSelected(false);
			toggle_fm_on.setText("OFF");
		}

		// setSelectedIndex rejects an index outside the list. Both attenuator lists have
		// 32 entries, so 31 ("--") is the highest valid index and any value outside 0–31 is
		// stored as off.
		if (config.sat_at > (byte) Config.SAT_AT_OFF || config.sat_at < 0) {
			config.sat_at = (byte) Config.SAT_AT_OFF;
		}

		// The toggle state comes from the attenuator alone; sat_at is the only record of whether
		// the satellite input is on.
		if (config.sat_at == (byte) Config.SAT_AT_OFF) {
			toggle_sat_on.setSelected(false);
			toggle_sat_on.setText("OFF");
			set_sat_active(false);
		} else {
			toggle_sat_on.setSelected(true);
			toggle_sat_on.setText("ON ");
			set_sat_active(true);
		}

		cb_sat_at.setSelectedIndex(config.sat_at);

		// sat_eq is not clamped the way sat_at is, so it must already be a valid position in the
		// current list: 0–15 for satellite, 0–20 for CATV.
		cb_sat_eq.setSelectedIndex(config.sat_eq);

		btn_lnb.setText(get_lnb_text());

		change_saton_prog = false;
		change_cb_sat_at_prog = false;
		change_cb_sat_eq_prog = false;
	}


	/**
	 * Satellite variants show the LNB controls and use the satellite lists. CATV variants hide the
	 * LNB controls and use the CATV lists. Any other variant disables the whole section. Selecting
	 * index 0 below fires the level and equalizer handlers, so config.out_level becomes the top
	 * level, with its offset, and config.out_eq becomes 0 before update() reloads the widgets.
	 */
	public void adapta_variante(int variante) {
		this.variante = variante;

		if(Variantes.hasSatelite(variante)) {
			Utils.enableComponents(panel_sat, true);
			lblSat.setText(resourceLang.getString("title_fi"));
			lbl_lnb.setVisible(true);
			btn_lnb.setVisible(true);
			DefaultComboBoxModel<String> model_at = new DefaultComboBoxModel<String>(SAT_AT_VALUES);
			cb_sat_at.setModel(model_at);
			DefaultComboBoxModel<String> model_eq = new DefaultComboBoxModel<String>(SAT_EQ_VALUES);
			cb_sat_eq.setModel(model_eq);
		}
		else if(Variantes.hasCATV(variante)) {
			Utils.enableComponents(panel_sat, true);
			lblSat.setText("CATV");
			lbl_lnb.setVisible(false);
			btn_lnb.setVisible(false);
			DefaultComboBoxModel<String> model_at = new DefaultComboBoxModel<String>(USA_CATV_AT_VALUES);
			cb_sat_at.setModel(model_at);
			DefaultComboBoxModel<String> model_eq = new DefaultComboBoxModel<String>(USA_CATV_EQ_VALUES);
			cb_sat_eq.setModel(model_eq);
		}
		else { 
			Utils.enableComponents(panel_sat, false);
			lblSat.setText(resourceLang.getString("title_fi"));
			lbl_lnb.setVisible(true);
			btn_lnb.setVisible(true);
			DefaultComboBoxModel<String> model_at = new DefaultComboBoxModel<String>(SAT_AT_VALUES);
			cb_sat_at.setModel(model_at);
			DefaultComboBoxModel<String> model_eq = new DefaultComboBoxModel<String>(SAT_EQ_VALUES);
			cb_sat_eq.setModel(model_eq);
		}
		// LATAM/USA picks the dBmV or dBµV list by units. Elsewhere, satellite variants get the
		// list shifted down by 4.
		if(Variantes.is_LATAM_USA(variante)) {
			if(units == 1) {
				DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<Byte>(USA_UHF_OUTPUT_VALUES);
				cB_nivel.setModel(model);
				cB_nivel.setSelectedIndex(0);
				cB_nivel.setToolTipText("dBmV");
				lblNivelFM.setToolTipText("dBmV");
			} else {
				DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<Byte>(UHF_OUTPUT_VALUES_1S);
				cB_nivel.setModel(model);
				cB_nivel.setSelectedIndex(0);
				cB_nivel.setToolTipText("dB\u00b5V");
				lblNivelFM.setToolTipText("dB\u00b5V");
			}
		}else {
			if(Variantes.hasSatelite(variante)) {
				DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<Byte>(UHF_OUTPUT_VALUES_2S);
				cB_nivel.setModel(model);
			} else {
				DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<Byte>(UHF_OUTPUT_VALUES_1S);
				cB_nivel.setModel(model);
			}
			cB_nivel.setSelectedIndex(0);
			cB_nivel.setToolTipText("dB\u00b5V");
			lblNivelFM.setToolTipText("dB\u00b5V");
		}
		// The LATAM/USA equalizer list runs 0–8, the others 0–5.
		if(Variantes.is_LATAM_USA(variante)) {
			DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<Byte>(USA_UHF_EQ_VALUES);
			cB_ecualizador.setModel(model);
			cB_ecualizador.setSelectedIndex(0);
		}
		else {
			DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<Byte>(UHF_EQ_VALUES);
			cB_ecualizador.setModel(model);
			cB_ecualizador.setSelectedIndex(0);
		}
		update();
	}

	/**
	 * Records the variant and refreshes the widgets. Unlike adapta_variante, it neither swaps the
	 * value lists nor resets any selection.
	 */
	public void update(int variante) {
		this.variante = variante;
		update();
	}

	/**
	 * Copies every widget into config in one pass, DC panels first, using the same level offsets
	 * as onCBSalida_change. The satellite values come from the combo positions. The LNB is not
	 * written here and stays as config holds it.
	 */
	public void save() { 
		for (int i=0; i<4; i++)
			panel_dc_x[i].update_config_dc();

		if(Variantes.is_LATAM_USA(variante)) {
			if(units == 1)
				config.out_level = (byte) (((Byte) cB_nivel.getSelectedItem())+60);
			else
				config.out_level = (Byte) cB_nivel.getSelectedItem();
		}
		else {
			if(Variantes.hasSatelite(variante))
				config.out_level = (byte) (((Byte) cB_nivel.getSelectedItem())+4);
			else
				config.out_level = (Byte) cB_nivel.getSelectedItem();
		}

		config.out_eq = (Byte) cB_ecualizador.getSelectedItem();

		if (toggle_fm_on.isSelected()) config.fm_on = (byte) 0x01;
		else config.fm_on = (byte) 0x00;

		config.sat_at = (byte) cb_sat_at.getSelectedIndex();
		config.sat_eq = (byte) cb_sat_eq.getSelectedIndex();
	}

	/**
	 * Reapplies the localized texts and passes the new bundle to all DC and channel panels. Here
	 * the satellite title reads CATV for every LATAM/USA variant.
	 */
	public void setLanguage(ResourceBundle resource) {
		resourceLang = resource;

		lblUhf.setText("VHF / UHF");
		lblFm.setText(resourceLang.getString("title_fm"));
		if(Variantes.is_LATAM_USA(variante)) 
			lblSat.setText("CATV");
		else
			lblSat.setText(resourceLang.getString("title_fi"));
		lblNivel.setText(resourceLang.getString("txt_level"));
		lblEcualizador.setText(resourceLang.getString("txt_equalizer"));
		lblAutoSearch.setText(resourceLang.getString("autoscan"));
		lblNivelFM.setText(resourceLang.getString("txt_level"));
		lbl_at_sat.setText(resourceLang.getString("txt_attenuator"));
		lbl_eq_sat.setText(resourceLang.getString("txt_equalizer"));
		btn_lnb.setText(get_lnb_text());

		for (int i = 0; i < 4; i++) {
			panel_dc_x[i].setLanguage(resource);
			panel_chs_x[i].setLanguage(resource);
		}
	}

	/**
	 * Enables or disables everything, then keeps the satellite section disabled for variants with
	 * neither satellite nor CATV, as adapta_variante does.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		Utils.enableComponents(this, enabled);
		if(!(Variantes.hasSatelite(variante) || Variantes.hasCATV(variante)))
			Utils.enableComponents(panel_sat, false);
	}

	/**
	 * Only the LATAM/USA lists depend on units. Replacing the model fires no listener, so
	 * config.out_level is kept and update() selects it in the new units.
	 */
	public void setUnits(int units) {
		this.units = units;
		if(Variantes.is_LATAM_USA(variante)) {
			if(units == 1) {
				DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<Byte>(USA_UHF_OUTPUT_VALUES);
				cB_nivel.setModel(model);
				cB_nivel.setToolTipText("dBmV");
				lblNivelFM.setToolTipText("dBmV");
			}
			else {
				DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<Byte>(UHF_OUTPUT_VALUES_1S);
				cB_nivel.setModel(model);
				cB_nivel.setToolTipText("dB\u00b5V");
				lblNivelFM.setToolTipText("dB\u00b5V");
			}
		}
		// With config.out_level at 115, switching to units 1 selects 55 and switching back selects
		// 115.
		update();
	}
}
