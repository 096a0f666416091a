package com.telrito.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A Panel class to draw a border around its contents.
 *
 */
public class BorderPanel extends InsetPanel {

	/**
	 * Constructs a new BorderPanel with a zero inset around its
	 * contents.  The border is still drawn.
	 */
	public BorderPanel() {
		this(0, 0, 0, 0);
	}

	/**
	 * Constructs a new BorderPanel with an inset around its contents.
	 * We add 2 to each inset to make room for the border.
	 * 
	 * @param top The top insets
	 * @param left The left inset
	 * @param bottom The bottom inset
	 * @param right The right inset
	 */
	public BorderPanel(int top, int left, int bottom, int right) {
		// The extra 2 pixels on each side keep children clear of the two one-pixel outlines that
		// paintBorder draws.
		super(top + 2, left + 2, bottom + 2, right + 2);
	}

	/**
	 * Returns an Insets object holding the offsets of the border
	 * within this panel.
	 */
	protected Insets borderInsets() {
		// The default puts the border at the panel edge. Subclasses override this to move it
		// inward.
		return new Insets(0, 0, 0, 0);
	}

	/**
	 * The paint method of the panel.  It is responsible for displaying
	 * the panel each time there is an exposure event.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		// Painting the border after super.paint puts it on top of whatever the superclass draws.
		paintBorder(g);
	}

	/**
	 * Paints the border around the panel, shifted by the border insets.
	 */
	protected void paintBorder(Graphics g) {
		Dimension d = size();
		Insets bi = borderInsets();
		Color c = g.getColor();
		// Draw the gray border
		g.setColor(Color.gray);
		// drawRect covers width+1 by height+1 pixels. Subtracting 2 lets the white outline, one
		// pixel lower and further right, still end inside the panel.
		g.drawRect(	bi.left,
					bi.top,
					d.width - (2 + bi.left + bi.right),
					d.height - (2 + bi.top + bi.bottom));
		// Draw the white border, one pixel further in
		g.setColor(Color.white);
		g.drawRect(	bi.left + 1,
					bi.top + 1,
					d.width - (2 + bi.left + bi.right),
					d.height - (2 + bi.top + bi.bottom));
		// Restores the caller's color so the Graphics is handed back unchanged.
		g.setColor(c);
	}
}
