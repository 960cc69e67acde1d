package com.quadefen.raidclass;

import com.quadefen.raidclass.event.EventNotifier;
import com.quadefen.raidclass.event.EventNotifierList;
import com.quadefen.raidclass.event.registeredDevice;
import com.quadefen.raidclass.event.registeredDeviceTable;

import java.util.Enumeration;
import java.util.Vector;

/** This runnable event processor is meant to process the events received
    by Device through the EventNotifier.

    @see com.quadefen.raidclass.event.EventNotifier
*/
public class EventProcessor implements Runnable {
    boolean debug;
    // Last known event log size.
    int previousLogSize = 0; 
    // Pending event notifications from the devices.
    EventNotifierList notifiers = null; 
    // The devices registered to this event processor.
    registeredDeviceTable eventDevices = null; 
    private boolean noeventnotify = false; 

    public EventProcessor() {
    }

    /** Construct an event processor with the debugging flag.
     
         @param debug If debug is true, debugging messages are printed;
                otherwise nothing is printed.
     */
    public  EventProcessor(boolean debug) {
        this.debug = debug;
    }

    /** Initialize the event processor with the device event notifier list
        and the registered devices. It basically just sets the internal states.
        
        @param notifiers The event notifier list.
        @param devices The registered devices to this event processor needed to 
               be processed.
    */
    public void init(EventNotifierList notifiers, registeredDeviceTable devices) {
        this.notifiers = notifiers;
        this.eventDevices = devices;
    }

    /**
       It is runnable thread method which waits the event notifier, issues
       getEvent, applies the events with Device.updateRawData() and writes
       them to the device event log. It terminates when the thread is
       interrupted or the notifier list reports an interrupt.

       @see Device#updateRawData
       @see com.quadefen.raidclass.event.EventNotifier
    */
    public void run() {
        // One vector is passed to every updateRawData call and, on failure, to
        // addUncompletedEvent, for all devices and all passes.
        Vector errorEvents = new Vector();
        if (notifiers == null) {
            if (debug) {
                System.out.println("EventProcessor::run-Not initialized");
            }
            return;
        }
        while(!Thread.currentThread().isInterrupted()) {
            EventNotifier notifier;
            // While no notification is pending, retry the uncompleted events.
            while((notifier=notifiers.peekHead()) == null) {
                // Lets another thread stop this loop while no notification is pending.
                if (notifiers.getAndResetInterruptStatus()) {
                    return;
                }
                Enumeration devices = eventDevices.getRegisteredDeviceEnumeration();
                while(devices.hasMoreElements()) {
                    registeredDevice rdevice = (registeredDevice) devices.nextElement();
                    int eventcount = rdevice.getUncompletedEventCount();
                    if (eventcount > 0) {
                        Vector iftevents=new Vector();
                        rdevice.getUncompletedEvents(iftevents);
                        Device device = rdevice.getDevice();
                        int rc = device.updateRawData(iftevents, errorEvents);
                        if (rc != 0) {
                            rdevice.addUncompletedEvent(errorEvents);
                            if (debug) {
                                System.out.println("EventProcessor::run-retry update fails");
                            }
                        }
                    }                            
                }
            }

            // The primary event index is used as the device's new log size. With a previous size
            // of 10 and a count of 15, five events are fetched starting at index 10.
            int count = notifier.getPrimaryEventIndex();
            Integer deviceKey = new Integer(notifier.getDeviceId());
            registeredDevice rdevice = 
                eventDevices.getRegisteredDevice(deviceKey);
            // A notification for an unregistered device is dropped so later notifications can
            // still be handled.
            if (rdevice == null) {
                System.err.println("DeviceId="+deviceKey.intValue()+
                                   " has been removed");
                notifiers.removeHead();
            } else {
                int previousLogSize = rdevice.getPreviousLogSize();
                if (debug) {
                    System.out.println("previousLogSize="+previousLogSize+
                                       " count="+count);
                }
                Device device = rdevice.getDevice();
                // A count not above the stored size, equal or smaller, only consumes the
                // notification.
                if (count > previousLogSize) {
                    Vector iftevents = new Vector();
                    int rc = 
                        device.getEvent(previousLogSize,
                                        (count-previousLogSize),
                                        iftevents);
                    if (rc != 0) {
                        // The log size is kept, so a later notification refetches this range.
                        notifiers.removeHead();
                        if (debug) {
                            System.out.println("EventProcessor::run"+
                                               "-getEvents rc("+rc+")");
                        }
                    } else {
                        // The size moves forward before the events are applied. Events that fail
                        // are retried through the uncompleted list, not fetched again.
                        rdevice.setPreviousLogSize(count);
                        notifiers.removeHead();
                        rc = device.updateRawData(iftevents, errorEvents);
                        if (rc != 0) {
                            if (debug) {
                                System.out.println("EventProcessor::run-update fail");
                            }
                            rdevice.addUncompletedEvent(errorEvents);
                        }
                        // The fetched events are logged even when applying some of them failed.
                        device.getEventlog().writeEvent(iftevents);
                    }   
                } else {
                    notifiers.removeHead();
                }
                deviceKey = null;
            }
        }
    }
}
