/*
 * Swing panel that shows the output level of each configured filter as pages of eleven bars, with
 * a reference bar on each side that also pages back and forward. Every refresh goes through
 * update_ui: it rebuilds the filter list from the shared Config, sorts it by output channel, works
 * out the reference and minimum levels, sets which paging bars are visible and fills the eleven
 * bars for the current page. An up or down click on a bar turns the bar's slot and the current
 * page into a list position, checks connection, adjustment and lock state, and asks Avant for a
 * one-step change of that filter's manual adjustment. The public setters and setEnabled all end in
 * update_ui, so the display is recomputed from Config each time.
 */
package calrotor;

import ASuite.Colors;
import ASuite.Fonts;
import ASuite.LabelGradient;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class PanelAjuste extends JPanel {

	private static final long serialVersionUID = 9475893064398129L;

	/**
	 * Taken from avant.config at construction and read on every refresh for fm_on, out_level, the
	 * filter arrays and the adjustment bytes.
	 */
	private Config config;
	private int variante;
	/**
	 * Only LATAM/USA variants read this: value 1 selects dBmV with a 60 offset, anything else dBµV
	 * with no offset.
	 */
	private int units_int;
	private Avant avant;
	private ResourceBundle resourceLang;
	private PanelBarraRef barra_ref;
	private PanelBarraRef barra_ref_final;
	
	/**
	 * Flattened view of one Config filter slot or of the FM output, decoded from its packed bytes
	 * by fill_filters_list. Input 4 marks the FM entry throughout the class.
	 */
	private class Filter implements Comparable<Filter> {
		int index = 0;
		int input = 0;
		int ch_in = 0;
		int ch_out = 0;
		int bw = 0;
		int level = 0;
		/**
		 * Default of 3 stays only when the six-argument constructor is used on its own; the
		 * eight-argument form overwrites it.
		 */
		int aj_manual = 3;
		int res_ajuste = 0;
		
		
		public Filter () {
		}
		
		public Filter (int index, int input, int ch_in, int ch_out, int bw, int level) {
			this.index = index;
			this.input = input;
			this.ch_in = ch_in;
			this.ch_out = ch_out;
			this.bw = bw;
			this.level = level;
		}
		
		public Filter (int index, int input, int ch_in, int ch_out, int bw, int level, int aj_manual, int res_ajuste) {
			this(index, input, ch_in, ch_out, bw, level);
			this.aj_manual = aj_manual;
			this.res_ajuste = res_ajuste;
		}

		/**
		 * Orders by ch_out alone. Collections.sort is stable, so ties keep insertion order: FM
		 * first, then filters by Config index. The FM entry has ch_out 0, so it sorts before any
		 * filter with a positive output channel.
		 */
		public int compareTo(Filter another) {
			return this.ch_out < another.ch_out ? -1 : this.ch_out > another.ch_out ? 1 : 0;
		}
	}
	
	/**
	 * Holds the same eleven bars as barra0 to barra10, so update_ui and desactivaBotones can loop
	 * over them by slot.
	 */
	private PanelBarra[] barra = new PanelBarra[11];
	private PanelBarra barra0;
	private PanelBarra barra1;
	private PanelBarra barra2;
	private PanelBarra barra3;
	private PanelBarra barra4;
	private PanelBarra barra5;
	private PanelBarra barra6;
	private PanelBarra barra7;
	private PanelBarra barra8;
	private PanelBarra barra9;
	private PanelBarra barra10;
	private LabelGradient lblInfo;
	private ArrayList<Filter> filters;
	private int screen;	
	private ImageIcon icon_lock_20 = new ImageIcon(CalroTor.class.getResource("/resources/images/ic_key_black_20.png"));
	private ImageIcon icon_left = new ImageIcon(CalroTor.class.getResource("/resources/images/ic_navigate_before_black_36dp.png"));
	private ImageIcon icon_right = new ImageIcon(CalroTor.class.getResource("/resources/images/ic_navigate_next_black_36dp.png"));

	/**
	 * Builds the whole panel and draws it once from Config before returning, so filters is
	 * non-null by the time any listener can fire.
	 */
	public PanelAjuste(Avant avant, int variante, int units, ResourceBundle resourceLang) {
		setBackground(Colors.BACKGROUND_DEFAULT);
		setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.avant = avant;
		this.config = avant.config;
		this.variante = variante;
		this.resourceLang = resourceLang;
		this.units_int = units;
		
		initialize();
	}
		
	private void initialize() {
		setLayout(new BorderLayout(0, 0));
		//
		// Creación de la etiqueta de mensajes
		//
		lblInfo = LabelGradient.newInstance(resourceLang.getString("txt_no_connect"));
		lblInfo.setBackGroundGradient(Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
		lblInfo.setFont(Fonts.TITLE_INPUT);
		lblInfo.setHorizontalAlignment(SwingConstants.CENTER);
		Border margin = new EmptyBorder(5, 5, 5, 5);
		lblInfo.setBorder(margin);
		add(lblInfo, BorderLayout.NORTH);
		//
		// Creación del panel que contendrá todas las barras.
		//
		JPanel panel_barras = new JPanel();
		panel_barras.setOpaque(false);
		panel_barras.setBackground(Colors.BACKGROUND_DEFAULT);
		panel_barras.setBorder(new EmptyBorder(0, 0, 5, 0));
		add(panel_barras);
		// Thirteen columns give a single row: left reference bar, eleven filter bars, right
		// reference bar.
		panel_barras.setLayout(new GridLayout(0, 13, 0, 0));
		//
		// Creación de la barra de referencia inicial
		//
		barra_ref = new PanelBarraRef(0, "", "", "", icon_left);
		barra_ref.addBarraListener(new BarraRefListenner(){
			@Override
			public void button_click() {
				btn_before_click();
			}
		});
		panel_barras.add(barra_ref);		
		//
		// Creación de las 11 barras de cada grupo
		//
		barra0 = new PanelBarra(0, "0", "--", 0, 115);
		barra0.addBarraListener(new BarraListenner(){
			@Override
			public void inc_click() {
				reajusta_up(0);
			}
			@Override
			public void dec_click() {
				reajusta_down(0);
			}			
		});
		panel_barras.add(barra0);
		
		barra1 = new PanelBarra(0, "0", "--", 0, 115);
		barra1.addBarraListener(new BarraListenner(){
			@Override
			public void inc_click() {
				reajusta_up(1);
			}
			@Override
			public void dec_click() {
				reajusta_down(1);
			}			
		});
		panel_barras.add(barra1);
		
		barra2 = new PanelBarra(0, "0", "--", 0, 115);
		barra2.addBarraListener(new BarraListenner(){
			@Override
			public void inc_click() {
				reajusta_up(2);
			}
			@Override
			public void dec_click() {
				reajusta_down(2);
			}			
		});
		panel_barras.add(barra2);
		
		barra3 = new PanelBarra(0, "0", "--", 0, 115);
		barra3.addBarraListener(new BarraListenner(){
			@Override
			public void inc_click() {
				reajusta_up(3);
			}
			@Override
			public void dec_click() {
				reajusta_down(3);
			}			
		});
		panel_barras.add(barra3);
		
		barra4 = new PanelBarra(0, "0", "--", 0, 115);
		barra4.addBarraListener(new BarraListenner(){
			@Override
			public void inc_click() {
				reajusta_up(4);
			}
			@Override
			public void dec_click() {
				reajusta_down(4);
			}			
		});
		panel_barras.add(barra4);
		
		barra5 = new PanelBarra(0, "0", "--", 0, 115);
		barra5.addBarraListener(new BarraListenner(){
			@Override
			public void inc_click() {
				reajusta_up(5);
			}
			@Override
			public void dec_click() {
				reajusta_down(5);
			}			
		});
		panel_barras.add(barra5);
		
		barra6 = new PanelBarra(0, "0", "--", 0, 115);
		barra6.addBarraListener(new BarraListenner(){
			@Override
			public void inc_click() {
				reajusta_up(6);
			}
			@Override
			public void dec_click() {
				reajusta_down(6);
			}			
		});
		panel_barras.add(barra6);
		
		barra7 = new PanelBarra(0, "0", "--", 0, 115);
		barra7.addBarraListener(new BarraListenner(){
			@Override
			public void inc_click() {
				reajusta_up(7);
			}
			@Override
			public void dec_click() {
				reajusta_down(7);
			}			
		});
		panel_barras.add(barra7);
	
		barra8 = new PanelBarra(0, "0", "--", 0, 115);
		barra8.addBarraListener(new BarraListenner(){
			@Override
			public void inc_click() {
				reajusta_up(8);
			}
			@Override
			public void dec_click() {
				reajusta_down(8);
			}			
		});
		panel_barras.add(barra8);
	
		barra9 = new PanelBarra(0, "0", "--", 0, 115);
		barra9.addBarraListener(new BarraListenner(){
			@Override
			public void inc_click() {
				reajusta_up(9);
			}
			@Override
			public void dec_click() {
				reajusta_down(9);
			}			
		});
		panel_barras.add(barra9);		
		
		barra10 = new PanelBarra(0, "0", "--", 0, 115);
		barra10.addBarraListener(new BarraListenner(){
			@Override
			public void inc_click() {
				reajusta_up(10);
			}
			@Override
			public void dec_click() {
				reajusta_down(10);
			}			
		});
		panel_barras.add(barra10);
		//
		// Creación de la barra de referencia final
		//		
		barra_ref_final = new PanelBarraRef(0, "", "", "", icon_right);
		barra_ref_final.addBarraListener(new BarraRefListenner(){
			@Override
			public void button_click() {
				btn_next_click();
			}
		});
		panel_barras.add(barra_ref_final);
		//
		// Dejar esto justo antes del update_ui()
		//
		barra[0] = barra0;
		barra[1] = barra1;
		barra[2] = barra2;
		barra[3] = barra3;
		barra[4] = barra4;
		barra[5] = barra5;
		barra[6] = barra6;
		barra[7] = barra7;
		barra[8] = barra8;
		barra[9] = barra9;
		barra[10] = barra10;

		this.screen = 0;
		
		// Starting visibility for page 0; update_ui sets it again from the real page count.
		barra_ref.setVisible(false);
		barra_ref_final.setVisible(true);
		
		update_ui();
	}
	
	private void reajusta_up(int index_barra) {
		try {
			// Slot plus eleven per page, e.g. page 2, slot 4 gives list position 26. Positions
			// past the end of the list are empty bars and are ignored.
			int index_filtro = (this.screen * 11) + index_barra;
			
			if (index_filtro >= this.filters.size()) {
				return;
			}
			
			// Not connected or not adjusted returns with no message; only the locked case tells
			// the user.
			if (!avant.isConnected()) {
				return;
			}
			
			if (!avant.isAjustada()) {
				return;
			}
			
			if (avant.isLocked()) {
				JOptionPane.showMessageDialog(this, resourceLang.getString("msg_pass_locked"), 
						resourceLang.getString("txt_password"), JOptionPane.INFORMATION_MESSAGE, icon_lock_20);
				return;
			}

			Filter filter = this.filters.get(index_filtro);
			// The FM entry is sent under Config.FM_FILTER_INDEX and capped at FM_AJ_MANUAL_MAX;
			// other filters use their Config index and FILTER_AJ_MANUAL_MAX. At the cap nothing is
			// sent and no message appears.
			if (filter.input == 4) {
				//
				// Filtro de FM
				//
				if (filter.aj_manual + 1 <= Config.FM_AJ_MANUAL_MAX) {
					// filter.aj_manual is not changed here; the bar shows the stored Config value
					// at the next refresh.
					avant.reajusta(Config.FM_FILTER_INDEX, (byte) (filter.aj_manual + 1));
				}
			} else {
				//
				// Filtros normales
				//
				if (filter.aj_manual + 1 <= Config.FILTER_AJ_MANUAL_MAX) {
					avant.reajusta((byte) filter.index, (byte) (filter.aj_manual + 1));
				}
			}			
		} 
		catch (AvantException e) {
			JOptionPane.showMessageDialog(this, resourceLang.getString("msg_reajust_error"), "", 
					JOptionPane.WARNING_MESSAGE);
		}
	}
	
	private void reajusta_down(int index_barra) {
		try {
			int index_filtro = (this.screen * 11) + index_barra;
			
			if (index_filtro >= this.filters.size()) {
				return;
			}
			
			if (!avant.isConnected()) {
				return;
			}
			
			if (!avant.isAjustada()) {
				return;
			}
			
			if (avant.isLocked()) {
				JOptionPane.showMessageDialog(this, resourceLang.getString("msg_pass_locked"), 
						resourceLang.getString("txt_password"), JOptionPane.INFORMATION_MESSAGE, icon_lock_20);
				return;
			}
			
			Filter filter = this.filters.get(index_filtro);
			// Floor is 0 for every entry. No FM branch is needed because fill_filters_list already
			// gives the FM entry FM_FILTER_INDEX as its index.
			if (filter.aj_manual - 1 >= 0) {
				avant.reajusta((byte)filter.index, (byte)(filter.aj_manual - 1));
			}
		} 
		catch (AvantException e) {
			JOptionPane.showMessageDialog(this, resourceLang.getString("msg_reajust_error"), "", 
					JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * Sets one bar from the filter at index_filter, or blanks it when that position is past the
	 * list end. The unit offset is worked out the same way as in update_ui.
	 */
	private void update_barra(PanelBarra barra, int index_filter, int nivel_ref, int nivel_min) {
		int nivel = 0;
		int ch_in = 0;
		int ch_out = 0;
		String texto = "";
		int corr_nivel = 0;

		if (Variantes.is_LATAM_USA(variante)){
			if (this.units_int == 1) {
				corr_nivel = 60;
			} else {
				corr_nivel = 0;
			}
		} 
		else if (Variantes.hasSatelite(variante)) {
			corr_nivel = 4;			
		}

		if (index_filter < this.filters.size()) {
			Filter filter = this.filters.get(index_filter);
			if (filter.input == 4) {
				// The FM entry subtracts 5 and the others subtract 3, so a normal filter at the
				// default adjustment of 3 shows its stored level. Example: level 110 with
				// adjustment 5 shows 112.
				nivel = filter.level + filter.aj_manual - 5;
			} else {
				nivel = filter.level + filter.aj_manual - 3;
			}
			texto = ""; 
			// Levels below the floor are drawn at the floor, labelled "< floor". Example:
			// reference 115, floor 95, dBmV offset 60, level 90 gives a bar at 95 labelled "< 35".
			// A level equal to the reference gets no text.
			if ((filter.ch_out != 0) && (nivel < nivel_min)) {
				texto = "< " + (nivel_min - corr_nivel);
				nivel = nivel_min;
			} else if (filter.input == 4 && (nivel < nivel_min)) {
				texto = "< " + (nivel_min - corr_nivel);
				nivel = nivel_min;
			} else if (nivel != nivel_ref) {
				texto = String.valueOf(nivel - corr_nivel);
			}
			ch_in = filter.ch_in;
			ch_out = filter.ch_out;
			// FM is enabled only while FM output is on; other filters are enabled when they have
			// an input channel. update_ui may still disable every bar afterwards.
			if (filter.input == 4) {
				//
				// Filtro de FM
				//
				if (this.config.fm_on == 1) {
					barra.setEnabled(true);
				} else {
					barra.setEnabled(false);
				}
			} else if (ch_in == 0) {
				barra.setEnabled(false);
			} else {
				barra.setEnabled(true);
			}
			barra.setParams(nivel, texto, get_info_channels(index_filter), filter.input, nivel_ref);
			barra.refresh();
		} else {
			// Empty slot: zero level, "--" label, disabled.
			barra.setParams(0, "", "--", 0, nivel_ref);
			barra.setEnabled(false);
			barra.refresh();
		}
	}
	
	/**
	 * Gives the bar its input type, or 0 for an empty slot.
	 */
	private void adapta_colores(PanelBarra barra, int index_filter){
		if(index_filter < this.filters.size()){
			Filter filter = this.filters.get(index_filter);
			barra.setEntrada(filter.input);
		} else {
			barra.setEntrada(0);
		}
	}
	
	
	private void update_ui() {
		// Both initial values are replaced further down, once the unit offset has been set.
		int nivel_ref = this.config.out_level;
		int nivel_min = 85;
		String units_string;
		int corr_nivel;

		fill_filters_list();
		//
		// Calcula la corrección que habrá que hacer al nivel de referencia para presentarse en la etiqueta.
		//
		if (Variantes.is_LATAM_USA(this.variante)){			
			if (this.units_int == 1) {
				corr_nivel = 60;
				units_string = "dBmV";
			} else {
				corr_nivel = 0;
				units_string = "dB\u00b5V";
			}
		} 
		else {
			if (Variantes.hasSatelite(this.variante)) {
				corr_nivel = 4;
			} else {
				corr_nivel = 0;
			}
			units_string = "dB\u00b5V";
		}
		//
		// Actualiza la lógica de la pantalla
		//
		nivel_ref = this.config.out_level;
		// Floor is 20 below the reference, e.g. out_level 115 gives 95.
		nivel_min = nivel_ref - 20;

		this.barra_ref.setValue(nivel_ref);
		// Displayed value has the unit offset removed, e.g. 115 shows as 55 in dBmV and 111 on
		// satellite variants.
		this.barra_ref.setValueText(String.valueOf(nivel_ref - corr_nivel));
		this.barra_ref.setUnits(units_string);
		this.barra_ref.refresh();
		
		// Goes back to page 0 when the list has shrunk below the current page.
		if (this.screen > get_max_index_screen()) {
			this.screen = 0;
		}
			
		// One page hides both arrows, the first page hides the left one, the last page hides the
		// right one, middle pages show both.
		if (get_max_index_screen() == 0) {
			this.screen = 0;
			barra_ref.setVisible(false);
			barra_ref_final.setVisible(false);			
		} else if (this.screen == 0) {
			barra_ref.setVisible(false);
			barra_ref_final.setVisible(true);							
		} else if (this.screen == get_max_index_screen()) {
			barra_ref.setVisible(true);
			barra_ref_final.setVisible(false);									
		} else {
			barra_ref.setVisible(true);
			barra_ref_final.setVisible(true);									
		}		
		
		// First list position on this page; the loop also fills the empty slots on a short last
		// page.
		int index_ini = (this.screen * 11);
		for (int i = 0;i < 11; i++) {
			update_barra(barra[i], (index_ini + i), nivel_ref, nivel_min);
			adapta_colores(barra[i], (index_ini + i));
		}
		//
		// Actualiza la lógica del label
		//
		if (avant.isConnected() && avant.isAjustada()) {
			lblInfo.setText(" ");
		} else {
			String texto;
			if (avant.isConnected()) {
				texto = resourceLang.getString("txt_no_ajus");
			} else {
				texto = resourceLang.getString("txt_no_connect");
			}
			lblInfo.setText(texto);
			desactivaBotones();
		}
	}

	/**
	 * Sets the variant, which changes the unit offset, then redraws.
	 */
	public void update(int variante) {
		this.variante = variante; 
		update_ui();
	}
	
	private void desactivaBotones(){
		for (int i = 0; i < 11; i++) {
			barra[i].setEnabled(false);
		}
	}
	
	private void btn_before_click() {
		// The result is discarded; the lower bound is page 0.
		get_max_index_screen();
		if (screen > 0) {
			screen--;
		}
		update_ui();
	}
	
	private void btn_next_click() {
		// Stays on the last page when already there, but still redraws.
		int max_index_screen = get_max_index_screen();
		if (screen < max_index_screen) {
			screen++;
		}
		update_ui();
	}
	
	/**
	 * Eleven filters per page, up to four pages. Example: 23 filters gives 2, so page 2 holds only
	 * position 22.
	 */
	private int get_max_index_screen() {
		int max_index_screen;
		
		if (this.filters.size() > 33) {
			max_index_screen = 3;
		} else if (this.filters.size() > 22) {
			max_index_screen = 2;
		} else if (this.filters.size() > 11) {
			max_index_screen = 1;
		} else {
			max_index_screen = 0;
		}

		return max_index_screen;
	}
	
	/**
	 * Rebuilds the list from Config on each call: the FM entry first when FM output is on, then
	 * every filter slot with a non-zero raw ch_out, decoded with the Config masks and shifts, then
	 * sorted by output channel.
	 */
	private void fill_filters_list() {
		if (this.filters == null) {
			this.filters = new ArrayList<Filter>();
		}
		this.filters.clear();
		//
		// Incluye el filtro de FM si hay salida en FM
		//
		if (this.config.fm_on == 1) {
			Filter filter;
			filter = new Filter(Config.FM_FILTER_INDEX, 
								4,
								0,
								0,
								0,
								this.config.level_fm,
								(this.config.aj_fm & Config.FILTER_AJ_MANUAL_MASK) >> Config.FILTER_AJ_MANUAL_SHIFT,
								(this.config.aj_fm & Config.FILTER_RES_AJ_MASK) >> Config.FILTER_RES_AJ_SHIFT);
			this.filters.add(filter);
		}

		for (int i = 0; i < Config.NUM_FILTERS; i++) {
			// A raw ch_out of 0 marks an unused slot, which is skipped.
			if (this.config.filter[i].ch_out != 0) {
				int index = i;
				int input = (this.config.filter[i].ch_in & Config.CH_IN_INPUT_MASK) >> Config.CH_IN_INPUT_SHIFT;
				int ch_in = (this.config.filter[i].ch_in & Config.CH_IN_CH_MASK) >> Config.CH_IN_CH_SHIFT;
				int bw = (this.config.filter[i].ch_out & Config.CH_OUT_BW_MASK) >> Config.CH_OUT_BW_SHIFT;
				int ch_out = (this.config.filter[i].ch_out & Config.CH_OUT_CH_MASK) >> Config.CH_OUT_CH_SHIFT;
				int aj_manual = (this.config.aj_filter[i] & Config.FILTER_AJ_MANUAL_MASK) >> Config.FILTER_AJ_MANUAL_SHIFT;
				int res_ajuste = (this.config.aj_filter[i] & Config.FILTER_RES_AJ_MASK) >> Config.FILTER_RES_AJ_SHIFT;
				int level = this.config.level_filter[i];

				Filter filter = new Filter(index, input, ch_in, ch_out, bw, level, aj_manual, res_ajuste);
				this.filters.add(filter);
			}
		}
		Collections.sort(this.filters);
	}
	
	/**
	 * Label under a bar: "FM" for the FM entry, "21 - 24" for output channel 21 with bandwidth 3,
	 * "21" when bandwidth is 0, and "--" for an unset channel or an empty slot.
	 */
	private String get_info_channels(int index_filter) {
		String info_channels = "--"; 
		
		if (index_filter < this.filters.size()) {
			Filter filter = this.filters.get(index_filter);
			if (filter.input == 4) {
				info_channels = "FM";
			} else if (filter.ch_out != 0) {
				if (filter.bw > 0) {
					info_channels = filter.ch_out + " - " + (filter.ch_out + filter.bw);
				} else {
					info_channels = filter.ch_out + "";
				}
			}
		} else {
			info_channels = "--";
		}
		
		return info_channels;
	}

	/**
	 * The new bundle only reaches strings fetched during update_ui, such as the info label.
	 */
	public void setLanguage(ResourceBundle resource) {
		this.resourceLang = resource;
		update_ui();
	}

	/**
	 * Changes the dBmV/dBµV choice for LATAM/USA variants and redraws.
	 */
	public void setUnits(int units) {
		this.units_int = units; 
		update_ui();
	}

	/**
	 * The flag is not used: the call only triggers a refresh, and each bar's enabled state comes
	 * from update_ui.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		update_ui();
	}

}
