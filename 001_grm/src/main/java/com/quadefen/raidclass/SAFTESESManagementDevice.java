/*
 * A logical unit that also reports the channel and device id, both read afresh from its raw record
 * on each call.
 */
package com.quadefen.raidclass;

public class SAFTESESManagementDevice extends SAFTELogicalUnit
{
	public SAFTESESManagementDevice(int cfgIndex, Device device)
	{
		super(cfgIndex, device);
	}

	public int getChannelId()
	{
		return getMyRawData().getChannelId();
	}

	public int getDeviceId()
	{
		return getMyRawData().getDeviceId();
	}
}
