/*
 * Plain holder of five byte fields for one monitoring record, with no methods.
 */
package avant9;

public class DataMon {
	byte canal;
	byte locked;
	byte dBuv;
	byte snr;
	byte error;
}
