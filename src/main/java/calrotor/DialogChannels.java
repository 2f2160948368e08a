/*
 * Modal editor for the channel filters of one of four inputs; each filter maps an input channel
 * range onto an output range of the same width (a start channel plus bw more channels). The
 * constructor copies this input's filters into a working list and gathers the other inputs'
 * filters as fixed. It then builds the combos and the table and calls cb_channels_default to fill
 * the channel choices. Combo listeners recompute the output end and the overlap and range errors,
 * while add, delete and row clicks edit the working list and then rebuild the defaults. Only
 * update_config_filters, run by OK, writes the working list back into config.
 */
package calrotor;

import ASuite.Colors;
import ASuite.Fonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The constructor both builds and shows the dialog. Every later change comes from listeners on the
 * combos, buttons and table, which share the list and flag fields below.
 */
public class DialogChannels extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Marks the single-channel entry, with no end, in the two end combos. Choices are tested with
	 * == against this constant, so the "" entry must always be added as this same object and never
	 * as a newly built string.
	 */
	private static final String EMPTY_STRING = "";

	private static final int cbWidth = 70;
	private static final int cbHeight = 25;
	
	private Config config;
	private int variante;
	private JFrame frame;
	private int input;
    private ResourceBundle resourceLang;

	private JTable table;
	private JScrollPane scroll;
	private ChannelsTableModel channels_table_model;
	private JComboBox <Byte> cb_ch_in;
	private JComboBox <String> cb_ch_in_end;
	private JComboBox <Byte> cb_ch_out;
	private JComboBox <String> cb_ch_out_end;
	private JLabel lbl_error_solape;
	private JButton btn_delete;
	private JButton btn_add;
	/**
	 * The combos are given these models, and update_cb_items_byte and update_cb_items_string
	 * refill them through cb.getModel(). That is why getIndexOf lookups on model_ch_in and
	 * model_ch_out see the current items.
	 */
	DefaultComboBoxModel<Byte> model_ch_in;
	DefaultComboBoxModel<String> model_ch_in_end;
	DefaultComboBoxModel<Byte> model_ch_out;
	DefaultComboBoxModel<String> model_ch_out_end;

	/**
	 * Working list of this input's filters, kept sorted. The table is built on it, and it reaches
	 * config only through update_config_filters.
	 */
	private ArrayList <Filter> lista_filters;
	/**
	 * Filters of the other inputs. They are never edited here, but their output channels are
	 * removed from the free list and count in the overlap check.
	 */
	private ArrayList <Filter> lista_filters_used;
	/**
	 * lista_ch_in holds every VHF and UHF channel, and lista_ch_out only the output channels free
	 * for the filter being added or edited. The two end lists hold "" followed by end channels
	 * written as strings.
	 */
	private ArrayList <Byte> lista_ch_in;
	private ArrayList <String> lista_ch_in_end;
	private ArrayList <Byte> lista_ch_out;
	private ArrayList <String> lista_ch_out_end;
	private String[] columnNames = { "IN", "", "", "OUT", "" };

	private byte last_ch_in;
	/**
	 * Output start of the filter last added, edited or selected. cb_channels_default proposes the
	 * first free output channel above it.
	 */
	private byte last_ch_out;
	/**
	 * Set by the combo handlers. Either flag disables the add button and shows the error label.
	 */
	private boolean error_rango;
	private boolean error_solape;
	/**
	 * -1 while adding a new filter. Otherwise it is the table row, used as an index into
	 * lista_filters, whose values the combos show and add_filter overwrites.
	 */
	private int last_filter_selected;
	private int index;
	
	private ImageIcon icon_add = new ImageIcon(CalroTor.class.getResource("/resources/images/ic_add.png"));
    private ImageIcon icon_delete = new ImageIcon(CalroTor.class.getResource("/resources/images/ic_action_cancel.png"));
 	private ImageIcon icon_update = new ImageIcon(CalroTor.class.getResource("/resources/images/ic_action_arrow_right.png"));
 	
 	/**
 	 * Band limits for this variant. The channel lists are the union of the VHF and UHF ranges,
 	 * inclusive at both ends.
 	 */
 	private byte CANAL_UHF_MIN;
 	private byte CANAL_UHF_MAX;
 	private byte CANAL_VHF_MIN;
 	private byte CANAL_VHF_MAX;

 	
 	/**
 	 * Kept in fields so the same instances can be detached before the code sets combo selections
 	 * itself and reattached afterwards. setSelectedIndex fires action events, which would
 	 * otherwise re-enter the handlers in the middle of an update.
 	 */
 	private ActionListener cb_ch_in_listener;
	private ActionListener cb_ch_in_end_listener;
	private ActionListener cb_ch_out_listener;
	

	
	public DialogChannels (JFrame parent, int input, Config config, int variante, ResourceBundle resourceLang) {

		super (parent);

		this.getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);

		// The title shows the input counted from 1, so input 0 reads as 1.
		this.setTitle (resourceLang.getString("txt_channels") + "  " + resourceLang.getString("title_vhf_uhf") + " " + (input + 1));
		this.config = config;
		this.variante = variante;
		this.input = input;
		this.resourceLang = resourceLang;
		this.frame = parent;
		
		CANAL_UHF_MIN = Variantes.get_UHF_min(variante);
		CANAL_UHF_MAX = Variantes.get_UHF_max(variante);
		CANAL_VHF_MIN = Variantes.get_VHF_min(variante);
		CANAL_VHF_MAX = Variantes.get_VHF_max(variante);
		
		//Importamos las listas de filtros y generamos una copia a editar,
		lista_filters = new ArrayList <Filter> ();
		lista_filters_used = new ArrayList <Filter> ();
		//Copia lista de filtros de la entrada a editar
		if (config.list_filters_input[input] != null) lista_filters.addAll(config.list_filters_input[input]);
		//Copia lista de filtros usados, que no se pueden modificar por estar en otra entrada
		for (int i = 0; i < 4; i++) {
			if (i != input) lista_filters_used.addAll(config.list_filters_input[i]);
		}
		Collections.sort(lista_filters);
		Collections.sort(lista_filters_used);
		//Inicialización de listas
		lista_ch_in = new ArrayList <Byte> ();
		lista_ch_in_end = new ArrayList <String> ();
		lista_ch_out = new ArrayList <Byte> ();
		lista_ch_out_end = new ArrayList <String> ();
		
		lista_ch_in.clear();
		lista_ch_in_end.clear();
		lista_ch_out.clear();
		lista_ch_out_end.clear();
		if (lista_filters.size() > 0) {
			// After sorting, the last filter seeds last_ch_out, so the first proposed output
			// channel follows the highest existing filter.
			index = lista_filters.size() - 1; //Ultimo filtro
			last_ch_in = lista_filters.get(index).ch_in;
			last_ch_out = lista_filters.get(index).ch_out;
		}
		else {
			// With no filters, the default search below picks the lowest free channel above 0.
			last_ch_in = 0;
			last_ch_out = 0;
		}
		
	
		//Modelos de los selectores de canal
		model_ch_in = new DefaultComboBoxModel<Byte>(lista_ch_in.toArray(new Byte[0]));
		model_ch_in_end = new DefaultComboBoxModel<String>(lista_ch_in_end.toArray(new String[0]));
		model_ch_out = new DefaultComboBoxModel<Byte>(lista_ch_out.toArray(new Byte[0]));
		model_ch_out_end = new DefaultComboBoxModel<String>(lista_ch_out_end.toArray(new String[0]));
		
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(10, 7, 7, 7));
		this.getContentPane().add(panel_buttons, BorderLayout.SOUTH);

		//Panel central
		JPanel panel_local = new JPanel();
		panel_local.setBorder(null);
		panel_local.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel_local.setOpaque(false);
		this.getContentPane().add(panel_local, BorderLayout.CENTER);
		panel_local.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		//Panel de seleccion de filtro
		JPanel panel_select = new JPanel();
		panel_select.setBorder (new EmptyBorder (16, 16, 16, 16));
		panel_select.setAlignmentY(Component.TOP_ALIGNMENT);
		panel_select.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel_select.setOpaque(false);
		panel_local.add(panel_select);
		GridBagLayout gbl_panel_select = new GridBagLayout();
		// The channel combos sit in columns 0 and 2, with the IN combos in row 1 and the OUT
		// combos in row 3. The add and delete buttons are in column 4, and the table spans columns
		// 6 to 10 from row 1.
		gbl_panel_select.columnWidths = new int[] {50, 30, 50, 50, 50, 50, 50, 50, 10, 50, 50};
		gbl_panel_select.rowHeights = new int[] {20, 20, 40, 20, 40};
		gbl_panel_select.columnWeights = new double[]{1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		gbl_panel_select.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0};
		panel_select.setLayout(gbl_panel_select);
		
		
		JLabel lbl_ch_in = new JLabel ("CH  IN");
		lbl_ch_in.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_lbl_ch_in = new GridBagConstraints();
		gbc_lbl_ch_in.anchor = GridBagConstraints.SOUTH;
		gbc_lbl_ch_in.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_ch_in.gridwidth = 3;
		gbc_lbl_ch_in.fill = GridBagConstraints.BOTH;
		gbc_lbl_ch_in.gridx = 0;
		gbc_lbl_ch_in.gridy = 0;
		panel_select.add(lbl_ch_in, gbc_lbl_ch_in);


		this.cb_ch_in = new JComboBox <Byte> ();
		cb_ch_in.setBorder (new EmptyBorder (0, 0, 0, 0));
	  	cb_ch_in.setMaximumSize(new Dimension(cbWidth, cbHeight));
	  	cb_ch_in.setMinimumSize(new Dimension(cbWidth, cbHeight));
	  	cb_ch_in.setPreferredSize(new Dimension(cbWidth, cbHeight));
		cb_ch_in.setModel(model_ch_in);
		GridBagConstraints gbc_cb_ch_in = new GridBagConstraints();
		gbc_cb_ch_in.insets = new Insets(0, 0, 5, 5);
		gbc_cb_ch_in.fill = GridBagConstraints.HORIZONTAL;
		gbc_cb_ch_in.gridx = 0;
		gbc_cb_ch_in.gridy = 1;

		
		this.cb_ch_in_end = new JComboBox <String> ();
		cb_ch_in_end.setBorder(new EmptyBorder(0, 0, 0, 0));
		cb_ch_in_end.setMaximumSize(new Dimension(cbWidth, cbHeight));
		cb_ch_in_end.setMinimumSize(new Dimension(cbWidth, cbHeight));
		cb_ch_in_end.setPreferredSize(new Dimension(cbWidth, cbHeight));
		cb_ch_in_end.setModel(model_ch_in_end);
		GridBagConstraints gbc_cb_ch_in_end = new GridBagConstraints();
		gbc_cb_ch_in_end.insets = new Insets(0, 0, 5, 5);
		gbc_cb_ch_in_end.fill = GridBagConstraints.HORIZONTAL;
		gbc_cb_ch_in_end.gridx = 2;
		gbc_cb_ch_in_end.gridy = 1;
		panel_select.add(cb_ch_in_end, gbc_cb_ch_in_end);

		
		JLabel lbl_ch_out = new JLabel ("CH  OUT");
		lbl_ch_out.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		lbl_ch_out.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_lbl_ch_out = new GridBagConstraints();
		gbc_lbl_ch_out.anchor = GridBagConstraints.SOUTH;
		gbc_lbl_ch_out.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_ch_out.gridwidth = 3;
		gbc_lbl_ch_out.gridx = 0;
		gbc_lbl_ch_out.gridy = 2;
		panel_select.add(lbl_ch_out, gbc_lbl_ch_out);

		
		this.cb_ch_out = new JComboBox<Byte> ();
		cb_ch_out.setBorder (new EmptyBorder (0, 0, 0, 0));
	  	cb_ch_out.setMaximumSize(new Dimension(cbWidth, cbHeight));
	  	cb_ch_out.setMinimumSize(new Dimension(cbWidth, cbHeight));
	  	cb_ch_out.setPreferredSize(new Dimension(cbWidth, cbHeight));
	  	cb_ch_out.setModel(model_ch_out);
		GridBagConstraints gbc_cb_ch_out = new GridBagConstraints();
		gbc_cb_ch_out.insets = new Insets(0, 0, 5, 5);
		gbc_cb_ch_out.fill = GridBagConstraints.HORIZONTAL;
		gbc_cb_ch_out.gridx = 0;
		gbc_cb_ch_out.gridy = 3;
		panel_select.add(cb_ch_out, gbc_cb_ch_out);

		
		this.cb_ch_out_end = new JComboBox<String>();
		cb_ch_out_end.setBorder(new EmptyBorder(0, 0, 0, 0));
		cb_ch_out_end.setMaximumSize(new Dimension(cbWidth, cbHeight));
		cb_ch_out_end.setMinimumSize(new Dimension(cbWidth, cbHeight));
		cb_ch_out_end.setPreferredSize(new Dimension(cbWidth, cbHeight));
		cb_ch_out_end.setModel(model_ch_out_end);
		GridBagConstraints gbc_cb_ch_out_end = new GridBagConstraints();
		gbc_cb_ch_out_end.insets = new Insets(0, 0, 5, 5);
		gbc_cb_ch_out_end.fill = GridBagConstraints.HORIZONTAL;
		gbc_cb_ch_out_end.gridx = 2;
		gbc_cb_ch_out_end.gridy = 3;
		panel_select.add(cb_ch_out_end, gbc_cb_ch_out_end);
		

	  	Component rigidArea_2 = Box.createRigidArea(new Dimension(20, 30));
		rigidArea_2.setPreferredSize(new Dimension(20, 30));
		GridBagConstraints gbc_rigidArea_2 = new GridBagConstraints();
		gbc_rigidArea_2.insets = new Insets(0, 0, 5, 5);
		gbc_rigidArea_2.gridx = 3;
		gbc_rigidArea_2.gridy = 3;
		panel_select.add(rigidArea_2, gbc_rigidArea_2);

		
		this.cb_ch_in_listener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cb_ch_in_change();
			}
		};
		
		this.cb_ch_in_end_listener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cb_ch_in_end_change();
			}
		};
		
		this.cb_ch_out_listener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cb_ch_out_change();
			}
		};
		
		cb_ch_in.addActionListener(cb_ch_in_listener);
		cb_ch_in_end.addActionListener(cb_ch_in_end_listener);
		cb_ch_out.addActionListener(cb_ch_out_listener);

		
		this.btn_add = new JButton("");
		btn_add.setMaximumSize(new Dimension(50, 30));
		btn_add.setMinimumSize(new Dimension(50, 30));
		btn_add.setPreferredSize(new Dimension(50, 30));
		btn_add.setIcon(icon_add);
		btn_add.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				add_filter();
			}
		});
		GridBagConstraints gbc_btn_add = new GridBagConstraints();
		gbc_btn_add.insets = new Insets(0, 0, 5, 5);
		gbc_btn_add.gridx = 4;
		gbc_btn_add.gridy = 1;
		panel_select.add(btn_add, gbc_btn_add);

		this.btn_delete = new JButton("");
		btn_delete.setPreferredSize(new Dimension(50, 30));
		btn_delete.setMaximumSize(new Dimension(50, 30));
		btn_delete.setMinimumSize(new Dimension(50, 30));
		btn_delete.setIcon(icon_delete);
		// Delete stays hidden and disabled until filter_clicked selects a row.
		btn_delete.setEnabled(false);
		btn_delete.setVisible(false);
		btn_delete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				delete_btn_click();
			}
		});
		GridBagConstraints gbc_btn_delete = new GridBagConstraints();
		gbc_btn_delete.insets = new Insets(0, 0, 5, 5);
		gbc_btn_delete.gridx = 4;
		gbc_btn_delete.gridy = 3;
		panel_select.add(btn_delete, gbc_btn_delete);
		

		// One message serves both the overlap and the range error. The handlers show it whenever
		// either flag is set.
		this.lbl_error_solape = new JLabel(resourceLang.getString("dlg_channels_error"));
		lbl_error_solape.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		lbl_error_solape.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_error_solape.setForeground(Color.RED);
		lbl_error_solape.setVisible(false);
		GridBagConstraints gbc_lbl_error_solape = new GridBagConstraints();
		gbc_lbl_error_solape.anchor = GridBagConstraints.NORTH;
		gbc_lbl_error_solape.insets = new Insets(40, 0, 0, 5);
		gbc_lbl_error_solape.gridx = 3;
		gbc_lbl_error_solape.gridy = 4;
		gbc_lbl_error_solape.gridwidth = 3;
		panel_select.add(lbl_error_solape, gbc_lbl_error_solape);
		

		JLabel lbl_list_in = new JLabel ("IN ");
		lbl_list_in.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		lbl_list_in.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_lbl_list_in = new GridBagConstraints();
		gbc_lbl_list_in.fill = GridBagConstraints.HORIZONTAL;
		gbc_lbl_list_in.gridwidth = 2;
		gbc_lbl_list_in.insets = new Insets(0, 0, 5, 0);
		gbc_lbl_list_in.gridx = 6;
		gbc_lbl_list_in.gridy = 0;
		panel_select.add(lbl_list_in, gbc_lbl_list_in);


		Component rigidArea = Box.createRigidArea(new Dimension(20, 20));
	  	rigidArea.setPreferredSize(new Dimension(10, 10));
	  	GridBagConstraints gbc_rigidArea = new GridBagConstraints();
	  	gbc_rigidArea.insets = new Insets(0, 0, 5, 5);
	  	gbc_rigidArea.gridx = 8;
	  	gbc_rigidArea.gridy = 0;
	  	panel_select.add(rigidArea, gbc_rigidArea);
	  	

	  	JLabel lbl_list_out = new JLabel("OUT");
	  	lbl_list_out.setAlignmentX(JLabel.CENTER_ALIGNMENT);
	  	lbl_list_out.setHorizontalAlignment(SwingConstants.CENTER);
	  	GridBagConstraints gbc_lbl_list_out = new GridBagConstraints();
	  	gbc_lbl_list_out.fill = GridBagConstraints.HORIZONTAL;
	  	gbc_lbl_list_out.gridwidth = 2;
	  	gbc_lbl_list_out.insets = new Insets(0, 0, 5, 0);
	  	gbc_lbl_list_out.gridx = 9;
	  	gbc_lbl_list_out.gridy = 0;
	  	panel_select.add(lbl_list_out, gbc_lbl_list_out);
	  	
	  	// cb_ch_in goes into its grid cell here, with the constraints built for it above.
	  	panel_select.add(cb_ch_in,gbc_cb_ch_in);
			  	

		//Panel de lista de filtros
	  	channels_table_model = new ChannelsTableModel (columnNames, lista_filters);
		table = new JTable (channels_table_model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setFocusable (false);
		table.setIntercellSpacing (new Dimension (0, 0));
		table.setTableHeader(null);
		table.setRowHeight(25);
		table.setGridColor (Colors.LIST_CHANNELS_GRID);
		table.setShowGrid (false);
		table.setShowHorizontalLines (true);
		table.setBorder (new LineBorder(Colors.INPUT_TITLE1));
		table.setSelectionForeground (Color.BLACK);
		table.setFont(Fonts.CalroTor_config_table);
		table.setOpaque(true);
		table.setColumnSelectionAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setSelectionBackground(Colors.LIST_SELECTED);
		table.setBackground (Color.WHITE);
		table.setRowSelectionAllowed(true);
		// rowAtPoint returns -1 for a release below the last row, and filter_clicked treats that
		// as leaving edit mode.
		table.addMouseListener(new java.awt.event.MouseAdapter() {
		   public void mouseReleased(java.awt.event.MouseEvent evt) {
		        int row = table.rowAtPoint(evt.getPoint());
		        filter_clicked(row);
		    }
		});

		
		TableColumn column = null;
		// The loop covers the five columns named in columnNames; only column 2 is made narrower.
		for (int i = 0; i < 5; i++) {
				column = table.getColumnModel().getColumn(i);
				switch (i) {
					case 2: column.setPreferredWidth(10);break;
					default:
							column.setPreferredWidth(30);break;
				}
		}
		

		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		
		centerRenderer.setHorizontalAlignment( SwingConstants.CENTER );
		// Centering applies only to columns whose model reports String as their class.
		table.setDefaultRenderer(String.class, centerRenderer);

		
		scroll = new JScrollPane (table);
		scroll.setBorder(new MatteBorder(1, 1, 1, 1, Colors.LIST_CHANNELS_GRID));
		scroll.setPreferredSize(new Dimension(210, 260));
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setVisible(true);
		
		GridBagConstraints gbc_scrollBar = new GridBagConstraints();
		gbc_scrollBar.gridheight = 4;
		gbc_scrollBar.gridwidth = 5;
		gbc_scrollBar.gridx = 6;
		gbc_scrollBar.gridy = 1;
		panel_select.add(scroll, gbc_scrollBar);
		
		
		//Panel inferior de botones
	  	JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
	  	button_cancel.setBorder(UIManager.getBorder("Button.border"));
		button_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				setVisible (false);
				dispose();
			}
		});
		
		JButton button_ok = new JButton(resourceLang.getString("btn_ok"));
		button_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Writes back before disposing. Cancel skips this step, so filters added or
				// removed in the working list never reach config.
				update_config_filters();
				setVisible (false);
				dispose();
			}
		});
		
		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));
		
		JButton btnDeleteAll = new JButton(resourceLang.getString("button_eliminar_todo"));
		btnDeleteAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delete_all_click();
			}
		});
		
		panel_buttons.add(btnDeleteAll);
		Component glue = Box.createGlue();
		panel_buttons.add(glue);
		
		panel_buttons.add(button_cancel);
		
		Component rigidArea_1 = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea_1);
		
		panel_buttons.add(button_ok);
		
		// Must be -1 before the dialog is shown. The int default of 0 would make add_filter
		// overwrite row 0 instead of adding a filter.
		last_filter_selected = -1;
		
		// Fills the channel combos and selects the default filter. It has to run after the models,
		// combos and listener fields exist.
		cb_channels_default();
		

		setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
		// Because the dialog is modal, setVisible(true) below blocks. The constructor therefore
		// returns only after OK, Cancel or the close button has disposed the dialog.
		setModal(true);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
		
	}

	/**
	 * Applies the combo values either to the filter being edited or to a new filter. bw is the
	 * input end minus the input start: ch_in 20 with end "22" gives bw 2, so the filter spans
	 * 20..22 in and ch_out..ch_out+2 out. A new filter is refused once this input's filters plus
	 * the other inputs' reach Variantes.getNumFilters. The message appears only when the total
	 * equals that limit. In every case the combos are reset to defaults and the button returns to
	 * add mode.
	 */
	private void add_filter() {

		// With no free output channel, cb_ch_out has no item to read.
		if (lista_ch_out.size() == 0) return; //No hay canal libre

		if (last_filter_selected != -1) { //Caso editar filtro existente
			Filter filter = lista_filters.get(last_filter_selected);
			filter.ch_in = (Byte) cb_ch_in.getSelectedItem();
			filter.ch_out = (Byte) cb_ch_out.getSelectedItem();
			String value_string = (String) cb_ch_in_end.getSelectedItem();
			if (value_string == EMPTY_STRING)
				filter.bw = 0;
			else
				filter.bw = (byte) (Byte.valueOf(value_string) - filter.ch_in);
			// Resorting can move the edited filter to another row. This is why edit mode ends here
			// instead of keeping the old row index.
			Collections.sort(lista_filters);
			channels_table_model.fireTableDataChanged();
			last_ch_in = filter.ch_in;
			last_ch_out = filter.ch_out;
			last_filter_selected = -1;
		} 
		else { //Caso filtro nuevo
			if ((lista_filters.size() + lista_filters_used.size()) < Variantes.getNumFilters(variante)) {
				Filter filter = new Filter();
				filter.ch_in = (Byte) cb_ch_in.getSelectedItem();
				filter.ch_out = (Byte) cb_ch_out.getSelectedItem();
				String value_string =(String) cb_ch_in_end.getSelectedItem();
				if (value_string == EMPTY_STRING)
					filter.bw = 0;
				else
					filter.bw = (byte) (Byte.valueOf(value_string) - filter.ch_in);
				lista_filters.add(filter);
				Collections.sort(lista_filters);
				channels_table_model.fireTableDataChanged();
				// After sorting, the new filter's row is looked up so the table can scroll to it.
				int row = lista_filters.indexOf(filter);
				if ((row >= 0) && (row < table.getRowCount())) {
					Rectangle r = table.getCellRect (row, 0, true);
					if (r != null) table.scrollRectToVisible (r);
				}
				last_ch_in = filter.ch_in;
				last_ch_out = filter.ch_out;
			} 
			else {
				if ((lista_filters.size() + lista_filters_used.size()) == Variantes.getNumFilters(variante)) {
					JOptionPane.showMessageDialog(this, resourceLang.getString("dlg_channels_max_channels_message"), resourceLang.getString("dlg_channels_max_channels_title"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		cb_channels_default();
		btn_add.setIcon(icon_add);
		btn_delete.setEnabled(false);
		btn_delete.setVisible(false);
	}
	
	
	
	/**
	 * Rebuilds all four combos for adding a new filter. The input combo offers every band channel
	 * and the output combo the free channels; by default input equals output and both end combos
	 * hold only the single-channel entry. Listeners are detached during the rebuild so the
	 * programmatic selections trigger no handler. At the end the error label is hidden and add is
	 * enabled without running the overlap check.
	 */
	private void cb_channels_default() {


		//Deshabilitamos listener de los cb que se modifican
		cb_ch_in.removeActionListener(cb_ch_in_listener);
		cb_ch_in_end.removeActionListener(cb_ch_in_end_listener);
		cb_ch_out.removeActionListener(cb_ch_out_listener);
		
		//Volvemos a generar las listas de canales por defecto
		lista_ch_in.clear();
		lista_ch_in_end.clear();
		lista_ch_out.clear();
		lista_ch_out_end.clear();
		
		byte i;
		int ch_out_position;
		int ch_in_position;
		byte ch_value;

		//Canales completos
		for (i = CANAL_VHF_MIN; i <= CANAL_VHF_MAX; i++) {
			lista_ch_out.add(i);
			lista_ch_in.add(i);
		}
		for (i = CANAL_UHF_MIN; i <= CANAL_UHF_MAX; i++) {
			lista_ch_out.add(i);
			lista_ch_in.add(i);
		}
		
		//Quitar canales usados por filtros de otras entradas
		for (Filter filter : lista_filters_used) {
			// A filter occupies bw + 1 output channels; for example, ch_out 30 with bw 2 removes
			// 30, 31 and 32.
			for (i = 0; i <= filter.bw; i++) {
				ch_value = (byte) (filter.ch_out + i);
				ch_out_position = lista_ch_out.indexOf(ch_value);
				if (ch_out_position >= 0) lista_ch_out.remove(ch_out_position);
			}
		}
		
		//Quitar canales ya usados en otros filtros de esta entrada
		for (Filter filter : lista_filters) {
			for (i = 0; i <= filter.bw; i++) {
				ch_value = (byte) (filter.ch_out + i);
				ch_out_position = lista_ch_out.indexOf(ch_value);
				if (ch_out_position >= 0) lista_ch_out.remove(ch_out_position);
			}
		}

		// Keeps the free list ascending, which the default search below depends on.
		Collections.sort(lista_ch_out);
		
		//Actualizamos cb_ch_in, cb_ch_out
		update_cb_items_byte(cb_ch_in, lista_ch_in);
		update_cb_items_byte(cb_ch_out, lista_ch_out);
		
		
		//Buscando canal por defecto: el primero posterior al ultimo canal de salida
		if (lista_ch_out.size() > 0) {
			int pos_ch_default =-1;
			for (int j = 0; j < lista_ch_out.size(); j++){
				if (lista_ch_out.get(j) >= CANAL_VHF_MIN && lista_ch_out.get(j) > last_ch_out) {
					pos_ch_default = j;
					break;
				}
			}
			if (pos_ch_default < 0) pos_ch_default = 0;
			//Actualizamos cb_ch_out
			update_cb_items_byte(cb_ch_out, lista_ch_out);
			cb_ch_out.setSelectedIndex(pos_ch_default);
			//Ancho de banda inicial: canal unico
			ch_value = lista_ch_out.get(pos_ch_default);
			lista_ch_out_end.add(EMPTY_STRING);
			update_cb_items_string(cb_ch_out_end, lista_ch_out_end);
			cb_ch_out_end.setSelectedIndex(0);
			//Buscando canal en entrada correspondiente a canal out
			ch_in_position = model_ch_in.getIndexOf(lista_ch_out.get(pos_ch_default));
			cb_ch_in.setSelectedIndex(ch_in_position);
			ch_value = lista_ch_in.get(ch_in_position);
			//Actualizamos cb_ch_in_end con el ancho de banda posible
			lista_ch_in_end.add(EMPTY_STRING);
			lista_ch_in_end.addAll(get_next_channels_end(ch_value)); //Siguientes canales
			update_cb_items_string(cb_ch_in_end, lista_ch_in_end);
			cb_ch_in_end.setSelectedIndex(0);
		}
		else { //No quedan canal(es) libre(s)
			lista_ch_out_end.add(EMPTY_STRING);
			update_cb_items_string(cb_ch_out_end, lista_ch_out_end);
			cb_ch_out_end.setSelectedIndex(0);
			lista_ch_in_end.add(EMPTY_STRING);
			update_cb_items_string(cb_ch_in_end, lista_ch_in_end);
			cb_ch_in_end.setSelectedIndex(0);
		}
		cb_ch_in.addActionListener(cb_ch_in_listener);
		cb_ch_in_end.addActionListener(cb_ch_in_end_listener);
		cb_ch_out.addActionListener(cb_ch_out_listener);
		
		
		//Actualizamos botones
		btn_add.setEnabled(true);
		
		lbl_error_solape.setVisible(false);//Ocultamos mensaje de error
	}
	

	/**
	 * Replaces every item in the combo's model with the list's items, in list order. Callers that
	 * must not trigger the combo's handler detach its listener first.
	 */
	private void update_cb_items_string(JComboBox <String> cb, ArrayList <String> list) {
		DefaultComboBoxModel <String> model = (DefaultComboBoxModel <String>) cb.getModel();
		model.removeAllElements();
		for (String object: list){
			model.addElement(object);
		}
	}

	private void update_cb_items_byte(JComboBox <Byte> cb, ArrayList <Byte> list) {
		DefaultComboBoxModel <Byte> model = (DefaultComboBoxModel <Byte>) cb.getModel();
		model.removeAllElements();
		for (Byte object: list){
			model.addElement(object);
		}
	}

	
	/**
	 * Toggles edit mode from a table click. A new row loads that filter into the combos and turns
	 * add into update; clicking the same row again, or outside the rows, returns to defaults. When
	 * switching rows, filter_unselected runs first. This clears the previous filter's channels,
	 * which filter_selected had added back, before the next filter's channels are added.
	 */
	private void filter_clicked(int position) {
		if ((position >= 0) && (position < table.getRowCount())) {
			if (last_filter_selected == -1) {
				btn_delete.setEnabled(true); //Habilitar delete
				btn_delete.setVisible(true);
				btn_add.setEnabled(true);
				btn_add.setIcon(icon_update);
				last_filter_selected = position;
				filter_selected(last_filter_selected);
			} 
			else {
				if (last_filter_selected == position) {
					filter_unselected(last_filter_selected);
					btn_delete.setEnabled(false); //Deshabilitar delete
					btn_delete.setVisible(false);
					btn_add.setEnabled(true);
					btn_add.setIcon(icon_add);
					table.getSelectionModel().clearSelection();
					last_filter_selected = -1;
				} 
				else {
					filter_unselected(last_filter_selected);
					btn_delete.setEnabled(true); //Habilitar delete
					btn_delete.setVisible(true);
					btn_add.setEnabled(true);
					btn_add.setIcon(icon_update);
					last_filter_selected = position;
					filter_selected(last_filter_selected);
				}
			}
		}
		else {
			filter_unselected(last_filter_selected);
			btn_delete.setEnabled(false); //Deshabilitar delete
			btn_delete.setVisible(false);
			btn_add.setEnabled(true);
			btn_add.setIcon(icon_add);
			last_filter_selected = -1;
		}
		lbl_error_solape.setVisible(false);
	}


	
	/**
	 * Loads the filter at position into the combos. Its own output channels are put back into the
	 * free list first, because cb_channels_default removed them, so the unchanged filter can still
	 * be chosen. For ch_in 20, ch_out 30 and bw 2, outputs 30..32 are re-added, the input end
	 * shows "22" and the output end shows "32". If ch_in + bw is not among the offered ends, the
	 * single-channel entry is chosen instead.
	 */
	private void filter_selected(int position) {
		
		//Deshabilitamos listener de los cb que se modifican
		cb_ch_in.removeActionListener(cb_ch_in_listener);
		cb_ch_in_end.removeActionListener(cb_ch_in_end_listener);
		cb_ch_out.removeActionListener(cb_ch_out_listener);
		
		//Ponemos en lista_ch_out el filtro seleccionado
		byte bw = lista_filters.get(position).bw;
		for (int i = 0; i <= bw; i++) {
			byte ch_value = (byte) (lista_filters.get(position).ch_out + i);
			lista_ch_out.add(ch_value);
		}
		Collections.sort(lista_ch_out);
		
		//Actualizamos cb_ch_out(pos)
		update_cb_items_byte(cb_ch_out, lista_ch_out);
		
		//Buscando canal en entrada correspondiente a canal out
		byte ch_value = lista_filters.get(position).ch_in;
		int ch_in_position = model_ch_in.getIndexOf(ch_value);
		cb_ch_in.setSelectedIndex(ch_in_position);
		last_ch_in = ch_value;
		
		// Reads back the same channel from the list at the index just found.
		ch_value = lista_ch_in.get(ch_in_position);
		//Actualizamos cb_ch_in_end
		lista_ch_in_end.clear();
		lista_ch_in_end.add(EMPTY_STRING);
		lista_ch_in_end.addAll(get_next_channels_end(ch_value)); //Siguientes canales
		update_cb_items_string(cb_ch_in_end, lista_ch_in_end);
		//Seleccionamos el fin de rango de entrada del filtro
		ch_value = (byte) (lista_filters.get(position).ch_in + lista_filters.get(position).bw);
		// Ends are stored as strings, so the computed end is converted before the lookup.
		int ch_in_end_position = model_ch_in_end.getIndexOf(String.valueOf(ch_value));
		if (ch_in_end_position >= 0) {
			cb_ch_in_end.setSelectedIndex(ch_in_end_position);
		}
		else {
			cb_ch_in_end.setSelectedIndex(0);
		}
		
		
		//Seleccionamos el canal de salida del filtro seleccionado
		ch_value = lista_filters.get(position).ch_out;
		int ch_out_position = model_ch_out.getIndexOf(ch_value);
		cb_ch_out.setSelectedIndex(ch_out_position);
		last_ch_out = ch_value;
		
		//Seleccionamos el ancho del filtro seleccionado
		lista_ch_out_end.clear();
		bw = lista_filters.get(position).bw;
		if (bw == 0) lista_ch_out_end.add(EMPTY_STRING);
		else {
			ch_value = (byte) (lista_filters.get(position).ch_out + bw);
			lista_ch_out_end.add(String.valueOf(ch_value));
		}
		update_cb_items_string(cb_ch_out_end, lista_ch_out_end);
		cb_ch_out_end.setSelectedIndex(0); //Solo una seleccion posible
		
		//Habilitamos listener de cb que se modificaron
		cb_ch_in.addActionListener(cb_ch_in_listener);
		cb_ch_in_end.addActionListener(cb_ch_in_end_listener);
		cb_ch_out.addActionListener(cb_ch_out_listener);
		
	}



	/**
	 * position is not read here; leaving a selection simply rebuilds the defaults.
	 */
	private void filter_unselected(int position) {
		cb_channels_default();
	}
	
	
	/**
	 * Runs when the user picks an input start. The input-end choices are rebuilt for it and the
	 * output end resets to a single channel. In add mode the same channel is also selected as
	 * output start when it is free; in edit mode the output start is kept. The listeners of the
	 * two combos it changes are detached. cb_ch_out_change is then called directly so the errors
	 * are checked again for the new single-channel range.
	 */
	private void cb_ch_in_change() {

		//Actualizamos segunda lista con siguientes canales posibles
		cb_ch_in_end.removeActionListener(cb_ch_in_end_listener);
		cb_ch_out.removeActionListener(cb_ch_out_listener);
		//Selección de canal IN		
		byte ch_in = (Byte) cb_ch_in.getSelectedItem();
		//Ajuste del canal de salida
		byte ch_value = ch_in;
		
		lista_ch_in_end.clear();
		lista_ch_in_end.add(EMPTY_STRING);
		lista_ch_in_end.addAll(get_next_channels_end(ch_value)); //Siguientes canales
		update_cb_items_string(cb_ch_in_end, lista_ch_in_end);
		cb_ch_in_end.setSelectedIndex(0); //Seleccionamos canal unico
		
		//Actualizar cb_ch_out solo si no estamos en modo de actualizacion
		if (last_filter_selected == -1) {
			//Buscar el canal de entrada en cb_ch_out
			int position = model_ch_out.getIndexOf(ch_in);
			if (position >= 0) cb_ch_out.setSelectedIndex(position);
		}
		
		//Actualizamos canal out: SIEMPRE solo canal unico
		lista_ch_out_end.clear();
		lista_ch_out_end.add(EMPTY_STRING);
		update_cb_items_string(cb_ch_out_end, lista_ch_out_end);
		cb_ch_out_end.setSelectedIndex(0); //Seleccionamos canal unico

		//Activamos listener de segunda lista de canales
		cb_ch_in_end.addActionListener(cb_ch_in_end_listener);
		cb_ch_out.addActionListener(cb_ch_out_listener);
		//Recalculamos errores y boton con el rango de canal unico
		if (lista_ch_out.size() > 0) cb_ch_out_change();
		
		
	}

	/**
	 * Runs when the input end changes. It derives bw, shows the output end that bw implies and
	 * sets the error flags. get_last_ch_end clamps the end to an allowed channel; a clamped value
	 * means the output range would cross a boundary, so error_rango is set.
	 */
	private void cb_ch_in_end_change() {
		byte bw;
		//Deshabilitamos cb_ch_out_listener para evitar bucle de actualizaciones
		cb_ch_out.removeActionListener(cb_ch_out_listener);
		//Selección de canal In
		byte ch_in = (Byte) cb_ch_in.getSelectedItem();
		String ch_in_end_string =(String) cb_ch_in_end.getSelectedItem();
		//Calcular bw
		if (ch_in_end_string == EMPTY_STRING) bw = 0;
		else bw = (byte) (Byte.valueOf(ch_in_end_string) - ch_in);
		//Actualizamos canal out SIEMPRE que sea posible
		if (lista_ch_out.size() > 0) {
			lista_ch_out_end.clear();
			if (bw == 0) {
				lista_ch_out_end.add(EMPTY_STRING);
				error_rango = false;
			}
			else {
				//Limitar bw para que no exceda el rango de canales
				byte ch_out = (Byte) cb_ch_out.getSelectedItem();
				byte ch_out_end = get_last_ch_end(ch_out, bw);
				// ch_out + bw is computed as an int, so the comparison sees the unclamped end. In
				// the LATAM_USA variant, ch_out 12 with bw 3 is clamped to 13; since 13 is not 15,
				// the range error is raised.
				if (ch_out_end != ch_out + bw) error_rango = true;
				else error_rango = false;
				lista_ch_out_end.add(String.valueOf(ch_out_end));
			}
			update_cb_items_string(cb_ch_out_end, lista_ch_out_end);
			cb_ch_out_end.setSelectedIndex(0); //Seleccionamos canal unico

			byte ch_out = (Byte) cb_ch_out.getSelectedItem();
			error_solape = isError_solape(ch_out, bw);
			if (!error_rango && !error_solape) {
				lbl_error_solape.setVisible(false);
				btn_add.setEnabled(true);
			}
			else {
				lbl_error_solape.setVisible(true);
				btn_add.setEnabled(false);
			}
		}
		cb_ch_out.addActionListener(cb_ch_out_listener);
	}
	
	/**
	 * Uses the same derivation as cb_ch_in_end_change but runs when the output start changes. It
	 * reads cb_ch_out without a size check, so it is reached only when an output channel is
	 * selected.
	 */
	private void cb_ch_out_change() {
		byte bw;
		

		byte ch_in = (Byte) cb_ch_in.getSelectedItem();
		String ch_in_end_string =(String) cb_ch_in_end.getSelectedItem();
		if (ch_in_end_string == EMPTY_STRING) bw = 0;
		else bw = (byte) (Byte.valueOf(ch_in_end_string) - ch_in);

		//Actualizar fin rango de canal de salida siempre que sea posible, cada vez que cambia canal de salida
		lista_ch_out_end.clear();
		if (bw == 0) {
			lista_ch_out_end.add(EMPTY_STRING);
			error_rango = false;
		}
		else {
			//Limitar ancho de banda al rango de canales
			byte ch_out = (Byte) cb_ch_out.getSelectedItem();
			byte ch_out_end = get_last_ch_end(ch_out, bw);
			if (ch_out_end != ch_out + bw) error_rango = true;
			else error_rango = false;
			lista_ch_out_end.add(String.valueOf(ch_out_end));
			
		}
		update_cb_items_string(cb_ch_out_end, lista_ch_out_end);
		cb_ch_out_end.setSelectedIndex(0); //Seleccionamos canal unico
		
		//Comprobación de errores canal de salida
		byte ch_out = (Byte) cb_ch_out.getSelectedItem();
		error_solape = isError_solape(ch_out, bw);
		if (!error_rango && !error_solape) {
			lbl_error_solape.setVisible(false);
			btn_add.setEnabled(true);
		}
		else {
			lbl_error_solape.setVisible(true);
			btn_add.setEnabled(false);
		}
	}
	 
	/**
	 * After confirmation, clears only the working list. Config changes only if OK is pressed
	 * afterwards.
	 */
	private void delete_all_click() {
		
		int resp = JOptionPane.showConfirmDialog (this, resourceLang.getString("question_delete"), resourceLang.getString("btn_delete"), JOptionPane.YES_NO_OPTION);
		
		if (resp == JOptionPane.YES_OPTION) {
			lista_filters.clear();
			table.clearSelection();
			((AbstractTableModel) table.getModel()).fireTableDataChanged();
			cb_channels_default();
			btn_add.setIcon(icon_add);
			btn_add.setEnabled(true);
			btn_add.setVisible(true);
			btn_delete.setVisible(false);
			last_filter_selected = -1;
		}  
			
	}	
	
	
	/**
	 * Deletes the row selected in the table, using its index directly in lista_filters. Edit mode
	 * is left first so the rebuilt defaults apply. With no row selected, only the reset happens.
	 */
	private void delete_btn_click() {
		int position;

		if (last_filter_selected != -1) {			
			last_filter_selected = -1;
		}
		
		// Delete
		if (table.getSelectedRow() != -1) {
			//Asumo selección de una fila
			position = table.getSelectedRow();
			lista_filters.remove(position);
			table.clearSelection();
			((AbstractTableModel) table.getModel()).fireTableDataChanged();
		}
		cb_channels_default();
		//Actualizamos botones
		btn_add.setIcon(icon_add);
		btn_add.setEnabled(true);
		btn_delete.setEnabled(false);
		btn_delete.setVisible(false);
	}

	
	/**
	 * Replaces this input's list in config with the working list, sorted, and leaves the other
	 * inputs' lists untouched. For an input outside 0..3 nothing is written. fill_array_filters
	 * runs only after the list has been replaced.
	 */
	private void update_config_filters() {
		//Proceso de salida
		if (input >= 0 && input <= 3) {
			//Solo se actualiza la lista de esta entrada, manteniendo las otras entradas
			config.list_filters_input[input].clear();
			config.list_filters_input[input].addAll(lista_filters);
			Collections.sort(config.list_filters_input[input]);
			config.fill_array_filters();
		}
	}

	/**
	 * Reports whether any channel in ch_out..ch_out+bw lies inside the output span of another
	 * filter. Other inputs' filters always count. This input's filters count too, except the row
	 * being edited, so an update may keep its own channels. For example, an existing filter with
	 * ch_out 30 and bw 1 covers 30..31, and a candidate at 29 with bw 2 hits it at channel 30.
	 */
	private boolean isError_solape(int ch_out, int bw) {
		
		int ch;
		//Revisar solape con filtros de otras entradas
		for (Filter filter : lista_filters_used) {
			for (int i = 0; i <= bw; i++) {
				ch = ch_out + i;
				if ((filter.ch_out <= ch) && (ch <= filter.ch_out + filter.bw)) return true;
			}
		}

		//Revisar solape con otros filtros de esta misma entrada(posible update), excepto filtro con modificación en curso
		for (int filter_index = 0; filter_index < lista_filters.size(); filter_index++) {
			if (last_filter_selected == -1 || filter_index != last_filter_selected) { 
				for (int i = 0; i <= bw; i++) {
					ch = ch_out + i;
					if ((lista_filters.get(filter_index).ch_out <= ch) && (ch <= lista_filters.get(filter_index).ch_out + lista_filters.get(filter_index).bw)) return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Lists up to three channels after ch, as strings, for the input-end combo. In the LATAM_USA
	 * variant the walk stops on reaching 4, 6, 13 or 51 and never steps past them: ch 3 yields
	 * only "4", and ch 10 yields "11", "12", "13". Otherwise it always steps three times and keeps
	 * only channels inside the VHF or UHF bounds, so an out-of-band value is skipped rather than
	 * ending the walk.
	 */
	private ArrayList <String> get_next_channels_end(int ch) {
		ArrayList <String> chs = new ArrayList <String> (); 
		int ch_value;
		ch_value = ch;
		
		//Variante LATAM_USA: hasta 3 canales siguientes, sin avanzar mas alla de los canales limite
		if (Variantes.is_LATAM_USA(variante)) {
			for (byte i = 1; i < 4; i++) {
				//Si estoy sobre 4, 6, 13 o 51 no puedo avanzar
				if (ch_value == 4 || ch_value == 6 || ch_value == 13 || ch_value == 51) break;
				ch_value++;
				chs.add(String.valueOf(ch_value));
			}
		}
		else {
			for (byte i = 1; i < 4; i++) {
				ch_value++;
				if ((ch_value >= CANAL_VHF_MIN && ch_value <= CANAL_VHF_MAX) || (ch_value >= CANAL_UHF_MIN && ch_value <= CANAL_UHF_MAX))
					chs.add(String.valueOf(ch_value));
			}
		}
		return chs;
	}
	
	
	/**
	 * Reports whether ch..ch+bw leaves the allowed channels or crosses a boundary. In LATAM_USA
	 * the range must stay within 2..51 and must not run past 4, 6 or 13 when it starts at or below
	 * them; ch 5 with bw 2 ends at 7 and crosses 6. In other variants, both ends must lie within
	 * the VHF or UHF bounds.
	 */
	private boolean is_ch_out_of_range(byte ch, byte bw) {
		
		int ch_end = ch + bw;
		boolean out_of_range = false;
		if (Variantes.is_LATAM_USA(variante)) {
			if (ch < 2 || ch > 51 || ch_end < 2 || ch_end > 51) 
				out_of_range = true;
			if ((ch <= 4) && ch_end > 4) out_of_range = true; //Salto del canal
			if ((ch <= 6) && ch_end > 6) out_of_range = true; //Salto del canal
			if ((ch <= 13) && ch_end > 13) out_of_range = true; //Salto del canal
		}
		else {
			if (ch > CANAL_UHF_MAX || ch_end > CANAL_UHF_MAX) out_of_range = true;
			if (ch < CANAL_VHF_MIN || ch_end < CANAL_VHF_MIN) out_of_range = true;
			if ((ch > CANAL_VHF_MAX && ch < CANAL_UHF_MIN) || (ch_end > CANAL_VHF_MAX && ch_end < CANAL_UHF_MIN)) out_of_range = true; //Salto del vhf al uhf
		}
		return out_of_range;
	}
	
	//Calcula el ultimo canal dentro del rango de canales permitido no mayor que ch+bw
	private byte get_last_ch_end(byte ch, byte bw) {

		int ch_end = ch + bw;
		boolean out_of_range = false;
		if (Variantes.is_LATAM_USA(variante)) {
			if ((ch <= 4) && ch_end > 4) {
				out_of_range = true;
				ch_end = 4;
			}
			if ((ch <= 6) && ch_end > 6) {
				out_of_range = true;
				ch_end = 6;
			}
			if ((ch <= 13) && ch_end > 13) {
				out_of_range = true;
				ch_end = 13;
			}
			if (ch_end > 51) {
				out_of_range = true;
				ch_end = 51;
			}
		}
		else {
			if (ch_end > CANAL_UHF_MAX) {
				out_of_range = true;
				ch_end = CANAL_UHF_MAX;

			}
			if ((ch_end > CANAL_VHF_MAX) && (ch_end < CANAL_UHF_MIN)) {
				out_of_range = true;
				ch_end = CANAL_VHF_MAX;
			}
		}
		return (byte) ch_end;
	}
	
	
	@SuppressWarnings("serial")
	private class TableGradient extends JTable {

		/**
		 * Passes the channel model straight to JTable; paintComponent below only delegates to the
		 * superclass.
		 */
		public TableGradient (ChannelsTableModel channelsTableModel) {
			
			super(channelsTableModel);
		
		}
		
		@Override
		protected void paintComponent (Graphics g) {
			super.paintComponent (g);
		}
		
	}


}
