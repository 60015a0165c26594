package org.selmenex.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Keeps named time stamps in insertion order; updating an existing name changes its time but keeps
 * its place. Names are matched with compareTo, so a null name throws once any stamp exists.
 */
public class DEATimer
{
	private static DEATimer instance;
	private ArrayList<TimeStamp> times;
	private long startTime;
	
	public DEATimer()
	{
		this.init(System.currentTimeMillis());
	}
	
	public DEATimer(long time)
	{
		this.init(time);
	}
	
	/**
	 * Initialize the timer with a given start time
	 * @param time
	 */
	public void init(long time)
	{
		this.startTime = time;
		this.times = new ArrayList<TimeStamp>();
	}
	
	/**
	 * Initialize the timer with the current time
	 */
	public void init()
	{
		this.startTime = System.currentTimeMillis();
		this.times = new ArrayList<TimeStamp>();
	}
	
	public void reset()
	{
		this.init();
	}
	
	/**
	 * Set the time stamp of a given event to the given time
	 * @param name
	 * @param time
	 */
	public boolean setTimeStamp(String name, long time)
	{
		Iterator<TimeStamp> iter = this.times.iterator();
		while(iter.hasNext())
		{
			TimeStamp ts = iter.next();
			if(ts.getName().compareTo(name) == 0)
			{
				ts.setTime(time);
				return true;
			}
		}
				
		this.times.add(new TimeStamp(name,time));
		return false;		
	}
	
	/**
	 * Set the time stamp of a given event to the current time
	 * @param name
	 */
	public boolean setTimeStamp(String name)
	{
		long time = System.currentTimeMillis();
		
		Iterator<TimeStamp> iter = this.times.iterator();
		while(iter.hasNext())
		{
			TimeStamp ts = iter.next();
			if(ts.getName().compareTo(name) == 0)
			{
				ts.setTime(time);
				return true;
			}
		}
				
		this.times.add(new TimeStamp(name,time));
		return false;		
	}
	
	/**
	 * Add a new time stamp if there is not already one present.
	 * Otherwise update the time stamp.
	 * 
	 * @param name
	 * @return true if a new time stamp was added
	 */
	public boolean add(String name)
	{
		Iterator<TimeStamp> iter = this.times.iterator();
		while(iter.hasNext())
		{
			TimeStamp ts = iter.next();
			if(ts.getName().compareTo(name) == 0)
			{
				ts.setTime(System.currentTimeMillis());
				return false;
			}
		}
				
		this.times.add(new TimeStamp(name,System.currentTimeMillis()));
		return true;		
	}
	
	/**
	 * Check whether a certain time stamp is present
	 * 
	 * @param name
	 * @return true if a time stamp with this name exists
	 */
	public boolean isTimeStamp(String name)
	{
		Iterator<TimeStamp> iter = this.times.iterator();
		while(iter.hasNext())
		{
			TimeStamp ts = iter.next();
			if(ts.getName().compareTo(name) == 0)
			{
				return true;
			}
		}	
		return false;
	}
	
	/**
	 * Same behaviour as add: true only when a new stamp was appended.
	 */
	public boolean newTimeStamp(String name)
	{
		Iterator<TimeStamp> iter = this.times.iterator();
		while(iter.hasNext())
		{
			TimeStamp ts = iter.next();
			if(ts.getName().compareTo(name) == 0)
			{
				ts.setTime(System.currentTimeMillis());
				return false;
			}
		}
				
		this.times.add(new TimeStamp(name,System.currentTimeMillis()));
		return true;		
	}
	
	public String getDiff(long time)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("hh.mm:ss:SSS");
		return sdf.format(new Date(time-this.startTime));
	}
	
	/**
	 * Example: startTime 1000 and time 1500 give 500; earlier times give negative values.
	 */
	public long getDiffMs(long time)
	{
		return time-this.startTime;
	}
	
	public String getDiffsMsg()
	{
		String result = "";
		Iterator<TimeStamp> iter = this.times.iterator();
		while(iter.hasNext())
		{
			TimeStamp ts = iter.next();
			result += "  "+ts.getName()+": . . . . . . "+this.translateTime(ts.getDelta()) + "\n"; 
		}
		
		return result;
	}
	
	public void printDiffs()
	{
		System.out.println(this.getDiffsMsg());
	}
	
	public void printTimes()
	{
		System.out.println(this.getTimesMsg());
	}
	
	/**
	 * Never returns null; an unknown name is appended with the current time.
	 */
	public TimeStamp getTimeStamp(String name)
	{
		Iterator<TimeStamp> iter = this.times.iterator();
		while(iter.hasNext())
		{
			TimeStamp ts = iter.next();
			if(ts.getName().compareTo(name)==0)
			{
				return ts;
			}
		}
		TimeStamp buff = new TimeStamp(name, System.currentTimeMillis());
		this.times.add(buff);
		return buff;
	}
	
	public String getTimesMsg()
	{
		String res = "\n";
		
		Iterator<TimeStamp> iter = this.times.iterator();
		while(iter.hasNext())
		{
			TimeStamp ts = iter.next();
			res += 
				"started:"+this.translateTime(ts.getTime())+   "   #diff:"+this.getDiffMs(ts.getTime())+"ms" +
				"   #name:"+ts.getName() +"\n"; 
		}
		
		return res;
	}
	
	/**
	 * The first stamp is measured from startTime, each later one from the stamp before it in list
	 * order, e.g. stamps at 1200 and 1500 with start 1000 give 200 and 300.
	 */
	public String getTimesDiffMsg()
	{
		String res = "\n";
		TimeStamp ref = null;
		
		Iterator<TimeStamp> iter = this.times.iterator();
		while(iter.hasNext())
		{
			TimeStamp ts = iter.next();
			if(ref == null)
			{
				res += 
						"started:"+this.translateTime(ts.getTime())+   "   #diff:"+(ts.getTime()-this.startTime)+"ms" +
						"   #name:"+ts.getName() +"\n"; 
			}
			else
			{
				res += 
						"started:"+this.translateTime(ts.getTime())+   "   #diff:"+(ts.getTime()-ref.getTime())+"ms" +
						"   #name:"+ts.getName() +"\n"; 
			}
			ref = ts;
		}
		
		return res;
	}
	
	public long getStartTime()
	{
		return startTime;
	}
	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	
	/**
	 * Treats time as epoch milliseconds and formats it in the default time zone on a 12-hour
	 * clock.
	 */
	public String translateTime(long time)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss:SSS");
		return sdf.format(new Date(time));
	}
	
	/**
     *
     * @param d Date to be transformed
     * @return Calendar representation of the date
     */
    public static Calendar date2Calendar (Date d) {
        // getYear counts years from 1900, so 1900 is added back; getMonth is 0-based, as the
        // calendar expects. The time of day is dropped.
        return new GregorianCalendar (
                1900 + d.getYear(),
                d.getMonth(),
                d.getDate()
            );
    }

    /**
     * converts a date-string in format dd/MM/yyyy to a calendar object
     * @param dateStr
     * @return Calendar representation of the date
     * @throws ParseException
     */
    public static Calendar parseCal (String dateStr) throws ParseException {
        Date d = parseDate(dateStr);
        return date2Calendar(d);
    }

    /**
     * converts a date-string in format dd/MM/yyyy to a Date object
     * @param dateStr
     * @return Date object
     * @throws ParseException
     */
    public static Date parseDate (String dateStr) throws ParseException {
        // The parser is lenient by default, so a day of 31 in February rolls over into March
        // rather than failing.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        return df.parse(dateStr);
    }
    
    public static DEATimer getInstance()
    {
    	// Created lazily on first call; later calls share that timer.
    	if(instance == null)
    	{
    		instance = new DEATimer();
    	}
    	return instance;
    }

}
