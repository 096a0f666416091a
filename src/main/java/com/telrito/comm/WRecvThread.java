package com.telrito.comm;

import com.telrito.WConstants;
import com.telrito.WInternalConstants;
import com.telrito.value.WInflater;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/**
 * Thread for continuously reading data from a socket and putting data on a port.
 */

class WRecvThread extends Thread implements WConstants, WInternalConstants {
  
  Socket socket;
  WPort dataPort, eventPort;
  DataInputStream stream;
  WInflater inflater;
  
  /**
   * Both the data stream and the inflater read from the same buffered socket input stream.
   */
  WRecvThread(WPort dataPort, WPort eventPort, Socket socket) throws IOException {
    super();
    this.dataPort = dataPort;
    this.eventPort = eventPort;
    this.socket = socket;
    stream = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
    inflater = new WInflater(stream);
    setDaemon(true);
  }
  
  /**
   * Blocks until the next frame starts; throws EOFException once the peer has closed the
   * connection.
   */
  void waitForData() throws InterruptedException, IOException {
    stream.mark(1);
    if (stream.read() < 0)
      throw new EOFException();
    stream.reset();
  }
  
  public void run() {
    try {
      while (true) {
        waitForData();
        WMessage msg = new WMessage();
        // Each frame is binding, method, payload size as big-endian ints, then the inflated value.
        msg.binding = stream.readInt();
        msg.method = stream.readInt();
        int size = stream.readInt();
        msg.value = inflater.inflate(size);
        dataPort.send(msg, false);
      }
    } catch (Exception ex) {
      System.err.println("recv: caught " + ex);
      WErrorMessage msg = new WErrorMessage(kServerId, kWFGlobal_MethodId_Recv, kErr_Generic);
      eventPort.send(msg, true);
    }
  }
}
