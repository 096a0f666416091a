/*
 * Loads one mnScreen with three futures and two options from WValue text, then checks the
 * filtering, sorting, filter lists and cell renderer that the windows rely on. The screen is
 * static and loaded once, so every test reads the same five records.
 */
import static org.junit.Assert.assertEquals;

import com.telrito.value.WInflater;
import com.telrito.value.WValue;

import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the windows rest on: filtering, sorting and the filter lists. */
public class mnScreenTest {

    static mnScreen screen;

    @BeforeClass
    public static void load() {
        // Any path mnScreen resolves from user.home then lies in the temporary directory.
        System.setProperty("user.home", System.getProperty("java.io.tmpdir"));
        screen = new mnScreen(null);
        screen.updateRtnFut(WInflater.fromString("{ F1: { ID: \"F1\", Publisher: \"CME\", Symbol: \"ES\", Month: \"DEC26\", BS: \"Buy\", Qty: 10, Price: 2.5 },"
            + " F2: { ID: \"F2\", Publisher: \"CME\", Symbol: \"NQ\", Month: \"DEC26\", BS: \"Sell\", Qty: 5, Price: 10.0 },"
            + " F3: { ID: \"F3\", Publisher: \"ICE\", Symbol: \"ES\", Month: \"MAR27\", BS: \"Sell\", Qty: 7, Price: 1.0 } }"));
        screen.updateRtnOpt(WInflater.fromString("{ O1: { ID: \"O1\", Publisher: \"ICE\", Symbol: \"CL\", Month: \"DEC26\", PC: \"Put\", BS: \"Buy\" },"
            + " O2: { ID: \"O2\", Publisher: \"CME\", Symbol: \"ES\", Month: \"DEC26\", PC: \"Call\", BS: \"Buy\" } }"));
    }

    @Test
    public void emptyAndNullSelectionsDoNotFilterAndFuturesIgnorePutCall() {
        // Empty and null selections both pass all three futures. ES alone matches F1 and F3. F1
        // still matches with Put given, though futures carry no put/call field.
        assertEquals(3, screen.findInTable(screen.dtlFutMap, "", null, "", null, "", 1).length());
        assertEquals(2, screen.findInTable(screen.dtlFutMap, null, "ES", null, "", null, 1).length());
        assertEquals(1, screen.findInTable(screen.dtlFutMap, "CME", "ES", "DEC26", "Buy", "Put", 1).length());
        // Only O1 is a Put, and it is published by ICE, so adding CME leaves nothing.
        assertEquals(1, screen.findInTable(screen.dtlOptMap, null, null, null, null, "Put", 2).length());
        assertEquals(0, screen.findInTable(screen.dtlOptMap, "CME", null, null, null, "Put", 2).length());
    }

    @Test
    public void sortColumnOrdersTheKeysByTheHeadersFieldBothWays() {
        // Prices 1.0, 2.5 and 10.0 give F3, F1, F2 ascending and the reverse descending.
        assertEquals("[ F3, F1, F2 ]", screen.sortColumn("Price", screen.dtlFutMap, true).getString());
        assertEquals("[ F2, F1, F3 ]", screen.sortColumn("Price", screen.dtlFutMap, false).getString());
        // The header "B/S" sorts by the BS field; F1 is the only Buy, so it comes first.
        WValue bySide = screen.sortColumn("B/S", screen.dtlFutMap, true);
        assertEquals("F1", bySide.get(0));
    }

    @Test
    public void cellRendererMarksSelectedAndFocusedCells() {
        JTable table = new JTable(1, 1);
        TblCellRenderer renderer = new TblCellRenderer();
        renderer.getTableCellRendererComponent(table, "x", true, false, 0, 0);
        assertEquals(table.getSelectionBackground(), renderer.getBackground());
        renderer.getTableCellRendererComponent(table, "x", false, false, 0, 0);
        assertEquals(table.getBackground(), renderer.getBackground());
        // Focus without selection takes the look and feel's focus border and background.
        renderer.getTableCellRendererComponent(table, "x", false, true, 0, 0);
        assertEquals(UIManager.getBorder("Table.focusCellHighlightBorder"), renderer.getBorder());
        assertEquals(UIManager.getColor("Table.focusCellBackground"), renderer.getBackground());
    }

    @Test
    public void filterListsAreSortedWithoutRepeats() {
        // CME and ICE recur across the five records but are listed once each, in order.
        assertEquals("[ _sorted: \"CME\", \"ICE\" ]", screen.getHse().getString());
        assertEquals("[ _sorted: \"CL\", \"ES\", \"NQ\" ]", screen.getAllSymbols().getString());
        assertEquals("[ _sorted: \"DEC26\", \"MAR27\" ]", screen.getAllMonths().getString());
        // Only futures are read here, so the options' CL is left out.
        assertEquals("[ _sorted: \"ES\", \"NQ\" ]", screen.getSymbols(screen.dtlFutRow, screen.dtlFutMap).getString());
    }
}
