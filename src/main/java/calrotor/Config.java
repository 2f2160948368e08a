/*
 * Holds one device configuration and converts it to and from a 138-byte image. Filter routes are
 * kept in two forms: 32 packed slot pairs in filter, and per-input Filter lists in
 * list_filters_input. fill_array_filters and fill_list_filters keep the two forms in step;
 * getBytes packs the lists into the slots before writing, while setBytes and copyUserData unpack
 * the slots into the lists. The DC modes of all four inputs share the single dc byte as 2-bit
 * fields, which getUHFDC and setUHFDC read and write. is_config_ok checks DC modes, channels and
 * levels against fixed limits and against per-variant limits from Variantes.
 */
package calrotor;

import java.util.ArrayList;

public class Config{

    final static byte CANAL_VACIO=(byte)0;

    final static byte LENGTH = (byte)41;

    final static byte NUM_FILTERS = (byte)32;

    /**
     * Equals NUM_FILTERS, so it is one past the last index of the 32-entry per-filter arrays.
     */
    final static byte FM_FILTER_INDEX=NUM_FILTERS;

    /**
     * Two-bit DC mode values stored per input in dc; is_config_ok rejects the fourth possible
     * value, 3.
     */
    final static int DC_AUTO=0;
    final static int DC_ON=1;
    final static int DC_OFF=2;

    /**
     * Range of each aj_filter entry; the constructor and reset start every entry at the default of
     * 3.
     */
    final static int FILTER_AJ_MANUAL_MAX=6;
    final static int FILTER_AJ_MANUAL_MIN=0;
    final static int FILTER_AJ_MANUAL_DEFAULT=3;

    /**
     * Range of aj_fm; the constructor and reset start it at the default of 5.
     */
    final static int FM_AJ_MANUAL_MAX=10;
    final static int FM_AJ_MANUAL_MIN=0;
    final static int FM_AJ_MANUAL_DEFAULT=5;

    final static int RES_AJUSTE_OK=0;
    final static int RES_AJUSTE_BAJO=1;
    final static int RES_AJUSTE_ALTO=2;

    /**
     * A slot's ch_in byte holds the input 0 to 3 in its top two bits and the channel in its low
     * six. For example, 0x85 is input 2, channel 5.
     */
    final static int CH_IN_INPUT_MASK=0xC0;//1100 0000
    final static int CH_IN_INPUT_SHIFT=6;
    final static int CH_IN_CH_MASK=0x3F;//0011 1111
    final static int CH_IN_CH_SHIFT=0;

    /**
     * A slot's ch_out byte holds the bandwidth 0 to 3 (extra channels above ch_out) in its top two
     * bits and the output channel in its low six. For example, 0x6A is bw 1, channel 42.
     */
    final static int CH_OUT_BW_MASK=0xC0;//1100 0000
    final static int CH_OUT_BW_SHIFT=6;
    final static int CH_OUT_CH_MASK=0x3F;//0011 1111
    final static int CH_OUT_CH_SHIFT=0;

    /**
     * Split an adjustment byte into a low nibble and a high nibble.
     */
    final static int FILTER_AJ_MANUAL_MASK=0x0F;
    final static int FILTER_AJ_MANUAL_SHIFT=0;
    final static int FILTER_RES_AJ_MASK=0xF0;
    final static int FILTER_RES_AJ_SHIFT=4;

    /**
     * is_config_ok accepts out_level only from 90 to 115 inclusive; new and reset configs start at
     * 115.
     */
    final static int OUTPUT_LEVEL_MAX=115;
    final static int OUTPUT_LEVEL_MIN=90;

    final static int OUTPUT_EQ_MIN=0;

    final static int SAT_AT_OFF =31;
    final static int SAT_AT_DEFAULT =31;
    final static int SAT_EQ_DEFAULT =0;
    final static int SAT_LNB_DEFAULT =0;

    /**
     * Four 2-bit DC fields: input 0 in bits 0-1, input 1 in bits 2-3, input 2 in bits 4-5, input 3
     * in bits 6-7.
     */
    byte dc;
    /**
     * Packed slots in byte-image order; a slot whose ch_out byte is 0 is treated as empty and
     * skipped when unpacking.
     */
    config_filter filter[];

    /**
     * One list per input 0 to 3; is_config_ok and getInput read only these lists, not the slots.
     */
    ArrayList <Filter> [] list_filters_input;

    byte     fm_on;
    byte     out_level;
    byte     out_eq;
    byte sat_at;
    byte sat_eq;
    byte sat_lnb;
    /**
     * Carried in the byte image, but equals, copyUserData and is_config_ok ignore it.
     */
    byte     status;

    byte aj_fm;
    byte level_fm;

    byte aj_filter[];
    byte level_filter[];

    //Constructor

    public Config(int variante){
        filter = new config_filter[NUM_FILTERS];

        for(byte f=0;f<NUM_FILTERS;f++)
        {
            filter[f] = new config_filter();
            filter[f].ch_in=0;
            filter[f].ch_out=0;
        }

        // 0xAA is binary 10101010, which sets every input's DC field to 2 (DC_OFF).
        dc=(byte)0xAA;
        list_filters_input=new ArrayList[4];
        list_filters_input[0]=new ArrayList<Filter>();
        list_filters_input[1]=new ArrayList<Filter>();
        list_filters_input[2]=new ArrayList<Filter>();
        list_filters_input[3]=new ArrayList<Filter>();

        fm_on=0;
        out_level=OUTPUT_LEVEL_MAX;
        out_eq=OUTPUT_EQ_MIN;
        sat_at =SAT_AT_DEFAULT;
        sat_eq =SAT_EQ_DEFAULT;
        sat_lnb =SAT_LNB_DEFAULT;
        status=0;
        aj_fm=FM_AJ_MANUAL_DEFAULT;
        level_fm=0;

        aj_filter=new byte[NUM_FILTERS];
        for(byte f=0;f<NUM_FILTERS;f++)
        {
            aj_filter[f]=FILTER_AJ_MANUAL_DEFAULT;
        }

        level_filter=new byte[NUM_FILTERS];
        for(byte n=0;n<NUM_FILTERS;n++)
        {
            level_filter[n]=0;
        }
        // Every slot is still zero here, so the lists stay empty.
        fill_list_filters();
    }

    /**
     * Restores the constructor's state while reusing the existing arrays and lists. The slots are
     * zeroed and the lists cleared, so both forms already agree without unpacking.
     */
    public void reset(int variante){
        dc=(byte)0xAA;


        for(byte f=0;f<NUM_FILTERS;f++)
        {
            filter[f].ch_in=0;
            filter[f].ch_out=0;
        }
        list_filters_input[0].clear();
        list_filters_input[1].clear();
        list_filters_input[2].clear();
        list_filters_input[3].clear();

        fm_on=0;
        out_level=OUTPUT_LEVEL_MAX;
        out_eq=OUTPUT_EQ_MIN;
        sat_at =SAT_AT_DEFAULT;
        sat_eq =SAT_EQ_DEFAULT;
        sat_lnb =SAT_LNB_DEFAULT;
        status=0;
        aj_fm=FM_AJ_MANUAL_DEFAULT;
        level_fm=0;

        for(byte f=0;f<NUM_FILTERS;f++)
        {
            aj_filter[f]=FILTER_AJ_MANUAL_DEFAULT;
        }

        for(byte n=0;n<NUM_FILTERS;n++)
        {
            level_filter[n]=0;
        }
    }

    /**
     * Layout: 0 is dc; 1 to 64 are slot pairs; 65 to 73 are fm_on, out_level, out_eq, sat_at,
     * sat_eq, sat_lnb, status, aj_fm and level_fm; 74 to 105 are aj_filter; 106 to 137 are
     * level_filter.
     */
    public byte[] getBytes(){
        byte bytes[] = new byte[4*NUM_FILTERS+10];

        bytes[0]=dc;

        // Must run first so the slot bytes reflect the current lists; it overwrites any slot
        // values that were set directly.
        fill_array_filters();
        for(byte f=0;f<NUM_FILTERS ;f++)
        {
            bytes[f*2+1]=filter[f].ch_in;
            bytes[f*2+2]=filter[f].ch_out;
        }

        bytes[1+2*NUM_FILTERS]=fm_on;
        bytes[1+2*NUM_FILTERS+1]=out_level;
        bytes[1+2*NUM_FILTERS+2]=out_eq;
        bytes[1+2*NUM_FILTERS+3] =sat_at;
        bytes[1+2*NUM_FILTERS+4] =sat_eq;
        bytes[1+2*NUM_FILTERS+5] =sat_lnb;
        bytes[1+2*NUM_FILTERS+6]=status;

        bytes[1+2*NUM_FILTERS+7]=aj_fm;
        bytes[1+2*NUM_FILTERS+8]=level_fm;

        // 1+2*32+9 = 74, the first aj_filter byte; level_filter then starts at 1+3*32+9 = 106.
        for(byte f=0;f<NUM_FILTERS;f++)
        {
            bytes[1+2*NUM_FILTERS+9+f]=aj_filter[f];
        }

        for(byte f=0;f<NUM_FILTERS;f++)
        {
            bytes[1+3*NUM_FILTERS+9+f]=level_filter[f];
        }

        return bytes;
    }

    /**
     * Inverse of getBytes. The array needs at least 138 bytes, or an
     * ArrayIndexOutOfBoundsException is thrown. Values are stored without range checks, so call
     * is_config_ok to validate them.
     */
    public void setBytes(byte[] bytes){
        int f;

        dc=bytes[0];

        for(f=0;f<NUM_FILTERS;f++)
        {
            filter[f].ch_in=bytes[1+f*2];
            filter[f].ch_out=bytes[1+f*2+1];
        }

        // Rebuilds the per-input lists from the slots just read, so is_config_ok, getInput and a
        // later getBytes see them.
        fill_list_filters();

        fm_on = bytes[1+2*NUM_FILTERS];
        out_level = bytes[1+2*NUM_FILTERS+1];
        out_eq = bytes[1+2*NUM_FILTERS+2];
        sat_at =  bytes[1+2*NUM_FILTERS+3];
        sat_eq =  bytes[1+2*NUM_FILTERS+4];
        sat_lnb = bytes[1+2*NUM_FILTERS+5];
        status = bytes[1+2*NUM_FILTERS + 6];

        aj_fm = bytes[1+2*NUM_FILTERS + 7];
        level_fm = bytes[1+2*NUM_FILTERS + 8];

        for(f=0;f<NUM_FILTERS;f++)
        {
            aj_filter[f] = bytes[1+2*NUM_FILTERS+9+f];
        }

        for(f=0;f<NUM_FILTERS;f++)
        {
            level_filter[f] = bytes[1+3*NUM_FILTERS+9+f];
        }
    }

    public short getDataSize(){
        // 1+64+9+64 = 138, matching the array length built by getBytes.
        short length =  1+2*NUM_FILTERS+9+2*NUM_FILTERS;
        return length;
    }

    public short getUserDataSize(){
        // 71 bytes, indices 0 to 70: dc, the slots, and fm_on through sat_lnb; status and
        // everything after it are left out.
        return 1+2*NUM_FILTERS+6;
    }

    /**
     * Copies the source's raw slot bytes rather than its lists, so the source's slots must already
     * reflect its lists. status, aj_fm and level_fm are not copied; aj_filter and level_filter
     * are.
     */
    public void copyUserData(Config conf_src){

        dc=conf_src.dc;

        for(byte f=0;f<NUM_FILTERS;f++)
        {
            filter[f].ch_in=conf_src.filter[f].ch_in;
            filter[f].ch_out=conf_src.filter[f].ch_out;

            aj_filter[f]=conf_src.aj_filter[f];

            level_filter[f]=conf_src.level_filter[f];
        }
        fm_on = conf_src.fm_on;
        out_level = conf_src.out_level;
        out_eq = conf_src.out_eq;
        // Rebuilds this config's lists from the slots copied above.
        fill_list_filters();

        sat_lnb=conf_src.sat_lnb;
        sat_at =conf_src.sat_at;
        sat_eq =conf_src.sat_eq;

    }

    /**
     * Compares the raw slot bytes, not the lists, so list edits not yet packed by
     * fill_array_filters go unnoticed. status, the adjustment fields and the level fields are
     * ignored.
     */
    @Override
    public boolean equals(Object other){
        boolean ret = true;
        if(!(other instanceof Config)){return false;}
        Config other_config = (Config)other;

        if(this.dc != other_config.dc){ret = false;}
        for(byte f=0;f<NUM_FILTERS;f++){
            if(this.filter[f].ch_in != other_config.filter[f].ch_in){ret = false;}
            if(this.filter[f].ch_out != other_config.filter[f].ch_out){ret = false;}
        }
        if(this.fm_on != other_config.fm_on){ret = false;}
        if(this.out_level != other_config.out_level){ret = false;}
        if(this.out_eq != other_config.out_eq){ret = false;}
        if(this.sat_lnb != other_config.sat_lnb){ret = false;}
        if(this.sat_at != other_config.sat_at){ret = false;}
        if(this.sat_eq != other_config.sat_eq){ret = false;}
        return ret;
    }

    /**
     * Returns false at the first value out of range and true only if every check passes.
     */
    public boolean is_config_ok(int variante){
        boolean correcto=false;

        byte CANAL_UHF_MIN=Variantes.get_UHF_min(variante);
        byte CANAL_UHF_MAX=Variantes.get_UHF_max(variante);
        byte CANAL_VHF_MIN=Variantes.get_VHF_min(variante);
        byte CANAL_VHF_MAX=Variantes.get_VHF_max(variante);
        byte OUTPUT_EQ_MAX=Variantes.get_UHF_EQ_max(variante);
        byte SAT_AT_MAX= Variantes.get_SAT_AT_max(variante);
        byte SAT_EQ_MAX= Variantes.get_SAT_EQ_max(variante);


        //DC
        for(int input =0;input<4;input++) {
            if (getUHFDC(input) > DC_OFF) {
                return false;
            }
        }

        // Fixed bands 2-4, 5-6, 7-13 and 14-51: a channel together with its bw extra channels must
        // lie inside one band. For example, ch_in 12 with bw 2 reaches 14 and is rejected.
        if(Variantes.is_LATAM_USA(variante)){
            for(int input =0;input<4;input++) {
                for (Filter filter : this.list_filters_input[input]) {
                    // Unpacked bandwidths are always 0 to 3; this check also covers Filter objects
                    // that other code adds to the lists.
                    if ((filter.bw < 0) || (filter.bw > 3)) {
                        return false;
                    }
                    // A channel of 0 counts as unset and is not range-checked.
                    if (filter.ch_in != 0) {
                        correcto = false;
                        if ((filter.ch_in >= 2) && ((filter.ch_in + filter.bw) <= 4)) {
                            correcto = true;
                        }
                        if ((filter.ch_in >= 5) && ((filter.ch_in + filter.bw) <= 6)) {
                            correcto = true;
                        }
                        if ((filter.ch_in >= 7) && ((filter.ch_in + filter.bw) <= 13)) {
                            correcto = true;
                        }
                        if ((filter.ch_in >= 14) && ((filter.ch_in + filter.bw) <= 51)) {
                            correcto = true;
                        }
                        if (!correcto) {
                            return false;
                        }
                    }
                    if (filter.ch_out != 0) {
                        correcto = false;
                        if ((filter.ch_out >= 2) && ((filter.ch_out + filter.bw) <= 4)) {
                            correcto = true;
                        }
                        if ((filter.ch_out >= 5) && ((filter.ch_out + filter.bw) <= 6)) {
                            correcto = true;
                        }
                        if ((filter.ch_out >= 7) && ((filter.ch_out + filter.bw) <= 13)) {
                            correcto = true;
                        }
                        if ((filter.ch_out >= 14) && ((filter.ch_out + filter.bw) <= 51)) {
                            correcto = true;
                        }
                        if (!correcto) {
                            return false;
                        }
                    }
                }
            }
        }
        else{
            //filtros
            for(int input =0;input<4;input++) {
                for (Filter filter : this.list_filters_input[input]) {
                    if ((filter.bw < 0) || (filter.bw > 3)) {
                        return false;
                    }
                    if (filter.ch_in != 0) {
                        correcto = false;
                        if ((filter.ch_in >= CANAL_UHF_MIN) && (filter.ch_in + filter.bw <= CANAL_UHF_MAX)) {
                            correcto = true;
                        }
                        if ((filter.ch_in >= CANAL_VHF_MIN) && (filter.ch_in + filter.bw <= CANAL_VHF_MAX)) {
                            correcto = true;
                        }
                        if (!correcto) {
                            return false;
                        }
                    }
                    if (filter.ch_out != 0) {
                        correcto = false;
                        if ((filter.ch_out >= CANAL_UHF_MIN) && (filter.ch_out + filter.bw <= CANAL_UHF_MAX)) {
                            correcto = true;
                        }
                        if ((filter.ch_out >= CANAL_VHF_MIN) && (filter.ch_out + filter.bw <= CANAL_VHF_MAX)) {
                            correcto = true;
                        }
                        if (!correcto) {
                            return false;
                        }
                    }
                }
            }
        }

        //levels
        if((out_level<OUTPUT_LEVEL_MIN)||(out_level>OUTPUT_LEVEL_MAX)){
            return false;
        }

        if((out_eq<OUTPUT_EQ_MIN)||(out_eq>OUTPUT_EQ_MAX)){
            return false;
        }

        // fm_on is a flag: only 0 or 1 are accepted.
        if((fm_on<0)||(fm_on>1)){
            return false;
        }

        if((sat_at <0)||(sat_at >SAT_AT_MAX)){return false;}

        if((sat_eq <0)||(sat_eq >SAT_EQ_MAX)){return false;}

        // The LNB range 0 to 4 is the same for every variant.
        if ((sat_lnb <0)||(sat_lnb >4)){return false;}

        return true;
    }

    /**
     * Clears the input's two bits, then ORs in the shifted value. For example, dc 0xAA with
     * setUHFDC(1, DC_ON) gives (0xAA&0xF3)|0x04 = 0xA6. An input outside 0 to 3 leaves dc
     * unchanged.
     */
    public void setUHFDC(int entrada, int value_dc){

        switch(entrada){
            case 0:
                dc=(byte)((dc&0xFC)|value_dc);
                break;
            case 1:
                dc=(byte)((dc&0xF3)|(value_dc<<2));
                break;
            case 2:
                dc=(byte)((dc&0xCF)|(value_dc<<4));
                break;
            case 3:
                dc=(byte)((dc&0x3F)|(value_dc<<6));
                break;
            default:
                break;
        }
    }

    /**
     * Masks before shifting, so a negative dc byte yields only 0 to 3. For example, 0xA6 for input
     * 1 gives (0xA6&0x0C)>>2 = 1. An input outside 0 to 3 returns 0 (DC_AUTO).
     */
    public byte getUHFDC(int entrada)
    {
        byte uhf_dc = 0;

        switch(entrada){
            case 0:
                uhf_dc =  (byte)((dc&0x03)>>0);
                break;
            case 1:
                uhf_dc = (byte)((dc&0x0C)>>2);
                break;
            case 2:
                uhf_dc = (byte)((dc&0x30)>>4);
                break;
            case 3:
                uhf_dc = (byte)((dc&0xC0)>>6);
                break;
            default:
                break;
        }
        return uhf_dc;
    }

    /**
     * Discards the lists and rebuilds them from every non-empty slot, in slot order. For example,
     * a slot of 0x85/0x6A becomes Filter(5, 42, 1) in the list for input 2.
     */
    public void fill_list_filters()
    {
        for(int n=0;n<4;n++)
        {
            list_filters_input[n].clear();
        }

        for(byte f=0;f<NUM_FILTERS;f++)
        {
            if(filter[f].ch_out!=0) {
                // Masking the sign-extended byte keeps the result between 0 and 3, so it is always
                // a valid list index.
                int input=(filter[f].ch_in & CH_IN_INPUT_MASK)>>CH_IN_INPUT_SHIFT;
                byte ch_in = (byte) ((filter[f].ch_in & CH_IN_CH_MASK) >> CH_IN_CH_SHIFT);
                int bw=(filter[f].ch_out & CH_OUT_BW_MASK) >> CH_OUT_BW_SHIFT;
                byte ch_out = (byte) ((filter[f].ch_out & CH_OUT_CH_MASK) >> CH_OUT_CH_SHIFT);
                list_filters_input[input].add(new Filter(ch_in, ch_out, (byte) bw));
            }
        }
    }

    /**
     * Zeroes all slots, then fills them one after another: input 0's filters first, then input
     * 1's, and so on. The lists must hold no more than 32 filters in total, or the slot index
     * overruns the array.
     */
    public void fill_array_filters()
    {

        int filter_index=0;

        for(byte f=0;f<NUM_FILTERS;f++)
        {
            filter[f].ch_in=0;
            filter[f].ch_out=0;
        }

        for(int n=0;n<4;n++)
        {
            for(byte i=0;i<list_filters_input[n].size();i++) {
                // The input number goes into the top two bits; the Filter's channel is ORed below
                // it.
                filter[filter_index].ch_in=(byte)(((n<<CH_IN_INPUT_SHIFT)&CH_IN_INPUT_MASK) | list_filters_input[n].get(i).ch_in);
                filter[filter_index].ch_out=(byte)((list_filters_input[n].get(i).bw<<CH_OUT_BW_SHIFT)&CH_OUT_BW_MASK| list_filters_input[n].get(i).ch_out);
                filter_index++;
            }
        }
    }

    /**
     * Returns the first input, searching 0 to 3, that has a filter whose output span
     * ch_out..ch_out+bw contains the channel; returns -1 if none does. For example, a filter with
     * ch_out 40 and bw 2 matches 40, 41 and 42.
     */
    public int getInput(byte ch_out)
    {
        int bw;

        for(int n=0;n<4;n++)
        {
            for(Filter filter:list_filters_input[n]) {
                for (bw = 0; bw <= filter.bw; bw++) {
                    if (filter.ch_out + bw == ch_out) {
                        return n;
                    }
                }
            }

        }
        return -1;
    }

    /**
     * One packed slot, using the bit layout described by the CH_IN_* and CH_OUT_* masks.
     */
    public class config_filter{
        byte     ch_in;
        byte     ch_out;
        public config_filter()
        {
            ch_in=0;
            ch_out=0;
        }
    }

}
