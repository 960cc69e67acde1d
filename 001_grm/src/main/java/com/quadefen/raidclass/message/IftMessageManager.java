/*
 * Builds the binary request messages of a RAID controller management protocol, and decodes its
 * replies and event logs. Every request is a 40-byte header written by createHeader, then an
 * operation-specific payload, then a CRC32 of all preceding bytes. The request is assembled
 * through the shared oms field and copied into the caller's buffer. Configuration get and set
 * requests are first encoded as an inner payload and then wrapped in a pass-through request.
 * parseGetAllCommResponse and parsingGetEventAndTranslate point the shared ims field at their
 * input, and the parse*Method helpers read from that same stream, so those helpers must run after
 * one of them. Event records are fixed 60-byte slots, decoded into RaidEvent subclasses and
 * appended to a caller-supplied Vector.
 */
package com.quadefen.raidclass.message;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.event.ControllerECCEvent;
import com.quadefen.raidclass.event.ControllerEvent;
import com.quadefen.raidclass.event.ControllerFan;
import com.quadefen.raidclass.event.ControllerForce;
import com.quadefen.raidclass.event.ControllerParity;
import com.quadefen.raidclass.event.ControllerPower;
import com.quadefen.raidclass.event.ControllerTemperature;
import com.quadefen.raidclass.event.ControllerUps;
import com.quadefen.raidclass.event.ControllerUserInit;
import com.quadefen.raidclass.event.DriveChannelEvent;
import com.quadefen.raidclass.event.DriveChannelFailEvent;
import com.quadefen.raidclass.event.DriveEvent;
import com.quadefen.raidclass.event.DriveFiberChannelEvent;
import com.quadefen.raidclass.event.DriveParity;
import com.quadefen.raidclass.event.DriveTarget;
import com.quadefen.raidclass.event.GeneralizedTargetEvent;
import com.quadefen.raidclass.event.HostEvent;
import com.quadefen.raidclass.event.HostParity;
import com.quadefen.raidclass.event.LogicalDriveDisk;
import com.quadefen.raidclass.event.LogicalDriveEvent;
import com.quadefen.raidclass.event.RaidEvent;
import com.quadefen.raidclass.extSpec.Datablock;
import com.quadefen.raidclass.method.ComMethod;
import com.quadefen.raidclass.method.HbaMethod;
import com.quadefen.raidclass.method.Method;
import com.quadefen.raidclass.method.ScsiMethod;
import com.quadefen.raidclass.util.Bits32;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.CRC32;

public class IftMessageManager  {
  /**
   * Output stream for the request being built; each create method replaces it with a stream over a
   * fresh ByteArrayOutputStream before calling createHeader, which writes through it.
   */
  OutputCdataStream oms=null;
  /**
   * Input stream being decoded; parseMethod, the parse*Method helpers and parseHeader all read
   * from whatever it currently wraps, at its current position.
   */
  InputCdataStream ims=null;
  
  // Message protocol definition ---------------------------------------------

  static final int HEADER_SIZE = 40;
  /**
   * Written as the first two bytes of every request header and required as the first two bytes of
   * a reply by parseHeader.
   */
  static final int MAGIC_CODE = 0xAEFA;
  
  /**
   * createHeader always writes MESSAGE_REQUEST, and parseHeader rejects a reply whose type field
   * is not MESSAGE_RESPONSE.
   */
  static final int MESSAGE_REQUEST = 0;
  static final int MESSAGE_RESPONSE = 1;
  
  static final int OP_PASSTHROUGH=3;
  static final int OP_PASSTHROUGH_NONDESTRUCTIVE=4;
  static final int OP_GETALLCOMM=5;
  
  static final int OP_EVENT_REGISTER=8;
  static final int OP_GETEVENT=9;
  static final int OP_GETALLCOMMCOUNT=10;
  static final int OP_EVENT_UNREGISTER=11;

  static final int OP_LOGON=50;
  static final int OP_LOGOFF=51;
  static final int OP_LOCK=54;
  static final int OP_UNLOCK=55;
  static final int OP_READFILE=56;
  static final int OP_WRITEFILE=57;
  static final int OP_CLEARLOG=73;

  /**
   * Result codes placed in the first element of the array parseHeader returns; ERR_OK means every
   * check passed.
   */
  static final int ERR_OK = 0;

  static final int ERR_BAD_CHECKSUM = 1;
  static final int ERR_BAD_HEADERSIZE = 2;
  static final int ERR_BAD_MAGICCODE = 3;
  static final int ERR_BAD_OPCODE = 4;
  static final int ERR_BAD_MESSAGETYPE = 5;
  static final int ERR_BAD_REQUESTID = 6;
  /**
   * Returned by parseHeader before any check when ims cannot mark, because the checksum step must
   * rewind to the message start.
   */
  static final int ERR_NOT_SUPPORT = 56;

  /**
   * inform_type values in a communication record; parseGetAllCommResponse stores RS232 records in
   * commv[0], HBA in commv[1] and SCSI in commv[2].
   */
  static final int COMM_TYPE_RS232 = 0;
  static final int COMM_TYPE_HBA = 1;
  static final int COMM_TYPE_SCSI = 3;
  public static final int COMM_TYPE_SCSI_INBAND = 1;
  public static final int COMM_TYPE_SCSI_LAN = 2;

  static final int LOCAL_OBJ                          = 0;


// -------------------------------------------------------------------------




//===========================================================================
//  Pack a complete request message header and function payload
//===========================================================================

	void createReadWriteFileRequestHeader(int requestId, int op, int intputSize, int outputSize, String fileName, int offset, int dataLen) throws java.io.IOException {
        // String.getBytes uses the platform default charset, so non-ASCII names can take more
        // bytes than characters. The payload is 20 bytes: a 12-byte name field, then offset and
        // data length as four-byte values.
        byte[] fileArray = fileName.getBytes();
		createHeader(requestId, op, outputSize, intputSize);
	    // At most 11 name bytes are written, so the 12-byte field always ends with at least one
	    // zero. For example, a 7-byte name gets 5 zeros, and a 20-byte name is cut to 11 bytes
	    // plus 1 zero.
	    oms.write(fileArray, 0, Math.min(11, fileArray.length));
	    // pad the file name field to 12 bytes
	    int size = 12 - Math.min(11, fileArray.length);
	    oms.write(0, size);
	    oms.writeCLong(offset);
		oms.writeCLong(dataLen);
	}

	//===========================================================================
  public int createReadFileRequest( int requestId,          // [in]
                             byte buffer[],          // [out]
							 String fileName,
							 int offset,
							 int dataLen ) throws IOException{

	// The packet is 40 header bytes, 20 payload bytes and a 4-byte CRC, 64 in all. The copy uses
	// buffer.length, so buffer must be no longer than 64 bytes or arraycopy throws.
	ByteArrayOutputStream bs = new ByteArrayOutputStream(64);
    oms = new OutputCdataStream(bs);
	// The header declares an input size of 20 (name, offset, length) and an expected output size
	// of dataLen + 12.
	createReadWriteFileRequestHeader(requestId,OP_READFILE,20,dataLen + 12,fileName,offset,dataLen);
    // The CRC covers every byte written so far, header included, and becomes the last four bytes
    // of the packet; parseHeader verifies the same trailer on replies.
    oms.writeCLong( getCRC32( bs.toByteArray() ));
    System.arraycopy( bs.toByteArray(), 0, buffer, 0, buffer.length );
    
    return 0;

  }


  //===========================================================================
  public int createWriteFileRequest( int requestId,          // [in]
                             byte buffer[],          // [out]
							 String fileName,
							 int offset,
							 int dataLen,
							 byte[] data ) throws IOException{


    // The capacity 24 + dataLen + 44 equals the final packet size: 40 header, 20 fixed payload, a
    // 4-byte value, the data and a 4-byte CRC. buffer must not be longer than this, since the copy
    // uses buffer.length.
    ByteArrayOutputStream bs = new ByteArrayOutputStream(24 + dataLen + 44);
    oms = new OutputCdataStream(bs);
	// The input size 24 + dataLen covers the 20-byte name/offset/length block, the four-byte value
	// written next and the data; no reply data is expected, so the output size is 0.
	createReadWriteFileRequestHeader(requestId,OP_WRITEFILE,24+dataLen,0, fileName,offset,dataLen);
	// 24 equals the payload offset at which data begins. data is written whole, so the declared
	// sizes only match when data.length equals dataLen.
	oms.writeCLong(24);
    oms.write(data);
    oms.writeCLong( getCRC32( bs.toByteArray() ));
    System.arraycopy( bs.toByteArray(), 0, buffer, 0, buffer.length );
    return 0;

  }

  //===========================================================================
  public int createLogonRequest( byte buffer[],       // [out]
                          int buffersize,      // [in]
                          int requestId,
                          int clientID)
  throws IOException {

    // The logon packet is 40 header bytes, a 16-byte payload and the CRC, 60 bytes in all; buffer
    // must be at most that long. buffersize only sets the stream's initial capacity.
    ByteArrayOutputStream bs = new ByteArrayOutputStream(buffersize);
    oms = new OutputCdataStream(bs);

    createHeader( requestId,
                  OP_LOGON,
                  0,             // outputbuffersize
                  16);           // inputData

    // The header's client ID byte is always 0, so logon carries the client id in the payload; the
    // 15 zeros that follow complete the declared 16 bytes.
    oms.writeCChar( clientID);       // member_id
    oms.write(0, 15);  //Reserved(byte)

    oms.writeCLong( getCRC32( bs.toByteArray() ));

    System.arraycopy( bs.toByteArray(), 0, buffer, 0, buffer.length );

    return 0;
  }

//===========================================================================
  public int createLogoffRequest(
    byte buffer[],                    // [out]
    int buffersize,                   // [in]
    int requestId,
    int clientID) throws IOException {

    // A logoff has no payload, so the packet is the header plus CRC, 44 bytes, and buffer must be
    // at most that long.
    ByteArrayOutputStream bs = new ByteArrayOutputStream(buffersize);
    oms = new OutputCdataStream(bs);

    createHeader( requestId, OP_LOGOFF, 0, 0);
    oms.writeCLong( getCRC32( bs.toByteArray() ));

    System.arraycopy( bs.toByteArray(), 0, buffer, 0, buffer.length );
    return 0;
  }

  //===========================================================================
  public int createGetAllCommCountRequest(
    byte buffer[],                    // [out]
    int buffersize,                   // [in]
    int requestId ) throws IOException {

    // Sends no payload but declares 12 bytes of expected output. Here the copy is bounded by the
    // shorter of packet and buffer, so any buffer length works and extra buffer bytes stay
    // unchanged.
    ByteArrayOutputStream bs = new ByteArrayOutputStream(buffersize);
    oms = new OutputCdataStream(bs);

    createHeader( requestId, OP_GETALLCOMMCOUNT, 12, 0);

    oms.writeCLong( getCRC32( bs.toByteArray() ));

    byte[] packet = bs.toByteArray();

    System.arraycopy( packet, 0, buffer, 0, Math.min( packet.length, buffer.length ));
    return 0;
  }


//===========================================================================
  public int createGetAllCommRequest(
    byte buffer[],                    // [out]
    int buffersize,                   // [in]
    int requestId,
    int outputSize) throws IOException {

    // Same 44-byte shape as the count request; the caller's outputSize is sent as the reply size
    // it can accept.
    ByteArrayOutputStream bs = new ByteArrayOutputStream(buffersize);
    oms = new OutputCdataStream(bs);

    createHeader( requestId,OP_GETALLCOMM,
                  outputSize,           // outputsize
                  0);                   // inputBuffer size

    oms.writeCLong(getCRC32( bs.toByteArray() ));

    byte[] packet = bs.toByteArray();

    System.arraycopy( packet, 0, buffer, 0, Math.min( packet.length, buffer.length ));
    return 0;

  }

  //===========================================================================
  public void parseGetAllCommResponse(
    byte[]  imessage,              // [in]
    int     messageLength,         // [in]
    int     commcount,              // [in]
    Vector  commv[] ) throws IOException		 {

    // Records are read from the very start of imessage, so the caller must pass the bytes after
    // any header. Each record is 48 bytes: an 8-byte prefix read here, then 40 bytes read by
    // parseMethod and the matching parse*Method helper.
    ims = new InputCdataStream( new ByteArrayInputStream( imessage ));

    // Runs commcount times, and a zero count reads nothing. commv must hold at least three
    // Vectors.
    while(commcount != 0)
    {
    	int type = ims.readCChar();
        int inform_type = ims.readCChar();
        ims.skip(2); //dismiss reserved bytes
        int deviceId=ims.readCLong();

        Method tmp;
        // An inform_type not listed here consumes only the 8-byte prefix and adds no entry, so the
        // next record is read from the byte after that prefix.
        switch( inform_type ){
        case COMM_TYPE_RS232:
            tmp = new ComMethod();
            parseComMethod(tmp, deviceId, type );
            commv[0].addElement(tmp);
            break;
        case COMM_TYPE_HBA:
            tmp = new HbaMethod();
            parseHbaMethod(tmp, deviceId, type);
            commv[1].addElement(tmp);
            break;
        case COMM_TYPE_SCSI:
            tmp = new ScsiMethod();
            parseScsiMethod(tmp, deviceId, type);
            commv[2].addElement(tmp);
            break;
        }
        commcount--;
    }
  }

  // create lock/unlock messages
  public int createLockMessage(
    byte buffer[],                    // [out]
    int buffersize,                   // [in]
    int requestId,
    int deviceId,
    int function
    ) throws IOException {

    ByteArrayOutputStream bs = new ByteArrayOutputStream(buffersize);
    oms = new OutputCdataStream(bs);

    // The 8-byte payload is the device id (4 bytes), the function (2 bytes) and 2 reserved bytes,
    // which makes a 52-byte packet.
    createHeader( requestId, OP_LOCK, 0, 8);

    oms.writeCLong(deviceId);
    oms.writeCInt(function);
    oms.writeCInt(0); //reserved

    oms.writeCLong(getCRC32(bs.toByteArray()));

    byte[] packet = bs.toByteArray();

    System.arraycopy(bs.toByteArray(), 0, buffer, 0, Math.min(packet.length, buffer.length));
    return 0;

  }

   /**
    * Produces the same 52-byte layout as createLockMessage, differing only in the OP_UNLOCK
    * opcode.
    */
   public int createUnlockMessage(
    byte buffer[],                    // [out]
    int buffersize,                   // [in]
    int requestId,
    int deviceId,
    int function
    ) throws IOException {

    ByteArrayOutputStream bs = new ByteArrayOutputStream(buffersize);
    oms = new OutputCdataStream(bs);

    createHeader( requestId, OP_UNLOCK, 0, 8);

	oms.writeCLong(deviceId);
    oms.writeCInt(function);
    oms.writeCInt(0); //reserved

    oms.writeCLong(getCRC32(bs.toByteArray()));

    byte[] packet = bs.toByteArray();

    System.arraycopy(bs.toByteArray(), 0, buffer, 0, Math.min(packet.length, buffer.length));
    return 0;

  }
  // -----------------------------------------------------------------

  public int createEventRegisterOrUnregister(
    byte buffer[],                    // [out]
    int buffersize,                   // [in]
    boolean isRegistered,
    int    deviceId,
    int requestId
    ) throws IOException {

    int   opCode;

    ByteArrayOutputStream bs = new ByteArrayOutputStream(buffersize);
    oms = new OutputCdataStream(bs);

    // The flag only picks the opcode; both directions send the same 12-byte payload, the device id
    // followed by 8 zero bytes.
    if ( isRegistered )
        opCode = OP_EVENT_REGISTER;
    else
        opCode = OP_EVENT_UNREGISTER;


    createHeader( requestId, opCode, 0, 12);

    oms.writeCLong(deviceId);
    oms.write(0, 8);//Reserved(byte)

    oms.writeCLong(getCRC32(bs.toByteArray()));

    byte[] packet = bs.toByteArray();

    System.arraycopy(bs.toByteArray(), 0, buffer, 0, Math.min(packet.length, buffer.length));

    return 0;

  }
  // ------------------------------------------------------------------

  public int createGetEventMessage(
    byte[]  b,                       // [out]
    int     len,                   // [in]
    int     logSize,               // [in]
    int     logCount,
    int     deviceId,
    int     jid ) throws IOException{

    ByteArrayOutputStream bs = new ByteArrayOutputStream(len);
    oms = new OutputCdataStream(bs);


    // Each returned log entry takes 60 bytes, plus 8 more. For example, logCount 10 gives 608. The
    // 60 matches the slot size that parsingGetEventAndTranslate steps through.
    int outputSize = logCount * 60 + 8;
    createHeader( jid, OP_GETEVENT, outputSize, 8);
    
    oms.writeCLong(deviceId);    // device id from controller object
    oms.writeCLong(logSize);     // log size

    oms.writeCLong(getCRC32(bs.toByteArray()));

    byte[] packet = bs.toByteArray();

    System.arraycopy(bs.toByteArray(), 0, b, 0, Math.min(packet.length, b.length));
      return 0;
  }

  //===========================================================================
  public int createPassThroughRequest(int jid,               // [in]
                                      int deviceId,
                                      byte buf[],              // [out]
                                      int outputsize,
                                      byte ibuf[]            // [in]
                                      ) throws IOException{

	// The packet is the header, 8 bytes of device id, length and reserved field, then ibuf, then
	// the CRC: 52 + ibuf.length in all. The declared input size ibuf.length + 8 covers the middle
	// part, and ibuf must not be null.
	int size = ibuf.length;
    ByteArrayOutputStream bs = new ByteArrayOutputStream(); 
    oms = new OutputCdataStream(bs);
      
	createHeader(jid, OP_PASSTHROUGH, outputsize, ibuf.length+8);
    
    oms.writeCLong(deviceId);

    oms.writeCInt(ibuf.length);
    oms.writeCInt(0);
    oms.write(ibuf);
    oms.writeCLong(getCRC32(bs.toByteArray()));
    byte[] packet = bs.toByteArray();

    // A buf shorter than the packet receives only its first buf.length bytes, cutting off the
    // trailing CRC; a longer buf keeps its extra bytes.
    System.arraycopy(packet, 0, buf, 0, Math.min(packet.length, buf.length));
    return 0;
  }
  //===========================================================================
  public int createPassThroughRequestNondestructive(int jid,               // [in]
                                      int deviceId,
                                      byte buf[],              // [out]
                                      int outputsize,
                                      byte ibuf[]            // [in]
                                      )  throws IOException{

	// Identical to createPassThroughRequest apart from the OP_PASSTHROUGH_NONDESTRUCTIVE opcode,
	// so any payload layout change must be made in both.
	int size = ibuf.length;
    ByteArrayOutputStream bs = new ByteArrayOutputStream(); 
    oms = new OutputCdataStream(bs);
      
    createHeader(jid, OP_PASSTHROUGH_NONDESTRUCTIVE, outputsize, ibuf.length+8);
    
    oms.writeCLong(deviceId);

    oms.writeCInt(ibuf.length);
    oms.writeCInt(0);
    oms.write(ibuf);
    oms.writeCLong(getCRC32(bs.toByteArray()));
    byte[] packet = bs.toByteArray();

    System.arraycopy(packet, 0, buf, 0, Math.min(packet.length, buf.length));
    return 0;
  }


  //===========================================================================
  public int crackPassThroughResponse(
          byte[]  imessage,              // [in]
          int     messageLength,         // [in]
          int     offset,                // [in]
          byte[]  obuff,                // [out]
          int obuffSize) throws IOException{
    // Returns 1 only when offset lies beyond messageLength; an offset equal to messageLength
    // passes this check.
    if( messageLength < offset )
       return 1;
    // Copies up to obuffSize bytes from offset, stopping early at the end of the array rather than
    // at messageLength. For example, a 100-byte array, offset 52 and obuffSize 64 copy 48 bytes
    // and leave obuff[48..63] unchanged.
    for(int i=0; i<obuffSize && offset+i<imessage.length; i++) {
      obuff[i] = imessage[offset+i];
    }

    return 0;
  }
  //&&&&&&&&&&&&&&&&&&&&
  public static int getInt(byte[] b, int len, int offset){
    // Builds a little-endian value from min(len, 4) bytes at offset: b = {0x34, 0x12}, len 2,
    // offset 0 gives 0x1234. A null array gives 0, and an array shorter than len, or an offset at
    // or past its end, prints to standard error and gives 0.
    int v=0;
    if(b==null)
      v=0;
    else if( b.length<len || b.length<=offset ){
      System.err.println("getInt:bad input-array.length="+b.length+" len="+len+" offset="+offset);
      v=0;
    }
    else{
      int i=0;
      // Each byte is masked to 0-255 before shifting, so a negative byte such as 0xFF does not
      // fill the upper bits with ones.
      for(i=0; i<4 && i<len; i++)
        v|= (((int)b[offset+i])&0xff)<<(8*i);
    }

    return v;
  }

  /**
   * parsingGetEventAndTranslate calls this for component types it does not decode itself, after
   * reading a four-byte code. A null result, as here, makes that method stop. Being public and
   * non-final, it can be overridden to read more types from ims.
   */
  public RaidEvent getNewTypeEvent(int eventType, int eventCode, InputCdataStream ims){
        return null;
    }
//new event frame work.
  public int createGetConfigureMessage(
                byte[] buffer,
                int jid,// [in]
                int deviceId,
                int outputsize,
                int componentType,
                int page,
                int subpage,
                byte[] b) throws IOException{


    // The inner payload is built here, then createPassThroughRequest wraps it with its own header
    // and CRC into buffer.
    ByteArrayOutputStream bs = new ByteArrayOutputStream();

    // ibuf is sized from componentType and b, not from the bytes written, and the copy takes the
    // shorter length. Written bytes past ibufLen are dropped and unwritten ones stay zero. For
    // example, componentType 1, page 3 and a 4-byte b give ibufLen 12 with 8 bytes written,
    // leaving four zeros.
    int ibufLen = componentType==1 ? 8 : 4;
    if(b !=null)
      ibufLen += b.length;
    byte ibuf[] = new byte[ibufLen];
    oms = new OutputCdataStream(bs);

    // For componentType 1 the prefix is major 0, minor 1, process id 1, valid, chunk count, page
    // and subpage, eight bytes in all. Other types write only major 0, minor 0 and process id,
    // four bytes.
    int major=0, minor = componentType==1 ? 1 : 0;
    oms.writeCChar(major);    //vendor-major
    oms.writeCChar(minor);    //vendor-minor
    oms.writeCInt(1);      //Process ID
    if(componentType == 1) {
      // Page 0/subpage 0 and page 5/subpage 2 set the chunk count to 1; all other pages send 0.
      if( (page==0 && subpage==0) || (page==5 && subpage==2)) {
        oms.writeCChar(0);        //valid get one-chunk only
        oms.writeCChar(1);        //chunks
      }
      else{
        oms.writeCChar(0);        //valid
        oms.writeCChar(0);        //chunks
      }

      //page and Subpage
      oms.writeCChar(page);
      oms.writeCChar(subpage);
      // b is appended only for page 1/subpage 1 and page 2/subpage 1; on other pages it only
      // enlarges ibuf, which then ends in zeros.
      if( page == 1 && subpage == 1 && b!=null)
        oms.write(b);
      if( page == 2 && subpage == 1 && b!=null)
        oms.write(b);
    }
    else{
      // This branch writes 4 zero bytes, b[0], a zero byte and a two-byte zero, for 12 bytes in
      // total. With a one-byte b, ibufLen is 5, so only the first five are kept.
      if( page == 1 && subpage == 1 && b!=null) {
        oms.write(0, 4);    //reserved[32]
        oms.writeCChar(b[0]);
        oms.writeCChar(0);
        oms.writeCInt(0);
      }
    }
    byte[] packet = bs.toByteArray();

    System.arraycopy( packet, 0, ibuf, 0, Math.min( packet.length, ibuf.length ));
    return createPassThroughRequest(jid, deviceId, buffer, outputsize, ibuf);
  }


  public int createSetConfigureMessage(
                byte[] buffer,
                int jid,// [in]
                int deviceId,
                int outputsize,
                int componentType,
                int page,
                int subpage,
                Datablock[] data,
                int dataLength) throws IOException{

    // Unlike the get builder, the whole inner payload is copied, so ibuf always matches what was
    // written. The 12-byte prefix is major, minor, process id 2, valid, chunk count, page,
    // subpage, dataLength and a two-byte zero.
    ByteArrayOutputStream bs = new ByteArrayOutputStream(); 
    oms = new OutputCdataStream(bs);
      
     int major=0, minor = componentType==1 ? 1 : 0;
    oms.writeCChar(major);    //vendor-major
    oms.writeCChar(minor);    //vendor-minor
    oms.writeCInt(2);      //Process ID

    // The chunk rule matches createGetConfigureMessage, but applies here whatever the
    // componentType.
    if( (page==0 && subpage==0) || (page==5 && subpage==2)) {
      oms.writeCChar(0);        //valid get one-chunks only
      oms.writeCChar(1);        //chunks
    }
    else{
      oms.writeCChar(0);        //valid
      oms.writeCChar(0);        //chunks
    }
    oms.writeCChar(page);
    oms.writeCChar(subpage);
    oms.writeCInt(dataLength);
    oms.writeCInt(0);

    if(data != null){
      // Each Datablock adds its index, mask and value as four-byte values, then its raw data bytes
      // when present, so entries can differ in length. A null data array adds nothing after the
      // prefix.
      for(int i=0; i<data.length; i++){
        oms.writeCLong(data[i].getIndex());
        oms.writeCLong(data[i].getMask());
        oms.writeCLong(data[i].getValue());
        byte name[] = data[i].getData();
        if(name!=null)
          oms.write(name);
      }
    }


    byte[] packet = bs.toByteArray();
    
    int len = packet.length;
    byte[] ibuf = new byte[len];

    System.arraycopy( packet, 0, ibuf, 0, Math.min( packet.length, ibuf.length ));
    return createPassThroughRequest(jid, deviceId, buffer, outputsize, ibuf);
  }



//===========================================================================
  protected void createHeader(int jid,          // [in]
                           int operation,       // [in]
                           int outputbuffersize,// [in]
                           int inputbuffersize  // [in]
                           ) throws IOException{

    // Writes the 40 bytes every request starts with; oms must already be set, and the payload and
    // CRC follow directly after.
    oms.writeCInt( MAGIC_CODE);             //ID[0-1]
    oms.writeCInt( HEADER_SIZE);                      //header size[2-3]
    oms.writeCInt( operation);                      //opcode[4-5]
    oms.writeCInt( MESSAGE_REQUEST);                      //code[6-7]
    oms.writeCChar( 0 );                          //client ID[8]
    oms.write( 0,3);                                    //Reserved[9-11]
    oms.writeCLong( jid);                         //JID[12-15]
    oms.writeCLong( outputbuffersize);            //outputBufferSize[16-19]
    oms.writeCLong( inputbuffersize);             //inputDataSize[20-23]
    oms.write( 0,16);                                     // Reserved[24-39]
  }


  //===========================================================================
  protected int[] parseHeader(int jid,           // [in]
                           int operation,        // [in]
                           byte b[],             // [in]
                           int b_len) throws IOException{     // [in]

    // Returns {code, value}. res[0] holds ERR_OK or the first failed check, and res[1] is filled
    // only on success. ims must wrap the received message at its start, and b must hold the same
    // bytes, with b_len including the trailing CRC.
    int res[] = new int[2];
    
    if(ims.markSupported()==false) {
      res = new int[2];
      res[0] = ERR_NOT_SUPPORT;
      return res;
    }

    CRC32 crc = new CRC32();
    // The CRC covers every byte except the last four, which hold the sender's checksum. For
    // example, in a 64-byte reply bytes 0-59 are summed and bytes 60-63 compared.
    crc.update(b, 0, b_len - 4);//len - EntireMessage's crc32(4bytes)
    ims.mark(99);
    
    ims.skip(b_len-4);

    // The read value is masked to unsigned 32 bits because CRC32.getValue returns a non-negative
    // long; without the mask, a checksum with its top bit set could never match.
    if((ims.readCLong() & 0xFFFFFFFFL) != crc.getValue())
      res[0] = ERR_BAD_CHECKSUM;
    else {
      // After rewinding, fields are checked in order, and the first mismatch sets the code. The
      // order is magic code, a header size of 24, opcode, then message type after two skipped
      // bytes, then the JID after three more, read with the two-byte reader.
      ims.reset();
      if(ims.readCInt() !=  MAGIC_CODE) {
        res[0] = ERR_BAD_MAGICCODE;
      }
      else if(ims.readCInt() !=  24) {
        res[0] = ERR_BAD_HEADERSIZE;
      }
      else if(ims.readCInt() !=  operation) {
        res[0] = ERR_BAD_OPCODE;
      }
      else {
        ims.skip(2); //skip two Reserved byte
        if(ims.readCInt() != MESSAGE_RESPONSE)  //message type
          res[0] = ERR_BAD_MESSAGETYPE;
        else {
          ims.skip(3);
          if(ims.readCInt() != jid) //JID
            res[0] = ERR_BAD_REQUESTID;
          else {
              // On success, the two-byte value read four bytes after the JID goes into res[1].
              ims.skip(4);
              res[1] = ims.readCInt();
              res[0] = ERR_OK;
          }
        }
      }
    }
    return res;
  }



  /**
   * Sets the device id and type that the caller took from the 8-byte prefix, then reads four IP
   * address bytes one at a time from ims.
   */
  void parseMethod( Method t, int deviceId, int type) throws IOException {
      int[] ip = new int[4];
      t.setDeviceId(deviceId); //Device Id
      t.setType(type);//Type
      for(int i=0;i<4;i++) {
          ip[i] = ims.readCChar();
      }
      t.setIpAddress(ip);
  }

  /**
   * RS232 body after the IP: baud rate, port, class, 2 reserved bytes, serial number and 24
   * reserved bytes, 36 bytes in all, which leaves the stream at the next 48-byte record.
   */
  void parseComMethod( Method t, int deviceId, int type) throws IOException {
      parseMethod(t, deviceId, type);
      ((ComMethod)t).setBaudrate( ims.readCLong() ); //Baud Rate
      ((ComMethod)t).setPortNo( ims.readCChar() );
      ((ComMethod)t).setClass( ims.readCChar() );
      ims.skip(2); //dismiss Reserved[2]
      ((ComMethod)t).setSerialNo( ims.readCLong() ); //com set to serial.

      ims.skip(24); //dismiss Reserved[24]
  }

  /**
   * HBA body: base port, 4 reserved bytes, bus type, IRQ, bus and device numbers, serial number
   * and 20 reserved bytes, also 36 bytes.
   */
  void parseHbaMethod( Method t, int deviceId, int type) throws IOException {
      parseMethod(t, deviceId, type);
      ((HbaMethod)t).setBasePort( ims.readCLong() );
      ims.skip(4); //dismiss Reserved[4]
      ((HbaMethod)t).setHostBusType( ims.readCChar() );
      ((HbaMethod)t).setIrq( ims.readCChar() );
      ((HbaMethod)t).setBusNo( ims.readCChar() );
      ((HbaMethod)t).setDevNo( ims.readCChar() );
      ((HbaMethod)t).setSerialNo( ims.readCLong() );

      ims.skip(20); //dismiss Reserved[20]
  }

  void parseScsiMethod( Method t, int deviceId, int type) throws IOException {
    // driver name is 12 bytes
    byte[] b =new byte[12];
    // SCSI body: index, a 12-byte driver name, I/O address, IRQ, 3 skipped bytes and three
    // four-byte ids, again 36 bytes, so all three record kinds keep the same length.
    parseMethod(t, deviceId, type);
    ((ScsiMethod)t).setScsiIndex(ims.readCLong());
    ims.read(b);
    // The name is decoded with the platform default charset and keeps any trailing zero bytes as
    // characters. An exception from setDriverName is swallowed, and the following reads continue
    // regardless.
    try {
      ((ScsiMethod)t).setDriverName(new String(b));
    }catch (Exception e) { }

    ((ScsiMethod)t).setIoAddress(ims.readCLong());   //ioAddress
    ((ScsiMethod)t).setIrq(ims.readCChar());   //irq
    ims.skip(3);
    ((ScsiMethod)t).setSerialNo(ims.readCLong());  //serialNo
    ((ScsiMethod)t).setHbaIndex(ims.readCLong());  //hba Id
    ((ScsiMethod)t).setScsiId(ims.readCLong());  // device.scsiId
  }

  // ------------------------------------------------------------------------
  public void parsingGetEventAndTranslate(
                                          byte[]            b,
                                          int               len,
                                          int               offset,
                                          Vector            v,
                                          int               eventCnt,
                                          Device            device

                                          ) throws IOException    {

    // subCode and extCode are set only for logical drive events, and only that type passes them to
    // init.
    int subCode = 0;
    int extCode = 0;

    int        controllertype = 0;

    // The stream starts at offset, and getDistance counts bytes consumed since then. len is
    // reduced by offset, so the loop runs while fewer than the original len - offset bytes have
    // been read.
    NewByteArrayInputStream nbis = new NewByteArrayInputStream(b, offset, b.length);
    len-=offset;
    ims =   new  InputCdataStream(nbis);

    // Each slot opens with a 28-byte common part: message type, severity, subsystem, event index,
    // 4 skipped bytes, sender id, 2 skipped bytes, year, month, day, hour, minute, second, a
    // skipped byte, component type, 2 skipped bytes and controller type.
    while(len > nbis.getDistance()){
      ims.skip(1);          //message_type
      int err = ims.readCChar();         //severity
      ims.skip(2);          //subsystm
      int     eventIndex      =       ((int)ims.readCLong())&0xFFFFFFFF  ;
       ims.skip(4);
      int sndrid     = ims.readCInt();       //
      ims.skip(2);
      int       year            =       ims.readCInt();
      int       month           =       ims.readCChar();
      int       day             =       ims.readCChar();
      int       hour            =       ims.readCChar();
      int       min             =       ims.readCChar();
      int       sec             =       ims.readCChar();
      ims.skip(1);


      int type = ims.readCChar(); //componentID
    //---------------------------------
      ims.skip(2); //skip 2 bytes
      controllertype = ims.readCChar();
    //---------------------------------
      int code;
      RaidEvent e;
      // Type 1 is a controller event: a one-byte code and 3 skipped bytes, then fields chosen by
      // the code. The environment codes come in pairs (35/163, 33/161, 34/162, 36/164), and any
      // unlisted code becomes a plain ControllerEvent with no further reads.
      if(type == 1) {
        code = ims.readCChar();
        ims.skip(3);

        if(code == 4) {
            int tsource = ims.readCChar();
            byte errorType = (byte)ims.readCChar();
            e = new ControllerECCEvent(errorType, tsource);
        } else
        if(code ==5) {
            int tsource = ims.readCChar();
            e = new ControllerParity(tsource);
        } else
        if(code ==18) {
            byte errorType = (byte)ims.readCChar();
            ims.skip(3);
            int tcause = (byte)ims.readCChar();
            e = new ControllerForce(errorType, tcause);
        } else
        if(code ==35 || code == 163) {
            int tsource = ims.readCChar();
            int tsensesource  = ims.readCChar();
            int threshold = ims.readCChar(); //reset as threshouhold
            int number = ims.readCChar(); //reset as number
            long valueL=ims.readCLongL();
            e = new ControllerTemperature(tsource, tsensesource, threshold, number, valueL);


        } else
        if(code ==33 || code == 161) {
            int tsource = ims.readCChar();
            int tsensesource  = ims.readCChar();
            int threshold = ims.readCChar(); //reset as threshouhold
            int number = ims.readCChar(); //reset as number
            long valueL = ims.readCLong();
            e = new ControllerPower(tsource, tsensesource, threshold, number, valueL);

        } else
        if(code ==34 || code == 162) {
            int tsource      = ims.readCChar();
            int tsensesource   = ims.readCChar();
            int threshold      = ims.readCChar();
            int  number        = ims.readCChar();
            long valueL = ims.readCLongL();
            e = new ControllerFan(tsource, tsensesource, threshold, number, valueL);


        } else
        if(code ==36 || code == 164) {
            int tsource = ims.readCChar();
            int tsensesource  = ims.readCChar();
            ims.skip(1);
            int number = ims.readCChar();
            int value  =   ims.readCLong();
            e = new ControllerUps(tsource, tsensesource, number, value);
        } else
        if(code ==146) {
            byte errorType = (byte)ims.readCChar();
            ims.skip(3);
            e = new ControllerUserInit(errorType);
        } else {
            e = new ControllerEvent();
        }
      }
      else if(type == 17) {
          // Type 17 is a drive event: logical drive id, channel, SCSI id, LUN, a skipped byte, the
          // code, 3 skipped bytes and the sector, then code-specific fields.
          int ldId = ims.readCLong();
          int channel = ims.readCChar();
          int scsiId = ims.readCChar();
          int scsiLun = ims.readCChar();
          ims.skip(1);

          code = ims.readCChar();

          ims.skip(3);

          int sector = ims.readCLong();

          // A SCSI id of 0xFE keeps the channel as sent. Any other id has it mapped from logical
          // to physical through device, and every drive event below receives the mapped value.
          if(scsiId != 0xFE)
              channel = device.convertLogical2PhysicalChannelId(channel);

          if(code == 6 ) {
              long dateTime = (long)ims.readJLong();
              int errorNumber = ims.readCLong();
              e =new DriveParity(dateTime, errorNumber, ldId, channel, scsiId, scsiLun, sector, device);
          } else
          if(code == 16) {
              e = new DriveChannelEvent(channel, sector, device);
          } else if(code == 18 || code == 19) {
              int sensestatus = ims.readCChar();
              int sensekey    = ims.readCChar();
              int sensecode    = ims.readCChar();
              int sensequalifier    = ims.readCChar();
              e = new DriveTarget(sensestatus, sensekey, sensecode, sensequalifier, ldId, channel, scsiId, scsiLun, sector, device);
          } else if(code == 63) {
              int byte20 = ims.readCChar();
              int byte21 = ims.readCChar();
              int byte22 = ims.readCChar();
              e = new DriveChannelFailEvent( byte20, byte21, byte22, ldId, channel, scsiId, scsiLun, sector, device);
          } else if(code == 15) {
              int scsiStatus = ims.readCChar();
              // Code 15 uses the fiber channel form only when the next byte is 2, and the second
              // byte read is passed to it before the first.
              if(scsiStatus == 2) {
                  int p1 = ims.readCChar();
                  int p2 = ims.readCChar();
                  e = new DriveFiberChannelEvent(channel, sector, scsiId, p2, p1, device);
              } else {
                  e = new DriveEvent(ldId, channel, scsiId, scsiLun, sector, device);
              }
          } else {
              e = new DriveEvent(ldId, channel, scsiId, scsiLun, sector, device);
          }
      }
      else if(type == 18){ //Host_Event
          // Host events read channel, SCSI id, a skipped byte and LUN; code 4 adds a readJLong
          // date-time and a four-byte error number for HostParity.
          int channel = ims.readCChar();
          int scsiId = ims.readCChar();
          ims.skip(1);
          int scsiLun = ims.readCChar();
          code = ims.readCChar();
          ims.skip(3);
          if(code == 4) {
              long dateTime = (long)ims.readJLong();
              int errorNumber = ims.readCLong();
              e =new HostParity(dateTime, errorNumber, channel, scsiId, scsiLun);
          } else {
              e = new HostEvent(channel, scsiId, scsiLun);
          }
      }
      else if(type == 0x21){
            int ldId = ims.readCLong();
            code = ims.readCChar();
            int tem = ims.readCChar();
            // subCode is the low three bits and extCode the top two bits of this byte, while bits
            // 3 to 5 are not used. For example, 0xC5 gives subCode 5 and extCode 3.
            subCode = tem&0x7;
            tem>>=6;
            extCode = tem;
            ims.skip(2);

            if(code == 1) {
                int channel = ims.readCChar();
                int scsiId = ims.readCChar();
                int scsiLun = ims.readCChar();
                e = new LogicalDriveDisk(ldId, channel, scsiId, scsiLun);
            } else if(code == 0x42) {
                long badblock = (long)ims.readJLong();
                e = new LogicalDriveEvent(ldId, badblock);
            } else if(code == 0x44) {
                long stripsize = (long)ims.readJLong();
                e = new LogicalDriveEvent(ldId, stripsize);
            } else
                e = new LogicalDriveEvent(ldId);
            // The controller type from the common part affects only logical drive events, where
            // 0x80 triggers changeeventstr.
            if(controllertype == 0x80)
                e.changeeventstr();
        }
      else if(type == 0x3F) {
            // Type 0x3F is a generalized target event, whose fields are all read and passed
            // through with no code-specific branches.
            int logicalUnit = ims.readCLong();
            int safteDevice = ims.readCLong();
            int unitclass = ims.readCInt();
            int unitsubclass = ims.readCInt();
            int deviceType = ims.readCInt();
            code = ims.readCChar();
            ims.skip(1);
            int deviceIndex = ims.readCInt();
            ims.skip(2);
            int channel= ims.readCChar();
            int scsiId = ims.readCChar();
            int scsiLun =  ims.readCChar();
            ims.skip(1);

            e= new GeneralizedTargetEvent(logicalUnit, safteDevice, unitclass, unitsubclass, deviceType, code, deviceIndex, channel, scsiId, scsiLun);
        }
      else {
          // Any other type reads a four-byte code and asks getNewTypeEvent. A null result prints
          // to standard error and returns at once: events already added to v stay, and this and
          // every later slot are dropped.
          code = ims.readCLong();
          e = getNewTypeEvent(type, code, ims);
          if(e==null) {
              System.err.println("IftMessageManager::parsingGetEvent -bad event Type("+type+")");
              return;
          }
      }

      // Logical drive events pass subCode and extCode to init as well; all others use the shorter
      // form.
      if(type == 0x21)
            e.init(code, subCode, extCode, sndrid, err,
                               eventIndex, year, month, day, hour, min, sec);
      else
            e.init(code,  sndrid, err, eventIndex,
                               year, month, day, hour, min, sec);
      e.setType(type);

            // eventCnt is a parameter copy, so numbering starts from the caller's value on each
            // call and the caller's variable is unchanged.
            e.setAgentEventIndex(eventCnt++);

            e.setDeviceInfo(0, new Integer(device.getHardwareId()));   // hardware id
            e.setDeviceInfo(1, new Integer(device.getMyId()));         // device id

            // This byte comes directly after the type-specific fields. Its top bit marks the
            // secondary controller; otherwise the primary label is added only when the device
            // reports a redundant status above 0.
            if(Bits32.isSet(ims.readCChar(), 128)) //CID:0 secondary:1
                e.addErrString("in Secondary Controller ");
            else if(device.getRemoteRedundantStatus() > 0)
                e.addErrString("in Primary Controller ");

            v.addElement(e);
            // Skips 60 - (consumed % 60) bytes to reach the next boundary counted from offset. For
            // example, after 45 bytes it skips 15 and lands at 60, and a slot consumed exactly to
            // a boundary skips a further 60.
            ims.skip(60-nbis.getDistance()%60);
      }
  }
  /**
   * Keeps the starting offset, so the parser can measure bytes consumed from it; that drives both
   * the loop condition and the 60-byte alignment.
   */
  class NewByteArrayInputStream extends ByteArrayInputStream {
      int offset;
      public NewByteArrayInputStream(byte[] b, int offset, int len) {
          super(b, offset, len);
          this.offset = offset;
      }
      public int getDistance() {
          return pos - offset;
      }
      /**
       * Unlike getDistance, gives the absolute index of the next byte in the backing array.
       */
      public int getPosition() {
          return pos;
      }
  }
  /**
   * Returns the CRC-32 of the whole array as an unsigned 32-bit value in a long; each request
   * builder appends it over the bytes written so far.
   */
  protected long getCRC32(byte imessage[]){
    CRC32 crc = new CRC32();
    crc.update( imessage );

    long rc = crc.getValue();
    crc = null;

    return rc;
  }
}
