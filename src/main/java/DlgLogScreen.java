/*
 * A logon window that loads its layout from a resource, prefills the server and user fields from
 * the owner's appPrefs, and waits for a password. Server and user edits are written back to
 * appPrefs as each field loses focus. Save, whether from the button or from Enter in the password
 * field, saves the owner's preferences, passes the password to the owner's ionNet.connect, and
 * closes the window. Cancel and the window's close box only hide and dispose it.
 */
import com.cim.dlgedit.loader.DialogResource;
import com.cim.util.swing.DlgUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DlgLogScreen extends JFrame implements ActionListener, EventConstants {

		
	
    	private JButton  btnCxl;
    	private JButton  btnSave;
        private JLabel lblAdd;
        private JLabel lblPwd;
        private JLabel lblUName;
        /**
         * Owner window that supplies appPrefs, savePreferences and ionNet; its appPrefs must
         * already be set, because the constructor reads it through setTextValues.
         */
        mnScreen mainScreen;
        JTextField txtAdd;
        private JPasswordField txtPassword;
        JTextField txtUName;

        public DlgLogScreen(mnScreen owner) {
                mainScreen = owner;

                // Each component below is found by the name it has in this layout, so renaming one
                // in the layout file breaks the matching cast and its listener.
                JPanel panel = (JPanel) DialogResource.load("logScreen.gui_xml");
                setContentPane(panel);
                btnCxl = (JButton) DialogResource.getComponentByName(panel, "btnCxl");
                btnSave = (JButton) DialogResource.getComponentByName(panel, "btnSave");               
                lblPwd = (JLabel) DialogResource.getComponentByName(panel, "lblPwd");
				lblUName = (JLabel) DialogResource.getComponentByName(panel, "lblUName");
                lblAdd = (JLabel) DialogResource.getComponentByName(panel, "lblAdd");
                txtPassword = (JPasswordField) DialogResource.getComponentByName(panel, "txtPassword");
                txtUName = (JTextField) DialogResource.getComponentByName(panel, "txtUName");
                txtAdd = (JTextField) DialogResource.getComponentByName(panel, "txtAdd");

                btnCxl.addActionListener(this);
                btnSave.addActionListener(this);
                
                addWindowListener(new WindowAdapter(){
                        @Override
                        public void windowClosing(WindowEvent e) {
                               
                                    setVisible(false);
                                    dispose();
                        }
                });
                // Enter arrives in keyTyped as the newline character, which equals VK_ENTER, so
                // pressing it in the password field saves exactly as the Save button does.
                txtPassword.addKeyListener(new KeyAdapter() {
                	public void keyTyped(KeyEvent e) {
                		if (e.getKeyChar() == KeyEvent.VK_ENTER) onbtnSave(); 
                	}
                });
                // Server and user values reach appPrefs only through these focus-lost handlers,
                // before onbtnSave calls savePreferences. When saving, focus has moved to the Save
                // button or sits in the password field, so an edited field has already lost focus
                // and stored its text.
                txtAdd.addFocusListener(new FocusAdapter() {
                        public void focusLost(FocusEvent e) {
                                mainScreen.appPrefs.set ("prefIONserver", txtAdd.getText());
                        }
                });
                txtUName.addFocusListener(new FocusAdapter() {
                        public void focusLost(FocusEvent e) {
                                mainScreen.appPrefs.set ("prefIONuser", txtUName.getText());
                        }
                });
                pack();
                setTitle("MG2 LogOn");
                setLocationRelativeTo(mainScreen);
                // Called after the focus listeners are registered, but setText fires no focus
                // event, so filling the fields writes nothing back to appPrefs.
                setTextValues();
                // Focus starts in the password field because server and user arrive prefilled.
                txtPassword.requestFocus();
                
        }

        // hand the action over to its on<component> handler
       
        public void actionPerformed(ActionEvent e) {
            DlgUtils.invokeHandler(this, e);
        }

        /**
         * The Cancel button was pressed
         */
        public void onbtnCxl()
        {
            setVisible(false);
            dispose();
        }
        
        /**
         * The Save button was pressed
         */
        public void onbtnSave()
        {
        	// The password characters are appended one by one into a String; an empty field gives
        	// "", which is still passed to connect.
        	String tPWord = "";
        	for (int i = 0; i<txtPassword.getPassword().length ; i++ ) tPWord += txtPassword.getPassword()[i];
        	// Preferences are saved before connecting, so the server and user stored by the focus
        	// handlers are persisted even if connect throws.
        	mainScreen.savePreferences();
       		mainScreen.ionNet.connect(tPWord);

            setVisible(false);
            dispose();
        }
        /**
         * Each stored preference is cast to String, so a non-String value under either key throws
         * ClassCastException.
         */
        public void setTextValues() {
                txtAdd.setText( (String) mainScreen.appPrefs.get("prefIONserver"));
                txtUName.setText( (String) mainScreen.appPrefs.get("prefIONuser"));
        }
}
