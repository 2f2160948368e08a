package avant9;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**<b>PanelBarra:</b> Panel de representación del valor de avance del generador*/

public class PanelBarra extends JPanel {

	/**
	 * A bar that shows one dB value against a reference line, with +/- buttons at the bottom that
	 * only notify the listener.
	 */
	private static final long serialVersionUID = 3036903810506364585L;
	/**
	 * Only one listener is kept. Adding another replaces it, and with none set the +/- clicks do
	 * nothing.
	 */
	private BarraListenner listener = null;
	private int value;
	private String valueText;
	private String name;
	private int entrada;
	private int line;
	/**
	 * Bounds of the dB range. The panel height is spread over maxValue - minValue = 45 units.
	 */
	private static final int maxValue = 120;
	private static final int minValue = 75;
	private static final int step_max= 0;
	private static final int step_min= 45;
	/**
	 * Units from the top down to the grey reference line. It is also added to line when placing
	 * the top of the bar.
	 */
	private static final int step_ref = 5;
	private Color color1;
	private Color color2;
	private JPanel panel_btn;
	private JButton btn_inc;
	private JButton btn_dec;
	private JLabel lblLblinput;
	
	public PanelBarra(){
		// Defaults are value 0, empty texts, entrada 1 and reference line 115.
		this(0,"","",1,115);
	}
	
	
	public PanelBarra(int value,String valueText,String name,int entrada, int line) {
		
		this.value=value;
		this.valueText=valueText;
		this.name=name;
		this.entrada=entrada;
		this.line=line;
		setOpaque(false);
		initialize();
	}

	private void initialize() {
		setLayout(new BorderLayout(0, 0));
		setBackground(Colors.BACKGROUND_DEFAULT);
		
		panel_btn = new JPanel();
		panel_btn.setBackground(Colors.BACKGROUND_DEFAULT);
		panel_btn.setMaximumSize(new Dimension(32767, 60));
		panel_btn.setBorder(new EmptyBorder(5, 0, 5, 0));
		add(panel_btn, BorderLayout.SOUTH);
		panel_btn.setLayout(new BoxLayout(panel_btn, BoxLayout.Y_AXIS));
	    
	    btn_inc = new DefaultButton("+");
	    btn_inc.setMaximumSize(new Dimension(50, 23));
	    btn_inc.setAlignmentX(Component.CENTER_ALIGNMENT);
	    btn_inc.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if(listener!=null) listener.inc_click();
			}
		});
	    panel_btn.add(btn_inc);
	    
	    btn_dec = new DefaultButton("-");
	    btn_dec.setMaximumSize(new Dimension(50, 23));
	    btn_dec.setAlignmentX(Component.CENTER_ALIGNMENT);
	    btn_dec.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
	    		if(listener!=null) listener.dec_click();
			}
		});
	    panel_btn.add(btn_dec);
	    
	}
	
	@Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Dimension d = getSize();
		int ancho = d.width;
		int alto = d.height;
		int barWidth = d.width - 10;
		int barX = 5;
        Font titleFont = new Font("SansSerif", Font.BOLD, 12);
        FontMetrics titleFontMetrics = g.getFontMetrics(titleFont);
        Font labelFont = new Font("SansSerif", Font.BOLD, 12);
        FontMetrics labelFontMetrics = g.getFontMetrics(labelFont);
        // entrada 0 to 3 picks the gradient colours. Any other value paints in the background
        // colour, so the bar blends in.
        switch (entrada) {
        case 0:
        	color1 = Colors.VHF_COLOR1;
        	color2 = Colors.VHF_COLOR2;
            break;
        case 1:
        	color1 = Colors.UHF1_COLOR1;
        	color2 = Colors.UHF1_COLOR2;
            break;
        case 2:
        	color1 = Colors.UHF2_COLOR1;
        	color2 = Colors.UHF2_COLOR2;
            break;
        case 3:
        	color1 = Colors.UHF3_COLOR1;
        	color2 = Colors.UHF3_COLOR2;
            break;
        default:
        	color1 = Colors.BACKGROUND_DEFAULT;
        	color2 = Colors.BACKGROUND_DEFAULT;
            break;
		}
		// The colour runs from color1 at the edges to color2 at the centre, using one gradient per
		// half with the second one mirrored.
		GradientPaint gPaint1 = new GradientPaint(new Point(0, 0), color1, new Point(getWidth()/2, 0), color2);
		GradientPaint gPaint2 = new GradientPaint(new Point(getWidth()/2, 0), color2, new Point(getWidth(), 0), color1);
		Graphics2D g2 = (Graphics2D)g.create();
        int y = titleFontMetrics.getAscent();
        // The quotient is computed in floating point, so the scale keeps its fractional part.
        double scale=  (double) alto/(maxValue - minValue);
        y= alto;

        g.setFont(labelFont);
        int valueY = 1;
        int height= (int)(value*scale);
        // From minValue up, the top sits (step_ref + line - value) units down. With line 115,
        // value 100 and scale 6 that is 1 + 20*6 = 121, so higher values rise toward the reference
        // line.
        if(value>=minValue){
        	valueY+= (int)((step_ref + line - value )*scale);
        }else{
        	// Below minValue the top is placed maxValue units down and the height is negated.
        	valueY+= (int)((maxValue)*scale);
        	height= -height;
        }
        // Values above line + step_ref give a negative offset, so the bar is held at the top edge.
        if (valueY < 0) {
            valueY = 0;
        }
        g.setColor(Color.gray);
        g.drawLine(0, (int)(step_ref*scale), ancho, (int)(step_ref*scale));

        g2.setPaint(gPaint1);
        // Each half is barWidth/2 wide and half the computed height tall.
        g2.fillRect(barX, valueY, barWidth/2, height/2);
        g2.setPaint(gPaint2);
        g2.fillRect(barX+barWidth/2, valueY, barWidth/2, height/2);
        g2.dispose();

        int titleWidth = titleFontMetrics.stringWidth(valueText) ;
        int x = (ancho - titleWidth) /2;
        // The value text sits one font height below the top of the bar.
        y= valueY+titleFontMetrics.getHeight();
        x = (ancho - titleWidth) / 2;
        g.setColor(Color.DARK_GRAY);
        g.setFont(titleFont);
        g.drawString(valueText, x, y);

        // The name is drawn 5 px above the button strip.
        y = alto - 5 - panel_btn.getHeight();
        int labelWidth = labelFontMetrics.stringWidth(name) ;
        x = (ancho - labelWidth) /2;
        g.setColor(Color.DARK_GRAY);
        g.drawString(name, x, y);

    }
	
	/**Devuelve el valor en dB de la representación.
	 * @return int con el valor en dB.
	 */
	public int getValue(){
		return value;
	}
	
	/**Devuelve el texto asociado de la representación.
	 * @return String con el valor del texto asociado.
	 */
	public String getValueText(){
		return valueText;
	}
	
	/**Devuelve el número de entrada UHF.
	 * @return int con el número de entrada UHF.
	 */
	public int getEntrada(){
		return entrada;
	}
	
	/**Devuelve el número de línea de referencia de la representación.
	 * @return int con el valor del numero de línea de referencia.
	 */
	public int getLine(){
		return line;
	}
	
	/**Establece el valor de dB.
	 * @param value: valor en dB.
	 */
	public void setValue(int value){
		this.value=value;
	}
	
	/**Establece el texto de la representación.
	 * @param valueText: String con el texto asociado.
	 */
	public void setValueText(String valueText){
		this.valueText=valueText;
	}
	
	/**Establece el número de entrada UHF.
	 * @param entrada: int con la entrada UHF.
	 */
	public void setEntrada(int entrada){
		this.entrada=entrada;
	}
	
	/**Establece el número de línea de referencia de la representación.
	 * @param value: int con el número de línea de referencia.
	 */
	public void setLine(int value){
		line = value;
	}
	
	/**Establece los parámetros de la representación.
	 * @param value: valor por defecto.
	 * @param valueText
	 * @param name
	 * @param entrada: número de entrada UHF.
	 * @param line: numero de línea de referencia.
	 */
	public void setParams(int value,String valueText,String name,int entrada,int line){
		this.value=value;
		this.valueText=valueText;
		this.name=name;
		this.entrada=entrada;
		this.line=line;
	}
	
	public void addBarraListener(BarraListenner listener){
		this.listener=listener;
	}
	
	/**Refresca la representación.*/
	public void refresh(){
		// Setters only store values, so call this afterwards to redraw.
		repaint();
		revalidate();
	}
	
	/**Habilita o deshabilita los controles de la representación.
	 * @param value: boolean con true para habilitar los controles o false para deshabilitarlos.
	 */
	@Override
	public void setEnabled(boolean value){
		// Only the two buttons change. The panel's own enabled state stays as it was.
		btn_dec.setEnabled(value);
		btn_inc.setEnabled(value);
	}


}
