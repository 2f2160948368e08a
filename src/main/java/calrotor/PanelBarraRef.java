/*
 * Draws the reference column that stands beside the level bars: a grey line at the same height
 * PanelBarra uses, with the value text and units stacked under it. The name sits above a single
 * icon button whose clicks go to a BarraRefListenner. The setters only store state, and refresh
 * repaints and revalidates.
 */
package calrotor;

import ASuite.DefaultButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PanelBarraRef extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * One listener at a time; addBarraListener replaces it, and while it is null clicks do
	 * nothing.
	 */
	private BarraRefListenner listener = null;
	
	private int value;
	private String valueText;
	private String units;
	private String name;
	private ImageIcon icon;
	
	private static final int maxValue = 120;
	private static final int minValue = 75;
	private static final int step_max = 0;
	private static final int step_ref = 5;
	private static final int step_min = 45;
	private JPanel panel_btn;
	private JButton button;

	public PanelBarraRef(int value, String valueText, String units, String name, ImageIcon icon) {
		super();
		this.value = value;
		this.valueText = valueText;
		this.units = units;
		this.name = name;
		this.icon = icon;
		setOpaque(false);
		initialize();
		
	}

	private void initialize() {
		setLayout(new BorderLayout(0, 0));
		
		panel_btn = new JPanel();
		panel_btn.setOpaque(false);
		panel_btn.setMaximumSize(new Dimension(32767, 60));
		panel_btn.setBorder(new EmptyBorder(5, 0, 7, 0));
		add(panel_btn, BorderLayout.SOUTH);
		panel_btn.setLayout(new BoxLayout(panel_btn, BoxLayout.Y_AXIS));
		
		// Maximum, minimum and preferred size are all 36 by 46, so the box layout keeps the icon
		// button at that size.
		button = new DefaultButton("");
		button.setIcon(icon);
		button.setMaximumSize(new Dimension(36, 46));
		button.setMinimumSize(new Dimension(36,46));
		button.setPreferredSize(new Dimension(36,46));
		button.setAlignmentX(0.5f);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(listener!=null){
					listener.button_click();
				}
			}
		});
		panel_btn.add(button);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Dimension d = getSize();
		int ancho = d.width;
		int alto = d.height;
		int y,x;
		
		Font valueFont = new Font("SansSerif", Font.BOLD, 12);
		FontMetrics valueFontMetrics = g.getFontMetrics(valueFont);

		Font unitsFont = new Font("SansSerif", Font.BOLD, 12);
		FontMetrics unitsFontMetrics = g.getFontMetrics(unitsFont);
		
		 // Same scale as PanelBarra, so the reference line matches bars of equal height.
		 double scale = alto/45.0;
		 
		// With alto 450 the scale is 10 and the line is at y 50, the same spot as the line in a
		// PanelBarra of equal height.
		y = ((int)(step_ref * scale));
		g.setColor(Color.GRAY);
		g.drawLine(0, y, ancho, y);
		
		
        g.setColor(Color.DARK_GRAY);
        
        int anchoTexto = valueFontMetrics.stringWidth(valueText);
        
        g.setFont(valueFont);
        x = (ancho - anchoTexto)/2;
        // The value baseline is one font height below the line, and the units go one more height
        // down. With the line at 50 and a 15 pixel font, that gives 65 and 80.
        y += valueFontMetrics.getHeight();
        g.drawString(valueText, x, y);

        y+=valueFontMetrics.getHeight();
        
        anchoTexto = unitsFontMetrics.stringWidth(units);
        x = (ancho - anchoTexto)/2;
        g.setFont(unitsFont);
        g.drawString(units, x, y);
        
		// The name baseline sits 5 pixels above the button strip. It is measured with
		// valueFontMetrics while unitsFont is set, and both fonts have the same family, style and
		// size, so the centring holds.
		y = alto-5-panel_btn.getHeight();
		int labelWidth = valueFontMetrics.stringWidth(name);
		x = ((ancho - labelWidth) / 2);
		g.setColor(Color.DARK_GRAY);
		g.drawString(name, x , y);
	}
	
	public void addBarraListener(BarraRefListenner listener) {
		this.listener = listener;
	}

	public void refresh(){
		repaint();
		revalidate();
	}
	
	/**
	 * Switches only the icon button.
	 */
	public void setEnabled(boolean value){
		button.setEnabled(value);
	}

	/**
	 * Hides or shows only the button; the panel stays visible and keeps painting its line and
	 * texts.
	 */
	public void setVisible(boolean value){
		button.setVisible(value);
	}

	public int getValue() {
		return value;
	}

	public String getValueText() {
		return valueText;
	}

	public String getUnits() {
		return units;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setValueText(String valueText) {
		this.valueText = valueText;
	}

	public void setUnits(String units) {
		this.units = units;
	}
}
