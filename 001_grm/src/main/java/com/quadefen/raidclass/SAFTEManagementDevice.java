/*
 * A logical unit that also reports the channel and device id, both read from the same raw record
 * on each call.
 */
package com.quadefen.raidclass;

public class SAFTEManagementDevice extends SAFTELogicalUnit
{
	public SAFTEManagementDevice(int cfgIndex, Device device)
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
