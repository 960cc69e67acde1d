package grm;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The read/write history chart of StatisticsRw: the read (blue) and write (red)
 * throughput in MB/Sec. of the samples 0..max of one sweep. The full scale of the
 * y axis is 5 * scale MB/Sec. (scale 2..40 for the ranges 10..200 MB of RwDialog).
 */
public class CChart extends JPanel {
	public int max = 100;	//samples per sweep; the caller restarts at i >= max
	public int scale = 8;	//y full scale = 5 * scale MB/Sec. (40 MB, RwDialog's default)
	String unit = "MB/Sec.";
	float[] readVal = new float[max + 1];
	float[] writeVal = new float[max + 1];
	int count = 0;		//number of samples set in this sweep

	public CChart() {
		setBackground(Color.white);
	}

	/** Sets sample i: read and write throughput in MB/Sec. */
	public void setValue(float read, float write, int i) {
		if (i < 0 || i >= readVal.length) return;
		readVal[i] = read;
		writeVal[i] = write;
		count = Math.max(count, i + 1);
	}

	public void clearData() {
		count = 0;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		int left = 40, top = 10;
		int w = getWidth() - left - 10;
		int h = getHeight() - top - 20;
		if (w <= 0 || h <= 0) return;
		float full = 5 * scale;
		//grid and y labels
		for (int k = 0; k <= 5; k++) {
			int y = top + h - k * h / 5;
			g.setColor(Color.lightGray);
			g.drawLine(left, y, left + w, y);
			g.setColor(Color.darkGray);
			g.drawString(String.valueOf(k * scale), 5, y + 4);
		}
		g.drawRect(left, top, w, h);
		g.drawString(unit, left, top + h + 15);
		//curves
		for (int i = 1; i < count; i++) {
			int x0 = left + (i - 1) * w / max;
			int x1 = left + i * w / max;
			g.setColor(Color.blue);
			g.drawLine(x0, yOf(readVal[i - 1], full, top, h), x1, yOf(readVal[i], full, top, h));
			g.setColor(Color.red);
			g.drawLine(x0, yOf(writeVal[i - 1], full, top, h), x1, yOf(writeVal[i], full, top, h));
		}
	}

	private int yOf(float v, float full, int top, int h) {
		if (v > full) v = full;
		if (v < 0) v = 0;
		return top + h - (int) (v * h / full);
	}
}
