package org.selmenex.utils;

/**
 * A named point in time of a {@link DEATimer}. The delta is the time between
 * the first setting of the stamp and its latest update.
 */
public class TimeStamp
{
	private String name;
	private long startTime;
	private long time;
	
	public TimeStamp(String name, long time)
	{
		this.name = name;
		this.startTime = time;
		this.time = time;
	}

	public String getName()
	{
		return name;
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public long getDelta()
	{
		return time - startTime;
	}
}
