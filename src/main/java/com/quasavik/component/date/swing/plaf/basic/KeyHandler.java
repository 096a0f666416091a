package com.quasavik.component.date.swing.plaf.basic;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * In the date document a typed character takes the place of the letter or digit under the caret,
 * so the text keeps the shape of the date format.
 */
class KeyHandler extends KeyAdapter {

    private final DateFieldEditor editor;

    KeyHandler(DateFieldEditor editor) {
        this.editor = editor;
    }

    public void keyTyped(KeyEvent e) {
        JTextField field = editor.textField;
        int dot = field.getCaretPosition();
        // Acts only on printable keys in the date document, with no selection and the caret before
        // the end. Otherwise the default insert runs unchanged.
        if (field.getDocument() != editor.dateDocument || Character.isISOControl(e.getKeyChar())
                || field.getSelectionStart() != field.getSelectionEnd() || dot >= editor.dateDocument.getLength())
            return;
        try {
            // Key listeners run before the text field inserts the typed character, so removing the
            // one under the caret makes the new one take its place. Separators are kept, so typing
            // there inserts instead.
            if (Character.isLetterOrDigit(editor.dateDocument.getText(dot, 1).charAt(0)))
                editor.dateDocument.remove(dot, 1);
        } catch (BadLocationException ignored) {
        }
    }
}
