/*
 * Custom-painted Swing button drawn as a rounded, anti-aliased rectangle with a gradient shadow, a
 * vertical gradient fill and an outline whose colour follows the enabled state. initShape caches
 * the rounded shapes and rebuilds them only when the bounds change. paintComponent, paintBorder
 * and contains each call it first, so drawing and hit testing use shapes sized to the current
 * bounds. After the custom fill, JButton's own painting adds the text and icon on top.
 */
package avant9;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class DefaultButton extends JButton {
  private static final double ARC_WIDTH = 4;
  private static final double ARC_HEIGHT = 4;
  protected  static final int FOCUS_STROKE = 1;
  protected final Color fc = Colors.ORANGE_DEFAULT;
  protected final Color ac = Colors.BUTTON_PRESSED;
  protected final Color rc = Colors.BUTTON_ROLLOVER_1;
  protected final Color selectedColor = Colors.ORANGE_DEFAULT;
  protected final Color unselectedColor = Colors.DEFAULT_BTN_OFF;
  protected final Color disabledColor = Colors.DEFAULT_BTN_DISABLED;
  protected Shape shape;
  protected Shape border;
  protected Shape base;
  protected Shape backgroundShape;
  protected Shape shadowShape;
  Border empty_border = new EmptyBorder(5,15,5,15);
  Border bevel_border = new BevelBorder(0, null,null,null,null);
  /**
   * Selects the padding that paintComponent installs: 0,0,0,2 when true, and 5,5,5,7 otherwise.
   */
  private Boolean noBorder = false;
  
  protected DefaultButton() {
    super();
  }

  protected DefaultButton(Icon icon) {
    super(icon);
  }

  protected DefaultButton(String text) {
    super(text);
  }
  
  protected DefaultButton(Action a) {
    super(a);
  }

  protected DefaultButton(String text, Icon icon) {
    super(text, icon);
  }

  protected DefaultButton(Boolean noBorder) {
    this.noBorder = noBorder;
  }
  
  /**
   * Turning off the look-and-feel content fill and focus painting keeps the UI delegate from
   * painting over the custom shapes. This also runs from the JButton constructor, when the bounds
   * may still be empty.
   */
  @Override 
  public void updateUI() {
      super.updateUI();
      setContentAreaFilled(false);
      setFocusPainted(false);
      setBackground(new Color(244,244,244));
          initShape();
  }

  
  protected void initShape() {
  	// base is null on the first call, so the shapes are built at least once, and because bounds
  	// include position, moving the button rebuilds them too. For a 100x30 button the shadow is
  	// 99x29, the outline 97x27 and the filled border shape (1,1,96,26), leaving a strip at the
  	// right and bottom where only the shadow shows.
  	if(!getBounds().equals(base)) {
  		base = getBounds();
      shadowShape = new RoundRectangle2D.
                       Double(0,0, getWidth()-1,getHeight()-1, ARC_WIDTH, ARC_HEIGHT);
      shape = new RoundRectangle2D.
                       Double(0,0, getWidth()-3,getHeight()-3, ARC_WIDTH, ARC_HEIGHT);
      backgroundShape = new RoundRectangle2D.
      	                Double(0,0, getWidth()-3,getHeight()-3, ARC_WIDTH, ARC_HEIGHT);
      border = new RoundRectangle2D.
      	               Double(1,1, shape.getBounds().width-1, shape.getBounds().height-1, ARC_WIDTH, ARC_HEIGHT);
            
  	}
  }
  
  private void paintShadow(Graphics2D g2) {
  	GradientPaint gPaint1 = new GradientPaint( new Point(0,0), Colors.BACKGROUND_DEFAULT,
	    	new Point (getWidth()-1, getHeight()-1), Colors.DEFAULT_BTN_SHADOW);
    g2.setPaint (gPaint1);
    // The diagonal gradient fills the larger shadow shape, then the background colour covers all
    // of it except that right and bottom rim.
    g2.fill (shadowShape);
    g2.setPaint (Colors.BACKGROUND_DEFAULT);
    g2.fill (backgroundShape);  	
  }

  private void paintBackground(Graphics2D g2  , Color color1, Color color2) {
  	GradientPaint gPaint1 = new GradientPaint( new Point(0,0), color1,
	    	new Point (0, shape.getBounds().height-1), color2);
    g2.setPaint (gPaint1);
    g2.fill (border);  	
  }
  
  protected void paintComponent(Graphics g) {
  	initShape();
    Graphics2D g2 = (Graphics2D)g.create();
    g2.setRenderingHint(
      RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON);

    paintShadow(g2);
    
    if (isRolloverEnabled () && getModel().isRollover ()) {
      paintBackground (g2, rc, rc);
   	}
    else {
      paintBackground (g2, Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
    }
    if(noBorder) {
        setBorder(new EmptyBorder(0,0,0,2));	
    }
    else {
        setBorder(new EmptyBorder(5,5,5,7));
    }

    g2.dispose();
        
    // Runs last so JButton draws the text and icon over the custom fill.
    super.paintComponent(g);
  }
  
    
  protected void paintBorder( Graphics g ) {
  	initShape();
    Graphics2D g2 = (Graphics2D)g.create();
    g2.setRenderingHint(
      RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON);
    
   if(isEnabled()) {
      g2.setPaint (Colors.DEFAULT_BTN_BORDER);	
    }
    else {
      g2.setPaint(Colors.DEFAULT_BTN_BORDER_DISABLED);	
    }
    g2.draw(shape);
    g2.dispose();
  }
  
  public boolean contains(int x, int y) {
   	initShape();
    if(shape != null && shape.contains(x, y)) {
      return true;
    }
    return false;
  }
}
