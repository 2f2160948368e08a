/*
 * Draws one input's level as a vertical two-tone gradient bar, with its value text and name, above
 * a + and − button pair whose clicks go to a BarraListenner. State comes in through the
 * constructor, the setters or setParams. Each paint turns value and line into a bar position. None
 * of the setters repaints, so callers change state and then call refresh. entrada picks the bar
 * colours, and setEnabled switches only the two buttons.
 */
package calrotor;

import ASuite.Colors;
import ASuite.DefaultButton;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PanelBarra extends JPanel {

	private static final long serialVersionUID = 3036903810506364585L;
	
	/**
	 * Only one listener is kept: addBarraListener replaces any earlier one, and while it is null
	 * the + and − clicks do nothing.
	 */
	private BarraListenner listener = null;
	private int value;
	private String valueText;
	private String name;
	/**
	 * Chooses the gradient colour pair in paintComponent: 0 to 3 map to the four UHF pairs, 4 to
	 * FM, and any other value paints the bar in the background colour.
	 */
	private int entrada;
	/**
	 * The value at which the bar top sits just under the grey reference line; see the valueY
	 * calculation in paintComponent.
	 */
	private int line;
	
	private static final int maxValue = 120;
	private static final int minValue = 75;
	private static final int step_max = 0;
	private static final int step_min = 45;
	private static final int step_ref = 5;

	private Color color1;
	private Color color2;
	private JPanel panel_btn;
	private JButton btn_inc;
	private JButton btn_dec;
	
	
	public PanelBarra(){
		this(0,"","",1,115);
	}
	
	public PanelBarra(int value, String valueText, String name, int entrada, int line){
		super();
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
		btn_inc.setAlignmentX(0.5f);
		btn_inc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(listener!=null){
					listener.inc_click();
				}
			}
		});
		panel_btn.add(btn_inc);
		
		btn_dec = new DefaultButton("-");
		btn_dec.setMaximumSize(new Dimension(50, 23));
		btn_dec.setAlignmentX(0.5f);
		btn_dec.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(listener!=null){
					listener.dec_click();
				}
			}
		});
		panel_btn.add(btn_dec);
		
		
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Dimension d = getSize();
		int ancho = d.width;
		int alto = d.height;
		int barWidth = (d.width - 10);
		int barX = 5;
		int valueY = 1;
		int x,y;
		
		Font titleFont = new Font("SansSerif", Font.BOLD, 12);
		FontMetrics titleFontMetrics = g.getFontMetrics(titleFont);

		 Font labelFont = new Font("SansSerif", Font.BOLD, 12);
		 FontMetrics labelFontMetrics = g.getFontMetrics(labelFont);
		 
		 switch (entrada){
		 	case 0:
		 		color1= Colors.UHF1_COLOR1;
		 		color2=Colors.UHF1_COLOR2;
		 		break;
		 	case 1:
		 		color1= Colors.UHF2_COLOR1;
		 		color2= Colors.UHF2_COLOR2;
		 		break;
		 	case 2:
		 		color1= Colors.UHF3_COLOR1;
		 		color2= Colors.UHF3_COLOR2;
		 		break;
		 	case 3:
		 		color1= Colors.UHF4_COLOR1;
		 		color2= Colors.UHF4_COLOR2;
		 		break;
		 	case 4:
		 		color1= Colors.FM_COLOR1;
		 		color2= Colors.FM_COLOR2;
		 		break;
		 	default:
		 		color1= Colors.BACKGROUND_DEFAULT;
		 		color2= Colors.BACKGROUND_DEFAULT;
		 		break;
		 }
		 
		 GradientPaint gPaint1 = new GradientPaint(
				 new Point(0,0), 
				 color1, 
				 new Point(getWidth()/2,0), 
				 color2
				 );
		 GradientPaint gPaint2 = new GradientPaint(
				 new Point(getWidth()/2,0), 
				 color2,
				 new Point(getWidth(),0), 
				 color1 
				 );
		 
		 // A separate Graphics2D carries the gradient paints and is disposed after the bar, so
		 // those paints never reach the text drawn on g.
		 Graphics2D g2 = (Graphics2D)g.create();
		 
		 y = titleFontMetrics.getAscent();
		 // The panel height is split into 45 units, the same scale PanelBarraRef uses. With alto
		 // 450, scale is 10 and the reference line at step_ref lands at y 50.
		 double scale = alto/45.0;
		 y = alto;
		 
		
		 g.setFont(labelFont);
		 
		int height = ((int)(value * scale));
		 
		if(value >= minValue){
			valueY = valueY+((int)((step_ref+line-value)*scale));
		}else{
			valueY = valueY+((int)(maxValue*scale));
			height = -height;
		}
		
		// A value well above line gives a negative top, for example −49 for value 125 with the
		// numbers above, so it is held at 0.
		if(valueY<0)valueY=0;
		 
		g.setColor(Color.gray);
		g.drawLine(0, ((int)(step_ref * scale)), ancho, (int)(step_ref * scale));
		
		g2.setPaint(gPaint1);
		// Each half is half the bar width and height/2 tall, a length taken from value rather than
		// from the panel bottom. The button strip is painted as a child after paintComponent, so
		// it covers any part of the bar that runs past it.
		g2.fillRect(barX, valueY,barWidth/2, height/2);
		g2.setPaint(gPaint2);
		g2.fillRect(barX+(barWidth/2), valueY,barWidth/2, height/2);
		g2.dispose();

		int titleWidth = titleFontMetrics.stringWidth(valueText);
		x = ((ancho - titleWidth) / 2);
		// valueText is centred, with its baseline one font height below the bar top, so it moves
		// with the bar.
		y = valueY + titleFontMetrics.getHeight();
		
		x = ((ancho - titleWidth) / 2);
		g.setColor(Color.DARK_GRAY);
		g.setFont(titleFont);
		g.drawString(valueText, x, y);
		
		// The name baseline sits 5 pixels above the button strip's current laid-out height.
		y = alto-5-panel_btn.getHeight();
		int labelWidth = labelFontMetrics.stringWidth(name);
		x = ((ancho - labelWidth) / 2);
		g.setColor(Color.DARK_GRAY);
		g.drawString(name, x , y);
	}

	public int getValue() {
		return value;
	}

	public String getValueText() {
		return valueText;
	}
	
	public int getEntrada(){
		return entrada;
	}

	public int getLine() {
		return line;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setValueText(String valueText) {
		this.valueText = valueText;
	}
	
	public void setEntrada(int entrada){
		this.entrada=entrada;
	}

	public void setLine(int value) {
		this.line = value;
	}
	
	/**
	 * Sets every field at once without repainting; follow it with refresh.
	 */
	public void setParams(int value, String valueText, String name, int entrada, int line){
		this.value=value;
		this.valueText=valueText;
		this.name=name;
		this.entrada=entrada;
		this.line=line;
	}

	public void addBarraListener(BarraListenner listener) {
		this.listener = listener;
	}
	
	public void refresh(){
		repaint();
		revalidate();
	}
	
	/**
	 * Switches only the two buttons; the panel's own enabled state is left as it was.
	 */
	public void setEnabled(boolean value){
		btn_dec.setEnabled(value);
		btn_inc.setEnabled(value);
	}
	
	
}
