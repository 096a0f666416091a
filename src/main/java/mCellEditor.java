/*
 * Table cell editor whose editing component is one shared button. getTableCellEditorComponent
 * records the table, value, row and column and returns the button; clicking it stops editing at
 * once, and getCellEditorValue returns the recorded value unchanged. Mouse presses on the button
 * go to cellMousePressed, which does nothing here.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class mCellEditor  extends AbstractCellEditor
	implements TableCellEditor, ActionListener, EventConstants {
	Color currentColor;
	JButton button;
	protected static final String EDIT = "edit";
	mnScreen mainScreen = null;
	protected Object			tValue;
	protected JTable			tTable;
	protected int				tRow, tCol;

	public mCellEditor() {
		button = new JButton();
		button.setActionCommand(EDIT);
		button.addActionListener(this);
		button.addMouseListener(new MouseAdapter() {
    	public void mousePressed(MouseEvent e) {
    		cellMousePressed(e);
      	}
    	});
	}

	public void actionPerformed(ActionEvent e) {
		// Ends editing as soon as the button fires, so the recorded value is committed.
		fireEditingStopped();
  	}

	public void cellMousePressed(MouseEvent e) { }

	//Implement the one CellEditor method that AbstractCellEditor doesn't.
	public Object getCellEditorValue() { return tValue; }

	//Implement the one method defined by TableCellEditor.
	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {
		tTable = table;
		tValue = value;
		tRow = row;
		tCol = column;
		return button;
	}
}
