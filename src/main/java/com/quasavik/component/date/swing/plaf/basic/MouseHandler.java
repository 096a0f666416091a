package com.quasavik.component.date.swing.plaf.basic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on a field that shows the empty-selection text opens it for typing, as focus does.
 */
class MouseHandler extends MouseAdapter {

    private final DateFieldEditor editor;

    MouseHandler(DateFieldEditor editor) {
        this.editor = editor;
    }

    /**
     * Runs on press, which can come before focus. Calling it twice does nothing the second time,
     * because the empty document is already gone.
     */
    public void mousePressed(MouseEvent e) {
        FocusHandler.showEditable(editor);
    }
}
