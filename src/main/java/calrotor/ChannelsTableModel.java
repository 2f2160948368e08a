/*
 * Swing table model that shows a list of Filter rows in five text columns: input channel, input
 * channel plus bw, an always blank column, output channel and output channel plus bw. It keeps the
 * caller's list reference, so row count and values follow that list.
 */
package calrotor;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class ChannelsTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -6461779171849389095L;
/**
 * Placeholder names, always replaced by the array given to the constructor.
 */
private String[] columnNames = {
    "Column1",
    "Column2",
    "Column3",
    "Column4",
    "Column5"
  };
 private ArrayList<Filter> data;
 public ChannelsTableModel(String[] columnNames,ArrayList<Filter> data) {
		super();
		this.columnNames = columnNames;
		this.data = data;
  }
  public int getColumnCount() {
    return columnNames.length;
  }

  public int getRowCount() {
    return data.size();
  }

  public String getColumnName(int col) {
    return columnNames[col];
  }
  

  /**
   * Example: ch_in 21, ch_out 40 and bw 3 give "21", "24", "", "40", "43"; with bw 0 the two end
   * columns are blank.
   */
  public Object getValueAt(int row, int col) {
	  String value;
	  int bw = data.get(row).bw;
          switch(col)
          {
              case 0: value =  String.valueOf(data.get(row).ch_in);break;
              case 1: if (bw==0) value =  ""; else value =  String.valueOf(data.get(row).ch_in  + data.get(row).bw);break;
              case 2: value = "";break;     
              case 3: value = String.valueOf(  data.get(row).ch_out);break; 
              case 4: if (bw==0) value =  ""; else value = String.valueOf(  data.get(row).ch_out + data.get(row).bw);break;
              default: value = "";
          }
    	  return value;
  }

  
  /**
   * Derives the class from row 0's value, which getValueAt always returns as a String.
   */
  public Class getColumnClass(int c) {
    return getValueAt(0, c).getClass();
  }

  }
