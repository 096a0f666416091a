/*
 * Thread-safe mailbox built on WQueue: senders enqueue and wake waiting receivers, and receivers
 * poll or wait with a timeout. Batch levels hold back wake-ups until the outermost batch exits. A
 * filter set by the filtered recv lets only a matching message jump to the front and wake the
 * receiver.
 */
package com.telrito.comm;

import com.telrito.WConstants;

class WPort implements WConstants {

  WQueue queue = new WQueue();
  int batchLevel = 0;
  WMessage filter = null;

  synchronized void send(Object message, boolean priority) {
    // Inside a batch no wake-up is sent unless a filter match below forces one; a null message is
    // not queued and only wakes waiters.
    boolean notify = (batchLevel == 0);
    if (message != null) {
      if (filter != null && message instanceof WMessage) {
        if (((WMessage)message).binding != filter.binding ||
            ((WMessage)message).method != filter.method)
          notify = false;
        else {
          notify = true;
          priority = true;
        }
      }
      queue.enqueue(message, priority);
    }
    if (notify) notifyAll();
  }

  synchronized Object recv(int timeout) {
    if ((block(timeout)))
      return queue.dequeue();
    else
      return null;
  }

  synchronized Object recv(WMessage filter, int timeout) {
    Object retval = null;
    // The filter stays set only for this wait; a matching message is put at the front, so the
    // plain dequeue after the wait returns it.
    this.filter  = filter;
    if (block(timeout))
      retval = queue.dequeue();
    this.filter = null;
    return retval;
  }

  /**
   * A timeout of 0 polls, kINFINITE waits without limit; returns whether the queue holds anything
   * afterwards.
   */
  synchronized boolean block(int timeout) {
    if (timeout == 0) {
      if (queue.empty()) return false;
      else return true;
    }
    // With a filter set, the wait happens even when the queue has items, so only a matching send,
    // a batch exit, a reset or the timeout ends it.
    if (filter == null && !queue.empty()) return true;
    try {
      if (timeout == kINFINITE)
        wait();
      else
        wait(timeout);
    } catch (Exception ex) {}
    if (queue.empty()) return false;
    else return true;
  }

  synchronized void enterBatch() {
    ++batchLevel;
  }

  synchronized void exitBatch() {
    --batchLevel;
    if (batchLevel < 0) batchLevel = 0;
    if (batchLevel == 0) notifyAll();
  }

  synchronized void reset() {
    batchLevel = 0;
    notifyAll();
  }

  synchronized boolean empty() {
    return queue.empty();
  }
}
