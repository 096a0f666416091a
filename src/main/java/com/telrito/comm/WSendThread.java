/*
 * Daemon thread that drains a data port and writes each WMessage to the socket as three big-endian
 * ints (binding, method, encoded size), followed by the WDeflater encoding of the value. A
 * disconnect-event message ends the loop quietly. Any exception ends it too and puts an error
 * message at the front of the event port.
 */
package com.telrito.comm;

import com.telrito.WConstants;
import com.telrito.WInternalConstants;
import com.telrito.value.WDeflater;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Thread for continuously reading data from a port and sending it on a socket.
 */

class WSendThread extends Thread implements WConstants, WInternalConstants {

  Socket socket;
  WPort dataPort, eventPort;
  DataOutputStream stream;
  WDeflater deflater;

  WSendThread(WPort dataPort, WPort eventPort, Socket socket) throws IOException {
    super();
    this.dataPort = dataPort;
    this.eventPort = eventPort;
    this.socket = socket;
    stream = new DataOutputStream(this.socket.getOutputStream());
    deflater = new WDeflater(this.socket.getOutputStream());
    setDaemon(true);
  }
  
  public void run() {
    try {
      while (true) {
        // Null comes back when a wake-up finds the queue empty, so the loop just waits again.
        WMessage msg = (WMessage)dataPort.recv(kINFINITE);
        if (msg == null)
          continue;
        // a disconnect event stops the thread
        if (msg.method == kWFGlobal_MethodId_DisconnectEvent)
          return;
        stream.writeInt(msg.binding);
        stream.writeInt(msg.method);
        // The header carries the size, so size must agree byte for byte with what deflate writes
        // next.
        stream.writeInt(deflater.size(msg.value));
        deflater.deflate(msg.value);
        stream.flush();
      }
    } catch (Exception ex) {
      System.err.println("send: caught " + ex);
      WErrorMessage msg = new WErrorMessage(kServerId, kWFGlobal_MethodId_Send, kErr_Generic);
      eventPort.send(msg, true);
    }
  }
}
