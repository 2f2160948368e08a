/*
 * Holds three byte values for a filter. The natural ordering compares only ch_out, so filters with
 * equal ch_out count as equal even when ch_in or bw differ.
 */
package calrotor;

public class Filter implements Comparable<Filter> {
    byte ch_in;
    byte ch_out;
    byte bw;
    
    public Filter(){
        this.ch_in = 0;
        this.ch_out = 0;
        this.bw = 0;
    }
    
    public Filter(byte ch_in, byte ch_out, byte bw){
        this.ch_in = ch_in;
        this.ch_out = ch_out;
        this.bw = bw;
    }

	@Override
	public int compareTo(Filter another) {
		return (this.ch_out < another.ch_out ? -1 : 
            (this.ch_out > another.ch_out ? 1 : 0 ));
	}
}
