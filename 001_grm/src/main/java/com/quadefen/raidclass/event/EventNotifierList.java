/*
 * Thread-safe FIFO of EventNotifier entries between producer and consumer threads. A consumer
 * calls peekHead, which blocks until an entry exists and leaves it in place, then calls removeHead
 * when it is done. add wakes any waiting consumers.
 */
package com.quadefen.raidclass.event;

import java.util.Vector;

public class EventNotifierList {

Vector container;
boolean isInterrupted;

 /**
   * Creates a new <code>EventNotifierList</code> instance.
   *
   */
   public EventNotifierList() {
      container = new Vector();
      isInterrupted = false;
    }

  public synchronized int add(EventNotifier en) {
      // Always returns 0.
      int rc =0;
      container.addElement(en);
       notifyAll();
       return rc;
   }

   public synchronized EventNotifier peekHead() {
    EventNotifier en = null;

    try {
      // The timed wait rechecks the list every three seconds even without a notify. An interrupt
      // ends the wait, returns null and sets the flag that getAndResetInterruptStatus reports.
      while (container.size() == 0)
          wait(3 * 1000);
      en = (EventNotifier) container.elementAt(0);
    }
    catch (InterruptedException e) {
      isInterrupted = true;
    }
    return en;
  }

  public synchronized boolean getAndResetInterruptStatus() {
    boolean status = isInterrupted;
    isInterrupted = false;
    return status;
  }

  // returns 0 when the head was removed, 2 when the list was empty
  public synchronized int removeHead() {
    int rc = 0;
    if (container.size() > 0) {
      container.removeElementAt(0);
			rc = 0;
    }
    else
      rc = 2;

    return rc;
  }

  public synchronized int size() {
   return (container.size());
 }

}
