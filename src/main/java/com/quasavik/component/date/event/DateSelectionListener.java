package com.quasavik.component.date.event;

import java.util.EventListener;

/**
 * Listens for changes of a selected date.
 */
public interface DateSelectionListener extends EventListener {

    /**
     * Called after the new date is stored, so the source's getter already returns it.
     */
    void dateSelectionChanged(DateSelectionEvent e);
}
