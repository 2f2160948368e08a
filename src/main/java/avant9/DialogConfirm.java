package avant9;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Modal option dialog that closes itself after a time. It may be called from any thread; the
 * calling thread waits until the dialog is gone.
 */
public class DialogConfirm {

	/**
	 * @param message Texto, con las líneas separadas por "\r\n"
	 * @return Índice de la opción pulsada, o -1 si se agotó el tiempo o se cerró la ventana
	 */
	public static int showOptionDialog(JFrame parent, String message, String title, Object[] options, long timeoutMs) {

		JOptionPane pane = new JOptionPane(message.split("\r\n"), JOptionPane.WARNING_MESSAGE,
				JOptionPane.YES_NO_OPTION, null, options, options[0]);
		final JDialog dialog = pane.createDialog(parent, title);

		// Al agotarse el tiempo se cierra el diálogo sin valor elegido
		Timer timer = new Timer((int) timeoutMs, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		});
		timer.setRepeats(false);
		timer.start();

		dialog.setVisible(true);  // Modal: returns when a button is pressed, on close or on timeout
		timer.stop();
		dialog.dispose();

		Object value = pane.getValue();
		for (int i = 0; i < options.length; i++) {
			if (options[i].equals(value)) {
				return i;
			}
		}
		return -1;
	}
}
