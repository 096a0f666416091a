package com.quasavik.component.date;

import com.quasavik.component.date.event.DateSelectionEvent;
import com.quasavik.component.date.event.DateSelectionListener;

import java.util.Date;
import java.util.TimeZone;

import javax.swing.event.EventListenerList;

/**
 * The selected date, or null for none, and the time zone it is shown in; every setDate is told to
 * the listeners.
 */
public class DateModel {

    private Date date;
    /**
     * Fixed to the default zone at creation; the class offers no way to change it.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private final EventListenerList listeners = new EventListenerList();

    public Date getDate() {
        return date;
    }

    /**
     * Listeners are told on every call, even when the date is unchanged or null.
     */
    public void setDate(Date date) {
        this.date = date;
        for (DateSelectionListener l : listeners.getListeners(DateSelectionListener.class))
            l.dateSelectionChanged(new DateSelectionEvent(this));
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void addDateSelectionListener(DateSelectionListener l) {
        listeners.add(DateSelectionListener.class, l);
    }

    public void removeDateSelectionListener(DateSelectionListener l) {
        listeners.remove(DateSelectionListener.class, l);
    }
}
