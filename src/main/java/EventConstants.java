/**
 * Table headers and filter lists shared by the windows; "" in a filter list means no filter.
 */
public interface EventConstants {

	String[] futTableHeaders = { "TimeStamp", "Publisher", "Symbol", "Month", "B/S", "Qty", "Price" };
	String[] optTableHeaders = { "TimeStamp", "Publisher", "Symbol", "Month", "P/C", "Strike", "B/S", "Qty", "Price" };
	/**
	 * "spdMth" must keep this spelling, because DlgSettleScreen.getFieldVal matches the column
	 * name against it.
	 */
	String[] settleTableHeaders = { "Symbol", "spdMth", "Settle" };

	/**
	 * These arrays are shared by every implementor. Changing an element changes it for all
	 * windows.
	 */
	String[] bsList = { "", "Buy", "Sell" };
	String[] pcsList = { "", "Put", "Call" };
}
