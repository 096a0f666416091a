/*
 * Table model over a filtered, sorted view of record data. dataTable holds all records;
 * updateTable filters a clone through mainScreen.findInTable using the dialog's five combo
 * selections and the table type, then sortColumn gives rowRay, the row keys in display order.
 * getValueAt maps a row through rowRay and a column header through hdrMap. Writes with negative
 * columns act as commands, and every write refreshes the view on the Swing event thread.
 */
import com.telrito.value.WVArray;
import com.telrito.value.WVMap;
import com.telrito.value.WValue;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

     /***************************************************************************************
      * StatusTable is the table model for a filtered, sortable status table
      ***************************************************************************************/
      class StatusTable extends AbstractTableModel implements TableModel, EventConstants
     {
      private String[] columnNames;
      boolean ascend;
      mnScreen mainScreen = null;
      DlgPlnTable tblLog = null;
      WValue dataKeyRay;
      WValue dataTable;
      WValue rowRay;
      String curType;
      String colName;
      WValue useTable;
      int curScreen;
			int tblType;

      public StatusTable(mnScreen mScreen, DlgPlnTable aTbl, WValue fTbl, WValue fRow, String[] headers, int tType)
      {
      	ascend = true;
        dataKeyRay = new WVArray();
				mainScreen = mScreen;
        tblLog = aTbl;
        dataTable = fTbl;
        tblType = tType;
        rowRay = fRow;
        columnNames = headers;
        colName = "TimeStamp";
        // Builds useTable and rowRay before the table is first queried; column 0 neither replaces
        // data nor changes the sort.
        updateTable(new WVMap(),0,0);
      }

      protected void delayedFireTableDataChanged()
      {
        // Queues the change event on the Swing event thread, whichever thread called setValueAt.
        SwingUtilities.invokeLater(
          new Runnable() {
            public void run() {
                 fireTableDataChanged();
            }
          }
        );
      }

      public Class getColumnClass(int c)
      {
				// Uses row 0's value; when that lookup fails getValueAt returns "", so the class
				// becomes String.
				return getValueAt(0, c).getClass();
			}

			public int getColumnCount() { return columnNames.length; }

      public String getColumnName(int col) { return columnNames[col];  }

      public int getRowCount()
      {
          return useTable.length();
      }

      public Object getValueAt(int row, int col)
      {
        // Any failed lookup, such as a missing key or a row past the end, shows as an empty
        // string.
        try   {	return useTable.at(rowRay.get(row)).get(mainScreen.hdrMap.get(getColumnName(col))); }
				catch(Exception e)		  {	return "";      }
      }

      public boolean isCellEditable(int row, int col) { return true; }

			public void setDataTable(WValue nTbl)
			{
      	dataTable = nTbl;
			}

      public void setValueAt(Object value, int row, int col)
      {
      	// Only negative columns change data, but every call fires a refresh.
      	if (col < 0)
        	updateTable((WValue)value, row, col);
      	delayedFireTableDataChanged();
      }

			// col -3 replaces the data table, col -1 sorts by value's "colName" (toggling on repeat)
			public void updateTable(WValue value,int row, int col)
      {
      	if (col == -3)
        	setDataTable(value);
				// Filters a clone rather than dataTable itself, using the current selections of
				// all five combo boxes.
				useTable = mainScreen.findInTable((WValue)dataTable.clone(),tblLog.tblScreen.cmbPub.getSelectedItem(),
    			tblLog.tblScreen.cmbSym.getSelectedItem(), tblLog.tblScreen.cmbMth.getSelectedItem(),
				  tblLog.tblScreen.cmbBS.getSelectedItem(), tblLog.tblScreen.cmbPCS.getSelectedItem(),
    			tblType);
       if (col == -1)
      {
      	// Repeating the current column flips the order, e.g. TimeStamp ascending becomes
      	// descending; a new column starts ascending.
      	if (colName.equals(value.get("colName")))
        {	if (ascend)
          	ascend = false;
        	else
          	ascend = true;
        }
      	else
        {
        	ascend = true;
          colName = (String)value.get("colName");
        }
      }

      	// The sort is redone on every update, so the filtered rows keep the current order.
      	rowRay = mainScreen.sortColumn(colName, useTable, ascend);
      }

  	}
