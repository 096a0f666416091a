/*
 * Keeps a Swing text field and a date edit component in step by giving the field one of three
 * documents: a fixed text shown when no date is selected, a demo document holding the component's
 * text plus " [DEMO]" in free-text mode, and a DateDocument rendered through a DateFormatter
 * otherwise. Changes on the component reach the editor through a property listener and a date
 * selection listener, which call the private setters and refreshText. Typing in whichever of the
 * demo or date document carries the sync listener flows back to the component as the whole text
 * through component.setText. Outside free-text mode the delete, up and down keys go to actions
 * that edit the date document using field positions from the formatter, and Enter commits through
 * commitEdit. The constructor's steps must keep their order, because the date document captures
 * the caret and the formatter needs both the model and the document before the first refresh.
 */
package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.DateModel;
import com.quasavik.component.date.event.DateSelectionAdapter;
import com.quasavik.component.date.event.DateSelectionEvent;
import com.quasavik.component.date.swing.JDateEditComponent;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.FieldPosition;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Fields are package-visible so the nested actions, which hold an editor reference, can reach the
 * text field, the date document and the formatter; the focus, key and mouse handlers are also
 * handed this editor.
 */
class DateFieldEditor {

    /**
     * The same field object is kept throughout; only its document is swapped, by
     * setActiveDocument.
     */
    JTextField textField;
    JDateEditComponent component;

    PlainDocument emptyDocument; // shown when no date is selected
    /**
     * Rewritten by refreshText only while the component is in free-text mode, and it holds the
     * sync listener in that mode.
     */
    PlainDocument demoDocument;
    /**
     * Built around the field's caret and the formatter; it carries the sync listener and receives
     * the key actions' edits whenever free-text mode is off.
     */
    DateDocument dateDocument;

    /**
     * Linked both ways with dateDocument; its date model follows the component's "dateModel"
     * property and its format the "dateFormat" property.
     */
    private DateFormatter formatter;

    /**
     * Attached to at most one of demoDocument and dateDocument at a time and never to
     * emptyDocument, so showing the empty-selection text does not push it into the component.
     */
    private DocumentListener documentListener; // syncs the document and component field
    private Action incrementAction; // Increase the selected date portion field
    private Action decrementAction; // Decrease the selected date portion field
    private Action deleteNextAction;// special to overriding delete-next
    private Action deletePreviousAction; // special to overriding delete-previous

    /**
     * Set to true in the constructor before any handler is attached; no method of this class
     * changes it afterwards.
     */
    boolean active;

    /**
     * Constructs a date field.
     * @param   field   the initial field.
     */
    public DateFieldEditor(JTextField field, JDateEditComponent component) {
        super();
        this.component = component;
        this.textField = field;

        // the caret is a visual thing and is shared amongst these documents.
        DefaultCaret caret = new DefaultCaret();
        // The blink rate is read from the field's current caret before that caret is replaced, so
        // the new caret blinks like the old one.
        caret.setBlinkRate(textField.getCaret().getBlinkRate());
        // The new caret must be installed before the DateDocument is built below, since that
        // document is given textField.getCaret(); built earlier, it would receive the discarded
        // caret.
        textField.setCaret(caret);

        documentListener = new DocumentSyncListener();

        emptyDocument = new PlainDocument();
        demoDocument = new PlainDocument();

        // Date document
        formatter = new DateFormatter();
        formatter.setDateModel(component.getDateModel());

        // Document and formatter refer to each other; the formatter gets the document on the next
        // line, so both links exist before any refresh writes text.
        dateDocument = new DateDocument(textField.getCaret(), formatter);
        formatter.setDateDocument(dateDocument);

        active = true;

        textField.addFocusListener(new FocusHandler(this));

        // capture those keys we want to override
        textField.addKeyListener(new KeyHandler(this));

        textField.addMouseListener(new MouseHandler(this));

        // up/down keys step the field under the caret
        textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "increment-field");
        // The input map only names the actions; their action-map entries are added or removed by
        // setFreeTextMode, so in free-text mode these keys find no bound action on the field's own
        // map.
        textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, 0), "increment-field");
        textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "decrement-field");
        textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN, 0), "decrement-field");

        // The four key actions are created once and reused each time free-text mode is switched
        // off.
        deleteNextAction = new DeleteNextAction(this);
        deletePreviousAction = new DeletePreviousAction(this);
        incrementAction = new FieldIncrementAction(this, true, "up");
        decrementAction = new FieldIncrementAction(this, false, "down");
        // A JTextField fires its action when Enter is pressed, so Enter runs commitEdit.
        textField.setAction(new CommitEditAction(this));

        component.addPropertyChangeListener(new ComponentPropertyListener());

        // Setup order: the empty text and format are set first, then setFreeTextMode attaches the
        // sync listener and key actions and refreshes once, then the selection listener is added
        // and a final refreshText picks the document for the current date.
        setEmptySelectionText(component.getEmptySelectionText());
        refreshFormat();
        setFreeTextMode(component.isFreeText());
        component.addDateSelectionListener(new SelectionChangeListener());
        refreshText(component.getSelectedDate());
        setHorizontalAlignment(component.getHorizontalAlignment());
    }

    /**
     * Access the underlying field for configuration
     */
    public JComponent getTextField() {
        return textField;
    }

    /**
     * The whole content is replaced; any exception is swallowed, leaving the document in whatever
     * state it reached, for example already emptied.
     */
    private void setEmptySelectionText(String emptyText) {
        try {
            emptyDocument.remove(0, emptyDocument.getLength());
            emptyDocument.insertString(0, emptyText, null);
        }
        catch (Exception ignored) {
        }
    }

    private void setFreeTextMode(boolean newValue) {
        if (newValue) {
            // No keyboard handling
            setActiveDocument(demoDocument);
            // The sync listener moves to the demo document so its edits, not the hidden date
            // document's, reach the component.
            dateDocument.removeDocumentListener(documentListener);
            demoDocument.addDocumentListener(documentListener);

            // uninstall keyboard handlers
            textField.getActionMap().remove("delete-next");
            textField.getActionMap().remove("delete-previous");
            textField.getActionMap().remove("increment-field");
            textField.getActionMap().remove("decrement-field");
        } else {
            setActiveDocument(dateDocument);
            demoDocument.removeDocumentListener(documentListener);
            dateDocument.addDocumentListener(documentListener);

            // install keyboard handlers
            textField.getActionMap().put("delete-next", deleteNextAction);
            textField.getActionMap().put("delete-previous", deletePreviousAction);
            textField.getActionMap().put("increment-field", incrementAction);
            textField.getActionMap().put("decrement-field", decrementAction);
        }
        // Mode changed; refresh
        refreshText(component.getSelectedDate());
    }

    private void refreshFormat() {
        // The formatter always takes the format, so it is current when free-text mode ends.
        formatter.setDateFormat(component.getDateFormat());
        if (component.isFreeText()) {
            // In free-text mode the demo document shows the component's text with a " [DEMO]"
            // suffix, for example "12/05/2003 [DEMO]"; the empty document is left as it is.
            refreshText(component.getSelectedDate());
        }
    }

    private void setDateModel(DateModel dateModel) {
        formatter.setDateModel(dateModel);
    }

    private void setHorizontalAlignment(int alignment) {
        textField.setHorizontalAlignment(alignment);
    }

    /**
     * A call with the document already shown leaves the field untouched, so repeated refreshes do
     * not reinstall it.
     */
    private void setActiveDocument(Document document) {
        // set active document only if it changed
        if (!textField.getDocument().equals(document)) {
            textField.setDocument(document);
        }
    }

    /**
     * Example in free-text mode with no date: the demo text becomes " [DEMO]", but an unfocused
     * field then shows the empty document instead.
     */
    private void refreshText(Date date) {
        // free text mode: update the demo document
        if (component.isFreeText()) {
            String string = date != null ? component.getSelectedDateAsText() : "";
            Date jieDate = null;
            string = string + " [DEMO]";
            try {
                demoDocument.remove(0, demoDocument.getLength());
                demoDocument.insertString(0, string, null);
            }
            catch (BadLocationException ignored) {
                ignored.printStackTrace();
            }
        }

        // the active document is only switched while the editor has no focus
        if (!textField.hasFocus()) {
            // A null date selects the empty document in both modes, so the empty-selection text
            // wins over the demo text.
            if (date == null) {
                setActiveDocument(emptyDocument);
            } else {
                if (component.isFreeText()) {
                    setActiveDocument(demoDocument);
                } else {
                    setActiveDocument(dateDocument);
                }
            }
        }
    }

    /**
     * Validity is read before component.commitEdit runs, so the checks below see the state of the
     * text as typed. A valid edit in date mode is reformatted; an invalid one with auto-restore
     * calls refreshText, which rewrites the demo text in free-text mode and, only when the field
     * lacks focus, re-picks the shown document.
     */
    public void commitEdit() {
        boolean valid = component.isEditValid();
        component.commitEdit();

        if (!component.isFreeText() && valid) {
            formatter.reformat();
        }
        if (!valid && component.isAutoRestore()) {
            refreshText(component.getSelectedDate());
        }
    }

    /**
     * Copies the text of the document to the date component.
     */
    class DocumentSyncListener implements DocumentListener {

        /**
         * Each of the three notifications copies the document's whole text, so one keystroke sends
         * the full string, e.g. "12/05/20" while a year is being typed.
         */
        public void changedUpdate(DocumentEvent e) {
            syncText(e);
        }

        public void insertUpdate(DocumentEvent e) {
            syncText(e);
        }

        public void removeUpdate(DocumentEvent e) {
            syncText(e);
        }

        /**
         * Reading from 0 for getLength characters takes the entire document.
         */
        private void syncText(DocumentEvent e) {
            Document d = e.getDocument();
            try {
                component.setText(d.getText(0, d.getLength()));
            } catch (BadLocationException x) {
            }
        }
    }

    /**
     * Deletes previous character.
     */
    protected static class DeletePreviousAction extends AbstractAction {

        private final DateFieldEditor editor;

        protected DeletePreviousAction(DateFieldEditor editor) {
            this.editor = editor;
        }

        /**
         * With a selection, exactly the selected span is removed, e.g. dot 7 and mark 3 remove 4
         * characters from index 3. With no selection and the caret past index 0, a blank before
         * the caret is stepped over without deletion, e.g. in "Jan 5" with the caret at 4 the
         * caret moves to 3. If no field covers the deletion point and an earlier field exists, the
         * caret jumps to that field's end and nothing is deleted; otherwise one character, or two
         * for a surrogate pair, is removed.
         */
        public void actionPerformed(ActionEvent action) {
            try {
                Caret caret = editor.textField.getCaret();
                int dot = caret.getDot();
                int mark = caret.getMark();
                if (dot != mark) {
                    editor.dateDocument.remove(Math.min(dot, mark), Math.abs(dot - mark));
                } else if (dot > 0) {

                    // dot is not the first character; there is something to the left to delete

                    // delete one char at least, but the char might be a surrogate pair, so go 2
                    int deleteLength = 1;
                    // if we are set back 2 OK, check what's there
                    if (dot > 1) {
                        String cc = editor.dateDocument.getText(dot - 2, 2);
                        char high = cc.charAt(0);
                        char low = cc.charAt(1);
                        // A high surrogate followed by a low surrogate form one code point, so
                        // both chars are removed together.
                        if (high >= 0xD800 && high <= 0xDBFF && low >= 0xDC00 && low <= 0xDFFF) {
                            deleteLength = 2;
                        }
                    }
                    // is it a blank that we are deleting ?
                    String cc = editor.dateDocument.getText(dot - 1, 1);

                    if (cc.equals(" ")) {
                        // its a blank - leave as is, just move the caret back over it
                        caret.setDot(dot - 1);
                        deleteLength = 0;
                    } else {
                        FieldPosition fieldPosition = editor.formatter.findFieldAt(dot - deleteLength, true);
                        if (fieldPosition == null) {
                            // if there is an earlier field, position should be back there
                            fieldPosition = editor.formatter.findPreviousField(dot - deleteLength);
                            if (fieldPosition != null) {
                                caret.setDot(fieldPosition.getEndIndex());
                                deleteLength = 0;
                            }
                        }
                    }
                    // When deleteLength is 0 this removal is empty and only the caret move above
                    // takes effect.
                    editor.dateDocument.remove(dot - deleteLength, deleteLength);
                }
            } catch (BadLocationException exc) {
                // ignore
            }
        }
    }

    /**
     * Deletes next character.
     */
    protected static class DeleteNextAction extends AbstractAction {

        private final DateFieldEditor editor;

        protected DeleteNextAction(DateFieldEditor editor) {
            this.editor = editor;
        }

        /**
         * Mirrors delete-previous towards the right: a selection is removed whole, at the end of
         * the text nothing happens, and when no field covers the caret but a later field exists
         * the caret jumps to that field's start without deleting.
         */
        public void actionPerformed(ActionEvent action) {
            try {
                final Caret caret = editor.textField.getCaret();
                int dot = caret.getDot();  // index
                int mark = caret.getMark();
                if (dot != mark) {
                    editor.dateDocument.remove(Math.min(dot, mark), Math.abs(dot - mark));
                } else if (dot < editor.dateDocument.getLength()) {
                    int deleteLength = 1;
                    // Two characters are needed to test for a surrogate pair, so the last
                    // character of the text is always deleted singly.
                    if (dot < editor.dateDocument.getLength() - 1) {
                        String cc = editor.dateDocument.getText(dot, 2);
                        char high = cc.charAt(0);
                        char low = cc.charAt(1);
                        if (high >= 0xD800 && high <= 0xDBFF && low >= 0xDC00 && low <= 0xDFFF) {
                            deleteLength = 2;
                        }
                    }
                    FieldPosition fieldPosition = editor.formatter.findFieldAt(dot, true);
                    if (fieldPosition == null) {
                        fieldPosition = editor.formatter.findNextField(dot);
                        if (fieldPosition != null) {
                            caret.setDot(fieldPosition.getBeginIndex());
                            deleteLength = 0;
                        }
                    }
                    editor.dateDocument.remove(dot, deleteLength);
                    // check whether a blank follows
                    String cc = editor.dateDocument.getText(dot, deleteLength);
                    if (cc.equals(" ")) {
                        // its a blank - step over it
                        editor.textField.setCaretPosition(dot + 1);
                    }
                }
            } catch (BadLocationException exc) {
            }
        }
    }

    /**
     * Action for incrementing/decrementing the selected field.
     */
    protected static class FieldIncrementAction extends AbstractAction {

        private boolean forward;
        private final DateFieldEditor editor;

        /**
         * Constructs a <code>FieldIncrementAction</code>.
         *
         * @param forward a <code>boolean</code> value
         */
        public FieldIncrementAction(DateFieldEditor editor, boolean forward, String name) {
            super(name);
            this.editor = editor;
            this.forward = forward;
        }

        /**
         * Does nothing unless the formatter's holder has a date; otherwise the field under the
         * caret is selected, its format field id mapped through CALENDAR_FIELDS, stepped by one
         * and selected again.
         */
        public void actionPerformed(ActionEvent fieldEvent) {
            Date context = editor.formatter.getDateHolder().getDate();
            if(context == null){
                return ;
            }

            FieldPosition position = editor.formatter.findFieldAt( editor.textField.getCaretPosition(), false );
            if(position != null){
                editor.textField.setSelectionStart( position.getBeginIndex() );
                editor.textField.setSelectionEnd( position.getEndIndex() );

                // A format field with no mapped Calendar field leaves the date unchanged but keeps
                // the field selected.
                Integer calendarField = DateFormatter.CALENDAR_FIELDS.get( position.getField() );
                if(calendarField != null){

                    // The calendar uses the holder's time zone, so day boundaries are those of
                    // that zone rather than the default one.
                    Calendar calendar = Calendar.getInstance( editor.formatter.getDateHolder().getTimeZone() );
                    calendar.setTime( context );
                    // Calendar.add carries into larger fields, so stepping the day of 31 December
                    // 2003 up gives 1 January 2004 and changes the year as well.
                    calendar.add( calendarField.intValue(), forward ? + 1 : -1 );

                    editor.formatter.getDateHolder().setDate(calendar.getTime());

                    // re-get the field position; the old one is invalid here.
                    // we want to keep selected text selected so downarrow-downarrow works
                    position = editor.formatter.findFieldPosition(position.getField());
                    if(position != null){
                        editor.textField.setSelectionStart( position.getBeginIndex() );
                        editor.textField.setSelectionEnd( position.getEndIndex() );
                    }
                }
            }
        }
    }

    /**
     * Commits the current edit.
     */
    protected static class CommitEditAction extends AbstractAction {

        private final DateFieldEditor editor;

        protected CommitEditAction(DateFieldEditor editor) {
            this.editor = editor;
        }

        public void actionPerformed(ActionEvent e) {
            editor.commitEdit();
        }
    }

    private class SelectionChangeListener extends DateSelectionAdapter {

        public void dateSelectionChanged(DateSelectionEvent e) {
            // Any selection change, including to no date, re-runs refreshText with the component's
            // current date rather than data from the event.
            refreshText(component.getSelectedDate());
        }
    }

    private class ComponentPropertyListener implements PropertyChangeListener {

        /**
         * Internal listener for property change message sent by the
         * JDateEditComponent.
         *
         * @param e
         */
        public void propertyChange(PropertyChangeEvent e) {
            String propertyName = e.getPropertyName();
            // Property names not listed in this chain are ignored.
            if (propertyName.equals("emptySelectionText")) {
                setEmptySelectionText(component.getEmptySelectionText());
            } else if (propertyName.equals("freeText")) {
                setFreeTextMode(component.isFreeText());
            } else if (propertyName.equals("dateFormat")) {
                refreshFormat();
            } else if (propertyName.equals("dateModel")) {
                // Only the formatter's model is replaced; this branch triggers no text refresh.
                setDateModel(component.getDateModel());
            } else if (propertyName.equals("horizontalAlignment")) {
                setHorizontalAlignment(component.getHorizontalAlignment());
            }
        }
    }

}
