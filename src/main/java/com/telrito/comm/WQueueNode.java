/*
 * One link of WQueue, holding a queued object and its successor.
 */
package com.telrito.comm;

class WQueueNode {

  Object object;
  WQueueNode next;

  WQueueNode(Object anObj) {
    object = anObj;
    next = null;
  }
}
