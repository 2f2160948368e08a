/*
 * Modal dialog that collects three free-text header values for a PDF test report: user, place and
 * description. The caller builds it, calls showDialog, which blocks while the modal dialog is
 * open, then reads the text through the getters. Each text field is backed by a length-capped
 * document, limiting input to 32, 32 and 64 characters. Only the OK path changes result, through
 * aceptar_click; Cancel and the window close button leave it at CANCEL.
 */
package avant9;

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

/**
 * La clase DialogPDF contiene todos los elementos de la ventana de diálogo de datos de test
 * para los informes PDF: usuario, lugar y descripción.
 */
public class DialogPDF extends JDialog {
	/**
	 * Value that showDialog returns when the dialog was closed with the OK button.
	 */
	public static final int OK = 1;
	public static final int CANCEL = 0;
	private ResourceBundle resourceLang;
	private JTextField textField_user;
	private JTextField textField_place;
	private JTextField textField_desc;
	/**
	 * Starts as CANCEL and is changed only by aceptar_click, so any other way of closing reports
	 * CANCEL.
	 */
	private int result = CANCEL;

	/**
	 * Dialog constructor
	 * 
	 * @param parent Frame padre desde donde se llama al diálogo.
	 * @param resourceLang ResourceBundle con los ficheros de idioma.
	 */
	public DialogPDF(JFrame parent, ResourceBundle resourceLang) {
		super(parent);
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setIconImage(Toolkit.getDefaultToolkit()
				.getImage(DialogOpen.class.getResource("/resources/images/ic_id_pdf_20.png")));
		setTitle(resourceLang.getString("pdf_dialog_title"));
		BorderLayout borderLayout = (BorderLayout) getContentPane().getLayout();
		borderLayout.setVgap(10);
		this.resourceLang = resourceLang;

		// Panel de botones
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel_buttons.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);

		/* Panel de edición de datos de cabecera del test usuario lugar y descripción */
		JPanel panel_edit = new JPanel();
		panel_edit.setOpaque(false);
		panel_edit.setBorder(new EmptyBorder(15, 15, 15, 15));
		getContentPane().add(panel_edit, BorderLayout.NORTH);
		panel_edit.setLayout(new BoxLayout(panel_edit, BoxLayout.Y_AXIS));

		JPanel panel_user = new JPanel();
		panel_user.setOpaque(false);
		panel_edit.add(panel_user);
		panel_user.setLayout(new BoxLayout(panel_user, BoxLayout.X_AXIS));

		JLabel lblUser = new JLabel(resourceLang.getString("pdf_user"));
		lblUser.setPreferredSize(new Dimension(100, 14));
		panel_user.add(lblUser);
		lblUser.setHorizontalAlignment(SwingConstants.LEFT);

		textField_user = new JTextField();
		textField_user.setPreferredSize(new Dimension(200, 20));
		panel_user.add(textField_user);
		textField_user.setHorizontalAlignment(SwingConstants.LEFT);
		textField_user.setColumns(32);
		// Replacing the document after setColumns makes the 32-character cap apply to every later
		// insertion, typed or pasted.
		textField_user.setDocument(new JTextFieldLimit(32));

		Component horizontalGlue_1 = Box.createHorizontalGlue();
		panel_user.add(horizontalGlue_1);

		Component rigidArea_1 = Box.createRigidArea(new Dimension(20, 20));
		rigidArea_1.setPreferredSize(new Dimension(10, 10));
		panel_edit.add(rigidArea_1);

		JPanel panel_place = new JPanel();
		panel_place.setOpaque(false);
		panel_edit.add(panel_place);
		panel_place.setLayout(new BoxLayout(panel_place, BoxLayout.X_AXIS));

		JLabel lbl_place = new JLabel(resourceLang.getString("pdf_place"));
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

		JLabel lblDescripcion = new JLabel(resourceLang.getString("pdf_description"));
		lblDescripcion.setPreferredSize(new Dimension(100, 14));
		panel_desc.add(lblDescripcion);
		lblDescripcion.setHorizontalAlignment(SwingConstants.LEFT);

		textField_desc = new JTextField();
		textField_desc.setPreferredSize(new Dimension(200, 20));
		panel_desc.add(textField_desc);
		// The description field takes up to 64 characters, twice the user and place limits.
		textField_desc.setDocument(new JTextFieldLimit(64));

		Component horizontalGlue_3 = Box.createHorizontalGlue();
		panel_desc.add(horizontalGlue_3);
		Box.Filler filler = new Box.Filler(new Dimension(5, 5), new Dimension(5, 5), new Dimension(32767, 5));
		filler.setMinimumSize(new Dimension(100, 5));

		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));

		Component glue = Box.createGlue();
		panel_buttons.add(glue);

		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		panel_buttons.add(button_cancel);

		Component rigidArea = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea);

		JButton button_ok = new JButton(resourceLang.getString("btn_ok"));
		panel_buttons.add(button_ok);
		// FIN Panel botones...

		// Listeners
		button_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// aceptar_click sets result to OK and returns true, so OK always closes the
				// dialog.
				boolean ret = aceptar_click();
				if (ret) {
					setVisible(false);
					dispose();
				}
			}
		});

		// Cancel only hides and disposes the dialog; result keeps its initial CANCEL.
		button_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});

		String[] columnNames = { resourceLang.getString("txt_header_name"),
				resourceLang.getString("txt_header_date"), resourceLang.getString("txt_header_desc") };

		// Closing from the title bar disposes the dialog without running either button handler, so
		// result stays CANCEL.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Modality makes the setVisible(true) call in showDialog block until a handler hides the
		// dialog, which is what lets showDialog return a final result.
		setModal(true);
		pack();
		setLocationRelativeTo(parent);
		// The constructor only builds and places the dialog; it becomes visible through
		// showDialog.
		setVisible(false);

	}

	/**
	 * Muestra el diálogo y devuelve el estado
	 * 
	 * @return Devuelve <b>DialogPDF.OK</b> o <b>DialogPDF.CANCEL</b> según
	 *         corresponda.
	 */
	public int showDialog() {
		// Returns only after the OK or Cancel handler, or the close button, has hidden the dialog.
		setVisible(true);
		return result;
	}

	/**
	 * Determina el código a ejecutar para comprobar los datos cuando el usuario
	 * acepta el diálogo.
	 * 
	 * @return boolean
	 */
	private boolean aceptar_click() {

		result = OK;

		return true;

	}

	/**
	 * Meant to be read after showDialog returns; the field objects stay referenced by this dialog
	 * after dispose, so their text is still available.
	 */
	public String getUser() {
		return textField_user.getText();
	}

	public String getPlace() {
		return textField_place.getText();
	}

	public String getDescription() {
		return textField_desc.getText();
	}

	/**
	 * Document that refuses any insertion that would push its total length past limit.
	 */
	class JTextFieldLimit extends PlainDocument {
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
		 * Every insertion into the field's content goes through this override, whether typed or
		 * pasted, so the length check cannot be bypassed from the text field.
		 */
		public void insertString(int offset, String str, AttributeSet attr)
				throws BadLocationException {
			// A null insert is ignored instead of being passed to PlainDocument.
			if (str == null)
				return;

			// All or nothing: with limit 32 and 30 characters present, inserting "ab" is accepted
			// (32 ≤ 32), but pasting "abc" is dropped entirely (33 > 32) rather than cut to two
			// characters.
			if ((getLength() + str.length()) <= limit) {
				super.insertString(offset, str, attr);
			}
		}
	}

}
