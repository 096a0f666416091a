package com.telrito.awt;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A Panel class with a title at the top.
 *
 */
public class TitlePanel extends BorderPanel {
	/** the title to draw in our panel if we have one */
	protected String title;

	public TitlePanel(String title) {
		this.title = title;
	}

	/**
	 * Makes room for the border and the title.
	 */
	public TitlePanel(String title, int top, int left, int bottom, int right) {
		super(top, left, bottom, right);
		this.title = title;
	}

	/**
	 * Returns an Insets object holding the offsets of the border
	 * within this panel.
	 *
	 * Moves the top of the border down to the middle of the title.
	 */
	protected Insets borderInsets() {
		FontMetrics f = getFontMetrics(getFont());
		// For an ascent of 12, top is 12 / 2 + 1 = 7, so the border line runs through the middle
		// of the title.
		int top = f.getAscent() / 2 + 1;
		return new Insets(top, 0, 0, 0);
	}

	/**
	 * Calculates the real insets, using the full ascent and descent of
	 * the font to leave room for the title.
	 */
	public Insets insets() {
		FontMetrics f = getFontMetrics(getFont());
		// Adds the title's full height, minus 2, to the border insets. With ascent 12 and descent
		// 3, top grows by 13.
		return new Insets(	insets.top + f.getAscent() + f.getDescent() - 2,
							insets.left,
							insets.bottom,
							insets.right);
	}

	/**
	 * The paint method of the panel.  It is responsible for displaying
	 * the panel each time there is an exposure event.
	 */
	public void paint(Graphics g) {
		// The border is painted first, so the title drawn next lies on top of it.
		super.paint(g);
		paintTitle(g);
	}

	/**
	 * Paints the title of the panel.
	 * XXX it assumes the title is never changed or that the panel will get
	 * XXX repainted and the background cleared which leaves part of the old
	 * XXX title showing.
	 */
	protected void paintTitle(Graphics g) {
		FontMetrics f = g.getFontMetrics();
		// Clears a box the size of the title, 4 pixels in, so the border line does not show
		// through the text.
		g.clearRect(4, 0, f.stringWidth(title),
					f.getAscent() + f.getDescent());
		g.drawString(title, 4, f.getAscent());
	}

	/**
	 * Returns a String representation of the TitlePanel.
	 *
	 * @return A String representation of the TitlePanel.
	 */
	protected String paramString() {
		return super.paramString() + ",title=" + title;
	}
}
