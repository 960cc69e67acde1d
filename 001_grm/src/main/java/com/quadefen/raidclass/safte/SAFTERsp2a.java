/*
 * Holds one decoded device record from a SAFTE response. A parsingAgent walks the fixed header
 * described by pattern and pushes each field into setByField, and ids this class does not own fall
 * through to SAFTEResponse. The caller then passes the buffer and the start of the variable area
 * to parseForVariableField. That method uses offsetDDO and offsetDDCIO from the header to pull out
 * the device string and, for sensors, fans and slots, the extra DDCIO data. Status, value and the
 * owning SAFTERsp22 are filled in later through setters.
 */
package com.quadefen.raidclass.safte;

import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.util.parsingAgent;

public class SAFTERsp2a
		extends SAFTEResponse
{
	/**
	 * Filled from the header by setByField; both offsets are relative to the variableBase later
	 * given to parseForVariableField, and a DDCIO offset of 0 or less means no DDCIO data is
	 * parsed.
	 */
	int logicalUnitType = 0, deviceType = 0, capability = 0,
	attribute = 0, deviceIndex = 0,
	offsetDDCIO = 0, offsetDDO = 0;

	/**
	 * Ids are single bits 5 to 11, so they never overlap the ids 1 to 16 of the leading rows and a
	 * field mask can pick any subset.
	 */
	final static int FD_LOGICAL_UNIT_TYPE = 1 << 5;
	final static int FD_DEVICE_TYPE = 1 << 6;
	final static int FD_CAPABILITY = 1 << 7;
	final static int FD_ATTRIBUTE = 1 << 8;
	final static int FD_DEVICE_INDEX = 1 << 9;
	final static int FD_OFFSET_DDCIO = 1 << 10;
	final static int FD_OFFSET_DDO = 1 << 11;


	/**
	 * Rows are {field id, type, length} read in order, and id 0 rows skip padding of the given
	 * length. CINT takes 2 bytes and CCHAR 1, so logical unit type sits at byte 20, device type at
	 * 22, capability at 28, attribute at 30, device index at 32, and the DDCIO and DDO offsets at
	 * 40 and 42, for 44 bytes in all.
	 */
	public static int pattern[][] = {
			{1, parsingAgent.TYPE_CINT, 0},
			{2, parsingAgent.TYPE_CCHAR, 0},
			{4, parsingAgent.TYPE_CCHAR, 0},
			{8, parsingAgent.TYPE_CINT, 0},
			{16, parsingAgent.TYPE_CINT, 0},

			{0, parsingAgent.TYPE_BYTE_ARRAY, 12},
			{FD_LOGICAL_UNIT_TYPE, parsingAgent.TYPE_CINT, 0},
			{FD_DEVICE_TYPE, parsingAgent.TYPE_CINT, 0},
			{0, parsingAgent.TYPE_BYTE_ARRAY, 4},
			{FD_CAPABILITY, parsingAgent.TYPE_CINT, 0},
			{FD_ATTRIBUTE, parsingAgent.TYPE_CINT, 0},
			{FD_DEVICE_INDEX, parsingAgent.TYPE_CINT, 0},
			{0, parsingAgent.TYPE_BYTE_ARRAY, 6},
			{FD_OFFSET_DDCIO, parsingAgent.TYPE_CINT, 0},
			{FD_OFFSET_DDO, parsingAgent.TYPE_CINT, 0}
	};

	/**
	 * Stores 16-bit header values by id; any other id, including those of the leading rows, goes
	 * to the superclass.
	 */
	public void setByField(int fieldId, int data) {
		switch(fieldId) {
		case FD_LOGICAL_UNIT_TYPE:
			logicalUnitType = data;
			break;
		case FD_DEVICE_TYPE:
			deviceType = data;
			break;
		case FD_CAPABILITY:
			capability = data;
			break;
		case FD_ATTRIBUTE:
			attribute = data;
			break;
		case FD_DEVICE_INDEX:
			deviceIndex = data;
			break;
		case FD_OFFSET_DDCIO:
			offsetDDCIO = data;
			break;
		case FD_OFFSET_DDO:
			offsetDDO = data;
			break;
		default:
			super.setByField(fieldId, data);
			break;
		}
	}

	public int getLogicalUnitType() {
		return logicalUnitType;
	}

	public int getDeviceTypeCode() {
		return deviceType;
	}

	public int getCapability() {
		return capability;
	}

	public int getAttribute() {
		return attribute;
	}

	public int getDeviceIndex() {
		return deviceIndex;
	}

	String deviceString = null;
	int voltageUnit = 0;

	/**
	 * Reads a 2-byte length at variableBase+offsetDDO and keeps the following bytes as
	 * deviceString only if all are printable ASCII (0x20 to 0x7e), so one other byte leaves it
	 * unset. Returns 5 when the buffer is too short and 0 otherwise.
	 */
	private int parseForStrings(byte buffer[], int variableBase) {
		int rc = 1, offset = variableBase+offsetDDO;

		do {

			if(buffer.length <= offset+2) {
				rc = 5;
				break;
			}

			int len = (int)IftMessageManager.getInt(buffer, 2, offset);

			offset +=2;	// skip two feid of record length

			if(len==255) {	// the solid state has no this field, and value is 255.
				rc = 0;
				break;
			}

			if(buffer.length <= offset+len) {
				rc = 5;
				break;
			}

			if(len!=0) {
				int i = 0;
				for( ; i < len; i++) {
					byte b = buffer[offset+i];

					if(b < 0x20 || b > 0x7e) break;
				}

				if(i==len) {
					deviceString = new String(buffer, offset, len);
				}
			}

			rc = 0;
		} while(false);

		return rc;
	}

	private int parseForVoltageUnit(byte buffer[], int variableBase) {
		int rc = 1;

		do {

			// The voltage unit is a 4-byte value 6 bytes into the DDCIO block.
			int offset = variableBase + offsetDDCIO + 6;

			if(buffer.length <= offset+4) {
				rc = 5;
				break;
			}

			voltageUnit = (int)IftMessageManager.getInt(buffer, 4, offset);

			if(deviceString==null) {
				rc = 6;
				break;
			}
			rc = 0;
		} while(false);

		return 0;
	}

	/**
	 * Both stay -1 unless a slot record is parsed.
	 */
	int channel = -1, deviceId = -1;
	private int parseForDeviceSlot(byte buffer[], int variableBase) {
		int rc = 1, offset = variableBase + offsetDDCIO;

		do {

			if(buffer.length <= offset+2) {
				rc = 5;
				break;
			}

			int diSize = (int)IftMessageManager.getInt(buffer, 2, offset);

			offset += 2;

			// diSize only bounds this check; channel and device id are read 6 and 8 bytes past the
			// DDCIO offset.
			if(buffer.length <= offset+diSize) {
				rc = 5;
				break;
			}
			offset += 4;

			if(buffer.length < offset+4) {
				rc = 5;
				break;
			}

			channel = (int)IftMessageManager.getInt(buffer, 2, offset);
			deviceId = (int)IftMessageManager.getInt(buffer, 2, offset+2);

			rc = 0;
		} while(false);

		return 0;
	}

	public int getDeviceSlotChannelNumber() {
		return channel;
	}

	public int getDeviceSlotDeviceId() {
		return deviceId;
	}

	public int parseForVariableField(byte buffer[], int variableBase) {
		int rc = 1;

		do {
			// Strings go first because parseForVoltageUnit tests deviceString.
			rc = parseForStrings(buffer, variableBase);

			if(rc != 0) {
				break;
			}


			if(offsetDDCIO <= 0) {	// this device has no DDCIO protion
				break;
			}

			// have DDCIO
			switch(deviceType) {
			case DEVICE_TYPE_VOLTAGE_SENSOR:
			case DEVICE_TYPE_CURRENT_SENSOR:
			case DEVICE_TYPE_TEMPERATURE_SENSOR:
			case DEVICE_TYPE_FAN:
				rc = parseForVoltageUnit(buffer, variableBase);
				break;
			case DEVICE_TYPE_SLOT:
				rc = parseForDeviceSlot(buffer, variableBase);
				break;
			default:
				break;
			}
		} while(false);

		return rc;
	}

	public int getVoltageUnit() {
		return voltageUnit;
	}

	public String getDeviceString() {
		return deviceString;
	}

	int deviceStatus = 0;
	public int getStatus() {
		return deviceStatus;
	}

	public void setStatus(int status) {
		deviceStatus = status;
	}

	int deviceStatus2 = 0;
	public int getStatus2() {
		return deviceStatus2;
	}

	public void setStatus2(int status) {
		deviceStatus2 = status;
	}

	/**
	 * 0xffff until setValue is called.
	 */
	int onboardSensorValue = 0xffff;
	public int getValue() {
		return onboardSensorValue;
	}

	public void setValue(int value) {
		onboardSensorValue = value;
	}

	SAFTERsp22 logicalUnit = null;
	public SAFTERsp22 getContainer() {
		return logicalUnit;
	}

	public void setContainer(SAFTERsp22 container) {
		logicalUnit = container;
	}

	public static final int DEVICE_TYPE_POWER_SUPPLY = 0x01;
	public static final int DEVICE_TYPE_FAN = 0x02;
	public static final int DEVICE_TYPE_TEMPERATURE_SENSOR = 0x03;
	public static final int DEVICE_TYPE_UPS = 0x04;
	public static final int DEVICE_TYPE_VOLTAGE_SENSOR = 0x05;
	public static final int DEVICE_TYPE_CURRENT_SENSOR = 0x06;
	public static final int DEVICE_TYPE_TEMPERATURE_FLAG = 0x08;
	public static final int DEVICE_TYPE_DOOR = 0x09;
	public static final int DEVICE_TYPE_SPEAKER = 0x0a;
	public static final int DEVICE_TYPE_BATTERY = 0x0b;
	public static final int DEVICE_TYPE_SLOT = 0x11;
}
