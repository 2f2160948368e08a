package ASuite;

import static ASuite.Ventanas.busca;
import static ASuite.Ventanas.cierraNuevas;
import static ASuite.Ventanas.edt;
import static ASuite.Ventanas.espera;
import static ASuite.Ventanas.pulsa;
import static ASuite.Ventanas.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The launcher started as the program starts (its main), with the three simulated units of stubs/
 * plugged in. Texts are the English ones (last_language 1); the stored language is put back at the end.
 */
public class ASuite_2Test {

	private static final ResourceBundle rb = ResourceBundle.getBundle("language.MessagesBundle", new Locale("en", "US"));
	private static final Preferences preferences = Preferences.userRoot().node("ASuite");
	private static String last_language;
	private static JFrame launcher;
	private final List<Window> visibles = new ArrayList<Window>();

	@BeforeClass
	public static void arranca() throws Exception {
		last_language = preferences.get("last_language", null);
		preferences.put("last_language", "1");
		List<Window> antes = Arrays.asList(Window.getWindows());
		ASuite_2.main(new String[0]);
		launcher = espera(() -> {
			JFrame f = nueva(antes, JFrame.class);
			return f != null && busca(f, JButton.class, b -> "AVANT 6".equals(b.getText())) != null ? f : null;
		}, 10000);
	}

	@Before
	public void anota() {
		for (Window w : Window.getWindows())
			if (w.isShowing())
				visibles.add(w);
	}

	/** The toasts of the device windows opened, and anything else the test left showing. */
	@After
	public void limpia() throws Exception {
		cierraNuevas(visibles);
	}

	@AfterClass
	public static void restaura() throws Exception {
		if (last_language == null)
			preferences.remove("last_language");
		else
			preferences.put("last_language", last_language);
		// Not through its close, which ends the JVM.
		edt(launcher::dispose);
	}

	/** The launcher window with the tile and button of each device, all enabled. */
	@Test
	public void inicio() {
		assertEquals("ASuite", launcher.getTitle());
		for (JButton[] c : controles())
			assertTrue(c[0].getIcon() != null && c[0].isShowing() && c[1].isShowing());
		assertEquals(6, habilitados());
	}

	/** French from the launcher's menu is kept and shown, and a device window opens in it. */
	@Test
	public void idioma() throws Exception {
		ResourceBundle fr = ResourceBundle.getBundle("language.MessagesBundle", new Locale("fr", "FR"));
		edt(menu(launcher, "", rb.getString("txt_menu_lang"), ASuiteConstants.LANGUAGES[ASuiteConstants.LANG_FR])::doClick);
		assertEquals("2", preferences.get("last_language", null));
		assertNotNull(busca(launcher, JLabel.class, l -> fr.getString("ASuite_select_device").equals(l.getText())));
		assertNotNull(menu(launcher, "", fr.getString("txt_menu_about")));

		JFrame f = abre(controles()[2][1]);
		assertNotNull(menu(f.getJMenuBar(), fr.getString("txt_menu_help"), fr.getString("txt_menu_about")));
		cierra(f);

		// English again for the other tests.
		edt(menu(launcher, "", fr.getString("txt_menu_lang"), ASuiteConstants.LANGUAGES[ASuiteConstants.LANG_EN])::doClick);
		assertEquals("1", preferences.get("last_language", null));
	}

	/** The launcher's About is a modal dialog with the program's version. */
	@Test
	public void acercaDe() throws Exception {
		SwingUtilities.invokeLater(menu(launcher, "", rb.getString("txt_menu_about"))::doClick);
		DialogAbout d = espera(() -> visible(DialogAbout.class), 5000);
		assertTrue(d.isModal());
		assertNotNull(busca(d, JLabel.class, l -> l.getText().contains(ASuiteConstants.VERSION_NUMBER)));
		cierra(d);
	}

	/**
	 * Each device window opens from its tile or button (in the stored language) and locks
	 * the launcher; its About shows the unit's firmware and reference; closing it unlocks the launcher.
	 */
	@Test
	public void ventanas() throws Exception {
		String[][] equipos = { { "ASuite - Avant 9", "1.5", "532031" }, { "ASuite - Avant X", "1.2", "532131" },
				{ "ASuite - Avant 6", "1.2", "532601" } };
		List<Class<? extends JDialog>> about = Arrays.asList(avant9.DialogAbout.class, calrotor.DialogAbout.class,
				avant6.DialogAbout.class);
		for (int i = 0; i < 3; i++) {
			JFrame f = abre(controles()[i][i % 2]);	// tile, button, tile
			assertEquals(equipos[i][0], f.getTitle());
			assertEquals(0, habilitados());

			Class<? extends JDialog> tipo = about.get(i);
			SwingUtilities.invokeLater(menu(f.getJMenuBar(), rb.getString("txt_menu_help"), rb.getString("txt_menu_about"))::doClick);
			JDialog d = espera(() -> visible(tipo), 5000);
			for (String s : Arrays.copyOfRange(equipos[i], 1, 3))
				assertNotNull(s, busca(d, JLabel.class, l -> s.equals(l.getText())));
			cierra(d);

			cierra(f);
			espera(() -> habilitados() == 6, 5000);
		}
	}

	/** Each device window notices its unit unplugged, says so and goes back offline. */
	@Test
	public void desenchufe() throws Exception {
		String[] enchufadas = { "3,4", "2,4", "2,3" };	// all but the window's own unit
		for (int i = 0; i < 3; i++) {
			JFrame f = abre(controles()[i][1]);
			JButton leer = busca(f, JButton.class, b -> rb.getString("btn_readConfig").equals(b.getText()));
			assertTrue(leer.isEnabled());
			List<Window> antes = Arrays.asList(Window.getWindows());
			System.setProperty("stubs.units", enchufadas[i]);
			try {
				espera(() -> !leer.isEnabled() && nueva(antes, Window.class, w -> busca(w, JLabel.class,
						l -> String.valueOf(l.getText()).contains(rb.getString("msg_avant_disc"))) != null) != null, 10000);
				// Offline, the unit's configuration counts as unsaved.
				SwingUtilities.invokeLater(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
				pulsa(rb.getString("btn_exit"));
				espera(() -> habilitados() == 6, 5000);
			} finally {
				System.clearProperty("stubs.units");
			}
		}
	}

	/** Each device's {tile, button} in the launcher: Avant 9, Avant X, Avant 6. */
	private static JButton[][] controles() {
		JButton[][] c = new JButton[3][];
		String[] textos = { "AVANT 9", "AVANT X", "AVANT 6" };
		for (int i = 0; i < 3; i++) {
			String t = textos[i];
			JButton b = busca(launcher, JButton.class, x -> t.equals(x.getText()));
			c[i] = new JButton[] { busca(b.getParent(), JButton.class, x -> x != b), b };
		}
		return c;
	}

	/** How many of the launcher's tiles and buttons are enabled. */
	private static int habilitados() {
		int n = 0;
		for (JButton[] c : controles())
			for (JButton b : c)
				if (b.isEnabled())
					n++;
		return n;
	}

	/** The item reached through the menus with those texts, from c. */
	private static JMenuItem menu(Container c, String... textos) {
		JMenuItem item = null;
		for (String t : textos) {
			item = busca(c, JMenuItem.class, x -> t.equals(x.getText()));
			if (item instanceof JMenu)
				c = ((JMenu) item).getPopupMenu();
		}
		return item;
	}

	/** A showing window of that type that was not among antes, or null. */
	private static <T extends Window> T nueva(List<Window> antes, Class<T> tipo) {
		return nueva(antes, tipo, w -> true);
	}

	private static <T extends Window> T nueva(List<Window> antes, Class<T> tipo, Predicate<T> p) {
		return visible(tipo, w -> !antes.contains(w) && p.test(w));
	}

	/**
	 * Opens a device window from the launcher's control c, waits for its unit's connect toast and
	 * closes a reference dialog shown meanwhile.
	 */
	private static JFrame abre(JButton c) throws Exception {
		List<Window> antes = Arrays.asList(Window.getWindows());
		SwingUtilities.invokeLater(c::doClick);
		JFrame f = espera(() -> nueva(antes, JFrame.class), 10000);
		// Avant 9 has a toast of its own.
		espera(() -> nueva(antes, ToastMessage.class) != null || nueva(antes, avant9.ToastMessage.class) != null, 10000);
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof avant9.DialogReferences || w instanceof calrotor.DialogReferences)
					w.dispose();
		});
		return f;
	}

	/** Closes w as its close button does, and waits until it is gone. */
	private static void cierra(Window w) throws Exception {
		SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		espera(() -> !w.isShowing(), 5000);
	}
}
