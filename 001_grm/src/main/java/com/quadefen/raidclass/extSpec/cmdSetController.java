/*
 * Builds the byte image of a set-controller request with op code 2. Callers choose a page and
 * subpage, optionally a page version, then a parameter with either a data block or a data index.
 * copyByteArray serializes these fields through OutputCdataStream and places them in the caller's
 * buffer after passing the same buffer to the base command's copyByteArray.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdSetController extends cmd {
	/**
	 * Page version. It is written as the first two chars of the body and is 0 unless
	 * setPageVersion is called.
	 */
	int paMajor=0,paMinor=0;
	int page=0;
	int subpage=0;
	Object specificParameter=null;
	int parameterLen=0;
	Object dataBlock=null;
	int dataBlockLen=0;
	int dataIndex=0;

	public static final int OP_CODE=2;

	/**
	 * specificParameter must hold a byte[] whenever this runs, or the cast throws
	 * ClassCastException; the same holds for dataBlock below.
	 */
	private void writeParameter(OutputCdataStream ocs) throws IOException{
		ocs.write((byte[])specificParameter);
	}

	private void writeDataBlock (OutputCdataStream ocs) throws IOException{
		ocs.write((byte[])dataBlock);
	}

	public cmdSetController ()
	{
		super(OP_CODE);
	}

	public cmdSetController (int page_code,int subpage_code){
		super(OP_CODE);
		setPage(page_code,subpage_code);
	}

	public cmdSetController (int majorNum,int minorNum,int page_code,int subpage_code)
	{
		super (OP_CODE,majorNum,minorNum);
		setPage(page_code,subpage_code);
	}
	/**
	 * Sets the parameter and the data block; the data index is reset to 0.
	 * @param indexObj
	 * @param indexObjLen
	 * @param dataBlockObj
	 * @param dataBlockLength
	 */
	public void setParametersAndDataBlock (Object indexObj,int indexObjLen,Object dataBlockObj,int dataBlockLength) {
		specificParameter=indexObj;
		parameterLen=indexObjLen;
		dataBlock=dataBlockObj;
		dataBlockLen=dataBlockLength;
		// Resetting the index matters only on the path where parameterLen is 0, where
		// copyByteArray writes dataIndex instead of the block.
		dataIndex=0;
	}
	/**
	 * Sets the parameter and the data index; no data block is used.
	 * @param indexObj
	 * @param indexObjLen
	 * @param index
	 */
	public void setParametersAndDataBlock (Object indexObj,int indexObjLen,int index) {
		specificParameter=indexObj;
		this.dataBlock=null;
		this.dataBlockLen=0;
		dataIndex=index;
	}

	public void setPage(int page_code,int subpage_code){
		page=page_code;
		subpage=subpage_code;
	}
	public void setPageVersion(int pageMajor,int pageMinor){
		paMajor=pageMajor;
		paMinor=pageMinor;
	}

	/**
	 * Returns 0 once every field is written and copied, or 3 if OutputCdataStream throws
	 * IOException.
	 */
	public int copyByteArray (byte[] b, int offset) {
		int rc=5;
		ByteArrayOutputStream bs=new ByteArrayOutputStream();
		OutputCdataStream ocs=new OutputCdataStream(bs);

		{
			try
			{	ocs.writeCChar(paMajor);
				ocs.writeCChar(paMinor);
				ocs.writeCChar(page);
				// After these four chars, page 2 subpage 1 always writes the parameter,
				// dataBlockLen, a zero int and the block, whatever parameterLen is. Every other
				// page depends on parameterLen.
				ocs.writeCChar(subpage);
				// page 2, subpage 1: parameter, data block length, reserved, data block
				if (page==2&&subpage==1)
				{	writeParameter(ocs);
					ocs.writeCInt(dataBlockLen);
					ocs.writeCInt(0);
					writeDataBlock(ocs);
				}
				else {
					if (parameterLen!=0) {
						writeParameter(ocs);
						ocs.writeCInt(parameterLen);
						writeDataBlock(ocs);
					}
					else
					{
						// With parameterLen 0, neither the parameter nor the block goes out. The
						// tail is a 0 int, another 0 int, then dataIndex as a long, so an index of
						// 7 ends the body with 7.
						ocs.writeCInt(parameterLen);
						ocs.writeCInt(0);
						ocs.writeCLong(dataIndex);
					}

				}
				rc=0;
				super.copyByteArray(b,offset);
				byte[] contextB=bs.toByteArray();
				// The body lands four bytes past offset, after super.copyByteArray has been handed
				// the same buffer and offset.
				System.arraycopy(contextB,0,b,offset+4,Math.min(b.length,contextB.length));
			}
			catch (IOException e)
			{
				rc=3;

			}
		}
		return rc;
	}

	public int copyByteArray (byte[] b)
	{
		return copyByteArray(b,0);
	}


}
