/*
 * Lets the user choose a remote or a local LNB and, for local, one of four voltage/tone modes, all
 * held in the single value config.fi_lnb (0 remote, 1 VL, 2 VH, 3 HL, 4 HH). The constructor
 * builds two radio groups, calls update_ui to show the stored value, and then adds listeners that
 * enable or disable the mode buttons. OK runs save_ui before disposing, while Cancel and the
 * window close leave config untouched. Because the dialog is modal and shown at the end of the
 * constructor, the constructor does not return until the dialog closes.
 */
package avant9;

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
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class DialogLNB extends JDialog {

	private static final long serialVersionUID = 1L;
	private JRadioButton rdbtnLocal;
	private JRadioButton rdbtnRemote;
	private JRadioButton rdbtn_VL;
	private JRadioButton rdbtn_VH;
	private JRadioButton rdbtn_HL;
	private JRadioButton rdbtn_HH;
	private Config config;
	private ResourceBundle resourceLang;

	
	public DialogLNB(JFrame parent, Config config,ResourceBundle resourceLang) {
		super(parent);
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		this.setTitle("LNB");
		
		this.config = config;
		this.resourceLang = resourceLang;
		
		// Panel de botones
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(10, 7, 7, 7));
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);

		// Panel local / remoto
		JPanel panel_local_remote = new JPanel();
		panel_local_remote.setOpaque(false);
		panel_local_remote.setBorder(new EmptyBorder(10, 20, 5, 10));
		getContentPane().add(panel_local_remote, BorderLayout.NORTH);
		
		panel_local_remote.setLayout(new BoxLayout(panel_local_remote, BoxLayout.Y_AXIS));

		// Radio-buttons para elección local/remoto

		ButtonGroup rB_group = new ButtonGroup();

		// Remote and Local share rB_group, so exactly one of them stays selected once update_ui
		// has run.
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

		// Radio-buttons para elección de modo de salto

		// Panel local
		JPanel panel_local = new JPanel();
		panel_local.setBorder(null);
		panel_local.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel_local.setOpaque(false);
		getContentPane().add(panel_local, BorderLayout.CENTER);
		panel_local.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		// Espacio vacío a la izquierda
		Component rigidArea = Box.createRigidArea(new Dimension(40, 40));
		panel_local.add(rigidArea);

		// Panel de la configuración del LNB local
		JPanel panel_conf = new JPanel();
		panel_conf.setOpaque(false);
		panel_conf.setBorder(new EmptyBorder(0, 0, 0, 50));
		panel_local.add(panel_conf);

		// Group de los RadioButtons para modo de salto local
		ButtonGroup rB_group_local = new ButtonGroup();

		// Layout del panel_conf
		panel_conf.setLayout(new BoxLayout(panel_conf, BoxLayout.Y_AXIS));

		// VL
		rdbtn_VL = new JRadioButton("VL (13V / 0 KHz)");
		rdbtn_VL.setOpaque(false);
		panel_conf.add(rdbtn_VL);

		// VH
		rdbtn_VH = new JRadioButton("VH (13V / 22KHz)");
		rdbtn_VH.setOpaque(false);
		panel_conf.add(rdbtn_VH);

		// HL
		rdbtn_HL = new JRadioButton("HL (17V / 0 KHz)");
		rdbtn_HL.setOpaque(false);
		panel_conf.add(rdbtn_HL);

		// HH
		rdbtn_HH = new JRadioButton("HH (17V / 22KHz)");
		rdbtn_HH.setOpaque(false);
		panel_conf.add(rdbtn_HH);
		
		// Group de los radio-buttons
		rB_group_local.add(rdbtn_VL);
		rB_group_local.add(rdbtn_VH);
		rB_group_local.add(rdbtn_HL);
		rB_group_local.add(rdbtn_HH);

 		// Botones aceptar y cancelar
		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		button_cancel.setBorder(UIManager.getBorder("Button.border"));
		button_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});

		JButton button_ok = new JButton(resourceLang.getString("btn_ok"));
		button_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save_ui();
				setVisible(false);
				dispose();
			}
		});
		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));
		
		// The glue takes up the free width, which pushes Cancel and OK to the right edge.
		Component glue = Box.createGlue();
		panel_buttons.add(glue);
		panel_buttons.add(button_cancel);
		
		Component rigidArea_1 = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea_1);
		panel_buttons.add(button_ok);

		// Poner valores de la configuración en la interfaz
		update_ui();
		
		// Clicking Local always resets the mode to VL. For example, with fi_lnb = 4 (HH), clicking
		// Remote and then Local shows VL, and OK saves 1.
		rdbtnLocal.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				rdbtn_VL.setSelected(true);

				rdbtn_VL.setEnabled(true);
				rdbtn_VH.setEnabled(true);
				rdbtn_HL.setEnabled(true);
				rdbtn_HH.setEnabled(true);
			}
		});
		
		// Remote only disables the mode buttons and keeps their selection, so returning via
		// update_ui or reopening never loses the group's single selected item.
		rdbtnRemote.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				rdbtn_VL.setEnabled(false);
				rdbtn_VH.setEnabled(false);
				rdbtn_HL.setEnabled(false);
				rdbtn_HH.setEnabled(false);
			}
		});

		// Settings must be in place before setVisible, because on a modal dialog that call blocks
		// until dispose.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setModal(true);
		this.pack();
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
	}

	// Poner los valores de la configuración en la interfaz
	private void update_ui()
	{
		
		// Modo local/remoto
		if (config.fi_lnb == 0) // Remoto
		{
			// VL is marked even in remote mode so that a mode is always selected. Local mode
			// starts from that when chosen later.
			rdbtnRemote.setSelected(true);
			rdbtn_VL.setEnabled(false);
			rdbtn_VH.setEnabled(false);
			rdbtn_HL.setEnabled(false);
			rdbtn_HH.setEnabled(false);
			rdbtn_VL.setSelected(true);
		}
		else // local
		{
			// For a local value outside 1–4, Local is selected but no mode button is. If OK is
			// then pressed without a choice, save_ui matches no branch and fi_lnb keeps its old
			// value.
			rdbtnLocal.setSelected(true);

			rdbtn_VL.setEnabled(true);
			rdbtn_VH.setEnabled(true);
			rdbtn_HL.setEnabled(true);
			rdbtn_HH.setEnabled(true);
			
			switch (config.fi_lnb) {
			case 1: // VL
				rdbtn_VL.setSelected(true);
				break;
			case 2: // VH
				rdbtn_VH.setSelected(true);
				break;
			case 3: // HL
				rdbtn_HL.setSelected(true);
				break;
			case 4: // HH
				rdbtn_HH.setSelected(true);
				break;
			}

		}
	}
	
	// Guardar los parámetros de la interfaz en la configuración
	private void save_ui()
	{
		// save_ui reverses update_ui's mapping. Remote wins over any mode selection and writes 0;
		// otherwise the first selected mode, in VL, VH, HL, HH order, gives 1 to 4.
		if (rdbtnRemote.isSelected())
		{ // Remoto
			config.fi_lnb = 0;
		}
		else // rdbtn_Local está marcado
		{ 
			// LNB local
			if (rdbtn_VL.isSelected())
			{
				config.fi_lnb = 1;
			}
			else if (rdbtn_VH.isSelected())
			{
				config.fi_lnb = 2;
			}
			else if (rdbtn_HL.isSelected())
			{
				config.fi_lnb = 3;
			}
			else if (rdbtn_HH.isSelected())
			{
				config.fi_lnb = 4;
			}
		}
	}


}
