/*
 * Checks the date field of JDateEditComponent. setUp builds the component on the event dispatch
 * thread with a dd/MM/yyyy format and a fixed date, then takes its first child as the text field.
 * The tests drive that field through its key bindings or its action event, then read back the
 * selected date and the field's text, caret and selection.
 */
package com.quasavik.component.date.swing;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** The date field editor, through a JDateEditComponent with a set date and format. */
public class JDateEditComponentTest {

    JDateEditComponent component;
    JTextField field;

    /**
     * Calendar counts months from zero, hence month - 1; clear() zeroes the time fields so that
     * two dates of one day compare equal.
     */
    static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    @Before
    public void setUp() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                component = new JDateEditComponent();
                component.setDateFormat(new SimpleDateFormat("dd/MM/yyyy"));
                component.getDateModel().setDate(date(2026, 12, 15));
                field = (JTextField) component.getComponent(0);
            }
        });
    }

    /** The key as the field's key bindings take it. */
    void press(int keyCode) {
        // Runs the action bound to the key without modifiers directly, bypassing focus and the
        // event queue.
        Object name = field.getInputMap().get(KeyStroke.getKeyStroke(keyCode, 0));
        field.getActionMap().get(name).actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null));
    }

    @Test
    public void upOnTheMonthStepsTheMonthAndCarriesOverTheYear() {
        assertEquals("15/12/2026", field.getText());
        // In dd/MM/yyyy, offsets 3 and 4 hold the month, so Up steps 12 to 01 and carries the
        // year.
        field.setCaretPosition(4);
        press(KeyEvent.VK_UP);
        assertEquals(date(2027, 1, 15), component.getSelectedDate());
        assertEquals("15/01/2027", field.getText());
        assertEquals("01", field.getSelectedText());
    }

    @Test
    public void backspaceOverASeparatorMovesTheCaretWithoutDeleting() {
        // The character before offset 3 is the '/' at offset 2.
        field.setCaretPosition(3);
        press(KeyEvent.VK_BACK_SPACE);
        assertEquals("15/12/2026", field.getText());
        assertEquals(2, field.getCaretPosition());
    }

    @Test
    public void aTypedDateCommitsOnEnterAndAnInvalidOneLeavesTheSelectedDate() {
        // Enter in a text field posts its action event
        field.setText("24/12/2026");
        field.postActionEvent();
        assertEquals(date(2026, 12, 24), component.getSelectedDate());
        // A lenient SimpleDateFormat parse would roll this into March; the test expects the
        // earlier date to stay selected instead.
        field.setText("31/02/2026");
        field.postActionEvent();
        assertEquals(date(2026, 12, 24), component.getSelectedDate());
    }

    @Test
    public void freeTextModeShowsTheDemoMarkerAndKeepsAFormatChangedMeanwhile() {
        component.setFreeText(true);
        assertEquals("15/12/2026 [DEMO]", field.getText());
        component.setDateFormat(new SimpleDateFormat("yyyy-MM-dd"));
        assertEquals("2026-12-15 [DEMO]", field.getText());
        component.setFreeText(false);
        assertEquals("2026-12-15", field.getText());
    }
}
