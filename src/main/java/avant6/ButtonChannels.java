/*
 * Paints a rounded, shaded button whose face is a grid of twenty labels showing filter input
 * channels. The constructor lays the labels out in five columns, and setChannels rewrites them
 * from a filter list. The painting methods share shapes that initShape rebuilds whenever the
 * bounds change: paintComponent draws the shadow and then a gradient fill, paintBorder outlines
 * the inner shape, and contains limits clicks to that shape.
 */
package avant6;

import ASuite.Colors;
import ASuite.Fonts;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class ButtonChannels extends JButton {
	
	private static final long serialVersionUID = -1682080707962773064L;
	private static final double ARC_WIDTH = 4;
	private static final double ARC_HEIGHT = 4;
    private static final int FOCUS_STROKE = 1;  
	/**
	 * Equals the top gradient colour, so on rollover the button shows a flat LIST_CHANNELS_1 fill
	 * instead of the gradient.
	 */
	private static final Color rc = Colors.LIST_CHANNELS_1;
    
	/**
	 * Geometry cached for the bounds stored in base.
	 */
	private Shape shape, border, base, backgroundShape, shadowShape;
	/**
	 * Never reassigned, so paintComponent always applies the 5,5,5,7 insets.
	 */
	private Boolean noBorder = false;
	
	private JLabel[] label_ch = new JLabel[20];
	
	public ButtonChannels() {
		super();
		GridLayout gridLayout = new GridLayout();
		gridLayout.setColumns(5);
		// With zero rows GridLayout adds rows as needed: 20 labels in 5 columns give 4 rows.
		gridLayout.setRows(0);
		setLayout(gridLayout);
		for (int i=0;i<20;i++)
		{
			label_ch[i]= new JLabel();
			// Shows the index as placeholder text until setChannels runs.
			label_ch[i].setText(""+i);
			label_ch[i].setHorizontalAlignment(JLabel.CENTER);
			label_ch[i].setFont(Fonts.Avant6_config_channels_btn);
			this.add(label_ch[i]);
		}
	}
	
	public void setChannels(ArrayList<Filter> lista)
	{
		// All 20 labels are blanked first so earlier channels do not linger; an empty list leaves
		// them all blank, and a list longer than 20 would index past the array.
		for (int i=0;i<20;i++)
			label_ch[i].setText(" ");
		int index = 0;
		for (Filter filter : lista) {
			label_ch[index].setText(String.valueOf(filter.ch_in));
			index++;
		}			
	}
	
	@Override
    public void updateUI() {
        super.updateUI();
        // Turns off Swing's own fill and focus painting so only the custom shapes show.
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBackground(Colors.BACKGROUND_MAIN_BUTTONS);
        // Bounds may still be zero here; paintComponent rebuilds the shapes once the size differs.
        initShape();     
    }

    protected void initShape() {
        // Example for a 100×40 button: shadow 99×39, shape 97×37, border at (1,1) sized 96×36. The
        // 2-pixel strip right and below shows the shadow.
        if(!getBounds().equals(base)) {
            base   = getBounds();
            shadowShape   = new RoundRectangle2D.Double(0,0,getWidth()-1,getHeight()-1,ARC_WIDTH,ARC_HEIGHT);
            shape = new RoundRectangle2D.Double(0, 0, getWidth()-3, getHeight()-3, ARC_WIDTH, ARC_HEIGHT);
            backgroundShape = new RoundRectangle2D.Double(0, 0, getWidth()-3, getHeight()-3, ARC_WIDTH, ARC_HEIGHT);
            border = new RoundRectangle2D.Double(1,1, shape.getBounds().width-1 , shape.getBounds().height-1 , ARC_WIDTH, ARC_HEIGHT);            
        }     
    }
	
	private void paintShadow(Graphics2D g2) {
    	// The diagonal gradient runs from the top-left to the bottom-right into the shadow colour;
    	// the inner fill then covers it except on the 2-pixel edges.
    	GradientPaint gPaint1 = new GradientPaint(new Point(0, 0), Colors.BACKGROUND_DEFAULT, new Point(getWidth()-1, getHeight()-1), Colors.DEFAULT_BTN_SHADOW);
        g2.setPaint(gPaint1);
        g2.fill(shadowShape);
    	g2.setPaint(Colors.BACKGROUND_DEFAULT);
        g2.fill(backgroundShape);
    }
    

    
    private void paintBackground(Graphics2D g2, Color color1, Color color2) {
        // The vertical gradient spans the height of shape and fills the inset border area.
        GradientPaint gPaint1 = new GradientPaint(new Point(0, 0), color1, new Point(0,shape.getBounds().height -1), color2);
        g2.setPaint(gPaint1);
        g2.fill(border);
    }
    
   
    protected void paintComponent(Graphics g) { 
		initShape();
        // A copy, so the hints and paint set here do not carry over to super.paintComponent.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    	paintShadow(g2); 	   	
    	if (isRolloverEnabled() && getModel().isRollover())
    		paintBackground(g2,rc, rc);
    	else paintBackground(g2,Colors.LIST_CHANNELS_1,Colors.LIST_CHANNELS_2);
    	// Insets set during painting pad the label grid inside the button.
    	if (this.noBorder==true)
    		setBorder(new EmptyBorder(0, 0, 0, 2));
    	else    		
    		setBorder(new EmptyBorder(5, 5, 5, 7));
    	g2.dispose();
    	// Called last so the UI delegate draws over the custom background, which
    	// setContentAreaFilled(false) keeps it from erasing.
    	super.paintComponent(g);
    	
    }
        
    protected void paintBorder(Graphics g) {
        initShape();
        Graphics2D g2 = (Graphics2D)g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);      
        // The outline colour depends on whether the button is enabled.
        if(isEnabled())
            g2.setPaint(Colors.DEFAULT_BTN_BORDER);
        else
            g2.setPaint(Colors.DEFAULT_BTN_BORDER_DISABLED);
        g2.draw(shape);
        g2.dispose();
    }
    
    public boolean contains(int x, int y) {
        initShape();
        // Clicks and rollover count only inside the rounded shape; the corners and the shadow
        // strip fall through.
        if(shape != null && shape.contains(x, y)) {
            return true;
        } else {
            return false;
        }
    }

	
}
