/*
 * Holds shared, immutable java.awt.Color constants for the interface. Colours built from a
 * 0xRRGGBB int are fully opaque. The four-argument RGBA ones are translucent overlays of one grey
 * at different alpha levels.
 */
package avant9;

import java.awt.Color;

public class Colors {
	/**
	 * Each band's COLOR1 and COLOR2 are the same colour, so a gradient between them paints a flat
	 * fill.
	 */
	public static final Color UHF1_COLOR1 = new Color(0xFED463);
	public static final Color UHF1_COLOR2 = new Color(0xFED463);
	public static final Color UHF2_COLOR1 = new Color(0x8E9EAD);
	public static final Color UHF2_COLOR2 = new Color(0x8E9EAD);
	public static final Color UHF3_COLOR1 = new Color(0xAEBF50);
	public static final Color UHF3_COLOR2 = new Color(0xAEBF50);

	/**
	 * VHF and FM use an identical colour for both ends.
	 */
	public static final Color VHF_COLOR1 = new Color(0xA0686A);
	public static final Color VHF_COLOR2 = new Color(0xA0686A);
	public static final Color FM_COLOR1 = new Color(0xA0686A);
	public static final Color FM_COLOR2 = new Color(0xA0686A);

	public static final Color CH_NOT_SELECTABLE = new Color(0xd1d5d6);
	public static final Color ORANGE_DEFAULT = new Color(0xF6A400);
	/**
	 * Both colours share one RGB and fade from alpha 96 to fully transparent.
	 */
	public static final Color INPUT_TITLE1 = new Color(164, 164, 164, 96);
	public static final Color INPUT_TITLE2 = new Color(164, 164, 164, 0);
	public static final Color BACKGROUND_DEFAULT = new Color(0xF9F9F9);
	public static final Color BACKGROUND_MAIN_BUTTONS = new Color(244, 244, 244);
	public static final Color BUTTON_PRESSED = new Color(164, 164, 164, 112);
	public static final Color BUTTON_ROLLOVER_1 = new Color(164, 164, 164, 112);
	public static final Color BUTTON_ROLLOVER_2 = new Color(164, 164, 164, 16);
	public static final Color MON_LIST_BORDER = new Color(164, 164, 164, 128);
	public static final Color MON_LIST_GRID = new Color(164, 164, 164, 64);
	public static final Color MON_LIST_BACKGROUND = Color.white;
	public static final Color MON_COL1 = Color.WHITE;
	public static final Color MON_LINE1 = Color.WHITE;
	public static final Color MON_LINE2 = Color.WHITE;
	public static final Color DIALOG_REF_PRESSED = new Color(198, 199, 200, 96);
	/**
	 * Alpha 0 makes this fully invisible whatever its RGB.
	 */
	public static final Color TRANSPARENTE = new Color(0, 0, 0, 0);
	public static final Color LABEL_REF_1 = new Color(0xF6A400);
	public static final Color LABEL_REF_2 = new Color(0xFECD12);
	public static final Color TAB_SELECTED = new Color(0xF6A400);
	/**
	 * The true flag makes the top byte of the int the alpha, here 0x60 (96). The RGB is the same
	 * as TAB_SELECTED.
	 */
	public static final Color TAB_UNSELECTED = new Color(0x60F6A400, true);
	public static final Color LIST_SELECTED = new Color(198, 199, 200, 240);
	public static final Color DEFAULT_BTN_BORDER = new Color(164, 164, 164);
	public static final Color DEFAULT_BTN_SHADOW = new Color(164, 164, 165, 80);
	/**
	 * Refers to the same object as BUTTON_PRESSED. That field is non-null here only because static
	 * fields initialise in textual order and it is declared above.
	 */
	public static final Color DEFAULT_BTN_OFF = Colors.BUTTON_PRESSED;
	public static final Color DEFAULT_BTN_BORDER_DISABLED = new Color(164, 164, 164, 144);
	public static final Color DEFAULT_BTN_DISABLED = new Color(164, 164, 165, 80);
	public static final Color DEFAULT_BTN_PRESSED = new Color(220, 220, 220);
	public static final Color TOAST_BACKGROUND = new Color(88, 88, 88);
}
