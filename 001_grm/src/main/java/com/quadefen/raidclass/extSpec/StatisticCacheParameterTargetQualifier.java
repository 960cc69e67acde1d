/*
 * Turns a logical drive id into a statistics target qualifier. copyByteArray writes the id and
 * then a zero through OutputCdataStream into a memory stream, then copies the bytes into the
 * caller's buffer at offset.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StatisticCacheParameterTargetQualifier extends StatisticParameterTargetQualifier {
    int logicalDriveId = 0;
    
    public StatisticCacheParameterTargetQualifier(int logicalDriveId) {
        this.logicalDriveId = logicalDriveId;
    }
    
    @Override
    public int copyByteArray(byte[] buffer, int offset) {
        // Stays 0 on success and becomes 3 only if the stream write throws.
        int rc = 0;
                
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        OutputCdataStream out = new OutputCdataStream(bs);
        try {
            out.writeCLong(logicalDriveId);
            out.writeCLong(0);
            byte[] b = bs.toByteArray();
            // The copy is cut to the space left after offset, so a short buffer gets only the
            // leading bytes.
            System.arraycopy(b, 0, buffer, offset, Math.min(b.length, buffer.length-offset));
        } catch (IOException e) {
           rc = 3; 
        }
        return rc;
    }

}
