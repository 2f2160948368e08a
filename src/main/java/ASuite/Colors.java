/*
 * Central palette of AWT colors shared by the user interface, built once when the class loads.
 * Colors given four components carry an alpha from 0 (invisible) to 255 (opaque), so the many
 * 164-gray entries differ only in how strongly they tint what lies beneath them.
 */
package ASuite;

import java.awt.Color;

public class Colors
{
    public static final Color UHF1_COLOR1 = new Color(0xFED463);
    public static final Color UHF1_COLOR2 = new Color(0xFED463);
    public static final Color UHF2_COLOR1 = new Color(0x8E9EAD);
    public static final Color UHF2_COLOR2 = new Color(0x8E9EAD);
    public static final Color UHF3_COLOR1 = new Color(0xAEBF50);
    public static final Color UHF3_COLOR2 = new Color(0xAEBF50);
    public static final Color UHF4_COLOR1 = new Color(0xA0686A);
    public static final Color UHF4_COLOR2 = new Color(0xA0686A);
    public static final Color VHF_COLOR1  = new Color(0xA0686A);
    public static final Color VHF_COLOR2  = new Color(0xA0686A);
    public static final Color FM_COLOR1   = new Color(0xCCCCCC);
    public static final Color FM_COLOR2   = new Color(0xCCCCCC);
    public static final Color CH_NOT_SELECTABLE = new Color(0xD1D5D6);
    public static final Color ORANGE_DEFAULT = new Color(0xF6A400);
    /**
     * DefaultButton paints its idle face as a vertical gradient from this gray at alpha 96 (about
     * 38% opaque) down to INPUT_TITLE2 at alpha 0.
     */
    public static final Color INPUT_TITLE1 = new Color(164,164,164,96);
    public static final Color INPUT_TITLE2 = new Color(164,164,164, 0);
    public static final Color LIST_CHANNELS_1 = new Color(164,164,164,64);
    public static final Color LIST_CHANNELS_2 = new Color(164,164,164,0);
    public static final Color LIST_CHANNELS_GRID = new Color(164,164,164, 64);
    public static final Color BACKGROUND_DEFAULT = new Color(249,249,249);
    public static final Color BACKGROUND_MAIN_BUTTONS = new Color(244,244,244); 
    public static final Color BUTTON_PRESSED = new Color(164,164,164, 112);
    public static final Color BUTTON_ROLLOVER_1 = new Color(164,164,164, 112);
	public static final Color BUTTON_ROLLOVER_2 = new Color(164,164,164, 16);
    public static final Color MON_LIST_BORDER = new Color(164,164,164,128);
    public static final Color MON_LIST_GRID = new Color(164,164,164,64);
    public static final Color MON_LIST_BACKGROUND = Color.white;
    public static final Color MON_COL1 = Color.WHITE;
    public static final Color MON_LINE1 = Color.WHITE;
	public static final Color MON_LINE2 = Color.WHITE;
    public static final Color DIALOG_REF_PRESSED = new Color(198,199,200,96);
    /**
     * With zero alpha, drawing in this color leaves the underlying pixels unchanged.
     */
    public static final Color TRANSPARENTE = new Color(0, 0, 0, 0);
    public static final Color LABEL_REF_1 = new Color(246,164,0);
    public static final Color LABEL_REF_2 = new Color(254,205,18);
	public static final Color TAB_SELECTED = new Color(246,164,0);
    public static final Color TAB_UNSELECTED = new Color(246,164,0,96); 
	public static final Color LIST_SELECTED = new Color(198,199,200, 240);
    public static final Color DEFAULT_BTN_BORDER  = new Color(164,164,164);
    /**
     * Blue is 165, one above the 164 used elsewhere, with alpha 80; DefaultButton uses this as the
     * far end of its diagonal shadow gradient.
     */
    public static final Color DEFAULT_BTN_SHADOW  = new Color(164,164,165, 80);
    /**
     * Aliases BUTTON_PRESSED; static fields initialise in declaration order, so moving this line
     * above BUTTON_PRESSED would leave it null.
     */
    public static final Color DEFAULT_BTN_OFF = Colors.BUTTON_PRESSED;
    public static final Color DEFAULT_BTN_BORDER_DISABLED  = new Color(164,164,164,144);
    public static final Color DEFAULT_BTN_DISABLED  = new Color(164,164,165, 80);
	public static final Color DEFAULT_BTN_PRESSED = new Color(220, 220, 220);
    public static final Color TOAST_BACKGROUND = new Color(0x585858);
    /**
     * The literal 00 is octal zero, so the blue component is 0.
     */
    public static final Color PAGER_FIRST  = new Color(246,164,00);
    public static final Color PAGER_SECOND = new Color(254,205,18);
	public static final Color ASUITE_MAIN_TEXT_GRAY = new Color(157,159,162);
	public static final Color ASUITE_MAIN_SELECT_BACKGROUND = new Color(238, 238, 238);
    /**
     * Color(0) is opaque black.
     */
    public static final Color TITLE_BACKGROUND_FIRST = new Color(0);
    public static final Color TITLE_BACKGROUND_SECOND= new Color(0x6B6B6B);
	public static final Color ORANGE_TELEVES = new Color(0xEC951D);
	/**
	 * 0xEE sets only the blue byte, giving RGB (0, 0, 238).
	 */
	public static final Color LINK_NO_VISITED = new Color(0xEE);
	public static final Color LINK_VISITED = new Color(0x551A8B);
}
