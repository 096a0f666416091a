import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer that word-wraps the value in the table's own font and colours, growing the row
 * to fit the text.
 */
public class myWrapRenderer extends JTextArea implements TableCellRenderer {

	public myWrapRenderer() {
		setLineWrap(true);
		setWrapStyleWord(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setFont(table.getFont());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setText(value == null ? "" : value.toString());
		// The width is the column's, and the height is large so the preferred height counts every
		// wrapped line.
		setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
		int height = getPreferredSize().height;
		// Rows only grow here, so a row keeps the height of its tallest cell.
		if (table.getRowHeight(row) < height)
			table.setRowHeight(row, height);
		return this;
	}
}
