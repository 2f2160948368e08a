package avant6;

import static ASuite.Ventanas.borraYCierra;
import static ASuite.Ventanas.boton;
import static ASuite.Ventanas.busca;
import static ASuite.Ventanas.cierraNuevas;
import static ASuite.Ventanas.clave;
import static ASuite.Ventanas.edt;
import static ASuite.Ventanas.eligeFila;
import static ASuite.Ventanas.enchufa;
import static ASuite.Ventanas.espera;
import static ASuite.Ventanas.guarda;
import static ASuite.Ventanas.todos;
import static ASuite.Ventanas.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ASuite.ASuite_2;
import ASuite.ConfigXML;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Avant 6 window with its panels and dialogs, against the simulated unit of stubs/ (product 4,
 * 532601). Modal dialogs are answered from the test thread.
 */
public class Avant6Test {

	private Avant6 window;
	private final List<Window> visibles = new ArrayList<Window>();

	@Before
	public void anota() {
		for (Window w : Window.getWindows())
			if (w.isShowing())
				visibles.add(w);
	}

	/** Closes the window, then the launchers its close shows again and whatever else is left showing. */
	@After
	public void cierra() throws Exception {
		if (window != null) {
			// Same configuration as the unit, so closing asks nothing.
			edt(() -> {
				window.config_ui.copyUserData(window.avant.config);
				window.frame.dispatchEvent(new WindowEvent(window.frame, WindowEvent.WINDOW_CLOSING));
			});
			espera(() -> !window.frame.isDisplayable(), 10000);
		}
		System.clearProperty("stubs.units");
		cierraNuevas(visibles);
	}

	/** Opens the window, as the launcher does. */
	private Avant6 nueva() throws Exception {
		ASuite_2[] launcher = new ASuite_2[1];
		edt(() -> launcher[0] = new ASuite_2());
		edt(() -> {
			window = new Avant6(launcher[0]);
			window.setVisible(true);
		});
		return window;
	}

	/** Opens the window and waits until it has read the unit. */
	private Avant6 abre() throws Exception {
		nueva();
		espera(() -> window.btn_writeConfig.isEnabled() && window.config_ui.equals(window.avant.config), 10000);
		return window;
	}

	/** DialogChannels refuses an overlap, takes a free channel, and the write reaches the unit. */
	@Test
	public void canales() throws Exception {
		Avant6 w = abre();
		byte ch = 21;
		while (w.config_ui.getInput(ch) >= 0) ch++;
		final byte libre = ch;
		Config unidad = new Config();
		unidad.copyUserData(w.avant.config);
		try {
			ButtonChannels boton = busca(w.panelConfig, ButtonChannels.class, b -> true);
			SwingUtilities.invokeLater(boton::doClick);
			DialogChannels d = espera(() -> visible(DialogChannels.class), 10000);
			edt(() -> d.cb_ch_in.setSelectedItem(libre));
			assertFalse(d.lbl_error_solape.isVisible());
			edt(d.btn_add::doClick);
			edt(() -> d.cb_ch_in.setSelectedItem(libre));
			assertTrue(d.lbl_error_solape.isVisible());
			assertFalse(d.btn_add.isEnabled());
			edt(d.button_ok::doClick);
			assertEquals(0, w.config_ui.getInput(libre));

			edt(w.btn_writeConfig::doClick);
			assertEquals(0, w.avant.config.getInput(libre));
		} finally {
			w.avant.writeConfig(unidad);	// the unit as it was, for the other tests
		}
	}

	/**
	 * Eight channels added in DialogChannels and FM off written; + on the eleventh bar of the
	 * Adjust tab re-adjusts that filter one step up on the unit.
	 */
	@Test
	public void reajusteOnceava() throws Exception {
		Avant6 w = abre();
		Config fabrica = new Config();
		fabrica.copyUserData(w.config_ui);
		try {
			SwingUtilities.invokeLater(busca(w.panelConfig, ButtonChannels.class, b -> true)::doClick);
			DialogChannels d = espera(() -> visible(DialogChannels.class), 10000);
			edt(() -> {
				for (int i = 0; i < 8; i++)
					d.btn_add.doClick();
				d.button_ok.doClick();
			});
			w.config_ui.fm_on = 0;
			edt(w.btn_writeConfig::doClick);
			// Eleven filters and no FM: the eleventh bar is the filter with the highest output channel.
			int filtros = 0, ultimo = 0;
			for (int s = 0; s < 32; s++) {
				int ch = w.avant.config.filter[s].ch_out & 0x3F;
				if (ch != 0)
					filtros++;
				if (ch > (w.avant.config.filter[ultimo].ch_out & 0x3F))
					ultimo = s;
			}
			assertEquals(11, filtros);
			final int s = ultimo;
			int paso = w.avant.config.aj_filter[s] & 0x0F;

			PanelAjuste ajuste = busca(w.frame, PanelAjuste.class, x -> true);
			edt(() -> busca(w.frame, JTabbedPane.class, x -> true).setSelectedComponent(ajuste));
			PanelBarra barra = todos(ajuste, PanelBarra.class).get(10);
			edt(busca(barra, JButton.class, b -> "+".equals(b.getText()))::doClick);
			espera(() -> (w.avant.config.aj_filter[s] & 0x0F) == paso + 1, 10000);
		} finally {
			// Back to the unit's factory configuration for the other tests.
			w.config_ui.copyUserData(fabrica);
			edt(w.btn_writeConfig::doClick);
		}
	}

	/** Save, open the default entry and the saved one, delete it (OK or close button). */
	@Test
	public void guardaAbreBorra() throws Exception {
		new File("config", Variantes.getConfigFile(Variantes.REF_532601)).delete();
		Avant6 w = abre();
		Config guardada = new Config();
		guardada.copyUserData(w.config_ui);

		SwingUtilities.invokeLater(w.btn_save::doClick);
		DialogSave s = espera(() -> visible(DialogSave.class), 10000);
		edt(() -> {
			busca(s, JTextField.class, t -> true).setText("prueba");
			boton(w.resourceLang.getString("btn_ok")).doClick();
		});

		DialogOpen o = abrir("config_default_name");
		edt(o.button_ok::doClick);
		assertEquals(new Config(), w.config_ui);

		o = abrir("prueba");
		edt(o.button_ok::doClick);
		assertEquals(guardada, w.config_ui);

		DialogOpen b = abrir("prueba");
		SwingUtilities.invokeLater(b.button_delete::doClick);
		responde(p -> Integer.valueOf(JOptionPane.YES_OPTION));
		edt(b.button_ok::doClick);
		for (ConfigXML c : new ConfigurationsXML(Variantes.REF_532601).parse(Variantes.getConfigFile(Variantes.REF_532601)))
			assertFalse(c.name.equals("prueba"));

		// The close button keeps a deletion, as Cancel does, in both dialogs.
		for (JButton btn : Arrays.asList(w.btn_save, w.btn_open)) {
			guarda(w.btn_save, DialogSave.class, "prueba");
			SwingUtilities.invokeLater(btn::doClick);
			borraYCierra(espera(() -> visible(Window.class, v -> v instanceof DialogSave || v instanceof DialogOpen), 10000), "prueba");
			for (ConfigXML c : new ConfigurationsXML(Variantes.REF_532601).parse(Variantes.getConfigFile(Variantes.REF_532601)))
				assertFalse(c.name.equals("prueba"));
		}
	}

	/** A unit plugged in after the window opened is taken into it. */
	@Test
	public void enchufe() throws Exception {
		System.setProperty("stubs.units", "");
		enchufa(nueva().btn_readConfig);
		espera(() -> window.config_ui.equals(window.avant.config), 10000);
	}

	/** The lock dialog takes a code of exactly four digits. */
	@Test
	public void bloqueo() throws Exception {
		clave(abre().btn_lock);
	}

	/** The launcher stays locked when the close is cancelled and unlocks when it closes. */
	@Test
	public void cierreDesbloqueaLanzador() throws Exception {
		System.setProperty("stubs.units", "");
		List<Frame> antes = Arrays.asList(Frame.getFrames());
		edt(() -> new ASuite_2());
		Frame lanzador = null;
		for (Frame f : Frame.getFrames())
			if (!antes.contains(f)) lanzador = f;
		JButton avant6 = busca(lanzador, JButton.class, b -> "AVANT 6".equals(b.getText()));
		edt(avant6::doClick);
		assertFalse(avant6.isEnabled());

		JFrame frame = espera(() -> visible(JFrame.class, f -> f.getTitle().equals("ASuite - Avant 6")), 10000);
		// A changed level leaves unsaved changes.
		edt(() -> busca(frame, JComboBox.class, c -> true).setSelectedIndex(3));

		SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		responde(p -> Integer.valueOf(JOptionPane.CLOSED_OPTION));
		edt(() -> { });
		assertTrue(frame.isDisplayable());
		assertFalse(avant6.isEnabled());

		SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		responde(p -> p.getOptions()[1]);	// Exit
		espera(() -> !frame.isDisplayable() && avant6.isEnabled(), 10000);
	}

	/** Opens DialogOpen and picks the row with this name (a bundle key, or the name as saved). */
	private DialogOpen abrir(String nombre) throws Exception {
		String name = window.resourceLang.containsKey(nombre) ? window.resourceLang.getString(nombre) : nombre;
		SwingUtilities.invokeLater(window.btn_open::doClick);
		DialogOpen o = espera(() -> visible(DialogOpen.class), 10000);
		eligeFila(o, name);
		assertTrue(name, o.button_ok.isEnabled());
		return o;
	}

	/** Answers the JOptionPane that shows next with the value given for it. */
	private void responde(Function<JOptionPane, Object> valor) throws Exception {
		Window d = espera(() -> visible(Window.class, w -> busca(w, JOptionPane.class, p -> true) != null), 10000);
		JOptionPane p = busca(d, JOptionPane.class, x -> true);
		edt(() -> p.setValue(valor.apply(p)));
	}
}
