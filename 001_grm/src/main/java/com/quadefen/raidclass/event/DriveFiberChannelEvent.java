/*
 * Describes a Fibre Channel loop event and prints "Channel n" plus optional LIP details. It builds
 * its own text, so neither the inherited prefix nor the device is used.
 */
package com.quadefen.raidclass.event;

import com.quadefen.raidclass.Device;

public class DriveFiberChannelEvent extends  DriveEvent {

int lip;
int parameter2;
int parameter3;

public DriveFiberChannelEvent(int channel,
                                  int sector,
                                  int lip,
                                  int parameter2,
                                  int parameter3,
                                  Device device)
{
	super(-1, channel, -1, -1, sector, device);
	this.lip=lip;
	this.parameter2=parameter2;
  this.parameter3 = parameter3;
}

public long getLip()
{
	// Widening keeps the sign, so a negative lip stays negative.
	return (long) lip;
}
public int getParameter2()
{
	return parameter2;
}

public String toString()
{
	StringBuffer buffer = new StringBuffer("Channel ");
  buffer.append(channel);
  // Only a parameter3 of 1 adds the details; otherwise just the channel is printed.
  if (parameter3==1) {
    buffer.append(":LIP error is detected(p1=0x");
    // Printed in hexadecimal, e.g. lip 255 gives p1=0xff; negative values keep a minus sign.
    buffer.append(Integer.toString(lip, 16));
    buffer.append(",p2=0x");
    buffer.append(Integer.toString(parameter2, 16));
    buffer.append(")");
  }

	return buffer.toString();
}
}
