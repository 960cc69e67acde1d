/*
 * Turns one raw event record into a RaidEvent and appends it to a caller's list. The setByField
 * overloads store the header values for source, severity, event index and two clock counters,
 * using field ids that match the rows of pattern. parsingEvent then reads those values together
 * with the record body. It turns the counter gap into a wall-clock time in the device's zone,
 * picks an event class from the type byte and its code, initialises the event and marks it as
 * primary or secondary controller. Types outside the built-in set go to getNewTypeEvent, which a
 * subclass can override.
 */
package com.quadefen.raidclass.extSpec;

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
import com.quadefen.raidclass.util.Bits32;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class rspEvent extends rsp
{
	/**
	 * Field ids are distinct powers of two that match the first column of pattern; setByField
	 * switches on them and passes any other id to the parent.
	 */
	static final int FD_SOURCE		= 4;
	static final int FD_SEVERITY	= 8;
	static final int FD_INDEX		= 16;
	static final int FD_CURTIME	    = 32;
	static final int FD_EVENTITME	= 64;

	int source;
	int severity;
	int	eventIndex;
	/**
	 * Clock counters from the header; parsingEvent turns their difference into elapsed time, so
	 * both must be set before it runs.
	 */
	long	curTime;
	long eventTime;

	/**
	 * Each row starts with a field id; the row with id 0 sits between severity and index and
	 * matches none of the setByField cases here.
	 */
	public static final int[][] pattern = {
	{ FD_SOURCE		,  1, 0 },
	{ FD_SEVERITY	,  1, 0 },
	// dummyTime( int )
	{                 0,  0, 0 },
	{ FD_INDEX		,  2, 0 },
	{ FD_CURTIME	,  5, 0 },
	{ FD_EVENTITME	,  5, 0 },
	};

	public void setByField(int fieldId, byte value )
	{
		switch (fieldId)
		{
			case FD_SOURCE:		source			= value; break;
			case FD_SEVERITY:	severity		= value; break;
			default: super.setByField(fieldId, value);
		}
	}
	public void setByField(int fieldId, int value )
	{
		switch (fieldId)
		{
			case FD_INDEX:		eventIndex		= value; break;
			default: super.setByField(fieldId, value);
		}
	}
	public void setByField(int fieldId, long value )
	{
		switch (fieldId)
		{
			// The index may also arrive through the long overload, where it is printed and
			// narrowed to int; values above Integer.MAX_VALUE wrap to negative.
			case FD_INDEX:		System.out.println(value);eventIndex		= (int)value; break;
			case FD_CURTIME:		curTime		    = value; break;
			case FD_EVENTITME:	eventTime		= value; break;
			default: super.setByField(fieldId, value);
		}
	}

	/**
	 * Reads the body from offset 32 of buffer, builds one RaidEvent and appends it to eventV; an
	 * unrecognised type with no subclass handler logs an error and appends nothing. It uses
	 * source, severity, eventIndex, curTime and eventTime, which must already be set.
	 */
	public void	parsingEvent(byte[] buffer, int bufLen,
			         Vector eventV, Device device) throws IOException
	{
		int	year;
		int	month;
		int	day;
		int	hour;
		int	minute;
		int	second;
		int code = 0;
		int subCode=0;
		int extCode=0;
		int channel;
		int scsiId;
		int scsiLun;
		int	idx = 32;
		int type;
		int	controllertype = 0;
		OutputCdataStream oms=null;
		com.quadefen.raidclass.event.RaidEvent raidEvent;

		InputCdataStream ims = null;
		ims = new InputCdataStream( new ByteArrayInputStream( buffer ));
		ims.skip(idx);
		float period = device.getClockTickPeriod();
		// Event time in seconds is the device clock minus elapsed ticks times the tick period;
		// e.g. device.time 5000, curTime 1000, eventTime 400 and period 0.5 give 5000 - 300 =
		// 4700, later multiplied by 1000 for Date.
		long	time = (long)device.time - (long)(((float)(curTime-eventTime))*(float)period);
		// device.zone is scaled by 15 into the signed minute offset that the next lines split.
		int zone = device.zone * 15;

		Calendar cal = Calendar.getInstance();
		// Set the time zone 
		int mm = Math.abs(zone % 60);
		// Hours and minutes are taken without sign and the sign goes into the prefix; e.g. zone
		// -22 gives -330 minutes, hh 5, mm 30 and id GMT-5:30, while zone 36 gives 540 and
		// GMT+9:00.
		int hh = Math.abs(zone / 60);
		TimeZone tz;
		// custom time zone ids need two-digit minutes
		tz = TimeZone.getTimeZone(String.valueOf((new StringBuffer(zone < 0 ? "GMT-" : "GMT+")
						.append(hh)).append(":").append(mm < 10 ? "0" : "").append(mm)));
		cal.setTimeZone(tz);
		// Set the date
		cal.setTime(new Date(time*1000));
		// Get the date and time fields
		year = cal.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added for a 1 to 12 month.
		month = cal.get(Calendar.MONTH)+1;
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		second = cal.get(Calendar.SECOND);
		// The body starts with the type byte, two skipped bytes and a controller type byte; the
		// type picks the branch below.
		type = ims.readCChar();
		ims.skip(2);
		controllertype = ims.readCChar();
			
				// Type 1 holds controller events: a code byte and three skipped bytes, then a
				// payload whose shape depends on the code; an unknown code gives a plain
				// ControllerEvent.
				if ( type == 1 )
				{
					System.out.println("here12");
					code = ims.readCChar();
					ims.skip(3);
					if(code == 4 )
					{
						int tsource = ims.readCChar();
						byte errorType = (byte)ims.readCChar();
						raidEvent =  new ControllerECCEvent(errorType,tsource);
					}
					else if(code == 5 )
					{
						int tsource = ims.readCChar();
						raidEvent =  new ControllerParity(tsource);
					}
					else if(code == 18 )
					{
						byte errorType = (byte)ims.readCChar();
						ims.skip(3);
						int tcause = (byte)ims.readCChar();
						raidEvent =  new ControllerForce(errorType,tcause);
					}
					else if((code == 35) ||
							(code == 163)) 
					{
						// Temperature and fan read their value with readCLongL, while power and
						// UPS use readCLong, so code shared between these branches must keep that
						// difference.
						int tsource = ims.readCChar();
						int tsensesource = ims.readCChar();
						int threshold = ims.readCChar();
						int number1 = ims.readCChar();
						long valueL = ims.readCLongL();
						raidEvent =  new ControllerTemperature(tsource,tsensesource,threshold,number1,valueL);
					}
					else if((code == 33) ||
							(code == 161) ) 
					{
						int tsource = ims.readCChar();
						int tsensesource = ims.readCChar();
						int threshold = ims.readCChar();
						int number2 = ims.readCChar();
						long valueL = ims.readCLong();
						raidEvent =  new ControllerPower(tsource,tsensesource,threshold,number2,valueL);
					}
					else if((code == 34) ||
							(code == 162) ) 
					{
						int tsource = ims.readCChar();
						int tsensesource = ims.readCChar();
						int threshold = ims.readCChar();
						int number3 = ims.readCChar();
						long valueL = ims.readCLongL();
						raidEvent =  new ControllerFan(tsource,tsensesource,threshold,number3,valueL);
					}
					else if((code == 36) ||
							(code == 164) ) 
					{
						int tsource = ims.readCChar();
						int tsensesource = ims.readCChar();
						ims.skip(1);
						int number4 = ims.readCChar();
						// The UPS layout skips the byte that the other sensor branches read as
						// threshold.
						int value = ims.readCLong();
						raidEvent =  new ControllerUps(tsource,tsensesource,number4,value);
					}
					else if( code == 146) 
					{
						byte errorType = (byte)ims.readCChar();
						ims.skip(3);
						raidEvent =  new ControllerUserInit(errorType);
					}
					else 
						raidEvent =  new ControllerEvent();
				} else if ( type == 17 ) {
					// Drive events read logical drive id, channel, SCSI id and LUN, one skipped
					// byte, the code, three skipped bytes and the sector before any code-specific
					// payload.
					int	ldId = ims.readCLong();
					channel = ims.readCChar();
					scsiId = ims.readCChar();
					scsiLun = ims.readCChar();
					ims.skip((long)1);
					code = ims.readCChar();
					ims.skip((long)3);
					int	sector = ims.readCLong();
					// The channel from the record is mapped to a physical channel before any drive
					// event is built from it.
					channel = device.convertLogical2PhysicalChannelId(channel);

					if ( code == 6 ) {
						long date_time = ims.readJLong();
						int	error_number = ims.readCLong();

						raidEvent   = new DriveParity(date_time, error_number,ldId,channel,
																		scsiId,scsiLun,sector,device);
					} else if ( code == 16 ) {
						raidEvent  = new DriveChannelEvent(channel,sector,device);
					} else if ( code == 63 ) { 
						int byte20,byte21,byte22;
						byte20 = ims.readCChar();
						byte21 = ims.readCChar();
						byte22 = ims.readCChar();
						raidEvent  = new DriveChannelFailEvent(byte20,byte21,byte22,ldId,channel,
																		scsiId,scsiLun,sector,device);
					} else if (code == 15) {
						int scsiSource;
						scsiSource = ims.readCChar();
						if (scsiSource == 2 ) {
							// The two bytes reach DriveFiberChannelEvent in reverse read order, p2
							// before p1.
							int p1 = ims.readCChar();
							int p2 = ims.readCChar();
							raidEvent = new DriveFiberChannelEvent(
											channel, sector, scsiId, p2, p1, device);

						} else
							raidEvent   = new DriveEvent(ldId,channel,scsiId,scsiLun,sector,device);
					} else if ( code == 18 ||
								   code == 19 ) {
						int sensestatus,sensekey,sensecode,sensequalifier;
						sensestatus = ims.readCChar();
						sensekey = ims.readCChar();
						sensecode = ims.readCChar();
						sensequalifier = ims.readCChar();

						raidEvent   = new DriveTarget(sensestatus,sensekey,sensecode,sensequalifier,
																		ldId,channel,scsiId,scsiLun,sector,device);
					} else
						raidEvent   = new DriveEvent(ldId,channel,scsiId,scsiLun,sector,device);
				}
				else if ( type == 18 ) {
					// Host events order the fields differently from drive events: channel, SCSI
					// id, one skipped byte, then LUN.
					channel = ims.readCChar();
					scsiId = ims.readCChar();
					ims.skip((long)1);
					scsiLun = ims.readCChar();
					code = ims.readCChar();
					ims.skip(3);
					if ( code == 4  )
					{
						long date_time = ims.readJLong();
						int	error_number = ims.readCLong();

						raidEvent			= new HostParity(date_time, error_number,channel,scsiId,scsiLun);
					}
					else
						raidEvent			= new HostEvent(channel,scsiId,scsiLun);

				}
				else if ( type == 33 )
				{
					int	ldId = ims.readCLong();

					code = ims.readCChar();
					// The second byte packs two values: the low three bits become subCode and the
					// bits from 6 up become extCode, while bits 3 to 5 are dropped; e.g. 197
					// (0xC5) gives subCode 5 and extCode 3.
					int tem = ims.readCChar();
					subCode = tem&0x07;
					tem = tem >> 6;
					extCode = tem;
					ims.skip(3);

					if ( code == 1 ) {
						channel = ims.readCChar();
						scsiId = ims.readCChar();
						scsiLun = ims.readCChar();

						raidEvent = new LogicalDriveDisk(ldId,channel,scsiId,scsiLun);
					} else {
						raidEvent   = new LogicalDriveEvent(ldId);
					}
				} else if( type == 63 ){
					int logicalUnit, safteDevice, unitclass, unitsubclass, deviceType,
						deviceIndex;

					// Type 63 reads a fixed layout of two longs, three ints, the code, an index
					// and the channel, SCSI id and LUN, with skipped bytes in between.
					logicalUnit = ims.readCLong();
					safteDevice = ims.readCLong();
					unitclass = ims.readCInt();   
					unitsubclass = ims.readCInt();
					deviceType = ims.readCInt();
					code = ims.readCChar();
					ims.skip(1);
					deviceIndex = ims.readCInt();
					ims.skip(2);
					channel = ims.readCChar();
					scsiId = ims.readCChar();
					scsiLun = ims.readCChar();
					ims.skip(1);
					raidEvent = new GeneralizedTargetEvent (logicalUnit,
								safteDevice, unitclass, unitsubclass, deviceType,
								code, deviceIndex, channel, scsiId, scsiLun);
				}
				else {
					// Any other type reads its code with readCLong and asks getNewTypeEvent; a
					// null result logs the type and returns before anything is appended.
					code = ims.readCLong();

					raidEvent = getNewTypeEvent( type, code, ims );
					if( raidEvent == null ) {
						System.err.println(String.valueOf((new StringBuffer(
										"IftMessageManager::parsingGetEvent -bad event Type(")).append(type).append(")")));
						return;
					}
				}

		// Only logical drive events use the init overload that carries subCode and extCode.
		if ( type == 33 )
			raidEvent.init( code,subCode, extCode,source,severity,
								 eventIndex, year, month, day, hour, minute, second );
		else				 	
		 	raidEvent.init( code,source,severity,
							 eventIndex, year, month, day, hour, minute, second );
				 
		raidEvent.setType( type );
		raidEvent.setAgentEventIndex( eventIndex );
		// Slot 0 holds the hardware id and slot 1 the device's own id.
		raidEvent.setDeviceInfo( 0, new Integer(device.getHardwareId()) );
		raidEvent.setDeviceInfo( 1, new Integer(device.getMyId()) );

		// This byte is read wherever the branch above left the stream, so each branch must consume
		// exactly its payload or the flag comes from the wrong byte. Bit 0x80 marks the secondary
		// controller; otherwise, when the remote redundant status is positive, the event is marked
		// as from the primary.
		if ( Bits32.isSet( ims.readCChar(), 0x80) )
		{
			raidEvent.addErrString("in Secondary Controller ");
		}
		else if( device.getRemoteRedundantStatus() >0 )
		{
			raidEvent.addErrString("in Primary Controller ");
		}
		eventV.addElement( raidEvent );
			
	}


  /**
   * Hook for types other than 1, 17, 18, 33 and 63; returning null makes parsingEvent drop the
   * event, and a subclass can override it to decode more types.
   */
  public RaidEvent getNewTypeEvent(int type, int code, InputCdataStream ims){
	return null;
	}

	/**
	 * Returns the index stored from the header by setByField.
	 */
	public int	getevtidx() { return eventIndex; }

}
