package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JDateEditComponent;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;

/**
 * The UI of a JDateEditComponent: a text field with a DateFieldEditor on it.
 */
public class BasicDateEditComponentUI extends ComponentUI {

    /**
     * The DateFieldEditor is kept alive only by the listeners and actions it installs on the field
     * and component.
     */
    public void installUI(JComponent c) {
        JTextField field = new JTextField();
        new DateFieldEditor(field, (JDateEditComponent) c);
        c.setLayout(new BorderLayout());
        c.add(field, BorderLayout.CENTER);
    }

    public void uninstallUI(JComponent c) {
        c.removeAll();
    }
}
