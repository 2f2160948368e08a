package com.codeminders.hidapi;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

/*
 * Stand-in for the hidapi package (com.codeminders:hidapi:1.1), with the simulated units of this
 * folder behind it. Used only by the tests and the README's start command; the normal build uses
 * the real jar.
 *
 * One open handle on a simulated unit. Output reports are gathered into a frame (its end found by
 * LEN); the unit's reply is queued at once as 64-byte input reports, so reads never wait.
 */
public class HIDDevice {

	private static final byte SYNC = (byte) 0xAA;
	private static final byte ESC = (byte) 0xA0;

	private final Unidad unidad;
	private final LinkedList<byte[]> entrada = new LinkedList<byte[]>();	// input reports
	private final byte[] trama = new byte[258];		// request being gathered, without escaping
	private int n = 0;
	private boolean escape = false;
	private boolean cerrado = false;

	HIDDevice(Unidad unidad) {
		this.unidad = unidad;
	}

	public void disableBlocking() throws IOException {
	}

	/**
	 * data[0] is the report id; bytes after the end of the frame (padding or stale bytes of the
	 * previous report) are dropped. Throws once the unit is no longer in stubs.units.
	 */
	public synchronized int write(byte[] data) throws IOException {
		if (cerrado || !Unidad.conectadas().contains(unidad.product))
			throw new IOException("Device not connected");
		for (int i = 1; i < data.length; i++) {
			byte b = data[i];
			if (n == 0) {
				if (b == SYNC)
					trama[n++] = b;
			} else if (n == 1) {
				trama[n++] = b;		// LEN, never escaped
			} else if (escape) {
				escape = false;
				if (b == 0x0A)
					trama[n++] = SYNC;
				else if (b == 0x00)
					trama[n++] = ESC;
			} else if (b == ESC) {
				escape = true;
			} else {
				trama[n++] = b;
			}
			if (n > 1 && n == (trama[1] & 0xFF) + 2) {
				byte[] resp = unidad.responde(Arrays.copyOf(trama, n));
				for (int p = 0; p < resp.length; p += 64)
					entrada.add(Arrays.copyOfRange(resp, p, p + 64));
				n = 0;
				break;
			}
		}
		return data.length;
	}

	/** Non-blocking: 0 when no report is queued. */
	public int read(byte[] buf) throws IOException {
		return siguiente(buf);
	}

	/** Replies are queued by write, so there is nothing to wait for. */
	public int readTimeout(byte[] buf, int milliseconds) {
		return siguiente(buf);
	}

	private synchronized int siguiente(byte[] buf) {
		byte[] r = entrada.poll();
		if (r == null)
			return 0;
		System.arraycopy(r, 0, buf, 0, Math.min(buf.length, r.length));
		return r.length;
	}

	public synchronized void close() throws IOException {
		cerrado = true;
		entrada.clear();
	}
}
