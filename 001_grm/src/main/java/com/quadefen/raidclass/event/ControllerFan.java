/*
 * A fan event whose fansource picks how the other fields are shown. Source 15 names a device and
 * fan. Source 1 shows a fan and, when known, its speed. Source 6 treats rate as a packed SES value
 * and fanNumber as the SES type, using the static helpers in ControllerEvent. Source 10 compares
 * rate against two marker values, together with the event code, before falling back to showing a
 * speed.
 */
package com.quadefen.raidclass.event;

public class ControllerFan extends ControllerEvent
{
	byte	fansource = -1;
	byte	detectedSourceOrOthers = 0x0;
	byte	threshold = 0x0;
	byte	fanNumber = 0x0;
	long	rate = 0x0;

	/**
	 * The int arguments are narrowed to bytes, so only their low 8 bits are kept; for example, 300
	 * is stored as 44.
	 */
	public ControllerFan(
		int fansource, int detectedSourceOrOthers, int threshold, int fanNumber, long rate)
	{
		this.fansource						= (byte) fansource;
		this.detectedSourceOrOthers		= (byte) detectedSourceOrOthers;
		this.threshold			= (byte) threshold;
		this.fanNumber							= (byte) fanNumber;
		this.rate							= rate;
	}

	public int getFanSource()
	{
		return this.fansource;
	}

	/**
	 * The byte fields are sign-extended on return, so a stored 200 comes back as -56.
	 */
	public int getDetectedSourceOrOthers()
	{
		return this.detectedSourceOrOthers;
	}
	
	public int getThreshold()
	{
		return this.threshold;
	}
	
	public int getFanNumber()
	{
		return this.fanNumber;
	}

	public long getRate()
	{
		return this.rate;
	}

	/**
	 * Parentheses are added only when fansource is not 0, and the open and close use the same
	 * test, so they always balance. Any source other than 0, 1, 6, 10 or 15 adds just "()".
	 */
	public String toString()
	{
		StringBuffer p = new StringBuffer(super.toString());

		// Read on every call, before any branch, so deviceInfo must hold an Integer at index 0
		// whatever the fansource is.
		int hardwareId = ((Integer) deviceInfo[0]).intValue();
		if(fansource!=0)
		{
			p.append('(');
		}

		if (fansource == 15)
		{
			p.append("Device");
			p.append(detectedSourceOrOthers);
			p.append(',');
			p.append("Fan");
			p.append(fanNumber);
		}
		else if (fansource == 1)
		{
			p.append("Fan");
			// For hardware id 371 the shown fan number is one higher than the stored value, so a
			// stored 0 shows as Fan1.
			if (hardwareId == 371)
			{
				p.append(detectedSourceOrOthers+1);
			}
			else
			{
				p.append(detectedSourceOrOthers);
			}

			// Only the low 32 bits are compared, so a rate of 0xFFFFFFFFL also counts as -1 and
			// the speed is left out.
			if ( ((int)rate)  != -1)
			{
				p.append(",speed=");
				p.append(rate);
				p.append(" rpm");
			}
		}
		else if (fansource == 6)
		{
			// rate carries the SES channel/id and status bits
			p.append("ch=");
			p.append(getSESChannel((int)rate));
			p.append(" id=");
			p.append(getSESDeviceId((int)rate));
			p.append(",Fan");
			p.append(detectedSourceOrOthers);
			p.append(',');
			// fanNumber is passed as the SES type here, so, for example, a fanNumber of 3 picks
			// the cooling status chain for the bits in rate.
			p.append(getSESStatusString(fanNumber, (int)rate));
		}
		else if (fansource == 10)
		{
			p.append("Fan");
			p.append(fanNumber);

			// The two marker rates are compared literally. With either marker, only codes 34 and
			// 162 add text, so any other code leaves just "FanN".
			if (rate == 0x12345678L)
			{
				if (code == 34)
				{
					p.append(" Malfunction");
				}
				else if (code == 162)
				{
					p.append(" Function Properly");
				}
			}
			else if (rate == 0x87654321L)
			{
				if (code == 34)
				{
					p.append(" Not Present");
				}
				else if (code == 162)
				{
					p.append(" Found");
				}
			}
			else
			{
				p.append(",speed=");
				p.append(rate);
				p.append(" rpm");
			}
		}
		if (fansource != 0)
		{
			p.append(')');
		}

		return p.toString();
	}
}
