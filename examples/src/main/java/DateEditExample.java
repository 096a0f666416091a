import com.quasavik.component.date.swing.JDateEditComponent;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Example: a JDateEditComponent in a frame. Up and down step the date field under the caret;
 * type a date and press Enter to select it.
 */
public class DateEditExample {

    public static void main(String[] args) {
        // The components are built and shown on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JDateEditComponent dateEdit = new JDateEditComponent();
                dateEdit.setDateFormat(new SimpleDateFormat("dd/MM/yyyy"));
                dateEdit.getDateModel().setDate(new Date());
                JFrame frame = new JFrame("Date edit");
                frame.add(dateEdit);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.pack();
                // A null component centres the frame on the screen.
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            }
        });
    }
}
