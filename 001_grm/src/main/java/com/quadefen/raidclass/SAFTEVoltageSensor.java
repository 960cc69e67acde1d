/*
 * A sensor built with zero difference and the shared factor of 1000.
 */
package com.quadefen.raidclass;

public class SAFTEVoltageSensor extends SAFTESensor
{
	public SAFTEVoltageSensor(int cfgIndex, Device device, SAFTELogicalUnit logicalUnit)
	{
		super(cfgIndex, device, logicalUnit, 0);
	}
}
