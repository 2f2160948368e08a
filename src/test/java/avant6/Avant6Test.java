package avant6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ASuite.ASuite_2;
import ASuite.ConfigXML;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The Avant 6 window with its panels and dialogs, against the simulated unit of stubs/ (product 4,
 * 532601). Modal dialogs are answered from the test thread.
 */
public class Avant6Test {

	private Avant6 window;

	@After
	public void cierra() throws Exception {
		System.clearProperty("stubs.units");
		if (window != null) {
			// Same configuration as the unit, so closing asks nothing.
			edt(() -> {
				window.config_ui.copyUserData(window.avant.config);
				window.frame.dispatchEvent(new WindowEvent(window.frame, WindowEvent.WINDOW_CLOSING));
			});
		}
	}

	/** Opens the window and waits until it has read the unit. */
	private Avant6 abre() throws Exception {
		ASuite_2[] launcher = new ASuite_2[1];
		edt(() -> launcher[0] = new ASuite_2());
		edt(() -> {
			window = new Avant6(launcher[0]);
			window.setVisible(true);
		});
		espera(() -> window.btn_writeConfig.isEnabled() && window.config_ui.equals(window.avant.config), "no connection");
		return window;
	}

	/** D3, D4: DialogChannels refuses an overlap, takes a free channel, and the write reaches the unit. */
	@Test
	public void canales() throws Exception {
		Avant6 w = abre();
		byte ch = 21;
		while (w.config_ui.getInput(ch) >= 0) ch++;
		final byte libre = ch;

		ButtonChannels boton = busca(w.panelConfig, ButtonChannels.class, b -> true);
		SwingUtilities.invokeLater(boton::doClick);
		DialogChannels d = ventana(DialogChannels.class, x -> true);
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
	}

	/** D9, D10: save, open the default entry and the saved one, delete it. */
	@Test
	public void guardaAbreBorra() throws Exception {
		new File("config", Variantes.getConfigFile(Variantes.REF_532601)).delete();
		Avant6 w = abre();
		Config guardada = new Config();
		guardada.copyUserData(w.config_ui);

		SwingUtilities.invokeLater(w.btn_save::doClick);
		DialogSave s = ventana(DialogSave.class, x -> true);
		edt(() -> {
			busca(s, JTextField.class, t -> true).setText("prueba");
			boton(s, "btn_ok").doClick();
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
	}

	/** L4, D18: the launcher stays locked when the close is cancelled and unlocks when it closes. */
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

		JFrame frame = ventana(JFrame.class, f -> f.getTitle().equals("ASuite - Avant 6"));
		// A changed level leaves unsaved changes.
		edt(() -> busca(frame, JComboBox.class, c -> true).setSelectedIndex(3));

		SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		responde(p -> Integer.valueOf(JOptionPane.CLOSED_OPTION));
		edt(() -> { });
		assertTrue(frame.isDisplayable());
		assertFalse(avant6.isEnabled());

		SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		responde(p -> p.getOptions()[1]);	// Exit
		espera(() -> !frame.isDisplayable() && avant6.isEnabled(), "launcher still locked");
	}

	/** Opens DialogOpen and picks the row with this name (a bundle key, or the name as saved). */
	private DialogOpen abrir(String nombre) throws Exception {
		String name = window.resourceLang.containsKey(nombre) ? window.resourceLang.getString(nombre) : nombre;
		SwingUtilities.invokeLater(window.btn_open::doClick);
		DialogOpen o = ventana(DialogOpen.class, x -> true);
		edt(() -> {
			for (int row = 0; row < o.table.getRowCount(); row++) {
				if (name.equals(o.table.getValueAt(row, 0))) {
					Rectangle r = o.table.getCellRect(row, 0, true);
					o.table.dispatchEvent(new MouseEvent(o.table, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
				}
			}
		});
		assertTrue(name, o.button_ok.isEnabled());
		return o;
	}

	/** Answers the JOptionPane that shows next with the value given for it. */
	private void responde(Function<JOptionPane, Object> valor) throws Exception {
		Window d = ventana(Window.class, w -> busca(w, JOptionPane.class, p -> true) != null);
		JOptionPane p = busca(d, JOptionPane.class, x -> true);
		edt(() -> p.setValue(valor.apply(p)));
	}

	private AbstractButton boton(Container c, String clave) {
		String texto = window.resourceLang.getString(clave);
		return busca(c, AbstractButton.class, b -> texto.equals(b.getText()));
	}

	/** Waits (10 s at most) for a showing window of this type. */
	private static <T extends Window> T ventana(Class<T> tipo, Predicate<T> cual) throws Exception {
		Object[] hallada = new Object[1];
		espera(() -> {
			for (Window w : Window.getWindows())
				if (tipo.isInstance(w) && w.isShowing() && cual.test(tipo.cast(w))) {
					hallada[0] = w;
					return true;
				}
			return false;
		}, "no " + tipo.getSimpleName());
		return tipo.cast(hallada[0]);
	}

	/** The first component of this type under c, depth first, or null. */
	private static <T> T busca(Container c, Class<T> tipo, Predicate<T> cual) {
		for (Component h : c.getComponents()) {
			if (tipo.isInstance(h) && cual.test(tipo.cast(h))) return tipo.cast(h);
			if (h instanceof Container) {
				T t = busca((Container) h, tipo, cual);
				if (t != null) return t;
			}
		}
		return null;
	}

	private static void espera(BooleanSupplier condicion, String error) throws Exception {
		long fin = System.currentTimeMillis() + 10000;
		while (!condicion.getAsBoolean()) {
			if (System.currentTimeMillis() > fin) fail(error);
			Thread.sleep(50);
		}
	}

	private interface Accion {
		void run() throws Exception;
	}

	private static void edt(Accion accion) throws Exception {
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				accion.run();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null) throw error[0];
	}
}
