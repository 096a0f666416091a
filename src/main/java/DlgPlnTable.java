/*
 * Configures the JTable named tblDisplay inside a given layout panel as either the futures view
 * (type 1) or the options view (type 2). It sets a StatusTable model built from the owner's data
 * and the split frame's header arrays, installs header and cell renderers on every column, and
 * attaches a HeaderListener that shares the header renderer. setFontSize steps the table font
 * within fixed bounds.
 */
import com.cim.dlgedit.loader.DialogResource;
import com.cim.util.swing.DlgUtils;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DlgPlnTable extends JPanel implements ActionListener , EventConstants {

		public mnScreen mainScreen;
		public JTable tblDisplay;
		public DlgLogSplitFrame tblScreen;
		
        /**
         * A type other than 1 or 2 keeps the layout's own model and adds no header listener.
         */
        public DlgPlnTable(mnScreen mScreen, DlgLogSplitFrame tScreen, JPanel panel, int type) {
                mainScreen = mScreen;
                tblScreen = tScreen;
                tblDisplay = (JTable)DialogResource.getComponentByName(panel, "tblDisplay");
                setUpTable(type);      
        }

        public void actionPerformed(ActionEvent e) {
            DlgUtils.invokeHandler(this, e);
        }
        public void setFontSize(int nSz) {
        	Font chFont = tblDisplay.getFont();
        	String fName= chFont.getFontName(); int fStyle=chFont.getStyle(); int fSize=chFont.getSize()+nSz;
        	// The new size is applied only if it lies from 6 to 35. From 35, +1 gives 36 and is
        	// ignored; from 6, -1 gives 5 and is ignored.
        	if (fSize>5 && fSize<36) tblDisplay.setFont(new Font(fName, fStyle, fSize));
        }
  
        public void setUpTable(int type) {
    		// The model is set before the column loop because, with JTable's default auto-created
    		// columns, setting a model rebuilds the column model and would drop renderers
    		// installed earlier.
    		if (type == 1) tblDisplay.setModel(
    				new StatusTable(mainScreen, this, mainScreen.dtlFutMap, mainScreen.dtlFutRow , tblScreen.futTableHeaders, type));
    		else if (type == 2) tblDisplay.setModel(
    					new StatusTable(mainScreen, this, mainScreen.dtlOptMap, mainScreen.dtlOptRow , tblScreen.optTableHeaders, type));
    		tblDisplay.setCellSelectionEnabled(true);
    		TblCellRenderer defRenderer = new TblCellRenderer();
    		ButtonHeaderRenderer renderer = new ButtonHeaderRenderer();
    		
    		TableColumnModel model = tblDisplay.getColumnModel();
            for (int i = 0; i < tblDisplay.getColumnCount(); i++) {
                TableColumn nTC = model.getColumn(i); 
                // One ButtonHeaderRenderer is shared by all columns and by the HeaderListener,
                // which sets its pressed column; each column gets its own wrap renderer.
                model.getColumn(i).setHeaderRenderer(renderer);
            	nTC.setCellRenderer(new myWrapRenderer());
            }

    		JTableHeader header = tblDisplay.getTableHeader();
            if (type==1) header.addMouseListener(new HeaderListener(tblDisplay, mainScreen.dtlFutMap, mainScreen.dtlFutRow, header,renderer));
            else if (type==2) header.addMouseListener(new HeaderListener(tblDisplay, mainScreen.dtlOptMap, mainScreen.dtlOptRow, header,renderer));
            
    	}  


}
