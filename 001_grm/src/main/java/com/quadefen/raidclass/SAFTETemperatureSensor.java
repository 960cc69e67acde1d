/*
 * A sensor built with a difference of 273 and the shared factor of 1000.
 */
package com.quadefen.raidclass;

public class SAFTETemperatureSensor extends SAFTESensor
{
	public SAFTETemperatureSensor(int cfgIndex, Device device, SAFTELogicalUnit logicalUnit)
	{
		super(cfgIndex, device, logicalUnit, 273);
	}
}
