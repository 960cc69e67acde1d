/*
 * Describes a controller temperature event and renders it as the inherited text followed by a
 * parenthesised detail chosen by temperature source. Source 15 names device and sensor, source 1
 * names a board sensor and halves the reading, and sources 0 and 10 give a status word or a
 * reading. Source 6 unpacks channel, id and status from value. The constructor narrows every
 * argument except value to a byte.
 */
package com.quadefen.raidclass.event;

public class ControllerTemperature extends  ControllerEvent {
	byte temperatureSource=0;	// 10: planar
	byte sensor=0; // sensor type
	byte threshold=0;
	byte temperatureNumber=0;
	long value=0;

	public ControllerTemperature(int temperatureSource,
							int sensor,
							int threshold,
							int number,
							long value)
	{
		this.temperatureSource = (byte)temperatureSource;
		this.sensor = (byte)sensor;
		this.threshold = (byte)threshold;
		this.temperatureNumber = (byte)number;
		this.value = value;
	}

	public byte getTemperatureSource() {
		return temperatureSource;
	}

	public byte getSensor() {
		return sensor;
	}

	public byte getThreshold() {
		return threshold;
	}

	public long getValue() {
		return value;
	}

	public String toString() {
		final int deviceType = 15;
		final int planar = 10;
		final int signal = 6;

		StringBuffer p = new StringBuffer(super.toString());
		String sensorName = null;
		// The parentheses are always added, so an unmatched source prints an empty pair.
		p.append('(');

		if(temperatureSource==deviceType) {
			p.append("Device");
			p.append(sensor);
			p.append(",Sensor");
			p.append(temperatureNumber);
		}
		else if(temperatureSource==1) {
			switch(sensor) {
				case 0:
					sensorName = "CPU";
				break;
				case 1:
					sensorName = "Board1";
				break;
				case 2:
					sensorName = "Board2";
				break;
				// Unknown sensor numbers print no name but still get the degree field.
				default:
					sensorName = "";
			}
			p.append(sensorName);
			// detail message
			if(value!=-1) {
				p.append(",degree=");
				// This is integer division, so a raw 85 prints degree=42.
				p.append(value/2);
			}
		}
		else if(temperatureSource==0 ||
					temperatureSource==planar) { //0x0a "Planar"
			p.append("Sensor");
			p.append(temperatureNumber);
			// These are the same two special values as in ControllerPower, here keyed on codes
			// 0x23/0xA3. If the code matches neither, only the sensor label is printed.
			if(value==2271560481L) { // 0x87654321
				if(code==0x23) { // 0x23(not present)
					p.append(" Not Present");
				}
				else if(code==0xA3) { // 0xA3(found)
					p.append(" Found");
				}
			}
			else if(value==305419896L) { // 0x12345678
				if(code==0x23) { // 0x23(malfunction)
					p.append(" Malfunction");
				}
				else if(code==0xA3) { // 0xA3(function properly)
					p.append(" Function Properly");
				}
			}
			else {
				p.append(",degree=");
				// Planar readings print as given, while source 0 readings are halved, e.g. 60
				// prints 60 for planar and 30 for source 0.
				if(temperatureSource==planar) {
					p.append(value);
				}
				else {
					p.append(value/2);
				}
			}
		}
		//temporarily (value = channel/scsiId/status)
		else if(temperatureSource==signal) {
			p.append("ch=");
			p.append(getSESChannel((int)value));
			p.append(" id=");
			p.append(getSESDeviceId((int)value));
			p.append(",Temperature");
			p.append(sensor);
			p.append(',');
			p.append(getSESStatusString(temperatureNumber, (int)value));
		}

		p.append(')');
		return p.toString();
	}
}
