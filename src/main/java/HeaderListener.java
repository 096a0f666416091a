/*
 * Mouse listener for a table header. On press it marks the column under the pointer in the shared
 * ButtonHeaderRenderer, repaints the header, and sends the table model a WVMap holding that
 * column's header value under colName, through setValueAt at row 0, column -1. On release it marks
 * whichever column is under the pointer at that moment and repaints again.
 */
import com.telrito.value.WVMap;
import com.telrito.value.WValue;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

class HeaderListener extends MouseAdapter implements EventConstants {
	
		JTable myTbl;
		WValue myMap;
		WValue myRay;
		JTableHeader header;
	    ButtonHeaderRenderer renderer;

	    HeaderListener(JTable tTable, WValue tMap, WValue tRay, JTableHeader header, ButtonHeaderRenderer renderer) {
	      this.header   = header;
	      this.renderer = renderer;
	      myTbl = tTable;
	      myMap = tMap;
	      myRay = tRay;
	    }

	    public void mousePressed(MouseEvent e) {
	      // columnAtPoint returns -1 outside any column; no header message is sent then.
	      int col = header.columnAtPoint(e.getPoint());
	      renderer.setPressedColumn(col);
	      header.repaint();
	      if (col < 0) return;
		  WValue myMsg = new WVMap();
		  
	      // The header value is stored as it is, without conversion to a String.
	      myMsg.set("colName", header.getColumnModel().getColumn(col).getHeaderValue());
		  myTbl.setValueAt(myMsg, 0, -1);
		  
		 
		  // Writes the column name and the message to standard output on every press inside a
		  // column.
		  System.out.println("Ouch! " + header.getColumnModel().getColumn(col).getHeaderValue() + " : " + myMsg) ;
	    }

	    public void mouseReleased(MouseEvent e) {
	      int col = header.columnAtPoint(e.getPoint());
	 
	      // The release can land over a different column from the press, and that column is the
	      // one marked.
	      renderer.setPressedColumn(col);
	      header.repaint();
	    }

}
