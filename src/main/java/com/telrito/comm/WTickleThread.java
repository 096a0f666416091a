package com.telrito.comm;

import com.telrito.WConstants;
import com.telrito.WInternalConstants;
import com.telrito.value.WValue;

/**
 * Thread for sending a tickle message whenever the send port stays empty for the interval.
 */

class WTickleThread extends Thread implements WConstants, WInternalConstants {

  WPort sendPort;
  int interval;

  WTickleThread(WPort sendPort, int interval) {
    super();
    this.sendPort = sendPort;
    this.interval = interval;
    setDaemon(true);
  }
  
  /**
   * Whenever the send port stays empty for the interval, queues a keep-alive message so traffic
   * keeps flowing.
   */
  public void run() {
    while (true) {
      if (!sendPort.block(this.interval)) {
        WMessage msg = new WMessage(kServerId, kWFGlobal_MethodId_KeepAlive, new WValue());
        sendPort.send(msg, false);
      }
    }
  }
}
