/*
 * Gathers shared constants for the program: a version string, language indices 0 to 7 that double
 * as positions in the LANGUAGES name array, two signal unit codes, and numeric vendor and product
 * identifiers. getLanguageIndex turns a locale language string into one of those language indices.
 */
package ASuite;

public class ASuiteConstants
{
    public static final String VERSION_NUMBER = "1.2.005";

    public static final int LANG_ES = 0;
    public static final int LANG_EN = 1;
    public static final int LANG_FR = 2;
    public static final int LANG_IT = 3;
    public static final int LANG_PT = 4;
    public static final int LANG_FI = 5;
    public static final int LANG_RU = 6;
    public static final int LANG_CS = 7;

    public static final int UNITS_dBuV  = 0;
    public static final int UNITS_dBmV  = 1;

    /**
     * The order matches the LANG_* values, so LANGUAGES[LANG_RU] is "Русский" and
     * LANGUAGES[LANG_CS] is "Čeština".
     */
    public static final String[] LANGUAGES = new String[] { "Español", "English", "Français", "Italiano", "Português", "Suomi","Русский","Čeština" };

    public static final int TELEVES_VENDOR_ID                 = 0x2D7D;

    public static final int AVANT9_PRODUCT_ID                 = 2;
    public static final int CALROTOR_PRODUCT_ID                 = 3;
    public static final int AVANT6_PRODUCT_ID                 = 4;
    public static final int CALROTOR_LATAM_USA_PRODUCT_ID       = 5;

    /**
     *  Get index language
     * 
     */
    public static int getLanguageIndex(String locale_language)
    {
        int index_language;
        // Each test is a substring check, tried in this order, so the first code found wins; for
        // example "fr" gives LANG_FR (2). The argument must be non-null, or contains throws
        // NullPointerException.
        if (locale_language.contains("es"))
        {
            index_language = LANG_ES;
        } 
        else if (locale_language.contains("en")) 
        {
            index_language = LANG_EN;
        }
        else if (locale_language.contains("fr")) 
        {
            index_language = LANG_FR;
        }
        else if (locale_language.contains("it")) 
        {
            index_language = LANG_IT;
        }
        else if (locale_language.contains("pt")) 
        {
            index_language = LANG_PT;
        }
        else if (locale_language.contains("fi")) 
        {
            index_language = LANG_FI;
        }
        else if (locale_language.contains("ru")) 
        {
            index_language = LANG_RU;
        }
        else if (locale_language.contains("cs")) 
        {
            index_language = LANG_CS;
        }
        else
        {
            // Any unmatched code, such as "de", falls back to English.
            index_language = LANG_EN;
        }
        return index_language;
    }
}
