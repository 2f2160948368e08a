/*
 * Shows a modal about box that lists the application version, two device firmware versions and a
 * reference, each beside a caption taken from the resource bundle. The constructor builds, sizes,
 * centres and shows the window, so constructing the object is all a caller does. Because the
 * dialog is modal, setVisible(true) blocks, and the constructor returns only once the user closes
 * the dialog.
 */
package avant6;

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
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class DialogAbout extends JDialog{

    /**
     * Every caption key must exist in resourceLang, because ResourceBundle.getString throws
     * MissingResourceException for a missing key before anything is shown.
     */
    public DialogAbout (JFrame parent, String appversion, String deviceFirmware1, String deviceFirmware2, String reference, ResourceBundle resourceLang) {
        super(parent);
        setIconImage(Toolkit.getDefaultToolkit().getImage(DialogAbout.class.getResource("/resources/images/ic_launcher_20.png")));
        setTitle(resourceLang.getString("txt_about"));
        
        JPanel panel_info = new JPanel();
        panel_info.setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().add(panel_info, BorderLayout.CENTER);
        // The product name runs across the top, the credit line along the bottom, and the version
        // grid fills the centre.
        panel_info.setLayout(new BorderLayout(0, 0));
        
        JLabel lblAvant9 = new JLabel("ASuite");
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
        // Only the first column and first row get a non-zero weight. Double.MIN_VALUE is tiny, but
        // as the only positive weight it takes all the extra space when the dialog grows, so the
        // other cells keep their preferred sizes. rowHeights holds five zero minimums, one more
        // than the four rows used.
        gbl_panel_central.columnWidths = new int[]{2};
        gbl_panel_central.rowHeights = new int[5];
        gbl_panel_central.columnWeights = new double[]{Double.MIN_VALUE};
        gbl_panel_central.rowWeights = new double[]{Double.MIN_VALUE,0.0,0.0,0.0,0.0};
        panel_central.setLayout(gbl_panel_central);
        
        JLabel lblAppVersion = new JLabel(resourceLang.getString("txt_about_app"));
        lblAppVersion.setFont(new Font("Tahoma", Font.BOLD, 12));
        GridBagConstraints gbc_lblAppVersion = new GridBagConstraints();
        // Captions go in column 0 with 5 pixels below and to the right. Each value in column 1 is
        // indented 10 pixels and padded 5 above and below. Rows 0 to 3 hold the app version, the
        // two firmware versions and the reference.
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
        
        JLabel lblFwVersion_1 = new JLabel(resourceLang.getString("text_about_fw_ver_1"));
        lblFwVersion_1.setFont(new Font("Tahoma", Font.BOLD, 12));
        GridBagConstraints gbc_lblFwVersion_1 = new GridBagConstraints();
        gbc_lblFwVersion_1.insets = new Insets(0, 0, 5, 5);
        gbc_lblFwVersion_1.anchor = GridBagConstraints.WEST;
        gbc_lblFwVersion_1.gridy = 1;
        gbc_lblFwVersion_1.gridx = 0;
        panel_central.add(lblFwVersion_1, gbc_lblFwVersion_1);
        
        JLabel lblFwVersion_1_value = new JLabel(deviceFirmware1);
        lblFwVersion_1_value.setFont(new Font("Tahoma", Font.PLAIN, 12));
        GridBagConstraints gbc_lblFwVersion_1_value = new GridBagConstraints();
        gbc_lblFwVersion_1_value.anchor = GridBagConstraints.WEST;
        gbc_lblFwVersion_1_value.insets = new Insets(5, 10, 5, 0);
        gbc_lblFwVersion_1_value.gridy = 1;
        gbc_lblFwVersion_1_value.gridx = 1;
        panel_central.add(lblFwVersion_1_value, gbc_lblFwVersion_1_value);

        JLabel lblFwVersion_2 = new JLabel(resourceLang.getString("text_about_fw_ver_2"));
        lblFwVersion_2.setFont(new Font("Tahoma", Font.BOLD, 12));
        GridBagConstraints gbc_lblFwVersion_2 = new GridBagConstraints();
        gbc_lblFwVersion_2.insets = new Insets(0, 0, 5, 5);
        gbc_lblFwVersion_2.anchor = GridBagConstraints.WEST;
        gbc_lblFwVersion_2.gridy = 2;
        gbc_lblFwVersion_2.gridx = 0;
        panel_central.add(lblFwVersion_2, gbc_lblFwVersion_2);
        
        JLabel lblFwVersion_2_value = new JLabel(deviceFirmware2);
        lblFwVersion_2_value.setFont(new Font("Tahoma", Font.PLAIN, 12));
        GridBagConstraints gbc_lblFwVersion_2_value = new GridBagConstraints();
        gbc_lblFwVersion_2_value.anchor = GridBagConstraints.WEST;
        gbc_lblFwVersion_2_value.insets = new Insets(5, 10, 5, 0);
        gbc_lblFwVersion_2_value.gridy = 2;
        gbc_lblFwVersion_2_value.gridx = 1;
        panel_central.add(lblFwVersion_2_value, gbc_lblFwVersion_2_value);
        
        // The caption for row 3 in column 0; the passed reference value sits beside it in column
        // 1.
        JLabel bll_Reference_value = new JLabel(resourceLang.getString("txt_about_reference"));
        bll_Reference_value.setFont(new Font("Tahoma", Font.BOLD, 12));
        GridBagConstraints gbc_bll_Reference_value = new GridBagConstraints();
        gbc_bll_Reference_value.anchor = GridBagConstraints.WEST;
        gbc_bll_Reference_value.insets = new Insets(0, 0, 5, 5);
        gbc_bll_Reference_value.gridx = 0;
        gbc_bll_Reference_value.gridy = 3;
        panel_central.add(bll_Reference_value, gbc_bll_Reference_value);
        
        JLabel lbl_Reference = new JLabel(reference);
        lbl_Reference.setFont(new Font("Tahoma", Font.PLAIN, 12));
        GridBagConstraints gbc_lbl_Reference = new GridBagConstraints();
        gbc_lbl_Reference.anchor = GridBagConstraints.WEST;
        gbc_lbl_Reference.insets = new Insets(5, 10, 5, 0);
        gbc_lbl_Reference.gridx = 1;
        gbc_lbl_Reference.gridy = 3;
        panel_central.add(lbl_Reference, gbc_lbl_Reference);

        // The dialog is disposed rather than hidden when closed, so its window resources are
        // released.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);       
        setModal(true);
        // pack runs before setLocationRelativeTo so the final size is known when centring over the
        // parent, and both must come before the blocking setVisible call.
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }
}
