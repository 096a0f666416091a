import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cim.dlgedit.loader.DialogResource;
import com.telrito.comm.StandIn;
import com.telrito.value.WInflater;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.BeforeClass;
import org.junit.Test;

/** What a user does with the client, through MG2client and its windows, against the IONet stand-in. */
public class MG2clientTest {

    static File prefs;

    @BeforeClass
    public static void setUp() throws Exception {
        File home = Files.createTempDirectory("mg2home").toFile();
        // This must be set before any mnScreen is built, because mnScreen reads user.home when its
        // fields are initialised.
        System.setProperty("user.home", home.getPath());
        prefs = new File(home, ".mg2client");
        StandIn.start();
    }

    interface Step { void run() throws Exception; }

    static void onEdt(final Step step) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // A checked exception is wrapped so it can leave run; invokeAndWait then throws
                // InvocationTargetException on the calling thread, which fails the test.
                try { step.run(); } catch (Exception e) { throw new RuntimeException(e); }
            }
        });
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times at 100 ms intervals, about ten seconds, then checks once more so
        // that a timeout fails the assertion.
        for (int i = 0; i < 100 && !condition.call(); i++) Thread.sleep(100);
        assertTrue(condition.call());
    }

    static mnScreen start() throws Exception {
        // The one-element array lets the lambda pass the new app out of the event thread.
        final MG2client[] app = new MG2client[1];
        onEdt(() -> app[0] = new MG2client());
        return app[0].mainScreen;
    }

    static Component named(Window window, String name) {
        return DialogResource.getComponentByName(window, name);
    }

    static void click(final Component c, final int id) throws Exception {
        onEdt(() -> {
            // For a table header the click lands in the middle of the header rectangle of column
            // id; for any other component id is ignored and its centre is used.
            Rectangle r = c instanceof JTableHeader ? ((JTableHeader) c).getHeaderRect(id) : new Rectangle(c.getSize());
            // Press, release and click are sent in the order a real click gives, so a listener on
            // any one of them fires.
            for (int event : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                c.dispatchEvent(new MouseEvent(c, event, 0, 0, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    static void leave(Component field) {
        // The focus listeners are called directly instead of moving focus, so whatever a field
        // does when focus leaves runs as if the user had tabbed away.
        for (FocusListener l : field.getFocusListeners()) l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
    }

    /** Connect, then the log-on window: server, user, password, and Enter or Save. */
    static void logOn(final mnScreen screen, final String password, final boolean enter) throws Exception {
        onEdt(() -> {
            screen.btnConnect.doClick();
            DlgLogScreen dlg = null;
            // The log-on window is found as a visible DlgLogScreen among all windows; if several
            // match, the last one wins.
            for (Window w : Window.getWindows()) if (w instanceof DlgLogScreen && w.isVisible()) dlg = (DlgLogScreen) w;
            dlg.txtAdd.setText("localhost");
            leave(dlg.txtAdd);
            dlg.txtUName.setText("trader");
            leave(dlg.txtUName);
            JPasswordField field = (JPasswordField) named(dlg, "txtPassword");
            field.setText(password);
            if (enter)
                for (KeyListener l : field.getKeyListeners()) l.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
            else
                ((AbstractButton) named(dlg, "btnSave")).doClick();
        });
    }

    @Test
    public void startShowsTheMainWindowAndClosingSavesThePreferencesAndExits() throws Exception {
        final mnScreen screen = start();
        assertTrue(screen.isShowing());
        screen.appPrefs.set("prefIONuser", "closer");
        final int[] status = { -1 };
        // Replaced so that System.exit throws instead of ending the JVM, after recording the exit
        // code; checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) { }
            public void checkExit(int code) { status[0] = code; throw new SecurityException("exit"); }
        });
        try {
            onEdt(() -> {
                // The SecurityException from the blocked exit is caught inside the step, so onEdt
                // does not fail.
                try { screen.dispatchEvent(new WindowEvent(screen, WindowEvent.WINDOW_CLOSING)); }
                catch (SecurityException exit) { }
            });
        } finally {
            // Cleared in finally so the stub never outlasts this test.
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
        assertTrue(new String(Files.readAllBytes(prefs.toPath())).contains("\"closer\""));
    }

    @Test(timeout = 60000)
    public void logOnConnectsAndBindsKeepsServerAndUserAndDisconnectDisconnects() throws Exception {
        final mnScreen screen = start();
        // A wrong password with Save leaves the client disconnected; the right password with Enter
        // connects.
        logOn(screen, "wrong", false);
        assertFalse(screen.ionNet.connected());
        assertEquals("Connect", screen.btnConnect.getText());

        logOn(screen, "secret", true);
        assertTrue(screen.ionNet.connected());
        assertEquals("Disconnect", screen.btnConnect.getText());
        // Binding happens asynchronously, so the test polls for the bound user.
        waitFor(() -> "trader".equals(screen.ionNet.fBoundUsers.get(screen.ionNet.getBinding())));

        // A second app reads the preferences file again, and its log-on window must come up
        // already filled with the first log-on's server and user.
        final mnScreen restarted = start();
        final DlgLogScreen[] next = new DlgLogScreen[1];
        onEdt(() -> next[0] = new DlgLogScreen(restarted));
        assertEquals("localhost", next[0].txtAdd.getText());
        assertEquals("trader", next[0].txtUName.getText());

        onEdt(() -> screen.btnConnect.doClick());
        assertFalse(screen.ionNet.connected());
        assertEquals("Connect", screen.btnConnect.getText());
    }

    @Test(timeout = 60000)
    public void boundClientSyncsTheSymbolsAndTypedRecordsReachTheOpenWindows() throws Exception {
        final mnScreen screen = start();
        logOn(screen, "secret", true);
        waitFor(() -> screen.dtlFutMap.length() == 4 && screen.dtlOptMap.length() == 4 && screen.settleMap.length() == 4);
        onEdt(() -> { screen.onbtnLog(); screen.onbtnSettle(); });

        // One new future and one new settlement are pushed, so each open table must show five
        // rows: the four synced records plus the new one.
        StandIn.send(3852, WInflater.fromString("{ ID: \"F9\", TimeStamp: \"2026-12-11 10:00:00\", Publisher: \"CME\", Symbol: \"ES\", Month: \"DEC26\", BS: \"Buy\", Qty: 1, Price: 6060.0 }"));
        StandIn.send(3853, WInflater.fromString("{ ID: \"S9\", Symbol: \"CL\", Month: \"DEC26\", Settle: 70.5 }"));
        waitFor(() -> screen.logFrame.tblFutures.tblDisplay.getRowCount() == 5 && screen.settleScreen.tblDisplay.getRowCount() == 5);

        // After this send, both binding maps must be empty; the test then disconnects.
        StandIn.send(-16, WInflater.fromString("[ 0 ]"));
        waitFor(() -> screen.ionNet.fBoundUsers.length() == 0 && screen.ionNet.fBindings.length() == 0);
        onEdt(() -> screen.ionNet.disconnect());
    }

    @Test
    public void futuresAndOptionsWindowFiltersSortsAndResizes() throws Exception {
        final mnScreen screen = start();
        // Records are loaded straight into the stores, without a connection, to give known rows.
        screen.updateRtnFut(WInflater.fromString("{ F1: { ID: \"F1\", Publisher: \"CME\", Symbol: \"ES\", Month: \"DEC26\", BS: \"Buy\", Price: 2.5 },"
            + " F2: { ID: \"F2\", Publisher: \"CME\", Symbol: \"NQ\", Month: \"DEC26\", BS: \"Sell\", Price: 10.0 },"
            + " F3: { ID: \"F3\", Publisher: \"ICE\", Symbol: \"ES\", Month: \"MAR27\", BS: \"Sell\", Price: 1.0 } }"));
        screen.updateRtnOpt(WInflater.fromString("{ O1: { ID: \"O1\", Publisher: \"ICE\", Symbol: \"ES\", Month: \"DEC26\", PC: \"Put\", BS: \"Buy\" },"
            + " O2: { ID: \"O2\", Publisher: \"CME\", Symbol: \"CL\", Month: \"DEC26\", PC: \"Call\", BS: \"Buy\" } }"));
        onEdt(() -> screen.onbtnLog());
        final DlgLogSplitFrame frame = screen.logFrame;
        JTable futures = frame.tblFutures.tblDisplay, options = frame.tblOptions.tblDisplay;
        assertEquals(3, futures.getRowCount());
        assertEquals(2, options.getRowCount());

        onEdt(() -> frame.cmbSym.setSelectedItem("ES"));
        // Symbol ES keeps futures F1 and F3 and option O1.
        assertEquals(2, futures.getRowCount());
        assertEquals(1, options.getRowCount());
        // Call keeps both futures, which ignore the PC filter, and drops O1, which is a put.
        onEdt(() -> frame.cmbPCS.setSelectedItem("Call"));
        assertEquals(2, futures.getRowCount());
        assertEquals(0, options.getRowCount());

        // with Futures chosen, only the futures table follows the filters
        onEdt(() -> { ((AbstractButton) named(frame, "btnFut")).doClick(); frame.cmbSym.setSelectedItem(""); });
        // Clearing the symbol with Futures chosen refreshes only the futures table; options stays
        // at 0 until Both is chosen, which shows O2, the only call.
        assertEquals(3, futures.getRowCount());
        assertEquals(0, options.getRowCount());
        onEdt(() -> ((AbstractButton) named(frame, "btnBth")).doClick());
        assertEquals(1, options.getRowCount());

        // Column 6 is Price: the first click sorts ascending, with F3 at 1.0 first, and the second
        // click sorts descending, with F2 at 10.0 first.
        click(futures.getTableHeader(), 6);
        assertEquals(1.0, futures.getValueAt(0, 6));
        click(futures.getTableHeader(), 6);
        assertEquals(10.0, futures.getValueAt(0, 6));

        int size = futures.getFont().getSize();
        // The plus label enlarges both tables' font by one point, and the minus label shrinks it
        // back.
        click(named(frame, "lblPlus"), 0);
        assertEquals(size + 1, futures.getFont().getSize());
        assertEquals(size + 1, options.getFont().getSize());
        click(named(frame, "lblMinus"), 0);
        assertEquals(size, futures.getFont().getSize());

        // a new window starts on Both, whatever an earlier one chose
        onEdt(() -> { ((AbstractButton) named(frame, "btnFut")).doClick(); screen.onbtnLog(); screen.logFrame.cmbSym.setSelectedItem("CL"); });
        // O2 is the only record with symbol CL, so one row shows only if the new window filters
        // options again.
        assertEquals(1, screen.logFrame.tblOptions.tblDisplay.getRowCount());
    }

    @Test
    public void settlementsWindowFiltersSortsAndResizes() throws Exception {
        final mnScreen screen = start();
        screen.updateRtnSettlement(WInflater.fromString("{ S1: { ID: \"S1\", Symbol: \"ES\", Month: \"DEC26\", Settle: 6048.75 },"
            + " S2: { ID: \"S2\", Symbol: \"ES\", Month: \"MAR27\", Settle: 6098.0 }, S3: { ID: \"S3\", Symbol: \"CL\", Month: \"MAR27\", Settle: 68.1 } }"));
        onEdt(() -> screen.onbtnSettle());
        final DlgSettleScreen settle = screen.settleScreen;
        JTable table = settle.tblDisplay;
        assertEquals(3, table.getRowCount());
        // ES keeps S1 and S2; MAR27 then leaves only S2, whose Month appears in column 1 through
        // the spdMth mapping.
        onEdt(() -> settle.cmbSym.setSelectedItem("ES"));
        assertEquals(2, table.getRowCount());
        onEdt(() -> settle.cmbMth.setSelectedItem("MAR27"));
        assertEquals(1, table.getRowCount());
        assertEquals("MAR27", table.getValueAt(0, 1));
        onEdt(() -> { settle.cmbSym.setSelectedItem(""); settle.cmbMth.setSelectedItem(""); });

        // Column 2 is Settle: ascending starts at 68.1 (S3), and the repeat click flips to
        // descending, starting at 6098.0 (S2).
        click(table.getTableHeader(), 2);
        assertEquals(68.1, table.getValueAt(0, 2));
        click(table.getTableHeader(), 2);
        assertEquals(6098.0, table.getValueAt(0, 2));

        int size = table.getFont().getSize();
        click(named(settle, "lblPlus"), 0);
        assertEquals(size + 1, table.getFont().getSize());
    }
}
