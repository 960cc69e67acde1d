/*
 * A managed object whose signal bit map is the status2 value of its raw record, read again on each
 * call.
 */
package com.quadefen.raidclass;

public class SAFTETemperatureOutOfRange extends SAFTEManagedObject
{
	public SAFTETemperatureOutOfRange(int cfgIndex, Device device,
			SAFTELogicalUnit logicalUnit)
	{
		super(cfgIndex, device, logicalUnit);
	}

	public int getSignalBitMap()
	{
		return getMyRawData().getStatus2();
	}
}
