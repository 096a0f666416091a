/*
 * Renders table cells as a label that keeps its colors in its own fields instead of the
 * component's, and turns property-change events, invalidate and repaint into no-ops. Each call to
 * getTableCellRendererComponent sets the colors, border and value, then returns the same instance
 * for the table to paint.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class TblCellRenderer extends DefaultTableCellRenderer implements EventConstants {

	/**
	 * Read once, so a later look-and-feel change does not update it.
	 */
	private Border focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
	private Color editableForeground, editableBackground;
	private Color foreground, background;

	public TblCellRenderer() {
		editableForeground = UIManager.getColor("Table.focusCellForeground");
		editableBackground = UIManager.getColor("Table.focusCellBackground");
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	}

	public Color getBackground() {
		return background;
	}

	public Color getForeground() {
		return foreground;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		System.out.println("getTableCellRendererComponent " + value);

		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		// the focused cell gets the focus border, and the focus colors when it can be edited
		setBorder(hasFocus ? focusBorder : noFocusBorder);
		// These focus colors replace whichever selection colors were set just above.
		if (hasFocus && table.isCellEditable(row, column)) {
			setForeground(editableForeground);
			setBackground(editableBackground);
		}
		setValue(value);

		return this;

	}

	public void invalidate() {}

	public boolean isOpaque() {
		// A null background makes the cell transparent.
		return background != null;
	}

	public void paint(Graphics g) {
		// The UI delegate's update fills the background only when isOpaque is true, then paints
		// the label.
		ui.update(g, this);
	}

	public void repaint() {}

	public void setBackground(Color c) {
		background = c;
	}

	public void setForeground(Color c) {
		foreground = c;
	}

}
