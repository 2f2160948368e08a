package calrotor;

import static ASuite.Ventanas.borraYCierra;
import static ASuite.Ventanas.boton;
import static ASuite.Ventanas.busca;
import static ASuite.Ventanas.cerrada;
import static ASuite.Ventanas.cierraNuevas;
import static ASuite.Ventanas.clave;
import static ASuite.Ventanas.edt;
import static ASuite.Ventanas.eligeFila;
import static ASuite.Ventanas.enchufa;
import static ASuite.Ventanas.errorPdf;
import static ASuite.Ventanas.espera;
import static ASuite.Ventanas.generaPdf;
import static ASuite.Ventanas.guarda;
import static ASuite.Ventanas.pulsa;
import static ASuite.Ventanas.todos;
import static ASuite.Ventanas.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ASuite.ASuite_2;
import ASuite.DefaultButton;
import ASuite.ToastMessage;
import ASuite.ToggleButton;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Avant X window with its panels and dialogs, against the simulated unit of stubs/ (product 3,
 * 532131; even channels on air). Texts are the English ones (last_language 1).
 */
public class CalroTorTest {

	private static final ResourceBundle rb = ResourceBundle.getBundle("language.MessagesBundle", new Locale("en", "US"));
	private static final Preferences prefs = Preferences.userRoot().node("ASuite");
	private static final AtomicInteger cierres = new AtomicInteger();
	private static ASuite_2 launcher;
	private CalroTor main;
	private JFrame frame;
	private final List<Window> visibles = new ArrayList<Window>();

	@BeforeClass
	public static void lanzador() throws Exception {
		prefs.put("last_language", "1");
		edt(() -> launcher = new ASuite_2() {
			@Override
			public void onCloseChilds() {
				cierres.incrementAndGet();
			}
		});
	}

	@Before
	public void anota() {
		for (Window w : Window.getWindows())
			if (w.isShowing())
				visibles.add(w);
	}

	/** Closes the window (before the unit is plugged in or changed back) and whatever it left showing. */
	@After
	public void cierra() throws Exception {
		if (frame != null && frame.isDisplayable()) {
			cierraLuego();
			espera(() -> {
				JButton b = boton(rb.getString("btn_exit"));
				if (b != null)
					SwingUtilities.invokeLater(b::doClick);
				return !frame.isDisplayable();
			}, 10000);
		}
		System.clearProperty("stubs.units");
		System.clearProperty("stubs.id.3");
		prefs.remove("last_calrotor_ref");
		prefs.remove("last_calrotor_units");
		cierraNuevas(visibles);
	}

	/** Opens the window the launcher's way. */
	private void nueva() throws Exception {
		edt(() -> {
			main = new CalroTor(launcher);
			main.setVisible(true);
		});
		frame = espera(() -> visible(JFrame.class, f -> "ASuite - Avant X".equals(f.getTitle())), 5000);
	}

	/** Opens the window and waits for the unit's connect toast. */
	private void abre() throws Exception {
		List<Window> previas = Arrays.asList(Window.getWindows());
		nueva();
		Avant avant = campo("avant");
		espera(() -> avant.isConnected() && visible(ToastMessage.class, t -> !previas.contains(t)
				&& busca(t, JLabel.class, l -> l.getText().contains(rb.getString("msg_connected"))) != null) != null, 10000);
		// A reference dialog opened just before the unit connected has no effect; close it.
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof DialogReferences)
					w.dispose();
		});
	}

	/** A private field of the window. */
	@SuppressWarnings("unchecked")
	private <T> T campo(String nombre) throws Exception {
		Field f = CalroTor.class.getDeclaredField(nombre);
		f.setAccessible(true);
		return (T) f.get(main);
	}

	/** The main window's button with the text of that key. */
	private JButton botonVentana(String clave) {
		return busca(frame, JButton.class, b -> rb.getString(clave).equals(b.getText()));
	}

	/** The output level combo of the settings tab, found by its units tooltip. */
	@SuppressWarnings("unchecked")
	private JComboBox<Byte> nivel(String unidad) {
		return busca(frame, JComboBox.class, c -> unidad.equals(c.getToolTipText()));
	}

	/** A showing toast with that text. */
	private static ToastMessage toast(String texto) {
		return visible(ToastMessage.class, t -> busca(t, JLabel.class, l -> l.getText().contains(texto)) != null);
	}

	/**
	 * FM switched off and eight channels added to input 2 in DialogChannels, then
	 * written: eleven filters on the unit. The adjust run shows its progress and is read back into
	 * the Adjust bars; + on the eleventh bar (a new filter on the air) re-adjusts it one step up.
	 */
	@Test
	public void canalesAjuste() throws Exception {
		abre();
		Avant avant = campo("avant");
		Config fabrica = new Config(avant.variante);
		fabrica.copyUserData(avant.config);
		try {
			edt(busca(frame, ToggleButton.class, t -> t.isShowing() && t.isSelected())::doClick);	// FM, the only one on
			PanelChannels entrada2 = todos(frame, PanelChannels.class).get(1);
			SwingUtilities.invokeLater(busca(entrada2, DefaultButton.class, b -> true)::doClick);
			DialogChannels d = espera(() -> visible(DialogChannels.class), 5000);
			JButton anade = busca(d, JButton.class, b -> b.getIcon() != null && b.isVisible());
			// A range the outputs cannot take disables Add; another input channel, a single one,
			// enables it again.
			List<JComboBox> listas = todos(d, JComboBox.class);
			JComboBox entrada = listas.get(3), fin = listas.get(0), salida = listas.get(1);
			edt(() -> {
				entrada.setSelectedIndex(entrada.getItemCount() - 10);
				salida.setSelectedIndex(salida.getItemCount() - 1);
				fin.setSelectedIndex(fin.getItemCount() - 1);
			});
			assertFalse(anade.isEnabled());
			edt(() -> entrada.setSelectedIndex(entrada.getItemCount() - 12));
			assertTrue(anade.isEnabled());
			edt(() -> entrada.setSelectedIndex(0));
			edt(() -> {
				for (int i = 0; i < 8; i++)
					anade.doClick();
			});
			pulsa(rb.getString("btn_ok"));
			cerrada(d);	// the panel is refreshed on windowClosed
			assertEquals(9, busca(entrada2, JTable.class, t -> true).getRowCount());
			edt(botonVentana("btn_writeConfig")::doClick);
			int filtros = 0;
			for (Config.config_filter f : avant.config.filter)
				if (f.ch_out != 0)
					filtros++;
			assertEquals(11, filtros);
			assertEquals(0, avant.config.fm_on);

			edt(() -> busca(frame, JTabbedPane.class, t -> true).setSelectedIndex(1));
			PanelBarra barra = todos(frame, PanelBarra.class).get(10);
			assertTrue(barra.getValue() < barra.getLine());	// not adjusted yet
			SwingUtilities.invokeLater(botonVentana("btn_adjust")::doClick);
			espera(() -> visible(DialogProgress.class), 10000);
			espera(() -> visible(DialogProgress.class) == null && barra.getValue() == barra.getLine(), 30000);

			edt(busca(barra, DefaultButton.class, b -> "+".equals(b.getText()))::doClick);
			espera(() -> barra.getValue() == barra.getLine() + 1, 10000);
		} finally {
			avant.writeConfig(fabrica);	// the unit as it was, for the other tests
		}
	}

	/** Save (and overwrite, confirmed) to config/config_<ref>.xml, open it, delete it (Cancel or close button). */
	@Test
	public void guardaAbreBorra() throws Exception {
		abre();
		File xml = new File("config", Variantes.getConfigFile(Variantes.REF_532131));
		xml.delete();
		JComboBox<Byte> nivel = nivel("dB\u00b5V");
		edt(() -> nivel.setSelectedIndex(3));
		Object guardado = nivel.getSelectedItem();
		for (int i = 0; i < 2; i++) {
			SwingUtilities.invokeLater(botonVentana("btn_saveConfig")::doClick);
			Window d = espera(() -> visible(DialogSave.class), 5000);
			edt(() -> busca(d, JTextField.class, t -> true).setText("prueba"));
			pulsa(rb.getString("btn_ok"));
			if (i == 1)
				pulsa(rb.getString("btn_yes"));
			cerrada(d);
		}
		assertTrue(new String(Files.readAllBytes(xml.toPath())).contains("\"prueba\""));

		edt(() -> nivel.setSelectedIndex(5));
		Window d = eligeEntrada("prueba");
		pulsa(rb.getString("btn_ok"));
		cerrada(d);	// the window takes the entry on windowClosed
		assertEquals(guardado, nivel.getSelectedItem());

		d = eligeEntrada("prueba");
		pulsa(rb.getString("btn_delete"));
		pulsa(rb.getString("btn_yes"));
		pulsa(rb.getString("btn_cancel"));
		cerrada(d);
		assertFalse(new String(Files.readAllBytes(xml.toPath())).contains("\"prueba\""));

		// The close button keeps a deletion, as Cancel does, in both dialogs.
		for (String b : Arrays.asList("btn_saveConfig", "btn_openConfig")) {
			guarda(botonVentana("btn_saveConfig"), DialogSave.class, "prueba");
			SwingUtilities.invokeLater(botonVentana(b)::doClick);
			borraYCierra(espera(() -> visible(Window.class, w -> w instanceof DialogSave || w instanceof DialogOpen), 5000), "prueba");
			assertFalse(new String(Files.readAllBytes(xml.toPath())).contains("\"prueba\""));
		}
	}

	/** Opens DialogOpen, selects the entry with that name and gives the dialog. */
	private Window eligeEntrada(String nombre) throws Exception {
		SwingUtilities.invokeLater(botonVentana("btn_openConfig")::doClick);
		Window d = espera(() -> visible(DialogOpen.class), 5000);
		eligeFila(d, nombre);
		return d;
	}

	/** With no unit plugged in, the chosen reference adapts the window and is kept until one is. */
	@Test
	public void referencia() throws Exception {
		System.setProperty("stubs.units", "");
		nueva();
		Window d = espera(() -> visible(DialogReferences.class), 5000);
		edt(() -> {
			JTree t = busca(d, JTree.class, x -> true);
			for (int i = 0; i < t.getRowCount(); i++)
				t.expandRow(i);
			for (int i = 0; i < t.getRowCount(); i++)
				if (t.getPathForRow(i).getLastPathComponent().toString().equals("REF. 532180")) {
					t.setSelectionRow(i);
					t.scrollRowToVisible(i);
				}
		});
		pulsa(rb.getString("btn_ok"));
		espera(() -> busca(frame, JLabel.class, l -> l.getText().endsWith("REF. 532180")), 5000);
		assertEquals(Variantes.REF_532180, prefs.getInt("last_calrotor_ref", 0));
		assertEquals(2, busca(frame, JTabbedPane.class, t -> true).getTabCount());	// no Monitor tab

		enchufa(botonVentana("btn_readConfig"));
		espera(() -> busca(frame, JLabel.class, l -> l.getText().endsWith("REF. 532131")), 5000);
	}

	/** Data dialog, measuring run over the configured channels, file chooser, the PDF or an error. */
	@Test
	public void informePdf() throws Exception {
		abre();
		edt(() -> busca(frame, JTabbedPane.class, t -> true).setSelectedIndex(2));
		byte[] b = generaPdf(frame, new File("informe_calrotor.pdf").getAbsoluteFile());
		assertTrue(b.length > 1000);
		assertEquals("%PDF", new String(b, 0, 4));

		// A file in a folder that doesn't exist can't be written, and the user is told.
		assertNull(generaPdf(frame, new File("no_existe", "informe_calrotor.pdf").getAbsoluteFile()));
		errorPdf();
	}

	/**
	 * A 532180 unit offers the units menu; dBmV and back to dBµV show the same level (110 dBµV
	 * is 50 dBmV) and leave the configuration as the unit's.
	 */
	@Test
	public void unidades() throws Exception {
		System.setProperty("stubs.id.3", "80");
		abre();
		Avant avant = campo("avant");
		assertEquals(Byte.valueOf((byte) 110), nivel("dB\u00b5V").getSelectedItem());
		JMenu menu = null;
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
			if (rb.getString("txt_menu_units").equals(frame.getJMenuBar().getMenu(i).getText()))
				menu = frame.getJMenuBar().getMenu(i);
		assertTrue(menu.isVisible());
		JMenuItem dbmv = menu.getItem(1), dbuv = menu.getItem(0);

		edt(dbmv::doClick);
		assertEquals(Byte.valueOf((byte) 50), nivel("dBmV").getSelectedItem());
		assertEquals(1, prefs.getInt("last_calrotor_units", -1));
		edt(dbuv::doClick);
		assertEquals(Byte.valueOf((byte) 110), nivel("dB\u00b5V").getSelectedItem());
		assertEquals(0, prefs.getInt("last_calrotor_units", -1));
		assertEquals(avant.config, campo("config_ui"));
	}

	/**
	 * On a 532132 unit the autosearch toggle switches the unit's autosearch on and off; while
	 * the unit is locked it only shows the locked toast.
	 */
	@Test
	public void autosearch() throws Exception {
		System.setProperty("stubs.id.3", "32");
		abre();
		Avant avant = campo("avant");
		ToggleButton toggle = busca(frame, ToggleButton.class, t -> true);	// the first, in the VHF/UHF section
		assertTrue(toggle.isShowing());
		assertTrue(busca(frame, JLabel.class, l -> rb.getString("autoscan").equals(l.getText())).isShowing());

		edt(toggle::doClick);
		assertTrue(toggle.isSelected());
		assertEquals(1, avant.autosearch_on);
		edt(toggle::doClick);
		assertFalse(toggle.isSelected());
		assertEquals(0, avant.autosearch_on);

		assertEquals(1, avant.lock("1234"));
		try {
			edt(toggle::doClick);
			espera(() -> toast(rb.getString("msg_pass_locked")), 5000);
			assertFalse(toggle.isSelected());
		} finally {
			avant.lock("1234");
		}
	}

	/** The lock dialog takes a code of exactly four digits. */
	@Test
	public void bloqueo() throws Exception {
		abre();
		clave(botonVentana("btn_lock"));
	}

	/**
	 * An unsaved change is asked about; a cancelled close keeps the window and the
	 * launcher locked, a real close closes the unit and unlocks the launcher.
	 */
	@Test
	public void cierre() throws Exception {
		abre();
		Avant avant = campo("avant");
		int antes = cierres.get();
		edt(() -> nivel("dB\u00b5V").setSelectedIndex(3));
		cierraLuego();
		pulsa(rb.getString("btn_cancel"));
		espera(() -> boton(rb.getString("btn_cancel")) == null, 5000);
		edt(() -> {});
		assertTrue(frame.isDisplayable());
		assertEquals(antes, cierres.get());

		cierraLuego();
		pulsa(rb.getString("btn_exit"));
		espera(() -> !frame.isDisplayable(), 5000);
		assertFalse(avant.isConnected());
		assertEquals(antes + 1, cierres.get());
	}

	private void cierraLuego() {
		SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
	}
}
