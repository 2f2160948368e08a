/*
 * Maps a product reference number to its display name, feature flags, description text and
 * configuration file name, with one static switch per question. Five references are known, and
 * every method gives an answer for each of them. Any other number falls back to an error name,
 * false flags, an empty description, or a file name built from the number. 532022 behaves exactly
 * like 532021 in every method, including sharing its configuration file.
 */
package avant9;

public class Variantes {
    
    /**
     * Names used by getName; for the two satellite variants getName returns literal strings with
     * spaces around the dot instead.
     */
    private static final String NAME_2E = "BASIC";
    private static final String NAME_2E_FI = "BASIC·SAT";
    private static final String NAME_3E = "PRO";
    private static final String NAME_3E_FI = "PRO·SAT";
    
    public static final int REF_532001 = 532001; // 2 UHF sin satelite
    public static final int REF_532011 = 532011; // 2 UHF con satelite
    public static final int REF_532021 = 532021; // 3 UHF sin satelite
    public static final int REF_532031 = 532031; // 3 UHF con satelite
    public static final int REF_532022 = 532022; // 3 UHF sin satelite
    
    /**
     * Three UHF inputs with satellite.
     */
    public static final int DEFAULT_REF = REF_532031;
    
    /**
     * Unknown references yield "INVALID REFERENCE" rather than null, so callers can always display
     * the result.
     */
    public static String getName(final int variante) {
        String name;
        switch (variante) {
            case REF_532001: name = NAME_2E; break;
            case REF_532011: name = "BASIC · SAT"; break;
            case REF_532021: name = NAME_3E; break;
            case REF_532022: name = NAME_3E; break;
            case REF_532031: name = "PRO · SAT"; break;
            default: name = "INVALID REFERENCE"; break;
        }
        return name;
    }
    
    /**
     * Accepts the same five references that getName names; any other number returns false.
     */
    public static boolean isSupported(final int variante) {
        boolean supported = false;
        switch (variante) {
            case REF_532001: supported = true; break;
            case REF_532011: supported = true; break;
            case REF_532021: supported = true; break;
            case REF_532022: supported = true; break;
            case REF_532031: supported = true; break;
        }
        return supported;
    }
    
    public static boolean hasSatelite(final int variante) {
        boolean satelite = false;
        switch (variante) {
            case REF_532011: satelite = true; break;
            case REF_532031: satelite = true; break;
        }
        return satelite;
    }
    
    /**
     * has3UHF and has2UHF split the five references between them without overlap; an unknown
     * reference is false for both.
     */
    public static boolean has3UHF(final int variante) {
        boolean uhf3 = false;
        switch (variante) {
            case REF_532021: uhf3 = true; break;
            case REF_532022: uhf3 = true; break;
            case REF_532031: uhf3 = true; break;
        }
        return uhf3;
    }
    
    public static boolean has2UHF(final int variante) {
        boolean uhf2 = false;
        switch (variante) {
            case REF_532001: uhf2 = true; break;
            case REF_532011: uhf2 = true; break;
        }
        return uhf2;
    }
    
    /**
     * True for exactly the same three references as has3UHF.
     */
    public static boolean hasTuner(final int variante) {
        boolean tuner = false;
        switch (variante) {
            case REF_532021: tuner = true; break;
            case REF_532022: tuner = true; break;
            case REF_532031: tuner = true; break;
        }
        return tuner;
    }
    
    /**
     * The two facts are separated by a newline, so the text spans two lines when shown in a
     * multi-line component; unknown references give an empty string.
     */
    public static String getInfo(final int variante) {
        String info;
        switch (variante) {
            case REF_532001: info = "2 UHF inputs\nNo satélite"; break;
            case REF_532011: info = "2 UHF inputs\nSatélite"; break;
            case REF_532021: info = "3 UHF inputs\nNo satélite"; break;
            case REF_532022: info = "3 UHF inputs\nNo satélite"; break;
            case REF_532031: info = "3 UHF inputs\nSatélite"; break;
            default: info = ""; break;
        }
        return info;
    }
    
    /**
     * Unknown references still get a name built from the number, for example 532099 gives
     * "config_532099.xml"; 532022 reuses the 532021 file.
     */
    public static String getConfigFile(final int variante) {
        String name;
        switch (variante) {
            case REF_532001: name = "config_532001.xml"; break;
            case REF_532011: name = "config_532011.xml"; break;
            case REF_532021: name = "config_532021.xml"; break;
            case REF_532022: name = "config_532021.xml"; break;
            case REF_532031: name = "config_532031.xml"; break;
            default: name = "config_" + String.valueOf(variante) + ".xml"; break;
        }
        return name;
    }
}
