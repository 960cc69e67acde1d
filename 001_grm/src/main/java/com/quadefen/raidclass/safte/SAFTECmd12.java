/*
 * Command set 1, code 0x12, with an eight-byte form: the header plus one zero byte at index 7. A
 * buffer under 8 bytes returns 5 and is left untouched.
 */
package com.quadefen.raidclass.safte;

public class SAFTECmd12 extends SAFTECmd
{
    public SAFTECmd12(int type)
    {
        super(0x01, 0x12, type);
    }
    
    public int sizeOf()
    {
        return super.sizeOf() +1; 
    }
    
    public int copyByteArray(byte[] buffer, int offset)
    {
        int rc=0;
        
        if(buffer.length < 8) rc = 5; 
        else
        {
            rc = super.copyByteArray(buffer, offset);    
            
            buffer[7] = 0;
        }
        
        return rc;
    } 

}
