/*
 * Modal Swing dialog that stores the current Config as a named, described entry in the per-variant
 * list of saved configurations, overwrites an entry with the same name, or deletes entries. The
 * constructor loads the list with XMLConfig.parse, sorts it by name and shows it in a table.
 * Clicking a row copies its name and description into the two text fields and enables Delete. OK
 * runs aceptar_click, which updates the matching entry or appends a new one, fills it from config
 * through fill_config and writes the whole list with save. Deletions change only the in-memory
 * list and set updated, so Cancel or closing the window writes the file too. Callers construct the
 * dialog, then call showDialog, which blocks and returns OK or CANCEL.
 */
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

import avant9.XMLConfig.Avant9;

/**
 * Built hidden by its constructor; showDialog is the call that displays it and reports how it was
 * closed.
 */
public class DialogSave extends JDialog 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Values returned by showDialog: OK only after a successful save from the OK button, CANCEL
	 * otherwise.
	 */
	public static final int OK = 1;
	public static final int CANCEL = 0;	

	/**
	 * Saved entries for the current variant, sorted by name when the dialog opens; table rows,
	 * seleccion and every save all use this list.
	 */
	ArrayList<XMLConfig.Avant9> lista;
	XMLConfig.Avant9 avant9_default;
	
	private Config config;
	private int variante;
	private ResourceBundle resourceLang;
	private JTable table;
	private JTextField textField_name;
	private JTextField textField_desc;
	private JButton button_delete;
	/**
	 * Set only by a confirmed deletion; tells the Cancel handler that the file must be rewritten
	 * even though nothing was added.
	 */
	private Boolean updated = false;
	/**
	 * Index into lista of the row shown in the text fields, or -1 when nothing deletable is
	 * selected; Delete acts only when it is 0 or more.
	 */
	private int seleccion = -1;
	/**
	 * Starts as CANCEL, so any way of closing other than a successful OK reports CANCEL.
	 */
	private int result = CANCEL;

	public DialogSave( JFrame parent, Config config, int tipo_avant, ResourceBundle bundle  ) 
	{
		super( parent );
		
		// Fondo, icono y titulo de la ventana
		getContentPane().setBackground( Colors.BACKGROUND_DEFAULT );
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(DialogOpen.class.getResource("/resources/images/ic_save_black_20.png")));
		setTitle(bundle.getString("txt_save_config"));

		BorderLayout borderLayout = (BorderLayout)getContentPane().getLayout();
		borderLayout.setVgap(10);

		this.config = config;
		this.variante = tipo_avant;
		this.resourceLang = bundle;
		
		// Cargo lista de configuraciones
		lista = XMLConfig.parse( Variantes.getConfigFile( tipo_avant ) );
		// A null result from parse becomes an empty list, so indexing, adding and saving below can
		// always use lista.
		if( lista == null )
			lista = new ArrayList<XMLConfig.Avant9>();
			
		// Ordeno por nombre
		Collections.sort(lista, new Comparator<XMLConfig.Avant9>() 
		{
	        @Override
	        public int compare(XMLConfig.Avant9 conf1, XMLConfig.Avant9 conf2) 
	        {
	            // Case-insensitive order, so "alpha" sorts before "Beta"; the name lookup in
	            // aceptar_click is still case-sensitive, so "Home" and "home" stay two separate
	            // entries.
	            return conf1.name.compareToIgnoreCase( conf2.name );
	        }
		} );
		
		// -----------------------------------------------------------------------
		// Creacion de controles
		// -----------------------------------------------------------------------
		
		// PANEL BUTTONS -----------------------------------------------------
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
		panel_buttons.setAlignmentY( 1 );
		getContentPane().add( panel_buttons, BorderLayout.SOUTH );
		
		// PANEL EDIT -----------------------------------------------------
		JPanel panel_edit = new JPanel();
		panel_edit.setOpaque( false );
		panel_edit.setBorder( new EmptyBorder( 10, 15, 5, 15 ) );
		getContentPane().add( panel_edit, BorderLayout.NORTH );
		
		panel_edit.setLayout(new BoxLayout(panel_edit, BoxLayout.Y_AXIS));
		
		Component rigidArea = Box.createRigidArea(new Dimension(20, 20));
		rigidArea.setPreferredSize(new Dimension(10, 10));
		panel_edit.add(rigidArea);
		
		// edit line 1
		JPanel panel_edit1 = new JPanel();
		panel_edit1.setOpaque( false );
		panel_edit.add(panel_edit1);
		panel_edit1.setLayout(new BoxLayout(panel_edit1, BoxLayout.X_AXIS));
		
			// panel edit1 lbl
			JLabel lblNombre = new JLabel( resourceLang.getString("txt_name") );
			lblNombre.setFont(new Font("Tahoma", Font.PLAIN, 11));
			lblNombre.setPreferredSize(new Dimension(100, 14));
			panel_edit1.add( lblNombre );
			lblNombre.setHorizontalAlignment( SwingConstants.LEFT );
		
			// panel edit1 textfield
			textField_name = new JTextField();
			textField_name.setPreferredSize(new Dimension(200, 20));
			panel_edit1.add( textField_name );
			textField_name.setHorizontalAlignment(SwingConstants.LEFT);
			textField_name.setColumns(32);
			// Replacing the document caps the name at 32 characters; the description field below
			// gets a 96-character cap the same way.
			textField_name.setDocument( new JTextFieldLimit(32) );
			
			Component horizontalGlue_1 = Box.createHorizontalGlue();
			panel_edit1.add(horizontalGlue_1);
			
			Component rigidArea_1 = Box.createRigidArea(new Dimension(30, 30));
			rigidArea_1.setPreferredSize(new Dimension(10, 10));
			panel_edit.add(rigidArea_1);
			
		// edit line 2
		JPanel panel_edit2 = new JPanel();
		panel_edit2.setOpaque( false );
		panel_edit.add(panel_edit2);
		panel_edit2.setLayout(new BoxLayout(panel_edit2, BoxLayout.X_AXIS));
		
			// panel edit2 lbl
			JLabel lblDescripcion = new JLabel( resourceLang.getString("txt_description") );
			lblDescripcion.setFont(new Font("Tahoma", Font.PLAIN, 11));
			lblDescripcion.setPreferredSize(new Dimension(100, 14));
			panel_edit2.add( lblDescripcion );
			lblDescripcion.setHorizontalAlignment( SwingConstants.LEFT );
		
			// panel edit2 textfield
			textField_desc = new JTextField();
			textField_desc.setPreferredSize(new Dimension(200, 20));
			panel_edit2.add( textField_desc );
			textField_desc.setDocument(new JTextFieldLimit(96));
	
			Component horizontalGlue_2 = Box.createHorizontalGlue();
			panel_edit2.add(horizontalGlue_2);
			
		// filler
		Box.Filler filler = new Box.Filler(new Dimension(5, 5), new Dimension(5, 5), new Dimension(32767, 5));
		filler.setMinimumSize(new Dimension(100, 5));
		
		// PANEL BUTTONS -----------------------------------------------------
		panel_buttons.setLayout( new BoxLayout( panel_buttons, BoxLayout.X_AXIS ) );
		
		// Starts disabled and is enabled only when a deletable row is clicked.
		button_delete = new JButton( resourceLang.getString("btn_delete") );
		panel_buttons.add( button_delete );
		button_delete.setHorizontalAlignment(SwingConstants.LEFT);
		button_delete.setEnabled(false);
		
		Component horizontalGlue = Box.createHorizontalGlue();
		panel_buttons.add(horizontalGlue);
		
		JButton button_cancel = new JButton( resourceLang.getString("btn_cancel") );
		panel_buttons.add( button_cancel );

		Component rigidArea_2 = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea_2);

		JButton button_ok = new JButton( resourceLang.getString("btn_ok") );

		panel_buttons.add( button_ok );
		
		// PANEL TABLA -----------------------------------------------------
		JPanel panel_table = new JPanel();
		panel_table.setOpaque( false );
		panel_table.setBorder( new EmptyBorder( 5, 10, 5, 10 ) );
		getContentPane().add( panel_table, BorderLayout.CENTER );
		
		String[] columnNames = { resourceLang.getString("txt_header_name"), 
								 resourceLang.getString("txt_header_date"),
								 resourceLang.getString("txt_header_desc") };
		
		// TABLA -----------------------------------------------------------
		table = new JTable( new ConfigTableModel(columnNames, lista) );
		table.setFocusable( false );
		table.setGridColor( Color.LIGHT_GRAY );
		table.setRowHeight( 22 );
		table.setSelectionForeground( Color.BLACK );
		table.setSelectionBackground( Colors.LIST_SELECTED );
		table.setFont( new Font("Tahoma", Font.PLAIN, 11) );
		table.setBackground( Color.WHITE );
		table.setColumnSelectionAllowed( false );
		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		table.setPreferredScrollableViewportSize( new Dimension(850, 400) );
		table.setFillsViewportHeight( true );
		table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
		
		// Fix columns width
		TableColumn column = null;
        // Sets preferred widths for the three columns built from columnNames; with
        // AUTO_RESIZE_ALL_COLUMNS these act as proportions, so 240, 100 and 650 (990 in total) are
        // scaled down to fit the 850-pixel viewport.
        for( int i = 0; i < 3; i++ ) 
        {
            column = table.getColumnModel().getColumn(i);
            switch( i )
            {
            case 0:
            	column.setPreferredWidth(240); 		// Name
            	break;
            case 1:
            	column.setPreferredWidth(100); 		// Date
            	break;
            case 2:
            	column.setPreferredWidth(650); 		// Description
            	break;
            default:
            	column.setPreferredWidth(100);
            	break;
            }
        }
		
		// Scroll --------
		JScrollPane scroll = new JScrollPane( table );
		scroll.setOpaque( false );
		scroll.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		scroll.setVisible( true );
		panel_table.setLayout(new BorderLayout(0, 0));
		panel_table.add(scroll);

		// -----------------------------------------------------------------------
		// Control de eventos
		// -----------------------------------------------------------------------
		
		button_ok.addActionListener( new ActionListener() 
		{
			@Override
			public void actionPerformed( ActionEvent e) 
			{
				// When aceptar_click returns false (empty name, or the user declines to
				// overwrite), the dialog stays open so the input can be corrected.
				boolean ret = aceptar_click();
				if( ret == true  )
				{
					result = OK;
					setVisible( false );
					// Hiding the modal dialog lets the blocked setVisible call in showDialog
					// return, which then reads result as OK.
					dispose();
				}
			}
		});
		
		button_cancel.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed( ActionEvent e) 
			{
				// Deletions only change the list in memory, so Cancel, and the close button through
				// it, still writes the file when any were made.
				if( updated )
					save();
				
				result = CANCEL;
				setVisible( false );	
				dispose();
			}
		});
		
		button_delete.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed( ActionEvent e) 
			{
				if( seleccion >= 0 )
					delete_click();
			}
		});
		
		table.addMouseListener(new MouseAdapter() 
		{
			@Override
			public void mouseReleased(MouseEvent evt) 
			{
			    // Both points must resolve to a cell; a release below the last row gives -1 and is
			    // ignored, leaving the current selection as it was.
			    int row = table.rowAtPoint( evt.getPoint() );
			    int col = table.columnAtPoint( evt.getPoint() );
			    if ( row >= 0 && col >= 0 ) 
			    {
			    	// Si ha marcado la configuracion por defecto, la considero como n/a
			    	if( lista.get(row).name.equals("_default_name") )
			    	{
			    		table.clearSelection();
				    	textField_name.setText("");
				    	textField_desc.setText("");
				    	seleccion = -1;
				    	button_delete.setEnabled(false);
			    	}
			    	else
			    	{
				    	// Loading the entry's name into the name field means pressing OK next
				    	// finds it and asks whether to overwrite it.
				    	seleccion = row;
				    	textField_name.setText( lista.get(row).name );
				    	textField_desc.setText( lista.get(row).description );
				    	button_delete.setEnabled(true);
			    	}
			    }
			}
		});

		// Configuracion controles
		// The close button does what Cancel does, so deletions made here are still written.
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Routing the close through the Cancel button runs exactly the same
				// save-if-updated logic.
				button_cancel.doClick();
			}
		});
		// Modal, so setVisible(true) in showDialog blocks the caller until the dialog is hidden or
		// disposed.
		setModal( true );
		pack();
		setLocationRelativeTo( parent );
		setVisible( false );
	}

	/**
	 * Shows the dialog and blocks until it closes, then returns OK or CANCEL as left in result.
	 */
	public int showDialog()
	{
		setVisible( true );
		return result;
	}

	/**
	 * Validates the name, then either updates the entry with exactly the same name (after a yes/no
	 * confirmation) or appends a new entry, and writes the list to disk. Returns true only when
	 * something was saved, which lets the OK handler close the dialog.
	 */
	private boolean aceptar_click()
	{
		int existe_pos = -1;
		
		String name = textField_name.getText();
		if( name.isEmpty() )
		{
			JOptionPane.showMessageDialog( this, resourceLang.getString("msg_empty_name"), resourceLang.getString("txt_save_config"), JOptionPane.INFORMATION_MESSAGE );
			return false;
		}
		else // Si tengo nombre comprobar si ya existe en la lista
		{
			existe_pos = -1;
			// Linear scan with case-sensitive equals; the first match wins.
			for( int i = 0; i < lista.size(); i++ )
			{
				if( lista.get(i).name.equals(name) )
				{
					existe_pos = i;
					break;
				}
			}

			// Si existe modificarla
			if( existe_pos != -1 )
			{
				// Si dice que no, no modificarla
				int resp = JOptionPane.showConfirmDialog( this, resourceLang.getString("question_edit"), resourceLang.getString("txt_save_config"), JOptionPane.YES_NO_OPTION );
				if( resp == JOptionPane.YES_OPTION )
				{
					// Overwrites the existing entry in place, so its position in lista and in the
					// file is kept.
					edit_config( existe_pos );
					// Guardo la lista
					save();
				}
				else
				{
					
					return false;
				}
			}
			else // Si no existe añadirla
			{
				// The new entry is appended at the end of lista, not in sorted position; the
				// constructor sorts the list again the next time the dialog opens.
				add_config();
				// Guardo la lista
				save();
			}
			
			return true;	
		}
	}

	/**
	 * Asks for confirmation and then removes the selected entry from memory only; the file is
	 * written later, by OK or by Cancel through updated.
	 */
	private void delete_click()
	{
		int resp = JOptionPane.showConfirmDialog( this, resourceLang.getString("question_delete"), resourceLang.getString("btn_delete"), JOptionPane.YES_NO_OPTION);
		if( resp == JOptionPane.YES_OPTION )
		{	
			// Checked again after the confirmation dialog, since the removal below needs a valid
			// index.
			if( seleccion >= 0 )
			{
				lista.remove( seleccion );
				table.clearSelection();
				((AbstractTableModel)table.getModel()).fireTableDataChanged();
				textField_name.setText("");
				textField_desc.setText("");
				updated = true;
				// Reset so that a second Delete press cannot remove whatever entry has moved into
				// the removed index.
				seleccion = -1;
				button_delete.setEnabled(false);
			}
		}
	}

	/**
	 * Writes the entire list, including any earlier deletions, to the file chosen by the current
	 * variant, replacing what parse loaded.
	 */
	private void save()
	{
		XMLConfig.save( lista, Variantes.getConfigFile( variante ) );
	}

	/**
	 * Refills the entry already at position with the field texts and the current config values.
	 */
	private void edit_config( int position )
	{
		Avant9 entry = lista.get( position );
		fill_config( entry );
	}

	/**
	 * Creates a fresh entry, fills it the same way as edit_config and appends it to lista.
	 */
	private void add_config()
	{
		Avant9 entry = new Avant9();
		fill_config( entry );
		lista.add( entry );
	}

	/**
	 * Copies the two text fields and every setting in config into the entry as strings, stamps it
	 * with today's date as two-digit day, two-digit month and four-digit year, clears zone, and
	 * stores the variant number in ref. config.filtro must have at least 10 elements and
	 * config.vhf_chs at least 8, or the indexing below throws.
	 */
	private void fill_config( Avant9 entry )
	{
		String name = textField_name.getText();
		String description = textField_desc.getText();
		
		entry.name = name;
		entry.description = description;

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		entry.date = df.format( c.getTime() );
		entry.zone = "";
		entry.ref = String.valueOf(variante);
		entry.uhf_ce = String.valueOf(config.uhf_ce);
		entry.uhf_dc = String.valueOf(config.uhf_dc);
		entry.uhf_sal = String.valueOf(config.uhf_db_sal);
		entry.uhf_eq = String.valueOf(config.uhf_db_eq);
		entry.f0_ini = String.valueOf(config.filtro[0].ch_ini);
		entry.f0_fin = String.valueOf(config.filtro[0].ch_fin);
		entry.f1_ini = String.valueOf(config.filtro[1].ch_ini);
		entry.f1_fin = String.valueOf(config.filtro[1].ch_fin);
		entry.f2_ini = String.valueOf(config.filtro[2].ch_ini);
		entry.f2_fin = String.valueOf(config.filtro[2].ch_fin);
		entry.f3_ini = String.valueOf(config.filtro[3].ch_ini);
		entry.f3_fin = String.valueOf(config.filtro[3].ch_fin);
		entry.f4_ini = String.valueOf(config.filtro[4].ch_ini);
		entry.f4_fin = String.valueOf(config.filtro[4].ch_fin);
		entry.f5_ini = String.valueOf(config.filtro[5].ch_ini);
		entry.f5_fin = String.valueOf(config.filtro[5].ch_fin);
		entry.f6_ini = String.valueOf(config.filtro[6].ch_ini);
		entry.f6_fin = String.valueOf(config.filtro[6].ch_fin);
		entry.f7_ini = String.valueOf(config.filtro[7].ch_ini);
		entry.f7_fin = String.valueOf(config.filtro[7].ch_fin);
		entry.f8_ini = String.valueOf(config.filtro[8].ch_ini);
		entry.f8_fin = String.valueOf(config.filtro[8].ch_fin);
		entry.f9_ini = String.valueOf(config.filtro[9].ch_ini);
		entry.f9_fin = String.valueOf(config.filtro[9].ch_fin);
		entry.fi_at = String.valueOf(config.fi_at);
		entry.fi_eq = String.valueOf(config.fi_eq);
		entry.fi_lnb = String.valueOf(config.fi_lnb);
		entry.vhf_on = String.valueOf(config.vhf_on);
		entry.vhf_ch0 = String.valueOf(config.vhf_chs[0]);
		entry.vhf_ch1 = String.valueOf(config.vhf_chs[1]);
		entry.vhf_ch2 = String.valueOf(config.vhf_chs[2]);
		entry.vhf_ch3 = String.valueOf(config.vhf_chs[3]);
		entry.vhf_ch4 = String.valueOf(config.vhf_chs[4]);
		entry.vhf_ch5 = String.valueOf(config.vhf_chs[5]);
		entry.vhf_ch6 = String.valueOf(config.vhf_chs[6]);
		entry.vhf_ch7 = String.valueOf(config.vhf_chs[7]);
		entry.fm_on = String.valueOf(config.fm_on);
	}

	/**
	 * Fills an entry with the settings of a newly constructed Config for the current variant,
	 * under the reserved name "_default_name" that the table click handler refuses to select, with
	 * zone "_default_zone" and a localized description.
	 */
	private void fill_default_config( Avant9 entry )
	{
		Config default_config = new Config( variante );

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		entry.date = df.format( c.getTime() );
		entry.name = "_default_name";
		entry.description = resourceLang.getString("config_default_desc");
		entry.zone = "_default_zone";
		entry.ref = String.valueOf( variante );
		entry.uhf_ce = String.valueOf(default_config.uhf_ce);
		entry.uhf_dc = String.valueOf(default_config.uhf_dc);
		entry.uhf_sal = String.valueOf(default_config.uhf_db_sal);
		entry.uhf_eq = String.valueOf(default_config.uhf_db_eq);
		entry.f0_ini = String.valueOf(default_config.filtro[0].ch_ini);
		entry.f0_fin = String.valueOf(default_config.filtro[0].ch_fin);
		entry.f1_ini = String.valueOf(default_config.filtro[1].ch_ini);
		entry.f1_fin = String.valueOf(default_config.filtro[1].ch_fin);
		entry.f2_ini = String.valueOf(default_config.filtro[2].ch_ini);
		entry.f2_fin = String.valueOf(default_config.filtro[2].ch_fin);
		entry.f3_ini = String.valueOf(default_config.filtro[3].ch_ini);
		entry.f3_fin = String.valueOf(default_config.filtro[3].ch_fin);
		entry.f4_ini = String.valueOf(default_config.filtro[4].ch_ini);
		entry.f4_fin = String.valueOf(default_config.filtro[4].ch_fin);
		entry.f5_ini = String.valueOf(default_config.filtro[5].ch_ini);
		entry.f5_fin = String.valueOf(default_config.filtro[5].ch_fin);
		entry.f6_ini = String.valueOf(default_config.filtro[6].ch_ini);
		entry.f6_fin = String.valueOf(default_config.filtro[6].ch_fin);
		entry.f7_ini = String.valueOf(default_config.filtro[7].ch_ini);
		entry.f7_fin = String.valueOf(default_config.filtro[7].ch_fin);
		entry.f8_ini = String.valueOf(default_config.filtro[8].ch_ini);
		entry.f8_fin = String.valueOf(default_config.filtro[8].ch_fin);
		entry.f9_ini = String.valueOf(default_config.filtro[9].ch_ini);
		entry.f9_fin = String.valueOf(default_config.filtro[9].ch_fin);
		entry.fi_at = String.valueOf(default_config.fi_at);
		entry.fi_eq = String.valueOf(default_config.fi_eq);
		entry.fi_lnb = String.valueOf(default_config.fi_lnb);
		entry.vhf_on = String.valueOf(default_config.vhf_on);
		entry.vhf_ch0 = String.valueOf(default_config.vhf_chs[0]);
		entry.vhf_ch1 = String.valueOf(default_config.vhf_chs[1]);
		entry.vhf_ch2 = String.valueOf(default_config.vhf_chs[2]);
		entry.vhf_ch3 = String.valueOf(default_config.vhf_chs[3]);
		entry.vhf_ch4 = String.valueOf(default_config.vhf_chs[4]);
		entry.vhf_ch5 = String.valueOf(default_config.vhf_chs[5]);
		entry.vhf_ch6 = String.valueOf(default_config.vhf_chs[6]);
		entry.vhf_ch7 = String.valueOf(default_config.vhf_chs[7]);
		entry.fm_on = String.valueOf(default_config.fm_on);
	}

	// ---------------------------------------------------------------------------
	// Clase para poner un limite largo a los documentos de texto
	// ---------------------------------------------------------------------------
	class JTextFieldLimit extends PlainDocument 
	{
	    private int limit;

	    JTextFieldLimit( int limit ) 
	    {
	        super();
	        this.limit = limit;
	    }

	    JTextFieldLimit( int limit, boolean upper ) 
	    {
	        super();
	        this.limit = limit;
	    }

	    @Override
	    public void insertString( int offset, String  str, AttributeSet attr) throws BadLocationException 
	    {
	        if( str == null )
	            return;

	        // All or nothing: with limit 32, 30 characters present and a 5-character paste, 35
	        // exceeds 32, so nothing is inserted at all rather than a truncated part.
	        if( (getLength() + str.length()) <= limit ) 
	        {
	            super.insertString(offset, str, attr);
	        }
	    }
	}
}
