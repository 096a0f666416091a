package com.quasavik.component.date.swing.plaf.basic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * The empty-selection text shows only while the field has no focus: with focus, the date (or the
 * free text) is there to be typed. Leaving the field commits what was typed.
 */
class FocusHandler extends FocusAdapter {

    private final DateFieldEditor editor;

    FocusHandler(DateFieldEditor editor) {
        this.editor = editor;
    }

    public void focusGained(FocusEvent e) {
        showEditable(editor);
    }

    public void focusLost(FocusEvent e) {
        // Focus loss is the point where typed text is committed.
        editor.commitEdit();
    }

    static void showEditable(DateFieldEditor editor) {
        // Swaps only away from the empty document. A field already showing the date or the free
        // text keeps what was typed.
        if (editor.textField.getDocument() == editor.emptyDocument)
            editor.textField.setDocument(editor.component.isFreeText() ? editor.demoDocument : editor.dateDocument);
    }
}
