/*
 * Reads fixed-size blocks from a raw stream into caller buffers and reports status codes.
 * readHeader first hunts for a magic byte sequence and discards what precedes it, so a header it
 * returns with RC_OK starts at buffer[0]. readMessage then fills a buffer with a known byte count.
 * Both loop over partial reads until size bytes arrive, the stream ends or fails, or the loop
 * condition stops them.
 */
package com.quadefen.raidclass.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class PackageInputStream {
	InputStream is = null;
	public static final int RC_OK = 0;
	public static final int RC_TIMEOUT = 0x64;
	public static final int RC_BADBUFFER = 0x65;
	public static final int RC_NETWORKFAIL = 0x66;

	/**
	 * Gates the verbose trace lines; the read-return and timeout messages print regardless.
	 */
	static boolean debug = false;

	public PackageInputStream(InputStream is) {
		this.is = is;
	}

	//--------------- read header ---------------//
	public int readHeader(byte[] buffer, int size, byte[] magicCode,
												long timeout)
	throws IOException {
		int totalReturned = 0, returned = 0, rc = 0;
		boolean gotStart = false;

		Calendar calendar = Calendar.getInstance();
		long curTime = 0 , prevTime = calendar.get(calendar.MILLISECOND);

		// Rejects a buffer smaller than size before any read.
		if(buffer.length < size) {
			return RC_BADBUFFER;
		}

		do {

			try {
				returned = is.read(buffer, totalReturned, size-totalReturned);
			} catch(IOException e) {
				rc = RC_NETWORKFAIL;
				e.printStackTrace();
				break;
			}

			if(returned>0) {
				if(debug) System.out.println("PackageInputStream:readHeader-got a suspected package");

				// Until the magic code is seen, totalReturned stays 0, so each read lands at
				// buffer[0] and a chunk without a match is dropped whole. Example: 10 bytes read
				// with the magic code at index 3 move bytes 3 to 9 to 0 to 6, leaving returned at
				// 7.
				if(!gotStart) {
					int i=0;

					for( ; i<returned; i++) {
						if(checkMagicCode(buffer, i, magicCode)) {
							gotStart = true;
							System.arraycopy(buffer, i, buffer, 0, returned-i);
							if(debug) System.out.println("PackageInputStream::readHeader-got a package");
							break;
						}
					}

					returned -= i ;
				}

				totalReturned += returned;
				if(totalReturned >= size) break;
			} else if(returned < 0) {
				if(debug) {
					System.out.println("PackageInputStream:readHeader-unexpected returned value-"
														+ returned);
					System.out.println("Server has shutdowned");
				}
				rc = RC_NETWORKFAIL;
				System.out.println("Socket read return = " + returned);
				break;
			}

			curTime = calendar.get(calendar.MILLISECOND);
		} while((curTime-prevTime)/1000 <= timeout) ;

		// Leaving the loop with fewer than size bytes and no failure reports RC_TIMEOUT.
		if(rc==0) {
			if(totalReturned < size) {
				rc = RC_TIMEOUT;
				System.out.println("Socket read timeout!");

			}
		}

		return rc;
	}

	//--------------- read message ---------------//
	public int readMessage(byte[] buffer, int size, long timeout)
	throws IOException {

		int totalReturned = 0, returned = 0, rc = 0;

		Calendar calendar = Calendar.getInstance();
		long curTime = 0 , prevTime = calendar.get(calendar.MILLISECOND);

		do {

			try {
				returned = is.read(buffer, totalReturned, size-totalReturned);
			} catch(IOException e) {
				rc = RC_NETWORKFAIL;
				e.printStackTrace();
				break;
			}

			if(returned>0) {
				totalReturned += returned;
				if(totalReturned >= size) break;
			} else if(returned < 0) {
				if(debug) {
					System.out.println("readMessage:unexpected returned value-"
														+ returned);
					System.out.println("server has shutdowned");
				}
				rc = RC_NETWORKFAIL;
				System.out.println("Socket read return = " + returned);
				break;
			}

			curTime = calendar.get(calendar.MILLISECOND);

		} while((curTime-prevTime)/1000 <= timeout) ;

		if(rc==0) {
			if(totalReturned < size) {
				rc = RC_TIMEOUT;
				System.out.println("Socket read timeout!");
			}
		}

		return rc;
	}

	/**
	 * True when magicCode matches byte by byte from offset; false if a byte differs or b ends
	 * first.
	 */
	private boolean checkMagicCode(byte[]b, int offset, byte magicCode[]) {
		int i = 0, j = 0;

		for(i=offset; i<b.length; i++) {
			if((j>= magicCode.length) || (b[i] != magicCode[j])) {
				break;
			}
			j++;
		}

		boolean rc = (j==magicCode.length);

		return rc;
	}
}
