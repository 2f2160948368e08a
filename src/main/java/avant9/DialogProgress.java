/*
 * A borderless, non-modal progress window for a search or an adjustment run by the shared Avant
 * object. The constructor builds a shadowed panel with a title, a message and a progress bar, then
 * returns at once because the dialog is not modal. actualizar(estado) is called for each state
 * report. It compares estado with last_estado to tell the first report of a phase, which resets
 * the bar and its maximum, from later ones, which advance the bar and rewrite the message from
 * Avant's busq_*, edo, num_filtro and config fields. On the pre-sweep step of an adjustment it can
 * pause polling, ask the user through a timed DialogConfirm, and send the answer with
 * sondeo_ajusta. close re-enables the parent frame and disposes the dialog.
 */
package avant9;


import ASuite.CustomProgressBarUI;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class DialogProgress extends JDialog {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Tag for Log.e when sondeo_ajusta throws.
	 */
	private static final String LOGTAG = "AVANT9-PROGRESS";
	
	private Avant avant;
	private ResourceBundle resourceLang;
	private JFrame myParent;
	
	private JLabel lbl_message;
	private JProgressBar progressBar;
	
	private String message = "";
	private String nivel_bajo;
	private String nivel_alto;
	private String nivel_ok;
	
	/**
	 * The state passed to the previous handled actualizar call; each branch compares it with the
	 * new state to detect the first report of a phase.
	 */
	private int last_estado = Avant.ESTADO_IDLE;
	private Boolean mostrar_dialog = false;
	/**
	 * Set once the pre-sweep result has been handled, so later reports do not ask again; reset on
	 * ESTADO_IDLE or when sending the answer fails.
	 */
	private Boolean barrido_previo = false;
	private JLabel lblTitle;

	/**
	 * The last search input and the last locked channel seen, so the channel stays on screen while
	 * the unit reports channel 0 or no lock.
	 */
	private int busq_last_entrada = 0;
	private int busq_last_ch = 0;
	private int maxProgress;
	private JPanel panel_shadow;
	
	public DialogProgress(JFrame parent, Avant avant, ResourceBundle resourceLang) {
		super(parent);
		
		this.avant = avant;
		this.resourceLang = resourceLang;
		myParent = parent;
		
		// Undecorated with a fully transparent background, so only the stretched shadow image and
		// the bordered inner panel are visible.
		setType(Window.Type.UTILITY);
		setUndecorated(true);
		setBackground(new Color(0, 0, 0, 0));
		
		getContentPane().setPreferredSize(new Dimension(300, 200));
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		panel_shadow = new ShadowPanel();
		panel_shadow.setOpaque(false);
		// The 22-pixel border leaves a margin on each side where the shadow image shows around the
		// inner panel.
		panel_shadow.setBorder(new EmptyBorder(22, 22, 22, 22));
		getContentPane().add(panel_shadow, BorderLayout.CENTER);
		
		JPanel panel = new JPanel();
		panel_shadow.setLayout(new BorderLayout(0, 0));
		panel_shadow.add(panel, BorderLayout.CENTER);
		
		panel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.setBackground(Colors.BACKGROUND_DEFAULT);
		panel.setBorder(new LineBorder(new Color(128, 128, 128)));
		panel.setLocation(getLocation());
		panel.setLayout(new BorderLayout(0, 0));
		
		lblTitle = new JLabel("TITLE");
		lblTitle.setFont(new Font("SansSerif", Font.BOLD, 13));
		lblTitle.setBorder(new EmptyBorder(10, 10, 10, 10));
		lblTitle.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(lblTitle, BorderLayout.NORTH);
		BorderLayout borderLayout = (BorderLayout) panel.getLayout();
		borderLayout.setVgap(10);
		
		lbl_message = new JLabel("");
		lbl_message.setFont(new Font("SansSerif", 0, 12));
		lbl_message.setVerticalAlignment(SwingConstants.TOP);
		lbl_message.setBorder(new EmptyBorder(10, 10, 10, 10));
		lbl_message.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(lbl_message, BorderLayout.CENTER);
		
		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(146, 10));
		progressBar.setForeground(Colors.ORANGE_DEFAULT);
		progressBar.setUI(new CustomProgressBarUI());
		progressBar.setIndeterminate(false);
		panel.add(progressBar, BorderLayout.SOUTH);
		
		

		// If the unit is neither adjusting nor searching, the title keeps the text "TITLE" until
		// an ESTADO_REARME report replaces it.
		if(avant.isAjustando()){
			lblTitle.setText(resourceLang.getString("msg_adjusting"));
		}else if(avant.isBuscando()){
			lblTitle.setText(resourceLang.getString("msg_searching"));
		}
		nivel_bajo = resourceLang.getString("msg_nivel_bajo");
		nivel_alto = resourceLang.getString("msg_nivel_alto");
		nivel_ok = resourceLang.getString("msg_nivel_ok");
		
		// The close button is ignored; the dialog goes away only through close().
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		pack();
		setVisible(true);
		setLocationRelativeTo(parent);
	}
	
	/**
	 * States other than the four handled here are ignored and leave last_estado unchanged.
	 */
	public void actualizar(int estado){
		
		if(estado == Avant.ESTADO_IDLE){
			last_estado = Avant.ESTADO_IDLE;
			barrido_previo = false;
			message = "";
		}else if(estado == Avant.ESTADO_REARME){
			// Rearming straight after a search is titled as adjusting; rearming from any other
			// state is titled as readjusting. The bar turns indeterminate because no step count is
			// known.
			if(last_estado==Avant.ESTADO_BUSCANDO){
				lblTitle.setText(resourceLang.getString("msg_adjusting"));
			}else{
				lblTitle.setText(resourceLang.getString("msg_readjusting"));
			}
			lbl_message.setText("");
			progressBar.setStringPainted(false);
			progressBar.setIndeterminate(true);
			last_estado = Avant.ESTADO_REARME;
		}else if(estado == Avant.ESTADO_BUSCANDO){
			// Input 0 is labelled VHF and any other input as UHF plus its number; busq_entrada 2
			// gives " UHF2: ".
			switch (avant.busq_entrada) {
			case 0:
				message = " VHF: ";
				break;
			default:
				message = " UHF" +avant.busq_entrada+ ": ";
				break;
			}
			
			// When the input changes, the remembered channel is cleared and the bar restarts, with
			// a maximum of 7 for input 0 and 22+17 = 39 for the others.
			if(busq_last_entrada != avant.busq_entrada){
				busq_last_entrada = avant.busq_entrada;
				busq_last_ch = 0;
				if(avant.busq_entrada==0){
					progressBar.setMaximum(7);
				}else{
					progressBar.setMaximum(22+17);
				}
				progressBar.setValue(0);
			}
			
			// Only a nonzero, locked channel is remembered; on other reports the last remembered
			// channel, if any, is shown instead.
			if(avant.busq_canal!=0 && avant.busq_locked == 1){
				busq_last_ch = avant.busq_canal;
				message+= " " + resourceLang.getString("txt_ch") + " " + avant.busq_canal;
			}else{
				if(busq_last_ch!=0){
					message+= " " + resourceLang.getString("txt_ch") + " " + busq_last_ch;
				}
			}
			
			// The first search report only resets the bar and clears the message; later reports
			// show the message and place the bar at the channel's offset.
			if(last_estado != Avant.ESTADO_BUSCANDO){
				lbl_message.setText("");
				progressBar.setIndeterminate(false);
				progressBar.setValue(0);
				if(avant.busq_entrada==0){
					progressBar.setMaximum(7);
				}else{
					progressBar.setMaximum(22+17);
				}
			}else{
				lbl_message.setText(message);
				
				if(avant.busq_canal==0){
					progressBar.setValue(0);
				}else if(avant.busq_canal >= Config.CANAL_UHF_MIN){
					progressBar.setValue(avant.busq_canal-Config.CANAL_UHF_MIN);
				}else if(avant.busq_canal >= Config.CANAL_VHF_MIN){
					progressBar.setValue(avant.busq_canal-Config.CANAL_VHF_MIN);
				}
			}
			last_estado = Avant.ESTADO_BUSCANDO;
		}else if(estado == Avant.ESTADO_AJUSTANDO){
			
			if(last_estado != Avant.ESTADO_AJUSTANDO){
				lbl_message.setVerticalAlignment(SwingConstants.TOP);
				lbl_message.setHorizontalAlignment(SwingConstants.LEFT);
				message = "&nbsp;" + resourceLang.getString("msg_barrido_previo") + " ...";
				lbl_message.setText("<html>" + message + "</html>");
				progressBar.setIndeterminate(false);
				
				// Maximum = 2 + filters with nonzero ch_ini among the first ten + 1 if fm_on + 1
				// if vhf_on; for example, three filters with FM on and VHF off give 6. filtro must
				// have at least ten entries.
				maxProgress = 2;
				for(int i=0; i < 10; i++){
					if(avant.config.filtro[i].ch_ini != 0){
						maxProgress++;
					}
				}
				if(avant.config.fm_on == 1) maxProgress++;
				if(avant.config.vhf_on == 1) maxProgress++;
				
				progressBar.setMaximum(maxProgress);
			}else{
				// Each later adjust report advances the bar by one step, whichever step it
				// describes.
				progressBar.setValue(progressBar.getValue() + 1);
				
				String edo;
				// edo 1 maps to low, 2 to high, and 0 or any other value to OK.
				switch(avant.edo){
				case 0:
					edo = nivel_ok;
					break;
				case 1:
					edo = nivel_bajo;
					break;
				case 2:
					edo = nivel_alto;
					break;
				default:
					edo = nivel_ok;
				}
				
				// Filters 0 to 9 are shown one-based, so num_filtro 0 is labelled with the UHF
				// text and 1.
				if(avant.num_filtro < 10){
					message = "&nbsp;" + resourceLang.getString("msg_uhf") + " " + String.valueOf(avant.num_filtro+1) + ": &nbsp;" + edo;
					lbl_message.setText("<html>" + message + "</html>");
					
				}else if(avant.num_filtro == Avant.AJUSTE_AT_UHF1 && !barrido_previo){
					String texto = "";
					// Set before asking, so repeated reports of this step while the question is
					// open do not ask again.
					barrido_previo = true;
					if((avant.edo&0x01)!=0){
						message += "<br>&nbsp;&nbsp;&nbsp;&nbsp;- UHF1: &nbsp;" + nivel_bajo;
						mostrar_dialog = true;
					}
					if((avant.edo&0x02)!=0){
						message += "<br>&nbsp;&nbsp;&nbsp;&nbsp;- UHF2: &nbsp;" + nivel_bajo;
						mostrar_dialog = true;
					}
					if((avant.edo&0x04)!=0){
						message += "<br>&nbsp;&nbsp;&nbsp;&nbsp;- UHF3: &nbsp;" + nivel_bajo;
						mostrar_dialog = true;
					}
					lbl_message.setText("<html>" + message + "</html>");
					
					if(mostrar_dialog){
						// Polling is paused while the user decides. A response of 1, the second
						// option, sends 3; any other response sends 2.
						avant.pauseSondeo(true);
						if((avant.edo&0x01)!=0) texto += "UHF1: " + nivel_bajo + "\r\n";
						if((avant.edo&0x02)!=0) texto += "UHF2: " + nivel_bajo + "\r\n";
						if((avant.edo&0x04)!=0) texto += "UHF3: " + nivel_bajo + "\r\n";
						
						texto += resourceLang.getString("question_abort") + "\r\n";
						
						Object[] options = {resourceLang.getString("btn_prog_continue"), resourceLang.getString("btn_prog_cancel")};
						int resp = DialogConfirm.showOptionDialog(myParent, texto, resourceLang.getString("msg_barrido_previo"), options, 6000L);
						
						try {
							if(resp!=1){
								avant.sondeo_ajusta((byte)2); // Ajustar(2), continuar
							}else{
								avant.sondeo_ajusta((byte)3); // Ajustar(3), terminar
							}
						} catch (Exception e) {
							// The unit did not get the answer, so the question is asked again at
							// the next poll.
							Log.e(LOGTAG, "sondeo_ajusta: " + e.getMessage());
							barrido_previo = false;
						}
					}
					// Polling is resumed and the flag cleared whether or not the question was
					// shown.
					avant.pauseSondeo(false);
					mostrar_dialog = false;
					
				}else if(avant.num_filtro == Avant.AJUSTE_FM){
					message = "&nbsp;" + resourceLang.getString("msg_fm") + " &nbsp;" + edo;
					lbl_message.setText("<html>" + message + "</html>");
				}else if(avant.num_filtro == Avant.AJUSTE_VHF){
					message = "&nbsp;" + resourceLang.getString("msg_vhf") + " &nbsp;" + edo;
					lbl_message.setText("<html>" + message + "</html>");
				}else if(avant.num_filtro == Avant.AJUSTE_VOUT){
					message = "&nbsp;" + resourceLang.getString("msg_vout") + " &nbsp;" + edo;
					lbl_message.setText("<html>" + message + "</html>");
				}
			}
			last_estado = Avant.ESTADO_AJUSTANDO;
		}
	}

	public void close(){
		// Re-enables the parent frame, which this class does not disable itself, before hiding and
		// disposing the dialog.
		myParent.setEnabled(true);
		setVisible(false);
		dispose();
	}
	
	/**
	 * The shadow image is loaded once for the class and stretched over the whole panel after the
	 * normal paint. Drawing on a copy of the Graphics, disposed afterwards, leaves the caller's
	 * context unchanged.
	 */
	public static class ShadowPanel extends JPanel {
	    private static final ImageIcon shadowImage = new ImageIcon(DialogProgress.class.getResource("/resources/images/dialogShadow.png"));

	    @Override
	    protected void paintComponent(Graphics g) {
	        super.paintComponent(g);
	        Graphics2D gg = (Graphics2D) g.create();
	        gg.drawImage(shadowImage.getImage(), 0, 0, this.getWidth(), this.getHeight(), null);
	        gg.dispose();
	    }
	}

}
