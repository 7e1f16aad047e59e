/*
 * Accumulates elapsed time across start/stop pairs and reports the run count and the average in
 * whole milliseconds. stop ignores calls without a preceding start, because a start time of zero
 * means "not running".
 */
package com.appsee;

/**
 * Measures how often a section ran and its average duration
 * 
 */
class Stopwatch
{
	private String label;
	private long startNanos;
	private double totalMillis;
	private int count;

	public Stopwatch(String label)
	{
		this.label = label;
	}

	public void reset()
	{
		count = 0;
		totalMillis = 0;
	}

	public void start()
	{
		startNanos = System.nanoTime();
	}

	public void stop()
	{
		if (startNanos != 0)
		{
			// Nanoseconds divided by 1,000,000 give milliseconds, so 2,500,000 ns adds 2.5 ms.
			double diff = (System.nanoTime() - startNanos) / 1000000.0;
			startNanos = 0;
			totalMillis += diff;
			count++;
		}
	}

	public int getCount()
	{
		return count;
	}

	public int getAverage()
	{
		// -1 signals no samples; otherwise the average is truncated, so 5 ms over 2 runs gives 2.
		if (count == 0)
			return -1;

		return (int) (totalMillis / count);
	}

	public void logStats()
	{
		AppLog.log(1, ObjectPool.xorDecode(""), label, count, getAverage());
	}

	/**
	 * Same alternating XOR scheme, with 0x39 for the last character and 0x33 for the one before
	 * it.
	 */
	public static String xorDecode(String str)
	{
		int len = str.length();
		char[] ret = new char[len];
		for (int i = len - 1; i >= 0; i--)
		{
			ret[i] = (char) (str.charAt(i) ^ 0x39);
			i--;
			if (i < 0)
				break;
			ret[i] = (char) (str.charAt(i) ^ 0x33);
		}
		return new String(ret);
	}
}
