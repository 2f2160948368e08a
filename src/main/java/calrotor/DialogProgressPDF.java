/*
 * Runs a channel-by-channel measurement sweep on a background thread while a small progress dialog
 * is shown. The constructor builds and shows the dialog, then starts a thread on run. For each
 * channel, run posts one progress step to the event thread, samples each non-zero channel through
 * avant.monitoriza, and keeps the best sample in datos. When the sweep ends, run posts close,
 * which re-enables the parent frame and disposes the dialog. The worker and the calling threads
 * share stop and status through accessors synchronized on the dialog.
 */
package calrotor;

import ASuite.Colors;
import ASuite.CustomProgressBarUI;
import ASuite.Utils;


import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Undecorated progress dialog that starts its own worker thread on construction. The worker
 * samples each channel from the Avant device, collects one DataMon per channel in datos, and
 * closes the dialog when done. getStatus gives OK, ERROR or CANCELLED afterwards.
 */
public class DialogProgressPDF extends JDialog implements Runnable{

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger("ASuite");

	public static final int OK = 0;
	public static final int ERROR = 1;
	public static final int CANCELLED = 2;



	private Avant avant;
	private ResourceBundle resourceLang;

	private JFrame myParent;
	private JLabel lblTitle;
	private JLabel lbl_message;
	private JProgressBar progressBar;
	private JPanel panel_shadow;

	/**
	 * Read and written only through the synchronized accessors, because the worker thread and
	 * whichever thread calls stop or getStatus both use them.
	 */
	private Boolean stop;
	private Integer status;
	private int maxProgress;
	private ArrayList<Byte> canales;

	/**
	 * Filled by the worker thread without locking, so its contents are complete only after run has
	 * posted close.
	 */
	ArrayList<DataMon> datos;

	/**
	 * Diálogo de monitorización
	 * @param parent El padre.
	 * @param avant Equipo a monitorizar
	 * @param rLang Textos del idioma
	 * @param pchan Canales a monitorizar
	 */
	public DialogProgressPDF(JFrame parent,Avant avant, ResourceBundle rLang, ArrayList<Byte> pchan) {
		super(parent);
		this.avant = avant;
		resourceLang = rLang;
		myParent = parent;
		canales = pchan;
		datos = new ArrayList<DataMon>();
		setType(Window.Type.UTILITY);
		setUndecorated(true);
		// A fully transparent window background means only the panels added below are painted,
		// since the dialog has no decorations.
		setBackground(new Color(0, 0, 0, 0));
		getContentPane().setPreferredSize(new Dimension(300, 180));
		getContentPane().setLayout(new BorderLayout(0, 0));

		panel_shadow = new DialogProgress.ShadowPanel();
		panel_shadow.setOpaque(false);
		// The 22-pixel empty border keeps the visible inner panel inset within the shadow panel.
		panel_shadow.setBorder(new EmptyBorder(22, 22, 22, 22));

		getContentPane().add(panel_shadow, BorderLayout.CENTER);

		JPanel panel = new JPanel();
		panel_shadow.setLayout(new BorderLayout(0, 0));
		panel_shadow.add(panel, BorderLayout.CENTER);
		panel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.setBackground(Colors.BACKGROUND_DEFAULT);
		panel.setBorder(new LineBorder(new Color(128,128,128)));
		panel.setLocation(getLocation());
		panel.setLayout(new BorderLayout(0, 0));



		lblTitle = new JLabel("TITLE");
		lblTitle.setFont(new Font("SansSerif", Font.BOLD, 14));
		lblTitle.setBorder(new EmptyBorder(10, 10, 10, 10));
		lblTitle.setHorizontalAlignment(SwingConstants.LEFT);
		lblTitle.setText(resourceLang.getString("pdf_generating"));
		panel.add(lblTitle, BorderLayout.NORTH);

		BorderLayout borderLayout = (BorderLayout) panel.getLayout();
		borderLayout.setVgap(10);

		lbl_message = new JLabel("");
		lbl_message.setFont(new Font("SansSerif", Font.PLAIN, 13));
		lbl_message.setVerticalAlignment(SwingConstants.TOP);
		lbl_message.setBorder(new EmptyBorder(10, 10, 10, 10));
		lbl_message.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(lbl_message, BorderLayout.CENTER);

		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(146, 10));
		// One step per entry in canales, including zero entries that are not sampled; run adds 1
		// per iteration, so a list of 4 channels fills the bar after 4 steps.
		progressBar.setMaximum(canales.size());
		progressBar.setValue(0);
		progressBar.setForeground(Colors.ORANGE_DEFAULT);
		progressBar.setUI(new CustomProgressBarUI());
		progressBar.setIndeterminate(false);	
		panel.add(progressBar, BorderLayout.SOUTH);

		// The dialog closes only through close(), which run schedules on the event thread when the
		// sweep ends.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		
		
		pack();
		setVisible(true);
		setLocationRelativeTo(parent);
		
		// Both flags are set before the thread starts, so the worker never reads them unset.
		stop = false;
		status = OK;
		Thread thread = new Thread(this);
		thread.start();
	}


	/**
	 * Cerrar el diálogo.
	 */
	public void close() {
		// Re-enables the parent frame, then hides and disposes the dialog; run schedules this
		// whatever the final status is.
		myParent.setEnabled(true);
		setVisible(false);
		dispose();
	}
	
	/**
	 * Obtener los datos de la monitorización
	 */
	public ArrayList<DataMon> getDatos(){
		return datos;
	}

	@Override
	public void run() {
		DataMon data = null;
		DataMon data0 = null;
		DataMon data1 = null;
		DataMon data2 = null;
		
		// Emptied first so datos holds only this run's samples.
		datos.clear();
		
		try {
			
			// Channel 0 is never sampled inside the loop: it only advances the progress bar, and
			// monitoriza(0) is sent after the loop to end monitoring.
			for (byte canal : canales){
				final String msg = resourceLang.getString("pdf_mon_channel") + "  " + canal;
				// Swing components are touched only on the event thread, so each channel's
				// progress step and label text are queued there, with msg captured per iteration.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						progressBar.setValue(progressBar.getValue() + 1);
						lbl_message.setText(msg);
					}
				});
				// Monitorizo el canal actual
				if (canal != 0){
					data0 = null;
					data1 = null;
					data2 = null;
					// Polls up to 14 times and leaves early once a reading is locked with a
					// non-zero cber_exp for mod 1 or per_exp for mod 2; a reading that doesn't
					// qualify waits 500 ms, giving about 7 s at most per channel. An
					// AvantException skips that attempt's delay, so a failure retries at once.
					for (int i = 0; i < 14; i++){
						try {
							data0 = avant.monitoriza(canal);
							if (data0 != null){
								if (data0.locked == 1){
									if (data0.mod == 1 && data0.cber_exp != 0) break;
									if (data0.mod == 2 && data0.per_exp != 0) break;
								}
							}
							Utils.delay_ms(500);
						} catch (AvantException e){
							if (LOGGER.isLoggable(Level.SEVERE)){
								LOGGER.severe("Dato 0: AvantException: " + e.getMessage());
							}
						}
					}
					// Two more readings follow, 500 ms apart, whether or not the polling loop
					// ended early.
					try{
						data1 = avant.monitoriza(canal);
						Utils.delay_ms(500);
					} catch (AvantException e){
						if (LOGGER.isLoggable(Level.SEVERE)){
							LOGGER.severe("Dato 1: AvantException: " + e.getMessage());
						}
					}
					try{
						data2 = avant.monitoriza(canal);
					} catch (AvantException e){
						if (LOGGER.isLoggable(Level.SEVERE)){
							LOGGER.severe("Dato 2: AvantException: " + e.getMessage());
						}
					}
					
					// Checked after sampling, so a dropped connection cancels the whole sweep and
					// nothing from this channel is stored.
					if (!avant.isConnected()){
						if (LOGGER.isLoggable(Level.INFO)){
							LOGGER.info("Avant no conectada -> Cancelo");
						}
						setStatus(CANCELLED);
						break;
					}

					
					// Starts from the latest non-null sample and replaces it with an earlier one
					// only if its cnr is strictly higher. Example: cnr 30, 32, 31 for data0,
					// data1, data2 starts at data2 (31), switches to data1 (32), and data0 (30)
					// does not win. On a tie, the later sample stays.
					if (data2 != null) data = data2;
					else if (data1 != null) data = data1;
					else if (data0 != null) data = data0;
					else{
						if (LOGGER.isLoggable(Level.SEVERE)){
							LOGGER.severe("Datos de monitorización NULL");
						}
						setStatus(CANCELLED);
						break;
					}
					if (data1 != null && data1.cnr > data.cnr) data = data1;
					if (data0 != null && data0.cnr > data.cnr) data = data0;
					if (data != null){
						if (Variantes.hasSatelite(avant.variante)){
							data.dBuv -= 4;
						}
						datos.add(data);
						if (LOGGER.isLoggable(Level.INFO)) LOGGER.info("Monitoriza canal: " + canal + " LEVEL: " + data.dBuv + " CNR: " + data.cnr);
					}
 
				}
				// A stop request is honoured only between channels, so cancelling waits until the
				// current channel's sampling has finished.
				if (getStop()){
					if (LOGGER.isLoggable(Level.INFO)){
						LOGGER.info("getStop == true -> Paro la monitorización");
					}
					setStatus(CANCELLED);
					break;
				}
	
			}
			// Paro la monitorización
			if (avant.isConnected()) try{ 
				// Sent after the loop, including after a stop or a cancel for missing data, but
				// only while the device is still connected.
				data0 = avant.monitoriza(0);
			} catch (AvantException e){
				if (LOGGER.isLoggable(Level.WARNING)){
					LOGGER.warning("AvantException parando la monitorización: " + e.getMessage());
				}
			}
		} catch (IOException e){
			if (LOGGER.isLoggable(Level.WARNING)){
				LOGGER.warning("Se cancela la monitorización IOEXception: " + e.getMessage());
			}
			// An IOException ends the sweep with ERROR; close is still scheduled below.
			setStatus(ERROR);
		}
		// La monitorización ha terminado
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
		
	}

	/**
	 * Parar el diálogo.
	 */
	public void stop(){
		synchronized (this) {
			stop = true;
		}
	}

	/**
	 * Estado de parada.
	 * @return El valor de la parada, true si se ha pedido parar
	 */
	public Boolean getStop(){
		synchronized (this) {
			return stop;
		}
	}


	/**
	 * Estado del proceso
	 * @return Estado del proceso al terminar
	 */
	public Integer getStatus(){
		synchronized (this) {
			return status;
		}
	}
	
	/**
	 * Fijar el estado del proceso
	 * @param value Nuevo estado
	 */
	private void setStatus(int value){
		synchronized (this) {
			status = value;
		}
	}
}
