/*
 * Draws a JButton with its own rounded, shadowed look. updateUI disables the stock content fill
 * and focus ring, and each paint and hit test first calls initShape, which rebuilds the cached
 * rounded-rectangle shapes only when the bounds change. paintComponent lays down the shadow and
 * then a rollover or idle gradient before JButton draws the text and icon; paintBorder strokes the
 * outline, and contains limits clicks to the rounded face.
 */
package ASuite;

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

public class DefaultButton extends JButton 
{
    private static final long serialVersionUID = -7078207386440583768L;

    private static final double ARC_WIDTH = 4f;
    private static final double ARC_HEIGHT = 4f;
    protected static final int FOCUS_STROKE = 1;

    protected final Color fc = Colors.ORANGE_DEFAULT;
    protected final Color ac = Colors.BUTTON_PRESSED;
    protected final Color rc = Colors.BUTTON_ROLLOVER_1;

    protected final Color selectedColor = Colors.ORANGE_DEFAULT;
    protected final Color unselectedColor = Colors.DEFAULT_BTN_OFF;
    protected final Color disabledColor = Colors.DEFAULT_BTN_DISABLED;

    /**
     * Cached geometry in component coordinates; base records the bounds it was built for and is
     * null until the first build.
     */
    protected Shape shape, border, base, backgroundShape, shadowShape;

    Border empty_border = new EmptyBorder(5,15,5,15);
    Border bevel_border = new BevelBorder(BevelBorder.RAISED,null, null,null,null);

    private Boolean noBorder = false;

    public DefaultButton()
    {
        super();
    }

    public DefaultButton(Icon icon) 
    {
        super(icon);
    }

    public DefaultButton(String text) 
    {
        super(text);
    }

    public DefaultButton(Action action) 
    {
        super(action);
    }

    public DefaultButton(String text, Icon icon) 
    {
        super(text, icon);
    }

    public DefaultButton(Boolean noBorder) 
    {
        this.noBorder = noBorder;
    }

    @Override
    public void updateUI() 
    {
        super.updateUI();
        setContentAreaFilled(false);
        setFocusPainted(false);
        // fondo de boton
        setBackground(new Color(244, 244, 244));
        initShape();
    }

    protected void initShape() 
    {
        // Rectangle.equals(null) is false, so the first call always builds; afterwards a move or a
        // resize triggers a rebuild, because location is compared too.
        if (!getBounds().equals(base)) 
        {
            base = getBounds();

            // For a 100x30 button this gives a 99x29 shadow, a 97x27 face and background, and a
            // 96x26 border starting at (1,1), leaving a 2-pixel strip at the right and bottom for
            // the shadow.
            shadowShape = new RoundRectangle2D.Double(0, 0, getWidth()-1, getHeight()-1, ARC_WIDTH, ARC_HEIGHT);
            shape = new RoundRectangle2D.Double(0, 0, getWidth()-3, getHeight()-3, ARC_WIDTH, ARC_HEIGHT);
            backgroundShape = new RoundRectangle2D.Double(0, 0, getWidth()-3, getHeight()-3, ARC_WIDTH, ARC_HEIGHT);
            border = new RoundRectangle2D.Double(1, 1, shape.getBounds().width-1, shape.getBounds().height-1,ARC_WIDTH,ARC_HEIGHT);
        }
    }

    // para dar sombra
    private void paintShadow(Graphics2D g2)
    {
        GradientPaint gPaint1 = new GradientPaint(new Point(0,0), Colors.BACKGROUND_DEFAULT, new Point(getWidth()-1,getHeight()-1), Colors.DEFAULT_BTN_SHADOW);

        g2.setPaint(gPaint1); // para sombra
        // Filling the background shape next covers the gradient everywhere except that right and
        // bottom strip, so only the edge shows as shadow.
        g2.fill(shadowShape);
        g2.setPaint(Colors.BACKGROUND_DEFAULT);// para rellenar dentro del borde
        g2.fill(backgroundShape);

    }
    
    private void paintBackground(Graphics2D g2, Color color1, Color color2)
    {
		GradientPaint gPaint1 = new GradientPaint(new Point(0,0), color1, new Point(0,shape.getBounds().height-1), color2);
		g2.setPaint(gPaint1);
		g2.fill(border);
    }

    @Override
    protected void paintComponent(Graphics g) 
    {
        initShape();

        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        paintShadow(g2);
 
        // Hover gives a flat fill because both ends are rc; otherwise the face fades from
        // translucent gray at the top to transparent at the bottom.
        if (isRolloverEnabled() && getModel().isRollover()) 
        {
			paintBackground(g2, rc, rc);
        }
        else
        {
			paintBackground(g2, Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
		}

        // Separar el texto de los lados/margenes de los botones
        if ( noBorder )
        {
            // These EmptyBorders only supply insets that pad the text from the edges; they are
            // never drawn, because paintBorder is overridden.
            setBorder(new EmptyBorder(0, 0, 0, 2));
        }
        else
        {
            setBorder(new EmptyBorder(5, 5, 5, 7));
        }

        // The copy is released first; super.paintComponent then draws on the original g, and with
        // content fill off it adds only the text and icon.
        g2.dispose();

        super.paintComponent(g);
    }

    @Override
    protected void paintBorder(Graphics g) 
    {
        initShape();

        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if ( isEnabled() )
        g2.setPaint(Colors.DEFAULT_BTN_BORDER);
        else
        g2.setPaint(Colors.DEFAULT_BTN_BORDER_DISABLED);

        g2.draw(shape);

        g2.dispose();
    }
    
    @Override
    public boolean contains(int x, int y) 
    {
        initShape();
        // Points in the shadow strip or outside the rounded corners count as outside the button.
        return shape != null && shape.contains(x, y);
    }
}
