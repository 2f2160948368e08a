/*
 * Shows and edits the DC setting (AUTO, ON or OFF) of one input, numbered 0 to 3, for the shared
 * Config object. The setting lives in a two-bit field of config.dc. The constructor decodes that
 * field to choose the selected radio button. A click on any button calls update_config_dc, which
 * encodes the group's selection back into the same two bits. refresh_ui reads the field again
 * after the Config has been changed elsewhere. setEnabled locks or unlocks the three buttons.
 */
package calrotor;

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
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class PanelDC extends JPanel{
	
	private static final long serialVersionUID = 2876702511922847446L;
	
	/**
	 * Input index: it picks the two-bit field of config.dc and the filter list this panel reads,
	 * and is shown one-based in the title.
	 */
	private int entrada = 0;
	private Config config;
	private ResourceBundle resourceLang;
	
	private ButtonGroup rb_group;
	private JRadioButton rb_auto, rb_on, rb_off;
	
	private LabelGradient lbl_FI_UHF;
	/**
	 * dc caches the last decoded two-bit value. filtros is the size of this input's filter list,
	 * recomputed on each refresh.
	 */
	int dc=0, filtros=0;
		
	/**
	 * Only stored and returned through setChangedByUser and isChangedByUser; nothing else in this
	 * class reads or sets it.
	 */
	private boolean changeByUser = true;
	
	public PanelDC(int nEntrada, int idVariante, Config config, ResourceBundle resourceLang){
		super();
		this.entrada = nEntrada;
		this.config = config;
		this.resourceLang = resourceLang;
		
		this.setLayout(new GridBagLayout());
		
		lbl_FI_UHF = LabelGradient.newInstance(resourceLang.getString("title_v_uhf") + " " + (nEntrada+1));
		// Only indices 0 to 3 get a colour gradient; any other index leaves the title label with
		// its default background.
		switch(nEntrada){
		case 0: lbl_FI_UHF.setBackGroundGradient(Colors.UHF1_COLOR1, Colors.UHF1_COLOR2); break;
		case 1: lbl_FI_UHF.setBackGroundGradient(Colors.UHF2_COLOR1, Colors.UHF2_COLOR2); break;
		case 2: lbl_FI_UHF.setBackGroundGradient(Colors.UHF3_COLOR1, Colors.UHF3_COLOR2); break;
		case 3: lbl_FI_UHF.setBackGroundGradient(Colors.UHF4_COLOR1, Colors.UHF4_COLOR2); break;
		}
		lbl_FI_UHF.setHorizontalTextPosition(SwingConstants.CENTER);
		lbl_FI_UHF.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_FI_UHF.setFont(Fonts.TITLE_UHFi);
		
		
		Border margin = new EmptyBorder(5,5,5,5);
		lbl_FI_UHF.setBorder(margin);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL; 
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 2;
		this.add(lbl_FI_UHF, gbc);

		JPanel panel = new JPanel();	
		panel.setBorder(new LineBorder(Colors.INPUT_TITLE1));
		panel.setOpaque(false);
		
		panel.setLayout( new GridBagLayout() );
		
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL; 
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		// Row 1 sits under the title at row 0, and both span two columns with weightx 1, so the
		// header and the button box stretch to the same width.
		gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 2;
		this.add(panel, gbc);
		
		JLabel lblDC = new JLabel("DC");
		lblDC.setHorizontalTextPosition(SwingConstants.LEFT);
		lblDC.setHorizontalAlignment( SwingConstants.LEFT);
		
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL; 
		gbc.weightx = 1;
		gbc.insets = new Insets( 5, 8, 5, 8 );
		gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 1;
		panel.add(lblDC, gbc);
		

		rb_group = new ButtonGroup();
		rb_auto = new JRadioButton("AUTO");
		rb_auto.setOpaque(false);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL; 
		gbc.weightx = 1;
		gbc.insets = new Insets( 5, 5, 0, 8 );
		gbc.gridx = 1; gbc.gridy = 1; gbc.gridwidth = 1;
		panel.add(rb_auto, gbc);
		
		rb_on = new JRadioButton("ON");
		rb_on.setOpaque(false);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL; 
		gbc.weightx = 1;
		gbc.insets = new Insets( 3, 5, 0, 8 );
		gbc.gridx = 1; gbc.gridy = 2; gbc.gridwidth = 1;
		panel.add(rb_on, gbc);
		
		rb_off = new JRadioButton("OFF");
		rb_off.setOpaque(false);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL; 
		gbc.weightx = 1;
		gbc.insets = new Insets( 3, 5, 0, 8 );
		gbc.gridx = 1; gbc.gridy = 3; gbc.gridwidth = 1;
		panel.add(rb_off, gbc);
		
		rb_group.add(rb_auto);
		rb_group.add(rb_on);
		rb_group.add(rb_off);
				
		filtros = config.list_filters_input[nEntrada].size();
		// two bits per input: 0 = AUTO, 1 = ON, 2 = OFF
		dc = ( config.dc >> (2*nEntrada)) & 0x03;
				
		// The value 3 is not a defined state and shows as AUTO. The ButtonGroup clears the other
		// two buttons when one is selected.
		switch(dc){
		case 0 : rb_auto.setSelected(true); break;
		case 1 : rb_on.setSelected(true); break;
		case 2 : rb_off.setSelected(true); break;
		default: rb_auto.setSelected(true);
		}
		
		// All three buttons share one handler, which reads the state of the whole group rather
		// than the button that fired. setSelected raises no ActionEvent, so the selections made in
		// the constructor and in refresh_ui do not write to the config.
		rb_auto.addActionListener( new ActionListener(){@Override
			public void actionPerformed(ActionEvent e) {update_config_dc();}});
		rb_off.addActionListener( new ActionListener(){@Override
			public void actionPerformed(ActionEvent e) {update_config_dc();}});
		rb_on.addActionListener( new ActionListener(){@Override
			public void actionPerformed(ActionEvent e) {update_config_dc();}});
		
	}
	
	@Override
    protected void paintComponent(Graphics g) {
        // The base panel paints first, then the vertical gradient covers the whole area. Child
        // components are painted after this method returns, so they appear on top of the gradient.
        super.paintComponent(g);
        GradientPaint gPaint1 = new GradientPaint(new Point(0, 0), 
        		Colors.INPUT_TITLE1, new Point(0, this.getHeight()), Colors.INPUT_TITLE2);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(gPaint1);
        g2.fillRect(0, 0, this.getWidth(), this.getHeight());
        g2.dispose();
    }
	
	/**
	 * Re-decodes this input's field from config and re-enables all three buttons, undoing any
	 * earlier setEnabled(false).
	 */
	public void refresh_ui(){
		
		filtros = config.list_filters_input[entrada].size();
		dc = ( config.dc >> (2*entrada)) & 0x03;

		rb_off.setEnabled(true);
		rb_on.setEnabled(true);
		rb_auto.setEnabled(true);
		switch(dc){
		case 0 : rb_auto.setSelected(true);break;
		case 1 : rb_on.setSelected(true); break;
		case 2 : rb_off.setSelected(true); break;
		default: rb_auto.setSelected(true); break;
		}
		
	}
	
	public void setLanguage(ResourceBundle resource){
		this.resourceLang = resource;
		lbl_FI_UHF.setText(resourceLang.getString("title_v_uhf") + " " + (entrada+1));
	}
	
	public void setChangedByUser(boolean bUser){
		changeByUser = bUser;
	}
	
	public boolean isChangedByUser(){ return changeByUser; }
	
	/**
	 * AUTO is the default 0 and is kept when neither ON nor OFF is selected. Example: input 1 set
	 * to OFF with config.dc = 0x24 gives (0x24 & 0xF3) | (2 << 2) = 0x20 | 0x08 = 0x28; the other
	 * inputs' bits are left unchanged.
	 */
	public void update_config_dc(){
		
		byte value_dc = 0;
 
		if( rb_on.isSelected() ){ value_dc = 1; }
		if( rb_off.isSelected() ){ value_dc = 2; }
		
		switch(entrada){
		// Each mask clears only this input's two bits before the new value is ORed in; the cast
		// drops the sign-extended high bits of the int result. An index outside 0 to 3 leaves
		// config.dc unchanged.
		case 0: config.dc = (byte) ((config.dc & 0xFC) | (value_dc << 0)); break;
		case 1: config.dc = (byte) ((config.dc & 0xF3) | (value_dc << 2)); break;
		case 2: config.dc = (byte) ((config.dc & 0xCF) | (value_dc << 4)); break;
		case 3: config.dc = (byte) ((config.dc & 0x3F) | (value_dc << 6)); break;
		}
		
		
	}



	/**
	 * Only the three radio buttons are switched; the enabled state of the panel itself is not
	 * changed by this override.
	 */
	@Override
	public void setEnabled(boolean bEnabled){
		rb_off.setEnabled(bEnabled);
		rb_on.setEnabled(bEnabled);
		rb_auto.setEnabled(bEnabled);
	}
	
	
}
