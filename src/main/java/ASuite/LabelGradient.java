/*
 * Label that paints a vertical two-color gradient behind its text. Instances come only from
 * newInstance. Both colors start equal to the label's initial background, so the label looks flat
 * until setBackGroundGradient supplies colors, and clearBackground returns it to that flat look.
 */
package ASuite;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JLabel;

public class LabelGradient extends JLabel {
	private static final long serialVersionUID = 1L;
	
	private int entrada;
	
	private Color color_default;
	
	private Color color1 = Colors.INPUT_TITLE1; 
	private Color color2 = Colors.INPUT_TITLE2;

	private LabelGradient(String text) {
		super(text);
		// Captures the background at construction; the field initializers for color1 and color2
		// are overwritten here.
		color_default = this.getBackground();
		color1 = color_default;
		color2 = color_default;
	}
	
	@Override
    protected void paintComponent(Graphics g) {
		// The gradient runs from color1 at the top edge to color2 at the bottom. It is drawn on a
		// copy of the Graphics, and the label text is painted over it afterwards.
		GradientPaint gPaint1 = new GradientPaint(
				new Point(0, 0), color1, new Point(0, getHeight()), color2);
			
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(gPaint1);
		g2.fillRect( 0, 0, getWidth(), getHeight() );
		g2.dispose();
		super.paintComponent(g);
	}
	
	public void clearBackground() {
		this.color1 = color_default;
	    this.color2 = color_default;
	    repaint();
	}
	
	public void setBackGroundGradient(Color color1, Color color2) {
		this.color1 = color1;
		this.color2 = color2;
		repaint();
	}
	
	public void setEntrada(int entrada) {
		this.entrada = entrada;
	}
	
	public static final LabelGradient newInstance(final String text) {
		return new LabelGradient(text);
	}
}
