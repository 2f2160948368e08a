/*
 * Holds one device configuration: how ten UHF filters split across the UHF inputs, their channel
 * ranges and levels, the UHF output, IF, VHF and FM settings, and adjustment results, measured
 * levels and a state byte. getBytes and setBytes share one fixed 77-byte layout. The first 49
 * bytes, from uhf_ce to fm_db, are the user settings, and copyUserData and equals cover exactly
 * those fields. uhf_ce is read through one of two code tables, chosen by Variantes.has3UHF;
 * getNumFiltros and getEntrada decode it the same way. is_config_ok range-checks the fields before
 * use.
 */
package avant9;

public class Config {
	public static final byte FM = 10;
	public static final byte VHF = 11;
	/**
	 * Codes for the three-input table, numbered 0 to 11. Each name gives the filter count on UHF1,
	 * UHF2 and UHF3, in that order, and the three counts always add up to ten.
	 */
	static final byte CE_5_3_2 = 0;
	static final byte CE_5_4_1 = 1;
	static final byte CE_5_5_0 = 2;
	static final byte CE_6_2_2 = 3;
	static final byte CE_6_3_1 = 4;
	static final byte CE_6_4_0 = 5;
	static final byte CE_7_1_2 = 6;
	static final byte CE_7_2_1 = 7;
	static final byte CE_7_3_0 = 8;
	static final byte CE_8_0_2 = 9;
	static final byte CE_9_0_1 = 10;
	static final byte CE_10_0_0 = 11;
	/**
	 * Codes for the two-input table, numbered 0 to 5. They reuse the same numbers as the
	 * three-input codes, so a stored uhf_ce only has meaning once the variant is known.
	 */
	static final byte CE_5_5 = 0;
	static final byte CE_6_4 = 1;
	static final byte CE_7_3 = 2;
	static final byte CE_8_2 = 3;
	static final byte CE_9_1 = 4;
	static final byte CE_10_0 = 5;
	/**
	 * A channel slot holding 0 is empty. Every other channel must fall inside the UHF or VHF
	 * limits below, as is_config_ok requires.
	 */
	static final byte CANAL_VACIO = 0;
	static final byte CANAL_UHF_MIN = 21;
	static final byte CANAL_UHF_MAX = 60;
	static final byte CANAL_VHF_MIN = 5;
	static final byte CANAL_VHF_MAX = 12;
	static final byte LENGTH = 41;
	/**
	 * Two-bit DC modes, which setUHFDC packs into uhf_dc.
	 */
	static final int DC_AUTO = 0;
	static final int DC_ON = 1;
	static final int DC_OFF = 2;
	
	// Para el avant6, uhf_ce representa el número de canales de entrada a partir de la estructura de los canales de filtro.
	// Para el avant9, uhf_ce es una codificación a partir del número de filtros para cada una de la tres entradas UHF1, UHF2 y UHF3.
	byte uhf_ce = 0;
	/**
	 * The default 42 is binary 10 10 10, so all three inputs start at DC_OFF (2).
	 */
	byte uhf_dc = 42; // Bloqueos DC de cada entrada, dos bits por entrada.
	
	/**
	 * Filters are assigned to inputs in index order. The lowest indices go to UHF1, then UHF2,
	 * then UHF3, as decoded by getEntrada.
	 */
	Filtro[] filtro = new Filtro[10];
	
	/**
	 * is_config_ok accepts 100 to 115.
	 */
	byte uhf_db_sal = 115;
	byte uhf_db_eq = 0;
	
	/**
	 * is_config_ok accepts fi_at 0 to 30, fi_eq 0 to 15 and fi_lnb 0 to 4.
	 */
	byte fi_at = 30;
	byte fi_eq = 0;
	byte fi_lnb = 0;
	
	byte vhf_on = 0;
	byte vhf_db = 5;
	/**
	 * Eight VHF channel slots. Each holds 0 or a channel from 5 to 12.
	 */
	byte[] vhf_chs = new byte[8];
	
	byte fm_on = 0;
	byte fm_db = 5;
	
	// Acceso a la entrada UHF3 para inyección de SPI. 0: Sin acceso. 1:Con acceso.
	byte UHFi_enabled = 0;
	

	// Guarda apuntado
	byte[] res_ajus_filtro = new byte[10];     
	/**
	 * Adjustment results must be 0 to 2. Like the measured levels below, they are serialized but
	 * are not part of the user data.
	 */
	byte   res_ajus_vhf;
	byte   res_ajus_fm;
	byte   res_ajus_vout;
	   
	byte[] dbuv_filtro = new byte[10];  
	byte   dbuv_vhf;
	byte   dbuv_fm;
	byte   dbuv_vout;
   
	/**
	 * Serialized last, at byte 76. No range check applies to it.
	 */
	byte estado = 0;

	
	
	
	/**
	 * Leaves uhf_ce at 0, which decodes as CE_5_3_2 or CE_5_5 depending on the variant. The
	 * variant constructor instead picks the all-ten-on-UHF1 code.
	 */
	public Config(){
		uhf_ce = 0;
		uhf_dc = 42;
		
		filtro = new Filtro[10];
		for(byte i=0;i<10;i++) {
			filtro[i] = new Filtro();
			filtro[i].ch_ini = 0;
			filtro[i].ch_fin = 0;
			filtro[i].dbu = 5;
		}
		
		uhf_db_sal = 115;
		uhf_db_eq = 0;
		
		fi_at = 30;
		fi_eq = 0;
		fi_lnb = 0;
		
		vhf_on = 0;
		vhf_db = 5;
		for(byte i=0; i<8; i++) {
			vhf_chs[i] = 0;
		}
		fm_on = 0;
		fm_db = 5;
		UHFi_enabled = 0;

		for(byte i=0;i<10;i++) {
			res_ajus_filtro[i] = 0;     
			dbuv_filtro[i] = 0;
		}

		res_ajus_vhf = 0;
		res_ajus_fm = 0;   
		res_ajus_vout = 0;
		   
		dbuv_vhf = 0;
		dbuv_fm = 0;
		dbuv_vout = 0;
	   
		estado = 0;
	}

	/**
	 * Starts with all ten filters on UHF1, using the code from whichever table the variant
	 * selects.
	 */
	public Config(int variante){
		if(Variantes.has3UHF(variante)) {
			uhf_ce = CE_10_0_0;
		} else {
			uhf_ce = CE_10_0;
		}
		uhf_dc = 42;
		
		filtro = new Filtro[10];
		for(byte i=0;i<10;i++) {
			filtro[i] = new Filtro();
			filtro[i].ch_ini = 0;
			filtro[i].ch_fin = 0;
			filtro[i].dbu = 5;
		}
		
		uhf_db_sal = 115;
		uhf_db_eq = 0;
		
		fi_at = 30;
		fi_eq = 0;
		fi_lnb = 0;
		
		vhf_on = 0;
		vhf_db = 5;
		for(byte i=0; i<8; i++) {
			vhf_chs[i] = 0;
		}
		fm_on = 0;
		fm_db = 5;
		UHFi_enabled = 0;

		for(byte i=0;i<10;i++) {
			res_ajus_filtro[i] = 0;     
			dbuv_filtro[i] = 0;
		}

		res_ajus_vhf = 0;
		res_ajus_fm = 0;   
		res_ajus_vout = 0;
		   
		dbuv_vhf = 0;
		dbuv_fm = 0;
		dbuv_vout = 0;
	   
		estado = 0;
	}
   
	/**
	 * Restores the variant defaults in place. filtro gets fresh Filtro objects, so any Filtro
	 * reference taken earlier no longer affects this config.
	 */
	public void reset(int variante){
		if(Variantes.has3UHF(variante)) {
			uhf_ce = CE_10_0_0;
		} else {
			uhf_ce = CE_10_0;
		}
		uhf_dc = 42;
		
		filtro = new Filtro[10];
		for(byte i=0;i<10;i++) {
			filtro[i] = new Filtro();
			filtro[i].ch_ini = 0;
			filtro[i].ch_fin = 0;
			filtro[i].dbu = 5;
		}
		
		uhf_db_sal = 115;
		uhf_db_eq = 0;
		
		fi_at = 30;
		fi_eq = 0;
		fi_lnb = 0;
		
		vhf_on = 0;
		vhf_db = 5;
		for(byte i=0; i<8; i++) {
			vhf_chs[i] = 0;
		}
		fm_on = 0;
		fm_db = 5;
		UHFi_enabled = 0;

		for(byte i=0;i<10;i++) {
			res_ajus_filtro[i] = 0;     
			dbuv_filtro[i] = 0;
		}

		res_ajus_vhf = 0;
		res_ajus_fm = 0;   
		res_ajus_vout = 0;
		   
		dbuv_vhf = 0;
		dbuv_fm = 0;
		dbuv_vout = 0;
	   
		estado = 0;
	}
   
	/**
	 * Layout: 0 uhf_ce, 1 uhf_dc, then filter i at 2+3i (for example, filter 9 at 29 to 31), 32 to
	 * 33 UHF output, 34 to 36 IF, 37 to 46 VHF, 47 to 48 FM, 49 UHFi_enabled, 50 to 75 adjustments
	 * and levels, 76 estado. setBytes and getDataSize must match it.
	 */
	public byte[] getBytes() {
		byte[] bytes = new byte[77];
		int i;
		
		bytes[0] = this.uhf_ce;
		bytes[1] = this.uhf_dc;
		
		for(i=0;i<10;i++) {
			bytes[i*3+2] = this.filtro[i].ch_ini;
			bytes[i*3+3] = this.filtro[i].ch_fin;
			bytes[i*3+4] = this.filtro[i].dbu;
		}
		
		bytes[32] = this.uhf_db_sal;
		bytes[33] = this.uhf_db_eq;
		
		bytes[34] = this.fi_at;
		bytes[35] = this.fi_eq;
		bytes[36] = this.fi_lnb;
		
		bytes[37] = this.vhf_on;
		bytes[38] = this.vhf_db;
		for(i=0;i<8;i++) bytes[39+i] = this.vhf_chs[i];
		
		bytes[47] = this.fm_on;
		bytes[48] = this.fm_db;
		
		bytes[49] = this.UHFi_enabled;
		
		for(i=0;i<10;i++) bytes[50+i] = this.res_ajus_filtro[i];
		bytes[60] = this.res_ajus_vhf;
		bytes[61] = this.res_ajus_fm;
		bytes[62] = this.res_ajus_vout;
		for(i=0;i<10;i++) bytes[63+i] = this.dbuv_filtro[i];
		bytes[73] = this.dbuv_vhf;
		bytes[74] = this.dbuv_fm;
		bytes[75] = this.dbuv_vout;
		
		bytes[76] = this.estado;
		
		return bytes;
	}
	
	/**
	 * Needs at least 77 bytes, or array indexing throws. It writes into the existing Filtro
	 * objects and checks nothing, so call is_config_ok afterwards.
	 */
	public void setBytes(byte[] bytes) {
		int i;
		
		this.uhf_ce = bytes[0];
		this.uhf_dc = bytes[1];
		
		for(i=0;i<10;i++) {
			this.filtro[i].ch_ini = bytes[i*3+2];
			this.filtro[i].ch_fin = bytes[i*3+3];
			this.filtro[i].dbu = bytes[i*3+4];
		}
		
		this.uhf_db_sal = bytes[32];
		this.uhf_db_eq = bytes[33];
		
		this.fi_at = bytes[34];
		this.fi_eq = bytes[35];
		this.fi_lnb = bytes[36];
		
		this.vhf_on = bytes[37];
		this.vhf_db = bytes[38];
		for(i=0;i<8;i++) this.vhf_chs[i] = bytes[39+i];
		
		this.fm_on = bytes[47];
		this.fm_db = bytes[48];
		
		this.UHFi_enabled = bytes[49];

		for(i=0;i<10;i++) this.res_ajus_filtro[i] = bytes[50+i];
		this.res_ajus_vhf = bytes[60];
		this.res_ajus_fm = bytes[61];
		this.res_ajus_vout = bytes[62];
		for(i=0;i<10;i++) this.dbuv_filtro[i] = bytes[63+i];
		this.dbuv_vhf = bytes[73];
		this.dbuv_fm = bytes[74];
		this.dbuv_vout = bytes[75];

		this.estado = bytes[76];
	}
	
	public static byte getDataSize() {
		return 77;
	}
	
	/**
	 * 49 covers bytes 0 to 48, ending at fm_db. UHFi_enabled and everything after it are outside
	 * the user data.
	 */
	public static byte getUserDataSize() {
		return 49;
	}
	
	/**
	 * 
	 * @param entrada: Número de entrada UHF para la que se quieren recuperar el número de filtros {1, 2, 3}
	 * @return Número de filtros asignados a la entrada indicada.
	 */
	public int getNumFiltros(int entrada, int variante) {
		// The three-input table names counts for UHF1 and UHF2, and UHF3 takes the remainder. For
		// example, CE_6_3_1 gives 6 and 3, so UHF3 gets 10-6-3 = 1. An unknown code is rewritten
		// in uhf_ce to the all-on-UHF1 code.
		int filtros_uhf1 = 0;
		int filtros_uhf2 = 0;
		int filtros_uhf3 = 0;

		if (Variantes.has3UHF(variante)) {
			switch (this.uhf_ce) {
				case CE_5_3_2:
					filtros_uhf1 = 5;
					filtros_uhf2 = 3;
					break;
				case CE_5_4_1:
					filtros_uhf1 = 5;
					filtros_uhf2 = 4;
					break;
				case CE_5_5_0:
					filtros_uhf1 = 5;
					filtros_uhf2 = 5;
					break;
				case CE_6_2_2:
					filtros_uhf1 = 6;
					filtros_uhf2 = 2;
					break;
				case CE_6_3_1:
					filtros_uhf1 = 6;
					filtros_uhf2 = 3;	
					break;
				case CE_6_4_0:
					filtros_uhf1 = 6;
					filtros_uhf2 = 4;
					break;
				case CE_7_1_2:
					filtros_uhf1 = 7;
					filtros_uhf2 = 1;	
					break;
				case CE_7_2_1:
					filtros_uhf1 = 7;
					filtros_uhf2 = 2;	
					break;
				case CE_7_3_0:
					filtros_uhf1 = 7;
					filtros_uhf2 = 3;	
					break;
				case CE_8_0_2:
					filtros_uhf1 = 8;
					break;
				case CE_9_0_1:
					filtros_uhf1 = 9;
					break;
				case CE_10_0_0:
					filtros_uhf1 = 10;
					break;
				default:
					this.uhf_ce = CE_10_0_0;
					filtros_uhf1 = 10;
					break;
			}
			filtros_uhf3 = 10 - filtros_uhf1 - filtros_uhf2;
		} else {
			switch (this.uhf_ce) {
			case CE_5_5:
				filtros_uhf1 = 5;
				break;
			case CE_6_4:
				filtros_uhf1 = 6;	
				break;
			case CE_7_3:
				filtros_uhf1 = 7;	
				break;
			case CE_8_2:
				filtros_uhf1 = 8;
				break;
			case CE_9_1:
				filtros_uhf1 = 9;	
				break;
			case CE_10_0:
				filtros_uhf1 = 10;
				break;
			default:
				this.uhf_ce = CE_10_0;
				filtros_uhf1 = 10;
				break;
			}
			filtros_uhf2 = 10 - filtros_uhf1;
		}
		
		// Any input other than 2 or 3 returns the UHF1 count.
		if(entrada==2) return filtros_uhf2;
		else if(entrada==3) return filtros_uhf3;
		else return filtros_uhf1;
	}
	
	/**
	 * 
	 * @param canal: U21-U60
	 * @return Número de filtro al que pertenece, desde 0. Si no está en ninguno, -1.
	 */
	public int getFiltro(int canal) {
		// A slot whose ch_ini is 0 counts as empty. If ranges overlap, the lowest index wins.
		int filtro = -1;
		for(int i=0;i<10;i++) {
			if(this.filtro[i].ch_ini != 0 && canal>=this.filtro[i].ch_ini && canal<=this.filtro[i].ch_fin) {
				filtro = i;
				break;
			}
		}
		return filtro;
	}
	
	/**
	 * 
	 * @param filtro: Número del filtro {0,1,2,3,4,5,6,7,8,9}
	 * @return Número de entrada al que se asignó el filtro {1, 2, 3}
	 */
	public int getEntrada(int filtro, int variante) {
		// Filters are assigned contiguously. For example, CE_5_4_1 puts filters 0 to 4 on input 1,
		// 5 to 8 on input 2 and 9 on input 3. An unknown code returns 1 and, unlike getNumFiltros,
		// leaves uhf_ce untouched.
		int entrada = 1;
		
		if (Variantes.has3UHF(variante)) {
			switch(this.uhf_ce) {
				case CE_5_3_2:
					if(filtro>4 && filtro<=7) entrada = 2;
					else if(filtro>7) entrada = 3;
					else entrada = 1;
					break;
				case CE_5_4_1:
					if(filtro>4 && filtro!=9) entrada = 2;
					else if(filtro==9) entrada = 3;
					else entrada = 1;
					break;
				case CE_5_5_0:
					if(filtro>4) entrada = 2;
					else entrada = 1;
					break;
				case CE_6_2_2:
					if(filtro>5 && filtro<=7) entrada = 2;
					else if(filtro>7) entrada = 3;
					else entrada = 1;
					break;
				case CE_6_3_1:
					if(filtro>5 && filtro!=9) entrada = 2;
					else if(filtro==9) entrada = 3;
					else entrada = 1;
					break;
				case CE_6_4_0:
					if(filtro>5) entrada = 2;
					else entrada = 1;
					break;
				case CE_7_1_2:
					if(filtro>6 && filtro<=7) entrada = 2;
					else if(filtro>7) entrada = 3;
					else entrada = 1;
					break;
				case CE_7_2_1:
					if(filtro>6 && filtro!=9) entrada = 2;
					else if(filtro==9) entrada = 3;
					else entrada = 1;
					break;
				case CE_7_3_0:
					if(filtro>6) entrada = 2;
					else entrada = 1;
					break;
				case CE_8_0_2:
					if(filtro>7) entrada = 3;
					else entrada = 1;
					break;
				case CE_9_0_1:
					if(filtro>8) entrada = 3;
					else entrada = 1;
					break;
				case CE_10_0_0:
					entrada = 1;
					break;
				default:	
					break;
			}
		} else {
			switch(this.uhf_ce) {
				case CE_5_5:
					if(filtro>4) entrada = 2;
					else entrada = 1;
					break;
				case CE_6_4:
					if(filtro>5) entrada = 2;
					else entrada = 1;
					break;
				case CE_7_3:
					if(filtro>6) entrada = 2;
					else entrada = 1;
					break;
				case CE_8_2:
					if(filtro>7) entrada = 2;
					else entrada = 1;
					break;
				case CE_9_1:
					if(filtro==9) entrada = 2;
					else entrada = 1;
					break;
				case CE_10_0:
					entrada = 1;
					break;
				default:	
					break;
			}
		}
		return entrada;
	}
	
	/**
	 * 
	 * @param entrada: Número de entrada {1, 2, 3}
	 * @param value_dc: DC_ON, DC_OFF, DC_AUTO
	 */
	public void setUHFDC(int entrada, int value_dc) {
		// Clears the input's two bits, then ORs in the new mode: bits 0 to 1 for input 1, 2 to 3
		// for input 2, 4 to 5 for input 3. For example, 42 with (2, DC_ON) gives 42&0xF3 = 34,
		// then 34|4 = 38. value_dc is ORed unmasked, so it must be 0 to 3. Other inputs change
		// nothing.
		switch(entrada) {
			case 1:
				this.uhf_dc = (byte) ((this.uhf_dc)&(0xFC) | (value_dc));
				break;
			case 2:
				this.uhf_dc = (byte) ((this.uhf_dc)&(0xF3) | (value_dc<<2));
				break;
			case 3:
				this.uhf_dc = (byte) ((this.uhf_dc)&(0xCF) | (value_dc<<4));
				break;
			default:
				break;
		}
	}
	
	/**
	 * Copies the fields stored in bytes 0 to 48 into dst's existing Filtro objects. UHFi_enabled,
	 * adjustments, levels and estado in dst keep their values.
	 */
	public static void copyUserData(Config src, Config dst) {
		int i;
		
		dst.uhf_ce = src.uhf_ce;
		dst.uhf_dc = src.uhf_dc;
		
		for(i=0;i<10;i++) {
			dst.filtro[i].ch_ini = src.filtro[i].ch_ini;
			dst.filtro[i].ch_fin = src.filtro[i].ch_fin;
			dst.filtro[i].dbu = src.filtro[i].dbu;
		}
		
		dst.uhf_db_sal = src.uhf_db_sal;
		dst.uhf_db_eq = src.uhf_db_eq;
		
		dst.fi_at = src.fi_at;
		dst.fi_eq = src.fi_eq;
		dst.fi_lnb = src.fi_lnb;
		
		dst.vhf_on = src.vhf_on;
		dst.vhf_db = src.vhf_db;
		for(i=0;i<8;i++) dst.vhf_chs[i] = src.vhf_chs[i];
		
		dst.fm_on = src.fm_on;
		dst.fm_db = src.fm_db;
	}
	
	/**
	 * Compares the same user fields that copyUserData copies, and checks all of them before
	 * returning.
	 */
	@Override
	public boolean equals(Object o) {
    	int i;
		boolean ret = true;
		
		// Returns false for null too, since instanceof is false for null.
		if(!(o instanceof Config)){
			return false;
		}

		Config rhs = (Config) o;

		if(this.uhf_ce != rhs.uhf_ce) ret = false;
		if(this.uhf_dc != rhs.uhf_dc) ret = false;
		for(i=0;i<10;i++) {
			if(this.filtro[i].ch_ini != rhs.filtro[i].ch_ini) ret = false;
			if(this.filtro[i].ch_fin != rhs.filtro[i].ch_fin) ret = false;
			if(this.filtro[i].dbu != rhs.filtro[i].dbu) ret = false;
		}
		if(this.uhf_db_sal != rhs.uhf_db_sal) ret = false;
		if(this.uhf_db_eq != rhs.uhf_db_eq) ret = false;
		if(this.fi_at != rhs.fi_at) ret = false;
		if(this.fi_eq != rhs.fi_eq) ret = false;
		if(this.fi_lnb != rhs.fi_lnb) ret = false;
		if(this.vhf_on != rhs.vhf_on) ret = false;
		if(this.vhf_db != rhs.vhf_db) ret = false;
		for(i=0;i<8;i++) if(this.vhf_chs[i] != rhs.vhf_chs[i]) ret = false;
		if(this.fm_on != rhs.fm_on) ret = false;
		if(this.fm_db != rhs.fm_db) ret = false;
		
		return ret;
	}
	
	/**
	 * Bytes are signed, so stored values above 127 read as negative and fail the lower-bound
	 * checks. UHFi_enabled, the measured levels and estado are not checked.
	 */
	public boolean is_config_ok(int variante) {
		int i;
		byte j;
		
		if (Variantes.has3UHF(variante)) {
			// The valid code range depends on the table: 0 to 11 for three inputs, 0 to 5 for two.
			if(this.uhf_ce<0 || this.uhf_ce>11) return false;
		} else {
			if(this.uhf_ce<0 || this.uhf_ce>5) return false;
		}
		
		// 63 is the largest value of six bits, three two-bit fields.
		if(this.uhf_dc<0 || this.uhf_dc>63) return false;
		
		for(i=0; i<10; i++) {
			if(this.filtro[i].ch_ini!=CANAL_VACIO && (this.filtro[i].ch_ini>CANAL_UHF_MAX || this.filtro[i].ch_ini<CANAL_UHF_MIN)) return false;
			if(this.filtro[i].ch_fin!=CANAL_VACIO && (this.filtro[i].ch_fin>CANAL_UHF_MAX || this.filtro[i].ch_fin<CANAL_UHF_MIN)) return false;
			// A start above the end is rejected, so start 30 with end 0 fails. Start 0 with end 0,
			// an empty slot, passes.
			if((this.filtro[i].ch_ini > this.filtro[i].ch_fin)) return false;
			if(this.filtro[i].dbu<0 || this.filtro[i].dbu>10) return false;
			if(this.res_ajus_filtro[i]<0 || this.res_ajus_filtro[i]>2) return false;
		}
		if(this.uhf_db_sal<100 || this.uhf_db_sal>115) return false;
		if(this.uhf_db_eq<0 || this.uhf_db_eq>5) return false; 
		
		if(this.fi_at<0 || this.fi_at>30) return false;
		if(this.fi_eq<0 || this.fi_eq>15) return false;
		if(this.fi_lnb<0 || this.fi_lnb>4) return false; 
		
		if(this.vhf_on<0 || this.vhf_on>1) return false;
		if(this.vhf_db<0 || this.vhf_db>10) return false;
		for(j=0; j<8; j++) {
			if(this.vhf_chs[j]!=CANAL_VACIO && (this.vhf_chs[j]>CANAL_VHF_MAX || this.vhf_chs[j]<CANAL_VHF_MIN)) return false;
		}
		
		if(this.res_ajus_vhf<0 || this.res_ajus_vhf>2) return false;
		if(this.fm_on<0 || this.fm_on>1) return false;
		if(this.fm_db<0 || this.fm_db>10) return false;
		if(this.res_ajus_fm<0 || this.res_ajus_fm>2) return false;
		if(this.res_ajus_vout<0 || this.res_ajus_vout>2) return false;
		
		return true;
	}
}
