/*
 * Lets the user pick a stored configuration for one variant from a table, copy it into the
 * caller's Config, and delete stored entries. The constructor parses the variant's configuration
 * file, adds a default entry that cannot be deleted, sorts, and builds the table over the
 * resulting list. Because the dialog is modal, showDialog blocks until it closes. A mouse release
 * on the table sets the selected row, which OK, delete and load_config all use. A confirmed
 * deletion, or the removal of an entry that fails the variant check, sets updated. Closing by OK,
 * Cancel or the window button then removes the default entry and rewrites the file.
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class DialogOpen extends JDialog {

	private static final long serialVersionUID = 1L;
	public static final int OK = 1;
	public static final int CANCEL = 0;
    // Parent Frame
	private JFrame parent;

    // Table
    JTable table;
    
    JButton button_ok;
	JButton button_delete;

    // Configuration Saved
    private ArrayList<? extends ConfigXML> lista;
    /**
     * Parses and holds the stored entries and answers add, sort, load_config, get_num_filters and
     * save; the positions passed to it are the table row indices of lista.
     */
    private ConfigurationsXML configurations;

    /**
     * The caller's configuration, changed in place by load_config through copyUserData or reset.
     */
    private Config config;
    private int variante;
    /**
     * Stays CANCEL unless the OK handler runs with a row selected; showDialog returns it after the
     * modal dialog closes.
     */
    private int result = CANCEL;
    
	private ResourceBundle resourceLang;
    
    // Selected row
    private int seleccion = -1;

    // Name given to the default entry, which cannot be deleted.
    private String default_name;
    
    /**
     * When true, closing by any route rewrites the configuration file.
     */
    private Boolean updated = false;

    private static final Logger LOGGER = Logger.getLogger("ASuite");

    public DialogOpen(JFrame parent, Config config, int variante, ResourceBundle resourceLang) {
    	super(parent);
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setIconImage(Toolkit.getDefaultToolkit().getImage(DialogOpen.class.getResource("/resources/images/ic_folder_open_black_20.png")));
		setTitle(resourceLang.getString("txt_load_config"));
		BorderLayout borderLayout= (BorderLayout) getContentPane().getLayout();
		borderLayout.setVgap(10);
		
    	this.parent = parent;
        this.config = config;
        this.variante = variante;
        this.resourceLang = resourceLang;
        configurations = new ConfigurationsXML(variante);
        // Loads configurations from file.
        lista = configurations.parse(Variantes.getConfigFile(variante));
        // A null parse result becomes an empty list, so the later get, size and remove calls still
        // work.
        if (lista == null) lista = new ArrayList<ConfigXML>();
	
    	// Default configuration.
    	add_default_config();
    	// Sorting configurations.
        configurations.sort();

        JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel_buttons.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);

		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));
		
		button_delete = new JButton(resourceLang.getString("btn_delete"));
		panel_buttons.add(button_delete);
		button_delete.setEnabled(false);
		
		Component horizontalGlue = Box.createHorizontalGlue();
		panel_buttons.add(horizontalGlue);
		
		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		panel_buttons.add(button_cancel);
		
		Component rigidArea = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea);
		
		button_ok = new JButton(resourceLang.getString("btn_ok"));
		panel_buttons.add(button_ok);
		// OK stays disabled until a row is released on, because aceptar_click needs seleccion >=
		// 0.
		button_ok.setEnabled(false);
		button_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// aceptar_click returns true whenever a row is selected, even when load_config
				// returns false, so the result is then OK.
				boolean ret = aceptar_click();
				if (ret) {
					if (updated) {
				    	// The default entry is taken out before saving so that only stored entries
				    	// are written; when updated is false the file is left as it was.
				    	remove_default_config();
				    	save();
					}
					result = OK;
					setVisible(false);
					dispose();
				}
			}
		});
		
		button_cancel.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// Cancel also saves, so deletions made in this dialog are kept when it is
				// cancelled.
				if (updated) {
			    	remove_default_config();
			    	save();
				}
		    	result = CANCEL;
		    	setVisible(false);
		    	dispose();
			}
		});
		
		button_delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (seleccion >= 0)
					delete_click();
			}
		});

		JPanel panel_table = new JPanel();
		panel_table.setOpaque(false);
		panel_table.setBorder(new EmptyBorder(5, 10, 5, 10));
		getContentPane().add(panel_table, BorderLayout.CENTER);
		
		String[] columnNames = {
				resourceLang.getString("txt_header_name"),
				resourceLang.getString("txt_header_date"),
				resourceLang.getString("txt_header_desc")
			};
		
		// The model receives lista itself; delete_click removes from lista and then fires a data
		// change so that the rows are redrawn.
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
		// Table Size
		table.setPreferredScrollableViewportSize(new Dimension(850, 400));
		table.setFillsViewportHeight(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Setting Columns Width.
		TableColumn column = null;
		// The preferred widths 240, 100 and 650 add up to 990, which is wider than the 850-pixel
		// viewport; AUTO_RESIZE_ALL_COLUMNS shrinks them to fit while keeping roughly these
		// proportions.
		for (int i = 0; i < 3; i++) {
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
				break;
			}
		}
        JScrollPane scroll = new JScrollPane(table);
        scroll.setOpaque(false);
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroll.setVisible(true);
        panel_table.setLayout(new BorderLayout(0, 0));
        // Add table scroll.
		panel_table.add(scroll);

        // Listening for mouse selection.
        table.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
                // Both calls return -1 for a point outside every cell, such as the empty area
                // below the last row that setFillsViewportHeight fills; a release there leaves the
                // current selection unchanged.
                int row = table.rowAtPoint(evt.getPoint());
                int col = table.columnAtPoint(evt.getPoint());
                if (row >= 0 && col >= 0) {
                	seleccion = row;
                	button_ok.setEnabled(true);
                	button_ok.requestFocus();
                	// The default is recognised by name, so delete is disabled for it and for any
                	// stored entry with the same name.
                	if (lista.get(row).name.equals(default_name))
                		button_delete.setEnabled(false);
                	else
                		button_delete.setEnabled(true);
                }
           }
		});
        
        // The close button does what Cancel does, so deletions made here are still written.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                button_cancel.doClick();
            }
        });
		// Being modal, the setVisible(true) in showDialog returns only after a handler calls
		// setVisible(false).
		setModal(true);
		pack();
        setLocationRelativeTo(parent);
		setVisible(false);
    }

    /**
     * Shows the dialog and returns the button pressed by the user.
     * 
     * @return Return the button pressed by the user (CANCEL/OK)
     */
    public int showDialog() {
    	// Blocks until OK, Cancel or the window's close button hides the dialog, then returns the
    	// value that the handler stored.
    	setVisible(true);
        return result;
    }

    /**
     * Click to ok button.
     * @return true if a configuration was selected
     */
    private boolean aceptar_click() {
        if (seleccion >= 0) {
            load_config(seleccion);
            return true;
        }
        JOptionPane.showMessageDialog(DialogOpen.this,
        		resourceLang.getString("msg_empty_name"),
        		resourceLang.getString("txt_load_config"),
        		JOptionPane.INFORMATION_MESSAGE);
        return false;
    }
    
    /**
     * Click to delete button.
     * 
     */
    private void delete_click() {
    	// Must not delete default configuration.
    	if (lista.get(seleccion).name.equals(default_name))
    		return;
        int resp = JOptionPane.showConfirmDialog(DialogOpen.this,
        		resourceLang.getString("question_delete"),
        		resourceLang.getString("btn_delete"),
        		JOptionPane.YES_NO_OPTION);
        if (resp == JOptionPane.YES_OPTION && seleccion >= 0) {
            // After the removal the later rows shift up by one; for example, deleting row 2 of 5
            // leaves 4 rows and selects row 0. OK stays enabled and delete keeps its current
            // state, so the name check at the top of this method is what protects the default
            // entry.
            lista.remove(seleccion);
            table.clearSelection();
            ((AbstractTableModel)table.getModel()).fireTableDataChanged();
            updated = true;
            if (lista.size()>0) {
                table.setRowSelectionInterval(0, 0);
                seleccion = 0;
            }
            else {
            	// With the list empty, no row can be chosen, so both buttons are disabled and
            	// seleccion goes back to -1.
            	button_delete.setEnabled(false);
                button_ok.setEnabled(false);
                seleccion = -1;
            }
        }
    }

    /**
     * Saves the configurations to the variant's configuration file.
     */
    private void save() {
    	configurations.save(Variantes.getConfigFile(variante));
    }

    //--------------------------------------------------------------------------
    // HELPER METHODS
    //--------------------------------------------------------------------------
    
    /**
     * Add default configuration to configurations array.
     */
    private void add_default_config() {
    	default_name = resourceLang.getString("config_default_name");
    	String description = resourceLang.getString("config_default_desc");
		// The default entry gets today's date with a two-digit day and month, the variant number
		// as text for its reference, and a new Config for the variant.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String date = df.format(c.getTime());
		String zone = "_default_zone";
		String ref = String.valueOf(variante);
    	configurations.add(default_name, ref, zone, date, description, new Config(variante));
    }

    /**
     * Remove default configuration from configurations array.
     */
    private void remove_default_config() {
    	// Only the first entry with a matching name is removed; the break also ends the loop
    	// before the iterator sees the change, which would otherwise throw
    	// ConcurrentModificationException.
    	for (ConfigXML configXML : lista) {
    		if (configXML.name.equals(default_name)) {
    			lista.remove(configXML);
    			break;
    		}
    	}
    }
    
    /**
     * Copy the selected configuration to the actual configuration.
     * @param position position of the stored configuration
     * @return true if the configuration was loaded
     */
    private boolean load_config(int position) {
    	boolean loaded = true;
    	// position is the index of the selected table row, which is also the index in lista.
    	Config config_stored = configurations.load_config(position);
        if (config_stored == null) {
        	loaded = false;
        }
        else if (!config_stored.is_config_ok(variante)) {
            config.reset();
            lista.remove(position);
            updated = true;
            loaded = false;
            if (LOGGER.isLoggable(Level.WARNING)) {
            	LOGGER.warning("La configuración guardada en posición " + position + " no es correcta y ha sido eliminada!");
            }
        }
        else {
        	config.copyUserData(config_stored);
            // Detect if the configuration saved has more filters than the max filters for this variant.
            if (configurations.get_num_filters(position) > Variantes.getNumFilters(variante)) {
            	JOptionPane.showMessageDialog(this,
	            	resourceLang.getString("dlg_channels_max_channels_message"),
	        		resourceLang.getString("dlg_channels_max_channels_title"),
	        		JOptionPane.INFORMATION_MESSAGE);
                if (LOGGER.isLoggable(Level.WARNING)) LOGGER.warning("La configuración guardada tiene más filtros de los posibles para esta variante.");
            }
            if (LOGGER.isLoggable(Level.INFO)) LOGGER.info("La configuración de la posición " + position + " copiada!");
        }
        return loaded;
    }

}
