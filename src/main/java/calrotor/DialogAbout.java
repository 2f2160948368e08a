/*
 * Builds and shows a modal about dialog with the application name, a credit line and a two-column
 * grid giving the application version, two firmware versions and a reference. All the work happens
 * in the constructor: it lays out the panels, packs, centres the dialog on the parent and then
 * calls setVisible(true), which for a modal dialog does not return until the user closes it.
 * Caption texts come from the ResourceBundle, while the four values are shown exactly as passed
 * in.
 */
package calrotor;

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

/**
 * Has no fields or methods besides the constructor; creating an instance is enough to display it,
 * and closing it disposes it.
 */
public class DialogAbout extends JDialog {

    /**
     * Create the Dialog
     */
    public DialogAbout(JFrame parent, String appversion, String deviceFirmware1, String deviceFirmware2, String reference, ResourceBundle resourceLang) {
        // Passing the frame as owner ties the dialog to it, so setLocationRelativeTo can centre
        // over it later.
        super(parent);

        // The icon is looked up on the classpath at /resources/images, so the image must be
        // packaged with the classes.
        setIconImage(Toolkit.getDefaultToolkit().getImage(DialogAbout.class.getResource("/resources/images/ic_launcher_20.png")));
        // getString throws MissingResourceException for an absent key, so the bundle must hold all
        // six keys used here, two of which start with "text_" rather than "txt_".
        setTitle(resourceLang.getString("txt_about"));

        JPanel panel_info = new JPanel();
        panel_info.setBorder(new EmptyBorder(10, 10, 10, 10));

        // panel_info fills the content pane's centre and holds the name at the top, the credit
        // line at the bottom and the grid between them.
        getContentPane().add(panel_info, BorderLayout.CENTER);
        panel_info.setLayout(new BorderLayout(0, 0));

        JLabel lblAvant9 = new JLabel("ASuite");
        lblAvant9.setFont(new Font("Tahoma", Font.BOLD, 14));
        panel_info.add(lblAvant9, BorderLayout.NORTH);

        JLabel lblDesignedBy = new JLabel(resourceLang.getString("txt_about_designed"));
        lblDesignedBy.setForeground(Color.DARK_GRAY);
        lblDesignedBy.setFont(new Font("Tahoma", Font.ITALIC, 12));
        panel_info.add(lblDesignedBy, BorderLayout.SOUTH);

        JPanel panel_central = new JPanel();
        // The wide left and right padding keeps the grid well inside the dialog once pack sizes
        // it.
        panel_central.setBorder(new EmptyBorder(10, 50, 20, 50));
        panel_info.add(panel_central, BorderLayout.CENTER);
        GridBagLayout gbl_panel_central = new GridBagLayout();
        gbl_panel_central.columnWidths = new int[]{2};
        gbl_panel_central.rowHeights = new int[5];
        // With weights of zero or Double.MIN_VALUE the grid does not stretch when the dialog is
        // resized; GridBagLayout keeps it at its preferred size, centred in panel_central.
        gbl_panel_central.columnWeights = new double[]{Double.MIN_VALUE};
        gbl_panel_central.rowWeights = new double[]{Double.MIN_VALUE, 0.0, 0.0, 0.0, 0.0};
        panel_central.setLayout(gbl_panel_central);

        //  App Version
        JLabel lblAppVersion = new JLabel(resourceLang.getString("txt_about_app"));
        lblAppVersion.setFont(new Font("Tahoma", Font.BOLD, 12));
        GridBagConstraints gbc_lblAppVersion = new GridBagConstraints();
        // Caption cells use insets (0, 0, 5, 5) and value cells (5, 10, 5, 0), so each value sits
        // 10 pixels right of its caption, and rows are separated by the bottom padding.
        gbc_lblAppVersion.insets = new Insets(0, 0, 5, 5);
        gbc_lblAppVersion.anchor = GridBagConstraints.WEST;
        // Each row pairs a bold caption at gridx 0 with a plain value at gridx 1 on the same
        // gridy; rows 0 to 3 hold the app version, firmware 1, firmware 2 and the reference.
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


        // Firmware Version 1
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

        // Firmware Version 2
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

        // ENTRADA REFERENCE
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

        // Disposing on close releases the dialog's window resources, since nothing keeps a
        // reference to reuse it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Modality must be set before setVisible, otherwise the first show would not block input
        // to the parent.
        setModal(true);
        // pack runs before setLocationRelativeTo so the centring uses the final size, and
        // setVisible comes last so the dialog appears already sized and placed.
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }
}
