/*
 * An event that holds an agent software type and code; its text is chosen from the code alone.
 */
package com.quadefen.raidclass.event;

import com.quadefen.raidclass.util.InputCdataStream;

public class AgentSoftwareEvent extends RaidEvent
{
	int	type, code;

	public AgentSoftwareEvent(int type, int code, InputCdataStream ims)
	{
		this.type=type;
		this.code=code;
	}

	public int getType()
	{
		return type;
	}

	public int getCode()
	{
		return code;
	}

	/**
	 * Codes 1 to 4 map to fixed text. Any other code, such as 0 or 5, keeps the undefined message,
	 * and the type never changes the result.
	 */
	public String toString()
	{
		String rc="Undefined AgentSoftwareEvent";
		switch(code)
		{
		case 1:
			rc="Secondary Agent Down";
			break;
		case 2:
			rc="Standby Primary Up";
			break;
		case 3:
			rc="Standby Primary Down";
			break;
		case 4:
			rc="Takeover Ok";
			break;
		}
		return rc;
	}
}
