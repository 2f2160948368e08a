/*
 * A modal dialog that asks for a four-digit numeric code. The `locked` flag only chooses whether
 * the OK button reads as unlock or lock. The dialog is modal and is shown at the end of the
 * constructor, so the constructor returns only after the dialog is disposed, and getOption and
 * getPassword then report the result. IntFilter sits on the field's document: it strips
 * non-digits, caps the text at four characters and enables OK only at exactly four. OK accepts
 * values 1 to 9999 and sets returnValue to OK; cancel or closing the window leaves CANCEL.
 */
package avant9;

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
	
	/**
	 * These are the values getOption returns; returnValue starts at CANCEL, so any way of closing
	 * other than a valid OK reports CANCEL.
	 */
	public static final int OK = 0;
	public static final int CANCEL = -1;

	private JButton button_ok;
	private JPasswordField passwordField;
	private JCheckBox chckbxShowPass;
	
	private ResourceBundle language;
	private JFrame parentFrame;
	private int returnValue = CANCEL;

	/**
	 * locked must not be null, since it is unboxed by the if that picks the button label.
	 */
	public DialogPassword(JFrame parent, ResourceBundle resourceLang, Boolean locked) {
		super(parent);
		
		language = resourceLang;
		parentFrame = parent;
		
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		
		// Because of modality, setVisible(true) at the end blocks until dispose() runs from a
		// button or the window close.
		setModal(true);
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
		
		if(locked){
			button_ok.setText(resourceLang.getString("txt_btn_unlock"));
		}else{
			button_ok.setText(resourceLang.getString("txt_btn_lock"));
		}
		
		Component rigidArea = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea);
		panel_buttons.add(button_ok);
		// Disabled until the field holds four digits.
		button_ok.setEnabled(false);
		
		JPanel panel_pass = new JPanel();
		panel_pass.setOpaque(false);
		panel_pass.setBorder(new EmptyBorder(15, 15, 15, 15));
		getContentPane().add(panel_pass, BorderLayout.CENTER);
		GridBagLayout gbl_panel_pass = new GridBagLayout();
		// Column 1 takes all extra width, so the field and the checkbox stretch while the labels
		// keep their preferred size.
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
		
		// The cast holds because a JPasswordField uses a PlainDocument by default; once the filter
		// is installed, every insert, remove and replace passes through IntFilter.
		passwordField = new JPasswordField(4);
        PlainDocument document = (PlainDocument)passwordField.getDocument();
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
		
		chckbxShowPass = new JCheckBox(resourceLang.getString("msg_pass_show"));
		chckbxShowPass.setOpaque(false);
		GridBagConstraints gbc_chckbxShowPass = new GridBagConstraints();
		gbc_chckbxShowPass.insets = new Insets(0, 10, 0, 0);
		gbc_chckbxShowPass.gridx = 1;
		gbc_chckbxShowPass.gridy = 1;
		chckbxShowPass.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent event) {
				// An echo char of 0 shows the digits as typed; otherwise each one is masked with
				// '*'.
				if(chckbxShowPass.isSelected()){
					passwordField.setEchoChar((char)0);
				}else{
					passwordField.setEchoChar('*');
				}
				
			}
		});
		panel_pass.add(chckbxShowPass, gbc_chckbxShowPass);
		
		button_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try{
					String password = new String(passwordField.getPassword());
					// The filter already limits the text to digits, but the range check also
					// rejects zero: "0000" parses to 0 and shows the error toast, while "0042"
					// parses to 42 and is accepted.
					int value = Integer.valueOf(password);
					if(value<1 || value >9999){
						throw new NumberFormatException();
					}
					returnValue = OK;
					dispose();
				}catch(Exception e){
					ToastMessage toastMessage = new ToastMessage(parentFrame, DialogPassword.this.language.getString("msg_pass_error"), 1000);
					toastMessage.setVisible(true);
				}
			}
		});
		
		button_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
		
		// Closing the window disposes the dialog without touching returnValue, so getOption
		// reports CANCEL.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
		
		setLocationRelativeTo(parent);
		setVisible(true);
	}
	
	/**
	 * Returns the text exactly as typed, leading zeros included, so "0042" comes back as "0042"
	 * and not as 42.
	 */
	public String getPassword(){
		return new String(passwordField.getPassword());
	}
	
	public int getOption(){
		return returnValue;
	}
	
	/**
	 * Limits the field to digits and its length to four. OK is enabled only while it holds four
	 * digits.
	 */
	public class IntFilter extends DocumentFilter
    {
            @Override
            public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException 
            {
            	
                // The offset is never past the current length, so an offset above 3 means four
                // characters are already present and the insert is dropped.
                if (offset>3){
                		return;
                }
                
                StringBuffer buffer = new StringBuffer( string );

                // The loop walks backward so that deleting index i does not shift characters that
                // are still to be checked; "1a2b" becomes "12".
                for ( int i = buffer.length() - 1; i >= 0; i -- )
                {
                    char ch = buffer.charAt( i );
                            //see if it is a valid int  
                            if ( !Character.isDigit(ch)   )
                            {
                                    // invalid
                                    buffer.deleteCharAt( i );
                            }
                }

                // The insert is cut to the space left: with "12" present and "3456" pasted, room
                // is 2 and only "34" is inserted. Math.max keeps setLength from getting a negative
                // value.
                int room = 4 - fb.getDocument().getLength();
                if (buffer.length() > room) {
                	buffer.setLength(Math.max(room, 0));
                }

                super.insertString(fb, offset, buffer.toString(), attr );

                // The button state is recomputed after every insert, even one trimmed to nothing:
                // "123" plus "4" reaches 4 and enables OK.
                if(fb.getDocument().getLength() == 4){
                	button_ok.setEnabled(true);
                } else{
                	button_ok.setEnabled(false);
                }
            }

            @Override
            public void remove(DocumentFilter.FilterBypass fb, int offset, int length) throws BadLocationException {
            	// OK is disabled before any removal, because a non-empty removal leaves fewer than
            	// four digits.
            	button_ok.setEnabled(false);
            	super.remove(fb, offset, length);
            }

            /**
             * Typing over a selection arrives here. fb.remove bypasses this filter's remove, and
             * the following this.insertString applies the digit and length rules and updates the
             * button. For example, with "1234" and "34" selected, typing 5 leaves "125" and OK
             * disabled.
             */
            @Override
    		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
    			//firstly, delete selected text
    			if (length > 0) 
    			fb.remove(offset, length);

    			//perform a insert to modify the document
    			this.insertString(fb, offset, text, attrs);
    		}
    }
}
