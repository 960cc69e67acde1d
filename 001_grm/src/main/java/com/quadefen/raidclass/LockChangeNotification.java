/*
 * Queues lock-holder changes, each pairing a device with its new holder's address bytes, on one
 * static Vector shared by all callers. add appends a notification and wakes waiters.
 * getLockChangeNotification removes the oldest one, waiting up to waitTime milliseconds if the
 * queue is empty. Both synchronize on the same Vector, so notifications leave in the order they
 * were added.
 */
package com.quadefen.raidclass;

import com.quadefen.raidclass.message.IftMessageManager2;

import java.util.Vector;

public class LockChangeNotification {

    static Vector holders = new Vector(4);
    
    Device device = null;
    byte[] newHolder = null;

    public LockChangeNotification(Device device, byte[] newHolder) {
        this.device = device;
        this.newHolder = newHolder;
    }
    
    public static int add(Device device, byte[] newHolder) {
        synchronized (holders) {
            LockChangeNotification lcn = 
                new LockChangeNotification(device, newHolder);
            if (lcn == null) {
                System.err.println("LockChangeNotification::add--null LCN");
            } else {
                holders.addElement(lcn);
                holders.notifyAll(); 
            }
        }
        return 0;
    }

    public static LockChangeNotification getLockChangeNotification(long waitTime) {
        LockChangeNotification rc = null;
        synchronized (holders) {
            try {
                if (holders.isEmpty()) {
                    // The wait runs once, so a timeout or an interrupt returns null; a waitTime of
                    // 0 waits until notified.
                    holders.wait(waitTime);
                }
                if (!holders.isEmpty()) {
                    rc = (LockChangeNotification) holders.elementAt(0);
                    holders.removeElementAt(0);
                }
            } catch (InterruptedException e) {
            }
        }
        return rc;
    }

    /**
     * Converts the holder's address bytes with IftMessageManager2.ipArray2IpString; a null holder
     * gives null.
     */
    public String getNewLockHolder() {
        return (newHolder==null? null: 
                            IftMessageManager2.ipArray2IpString(newHolder));
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Device=");
        buffer.append(this.device.toString());
        buffer.append(",holder=");
        buffer.append(IftMessageManager2.ipArray2IpString(this.newHolder));
        return buffer.toString();
    }
}
