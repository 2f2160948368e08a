/*
 * Draws one vertical level bar in dBµV, with a numeric label and a caption, above + and - buttons
 * that forward clicks to a single BarraListenner. The owner pushes value, text, caption, input and
 * reference level through setParams or the setters, then calls refresh. paintComponent works
 * everything out from those fields at paint time, placing the bar against line, which is drawn as
 * a gray line near the top, and picking its colours from entrada.
 */
package avant6;

import ASuite.Colors;
import ASuite.DefaultButton;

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
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PanelBarra extends JPanel {

	private static final long serialVersionUID = 3036903810506364585L;
	/**
	 * Only one listener is kept: addBarraListener replaces it, and clicks are ignored while it is
	 * null.
	 */
	private BarraListenner listener=null;
	 
	private int value;
	private String valueText;
	private String name;
	private int entrada;
	/**
	 * This is the reference level in dBµV; a value equal to it puts the bar top on the gray
	 * reference line.
	 */
	private int line;

	/**
	 * maxValue and minValue span the 45 dB that the paint scale is built on; values below minValue
	 * are not placed on that scale.
	 */
	private static final int maxValue = 120; // Medida en dBµV (arriba del todo)
	private static final int minValue = 75;// Medida en dBµV (abajo del todo)
	
	private static final int step_max = 0;
	private static final int step_min = 45;
	private static final int step_ref = 5;
	
	private Color color1;
	private Color color2;
	
	private JPanel panel_btn;
	
	private JButton btn_inc;
	private JButton btn_dec;

	/**
	 * Defaults to input 1 and a reference of 115.
	 */
	public PanelBarra() {
		this(0,"","",1,115);
	}
	
	public PanelBarra(int value,String valueText, String name,int entrada,int line) {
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
		public void actionPerformed(ActionEvent arg0) {
			if (listener!=null) {listener.inc_click();}
		}
	});
	   panel_btn.add(btn_inc);

	   btn_dec = new DefaultButton("-");
	   btn_dec.setMaximumSize(new Dimension(50, 23));
	   btn_dec.setAlignmentX(Component.CENTER_ALIGNMENT);
	   btn_dec.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent arg0) {
			if (listener!=null) {listener.dec_click();}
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
	    // Positioning and color choosing
	    int barWidth = d.width-10;
	    int barX = 5;
	    Font titleFont = new Font("SansSerif",Font.BOLD,12);
	    FontMetrics titleFontMetrics = g.getFontMetrics(titleFont);
	    Font labelFont = new Font("SansSerif",Font.BOLD,12);
	    FontMetrics labelFontMetrics = g.getFontMetrics(labelFont);
	    
	    // Inputs 0 to 3 and FM (4) each have a colour pair; any other value uses the background
	    // colour, so the bar blends in.
	    switch(entrada) {
	    case 0:
		    // --------- Mitad entrada UHF 1 ---------
		    color1 = Colors.UHF1_COLOR1;
		    color2 = Colors.UHF1_COLOR2;
	    	break;
	    case 1:
		    // --------- Mitad entrada UHF 2 ---------
		    color1 = Colors.UHF2_COLOR1;
		    color2 = Colors.UHF2_COLOR2;
	    	break;
	    case 2:
		    // --------- Mitad entrada UHF 3 ---------
		    color1 = Colors.UHF3_COLOR1;
		    color2 = Colors.UHF3_COLOR2;
	    	break;
	    case 3:
		    // --------- Mitad entrada UHF 4 ---------
		    color1 = Colors.UHF4_COLOR1;
		    color2 = Colors.UHF4_COLOR2;
	    	break;
	    case 4:
		    // --------- FM ---------
		    color1 = Colors.FM_COLOR1;
		    color2 = Colors.FM_COLOR2;
	    	break;
	    default:
		    // --------- Back ---------
		    color1 = Colors.BACKGROUND_DEFAULT;
		    color2 = Colors.BACKGROUND_DEFAULT;
	    }
	    
	    // Two mirrored gradients, outer colour to centre colour and back, fill the left and right
	    // halves.
	    GradientPaint gPaint1 = new GradientPaint(new Point(0, 0), color1,
	        new Point(getWidth() / 2, 0), color2);
	    GradientPaint gPaint2 = new GradientPaint(new Point(getWidth() / 2, 0),
	        color2, new Point(getWidth(), 0), color1);
	    
	    Graphics2D g2 = (Graphics2D) g.create();
	    
	    // Measure dimensions
	    int y = titleFontMetrics.getAscent();
	    
	    // Painting the title and the bar
	    double scale = alto/45.0;
	    y = alto;
	    // --------------------------------------------------------------------

	    // --------------------------------------------------------------------
	    g.setFont(labelFont);
	    int valueY = 1;

	    int height = (int)(value*scale);
	    // Values under 75 place the bar past the bottom edge, at 120 dB of scale against a 45 dB
	    // panel, with its height negated.
	    if (value >= minValue) { 
	    	valueY += (int)((5 + line - value) * scale);
	    } else {
	    	valueY += (int)(120.0 * scale);
	    	height = -height;
	    }
	    // A value more than 5 dB above line would start above the panel, so its top is clamped to
	    // 0.
	    if (valueY<0) {
	    	valueY=0;
	    }
	    if (true) { // Pintamos la barras de medida
	    	// Pintamos la línea de referencia
	    	g.setColor(Color.gray);
	    	int line_y=(int)(5.0*scale);
	    	g.drawLine(0, line_y, ancho, line_y);	    			    	
	    	g2.setPaint(gPaint1);
	    	// Each half runs down from valueY by half of value*scale and is clipped at the panel
	    	// edge.
	    	g2.fillRect(barX,
	    			valueY,
	    			barWidth / 2, height/2);
	    	g2.setPaint(gPaint2);
	    	g2.fillRect(barX + barWidth / 2,
	    				valueY,
	    				barWidth / 2, height/2);
	    }

	    int titleWidth = titleFontMetrics.stringWidth(valueText);
	    int x = (ancho - titleWidth) / 2;
	    // The number is drawn one text line below the bar top, so it moves with the bar.
	    y=valueY+titleFontMetrics.getHeight();
	    
	    // Pintamos el valor numérico en la barra
	    x = (ancho - titleWidth) / 2;
	    g.setColor(Color.DARK_GRAY);
	    g.setFont(titleFont);
	    g.drawString(valueText, x, y);

	    // Pintamos el name encima de los botones
	    y = alto-5-panel_btn.getHeight();
	    // The caption sits 5 pixels above the button panel, whose height is known only after
	    // layout.
	    int labelWidth = labelFontMetrics.stringWidth(name);
	    x = (ancho - labelWidth) / 2;
	    g.setColor(Color.DARK_GRAY);
	    g.drawString(name, x, y);
	    g2.dispose();
	  }

	  
	  public int getValue() {
		  return value;
	  }
	  public String getValueText() {
		  return valueText;
	  }
	  public int getEntrada() {
		  return this.entrada;
	  }
	  public int getLine() {
		  return this.line;
	  }

	  public void setValue(int value) {
		  this.value=value;
	  }
	  public void setValueText(String valueText) {
		  this.valueText=valueText;
	  }
	  public void setEntrada(int entrada) {
		  this.entrada=entrada;
	  }
	  public void setLine(int value) {
		  this.line=value;
	  }
	  
	  /**
	   * Sets every display field at once without repainting; call refresh afterwards.
	   */
	  public void setParams(int value,String valueText, String name,int entrada,int line) {
		  this.value=value;
		  this.valueText=valueText;
		  this.name=name;
		  this.entrada=entrada;
		  this.line=line;
	  }
	  
	  public void addBarraListener(BarraListenner listener) {
		  this.listener=listener;
	  }
	  
	  /**
	   * Repaints so the new fields are drawn; revalidate lays the panel out again.
	   */
	  public void refresh() {
		  repaint();
		  revalidate();
	  }

	  /**
	   * Only the two buttons change state; the bar is painted the same either way.
	   */
	  @Override
	  public void setEnabled(boolean enabled) {
		  btn_dec.setEnabled(enabled);
		  btn_inc.setEnabled(enabled);
       }

}
