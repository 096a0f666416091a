/*
 * A window that stacks a futures table over an options table in a split pane, above filter combo
 * boxes for month, put/call, buy/sell, symbol and publisher. Every radio button and combo box
 * reports through actionPerformed to its on<name> handler. All of those handlers end in
 * updateTables, which posts an empty WVMap to column -2 of one or both table models, as chosen by
 * the static findTable that the radio buttons set. updateLists, called from the constructor, fills
 * the combos from the owner's publisher, symbol and month data. The plus and minus labels step the
 * font of both tables together.
 */
import com.cim.dlgedit.loader.DialogResource;
import com.cim.util.swing.DlgUtils;
import com.telrito.value.WVMap;
import com.telrito.value.WValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;

public class DlgLogSplitFrame extends JFrame implements ActionListener, EventConstants {
      
        private JRadioButton btnBth;
        private JRadioButton btnFut;
        
        private JRadioButton btnOpt;
        public JComboBox cmbBS;
        public JComboBox cmbMth;
        public JComboBox cmbPCS;
        public JComboBox cmbPub;
        public JComboBox cmbSym;
        private JPanel dwnPanel;
        /**
         * Static, so one value is shared by every instance of this window. updateTables reads it,
         * and any value other than 0, 1 or 2 makes it refresh nothing.
         */
        public static int findTable = 0; // 0 - both, 1 - futures, 2 - options;

        private JLabel lblBS;
        private JLabel lblMinus;
        private JLabel lblMnth;
        private JLabel lblPC;
        private JLabel lblPlus;
        private JLabel lblPub;
        private JLabel lblSym;
        public mnScreen mainScreen;
        private JSplitPane spltPane;
        public DlgPlnTable tblFutures;
        public DlgPlnTable tblOptions;
        private JPanel upPanel;

        public DlgLogSplitFrame(mnScreen owner) {
                mainScreen = owner;
                // The same layout is loaded twice so that each table gets its own panel and its
                // own tblDisplay component, which DlgPlnTable later finds inside that panel.
                upPanel = (JPanel) DialogResource.load("plnTable.gui_xml");
                dwnPanel = (JPanel) DialogResource.load("plnTable.gui_xml");
                
                JPanel panel = (JPanel) DialogResource.load("logSplitTable.gui_xml");
                setContentPane(panel);
                cmbMth = (JComboBox) DialogResource.getComponentByName(panel, "cmbMth");
                cmbPCS = (JComboBox) DialogResource.getComponentByName(panel, "cmbPCS");
                cmbBS = (JComboBox) DialogResource.getComponentByName(panel, "cmbBS");
                cmbSym = (JComboBox) DialogResource.getComponentByName(panel, "cmbSym");
                cmbPub = (JComboBox) DialogResource.getComponentByName(panel, "cmbPub");
                
                lblMinus = (JLabel) DialogResource.getComponentByName(panel, "lblMinus");
                lblMnth = (JLabel) DialogResource.getComponentByName(panel, "lblMnth");
                lblPC = (JLabel) DialogResource.getComponentByName(panel, "lblPC");
                lblBS = (JLabel) DialogResource.getComponentByName(panel, "lblBS");
                lblSym = (JLabel) DialogResource.getComponentByName(panel, "lblSym");
                lblPub = (JLabel) DialogResource.getComponentByName(panel, "lblPub");
                lblPlus = (JLabel) DialogResource.getComponentByName(panel, "lblPlus");
                
                btnBth = (JRadioButton) DialogResource.getComponentByName(panel, "btnBth");
                btnOpt = (JRadioButton) DialogResource.getComponentByName(panel, "btnOpt");
                btnFut = (JRadioButton) DialogResource.getComponentByName(panel, "btnFut");

                spltPane = (JSplitPane) DialogResource.getComponentByName(panel, "spltPane");
                
                // The group makes the three radio buttons mutually exclusive, so selecting one
                // clears the other two.
                ButtonGroup btnGroup = new ButtonGroup();
                btnGroup.add(btnBth); btnGroup.add(btnFut); btnGroup.add(btnOpt);

                btnBth.addActionListener(this);
                btnOpt.addActionListener(this);
                btnFut.addActionListener(this);
                
                cmbMth.addActionListener(this);
                cmbPub.addActionListener(this);
                cmbSym.addActionListener(this);
                cmbBS.addActionListener(this);
                cmbPCS.addActionListener(this);
                
                // The font handlers read tblOptions and tblFutures at click time, so they work
                // even though those fields are assigned further down. Each table applies its own
                // size bounds.
                lblPlus.addMouseListener(new MouseAdapter() {
                	public void mouseClicked(MouseEvent e) {
                		tblOptions.setFontSize(1);
                		tblFutures.setFontSize(1);
                	}
                });
                
                lblMinus.addMouseListener(new MouseAdapter() {
                	public void mouseClicked(MouseEvent e) {
                		tblOptions.setFontSize(-1);
                		tblFutures.setFontSize(-1);
                	}
                });
                
               // Type 1 gives the top table the futures map, row data and headers, and type 2
               // gives the bottom table the options ones. The frame passes itself so each table
               // can reach its header arrays.
               tblFutures = new DlgPlnTable(mainScreen, this, upPanel, 1);
               tblOptions = new DlgPlnTable(mainScreen, this, dwnPanel, 2);
                
                
                
                
                // Each DlgPlnTable panel goes into the layout panel whose tblDisplay it
                // configured, and those layout panels become the two halves of the split pane.
                upPanel.add(tblFutures); 
                dwnPanel.add(tblOptions);
                spltPane.setTopComponent(upPanel);
                spltPane.setBottomComponent(dwnPanel);
                // The divider starts 200 pixels from the top, which gives the futures table that
                // height until the user drags it.
                spltPane.setDividerLocation(200);
                // The combo boxes are filled before pack, so the window's size is computed with
                // the real list contents.
                updateLists();
                pack();
                setLocationRelativeTo(owner);
                // Selecting Both programmatically does not fire an action event, so findTable,
                // shared with any earlier window, is set to match it here.
                btnBth.setSelected(true);
                findTable = 0;
   
        }

        // hand the action over to its on<component> handler
       
        public void actionPerformed(ActionEvent e) {
            DlgUtils.invokeHandler(this, e);
        }
        
        /**
         * Radio Button for Both was pressed.
         */
        public void onbtnBth()
        {
        	findTable = 0;
        	updateTables();
        }

        /**
         * Radio Button for Futures was pressed.
         */
        public void onbtnFut()
        {
        	findTable = 1;
        	updateTables();
        }

        /**
         * Radio Button for Options was pressed.
         */
        public void onbtnOpt()
        {
        	findTable = 2;
        	updateTables();
        }

        /**
         * The combobox Buy or Sell had its selection changed.
         */
        public void oncmbBS()
        {
        	updateTables();
        }

        /**
         * The combobox Month had its selection changed.
         */
        public void oncmbMth()
        {
        	updateTables();
        }

        /**
         * The combobox Put Or Call had its selection changed.
         */
        public void oncmbPCS()
        {
        	updateTables();
        }

        /**
         * The combobox publisher had its selection changed.
         */
        public void oncmbPub()
        {
        	updateTables();
        }

        /**
         * The combobox Symbol had its selection changed.
         */
        public void oncmbSym()
        {
        	updateTables();
        }
      
        
        public void updateLists() {
        	cmbBS.setModel(new DefaultComboBoxModel<String>(bsList));
        	cmbPCS.setModel(new DefaultComboBoxModel<String>(pcsList));
 	    	WValue tHse = mainScreen.getHse();
	    	// The array has one slot more than there are publishers, with a blank entry first; for
	    	// three publishers it is ["", p0, p1, p2]. Each element is cast to String, so a
	    	// non-String entry throws ClassCastException.
	    	String[] tHseLst = new String[tHse.length()+1];
	    	tHseLst[0] = "";
	    	for (int hz = 0 ; hz<tHse.length() ; hz++) tHseLst[hz+1] = (String) tHse.get(hz);
	    	cmbPub.setModel(new DefaultComboBoxModel<String>(tHseLst));
	    	// Symbols and months follow the same pattern: a blank first entry, then every value in
	    	// order.
	    	WValue tSym = mainScreen.getAllSymbols();
	    	String[] tSymLst = new String[tSym.length()+1];
	    	tSymLst[0] = "";
	    	for (int sz = 0 ; sz<tSym.length() ; sz++) tSymLst[sz+1] = (String) tSym.get(sz);
	    	cmbSym.setModel(new DefaultComboBoxModel<String>(tSymLst));
	    	WValue tMonth = mainScreen.getAllMonths();
	    	String[] tMthLst = new String[tMonth.length()+1];
	    	tMthLst[0] = "";
	    	for (int mz = 0 ; mz<tMonth.length() ; mz++) tMthLst[mz+1] = (String) tMonth.get(mz);
	    	cmbMth.setModel(new DefaultComboBoxModel<String>(tMthLst));

        }
        
        public void updateTables() {
        	// Column -2 is not a real column. JTable passes a negative view column through
        	// unchanged, so the model's setValueAt receives -2, with an empty map at row 0, and
        	// deals with it there.
        	switch (findTable){
	        	case 0: // Both
	        		tblFutures.tblDisplay.setValueAt(new WVMap(), 0, -2);
	        		tblOptions.tblDisplay.setValueAt(new WVMap(), 0, -2);
	        		break;
	        	case 1: // Futures
	        		tblFutures.tblDisplay.setValueAt(new WVMap(), 0, -2);
	        		break;
	        	// This is the last case, so it needs no break; any other findTable value skips
	        	// every table.
	        	case 2: // Options
	        		tblOptions.tblDisplay.setValueAt(new WVMap(), 0, -2);
        	}
        	
        } 
 }
