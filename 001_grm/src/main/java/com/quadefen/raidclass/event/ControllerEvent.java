/*
 * Turns controller event codes into text, and gives static helpers that decode SES values packed
 * into ints. A type number picks the device name and also the status decoder. getSESStatusString
 * sends each type to its own bit-test chain, so the same status value reads differently by type.
 * getSESChannel and getSESDeviceId split a packed channel code. ControllerFan uses these helpers
 * for its SES case, passing its rate as both the channel code and the status.
 */
package com.quadefen.raidclass.event;

import com.quadefen.raidclass.util.Bits32;

public class ControllerEvent extends RaidEvent
{
	/**
	 * Only types 2, 3, 4, 5, 11, 18 and 19 have names; every other type, including 0 and
	 * negatives, falls back to the generic text.
	 */
	public static String getSesType(int type)
	{
		String rc;
		switch(type)
		{
		case 2:
			rc="Power Supply";
			break;
		case 3:
			rc="Cooling Element";
			break;
		case 4:
			rc="Temporature Sesor";
			break;
		case 5:
			rc="Door Lock";
			break;
		case 11:
			rc="UPS";
			break;
		case 18:
			rc="Voltage Sensor";
			break;
		case 19:
			rc="Current Sensor";
			break;
		default:
			rc="SES Device";
		}
		return rc;
	}

	/**
	 * Takes the top byte of the packed code; for example, 0x0203ABCD gives channel 2. The mask
	 * also keeps negative codes in the range 0 to 255.
	 */
	public static int getSESChannel(int channelCode)
	{
		return (channelCode>>24) & 0xff;
	}

	/**
	 * Takes the second-highest byte; for example, 0x0203ABCD gives device id 3.
	 */
	public static int getSESDeviceId(int channelCode)
	{
		return (channelCode>>16) & 0xff;
	}

	/**
	 * The tests run in a fixed order and the first one that passes decides the text. So if the
	 * tests for 4 and 32 both pass, only "DC Under Voltage" is returned. Reordering the chain
	 * changes which condition is reported.
	 */
	private static String getSESPowerStatusString(int status)
	{
		String rc;

		if(Bits32.isSet(status, 2))
		{
			rc="DC Over Current";
		}else
		if(Bits32.isSet(status, 4))
		{
			rc="DC Under Voltage";
		}else
		if(Bits32.isSet(status, 8))
		{
			rc="DC Over Voltage";
		}else
		if(Bits32.isSet(status, 16))
		{
			rc="DC Failure Detected";
		}else
		if(Bits32.isSet(status, 32))
		{
			rc="AC Failure Detected";
		}else
		if(Bits32.isSet(status, 64))
		{
			rc="Over Temperature Warning";
		}else
		if(Bits32.isSet(status, 128))
		{
			rc="Over Temperature Failure";
		}else
		if(Bits32.isSet(status, 256))
		{
			rc="Not Providing Power";
		}else
		if(Bits32.isSet(status, 512))
		{
			rc="Manually turn on";
		}else
		if(Bits32.isSet(status, 1024))
		{
			rc="Failure Dected";
		}else
		{
			rc="Unknown Power Status";
		}

		return rc;
	}

	/**
	 * Only the 4096, 8192 and 16384 tests are made, in that order. A status that passes none of
	 * them, such as one that passes only the low tests used by the power chain, gives the unknown
	 * cooling text.
	 */
	private static String getSESFanStatusString(int status)
	{
		String rc;

		if(Bits32.isSet(status, 4096))
		{
			rc="Not Providing Cooling";
		}else
		if(Bits32.isSet(status, 8192))
		{
			rc="Manually turn on";
		}else
		if(Bits32.isSet(status, 16384))
		{
			rc="Failure Dected";
		}else
		{
			rc="Unknown Cooling Status";
		}

		return rc;
	}

	/**
	 * Uses the same 256, 512 and 1024 tests as the power chain but with temperature meanings, so
	 * the type passed to getSESStatusString decides how a status is read.
	 */
	private static String getSESTemperatureStatusString(int status)
	{
		String rc;

		if(Bits32.isSet(status, 256))
		{
			rc="Under Temperature Warning";
		}else
		if(Bits32.isSet(status, 512))
		{
			rc="Under Temperature Failure";
		}else
		if(Bits32.isSet(status, 1024))
		{
			rc="Over Temperature Warning";
		}else
		if(Bits32.isSet(status, 2048))
		{
			rc="Over Temperature Failure";
		}else
		{
			rc="Unknown Temperature Status";
		}

		return rc;
	}

	/**
	 * The first passing test in order from 1 up to 512 wins; a status that passes none of them
	 * gives the unknown UPS text.
	 */
	private static String getSESUpsStatusString(int status)
	{
		String rc;

		if(Bits32.isSet(status, 1))
		{
			rc="Enclosure Service Interface Failure";
		}else
		if(Bits32.isSet(status, 2))
		{
			rc="Low Battery Warning";
		}else
		if(Bits32.isSet(status, 4))
		{
			rc="Not Providing Power";
		}else
		if(Bits32.isSet(status, 8))
		{
			rc="DC Line Failure Detected";
		}else
		if(Bits32.isSet(status, 16))
		{
			rc="AC Failure Detected";
		}else
		if(Bits32.isSet(status, 32))
		{
			rc="Quality of AC Line Voltage is beyond range";
		}else
		if(Bits32.isSet(status, 64))
		{
			rc="AC Voltage is higher";
		}else
		if(Bits32.isSet(status, 128))
		{
			rc="AC Voltage is lower";
		}else
		if(Bits32.isSet(status, 256))
		{
			rc="Baterry is approaching a failure condition";
		}else
		if(Bits32.isSet(status, 512))
		{
			rc="Baterry Failure Detecd";
		}else
		{
			rc="Unknown Ups Status";
		}

		return rc;
	}

	/**
	 * The critical tests (1, 2) come before the warning tests (4, 8), so a status that passes both
	 * a critical and a warning test reports the critical one.
	 */
	private static String getSESVoltageSensorStatusString(int status)
	{
		String rc;

		if(Bits32.isSet(status, 1))
		{
			rc="Voltage is below critical threshold";
		}else
		if(Bits32.isSet(status, 2))
		{
			rc="Voltage is above critical threshold";
		}else
		if(Bits32.isSet(status, 4))
		{
			rc="Voltage is below warning threshold";
		}else
		if(Bits32.isSet(status, 8))
		{
			rc="Voltage is above warning threshold";
		}else
		{
			rc="Unknown Voltage Sensor Status";
		}

		return rc;
	}

	/**
	 * Only the tests for 2 and 8 are made, and 2 is checked first.
	 */
	private static String getSESCurrentSensorStatusString(int status)
	{
		String rc;

		if(Bits32.isSet(status, 2))
		{
			rc="Current is above critical threshold";
		}else
		if(Bits32.isSet(status, 8))
		{
			rc="Current is above warning threshold";
		}else
		{
			rc="Unknown Current Sensor Status";
		}

		return rc;
	}


	/**
	 * Dispatches on the SES type. Type 5 and any unlisted type return the generic text without
	 * reading the status. For example, type 3 with a status that passes the 4096 test gives "Not
	 * Providing Cooling".
	 */
	public static String getSESStatusString(int type, int status)
	{
		String rc;

		switch(type)
		{
		case 2:
			rc=getSESPowerStatusString(status);
			break;
		case 3:
			rc=getSESFanStatusString(status);
			break;
		case 4:
			rc=getSESTemperatureStatusString(status);
			break;
		case 5:
			rc="SES Device";
			break;
		case 11:
			rc=getSESUpsStatusString(status);
			break;
		case 18:
			rc=getSESVoltageSensorStatusString(status);
			break;
		case 19:
			rc=getSESCurrentSensorStatusString(status);
			break;
		default:
			rc="SES Device";
			break;
		}
		return rc;
	}

	/**
	 * Appends text for the inherited code to the base text. Several codes pair with a code 128
	 * higher whose text reports recovery, such as 34 "Fan Failure" and 162 "Fan Back On-line". A
	 * code with no case, such as 99, gives "Unknown Events(99)".
	 */
	public String toString()
	{
		String des = super.toString();
		switch (code)
		{
			case 1:
				des += "Controller Reset";
				break;

			case 4:
				des += "DRAM Parity/ECC Error";
				break;

			case 5:
				des += "PCI Bus Parity Error";
				break;

			case 7:
				des += "Insufficient Memory";
				break;

			case 17:
				des += "Redudant Controller Failure";
				break;

			case 18:
				des += "Force-Controller-Shutdown/Write-Through";
				break;

			case 20:
				des += "Power Supply Alter/Failure";
				break;

			case 33:
				des += "Power Source Unstable";
				break;

			case 34:
				des += "Fan Failure";
				break;

			case 35:
				des += "Temperature Alter";
				break;

			case 36:
				des += "UPS AC Power Loss";
				break;

			case 37:
				des += "Battery-Backup Battery Alert";
				break;

			case 129:
				des += "Controller Init Complete";
				break;

			case 135:
				des += "Memory Now Sufficient";
				break;

			case 137:
				des += "NVRAM Defaults Restored";
				break;

			case 146:
				des += "User-initiated-Controller-Shutdown/default-write-policy-restored";
				break;

			case 161:
				des += "Power Supply Back On-line";
				break;

			case 162:
				des += "Fan Back On-line";
				break;

			case 163:
				des += "Temperature Back to Normal";
				break;

			case 164:
				des += "UPS AC Power Back On";
				break;

			case 165:
				des += "Battery-Backup Battery Notification";
				break;

			default:
				des +=
				"Unknown Events("+Integer.toString(code)+")";
		}

		return des;
	}
}
