/*
 * Keeps an in-memory, synchronized list of RaidEvent objects that writers append to and readers
 * block on. total counts the events written since the last clear. totalOnCheck records total at
 * the last readEvent, so readEvent waits until something new arrives and remove refuses to run
 * while unread writes are pending. Each successful write calls notifyAll to wake waiting readers.
 */
package com.quadefen.raidclass;

import com.quadefen.raidclass.event.RaidEvent;

import java.util.Vector;

public class Eventlog {
    // Number of events written so far.
    int total=0;
    int totalOnCheck=0;
    Vector container = new Vector();
    
    public Eventlog() {
    }

    /**
     * Returns a copy of the whole list, not only the new events, and marks everything written so
     * far as seen. An interrupt during the wait returns an empty Vector.
     */
    public synchronized Vector readEvent()
    {
        Vector rc = new Vector();
        try {
            while (total == totalOnCheck) {
                wait();
            }
            int count = container.size();
            for (int i=0; i<count; i++) {
                rc.addElement(container.elementAt(i));
            }
            totalOnCheck = total;
        } catch(InterruptedException e) {
        }
        
        return rc;
    }

    public synchronized int writeEvent(RaidEvent r)
    {
        int rc;
        if (r != null) {
            container.addElement(r);
            total++;
            notifyAll();
            rc = 0;
        } else {
            rc = 5;
        }
        return rc;
    }

    /**
     * Only RaidEvent elements are appended and counted; returns 5 for a null Vector or one with no
     * RaidEvent, and in that case wakes no reader.
     */
    public synchronized int writeEvent(Vector v)
    {
        int rc;
        int i;
        if (v == null) {
            rc = 5;
        } else {
            int count = v.size();
            Object obj;
            int j = 0;
            for (i=0; i<count; i++) {
                obj = v.elementAt(i);
                if (obj instanceof RaidEvent) {
                    container.addElement(obj);
                    j++;
                }
            }
            if (j != 0) {
                total += (j);
                rc = 0;
                notifyAll();
            } else {
                rc = 5;
            }
        }
        return rc;
    }

    /**
     * Every slot is appended and counted, including null ones.
     */
    public synchronized int writeEvent(RaidEvent [] r)
    {
        if (r == null) {
            return 5;
        }
        int count = r.length; 
        for (int i=0; i<count; i++) {
            container.addElement(r[i]);
        }
        total += count;
        notifyAll();
        return 0;
    }

    public synchronized int  getCount()
    {
        return total;
    }


    /**
     * Returns 5 for null and 4 when writes are unread; otherwise 0, whether or not the event was
     * found. The search treats compare() greater than 0 as meaning the event lies to the right.
     * With four events it tests index 2 first, and a positive result moves the search to index 3.
     */
    public synchronized int remove(RaidEvent r)
    {
        if (r == null) {
            return 5;
        }
        if (total != totalOnCheck) {
            return 4;
        }
        // Binary search for the event, then remove it if found.
        int low=0;
        int high=container.size();
        int target=0;
        int rlt=-1;
        while(low<high) {
            target = (low+high)/2;
            RaidEvent t = (RaidEvent) container.elementAt(target);
            rlt = t.compare(r);
            if (rlt == 0) {
                break;
            }
            if (rlt > 0) {
                low = target + 1;
                continue;
            }
            high = target;
        }
        if (rlt == 0) {
            container.removeElementAt(target);
        }
        return 0;
    }

    /**
     * Reads the first stored event without locking; on an empty list elementAt(0) throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getFirstAgentEventIndex() {
        Object obj = container.elementAt(0);
        int rc=-1;
        if (obj != null && obj instanceof RaidEvent) {
            rc = ((RaidEvent) obj).getAgentEventIndex();
        }
        return rc;
    }

    /**
     * Resets both counters so the next write is again seen as new by readEvent.
     */
    public synchronized void clear()
    {
        totalOnCheck = 0; 
        total=0;
        container.clear();
    }
}
