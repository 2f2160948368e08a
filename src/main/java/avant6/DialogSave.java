/*
 * Modal dialog that stores the caller's Config under a user-chosen name in the configuration file
 * of one variant, or removes stored entries from it. The constructor parses that file through a
 * ConfigurationsXML and lists the entries in a table, and clicking a row copies its name and
 * description into the two text fields. OK checks the name, then either adds a new entry or, after
 * confirmation, overwrites the entry with the same name, and writes the file. Delete removes the
 * selected row and only marks the state as updated, so the write happens when the dialog is
 * cancelled or closed. showDialog blocks until one of these paths disposes the dialog, then
 * returns OK or CANCEL.
 */
package avant6;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DialogSave extends JDialog {

	private static final long serialVersionUID = 1L;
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
	 * Entries shown in the table; the same list object is handed to the table model, so
	 * delete_click removes from it and then fires a data change to refresh the rows.
	 */
	private ArrayList<? extends ConfigXML> lista;
	private ConfigurationsXML configurations;
	/**
	 * Set only by a confirmed delete; Cancel and the window close button then call save so the
	 * removal reaches the file.
	 */
	private Boolean updated = false;
	/**
	 * Index into lista of the clicked row, or -1 when nothing deletable is selected; no row sorter
	 * is set on the table, so a view row equals the list index.
	 */
	private int seleccion = -1;
	/**
	 * Stays CANCEL unless OK succeeds; showDialog reads it once the modal dialog has been
	 * disposed.
	 */
	private int result = CANCEL;
	
	public DialogSave(JFrame parent, Config config, int variante, ResourceBundle resourceLang) {
		super(parent);
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setIconImage(Toolkit.getDefaultToolkit().getImage(DialogOpen.class.getResource("/resources/images/ic_save_black_20.png")));
		setTitle(resourceLang.getString("txt_save_config"));
		
		BorderLayout borderLayout = (BorderLayout) getContentPane().getLayout();
		borderLayout.setVgap(10);
			
		this.config = config;
		this.variante = variante;
		this.resourceLang = resourceLang;
		
		configurations = new ConfigurationsXML(variante);
		lista = configurations.parse(Variantes.getConfigFile(variante));
		// A null parse result is replaced by an empty list, so the table and the name lookup in
		// aceptar_click work on an empty list instead of failing.
		if (lista == null) lista = new ArrayList<>();
		configurations.sort();
				
		// ----------------
		// Panel buttons
		// ----------------
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel_buttons.setAlignmentY(1.0f);
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);
		
		// ----------------
		// Panel edit
		// ----------------
		JPanel panel_edit = new JPanel();
		panel_edit.setOpaque(false);
		panel_edit.setBorder(new EmptyBorder(10, 15, 5, 15));
		getContentPane().add(panel_edit, BorderLayout.NORTH);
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
		// Names are capped at 32 characters by JTextFieldLimit; the description field below is
		// capped at 96.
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
		textField_desc.setDocument(new JTextFieldLimit(96));
		
		Component horizontalGlue_2 = Box.createHorizontalGlue();
		panel_edit2.add(horizontalGlue_2);
		
		Box.Filler filler = new Box.Filler(new Dimension(5, 5), new Dimension(5, 5), new Dimension(32767, 5));
		filler.setMinimumSize(new Dimension(100, 5));
		
		// -----------------------------
		// Buttons
		// -----------------------------
		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));
		button_delete = new JButton(resourceLang.getString("btn_delete"));
		panel_buttons.add(button_delete);
		button_delete.setHorizontalAlignment(SwingConstants.LEFT);
		// Stays disabled until a row other than the default entry is clicked.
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
			public void actionPerformed(ActionEvent event) {
				boolean ret = aceptar_click();
				// A false result (empty name, or overwrite declined) keeps the dialog open so the
				// user can correct the name.
				if (ret) {
					result = OK;
					setVisible(false);
					dispose();
				}
			}
		});
		
		button_cancel.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				// A deletion does not write the file by itself, so Cancel saves if anything was
				// removed.
				if (updated) save();
				result = CANCEL;
				setVisible(false);
				dispose();
			}
		});
		
		button_delete.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				if (seleccion >= 0) delete_click();
			}
		});
		
		// -----------------------------
		// Panel table
		// -----------------------------
		JPanel panel_table = new JPanel();
		panel_table.setOpaque(false);
		panel_table.setBorder(new EmptyBorder(5, 10, 5, 10));
		getContentPane().add(panel_table, BorderLayout.CENTER);
		
		// Table
		String[] columnNames = {resourceLang.getString("txt_header_name"),
								resourceLang.getString("txt_header_date"),
								resourceLang.getString("txt_header_desc")
							  };
		
		// Raw cast because lista is declared with a wildcard element type.
		table = new JTable(new ConfigXMLTableModel(columnNames, (ArrayList) lista));
		table.setFocusable(false);
		table.setGridColor(Color.LIGHT_GRAY);
		table.setRowHeight(22);
		table.setSelectionForeground(Color.BLACK);
		table.setSelectionBackground(Colors.LIST_SELECTED);
		table.setFont(new Font("Tahoma", Font.PLAIN, 11));
		table.setBackground(Color.WHITE);
		table.setColumnSelectionAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(new Dimension(850, 400));
		table.setFillsViewportHeight(true);
		// With AUTO_RESIZE_ALL_COLUMNS, the preferred widths below act as proportions: of 240 +
		// 100 + 650 = 990, the description column gets about two thirds.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
		TableColumn column = null;
	    for (int i = 0; i < 3; i++) {
	        column = table.getColumnModel().getColumn(i);
	        switch (i) {
		        case 0: column.setPreferredWidth(240); break;
	        	case 1: column.setPreferredWidth(100); break;
	        	case 2: column.setPreferredWidth(650); break;
	        	default: column.setPreferredWidth(100); break;
	        }
	    }
		
		JScrollPane scroll = new JScrollPane(table);
		scroll.setOpaque(false);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setVisible(true);
		panel_table.setLayout(new BorderLayout(0, 0));
		panel_table.add(scroll);
		
		// ------------------------
		// Mouse listener
		// ------------------------
		table.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseReleased(MouseEvent evt) {
				int row = table.rowAtPoint(evt.getPoint());
				int col = table.columnAtPoint(evt.getPoint());
				// A click on empty viewport space (the table fills the viewport height) gives -1
				// and is ignored.
				if (row < 0 || col < 0) return;
				
				// The entry named "_default_name" cannot be picked: the selection is cleared, the
				// fields are emptied and Delete is disabled, so that entry can be neither loaded
				// into the fields nor deleted from here.
				if (lista.get(row).name.equals("_default_name"))
				{
					table.clearSelection();
					textField_name.setText("");
					textField_desc.setText("");
					seleccion = -1;
					button_delete.setEnabled(false);
				}
				else
				{
					seleccion = row;
					textField_name.setText(lista.get(row).name);
					textField_desc.setText(lista.get(row).description);
					button_delete.setEnabled(true);
				}
			}
		});
		
		// The close button does what Cancel does, so deletions made here are still written.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Runs Cancel's listener, including the save after deletions.
				button_cancel.doClick();
			}
		});
		// Modal, so setVisible(true) in showDialog blocks until a button listener disposes the
		// dialog.
		setModal(true);
		pack();
		setLocationRelativeTo(parent);
		setVisible(false);
	}

	public int showDialog() {
		// Returns only after the dialog closes: OK after a successful add or overwrite, CANCEL for
		// Cancel or the window close button.
		setVisible(true);
		return result;
	}
	
	// ----------------
	// aceptar_click
	// ----------------
	private boolean aceptar_click()
	{
		int existe_pos = -1;
		String name = textField_name.getText();
		
		// An empty name shows a message and returns false; there is no trimming, so a name of only
		// spaces passes this check.
		if (name.isEmpty())
		{
			JOptionPane.showMessageDialog(this,
										  resourceLang.getString("msg_empty_name"),
										  resourceLang.getString("txt_save_config"),
										  JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		
		existe_pos = -1;
		// Exact, case-sensitive match and the first match wins, so "Test" and "test" are treated
		// as different entries.
		for (int i = 0; i < lista.size(); i++) {
			if (lista.get(i).name.equals(name)) {
				existe_pos = i;
				break;
			}
		}
		
		if (existe_pos != -1)
		{
			// The name already exists, so the user must confirm the overwrite; answering No leaves
			// the entries untouched and returns false.
			int resp = JOptionPane.showConfirmDialog(this,
					 								 resourceLang.getString("question_edit"),
													 resourceLang.getString("txt_save_config"),
													 JOptionPane.YES_NO_OPTION);
			if (resp == JOptionPane.YES_OPTION) {
				edit_config(existe_pos);
				save();
				return true;
			}
		}
		else
		{
			add_config();
			save();
			return true;
		}
		
		return false;
	}
	
	// ----------------
	// delete_click
	// ----------------
	private void delete_click()
	{
		int resp = JOptionPane.showConfirmDialog(this,
												 resourceLang.getString("question_delete"),
												 resourceLang.getString("btn_delete"),
												 JOptionPane.YES_NO_OPTION);
		if (resp == JOptionPane.YES_OPTION) {
			if (seleccion >= 0)
			{
				// Removing the entry shifts the later rows up, so the selection, the fields and
				// seleccion are reset rather than left pointing at a different entry.
				lista.remove(seleccion);
				table.clearSelection();
				((AbstractTableModel) table.getModel()).fireTableDataChanged();
				textField_name.setText("");
				textField_desc.setText("");
				updated = true;
				seleccion = -1;
				button_delete.setEnabled(false);
			}
		}
	}
		
	// ---------------
	// save
	// ---------------
	private void save()
	{
		// Writes the configurations held by configurations to the file of this variant; called
		// after add or edit, and from Cancel after deletions.
		configurations.save(Variantes.getConfigFile(variante));
	}
	
	// ---------------
	// edit_config
	// ---------------
	private void edit_config(int position)
	{
		// Builds the entry from the current field texts, today's date as zero-padded day/month and
		// a four-digit year, an empty zone, and the variant number as a decimal string (variante 3
		// gives "3"), then overwrites the entry at position with it and the current config.
		String name = textField_name.getText();
		String description = textField_desc.getText();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String date = df.format(c.getTime());
		String zone = "";
		String ref = String.valueOf(variante);
		
		configurations.edit(position, name, ref, zone, date, description, config);
	}
	
	// ---------------
	// add_config
	// ---------------
	private void add_config()
	{
		// Builds the same values as edit_config but appends a new entry instead of replacing one.
		String name = textField_name.getText();
		String description = textField_desc.getText();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String date = df.format(c.getTime());
		String zone = "";
		String ref = String.valueOf(variante);
		
		configurations.add(name, ref, zone, date, description, config);
	}
	
	@SuppressWarnings("serial")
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
		  public void insertString( int offset, String  str, AttributeSet attr ) throws BadLocationException {
		    if (str == null) return;
		    if ((getLength() + str.length()) <= limit) {
		      super.insertString(offset, str, attr);
		    }
		  }
	}
}
