/*
 * Draws a transparent vertical gauge: a gray rule near the top, the value text and its units
 * centered beneath it, and the name centered just above a bottom strip holding one icon button.
 * The button's clicks go to at most one BarraRefListenner, set through addBarraListener. Painting
 * reads valueText, units and name on every repaint, so the setters change nothing on screen until
 * refresh() or another repaint runs. The stored int value is only returned by getValue.
 */
package avant6;

import ASuite.DefaultButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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

/**
 * Panel que muestra un valor con sus unidades, una etiqueta y un botón
 */
public class PanelBarraRef extends JPanel {

	private static final long serialVersionUID = 1L;
	private BarraRefListenner listener = null;
	private int value;
	private String valueText, units, name;
	private ImageIcon icon;

	/**
	 * The span maxValue minus minValue, 45, is the number of steps the panel height is divided
	 * into when painting.
	 */
	private static final int maxValue = 120;
	private static final int minValue = 75;

	private static final int step_max = 0;
	private static final int step_ref = 5;
	private static final int step_min = 45;

	private JPanel panel_btn;
	private JButton button;

	public PanelBarraRef(int value, String valueText, String units, String name, ImageIcon icon) {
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
		panel_btn.setMaximumSize(new Dimension(Short.MAX_VALUE, 60));
		panel_btn.setBorder(new EmptyBorder(5, 0, 7, 0));
		add(panel_btn, BorderLayout.SOUTH);
		panel_btn.setLayout(new BoxLayout(panel_btn, BoxLayout.Y_AXIS));

		button = new DefaultButton("");
		button.setIcon(icon);
		button.setMaximumSize(new Dimension(36, 46));
		button.setMinimumSize(new Dimension(36, 46));
		button.setPreferredSize(new Dimension(36, 46));
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Clicks that arrive before addBarraListener is called are dropped.
				if (listener != null)
					listener.button_click();
			}
		});
		panel_btn.add(button);

	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		Dimension d = this.getSize();
		int ancho = d.width;
		int alto = d.height;
		Font valueFont = new Font("SansSerif", Font.BOLD, 12);
		FontMetrics valueFontMetrics = g.getFontMetrics(valueFont);
		Font unitsFont = new Font("SansSerif", Font.BOLD, 12);
		FontMetrics unitsFontMetrics = g.getFontMetrics(unitsFont);
		// Pixels per step; a 90-pixel-tall panel gives scale 2.0.
		double scale = (double) alto / (maxValue - minValue);

		// The rule sits step_ref steps from the top, so with scale 2.0 it is at y = 10; x is
		// assigned before each drawString.
		int y = (int) (step_ref * scale), x;

		// Texto del valor y de sus unidades
		int anchoTexto;
		g.setColor(Color.GRAY);
		g.drawLine(0, y, ancho, y); // Primera linea del grafico
		g.setColor(Color.DARK_GRAY);
		anchoTexto = valueFontMetrics.stringWidth(valueText);
		g.setFont(valueFont);
		x = (ancho - anchoTexto) / 2;
		// Advancing by one line height before drawing puts the value's baseline a full text line
		// below the rule, and the units go one more line below.
		y += valueFontMetrics.getHeight();
		g.drawString(valueText, x, y); // Dibuja el texto de la medicion
		y += valueFontMetrics.getHeight();
		anchoTexto = unitsFontMetrics.stringWidth(units);
		x = (ancho - anchoTexto) / 2;
		g.setFont(unitsFont);
		g.drawString(units, x, y); // Dibuja el texto de la unidad de medida

		// Etiqueta
		y = alto - 5 - panel_btn.getHeight();
		// The label is measured with valueFont but drawn with the font last set on g, unitsFont;
		// both are bold 12-point SansSerif, so the centering still matches.
		int labelWidth = valueFontMetrics.stringWidth(name);
		x = (ancho - labelWidth) / 2;
		g.setColor(Color.DARK_GRAY);
		g.drawString(name, x, y);
	}// fin paintComponent

	/**
	 * Añade listener de tipo BarraRefListenner
	 * 
	 * @param listener
	 */
	public void addBarraListener(BarraRefListenner listener) {
		// Only one listener is kept; a later call replaces it, and null stops click forwarding.
		this.listener = listener;
	}

	/**
	 * Refresca el componente
	 */
	public void refresh() {
		repaint();
		revalidate();
	}

	/**
	 * Only the button is enabled or disabled; the panel keeps painting its texts either way.
	 */
	public void setEnabled(boolean enabled) {
		button.setEnabled(enabled);
	}

	/**
	 * Hides or shows only the button, not the panel, so the texts stay drawn.
	 */
	public void setVisible(boolean enabled) {
		button.setVisible(enabled);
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

}// Fin Clase PanelBarraRef
