/*
 * Holds one set of readings as package-private byte fields with no methods; each error rate is
 * split into a mantissa byte and an exponent byte.
 */
package calrotor;

/**
 * CALROTOR
 */

public class DataMon {

    final static byte TUNER_MOD_DVB_T = (byte) 1;
    final static byte TUNER_MOD_DVB_T2 = (byte) 2;

    byte canal;
    byte locked;
    byte dBuv;
    byte dBuV_dec;
    byte cnr;
    byte cnr_dec;
    byte mod;
    byte cber_mant;
    byte cber_exp;
    byte ber_mant;
    byte ber_exp;
    byte per_mant;
    byte per_exp;
    byte fer_mant;
    byte fer_exp;
    byte error;
}
