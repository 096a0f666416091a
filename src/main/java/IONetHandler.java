/*
 * Holds one IONet connection and routes its traffic. connect builds a spec map from the address,
 * account name and password set beforehand and the fixed port, connects, then binds to the
 * client/agent pair; the returned id in fBinding is where request and sendToAgent send.
 * messageArrived drains the incoming queue, giving server messages to handleServerMessage and all
 * others to handleClientMessage. handleClientMessage tracks bind and unbind events in fBindings
 * and fBoundUsers and passes data messages on to the main screen. Errors from connection calls go
 * to handleError, which disconnects and resets the connect button.
 */
import com.telrito.WConstants;
import com.telrito.comm.WConnection;
import com.telrito.comm.WException;
import com.telrito.comm.WMessage;
import com.telrito.comm.WMessageHandler;
import com.telrito.value.WVArray;
import com.telrito.value.WVInteger;
import com.telrito.value.WVMap;
import com.telrito.value.WValue;

/**
 * This class is responsible for making the WConnection with IONet and acting upon
 * the messages delivered over the WConnection.
 */

public class IONetHandler implements WMessageHandler, WConstants, EventConstants
{

	/**
	 * Connection settings filled by the setters; connect() reads them into its spec, so they must
	 * be set before it runs.
	 */
	private String fAddress = null;
	private String fName = null;

	private String fPassword = null;
	private String fClient = null;
	private String fAgent = null;

	private WConnection fConnection = null;

	/**
	 * Agent binding id from bindAgent; 0 means no agent binding, and sendToAgent sends nothing
	 * while it is 0.
	 */
	private int fBinding = 0;
	/**
	 * Binding ids added on bind events and removed on unbind or error events.
	 */
	WVArray fBindings;
	WValue fBoundUsers = new WVMap(); // binding IDs to user names and back
	WValue fBoundAgents = new WVMap();
	mnScreen mainScreen;
	private static IONetHandler myIONNetHandler = null;

	/**
	 * Fixed port written into every connection spec.
	 */
	private static final int kPort = 20020;
  private static boolean devCorpTest = true;

	protected IONetHandler(mnScreen fMainScreen)
	{
		super();
		mainScreen = fMainScreen;
		// Registers this object as the connection's message handler.
		fConnection = new WConnection(this);
		fBindings = new WVArray();
	}

 	public int bindAgent(String app, String agnt)
 	{
    // This stays 0 when not connected or when bindToAgent throws, so callers see 0 as "no
    // binding"; a failed bind also disconnects.
    int tBind = 0;
  	if (connected()) {
   		try {
        tBind = fConnection.bindToAgent(app,agnt);
      }
 		  catch(WException ba) { handleError("bindAgent", ba); }
	  }
    return tBind;
 	}

  public void bindRetAgents(WValue msg)
  {

  }

  public void connect()
  {
		try {
      WValue spec = new WVMap();
			spec.set("address", getAddress());
			spec.set("port", new WVInteger(kPort));
			spec.set("accountName", getName());
			spec.set("password", getPassword());
			// log the connection spec without the password
			WValue logSpec = (WValue)spec.clone();
			logSpec.remove("password");
			System.out.println("spec: "+logSpec);
			fConnection.connect(spec, kINFINITE);
      // Binds only after connecting; if connect failed, bindAgent sees no connection and returns
      // 0.
      fBinding = bindAgent(fClient,getAgent());
      System.out.println("fBinding: "+fBinding);
      // Checked again because a failed bind disconnects, and the label should only read Disconnect
      // on success.
      if (connected()) mainScreen.btnConnect.setText("Disconnect");
		} catch (WException e) { handleError("connect", e); }
  }

	public void connect(String password)
  {
    // Server and user come from the saved preferences; client and agent names are fixed.
    setAddress((String)mainScreen.appPrefs.get("prefIONserver"));
		setName((String)mainScreen.appPrefs.get("prefIONuser"));
		setPassword(password);
    setClient("MG2Client");
    setAgent("ChartAgent");
		connect();
  }

	public boolean connected()
  {
    // Any state other than kStateConnected, including one still in progress, counts as not
    // connected.
    return (fConnection.state() == WConnection.kStateConnected);
  }

  public void deleteRecords()
  {

  }

	public void disconnect()
  {
		// Also resets the button label, so every path through handleError leaves the screen
		// showing Connect.
		fConnection.disconnect(false);
    mainScreen.btnConnect.setText("Connect");
  }

  public String getAddress()
  {
    return fAddress;
  }

	public String getAgent()
  {
    return fAgent;
  }

  public void getAgentUsers()
  {
    WValue agentList = new WVMap();

  }

  public int getBinding()
  {
    return fBinding;
  }

	public String getClient()
  {
    return fClient;
  }

  public WConnection getConnection()
  {
    return fConnection;
  }

	public String getName()
  {
    return fName;
  }

	public String getPassword()
  {
    return fPassword;
  }

	private String getUserName(int User)
	{
    // Looks up by the binding-id key, which the bind event maps to the account name.
    return (String)fBoundUsers.get(User);
	}

  void handleClientMessage(WMessage msg)
  {

    try {
      switch (msg.method){

        case kWFGlobal_MethodId_UnbindEvent:
          unBindEvent(msg);
          break;

        case kWFGlobal_MethodId_Method_Error:
          // Logs the reason and the failing method id, then treats the message's binding as gone
          // through unBindEvent.
          int result = msg.value.getInt(kErrorEvent_Reason_Slot);
          int method = msg.value.getInt(kErrorEvent_MethodId_Slot);
 					System.out.println("handleAgentMessage:kWFGlobal_MethodId_Method_Error Method "+method+" Result "+result);
          unBindEvent(msg);
          break;

        case kWFGlobal_MethodId_BindEvent:
 				  fBindings.add(msg.binding);
					// Stores both directions in one map, for example binding 7 with account "x"
					// gives 7 -> "x" and "x" -> 7, so names and ids can be looked up either way.
					fBoundUsers.set(msg.binding, msg.value.get(kBindEvent_AccountName_Slot));
 					fBoundUsers.set(msg.value.get(kBindEvent_AccountName_Slot), msg.binding);
					printMsg("kWFGlobal_MethodId_BindEvent", msg);
					printWValue("fBoundUsers", fBoundUsers);
					break;

        case 390230:
          // Passes the "dhSymbol" entry of the value on to syncMG2.
          syncMG2((WValue)msg.value.get("dhSymbol"));
        	break;

        case 3852:
          // These method ids each pass the message value unchanged to the matching update method
          // on the main screen.
          mainScreen.updateFutures(msg.value);
          break;

        case 3853:
          mainScreen.updateSettlement(msg.value);
          break;

        case 3854:
          mainScreen.updateOptions(msg.value);
          break;

        case 3862:
          mainScreen.updateRtnFut(msg.value);
          break;

        case 3863:
          mainScreen.updateRtnSettlement(msg.value);
          break;

        case 3864:
          mainScreen.updateRtnOpt(msg.value);
          break;

        default:
        // Unmatched method ids are only logged.
        System.out.println("IONNetMessageHandler : Got an UNKNOWN MESSAGE from IONNet : \n\n" + msg);
			}
    }
 	  catch (Exception e) { e.printStackTrace(); }
  }

  void handleError(String methodName, WException error)
  {
    System.out.println("client: handleError "+error);
    error.printStackTrace();

    // Every reported connection error ends the connection.
    disconnect();
  }

  private void handleNullReply()
  {
    System.out.println("client: recv reply null");
  }

  private void handleReply(WMessage reply)
  {
    System.out.println("client: recv reply  '"+reply.value+"'");
  }

  void handleServerMessage(WMessage aMsg)
  {
    switch (aMsg.method) {

      case kWFGlobal_MethodId_Method_Error:
        int result = aMsg.value.getInt(kErrorEvent_Reason_Slot);
        int method = aMsg.value.getInt(kErrorEvent_MethodId_Slot);
				System.out.println("Server ERROR: "+aMsg);
				// A server error disconnects; other server messages are only logged.
				disconnect();
        break;

      default:
        System.out.println("client: handleServerMessage unknown msg: "+aMsg);
    }
  }

  public void messageArrived()
  {
    try {
			WMessage aMsg = null;
			// Reads until get returns null, so one call handles every queued message.
			while ((aMsg = fConnection.get()) != null) {
				// kServerId marks a message with no client binding; continue skips the client
				// handler for it.
				if (aMsg.binding == kServerId) {	//no binding so it's a message from the server
					handleServerMessage( aMsg);
					continue;	//now go again
				}

				handleClientMessage(aMsg);
			}
		}
 	  catch (Exception e) { e.printStackTrace(); }
  }

 	public void printInt(String title, int msg)
	{
    System.out.println("MG2Client "+title+": "+msg+"\n\n");
	}

 	public void printMsg(String title, WMessage msg)
	{
    System.out.println("MG2Client "+title+": "+msg.binding+" : "+msg.method+"\n"+msg.value+"\n");
	}

 	public void printString(String title, String msg)
	{
    System.out.println("MG2Client "+title+": "+msg+"\n\n");
	}

 	public void printWValue(String title, WValue msg)
	{
    System.out.println("MG2Client "+title+": "+msg+"\n\n");
	}

  public void request(int requestID, WValue data)
  {
    // Nothing is sent while not connected.
    if (connected()) {
      // The request goes to the agent binding, with requestID as the method id.
      WMessage request = new WMessage(fBinding, requestID, data),
              reply = null;

      try {
				System.out.println("client: Binding ID "+fBinding+" Sending request : "+requestID+" with data : \n"+data);
        fConnection.send(request);

			}
      catch (WException e) {
        handleError("request", e);
      }

      if (reply != null)
        handleReply(reply);
     }
   }

  private void returnToSender(int bind, int MsgID, WValue Msg)
  {
    // Sends only to a positive binding and only map values; a send failure is dropped without
    // disconnecting.
    if (bind > 0 && Msg.isMap())
		{
			try{
				System.out.println("returnToSender: "+Msg);
				fConnection.send(bind, MsgID, Msg);
			}
			catch(WException e) {  }
		}
 	}

	public void sendToAgent(int MsgID, WValue Msg)
	{

		// Tests the binding rather than the connection state, since bindAgent leaves 0 when no
		// bind was made.
		if(fBinding != 0) {
			try{
					fConnection.send(fBinding, MsgID, Msg); }

			catch(WException e) {

        // A send failure is logged but, unlike handleError, does not disconnect.
        printString("Error sending to IONadmin", "");
      }
		}
	}

  public void setAddress(String address)
  {
    fAddress = address;
  }

	private WValue setAddressList(WValue addList)
	{
    WValue tAddList = new WVArray();
		// Turns user names into binding ids via the name keys in fBoundUsers, e.g. ["a","b","c"]
		// with a -> 4 and c -> 9 gives [4, 9].
		for (int ad = 0; ad < addList.length(); ad++)
		{
      String tUser = (String)addList.get(ad);
			if (fBoundUsers.exists(tUser))
      	tAddList.addUnique(fBoundUsers.get(tUser));
		}
		return tAddList;
	}


	public void setAgent(String agent)
  {
    fAgent = agent;
  }

	public void setBinding(int binding)
	{
		fBinding = binding;
	}

	public void setClient(String client)
  {
    fClient = client;
  }

  private void setConnection(WConnection connection)
  {
    fConnection = connection;
  }

  public void setName(String name)
  {
    fName = name;
  }

	public void setPassword(String password)
  {
    fPassword = password;
  }

 	private void syncMG2(WValue tSym)
  {
		// A non-array value sends nothing; each array element goes out as its own {"Symbol":
		// element} map under method 3860.
		if (tSym.isArray()){
			for (int i =0; i < tSym.length(); i++){
        WValue tMsg = new WVMap();
        tMsg.set("Symbol",tSym.get(i));
			  sendToAgent(3860,tMsg);
			}
		}

	}

	private void unBindEvent(WMessage msg)
	{
	  // The name key is removed first, because getUserName reads it through the binding key
	  // removed next.
	  if (fBoundUsers.exists(msg.binding))
    {
      fBoundUsers.remove(getUserName(msg.binding));
      fBoundUsers.remove(msg.binding);
    }
		printWValue("unBindEvent fBoundUsers", fBoundUsers);

    // find yields an index object or null when the binding was never recorded.
    Object index = fBindings.find(new WVInteger(msg.binding));
    if (index != null)
  		fBindings.remove(index);

	}

}
