/*
 * Base target qualifier whose copyByteArray writes nothing and returns 0. The subclasses override
 * it to write their own bytes.
 */
package com.quadefen.raidclass.extSpec;

public class StatisticParameterTargetQualifier {

    public int copyByteArray(byte[] buffer, int offset) {
        int rc = 0;
        
        return rc;
    }
}
