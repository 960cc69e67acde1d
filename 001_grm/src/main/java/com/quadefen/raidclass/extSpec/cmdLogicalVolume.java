/*
 * Builds command bodies for logical-volume operations. Constructors set a command code, an opKind
 * and a logicalCount, which copyByteArray later reads to choose the layout. A count of 0 sends an
 * added size, 0xFF sends a prebuilt mode block, and any other count sends a list of ids.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdLogicalVolume extends cmd {

	int		opKind = 0;
	int		logicalId = 0;
	int		logicalCount = 0;
	int		flag = 0;
	byte[]	data;
	int[]	idData;
	int		addedSize;
	
	public cmdLogicalVolume() {
		super( 0x61 );
	}
	
	public cmdLogicalVolume( int opKind, int logicalId ) {
		super( 0x61 + opKind, 0, 0 );
		
		this.logicalId = logicalId;
		this.opKind = opKind;
	}

	public cmdLogicalVolume( int logicalId, byte online ) {
		// The command code depends on the flag: online 1 gives 0x65, 0 gives 0x66. opKind 1 makes
		// copyByteArray send only the id.
		super( 0x66 - online, 0, 0 );

		this.logicalId = logicalId;
		this.opKind = 1;
	}
	
	/**
	 * dummy only separates this overload. An int mode sends selector 0x80, and the byte-mode
	 * overload below sends 0x60.
	 */
	public cmdLogicalVolume( int logicalId, int mode, int dummy ) {
		super( 0x63, 0, 0 );
		
		this.logicalId = logicalId;
		this.opKind = 2;
		this.logicalCount = 0xFF;
		
		ByteArrayOutputStream	bos = new ByteArrayOutputStream();
		OutputCdataStream		ocs = new OutputCdataStream( bos );
		
		try {
			ocs.writeCLong( 8 );
			ocs.writeCLong( 0x80 );
			ocs.writeCLong( mode );
			data = bos.toByteArray();
		} catch( IOException e ) {
		}
	}

	public cmdLogicalVolume( int logicalId, byte mode, int dummy ) {
		super( 0x63, 0, 0);
		
		this.logicalId = logicalId;
		this.opKind = 2;
		this.logicalCount = 0xFF;
		
		ByteArrayOutputStream	bos = new ByteArrayOutputStream();
		OutputCdataStream		ocs = new OutputCdataStream( bos );
		
		try {
			ocs.writeCLong( 8 );
			ocs.writeCLong( 0x60 );
			ocs.writeCLong( mode );
			data = bos.toByteArray();
		} catch( IOException e ) {
		}
	}
	
	public cmdLogicalVolume( int logicalId, long capacity ) {
		super( 0x63, 0, 0 );
		
		this.opKind = 2;
		this.logicalId = logicalId;
		this.logicalCount = 0;
		
		// The capacity is narrowed to int, so values above Integer.MAX_VALUE do not keep their
		// value.
		addedSize = (int) capacity;
	}

	public cmdLogicalVolume( int logicalId, int logicalCount, int[] idArray, int flag ) {
		super( 0x63, 0, 0 );

		this.logicalId = logicalId;
		this.logicalCount = logicalCount;
		this.idData = idArray;
		this.flag = flag;
		this.opKind = 2;
	}

	public int copyByteArray( byte[] buffer, int offset ) {
		int		rc = 0;
		byte[]	b;
		
		rc = super.copyByteArray( buffer, offset );
		if( rc == 0 ) {
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out = new OutputCdataStream( bs );
			
			try {
				// opKind 0 writes no body. Every other kind writes the id first, but only kind 2
				// adds more.
				if( opKind != 0 ) {
					out.writeCLong( logicalId );
					if( opKind == 2 ) {
						// The cast means a count of 0xFF is written as that byte and read back
						// here as the mode-block marker.
						out.writeCChar( (byte) logicalCount );
						if( (logicalCount == 0) || (logicalCount == 0xFF) ) {
							if( logicalCount == 0 ) {
								out.write( 0, 3 );
								out.writeCLong( addedSize );
							} else {
								out.writeCChar( 0 );
								out.writeCInt( data.length );
								out.write( data );
							}
						} else {
							out.writeCChar( 0 );
							out.writeCChar( flag );
							out.writeCChar( 0 );
							// For ordinary counts idData must be non-null. Every element is sent,
							// whatever the count says.
							for( int i = 0; i < idData.length; i++ ) {
								out.writeCLong( idData[i] );
							}
						}
					}
				}
				
				b = bs.toByteArray();
				System.arraycopy( b, 0, buffer, offset + 4, Math.min( buffer.length, b.length ) );
				b = null;
				bs = null;
				out = null;
			} catch( IOException e ) {
				rc = 0x01;
			}
		}
		
		return rc;
	}
}
