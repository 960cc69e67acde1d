/*
 * Tracks one registered device: its id, the log size seen last time, and a buffer of pending
 * events. Callers append batches with addUncompletedEvent and drain them with
 * getUncompletedEvents. Both methods are synchronized on the instance, so a drain waits until a
 * batch being added is complete.
 */
package com.quadefen.raidclass.event;

import com.quadefen.raidclass.Device;

import java.util.Vector;

public class registeredDevice {
  
	int deviceId=-1;
	int previousLogSize=0;
	Device device=null;
	Vector uncompletedEventVectors=null;
	public registeredDevice(int deviceId,int logSize,Device sdevice) {
		device=sdevice;
		previousLogSize=logSize;
		this.deviceId=deviceId;
		uncompletedEventVectors=new Vector();
	}
	/**
	 * Leaves previousLogSize at 0.
	 */
	public registeredDevice(int deviceId,Device sdevice) {
		device=sdevice;
		this.deviceId=deviceId;
		uncompletedEventVectors=new Vector();
	}
	public int getDeviceId(){
		return deviceId;
	}
	public int getPreviousLogSize() {
		return previousLogSize;
	}
	public void setPreviousLogSize(int size) {
		previousLogSize=size;
	}
	public synchronized int addUncompletedEvent(Vector events) {		
		int rc=0;
		int count;
		// Recreates the buffer if destroy has set it to null.
		if(uncompletedEventVectors==null){
			uncompletedEventVectors=new Vector();
		}
		if(uncompletedEventVectors==null){
			rc=6;
		}else{
			count=events.size();
			for(int i=0;i<count;i++){
				uncompletedEventVectors.add(events.elementAt(i));
			}			
		}
		return rc;
	}
	/**
	 * Copies every buffered event into the caller's vector in order, then empties the buffer;
	 * always returns 0.
	 */
	public synchronized int getUncompletedEvents(Vector v) {
		int count=uncompletedEventVectors.size();

		for(int i=0;i<count;i++){
			v.add(uncompletedEventVectors.elementAt(i));
		}			
		uncompletedEventVectors.removeAllElements();
		return 0;
	}
	public int getUncompletedEventCount() {
		return uncompletedEventVectors.size();
	}
	public void destroy() {
		uncompletedEventVectors=null;	
	}
	public Device getDevice(){
		return device;
	}
}
