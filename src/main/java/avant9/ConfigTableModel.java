package avant9;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Name, date and description of the caller's own list of saved configurations; the caller removes
 * rows from that list and fires the change. It lives in avant9 because the fields of
 * XMLConfig.Avant9 are package-private.
 */
public class ConfigTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	private String[] columnNames;
	private ArrayList<XMLConfig.Avant9> data;

	public ConfigTableModel(String[] columnNames, ArrayList<XMLConfig.Avant9> data) {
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
		XMLConfig.Avant9 config = data.get(row);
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
