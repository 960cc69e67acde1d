/*
 * Command set 1, code 0x22, carrying one descriptor written as a long after a zero char, placed
 * right behind the header. Returns 5 without writing when the buffer is shorter than sizeOf().
 * Otherwise it returns the header's result, or 3 if encoding the payload fails.
 */
package com.quadefen.raidclass.safte;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SAFTECmd22 extends SAFTECmd
{
    int descriptor;

    public SAFTECmd22(int type, int descriptor)
    {
        super(0x01, 0x22, type);
        this.descriptor = descriptor;
    }
    
    public int sizeOf()
    {
        return super.sizeOf() + 5;
    }
    
    public int copyByteArray(byte[] buffer, int offset)
    {
        int rc = 0;
        
        if(buffer.length < sizeOf()) rc = 5;
        else
        {
            rc = super.copyByteArray(buffer, offset);    
            
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            OutputCdataStream out = new OutputCdataStream(bs);
            
            try
            {
                out.writeCChar(0);
                out.writeCLong(descriptor);
                
                byte[] b = bs.toByteArray();
                // Bytes left after the header, capped at the encoded payload so the copy stops at
                // the buffer end.
                int size = buffer.length-super.sizeOf();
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
