package com.codeminders.hidapi;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the hidapi package (com.codeminders:hidapi:1.1): the simulated Avant X / calrotor
 * (product 3, REF 5321) and Avant 6 (product 4, REF 5326). Used only by the tests and the README's
 * start command; the normal build uses the real jar.
 *
 * Config memory as calrotor.Config / avant6.Config getBytes (138 bytes, 71 writable): [0] dc,
 * [1+2s, 2+2s] slot s ch_in (input<<6 | channel), ch_out (bw<<6 | channel), [65] fm_on,
 * [66] out_level, [67] out_eq, [68] sat_at, [69] sat_eq, [70] sat_lnb, [71] status, [72] aj_fm,
 * [73] level_fm, [74+s] aj_filter (result<<4 | step), [106+s] level_filter.
 */
final class UnidadAvantX extends Unidad {

	static final int LEE_AUTOSEARCH = 0x1A82;
	static final int ESC_AUTOSEARCH = 0x1B82;

	private final boolean calrotor;
	private final byte[] autosearch = { 0, 60, 0, 1 };	// on, time (low byte first), inputs

	UnidadAvantX(int product, int ref, int id, boolean calrotor) {
		super(product, ref, id, 138, 71, 71, calrotor);
		this.calrotor = calrotor;
		// Factory image: DC off, two filters on input 0, one on input 1, FM on, output 5 dB
		// below the top of the range, SAT off, steps centred.
		mem[0] = (byte) 0xAA;
		filtro(0, 0, 22, 0);
		filtro(1, 0, 30, 1);
		filtro(2, 1, 40, 0);
		mem[65] = 1;
		mem[66] = (byte) (calrotor ? 110 : 100);
		mem[68] = 31;
		mem[72] = 5;
		for (int s = 0; s < 32; s++)
			mem[74 + s] = 3;
		ajustada();
	}

	private void filtro(int s, int entrada, int canal, int bw) {
		mem[1 + 2 * s] = (byte) (entrada << 6 | canal);
		mem[2 + 2 * s] = (byte) (bw << 6 | canal);
	}

	@Override
	List<int[]> filtros() {
		List<int[]> l = new ArrayList<int[]>();
		for (int s = 0; s < 32; s++) {
			int in = mem[1 + 2 * s] & 0xFF;
			int out = mem[2 + 2 * s] & 0xFF;
			if (out != 0)
				l.add(new int[] { s, in >> 6, in & 0x3F, (in & 0x3F) + (out >> 6) });
		}
		return l;
	}

	/** Each filter, then FM (32). */
	@Override
	List<int[]> pasosAjuste() {
		List<int[]> l = new ArrayList<int[]>();
		for (int[] f : filtros())
			l.add(new int[] { 0, f[0], enAire(f[2], f[3]) ? 0 : 1 });
		if (mem[65] == 1)
			l.add(new int[] { 0, 32, 0 });
		return l;
	}

	/** Filters with signal come out at out_level; the others are low, at 0. */
	@Override
	void ajustada() {
		byte sal = mem[66];
		for (int s = 0; s < 32; s++)
			mem[106 + s] = 0;
		for (int s = 0; s < 32; s++)
			mem[74 + s] &= 0x0F;
		for (int[] f : filtros()) {
			boolean on = enAire(f[2], f[3]);
			mem[74 + f[0]] |= on ? 0 : 0x10;
			mem[106 + f[0]] = on ? sal : 0;
		}
		mem[72] &= 0x0F;
		mem[73] = mem[65] == 1 ? sal : 0;
		estado |= 0x02;
	}

	/** Slot 0..31 or 32 = FM: the step goes into the low nibble. */
	@Override
	void reajusta(int filtro, int paso) {
		int i = filtro == 32 ? 72 : 74 + filtro;
		mem[i] = (byte) (mem[i] & 0xF0 | paso);
	}

	/** estado, fw release, minor, major, bcm release, minor, major, temperature, max, bcm temperature, bcm max. */
	@Override
	byte[] sondeo() {
		return new byte[] { (byte) estado, 0, 2, 1, 0, 0, 1, (byte) temp, (byte) tempMax, (byte) (temp + 2), (byte) (tempMax + 2) };
	}

	/** canal, locked, mod, dBuV and tenths, CNR and tenths, CBER, BER, PER, FER (mantissa, exponent). */
	@Override
	byte[] monitor(int canal) {
		int s = senal(canal);
		if (s == 0)
			return new byte[] { (byte) canal, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		return new byte[] { (byte) canal, 1, 1, (byte) s, 0, (byte) (s - 25), 0, 0, 6, 0, 6, 0, 5, 0, 5 };
	}

	@Override
	byte[] propio(int cmd, byte[] d) {
		if (!calrotor)
			return null;
		if (cmd == LEE_AUTOSEARCH)
			return autosearch.clone();
		if (cmd == ESC_AUTOSEARCH) {
			System.arraycopy(d, 0, autosearch, 0, 4);
			return new byte[] { 1 };
		}
		return null;
	}
}
