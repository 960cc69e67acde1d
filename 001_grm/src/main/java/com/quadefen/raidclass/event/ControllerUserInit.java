/*
 * Describes a user-initiated controller event whose type byte picks one of four fixed messages,
 * shown in parentheses after the inherited text.
 */
package com.quadefen.raidclass.event;

public class ControllerUserInit extends  ControllerEvent {
	byte type;

	public ControllerUserInit(byte type)
	{
		this.type = type;
	}

	public byte getErrorType()
	{
		return type;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append("(");
		// Types outside 0 to 3 match no case and leave the parentheses empty.
		switch(type) {
		case 0:
			sb.append("Generic - details not available");
			break;
		case 1:
			sb.append("Default Write-plicy restored");
			break;
		case 2:
			sb.append("User-initiated Controller Shutdown Initiated");
			break;
		case 3:
			sb.append("User-initiated Controller Shutdown Complete");
			break;
		}
		sb.append(")");
		return sb.toString();
	}
}
