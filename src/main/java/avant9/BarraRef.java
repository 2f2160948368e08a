/*
 * Draws a value text and a units text, both horizontally centred and stacked one line apart. Their
 * height follows an integer value on the same 75-to-125 scale used for the bar panel. Fields
 * change only through the setters, and the new height is read on the next paint.
 */
package avant9;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

public class BarraRef extends JPanel {
	private String valueText;
	private String units;
	private int value;

	private static final int maxValue = 125;
	private static final int minValue = 75;
	
	public BarraRef(int value, String valueText, String units) {
		super();
		this.value = value;
		this.valueText = valueText;
		this.units = units;
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Dimension d = getSize();
		int ancho = d.width;
		int alto = d.height;
		
		Font valueFont = new Font("SansSerif", Font.BOLD, 12);
		FontMetrics titleFontMetrics = g.getFontMetrics(valueFont);
		Font unitsFont = new Font("SansSerif", Font.BOLD, 12);
		FontMetrics labelFontMetrics = g.getFontMetrics(unitsFont);


		// In floating point. A height of 100 gives scale 2.0, so value 100 puts the text baseline
		// at y = 50.
		double scale = ((double) alto / (maxValue - minValue));
		int y;

		// Values below the minimum pin the baseline at 50 * scale, the full panel height. Values
		// above 125 would give a negative y.
		if (value >= minValue) {
			y = (int) ((maxValue - value) * scale);			
		} else {
			y = (int) ((maxValue - minValue) * scale);		
		}

		int anchoTexto = titleFontMetrics.stringWidth(valueText);
		g.setFont(valueFont);
		int x = (ancho - anchoTexto) / 2;
		g.drawString(valueText, x, y);    
		
		// Moves the units baseline one value-font line below the value text.
		y += titleFontMetrics.getHeight();    

		anchoTexto = labelFontMetrics.stringWidth(units);
		x = (ancho - anchoTexto) / 2;
		g.setFont(unitsFont);
		g.drawString(units, x, y);

	}

	public int getValue() {
		return value;
	}

	public String getValueText() {
		return valueText;
	}

	public String getUnits() {
		return units;
	}

	/**
	 * The setters only store the new value; they do not request a repaint.
	 */
	public void setValue(int value) {
		this.value = value;
	}
	
	public void setValueText(String text) {
		this.valueText = text;
	}

	public void setUnits(String units) {
		this.units = units;
	}

}
