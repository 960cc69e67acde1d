/*
 * Builds a SAFTESensor for a logical unit, passing 0.0f as the fourth argument.
 */
package com.quadefen.raidclass;

public class SAFTECurrentSensor extends SAFTESensor
{

    public SAFTECurrentSensor(int cfgIndex, Device device, SAFTELogicalUnit p)
    {
        super(cfgIndex, device, p, 0.0f);
    }

}
