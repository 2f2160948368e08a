/*
 * Shows a small non-modal window with the current and maximum temperature read from an Avant,
 * refreshed twice a second. The constructor lays out the labels and the reset button, makes the
 * dialog visible, then starts a background thread on this object. That thread's run loop posts
 * label updates to the Swing event thread. The thread and the window share the stop flag, guarded
 * by the dialog's own lock, and closing the window sets it and waits briefly for the thread to
 * end. The reset button clears the stored maximum on the device when it is connected and not
 * locked.
 */
package avant9;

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
	private JFrame parent;
	private ResourceBundle resourceLang;
	private Avant avant;

	private JLabel lblTempAct_value;
	private JLabel lblTempMax_value;
	private ImageIcon icon_lock_20 = new ImageIcon(Avant9.class.getResource("/resources/images/ic_key_black_20.png"));
	/**
	 * Loop condition for the polling thread; it is written by stop() and read by getStop(), both
	 * synchronized on this dialog.
	 */
	private Boolean stop;
	/**
	 * Polling thread, started at the end of the constructor and joined in close().
	 */
	private Thread thread;
	
	public DialogTemp(JFrame parent, Avant avant, ResourceBundle resourceLang) {

		super(parent);
		this.parent = parent;
		this.resourceLang = resourceLang;
		this.avant=avant;
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(DialogTemp.class.getResource("/resources/images/thermometer_20.png")));
		setTitle(resourceLang.getString("txt_temperature"));

		// central panel
		JPanel panel_central = new JPanel();
		panel_central.setBackground(Colors.BACKGROUND_DEFAULT);
		getContentPane().add(panel_central, BorderLayout.CENTER);
		
		panel_central.setBorder(new EmptyBorder(15, 15, 15, 15));
		GridBagLayout gbl_panel_central = new GridBagLayout();
		gbl_panel_central.columnWidths = new int[] {2, 0, 0};
		gbl_panel_central.rowHeights = new int[2];
		gbl_panel_central.columnWeights = new double[] {Double.MIN_VALUE, 0,0};
		gbl_panel_central.rowWeights = new double[]{Double.MIN_VALUE, 0};
		panel_central.setLayout(gbl_panel_central);
		
		JLabel lblTempAct = new JLabel(resourceLang.getString("txt_temperature_current"));
		lblTempAct.setFont(new Font("Tahoma", Font.BOLD, 12));
		GridBagConstraints gbc_lblTempAct = new GridBagConstraints();
		gbc_lblTempAct.insets = new Insets(5, 5, 5, 5);
		gbc_lblTempAct.anchor = GridBagConstraints.WEST;
		gbc_lblTempAct.gridy = 0;
		gbc_lblTempAct.gridx = 0;
		panel_central.add(lblTempAct, gbc_lblTempAct);
		
	
		
		// The initial text comes straight from the Avant fields; the polling loop later rewrites
		// it in the same value-plus-"  °C" format.
		lblTempAct_value = new JLabel(String.valueOf(avant.temp)+"  °C");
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
		
		lblTempMax_value = new JLabel(String.valueOf(avant.temp_max)+"  °C");
		lblTempMax_value.setFont(new Font("Tahoma", Font.PLAIN, 12));
		GridBagConstraints gbc_lblTempMax_value = new GridBagConstraints();
		gbc_lblTempMax_value.insets = new Insets(5, 20, 5, 5);
		gbc_lblTempMax_value.gridy = 1;
		gbc_lblTempMax_value.gridx = 1;
		panel_central.add(lblTempMax_value, gbc_lblTempMax_value);
		
		// Sits in column 2 of the maximum row, next to the value it resets.
		JButton btnReset = new JButton(resourceLang.getString("txt_temperature_reset"));
		btnReset.setFocusable(false);
		GridBagConstraints gbc_btnReset = new GridBagConstraints();
		gbc_btnReset.anchor = GridBagConstraints.WEST;
		gbc_btnReset.insets = new Insets(5, 20, 5, 5);
		gbc_btnReset.gridx = 2;
		gbc_btnReset.gridy = 1;
		panel_central.add(btnReset, gbc_btnReset);
		
		btnReset.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				
				onReset_click();
				
			}
		});
		
		// windowClosed fires after DISPOSE_ON_CLOSE has disposed the window, so this is where the
		// polling thread is told to stop; otherwise it would keep queuing updates for a closed
		// dialog.
		this.addWindowListener(new WindowAdapter() {
		    @Override
		    public void windowClosed(WindowEvent e) {
		    	close();
		    }
		});
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.pack();
		setLocationRelativeTo(parent);
		// The dialog is not modal, so setVisible returns at once and the constructor goes on to
		// start the thread.
		setVisible(true);
		// stop must hold a value before the thread starts, because its loop unboxes getStop and a
		// null Boolean would throw.
		stop=false;
		thread = new Thread(this);
		thread.start();

	}

	private void close()
	{
		stop();
		// join waits at most one second; the run loop checks the flag after each 500 ms sleep, so
		// it normally ends within that time.
		if (thread.isAlive()){
			try {
				thread.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}	
		this.dispose();
		
	}

	/**
	 * Leaves the display unchanged when the device is not connected, and shows a lock message
	 * instead of resetting when it is locked. On success the maximum label shows "--  °C" until
	 * the next poll, within about 500 ms, rewrites it from avant.temp_max. An AvantException from
	 * reset is reported in a warning dialog.
	 */
	public void onReset_click() {
		try {

			if (!avant.isConnected())
				return;
			if (avant.isLocked()) {
				JOptionPane.showMessageDialog(parent,
						resourceLang.getString("msg_pass_locked"),
						resourceLang.getString("txt_password"),
						JOptionPane.INFORMATION_MESSAGE, icon_lock_20);
				return;
			}
			avant.reset((byte) 0);

			lblTempMax_value.setText("--  °C");
			
		} catch (AvantException e) {		
			JOptionPane.showMessageDialog(parent,
					resourceLang.getString("msg_reset_error"),
					resourceLang.getString("txt_temperature"),
					JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * One-off refresh of both labels from the Avant fields, in the same format as the polling
	 * loop.
	 */
	public void onUpdate_click()
	{
		lblTempAct_value.setText(String.valueOf(avant.temp)+"  °C");
		lblTempMax_value.setText(String.valueOf(avant.temp_max)+"  °C");
	}
	public void stop() {
		synchronized (this) {
			stop=true;
			}
	}
	
	public Boolean getStop() {
		synchronized (this) {
			return stop;
			}
	}

	@Override
	public void run() {
		// Each pass sleeps 500 ms and then queues a label update on the event thread, because
		// Swing components must be changed there; an interrupt only cuts the sleep short and does
		// not end the loop.
		while (!getStop()) {
			//actualizar el valor de temperatura
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					lblTempAct_value.setText(String.valueOf(avant.temp)+"  °C");
					lblTempMax_value.setText(String.valueOf(avant.temp_max)+"  °C");
				}
			});
		}

	}
	
}
