package avant9;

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
import static ASuite.Ventanas.responde;
import static ASuite.Ventanas.todos;
import static ASuite.Ventanas.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ASuite.ASuite_2;

import java.awt.Component;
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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Avant 9 window with its panels and dialogs, against the simulated unit of stubs/ (product 2,
 * 532031; even channels on air). Texts are the English ones (last_language 1).
 */
public class Avant9Test {

	private static final ResourceBundle rb = ResourceBundle.getBundle("language.MessagesBundle", new Locale("en", "US"));
	private static final Preferences prefs = Preferences.userRoot().node("ASuite");
	private static final AtomicInteger cierres = new AtomicInteger();
	private static ASuite_2 launcher;
	private Avant9 main;
	private final List<Window> visibles = new ArrayList<Window>();

	@BeforeClass
	public static void lanzador() throws Exception {
		prefs.put("last_language", "1");
		SwingUtilities.invokeAndWait(() -> launcher = new ASuite_2() {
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

	/** Closes the window (before the unit is plugged in again) and whatever it left showing. */
	@After
	public void cierra() throws Exception {
		if (main != null && main.frame.isDisplayable()) {
			cierraLuego();
			espera(() -> {
				JButton b = boton(rb.getString("btn_exit"));
				if (b != null)
					SwingUtilities.invokeLater(b::doClick);
				return !main.frame.isDisplayable();
			}, 10000);
		}
		System.clearProperty("stubs.units");
		prefs.remove("last_avant9_ref");
		cierraNuevas(visibles);
	}

	/** Opens the window the launcher's way and waits for the unit's connect toast. */
	private void abre() throws Exception {
		List<Window> previas = Arrays.asList(Window.getWindows());
		SwingUtilities.invokeAndWait(() -> {
			main = new Avant9(launcher);
			main.setVisible(true);
		});
		String conectado = rb.getString("msg_connected");
		espera(() -> main.avant.isConnected() && visible(ToastMessage.class, t -> !previas.contains(t)
				&& busca(t, JLabel.class, l -> l.getText().contains(conectado)) != null) != null, 10000);
		// A reference dialog opened just before the unit connected has no effect; close it.
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof DialogReferences)
					w.dispose();
		});
	}

	/**
	 * Save (and overwrite, confirmed) to config/config_<ref>.xml, open it, delete it (Cancel or close
	 * button); an entry that can't be read is dropped.
	 */
	@Test
	public void guardaAbreBorra() throws Exception {
		abre();
		File xml = new File("config", Variantes.getConfigFile(main.variante));
		xml.delete();
		main.config_ui.fm_on = 1;
		edt(() -> main.panelConfig.update(main.variante));
		for (int i = 0; i < 2; i++) {
			SwingUtilities.invokeLater(main.btn_save::doClick);
			Window d = espera(() -> visible(DialogSave.class), 5000);
			edt(() -> busca(d, JTextField.class, t -> true).setText("prueba"));
			pulsa(rb.getString("btn_ok"));
			if (i == 1)
				pulsa(rb.getString("btn_yes"));
			cerrada(d);
		}
		assertTrue(new String(Files.readAllBytes(xml.toPath())).contains("\"prueba\""));

		main.config_ui.fm_on = 0;
		Window d = eligeEntrada("prueba");
		pulsa(rb.getString("btn_ok"));
		cerrada(d);
		assertEquals(1, main.config_ui.fm_on);

		d = eligeEntrada("prueba");
		pulsa(rb.getString("btn_delete"));
		pulsa(rb.getString("btn_yes"));
		pulsa(rb.getString("btn_cancel"));
		cerrada(d);
		assertFalse(new String(Files.readAllBytes(xml.toPath())).contains("\"prueba\""));

		// The close button keeps a deletion, as Cancel does, in both dialogs.
		for (JButton b : Arrays.asList(main.btn_save, main.btn_open)) {
			guarda(main.btn_save, DialogSave.class, "prueba");
			SwingUtilities.invokeLater(b::doClick);
			borraYCierra(espera(() -> visible(Window.class, w -> w instanceof DialogSave || w instanceof DialogOpen), 5000), "prueba");
			assertFalse(new String(Files.readAllBytes(xml.toPath())).contains("\"prueba\""));
		}

		// An entry with a field that is not a number is dropped, and the window gets the defaults.
		guarda(main.btn_save, DialogSave.class, "prueba");
		Files.write(xml.toPath(), new String(Files.readAllBytes(xml.toPath())).replace("<FM_on>1<", "<FM_on>x<").getBytes());
		d = eligeEntrada("prueba");
		pulsa(rb.getString("btn_ok"));
		cerrada(d);
		assertEquals(new Config(main.variante), main.config_ui);
		assertFalse(new String(Files.readAllBytes(xml.toPath())).contains("\"prueba\""));
	}

	/** Opens DialogOpen, selects the entry with that name and gives the dialog. */
	private Window eligeEntrada(String nombre) throws Exception {
		SwingUtilities.invokeLater(main.btn_open::doClick);
		Window d = espera(() -> visible(DialogOpen.class), 5000);
		eligeFila(d, nombre);
		return d;
	}

	/** With no unit plugged in, the chosen reference adapts the window and is kept until one is. */
	@Test
	public void referencia() throws Exception {
		System.setProperty("stubs.units", "");
		edt(() -> {
			main = new Avant9(launcher);
			main.setVisible(true);
		});
		Window d = espera(() -> visible(DialogReferences.class), 5000);
		edt(() -> {
			JTree t = busca(d, JTree.class, x -> true);
			for (int i = 0; i < t.getRowCount(); i++)
				t.expandRow(i);
			for (int i = 0; i < t.getRowCount(); i++)
				if (t.getPathForRow(i).getLastPathComponent().toString().equals("REF. 532001"))
					t.setSelectionRow(i);
		});
		pulsa(rb.getString("btn_ok"));
		espera(() -> main.variante == Variantes.REF_532001, 5000);
		assertEquals(Variantes.REF_532001, prefs.getInt("last_avant9_ref", 0));
		assertEquals(Config.CE_10_0, main.config_ui.uhf_ce);

		enchufa(main.btn_readConfig);
		assertEquals(Variantes.REF_532031, main.variante);
	}

	/**
	 * A filter on a channel not on air makes the previous sweep ask; Stop ends the run before
	 * the search, and an unanswered question closes itself and the run goes on to the end.
	 */
	@Test
	public void ajuste() throws Exception {
		abre();
		Config unidad = copia();
		try {
			List<Integer> estados = new CopyOnWriteArrayList<Integer>();
			main.avant.agregarObservador(estados::add);
			main.config_ui.filtro[0].ch_ini = 23;
			main.config_ui.filtro[0].ch_fin = 23;
			edt(() -> main.panelConfig.update(main.variante));

			SwingUtilities.invokeLater(main.btn_adjust::doClick);
			pulsa(rb.getString("btn_continue"));	// the changed configuration is written first
			responde(main.avant.thread, rb.getString("btn_prog_cancel"));	// asked from the poll thread
			esperaFinAjuste();
			assertFalse(estados.contains(Avant.ESTADO_BUSCANDO));

			SwingUtilities.invokeLater(main.btn_adjust::doClick);
			espera(() -> boton(rb.getString("btn_prog_cancel")), 10000);
			espera(() -> boton(rb.getString("btn_prog_cancel")) == null, 10000);
			esperaFinAjuste();
			assertTrue(estados.contains(Avant.ESTADO_BUSCANDO));
			assertEquals(1, main.avant.config.res_ajus_filtro[0]);
			assertEquals(main.avant.config, main.config_ui);
		} finally {
			main.avant.writeConfig(unidad);
		}
	}

	/**
	 * Filter 1 widened in DialogFilter and VHF channel 10 added in DialogVHF, then written:
	 * both read back from the unit.
	 */
	@Test
	public void filtroVhf() throws Exception {
		abre();
		Config unidad = copia();
		try {
			assertEquals(22, unidad.filtro[0].ch_ini);
			assertEquals(0, unidad.vhf_chs[5]);
			SwingUtilities.invokeLater(todos(main.panelConfig, PanelFiltro.class).get(0)::doClick);
			Window d = espera(() -> visible(DialogFilter.class), 5000);
			suelta(d, "24");	// 22 to 24
			pulsa(rb.getString("btn_ok"));
			cerrada(d);

			JButton vhf = busca(main.panelConfig, JButton.class, b -> b.getText().contains(rb.getString("txt_channels") + "<br>"));
			SwingUtilities.invokeLater(vhf::doClick);
			Window v = espera(() -> visible(DialogVHF.class), 5000);
			suelta(v, "10");
			pulsa(rb.getString("btn_ok"));
			cerrada(v);

			edt(main.btn_writeConfig::doClick);
			assertEquals(22, main.avant.config.filtro[0].ch_ini);
			assertEquals(24, main.avant.config.filtro[0].ch_fin);
			assertEquals(10, main.avant.config.vhf_chs[5]);
			assertEquals(1, main.avant.config.vhf_on);
		} finally {
			main.avant.writeConfig(unidad);
		}
	}

	/** Releases the mouse on the channel label with that text in the dialog, as a click does. */
	private static void suelta(Window d, String canal) throws Exception {
		edt(() -> {
			Component l = busca(d, LabelBackGround.class, x -> canal.equals(x.getText()));
			l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false));
		});
	}

	/** The unit's configuration as last read, in a Config of its own. */
	private Config copia() {
		Config c = new Config();
		c.setBytes(main.avant.config.getBytes());
		return c;
	}

	/** Waits for the progress dialog to come and go, and for the window to be usable again. */
	private void esperaFinAjuste() throws Exception {
		espera(() -> visible(DialogProgress.class), 10000);
		espera(() -> visible(DialogProgress.class) == null && main.btn_adjust.isEnabled(), 30000);
	}

	/** Data dialog, measuring run over the configured channels, file chooser, the PDF or an error. */
	@Test
	public void informePdf() throws Exception {
		abre();
		edt(() -> main.paneles.setSelectedIndex(2));
		byte[] b = generaPdf(main.panelMonitor, new File("informe_avant9.pdf").getAbsoluteFile());
		assertTrue(b.length > 1000);
		assertEquals("%PDF", new String(b, 0, 4));

		// A file in a folder that doesn't exist can't be written, and the user is told.
		assertNull(generaPdf(main.panelMonitor, new File("no_existe", "informe_avant9.pdf").getAbsoluteFile()));
		errorPdf();
	}

	/** The lock dialog takes a code of exactly four digits. */
	@Test
	public void bloqueo() throws Exception {
		abre();
		clave(main.btn_lock);
	}

	/**
	 * An unsaved change is asked about; a cancelled close keeps the window and the
	 * launcher locked, a real close closes the unit and unlocks the launcher.
	 */
	@Test
	public void cierre() throws Exception {
		abre();
		int antes = cierres.get();
		main.config_ui.fm_on ^= 1;
		cierraLuego();
		pulsa(rb.getString("btn_cancel"));
		espera(() -> boton(rb.getString("btn_cancel")) == null, 5000);
		edt(() -> {});
		assertTrue(main.frame.isDisplayable());
		assertEquals(antes, cierres.get());

		cierraLuego();
		pulsa(rb.getString("btn_exit"));
		espera(() -> !main.frame.isDisplayable(), 5000);
		assertFalse(main.avant.isConnected());
		assertEquals(antes + 1, cierres.get());
	}

	private void cierraLuego() {
		SwingUtilities.invokeLater(() -> main.frame.dispatchEvent(new WindowEvent(main.frame, WindowEvent.WINDOW_CLOSING)));
	}
}
