/*
 * Builds a Swing panel that edits one Config object in four side‑by‑side sections: UHF filters and
 * inputs, VHF, FM, and the satellite IF output. Control listeners write each change into config
 * straight away. update() copies config back into every control, and save() copies every control
 * into config. Each dialog button calls save() first, opens its dialog on the same config, and
 * calls update() when the dialog window closes. adapta_variante picks visibility, enablement and
 * the level list for the variant number. setLanguage reloads every localized text.
 */
package avant9;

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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * All control fields are created in initialize(), so they exist before update, save, setLanguage
 * or setEnabled can be called.
 */
public class PanelConfig extends JPanel {
	
	/**
	 * Shared preferred width and height for every combo box and the FI labels, so the output
	 * controls line up.
	 */
	private static final int cbWidth = 80;
	private static final int cbHeight = 22;
	
	/**
	 * The one model every handler, update() and save() read and write; the same object is handed
	 * to the PanelUHF instances and the dialogs.
	 */
	private Config config;
	/**
	 * Variant number passed to the Variantes predicates; it decides satellite, third‑UHF and tuner
	 * behaviour throughout.
	 */
	private int variante;
	private ResourceBundle resourceLang;
	
	private PanelUHF panelUHF1, panelUHF2, panelUHF3;
	
	
	private JButton filtro0;
	private JButton filtro1;
	private JButton filtro2;
	private JButton filtro3;
	private JButton filtro4;
	private JButton filtro5;
	private JButton filtro6;
	private JButton filtro7;
	private JButton filtro8;
	private JButton filtro9;
	private JComboBox cB_nivel;
	private JComboBox cB_ecualizador;
	private JToggleButton toggle_vhf_on;
	private JButton btn_VHF_chs;
	private JLabel lbl_VHFCanales;
	private JToggleButton toggle_fm_on;
	private JLabel lbl_nivelVHF_v;
	private JLabel lbl_nivelFM_v;
	private JComboBox cB_at_fi;
	private JComboBox cB_eq_fi;
	private JButton btn_lnb;
	private JPanel panel_sat;
	private JPanel panel_sat_cfg;
	JLabel lblNivel;
	JLabel lblEcualizador;
	JLabel lblNivelVHF;
	JLabel lblNivelFM;
	JLabel lbl_at_fi;
	JLabel lbl_eq_fi;
	
	/**
	 * Sixteen output levels from 115 down to 100, used for non‑satellite variants; the chosen item
	 * is stored in config unchanged.
	 */
	private static final Byte nivel_salida[] = new Byte[]{115, 114, 113, 112, 111, 110, 109, 108, 107, 106, 105, 104, 103, 102, 101, 100};
	/**
	 * The same sixteen steps, each 4 lower (111 down to 96), shown for satellite variants;
	 * onCBSalida_change and save add 4 back before storing, and update subtracts 4 again.
	 */
	private static final Byte nivel_salida_2s[] = new Byte[]{111, 110, 109, 108, 107, 106, 105, 104, 103, 102, 101, 100,  99,  98,  97,  96};
	/**
	 * Equaliser choices 0 to 5; the chosen Byte is stored in config.uhf_db_eq as is.
	 */
	private static final Byte ecualizacion[] = new Byte[]{0, 1, 2, 3, 4, 5};
	private JPanel panel_cfg;
	private JLabel lblEspacioFM;
	private JLabel lblEspacioVHF;
	private JPanel panel_sat_out;
	private LabelGradient lblUhf;
	private LabelGradient lblVhf;
	private LabelGradient lblFm;
	private LabelGradient lblSat;
	
	
	/**
	 * Loads the en_US bundle and a default config.
	 */
	public PanelConfig(){
		// With this constructor variante keeps its default of 0, so the layout follows whatever
		// the Variantes predicates say for variant 0.
		setBackground(Colors.BACKGROUND_DEFAULT);
		config = new Config();
		resourceLang = ResourceBundle.getBundle("language.MessagesBundle_en_US", new Locale("en","US"));
		initialize();
	}
	
	/**
	 * Handlers and save() write into the caller's config object, so the caller sees every edit.
	 */
	public PanelConfig(Config config, int variante, ResourceBundle resourceLang){
		this.config = config;
		this.variante = variante;
		this.resourceLang = resourceLang;
		
		initialize();
	}
	
	private void initialize(){
		// Sections go left to right in the order they are added: UHF, VHF, FM, then satellite/IF.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		/******************** PANEL UHF *****************************/
		JPanel panel_uhf = new JPanel();
		panel_uhf.setBackground(Colors.BACKGROUND_DEFAULT);
		panel_uhf.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.add(panel_uhf);
		panel_uhf.setLayout(new BorderLayout(0, 0));
		
		lblUhf = LabelGradient.newInstance(resourceLang.getString("title_uhf"));
		lblUhf.setBackGroundGradient(Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
		lblUhf.setFont(Fonts.TITLE_INPUT);
		lblUhf.setHorizontalAlignment(SwingConstants.CENTER);
		Border margin = new EmptyBorder(5, 5, 5, 5);
		lblUhf.setBorder(margin);
		panel_uhf.add(lblUhf, BorderLayout.NORTH);
		
		JPanel panel_filtros = new JPanel();
		panel_filtros.setOpaque(false);
		panel_filtros.setBorder(new EmptyBorder(0, 10, 10, 10));
		panel_uhf.add(panel_filtros, BorderLayout.CENTER);
		panel_filtros.setLayout(new BorderLayout(0, 15));
		
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel_filtros.add(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		// Each of the ten filter buttons passes its own index 0 to 9 to onFiltro_click; that index
		// also selects config.filtro[i] in update().
		filtro0 = new PanelFiltro(0);
		filtro0.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				onFiltro_click(0);
			}
		});
		panel.add(filtro0);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		filtro1 = new PanelFiltro(1);
		filtro1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				onFiltro_click(1);
			}
		});
		panel.add(filtro1);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		filtro2 = new PanelFiltro(2);
		filtro2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				onFiltro_click(2);
			}
		});
		panel.add(filtro2);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		filtro3 = new PanelFiltro(3);
		filtro3.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				onFiltro_click(3);
			}
		});
		panel.add(filtro3);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		filtro4 = new PanelFiltro(4);
		filtro4.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				onFiltro_click(4);
			}
		});
		panel.add(filtro4);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		filtro5 = new PanelFiltro(5);
		filtro5.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				onFiltro_click(5);
			}
		});
		panel.add(filtro5);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		filtro6 = new PanelFiltro(6);
		filtro6.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				onFiltro_click(6);
			}
		});
		panel.add(filtro6);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		filtro7 = new PanelFiltro(7);
		filtro7.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				onFiltro_click(7);
			}
		});
		panel.add(filtro7);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		filtro8 = new PanelFiltro(8);
		filtro8.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				onFiltro_click(8);
			}
		});
		panel.add(filtro8);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		filtro9 = new PanelFiltro(9);
		filtro9.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				onFiltro_click(9);
			}
		});
		panel.add(filtro9);
		
		
		JPanel panel_ce = new JPanel();
		panel_ce.setOpaque(false);
		// The cast holds because a new JPanel starts with a FlowLayout; left alignment keeps the
		// three UHF input panels packed at the left.
		FlowLayout flowLayout = (FlowLayout) panel_ce.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setVgap(15);
		panel_filtros.add(panel_ce, BorderLayout.NORTH);
		
		// The three input panels share this config and bundle and differ only by their number 1 to
		// 3, which onUHF_change uses to decide which later inputs to refresh.
		panelUHF1 = new PanelUHF(1, 0x081E3F, config, resourceLang);
		panelUHF1.setOpaque(false);
		panel_ce.add(panelUHF1);
		Component horizontalStrut = Box.createRigidArea(new Dimension(30, 0));
		panel_ce.add(horizontalStrut);
		panelUHF2 = new PanelUHF(2, 0x081E3F, config, resourceLang);
		panelUHF2.setOpaque(false);
		panel_ce.add(panelUHF2);
		Component horizontalStrut_1 = Box.createRigidArea(new Dimension(30, 0));
		panel_ce.add(horizontalStrut_1);
		panelUHF3 = new PanelUHF(3, 0x081E3F, config, resourceLang);
		panelUHF3.setOpaque(false);
		panel_ce.add(panelUHF3);

		JPanel panel_out = new JPanel();
		panel_out.setOpaque(false);
		// A right‑aligned flow pushes the level and equaliser block to the right edge under the
		// filter row.
		panel_out.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		panel_out.setAlignmentX(1);
		panel_out.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		
		JPanel panel_out2 = new JPanel();
		panel_out2.setOpaque(false);
		panel_out.add(panel_out2);
		// Three columns with as many rows as needed: the six components added below fill two rows,
		// labels above and combos below, with rigid areas as the middle spacer column.
		panel_out2.setLayout(new GridLayout(0, 3, 0, 0));
		
		lblNivel = new JLabel(resourceLang.getString("txt_level"));
		lblNivel.setHorizontalAlignment(SwingConstants.CENTER);
		panel_out2.add(lblNivel);
		panel_out2.add(Box.createRigidArea(new Dimension(5,0)));
		
		lblEcualizador = new JLabel(resourceLang.getString("txt_equalizer"));
		lblEcualizador.setHorizontalAlignment(SwingConstants.CENTER);
		panel_out2.add(lblEcualizador);
		
		cB_nivel = new JComboBox();
		cB_nivel.setBorder(new EmptyBorder(0, 0, 0, 0));
		cB_nivel.setPreferredSize(new Dimension(cbWidth, cbHeight));
		panel_out2.add(cB_nivel);
		panel_out2.add(Box.createRigidArea(new Dimension(5,0)));

		panel_filtros.add(panel_out, BorderLayout.SOUTH);
		
		// This level model is replaced again by adapta_variante at the end of initialize, which
		// picks the same list for the same variant.
		if(Variantes.hasSatelite(variante)){
			DefaultComboBoxModel model = new DefaultComboBoxModel(nivel_salida_2s);
			cB_nivel.setModel(model);

		}
		else {
			DefaultComboBoxModel model = new DefaultComboBoxModel(nivel_salida);
			cB_nivel.setModel(model);

		}
		
		
		DefaultComboBoxModel model_eq = new DefaultComboBoxModel(ecualizacion);
		cB_ecualizador = new JComboBox();
		cB_ecualizador.setBorder(new EmptyBorder(0, 0, 0, 0));
		cB_ecualizador.setPreferredSize(new Dimension(cbWidth, cbHeight));
		panel_out2.add(cB_ecualizador);
		cB_ecualizador.setModel(model_eq);
		
		/***************************** PANEL VHF ****************************/
		JPanel panel_vhf = new JPanel();
		panel_vhf.setBackground(Colors.BACKGROUND_DEFAULT);
		panel_vhf.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.add(panel_vhf);
		panel_vhf.setLayout(new BorderLayout(0, 0));
		
		lblVhf = LabelGradient.newInstance(resourceLang.getString("title_vhf"));
		lblVhf.setBackGroundGradient(Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
		lblVhf.setFont(Fonts.TITLE_INPUT);
		lblVhf.setVerticalAlignment(SwingConstants.TOP);
		lblVhf.setHorizontalAlignment(SwingConstants.CENTER);
		lblVhf.setBorder(margin);
		panel_vhf.add(lblVhf, BorderLayout.NORTH);
		
		final JPanel panel_vhfOut = new JPanel();
		panel_vhfOut.setOpaque(false);
		panel_vhf.add(panel_vhfOut, BorderLayout.SOUTH);
		GridBagLayout gbl_panel_vhfOut = new GridBagLayout();
		// One column and three rows of 30 pixels with no weights; only rows 1 and 2 get
		// components, so row 0 stays an empty spacer above the level label.
		gbl_panel_vhfOut.columnWidths = new int[1];
		gbl_panel_vhfOut.rowHeights = new int[]{30, 30, 30};
		gbl_panel_vhfOut.columnWeights = new double[]{0.0};
		gbl_panel_vhfOut.rowWeights = new double[]{0.0, 0.0, 0.0};
		panel_vhfOut.setLayout(gbl_panel_vhfOut);
		
		lblNivelVHF = new JLabel(resourceLang.getString("txt_level"));
		lblNivelVHF.setHorizontalTextPosition(SwingConstants.CENTER);
		lblNivelVHF.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_lblNivelVHF = new GridBagConstraints();
		gbc_lblNivelVHF.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNivelVHF.insets = new Insets(0, 0, 0, 5);
		gbc_lblNivelVHF.gridx = 0;
		gbc_lblNivelVHF.gridy = 1;
		panel_vhfOut.add(lblNivelVHF, gbc_lblNivelVHF);
		
		// Placeholder text; onCBSalida_change overwrites it with the level minus 3 minus the
		// equaliser as soon as the level combo fires.
		lbl_nivelVHF_v = new JLabel("108");
		lbl_nivelVHF_v.setHorizontalTextPosition(SwingConstants.CENTER);
		lbl_nivelVHF_v.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_nivelVHF_v.setAlignmentX(Component.CENTER_ALIGNMENT);
		GridBagConstraints gbc_lbl_nivelVHF = new GridBagConstraints();
		gbc_lbl_nivelVHF.insets = new Insets(4, 0, 15, 0);
		gbc_lbl_nivelVHF.fill = GridBagConstraints.HORIZONTAL;
		gbc_lbl_nivelVHF.gridx = 0;
		gbc_lbl_nivelVHF.gridy = 2;
		panel_vhfOut.add(lbl_nivelVHF_v, gbc_lbl_nivelVHF);
		
		final JPanel panel_vhf_on = new JPanel();
		panel_vhf_on.setBorder(new EmptyBorder(0, 5, 0, 5));
		panel_vhf_on.setOpaque(false);
		panel_vhf.add(panel_vhf_on, BorderLayout.CENTER);
		
		// Starts as OFF; onVHF_change switches the text to match the selection, and update() sets
		// only the text on tuner variants.
		toggle_vhf_on = new ToggleButton("OFF");
		toggle_vhf_on.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		panel_vhf_on.setLayout(new BoxLayout(panel_vhf_on, BoxLayout.Y_AXIS));
		Component verticalStrut = Box.createRigidArea(new Dimension(20, 20));
		panel_vhf_on.add(verticalStrut);
		
		lblEspacioVHF = new JLabel(" ");
		lblEspacioVHF.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel_vhf_on.add(lblEspacioVHF);
		panel_vhf_on.add(toggle_vhf_on);
		
		Component verticalStrut_4 = Box.createRigidArea(new Dimension(20, 20));
		panel_vhf_on.add(verticalStrut_4);
		
		// The button text is built from config.vhf_chs at construction time and rebuilt by
		// update() and setLanguage().
		btn_VHF_chs = new DefaultButton(get_vhf_channels_text());
		btn_VHF_chs.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				onVHFChs_click();
			}
		});
		btn_VHF_chs.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel_vhf_on.add(btn_VHF_chs);
		
		
		/******************** PANEL FM ********************************/
		JPanel panel_fm = new JPanel();
		panel_fm.setPreferredSize(new Dimension(40, 10));
		panel_fm.setBackground(Colors.BACKGROUND_DEFAULT);
		panel_fm.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.add(panel_fm);
		panel_fm.setLayout(new BorderLayout(0, 0));
		
		lblFm = LabelGradient.newInstance(resourceLang.getString("title_fm"));
		lblFm.setBackGroundGradient(Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
		lblFm.setBorder(margin);
		lblFm.setFont(Fonts.TITLE_INPUT);
		lblFm.setVerticalAlignment(SwingConstants.TOP);
		lblFm.setHorizontalAlignment(SwingConstants.CENTER);
		panel_fm.add(lblFm, BorderLayout.NORTH);
		
		final JPanel panel_fmOut = new JPanel();
		panel_fmOut.setOpaque(false);
		panel_fm.add(panel_fmOut, BorderLayout.SOUTH);
		GridBagLayout gbl_panel_fmOut = new GridBagLayout();
		gbl_panel_fmOut.columnWidths = new int[1];
		gbl_panel_fmOut.rowHeights = new int[]{30, 30, 30};
		gbl_panel_fmOut.columnWeights = new double[]{0.0};
		gbl_panel_fmOut.rowWeights = new double[]{0.0, 0.0, 0.0};
		panel_fmOut.setLayout(gbl_panel_fmOut);
		
		lblNivelFM = new JLabel(resourceLang.getString("txt_level"));
		GridBagConstraints gbc_label_nivelFM = new GridBagConstraints();
		gbc_label_nivelFM.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_nivelFM.gridx = 0;
		gbc_label_nivelFM.gridy = 1;
		panel_fmOut.add(lblNivelFM, gbc_label_nivelFM);
		
		// Placeholder text; onCBSalida_change and onCBEq_change overwrite it with the level minus
		// 10 minus the equaliser.
		lbl_nivelFM_v = new JLabel("106");
		lbl_nivelFM_v.setHorizontalTextPosition(SwingConstants.CENTER);
		lbl_nivelFM_v.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_lbl_nivelFM = new GridBagConstraints();
		gbc_lbl_nivelFM.insets = new Insets(4, 0, 15, 0);
		gbc_lbl_nivelFM.fill = GridBagConstraints.HORIZONTAL;
		gbc_lbl_nivelFM.gridx = 0;
		gbc_lbl_nivelFM.gridy = 2;
		panel_fmOut.add(lbl_nivelFM_v, gbc_lbl_nivelFM);
		
		final JPanel panel_fm_on = new JPanel();
		panel_fm_on.setOpaque(false);
		panel_fm.add(panel_fm_on, BorderLayout.CENTER);
		panel_fm_on.setLayout(new BoxLayout(panel_fm_on, BoxLayout.Y_AXIS));
		Component verticalStrut_2 = Box.createRigidArea(new Dimension(20, 20));
		panel_fm_on.add(verticalStrut_2);
		
		lblEspacioFM = new JLabel(" ");
		lblEspacioFM.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel_fm_on.add(lblEspacioFM);
		
		toggle_fm_on = new ToggleButton("OFF");
		toggle_fm_on.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel_fm_on.add(toggle_fm_on);
		
		
		/************************************ CONFIGURACION 2 SATELITE ********************************************/
		
		
		
		panel_sat = new JPanel();
		panel_sat.setBackground(Colors.BACKGROUND_DEFAULT);
		panel_sat.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.add(panel_sat);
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
		
		Component verticalStrut_3 = Box.createRigidArea(new Dimension(20, 20));
		panel_sat_cfg.add(verticalStrut_3);
		
		JLabel lbl_lnb = new JLabel("LNB");
		lbl_lnb.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel_sat_cfg.add(lbl_lnb);
		lbl_lnb.setAlignmentX(Component.CENTER_ALIGNMENT);
		lbl_lnb.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_lnb.setHorizontalTextPosition(SwingConstants.CENTER);
		
		// Text comes from config.fi_lnb through get_lnb_text and is rebuilt after the LNB dialog
		// closes.
		btn_lnb = new DefaultButton(get_lnb_text());
		btn_lnb.setFont(new Font("Tahoma", Font.PLAIN, 11));
		btn_lnb.setOpaque(false);
		btn_lnb.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel_sat_cfg.add(btn_lnb);
		btn_lnb.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				onLNB_click();
			}
		});
		
 		new Dimension(5, 100);
 		
 		
 		new Dimension(5, 500);
 		
 		
 		new Dimension(32767, 100);

 		// ############################ PANEL SALIDA FI #######################

 		panel_sat_out = new JPanel();
 		panel_sat_out.setOpaque(false);
 		panel_sat_out.setBorder(new EmptyBorder(5, 5, 15, 5));
 		panel_sat.add(panel_sat_out, BorderLayout.SOUTH);
 		
 		panel_sat_out.setLayout(new BoxLayout(panel_sat_out, BoxLayout.Y_AXIS));
 		lbl_at_fi = new JLabel(resourceLang.getString("txt_attenuator"));
 		lbl_at_fi.setPreferredSize(new Dimension(cbWidth, cbHeight));
 		
 		panel_sat_out.add(lbl_at_fi);
 		lbl_at_fi.setAlignmentX(0.5f);
 		
 		cB_at_fi = new JComboBox();
 		cB_at_fi.setBorder(new EmptyBorder(0,0,0,0));
 		cB_at_fi.setPreferredSize(new Dimension(cbWidth, cbHeight));
 		cB_at_fi.setOpaque(false);
 		panel_sat_out.add(cB_at_fi);
 		// Thirty‑one entries "0" to "30" in order, so the selected index equals the attenuator
 		// value and is stored as the index.
 		cB_at_fi.setModel(new DefaultComboBoxModel(new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"}));
		
 		Component verticalStrut_1 = Box.createRigidArea(new Dimension(20, 20));
 		panel_sat_out.add(verticalStrut_1);
 		
 		lbl_eq_fi = new JLabel(resourceLang.getString("txt_equalizer"));
 		lbl_eq_fi.setPreferredSize(new Dimension(cbWidth, cbHeight));
 		
 		panel_sat_out.add(lbl_eq_fi);
 		lbl_eq_fi.setAlignmentX(0.5f);
 		 		
 		cB_eq_fi = new JComboBox();
 		cB_eq_fi.setBorder(new EmptyBorder(0,0,0,0));
 		cB_eq_fi.setPreferredSize(new Dimension(cbWidth, cbHeight));
 		cB_eq_fi.setOpaque(false);
 		panel_sat_out.add(cB_eq_fi);
 		
 		// Sixteen entries "0" to "15", so the selected index is the FI equaliser value.
 		cB_eq_fi.setModel(new DefaultComboBoxModel(new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"}));
		
		
 		
 		// Only SELECTED events count, so each change reaches onUHF_change once rather than also on
 		// the deselect.
 		panelUHF1.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					onUHF_change(1);
				}
			}
		});
 		
 		panelUHF2.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					onUHF_change(2);
				}
			}			
		});
 		panelUHF3.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					onUHF_change(3);
				}
			}			
		});
 		// Both SELECTED and DELESECTED events run the handler, so config.vhf_on follows every
 		// toggle, including setSelected calls from update().
 		toggle_vhf_on.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent event) {
				if(event.getStateChange() == ItemEvent.SELECTED || event.getStateChange() == ItemEvent.DESELECTED){
					onVHF_change();
				}
			}
		});
 		// A ChangeListener fires on every button model change, such as press or rollover, not only
 		// selection; onFm_change reads only isSelected, so repeated calls leave the same result.
 		toggle_fm_on.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent event) {
				onFm_change();
			}
		});
 		// Listeners are attached last so that building the models above does not run the handlers
 		// before every control exists.
 		cB_nivel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				onCBSalida_change();
			}
		});
 		cB_ecualizador.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				onCBEq_change();
			}
		});
 		cB_at_fi.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				onCBFIat_selected();
			}
		});
 		cB_eq_fi.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				onCBFIeq_selected();
			}
		});
 		
 		// The listeners are already attached, so these selections run their handlers. They write
 		// equaliser 0, attenuator 30 and FI equaliser 0 into config, and the saved output level is
 		// put back, before adapta_variante reloads from it.
 		byte nivel_guardado = config.uhf_db_sal;
 		cB_nivel.setSelectedIndex(0);
 		cB_ecualizador.setSelectedIndex(0);
 		cB_at_fi.setSelectedIndex(30);
 		cB_eq_fi.setSelectedIndex(0);
 		config.uhf_db_sal = nivel_guardado;
 		
 		// Applies the variant layout and ends with update(), which moves all config values into
 		// the controls.
 		adapta_variante(variante);
		
	}
	
	// ************************** ACCIONES **********************************
	
	private void onFiltro_click(int filtro){
		// Saves first so the dialog works on a config that matches what the panel currently shows;
		// update() on close then reloads the panel from the dialog's edits.
		save();
		JFrame topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);		
		// The input number handed to the dialog comes from config for this filter index and
		// variant.
		int entrada = config.getEntrada(filtro, variante);
		final DialogFilter dialogFilter = new DialogFilter(topFrame, entrada, filtro, config, resourceLang);
		dialogFilter.addWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent e) {
				update();	
			}
		});
	}
	
	/**
	 * Changing an input refreshes only the later inputs: input 1 refreshes 2 and 3, input 2
	 * refreshes 3, input 3 none; the isChangedByUser check skips events caused by update(), which
	 * clears that flag while it refreshes.
	 */
	private void onUHF_change(int entrada){
		switch(entrada){
		case 1:
			if(panelUHF1.isChangedByUser()){
				panelUHF1.update(variante);
				panelUHF2.refresh_ui(variante);
				panelUHF3.refresh_ui(variante);
				update_color_filtros();
			}
			break;
		case 2:
			if(panelUHF2.isChangedByUser()){
				panelUHF2.update(variante);
				panelUHF3.refresh_ui(variante);
				update_color_filtros();
			}
			break;
		case 3:
			if(panelUHF3.isChangedByUser()){
				panelUHF3.update(variante);
				update_color_filtros();
			}
			break;
		default:
			break;
		}
	}
	
	private void onVHFChs_click(){
		save();
		JFrame topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);		
		final DialogVHF dialogVHF = new DialogVHF(topFrame, config, resourceLang);
		dialogVHF.addWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent e) {
				update();
			}
		});
	}
	
	private void onLNB_click(){
		save();
		JFrame topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);		
		final DialogLNB dialogLnb = new DialogLNB(topFrame, config, resourceLang);		
		dialogLnb.addWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent e) {
				update();
			}
		});
	}
	
	private void onCBSalida_change(){
		// Shows derived levels: with level 115 and equaliser 2 the VHF label reads 115-3-2 = 110
		// and the FM label 115-10-2 = 103.
		lbl_nivelVHF_v.setText(String.valueOf(((Byte)cB_nivel.getSelectedItem()-3-(Byte)cB_ecualizador.getSelectedItem())));
		lbl_nivelFM_v.setText(String.valueOf(((Byte)cB_nivel.getSelectedItem()-10-(Byte)cB_ecualizador.getSelectedItem())));
		// Satellite lists are 4 lower than the stored level, so choosing 111 stores 115; other
		// variants store the chosen value as is.
		if(Variantes.hasSatelite(variante))
			config.uhf_db_sal = (byte)(((Byte)cB_nivel.getSelectedItem())+4);
		else
			config.uhf_db_sal = (Byte)(cB_nivel.getSelectedItem());
	}
	
	/**
	 * Recomputes both derived labels because they depend on the equaliser as well as the level,
	 * then stores the equaliser.
	 */
	private void onCBEq_change(){
		lbl_nivelVHF_v.setText(String.valueOf(((Byte)cB_nivel.getSelectedItem()-3-(Byte)cB_ecualizador.getSelectedItem())));
		lbl_nivelFM_v.setText(String.valueOf(((Byte)cB_nivel.getSelectedItem()-10-(Byte)cB_ecualizador.getSelectedItem())));
		config.uhf_db_eq = (Byte)(cB_ecualizador.getSelectedItem());
	}
	
	private void onFm_change(){
		if(toggle_fm_on.isSelected()){
			toggle_fm_on.setText("ON ");
			config.fm_on = 1;
		}
		else{
			toggle_fm_on.setText("OFF");
			config.fm_on = 0;
		}
	}
	
	/**
	 * Reached through the item listener, including when update() calls setSelected, so text and
	 * config.vhf_on always follow the toggle's selection.
	 */
	private void onVHF_change(){
		if(toggle_vhf_on.isSelected()){
			toggle_vhf_on.setText("ON ");
			config.vhf_on = 1;
		}
		else{
			toggle_vhf_on.setText("OFF");
			config.vhf_on = 0;
		}
	}
	
	private void onCBFIat_selected(){
		// The index is the attenuator value because the list holds "0" to "30" in order.
		config.fi_at = (byte)cB_at_fi.getSelectedIndex();
	}
	
	private void onCBFIeq_selected(){
		config.fi_eq = (byte)cB_eq_fi.getSelectedIndex();
	}
	
	/**
	 * Filters 5 to 9 are assigned to input 1 while their index is below the input‑1 filter count,
	 * else to input 2, with 8 and 9 going to input 3 when it has filters. Example: input 1 with 7
	 * filters and input 3 with 1 gives filter 9 to input 3, filter 8 to input 2, filter 7 to input
	 * 2, and filters 6 and 5 to input 1.
	 */
	private void update_color_filtros(){
		int filtros_uhf1 = config.getNumFiltros(1, variante);
		config.getNumFiltros(2, variante);
		int filtros_uhf3 = config.getNumFiltros(3, variante);
		// Filter 9 joins input 1 only when input 1 has 10 filters; otherwise it goes to input 3 if
		// input 3 has at least one filter.
		if(filtros_uhf1 < 10){
			if(filtros_uhf3 > 0){
				((PanelFiltro)filtro9).set_entrada(3);
			}
			else{
				((PanelFiltro)filtro9).set_entrada(2);
			}
		}
		else{
			((PanelFiltro)filtro9).set_entrada(1);
		}
		// Filter 8 joins input 1 when input 1 has 9 or more filters; otherwise it goes to input 3
		// only when input 3 has two or more.
		if(filtros_uhf1 < 9){
			if(filtros_uhf3 > 1){
				((PanelFiltro)filtro8).set_entrada(3);
			}
			else{
				((PanelFiltro)filtro8).set_entrada(2);
			}
		}
		else{
			((PanelFiltro)filtro8).set_entrada(1);
		}
		// Filters 7, 6 and 5 can only be on input 1 or input 2, switching to input 1 at 8, 7 and 6
		// input‑1 filters respectively.
		if(filtros_uhf1 < 8)
			((PanelFiltro)filtro7).set_entrada(2);
		else
			((PanelFiltro)filtro7).set_entrada(1);
		if(filtros_uhf1 < 7)
			((PanelFiltro)filtro6).set_entrada(2);
		else
			((PanelFiltro)filtro6).set_entrada(1);
		if(filtros_uhf1 < 6)
			((PanelFiltro)filtro5).set_entrada(2);
		else
			((PanelFiltro)filtro5).set_entrada(1);
	}
	
	/**
	 * Builds centred HTML with the localized title and one line for each non‑zero entry among the
	 * first eight of config.vhf_chs; with {5, 0, 12, 0, …} it lists 5 and 12, and with all zeros
	 * it shows "--".
	 */
	private String get_vhf_channels_text(){
		String canales = "<html><body><p text-align:center' align = 'center'>"+resourceLang.getString("txt_channels")+"<br>";
		Boolean isChs = false;
		for(int i=0 ; i<8 ; i++){
			if(config.vhf_chs[i] != 0){
				canales += "<br>"+String.valueOf(config.vhf_chs[i])+"</br>";
				isChs = true;
			}
		}
		if(!isChs)
			canales += "<br>--</br>";
		canales += "</p></body></html>";
		return canales;
	}
	
	/**
	 * fi_lnb 0 shows the localized remote text and 1 to 4 show a fixed two‑letter code; any other
	 * value leaves the text empty inside the HTML.
	 */
	private String get_lnb_text(){
		String lnb_text = "";
		
		if(config.fi_lnb == 0)
			lnb_text = resourceLang.getString("txt_lnb_remote");
		else{
			switch(config.fi_lnb){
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
			default:
				break;
			}
		}
		return "<html><p text-align:center' align = 'center'>"+lnb_text+"</p></html>";
	}
	
	/**
	 * Enables the satellite section only for satellite variants. On three-UHF variants it shows
	 * input 3 and the VHF channel button and disables the VHF toggle. The level model is rebuilt
	 * for the variant, and selecting index 0 runs onCBSalida_change, so the saved level is put
	 * back into config before update() reads it.
	 */
	public void adapta_variante(int variante){
		// Keeps the level loaded into config, because setting the new model and selecting index 0
		// below runs onCBSalida_change and overwrites it.
		this.variante = variante;
		byte nivel_guardado = config.uhf_db_sal;
		if(Variantes.hasSatelite(variante))
			Utils.enableComponents(panel_sat, true);
		else
			Utils.enableComponents(panel_sat, false);
		
		if(Variantes.has3UHF(variante)){
			panelUHF3.setVisible(true);
			btn_VHF_chs.setVisible(true);
			toggle_vhf_on.setEnabled(false);
		}
		else{
			panelUHF3.setVisible(false);
			btn_VHF_chs.setVisible(false);
			toggle_vhf_on.setEnabled(true);
		}
		if(Variantes.hasSatelite(variante)){
			DefaultComboBoxModel model = new DefaultComboBoxModel(nivel_salida_2s);
			cB_nivel.setModel(model);
		}
		else{
			DefaultComboBoxModel model = new DefaultComboBoxModel(nivel_salida);
			cB_nivel.setModel(model);
		}
		cB_nivel.setSelectedIndex(0);
		config.uhf_db_sal = nivel_guardado;
		update();
	}
	
	/**
	 * Reloads every control from config; changedByUser is cleared around refresh_ui so the item
	 * events it causes do not run onUHF_change and write back half‑updated input states.
	 */
	private void update(){
		requestFocusInWindow();
		panelUHF1.setChangedByUser(false);
		panelUHF2.setChangedByUser(false);
		panelUHF3.setChangedByUser(false);
		panelUHF1.refresh_ui(variante);
		panelUHF2.refresh_ui(variante);
		panelUHF3.refresh_ui(variante);
		panelUHF1.setChangedByUser(true);
		panelUHF2.setChangedByUser(true);
		panelUHF3.setChangedByUser(true);
		update_color_filtros();
		
		((PanelFiltro)filtro0).set_channels(config.filtro[0].ch_ini, config.filtro[0].ch_fin);
		((PanelFiltro)filtro1).set_channels(config.filtro[1].ch_ini, config.filtro[1].ch_fin);
		((PanelFiltro)filtro2).set_channels(config.filtro[2].ch_ini, config.filtro[2].ch_fin);
		((PanelFiltro)filtro3).set_channels(config.filtro[3].ch_ini, config.filtro[3].ch_fin);
		((PanelFiltro)filtro4).set_channels(config.filtro[4].ch_ini, config.filtro[4].ch_fin);
		((PanelFiltro)filtro5).set_channels(config.filtro[5].ch_ini, config.filtro[5].ch_fin);
		((PanelFiltro)filtro6).set_channels(config.filtro[6].ch_ini, config.filtro[6].ch_fin);
		((PanelFiltro)filtro7).set_channels(config.filtro[7].ch_ini, config.filtro[7].ch_fin);
		((PanelFiltro)filtro8).set_channels(config.filtro[8].ch_ini, config.filtro[8].ch_fin);
		((PanelFiltro)filtro9).set_channels(config.filtro[9].ch_ini, config.filtro[9].ch_fin);
		
		// Subtracts 4 to undo the satellite offset added on save: a stored 115 selects 111. The
		// byte cast makes the boxed value a Byte so it equals a list item; an uneditable JComboBox
		// keeps its current selection when the value is not in the list.
		if(Variantes.hasSatelite(variante))
			cB_nivel.setSelectedItem((byte)(config.uhf_db_sal-4));
		else
			cB_nivel.setSelectedItem(config.uhf_db_sal);
		// Selecting the level and equaliser fires their action listeners, which recompute the VHF
		// and FM labels and write the same values back into config.
		cB_ecualizador.setSelectedItem(config.uhf_db_eq);
		// On tuner variants only the text is set and the toggle's selection is left alone; other
		// variants set the selection, and the item listener then sets text and config.vhf_on.
		if(Variantes.hasTuner(variante)){
			if(config.vhf_on == 1){
				toggle_vhf_on.setText("ON");
			}
			else{
				toggle_vhf_on.setText("OFF");
			}
		}
		else{
			if(config.vhf_on == 1)
				toggle_vhf_on.setSelected(true);
			else
				toggle_vhf_on.setSelected(false);
		}
		btn_VHF_chs.setText(get_vhf_channels_text());
		if(config.fm_on == 1)
			toggle_fm_on.setSelected(true);
		else
			toggle_fm_on.setSelected(false);
		// Clamped to 30 so the index stays within the 31 attenuator entries.
		if(config.fi_at > 30)
			config.fi_at = 30;
		cB_at_fi.setSelectedIndex(config.fi_at);
		cB_eq_fi.setSelectedIndex(config.fi_eq);
		btn_lnb.setText(get_lnb_text());
	}
	
	/**
	 * Public entry point when the variant changes without the layout work of adapta_variante.
	 */
	public void update(int variante){
		this.variante = variante;
		update();
	}
	
	/**
	 * Copies every control into config; the dialog handlers call it before opening so they start
	 * from the values shown.
	 */
	public void save(){
		panelUHF1.update(variante);
		panelUHF2.update(variante);
		panelUHF3.update(variante);
		// Same +4 satellite offset as onCBSalida_change, so save and update round‑trip a level
		// unchanged.
		if(Variantes.hasSatelite(variante))
			config.uhf_db_sal = (byte)(((Byte)cB_nivel.getSelectedItem())+4);
		else
			config.uhf_db_sal = (Byte)(cB_nivel.getSelectedItem());
		config.uhf_db_eq = (Byte)(cB_ecualizador.getSelectedItem());
		if(toggle_fm_on.isSelected())
			config.fm_on = 1;
		else
			config.fm_on = 0;
		// On tuner variants VHF is on exactly when any of the first eight channels is non‑zero;
		// the loop stops at the first one, and an all‑zero list leaves vhf_on at 0.
		if(Variantes.hasTuner(variante)){
			for(int i=0 ; i<8 ; i++){
				if(config.vhf_chs[i] != 0){ 
					config.vhf_on = 1;
					break;
				}
				else
					config.vhf_on = 0;
			}
		}
		else{
			if(toggle_vhf_on.isSelected())
				config.vhf_on = 1;
			else
				config.vhf_on = 0;
		}	
		// Indices are stored as the FI values because both FI lists count up from "0".
		config.fi_at = (byte)cB_at_fi.getSelectedIndex();
		config.fi_eq = (byte)cB_eq_fi.getSelectedIndex();
	}
	
	/**
	 * Button texts are rebuilt too because their HTML embeds localized words; the three input
	 * panels get the new bundle as well.
	 */
	public void setLanguage(ResourceBundle resource){
		this.resourceLang = resource;
		lblUhf.setText(resourceLang.getString("title_uhf"));
		lblVhf.setText(resourceLang.getString("title_vhf"));
		lblFm.setText(resourceLang.getString("title_fm"));
		lblSat.setText(resourceLang.getString("title_fi"));
		lblNivel.setText(resourceLang.getString("txt_level"));
		lblEcualizador.setText(resourceLang.getString("txt_equalizer"));
		lblNivelVHF.setText(resourceLang.getString("txt_level"));
		btn_VHF_chs.setText(get_vhf_channels_text());
		lblNivelFM.setText(resourceLang.getString("txt_level"));
		lbl_at_fi.setText(resourceLang.getString("txt_attenuator"));
		lbl_eq_fi.setText(resourceLang.getString("txt_equalizer"));
		btn_lnb.setText(get_lnb_text());
		
		panelUHF1.setLanguage(resource);
		panelUHF2.setLanguage(resource);
		panelUHF3.setLanguage(resource);
	}
	
	/**
	 * Enables or disables every child, then puts back the variant rules: the satellite section
	 * stays disabled on non‑satellite variants and the VHF toggle stays disabled on tuner
	 * variants.
	 */
	@Override
	public void setEnabled(boolean enable){
		Utils.enableComponents(this, enable);
		if(!Variantes.hasSatelite(variante))
			Utils.enableComponents(panel_sat, false);
		if(Variantes.hasTuner(variante)){
			toggle_vhf_on.setEnabled(false);
		}
	}
}
