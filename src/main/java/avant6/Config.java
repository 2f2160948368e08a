/*
 * Holds one device configuration: 32 packed filter slots, a dc byte, and output, FM and satellite
 * settings, all serialized to a fixed 138-byte layout. The slot array and the four per-input
 * Filter lists are two views of the same filters. fill_list_filters unpacks slots into the lists,
 * and fill_array_filters packs the lists back. getBytes packs before writing, while setBytes and
 * copyUserData unpack after reading. is_config_ok and getInput read only the lists, so the lists
 * must be current before either is called.
 */
package avant6;

import java.util.ArrayList;

public class Config extends Object {

	final static byte CANAL_VACIO       = 0;
	final static byte CANAL_UHF_MIN     = 21;
	final static byte CANAL_UHF_MAX     = 60;
	final static byte CANAL_VHF_MIN     = 5;
	final static byte CANAL_VHF_MAX     = 12;

	final static byte NUM_FILTERS = 32;
	/**
	 * Equals NUM_FILTERS (32), one past the last filter slot index, which runs 0..31.
	 */
	final static byte FM_FILTER_INDEX = NUM_FILTERS;
	final static byte LENGTH = 41;
    /**
     * Each DC code fits in two bits, and dc holds one such field per input; is_config_ok rejects
     * any field above DC_OFF, so code 3 is invalid.
     */
    final static int DC_AUTO = 0;
    final static int DC_ON   = 1;
    final static int DC_OFF  = 2;

    final static int FILTER_AJ_MANUAL_MAX     = 6;
    final static int FILTER_AJ_MANUAL_MIN     = 0;
    final static int FILTER_AJ_MANUAL_DEFAULT = 3;

    final static int FM_AJ_MANUAL_MAX = 10;
    final static int FM_AJ_MANUAL_MIN = 0;
    /**
     * Worked value: (10 - 0) / 2 + 0 = 5, the midpoint of the manual range.
     */
    final static int FM_AJ_MANUAL_DEFAULT = (((FM_AJ_MANUAL_MAX - FM_AJ_MANUAL_MIN)/2)+FM_AJ_MANUAL_MIN);

    final static int RES_AJUSTE_OK   = 0;
    final static int RES_AJUSTE_BAJO = 1;
    final static int RES_AJUSTE_ALTO = 2;

    /**
     * A packed ch_in holds the input number (0..3) in the top two bits and the channel (0..63) in
     * the low six; for example, input 1 with channel 30 packs to (1<<6)|30 = 0x5E.
     */
    final static int CH_IN_INPUT_MASK = 0xC0;
    final static int CH_IN_INPUT_SHIFT = 6;
    final static int CH_IN_CH_MASK = 0x3F;
    final static int CH_IN_CH_SHIFT = 0;

    /**
     * A packed ch_out uses the same split, with the bandwidth in the top two bits instead of the
     * input.
     */
    final static int CH_OUT_BW_MASK = 0xC0;
    final static int CH_OUT_BW_SHIFT = 6;
    final static int CH_OUT_CH_MASK = 0x3F;
    final static int CH_OUT_CH_SHIFT = 0;

	/**
	 * These two masks split one byte into a low nibble and a high nibble.
	 */
	final static int FILTER_AJ_MANUAL_MASK = 0xF;
    final static int FILTER_AJ_MANUAL_SHIFT = 0;

	final static int FILTER_RES_AJ_MASK = 0xF0;
    final static int FILTER_RES_AJ_SHIFT = 4;

    final static int OUTPUT_LEVEL_MAX = 105;
    final static int OUTPUT_LEVEL_MIN = 80;

	final static int OUTPUT_EQ_MAX = 5;
	final static int OUTPUT_EQ_MIN = 0;

	final static int SAT_LNB_DEFAULT = 0;
    final static int SAT_AT_DEFAULT = 31;
    final static int SAT_EQ_DEFAULT = 0;
    final static int SAT_AT_OFF = 31;

    /**
     * One packed slot. A slot counts as empty when ch_out equals CANAL_VACIO, whatever ch_in
     * holds.
     */
    public class config_filter{
        byte ch_in;
        byte ch_out;
        config_filter()
        {
            ch_in = 0;
            ch_out = 0;
        }
    }

	/**
	 * 0xAA is binary 10101010, so all four two-bit fields start at 2, which is DC_OFF.
	 */
	byte dc = (byte)0xAA;
	config_filter[] filter;
	/**
	 * Unpacked view of the slots, indexed by input 0..3; it is rebuilt from the slots by
	 * fill_list_filters.
	 */
	ArrayList<Filter>[] list_filters_input;
	byte fm_on;
	byte out_level;
    byte out_eq;
	byte sat_at;
	byte sat_eq;
	byte sat_lnb;
	byte status;
	byte aj_fm;
	byte level_fm;
	byte[] aj_filter;
	byte[] level_filter;

       	public Config()
       	{
        	filter = new config_filter[NUM_FILTERS];
        	for (byte i=0; i<NUM_FILTERS; i++)
        	{
            	filter[i] = new config_filter();
				filter[i].ch_in = CANAL_VACIO;
				filter[i].ch_out = CANAL_VACIO;
			}

        	// Java cannot create an array of a generic type directly, so a raw array is allocated
        	// and filled with typed lists.
        	list_filters_input = new ArrayList[4];
        	list_filters_input[0] = new ArrayList<Filter>();
        	list_filters_input[1] = new ArrayList<Filter>();
       		list_filters_input[2] = new ArrayList<Filter>();
       		list_filters_input[3] = new ArrayList<Filter>();

			fm_on = (byte)0x00;
			out_level = (byte)OUTPUT_LEVEL_MAX;
			out_eq = (byte)OUTPUT_EQ_MIN;
			sat_at = (byte)SAT_AT_DEFAULT;
			sat_eq = (byte)SAT_EQ_DEFAULT;
			sat_lnb = (byte)SAT_LNB_DEFAULT;
			status = 0x00;
			aj_fm = (byte)FM_AJ_MANUAL_DEFAULT;
			level_fm = 0;

			aj_filter = new byte[NUM_FILTERS];
			for (byte i=0; i<NUM_FILTERS; i++) aj_filter[i] = (byte)FILTER_AJ_MANUAL_DEFAULT;
			level_filter = new byte[NUM_FILTERS];
        	for (byte i=0; i<NUM_FILTERS; i++) level_filter[i] = 0;

			// Every slot is empty at this point, so all four lists stay empty.
			fill_list_filters();
		}

	public Config(int variante)
	{
		this();
	}

	/**
	 * Restores the constructor defaults in place, reusing the existing arrays and list objects, so
	 * outside references to them stay valid.
	 */
	public void reset()
	{
		dc = (byte)0xAA;
        for (byte i1 = 0; i1< NUM_FILTERS; i1++) {
            filter[i1].ch_in = CANAL_VACIO;
            filter[i1].ch_out = CANAL_VACIO;
        }

		list_filters_input[0].clear();
		list_filters_input[1].clear();
		list_filters_input[2].clear();
		list_filters_input[3].clear();

		fm_on = (byte)0x00;
		out_level = (byte)OUTPUT_LEVEL_MAX;
		out_eq = (byte)OUTPUT_EQ_MIN;
		sat_at = (byte)SAT_AT_DEFAULT;
		sat_eq = (byte)SAT_EQ_DEFAULT;
		sat_lnb = (byte)SAT_LNB_DEFAULT;
		status = 0x00;
		aj_fm = (byte)FM_AJ_MANUAL_DEFAULT;
		level_fm = 0;
        for (byte i1 = 0; i1< NUM_FILTERS; i1++) {
            aj_filter[i1] = (byte) FILTER_AJ_MANUAL_DEFAULT;
        }
        for (byte i1 = 0; i1< NUM_FILTERS; i1++) {
            level_filter[i1] = (byte)0;
        }
	}

	/**
	 * Layout of the 138 bytes: byte 0 is dc, bytes 1..64 hold the slot pairs, 65..71 the seven
	 * scalars, 72 aj_fm, 73 level_fm, 74..105 aj_filter and 106..137 level_filter.
	 */
	public byte[] getBytes()
	{
		byte[] bytes = new byte[1 + NUM_FILTERS*2 + 9 + NUM_FILTERS*2];

		//dc
        bytes[0] = dc;
		//filter
	    fill_array_filters();
		for (byte i=0; i<NUM_FILTERS; i++)
		{
			// Slot i occupies bytes 1+2i and 2+2i; for example, slot 3 is at bytes 7 and 8.
			bytes[1+(i*2)] = filter[i].ch_in;
			bytes[1+(i*2)+1] = filter[i].ch_out;
		}
	    //fm_on, out_level, out_eq, sat_at, sat_eq, sat_lnb, status
        int pos = NUM_FILTERS*2+1;
		bytes[pos++] =  fm_on;
		bytes[pos++] = out_level;
        bytes[pos++] = out_eq;
		bytes[pos++] = sat_at;
		bytes[pos++] = sat_eq;
		bytes[pos++] = sat_lnb;
        bytes[pos++] = status;

		//aj_fm, level_fm
		bytes[pos++] = aj_fm;
		bytes[pos++] = level_fm;
		//aj_filter 32 bytes
		for (byte i=0; i<NUM_FILTERS; i++) bytes[pos++] = aj_filter[i];
		//level_filter 32 bytes
		for (byte i=0; i<NUM_FILTERS; i++) bytes[pos++] = level_filter[i];

		return bytes;
	}

	/**
	 * Reads the same layout getBytes writes; an array shorter than 138 bytes throws
	 * ArrayIndexOutOfBoundsException partway through, leaving earlier fields already overwritten.
	 */
	public void setBytes(byte[] bytes)
	{
		//dc
        dc = bytes[0];
		//filter
		for (byte i=0; i<NUM_FILTERS; i++)
		{
			filter[i].ch_in = bytes[1+(i*2)];
			filter[i].ch_out = bytes[1+(i*2)+1];
		}
		// Refreshes the list view right after the slots are read, before the scalar fields.
		fill_list_filters();
	    //fm_on, out_level, out_eq, sat_at, sat_eq, sat_lnb, status
        int pos = NUM_FILTERS*2+1;
		fm_on = bytes[pos++];
		out_level = bytes[pos++];
        out_eq= bytes[pos++];
		sat_at = bytes[pos++];
		sat_eq = bytes[pos++];
		sat_lnb = bytes[pos++];
        status = bytes[pos++];

		//aj_fm, level_fm
		aj_fm = bytes[pos++];
		level_fm = bytes[pos++];
		//aj_filter 32 bytes
		for (byte i=0; i<NUM_FILTERS; i++) aj_filter[i] = bytes[pos++];
		//level_filter 32 bytes
		for (byte i=0; i<NUM_FILTERS; i++) level_filter[i] = bytes[pos++];

	}

	public short getDataSize()
	{
		// Evaluates to 1 + 64 + 9 + 64 = 138, matching the length of the array from getBytes.
		return (short)(1 + NUM_FILTERS*2 + 9 + NUM_FILTERS*2);
	}

	public short getUserDataSize()
	{
		return 71;
	}

	/**
	 * Copies dc, the slots, the per-filter aj_filter and level_filter values, fm_on, the output
	 * settings and the satellite settings, but not status, aj_fm or level_fm. Only src's slots are
	 * read, not its lists, so those slots must be up to date.
	 */
	public void copyUserData(Config src)
	{
		Config conf_src = src;

		this.dc = conf_src.dc;
		for (byte i=0; i<NUM_FILTERS; i++)
		{
			this.filter[i].ch_in = conf_src.filter[i].ch_in;
			this.filter[i].ch_out = conf_src.filter[i].ch_out;

			this.aj_filter[i] = conf_src.aj_filter[i];
			this.level_filter[i] = conf_src.level_filter[i];
		}

		this.fm_on = conf_src.fm_on;
		this.out_level = conf_src.out_level;
        this.out_eq = conf_src.out_eq;

		fill_list_filters();

		this.sat_lnb = conf_src.sat_lnb;
		this.sat_at = conf_src.sat_at;
		this.sat_eq = conf_src.sat_eq;
	}
	
	/**
	 * Compares dc, the packed slots, fm_on, the output settings and the satellite settings. It
	 * ignores status, the adjustment and level fields, and the lists, so list edits matter only
	 * once they have been packed into slots.
	 */
	@Override
	public boolean equals (Object other)
	{
		// The result accumulates across all checks, with no early return after the type test.
		boolean ret = true;
		
		if (!(other instanceof Config)) return false;
		
		Config other_config = (Config)other;

		if (this.dc != other_config.dc) ret = false;
		for (byte i=0; i<NUM_FILTERS; i++)
		{
			if (this.filter[i].ch_in != other_config.filter[i].ch_in) ret = false;
			if (this.filter[i].ch_out != other_config.filter[i].ch_out) ret = false;
		}
		if (this.fm_on != other_config.fm_on) ret = false;
		if (this.out_level != other_config.out_level) ret = false;
        if (this.out_eq != other_config.out_eq) ret = false;
		if (this.sat_lnb != other_config.sat_lnb) ret = false;
		if (this.sat_at != other_config.sat_at) ret = false;
		if (this.sat_eq != other_config.sat_eq) ret = false;
		
		return ret;
	}

    /**
     * Accepts a configuration only if four things hold: inputs 0 and 1 have DC codes up to DC_OFF,
     * inputs 2 and 3 have no filters, the total filter count fits
     * Variantes.getNumFilters(variante), and every scalar is in range.
     */
    public boolean is_config_ok( int variante )
    {
        //determina si la config es correcta

        //comprobamos DC
        for( int input = 0; input < 2; input++ )
        {
            // getUHFDC returns 0..3, so only code 3 fails here.
            if( getUHFDC(input) > Config.DC_OFF ) return false;
        }

        if( list_filters_input[2].size() > 0 ) return false;
        if( list_filters_input[3].size() > 0 ) return false;
        if ( (list_filters_input[0].size() + list_filters_input[1].size()) > Variantes.getNumFilters( variante)) return false;

        for( int input = 0; input < 2; input++ )
        {
            for( Filter filter : list_filters_input[input] )
            {
                if ( filter.ch_in != 0 )
                {
                    // A non-empty channel must be VHF 5..12 or UHF 21..60. For example, 15 fails
                    // the gap check below, 61 fails this check, and any channel that differs from
                    // ch_out also fails.
                    if ( filter.ch_in < Config.CANAL_VHF_MIN || filter.ch_in > Config.CANAL_UHF_MAX ) return false;
                    if ( filter.ch_in > Config.CANAL_VHF_MAX && filter.ch_in < Config.CANAL_UHF_MIN ) return false;
                    if ( filter.ch_in != filter.ch_out ) return false;
                }

                // Only 0 or 1 passes, although the two packed bits allow values 0..3.
                if ( filter.bw < 0 || filter.bw > 1) return false;
            }
        }

        // Fields are signed bytes, so a stored value above 127 reads back negative and fails the
        // lower-bound tests.
        if ( out_level >= OUTPUT_LEVEL_MIN && out_level <= OUTPUT_LEVEL_MAX )
        {
            if ( out_eq >= OUTPUT_EQ_MIN && out_eq <= OUTPUT_EQ_MAX )
            {
                if ( fm_on >= 0 && fm_on <= 1 )
                {
                    if ( sat_at >= 0 && sat_at <= 31 )
                    {
                        if ( sat_eq >= 0 && sat_eq <= 15 )
                        {
                            if ( sat_lnb >= 0 && sat_lnb <= 4 )
                            {
                                return true;
                            }
                            else return false;
                        }
                        else return false;
                    }
                    else return false;
                }
                else return false;
            }
            else return false;
        }
        else return false;
    }

    /**
     * Clears the two bits for the input, then ORs in the value. A value above 3 spills into the
     * neighbouring field; for example, 4 for input 0 sets bit 2, which belongs to input 1. Inputs
     * outside 0..3 leave dc unchanged. Worked example: with dc 0xAA, setUHFDC(1, 0) gives 0xAA &
     * 0xF3 = 0xA2.
     */
    public void setUHFDC( int entrada,int value_dc)
    {
        switch(entrada)
        {
            case 0:
                dc = (byte)((dc & 0xFC) | (value_dc));
                break;
            case 1:
                dc = (byte)((dc & 0xF3) | (value_dc<<2));
                break;
            case 2:
                dc = (byte)((dc & 0xCF) | (value_dc<<4));
                break;
            case 3:
                dc = (byte)((dc & 0x3F) | (value_dc<<6));
                break;
            default:
                break;
        }
    }

    /**
     * The shift sign-extends the byte, but masking with 0x03 keeps only the field bits, so the
     * result is 0..3. An input outside 0..3 returns 0, which is DC_AUTO.
     */
    public byte getUHFDC(int entrada)
    {
        byte uhf_dc = 0;
        switch(entrada)
        {
            case 0:
                uhf_dc = (byte)(dc & 0x03);
                break;
            case 1:
                uhf_dc = (byte)((dc >> 2) & 0x03);
                break;
            case 2:
                uhf_dc = (byte)((dc >> 4) & 0x03);
                break;
            case 3:
                uhf_dc = (byte)((dc >> 6) & 0x03);
                break;
            default:
                break;
        }
        return uhf_dc;
    }

    public void fill_list_filters()
    {
        int ch_in, input, ch_out, bw;

        // Clearing first keeps filters from earlier calls from accumulating.
        for( int i = 0; i < 4; i++) list_filters_input[i].clear();

        for( byte i =0; i < NUM_FILTERS; i++ )
        {
            if ( filter[ i ].ch_out != CANAL_VACIO )
            {
                // Worked example: ch_in 0x5E gives input 1 and channel 30, and ch_out 0x5E gives
                // bandwidth 1 and channel 30.
                input = (filter[ i ].ch_in & CH_IN_INPUT_MASK)>>CH_IN_INPUT_SHIFT;
                ch_in = (filter[ i ].ch_in  & CH_IN_CH_MASK)>>CH_IN_CH_SHIFT;

                bw = (filter[ i ].ch_out & CH_OUT_BW_MASK)>>CH_OUT_BW_SHIFT;
                ch_out = (filter[ i ].ch_out & CH_OUT_CH_MASK)>>CH_OUT_CH_SHIFT;

                list_filters_input[input].add( new Filter((byte)ch_in, (byte) ch_out, (byte) bw) );

            }
        }
    }


    /**
     * Packs the lists into consecutive slots from index 0, input 0 first, and leaves the remaining
     * slots empty. As a result, slots read by setBytes can come back compacted and grouped by
     * input.
     */
    public void fill_array_filters()
    {
        int index=0;

        for(byte i =0; i < NUM_FILTERS; i++ )
        {
            filter[i].ch_in = CANAL_VACIO;
            filter[i].ch_out = CANAL_VACIO;
        }

        for( int input = 0; input < 4; input++)
        {
            for(byte i=0; i < list_filters_input[input].size(); i++)
            {
                filter[index].ch_in= (byte) (((input << CH_IN_INPUT_SHIFT) & CH_IN_INPUT_MASK) | list_filters_input[input].get(i).ch_in);
                filter[index].ch_out = (byte) ((( list_filters_input[input].get(i).bw << CH_OUT_BW_SHIFT) & CH_OUT_BW_MASK) | list_filters_input[input].get(i).ch_out);

                index++;
            }
        }
    }

    /**
     * Returns the first input with a filter covering ch_out, where a filter covers channels ch_out
     * through ch_out+bw; for example, ch_out 30 with bw 1 matches 30 and 31. Returns -1 when no
     * filter matches.
     */
    public int getInput( byte ch_out )
    {
        int bw;

        for( int input = 0; input < 4; input++)
        {

            for( Filter f : list_filters_input[input])
            {
                for( bw = 0; bw <= f.bw; bw++)
                {
                    if( (f.ch_out + bw ) == ch_out) return input;
                }
            }
        }
        return -1;
    }


}
