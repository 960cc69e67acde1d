/*
 * Packs a drive channel, id and LUN into one int. copyByteArray writes a zero followed by that int
 * into the caller's buffer through OutputCdataStream, the reverse order of the host qualifier. The
 * no-argument constructor sets every bit.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StatisticsDriveParameterTargetQualifier extends StatisticParameterTargetQualifier {
    int status = 0;
    
    public StatisticsDriveParameterTargetQualifier(int drvChannel, int drvId, int drvLun) {
        // Channel goes in bits 0-7, id in bits 8-15 and LUN in bits 24-31, leaving bits 16-23
        // zero. For example, channel 1, id 5 and LUN 2 give 0x02000501.
        status |= (drvChannel & 0xff);
        status |= (drvId & 0xff) << 8;
        status |= (drvLun & 0xff) << 24;
    }
    
    public StatisticsDriveParameterTargetQualifier() {
         status = 0xFFFFFFFF;
    }
    
    public int copyByteArray(byte[] buffer, int offset) {
        // Returns 2 on success and 3 if the stream write throws.
        int rc = 2;
                
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        OutputCdataStream out = new OutputCdataStream(bs);
        try {
            // The zero comes first here and status second.
            out.writeCLong(0);
            out.writeCLong(status);
            byte[] b = bs.toByteArray();
            System.arraycopy(b, 0, buffer, offset, Math.min(b.length, buffer.length-offset));
        } catch (IOException e) {
           rc = 3; 
        }
        return rc;
    }
}
