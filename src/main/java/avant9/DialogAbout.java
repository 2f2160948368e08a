/*
 * Modal About dialog that lists the application version, device firmware and reference passed in,
 * each beside a caption looked up in the given resource bundle. The constructor builds the whole
 * layout, then sizes, centres and shows the dialog, so creating an instance is all a caller does.
 * The info panel puts a fixed title on top, a localized credit line at the bottom and the
 * two-column grid in the centre.
 */
package avant9;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DialogAbout extends JDialog {
    
	public DialogAbout (JFrame parent, String appversion,
			            String deviceFirmware, String reference,
			            ResourceBundle resourceLang) {
		super(parent);
		setIconImage(Toolkit.getDefaultToolkit().getImage(DialogAbout.class.getResource("/resources/images/ic_launcher_20.png")));
		// getString throws MissingResourceException if any of the txt_about keys used here is
		// absent from resourceLang.
		setTitle(resourceLang.getString("txt_about"));
		JPanel panel_info = new JPanel();
		panel_info.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(panel_info, BorderLayout.CENTER);
		panel_info.setLayout(new BorderLayout(0, 0));
		
		JLabel lblAvant9 = new JLabel("ASuite"); //$NON-NLS-1$
		lblAvant9.setFont(new Font("Tahoma", Font.BOLD, 14));
		panel_info.add(lblAvant9, BorderLayout.NORTH);
		JLabel lblDesignedBy = new JLabel(resourceLang.getString("txt_about_designed"));
		lblDesignedBy.setForeground(Color.DARK_GRAY);
		lblDesignedBy.setFont(new Font("Tahoma", Font.ITALIC, 12));
		panel_info.add(lblDesignedBy, BorderLayout.SOUTH);

		JPanel panel_central = new JPanel();
		panel_central.setBorder(new EmptyBorder(10, 50, 20, 50));
		panel_info.add(panel_central, BorderLayout.CENTER);
		GridBagLayout gbl_panel_central = new GridBagLayout();
		gbl_panel_central.columnWidths = new int[]{2};
		gbl_panel_central.rowHeights = new int[4];
		// All column and row weights are zero or near it, so the grid keeps its preferred size and
		// GridBagLayout centres it in panel_central instead of stretching the cells.
		gbl_panel_central.columnWeights = new double[]{Double.MIN_VALUE};
		gbl_panel_central.rowWeights = new double[]{Double.MIN_VALUE, 0.0,0.0,0.0};
		panel_central.setLayout(gbl_panel_central);
		
		// Each row pairs a bold caption in column 0 with a plain value in column 1, and the
		// value's 10-pixel left inset separates the two columns.
		JLabel lblAppVersion = new JLabel(resourceLang.getString("txt_about_app"));
		lblAppVersion.setFont(new Font("Tahoma", Font.BOLD, 12));
		GridBagConstraints gbc_lblAppVersion = new GridBagConstraints();
		gbc_lblAppVersion.insets = new Insets(0, 0, 5, 5);
		gbc_lblAppVersion.anchor = GridBagConstraints.WEST;
		gbc_lblAppVersion.gridy = 0;
		gbc_lblAppVersion.gridx = 0;
		panel_central.add(lblAppVersion, gbc_lblAppVersion);
		JLabel lblAppVersion_value = new JLabel(appversion);
		lblAppVersion_value.setFont(new Font("Tahoma", Font.PLAIN, 12));
		GridBagConstraints gbc_lblAppVersion_value = new GridBagConstraints();
		gbc_lblAppVersion_value.anchor = GridBagConstraints.WEST;
		gbc_lblAppVersion_value.insets = new Insets(5, 10, 5, 0);
		gbc_lblAppVersion_value.gridy = 0;
		gbc_lblAppVersion_value.gridx = 1;
		panel_central.add(lblAppVersion_value, gbc_lblAppVersion_value);
		
		JLabel lblFwVersion = new JLabel(resourceLang.getString("txt_about_fw"));
		lblFwVersion.setFont(new Font("Tahoma", Font.BOLD, 12));
		GridBagConstraints gbc_lblFwVersion = new GridBagConstraints();
		gbc_lblFwVersion.insets = new Insets(0, 0, 5, 5);
		gbc_lblFwVersion.anchor = GridBagConstraints.WEST;
		gbc_lblFwVersion.gridy = 1;
		gbc_lblFwVersion.gridx = 0;
		panel_central.add(lblFwVersion, gbc_lblFwVersion);
		JLabel lblFwVersion_value = new JLabel(deviceFirmware);
		lblFwVersion_value.setFont(new Font("Tahoma", Font.PLAIN, 12));
		GridBagConstraints gbc_lblFwVersion_value = new GridBagConstraints();
		gbc_lblFwVersion_value.anchor = GridBagConstraints.WEST;
		gbc_lblFwVersion_value.insets = new Insets(5, 10, 5, 0);
		gbc_lblFwVersion_value.gridy = 1;
		gbc_lblFwVersion_value.gridx = 1;
		panel_central.add(lblFwVersion_value, gbc_lblFwVersion_value);
		
		// bll_Reference_value holds the localized caption and lbl_Reference holds the reference
		// argument, both in row 2.
		JLabel bll_Reference_value = new JLabel(resourceLang.getString("txt_about_reference"));
		bll_Reference_value.setFont(new Font("Tahoma", Font.BOLD, 12));
		GridBagConstraints gbc_bll_Reference_value = new GridBagConstraints();
		gbc_bll_Reference_value.anchor = GridBagConstraints.WEST;
		gbc_bll_Reference_value.insets = new Insets(0, 0, 5, 5);
		gbc_bll_Reference_value.gridx = 0;
		gbc_bll_Reference_value.gridy = 2;
		panel_central.add(bll_Reference_value, gbc_bll_Reference_value);
		JLabel lbl_Reference = new JLabel(reference);
		lbl_Reference.setFont(new Font("Tahoma", Font.PLAIN, 12));
		GridBagConstraints gbc_lbl_Reference = new GridBagConstraints();
		gbc_lbl_Reference.anchor = GridBagConstraints.WEST;
		gbc_lbl_Reference.insets = new Insets(5, 10, 5, 0);
		gbc_lbl_Reference.gridx = 1;
		gbc_lbl_Reference.gridy = 2;
		panel_central.add(lbl_Reference, gbc_lbl_Reference);

		// Disposing on close releases the window's native resources when the user closes it.
		setDefaultCloseOperation (DISPOSE_ON_CLOSE);
		setModal(true);		
		// pack must come before setLocationRelativeTo so that the final size is known when
		// centring over parent. setVisible comes last and, because the dialog is modal, does not
		// return until the dialog is closed, so the constructor blocks until then.
		this.pack();
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
	}	
}
