/*
 * Describes a UPS event and renders it as "-UPS" plus a detail. For planar source 10 the detail is
 * the index and whether the kind is AC or battery; for source 6 it is a channel, id and status
 * unpacked from kind. Every event then ends with a failure or recovery phrase taken from the event
 * code.
 */
package com.quadefen.raidclass.event;

public class ControllerUps extends ControllerEvent {
	byte	upssource=-1; // 6	- SES
						  // 10	- planar
	byte	upsNumber=-1;
	byte	upsIndex=-1;
	/**
	 * For source 6 events this holds the packed channel/id/status value rather than 0 or 1.
	 */
	int 	kind=-1; 	  // 0	- ac
				  		  // 1	- battery

	public ControllerUps(int source, int upsNumber, int upsIndex, int kind)
	{
		this.upssource = (byte)source;
		this.upsNumber = (byte)upsNumber;
		this.upsIndex = (byte)upsIndex;
		this.kind = kind;
	}

	public int getUpsSource() {
		return upssource;
	}

	public int getDeviceIndex() {
		return upsIndex;
	}

	public String toString()
	{
		StringBuffer p = new StringBuffer(super.toString());
		final int faultBus = 0;
		final int ses = 6;
		final int planar = 10;

		p.append("-UPS");
		if (upssource==planar) {
			// An index of -1 (or 255 before narrowing) is left out.
			if(upsIndex!=-1)
				p.append(upsIndex);
			// Any kind other than 0 is printed as battery.
			if(kind==0) {
				p.append(" AC power");
			}
			else
				p.append(" Baterry");
		}
		// temporary(value = channel/scsiId/status)
		else if (upssource!=faultBus &&
			upssource==ses) { 		// 0x06 "SES:FaultBus"
			p.append("SES:ch=");
			p.append(getSESChannel(kind));
			p.append(" id=");
			p.append(getSESDeviceId(kind));
			p.append(",Ups");
			p.append(upsNumber);
			p.append(',');
			p.append(
				getSESStatusString(upsIndex, kind));
		}

		// errorcode
		int errCode = getCode();

		// Only code 0x24 counts as a failure; every other code, including unknown ones, prints as
		// back to normal.
		if(errCode==0x24) {
			p.append(" Failure Detected");
		}
		else {
			p.append(" Back on normal");
		}
		return p.toString();
	}
}
