/*
 * Packs a host channel, host id, target id and LUN into one int, one byte each. copyByteArray
 * writes that int followed by a zero through OutputCdataStream and copies the bytes into the
 * caller's buffer. The no-argument constructor sets every bit of status instead.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StatisticHostParameterTargetQualifier extends StatisticParameterTargetQualifier {
    int status = 0;
    
    public StatisticHostParameterTargetQualifier(int hostChannel, int hostId, int targetId, int targetLun) {
        // Each argument is cut to its low byte and shifted into place. For example, channel 1,
        // host 2, target 3 and LUN 4 give 0x04030201.
        status |= (hostChannel & 0xff);
        status |= (hostId & 0xff) << 8;
        status |= (targetId & 0xff) << 16;
        status |= (targetLun & 0xff) << 24;
    }
    
    public StatisticHostParameterTargetQualifier() {
         status = 0xFFFFFFFF;
    }
    
    @Override
    public int copyByteArray(byte[] buffer, int offset) {
        // Returns 2 on success and 3 if the stream write throws.
        int rc = 2;
                
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        OutputCdataStream out = new OutputCdataStream(bs);
        try {
            out.writeCLong(status);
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
