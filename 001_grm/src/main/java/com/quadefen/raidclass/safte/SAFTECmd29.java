/*
 * Command set 1, code 0x29, addressing a logical unit. The payload is a zero char, the logical
 * unit descriptor as a long, the device type qualifier as an int and a trailing zero int, giving a
 * sizeOf() of 7 + 9 = 16.
 */
package com.quadefen.raidclass.safte;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SAFTECmd29 extends SAFTECmd
{
    int logicalUnitDescriptor;
    int deviceTypeQualifier;
    
    public SAFTECmd29(int type, int descriptor, int qualifier)
    {
        super(0x01, 0x29, type);
        logicalUnitDescriptor = descriptor;
        deviceTypeQualifier = qualifier;
    }
    
    public int sizeOf()
    {
        return super.sizeOf() + 9;
    }
    
    public int copyByteArray(byte[] buffer, int offset)
    {
        int rc = 0;
        
        // A buffer under 16 bytes returns 5 and nothing is written.
        if(buffer.length < sizeOf()) rc = 5;
        else
        {
            rc = super.copyByteArray(buffer, offset);    
            
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            OutputCdataStream out = new OutputCdataStream(bs);
            
            try
            {
                out.writeCChar(0);
                out.writeCLong(logicalUnitDescriptor);
                out.writeCInt(deviceTypeQualifier);
                out.writeCInt(0);
                
                byte[] b = bs.toByteArray();
                // Room left after the header: a 20-byte buffer gives 13, then cut down to the
                // encoded payload length.
                int size = buffer.length - super.sizeOf();
                if(size > b.length) size = b.length;	// prevent buffer overrun
                System.arraycopy(b, 0, buffer, super.sizeOf(), size);
                b = null;
            }
            catch(IOException e)
            {
                rc = 3;
            }
            
        }
        
        return rc;
    } 

}
