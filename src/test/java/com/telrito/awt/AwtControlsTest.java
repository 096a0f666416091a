/*
 * Lays out BorderPanel, TitlePanel and two TextBox controls in a Frame and checks their insets and
 * preferred sizes against real font metrics. addNotify creates the native peers that fonts and
 * getGraphics need, so the test needs a display.
 */
package com.telrito.awt;

import static org.junit.Assert.assertEquals;

import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;

import org.junit.Test;

/** The insets and sizes that the AWT controls lay out by. */
public class AwtControlsTest {

    @Test
    public void titleMakesRoomForItsFontOverTheBorderAndTextBoxFollowsColumns() {
        Frame frame = new Frame();
        frame.setLayout(new FlowLayout());
        BorderPanel border = new BorderPanel(5, 5, 5, 5);
        TitlePanel title = new TitlePanel("Title", 5, 5, 5, 5);
        TextBox narrow = new TextBox(10, "text");
        TextBox wide = new TextBox(20);
        frame.add(border);
        frame.add(title);
        frame.add(narrow);
        frame.add(wide);
        frame.addNotify();
        try {
            // Each side comes out 2 pixels over the 5 passed in; TitlePanel keeps that on three
            // sides but puts its font's ascent and descent above the top 5.
            assertEquals(new Insets(7, 7, 7, 7), border.insets());
            FontMetrics f = title.getGraphics().getFontMetrics();
            assertEquals(new Insets(5 + f.getAscent() + f.getDescent(), 7, 7, 7), title.insets());
            FontMetrics b = narrow.getFontMetrics(narrow.getFont());
            assertEquals(10 * b.charWidth('0'), narrow.getPreferredSize().width);
            assertEquals(b.getHeight(), narrow.getPreferredSize().height);
            assertEquals(2 * narrow.getPreferredSize().width, wide.getPreferredSize().width);
        } finally {
            frame.dispose();
        }
    }
}
