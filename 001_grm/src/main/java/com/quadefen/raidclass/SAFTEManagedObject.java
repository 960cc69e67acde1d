/*
 * A SAFTEDevice subtype that only passes the index, Device and owning unit upward.
 */
package com.quadefen.raidclass;

public class SAFTEManagedObject extends SAFTEDevice
{
	public SAFTEManagedObject(int cfgIndex, Device device, SAFTELogicalUnit logicalUnit)
	{
		super(cfgIndex, device, logicalUnit);
	}
}
