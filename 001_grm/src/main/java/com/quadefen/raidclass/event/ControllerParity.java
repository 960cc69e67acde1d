/*
 * A controller parity event built either from a timestamp and error number or from a source, with
 * text that shows only the source.
 */
package com.quadefen.raidclass.event;

public class ControllerParity extends ControllerEvent
{
	long datetime; 
	int errornumber;
	int source;//** 1 = PCI Bus 2, 2 = PCI Bus 3

	/**
	 * This constructor leaves source at 0, so toString shows an empty "()".
	 */
	public ControllerParity(long datetime, int errornumber)
	{
		this.datetime = datetime;
		this.errornumber = errornumber;
	}

	/**
	 * This constructor leaves datetime and errornumber at 0.
	 */
	public ControllerParity(int source)
	{
		this.source = source;
	}

	public long getControllerEventDateTime()
	{
		return datetime;
	}

	public int getErrorNumber()
	{
		return errornumber;
	}

	public int getControllerEventErrorSource()
	{
		return source;
	}

	/**
	 * Only source 1 or 2 adds a bus name; the timestamp and error number never appear in the text.
	 */
	public String toString()
	{
		StringBuffer p = new StringBuffer(super.toString());

		p.append('(');
		switch (source)
		{
		case 1:
			p.append("PCI Bus 2");
			break;
		case 2:
			p.append("PCI Bus 3");
			break;
		}
		p.append(')');
		return p.toString();
	}
}
