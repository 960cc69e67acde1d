/*
 * Command set 1, code 0x21, carrying a class qualifier. After the header it writes a zero char,
 * the qualifier and a zero int. A buffer shorter than sizeOf() returns 5 with nothing written.
 */
package com.quadefen.raidclass.safte;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SAFTECmd21 extends SAFTECmd
{
    int classQualifier;

    public SAFTECmd21(int type, int classQualifier)
    {
        super(0x01, 0x21, type);
        this.classQualifier = classQualifier;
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
                out.writeCInt(classQualifier);
                out.writeCInt(0);
                
                byte[] b = bs.toByteArray();
                // The payload always starts at super.sizeOf(), index 7, and is cut to what fits: a
                // 12-byte buffer gives 12 - 7 = 5 bytes, then capped at the encoded length.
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
