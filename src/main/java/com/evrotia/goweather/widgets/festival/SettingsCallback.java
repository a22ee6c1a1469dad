/*
 * Loads festival rules from an XML resource once, at construction, and then tells which festival
 * name string applies to a given date. parseConfig walks the XML and gathers the attributes of
 * each festival tag and its info tags. At each festival end tag it hands them to applyRule, which
 * adds the rule to the solar-date, lunar-date or week-rule lists, or sets a year-bound or
 * special-day flag together with its string resource id. getFestival checks these stores in a
 * fixed order and returns the text of the first match, or an empty string. Lookups depend on the
 * LunarCalendar created after parsing.
 */
package com.evrotia.goweather.widgets.festival;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SettingsCallback {
	/**
	 * Selects the extra checks in getFestival: 1 enables the Qingming check, 2 enables the Easter,
	 * election and memorial checks, and any other value enables none of them.
	 */
	private int type = 0;
	
	/**
	 * Each entry is a month as compared with Calendar.MONTH (so January is 0), a day of month, and
	 * a string resource id; entries are kept in config order.
	 */
	private List<ValueChangeListener> solarDates = new ArrayList<ValueChangeListener>();
	/**
	 * Months here are compared with LunarCalendar.getLunarMonth, whose first month is 0 as
	 * isLunarYearFirstDay assumes.
	 */
	private List<ValueChangeListener> lunarDates = new ArrayList<ValueChangeListener>();
	private List<WeekRule> weekRules = new ArrayList<WeekRule>();
	
	/**
	 * Each has-flag pairs with the id below it; the flag is set only after getIdentifier returns a
	 * non-zero id.
	 */
	private boolean hasSolarYearFirst = false;
	private int solarYearFirstId = 0;
	private boolean hasSolarYearLast = false;
	private int solarYearLastId = 0;
	
	private boolean hasLunarYearFirst = false;
	private int lunarYearFirstId = 0;
	private boolean hasLunarYearLast = false;
	private int lunarYearLastId = 0;
	
	private boolean hasQingming = false;
	private int qingmingId = 0;
	
	private boolean hasElection = false;
	private int electionId = 0;
	
	private boolean hasMemorial = false;
	private int memorialId = 0;

	private boolean hasEaster = false;
	private int easterId = 0;

	private LunarCalendar lunarCalendar;

	private Context context;

	private Resources resources;
	
	/**
	 * Parse errors and non-integer attributes propagate out of the constructor; parseConfig's
	 * false result (a rejected festival) is ignored, leaving only the rules loaded before it.
	 */
	public SettingsCallback(Context context, int type, int configId) throws XmlPullParserException, IOException, NumberFormatException 
	{
		this.context = context;
		this.type = type;
		resources = context.getResources();
		
		parseConfig(configId);
		lunarCalendar = new LunarCalendar(context);
	}
	
	/**
	 * Only one name is returned, and the check order decides it: for example, a date that matches
	 * both a solar date and a week rule yields only the solar festival.
	 */
	public String getFestival(Calendar calendar)
	{	
		StringBuffer buffer = new StringBuffer("");
		
		// Calendar.DATE is the day of month, so config solar months must be 0-based to match.
		if (matchSolarDate(buffer, calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)))	
		{
			return buffer.toString();
		}

		if (matchLunarDate(buffer, lunarCalendar.getLunarMonth(calendar), lunarCalendar.getLunarDay(calendar)))
		{
			return buffer.toString();
		}

		if (matchWeekRule(buffer, calendar))
		{
			return buffer.toString();
		}
		
		if (matchSolarYearBound(buffer, calendar))
		{
			return buffer.toString();
		}
		
		if (matchLunarYearBound(buffer, calendar))
		{
			return buffer.toString();
		}
		
		if (type == 1)//华文
		{
			if (hasQingming && matchQingming(buffer, calendar))
			{
				return buffer.toString();
			}
		}
		else if (type == 2)
		{
			if (hasEaster && matchEaster(buffer, calendar))//复活节
			{
				return buffer.toString();
			}
			
			if (hasElection && matchElection(buffer, calendar))//总统大选日
			{
				return buffer.toString();
			}
			
			if (hasMemorial && matchMemorial(buffer, calendar))//美国阵亡将士纪念日
			{
				return buffer.toString();
			}
		}
		
		return "";
	}
	
	
	/**
	 * Returns false at the first festival that applyRule rejects, so later festivals in the file
	 * are never loaded.
	 */
	private boolean parseConfig(int configId) throws XmlPullParserException, IOException, NumberFormatException
	{
		XmlResourceParser xmlParser = resources.getXml(configId);
		try {
		
		int evtType = xmlParser.getEventType();
		// These values are not reset between festivals, so a festival whose info tag omits an
		// attribute reuses the previous festival's value.
		String festivalName = ""; 
		String attrName, attrValue, eventName;
		String mark = "";
		String markDay = "";
		int algorithm = 0;
		int month = 0;
		int week = 0;
		int day = 0;
		int weekday = 0;
		
		while (evtType != XmlPullParser.END_DOCUMENT)
		{
			eventName = xmlParser.getName();
			if (evtType == XmlPullParser.START_TAG)
			{
				for (int i = 0; i < xmlParser.getAttributeCount(); i++)
				{
					attrName = xmlParser.getAttributeName(i);
					attrValue = xmlParser.getAttributeValue(i);
					
					// A festival tag supplies the name and algorithm; info tags supply the date
					// fields, so both tags must come before the festival end tag.
					if (eventName.equals("festival"))
					{
						if (attrName.equals("name"))
						{
							festivalName = attrValue;
						}
						else if (attrName.equals("algorithm"))
						{
							algorithm = Integer.parseInt(attrValue);
						}
					}

					if (eventName.equals("info"))
					{
						if (attrName.equals("month"))
						{
							month = Integer.parseInt(attrValue);
						}
						else if (attrName.equals("week"))
						{
							week = Integer.parseInt(attrValue);
						}
						else if (attrName.equals("day"))
						{
							day = Integer.parseInt(attrValue);
						}
						else if (attrName.equals("weekday"))
						{
							weekday = Integer.parseInt(attrValue);
						}
						else if (attrName.equals("mark"))
						{
							mark = attrValue;
						}
						else if (attrName.equals("mark_day"))
						{
							markDay = attrValue;
						}
					}
				}
			}
			else if (evtType == XmlPullParser.END_TAG)
			{
				// The rule is applied on the end tag so that the attributes of nested info tags
				// have already been read.
				if (eventName.equals("festival"))
				{
					if (!applyRule(algorithm, festivalName, month, week, day, weekday, mark, markDay))
					{
						return false;
					}
				}
			}
			evtType = xmlParser.next();
		}
		return true;
		} finally {
			// Closing in finally releases the parser on the early false return and on exceptions
			// alike.
			xmlParser.close();
		}
	}
	
	/**
	 * Algorithm codes are 0 solar date, 1 lunar date, 2 n-th weekday, 3 solar year bound, 4 lunar
	 * year bound and 5 special day; any other code yields false and stops parsing.
	 */
	private boolean applyRule(int algorithm, String festivalName, 
			int month, int week, int day, int weekday, String mark, String markDay)
	{			
		boolean result = false;
		switch (algorithm)
		{
			case 0:
				result = addSolarDate(festivalName, month, day);
				break;
			case 1:
				result = addLunarDate(festivalName, month, day);
				break;
			case 2:
				result = addWeekRule(festivalName, month, week, weekday);
				break;
			case 3:
				result = setSolarYearBound(festivalName, mark);
				break;
			case 4:
				result = setLunarYearBound(festivalName, mark);
				break;
			case 5:
				result = setSpecialDay(festivalName, markDay);
				break;
			default:
				break;
		}
		return result;
	}

	private boolean addLunarDate(String festivalName, int month, int day)
	{
		String packageName = context.getPackageName();
		// getIdentifier returns 0 when no string resource with that name exists in the app
		// package, and such a festival is rejected.
		int id = resources.getIdentifier(festivalName, "string", packageName);
		if (id == 0)
		{
			return false;
		}
		lunarDates.add(new ValueChangeListener(month, day, id));
		
		return true;
	}
	
	private boolean addSolarDate(String festivalName, int month, int day)
	{
		String packageName = context.getPackageName();
		int id = resources.getIdentifier(festivalName, "string", packageName);
		if (id == 0)
		{
			return false;
		}
		solarDates.add(new ValueChangeListener(month, day, id));
		
		return true;
	}
	
	/**
	 * Only the marks year_first_day and year_last_day are accepted; a second festival with the
	 * same mark overwrites the earlier id.
	 */
	private boolean setSolarYearBound(String festivalName, String mark)
	{
		String packageName = context.getPackageName();
		if (mark.equals("year_first_day"))
		{
			solarYearFirstId = resources.getIdentifier(festivalName, "string", packageName);
			if (solarYearFirstId == 0)
			{
				return false;
			}
			hasSolarYearFirst = true;
			return true;
		}
		else if (mark.equals("year_last_day"))
		{
			solarYearLastId = resources.getIdentifier(festivalName, "string", packageName);
			if (solarYearLastId == 0)
			{
				return false;
			}
			hasSolarYearLast = true;
			return true;
		}
		return false;
	}
	
	private boolean setLunarYearBound(String festivalName, String mark)
	{
		String packageName = context.getPackageName();
		if (mark.equals("year_first_day"))
		{
			lunarYearFirstId = resources.getIdentifier(festivalName, "string", packageName);
			if (lunarYearFirstId == 0)
			{
				return false;
			}
			hasLunarYearFirst = true;
			return true;
		}
		else if (mark.equals("year_last_day"))
		{
			lunarYearLastId = resources.getIdentifier(festivalName, "string", packageName);
			if (lunarYearLastId == 0)
			{
				return false;
			}
			hasLunarYearLast = true;
			return true;
		}
		return false;
	}
	
	private boolean addWeekRule(String festivalName, int month, int week, int weekday)
	{
		String packageName = context.getPackageName();
		int id = resources.getIdentifier(festivalName, "string", packageName);
		if (id == 0)
		{
			return false;
		}
		weekRules.add(new WeekRule(month, week, weekday, id));
		
		return true;
	}
	
	/**
	 * Receives the mark_day attribute; the name is resolved once here to reject unknown strings,
	 * then again to store the id, and any mark other than the four known ones is rejected.
	 */
	private boolean setSpecialDay(String festivalName, String mark)
	{
		String packageName = context.getPackageName();
		if (resources.getIdentifier(festivalName, "string", packageName) == 0)
		{
			return false;
		}
		if (mark.equals("qingming_day"))
		{
			hasQingming = true;
			qingmingId = resources.getIdentifier(festivalName, "string", packageName);
		}
		else if (mark.equals("election_day"))
		{
			hasElection = true;
			electionId = resources.getIdentifier(festivalName, "string", packageName);
		}
		else if (mark.equals("memorial_day"))
		{
			hasMemorial = true;
			memorialId = resources.getIdentifier(festivalName, "string", packageName);
		}
		else if (mark.equals("easter_day"))
		{
			hasEaster = true;
			easterId = resources.getIdentifier(festivalName, "string", packageName);
		}
		else
		{
			return false;
		}
		return true;
	}

	/**
	 * The first entry in config order wins, so a later entry for the same month and day is never
	 * shown.
	 */
	private boolean matchSolarDate(StringBuffer buffer, int month, int day)
	{	
		for(ValueChangeListener entry : solarDates)
		{
			if(entry.month == month && entry.day == day)
			{
				buffer.append(resources.getString(entry.stringId));
				return true;
			}
		}
		return false;
	}

	private boolean matchLunarDate(StringBuffer buffer, int month, int day)
	{
		for(ValueChangeListener entry : lunarDates)
		{
			if(entry.month == month && entry.day == day)
			{
				buffer.append(resources.getString(entry.stringId));
				return true;
			}
		}
		return false;
	}

	/**
	 * A rule matches only on the week-th occurrence of its weekday within its month, as
	 * isNthWeekday decides.
	 */
	private boolean matchWeekRule(StringBuffer buffer, Calendar calendar)
	{	
		for(WeekRule entry : weekRules)
		{
			if (isNthWeekday(calendar, entry.month, entry.week, entry.weekday))
			{
				buffer.append(resources.getString(entry.stringId));
				return true;
			}
		}
		return false;
	}
	
	private boolean matchSolarYearBound(StringBuffer buffer, Calendar calendar)
	{
		// The first-day check runs before the last-day check, so only one bound is appended.
		if (hasSolarYearFirst && isSolarYearFirstDay(calendar))
		{
			buffer.append(resources.getString(solarYearFirstId));
		}
		else if (hasSolarYearLast && isSolarYearLastDay(calendar))
		{
			buffer.append(resources.getString(solarYearLastId));
		}
		else
		{
			return false;
		}
		return true;
	}
	
	private boolean matchLunarYearBound(StringBuffer buffer, Calendar calendar)
	{
		if (hasLunarYearFirst && isLunarYearFirstDay(calendar))
		{
			buffer.append(resources.getString(lunarYearFirstId));
		}
		else if (hasLunarYearLast && isLunarYearLastDay(calendar))
		{
			buffer.append(resources.getString(lunarYearLastId));
		}
		else
		{
			return false;
		}
		return true;
	}

	private boolean isSolarYearFirstDay(Calendar calendar)
	{
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return (month == Calendar.JANUARY) && (day == 1);
	}
	
	private boolean isSolarYearLastDay(Calendar calendar)
	{
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return (month == Calendar.DECEMBER) && (day == 31);
	}
	
	private boolean isLunarYearFirstDay(Calendar calendar)
	{
		int month = lunarCalendar.getLunarMonth(calendar);
		int day = lunarCalendar.getLunarDay(calendar);
		// Lunar month 0, day 1 is treated as the first day of the lunar year.
		return (month == 0) && (day == 1);
	}
	
	/**
	 * Asks whether tomorrow is the first lunar day; adding one DAY_OF_YEAR rolls the month and
	 * year over, so December 31 becomes January 1 of the next year.
	 */
	private boolean isLunarYearLastDay(Calendar calendar)
	{
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The new instance keeps the current time of day; only year, month and day are copied from
		// the argument.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.set(Calendar.YEAR, year);
		tomorrow.set(Calendar.MONTH, month);
		tomorrow.set(Calendar.DAY_OF_MONTH, day);
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		return isLunarYearFirstDay(tomorrow);
	}
	
	private boolean matchQingming(StringBuffer buffer, Calendar calendar)
	{
		double C =  97.52000000000001;
		double L = 1.572;
		// the offset is truncated to whole days before the yearly drift is added
		int adjustc = (int) (C - 1.9*Math.sin(L));
		
		// For example, in year 2000 the left side is (int)(95 + 36524.2) = 36619, and the date
		// matches only when getDayOffset returns that value.
		if ((int)(adjustc + 365.242 * (calendar.get(Calendar.YEAR)-1900))
				== lunarCalendar.getDayOffset(calendar))
		{
			buffer.append(resources.getString(qingmingId));
		}
		else
		{
			return false;
		}
		return true;
	}

	private boolean matchEaster(StringBuffer buffer, Calendar calendar)
	{
		int year = calendar.get(Calendar.YEAR);
		int date = calendar.get(Calendar.DATE);
		// The formula below is applied only to years from 1900 to 2099; other years never match.
		if (year < 1900 || year > 2099)
		{
			return false;
		}

		int month = calendar.get(Calendar.MONTH);
		
		int l = (year - 1900) % 19;
		int c = (year - 1900) / 4;
		int d = (l * 11 + 4 - (l * 7 + 1) / 19) % 29;
		// Worked for 2000: l = 5, c = 25, d = (59 - 1) % 29 = 0, e = 25 - 0 - 156 % 7 = 23, which
		// gives April 23.
		int e = (25 - d - (year - 1900 + c + 31 - d) % 7);

		// A positive e is a day in April (month 3, 0-based), e equal to 0 means March 31, and a
		// negative e counts back from March 31, so -3 gives March 28.
		if (e > 0)
		{
			if (month == 3 && date == e)
			{
				buffer.append(resources.getString(easterId));
				return true;
			}			
		}
		else if (e == 0)
		{
			if (month == 2 && date == 31)
			{
				buffer.append(resources.getString(easterId));
				return true;
			}			
		}
		else
		{
			if (month == 2 && date == (31 + e))
			{
				buffer.append(resources.getString(easterId));
				return true;
			}
		}

		return false;
	}
	
	private boolean matchElection(StringBuffer buffer, Calendar calendar)
	{
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		
		Calendar firstDay = Calendar.getInstance();
		firstDay.set(Calendar.YEAR, year);
		firstDay.set(Calendar.MONTH, month);
		firstDay.set(Calendar.DAY_OF_MONTH, 1);
		// The Tuesday test uses the first day of the checked date's own month, so in November it
		// picks the Tuesday after the first Monday: for November 2016 (the 1st a Tuesday) the 8th,
		// and for November 2020 (the 1st a Sunday) the 3rd.
		if (firstDay.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY)
		{
			if (isNthWeekday(calendar, Calendar.NOVEMBER, 2, Calendar.TUESDAY))
			{
				buffer.append(resources.getString(electionId));
				return true;
			}
		}
		else
		{
			if (isNthWeekday(calendar, Calendar.NOVEMBER, 1, Calendar.TUESDAY))
			{
				buffer.append(resources.getString(electionId));
				return true;
			}
		}
	
		return false;
	}
	
	private boolean matchMemorial(StringBuffer buffer, Calendar calendar)
	{
		int month = calendar.get(Calendar.MONTH);
		if (month != Calendar.MAY)
		{
			return false;
		}
		
		int year = calendar.get(Calendar.YEAR);
		Calendar lastDay = Calendar.getInstance();
		lastDay.set(Calendar.YEAR, year);
		lastDay.set(Calendar.MONTH, month);
		lastDay.set(Calendar.DAY_OF_MONTH, 31);
		
		int date = calendar.get(Calendar.DATE);
		// Steps back from May 31 to the last Monday: if May 31 is a Sunday, (1 - 2 + 7) % 7 = 6
		// gives May 25.
		int lastDate = 31 - ((lastDay.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7);
		if (lastDate == date)
		{
			buffer.append(resources.getString(memorialId));
			return true;
		}
		
		return false;
	}

	/**
	 * Computes the date of the n-th dayOfWeek in the month of cal, then requires that month to
	 * equal the given month; dayOfWeek uses Calendar.DAY_OF_WEEK values (Sunday 1 to Saturday 7).
	 */
	private boolean isNthWeekday(Calendar cal, int month, int n, int dayOfWeek)
	{
		int year = cal.get(Calendar.YEAR);
		int monthC = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);
		
		Calendar firstDay = Calendar.getInstance();
		firstDay.set(Calendar.YEAR, year);
		firstDay.set(Calendar.MONTH, monthC);
		firstDay.set(Calendar.DATE, 1);
		int firstWeekday = firstDay.get(Calendar.DAY_OF_WEEK);

		// This is the first occurrence when positive; otherwise that weekday falls in the next
		// week. For example, with the 1st a Wednesday (4) and Monday (2) wanted, 2 - 4 + 1 = -1,
		// and n = 1 gives the 6th.
		int nDay = dayOfWeek - firstWeekday + 1;
		if (nDay > 0)
		{
			nDay += 7 * (n - 1);
		}
		else
		{
			nDay += 7 * n;
		}

		// An nDay beyond the month's length never equals a real date, so such a rule never
		// matches.
		if (monthC == month && day == nDay)
		{
			return true;
		}

		return false;
	}
}
