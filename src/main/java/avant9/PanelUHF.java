/*
 * Builds a Swing panel for one UHF input, numbered by entrada, and edits two settings in the
 * shared Config. One is a DC mode (AUTO, ON or OFF), kept as a 2-bit code inside config.uhf_dc.
 * The other is a filter count picked from a combo box, whose allowed range depends on the counts
 * of the lower-numbered inputs out of a total of 10. The constructor and refresh_ui read Config
 * into the widgets. Radio clicks write the DC bits at once through updateDC, while update writes
 * both the DC bits and the uhf_ce code from the combo's current selection.
 */
package avant9;

import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class PanelUHF extends JPanel {

	/**
	 * Preferred pixel size given to the filter combo box.
	 */
	private static final int cbWidth =70;
	private static final int cbHeight = 22;
	private int entrada;
	private int variante;
	private Config config;
	private ResourceBundle resourceLang;
	
	private	ButtonGroup	rb_group;
	private JRadioButton rb_auto;
	private JRadioButton rb_on;
	private JRadioButton rb_off;
	private LabelBackGround lblUHF;
	private JComboBox cB_filtros;
	private JLabel lblFiltros;
	
	/**
	 * Filter counts of inputs 1 to 3 for the current variant, the inclusive bounds of the combo
	 * list, this input's 2-bit DC code and its current filter count; all are recomputed by the
	 * constructor and refresh_ui.
	 */
	int filtros_uhf1=0;
	int filtros_uhf2=0;
	int filtros_uhf3=0;
	int max_value = 10;
	int min_value = 0;
	int uhf_dc=0;
	int filtros = 0;
	
	/**
	 * Only stored and returned by setChangedByUser and isChangedByUser; nothing in this class
	 * reads it.
	 */
	private boolean changeByUser = true;
	
	/**
	 * Defaults to input 1, a fixed variant, a new Config and the en_US bundle.
	 */
	public PanelUHF(){
		this(1, 532031, new Config(),
				ResourceBundle.getBundle("language.MessagesBundle_en_US", new Locale("en", "US")));
	}
	
	public PanelUHF(int entrada, int variante, Config config, ResourceBundle resourceLang) {
		super();
		this.entrada = entrada;
		this.variante = variante;
		this.config = config;
		this.resourceLang = resourceLang;
		
		setLayout (new GridBagLayout());
		
		
		// The title is the localized text with the input number appended, so input 2 shows the
		// title followed by "2".
		lblUHF = LabelBackGround.newInstance(resourceLang.getString("title_uhf")+entrada);
		lblUHF.setEntrada(entrada);
		lblUHF.setBackGroundGradient();
		lblUHF.setHorizontalTextPosition (SwingConstants.CENTER);
		lblUHF.setHorizontalAlignment (SwingConstants.CENTER);
		lblUHF.setFont(Fonts.TITLE_UHFi);
		Border margin = new EmptyBorder(5, 5, 5, 5);
		lblUHF.setBorder(margin);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0,0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		add(lblUHF,gbc);
		
		// The inner bordered panel puts the DC label and radios in column 0 and the filter label
		// and combo in column 1.
		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(Colors.INPUT_TITLE1));
		panel.setOpaque(false);
		panel.setLayout (new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0,0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		add(panel,gbc);
		
		
		JLabel lblDC = new JLabel("DC");
		lblDC.setHorizontalTextPosition (SwingConstants.LEFT);
		lblDC.setHorizontalAlignment (SwingConstants.LEFT);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5,8, 5, 8);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		panel.add(lblDC,gbc);
		
		lblFiltros = new JLabel(resourceLang.getString("txt_filters"));
		lblFiltros.setHorizontalTextPosition (SwingConstants.LEFT);
		lblFiltros.setHorizontalAlignment (SwingConstants.LEFT);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5,8, 5, 8);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		panel.add(lblFiltros,gbc);
		
		
		// The group keeps at most one of AUTO, ON and OFF selected.
		rb_group = new ButtonGroup();
		rb_auto = new JRadioButton("AUTO");
		rb_auto.setOpaque(false);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5,5,3,8);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		panel.add(rb_auto,gbc);
		
		rb_on = new JRadioButton("ON");
		rb_on.setOpaque(false);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(3,5, 3, 8);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		panel.add(rb_on,gbc);
		
		rb_off = new JRadioButton("OFF");
		rb_off.setOpaque(false);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(3,5,5,8);
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		panel.add(rb_off,gbc);
		
		rb_group.add(rb_auto);
		rb_group.add(rb_on);
		rb_group.add(rb_off);
		
		
		cB_filtros = new JComboBox();
		cB_filtros.setPreferredSize(new Dimension(cbWidth,cbHeight));
		cB_filtros.setBorder(new EmptyBorder(0,0,0,0));
		cB_filtros.setOpaque(false);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5,8, 5, 8);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		panel.add(cB_filtros,gbc);
		
		
		filtros_uhf1 = config.getNumFiltros(1, variante);
		filtros_uhf2 = config.getNumFiltros(2, variante);
		filtros_uhf3 = config.getNumFiltros(3, variante);
	
		
		// Sets the combo bounds for this input. Input 1 gets 10 down to 5. Input 2 on a 3-UHF
		// variant with input 1 at 6 gets 4, 3, 2, and gets only 0 once input 1 has 8 or more.
		// Otherwise input 2 gets the single value 10 minus input 1. Input 3 always gets the single
		// value 10 minus inputs 1 and 2. Any other entrada keeps the field defaults of 10 down to
		// 0.
		switch (entrada) {
		case 1:
			// Bits 0-1 belong to input 1, bits 2-3 to input 2 and bits 4-5 to input 3. With uhf_dc
			// = 38 (binary 100110), this gives 2, 1 and 2.
			uhf_dc = config.uhf_dc & (0x3);
			filtros = filtros_uhf1;
			max_value = 10;
			min_value = 5;
			break;
		case 2:
			uhf_dc = (config.uhf_dc >> 2) & 0x3;
			filtros = filtros_uhf2;
			if(Variantes.has3UHF(variante)){
				if(filtros_uhf1<8){
					max_value = 10 - filtros_uhf1;
					min_value = 8 - filtros_uhf1;
				}
				else{
					max_value = 0;
					min_value = 0;
				}
			}
			else{
				max_value = 10 - filtros_uhf1;
				min_value =max_value;
			}
			break;
		case 3:
			uhf_dc = (config.uhf_dc >> 4) & 0x3;
			filtros = filtros_uhf3;
			max_value = 10 - filtros_uhf1 - filtros_uhf2;
			min_value = max_value;
			break;
		}
		
		// After masking, the only other possible code is 3, which falls back to AUTO.
		switch (uhf_dc) {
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
			break;
		}
		
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		model.removeAllElements();
		// Fills the list in descending order. The model selects the first element added, and
		// setSelectedItem changes that only when filtros is in the list, so an out-of-range count
		// leaves max_value shown.
		for(int i = max_value; i >= min_value; i--){
				model.addElement(i);
		}
		cB_filtros.setModel(model);
		cB_filtros.setSelectedItem(filtros);
		
		
		// A radio click writes this input's DC bits into Config immediately. A combo change writes
		// nothing here; uhf_ce is written only by update.
		rb_auto.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				dc_change();
			}
		});
		rb_off.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				dc_change();
			}
		});
		rb_on.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				dc_change();
			}
		});
	}

	@Override
    protected void paintComponent(Graphics g) { 
		super.paintComponent(g);
		
        // Fills the whole panel with a vertical gradient from INPUT_TITLE1 at the top to
        // INPUT_TITLE2 at the bottom, painting on a disposable copy so the caller's Graphics keeps
        // its paint.
        GradientPaint gPaint1 = new GradientPaint(new Point(0,0), Colors.INPUT_TITLE1, new Point(0,getHeight()), Colors.INPUT_TITLE2);
     
        Graphics2D g2 = (Graphics2D) g.create();
 
        g2.setPaint(gPaint1);
 
        g2.fillRect(0, 0, getWidth(), getHeight());
 
        g2.dispose();
     
     }
	
	private void dc_change(){
		updateDC();
	}
	
	/**
	 * Repeats the constructor's load for a new variant. It also disables the DC radios and shows
	 * OFF when this input has no filters. setSelected fires no ActionEvent, so config.uhf_dc stays
	 * unchanged until updateDC runs.
	 */
	public void refresh_ui(int variante)
	{
		this.variante = variante;
		
		filtros_uhf1 = config.getNumFiltros(1, variante);
		filtros_uhf2 = config.getNumFiltros(2, variante);
		filtros_uhf3 = config.getNumFiltros(3, variante);
	
		
		switch (entrada) {
		case 1:
			uhf_dc = config.uhf_dc & (0x3);
			filtros = filtros_uhf1;
			max_value = 10;
			min_value = 5;
			break;
		case 2:
			uhf_dc = (config.uhf_dc >> 2) & 0x3;
			filtros = filtros_uhf2;
			if(Variantes.has3UHF(variante)){
				if(filtros_uhf1<8){
					max_value = 10 - filtros_uhf1;
					min_value = 8 - filtros_uhf1;
				}
				else{
					max_value = 0;
					min_value = 0;
				}
			}
			else{
				max_value = 10 - filtros_uhf1;
				min_value =max_value;
			}
			break;
		case 3:
			uhf_dc = (config.uhf_dc >> 4) & 0x3;
			filtros = filtros_uhf3;
			max_value = 10 - filtros_uhf1 - filtros_uhf2;
			min_value = max_value;
			break;
		}
		
		
		if(filtros==0){
			rb_off.setSelected(true);
			rb_off.setEnabled(false);
			rb_on.setEnabled(false);
			rb_auto.setEnabled(false);
		}else{
			rb_off.setEnabled(true);
			rb_on.setEnabled(true);
			rb_auto.setEnabled(true);
			
			switch (uhf_dc) {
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
				break;
			}
		}
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		model.removeAllElements();
		for(int i = max_value; i >= min_value; i--){
				model.addElement(i);
		}
		cB_filtros.setModel(model);
		cB_filtros.setSelectedItem(filtros);
		
	
	}
	
	/**
	 * Relabels only the two localized texts; the radio captions and "DC" are fixed.
	 */
	public void setLanguage(ResourceBundle resource)
	{
		this.resourceLang = resource;
		lblUHF.setText(resourceLang.getString("title_uhf")+entrada);
		lblFiltros.setText(resourceLang.getString("txt_filters"));
	}
	
	/**
	 * Item listeners go on the combo box itself, so they stay attached across the model swaps done
	 * by refresh_ui.
	 */
	public void addItemListener(ItemListener listener)
	{
		cB_filtros.addItemListener(listener);
	}
	
	public void setChangedByUser(boolean bUser)
	{
		changeByUser = bUser;
	}
	
	public boolean isChangedByUser()
	{
		return changeByUser;
	}
	
	public void removeItemListener(ItemListener listener)
	{
		cB_filtros.removeItemListener(listener);
	}
	
	/**
	 * Writes DC before CE. The combo must have a selection, because updateCE unboxes it as an
	 * Integer.
	 */
	public void update(int variante)
	{
		this.variante = variante;
		updateDC();
		updateCE();
	}
	
	// Maps the selected filter split to the uhf_ce code
	private void updateCE()
	{
		int filtros = (Integer) cB_filtros.getSelectedItem();
		
		// On a 3-UHF variant, input 1 maps 5, 6 and 7 to codes 2, 5 and 8, and maps 8, 9 and 10 to
		// codes 9, 10 and 11. Each of these cases also calls config.setUHFDC with input 3 or 2 (or
		// both) and value 2. Input 3 sets nothing.
		if(Variantes.has3UHF(variante))
		{
	 	     if (entrada == 1) {
	 	      switch (filtros) {
	 	       case 5:
	 	        config.uhf_ce = 2;
	 	        config.setUHFDC(3,2);
	 	        break;
	 	       case 6:
	 	        config.uhf_ce = 5;
	 	        config.setUHFDC(3,2);
	 	        break;
	 	       case 7:
	 	        config.uhf_ce = 8;
	 	        config.setUHFDC(3,2);
	 	        break;
	 	       case 8:
	 	        config.uhf_ce = 9;
	 	        config.setUHFDC(2,2);
	 	        break;
	 	       case 9:
	 	        config.uhf_ce = 10;
	 	        config.setUHFDC(2,2);
	 	        break;
	 	       case 10:
	 	        config.uhf_ce = 11;
	 	        config.setUHFDC(2,2);
	 	        config.setUHFDC(3,2);
	 	        break;
	 	       default:
		        break;
	 	      }
	 	     } else if (entrada == 2) {
	 	      // Input 2's code depends on input 1's count. For counts 5 to 7 it is 3*(uhf1-5) +
	 	      // filtros - (8-uhf1); for example, uhf1 = 6 and filtros = 3 gives 3 + 3 - 2 = 4. The
	 	      // top choice reproduces input 1's code for that count, such as 5 for uhf1 = 6 and
	 	      // filtros = 4. Counts of 8 to 10 give 9 to 11 whatever input 2 holds.
	 	      switch (filtros_uhf1) {
	 	       case 5:
	 	        if (filtros == 5) {
	 	         config.uhf_ce = 2;
	 	         config.setUHFDC(3,2);
	 	        } else if (filtros == 4) {
	 	         config.uhf_ce = 1;
	 	        } else if (filtros == 3) {
	 	         config.uhf_ce = 0;
	 	        }
	 	        break;
	 	       case 6:
	 	        if (filtros == 4) {
	 	         config.uhf_ce = 5;
	 	         config.setUHFDC(3,2);
	 	        } else if (filtros == 3) {
	 	         config.uhf_ce = 4;
	 	        } else if (filtros == 2) {
	 	         config.uhf_ce = 3;
	 	        }
	 	        break;
	 	       case 7:
	 	        if (filtros == 3) {
	 	         config.uhf_ce = 8;
	 	         config.setUHFDC(3,2);
	 	        } else if (filtros == 2) {
	 	         config.uhf_ce = 7;
	 	        } else if (filtros == 1) {
	 	         config.uhf_ce = 6;
	 	        }
	 	        break;
	 	       case 8:
	 	        config.uhf_ce = 9;
	 	        config.setUHFDC(2,2);
	 	        break;
	 	       case 9:
	 	        config.uhf_ce = 10;
	 	        config.setUHFDC(2,2);
	 	        break;
	 	       case 10:
	 	        config.uhf_ce = 11;
	 	        config.setUHFDC(2,2);
	 	        config.setUHFDC(3,2);
		        break;
	 	       default: break;
	 	      }
	 	     }    
			
			
		}else{
			// On other variants, only input 1 writes a code, equal to filtros - 5, so 10 gives 5;
			// that case also calls setUHFDC(2, 2).
			if (entrada == 1) {
			      switch (filtros) {
			       case 5:
			        config.uhf_ce = 0;
			        break;
			       case 6:
			        config.uhf_ce = 1;
			        break;
			       case 7:
			        config.uhf_ce = 2;
			        break;
			       case 8:
			        config.uhf_ce = 3;
			        break;
			       case 9:
			        config.uhf_ce = 4;
			        break;
			       case 10:
			        config.uhf_ce = 5;
			        config.setUHFDC(2,2);
			        break;
			       default:
		        break;
			      }
			     }
		}
	}
	
	private void updateDC()
	{
		// With neither ON nor OFF selected, the code stays 0, which is AUTO.
		byte value_dc = 0;
		
		if(rb_on.isSelected()){
			value_dc = 1;
		}
		if(rb_off.isSelected()){
			value_dc = 2;
		}
		
		switch (entrada) {
		case 1:
			// Clears this input's two bits and ORs in the new code. For input 2 set to OFF with
			// uhf_dc = 0x26, this gives 0x26 & 0xF3 = 0x22, then 0x22 | 0x08 = 0x2A.
			config.uhf_dc = (byte) ((config.uhf_dc & 0xFC) | value_dc);
			break;
		case 2:
			config.uhf_dc = (byte) ((config.uhf_dc & 0xF3) | (value_dc << 2));
			break;
		case 3:
			config.uhf_dc = (byte) ((config.uhf_dc & 0xCF) | (value_dc << 4));
			break;
		}
	}
	
	
	/**
	 * Toggles only the child controls; super.setEnabled is not called, so the panel's own enabled
	 * state keeps its old value.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		rb_off.setEnabled(enabled);
		rb_on.setEnabled(enabled);
		rb_auto.setEnabled(enabled);
		cB_filtros.setEnabled(enabled);
	}
}
