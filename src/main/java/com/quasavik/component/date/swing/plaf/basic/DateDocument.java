package com.quasavik.component.date.swing.plaf.basic;

import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.PlainDocument;

/**
 * The text of the selected date in the date format, as the formatter gives it.
 */
class DateDocument extends PlainDocument {

    private final Caret caret;
    private final DateFormatter formatter;

    DateDocument(Caret caret, DateFormatter formatter) {
        this.caret = caret;
        this.formatter = formatter;
    }

    /** Takes the formatter's text, keeping the caret where it was. */
    void refresh() {
        int dot = caret.getDot();
        try {
            replace(0, getLength(), formatter.getText(), null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        // The old caret position is clamped to the new length; with the caret at 12 and new text
        // 11 long, it lands at 11.
        caret.setDot(Math.min(dot, getLength()));
    }
}
