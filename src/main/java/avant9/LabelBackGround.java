/*
 * A JLabel that fills its whole area with a vertical gradient from color1 at the top to color2 at
 * the bottom, then paints its text over it. setBackGroundGradient picks the pair from entrada, so
 * setEntrada must be called first. clearBackground returns both colours to the default background.
 * Instances come only from newInstance, since the constructor is private.
 */
package avant9;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JLabel;

public class LabelBackGround extends JLabel {

	private int entrada;
	private Color color_default=Colors.BACKGROUND_DEFAULT;
	private Color color1=color_default;
	private Color color2=color_default;
	
	private LabelBackGround(String text) {
		super(text);
	}
 
    @Override
    protected void paintComponent(Graphics g) {
        
        Point p1 = new Point(0,0);
        Point p2 = new Point(0,this.getHeight());
        
        // When both colours are equal, as after clearBackground, the fill is flat.
        GradientPaint gPaint1 = new GradientPaint(p1, color1, p2, color2);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(gPaint1);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
       
        super.paintComponent(g);
        super.paintComponent(g);
    }
 
    public void clearBackground(){
        color1=color_default;
        color2=color_default;               
        repaint();
    }

    public void setBackGroundGradient()	{
        
    	// 0 picks the VHF pair, and 1 to 3 pick the UHF1, UHF2 and UHF3 pairs; any other value
    	// paints a flat not-selectable colour.
    	switch (entrada)
    	{
    	case 0:
    		color1=Colors.VHF_COLOR1;
    		color2=Colors.VHF_COLOR2;
    		break;
    	case 1:
    		color1=Colors.UHF1_COLOR1;
    		color2=Colors.UHF1_COLOR2;
    		break;
    	case 2:
    		color1=Colors.UHF2_COLOR1;
    		color2=Colors.UHF2_COLOR2;
    		break;
    	case 3:
    		color1=Colors.UHF3_COLOR1;
    		color2=Colors.UHF3_COLOR2;
    		break;
    	default:
    		color1=Colors.CH_NOT_SELECTABLE;
    		color2=Colors.CH_NOT_SELECTABLE;	
    	}
        repaint();
    }
 
    // Setters
	public void setEntrada(int entrada) {
		this.entrada = entrada;
	}

	public static final LabelBackGround newInstance(String text)
	{
		return new LabelBackGround (text);
	}

}
