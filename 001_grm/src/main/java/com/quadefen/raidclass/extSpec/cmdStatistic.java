/*
 * Builds get or set statistic requests, choosing op code 137 or 138 from the low bit of the
 * operation mode. copyByteArray lets the base command write first and stops if that fails. It then
 * appends page, mode and reserved chars and an optional data qualifier. Last, it lets a
 * page-qualifier parameter write its own bytes into the same buffer and returns that parameter's
 * code.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdStatistic extends cmd
{
	int opKind=0 ;
	int page=0;
	int mode=0;

	cmdStatisticParameter parameter=null;
	byte[] dataQualifier=null;


	public static final int GET_STATISTIC=0;
	public static final int SET_STATISTIC=1;

	public static final int ALL_PAGES=0;
	public static final int HOST_PAGE=2;
	public static final int DRIVE_PAGE=3;
	public static final int CACHE_PAGE=4;


	/**
	 * Writes the page index as one char at offset, then the target qualifier's bytes starting one
	 * byte later; the qualifier's return code becomes this method's result.
	 */
	class commonStaticParameter implements cmdStatisticParameter {
		int pageQualifier=0;
		StatisticParameterTargetQualifier qualifier=null;

		commonStaticParameter(int pageIndex,StatisticParameterTargetQualifier paramQualifier) {
			pageQualifier=pageIndex;
			qualifier=paramQualifier;
		}

		public int copyByteArray(byte[] b, int offset) {
			int rc=2;
			ByteArrayOutputStream bs=new ByteArrayOutputStream();
			OutputCdataStream ocs=new OutputCdataStream(bs);
			try {
				ocs.writeCChar(pageQualifier);
				byte[] c=bs.toByteArray();
				System.arraycopy(c,0,b,offset,Math.min(b.length-offset,c.length));
				rc=qualifier.copyByteArray(b,offset+1);
			}
			catch (IOException e) {
				rc=3;
			}
			return rc;
		}
	}

	class driveAccessStatistic implements cmdStatisticParameter {
		public int copyByteArray(byte[] b, int offset)
		{
			int rc=2;
			return rc;
		}
	}

	interface cmdStatisticParameter {
		public int copyByteArray(byte[] b, int offset);
	}


	// op code 137 for get, 138 for set
	public cmdStatistic(int operationMode,int pageCode,int modeCode,int pageQualifier,StatisticParameterTargetQualifier qualifer,byte[] dataQualifer){
		// Only bit 0 counts: mode 0 gives 137 and 1 gives 138. Mode 3 also gives 138, but
		// copyByteArray then returns 5 because opKind falls outside 0..1.
		super(137+(operationMode&1));
		opKind=operationMode;
		page=pageCode;
		mode=modeCode;
		dataQualifier=dataQualifer;
		// Without a qualifier, parameter stays null, so a get request omits the mode and reserved
		// chars and writes no parameter bytes.
		if (qualifer!=null) parameter=new commonStaticParameter(pageQualifier,qualifer);
	}

	public cmdStatistic(int majorNum,int minorNum,int operationMode,int pageCode,int modeCode,int pageQualifier,StatisticParameterTargetQualifier qualifer,byte[] dataQualifer)
	{				
		super (137+(operationMode&1),majorNum,minorNum);
		opKind=operationMode;
		page=pageCode;
		mode=modeCode;
		dataQualifier=dataQualifer;
		if (qualifer!=null) parameter=new commonStaticParameter(pageQualifier,qualifer);
	}

	public int copyByteArray (byte[] b, int offset)
	{		
		int rc=0;

		// A nonzero result from the base command is returned unchanged and nothing more is
		// written.
		rc=super.copyByteArray(b,offset);
		if (rc==0){
			if (opKind>=0&&opKind<=1) {
				ByteArrayOutputStream bs=new ByteArrayOutputStream();
				OutputCdataStream out=new OutputCdataStream(bs);
				try	{
					out.writeCChar(page);
					// Set requests always carry mode and reserved. Get requests carry them only
					// when a qualifier parameter exists.
					if (opKind!=GET_STATISTIC||parameter instanceof commonStaticParameter) {
						out.writeCChar(mode);
						out.writeCChar(0);//Reserved=0
					}
					if (opKind==GET_STATISTIC&&this.dataQualifier!=null) {
						out.write(0,9);
						out.write(this.dataQualifier);
					}

					byte[] c=bs.toByteArray();
					// The body starts cmd.sizeof() bytes past offset and is clipped to the room
					// left in b.
					System.arraycopy(c,0,b,offset+cmd.sizeof(),Math.min(c.length,b.length-offset-cmd.sizeof()));

					// The parameter writes from index 7 of b and its result becomes the return
					// value; with no parameter the result is 0.
					rc=(parameter!=null)?parameter.copyByteArray(b,7):0;

				}
				catch (IOException e)
				{
					rc=3;

				}
			}
			else rc=5;

		}
		return rc;
	}


}
