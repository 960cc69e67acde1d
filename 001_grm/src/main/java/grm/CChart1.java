package grm;

/**
 * The cache hits history chart of StatisticsCache: the read (blue) and write (red)
 * cache hit rate in % of the samples 0..max of one sweep.
 */
public class CChart1 extends CChart {
	public static int max = 100;	//samples per sweep; the caller restarts at i >= max

	public CChart1() {
		scale = 20;		//y full scale 100 %
		unit = "%";
	}
}
