package com.quadefen.raidclass;

import com.quadefen.raidclass.method.Method;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
*
* <P>  This class manages a collection of Devices objects. Devices objects
*	can be obtained by indexing device serial# .
*
*/

public class deviceManager
{
	/**
	 * Keys are Integer serial numbers; values are Device objects.
	 */
	Hashtable index=null;
	/**
	 * Tracked apart from the Hashtable; put adds one and remove subtracts one only when the key
	 * was present.
	 */
	int count=0;
	Device workingDevice=null;
	Agent agent=null;

	//**  Constructors for deviceManager.
	public deviceManager(Agent inAgent)
	{
		index=new Hashtable(30);
		this.agent=inAgent;
	}

	public deviceManager(int initSize, Agent inAgent)
	{
		index=new Hashtable(initSize);
		this.agent=inAgent;
	}

	/**
	 * Every element of inMethods must be a Method, or the cast in put throws ClassCastException.
	 */
	public deviceManager(Vector inMethods, Agent inAgent)
	{
		index = new Hashtable(inMethods.size());
		this.agent=inAgent;
		put(inMethods);
	}

	//**  To search and return matched part Device instance.
	public Device get(int id)
	{
		Integer mId = new Integer(id);
		return (Device)index.get(mId);
	}

	//**  To insert a device to deviceManager.
	public void put(int id,Device device)
	{
		// Hashtable.put replaces any Device already stored under the same serial number.
		count++;
		Integer mId = new Integer(id);
		index.put(mId, device);
	}

	//**  Creates a device object for each connection method and inserts it.
	public void put(Vector inMethods)
	{
		// Each Method gets its own Device, so two methods with one serial number leave only the
		// later Device.
		int	mSize = inMethods.size();
		for (int i=0; i<mSize; i++)
		{
			Method mmethod = (Method) inMethods.elementAt(i);
			Device mDevice = new Device(mmethod, this.agent);
			put(mmethod.getSerialNo(),mDevice);
		}
	}
	
	//**  to add one connection(one method) information to device obj before deviceManager 
	//**  insert this device obj having the same serialno, otherwise add a new device. 
	public void putAndCheck(Vector inMethods)
	{
		Method mMethod;
		Device mDevice ;
		int mSize = inMethods.size();
		for (int i=0; i<mSize; i++)
		{
			mMethod = (Method) inMethods.elementAt(i);
			
			// A method whose serial number is already stored joins that Device as an extra
			// connection instead of replacing it.
			if ( (mDevice=get(mMethod.getSerialNo())) == null)
			{
				mDevice = new Device(mMethod, this.agent);
				put(mMethod.getSerialNo(),mDevice);
			} 
			else
			{
				mDevice.addConnectionMethod(mMethod);
			}
		}	
	}
	
	//**  To delete an existed memory space in index.
	public int remove(Object oid)
	{
		int rc = 0;
		if (index.get(oid) !=null)
		{
			rc = 1;
			count--;
		}
		index.remove(oid);
		return rc;
	}

	//**  To return memory size according to count.
	public int size()
	{
		return count;
	}

	//**  To list each serial# of device objs in this index.
	public Enumeration serialNos()
	{
		return index.keys();
	}

	//**  To list each device.
	public Enumeration devices()
	{
		return index.elements();
	}
	
	//**  To check and reconfirm having the same keys.
	public boolean contains(int id)
	{
		return index.containsKey(new Integer(id));
	}
	
	//**  To check and reconfirm having same serial no.
	public boolean contains(Device device)
	{
		return contains(device.getSerialNo());
	}
}
