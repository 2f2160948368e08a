/*
 * Builds a modal form that asks for a user, a place and a description, each field capped in length
 * by a document that refuses over-long inserts. The constructor lays out the rows and buttons but
 * leaves the dialog hidden. showDialog makes it visible, which blocks because the dialog is modal.
 * It then returns OK if the OK button was pressed and CANCEL otherwise. After that the caller
 * reads the three entries through the getters, which return whatever text the fields hold.
 */
package calrotor;

import ASuite.Colors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DialogPDF extends JDialog {
	private static final long serialVersionUID = 4585855160552161153L;
	public static final int OK = 1;
	public static final int CANCEL = 0;

	private ResourceBundle resourceLang;
	private JTextField textField_user;
	private JTextField textField_place;
	private JTextField textField_desc;
	/**
	 * Stays CANCEL unless OK is pressed, so Cancel and the window close box both report CANCEL.
	 */
	private int result = CANCEL;

	public DialogPDF(JFrame parent, ResourceBundle resourceLang) {
		super(parent);

		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setIconImage(Toolkit.getDefaultToolkit().getImage(DialogOpen.class.getResource("/resources/images/ic_id_pdf_20.png"))); //$NON-NLS-1$

		setTitle(resourceLang.getString("pdf_dialog_title")); //$NON-NLS-1$

		// The cast holds because a JDialog content pane uses BorderLayout by default; the 10-pixel
		// gap separates the form from the button row.
		BorderLayout borderLayout = (BorderLayout) getContentPane().getLayout();
		borderLayout.setVgap(10);

		this.resourceLang = resourceLang;

		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel_buttons.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);
		
		JPanel panel_edit = new JPanel();
		panel_edit.setOpaque(false);
		panel_edit.setBorder(new EmptyBorder(15, 15, 15, 15));
		getContentPane().add(panel_edit, BorderLayout.NORTH);
		panel_edit.setLayout(new BoxLayout(panel_edit, BoxLayout.Y_AXIS));
		
		JPanel panel_user = new JPanel();
		panel_user.setOpaque(false);
		panel_edit.add(panel_user);
		panel_user.setLayout(new BoxLayout(panel_user, BoxLayout.X_AXIS));
		
		JLabel lblUser = new JLabel(resourceLang.getString("pdf_user")); //$NON-NLS-1$
		// The fixed 100-pixel label width is repeated on each row, so the three text fields line
		// up in one column.
		lblUser.setPreferredSize(new Dimension(100, 14));
		panel_user.add(lblUser);
		lblUser.setHorizontalAlignment(SwingConstants.LEFT);
		
		textField_user = new JTextField();
		textField_user.setPreferredSize(new Dimension(200, 20));
		panel_user.add(textField_user);
		textField_user.setHorizontalAlignment(SwingConstants.LEFT);
		textField_user.setColumns(32);
		// Installing the limiting document replaces the field's default one, so at most 32
		// characters can be entered; see JTextFieldLimit for how an over-long paste is handled.
		textField_user.setDocument(new JTextFieldLimit(32));
		
		// Glue at the end of the row takes any spare width, so the label and field stay at the
		// left.
		Component horizontalGlue_1 = Box.createHorizontalGlue();
		panel_user.add(horizontalGlue_1);
		
		Component rigidArea_1 = Box.createRigidArea(new Dimension(20, 20));
		rigidArea_1.setPreferredSize(new Dimension(10, 10));
		panel_edit.add(rigidArea_1);
		
		JPanel panel_place = new JPanel();
		panel_place.setOpaque(false);
		panel_edit.add(panel_place);
		panel_place.setLayout(new BoxLayout(panel_place, BoxLayout.X_AXIS));
		
		JLabel lbl_place = new JLabel(resourceLang.getString("pdf_place")); //$NON-NLS-1$
		lbl_place.setPreferredSize(new Dimension(100, 14));
		panel_place.add(lbl_place);
		lbl_place.setHorizontalAlignment(SwingConstants.LEFT);
		
		textField_place = new JTextField();
		textField_place.setPreferredSize(new Dimension(200, 20));
		panel_place.add(textField_place);
		textField_place.setHorizontalAlignment(SwingConstants.LEFT);
		textField_place.setColumns(32);
		textField_place.setDocument(new JTextFieldLimit(32));
		
		Component horizontalGlue_2 = Box.createHorizontalGlue();
		panel_place.add(horizontalGlue_2);
		
		Component rigidArea_2 = Box.createRigidArea(new Dimension(20, 20));
		rigidArea_2.setPreferredSize(new Dimension(10, 10));
		panel_edit.add(rigidArea_2);
		
		JPanel panel_desc = new JPanel();
		panel_desc.setOpaque(false);
		panel_edit.add(panel_desc);
		panel_desc.setLayout(new BoxLayout(panel_desc, BoxLayout.X_AXIS));
		
		JLabel lblDescripcion = new JLabel(resourceLang.getString("pdf_description")); //$NON-NLS-1$
		lblDescripcion.setPreferredSize(new Dimension(100, 14));
		panel_desc.add(lblDescripcion);
		lblDescripcion.setHorizontalAlignment(SwingConstants.LEFT);
		
		textField_desc = new JTextField();
		textField_desc.setPreferredSize(new Dimension(200, 20));
		panel_desc.add(textField_desc);
		// The description allows 64 characters, twice the user and place limits.
		textField_desc.setDocument(new JTextFieldLimit(64));
		
		Component horizontalGlue_3 = Box.createHorizontalGlue();
		panel_desc.add(horizontalGlue_3);
		
		Box.Filler filler = new Box.Filler(new Dimension(5, 5), new Dimension(5, 5), new Dimension(32767, 5));
		filler.setMinimumSize(new Dimension(100, 5));
		
		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));

		// Leading glue pushes Cancel and OK to the right edge, with a 7-pixel rigid gap between
		// them.
		Component glue = Box.createGlue();
		panel_buttons.add(glue);
		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel")); //$NON-NLS-1$
		panel_buttons.add(button_cancel);
		
		Component rigidArea_3 = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea_3);
		
		JButton button_ok = new JButton(resourceLang.getString("btn_ok")); //$NON-NLS-1$
		panel_buttons.add(button_ok);

		button_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// aceptar_click records OK before the dialog is hidden, so the blocked showDialog
				// call sees it when it resumes; it always returns true, so OK always closes the
				// dialog.
				boolean ret = aceptar_click();
				if (ret) {
					setVisible(false);
					dispose();
				}
			}
		});

		button_cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Cancel closes without touching result, which therefore stays CANCEL.
				setVisible(false);
				dispose();
			}
		});
		
		@SuppressWarnings("unused")
		String[] columnNames = {resourceLang.getString("txt_header_name"), resourceLang.getString("txt_header_date"), resourceLang.getString("txt_header_desc")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Modality is what makes showDialog wait until the user closes the dialog.
		setModal(true);
		pack();
		setLocationRelativeTo(parent);
		// The dialog is packed and placed here but shown only by showDialog.
		this.setVisible(false);
	}

	public int showDialog() {
		// On a modal dialog setVisible(true) returns only once the dialog is hidden or disposed,
		// so result is read after the user has chosen.
		this.setVisible(true);
		return result;
	}

	private boolean aceptar_click() {
		result = OK;
		return true;
	}
	
	public String getUser() {
		// Swing components keep their text after dispose, so the getters still work once
		// showDialog has returned.
		return textField_user.getText();
	}
	
	public String getPlace() {
		return textField_place.getText();
	}
	
	public String getDescription() {
		return textField_desc.getText();
	}

	/**
	 * A document that accepts an insert only if the whole string fits under the limit; it never
	 * truncates.
	 */
	class JTextFieldLimit extends PlainDocument {
	private static final long serialVersionUID = -8927205070587268109L;
	private int limit;
	
	JTextFieldLimit(int limit) {
		super();
		this.limit = limit;
	}
	
	JTextFieldLimit(int limit, boolean upper) {
		super();
		this.limit = limit;
	}
	
	/**
	 * Example with limit 32: a field holding 30 characters accepts a 2-character paste (32 total)
	 * but rejects a 3-character paste entirely, leaving the text unchanged. Typing over a
	 * selection still works because the document removes the selection before inserting, so the
	 * length check sees the shorter text.
	 */
	@Override
	public void insertString(int offset, String  str, AttributeSet attr) throws BadLocationException {
		// A null insert is ignored rather than passed on.
		if (str == null) return;
	
		if ((getLength() + str.length()) <= limit) {
			super.insertString(offset, str, attr);
		}
	}
	} 
}
