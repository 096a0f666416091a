package com.quasavik.component.date.swing;

import com.quasavik.component.date.DateModel;
import com.quasavik.component.date.event.DateSelectionEvent;
import com.quasavik.component.date.event.DateSelectionListener;
import com.quasavik.component.date.swing.plaf.basic.BasicDateEditComponentUI;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * A date edit component: a text field that shows the selected date of its DateModel in its date
 * format, steps a date field with the up and down keys and commits typed text on Enter.
 */
public class JDateEditComponent extends JComponent {

    /**
     * Each component starts with its own model; the constructor attaches modelListener to it.
     */
    private DateModel dateModel = new DateModel();
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private String emptySelectionText = "";
    private boolean freeText;
    private boolean autoRestore = true;
    private int horizontalAlignment = SwingConstants.LEADING;
    /**
     * Starts empty, and parsing an empty string fails, so isEditValid is false until the editor
     * sends text.
     */
    private String text = "";

    // the model's changes are told to this component's listeners
    private final DateSelectionListener modelListener = new DateSelectionListener() {
        public void dateSelectionChanged(DateSelectionEvent e) {
            fireDateSelectionChanged();
        }
    };

    public JDateEditComponent() {
        dateModel.addDateSelectionListener(modelListener);
        // Field initializers have run by now, so the editor the UI builds reads the default model,
        // format and texts.
        updateUI();
    }

    public void updateUI() {
        setUI(new BasicDateEditComponentUI());
    }

    public DateModel getDateModel() {
        return dateModel;
    }

    /**
     * The listener moves from the old model to the new one, so only the current model reaches this
     * component's listeners. Listeners are told even when both models hold the same date.
     */
    public void setDateModel(DateModel model) {
        DateModel old = dateModel;
        old.removeDateSelectionListener(modelListener);
        dateModel = model;
        model.addDateSelectionListener(modelListener);
        firePropertyChange("dateModel", old, model);
        fireDateSelectionChanged();
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(DateFormat format) {
        DateFormat old = dateFormat;
        dateFormat = format;
        firePropertyChange("dateFormat", old, format);
    }

    public String getEmptySelectionText() {
        return emptySelectionText;
    }

    public void setEmptySelectionText(String emptyText) {
        String old = emptySelectionText;
        emptySelectionText = emptyText;
        firePropertyChange("emptySelectionText", old, emptyText);
    }

    public boolean isFreeText() {
        return freeText;
    }

    public void setFreeText(boolean free) {
        boolean old = freeText;
        freeText = free;
        firePropertyChange("freeText", old, free);
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int alignment) {
        int old = horizontalAlignment;
        horizontalAlignment = alignment;
        firePropertyChange("horizontalAlignment", old, alignment);
    }

    /** Whether the shown text goes back to the selected date when an invalid edit is committed. */
    public boolean isAutoRestore() {
        return autoRestore;
    }

    public Date getSelectedDate() {
        return dateModel.getDate();
    }

    public String getSelectedDateAsText() {
        Date date = getSelectedDate();
        return date == null ? "" : format().format(date);
    }

    /**
     * These listeners live in the component's own list; model changes reach them through
     * modelListener.
     */
    public void addDateSelectionListener(DateSelectionListener l) {
        listenerList.add(DateSelectionListener.class, l);
    }

    /** The text being edited, as the editor shows it. */
    public void setText(String text) {
        this.text = text;
    }

    /** Whether the edited text starts with a date in the date format. */
    public boolean isEditValid() {
        try {
            // parse(String) ignores text after a leading date, so text ending in " [DEMO]" can
            // still be valid.
            format().parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The edited text becomes the selected date; an invalid text changes nothing. */
    public void commitEdit() {
        try {
            dateModel.setDate(format().parse(text));
        } catch (ParseException e) {
        }
    }

    /**
     * Works on a clone, so the zone and strictness never change the stored dateFormat. Non-lenient
     * parsing rejects values out of range, such as month 13, instead of rolling them over.
     */
    private DateFormat format() {
        DateFormat format = (DateFormat) dateFormat.clone();
        format.setTimeZone(dateModel.getTimeZone());
        format.setLenient(false);
        return format;
    }

    private void fireDateSelectionChanged() {
        for (DateSelectionListener l : listenerList.getListeners(DateSelectionListener.class))
            l.dateSelectionChanged(new DateSelectionEvent(this));
    }
}
