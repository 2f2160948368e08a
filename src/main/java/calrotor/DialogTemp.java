/*
 * Shows a non-modal window with an Avant device's current and maximum temperature, and a button
 * that resets the stored maximum. The constructor shows the window and then starts a thread that
 * runs this object's run loop. Every half second that loop reads both temperatures and posts the
 * label updates to the Swing event thread. A stop flag, guarded by the dialog's own monitor, ends
 * the loop. Closing the window disposes it, and the windowClosed handler then sets the flag and
 * waits up to one second for the thread to finish.
 */
package calrotor;

import ASuite.Colors;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class DialogTemp extends JDialog implements Runnable {

	private static final long serialVersionUID = 1L;
	private JLabel lblTempAct_value;
	private JLabel lblTempMax_value;

	private Avant avant;
    private JFrame parent;
    private ResourceBundle resourceLang;
	
    /**
     * The flag is read and written only inside synchronized(this), through stop() and getStop().
     * The polling thread checks it once per pass.
     */
    private Boolean stop;
    private Thread thread;

    /**
     * The lock icon is loaded once and shown in the message that says the device is locked.
     */
    private ImageIcon icon_lock_20 = new ImageIcon(
    	CalroTor.class.getResource("/resources/images/ic_key_black_20.png"));

	public DialogTemp(JFrame parent, final Avant avant, final ResourceBundle resourceLang) {
		
		super(parent);

		this.parent = parent;
		this.resourceLang = resourceLang;
		this.avant = avant;

		this.setIconImage(Toolkit.getDefaultToolkit().getImage(
			DialogTemp.class.getResource("/resources/images/thermometer_20.png")));
		this.setTitle(resourceLang.getString("txt_temperature"));
		
		JPanel panel_central = new JPanel();
		panel_central.setBackground(Colors.BACKGROUND_DEFAULT);
		getContentPane().add(panel_central, BorderLayout.CENTER);
		panel_central.setBorder( new EmptyBorder(15, 15, 15, 15));
		GridBagLayout gbl_panel_central = new GridBagLayout();
		gbl_panel_central.columnWidths = new int[]{2, 0, 0};
		gbl_panel_central.rowHeights = new int[2];
		gbl_panel_central.columnWeights = new double[]{Double.MIN_VALUE, 0.0, 0.0};
		gbl_panel_central.rowWeights = new double[]{Double.MIN_VALUE, 0.0};
		panel_central.setLayout(gbl_panel_central);
		
		JLabel lblTempAct = new JLabel(resourceLang.getString("txt_temperature_current"));
		lblTempAct.setFont(new Font("Tahoma", Font.BOLD, 12));
		GridBagConstraints gbc_lblTempAct = new GridBagConstraints();
		gbc_lblTempAct.insets = new Insets(5, 5, 5, 5);
		gbc_lblTempAct.anchor = GridBagConstraints.WEST;
		gbc_lblTempAct.gridy = 0;
		gbc_lblTempAct.gridx = 0;
		panel_central.add(lblTempAct, gbc_lblTempAct);
		
		// The labels start from avant's current values, so the window shows numbers before the
		// first poll, which comes 500 ms later.
		lblTempAct_value = new JLabel(String.valueOf(avant.temp) + "  \u00B0C");
		lblTempAct_value.setFont(new Font("Tahoma", Font.PLAIN, 12));
		GridBagConstraints gbc_lblTempAct_value = new GridBagConstraints();
		gbc_lblTempAct_value.insets = new Insets(5, 20, 5, 5);
		gbc_lblTempAct_value.gridy = 0;
		gbc_lblTempAct_value.gridx = 1;
		panel_central.add(lblTempAct_value, gbc_lblTempAct_value);
		
		JLabel lblTempMax = new JLabel(resourceLang.getString("txt_temperature_max"));
		lblTempMax.setFont(new Font("Tahoma", Font.BOLD, 12));
		GridBagConstraints gbc_lblTempMax = new GridBagConstraints();
		gbc_lblTempMax.insets = new Insets(5, 5, 5, 5);
		gbc_lblTempMax.anchor = GridBagConstraints.WEST;
		gbc_lblTempMax.gridy = 1;
		gbc_lblTempMax.gridx = 0;
		panel_central.add(lblTempMax, gbc_lblTempMax);
		
		lblTempMax_value = new JLabel(String.valueOf(avant.temp_max) + "  \u00B0C");
		lblTempMax_value.setFont(new Font("Tahoma", Font.PLAIN, 12));
		GridBagConstraints gbc_lblTempMax_value = new GridBagConstraints();
		gbc_lblTempMax_value.insets = new Insets(5, 20, 5, 5);
		gbc_lblTempMax_value.gridy = 1;
		gbc_lblTempMax_value.gridx = 1;
		panel_central.add(lblTempMax_value, gbc_lblTempMax_value);
		
		JButton btnReset = new JButton(resourceLang.getString("txt_temperature_reset"));
		btnReset.setFocusable(false);
		GridBagConstraints gbc_btnReset = new GridBagConstraints();
		gbc_btnReset.anchor = GridBagConstraints.WEST;
		gbc_btnReset.insets = new Insets(5, 20, 5, 5);
		gbc_btnReset.gridx = 2;
		gbc_btnReset.gridy = 1;
		panel_central.add(btnReset, gbc_btnReset);

        btnReset.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                onReset_click();
            }
        });

		// With DISPOSE_ON_CLOSE, closing the window disposes it and windowClosed then fires, which
		// is the point where the polling thread gets stopped.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				close();
			}
		});
		
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.pack();
		this.setLocationRelativeTo(parent);
		// setModal is never called, so setVisible(true) does not block and the constructor goes on
		// to start the thread.
		this.setVisible(true);

		// The flag is cleared before the thread starts, so the loop's first check lets it run.
		stop = false;
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Runs on the event thread, which waits up to 1000 ms in join. The loop sleeps 500 ms per
	 * pass, so it normally sees the flag within that time. If it does not, close still returns,
	 * and the thread exits at its next check.
	 */
	private void close() {
		stop();
		if (thread.isAlive()) {
			try {
				thread.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		dispose();
	}
	
    /**
     * Does nothing when the device is not connected, and shows a message instead when it is
     * locked. After a reset the maximum label reads "--" only until the next poll, at most 500 ms
     * later, rewrites it from avant.temp_max.
     */
    public void onReset_click() {
		try {
		    if (!avant.isConnected()) return;
		    if (avant.isLocked()) {
		    	JOptionPane.showMessageDialog(
                    this, resourceLang.getString("msg_pass_locked"), 
                    resourceLang.getString("txt_password"), 
                    JOptionPane.INFORMATION_MESSAGE, icon_lock_20);
		        return;
		    }
            avant.reset((byte)0);
            lblTempMax_value.setText("--  \u00B0C");
        } catch (final AvantException e) {
        	JOptionPane.showMessageDialog(this, 
        		resourceLang.getString("msg_reset_error"), 
        		resourceLang.getString("txt_temperature"),
        		JOptionPane.WARNING_MESSAGE);
        }
    }

    public void stop(){
    	synchronized (this) {
    		stop = true;
    	}
    }
    
    public Boolean getStop(){
    	synchronized (this) {
    		return stop;
    	}
    }

	@Override
	public void run() {
		// The loop sleeps before each read. An interrupt is swallowed, so only the stop flag can
		// end the loop.
		while (!getStop()) {
        	try { Thread.sleep(500); } catch (InterruptedException e) { }
			// The values are read on the worker thread and turned into fixed strings here, so the
			// event thread receives a snapshot from this pass.
			final String tempAct = String.valueOf(avant.temp) + "  \u00B0C";
			final String tempMax = String.valueOf(avant.temp_max) + "  \u00B0C";
			// Swing labels are updated through invokeLater so that they are only touched on the
			// event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					lblTempAct_value.setText(tempAct);
					lblTempMax_value.setText(tempMax);
				}
			});
		}
	}
}
