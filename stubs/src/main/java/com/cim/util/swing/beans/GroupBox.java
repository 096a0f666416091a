package com.cim.util.swing.beans;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * STAND-IN for the dialog library's group box, which can't be had here: a panel with a titled
 * border.
 */
public class GroupBox extends JPanel {

    public GroupBox(String title) {
        setBorder(BorderFactory.createTitledBorder(title));
    }
}
