package com.telrito.awt;

import java.awt.Insets;
import java.awt.Panel;

/**
 * A Panel class with a defined inset around the visible area
 * of the panel.
 *
 */
public class InsetPanel extends Panel {
	/** the insets */
	protected Insets insets;

	/**
	 * Constructs a new InsetPanel and allocates an inset object.
	 * The inset of 0 is applied around the contents.
	 */
	public InsetPanel() {
		this(0, 0, 0, 0);
	}

	/**
	 * Constructs a new InsetPanel and allocates an inset object.
	 * 
	 * @param top The top insets
	 * @param left The left inset
	 * @param bottom The bottom inset
	 * @param right The right inset
	 */
	public InsetPanel(int top, int left, int bottom, int right) {
		// Values are stored as given, and negatives are not rejected.
		insets = new Insets(top, left, bottom, right);
	}

	/**
	 * Returns a reference to the inset object which should not be touched
	 * by the rest of the program.
	 *
	 * @return The insets of the Component.
	 */
	public Insets insets() {
		// Returns the shared object, not a copy, so a caller that changes it changes this panel's
		// insets.
		return insets;
	}

	/**
	 * Returns a String representation of the InsetPanel.
	 *
	 * @return A String representation of the InsetPanel.
	 */
	protected String paramString() {
		// A default BorderPanel adds ",top=2,left=2,bottom=2,right=2".
		return	super.paramString()
				+ ",top=" + String.valueOf(insets.top) + ",left="
				+ String.valueOf(insets.left) + ",bottom="
				+ String.valueOf(insets.bottom) + ",right="
				+ String.valueOf(insets.right);
	}
}
