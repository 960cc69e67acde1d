/*
 * A SAFTEDevice whose value factor is fixed at 1000, with the difference chosen by each subclass.
 */
package com.quadefen.raidclass;

public class SAFTESensor extends SAFTEDevice
{
	public SAFTESensor(int cfgIndex, Device device, SAFTELogicalUnit logicalUnit, float difference)
	{
		super(cfgIndex, device, logicalUnit);
		super.setValueFactorAndDiff(1000f, difference);
	}
}
