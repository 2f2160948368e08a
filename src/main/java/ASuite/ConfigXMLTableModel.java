package ASuite;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Name, date and description of the caller's own list of saved configurations; the caller removes
 * rows from that list and fires the change.
 */
public class ConfigXMLTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	private String[] columnNames;
	private ArrayList<ConfigXML> data;

	public ConfigXMLTableModel(String[] columnNames, ArrayList<ConfigXML> data) {
		this.columnNames = columnNames;
		this.data = data;
	}

	public int getRowCount() {
		return data.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		ConfigXML config = data.get(row);
		switch (col) {
		case 0:
			return config.name;
		case 1:
			return config.date;
		default:
			return config.description;
		}
	}
}
