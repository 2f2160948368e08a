/*
 * Draws one vertical bar and two centred texts. The bar's top edge is placed by an integer value
 * on a fixed 75-to-125 scale stretched over the panel height, the value text sits one line below
 * that top, and a name is drawn at the bottom. The constructor and setters only store state, and
 * paintComponent reads all of it on each repaint. It picks a colour pair from entrada and shades
 * the bar with two mirrored horizontal gradients.
 */
package avant9;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Barra extends JPanel  {
	private int value;
	private String value_text;
	private String name;
	/**
	 * The vertical scale covers the 50 units between these limits over the full panel height.
	 */
	private static final int maxValue = 125;
	private static final int minValue = 75;

	private Color vhf_color = new Color(0x333333);
	private Color vhf_color2 = new Color(0xBDBDBD);
	
	private Color uhf1_color = new Color(0xFFB000);
	private Color uhf1_color2 = new Color(0xFDCE41);
	private Color uhf2_color = new Color(0x2B57B0);
	private Color uhf2_color2 = new Color(0x628DE3);
	private Color uhf3_color = new Color(0x006666);
	private Color uhf3_color2 = new Color(0x02ABAB);

	private Color color1, color2;
	/**
	 * Selects the colour pair in paintComponent; 0 to 3 map to fixed pairs.
	 */
	private int entrada = 1;
	private JPanel panel;
	
	public Barra(int value, String value_text, String name, int entrada) {
		super();
		this.name = name;
		this.value = value;
		this.value_text = value_text;
		this.entrada = entrada;
	}
	
	/**
	 * The setters only store the new value; it takes effect on the next paint, which they do not
	 * request.
	 */
	public void setValue(int value) {
		this.value = value;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setValueText(String text) {
		this.value_text = text;
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Dimension d = getSize();
		int ancho = d.width;
		int alto = d.height;
		
		// Leaves a 10-pixel margin on each side of the bar.
		int barWidth = d.width - 20;
		int barHeight;
		int barX = 10;
		int barY;
		
		Font titleFont = new Font("SansSerif", Font.BOLD, 12);
		FontMetrics titleFontMetrics = g.getFontMetrics(titleFont);
		Font labelFont = new Font("SansSerif", Font.BOLD, 12);
		FontMetrics labelFontMetrics = g.getFontMetrics(labelFont);

		// Any entrada outside 0..3 gets light grey at both ends, so the bar is drawn flat.
		switch (entrada) {
		case 0:
			color1 = vhf_color;
			color2 = vhf_color2;
			break;
		case 1:
			color1 = uhf1_color;
			color2 = uhf1_color2;
			break;
		case 2:
			color1 = uhf2_color;
			color2 = uhf2_color2;
			break;
		case 3:
			color1 = uhf3_color;
			color2 = uhf3_color2;
			break;
		default:
			color1 = Color.LIGHT_GRAY;
			color2 = Color.LIGHT_GRAY;
			break;
		}

		// gPaint1 runs from color1 at the left edge to color2 at the centre, and gPaint2 mirrors
		// it back to color1 at the right edge. Both positions come from the panel width, not the
		// bar's.
		GradientPaint gPaint1 = new GradientPaint(new Point(0, 0), color1, 
				new Point(getWidth() / 2, 0), color2);

		GradientPaint gPaint2 = new GradientPaint(new Point(getWidth() / 2, 0), color2, 
				new Point(getWidth(), 0), color1);

		// Create a separate Graphics object for the bar chart.
		Graphics2D g2 = (Graphics2D) g.create();

		int y = titleFontMetrics.getAscent();

		// Pixels per unit over the 50-unit span, in floating point: a height of 300 gives 6.0.
		double scale = ((double) alto / (maxValue - minValue));
		int labelHeight = titleFontMetrics.getHeight();  
		labelHeight =  (int) (labelFontMetrics.getHeight() * scale);

		y = alto;
		g.setFont(labelFont);
		// With height 300 (scale 6.0) and value 110, barHeight is 660 and barY is 1 + 15 * 6 = 91.
		// The fills below use half that height, 330 pixels.
		barHeight = (int) (value * scale);
		barY = 1;

		if (value >= minValue) {
			barY += (int) ((maxValue - value) * scale);			
		} else {
			barY += (int) (maxValue * scale);
			barHeight= - barHeight;			
		}
		g.drawLine(0, (int) (10 * scale), ancho, (int) (10 * scale));

		// Paint the bar in two gradient halves.
		g2.setPaint(gPaint1);
		g2.fillRect(barX, barY, barWidth/2, barHeight/2);
		
		g2.setPaint(gPaint2);
		g2.fillRect(barX + barWidth/2, barY, barWidth/2, barHeight/2);
		// Only the copy received the gradient paint, so disposing it leaves g's own colour for the
		// text drawn next.
		g2.dispose();

		int titleWidth = titleFontMetrics.stringWidth(value_text);
		int x = (ancho - titleWidth) / 2;
		// The value text's baseline is one title line height below the bar's top edge.
		y = barY + titleFontMetrics.getHeight();
		// Center the value text.
		x = (ancho - titleWidth) / 2;
		g.setFont(titleFont);
		g.drawString(value_text, x, y);    

		// Center the label title.
		y = alto-(5);
		// The name's baseline sits 5 pixels above the bottom edge, centred on the panel width.
		int labelWidth = labelFontMetrics.stringWidth(name);
		x = (ancho - labelWidth) / 2;
		g.drawString(name, x, y);

	}

	/**
	 * Demo frame of 400 by 300 holding one bar at value 110; closing the window exits the JVM.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.setSize(400, 300);

		double[] values;
		String[] names;
		values = new double[3];
		names = new String[values.length];
		values[0] = 1.0;
		names[0] = "Item 1";
		values[1] = 2.0;
		names[1] = "Item 2";
		values[2] = 4.0;
		names[2] = "Item 3";

		f.getContentPane().add(new Barra(110, "F0", "Title", 1));
		WindowListener wndCloser = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		};
		f.addWindowListener(wndCloser);
		f.setVisible(true);
	}
}
