/*
 * Paints every header cell with this one button, reset on each call: the text comes from the
 * value, and armed and pressed follow whether the column is the one last given to
 * setPressedColumn.
 */
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer drawn as a button; the column given to setPressedColumn is drawn pressed.
 */
public class ButtonHeaderRenderer extends JButton implements TableCellRenderer {

	/**
	 * -1 matches no column index, so no header is drawn pressed until setPressedColumn is called.
	 */
	int pushedColumn = -1;

	public ButtonHeaderRenderer() {
		setMargin(new Insets(0, 0, 0, 0));
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setText(value == null ? "" : value.toString());
		// Both flags are set because a button model draws pressed only while it is also armed.
		getModel().setArmed(column == pushedColumn);
		getModel().setPressed(column == pushedColumn);
		return this;
	}

	public void setPressedColumn(int col) {
		pushedColumn = col;
	}
}
