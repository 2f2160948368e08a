package avant9;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**<b>PanelBarraRef:</b> Representación del valor de línea de referencia del generador
 * con un texto de identificación.*/

public class PanelBarraRef extends JPanel {

	private static final long serialVersionUID = 1L;
	
	private int value;
	private String valueText;
	private String units;
	private static final int maxValue = 120;
	private static final int minValue = 75;
	private static final int step_max= 0;
	private static final int step_ref = 5;
	private static final int step_min= 45;
	/**
	 * Reference column drawn beside the bars: the reference line, a value and units below it, and
	 * a "CHs" label at the bottom.
	 */
	JPanel panel_btn;
	
	public PanelBarraRef(){
		this(0,"","");
	}

	public PanelBarraRef(int value,String valueText,String units) {
		
		this.value=value;
		this.valueText=valueText;
		this.units=units;
		
		setOpaque(false);
		initialize();
	}

	private void initialize() {
		setLayout(new BorderLayout(0, 0));
		
		panel_btn = new JPanel();
		panel_btn.setOpaque(false);
		panel_btn.setMaximumSize(new Dimension(32767, 60));
		panel_btn.setBorder(new EmptyBorder(5, 0, 5, 0));
		add(panel_btn, BorderLayout.SOUTH);
		panel_btn.setLayout(new BoxLayout(panel_btn, BoxLayout.Y_AXIS));
	    
	    // Two empty 50x23 areas stand in for the +/- buttons of PanelBarra. This gives the bottom
	    // strip the same size, so the label height matches the bars.
	    Component rigidArea = Box.createRigidArea(new Dimension(50, 23));
	    panel_btn.add(rigidArea);
	    
	    Component rigidArea2 = Box.createRigidArea(new Dimension(50, 23));
	    panel_btn.add(rigidArea2);
	    
	}
	
	@Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Dimension d = getSize();
		int ancho = d.width;
		int alto = d.height;
        Font valueFont = new Font("SansSerif", Font.BOLD, 12);
        FontMetrics valueFontMetrics = g.getFontMetrics(valueFont);
        Font unitsFont = new Font("SansSerif", Font.BOLD, 12);
        FontMetrics unitsFontMetrics = g.getFontMetrics(unitsFont);
        // The quotient is computed in floating point, so the scale keeps its fractional part.
        double scale=  (double) alto/(maxValue - minValue);
        // The reference line is step_ref units from the top, the same y PanelBarra uses for its
        // grey line at equal height.
        int y= (int)((step_ref)*scale);
        g.setColor(Color.GRAY);
        g.drawLine(15, y, ancho, y);
        g.setColor(Color.DARK_GRAY);
		int anchoTexto = valueFontMetrics.stringWidth(valueText) ;
        g.setFont(valueFont);
        int x = (ancho - anchoTexto) /2;
        // The value and then the units are each stacked one font height lower.
        y+= valueFontMetrics.getHeight();
        g.drawString(valueText, x, y);
        y+= valueFontMetrics.getHeight();
        anchoTexto = unitsFontMetrics.stringWidth(units) ;
        x = (ancho - anchoTexto) /2;
        g.setFont(unitsFont);
        g.drawString(units, x, y);
        
        // "CHs" is drawn 5 px above the bottom strip, at the same height as the name in
        // PanelBarra.
        y = alto - 5 - panel_btn.getHeight();
        int labelWidth = valueFontMetrics.stringWidth("CHs");
        x = (ancho - labelWidth) /2;
        g.setColor(Color.DARK_GRAY);
        g.drawString("CHs", x, y);

    }
	
	public void refresh(){
		repaint();
		revalidate();
	}
	
	/**Devuelve el valor en dB de la representación.
	 * @return int con el valor en dB de la representación.
	 */
	public int getValue(){
		return value;
	}
	
	/**Devuelve el texto asociado a la representación.
	 * @return String con el texto asociado a la representación.
	 */
	public String getValueText(){
		return valueText;
	}
	
	/**Devuelve las unidades en la que nos encontramos.
	 * @return String con las unidades en la que nos encontramos.
	 */
	public String getUnits(){
		return units;
	}
	
	/**Establece el valor en dB.
	 * @param value: valor en dB.
	 */
	public void setValue(int value){
		this.value=value;
	}
	
	/**Establece el texto asociado.
	 * @param valueText: texto asociado.
	 */
	public void setValueText(String valueText){
		this.valueText=valueText;
	}
	
	/**Establece las unidades.
	 * @param units: String con las unidades.
	 */
	public void setUnits(String units){
		this.units=units;
	}


}
