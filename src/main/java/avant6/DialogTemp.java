/*
 * Modeless window that shows the device's current and maximum temperature and lets the user reset
 * the maximum. Once the constructor has made it visible, it starts a background thread running
 * run(), which every 500 ms reads avant.temp and avant.temp_max and passes the new label texts to
 * the Swing event thread. Closing the window disposes it, and the windowClosed listener then sets
 * the synchronized stop flag and waits up to a second for the poller to finish. The reset button
 * checks connection and lock state before it calls the device.
 */
package avant6;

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
	 * Written by close on the event thread and read by the poller thread; both go through methods
	 * synchronized on this, so the poller sees the change.
	 */
	private Boolean stop;
	private Thread thread;

	private ImageIcon icon_lock_20 = new ImageIcon(Avant6.class.getResource("/resources/images/ic_key_black_20.png"));
	
	public DialogTemp(JFrame parent, Avant avant, ResourceBundle resourceLang) {
		super(parent);
		this.parent = parent;
		this.resourceLang = resourceLang;
		this.avant = avant;
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(DialogTemp.class.getResource("/resources/images/thermometer_20.png")));
		setTitle(resourceLang.getString("txt_temperature"));
		
		JPanel panel_central = new JPanel();
		panel_central.setBackground(Colors.BACKGROUND_DEFAULT);
		getContentPane().add(panel_central, BorderLayout.CENTER);
		panel_central.setBorder(new EmptyBorder(15, 15, 15, 15));
		
		GridBagLayout gbl_panel_central = new GridBagLayout();
		gbl_panel_central.columnWidths = new int[]{2, 0, 0};
		gbl_panel_central.rowHeights = new int[]{0, 0};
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
		
		// The initial values are read once here; the poller refreshes them afterwards.
		lblTempAct_value = new JLabel(String.valueOf(avant.temp) + "  °C");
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
		
		lblTempMax_value = new JLabel(String.valueOf(avant.temp_max) + "  °C");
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
		
		// Events
		btnReset.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				onReset_click();
			}
		});
		
		addWindowListener(new WindowAdapter() {
			
			@Override
			public void windowClosed(WindowEvent event) {
				// Runs after the window is disposed, because DISPOSE_ON_CLOSE is set below.
				close();
			}
		});
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
		
		// Refresh temperature
		stop = false;
		// Started after setVisible; a JDialog created with only a parent is modeless, so
		// setVisible returns and execution reaches this point.
		thread = new Thread(this);
		thread.start();
	}

	// close
	private void close()
	{
		stop();
		if (thread.isAlive())
		{
			try {
				
				// Waits at most 1000 ms; the poller sleeps 500 ms per pass, so it normally ends
				// within that time.
				thread.join(1000);
				
			} catch (InterruptedException e) { e.printStackTrace(); }
		}
		dispose();
	}
	
	// onReset_click
	public void onReset_click()
	{
		try {
			
			// If the device is not connected, nothing happens and no message is shown.
			if (!avant.isConnected())
				return;
			
			if (avant.isLocked())
			{
				JOptionPane.showMessageDialog(this,
						  					  resourceLang.getString("msg_pass_locked"),
						  					  resourceLang.getString("txt_password"),
						  					  JOptionPane.INFORMATION_MESSAGE,
						  					  icon_lock_20);
				return;
			}
			
			avant.reset((byte) 0);
			// The maximum shows "--" only until the next poll replaces it with avant.temp_max.
			lblTempMax_value.setText("--  °C");
			
		} catch (AvantException e) {
			// An AvantException from any of the device calls above shows a warning and leaves the
			// labels unchanged.
			JOptionPane.showMessageDialog(this,
										  resourceLang.getString("msg_reset_error"),
										  resourceLang.getString("txt_temperature"),
										  JOptionPane.WARNING_MESSAGE);
		}
	}
	
	// stop
	public void stop() {
		synchronized (this) {
			stop = true;
		}
	}
	
	// getStop
	public Boolean getStop() {
		synchronized (this) {
			return this.stop;
		}
	}
	
	@Override
	public void run() {
	
    	// The flag is checked once per pass, before sleeping, so after stop() one more pass can
    	// run: up to 500 ms more and one more label update.
    	while (getStop() == false)
		{
    		try {
				// An interruption is swallowed; the loop goes on and ends only through the stop
				// flag.
				Thread.sleep(500);
			} catch (InterruptedException e) {}
    		
    		final String tempAct = String.valueOf(avant.temp) + "  °C";
    		final String tempMax = String.valueOf(avant.temp_max) + "  °C";
    		// The values are read on the poller thread, but the labels are set through invokeLater
    		// because Swing components must be changed on the event thread.
    		SwingUtilities.invokeLater(new Runnable() {
    			@Override
    			public void run() {
    				lblTempAct_value.setText(tempAct);
    				lblTempMax_value.setText(tempMax);
    			}
    		});
		}
	}
}
