/*
 * Reads one SAF-TE device entry. Each getter fetches a fresh SAFTERsp2a from the Device, keyed by
 * cfgIndex and the logical unit's raw data, so nothing is cached between calls. getValue scales
 * the raw reading using valueFactor and valueDiff, which subclasses set through the protected
 * setters.
 */
package com.quadefen.raidclass;

import com.quadefen.raidclass.safte.SAFTERsp2a;

public class SAFTEDevice extends SAFTEObject {
	SAFTERsp2a getMyRawData() {
		return device.getSafteDevice(cfgIndex, logicalUnit.getMyRawData());
	}

	SAFTELogicalUnit logicalUnit = null;

	public SAFTEDevice(int cfgIndex, Device device, SAFTELogicalUnit p) {
		super(cfgIndex, device);
		this.logicalUnit = p;
	}

	public int getLogicalUnitType() {
		return (getMyRawData().getLogicalUnitType());
	}

	public int getDeviceTypeCode() {
		return (getMyRawData().getDeviceTypeCode());
	}

	public int getCapability() {
		return (getMyRawData().getCapability());
	}

	public int getAttribute() {
		return (getMyRawData().getAttribute());
	}

	public String getDeviceString() {
		return (getMyRawData().getDeviceString());
	}

	public SAFTELogicalUnit getLogicalUnit() {
		return (logicalUnit);
	}

	public int getDeviceIndex() {
		return (getMyRawData().getDeviceIndex());
	}
	
    public int getStatus()
    {
        return(getMyRawData().getStatus());
    }

    float valueFactor = 1.0f;
    float valueDiff = 0.0f;
    
	public float getValue() {

		float result = -1.0f;
		float value = getMyRawData().getValue();
		float unit = getMyRawData().getVoltageUnit();
		// 0xffff means no reading available
		if (value != 0xffff) {
			// Example: value 120, unit 50, factor 1000 and diff 0 give 6.0; with the defaults of
			// 1.0 and 0.0 the result is value times unit.
			result = value * unit / valueFactor - valueDiff;
		}
		return result;
	}

	public int getValueUnit() {
		return (getMyRawData().getVoltageUnit());
	}

	public int getValueCnt() {
		return (getMyRawData().getValue());
	}

	protected void setValueFactorAndDiff(float factor, float diff)
	{
	    valueFactor = factor;
	    valueDiff = diff;
	}

    protected void setValueDiff(float diff)
    {
        valueDiff = diff;        
    }
}
