package ASuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * What the window tests share: finding windows and components, clicking, waiting.
 */
public class Ventanas {

	/** Clicks, later on the EDT, the enabled button with that text in a showing dialog. */
	public static void pulsa(String texto) throws Exception {
		SwingUtilities.invokeLater(espera(() -> boton(texto), 10000)::doClick);
	}

	/**
	 * Clicks the button with that text in the modal dialog that thread t (not the EDT) shows, once t
	 * waits in it, and returns when the click is done. A click before that is lost: the dialog hides
	 * without letting t go, and its JOptionPane drops the value when its shown event comes.
	 */
	public static void responde(Thread t, String texto) throws Exception {
		JButton b = espera(() -> boton(texto), 10000);
		espera(() -> {
			for (StackTraceElement e : t.getStackTrace())
				if (e.getClassName().equals("java.awt.WaitDispatchSupport") && e.getMethodName().equals("enter"))
					return true;
			return false;
		}, 10000);
		edt(b::doClick);
	}

	/** Waits until w is disposed and the EDT has run what its closing queued (windowClosed listeners). */
	public static void cerrada(Window w) throws Exception {
		espera(() -> !w.isDisplayable(), 5000);
		edt(() -> {});	// the event that disposed w is over, so its WINDOW_CLOSED is queued
		edt(() -> {});
	}

	/** Disposes every showing window not among antes (toasts, launchers, dialogs left open). */
	public static void cierraNuevas(List<Window> antes) throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && !antes.contains(w))
					w.dispose();
		});
	}

	/**
	 * Runs the PDF report of the monitor tab inside c: the data dialog's OK, the measuring run, then
	 * the file chooser, which is given pdf. Returns the file as written, or null when there is none.
	 */
	public static byte[] generaPdf(Container c, File pdf) throws Exception {
		pdf.delete();
		JButton btnPdf = busca(c, JButton.class, b -> b.getIcon() != null && b.getIcon().getIconWidth() == 40);
		SwingUtilities.invokeLater(btnPdf::doClick);
		pulsa(ResourceBundle.getBundle("language.MessagesBundle", new Locale("en", "US")).getString("btn_ok"));
		Window d = espera(() -> visible(Window.class, w -> busca(w, JFileChooser.class, x -> true) != null), 60000);
		JFileChooser fc = busca(d, JFileChooser.class, x -> true);
		edt(() -> {
			fc.setSelectedFile(pdf);
			fc.approveSelection();
		});
		edt(() -> {});	// the report is written on the EDT once the chooser has closed
		return pdf.exists() ? Files.readAllBytes(pdf.toPath()) : null;
	}

	/**
	 * Plugs the units in (stubs.units back to its default) and waits until the window, having found
	 * its unit, enables b, which it must do on the event thread.
	 */
	public static void enchufa(JButton b) throws Exception {
		List<Boolean> enEdt = new CopyOnWriteArrayList<Boolean>();
		edt(() -> b.addPropertyChangeListener("enabled", e -> enEdt.add(SwingUtilities.isEventDispatchThread())));
		System.clearProperty("stubs.units");
		espera(b::isEnabled, 10000);
		assertEquals(Arrays.asList(true), enEdt);
	}

	/** Waits for the error message that a report not written gives, and closes it. */
	public static void errorPdf() throws Exception {
		JDialog d = espera(() -> visible(JDialog.class, w -> busca(w, JOptionPane.class, p -> p.getMessageType() == JOptionPane.ERROR_MESSAGE) != null), 10000);
		edt(d::dispose);
	}

	/** Selects, as a click does, the row of the dialog's table whose first column is nombre. */
	public static void eligeFila(Window d, String nombre) throws Exception {
		edt(() -> {
			JTable t = busca(d, JTable.class, x -> true);
			for (int fila = 0; fila < t.getRowCount(); fila++)
				if (nombre.equals(t.getValueAt(fila, 0))) {
					Rectangle r = t.getCellRect(fila, 0, true);
					t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 2, r.y + 2, 1, false));
				}
		});
	}

	/** Saves the window's configuration, with its save button guardar, as a new entry nombre in the dialog of type tipo. */
	public static void guarda(JButton guardar, Class<? extends Window> tipo, String nombre) throws Exception {
		SwingUtilities.invokeLater(guardar::doClick);
		Window s = espera(() -> visible(tipo), 5000);
		edt(() -> busca(s, JTextField.class, t -> true).setText(nombre));
		pulsa(ResourceBundle.getBundle("language.MessagesBundle", new Locale("en", "US")).getString("btn_ok"));
		cerrada(s);
	}

	/** Deletes the row nombre of the save or open dialog d, confirmed, and closes d with its close button. */
	public static void borraYCierra(Window d, String nombre) throws Exception {
		ResourceBundle rb = ResourceBundle.getBundle("language.MessagesBundle", new Locale("en", "US"));
		eligeFila(d, nombre);
		pulsa(rb.getString("btn_delete"));
		pulsa(rb.getString("btn_yes"));
		SwingUtilities.invokeLater(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		cerrada(d);
	}

	/**
	 * Opens the lock dialog with candado: three digits and a letter leave OK disabled, five digits
	 * pasted keep four and enable it. The dialog is then closed without locking.
	 */
	public static void clave(JButton candado) throws Exception {
		SwingUtilities.invokeLater(candado::doClick);
		JDialog d = espera(() -> visible(JDialog.class, w -> busca(w, JPasswordField.class, x -> true) != null), 10000);
		JPasswordField campo = busca(d, JPasswordField.class, x -> true);
		String bloquea = ResourceBundle.getBundle("language.MessagesBundle", new Locale("en", "US")).getString("txt_btn_lock");
		JButton ok = busca(d, JButton.class, b -> bloquea.equals(b.getText()));
		edt(() -> {
			campo.replaceSelection("123");
			campo.replaceSelection("a");
		});
		assertFalse(ok.isEnabled());
		edt(() -> campo.setText("12345"));
		assertEquals("1234", new String(campo.getPassword()));
		assertTrue(ok.isEnabled());
		edt(d::dispose);
	}

	/** The enabled button with that text in a showing dialog, or null. */
	public static JButton boton(String texto) {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing()) {
				JButton b = busca(w, JButton.class, x -> texto.equals(x.getText()) && x.isEnabled());
				if (b != null)
					return b;
			}
		return null;
	}

	/** A showing window of that type, or null. */
	public static <T extends Window> T visible(Class<T> tipo) {
		return visible(tipo, w -> true);
	}

	/** A showing window of that type that passes the test, or null. */
	public static <T extends Window> T visible(Class<T> tipo, Predicate<T> p) {
		for (Window w : Window.getWindows())
			if (tipo.isInstance(w) && w.isShowing() && p.test(tipo.cast(w)))
				return tipo.cast(w);
		return null;
	}

	/** The first component of that type inside c that passes the test, depth first, or null. */
	public static <T> T busca(Container c, Class<T> tipo, Predicate<T> p) {
		for (Component k : c.getComponents()) {
			if (tipo.isInstance(k) && p.test(tipo.cast(k)))
				return tipo.cast(k);
			if (k instanceof Container) {
				T t = busca((Container) k, tipo, p);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** All the components of that type inside c, depth first. */
	public static <T> List<T> todos(Container c, Class<T> tipo) {
		List<T> l = new ArrayList<T>();
		busca(c, tipo, t -> !l.add(t));
		return l;
	}

	/** Waits (ms at most) until s gives something other than null or false, and returns it. */
	public static <T> T espera(Supplier<T> s, long ms) throws InterruptedException {
		long fin = System.currentTimeMillis() + ms;
		do {
			T t = s.get();
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			Thread.sleep(50);
		} while (System.currentTimeMillis() < fin);
		fail("timeout");
		return null;
	}

	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
