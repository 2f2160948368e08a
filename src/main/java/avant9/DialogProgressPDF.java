/*
 * Shows an undecorated progress dialog that cannot be closed from the window, and starts a worker
 * thread from its constructor. The thread walks `canales` and samples `avant.monitoriza` several
 * times for each nonzero entry. It keeps the sample with the highest SNR in `datos` and posts bar
 * and label updates to the event thread. `stop` and `status` are shared between that thread and
 * callers, and both are guarded by `synchronized (this)`. When the loop ends, the dialog closes
 * itself on the event thread, after which callers read `getDatos` and `getStatus`.
 */
package avant9;


import ASuite.CustomProgressBarUI;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class DialogProgressPDF extends JDialog implements Runnable {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unused")
	private static final String LOGTAG = "AVANT9-PROGRESS";

	// Enum result
	public static final int OK = 0;
	/**
	 * Result codes that end up in `status`: the constructor sets OK, and the worker sets ERROR or
	 * CANCELLED.
	 */
	public static final int ERROR = 1;
	public static final int CANCELLED = 2;



    /* private fields */
    private Avant avant;
    private ResourceBundle resourceLang;
    private JFrame myParent;
	private JLabel lbl_message;
	private JProgressBar progressBar;
	private JLabel lblTitle;

	/**
	 * Set by `stop()` from another thread and polled by `run` through `getStop` after each entry.
	 */
	private Boolean stop;
	private Integer status;
	private int maxProgress;
	private ArrayList<Byte> canales;
	/**
	 * Filled only by the worker thread, with at most one sample per nonzero entry of `canales`.
	 */
	ArrayList<DataMon> datos = new ArrayList<DataMon>();


	private JPanel panel_shadow;


	/**
	 * @param parent
	 * @param avant
     * @param resourceLang
 	 * @param canales
 	 */
	public DialogProgressPDF(final JFrame parent, final Avant avant, final ResourceBundle resourceLang, ArrayList<Byte> canales) {

		super(parent);

		this.avant = avant;
	    this.resourceLang = resourceLang;
		myParent = parent;
		this.canales = canales;

		// decorations
		setType(Type.UTILITY);
		setUndecorated(true);
		setBackground(new Color(0, 0, 0, 0));

		// root pane
		getContentPane().setPreferredSize(new Dimension(300, 200));
		getContentPane().setLayout(new BorderLayout(0, 0));

		// The 22-pixel empty border insets the inner panel on every side within the shadow panel.
		panel_shadow = new DialogProgress.ShadowPanel();
		panel_shadow.setOpaque(false);
		EmptyBorder border = new EmptyBorder(22,22,22,22);
		panel_shadow.setBorder(border);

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
		lblTitle.setFont(new Font("SansSerif", Font.BOLD, 14));

		lblTitle.setBorder(new EmptyBorder(10,10,10,10));
		lblTitle.setHorizontalAlignment(SwingConstants.LEFT);
		lblTitle.setText(resourceLang.getString("pdf_generating"));

		panel.add(lblTitle, BorderLayout.NORTH);
		BorderLayout borderLayout = (BorderLayout)panel.getLayout();
		borderLayout.setVgap(10);

		lbl_message = new JLabel("");
		lbl_message.setFont(new Font("SansSerif", Font.PLAIN, 13));
		lbl_message.setVerticalAlignment(SwingConstants.TOP);
		lbl_message.setBorder(new EmptyBorder(10,10,10,10));
		lbl_message.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(lbl_message, BorderLayout.CENTER);

		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(146, 10));
		// The maximum is the entry count, and each loop pass adds 1, zero entries included, so 5
		// entries end at value 5.
		progressBar.setMaximum(canales.size());
		progressBar.setValue(0);
		progressBar.setForeground(Colors.ORANGE_DEFAULT);
		progressBar.setUI(new CustomProgressBarUI());
		progressBar.setIndeterminate(false);

		panel.add(progressBar, BorderLayout.SOUTH);

        // dialog is non closable
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // size and show
        pack();
        // No modality is set, so this call returns at once and the constructor goes on to start
        // the worker.
        setVisible(true);

        // center on parent
        setLocationRelativeTo(parent);

        // init private fields
		stop = false;
		// Both fields are set before `thread.start()`, so the worker sees them initialised.
		status = OK;

		// Arrancamos el hilo de medida
		Thread thread = new Thread( this );
		thread.start();

	}


	/**
	 * Close the progress dialog.
	 */
	public void close () {

		// enable root frame
		myParent.setEnabled(true);

		setVisible(false);
		dispose();

	}

	public ArrayList<DataMon> getDatos() {
		return datos;
	}

	@Override
	public void run() {

		DataMon data = null, data0 = null, data1 = null, data2 = null;

    	try {
    		// Runs off the event thread and posts the bar and label updates to it for each channel.
    		for (final byte canal: canales) {
    			// Queued to the event thread because Swing components must not be touched from
    			// this worker.
    			SwingUtilities.invokeLater(new Runnable() {
    				@Override
    				public void run() {
    					progressBar.setValue(progressBar.getValue() + 1);
    					lbl_message.setText(resourceLang.getString("pdf_mon_channel") + "  " + canal);
    				}
    			});
				// A zero entry is not sampled, but it still advances the bar and is still checked
				// for stop.
				if (canal != 0) {
					data = data0 = data1 = data2 = null;

	    			// Hacemos varios intentos hasta conseguir un SNR mayor que cero
	    			for (int i = 0; i < 10; i++) {
	    				try {
	 	    				data0 = avant.monitoriza(canal);
							Thread.sleep(250);
							if (data0 != null && data0.snr > 0) break;
						} catch (AvantException | InterruptedException e) {}
	    			}
	    			try {
	    				// Two more samples are always taken, 500 ms apart, with failures ignored,
	    				// so up to three candidates compete.
	    				data1 = avant.monitoriza(canal);
	        			Thread.sleep(500);
					} catch (AvantException | InterruptedException e) {}
	    			try {
	    				data2 = avant.monitoriza(canal);
					} catch (AvantException e) {}
	    			// Nos quedamos con la medida de mayor SNR
	    			if (data2 != null) data = data2;
	    			// A later sample wins ties, since only a strictly higher SNR replaces it. With
	    			// SNR 5, 3, 3 for data0, data1, data2, data2 is taken first, data1 does not
	    			// beat it, and data0 wins.
	    			if (data1 != null && (data == null || data1.snr > data.snr)) data = data1;
	    			if (data0 != null && (data == null || data0.snr > data.snr)) data = data0;
	    			if (data != null) {
						// Si se trata de una variante con satélite le restamos 4 db
						if (Variantes.hasSatelite(avant.variante)) data.dBuv -= 4;
						datos.add(data);
					}
				}

    			// Cancelling takes effect only between entries, after the current entry's sampling
    			// has finished.
    			if (getStop()) {
    				setStatus(CANCELLED);
    				break;
    			}
    		}
	    	// Also runs after a cancel, and any error is ignored.
	    	if (avant.isConnected()) {
	    		try {
					avant.monitoriza(0);		// Rearrancar monitorización
				} catch (AvantException e) {}
	    	}

		} catch (IOException e) {
  			// An IOException ends the whole loop and is reported as ERROR.
  			setStatus(ERROR);
		}
		// Posted on every path, including ERROR, so the dialog always closes itself when the
		// worker ends.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				DialogProgressPDF.this.close();
			}
		});
	}




    /**
     * Requests the stop of the current operation.
     */
    public void stop() {
        // Locks on the dialog, the same monitor used by `getStop`, `getStatus` and `setStatus`.
        synchronized (this) {
        	this.stop = true;
        }
    }

    /**
     * Obtiene si se ha solicitado la parada
     * @return stop
     */
    public Boolean getStop() {
        synchronized (this) {
            return this.stop;
        }
    }

    /**
     * Only OK, ERROR and CANCELLED are ever set here.
     */
    public Integer getStatus() {
        synchronized (this) {
            return this.status;
        }
    }

    private void setStatus(int status) {
        synchronized (this) {
            this.status = status;
        }
    }



}
