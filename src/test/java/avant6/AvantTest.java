package avant6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Avant as Avant6 uses it, against the simulated unit of stubs/ (product 4, 532601; even channels
 * on air).
 */
public class AvantTest {

	private Avant avant;
	private Config unidad;	// the unit's configuration before the test
	private final List<Integer> estados = new CopyOnWriteArrayList<Integer>();

	@Before
	public void conecta() throws Exception {
		avant = abre();
		unidad = copia();
		avant.agregarObservador(estados::add);
	}

	@After
	public void cierra() throws Exception {
		System.clearProperty("stubs.units");
		System.clearProperty("stubs.id.4");
		avant.close();
		// The unit's configuration back, for the other tests.
		Avant a = abre();
		a.writeConfig(unidad);
		a.close();
	}

	private static Avant abre() throws Exception {
		Avant a = new Avant();
		a.loadUSBLibrary();
		a.openUSBDevice();
		return a;
	}

	/** Waits (10 s at most) until the states seen, repeats and leading IDLEs left out, are these. */
	private void espera(Integer... secuencia) throws InterruptedException {
		List<Integer> vistos = new ArrayList<Integer>();
		long fin = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < fin) {
			vistos.clear();
			for (int e : estados)
				if (e != (vistos.isEmpty() ? Avant.ESTADO_IDLE : vistos.get(vistos.size() - 1)))
					vistos.add(e);
			if (vistos.equals(Arrays.asList(secuencia)))
				return;
			Thread.sleep(50);
		}
		fail("Estados: " + vistos);
	}

	/** The unit's configuration, read into a Config of its own. */
	private Config copia() throws Exception {
		avant.readConfig();
		Config c = new Config();
		c.setBytes(avant.config.getBytes());
		return c;
	}

	/** Connect and the reference; an unsupported ID; no unit. */
	@Test
	public void conexion() throws Exception {
		assertTrue(avant.isConnected());
		assertEquals(Variantes.REF_532601, avant.variante);
		System.setProperty("stubs.id.4", "2");
		try {
			abre();
			fail("invalid reference accepted");
		} catch (AvantInvalidReference e) {
		}
		System.setProperty("stubs.units", "");
		try {
			abre();
			fail("no unit, yet connected");
		} catch (AvantDeviceNotFound e) {
		}
	}

	/** Read the configuration; write one and read it back. */
	@Test
	public void configuracion() throws Exception {
		Config c = copia();
		assertTrue(avant.config.is_config_ok(avant.variante));
		assertTrue(avant.config.filter[0].ch_out != 0);
		c.out_level = (byte) (c.out_level == 90 ? 91 : 90);
		avant.writeConfig(c);
		avant.readConfig();
		assertEquals(c.out_level, avant.config.out_level);
	}

	/** Lock, a wrong code refused, unlock. */
	@Test
	public void bloqueo() throws Exception {
		assertEquals(1, avant.lock("1234"));
		assertTrue(avant.isLocked());
		assertEquals(0, avant.lock("4321"));
		assertTrue(avant.isLocked());
		assertEquals(1, avant.lock("1234"));
		assertFalse(avant.isLocked());
	}

	/** Reset of the maximum temperature. */
	@Test
	public void temperatura() throws Exception {
		avant.reset((byte) 0);
		avant.sondeo();
		assertEquals(avant.temp, avant.temp_max);
	}

	/** A whole adjust run down to idle; the levels follow the new output level. */
	@Test
	public void ajuste() throws Exception {
		Config c = copia();
		c.out_level = (byte) (c.out_level == 95 ? 96 : 95);
		avant.writeConfig(c);
		estados.clear();
		avant.ajusta();
		espera(Avant.ESTADO_AJUSTANDO, Avant.ESTADO_IDLE);
		avant.readConfig();
		assertTrue(avant.isAjustada());
		assertEquals(c.out_level, avant.config.level_filter[0]);
	}

	/** Re-adjust of one filter: the unit rearms and keeps the new step. */
	@Test
	public void reajuste() throws Exception {
		byte paso = (byte) ((copia().aj_filter[0] & 0x0F) == 4 ? 2 : 4);
		estados.clear();
		avant.reajusta((byte) 0, paso);
		espera(Avant.ESTADO_REARME, Avant.ESTADO_IDLE);
		avant.readConfig();
		assertEquals(paso, avant.config.aj_filter[0] & 0x0F);
	}

	/**
	 * The unit unplugged and closed by its polling thread, as the window does, then plugged back in
	 * while that thread still waits on the window's warning: the old thread ends, one polls.
	 */
	@Test
	public void desconexion() throws Exception {
		CountDownLatch cerrado = new CountDownLatch(1), aviso = new CountDownLatch(1);
		avant.agregarObservador(e -> {
			if (e == Avant.ESTADO_NOT_CONNECTED) {
				avant.close();
				cerrado.countDown();
				try {
					aviso.await();
				} catch (InterruptedException x) {
				}
			}
		});
		estados.clear();
		System.setProperty("stubs.units", "2,3");
		espera(Avant.ESTADO_NOT_CONNECTED);
		cerrado.await();
		System.clearProperty("stubs.units");
		Thread viejo = avant.thread;
		Thread abre = new Thread(() -> {
			try {
				avant.openUSBDevice();
			} catch (Exception x) {
			}
		});
		abre.start();
		Thread.sleep(500);
		aviso.countDown();
		abre.join(5000);
		assertTrue(avant.isConnected());
		assertFalse(viejo.isAlive());
	}
}
