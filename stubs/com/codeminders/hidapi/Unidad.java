package com.codeminders.hidapi;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the hidapi package (com.codeminders:hidapi:1.1): the simulated units behind it.
 * Used only by the tests and the README's start command; the normal build uses the real jar.
 *
 * A unit answers each request frame with one reply frame, computed from its own state: the config
 * memory in its package's Config.getBytes layout, the status byte (0 saved, 1 adjusted, 2 locked,
 * 3 adjusting, 4 searching, 5 monitoring), temperatures, the adjust run in progress.
 * Received signal: even channels are on air, at 50 + ch/4 dBuV; odd channels are absent.
 * Settings, read at each use: stubs.units (plugged in, default 2,3,4), stubs.id.<product>.
 */
abstract class Unidad {

	static final int VENDOR = 0x2D7D;

	static final int SONDEO = 0x0180;
	static final int LEE_CONFIG = 0x0280;
	static final int ESC_CONFIG = 0x0380;
	static final int ERROR = 0x0480;
	static final int RESET = 0x1880;
	static final int AJUSTA = 0x1182;
	static final int SONDEO_AJUS = 0x1282;
	static final int REAJUSTA = 0x1382;
	static final int SONDEA_BUSQ = 0x1682;
	static final int MONITORIZA = 0x1782;
	static final int PASSWORD = 0x1882;

	private static final Map<Integer, Unidad> unidades = new HashMap<Integer, Unidad>();

	final int product;
	private final int ref;
	private final int idFabrica;
	private final int largoEscritura;	// writable part of the config memory
	private final int posEstado;		// status byte in the config memory
	private final boolean sintonizador;	// searches and monitors (Avant 9, calrotor)

	final byte[] mem;
	int estado = 0x01;
	int temp = 40;
	int tempMax = 45;
	private int clave;
	private boolean rearme = false;
	private List<int[]> pasos = new ArrayList<int[]>();		// adjust polls to come: {tipo_trama, num_filtro, edo}
	private List<int[]> busqueda = new ArrayList<int[]>();	// search polls to come: {entrada, canal, locked}

	Unidad(int product, int ref, int idFabrica, int largo, int largoEscritura, int posEstado, boolean sintonizador) {
		this.product = product;
		this.ref = ref;
		this.idFabrica = idFabrica;
		this.mem = new byte[largo];
		this.largoEscritura = largoEscritura;
		this.posEstado = posEstado;
		this.sintonizador = sintonizador;
	}

	/** The unit with that product id, kept for the whole run; null for an unknown product. */
	static synchronized Unidad get(int product) {
		if (!unidades.containsKey(product)) {
			switch (product) {
			case 2: unidades.put(product, new UnidadAvant9()); break;
			case 3: unidades.put(product, new UnidadAvantX(3, 5321, 31, true)); break;
			case 4: unidades.put(product, new UnidadAvantX(4, 5326, 1, false)); break;
			default: return null;
			}
		}
		return unidades.get(product);
	}

	static List<Integer> conectadas() {
		List<Integer> l = new ArrayList<Integer>();
		for (String s : System.getProperty("stubs.units", "2,3,4").split(","))
			if (!s.trim().isEmpty())
				l.add(Integer.valueOf(s.trim()));
		return l;
	}

	int id() {
		return Integer.getInteger("stubs.id." + product, idFabrica);
	}

	/** Received level of a channel in dBuV, 0 when it is not on air. */
	static int senal(int canal) {
		return canal > 0 && canal % 2 == 0 ? 50 + canal / 4 : 0;
	}

	static boolean enAire(int ini, int fin) {
		for (int c = ini; c <= fin; c++)
			if (senal(c) > 0)
				return true;
		return false;
	}

	/** Configured filters: {index, entrada, first channel, last channel}. */
	abstract List<int[]> filtros();

	/** The adjust polls of a run after the start one, {0, num_filtro, edo}, from the configured filters. */
	abstract List<int[]> pasosAjuste();

	/** End of an adjust run: levels and results into the config memory, bit 1 set. */
	abstract void ajustada();

	abstract void reajusta(int filtro, int paso);

	abstract byte[] sondeo();

	abstract byte[] monitor(int canal);

	/** Commands of one kind of unit only; null when unknown. */
	byte[] propio(int cmd, byte[] d) {
		return null;
	}

	/** One request frame (without escaping) in, one reply frame (escaped) out. */
	synchronized byte[] responde(byte[] t) {
		int n = t.length - 2;
		int cmd = (t[5] & 0xFF) | (t[6] & 0xFF) << 8;
		boolean crcOk = crc16(t, n) == ((t[n] & 0xFF) << 8 | (t[n + 1] & 0xFF));
		byte[] r = crcOk ? comando(cmd, Arrays.copyOfRange(t, 11, n)) : null;
		if (r == null) {
			r = new byte[2];
			r[0] = (byte) (crcOk ? 2 : 9);
			cmd = ERROR;
		}
		return trama(cmd, r);
	}

	private byte[] comando(int cmd, byte[] d) {
		int[] p;
		switch (cmd) {
		case SONDEO:
			byte[] r = sondeo();
			if (rearme) {
				rearme = false;
				estado &= ~0x08;
			}
			return r;
		case LEE_CONFIG:
			mem[posEstado] = (byte) estado;
			return mem.clone();
		case ESC_CONFIG:
			System.arraycopy(d, 0, mem, 0, Math.min(d.length, largoEscritura));
			estado |= 0x01;
			return new byte[0];
		case PASSWORD:
			int codigo = (d[0] & 0xFF) | (d[1] & 0xFF) << 8;
			boolean ok = (estado & 0x04) == 0 || codigo == clave;
			if (ok) {
				clave = codigo;
				estado ^= 0x04;
			}
			return new byte[] { (byte) estado, (byte) (ok ? 1 : 0) };
		case RESET:
			if (d[0] == 0)
				tempMax = temp;
			return new byte[0];
		case AJUSTA:
			pasos = pasosAjuste();
			pasos.add(0, new int[] { 1, 0, 0 });	// start
			estado |= 0x08;
			return new byte[] { 1 };
		case SONDEO_AJUS:
			p = new int[3];
			if (d[0] == 3) {	// abort
				pasos.clear();
				estado &= ~0x18;
			} else if (!pasos.isEmpty()) {
				p = pasos.remove(0);
			} else if ((estado & 0x08) != 0) {
				estado &= ~0x08;
				if (sintonizador) {
					estado |= 0x10;
					busqueda = pasosBusqueda();
				} else {
					ajustada();
				}
			}
			return new byte[] { (byte) estado, (byte) p[0], (byte) p[1], (byte) p[2] };
		case REAJUSTA:
			reajusta(d[0], d[1]);
			rearme = true;
			estado |= 0x08;
			return new byte[0];
		case SONDEA_BUSQ:
			if (!sintonizador)
				return null;
			p = new int[3];
			if (!busqueda.isEmpty()) {
				p = busqueda.remove(0);
			} else if ((estado & 0x10) != 0) {
				estado &= ~0x10;
				ajustada();
			}
			return new byte[] { (byte) estado, (byte) p[0], (byte) p[1], (byte) p[2] };
		case MONITORIZA:
			if (!sintonizador)
				return null;
			if (d[0] == 0)
				estado &= ~0x20;
			else
				estado |= 0x20;
			return monitor(d[0] & 0xFF);
		default:
			return propio(cmd, d);
		}
	}

	/** The search: one poll for each input that has filters, on its first filter's channel. */
	private List<int[]> pasosBusqueda() {
		List<int[]> l = new ArrayList<int[]>();
		int ultima = -1;
		for (int[] f : filtros()) {
			if (f[1] != ultima)
				l.add(new int[] { f[1], f[2], senal(f[2]) > 0 ? 1 : 0 });
			ultima = f[1];
		}
		return l;
	}

	private byte[] trama(int cmd, byte[] d) {
		int id = id();
		int n = 11 + d.length;
		byte[] t = new byte[n + 2];
		t[0] = (byte) 0xAA;
		t[1] = (byte) n;
		t[2] = 0x01;
		t[3] = (byte) ref;
		t[4] = (byte) (ref >> 8);
		t[5] = (byte) cmd;
		t[6] = (byte) (cmd >> 8);
		t[7] = 0x01;
		t[8] = 0x10;
		t[9] = (byte) id;
		t[10] = (byte) (id >> 8);
		System.arraycopy(d, 0, t, 11, d.length);
		int crc = crc16(t, n);
		t[n] = (byte) (crc >> 8);
		t[n + 1] = (byte) crc;
		// Escaping from byte 2 on: AA -> A0 0A, A0 -> A0 00
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(t, 0, 2);
		for (int i = 2; i < t.length; i++) {
			if (t[i] == (byte) 0xAA || t[i] == (byte) 0xA0) {
				out.write(0xA0);
				out.write(t[i] == (byte) 0xAA ? 0x0A : 0x00);
			} else {
				out.write(t[i]);
			}
		}
		return out.toByteArray();
	}

	/** CRC-16/CCITT-FALSE: poly 0x1021, init 0xFFFF, not reflected, no final xor. */
	static int crc16(byte[] b, int len) {
		int crc = 0xFFFF;
		for (int i = 0; i < len; i++) {
			crc ^= (b[i] & 0xFF) << 8;
			for (int k = 0; k < 8; k++)
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			crc &= 0xFFFF;
		}
		return crc;
	}
}
