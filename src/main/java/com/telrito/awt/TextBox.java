package com.telrito.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A TextBox is used like a TextField, but has a bit more control
 * over its appearance.  It draws a single line of text.  The
 * foreground & background colors are the same as any other component.
 *
 */
public class TextBox extends Canvas {
	/** the text currently displayed in this textbox */
	String text;
	/** the number of columns this textbox is sized for */
	int columns;

	/**
	 * Constructs a new TextBox object that will be large enough to
	 * display the specified number of columns of text.
	 *
	 * @param columns The number of columns to display.
	 */
	public TextBox(int columns) {
		this.columns = columns;
		this.text = null;
	}

	/**
	 * Constructs a new TextBox object that will be large enough to
	 * display the specified number of columns of text.
	 *
	 * @param columns The number of columns to display.
	 * @param text The initial text to display.
	 */
	public TextBox(int columns, String text) {
		this(columns);
		this.text = text;
	}

	/**
	 * Returns the preferred size of this text box.
	 */
	public Dimension preferredSize() {
		FontMetrics f = getFontMetrics(getFont());
		// Width is columns times the width of '0', so 10 columns at 7 pixels gives 70. Characters
		// wider than '0' are not allowed for.
		return new Dimension(	f.charWidth('0') * columns, f.getHeight());
	}

	/**
	 * Returns the minimum size of this text box.
	 */
	public Dimension minimumSize() {
		FontMetrics f = getFontMetrics(getFont());
		return new Dimension(	f.charWidth('0') * columns, f.getHeight());
	}

	/**
	 * Paint this box and its current contents.
	 */
	public void paint(Graphics g) {
		// A null text paints nothing, leaving only the background.
		if (text != null) {
			FontMetrics m = g.getFontMetrics();
			// Using the ascent as the baseline puts the tops of the tallest glyphs at y = 0. The
			// text is left-aligned and is not cut to the column count.
			g.drawString(text, 0, m.getAscent());
		}
	}

	/**
	 * Set the text to be drawn in this box.
	 */
	public void setText(String b) {
		text = b;
		// repaint only schedules a redraw, so the new text shows on the next paint.
		repaint();
	}

	/**
	 * Retrieve the text currently being drawn in this box.
	 */
	public String getText() {
		return text;
	}
}
