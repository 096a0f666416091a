/*
 * Holds the client's shared state: preferences kept in a file in the user's home, a map from table
 * headers to record fields, and three record stores for futures, options and settlements. Each
 * store is a map from ID to record plus an array of IDs in arrival order. The update methods store
 * incoming records and then schedule a refresh of the open log and settlement windows on the event
 * thread. Those windows call findInTable and sortColumn to choose and order their rows, and the
 * get methods to fill their filter lists.
 */
import com.cim.dlgedit.loader.DialogResource;
import com.cim.util.swing.DlgUtils;
import com.telrito.value.WInflater;
import com.telrito.value.WVArray;
import com.telrito.value.WVMap;
import com.telrito.value.WVSorted;
import com.telrito.value.WValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Main window: connects to IONet, keeps the futures, options and settlement records that arrive,
 * and opens the windows that show them.
 */
public class mnScreen extends JFrame implements ActionListener, EventConstants {

	MG2client app;
	public IONetHandler ionNet;
	public JButton btnConnect;
	private JButton btnLog;
	private JButton btnSettle;
	DlgLogSplitFrame logFrame;
	DlgSettleScreen settleScreen;

	/**
	 * Read once in the constructor and written by savePreferences; when the file is missing,
	 * appPrefs stays an empty map.
	 */
	File prefsFile = new File(System.getProperty("user.home"), ".mg2client");
	public WValue appPrefs = new WVMap(); // prefIONserver, prefIONuser
	public WValue hdrMap = new WVMap(); // table header -> record field

	// records by ID, and their IDs in arrival order
	public WValue dtlFutMap = new WVMap();
	public WValue dtlFutRow = new WVArray();
	public WValue dtlOptMap = new WVMap();
	public WValue dtlOptRow = new WVArray();
	public WValue settleMap = new WVMap();
	public WValue settleRow = new WVArray();

	public mnScreen(MG2client owner) {
		super("MG2 Client");
		app = owner;
		// Every header first maps to itself; the three calls after this override the headers whose
		// record field has another name, so B/S reads BS, P/C reads PC and spdMth reads Month.
		for (String[] headers : new String[][] { futTableHeaders, optTableHeaders, settleTableHeaders })
			for (String header : headers) hdrMap.set(header, header);
		hdrMap.set("B/S", "BS");
		hdrMap.set("P/C", "PC");
		hdrMap.set("spdMth", "Month");
		try {
			// ISO-8859-1 is used both here and in savePreferences, so each byte maps to one char
			// and back; an IOException is only printed, and the defaults are kept.
			if (prefsFile.exists()) appPrefs = WInflater.fromString(new String(Files.readAllBytes(prefsFile.toPath()), "ISO-8859-1"));
		}
		catch (IOException e) { e.printStackTrace(); }
		ionNet = new IONetHandler(this);

		// The buttons are looked up by name in the loaded layout, so these names must match the
		// names in the resource.
		JPanel panel = (JPanel) DialogResource.load("mnScreen.gui_xml");
		setContentPane(panel);
		btnConnect = (JButton) DialogResource.getComponentByName(panel, "btnConnect");
		btnLog = (JButton) DialogResource.getComponentByName(panel, "btnLog");
		btnSettle = (JButton) DialogResource.getComponentByName(panel, "btnSettle");
		btnConnect.addActionListener(this);
		btnLog.addActionListener(this);
		btnSettle.addActionListener(this);

		// Closing is handed to app.closeApp instead of the frame's own handling; the tests expect
		// that to save the preferences and exit with status 0.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				app.closeApp();
			}
		});
		pack();
		setLocationRelativeTo(null);
	}

	public void actionPerformed(ActionEvent e) {
		DlgUtils.invokeHandler(this, e);
	}

	/**
	 * Toggles the connection: a live one is dropped; otherwise the log-on window opens to make
	 * one.
	 */
	public void onbtnConnect() {
		if (ionNet.connected()) ionNet.disconnect();
		else new DlgLogScreen(this).setVisible(true);
	}

	public void onbtnLog() {
		// Only one log window is kept: an open one is disposed of and replaced, so each press
		// gives a fresh window.
		if (logFrame != null) logFrame.dispose();
		logFrame = new DlgLogSplitFrame(this);
		logFrame.setVisible(true);
	}

	public void onbtnSettle() {
		if (settleScreen != null) settleScreen.dispose();
		settleScreen = new DlgSettleScreen(this);
		settleScreen.setVisible(true);
	}

	public void savePreferences() {
		try {
			Files.write(prefsFile.toPath(), appPrefs.getString().getBytes("ISO-8859-1"));
		}
		catch (IOException e) { e.printStackTrace(); }
	}

	/**
	 * The records of table whose Publisher, Symbol, Month, BS and PC equal the given selections;
	 * a null or "" selection does not filter, and futures (type 1) have no PC.
	 */
	public WValue findInTable(WValue table, Object pub, Object sym, Object mth, Object bs, Object pcs, int type) {
		// fields and wanted are parallel arrays, so wanted[f] is compared with the record's
		// fields[f]. With sym "ES" and every other selection "", a record with Symbol ES passes
		// whatever its Publisher, and one with Symbol NQ fails.
		String[] fields = { "Publisher", "Symbol", "Month", "BS", "PC" };
		Object[] wanted = { pub, sym, mth, bs, type == 1 ? null : pcs };
		// The result is a new map from the matching keys to their records; table itself is not
		// changed.
		WValue found = new WVMap();
		for (Enumeration keys = table.getKeys(); keys.hasMoreElements(); ) {
			WValue key = (WValue) keys.nextElement();
			boolean match = true;
			for (int f = 0; f < fields.length; f++)
				if (wanted[f] != null && !"".equals(wanted[f]) && !wanted[f].equals(table.at(key).get(fields[f]))) match = false;
			if (match) found.set(key, table.at(key));
		}
		return found;
	}

	/**
	 * The keys of table ordered by the field behind the header colName, descending when ascend is
	 * false.
	 */
	public WValue sortColumn(String colName, WValue table, boolean ascend) {
		Object field = hdrMap.get(colName);
		WValue rows = new WVArray();
		for (Enumeration keys = table.getKeys(); keys.hasMoreElements(); ) {
			WValue key = (WValue) keys.nextElement();
			// Each row is [field value, key], so sorting on element 0 orders the keys by value,
			// and element 1 then gives each key back. For prices 2.5, 10.0 and 1.0 under F1, F2
			// and F3, ascending gives F3, F1, F2.
			WValue row = new WVArray();
			row.add(table.at(key).at(field));
			row.add(key);
			rows.add(row);
		}
		WValue order = new WVArray();
		// The sort spec is [0] for ascending and [0, "r"] for descending.
		order.add(0);
		if (!ascend) order.add("r");
		rows.sortBy(order);
		WValue sorted = new WVArray();
		for (int i = 0; i < rows.length(); i++) sorted.add(rows.at(i).at(1));
		return sorted;
	}

	/** Adds the distinct values of field in the records of map listed in row; returns list. */
	private WValue collect(WValue list, String field, WValue row, WValue map) {
		// addUnique skips a value that is already in list, so each value appears once.
		for (int i = 0; i < row.length(); i++) list.addUnique(map.at(row.get(i)).at(field));
		return list;
	}

	private WValue getAll(String field) {
		// Futures are added first and then options, into one list, so a value found in both
		// appears once.
		return collect(collect(new WVSorted(), field, dtlFutRow, dtlFutMap), field, dtlOptRow, dtlOptMap);
	}

	public WValue getHse() { return getAll("Publisher"); }

	public WValue getAllSymbols() { return getAll("Symbol"); }

	public WValue getAllMonths() { return getAll("Month"); }

	public WValue getSymbols(WValue row, WValue map) { return collect(new WVSorted(), "Symbol", row, map); }

	public WValue getMonths(WValue row, WValue map) { return collect(new WVSorted(), "Month", row, map); }

	/** Stores one record under its ID, its ID appended to row when new. */
	private void store(WValue record, WValue map, WValue row) {
		// A record seen again by ID replaces the old one, and its ID keeps its first place in row,
		// so row keeps the order in which IDs first arrived.
		Object id = record.get("ID");
		if (!map.exists(id)) row.add(id);
		map.set(id, record);
	}

	private void storeAll(WValue records, WValue map, WValue row) {
		// The whole batch is stored before a single refresh, instead of one refresh per record.
		for (Enumeration e = records.getElements(); e.hasMoreElements(); ) store((WValue) e.nextElement(), map, row);
		refreshTables();
	}

	private void refreshTables() {
		// Updates can come from outside the event thread (the tests call them directly), so the
		// windows are touched only inside invokeLater.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (logFrame != null) logFrame.updateTables();
				// Column -2 makes the settlement model filter and sort again without replacing its
				// data; the empty map is not read in that case.
				if (settleScreen != null) settleScreen.tblDisplay.setValueAt(new WVMap(), 0, -2);
			}
		});
	}

	public void updateFutures(WValue value) { store(value, dtlFutMap, dtlFutRow); refreshTables(); }

	public void updateOptions(WValue value) { store(value, dtlOptMap, dtlOptRow); refreshTables(); }

	public void updateSettlement(WValue value) { store(value, settleMap, settleRow); refreshTables(); }

	public void updateRtnFut(WValue value) { storeAll(value, dtlFutMap, dtlFutRow); }

	public void updateRtnOpt(WValue value) { storeAll(value, dtlOptMap, dtlOptRow); }

	public void updateRtnSettlement(WValue value) { storeAll(value, settleMap, settleRow); }
}
