/*
 * A settlements window with one table plus month and symbol combo boxes. The table model is built
 * from the owner's settleMap and settleRow with settleTableHeaders, every column gets an
 * mCellEditor and a wrap renderer, and header presses go through a HeaderListener. The combo lists
 * are filled from the owner's symbols and months for the same data, each with a blank first entry.
 * A change in either combo posts an empty WVMap to column -2 of the table model, and the plus and
 * minus labels step the table font. getFieldVal turns a prefix into a full month entry for the
 * spdMth column.
 */
import com.cim.dlgedit.loader.DialogResource;
import com.cim.util.swing.DlgUtils;
import com.cim.util.swing.beans.GroupBox;
import com.telrito.value.WVMap;
import com.telrito.value.WValue;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DlgSettleScreen extends JFrame implements ActionListener, EventConstants {
	

		public JComboBox cmbMth;
		public JComboBox cmbSym;
	    private GroupBox grpTbl;
	    private JLabel lblMINUS;
	    private JLabel lblMth;
	    private JLabel lblPlus;
	    private JLabel lblSym;
		mnScreen mainScreen;
	    public JTable tblDisplay;

	        public DlgSettleScreen(mnScreen owner) {
	                mainScreen = owner;

	                JPanel panel = (JPanel) DialogResource.load("settleScreen.gui_xml");
	                setContentPane(panel);
	                cmbMth = (JComboBox) DialogResource.getComponentByName(panel, "cmbMth");
	                cmbSym = (JComboBox) DialogResource.getComponentByName(panel, "cmbSym");
					lblMINUS = (JLabel) DialogResource.getComponentByName(panel, "lblMINUS");
					lblPlus = (JLabel) DialogResource.getComponentByName(panel, "lblPlus");
					lblMth = (JLabel) DialogResource.getComponentByName(panel, "lblMth");
					lblSym = (JLabel) DialogResource.getComponentByName(panel, "lblSym");
					tblDisplay = (JTable) DialogResource.getComponentByName(panel, "tblDisplay");
					grpTbl = (GroupBox) DialogResource.getComponentByName(panel, "grpTbl");
					// Only the two combo boxes report actions, and actionPerformed hands them by
					// name to oncmbMth and oncmbSym.
					cmbMth.addActionListener(this);
					cmbSym.addActionListener(this);
	                
	                lblPlus.addMouseListener(new MouseAdapter() {
	                	public void mouseClicked(MouseEvent e) {
	                		setFontSize(1);
	                	}
	                });
	                
	                lblMINUS.addMouseListener(new MouseAdapter() {
	                	public void mouseClicked(MouseEvent e) {
	                		setFontSize(-1);
	                	}
	                });
	                
	             
	                // The table model and columns are set before pack so that they count in the
	                // window's layout size.
	                setUpTable();
	                pack();
	                setLocationRelativeTo(owner);
	                setTitle("MG2 Settlements");
	                // The lists are filled last, after the window has its size and position;
	                // replacing the combo models afterwards does not resize the frame.
	                updateLists();
	               
	        }

	        // hand the action over to its on<component> handler
	        public void actionPerformed(ActionEvent e) {
	            DlgUtils.invokeHandler(this, e);
	        }
	        
	        /**
	         * For the spdMth column, the first month entry starting with val (ignoring case),
	         * or "" if none; any other column gets val back unchanged.
	         */
	        public String getFieldVal(String val, String colName) {
	        	// The column name is matched ignoring case. An empty val matches the first entry,
	        	// which updateLists makes blank, so it also returns "".
	        	if (colName.equalsIgnoreCase("spdMth")) {
	        		ComboBoxModel model = cmbMth.getModel();
	        		int n = model.getSize();
	        		for (int i = 0; i < n; i++) {
	        			String currentItem = model.getElementAt(i).toString();
	        			if (currentItem.toUpperCase().startsWith(val.toUpperCase())) return currentItem;
	        		}
	        		return "";
	        	}
	        	else return val;
	        }
	    
	    /**
	     * Index of the first item starting with pattern (ignoring case), or 0 if none matches.
	     */
	    private int lookupItem(ComboBoxModel model, String pattern) {
	    	int n = model.getSize();
	    	for (int i = 0; i < n; i++) {
	    		String currentItem = model.getElementAt(i).toString();
	    		// Both sides are upper-cased, so case is ignored, and an empty pattern matches
	    		// index 0 at once.
	    		if (currentItem.toUpperCase().startsWith(pattern.toUpperCase())) return i;
	    	}
	    	// With lists filled by updateLists, returning 0 selects the blank first entry.
	    	return 0;
	    }

	    public void oncmbMth()
	    {
	    	
	    	// This uses the same message channel as the split frame's tables: JTable passes the
	    	// negative column -2 straight to the model's setValueAt, with an empty map at row 0.
	    	tblDisplay.setValueAt(new WVMap(), 0, -2);
	    }


	    public void oncmbSym()
	    {
	    	tblDisplay.setValueAt(new WVMap(), 0, -2);
	    }

	    public void setFontSize(int nSz) {
	    	Font chFont = tblDisplay.getFont();
	    	String fName= chFont.getFontName(); int fStyle=chFont.getStyle(); int fSize=chFont.getSize()+nSz;
	    	// The font is applied only when the new size lies from 6 to 35, the same bounds
	    	// DlgPlnTable uses.
	    	if (fSize>5 && fSize<36) tblDisplay.setFont(new Font(fName, fStyle, fSize));
	    }

	    public void setUpTable() {
	    		// Type 0 is passed to settleStatusTable, where the other tables use 1 or 2. The
	    		// model is set before the columns are configured because setting it rebuilds them
	    		// by default.
	    		tblDisplay.setModel(new settleStatusTable(this, mainScreen.settleMap, mainScreen.settleRow , settleTableHeaders, 0));
	    		tblDisplay.setCellSelectionEnabled(true);
	    		TblCellRenderer defRenderer = new TblCellRenderer();
	    		ButtonHeaderRenderer renderer = new ButtonHeaderRenderer();
	    		
	    		TableColumnModel model = tblDisplay.getColumnModel();
	    		// Writes the column count to standard output each time the table is set up.
	    		System.out.println("colCount: " + tblDisplay.getColumnCount());
	            for (int i = 0; i < tblDisplay.getColumnCount(); i++) {
	                TableColumn nTC = model.getColumn(i); 
	                // Every column gets a fresh mCellEditor and wrap renderer; the
	                // ButtonHeaderRenderer created above is handed only to the HeaderListener.
	                nTC.setCellEditor(new mCellEditor());
	            	nTC.setCellRenderer(new myWrapRenderer());
	    		}

	    		JTableHeader header = tblDisplay.getTableHeader();
	    		header.addMouseListener(new HeaderListener(tblDisplay, mainScreen.settleMap, mainScreen.settleRow, header,renderer));

	    	}
	    
	    public void updateLists() {
	    	// Symbols and months come from the owner's lookups over settleRow and settleMap. Each
	    	// list gets a blank first entry, so n values yield n+1 items; for example, 2 symbols
	    	// give ["", s0, s1].
	    	WValue tSym = mainScreen.getSymbols(mainScreen.settleRow, mainScreen.settleMap);
	    	String[] tSymLst = new String[tSym.length()+1];
	    	tSymLst[0] = "";
	    	for (int sz = 0 ; sz<tSym.length() ; sz++) tSymLst[sz+1] = (String) tSym.get(sz);
	    	cmbSym.setModel(new DefaultComboBoxModel<String>(tSymLst));

	    	WValue tMth = mainScreen.getMonths(mainScreen.settleRow, mainScreen.settleMap);
	    	String[] tMthLst = new String[tMth.length()+1];
	    	tMthLst[0] = "";
	    	for (int mz = 0 ; mz<tMth.length() ; mz++) tMthLst[mz+1] = (String) tMth.get(mz);
	    	cmbMth.setModel(new DefaultComboBoxModel<String>(tMthLst));

	    }
}
