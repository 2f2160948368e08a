/*
 * JPanel that paints a vertical two-colour gradient behind its children; setBackGroundGradient
 * sets the two colours, and clearBackground restores the panel's initial background colour to both
 * ends. Instances are created only through newInstance.
 */
package calrotor;

import ASuite.Colors;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JPanel;

public class PanelGradient extends JPanel {
	private static final long serialVersionUID = 1L;
	private Color color_default;
	private Color color1 = Colors.INPUT_TITLE1;
	private Color color2 = Colors.INPUT_TITLE2;

	/**
	 * The field initialisers set the title colours first, then this constructor replaces both ends
	 * with the panel's initial background, so a new panel paints a flat fill until
	 * setBackGroundGradient is called.
	 */
	private PanelGradient() {
		super();
		color_default = this.getBackground();
		color1 = color_default;
		color2 = color_default;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The gradient runs from color1 at the top edge to color2 at the bottom edge and is
		// painted before the superclass paints.
		GradientPaint gPaint1 = new GradientPaint(new Point(0, 0), color1,
				new Point(0, this.getHeight()), color2);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(gPaint1);
		g2.fillRect(0, 0, this.getWidth(), this.getHeight());
		g2.dispose();
		super.paintComponent(g);
	}

	public void clearBackground() {
		color1 = color_default;
		color2 = color_default;
		this.repaint();
	}
	
	public void setBackGroundGradient(Color color1, Color color2){
		this.color1 = color1;
		this.color2 = color2;
		this.repaint();
	}

	public static final PanelGradient newInstance() {
		return new PanelGradient();
	}
}
