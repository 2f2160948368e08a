/*
 * Shows and edits one input's DC setting as a titled panel with AUTO, ON and OFF radio buttons.
 * The setting lives in config.dc, a byte holding two bits per input: input entrada uses bits
 * 2*entrada and 2*entrada+1, with 0 for AUTO, 1 for ON and 2 for OFF. The constructor and
 * refresh_ui decode those bits into a button selection. Each button's action listener calls
 * update_config_dc, which writes the choice back into the shared Config.
 */
package avant6;

import ASuite.Colors;
import ASuite.Fonts;
import ASuite.LabelGradient;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class PanelDC extends JPanel
{
	private static final long serialVersionUID = 2876702511922847446L;
	/**
	 * Expected to be 0 to 3. It picks the title colours, the title number and the bit pair in
	 * config.dc. Any other value leaves the default background and makes update_config_dc change
	 * nothing.
	 */
	private int entrada;
	private Config config;
	private ResourceBundle resourceLang;
	
	private ButtonGroup rb_group;
	private JRadioButton rb_auto;
	private JRadioButton rb_on;
	private JRadioButton rb_off;
	private LabelGradient lbl_V_UHF;
	

	
	int dc = 0;
	int filtros = 0;
	private boolean changeByUser = true;
	
	
	public PanelDC(int entrada, int variante, Config config, ResourceBundle resourceLang)
	{
		this.entrada = entrada;
		this.config = config;
		this.resourceLang = resourceLang;
		
		setLayout(new GridBagLayout());
		
		// The title adds the one-based input number, so entrada 0 reads as 1; setLanguage rebuilds
		// it the same way.
		lbl_V_UHF = LabelGradient.newInstance(resourceLang.getString("title_v_uhf") + " " + (entrada+1));

		switch (entrada)
		{
		case 0:
			lbl_V_UHF.setBackGroundGradient(Colors.UHF1_COLOR1, Colors.UHF1_COLOR2);
			break;
		case 1:
			lbl_V_UHF.setBackGroundGradient(Colors.UHF2_COLOR1, Colors.UHF2_COLOR2);
			break;
		case 2:
			lbl_V_UHF.setBackGroundGradient(Colors.UHF3_COLOR1, Colors.UHF3_COLOR2);
			break;
		case 3:
			lbl_V_UHF.setBackGroundGradient(Colors.UHF4_COLOR1, Colors.UHF4_COLOR2);
			break;
		}
		
		lbl_V_UHF.setHorizontalTextPosition(JLabel.CENTER);
		lbl_V_UHF.setHorizontalAlignment(JLabel.CENTER);
		lbl_V_UHF.setFont(Fonts.TITLE_UHFi);
        Border margin = new EmptyBorder(5,5,5,5);
        lbl_V_UHF.setBorder(margin);

		GridBagConstraints gbc;

	
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		add(lbl_V_UHF, gbc);

		// Inner panel in row 1 holds the DC label in column 0 and the buttons stacked in column 1,
		// rows 1 to 3. It is not opaque, so the gradient from paintComponent shows through.
		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(Colors.INPUT_TITLE1));
		panel.setOpaque(false);
        panel.setLayout(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		add(panel, gbc);

		JLabel lblDC = new JLabel("DC");
		lblDC.setHorizontalTextPosition(JLabel.RIGHT);
		lblDC.setHorizontalAlignment(JLabel.RIGHT);


		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 8, 5, 8);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		panel.add(lblDC, gbc);

		rb_group = new ButtonGroup();
		
		rb_auto = new JRadioButton("AUTO");
		rb_auto.setOpaque(false);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 5, 0, 8);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		panel.add(rb_auto, gbc);

		rb_on = new JRadioButton("ON");
		rb_on.setOpaque(false);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(3, 5, 0, 8);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		panel.add(rb_on, gbc);

		rb_off = new JRadioButton("OFF");
		rb_off.setOpaque(false);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(3, 5, 0, 8);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		panel.add(rb_off, gbc);
		
		rb_group.add(rb_auto);
		rb_group.add(rb_on);
		rb_group.add(rb_off);
		
		
		// Requires a non-null list at index entrada of config.list_filters_input.
		filtros = config.list_filters_input[entrada].size();
		
		// Shift the pair down and mask it: for config.dc 0x24 and entrada 1, (0x24 >> 2) & 3 = 1,
		// which selects ON. A negative byte sign-extends on the shift, but the mask keeps only the
		// two wanted bits.
		dc = (config.dc >> (2 * entrada)) & 3;
		

		switch (dc)
		{
		case 0:
			rb_auto.setSelected(true);
			break;
		case 1:
			rb_on.setSelected(true);
			break;
		case 2:
			rb_off.setSelected(true);
			break;
		// Code 3 has no button of its own and is shown as AUTO.
		default:
			rb_auto.setSelected(true);
		}
		
		
		// Listeners are attached after the initial selection, and setSelected fires no action
		// events, so building the panel never writes to config.
		rb_auto.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				update_config_dc();
			}
		});

		rb_off.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				update_config_dc();
			}
		});

		rb_on.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				update_config_dc();
			}
		});
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		GradientPaint gPaint1 = new GradientPaint(new Point(0,0), Colors.INPUT_TITLE1, new Point(0, getHeight()), Colors.INPUT_TITLE2);
		
		// Paints on a copy of the context so the gradient paint does not leak into children
		// painted later with g.
		Graphics2D g2 = (Graphics2D)g.create();
		g2.setPaint(gPaint1);
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}
	
	
	
	
	/**
	 * Re-syncs after config changed elsewhere. It re-enables all three buttons, undoing
	 * setEnabled(false), then decodes the bits as the constructor does, without writing back.
	 */
	public void refresh_ui()
	{
		filtros = config.list_filters_input[entrada].size();
		
		dc = (config.dc >> (2 * entrada)) & 3;
		
		rb_off.setEnabled(true);
		rb_on.setEnabled(true);
		rb_auto.setEnabled(true);
		
		switch (dc)
		{
		case 0:
			rb_auto.setSelected(true);
			break;
		case 1:
			rb_on.setSelected(true);
			break;
		case 2:
			rb_off.setSelected(true);
			break;
		default:
			rb_auto.setSelected(true);
		}
	}
	
	
	
	public void setLanguage(ResourceBundle resource)
	{
		this.resourceLang = resource;
		lbl_V_UHF.setText(resourceLang.getString("title_v_uhf") + " " + (entrada+1));

	}
	
	
	public void setChangedByUser(boolean bUser)
	{
		this.changeByUser = bUser;
	}
	
	
	
	public boolean isChangedByUser()
	{
		return changeByUser;
	}
	

	/**
	 * Encodes the selection as 0 (AUTO, also when nothing is selected), 1 (ON) or 2 (OFF) and
	 * stores it in this input's bit pair only.
	 */
	public void update_config_dc()
	{
		byte value_dc = 0;
		if (rb_on.isSelected())
			value_dc = 1;
		if (rb_off.isSelected())
			value_dc = 2;

		// Cada entrada ocupa 2 bits del byte dc
		switch (entrada)
		{
		case 0:
			config.dc = (byte) ((config.dc & 0xfc)| value_dc);
			break;
		case 1:
			// Each case clears its two bits and ORs in the shifted value. For config.dc 0x24 and
			// OFF: (0x24 & 0xf3) | (2 << 2) = 0x20 | 0x08 = 0x28. The cast back to byte makes
			// values with bit 7 set negative.
			config.dc = (byte) ((config.dc & 0xf3) | (value_dc << 2));
			break;
		case 2:
			config.dc = (byte) ((config.dc & 0xcf) | (value_dc << 4));
			break;
		case 3:
			config.dc = (byte) ((config.dc & 0x3f) | (value_dc << 6));
			break;
		}
	}


	/**
	 * Only the buttons change; super.setEnabled is not called, so the panel's own enabled flag
	 * stays as it was.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		rb_off.setEnabled(enabled);
		rb_on.setEnabled(enabled);
		rb_auto.setEnabled(enabled);
	}
}
