/*
 * Keeps a filtered and sorted view of a settlements map. updateTable rebuilds useTable from
 * dataTable using the screen's symbol and month selections, then rebuilds rowRay from sortColumn.
 * getValueAt takes the ID from rowRay and the field name from the main screen's hdrMap. Every
 * setValueAt schedules fireTableDataChanged on the event thread.
 */
import com.telrito.value.WVMap;
import com.telrito.value.WValue;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table model of the settlements window, with StatusTable's protocol: column -3 replaces the
 * data, -2 refreshes, -1 sorts by the value's colName (toggling on repeat). The rows are the
 * settlements matching the window's symbol and month combos.
 */
class settleStatusTable extends AbstractTableModel implements TableModel, EventConstants
{
	private String[] columnNames;
	boolean ascend = true;
	DlgSettleScreen settleScreen;
	WValue dataTable;
	WValue rowRay;
	String colName = "Symbol";
	WValue useTable;
	int tblType;

	public settleStatusTable(DlgSettleScreen aScreen, WValue fTbl, WValue fRow, String[] headers, int tType)
	{
		settleScreen = aScreen;
		dataTable = fTbl;
		rowRay = fRow;
		columnNames = headers;
		tblType = tType;
		// Builds useTable and rowRay immediately, so getRowCount never finds them null.
		updateTable(new WVMap(), 0, 0);
	}

	public int getColumnCount() { return columnNames.length; }

	public String getColumnName(int col) { return columnNames[col]; }

	public int getRowCount() { return useTable.length(); }

	public Object getValueAt(int row, int col)
	{
		// Any failure, such as a missing record or an unmapped header, shows an empty cell.
		try   { return useTable.at(rowRay.get(row)).get(settleScreen.mainScreen.hdrMap.get(getColumnName(col))); }
		catch(Exception e) { return ""; }
	}

	public boolean isCellEditable(int row, int col) { return true; }

	public void setValueAt(Object value, int row, int col)
	{
		if (col < 0)
			updateTable((WValue)value, row, col);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { fireTableDataChanged(); }
		});
	}

	public void updateTable(WValue value, int row, int col)
	{
		if (col == -3)
			dataTable = value;
		// Publisher, BS and PC are passed as null, so only symbol and month filter.
		useTable = settleScreen.mainScreen.findInTable((WValue)dataTable.clone(), null,
			settleScreen.cmbSym.getSelectedItem(), settleScreen.cmbMth.getSelectedItem(), null, null, tblType);
		if (col == -1)
		{
			// A new column starts ascending, and a repeat of the same column flips the order:
			// ascend true on Symbol, then Settle gives true, and Settle again gives false.
			ascend = !colName.equals(value.get("colName")) || !ascend;
			colName = (String)value.get("colName");
		}
		rowRay = settleScreen.mainScreen.sortColumn(colName, useTable, ascend);
	}
}
