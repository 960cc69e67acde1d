/*
 * A controller event for a memory or chip error that appends the error kind and its source to the
 * base text.
 */
package com.quadefen.raidclass.event;

public class ControllerECCEvent extends ControllerEvent
{
	byte	 	type;
	int			source;

	public ControllerECCEvent(byte eType, int eSource)
	{
		type=eType;
		source=eSource;
	}

	public byte getErrorType()
	{
		return type;
	}

	public int getErrorSource()
	{
		return source;
	}


	/**
	 * Builds the base text plus "(kind On source)"; for example, type 1 with source 0 gives "(ECC
	 * Single-bit Error On Primary Chipset ASIC)". An unlisted value adds nothing in its slot, so
	 * type 7 with source 1 gives "( On Secondary Chipset ASIC)".
	 */
	public String toString()
	{
		StringBuffer sb=new StringBuffer(super.toString());

		sb.append("(");
		switch(type)
		{
		case 0:
			sb.append("Parity Error");
			break;
		case 1:
			sb.append("ECC Single-bit Error");
			break;
		case 2:
			sb.append("ECC Multi-bit Error");
			break;
		}
		sb.append(" On ");
		switch(source)
		{
		case 0:
			sb.append("Primary Chipset ASIC");
			break;
		case 1:
			sb.append("Secondary Chipset ASIC");
			break;
		}
		sb.append(")");

		return sb.toString();
	}
}
