package com.cim.util.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * STAND-IN for the dialog library's action dispatch, which can't be had here: an action goes to
 * the target's public no-argument method "on" + the source component's name (btnSave ->
 * onbtnSave). A target without that method ignores the action.
 */
public class DlgUtils {

    public static void invokeHandler(Object target, ActionEvent e) {
        Method handler;
        try {
            handler = target.getClass().getMethod("on" + ((Component) e.getSource()).getName());
        } catch (NoSuchMethodException none) {
            return;
        }
        try {
            handler.invoke(target);
        } catch (InvocationTargetException failed) {
            failed.getCause().printStackTrace();
        } catch (IllegalAccessException denied) {
            denied.printStackTrace();
        }
    }
}
