import com.telrito.awt.BorderPanel;
import com.telrito.awt.InsetPanel;
import com.telrito.awt.TextBox;
import com.telrito.awt.TitlePanel;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Example: the AWT controls of com.telrito.awt in a frame. An InsetPanel holds a TitlePanel with
 * a TextBox and a BorderPanel around a second TextBox.
 */
public class AwtControlsExample {

    public static void main(String[] args) {
        TitlePanel title = new TitlePanel("Telrito AWT", 4, 4, 4, 4);
        // Two rows of one column each stack the first text box above the bordered one.
        title.setLayout(new GridLayout(2, 1));
        title.add(new TextBox(20, "A text box"));
        BorderPanel border = new BorderPanel(2, 2, 2, 2);
        border.add(new TextBox(20, "A text box in a border"));
        title.add(border);
        InsetPanel inset = new InsetPanel(10, 10, 10, 10);
        inset.add(title);
        Frame frame = new Frame("AWT controls");
        frame.add(inset);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Without this listener, closing an AWT frame does nothing. Exiting here ends the
                // program.
                System.exit(0);
            }
        });
        // pack sizes the frame from the nested panels' preferred sizes, so the insets and borders
        // are counted.
        frame.pack();
        frame.setVisible(true);
    }
}
