/*
 * Builds a Swing panel with one reference bar and twelve adjustable level bars: ten filters, VHF
 * and FM. A banner label sits above them. Clicks on a bar's increment or decrement go through
 * reajusta_up or reajusta_down. Those methods check the connection, adjustment and lock state of
 * avant, keep the requested gain within 0..10, and send the new absolute value with
 * avant.reajusta. update() reads the Config shared with avant to set the banner, enable bars and
 * compute each shown level. The reajusta methods never call update, so the bars show new values
 * only after update(int), setLanguage or the constructor runs update.
 */
package avant9;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Swing panel whose bars mirror and adjust the gain values held in the shared Config of an Avant
 * device.
 */
public class PanelAjuste extends JPanel
{

	private static final long serialVersionUID = 9475893064398129L;
	
	/**
	 * Same Config object as avant.config; the panel reads it on every update and never writes it
	 * directly.
	 */
	private Config config;
	/**
	 * Variant code passed to Variantes and config.getEntrada; it decides the satellite correction
	 * and each filter's input.
	 */
	private int variante;
	private Avant avant;
	private ResourceBundle resourceLang;
	
	/**
	 * Reference bar that shows config.uhf_db_sal, the level that the other bars are compared
	 * against.
	 */
	private PanelBarraRef barraRef;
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
	private PanelBarra barraVHF;
	private PanelBarra barraFM;
	/**
	 * Banner that is blank when the device is connected and adjusted, and holds a warning
	 * otherwise.
	 */
	private LabelGradient lblInfo;
	private JPanel panel_info;
	
	/**
	 * Icon shown in the dialog that reports the device is locked.
	 */
	private ImageIcon icon_lock_20 = new ImageIcon(Avant9.class.getResource("/resources/images/ic_key_black_20.png"));
	
	public PanelAjuste(Avant avant, int variante, ResourceBundle resourceLang) {
		
		setBackground(Colors.BACKGROUND_DEFAULT);
		setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		
		this.avant = avant;
		this.config = avant.config;
		this.variante = variante;
		this.resourceLang = resourceLang;
		
		// Must run after the fields above are set, because initialize ends with update(), which
		// reads config, variante and resourceLang.
		initialize();
		
	}
	
	
	private void initialize(){
		
		setLayout(new BorderLayout(0, 0));
		
		JPanel panel_barras = new JPanel();
		panel_barras.setOpaque(false);
		panel_barras.setBackground(Colors.BACKGROUND_DEFAULT);
		panel_barras.setBorder(new EmptyBorder(0, 0, 5, 15));
		add(panel_barras);
		// Thirteen columns give one row: the reference bar, ten filter bars, VHF and FM.
		panel_barras.setLayout(new GridLayout(0, 13, 0, 0));
		
		barraRef = new PanelBarraRef();
		panel_barras.add(barraRef);
		
		// Initial values only; the update() call at the end of initialize passes each bar new
		// values through setParams, including channel text in place of the F1..F10 labels.
		barra0 = new PanelBarra(0,"0", "F1",1,115);
		// The index passed here is used by the reajusta methods to index config.filtro, so it must
		// match the bar's position 0..9.
		barra0.addBarraListener(new BarraListenner() {
			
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
		
		barra1 = new PanelBarra(0,"0", "F2",1,115);
		barra1.addBarraListener(new BarraListenner() {
			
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
		
		barra2 = new PanelBarra(0,"0", "F3",1,115);
		barra2.addBarraListener(new BarraListenner() {
			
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
		
		barra3 = new PanelBarra(0,"0", "F4",1,115);
		barra3.addBarraListener(new BarraListenner() {
			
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
		
		barra4 = new PanelBarra(0,"0", "F5",1,115);
		barra4.addBarraListener(new BarraListenner() {
			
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
		
		
		barra5 = new PanelBarra(0,"0", "F6",2,115);
		barra5.addBarraListener(new BarraListenner() {
			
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
		
		barra6 = new PanelBarra(0,"0", "F7",2,115);
		barra6.addBarraListener(new BarraListenner() {
			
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
		
		barra7 = new PanelBarra(0,"0", "F8",2,115);
		barra7.addBarraListener(new BarraListenner() {
			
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
		
		
		barra8 = new PanelBarra(0,"0", "F9",3,115);
		barra8.addBarraListener(new BarraListenner() {
			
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
		
		barra9 = new PanelBarra(0,"0", "F10",3,115);
		barra9.addBarraListener(new BarraListenner() {
			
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
		
		
		// VHF and FM pass Config constants instead of a filter index; the reajusta methods pick
		// their branch by comparing against these constants.
		barraVHF = new PanelBarra(0,"0", resourceLang.getString("title_vhf"),0,115);
		barraVHF.addBarraListener(new BarraListenner() {
			
			@Override
			public void inc_click() {
				reajusta_up(Config.VHF);
			}
			
			@Override
			public void dec_click() {
				reajusta_down(Config.VHF);
			}
		});
		panel_barras.add(barraVHF);
		
		barraFM = new PanelBarra(0,"0", resourceLang.getString("title_fm"),0,115);
		barraFM.addBarraListener(new BarraListenner() {
			
			@Override
			public void inc_click() {
				reajusta_up(Config.FM);
			}
			
			@Override
			public void dec_click() {
				reajusta_down(Config.FM);
			}
		});
		panel_barras.add(barraFM);
		
		lblInfo = LabelGradient.newInstance(resourceLang.getString("txt_no_connect"));
		lblInfo.setBackGroundGradient(Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
		lblInfo.setFont(Fonts.TITLE_INPUT);
		lblInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		Border margin = new EmptyBorder(5,5,5,5);
		lblInfo.setBorder(margin);
		add(lblInfo, BorderLayout.NORTH);
		
		// Runs once every bar and lblInfo exist, since update touches all of them.
		update();
		
		
	}
	
	/**
	 * Guard order matters: a disconnected or unadjusted device is ignored silently, while a locked
	 * one shows a dialog. Only after these checks is a value sent.
	 */
	private void reajusta_up(int filtro)
	{
		try
		{
			if(!avant.isConnected())
				return;
			if(!avant.isAjustada())
				return;
			if(avant.isLocked())
			{
				JOptionPane.showMessageDialog(this, resourceLang.getString("msg_pass_locked"), resourceLang.getString("txt_password"), JOptionPane.INFORMATION_MESSAGE, icon_lock_20);
				return;
			}
			// Indices below 10 are filters. Any other value is compared with Config.FM and
			// Config.VHF, and a value matching neither does nothing.
			if(filtro<10)
			{
				// A filter with no start channel (ch_ini 0) is not adjustable. The new value must
				// not exceed 10: with dbu 9 the call sends 10, and with dbu 10 nothing is sent.
				if(config.filtro[filtro].ch_ini!=0)
					if((config.filtro[filtro].dbu+1)<=10)
						avant.reajusta((byte)filtro,(byte)(config.filtro[filtro].dbu+1));
			}
			else if(filtro==Config.FM)
			{
				// FM and VHF are adjusted only when switched on (value 1), using the same 10
				// ceiling on fm_db or vhf_db.
				if(config.fm_on==1)
					if((config.fm_db+1)<=10)
						avant.reajusta((byte)filtro,(byte)(config.fm_db+1));
			}
			else if(filtro==Config.VHF)
			{
				if(config.vhf_on==1)
					if((config.vhf_db+1)<=10)
						avant.reajusta((byte)filtro,(byte)(config.vhf_db+1));
			}
		}
		catch(AvantException e){
			// Any AvantException from the state checks or from reajusta ends in a warning dialog;
			// config is not changed by this method.
			JOptionPane.showMessageDialog(this, resourceLang.getString("msg_reajust_error"), "", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * Mirror of reajusta_up with a floor of 0: with dbu 1 it sends 0, and with dbu 0 the result is
	 * -1, so nothing is sent.
	 */
	private void reajusta_down(int filtro)
	{
		try
		{
			if(!avant.isConnected())
				return;
			if(!avant.isAjustada())
				return;
			if(avant.isLocked())
			{
				JOptionPane.showMessageDialog(this, resourceLang.getString("msg_pass_locked"), resourceLang.getString("txt_password"), JOptionPane.INFORMATION_MESSAGE, icon_lock_20);
				return;
			}
			if(filtro<10)
			{
				if(config.filtro[filtro].ch_ini!=0)
					if((config.filtro[filtro].dbu-1)>=0)
						avant.reajusta((byte)filtro,(byte)(config.filtro[filtro].dbu-1));
			}
			else if(filtro==Config.FM)
			{
				if(config.fm_on==1)
					if((config.fm_db-1)>=0)
						avant.reajusta((byte)filtro,(byte)(config.fm_db-1));
			}
			else if(filtro==Config.VHF)
			{
				if(config.vhf_on==1)
					if((config.vhf_db-1)>=0)
						avant.reajusta((byte)filtro,(byte)(config.vhf_db-1));
			}
		}
		catch(AvantException e){
			JOptionPane.showMessageDialog(this, resourceLang.getString("msg_reajust_error"), "", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	private void adapta_colores()
	{
		//Primero pongo entrada predeterminada. 
		barra5.setEntrada(1);
		barra6.setEntrada(1);
		barra7.setEntrada(1);
		barra8.setEntrada(1);
		barra9.setEntrada(1);
		
		
		if(Variantes.has3UHF(variante))
		{
			switch(config.uhf_ce)
			{
				case 0:
					barra5.setEntrada(2);
					barra6.setEntrada(2);
					barra7.setEntrada(2);
					barra8.setEntrada(3);
					barra9.setEntrada(3);
					break;
				case 1:
					barra5.setEntrada(2);
					barra6.setEntrada(2);
					barra7.setEntrada(2);
					barra8.setEntrada(2);
					barra9.setEntrada(3);
					break;
				case 2:
					barra5.setEntrada(2);
					barra6.setEntrada(2);
					barra7.setEntrada(2);
					barra8.setEntrada(2);
					barra9.setEntrada(2);
					break;
				case 3:
					barra6.setEntrada(2);
					barra7.setEntrada(2);
					barra8.setEntrada(3);
					barra9.setEntrada(3);
					break;
				case 4:
					barra6.setEntrada(2);
					barra7.setEntrada(2);
					barra8.setEntrada(2);
					barra9.setEntrada(3);
					break;
				case 5:
					barra6.setEntrada(2);
					barra7.setEntrada(2);
					barra8.setEntrada(2);
					barra9.setEntrada(2);
					break;
				case 6:
					barra7.setEntrada(2);
					barra8.setEntrada(3);
					barra9.setEntrada(3);
					break;
				case 7:
					barra7.setEntrada(2);
					barra8.setEntrada(2);
					barra9.setEntrada(3);
					break;
				case 8:
					barra7.setEntrada(2);
					barra8.setEntrada(2);
					barra9.setEntrada(2);
					break;
				case 9:
					barra8.setEntrada(3);
					barra9.setEntrada(3);
					break;
				case 10:
					barra9.setEntrada(3);
					break;
			}
		}
		else
		{
			switch(config.uhf_ce)
			{
				case 0:
					barra5.setEntrada(2);
					barra6.setEntrada(2);
					barra7.setEntrada(2);
					barra8.setEntrada(2);
					barra9.setEntrada(2);
					
					break;
				case 1:
					barra6.setEntrada(2);
					barra7.setEntrada(2);
					barra8.setEntrada(2);
					barra9.setEntrada(2);
					
					break;
				case 2:
					barra7.setEntrada(2);
					barra8.setEntrada(2);
					barra9.setEntrada(2);
					
					break;
				case 3:
					barra8.setEntrada(2);
					barra9.setEntrada(2);
					break;
				case 4:
					barra9.setEntrada(2);				
					break;
			}
		}
	}
	
	/**
	 * Sets the banner and bar enabling from the connection state first, then recomputes every bar
	 * from config.
	 */
	private void update()
	{
		int nivel_ref=config.uhf_db_sal;
		int nivel_min=85;
		
		if(avant.isConnected() && avant.isAjustada())
		{
			// A single space instead of an empty string clears the warning.
			lblInfo.setText(" "); //Quita el Aviso
			activaBotones();
		}
		else
		{
			String texto;
			if(avant.isConnected())
				texto = resourceLang.getString("txt_no_ajus");
			else
				texto = resourceLang.getString("txt_no_connect");
			
			lblInfo.setText(texto);    //Pongo en Aviso texto informativo
			desactivaBotones();     //Desactivo los botones 
		}
		
		// The 4 dB correction for satellite variants changes only the displayed numbers; bar
		// values stay uncorrected.
		int corr_nivel = 0;
		if(Variantes.hasSatelite(variante))
			corr_nivel=4;

		nivel_ref=config.uhf_db_sal;
		nivel_min=85;
		
		barraRef.setValue(nivel_ref);
		// Value and text differ under satellite. For example, uhf_db_sal 110 draws at 110 but
		// reads "106".
		barraRef.setValueText(String.valueOf(nivel_ref-corr_nivel));
		barraRef.setUnits("dBµV");
		barraRef.refresh();
		
	
		update_barra(barra0,0,nivel_ref,nivel_min);
		update_barra(barra1,1,nivel_ref,nivel_min);
		update_barra(barra2,2,nivel_ref,nivel_min);
		update_barra(barra3,3,nivel_ref,nivel_min);
		update_barra(barra4,4,nivel_ref,nivel_min);
		
		update_barra(barra5,5,nivel_ref,nivel_min);
		update_barra(barra6,6,nivel_ref,nivel_min);
		update_barra(barra7,7,nivel_ref,nivel_min);
		update_barra(barra8,8,nivel_ref,nivel_min);
		update_barra(barra9,9,nivel_ref,nivel_min);
		
		// Shown level is input level plus gain minus 5. For example, dbuv_vhf 90 and vhf_db 5 give
		// 90; if that equals nivel_ref, the text is empty.
		int nivel = config.dbuv_vhf + config.vhf_db - 5;
		String texto = "";
		
		// When VHF is on, levels below 85 are drawn at 85 and labelled "< 85" ("< 81" with
		// satellite). When VHF is off, no floor applies.
		if(config.vhf_on==1 && nivel<nivel_min)
		{
			texto="< "+String.valueOf(nivel_min-corr_nivel);
			nivel = nivel_min;
		}
		else
		{
			if(nivel!=nivel_ref) 
				texto=String.valueOf(nivel-corr_nivel);
		}
		barraVHF.setParams(nivel, texto, resourceLang.getString("title_vhf"), 0, nivel_ref);
		barraVHF.refresh();
		
		// FM uses the same formula and floor as VHF, keyed on fm_on.
		nivel = config.dbuv_fm + config.fm_db - 5;
		texto = "";
		
		if(config.fm_on==1 && nivel<nivel_min)
		{
			texto="< "+String.valueOf(nivel_min-corr_nivel);
			nivel = nivel_min;
		}
		else
		{
			if(nivel!=nivel_ref) 
				texto=String.valueOf(nivel-corr_nivel);
		}
		barraFM.setParams(nivel, texto, resourceLang.getString("title_fm"), 0, nivel_ref);
		barraFM.refresh();
	}
	
	/**
	 * Cambia la variante y actualiza la información de nivel / canales de las barras.
	 * @param variante
	 */
	public void update(int variante){

		this.variante = variante;
		
		update();
		
	}
	
	/**
	 * Disables everything first, then re-enables only filters with a start channel and VHF or FM
	 * when on. Bars left unconfigured therefore stay disabled.
	 */
	private void activaBotones()
	{
		desactivaBotones();
		if(config.filtro[0].ch_ini!=0)
			barra0.setEnabled(true);
		if(config.filtro[1].ch_ini!=0)
			barra1.setEnabled(true);
		if(config.filtro[2].ch_ini!=0)
			barra2.setEnabled(true);
		if(config.filtro[3].ch_ini!=0)
			barra3.setEnabled(true);
		if(config.filtro[4].ch_ini!=0)
			barra4.setEnabled(true);
		if(config.filtro[5].ch_ini!=0)
			barra5.setEnabled(true);
		if(config.filtro[6].ch_ini!=0)
			barra6.setEnabled(true);
		if(config.filtro[7].ch_ini!=0)
			barra7.setEnabled(true);
		if(config.filtro[8].ch_ini!=0)
			barra8.setEnabled(true);
		if(config.filtro[9].ch_ini!=0)
			barra9.setEnabled(true);
		if(config.vhf_on==1)
			barraVHF.setEnabled(true);
		if(config.fm_on==1)
			barraFM.setEnabled(true);
		
		
	}
	
	/**
	 * Covers all twelve adjustable bars; the reference bar has no buttons and is left as is.
	 */
	private void desactivaBotones()
	{
		barra0.setEnabled(false);
		barra1.setEnabled(false);
		barra2.setEnabled(false);
		barra3.setEnabled(false);
		barra4.setEnabled(false);
		barra5.setEnabled(false);
		barra6.setEnabled(false);
		barra7.setEnabled(false);
		barra8.setEnabled(false);
		barra9.setEnabled(false);
		barraVHF.setEnabled(false);
		barraFM.setEnabled(false);
	}
	
	/**
	 * Filter counterpart of the VHF and FM logic in update. Here the floor applies only when the
	 * filter has a start channel.
	 */
	private void update_barra(PanelBarra barra, int filtro, int nivel_ref, int nivel_min){
		
		int corr_nivel = 0;
		if(Variantes.hasSatelite(variante))
			corr_nivel=4;
		
		// For example, dbuv_filtro 82 and dbu 3 give 80. Below 85 on an active filter, that is
		// shown as 85 with "< 85".
		int nivel = config.dbuv_filtro[filtro] + config.filtro[filtro].dbu - 5;
		String texto = new String("");
		
		if(config.filtro[filtro].ch_ini!=0 && nivel<nivel_min)
		{
			texto="< "+String.valueOf(nivel_min-corr_nivel);
			nivel = nivel_min;
		}
		else
		{
			if(nivel!=nivel_ref) 
				texto=String.valueOf(nivel-corr_nivel);
		}
		// The bar title becomes the channel text, and the input comes from config.getEntrada for
		// the current variant.
		barra.setParams(nivel, texto, get_info_channels(filtro), config.getEntrada(filtro,variante), nivel_ref);
		
		
		barra.refresh(); //Pinta la barra con los datos actualizados.
	}
	
	/**
	 * ch_ini 21 with ch_fin 0 or 21 gives "21"; ch_ini 21 with ch_fin 25 gives "21 - 25"; ch_ini 0
	 * gives "--".
	 */
	private String get_info_channels(int filter)
	{
		String info_channels="";
		if(config.filtro[filter].ch_ini!=0)
		{
			if(config.filtro[filter].ch_fin==0 || config.filtro[filter].ch_fin==config.filtro[filter].ch_ini)
				info_channels=config.filtro[filter].ch_ini+"";
			else 
				info_channels=config.filtro[filter].ch_ini+" - "+config.filtro[filter].ch_fin;
		}
		else
			info_channels="--";
		return info_channels;
	}
	
	
	/**
	 * update re-reads the banner and the VHF and FM titles from the new bundle. Dialog texts are
	 * read at click time, so they pick up the new bundle too.
	 */
	public void setLanguage(ResourceBundle resource){
		
		this.resourceLang = resource;
		
		update();
		
	}
	
	/**
	 * Enabling goes through activaBotones, so bars without configured channels stay disabled even
	 * when the panel is enabled.
	 */
	@Override
	public void setEnabled(boolean enabled){
		
		if(enabled)
			activaBotones();
		else
			desactivaBotones();
				
	}
	
	
}
