/*
 * Shows the channel list as a three-row column: a heading label, an IN/OUT button that takes the
 * place of the table header, and a scrolling single-selection table filled from a list of Filter.
 * The panel keeps its own list and hands that object to a ChannelsTableModel. refresh_ui refills
 * the list in place and fires a data change. Clicks on the IN/OUT button go to listeners added
 * through addActionListener. setLanguage and setEnabled touch only the heading and the button.
 */
package calrotor;

import ASuite.Colors;
import ASuite.DefaultButton;
import ASuite.Fonts;
import ASuite.LabelGradient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class PanelChannels extends JPanel {

	private static final long serialVersionUID = -3085089069710650909L;
	
	private ResourceBundle resourceLang;
	private LabelGradient lblChannels;
	private JPanel panel;
	/**
	 * Owned by this panel: the constructor copies the given items into it. The same object is
	 * passed to the table model, so refresh_ui refills it instead of replacing it.
	 */
	private ArrayList<Filter> lista_canales;
	private JTable table;
	private ChannelsTableModel channels_table_model;
	private ButtonInOut btn_in_out;
	
	
	TableColumn column = null;
	
	/**
	 * Five columns. The IN and OUT entries sit in the same positions, first and fourth, as the
	 * texts in ButtonInOut.
	 */
	String[] columnNames = {
			"IN",
			"",
           "",
           "OUT",
           ""
           };
	
	int gapWidth = 10;
	int gapHeight = 5;
	
	
	
	/**
	 * Create the panel.
	 */
	public PanelChannels(ResourceBundle r, ArrayList<Filter> lista) {

		resourceLang=r;
		
		// A null list leaves the table empty instead of failing.
		lista_canales = new ArrayList<Filter>();
		if(lista!=null){
			lista_canales.addAll(lista);
		}
		
		GridBagLayout gridBagLayout = new GridBagLayout();

        setLayout(gridBagLayout);
        
        lblChannels = LabelGradient.newInstance(r.getString("txt_channels"));
        lblChannels.setBackGroundGradient(Colors.BACKGROUND_DEFAULT, Colors.BACKGROUND_DEFAULT);
        lblChannels.setHorizontalTextPosition(SwingConstants.CENTER);
        lblChannels.setHorizontalAlignment(SwingConstants.CENTER);
        lblChannels.setBorder(new EmptyBorder(5, 5, 5, 5));
        
        GridBagConstraints gbc_chs = new GridBagConstraints();
        gbc_chs.fill = GridBagConstraints.HORIZONTAL;
        gbc_chs.weightx = 1.0;
        gbc_chs.insets = new Insets(0, 0, 0, 0);
        gbc_chs.gridx = 0;
        gbc_chs.gridy = 0;
        
        
		add(lblChannels,gbc_chs);
		
		btn_in_out = new ButtonInOut("IN","OUT",Fonts.CalroTor_config_inout);
		btn_in_out.setOpaque(false);
		 GridBagConstraints gbc_inout = new GridBagConstraints();
	        gbc_inout.fill = GridBagConstraints.HORIZONTAL;
	        gbc_inout.insets = new Insets(0, 0, 0, 0);
	        gbc_inout.gridx = 0;
	        gbc_inout.gridy = 1;
		
		add(btn_in_out,gbc_inout);
        
     
		panel = new JPanel();
		panel.setBorder(new EmptyBorder(0, 0, 0, 2));
		panel.setOpaque(false);
		panel.setLayout(new BorderLayout(0, 0));
		
        GridBagConstraints gbc_panel = new GridBagConstraints();
        // Only this row has a vertical weight, so the table takes all extra height while the label
        // and button keep their preferred height.
        gbc_panel.weighty = 1.0;
        gbc_panel.fill = GridBagConstraints.BOTH;
        gbc_panel.weightx = 1.0;
        gbc_panel.insets = new Insets(0, 0, 0, 0);
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 2;
		add(panel,gbc_panel);
		
		channels_table_model = new ChannelsTableModel(columnNames, lista_canales);
		
		table = new TableGradient(channels_table_model);
		
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setFocusable(false);
        table.setIntercellSpacing(new Dimension(gapWidth, gapHeight));
        // With no header row, the IN/OUT button above serves as the column heading.
        table.setTableHeader(null);
        table.setRowHeight(22);
        table.setGridColor(Colors.LIST_CHANNELS_GRID);
        table.setShowGrid(false);
        table.setShowHorizontalLines(true);
        table.setBorder(new LineBorder(Colors.INPUT_TITLE1));
        table.setIntercellSpacing(new Dimension(gapWidth, gapHeight));
        table.setTableHeader(null);
        table.setRowHeight(22);
        table.setSelectionForeground(Color.BLACK);
        
        table.setFont(Fonts.CalroTor_config_table);
        
        // The table, its shared Object renderer, the scroll pane and its viewport are all set
        // non-opaque so the panel background shows through the rows.
        table.setOpaque(false);
        
        ((DefaultTableCellRenderer) table.getDefaultRenderer(Object.class)).setOpaque(false);
        
        table.setColumnSelectionAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        
        TableColumn column = null;
		// Assumes the model has at least the five columns that columnNames gives. These preferred
		// widths are the starting point that AUTO_RESIZE_ALL_COLUMNS adjusts to fill the width,
		// leaving column 2 the narrowest.
		for (int i = 0; i < 5; i++) {
			column = table.getColumnModel().getColumn(i);
			switch (i) {
				case 2:
					column.setPreferredWidth(10);
					break;
				default:
					column.setPreferredWidth(30);
					break;
			}
		}
		
		// Add the scroll pane to this panel.
		JScrollPane scroll = new JScrollPane(table);
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		
		scroll.setBorder(BorderFactory.createEmptyBorder());
		scroll.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setVisible(true);
		
		((DefaultTableCellRenderer) table.getDefaultRenderer(Object.class)).setOpaque(false);
		
		panel.add(scroll);
        
        
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}
	
	/**
	 * lista must not be null, since ArrayList.addAll throws on null. The list is cleared and
	 * refilled in the same object, then fireTableDataChanged makes the table reread its rows.
	 */
	public void refresh_ui(ArrayList<Filter> lista){
		lista_canales.clear();
		lista_canales.addAll(lista);
		channels_table_model.fireTableDataChanged();
		
	}
	
	/**
	 * Only the heading text changes; the IN and OUT texts are fixed strings.
	 */
	public void setLanguage(ResourceBundle r){
		resourceLang=r;
		lblChannels.setText(r.getString("txt_channels"));
	}
	
	/**
	 * Listeners are added to the IN/OUT button, so several can be registered.
	 */
	public void addActionListener(ActionListener listener){
		btn_in_out.addActionListener(listener);
	}
	
	/**
	 * Switches only the IN/OUT button; the table still accepts row selection.
	 */
	public void setEnabled(boolean value){
		btn_in_out.setEnabled(value);
	}

	/**
	 * A button laid out as a one-row GridLayout of five equal cells: text_1 first, text_2 fourth
	 * and blank fillers between. Only the two text labels get the given font.
	 */
	private class ButtonInOut extends DefaultButton{
		public ButtonInOut(String text_1, String text_2, Font font){
			super();
			setLayout(new GridLayout());
			JLabel label_1 = new JLabel(text_1);
			label_1.setHorizontalAlignment(JLabel.LEADING);
			label_1.setFont(font);
			JLabel label_2 = new JLabel(text_2);
			label_2.setHorizontalAlignment(JLabel.LEADING);
			label_2.setFont(font);
			JLabel label_3 = new JLabel("  ");
			label_1.setHorizontalAlignment(JLabel.LEADING);
			JLabel label_4 = new JLabel("  ");
			label_1.setHorizontalAlignment(JLabel.LEADING);
			JLabel label_5 = new JLabel("  ");
			label_1.setHorizontalAlignment(JLabel.LEADING);
			add(label_1);
			add(label_3);
			add(label_4);
			add(label_2);
			add(label_5);
		}
		
	}
	
	/**
	 * A JTable subclass whose paintComponent passes straight to JTable.
	 */
	private class TableGradient extends JTable{
		
		public TableGradient(ChannelsTableModel ctm){
			super(ctm);
		}
		
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
		}
	    
	}

}
