/*
 * A JLabel that paints a vertical gradient behind its text, using two colours the caller supplies
 * through setBackGroundGradient. clearBackground restores the label's own background colour as it
 * was at construction, giving a flat fill. Instances come only from newInstance.
 */
package avant9;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JLabel;

public class LabelGradient extends JLabel {

	private int entrada;
	private Color color_default;
	private Color color1=Colors.INPUT_TITLE1;
	private Color color2=Colors.INPUT_TITLE2;
	
	private LabelGradient(String text) {
		super(text);
		// Field initializers run before this body, so the INPUT_TITLE colours are replaced here
		// and the label starts flat in its own background colour.
		color_default=this.getBackground();
		color1=color_default;
		color2=color_default;
	}
 
    @Override
    protected void paintComponent(Graphics g) {
        
        Point p1 = new Point(0,0);
        Point p2 = new Point(0,this.getHeight());
        
        GradientPaint gPaint1 = new GradientPaint(p1, color1, p2, color2);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(gPaint1);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
       
        super.paintComponent(g);
    }
 
    public void clearBackground() {
        color1=color_default;
        color2=color_default;               
        repaint();
    }

    public void setBackGroundGradient(Color c1,Color c2)	{

    	color1=c1;
    	color2=c2;
        repaint();
    }
 
    // Setters
	public void setEntrada(int entrada) {
		this.entrada = entrada;
	}

	public static final LabelGradient newInstance(String text)
	{
		return new LabelGradient (text);
	}

}
