/*
 * Holds the configuration index and Device that subclasses use to fetch their raw records.
 */
package com.quadefen.raidclass;

public class SAFTEObject 
{
	int cfgIndex=0;
	Device device=null;

	public SAFTEObject(int cfgIndex, Device device)
	{
		this.cfgIndex=cfgIndex;
		this.device=device;
	}
}
