/*
 * Parses a response in two passes over one buffer. A header agent fills an rsp object from its
 * pattern. Then, if the header status is not negative, a body agent fills the target from its own
 * pattern, and the target receives the header through setPVersion. The constructors choose the
 * header type and where the body lies.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.parsingAgent;
import com.quadefen.raidclass.util.parsingTarget;

import java.io.IOException;

public class rspParser
{
	rsp rsp = null;
	extSpecObject obj = null;
	parsingAgent headerAgent, bodyAgent;
	/**
	 * Relies on the rsp the constructor already assigned, so rsp must be set before this runs;
	 * target must be an extSpecObject or the cast fails.
	 */
	private void init( byte[] buffer, int offset, int len,	int[][] pattern,
			     parsingTarget target )
	{
		this.headerAgent = new parsingAgent( buffer, rsp.getPattern(), rsp );
		this.bodyAgent = new parsingAgent( buffer, offset, len, pattern, target );
		obj = (extSpecObject)target;

	}
	private void init( byte[] buffer, int offset, int len, rsp rspHeader,	int[][] pattern,
			     parsingTarget target )
	{
		this.rsp = rspHeader;
		this.headerAgent = new parsingAgent( buffer, rspHeader.getPattern(), rspHeader );
		this.bodyAgent = new parsingAgent( buffer, offset, len, pattern, target );
		obj = (extSpecObject)target;
	}
	public rspParser( byte[] buffer, int[][] pattern, parsingTarget target )
	{
		rsp = new rspGeneral();
		int size = rsp.sizeof();
		// The body starts right after the header and runs to the end of the buffer; e.g. a sizeof
		// of 8 in a 100-byte buffer gives offset 8 and length 92.
		init( buffer, size, buffer.length - size, pattern, target );
	}
	public rspParser( byte[] buffer, int offset, int len,
			  int[][] pattern, parsingTarget target )
	{
		rsp = new rspGeneral();
		init( buffer, offset, len, pattern, target );
	}
	public rspParser( byte[] buffer, int offset, int len, rsp rspHeader,
			  int[][] pattern, parsingTarget target )
	{
		init( buffer, offset, len, rspHeader, pattern, target );
	}
	public void run() throws IOException
	{
		headerAgent.run(); // rsp header first
		// A negative status stops before the body is parsed and before setPVersion is called, so
		// getRspStatus is the way to tell the cases apart.
		if( rsp.getStatus() >= 0 ) {
			bodyAgent.run(); // go on with body
			obj.setPVersion( rsp );
		}
	}
	public int getRspStatus() { return rsp.getStatus(); }



}
