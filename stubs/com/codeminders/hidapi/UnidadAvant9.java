package com.codeminders.hidapi;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the hidapi package (com.codeminders:hidapi:1.1): the simulated Avant 9 (product 2,
 * REF 5320). Used only by the tests and the README's start command; the normal build uses the real
 * jar.
 *
 * Config memory as avant9.Config.getBytes (77 bytes, 49 writable): [0] uhf_ce, [1] uhf_dc,
 * [2+3i..4+3i] filter i ch_ini, ch_fin, dbu, [32] uhf_db_sal, ... [37] vhf_on, [38] vhf_db,
 * [39..46] vhf_chs, [47] fm_on, [48] fm_db, [50..62] results, [63..75] levels, [76] estado.
 */
final class UnidadAvant9 extends Unidad {

	UnidadAvant9() {
		super(2, 5320, 31, 77, 49, 76, true);
		// Factory image: filter split 5/3/2 (5/5 on two inputs), DC off, a filter on each input,
		// output 110 dBuV, VHF on channels 6 and 8, FM off.
		mem[1] = 42;
		for (int i = 0; i < 10; i++)
			mem[4 + 3 * i] = 5;
		filtro(0, 22, 22);
		filtro(5, 40, 41);
		filtro(8, 50, 52);
		mem[32] = 110;
		mem[34] = 30;
		mem[37] = 1;
		mem[38] = 5;
		mem[39] = 6;
		mem[40] = 8;
		mem[48] = 5;
		ajustada();
	}

	private void filtro(int i, int ini, int fin) {
		mem[2 + 3 * i] = (byte) ini;
		mem[3 + 3 * i] = (byte) fin;
	}

	/** Input (1..3) of filter f, from uhf_ce, as avant9.Config.getEntrada. */
	private int entrada(int f) {
		int ce = mem[0];
		int n1;
		int n2;
		int id = id();
		if (id != 21 && id != 22 && id != 31) {	// two UHF inputs
			n1 = 5 + ce;
			n2 = 10 - n1;
		} else if (ce < 9) {
			n1 = 5 + ce / 3;
			n2 = 8 - n1 + ce % 3;
		} else {
			n1 = ce - 1;
			n2 = 0;
		}
		return f < n1 ? 1 : f < n1 + n2 ? 2 : 3;
	}

	private boolean vhfEnAire() {
		for (int i = 0; i < 8; i++)
			if (senal(mem[39 + i]) > 0)
				return true;
		return false;
	}

	@Override
	List<int[]> filtros() {
		List<int[]> l = new ArrayList<int[]>();
		for (int f = 0; f < 10; f++)
			if (mem[2 + 3 * f] != 0)
				l.add(new int[] { f, entrada(f), mem[2 + 3 * f], mem[3 + 3 * f] });
		return l;
	}

	/** Previous sweep (13, low inputs as bits 0..2), each filter, FM, VHF, Vout. */
	@Override
	List<int[]> pasosAjuste() {
		List<int[]> l = new ArrayList<int[]>();
		int bajas = 0;
		for (int[] f : filtros()) {
			boolean on = enAire(f[2], f[3]);
			if (!on)
				bajas |= 1 << (f[1] - 1);
			l.add(new int[] { 0, f[0], on ? 0 : 1 });
		}
		l.add(0, new int[] { 0, 13, bajas });
		if (mem[47] == 1)
			l.add(new int[] { 0, 10, 0 });
		if (mem[37] == 1)
			l.add(new int[] { 0, 11, vhfEnAire() ? 0 : 1 });
		l.add(new int[] { 0, 12, 0 });
		return l;
	}

	/** Filters with signal come out at uhf_db_sal; the others are low, at 0. */
	@Override
	void ajustada() {
		byte sal = mem[32];
		for (int f = 0; f < 10; f++) {
			boolean vacio = mem[2 + 3 * f] == 0;
			boolean on = !vacio && enAire(mem[2 + 3 * f], mem[3 + 3 * f]);
			mem[50 + f] = (byte) (vacio || on ? 0 : 1);
			mem[63 + f] = on ? sal : 0;
		}
		mem[60] = (byte) (mem[37] == 1 && !vhfEnAire() ? 1 : 0);
		mem[73] = mem[37] == 1 && vhfEnAire() ? sal : 0;
		mem[61] = 0;
		mem[74] = mem[47] == 1 ? sal : 0;
		mem[62] = 0;
		mem[75] = sal;
		estado |= 0x02;
	}

	/** Filters 0..9 (dbu), 10 FM (fm_db), 11 VHF (vhf_db). */
	@Override
	void reajusta(int filtro, int paso) {
		mem[filtro == 10 ? 48 : filtro == 11 ? 38 : 4 + 3 * filtro] = (byte) paso;
	}

	/** estado, fw subversion, fw version, temperature, max temperature. */
	@Override
	byte[] sondeo() {
		return new byte[] { (byte) estado, 5, 1, (byte) temp, (byte) tempMax };
	}

	/** canal, locked, dBuV, SNR. */
	@Override
	byte[] monitor(int canal) {
		int s = senal(canal);
		return new byte[] { (byte) canal, (byte) (s > 0 ? 1 : 0), (byte) s, (byte) (s > 0 ? s - 25 : 0) };
	}
}
