/*
 * Toggle button that draws its own rounded look instead of the look-and-feel's. It paints a
 * gradient shadow, a gradient face, a colored 3-pixel bar along the bottom showing the selected,
 * disabled or normal state, and a rounded outline. Shapes are computed in initShape and cached
 * until the bounds change. paintComponent, paintBorder and contains each call initShape first, so
 * they work with shapes for the current size. Hit testing follows the rounded face, not the full
 * rectangle.
 */
package ASuite;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class ToggleButton extends JToggleButton {

    private static final long serialVersionUID = -8606268206712568743L;
    /**
     * Corner arc size shared by all four rounded shapes.
     */
    private static final double ARC_WIDTH = 4.0;
    private static final double ARC_HEIGHT= 4.0;
    /**
     * Base unit for the bottom bar: the stroke width is three times this, and the bar sits twice
     * this above the face's bottom.
     */
    protected static final int FOCUS_STROKE = 1;
    protected final Color fc = Colors.ORANGE_DEFAULT;
    protected final Color ac = Colors.BUTTON_PRESSED;
    protected final Color rc = Colors.ORANGE_DEFAULT;
    protected final Color selectedColor = Colors.ORANGE_DEFAULT;
    protected final Color unselectedColor = Colors.DEFAULT_BTN_OFF;
    protected final Color disabledColor = Colors.DEFAULT_BTN_DISABLED;
    protected Shape shape, border, base, backgroundShape, shadowShape;
    
    Border empty_border = new EmptyBorder(5, 15, 5, 15);
    Border bevel_border = new BevelBorder(BevelBorder.RAISED, null, null, null, null);

    public ToggleButton() {}
    public ToggleButton(Icon icon) { super(icon); }
    public ToggleButton(String text) { super(text); }
    public ToggleButton(Action a) { super(a); }
    public ToggleButton(String text, Icon icon) { super(text, icon); }

    /**
     * updateUI runs during the superclass constructor, before this class's field initializers have
     * run, and again on look-and-feel changes, so it must not rely on the Color fields. It turns
     * off default content and focus painting so only the custom drawing shows, and it seeds the
     * shapes for a 100x80 size.
     */
    @Override public void updateUI() {
      super.updateUI();
      setContentAreaFilled(false);
      setFocusPainted(false);
      setBackground(new Color(244, 244, 244));
      setSize(new Dimension(100,80));
      initShape();
    }
    
    protected void initShape() {
      // The cache key is the full bounds, so moving the button recomputes the shapes just as
      // resizing it does.
      if(!getBounds().equals(base)) {
        base = getBounds();
        
        // For a 100x80 button, shadowShape is 99x79, shape and backgroundShape are 97x77, and
        // border is 96x76 starting at (1, 1). The 2-pixel strip left at the right and bottom is
        // where the shadow gradient shows.
        shadowShape = new RoundRectangle2D.Double(0, 0, getWidth()-1, getHeight()-1, ARC_WIDTH, ARC_HEIGHT);
        
        shape = new RoundRectangle2D.Double(0, 0, getWidth()-3, getHeight()-3, ARC_WIDTH, ARC_HEIGHT);
        
        backgroundShape = new RoundRectangle2D.Double(0, 0, getWidth()-3, getHeight()-3, ARC_WIDTH, ARC_HEIGHT);
        
        border = new RoundRectangle2D.Double(1, 1, shape.getBounds().width-1, shape.getBounds().height-1, ARC_WIDTH, ARC_HEIGHT);
      }
    }
    
    private void paintFocusAndRollover(Graphics2D g2, Color color) {
    	// The bar's endpoints come from shape's bounds: with a 97x77 face, the line runs at y = 75
    	// from x = 0 to 95.
    	g2.setPaint(new GradientPaint(0, shape.getBounds().height-(FOCUS_STROKE*2), color, shape.getBounds().width-FOCUS_STROKE, shape.getBounds().height-FOCUS_STROKE, color, true));
    	g2.setStroke(new BasicStroke(FOCUS_STROKE*3));
    	g2.drawLine(0, shape.getBounds().height-(FOCUS_STROKE*2), shape.getBounds().width-(FOCUS_STROKE*2), shape.getBounds().height-(FOCUS_STROKE*2));
    	
    	g2.setPaint(Colors.BUTTON_ROLLOVER_1);
    	g2.fill(border);
    }
    
    private void paintSelectedUnselected(Graphics2D g2, Color color) {
    	g2.setPaint(new GradientPaint(0, shape.getBounds().height-(FOCUS_STROKE*2), color, shape.getBounds().width-FOCUS_STROKE, shape.getBounds().height-FOCUS_STROKE, color, true));
    	g2.setStroke(new BasicStroke(FOCUS_STROKE*3));
    	g2.drawLine(0, shape.getBounds().height-(FOCUS_STROKE*2), shape.getBounds().width-(FOCUS_STROKE*2), shape.getBounds().height-(FOCUS_STROKE*2));
    	
    	 // The face gradient is the same for every state; only the bar color differs between
    	 // calls.
    	 GradientPaint gPaint1 = new GradientPaint(
    		      new Point(0, 0), Colors.INPUT_TITLE1, new Point(0, shape.getBounds().height-FOCUS_STROKE), Colors.INPUT_TITLE2);
    	g2.setPaint(gPaint1);
    	g2.fill(border);
    }
    
    private void paintShadow(Graphics2D g2) {
    	// Draws a diagonal gradient from the background color at the top left to the shadow color
    	// at the bottom right. It then repaints the face area in the background color, so only the
    	// right and bottom edges keep the shadow.
    	GradientPaint gPaint1 = new GradientPaint(new Point(0, 0), Colors.BACKGROUND_DEFAULT, new Point(getWidth()-FOCUS_STROKE, getHeight()-FOCUS_STROKE), Colors.DEFAULT_BTN_SHADOW);
    	g2.setPaint(gPaint1);
    	g2.fill(shadowShape);
    	
    	g2.setPaint(Colors.BACKGROUND_DEFAULT);
    	g2.fill(backgroundShape);
    }
    
    @Override protected void paintComponent(Graphics g) {
      initShape();
      Graphics2D g2 = (Graphics2D)g.create();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      paintShadow(g2);
      // Layers are painted in order: shadow, then rollover, then the state bar and face, each
      // drawn over the earlier ones.
      if(isRolloverEnabled() && getModel().isRollover()) { paintFocusAndRollover(g2, rc); }
      // Selected takes precedence, so a disabled button that is selected still shows the selected
      // color.
      if (isSelected()) paintSelectedUnselected(g2, selectedColor);
      else if (!isEnabled()) paintSelectedUnselected(g2, disabledColor);
      else paintSelectedUnselected(g2, unselectedColor);
      // Reapplies 5, 15, 10, 15 insets on every paint, replacing any border a caller set; the
      // superclass painting below lays the text out inside these insets.
      setBorder(new EmptyBorder(5, 15, 10, 15));
      g2.dispose();
      super.paintComponent(g);
    }

    /**
     * Outlines the same shape used for hit testing, in the normal or disabled border color.
     */
    @Override protected void paintBorder(Graphics g) {
      initShape();
      Graphics2D g2 = (Graphics2D)g.create();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      if (isEnabled()) g2.setPaint(Colors.DEFAULT_BTN_BORDER);
      else g2.setPaint(Colors.DEFAULT_BTN_BORDER_DISABLED);
      g2.draw(shape);
      g2.dispose();
    }
    
    /**
     * Points in the 2-pixel shadow strip or outside the rounded corners fall outside the button,
     * so clicks there are ignored.
     */
    @Override public boolean contains(int x, int y) {
      initShape();
      if(shape!=null && shape.contains(x, y)) {
        return true;
      }
      return false;
    }
  }
