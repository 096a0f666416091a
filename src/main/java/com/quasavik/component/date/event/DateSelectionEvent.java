package com.quasavik.component.date.event;

import java.util.EventObject;

/**
 * Tells that the selected date of its source changed.
 */
public class DateSelectionEvent extends EventObject {

    /**
     * Both DateModel and JDateEditComponent pass themselves as the source.
     */
    public DateSelectionEvent(Object source) {
        super(source);
    }
}
