/*
 * Date-and-time value kept to whole seconds as a shifted Date whose local calendar fields read as
 * the UTC wall clock. Incoming dates pass through normalize and then toGMT, and outgoing ones
 * through toLocal. getString prints the stored fields directly, so it shows UTC.
 */
package com.telrito.value;

import java.util.Date;

public final class WVDate extends WValue {
    int collatingSequence() {
        return 9;
    }

    int classTag() {
        return kVStr_Date;
    }

    private static final boolean DEBUG = false;

    Date valueObject;

    /** normalize */
    Date normalize(Date date) {
        // Rebuilding from year through second with the deprecated Date constructor drops the
        // milliseconds, so two dates within the same second normalize equal.
        return new Date(date.getYear(), date.getMonth(), date.getDate(),
          date.getHours(), date.getMinutes(), date.getSeconds());
    }

    /** toGMT */
    Date toGMT(Date date) {
        // getTimezoneOffset gives minutes west of UTC. In a zone five hours behind, the skew is
        // 300 * 60 * 1000 ms, and a local 10:00 becomes an instant whose local fields read 15:00,
        // the UTC time. toLocal subtracts the same skew to undo it.
        long skew = date.getTimezoneOffset() * 60 * 1000;
        long offset = date.getTime();
        offset += skew;
        return new Date(offset);
    }

    /** toLocal */
    Date toLocal(Date date) {
        long skew = date.getTimezoneOffset() * 60 * 1000;
        long offset = date.getTime();
        offset -= skew;
        return new Date(offset);
    }

    /** Default Constructor */
    public WVDate() {
        valueObject = toGMT(normalize(new Date()));
    }

    /** Dynamic Constructor */
    public WVDate(Date date) {
        valueObject = toGMT(normalize(date));
    }

    /** asGMT */
    public synchronized Date asGMT() {
        return new Date(valueObject.getTime());
    }

    /** clone */
    public synchronized Object clone() {
        // The new default date only serves as a holder; setTime copies the already shifted time,
        // so it is not shifted twice.
        WVDate tmpDate = new WVDate();
        tmpDate.valueObject.setTime(valueObject.getTime());
        return tmpDate;
    }

    /** compare */
    public synchronized int compare(Object rh) {
        int rval;

        if (rh == null) {
            return 1;
        }

        if (rh instanceof Date) {
            // A plain Date is normalized and shifted like a constructor argument so both sides are
            // in the same form; a WVDate supplies its stored time through asGMT.
            Date rightDate = toGMT(normalize((Date)rh));

            if (valueObject.before(rightDate))
                rval = -1;
            else if (valueObject.after(rightDate))
                rval = 1;
            else
                rval = 0;
        }
        else if (rh instanceof WVDate) {
            Date rightDate = ((WValue)rh).asGMT();

            if (valueObject.before(rightDate))
                rval = -1;
            else if (valueObject.after(rightDate))
                rval = 1;
            else
                rval = 0;
        }
        else {
            rval = compareType(rh);
        }
        return rval;
    }

    /** get */
    public synchronized Object get() {
        return toLocal(valueObject);
    }

    /** getDate */
    public synchronized Date getDate() {
        return toLocal(valueObject);
    }

    /** hashCode */
    public synchronized int hashCode() {
        int rval = 0;
        if(valueObject != null) {
            rval = valueObject.hashCode();
        }
        return rval;
    }

    /** getString */
    public synchronized String getString() {
        int year = valueObject.getYear() + 1900;
        int month = valueObject.getMonth() + 1;
        int day = valueObject.getDate();
        int hour = valueObject.getHours();
        int minute = valueObject.getMinutes();
        int second = valueObject.getSeconds();

        // pad and utc are fixed at 0 and true in the rendered text.
        long pad = 0L;
        boolean utc = true;

        return new StringBuffer()
          .append("[ wtimestamp: ")
          .append(year).append(", ").append(month).append(", ").append(day).append(", ")
          .append(hour).append(", ").append(minute).append(", ").append(second).append(", ")
          .append(pad).append(", ").append(utc).append(" ]")
          .toString();
    }

    /** Dynamic Constructor */
    public synchronized void set(Object obj) {
        valueObject = toGMT(normalize(WConverter.toDate(obj)));
    }

    /** setGMT */
    public synchronized void setGMT(Date date) {
        // The date is taken to already hold UTC fields, so it is normalized but not shifted.
        valueObject = normalize(date);
    }
}
