/*
 * Holds a SAFTE command header (qualifier, command set, command code, data major and minor
 * version, type) and writes it into a byte buffer through OutputCdataStream, in that field order.
 * Subclasses fix the set and code in their constructor, add their payload length to sizeOf, and
 * write the payload after the header. copyByteArray returns 0 on success and 3 on an IOException;
 * subclasses add 5 for a buffer that is too short.
 */
package com.quadefen.raidclass.safte;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SAFTECmd
{
    int cmdQualifier = 0;
    int cmdSet = 0;
    int cmdCode = 0;
    int dataMajor = 0;
    int dataMinor = 0;
    int type = 0;
  

    //constructor
    public SAFTECmd(int cmdQualifier, int cmdSet, int cmdCode, int dataMajor, int dataMinor, int type)
    {
	this.cmdQualifier	= cmdQualifier;
	this.cmdSet	= cmdSet;
	this.cmdCode	= cmdCode;
	this.dataMajor	= dataMajor;
	this.dataMinor	= dataMinor;
	this.type	= type;
    }

    //constructor
    public SAFTECmd(int cmdQualifier, int cmdSet, int cmdCode, int type)
    {
	this.cmdQualifier	= cmdQualifier;
	this.cmdSet	= cmdSet;
	this.cmdCode	= cmdCode;
	this.type	= type;
    }

    //constructor
    public SAFTECmd(int cmdSet, int cmdCode, int type)
    {
        this.cmdSet	= cmdSet;
        this.cmdCode	= cmdCode;
        this.type	= type;
    }

    /**
     * Header length in bytes; subclasses place their payload at this index.
     */
    public int sizeOf()
    {
        return 7;
    }
    
    public void setCmdHeader(int cmdQualifier, int cmdSet, int cmdCode)
    {
	this.cmdQualifier	= cmdQualifier;
	this.cmdSet		= cmdSet;
	this.cmdCode		= cmdCode;
    }

    public void setDataVersion(int major, int minor)
    {
	this.dataMajor		= major;
	this.dataMinor		= minor;
    }
    
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    

    public int copyByteArray(byte[] buffer, int offset)
    {
	int rc = 0;
	ByteArrayOutputStream bs = new ByteArrayOutputStream();
	OutputCdataStream out = new OutputCdataStream(bs);

	try
	{
	    out.writeCInt(cmdQualifier);
	    out.writeCChar(cmdSet);
	    out.writeCChar(cmdCode);
	    out.writeCChar(dataMajor);
	    out.writeCChar(dataMinor);
	    out.writeCChar(type);
	    byte[] b = bs.toByteArray();
	    System.arraycopy(b, 0, buffer, offset, Math.min(buffer.length, b.length));
	    b = null;
	    bs = null;
	    out = null;
	}
	catch(IOException e)
	{
	    rc = 3;
	}

	return(rc);
    }
    
    public int copyByteArray(byte[] buffer)
    {
	return(copyByteArray(buffer, 0));
    }

}
