/*
 * Maps Integer device ids to registeredDevice records in a Hashtable. Putting an id again replaces
 * its earlier record, and Hashtable rejects null ids or records.
 */
package com.quadefen.raidclass.event;

import java.util.Enumeration;
import java.util.Hashtable;

public class registeredDeviceTable {
	Hashtable table;
		
	public registeredDeviceTable() {
		table=new Hashtable();
	}
	public void putRegisteredDevice(Integer deviceId,registeredDevice rdevice){
		table.put(deviceId,rdevice);
	}
	public registeredDevice getRegisteredDevice(Integer deviceId){
		return (registeredDevice)table.get(deviceId);
	}
	public void removeRegisteredDevice(Integer deviceId){
		table.remove(deviceId);
	}
	public Enumeration getRegisteredDeviceEnumeration(){
		return table.elements();
	}
}
