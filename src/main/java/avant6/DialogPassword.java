/*
 * Shows a modal dialog that asks for a four-digit code, with the confirm button labelled for
 * unlocking or locking depending on the locked flag. The dialog is modal and the constructor ends
 * with setVisible(true), so the constructor returns only after the dialog is disposed; the caller
 * then reads getOption() and getPassword(). IntFilter is installed on the field's document. It
 * keeps the field to digits only, at most four, and enables OK only at exactly four digits. OK
 * then checks the value as a number from 1 to 9999, and either records OK and disposes or shows a
 * toast and leaves the dialog open.
 */
package avant6;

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
	private JCheckBox cbShowPassword;
	/**
	 * Kept, along with parentFrame, for the OK listener, which builds its error toast after the
	 * constructor has finished.
	 */
	private ResourceBundle language;
	
	private JFrame parentFrame;
	/**
	 * Only a validated OK changes this. Cancel, the window close box and any other dispose all
	 * leave CANCEL for getOption().
	 */
	private int returnValue = CANCEL;

	public DialogPassword(JFrame parent, ResourceBundle resourceLang, Boolean locked) {
		super(parent);
		
		language = resourceLang;
		parentFrame = parent;
		
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setModal(true);
		
		// The leading slash makes the resource path absolute from the classpath root.
		setIconImage(Toolkit.getDefaultToolkit().getImage(DialogOpen.class.getResource("/resources/images/ic_key_black_20.png")));
		setTitle(resourceLang.getString("txt_password"));
		
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(5, 10, 5, 10));
		panel_buttons.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);
		
		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		panel_buttons.add(button_cancel);
		
		button_ok = new JButton();
		if (locked){
			button_ok.setText(resourceLang.getString("txt_btn_unlock"));
		}else{
			button_ok.setText(resourceLang.getString("txt_btn_lock"));
		}
		
		Component rigidArea = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea);
		panel_buttons.add(button_ok);
		// Starts disabled. IntFilter enables it only when the field holds four digits.
		button_ok.setEnabled(false);
		
		JPanel panel_pass = new JPanel();
		panel_pass.setOpaque(false);
		panel_pass.setBorder(new EmptyBorder(15, 15, 15, 15));
		getContentPane().add(panel_pass, BorderLayout.CENTER);
		GridBagLayout gbl_panel_pass = new GridBagLayout();
		// Two columns, and the 1.0 weight on column 1 gives the password field and checkbox all
		// extra width, while the label column keeps its preferred size.
		gbl_panel_pass.columnWidths = new int[3];
		gbl_panel_pass.rowHeights = new int[3];
		gbl_panel_pass.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_pass.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel_pass.setLayout(gbl_panel_pass);
		
		JLabel lblPass = new JLabel(resourceLang.getString("txt_enter_pass"));
		GridBagConstraints gbc_lblPass = new GridBagConstraints();
		gbc_lblPass.insets = new Insets(0, 0, 5, 5);
		gbc_lblPass.anchor = GridBagConstraints.EAST;
		gbc_lblPass.gridx = 0;
		gbc_lblPass.gridy = 0;
		panel_pass.add(lblPass, gbc_lblPass);
		
		// The 4 sets only the preferred width; the length limit comes from IntFilter. The cast
		// holds because a JPasswordField's default document is a PlainDocument, which supports
		// setDocumentFilter.
		passwordField = new JPasswordField(4);
		PlainDocument document = (PlainDocument) passwordField.getDocument();
		document.setDocumentFilter(new IntFilter());
		
		GridBagConstraints gbc_passwordField = new GridBagConstraints();
		gbc_passwordField.insets = new Insets(0, 10, 5, 0);
		gbc_passwordField.fill = GridBagConstraints.HORIZONTAL;
		gbc_passwordField.gridx = 1;
		gbc_passwordField.gridy = 0;
		panel_pass.add(passwordField, gbc_passwordField);
		
		JLabel lblPassDesc = new JLabel(resourceLang.getString("txt_4_digits"));
		lblPassDesc.setFont(new Font("Tahoma", Font.PLAIN, 11));
		GridBagConstraints gbc_lblPassDesc = new GridBagConstraints();
		gbc_lblPassDesc.insets = new Insets(0, 0, 0, 5);
		gbc_lblPassDesc.gridx = 0;
		gbc_lblPassDesc.gridy = 1;
		panel_pass.add(lblPassDesc, gbc_lblPassDesc);
		
		cbShowPassword = new JCheckBox(resourceLang.getString("msg_pass_show"));
		cbShowPassword.setOpaque(false);
		GridBagConstraints gbc_chckbxShowPass = new GridBagConstraints();
		gbc_chckbxShowPass.insets = new Insets(0, 10, 0, 0);
		gbc_chckbxShowPass.gridx = 1;
		gbc_chckbxShowPass.gridy = 1;
		
		cbShowPassword.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent arg0) {
				// An echo char of (char)0 turns masking off so the digits show; clearing the box
				// sets '*' back as the mask.
				if (cbShowPassword.isSelected()) {
					passwordField.setEchoChar((char)0);
				} 
				else {
					passwordField.setEchoChar('*');
				}
			}
		});
		
		panel_pass.add(cbShowPassword, gbc_chckbxShowPass);
		
		button_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				try{
					// OK is enabled only at four digits, so parsing normally succeeds, and the
					// range check mainly rejects 0000, which parses to 0. Any exception shows the
					// error toast and keeps the dialog open with returnValue still CANCEL.
					String str = new String(passwordField.getPassword());
					int str_int = Integer.valueOf(str);
					if (str_int < 1 || str_int > 9999)
						throw new NumberFormatException();
					
					returnValue = OK;
					dispose();
				}catch(Exception ex){
					ToastMessage toastMessage = new ToastMessage(parentFrame, language.getString("msg_pass_error"), 1000);
					toastMessage.setVisible(true);
				}
			}
		});
		button_cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}
	
	/**
	 * Returns whatever the field holds even when getOption() is CANCEL, so callers should check
	 * the option first.
	 */
	public String getPassword(){
		return new String(passwordField.getPassword());
	}
	
	public int getOption(){
		return returnValue;
	}
	
	// ================================================
	// ----- 	INNER CLASSES
	// ================================================
	
	public class IntFilter extends DocumentFilter {
		/**
		 * Drops any insert at offset 4 or later. It then strips non-digits and trims what is left
		 * to the room remaining under four characters, inserts it, and sets OK from the new
		 * length.
		 */
		@Override
		public void insertString(DocumentFilter.FilterBypass fb, int offset,String string, AttributeSet attr) throws BadLocationException {
			
			if (offset > 3) 
				return; // Maximo de 4 digitos. Por default (offset) empieza con 0.

			char[] chars = string.toCharArray();
			StringBuffer sb = new StringBuffer(string);

			// Walking from the end means each deleteCharAt leaves the indices still to visit
			// unchanged; for example "1a2" becomes "12".
			for (int i = chars.length - 1; i >= 0; i--) {
				char ch = sb.charAt(i);
				if (!Character.isDigit(ch)) {
					sb.deleteCharAt(i);
				}
			}

			// Keeps only as many digits as still fit within four.
			int room = Math.max(0, 4 - fb.getDocument().getLength());
			// For example, with "12" already in the field, room is 2, so pasting "345" inserts
			// only "34".
			if (sb.length() > room)
				sb.setLength(room);

			super.insertString(fb, offset, sb.toString(), attr);

			// OK becomes usable only once the field holds four digits.
			if (fb.getDocument().getLength() == 4){
				button_ok.setEnabled(true);
			}
			else{
				button_ok.setEnabled(false);
			}
		}

		/**
		 * Any deletion leaves fewer than four digits, so OK is turned off first; a later insert
		 * that brings the count back to four turns it on again.
		 */
		@Override
		public void remove(DocumentFilter.FilterBypass fb, int offset, int length) throws BadLocationException {
			button_ok.setEnabled(false); // En caso de que borre un digito.
			super.remove(fb, offset, length);
		}

		@Override
		public void replace(DocumentFilter.FilterBypass fb, int offset,
				int length, String string, AttributeSet attr)
						throws BadLocationException {

			// fb.remove bypasses this filter's remove(), so OK is not disabled here. insertString
			// then sets its state from the resulting length.
			if (length > 0) fb.remove(offset, length);
			// Routing through insertString gives replaced text, such as a paste over a selection,
			// the same digit filter, four-digit cap and OK update.
			insertString(fb, offset, string, attr);
		}
	}
}
