/*
 * Builds the command body for logical-drive operations: creating, changing, naming, mapping and
 * copying drives. Each constructor picks a command code for the superclass and a kind in opKind,
 * and most also encode a payload up front. Creation requests instead keep raw fields that are
 * encoded later. copyByteArray runs after construction: it lets the superclass fill the buffer,
 * then writes the id and payload that opKind selects, starting 4 bytes after the offset.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdLogicalDrive extends cmd {

	/**
	 * Selects the layout copyByteArray uses: 2 builds from data, 4 sends the payload alone, 5 and
	 * 6 (payload non-null) send id then payload, and 8 does so only when id is 0.
	 */
	int opKind = 0;
	int id = 0;
	int raidLevel = 0;
	int stripeIdx = 0;
	int flag = 0;
	int capacity = 0;
	byte[][] data;
	byte[][] extraData;
	byte[] payload;
	ByteArrayOutputStream bs;
	OutputCdataStream out;
	
	public cmdLogicalDrive( int opKind, int id, byte[][] data ) {
		// The command code follows opKind, e.g. opKind 2 gives 0x33. A payload is built only for
		// id 0, and copyByteArray sends it only for kinds 4, 5, 6 and 8. With opKind 2 and a
		// non-zero id it sends data[0] with its length instead, so data[0] must exist.
		super( 0x31 + opKind );
		
		this.opKind = opKind;
		this.id = id;
		this.data = data;
		
		if( id == 0 ) {
			ByteArrayOutputStream	bos = new ByteArrayOutputStream();
			OutputCdataStream		ocs = new OutputCdataStream( bos );
			
			try {
				ocs.write( 0, 4 );
				ocs.writeCLong( 3 );
				ocs.write( 0, 4 );
				payload = bos.toByteArray();
			} catch( IOException e ) {
			}
		}
	}
	
	public cmdLogicalDrive( int opKind, int id, int index, byte raidlevel ) {
		super( 0x32 );
		
		this.opKind = opKind;
		this.id = id;

		ByteArrayOutputStream	bos = new ByteArrayOutputStream();
		OutputCdataStream		ocs = new OutputCdataStream( bos );
		
		try {
			ocs.write( 0, 4 );
			ocs.writeCLong( index );
			// Only index 3 carries extra values, and the RAID level is offset by 2: raidlevel 1 is
			// written as 3. Any other index writes a zeroed block in their place.
			if( index == 3 ) {
				ocs.writeCLong( 15 );
				ocs.writeCLong( raidlevel + 2 );
			} else {
				ocs.write( 0, 8 );
			}
			payload = bos.toByteArray();
		} catch( IOException e ) {
		}
	}

	public cmdLogicalDrive( int logicalId, long capacity, boolean online ) {
		super( 55, 0, 1 );

		this.opKind = 6;
		this.id = logicalId;
		
		// With logical id 0 the payload stays null, so copyByteArray writes only the id.
		if( logicalId == 0 ) {
		} else {
			ByteArrayOutputStream	bos = new ByteArrayOutputStream();
			OutputCdataStream		ocs = new OutputCdataStream( bos );
			
			try {
				ocs.writeCChar( 0x10 );
				ocs.write( 0, 1 );
				// The third field carries the online state as 1 or 0.
				if( online ) {
					ocs.write( 1, 1 );
				} else {
					ocs.write( 0, 1 );
				}
				ocs.write( 0, 1 );
				ocs.writeCLong( capacity );
				payload = bos.toByteArray();
			} catch( IOException e ) {
			}
		}
	}

	public cmdLogicalDrive( int logicalId, long capacity ) {
		super( 55, 0, 1 );

		this.opKind = 6;
		this.id = logicalId;
		
		if( logicalId == 0 ) {
		} else {
			ByteArrayOutputStream	bos = new ByteArrayOutputStream();
			OutputCdataStream		ocs = new OutputCdataStream( bos );
			
			try {
				ocs.writeCChar( 0x10 );
				ocs.write( 0, 3 );
				ocs.writeCLong( capacity );
				payload = bos.toByteArray();
			} catch( IOException e ) {
			}
		}
	}

	public cmdLogicalDrive( int logicalId, byte[][] scsiDisk ) {
		super( 55, 0, 1 );

		this.opKind = 6;
		this.id = logicalId;

		if( logicalId == 0 ) {
		} else {
			ByteArrayOutputStream	bos = new ByteArrayOutputStream();
			OutputCdataStream		ocs = new OutputCdataStream( bos );
			
			try {
				ocs.writeCChar( 0x11 );
				ocs.writeCChar( 0 );

				// A null disk list is sent as a count of 0 with no entries. Otherwise the count is
				// followed by each entry as given.
				if( scsiDisk == null ) {
					ocs.writeCInt( 0 );
				} else {
					ocs.writeCInt( scsiDisk.length );
					for( int i = 0; i < scsiDisk.length; i++ ) {
						ocs.write( scsiDisk[ i ] );
					}
				}

				payload = bos.toByteArray();
			} catch( IOException e ) {
			}
		}
	}

	public cmdLogicalDrive( int chl, int scsiId, int scsiLun, int logicalDriveId ) {
		super( 0x35 );
		
		id = logicalDriveId;
		// Kind 4 makes copyByteArray write the payload without the leading id, so the drive id
		// travels inside the payload after the channel, SCSI id and LUN.
		opKind = 4;

		ByteArrayOutputStream	bos = new ByteArrayOutputStream();
		OutputCdataStream		ocs = new OutputCdataStream( bos );
	  
		try {
			ocs.writeCChar( chl );
			ocs.writeCChar( scsiId );
			ocs.writeCChar( scsiLun );
			ocs.writeCChar( 0 );
			ocs.writeCLong( logicalDriveId );
			payload = bos.toByteArray();
		} catch( IOException e ) {
			data = null;
		}
	}

	public cmdLogicalDrive( int logicalId, byte operation, byte[] source, byte[] destination ) {
		super( 55, 0, 1 );

		this.id = logicalId;
		this.opKind = 6;

		ByteArrayOutputStream	bos = new ByteArrayOutputStream();
		OutputCdataStream		ocs = new OutputCdataStream( bos );
		try {
			ocs.writeCChar( operation );
			
			// If either address is missing, only the operation code is sent.
			if( source == null || destination == null ) {
			} else {
				ocs.write( 0, 3 );
				ocs.write( source );
				ocs.write( destination );
			}
			
			payload = bos.toByteArray();
		} catch( IOException e ) {
		}
	}
	
	public cmdLogicalDrive( int logicalId, byte operation, int opMode, int genEvt ) {
		super( 55, 0, 1 );

		this.id = logicalId;
		this.opKind = 6;

		ByteArrayOutputStream	bos = new ByteArrayOutputStream();
		OutputCdataStream		ocs = new OutputCdataStream( bos );
		try {
			ocs.writeCChar( operation );
			ocs.write( 0, 1 );
			// Mode and event flag share one field as a sum, e.g. opMode 2 and genEvt 1 give 3.
			ocs.writeCChar( opMode + genEvt );
			ocs.write( 0, 1 );
			payload = bos.toByteArray();
		} catch( IOException e ) {
		}
	}
	public cmdLogicalDrive( int operation, int[] source, int[] destination ) {
		super( 55, 0, 1 );

		this.id = 0;
		this.opKind = 6;
		ByteArrayOutputStream	bos = new ByteArrayOutputStream();
		OutputCdataStream		ocs = new OutputCdataStream( bos );
		
		try {
			ocs.writeCChar( operation );
			ocs.write( 0, 3 );
			// Only elements 1 to 3 of each address array are sent and element 0 is skipped, so a
			// non-null array needs at least 4 elements. A null array is sent as four zeros.
			if( source != null ) {
				for( int i = 1; i < 4; i++ ) {
					ocs.writeCChar( source[ i ] );
				}
				ocs.writeCChar( 0 );
			} else {
				for( int i = 0; i < 4; i++ ) {
					ocs.writeCChar( 0 );
				}
			}
			if( destination != null ) {
				for( int i = 1; i < 4; i++ ) {
					ocs.writeCChar( destination[ i ] );
				}
			} else {
				for( int i = 0; i < 4; i++ ) {
					ocs.writeCChar( 0 );
				}
			}
			payload = bos.toByteArray();
		} catch( IOException e ) {
		}
	}
	
	public cmdLogicalDrive( int operation, int[] source, int[] destination, int priority ) {
		super( 55, 0, 1 );

		this.id = 0;
		this.opKind = 6;
		ByteArrayOutputStream	bos = new ByteArrayOutputStream();
		OutputCdataStream		ocs = new OutputCdataStream( bos );
		
		try {
			ocs.writeCChar( operation );
			ocs.write( 0, 1 );
			// Same address layout as the previous constructor, with the priority placed in the
			// header after the operation code.
			ocs.writeCChar( priority );
			ocs.write( 0, 1 );
			if( source != null ) {
				for( int i = 1; i < 4; i++ ) {
					ocs.writeCChar( source[ i ] );
				}
				ocs.writeCChar( 0 );
			} else {
				for( int i = 0; i < 4; i++ ) {
					ocs.writeCChar( 0 );
				}
			}
			if( destination != null ) {
				for( int i = 1; i < 4; i++ ) {
					ocs.writeCChar( destination[ i ] );
				}
			} else {
				for( int i = 0; i < 4; i++ ) {
					ocs.writeCChar( 0 );
				}
			}
			payload = bos.toByteArray();
		} catch( IOException e ) {
		}
	}
	
	public cmdLogicalDrive( int operation, int[] source, int priority ) {
		super( 55, 0, 1 );

		this.id = 0;
		this.opKind = 6;
		ByteArrayOutputStream	bos = new ByteArrayOutputStream();
		OutputCdataStream		ocs = new OutputCdataStream( bos );
		
		try {
			ocs.writeCChar( operation );
			ocs.write( 0, 1 );
			ocs.writeCChar( priority );
			ocs.write( 0, 1 );
			// Only the source address follows the header, using elements 1 to 3 and then a 0, so a
			// non-null array needs at least 4 elements.
			if( source != null ) {
				for( int i = 1; i < 4; i++ ) {
					ocs.writeCChar( source[ i ] );
				}
				ocs.writeCChar( 0 );
			} else {
				for( int i = 0; i < 4; i++ ) {
					ocs.writeCChar( 0 );
				}
			}
			payload = bos.toByteArray();
		} catch( IOException e ) {
		}
	}
	
	public cmdLogicalDrive( byte[] scsiAddress ) {
		super( 57, 0, 0 );
		
		this.id = 0;
		this.opKind = 8;
		// The address bytes are kept as given, and copyByteArray sends them after an id of 0.
		payload = scsiAddress;
	}
	
	public cmdLogicalDrive( int raidLevel, int flag, int capacity, byte[][] data, byte[][] data1 ) {
		super( 0x33 );
		
		// id 0 makes copyByteArray encode the creation fields rather than data[0]. data must be
		// non-null because its length is written, while extraData may be null.
		this.id = 0;
		this.opKind = 2;
		this.data = data;
		this.extraData = data1;
		this.raidLevel = raidLevel;
		this.flag = flag;
		this.capacity = capacity;
	}
	
	public cmdLogicalDrive( int raidLevel, int flag, int capacity, byte[][] data, byte[][] data1, int stripeIdx ) {
		super( 0x33 );
		
		this.id = 0;
		this.opKind = 2;
		this.data = data;
		this.extraData = data1;
		this.raidLevel = raidLevel;
		this.flag = flag;
		this.capacity = capacity;
		// Same as the five-argument form except for the stripe index, which that form leaves at 0.
		this.stripeIdx = stripeIdx;	  
	}
	
	public cmdLogicalDrive( int logicalId, int mode ) {
		super( 0x33 );
		
		id = logicalId;
		// An int argument selects this overload and the selector 0x80. Passing a byte selects the
		// next overload, which sends 0x60 instead with the same layout.
		opKind = 5;
		ByteArrayOutputStream	bos = new ByteArrayOutputStream();
		OutputCdataStream		ocs = new OutputCdataStream( bos );
		try {
			ocs.writeCInt( 12 );
			ocs.writeCInt( 0 );
			ocs.writeCLong( 4 );
			ocs.writeCLong( 0x80 );
			ocs.writeCLong( mode );
			payload = bos.toByteArray();
		} catch( IOException e ) {
		}
	}
	
	public cmdLogicalDrive( int logicalId, byte mode ) {
		super( 0x33 );
		
		id = logicalId;
		opKind = 5;
		ByteArrayOutputStream	bos = new ByteArrayOutputStream();
		OutputCdataStream		ocs = new OutputCdataStream( bos );
		
		try {
			ocs.writeCInt( 12 );
			ocs.writeCInt( 0 );
			ocs.writeCLong( 4 );
			ocs.writeCLong( 0x60 );
			ocs.writeCLong( mode );
			payload = bos.toByteArray();
		} catch( IOException e ) {
		}
	}
	
	public cmdLogicalDrive( int logicalId, byte[] namebuf ) {
		super( 0x33 );
		
		id = logicalId;
		opKind = 5;
		ByteArrayOutputStream	bos = new ByteArrayOutputStream();
		OutputCdataStream		ocs = new OutputCdataStream( bos );
		
		try {
			// The leading length counts the 12 header bytes plus the name, e.g. a 10-byte name
			// gives 22. A null namebuf throws a NullPointerException here.
			ocs.writeCInt( 12 + namebuf.length );
			ocs.writeCInt( 0 );
			ocs.writeCLong( 8 );
			ocs.writeCLong( 0 );
			ocs.writeCLong( namebuf.length );
			ocs.write( namebuf );
			payload = bos.toByteArray();
		} catch( IOException e ) {
		}
	}
	
	
	public int copyByteArray( byte[] buffer, int offset ) {
		int					rc = 0;
		byte[]				b;
		
		rc = super.copyByteArray( buffer, offset );
		// The body is written only when the superclass reports success with 0. An IOException
		// while encoding returns 1.
		if( rc == 0 ) {
			ByteArrayOutputStream	bs = new ByteArrayOutputStream();
			OutputCdataStream		out = new OutputCdataStream( bs );
			
			try {
				if( opKind == 4 ) {
					out.write( payload );
				} else {
					out.writeCLong( id );
					
					if( opKind == 6 && payload != null ) {
						out.write( payload );
					} else if( opKind == 8 && id == 0) {
						out.write( payload );
					} else if( opKind == 5 ) {
						out.write( payload );
					} else if( opKind == 2 ) {
						if( id != 0 ) {
							out.writeCInt( data[0].length );
							out.writeCInt( 0 );
							out.write( data[0] );
						} else {
							// Creation layout: RAID level, stripe index, flag and capacity, then
							// the data and extraData counts, then every data entry followed by
							// every extraData entry.
							out.writeCChar( (byte) raidLevel );
							out.writeCChar( (byte) stripeIdx );
							out.writeCInt( flag );
							out.writeCLong( (long) capacity );
							out.writeCChar( data.length );
							out.writeCChar( (extraData == null) ? 0 : extraData.length );
							out.writeCInt( 0 );
							for( int i = 0; i < data.length; i++ ) {
								out.write( data[i] );
							}
							if( extraData != null ) {
								for( int i = 0; i < extraData.length; i++ ) {
									out.write( extraData[i] );
								}
							}
						}
					}
				}
				
				b = bs.toByteArray();
				// The body starts 4 bytes past offset, after the area the superclass writes.
				System.arraycopy( b, 0, buffer, offset + 4, Math.min( buffer.length, b.length ) );
				b = null;
				bs = null;
				out = null;
			} catch( IOException e ) {
				rc = 1;
			}
		}
		
		return rc;
	}
}
