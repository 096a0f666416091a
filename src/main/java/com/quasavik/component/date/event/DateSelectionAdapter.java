package com.quasavik.component.date.event;

/**
 * A DateSelectionListener that does nothing, to extend.
 */
public class DateSelectionAdapter implements DateSelectionListener {

    /**
     * Does nothing; a subclass overrides it to react to a change.
     */
    public void dateSelectionChanged(DateSelectionEvent e) {
    }
}
