/*
 * Synchronized singly linked queue: items go to the tail, or to the head when front is requested,
 * and leave from the head or by equality search. head and tail are null together; each method
 * keeps that by fixing tail when the last node leaves or the first arrives.
 */
package com.telrito.comm;

class WQueue {

  WQueueNode head;
  WQueueNode tail;

  WQueue() {
    head = null;
    tail = null;
  }
  
  synchronized void enqueue(Object anObj) {
    enqueue(anObj, false);
  }

  synchronized void enqueue(Object anObj, boolean front) {
    WQueueNode newNd = new WQueueNode(anObj);
    if (front) {
      if (head == null)
        tail = newNd;
      newNd.next = head;
      head = newNd;
    } else {
      if (tail == null)
        head = newNd;
      else
        tail.next = newNd;
      tail = newNd;
    }
  }

  synchronized Object dequeue() {
    Object retval = null;
    if (head != null) {
      retval = head.object;
       head = head.next;
      if (head == null) tail = null;
    }
    return retval;
  }

  synchronized Object dequeue(Object anObj) {
    WQueueNode lastNd = null;
    WQueueNode currNd = head;
    while (currNd != null) {
      if (currNd.object.equals(anObj)) {
        // Removes the first node whose object equals anObj; if it was the tail, the previous node
        // (null for a one-node queue) becomes the tail.
        if (currNd == head) head = currNd.next;
        else lastNd.next = currNd.next;
        if (currNd == tail) tail = lastNd;
        return currNd.object;
      }
      lastNd = currNd;
      currNd = currNd.next;
    }
    return null;
  }

  synchronized Object peek() {
    if (head != null)
      return head.object;
    else
      return null;
  }
  
  synchronized boolean search(Object anObj) {
    WQueueNode currNd = head;
    while (currNd != null) {
      if (currNd.object.equals(anObj)) return true;
      currNd = currNd.next;
    }
    return false;
  }
  
  synchronized boolean empty() {
    if (head != null)
      return false;
    else
      return true;
  }
}
