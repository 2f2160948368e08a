/*
 * Shows a modal dialog for saving the current configuration, as a name and a description, into the
 * configuration file of the given variant, and for overwriting or deleting entries already there.
 * The constructor loads the entries through ConfigurationsXML and lists them in a table. Clicking
 * a row copies its name and description into the text fields and enables Delete. OK looks up the
 * typed name: an existing name is overwritten after the user confirms, a new name is added, and
 * either way the file is written at once. Delete only removes the row from the list and sets a
 * flag, and Cancel or closing the window writes the file only when that flag is set. showDialog
 * blocks until the dialog hides and returns OK or CANCEL.
 */
package calrotor;

import ASuite.Colors;
import ASuite.ConfigXML;
import ASuite.ConfigXMLTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DialogSave extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * These are the codes showDialog returns. result starts at 0, which equals CANCEL, so any exit
	 * that does not pass through the OK branch reports cancel.
	 */
	public static final int OK = 1;
	public static final int CANCEL = 0;

	private Config config;
	private int variante;
	private ResourceBundle resourceLang;

	private JTable table;
	private JTextField textField_name;
	private JTextField textField_desc;
	private JButton button_delete;

	/**
	 * These are the rows the table model displays and the list the OK handler searches by name.
	 * The wildcard type is why the list is cast when the model is built.
	 */
	private ArrayList<? extends ConfigXML> lista;
	private ConfigurationsXML configurations;

	/**
	 * Only a confirmed delete sets this flag, and the Cancel handler reads it to decide whether
	 * the file must be rewritten.
	 */
	private Boolean updated = false;

	/**
	 * Holds the index into lista of the row picked for editing or deleting, or -1 when no row is
	 * picked. The Delete button is enabled exactly when it is 0 or more.
	 */
	private int seleccion = -1;
	private int result = 0;

    public DialogSave(JFrame parent, 
		final Config config, int variante, final ResourceBundle resourceLang) {
		
		super(parent);

		this.getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(
			DialogOpen.class.getResource("/resources/images/ic_save_black_20.png")));
		this.setTitle(resourceLang.getString("txt_save_config"));

		BorderLayout borderLayout = (BorderLayout) this.getContentPane().getLayout();
		borderLayout.setVgap(10);
		
		this.config = config;
		this.variante = variante;
		this.resourceLang = resourceLang;

		configurations = new ConfigurationsXML(variante);
		lista = configurations.parse(Variantes.getConfigFile(variante));
		// A null result from parse becomes an empty list, so the table model and the name lookup
		// still have a list to work on.
		if (lista == null)
			lista = new ArrayList<ConfigXML>();
		configurations.sort();
		
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel_buttons.setAlignmentY(1.0f);
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);

		JPanel panel_edit = new JPanel();
		panel_edit.setOpaque(false);
		panel_edit.setBorder(new EmptyBorder(10, 15, 5, 15));
		this.getContentPane().add(panel_edit, BorderLayout.NORTH);
		panel_edit.setLayout(new BoxLayout(panel_edit, BoxLayout.Y_AXIS));

		Component rigidArea = Box.createRigidArea(new Dimension(20, 20));
		rigidArea.setPreferredSize(new Dimension(10, 10));
		panel_edit.add(rigidArea);

		JPanel panel_edit1 = new JPanel();
		panel_edit1.setOpaque(false);
		panel_edit.add(panel_edit1);
		panel_edit1.setLayout(new BoxLayout(panel_edit1, BoxLayout.X_AXIS));
		
		JLabel lblNombre = new JLabel(resourceLang.getString("txt_name"));
		lblNombre.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblNombre.setPreferredSize(new Dimension(100, 14));
		panel_edit1.add(lblNombre);
		lblNombre.setHorizontalAlignment(SwingConstants.LEFT);
		
		textField_name = new JTextField();
		textField_name.setPreferredSize(new Dimension(200, 20));
		panel_edit1.add(textField_name);
		textField_name.setHorizontalAlignment(SwingConstants.LEFT);
		textField_name.setColumns(32);
		// Replacing the document caps the name at 32 characters, while setColumns only sets the
		// field's preferred width.
		textField_name.setDocument(new JTextFieldLimit(32));

		Component horizontalGlue_1 = Box.createHorizontalGlue();
		panel_edit1.add(horizontalGlue_1);

		Component rigidArea_1 = Box.createRigidArea(new Dimension(30, 30));
		rigidArea_1.setPreferredSize(new Dimension(10, 10));
		panel_edit.add(rigidArea_1);

		JPanel panel_edit2 = new JPanel();
		panel_edit2.setOpaque(false);
		panel_edit.add(panel_edit2);
		panel_edit2.setLayout(new BoxLayout(panel_edit2, BoxLayout.X_AXIS));

		JLabel lblDescripcion = new JLabel(resourceLang.getString("txt_description"));
		lblDescripcion.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblDescripcion.setPreferredSize(new Dimension(100, 14));
		panel_edit2.add(lblDescripcion);
		lblDescripcion.setHorizontalAlignment(SwingConstants.LEFT);
		
		textField_desc = new JTextField();
		textField_desc.setPreferredSize(new Dimension(200, 20));
		panel_edit2.add(textField_desc);
		// The description is capped at 96 characters by the same limiting document.
		textField_desc.setDocument(new JTextFieldLimit(96));

		Component horizontalGlue_2 = Box.createHorizontalGlue();
		panel_edit2.add(horizontalGlue_2);

		Box.Filler filler = new Box.Filler(new Dimension(5, 5), 
			new Dimension(5, 5), new Dimension(32767, 5));
		filler.setMinimumSize(new Dimension(100, 5));

		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));

		button_delete = new JButton(resourceLang.getString("btn_delete"));
		panel_buttons.add(button_delete);
		// Delete stays disabled until the user clicks a row that is not the default entry.
		button_delete.setEnabled(false);

		Component horizontalGlue = Box.createHorizontalGlue();
		panel_buttons.add(horizontalGlue);
	
		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		panel_buttons.add(button_cancel);

		Component rigidArea_2 = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea_2);

		JButton button_ok = new JButton(resourceLang.getString("btn_ok"));
		panel_buttons.add(button_ok);

        button_ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
				// The dialog closes only when aceptar_click returns true. An empty name or a
				// declined overwrite leaves it open so the user can change the name.
				boolean ret = aceptar_click();
				if (ret) {
					result = OK;
					setVisible(false);
					dispose();
				}
            }
        });

		button_cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
				// Deletions live only in memory until save runs, so Cancel still writes the file
				// when one has happened.
				if (updated) save();
				result = CANCEL;
				setVisible(false);
				dispose();
            }
        });

		button_delete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
				if (seleccion >= 0) delete_click();
            }
        });

		JPanel panel_table = new JPanel();
		panel_table.setOpaque(false);
		panel_table.setBorder(new EmptyBorder(5, 10, 5, 10));
		this.getContentPane().add(panel_table, BorderLayout.CENTER);

		String[] columnNames = {resourceLang.getString("txt_header_name"),
			resourceLang.getString("txt_header_date"),
			resourceLang.getString("txt_header_desc")};
		
		// The cast is unchecked. The table reads rows by index straight from lista, because no
		// sorter is installed.
		table = new JTable(new ConfigXMLTableModel(columnNames, (ArrayList<ConfigXML>) lista));
			
		table.setFocusable(false);
		table.setGridColor(Color.LIGHT_GRAY);
		table.setRowHeight(22);
		table.setSelectionForeground(Color.BLACK);
		table.setSelectionBackground(Colors.LIST_SELECTED);
		table.setFont(new Font("Tahoma", Font.PLAIN, 11));
		table.setBackground(Color.WHITE);
		table.setColumnSelectionAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The viewport's preferred size of 850 by 400 mostly sets the dialog's starting size when
		// pack runs.
		table.setPreferredScrollableViewportSize(new Dimension(850, 400));
		table.setFillsViewportHeight(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		TableColumn column = null;
		// The widths of 240, 100 and 650 act as proportions. Under AUTO_RESIZE_ALL_COLUMNS, Swing
		// scales them to fit the viewport.
		for (int i = 0; i < columnNames.length; i++) {
			column = table.getColumnModel().getColumn(i);
			switch (i) {
			case 0:
				column.setPreferredWidth(240);
				break;
			case 1:
				column.setPreferredWidth(100);
				break;
			case 2:
				column.setPreferredWidth(650);
				break;
			default:
				column.setPreferredWidth(100);
			}
		}

		JScrollPane scroll = new JScrollPane(table);
		scroll.setOpaque(false);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setVisible(true);

		panel_table.setLayout(new BorderLayout(0, 0));
		panel_table.add(scroll);
		
		table.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseReleased(MouseEvent evt) {
				int row = table.rowAtPoint(evt.getPoint());
				int col = table.columnAtPoint(evt.getPoint());
				// rowAtPoint and columnAtPoint return -1 for clicks outside any cell, such as the
				// empty area that setFillsViewportHeight leaves below the last row.
				if (row < 0 || col < 0) return;
				else {
					// A row named "_default_name" cannot be picked. The selection and the fields
					// are cleared, so that entry can be neither deleted nor loaded into the
					// fields.
					if (lista.get(row).name.equals("_default_name")) {
						table.clearSelection();
						textField_name.setText("");
						textField_desc.setText("");
						seleccion = -1;
						button_delete.setEnabled(false);
					} else {
						seleccion = row;
						textField_name.setText(lista.get(row).name);
						textField_desc.setText(lista.get(row).description);
						button_delete.setEnabled(true);
					}
				}
			}
		});
		
		// The close button does what Cancel does, so deletions made here are still written.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				button_cancel.doClick();
			}
		});
		// Because the dialog is modal, setVisible(true) in showDialog blocks until a button
		// handler hides the dialog.
		this.setModal(true);
		this.pack();
		this.setLocationRelativeTo(parent);
		this.setVisible(false);
	}
	
	/**
	 * Each handler sets result before it calls setVisible(false), so the value returned here is
	 * the one for the button that closed the dialog.
	 */
	public int showDialog() {
		this.setVisible(true);
		return result;
	}

	/**
	 * Returns true only after the file has been written. The name match uses equals, so it is
	 * exact and case-sensitive: with "Test" stored, typing "test" adds a new entry instead of
	 * overwriting.
	 */
	private boolean aceptar_click() {
		int existe_pos = -1;
		String name = textField_name.getText();
		// Only an empty name is rejected here, so a name made only of spaces is accepted.
		if (name.isEmpty()) {
			JOptionPane.showMessageDialog(DialogSave.this, 
				resourceLang.getString("msg_empty_name"),
				resourceLang.getString("txt_save_config"), 
				JOptionPane.INFORMATION_MESSAGE);
			return false;
		} else {
			existe_pos = -1;
			// The first entry with an equal name is the one that gets overwritten.
			for (int i = 0; i < lista.size(); i++) {
				if (lista.get(i).name.equals(name)) {
					existe_pos = i;
					break;
				}
			}
			if (existe_pos != -1) {
				int resp = JOptionPane.showConfirmDialog(
					DialogSave.this, 
					resourceLang.getString("question_edit"),
					resourceLang.getString("txt_save_config"), 
					JOptionPane.YES_NO_OPTION);
				if (resp == JOptionPane.YES_OPTION) {
					// The entry is edited in place at the index of the match, and then the whole
					// file is written.
					edit_config(existe_pos);
					save();
					return true;
				}
				else return false;
			} else {
				add_config();
				save();
				return true;
			}
		}
	}

	/**
	 * Asks for confirmation and then removes the selected row from lista. The file is written
	 * later, by Cancel or by a successful OK.
	 */
	private void delete_click() {
		int resp = JOptionPane.showConfirmDialog(
			DialogSave.this, 
			resourceLang.getString("question_delete"),
			resourceLang.getString("btn_delete"), 
			JOptionPane.YES_NO_OPTION);
		if (resp == JOptionPane.YES_OPTION) {
			// seleccion is checked again because the button handler's check happens before the
			// confirmation dialog opens.
			if (seleccion >= 0) {
				lista.remove(seleccion);
				table.clearSelection();
                ((AbstractTableModel)table.getModel()).fireTableDataChanged();
				textField_name.setText("");
				textField_desc.setText("");
				updated = true;
				seleccion = -1;
				button_delete.setEnabled(false);
			}
		}
	}

	/**
	 * Writes to the same path that the constructor parsed, chosen by variante.
	 */
	private void save() {
		configurations.save(Variantes.getConfigFile(variante));
	}

	/**
	 * Overwrites the entry at position with the field texts, today's date as dd/MM/yyyy, an empty
	 * zone and the variant number as a decimal string (variant 3 gives "3"), together with the
	 * current config.
	 */
	private void edit_config(int position) {
		String name = textField_name.getText();
		String description = textField_desc.getText();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String date = df.format(c.getTime());
		String zone = "";
		String ref = String.valueOf(variante);
		configurations.edit(position, name, ref, zone, date, description, config);
	}

	/**
	 * Builds the same values as edit_config but hands them to configurations as a new entry
	 * instead of replacing one.
	 */
	private void add_config() {
		String name = textField_name.getText();
		String description = textField_desc.getText();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String date = df.format(c.getTime());
		String zone = "";
		String ref = String.valueOf(variante);
		configurations.add(name, ref, zone, date, description, config);
	}

	/**
	 * A text document that refuses any insertion that would make its text longer than limit.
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
	
		@Override
		public void insertString(int offset, String  str, AttributeSet attr) throws BadLocationException {
			// A null insertion is ignored, so nothing is added.
			if (str == null) return;
			// An insertion is either taken whole or rejected whole, never cut short. With a limit
			// of 32 and 30 characters present, pasting 5 characters gives 35, which is over 32, so
			// nothing is inserted.
			if ((getLength() + str.length()) <= limit) {
				super.insertString(offset, str, attr);
			}
		}
	}
}
