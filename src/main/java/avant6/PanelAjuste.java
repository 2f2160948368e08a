/*
 * Shows the device's output filters as a row of level bars, eleven per page, with a reference bar
 * on each side that also pages back and forward. update_ui rebuilds a list of Filter entries from
 * the shared Config, sorts it by output channel and picks the page. It then pushes level, text,
 * channel caption and input colour into each PanelBarra. A bar's + or - button maps its position
 * and the page to a list entry and asks Avant to move that filter's manual step by one, after
 * checking connection, adjustment state and lock. The list is read again only when update_ui runs,
 * from update, setLanguage, setEnabled or a page change.
 */
package avant6;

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
	 * Taken from avant at construction; every refresh reads filter words, levels, FM state and
	 * out_level from it.
	 */
	private Config config;
	/**
	 * When Variantes.hasSatelite is true for this variant, every displayed number is lowered by 4
	 * (corr_nivel).
	 */
	private int variante;
	private Avant avant;
	private ResourceBundle resourceLang;

	// ----- Objetos visuales -----------------------------------------------

	// Barras de nivel de salida
	private PanelBarraRef barra_ref;
	/**
	 * The left reference bar shows out_level and the back arrow, and this right one carries the
	 * forward arrow; update_ui sets their visibility from the current page.
	 */
	private PanelBarraRef barra_ref_final;

	// ----- Variables propias ----------------------------------------------
	private class Filter implements Comparable<Filter> {
		/**
		 * index is the slot in Config.filter, or Config.FM_FILTER_INDEX for FM, and input 4 marks
		 * FM; aj_manual is the manual step, whose centre is 5 for FM and 3 otherwise.
		 */
		int index;
		int input;
		int ch_in;
		int ch_out;
		int bw;
		int level;
		int aj_manual;
		int res_ajuste;

		/**
		 * aj_manual starts at 3, the centre step for non-FM entries.
		 */
		public Filter() {
			index=0;
			input=0;
			ch_in=0;
			ch_out=0;
			bw=0;
			level=0;
			aj_manual=3;
			res_ajuste=0;
		}
		
		/**
		 * Leaves aj_manual and res_ajuste at Java's default 0; fill_filters_list always uses the
		 * eight-argument form.
		 */
		public Filter(int index,int input, int ch_in, int ch_out, int bw, int level) {
			this.index = index;
			this.input = input;
			this.ch_in = ch_in;
			this.ch_out = ch_out;
			this.bw = bw;
			this.level = level;
		}
		public Filter(int index,int input, int ch_in, int ch_out, int bw, int level,int aj_manual,int res_ajuste) {
			this(index,input, ch_in, ch_out, bw, level);
			this.aj_manual=aj_manual;
			this.res_ajuste=res_ajuste;
		}

		/**
		 * Orders by ch_out ascending for Collections.sort, so the FM entry, built with ch_out 0,
		 * comes before every entry with a larger ch_out.
		 */
		@Override
		public int compareTo(Filter another) {
			return this.ch_out < another.ch_out ? -1 
					: this.ch_out > another.ch_out ? 1 
							: 0 ;
		}
	}
	/**
	 * Holds the same eleven instances as barra0..barra10, indexed by on-screen position so loops
	 * can address them.
	 */
	private PanelBarra[] barra=new PanelBarra[11];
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
	/**
	 * Created lazily and refilled by fill_filters_list on each update_ui; initialize runs the
	 * first refresh, so it is set before any click can arrive.
	 */
	private ArrayList<Filter> filters;
	/**
	 * The current page runs from 0 to get_max_index_screen(); bar i on page p shows list position
	 * p*11+i.
	 */
	private int screen;
	
	
	private ImageIcon icon_lock_20=new ImageIcon(Avant6.class.getResource("/resources/images/ic_key_black_20.png"));
	private ImageIcon icon_left=new ImageIcon(Avant6.class.getResource("/resources/images/ic_navigate_before_black_36dp.png"));
	private ImageIcon icon_right=new ImageIcon(Avant6.class.getResource("/resources/images/ic_navigate_next_black_36dp.png"));

	// ----- Metodos --------------------------------------------------------

	public PanelAjuste(Avant avant,int variante,ResourceBundle resourceLang) {
		setBackground(Colors.BACKGROUND_DEFAULT);
		setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		this.avant=avant;
		this.config=avant.config;
		this.variante=variante;
		this.resourceLang=resourceLang;
		// initialize ends with update_ui, so avant, config, variante and resourceLang must be
		// assigned before it.
		initialize();
	}

	private void initialize() {
		setLayout(new BorderLayout(0, 0));
		lblInfo=LabelGradient.newInstance(resourceLang.getString("txt_no_connect"));
		lblInfo.setBackGroundGradient(Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
		lblInfo.setFont(Fonts.TITLE_INPUT);
		lblInfo.setHorizontalAlignment(SwingConstants.CENTER);
		Border margin = new EmptyBorder(5,5,5,5);
		lblInfo.setBorder(margin);
		add(lblInfo,BorderLayout.NORTH);

		JPanel panel_barras = new JPanel();
		panel_barras.setOpaque(false);
		panel_barras.setBackground(Colors.BACKGROUND_DEFAULT);
		panel_barras.setBorder(new EmptyBorder(0, 0, 5, 0));
		add(panel_barras);

		// Thirteen columns: the left reference bar, the eleven adjustable bars, then the right
		// reference bar, added in that order.
		panel_barras.setLayout(new GridLayout(0, 13, 0, 0));

		//// barra de saliva común para todas
		barra_ref=new PanelBarraRef(0, "","",  "", icon_left);
		barra_ref.addBarraListener(new BarraRefListenner(){
			@Override
			public void button_click() {
				btn_before_click();
			}
		});
		panel_barras.add(barra_ref);


		//// barras de entrda
		barra0 = new PanelBarra(0, "0", "--", 0,115);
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

		barra1 = new PanelBarra(0, "0", "--", 0,115);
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

		barra2 = new PanelBarra(0, "0", "--", 0,115);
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

		barra3 = new PanelBarra(0, "0", "--", 0,115);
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

		barra4 = new PanelBarra(0, "0", "--", 0,115);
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

		barra5 = new PanelBarra(0, "0", "--", 0,115);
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

		barra6 = new PanelBarra(0, "0", "--", 0,115);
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

		barra7 = new PanelBarra(0, "0", "--", 0,115);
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

		barra8 = new PanelBarra(0, "0", "--", 0,115);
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

		
		barra9 = new PanelBarra(0, "0", "--", 0,115);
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

		
		barra10 = new PanelBarra(0, "0", "--", 0,115);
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

		
		barra_ref_final=new PanelBarraRef(0, "","",  "", icon_right);
		barra_ref_final.addBarraListener(new BarraRefListenner(){
			@Override
			public void button_click() {
				btn_next_click();
			}
		});
		panel_barras.add(barra_ref_final);

		// Ponemos barras en el array
		barra[0]=barra0;
		barra[1]=barra1;
		barra[2]=barra2;
		barra[3]=barra3;
		barra[4]=barra4;
		barra[5]=barra5;
		barra[6]=barra6;
		barra[7]=barra7;
		barra[8]=barra8;
		barra[9]=barra9;
		barra[10]=barra10;
		
		// Starts on page 0 with only the forward arrow; update_ui then corrects both arrows for
		// the real list size.
		screen=0;
		barra_ref.setVisible(false);
		barra_ref_final.setVisible(true);
		update_ui();
	}

	/**
	 * Raises the manual step of the entry under bar index_barra by one. For example, page 1, bar 4
	 * gives list position 15. A blank slot past the list end, a disconnected or unadjusted device,
	 * or a locked device (which shows a dialog) returns before Avant is called.
	 */
	private void reajusta_up(int index_barra) {
		try {
			int index_filtro=screen*11+index_barra;
			if (index_filtro>=filters.size()) {
				return;
			}
			if (!avant.isConnected()) {
				return;
			}
			if (!avant.isAjustada()) {
				return;
			}
			if (avant.isLocked()) {
				JOptionPane.showMessageDialog(this,
						resourceLang.getString("msg_pass_locked"),
						resourceLang.getString("txt_password"), 
						JOptionPane.INFORMATION_MESSAGE,
						icon_lock_20);
				return;
			}

			Filter filter =filters.get(index_filtro);
			// FM entries are sent with Config.FM_FILTER_INDEX while the new step stays within
			// FM_AJ_MANUAL_MAX. Otherwise the step is sent with filter.index when it stays within
			// FILTER_AJ_MANUAL_MAX.
			if (filter.input==4 && (filter.aj_manual+1)<=Config.FM_AJ_MANUAL_MAX) {
				avant.reajusta(Config.FM_FILTER_INDEX, (byte)(filter.aj_manual+1));
			}else 
				if ((filter.aj_manual+1)<=Config.FILTER_AJ_MANUAL_MAX) {
					avant.reajusta((byte)filter.index, (byte)(filter.aj_manual+1));
				}
			
		} catch (AvantException e) {
			JOptionPane.showMessageDialog(this,
					resourceLang.getString("msg_reajust_error"),
					"", 
					JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * Lowers the step by one behind the same guards as reajusta_up. The floor is 0 for every
	 * entry, and for FM filter.index already holds Config.FM_FILTER_INDEX.
	 */
	private void reajusta_down(int index_barra) {
		try {
			int index_filtro=screen*11+index_barra;
			if (index_filtro>=filters.size()) {
				return;
			}
			if (!avant.isConnected()) {
				return;
			}
			if (!avant.isAjustada()) {
				return;
			}
			if (avant.isLocked()) {
				JOptionPane.showMessageDialog(this,
						resourceLang.getString("msg_pass_locked"),
						resourceLang.getString("txt_password"), 
						JOptionPane.INFORMATION_MESSAGE,
						icon_lock_20);
				return;
			}
			
			Filter filter =filters.get(index_filtro);
			
			if ((filter.aj_manual-1)>=0) {
				avant.reajusta((byte)filter.index, (byte)(filter.aj_manual-1));
			}
		} catch (AvantException e) {
			JOptionPane.showMessageDialog(this,
					resourceLang.getString("msg_reajust_error"),
					"", 
					JOptionPane.WARNING_MESSAGE);
		}
		
	}

	  /**
	   * The displayed level is the measured level plus the manual step minus the centre step, so a
	   * centred step shows the raw level. Example: level 92 with aj_manual 4 on a filter gives 93.
	   * With out_level 110 the floor is 90 and the text is "93", or "89" on a satellite variant.
	   */
	  private void update_barra(PanelBarra barra,int index_filter,int nivel_ref,int nivel_min) {
		int nivel=0;
		int ch_in=0;
		int ch_out=0;
		String texto="";
		int corr_nivel=0;
		if (Variantes.hasSatelite(variante)) { corr_nivel=4;}
			
		if (index_filter<filters.size()) {
			Filter filter =filters.get(index_filter);

			if (filter.input==4) {
				nivel=filter.level+filter.aj_manual-5; // El centro es 5
			}else {
				nivel=filter.level+filter.aj_manual-3; // El centro es 3
			}
			
			texto="";
			// Below the floor the bar is clamped to nivel_min and labelled with "<": level 84
			// against floor 90 draws at 90 as "< 90". FM has ch_out 0, so it needs its own branch.
			// A level equal to the reference gets no text.
			if (filter.ch_out!=0&&nivel<nivel_min) {
				texto="< "+(nivel_min-corr_nivel);
				nivel=nivel_min;
			}else if (filter.input==4&&nivel<nivel_min) {
				texto="< "+(nivel_min-corr_nivel);
				nivel=nivel_min;
			}else
				if (nivel!=nivel_ref) {
					texto=String.valueOf(nivel-corr_nivel);
				}
			
			ch_in=filter.ch_in;
			ch_out=filter.ch_out;
			
			
			// FM bars follow config.fm_on; a filter whose input channel is 0 is still drawn, but
			// its buttons stay disabled.
			if (filter.input==4) {
				if (config.fm_on==1) {
					barra.setEnabled(true);
				}else {
					barra.setEnabled(false);
				}
			}else
			if (ch_in==0) {
				barra.setEnabled(false);
			}else {
				barra.setEnabled(true);
			}
			barra.setParams(nivel, texto, get_info_channels(index_filter),filter.input,nivel_ref);
			barra.refresh();
		}else {
			// Empty slots on the last page get value 0 and "--"; PanelBarra then places the bar
			// below its visible area, leaving only the reference line.
			barra.setParams(0, "", "--",0,nivel_ref);
			barra.setEnabled(false);
			barra.refresh();
		}
	}

	
	/**
	 * Picks the bar's colour pair from the entry's input; slots past the list end fall back to
	 * input 0.
	 */
	private void adapta_colores(PanelBarra barra,int index_filter) {
		if (index_filter<filters.size()) {
			Filter filter =filters.get(index_filter);
			barra.setEntrada(filter.input);
		}else {
			barra.setEntrada(0);
		}
	}

	/**
	 * Order matters here. The list is rebuilt first because page limits, arrows and bars all read
	 * it. The final disable runs after update_barra, which would otherwise re-enable bars. The
	 * floor is always 20 below out_level.
	 */
	private void update_ui() {
		int nivel_ref=config.out_level;
		int nivel_min=85;
		fill_filters_list();
		int corr_nivel=0;
		if (Variantes.hasSatelite(variante)) { corr_nivel=4;}
		
		// Nivel de referencia para todas
		nivel_ref=config.out_level;
		nivel_min=nivel_ref-20;
		barra_ref.setValue(nivel_ref);
		barra_ref.setValueText(String.valueOf(nivel_ref-corr_nivel));
		barra_ref.setUnits("dB\u00b5V");
		barra_ref.refresh();

		// Corregimos si es necesario la página
		if (screen>get_max_index_screen()) {
			screen=0;
		}
		// No arrows for a single page, only forward on the first page, only back on the last, and
		// both in between.
		if (get_max_index_screen()==0) {
			screen=0;
			barra_ref.setVisible(false);
			barra_ref_final.setVisible(false);
		}else 
		if (screen==0) {
			barra_ref.setVisible(false);
			barra_ref_final.setVisible(true);
		}else
		if (screen==get_max_index_screen()) {
			barra_ref.setVisible(true);
			barra_ref_final.setVisible(false);
		}else {
			barra_ref.setVisible(true);
			barra_ref_final.setVisible(true);
		}
		

		// Page 2 covers list positions 22 to 32.
		int index_ini=screen*11;
		for(int i=0;i<11;i++) {
			update_barra(barra[i],index_ini+i,nivel_ref, nivel_min);
			adapta_colores(barra[i],index_ini+i);
		}

		// Without a connection or an adjusted device, the heading says which and every adjustment
		// bar is disabled; otherwise the heading is blank.
		if (avant.isConnected()&&avant.isAjustada()) {
			lblInfo.setText(" ");
		}else {
			String texto="";
			if (avant.isConnected()) {
				texto=resourceLang.getString("txt_no_ajus");
			}else {
				texto=resourceLang.getString("txt_no_connect");
			}
			lblInfo.setText(texto);

			desactivaBotones();
		}
	}

	/**
	 * The variant only changes the satellite correction, so a full refresh applies it to every
	 * number shown.
	 */
	public void update(int variante) {
		this.variante=variante;
		update_ui();
	}

	private void desactivaBotones(){
		for(int i=0;i<11;i++) {
			barra[i].setEnabled(false);
		}
	}

	/**
	 * Steps back one page, never below 0, and redraws.
	 */
	private void btn_before_click() {
		int max_index_screen=get_max_index_screen();
		if (screen>0) {
			screen--;
		}
		update_ui();
	}

	/**
	 * Advances one page up to get_max_index_screen and redraws; with 12 entries the last page is
	 * 1.
	 */
	private void btn_next_click() {
		int max_index_screen=get_max_index_screen();
		if (screen<max_index_screen) {
			screen++;
		}
		update_ui();
	}

	/**
	 * Maps list size to the last page index: up to 11 gives 0, 12 to 22 gives 1, 23 to 33 gives 2,
	 * and more than 33 gives 3.
	 */
	private int get_max_index_screen() {
		int max_index_screen=0;
		if (filters.size()>33) {
			max_index_screen=3;
		}else if (filters.size()>22) {
			max_index_screen=2;
		}else if (filters.size()>11) {
			max_index_screen=1;
		}else {
			max_index_screen=0;
		}
		return max_index_screen;
	}

	/**
	 * Unpacks Config's packed fields with mask and shift. ch_in holds the input and the input
	 * channel, ch_out the bandwidth and the output channel, and aj_filter the manual step and the
	 * adjustment result. Only slots with a nonzero ch_out word are listed. When FM is on, it is
	 * added first with input 4.
	 */
	private void fill_filters_list() {
		if (filters==null) { filters=new ArrayList<Filter>();}
		filters.clear();

		if (config.fm_on==1) {
			Filter filter =new Filter(Config.FM_FILTER_INDEX, 4,0,0,0, config.level_fm,(config.aj_fm&Config.FILTER_AJ_MANUAL_MASK)>>Config.FILTER_AJ_MANUAL_SHIFT,(config.aj_fm&Config.FILTER_RES_AJ_MASK)>>Config.FILTER_RES_AJ_SHIFT);
			filters.add(filter);
		}



		for(int i=0;i<Config.NUM_FILTERS;i++) {
			if (config.filter[i].ch_out!=0) {
				int index=i;
				int input=(config.filter[i].ch_in&Config.CH_IN_INPUT_MASK)>>Config.CH_IN_INPUT_SHIFT;
				int ch_in=(config.filter[i].ch_in&Config.CH_IN_CH_MASK)>>Config.CH_IN_CH_SHIFT;
				int bw=(config.filter[i].ch_out&Config.CH_OUT_BW_MASK)>>Config.CH_OUT_BW_SHIFT;
				int ch_out=(config.filter[i].ch_out&Config.CH_OUT_CH_MASK)>>Config.CH_OUT_CH_SHIFT;
				int aj_manual=(config.aj_filter[i]&Config.FILTER_AJ_MANUAL_MASK)>>Config.FILTER_AJ_MANUAL_SHIFT;
				int res_ajuste=(config.aj_filter[i]&Config.FILTER_RES_AJ_MASK)>>Config.FILTER_RES_AJ_SHIFT;
				int level=config.level_filter[i];
				Filter filter =new Filter(index,input, ch_in, ch_out, bw, level,aj_manual,res_ajuste);
				filters.add(filter);
			}
		}


		// ordenar por ch_out el filters
		Collections.sort(filters);
		
	}

	
	/**
	 * Builds the channel caption: "FM" for input 4, "21 - 29" for ch_out 21 with bw 8, "21" when
	 * bw is 0, and "--" past the list end.
	 */
	private String get_info_channels(int index_filter) {
		String info_channels="--";

		if (index_filter<filters.size()) {
			Filter filter =filters.get(index_filter);

			if (filter.input==4) {
				info_channels="FM";
			}else
			if (filter.ch_out!=0) {
				if (filter.bw>0) {
					info_channels=""+filter.ch_out+" - "+(filter.ch_out+filter.bw);
				}else {
					info_channels=""+filter.ch_out;
				}
			}


		}else {
			info_channels="--";
		}

		return info_channels;
	}
	
	/**
	 * The heading strings come from resourceLang, so the refresh redraws them in the new language.
	 */
	public void setLanguage(ResourceBundle resource) {
		this.resourceLang=resource;
		update_ui();
		}

	/**
	 * update_ui always derives enablement from connection state and Config; the argument does not
	 * choose it.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		update_ui();
     }
}
