/*
 * A clickable filter tile built on DefaultButton that stacks, top to bottom, a gradient name
 * label, the filter image, the first channel, a vertical separator and the last channel in a
 * Y-axis BoxLayout. set_channels rewrites the three channel labels from a channel range.
 * set_entrada recolours the name label for a given input.
 */
package avant9;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class PanelFiltro extends DefaultButton{

	private int filtro;
	private LabelBackGround labelName;
	private ImageIcon image;
	private JLabel imageLabel;
	private JLabel label_chIni;
	private JLabel label_to;
	private JLabel label_chFin;
	private int ch_ini;
	private int ch_fin;
	private int entrada;
	private Color uhf1_color = new Color(0xffb000);
	private Color uhf2_color = new Color(0x2b57b0);
	private Color uhf3_color = new Color(0x038080);
	private String separator ="\u22ee";

	public PanelFiltro(){
		this(1);
	}

	public PanelFiltro(int filtro){
		super(true);
		this.filtro = filtro;
		setBorder(new EmptyBorder(0,0,0,0));
		setContentAreaFilled(false);
		setPreferredSize(new Dimension(65, 200));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		setAlignmentX(CENTER_ALIGNMENT);

		// The shown name is one above the index: filtro 0 gives "F1", and the no-argument
		// constructor (filtro 1) gives "F2".
		labelName = LabelBackGround.newInstance("F"+(filtro+1)); //$NON-NLS-1$
		// The label starts with input 1's gradient until set_entrada is called.
		labelName.setEntrada(1);
		labelName.setBackGroundGradient();
		labelName.setMaximumSize(new Dimension(100,25));
		labelName.setMinimumSize(new Dimension(50,25));
		labelName.setPreferredSize(new Dimension(25,25));
		labelName.setHorizontalTextPosition(SwingConstants.CENTER);
		labelName.setHorizontalAlignment(SwingConstants.CENTER);
		labelName.setAlignmentX(CENTER_ALIGNMENT);

		image = new ImageIcon(getClass().getResource("/resources/images/filtro_42.png")); //$NON-NLS-1$
		imageLabel = new JLabel("",image,SwingConstants.CENTER); //$NON-NLS-1$
		imageLabel.setAlignmentX(CENTER_ALIGNMENT);

		imageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);

		label_chIni = new JLabel("--");
		label_chIni.setAlignmentX(CENTER_ALIGNMENT);
		label_chIni.setHorizontalTextPosition(SwingConstants.CENTER);
		label_chIni.setHorizontalAlignment(SwingConstants.CENTER);

		label_to = new JLabel(separator);
		label_to.setAlignmentX(CENTER_ALIGNMENT);
		label_to.setHorizontalTextPosition(SwingConstants.CENTER);
		label_to.setHorizontalAlignment(SwingConstants.CENTER);

		label_chFin = new JLabel("--");
		label_chFin.setAlignmentX(CENTER_ALIGNMENT);
		label_chFin.setHorizontalTextPosition(SwingConstants.CENTER);
		label_chFin.setHorizontalAlignment(SwingConstants.CENTER);
		Border margin = new EmptyBorder(5,5,5,5);
		label_chFin.setBorder(margin);

		add(labelName);
		// Rigid areas give fixed gaps between the stacked items, since BoxLayout adds no spacing
		// of its own.
		Component vertGlue = Box.createRigidArea(new Dimension(5,5));
		add(vertGlue);
		add(imageLabel);
		Component vertGlue1 = Box.createRigidArea(new Dimension(15,20));
		add(vertGlue1);
		add(label_chIni);
		Component vertGlue2 = Box.createRigidArea(new Dimension(5,5));
		add(vertGlue2);
		add(label_to);
		Component vertGlue3 = Box.createRigidArea(new Dimension(5,5));
		add(vertGlue3);
		add(label_chFin);

	}

	/**
	 * The start channel is shown only inside Config.CANAL_UHF_MIN..CANAL_UHF_MAX inclusive,
	 * otherwise "--". An end of 0, or an end equal to the start, is treated as a single channel,
	 * which blanks the separator and end label. Examples: (30, 0) and (30, 30) both show only
	 * "30", while (30, 35) shows 30, the separator and 35 when both are in range.
	 */
	public void set_channels(int ch_ini, int ch_fin){
		this.ch_ini = ch_ini;
		this.ch_fin = ch_fin;
		if (ch_ini>=Config.CANAL_UHF_MIN && ch_ini<=Config.CANAL_UHF_MAX){
			label_chIni.setText(String.valueOf(ch_ini));
		} else label_chIni.setText("--"); //$NON-NLS-1$

		if (ch_fin==0 || ch_fin == ch_ini){
			label_chFin.setText(" "); //$NON-NLS-1$
			label_to.setText(" "); //$NON-NLS-1$
		}else{
			label_chFin.setText(ch_fin>=Config.CANAL_UHF_MIN && ch_fin<=Config.CANAL_UHF_MAX ? String.valueOf(ch_fin) : "--"); //$NON-NLS-1$
			label_to.setText(separator);
		}
	}

	/**
	 * The gradient is rebuilt after the new input is set on the label, so the new colour shows.
	 */
	public void set_entrada(int entrada){
		this.entrada = entrada;
		labelName.setEntrada(entrada);
		labelName.setBackGroundGradient();
	}

}
