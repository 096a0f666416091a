/*
 * Wraps one object in valueObject; get returns it, while hashCode and getString fall back to 0 and
 * "nil" when it is null.
 */
package com.telrito.value;

public abstract class WVSimpleBase extends WValue {
    Object valueObject;

    // UTILITY METHODS
    public synchronized Object get() {
        return (valueObject);
    }

    public synchronized int hashCode() {
        if (valueObject == null)
            return (0);
        return (valueObject.hashCode());
    }

    public synchronized String getString() {
        if (valueObject == null)
            return ("nil");
        return (valueObject.toString());
    }


}
