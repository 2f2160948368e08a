/*
 * Shared SansSerif font constants, bold or plain at 12 or 13 points, for input titles and monitor
 * text, so screens reuse one instance of each.
 */
package avant9;

import java.awt.Font;

public class Fonts {

	public static final Font TITLE_INPUT = new Font("SansSerif", Font.BOLD, 13);
	public static final Font TITLE_UHFi = new Font("SansSerif", Font.BOLD, 12);
	
    public static final Font Avant_mon_text_bold = new Font("SansSerif", Font.BOLD, 13);
    public static final Font Avant_mon_text_chs = new Font("SansSerif", Font.PLAIN, 13);
    public static final Font Avant_mon_text_parameters = new Font("SansSerif", Font.BOLD, 12);
    public static final Font Avant_mon_text = new Font("SansSerif", Font.PLAIN, 12);
}
