/*
 * Shows a modal prompt for a four-digit numeric code used to lock or unlock, and blocks inside its
 * own constructor until the user closes it. A document filter on the password field drops
 * non-digits and caps the length at four. The same filter enables the OK button only when exactly
 * four digits are present. OK then checks that the code parses to a value from 1 to 9999. On
 * success it sets the option to OK and closes; on failure it shows a toast and stays open. Once
 * construction returns, the caller reads getOption and getPassword.
 */
package calrotor;

import ASuite.Colors;
import ASuite.ToastMessage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

public class DialogPassword extends JDialog {
	private static final long serialVersionUID = -2226487036237057667L;
	public static final int OK = 0;
	public static final int CANCEL = -1;
	private JButton button_ok;
	private JPasswordField passwordField;
	private JCheckBox chckbxShowPass;

	private ResourceBundle language;
	private JFrame parentFrame;
	/**
	 * Starts at -1, equal to CANCEL, and changes only when OK accepts a valid code; Cancel and the
	 * close box leave it as is.
	 */
	private int returnValue = -1;
	
	public DialogPassword(JFrame parent, ResourceBundle resourceLang, Boolean locked) {
		super(parent);
		language = resourceLang;
		parentFrame = parent;
		
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setModal(true);
		setIconImage(Toolkit.getDefaultToolkit().getImage(DialogOpen.class.getResource("/resources/images/ic_key_black_20.png"))); //$NON-NLS-1$
		setTitle(resourceLang.getString("txt_password")); //$NON-NLS-1$

		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(5, 10, 5, 10));
		panel_buttons.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);
		
		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel")); //$NON-NLS-1$
		panel_buttons.add(button_cancel);
		
		button_ok = new JButton();
		// locked chooses the OK caption: unlock when already locked, lock otherwise.
		if (locked) {
			button_ok.setText(resourceLang.getString("txt_btn_unlock")); //$NON-NLS-1$
		} else {
			button_ok.setText(resourceLang.getString("txt_btn_lock")); //$NON-NLS-1$
		}
		
		Component rigidArea = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea);
		panel_buttons.add(button_ok);
		// OK starts disabled. IntFilter enables it when the field holds four digits.
		button_ok.setEnabled(false);
		
		JPanel panel_pass = new JPanel();
		panel_pass.setOpaque(false);
		panel_pass.setBorder(new EmptyBorder(15, 15, 15, 15));
		getContentPane().add(panel_pass, BorderLayout.CENTER);
		GridBagLayout gbl_panel_pass = new GridBagLayout();
		gbl_panel_pass.columnWidths = new int[] { 0, 0, 0 };
		gbl_panel_pass.rowHeights = new int[] { 0, 0, 0 };
		// Column 1 carries all the horizontal weight, so the password field and check box widen
		// with the dialog while the labels keep their size.
		gbl_panel_pass.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel_pass.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		panel_pass.setLayout(gbl_panel_pass);
		
		JLabel lblPass = new JLabel(resourceLang.getString("txt_enter_pass")); //$NON-NLS-1$
		GridBagConstraints gbc_lblPass = new GridBagConstraints();
		gbc_lblPass.insets = new Insets(0, 0, 5, 5);
		gbc_lblPass.anchor = GridBagConstraints.EAST;
		gbc_lblPass.gridx = 0;
		gbc_lblPass.gridy = 0;
		panel_pass.add(lblPass, gbc_lblPass);
		
		passwordField = new JPasswordField(4);
		// The cast relies on JPasswordField's default document being a PlainDocument, which
		// accepts a DocumentFilter.
		PlainDocument document = (PlainDocument) passwordField.getDocument();
		document.setDocumentFilter(new IntFilter());
		GridBagConstraints gbc_passwordField = new GridBagConstraints();
		gbc_passwordField.insets = new Insets(0, 10, 5, 0);
		gbc_passwordField.fill = GridBagConstraints.HORIZONTAL;
		gbc_passwordField.gridx = 1;
		gbc_passwordField.gridy = 0;
		panel_pass.add(passwordField, gbc_passwordField);
		
		JLabel lblPassDesc = new JLabel(resourceLang.getString("txt_4_digits")); //$NON-NLS-1$
		lblPassDesc.setFont(new Font("Tahoma", Font.PLAIN, 11));
		GridBagConstraints gbc_lblPassDesc = new GridBagConstraints();
		gbc_lblPassDesc.insets = new Insets(0, 0, 0, 5);
		gbc_lblPassDesc.gridx = 0;
		gbc_lblPassDesc.gridy = 1;
		panel_pass.add(lblPassDesc, gbc_lblPassDesc);
		
		chckbxShowPass = new JCheckBox(resourceLang.getString("msg_pass_show")); //$NON-NLS-1$
		chckbxShowPass.setOpaque(false);
		GridBagConstraints gbc_chckbxShowPass = new GridBagConstraints();
		gbc_chckbxShowPass.insets = new Insets(0, 10, 0, 0);
		gbc_chckbxShowPass.gridx = 1;
		gbc_chckbxShowPass.gridy = 1;
		chckbxShowPass.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent arg0) {
				if (chckbxShowPass.isSelected()) {
					// An echo char of 0 shows the typed digits in plain text; unchecking masks
					// them again with '*'.
					passwordField.setEchoChar((char) 0);
				} else {
					passwordField.setEchoChar('*');
				}
				
			}
		});
		
		panel_pass.add(chckbxShowPass, gbc_chckbxShowPass);
		
		button_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					String password = new String(passwordField.getPassword());
					// Leading zeros parse away, so 0042 is accepted as 42, while 0000 gives 0 and
					// is rejected by the range check below.
					int value = Integer.valueOf(password); 
					if ((value < 1) || (value > 9999)) throw new NumberFormatException();
					returnValue = OK;
					dispose();
				} catch (Exception e) {
					ToastMessage toastMessage = new ToastMessage(parentFrame, language.getString("msg_pass_error"), 1000); //$NON-NLS-1$
					toastMessage.setVisible(true);
				}
			}
		});

		button_cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		pack();
		setLocationRelativeTo(parent);
		// Because the dialog is modal, this call blocks, so the constructor returns only after the
		// user has closed the dialog.
		setVisible(true);
	}
	
	public String getPassword () {
		// Returns the raw field text, which the filter keeps to at most four digits.
		return new String(passwordField.getPassword());
	}
	
	public int getOption() {
		return returnValue;
	}
	

	/**
	 * Declared as an inner class so it can reach button_ok; every insert through it recomputes
	 * whether OK is enabled, and every removal through it disables OK.
	 */
	public class IntFilter extends DocumentFilter {

		@Override
		public void insertString(FilterBypass fb, int offset, String string,
				AttributeSet attr) throws BadLocationException {

			// Inserts at offset 4 or beyond are dropped, since they would fall past the fourth
			// digit.
			if (offset > 3) return;

			StringBuffer buffer = new StringBuffer(string);
			// Walks backwards so that deleting a character does not shift the indices still to be
			// checked.
			for (int i = buffer.length() - 1; i >= 0; i--) {
				char ch = buffer.charAt(i);
				if (!Character.isDigit(ch)) {
					buffer.deleteCharAt(i);
				}
			}
			// Keeps only as many digits as still fit within four.
			int room = 4 - fb.getDocument().getLength();
			// Math.max guards against a negative room, which setLength would reject. Example: the
			// field holds 12 and a5b67 is pasted; the buffer becomes 567, room is 2, so 56 is
			// inserted and the length reaches 4, which enables OK.
			if (buffer.length() > room) buffer.setLength(Math.max(room, 0));
			super.insertString(fb, offset, buffer.toString(), attr);
			button_ok.setEnabled(fb.getDocument().getLength() == 4);
		}

		@Override
		public void remove(FilterBypass fb, int offset, int length)
				throws BadLocationException {
			// Any deletion disables OK until the field holds four digits again.
			button_ok.setEnabled(false);
			super.remove(fb, offset, length);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length,
				String text, AttributeSet attr) throws BadLocationException {

			// The selected text is removed through the bypass, which skips this filter's remove,
			// and the new text then goes through the filtered insert, which recomputes the button
			// state. Example: with 1234 entered and the last digit selected, typing 9 removes down
			// to length 3, inserts 9 and leaves OK enabled.
			if (length > 0) fb.remove(offset, length);
			insertString(fb, offset, text, attr);
		}
	}
}
