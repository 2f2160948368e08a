package avant9;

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
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * DialogOpen recoge una configuración guardada para cargarla en Avant9
 */
public class DialogOpen extends JDialog {
	private static final long serialVersionUID = 1L;
	public static final int OK = 1;
	public static final int CANCEL = 0;
	/**
	 * The table model is built over this same list instance, so a table row index is always an
	 * index into this list.
	 */
	ArrayList<XMLConfig.Avant9> lista;
	XMLConfig.Avant9 avant9_default;
	XMLConfig XMLparser;
	private int result = CANCEL;
	private Config config;
	private int variante;
	private ResourceBundle resourceLang;
	private JTable table;
	/**
	 * Set when an entry is removed, by a delete or by an invalid load. When set, the file is
	 * rewritten on both OK and Cancel.
	 */
	private Boolean updated = false;
	/**
	 * -1 means no row is chosen. Otherwise it is an index into lista.
	 */
	private int seleccion = -1;
	private JButton button_ok;
	private JButton button_delete;

	/**
	 * Dialog constructor
	 * 
	 * @param parent Frame padre desde donde se llama al diálogo.
	 * @param config Configuración actual
	 * @param variante Tipo de variante
	 * @param resourceLang ResourceBundle con los ficheros de idioma.
	 */
	public DialogOpen(JFrame parent, Config config, int variante, ResourceBundle resourceLang) {
		// Modal dialog: the result is read only after showDialog returns, so every exit path must
		// set result before hiding the window.
		super(parent);
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setIconImage(Toolkit.getDefaultToolkit()
				.getImage(DialogOpen.class.getResource("/resources/images/ic_folder_open_black_20.png")));
		setTitle(resourceLang.getString("txt_load_config"));
		BorderLayout borderLayout = (BorderLayout) getContentPane().getLayout();
		borderLayout.setVgap(10);
		this.config = config;
		this.variante = variante;
		this.resourceLang = resourceLang;

		XMLparser = new XMLConfig();

		// A null result from parse becomes an empty list, so the default entry can still be added
		// and shown.
		lista = XMLConfig.parse(Variantes.getConfigFile(variante));
		if (lista == null)
			lista = new ArrayList<>();

		// Añade la configuración por defecto a la lista como una configuración más
		avant9_default = new XMLConfig.Avant9();
		fill_default_config(avant9_default);
		// The default entry is only a row in the table. It is taken out again before any save, so
		// the file holds only stored configurations.
		lista.add(avant9_default);

		// Ordena configs por nombre
		Collections.sort(lista, new Comparator<XMLConfig.Avant9>() {
			@Override
			public int compare(XMLConfig.Avant9 c1, XMLConfig.Avant9 c2) {
				return c1.name.compareToIgnoreCase(c2.name);
			}
		});

		// Panel de botones
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel_buttons.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);
		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));

		button_delete = new JButton(resourceLang.getString("btn_delete"));
		panel_buttons.add(button_delete);
		button_delete.setHorizontalAlignment(SwingConstants.LEFT);
		button_delete.setEnabled(false);

		Component horizontalGlue = Box.createHorizontalGlue();
		panel_buttons.add(horizontalGlue);

		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		panel_buttons.add(button_cancel);

		Component rigidArea = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea);

		button_ok = new JButton(resourceLang.getString("btn_ok"));
		panel_buttons.add(button_ok);
		button_ok.setEnabled(false);

		button_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean ret = aceptar_click();
				if (ret) {
					// Si se ha modificado la lista se guarda en el fichero xml
					if (updated) {
						// Drops the generated default before writing, so it never lands in the
						// file.
						if (lista.contains(avant9_default))
							lista.remove(avant9_default);
						save();
					}
					// Set before dispose so the blocked showDialog call returns OK.
					result = OK;
					setVisible(false);
					dispose();
				}
			}
		});

		button_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Si se ha modificado la lista se guarda en el fichero xml
				if (updated) {
					if (lista.contains(avant9_default))
						lista.remove(avant9_default);
					// Deletions are saved even when the dialog is cancelled.
					save();
				}
				result = CANCEL;
				setVisible(false);
				dispose();
			}
		});

		button_delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (seleccion >= 0) {
					delete_click();
				}
			}
		});

		// Panel con tabla de configuraciones
		JPanel panel_table = new JPanel();
		panel_table.setOpaque(false);
		panel_table.setBorder(new EmptyBorder(5, 10, 5, 10));
		this.getContentPane().add(panel_table, BorderLayout.CENTER);

		// rellena la tabla

		String[] columnNames = { resourceLang.getString("txt_header_name"),
				resourceLang.getString("txt_header_date"), resourceLang.getString("txt_header_desc") };

		// Because the model shares lista, removals only show after fireTableDataChanged.
		table = new JTable(new ConfigTableModel(columnNames, lista));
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
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// Tamaño de las columnas
		TableColumn column = null;
		// Preferred widths are 240 for name, 100 for date and 650 for description, 990 in total.
		// With AUTO_RESIZE_ALL_COLUMNS they are fitted into the roughly 850-pixel viewport.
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

		// Se añade la tabla a un scrollpane
		JScrollPane scroll = new JScrollPane(table);
		scroll.setOpaque(false);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setVisible(true);
		panel_table.setLayout(new BorderLayout(0, 0));
		panel_table.add(scroll);

		// Selection is tracked on mouse release, not through the selection model. The table is not
		// focusable, so keyboard navigation does not update seleccion.
		table.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				int row = table.rowAtPoint(evt.getPoint());
				int col = table.columnAtPoint(evt.getPoint());
				if (row >= 0 && col >= 0) {
					seleccion = row;
					button_ok.setEnabled(true);
					if (lista.get(row).name.equals(resourceLang.getString("config_default_name")))
						button_delete.setEnabled(false);
					else
						button_delete.setEnabled(true);
				}

			}
		});
		// Fin ventana seleccion de configuración...

		// The close button does what Cancel does, so deletions made here are still written.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				button_cancel.doClick();
			}
		});
		// Modal, and hidden at the end of the constructor. The caller shows it through showDialog,
		// which blocks until close.
		setModal(true);
		pack();
		setLocationRelativeTo(parent);
		setVisible(false);

	}

	/**
	 * Muestra el diálogo y devuelve el estado
	 * 
	 * @return Devuelve <b>DialogOpen.OK</b> o <b>DialogOpen.CANCEL</b> según
	 *         corresponda.
	 */
	public int showDialog() {
		setVisible(true);
		return result;
	}

	/**
	 * Carga en el objeto Config la configuración seleccionada, si hay una seleccionada.
	 * 
	 * @return Devuelve <b>true</b> o <b>false</b>con el resultado de la operación.
	 */
	private boolean aceptar_click() {

		// Comprueba si se ha seleccionado una config y carga los datos en el objeto
		// 'config'
		if (seleccion >= 0) {
			// load_config may find the entry invalid, reset config and remove the entry. This
			// still returns true, so the dialog closes with OK.
			load_config(lista.get(seleccion));
			return true;
		} else {
			JOptionPane.showMessageDialog(this, resourceLang.getString("msg_empty_name"),
					resourceLang.getString("txt_load_config"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

	}

	/**
	 * Acciones a realizar al pulsar el botón 'borrar'
	 */
	private void delete_click() {
		// Comprueba que la config seleccionada no sea la config por defecto
		if (lista.get(seleccion).name.equals(resourceLang.getString("config_default_name"))) {
			return;
		}

		// comprueba que se quiere borrar la config
		int resp = JOptionPane.showConfirmDialog(this, resourceLang.getString("question_delete"),
				resourceLang.getString("btn_delete"), JOptionPane.YES_NO_OPTION);

		if (resp == JOptionPane.YES_OPTION && seleccion >= 0) {
			// After removal the first row is selected again, so seleccion stays a valid index
			// while the list is not empty.
			lista.remove(seleccion);
			table.clearSelection();
			((AbstractTableModel) table.getModel()).fireTableDataChanged();
			updated = true;
			if (lista.size() > 0) {
				// Selecciona la primera fila;
				table.setRowSelectionInterval(0, 0);
				seleccion = 0;
			} else {
				button_delete.setEnabled(false);
				button_ok.setEnabled(false);
				seleccion = -1;
			}
		}

	}

	/**
	 * Guarda el XML con parámetros de todas las configuraciones.
	 */
	private void save() {
		XMLConfig.save(lista, Variantes.getConfigFile(variante));
	}

	/**
	 * Rellena una entrada de la lista con los parámetros de la configuración por defecto de la variante.
	 * 
	 * @param conf Entrada a rellenar.
	 */
	private void fill_default_config(XMLConfig.Avant9 conf) {
		// Built from a fresh Config for the variant. It assumes filtro has at least 10 elements
		// and vhf_chs at least 8. Values are stored as text because the list entries hold strings.
		Config default_config = new Config(variante);
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		// Today's date as zero-padded day/month/four-digit year.
		conf.date = df.format(c.getTime());
		conf.name = resourceLang.getString("config_default_name");
		conf.description = resourceLang.getString("config_default_desc");
		conf.zone = "_default_zone";
		conf.ref = String.valueOf(variante);
		conf.uhf_ce = String.valueOf(default_config.uhf_ce);
		conf.uhf_dc = String.valueOf(default_config.uhf_dc);
		conf.uhf_sal = String.valueOf(default_config.uhf_db_sal);
		conf.uhf_eq = String.valueOf(default_config.uhf_db_eq);
		conf.f0_ini = String.valueOf(default_config.filtro[0].ch_ini);
		conf.f0_fin = String.valueOf(default_config.filtro[0].ch_fin);
		conf.f1_ini = String.valueOf(default_config.filtro[1].ch_ini);
		conf.f1_fin = String.valueOf(default_config.filtro[1].ch_fin);
		conf.f2_ini = String.valueOf(default_config.filtro[2].ch_ini);
		conf.f2_fin = String.valueOf(default_config.filtro[2].ch_fin);
		conf.f3_ini = String.valueOf(default_config.filtro[3].ch_ini);
		conf.f3_fin = String.valueOf(default_config.filtro[3].ch_fin);
		conf.f4_ini = String.valueOf(default_config.filtro[4].ch_ini);
		conf.f4_fin = String.valueOf(default_config.filtro[4].ch_fin);
		conf.f5_ini = String.valueOf(default_config.filtro[5].ch_ini);
		conf.f5_fin = String.valueOf(default_config.filtro[5].ch_fin);
		conf.f6_ini = String.valueOf(default_config.filtro[6].ch_ini);
		conf.f6_fin = String.valueOf(default_config.filtro[6].ch_fin);
		conf.f7_ini = String.valueOf(default_config.filtro[7].ch_ini);
		conf.f7_fin = String.valueOf(default_config.filtro[7].ch_fin);
		conf.f8_ini = String.valueOf(default_config.filtro[8].ch_ini);
		conf.f8_fin = String.valueOf(default_config.filtro[8].ch_fin);
		conf.f9_ini = String.valueOf(default_config.filtro[9].ch_ini);
		conf.f9_fin = String.valueOf(default_config.filtro[9].ch_fin);
		conf.fi_at = String.valueOf(default_config.fi_at);
		conf.fi_eq = String.valueOf(default_config.fi_eq);
		conf.fi_lnb = String.valueOf(default_config.fi_lnb);
		conf.vhf_on = String.valueOf(default_config.vhf_on);
		conf.vhf_ch0 = String.valueOf(default_config.vhf_chs[0]);
		conf.vhf_ch1 = String.valueOf(default_config.vhf_chs[1]);
		conf.vhf_ch2 = String.valueOf(default_config.vhf_chs[2]);
		conf.vhf_ch3 = String.valueOf(default_config.vhf_chs[3]);
		conf.vhf_ch4 = String.valueOf(default_config.vhf_chs[4]);
		conf.vhf_ch5 = String.valueOf(default_config.vhf_chs[5]);
		conf.vhf_ch6 = String.valueOf(default_config.vhf_chs[6]);
		conf.vhf_ch7 = String.valueOf(default_config.vhf_chs[7]);
		conf.fm_on = String.valueOf(default_config.fm_on);
	}

	/**
	 * Carga los parámetros de la configuración elegida en el diálogo en el objeto config actual. 
	 * Si la configuración resultante no es válida, se restablece y se quita de la lista.
	 * 
	 * @param c Entrada de la lista con los parámetros a cargar.
	 */
	private void load_config(XMLConfig.Avant9 c) {

		// Byte.valueOf accepts only -128..127. A null, non-numeric or out-of-range field throws
		// NumberFormatException, and the entry is then handled as an invalid one below.
		boolean leida = true;
		try {
			byte value;
			value = Byte.valueOf(c.uhf_ce);
			config.uhf_ce = value;
			value = Byte.valueOf(c.uhf_dc);
			config.uhf_dc = value;
			value = Byte.valueOf(c.uhf_eq);
			config.uhf_db_eq = value;
			value = Byte.valueOf(c.uhf_sal);
			config.uhf_db_sal = value;
			value = Byte.valueOf(c.f0_ini);
			config.filtro[0].ch_ini = value;
			value = Byte.valueOf(c.f0_fin);
			config.filtro[0].ch_fin = value;
			value = Byte.valueOf(c.f1_ini);
			config.filtro[1].ch_ini = value;
			value = Byte.valueOf(c.f1_fin);
			config.filtro[1].ch_fin = value;
			value = Byte.valueOf(c.f2_ini);
			config.filtro[2].ch_ini = value;
			value = Byte.valueOf(c.f2_fin);
			config.filtro[2].ch_fin = value;
			value = Byte.valueOf(c.f3_ini);
			config.filtro[3].ch_ini = value;
			value = Byte.valueOf(c.f3_fin);
			config.filtro[3].ch_fin = value;
			value = Byte.valueOf(c.f4_ini);
			config.filtro[4].ch_ini = value;
			value = Byte.valueOf(c.f4_fin);
			config.filtro[4].ch_fin = value;
			value = Byte.valueOf(c.f5_ini);
			config.filtro[5].ch_ini = value;
			value = Byte.valueOf(c.f5_fin);
			config.filtro[5].ch_fin = value;
			value = Byte.valueOf(c.f6_ini);
			config.filtro[6].ch_ini = value;
			value = Byte.valueOf(c.f6_fin);
			config.filtro[6].ch_fin = value;
			value = Byte.valueOf(c.f7_ini);
			config.filtro[7].ch_ini = value;
			value = Byte.valueOf(c.f7_fin);
			config.filtro[7].ch_fin = value;
			value = Byte.valueOf(c.f8_ini);
			config.filtro[8].ch_ini = value;
			value = Byte.valueOf(c.f8_fin);
			config.filtro[8].ch_fin = value;
			value = Byte.valueOf(c.f9_ini);
			config.filtro[9].ch_ini = value;
			value = Byte.valueOf(c.f9_fin);
			config.filtro[9].ch_fin = value;
			value = Byte.valueOf(c.fi_at);
			config.fi_at = value;
			value = Byte.valueOf(c.fi_eq);
			config.fi_eq = value;
			value = Byte.valueOf(c.fi_lnb);
			config.fi_lnb = value;
			value = Byte.valueOf(c.vhf_on);
			config.vhf_on = value;
			value = Byte.valueOf(c.vhf_ch0);
			config.vhf_chs[0] = value;
			value = Byte.valueOf(c.vhf_ch1);
			config.vhf_chs[1] = value;
			value = Byte.valueOf(c.vhf_ch2);
			config.vhf_chs[2] = value;
			value = Byte.valueOf(c.vhf_ch3);
			config.vhf_chs[3] = value;
			value = Byte.valueOf(c.vhf_ch4);
			config.vhf_chs[4] = value;
			value = Byte.valueOf(c.vhf_ch5);
			config.vhf_chs[5] = value;
			value = Byte.valueOf(c.vhf_ch6);
			config.vhf_chs[6] = value;
			value = Byte.valueOf(c.vhf_ch7);
			config.vhf_chs[7] = value;
			value = Byte.valueOf(c.fm_on);
			config.fm_on = value;
		} catch (NumberFormatException e) {
			leida = false;
		}

		// Validation runs only after every field is assigned. An entry that could not be read or is
		// invalid is reset to the variant defaults, and dropped so the file is rewritten on close.
		if (!leida || !config.is_config_ok(variante)) {
			config.reset(variante);
			lista.remove(c);
			updated = true;
		}

	}

}
