/*
 * Describes a controller power event and renders it as text. The constructor narrows each int
 * argument to a byte. toString appends a detail to the inherited text, chosen by power source:
 * device source 15, board voltages, fan status on hardware id 371, planar status or reading, or a
 * channel, id and status unpacked from value for source 6. Fault-bus events (source 0) get no
 * detail and no parentheses, while any other source gets a pair of parentheses even when no branch
 * matches.
 */
package com.quadefen.raidclass.event;

public class ControllerPower extends  ControllerEvent {
	public static final int SRC_FAULTBUS = 0;
	public static final int SRC_BOARD = 1;

	public static final int DTC_LOW = 0; // 3.3v/3.45v
	public static final int DTC_MIDDLE = 1; // 5v
	public static final int DTC_HIGH = 2; // 12v

	/**
	 * Defaults to the fault bus, the one source that prints no detail.
	 */
	byte powerSource=SRC_FAULTBUS;
	byte detectSource=0;
	byte threshold=0;
	byte powerNumber=0;
	long value=0;

	public ControllerPower(int powerSource,
						   int detectSource,
						   int threshold,
						   int number,
						   long value ) {
		// The casts keep only the low eight bits, so 255 becomes -1, which is what the
		// detectSource != -1 test later sees.
		this.powerSource = (byte)powerSource;
		this.detectSource = (byte)detectSource;
		this.threshold = (byte)threshold;
		this.powerNumber = (byte)number;
		this.value = value;
	}

	public byte getPowerSource() {
		return powerSource;
	}

	public byte getDetectSource() {
		return detectSource;
	}

	public byte getThreshold() {
		return threshold;
	}

	public long getValue() {
		return value;
	}

	public String toString() {
		final int deviceType = 15;
		final int fan=4;
		final int faultbus=6;
		StringBuffer p = new StringBuffer(super.toString());
		// deviceInfo[0] must hold an Integer, and it is read before any branch, so a missing or
		// non-Integer entry fails even for sources that never use the hardware id.
		int hardwareId = ((Integer)deviceInfo[0]).intValue();

		if(powerSource!=SRC_FAULTBUS)
			p.append('(');

		if(powerSource==deviceType) {	// type 15
			p.append("Device");
			p.append(detectSource);
			p.append(',');
			p.append("Power");
			p.append(powerNumber);
		}
		else if(powerSource==SRC_BOARD) {
			if(detectSource==DTC_LOW) {
				p.append("3.3v/3.45v");
			}
			else if(detectSource==DTC_MIDDLE) {
				p.append("5v");
			}
			else if(detectSource==DTC_HIGH) {
				p.append("12v");
			}

			// A value of -1 means no reading, so only the voltage label is printed.
			if(value!=-1) {
				p.append(",value=");
				p.append(value);
				p.append(" mV");
			}
		}
		else if(powerSource==fan) {
			if(hardwareId==371) {
				p.append("Power");
				if(detectSource!=-1) {
					p.append(detectSource);
				}
				// A threshold of 0 takes priority over the event code, so such an event always
				// reads Fail.
				if(threshold==0) {
					p.append(" Fail");
				}
				else if(code==0x21) { // 0x21(removed)
					p.append(" Removed");
				}
				else if(code==0xA1) { // 0xA1(inserted)
					p.append(" Inserted");
				}
			}
		}
		else if(powerSource==10) { // 0x0a "Planar"
			p.append("Power");
			p.append(powerNumber);

			// These two special values select a status word keyed on the event code instead of a
			// reading. Any other value prints as millivolts, e.g. 3300 gives ",value=3300 mV".
			if(value==305419896L) {
				if(code==0x21) { // 0x21(malfunction)
					p.append(" Malfunction");
				}
				else if(code==0xA1) { // 0xA1(function properly)
					p.append(" Function Properly");
				}
			}
			else if(value==2271560481L) {
				if(code==0x21) { // 0x21(not present)
					p.append(" Not Present");
				}
				else if(code==0xA1) { // 0xA1(found)
					p.append(" Found");
				}
			}
			else {
				p.append(",value=");
				p.append(value);
				p.append(" mV");
			}
		}
		//temporarily (value = channel/scsiId/status)
		else if(powerSource!=SRC_FAULTBUS &&
									powerSource==faultbus) {// 0x06 "SES:FaultBus"
			p.append("ch=");
			// value is packed, and the inherited helpers pull channel, id and status out of it
			// after narrowing to int.
			p.append(getSESChannel((int)value));
			p.append(" id=");
			p.append(getSESDeviceId((int)value));
			p.append(",Power");
			p.append(detectSource);
			p.append(',');
			p.append(getSESStatusString(powerNumber, (int)value));
		}

		if(powerSource!=SRC_FAULTBUS)
			p.append(')');

		return p.toString();
	}
}
