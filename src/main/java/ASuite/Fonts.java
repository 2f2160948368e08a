/*
 * Central table of shared fonts for the user interface, grouped by screen or device area, so that
 * panels reference one constant instead of building their own Font. Every entry uses the logical
 * SansSerif family; only style and point size vary, from 12 to 14 points.
 */
package ASuite;

import java.awt.Font;

public class Fonts {

	public final static Font TITLE_INPUT = new Font("SansSerif", Font.BOLD, 13);
	public final static Font TITLE_UHFi = new Font("SansSerif", Font.BOLD, 12);
	/**
	 * The only entry that combines two styles: bold and italic are OR-ed into one style flag.
	 */
	public final static Font ASUITE_version = new Font("SansSerif", Font.BOLD | Font.ITALIC, 12);
	public final static Font ASUITE_settings = new Font("SansSerif", Font.PLAIN, 12);
	public final static Font ASUITE_select_device = new Font("SansSerif", Font.BOLD, 13);
	public final static Font ASUITE_buttons = new Font("SansSerif", Font.BOLD, 12);
	public final static Font ASUITE_designed_by = new Font("SansSerif", Font.PLAIN, 13);
	public final static Font CalroTor_config_inout = new Font("SansSerif", Font.BOLD, 12);
	public final static Font CalroTor_config_channels = new Font("SansSerif", Font.PLAIN, 12);
	public final static Font CalroTor_config_table = new Font("SansSerif", Font.PLAIN, 12);
	/**
	 * Together with Avant6_config_channels_btn this is the largest size in the table, at 14
	 * points.
	 */
	public final static Font Avant6_title_input = new Font("SansSerif", Font.BOLD, 14);
	public final static Font Avant6_title_v_uhf_i = new Font("SansSerif", Font.BOLD, 13);
	public final static Font Avant6_default_text = new Font("SansSerif", Font.PLAIN, 12);
	public final static Font Avant6_config_channels_btn = new Font("SansSerif", Font.PLAIN, 14);
	public final static Font Avant_mon_text_bold = new Font("SansSerif", Font.BOLD, 13);
	public final static Font Avant_mon_text_chs = new Font("SansSerif", Font.PLAIN, 13);
	public final static Font Avant_mon_text_parameters = new Font("SansSerif", Font.BOLD, 12);
	public final static Font Avant_mon_text = new Font("SansSerif", Font.PLAIN, 12);
}
