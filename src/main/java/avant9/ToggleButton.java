/*
 * Draws a toggle button as a rounded rectangle with a drop shadow, a coloured bottom bar and a
 * gradient face, in place of the look-and-feel background, while still letting the superclass draw
 * text and icon. initShape builds four rounded shapes from the current bounds and keeps them until
 * the bounds change. paintComponent, paintBorder and contains each call it first, so the shapes
 * match the current size whenever they are used. paintComponent layers the shadow, an optional
 * rollover bar, then the state bar and face, and finally hands over to the superclass for the
 * label.
 */
package avant9;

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
    /**
     * Corner rounding in pixels, shared by every rounded rectangle built in initShape.
     */
    private static final double ARC_WIDTH = 4f;
    private static final double ARC_HEIGHT = 4f;
    
    /**
     * Inset taken off the shadow shape and used as a gradient end offset; the main shapes are
     * inset 3 pixels instead.
     */
    protected static final int FOCUS_STROKE = 1;

    protected final Color fc = Colors.ORANGE_DEFAULT;
    protected final Color ac = Colors.BUTTON_PRESSED;
    protected final Color rc = Colors.ORANGE_DEFAULT;
    protected final Color selectedColor  = Colors.ORANGE_DEFAULT;
    protected final Color unselectedColor = Colors.DEFAULT_BTN_OFF;
    protected final Color disabledColor = Colors.DEFAULT_BTN_DISABLED;
    
    /**
     * Outline and hit area, 3 pixels smaller than the component so the shadow stays visible along
     * the right and bottom edges.
     */
    protected Shape shape;
    protected Shape border;
    /**
     * Bounds the cached shapes were built for; null until the first initShape call, which forces
     * the first build.
     */
    protected Shape base;
    protected Shape backgroundShape;
    protected Shape shadowShape;
    
    Border empty_border = new EmptyBorder(5, 15, 5, 15);
    Border bevel_border = new BevelBorder(BevelBorder.RAISED, null, null, null, null);

    protected ToggleButton() {
        super();
    }

    protected ToggleButton(Icon icon) {
        super(icon);
    }
    
    protected ToggleButton(String string) {
        super(string);
    }

    protected ToggleButton(Action a) {
        super(a);
    }

    protected ToggleButton(String string, Icon icon) {
        super(string, icon);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Content filling and focus painting are off so the look-and-feel does not paint over the
        // custom shapes drawn in paintComponent.
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBackground(new Color(244,244,244));
        // Default size, so the shapes exist before the first layout; if a layout later resizes the
        // button, initShape sees new bounds and rebuilds them.
        setSize(new Dimension(100, 80));
        initShape();
    }
    
    protected void initShape() {
        // getBounds includes the location, so moving the button triggers a rebuild as well as
        // resizing it. Example for 100x80: the shadow is 99x79, the shape and background are
        // 97x77, and the border is 96x76 at (1,1).
        if(!getBounds().equals(base)) {
            base = getBounds();
            
            shadowShape = new RoundRectangle2D.Double(0, 0, getWidth()-FOCUS_STROKE, getHeight()-FOCUS_STROKE, ARC_WIDTH, ARC_HEIGHT);
            shape = new RoundRectangle2D.Double(0, 0, getWidth()-3, getHeight()-3, ARC_WIDTH, ARC_HEIGHT);
            backgroundShape = new RoundRectangle2D.Double(0, 0, getWidth()-3, getHeight()-3, ARC_WIDTH, ARC_HEIGHT);
            border = new RoundRectangle2D.Double(1, 1, shape.getBounds().width-1, shape.getBounds().height-1, ARC_WIDTH, ARC_HEIGHT);
        }
    }
    
    private void paintFocusAndRollover(Graphics2D g2, Color color) {
        // Start and end colours are equal, so the gradient paints a solid bar, drawn 3 pixels
        // thick along the bottom edge of the main shape.
        g2.setPaint(new GradientPaint(0, shape.getBounds().height-2, color, shape.getBounds().width-FOCUS_STROKE, shape.getBounds().height-FOCUS_STROKE, color, true));
        g2.setStroke(new BasicStroke(3));
        g2.drawLine(0, shape.getBounds().height-2, shape.getBounds().width-2, shape.getBounds().height-2);
        g2.setPaint(Colors.BUTTON_ROLLOVER_1);
        g2.fill(border);
    }
    
    private void paintSelectedUnselected(Graphics2D g2, Color color) {
        g2.setPaint(new GradientPaint(0, shape.getBounds().height-2, color, shape.getBounds().width-FOCUS_STROKE, shape.getBounds().height-FOCUS_STROKE, color, true));
        g2.setStroke(new BasicStroke(3));
        g2.drawLine(0, shape.getBounds().height-2, shape.getBounds().width-2, shape.getBounds().height-2);
        
        // Vertical gradient running from the top to the bottom of the face, filling the inner
        // border shape.
        GradientPaint gPaint1 = new GradientPaint(new Point(0, 0), Colors.INPUT_TITLE1, new Point(0, shape.getBounds().height-FOCUS_STROKE), Colors.INPUT_TITLE2);
        g2.setPaint(gPaint1);
        g2.fill(border);
     
    }
    
    private void paintShadow(Graphics2D g2){
        // Diagonal gradient fills the shadow shape; the background shape then covers all but a
        // 2-pixel strip along the right and bottom, which stays visible as the shadow.
        GradientPaint gPaint1 = new GradientPaint(new Point(0, 0), Colors.BACKGROUND_DEFAULT, new Point(getWidth()-FOCUS_STROKE, getHeight()-FOCUS_STROKE), Colors.DEFAULT_BTN_SHADOW);
        g2.setPaint(gPaint1);
        g2.fill(shadowShape);
        g2.setPaint(Colors.BACKGROUND_DEFAULT);
        g2.fill(backgroundShape);
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        initShape();
        
        // Drawing on a copy keeps the antialiasing hint and paint from carrying over to the
        // superclass call, which uses the original graphics.
        Graphics2D g2 = (Graphics2D)g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        paintShadow(g2);
        
        // The rollover bar comes before the state layer, which is painted afterward over the same
        // bar and border area.
        if(isRolloverEnabled() && getModel().isRollover()) {
            paintFocusAndRollover(g2, rc);
        }

        // Selection is checked before enabled state, so a selected but disabled button still gets
        // the selected colour.
        if(isSelected()) {
            paintSelectedUnselected(g2, selectedColor);
        }else if(!isEnabled()) {
            paintSelectedUnselected(g2, disabledColor);
        }else{
            paintSelectedUnselected(g2, unselectedColor);
        }
        
        // Padding with a bottom inset of 10 instead of 5 keeps the label clear of the bottom bar.
        this.setBorder(new EmptyBorder(5, 15, 10, 15));
        g2.dispose();
        // Runs last so the label and icon land on top of the custom layers.
        super.paintComponent(g);
    }

    @Override
    protected void paintBorder(Graphics g) {
        initShape();

        Graphics2D g2 = (Graphics2D)g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Outline colour depends only on the enabled state, not on selection or rollover.
        if (this.isEnabled()) {
            g2.setPaint(Colors.DEFAULT_BTN_BORDER);
        }else{
            g2.setPaint(Colors.DEFAULT_BTN_BORDER_DISABLED);
        }
        g2.draw(shape);
        g2.dispose();
    }

    @Override
    public boolean contains(int x, int y) {
        initShape();
        // Only points inside the rounded main shape count as hits, so the shadow strip and the
        // corner cutouts do not react to the mouse.
        if (shape!=null && shape.contains(x, y)) {
            return true;
        }
        return false;
    }
}
