/*
 * Wraps one logical unit record of a Device, chosen by cfgIndex, and keeps the SAFTEDevice array
 * attached to it. Each getter asks the Device for the raw record again, so the values follow
 * whatever the Device holds at the time of the call.
 */
package com.quadefen.raidclass;

import com.quadefen.raidclass.safte.SAFTERsp22;

public class SAFTELogicalUnit extends SAFTEObject
{
	SAFTEDevice []	safteDeviceArray=null;

	SAFTERsp22 getMyRawData()
	{
		return super.device.getSafteLogicalUnit(super.cfgIndex);
	}

	/**
	 * Replaces the held array rather than appending to it, and keeps the caller's array reference,
	 * so later changes to that array show through getDevices.
	 */
	void addDevice(SAFTEDevice []safteDeviceArray)
	{
		this.safteDeviceArray=safteDeviceArray;
	}

	void removeAllDevices()
	{
		this.safteDeviceArray=null;
	}

	public SAFTELogicalUnit(int cfgIndex, Device device)
	{
		super(cfgIndex, device);
	}

	public String getVendorId()
	{
		return getMyRawData().getVendorId();
	}
	
	public String getLogicalUnitId()
	{
		return getMyRawData().getLogicalUnitId();
	}

	public String getHwVer()
	{
		return getMyRawData().getHwVer();
	}

	public String getSwVer()
	{
		return getMyRawData().getSwVer();
	}

	public int getTypeCode()
	{
		return getMyRawData().getTypeCode();
	}

	/**
	 * Returns null before addDevice is called and after removeAllDevices.
	 */
	public SAFTEDevice [] getDevices()
	{
		return this.safteDeviceArray;
	}
}
