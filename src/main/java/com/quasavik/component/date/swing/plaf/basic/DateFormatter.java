package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.DateModel;
import com.quasavik.component.date.event.DateSelectionAdapter;
import com.quasavik.component.date.event.DateSelectionEvent;
import com.quasavik.component.date.event.DateSelectionListener;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Formats the selected date of a DateModel into a DateDocument, and finds the positions of the
 * date format's fields in that text.
 */
class DateFormatter {

    /** DateFormat field ids to the Calendar fields they show. */
    static final Map<Integer, Integer> CALENDAR_FIELDS = new HashMap<Integer, Integer>();

    static {
        // Two format fields can show the same Calendar field, so this map cannot be reversed: both
        // hour-of-day ids give HOUR_OF_DAY and both 12-hour ids give HOUR. TIMEZONE_FIELD has no
        // entry, so a lookup of it returns null.
        int[][] fields = {
            { DateFormat.ERA_FIELD, Calendar.ERA }, { DateFormat.YEAR_FIELD, Calendar.YEAR },
            { DateFormat.MONTH_FIELD, Calendar.MONTH }, { DateFormat.DATE_FIELD, Calendar.DATE },
            { DateFormat.HOUR_OF_DAY1_FIELD, Calendar.HOUR_OF_DAY }, { DateFormat.HOUR_OF_DAY0_FIELD, Calendar.HOUR_OF_DAY },
            { DateFormat.MINUTE_FIELD, Calendar.MINUTE }, { DateFormat.SECOND_FIELD, Calendar.SECOND },
            { DateFormat.MILLISECOND_FIELD, Calendar.MILLISECOND }, { DateFormat.DAY_OF_WEEK_FIELD, Calendar.DAY_OF_WEEK },
            { DateFormat.DAY_OF_YEAR_FIELD, Calendar.DAY_OF_YEAR }, { DateFormat.DAY_OF_WEEK_IN_MONTH_FIELD, Calendar.DAY_OF_WEEK_IN_MONTH },
            { DateFormat.WEEK_OF_YEAR_FIELD, Calendar.WEEK_OF_YEAR }, { DateFormat.WEEK_OF_MONTH_FIELD, Calendar.WEEK_OF_MONTH },
            { DateFormat.AM_PM_FIELD, Calendar.AM_PM }, { DateFormat.HOUR1_FIELD, Calendar.HOUR },
            { DateFormat.HOUR0_FIELD, Calendar.HOUR } };
        for (int[] field : fields)
            CALENDAR_FIELDS.put(field[0], field[1]);
    }

    private DateModel dateModel;
    private DateDocument dateDocument;
    private DateFormat dateFormat;

    // a new date in the model is shown at once
    private final DateSelectionListener modelListener = new DateSelectionAdapter() {
        public void dateSelectionChanged(DateSelectionEvent e) {
            reformat();
        }
    };

    void setDateModel(DateModel model) {
        if (dateModel != null)
            dateModel.removeDateSelectionListener(modelListener);
        dateModel = model;
        // The model must not be null. The old model's listener is removed first, so a replaced
        // model no longer triggers reformat.
        model.addDateSelectionListener(modelListener);
        reformat();
    }

    void setDateDocument(DateDocument document) {
        dateDocument = document;
        reformat();
    }

    void setDateFormat(DateFormat format) {
        // Works on a copy because getText sets the time zone on it, and that must not change the
        // caller's format.
        dateFormat = (DateFormat) format.clone();
        reformat();
    }

    DateModel getDateHolder() {
        return dateModel;
    }

    /** Writes the selected date into the date document again. */
    void reformat() {
        if (dateDocument != null)
            dateDocument.refresh();
    }

    /** The selected date in the date format, or "" when there is none. */
    String getText() {
        // Needs a model to be set first, or this throws NullPointerException.
        Date date = dateModel.getDate();
        if (date == null || dateFormat == null)
            return "";
        // Set on every call, so a change of the model's time zone is shown without resetting the
        // format.
        dateFormat.setTimeZone(dateModel.getTimeZone());
        return dateFormat.format(date);
    }

    /** The positions of the format's fields in the text of the selected date, in text order. */
    private List<FieldPosition> fields() {
        List<FieldPosition> fields = new ArrayList<FieldPosition>();
        String text = getText();
        // Tries every field id from ERA to TIMEZONE. This formats the whole date once per id, on
        // every call of a find method. Empty text ends the loop at once, giving an empty list.
        for (int id = DateFormat.ERA_FIELD; id <= DateFormat.TIMEZONE_FIELD && !text.isEmpty(); id++) {
            FieldPosition position = new FieldPosition(id);
            dateFormat.format(dateModel.getDate(), new StringBuffer(), position);
            // An empty position means the format does not show this field.
            if (position.getEndIndex() > position.getBeginIndex())
                fields.add(position);
        }
        // Ids come in DateFormat order, not text order. For "dd.MM.yyyy", YEAR_FIELD has a lower
        // id than DATE_FIELD but ends up last after sorting.
        fields.sort(Comparator.comparingInt(FieldPosition::getBeginIndex));
        return fields;
    }

    /**
     * The field holding the character at index (strict), or touching the caret position index
     * (not strict, so a caret just after a field finds it); null outside every field.
     */
    FieldPosition findFieldAt(int index, boolean strict) {
        // Not strict, with text "12.05" and index 2, finds the day field [0, 2) before the month
        // field [3, 5).
        for (FieldPosition field : fields())
            if (field.getBeginIndex() <= index && (index < field.getEndIndex() || !strict && index == field.getEndIndex()))
                return field;
        return null;
    }

    /** The first field that begins at or after index, or null. */
    FieldPosition findNextField(int index) {
        for (FieldPosition field : fields())
            if (field.getBeginIndex() >= index)
                return field;
        return null;
    }

    /** The last field that ends at or before index, or null. */
    FieldPosition findPreviousField(int index) {
        // Keeps overwriting, so the last matching field in text order wins.
        FieldPosition previous = null;
        for (FieldPosition field : fields())
            if (field.getEndIndex() <= index)
                previous = field;
        return previous;
    }

    /** The position of the DateFormat field id in the text, or null when the format has none. */
    FieldPosition findFieldPosition(int id) {
        for (FieldPosition field : fields())
            if (field.getField() == id)
                return field;
        return null;
    }
}
