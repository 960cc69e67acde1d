/*
 * A controller event that names what was forced and why, appended in parentheses to the base text.
 */
package com.quadefen.raidclass.event;

public class ControllerForce extends ControllerEvent
{
	byte 			type;
	int				tcause;

	public ControllerForce(byte eType, int cause)
	{
		type=eType;
		tcause=cause;
	}

	public byte getErrorType()
	{
		return type;
	}

	public int getCause()
	{
		return tcause;
	}

	/**
	 * For example, type 2 with cause 4 gives "(Force Controller Shutdown initiated cause Fan
	 * Failure)". An unlisted type or cause, such as cause 5, adds nothing in its slot, so the text
	 * still reads " cause " followed by ")".
	 */
	public String toString()
	{
		StringBuffer sb=new StringBuffer(super.toString());

		sb.append("(");
		switch(type)
		{
		case 0:
			sb.append("Generic - details not available");
			break;
		case 1:
			sb.append("Force Write Through on trigger");
			break;
		case 2:
			sb.append("Force Controller Shutdown initiated");
			break;
		case 3:
			sb.append("Force Controller Shutdown Complete");
			break;
		}
		sb.append(" cause ");
		switch(tcause)
		{
		case 0:
			sb.append("Controller Failure");
			break;
		case 1:
			sb.append("BBU Low or Failed");
			break;
		case 2:
			sb.append("UPS AC Power Loss");
			break;
		case 3:
			sb.append("Power Supply Failure");
			break;
		case 4:
			sb.append("Fan Failure");
			break;
		case 6:
			sb.append("Temperature exceeds threshold");
			break;
		}
		sb.append(")");

		return sb.toString();
	}
}
