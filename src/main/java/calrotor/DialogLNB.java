/*
 * Modal dialog that edits the LNB setting in Config.sat_lnb, stored as one integer: 0 for Remote,
 * and 1 to 4 for the four local options VL, VH, HL and HH. The constructor builds the layout and
 * calls update_ui to turn the stored value into button selections. It then wires the listeners and
 * shows itself, and because the dialog is modal it returns only after the dialog closes. OK runs
 * save_ui to write the choice back into the shared Config, while Cancel and the window close
 * button leave it unchanged.
 */
package calrotor;

import ASuite.Colors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class DialogLNB extends JDialog {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Remote and Local are made mutually exclusive by one ButtonGroup, and save_ui checks the
	 * Remote choice first to decide between 0 and the local values.
	 */
	private JRadioButton rdbtnLocal;
	private JRadioButton rdbtnRemote;
    /**
     * The four local options sit in a second, separate group, so one of them can stay selected
     * while Remote is chosen and they are disabled.
     */
    private JRadioButton rdbtn_VL;
    private JRadioButton rdbtn_VH;
    private JRadioButton rdbtn_HL;
    private JRadioButton rdbtn_HH;
    
	/**
	 * The caller's object, changed in place by save_ui, so the caller reads the new sat_lnb after
	 * the dialog closes.
	 */
	private Config config;
	private ResourceBundle resourceLang;

	public DialogLNB(JFrame parent, Config config, ResourceBundle resourceLang) {
		super(parent);
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setTitle("LNB");
		this.config = config;
		this.resourceLang = resourceLang;
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(10, 7, 7, 7));
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);
		
		JPanel panel_local_remote = new JPanel();
		panel_local_remote.setOpaque(false);
		panel_local_remote.setBorder(new EmptyBorder(10, 20, 5, 10));
		getContentPane().add(panel_local_remote, BorderLayout.NORTH);
		panel_local_remote.setLayout(new BoxLayout(panel_local_remote, BoxLayout.Y_AXIS));
		
		ButtonGroup rB_group = new ButtonGroup();
		rdbtnRemote = new JRadioButton(resourceLang.getString("txt_lnb_remote"));
		rdbtnRemote.setOpaque(false);
		panel_local_remote.add(rdbtnRemote);
		rdbtnRemote.setHorizontalTextPosition(SwingConstants.RIGHT);
		rdbtnRemote.setHorizontalAlignment(SwingConstants.LEFT);
		rB_group.add(rdbtnRemote);
		
		rdbtnLocal = new JRadioButton(resourceLang.getString("txt_lnb_local"));
		rdbtnLocal.setOpaque(false);
		rdbtnLocal.setHorizontalTextPosition(SwingConstants.RIGHT);
		rdbtnLocal.setHorizontalAlignment(SwingConstants.LEFT);
		panel_local_remote.add(rdbtnLocal);
		rB_group.add(rdbtnLocal);
		
		JPanel panel_local = new JPanel();
		panel_local.setBorder(null);
		panel_local.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel_local.setOpaque(false);
		getContentPane().add(panel_local, BorderLayout.CENTER);
		panel_local.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
		Component rigidArea = Box.createRigidArea(new Dimension(40, 40));
		panel_local.add(rigidArea);
		
		JPanel panel_conf = new JPanel();
		panel_conf.setOpaque(false);
		panel_conf.setBorder(new EmptyBorder(0, 0, 0, 50));
		panel_local.add(panel_conf);
		
		ButtonGroup rB_group_local = new ButtonGroup();
		panel_conf.setLayout(new BoxLayout(panel_conf, BoxLayout.Y_AXIS));
		
		// Create Local LNB controls.
        rdbtn_VL = new JRadioButton("VL (13V / 0 KHz)");
        rdbtn_VL.setOpaque(false);
        panel_conf.add(rdbtn_VL);
        rdbtn_VH = new JRadioButton("VH (13V / 22KHz)");
        rdbtn_VH.setOpaque(false);
        panel_conf.add(rdbtn_VH);
        rdbtn_HL = new JRadioButton("HL (17V / 0 KHz)");
        rdbtn_HL.setOpaque(false);
        panel_conf.add(rdbtn_HL);
        rdbtn_HH = new JRadioButton("HH (17V / 22KHz)");
        rdbtn_HH.setOpaque(false);
        panel_conf.add(rdbtn_HH);
        rB_group_local.add(rdbtn_VL);
        rB_group_local.add(rdbtn_VH);
        rB_group_local.add(rdbtn_HL);
        rB_group_local.add(rdbtn_HH);
		
		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		button_cancel.setBorder(UIManager.getBorder("Button.border"));
		button_cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Closes without calling save_ui, so config keeps its previous sat_lnb.
				setVisible(false);
				dispose();
			}
		});
		
		JButton button_ok = new JButton(resourceLang.getString("btn_ok"));
		button_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Writes the selection into config before the dialog is hidden and disposed.
				save_ui();
				setVisible(false);
				dispose();
			}
		});
		
		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));
		
		Component glue = Box.createGlue();
		panel_buttons.add(glue);
		panel_buttons.add(button_cancel);
		
		Component rigidArea_1 = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea_1);
		panel_buttons.add(button_ok);
		
		// Runs once every button exists, since update_ui touches both groups; setSelected fires no
		// ActionEvent, so the listeners added below would not react to it anyway.
		update_ui();
			
		rdbtnLocal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Choosing Local always restarts at VL, so switching Remote to Local does not
				// bring back an earlier local choice.
				rdbtn_VL.setSelected(true);
				rdbtn_VL.setEnabled(true);
				rdbtn_VH.setEnabled(true);
				rdbtn_HL.setEnabled(true);
				rdbtn_HH.setEnabled(true);
			}
		});
		
		rdbtnRemote.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disables the options without clearing them; save_ui tests Remote first, so the
				// local option that stays selected is ignored.
				rdbtn_VL.setEnabled(false);
				rdbtn_VH.setEnabled(false);
				rdbtn_HL.setEnabled(false);
				rdbtn_HH.setEnabled(false);
			}
		});
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Modal together with the setVisible(true) below blocks the constructor until OK, Cancel
		// or the close button ends the dialog.
		setModal(true);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}
	
	/**
	 * Maps sat_lnb onto the buttons. A value of 0 selects Remote, disables the four options and
	 * leaves VL selected. Any other value selects Local and enables the options, and 1 to 4 pick
	 * VL, VH, HL or HH. A value such as 7 selects Local with no option set, and save_ui then keeps
	 * 7 unless the user picks an option.
	 */
	private void update_ui() {
		if (config.sat_lnb == 0) {
			rdbtnRemote.setSelected(true);
			rdbtn_VL.setEnabled(false);
			rdbtn_VH.setEnabled(false);
			rdbtn_HL.setEnabled(false);
			rdbtn_HH.setEnabled(false);
			rdbtn_VL.setSelected(true);
		} else {
			rdbtnLocal.setSelected(true);
			rdbtn_VL.setEnabled(true);
			rdbtn_VH.setEnabled(true);
			rdbtn_HL.setEnabled(true);
			rdbtn_HH.setEnabled(true);
			switch (config.sat_lnb) {
				case 1:
					rdbtn_VL.setSelected(true);
					break;
				case 2:
					rdbtn_VH.setSelected(true);
					break;
				case 3:
					rdbtn_HL.setSelected(true);
					break;
				case 4:
					rdbtn_HH.setSelected(true);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Inverse of update_ui: Remote gives 0 whatever else is selected, otherwise the selected
	 * option of VL, VH, HL, HH gives 1 to 4. For example, Local with HL selected stores 3.
	 */
	private void save_ui() {
		if (rdbtnRemote.isSelected())
			config.sat_lnb = 0;
		else if (rdbtn_VL.isSelected())
			config.sat_lnb = 1;
		else if (rdbtn_VH.isSelected())
			config.sat_lnb = 2;
		else if (rdbtn_HL.isSelected())
			config.sat_lnb = 3;
		else if (rdbtn_HH.isSelected())
			config.sat_lnb = 4;
	}

}
