/*
 * Date helpers built on Calendar, Date and shared SimpleDateFormat instances, covering offsets,
 * start and end of a day or month, day and month differences, and formatting and parsing. Each
 * shared format is used inside a synchronized block on that format object, because
 * SimpleDateFormat keeps mutable state while these static fields are reachable from every thread.
 * The Calendar-based builders return new Date objects, whereas buildStartOfDate and buildEndOfDate
 * change the Date passed in. All results use the JVM's default time zone and locale.
 */
package com.mu.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class DateUtils {

	public static Logger LOGGER = Logger.getLogger(DateUtils.class);
	public static SimpleDateFormat YEAR_MONTH_INT_FORMAT = new SimpleDateFormat("yyyyMM");

	public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static SimpleDateFormat MILL_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	public static SimpleDateFormat MILL_DATE_FORMAT_INT = new SimpleDateFormat("yyyyMMdd");

	public static SimpleDateFormat YEAR_MONTH_FORMAT = new SimpleDateFormat("yyyy-MM");

	public static SimpleDateFormat YMDHMS_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

	public static SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd");


	/**
	 * Adds days to now (a negative count goes back) and keeps the time of day; for example, -1 at
	 * 10:30 gives yesterday at 10:30.
	 */
	public static Date buildDaysWhinOffset(int days){

		Calendar todaycalendar = Calendar.getInstance();
		todaycalendar.add( Calendar.DAY_OF_YEAR, days);
		
		return todaycalendar.getTime();
	}
	/**
	 * 构造结束时间
	 * @return
	 */
	public static Date buildEndDate(){

		// Sets today to 23:59:59, but MILLISECOND keeps its current value because it is never
		// reset.
		Calendar todaycalendar = Calendar.getInstance();
		todaycalendar.set(Calendar.HOUR_OF_DAY, 23);
		todaycalendar.set(Calendar.MINUTE,59);
		todaycalendar.set(Calendar.SECOND,59);

		return todaycalendar.getTime();
	}
	/**
	 * builder end hh:mm:ss
	 * @param date
	 * @return
	 */
	public static Date buildEndOfDate( Date date){
		// Changes the caller's Date in place, using local time, and returns that same object.
		date.setHours(23);
		date.setMinutes(59);
		date.setSeconds(59);
		return date;
	}

	/**
	 * 构造一个月的最后一天
	 * @param date
	 * @return
	 */
	public static Date buildEndOfMonth(Date date ){
		// Keeps the time of day. getActualMaximum follows the month's real length, so 2024-02-10
		// becomes 2024-02-29 and 2023-02-10 becomes 2023-02-28.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// 将calendar调整为本月的最后一天
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return calendar.getTime();
	}

	public static Date buildEndingOfMonth(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// 将calendar调整为本月的最后一天
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		// Hour, minute and second are set, while the milliseconds of the given date carry over.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE,59);
		calendar.set(Calendar.SECOND,59);
		return calendar.getTime();
	}

	 /**
     * 构造当月一号
     *
     * @return
     */
    public static Date buildFirstOfMonth( Date date){

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding zero months leaves the date unchanged; only the day becomes 1, and the time of
        // day is kept.
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

	/**
	 * 构造偏移previous个月后的日期
	 * @param date
	 * @param previous
	 * @return
	 */
	public static Date buildPreviousMonth(Date date,int previous){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The day is clamped to the target month's length, so Mar 31 with -1 gives Feb 28 or Feb
		// 29.
		calendar.add(Calendar.MONTH, previous);
		return calendar.getTime();
	}

	/**
	 * 构造开始时间
	 * @return
	 */
	public static Date buildStartDate(){

		// Sets today to midnight, but the current millisecond is not cleared.
		Calendar todaycalendar = Calendar.getInstance();
		todaycalendar.set(Calendar.HOUR_OF_DAY, 0);
		todaycalendar.set(Calendar.MINUTE,0);
		todaycalendar.set(Calendar.SECOND,0);
		return todaycalendar.getTime();
	}

	public static Date buildStartFirstOfMonth( Date date){

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.MONTH, 0);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			// Unlike buildFirstOfMonth, this also moves the time to 00:00:00; the milliseconds of
			// the given date remain.
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE,0);
			calendar.set(Calendar.SECOND,0);
			
			return calendar.getTime();
	}
	/**
	 * builder 00:00:00
	 * @param date
	 * @return
	 */
	public static Date buildStartOfDate(Date date){
		// Changes the caller's Date in place, as buildEndOfDate does.
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		return date;
	}

	/**
	 * 产生昨天日期
	 * @return
	 */
	public static Date buildYesterDay(){

		Calendar todaycalendar = Calendar.getInstance();
		// Yesterday at the same time of day; Calendar rolls across month and year boundaries.
		todaycalendar.add(Calendar.DAY_OF_MONTH, -1);

		return todaycalendar.getTime();
	}

	/**
	 * dayOfTwo
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int daysOfTwo(Date date1,Date date2) {
		// The result counts calendar days from date1 to date2, e.g. Mar 1 to Mar 5 of one year gives
		// 4.
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(date1);
		int startYear = startCal.get(Calendar.YEAR);
		int startDay = startCal.get(Calendar.DAY_OF_YEAR);
		startCal.setTime(date2);
		int endYear = startCal.get(Calendar.YEAR);
		int endDay = startCal.get(Calendar.DAY_OF_YEAR);
		Calendar yearCal = Calendar.getInstance();
		// clear() removes every field, so the year set in each loop step alone decides
		// getActualMaximum.
		yearCal.clear();
		// When date2 falls in a later year, each year from startYear to endYear-1 adds its length
		// to endDay. For example, Dec 31 2023 (day 365) to Jan 1 2024 gives endDay 1+365=366, so
		// the result is 1.
		for (int y = startYear; y < endYear; y++) {
			yearCal.set(Calendar.YEAR, y);
			endDay += yearCal.getActualMaximum(Calendar.DAY_OF_YEAR);
		}
		// The mirror case, with date2 in an earlier year, grows startDay instead and gives a
		// negative result.
		for (int y = endYear; y < startYear; y++) {
			yearCal.set(Calendar.YEAR, y);
			startDay += yearCal.getActualMaximum(Calendar.DAY_OF_YEAR);
		}
		return  endDay - startDay;
	}

	/**
	 * 构造结束时间
	 * @param endDate
	 * @return
	 */
	public static Date endDate(Date endDate) {
		// Same result as buildEndOfDate, but on a new Date, so the argument is left unchanged.
		Calendar todaycalendar = Calendar.getInstance();
		todaycalendar.setTime(endDate);
		todaycalendar.set(Calendar.HOUR_OF_DAY, 23);
		todaycalendar.set(Calendar.MINUTE,59);
		todaycalendar.set(Calendar.SECOND,59);
		return todaycalendar.getTime();
	}

	/**
	 * 时间转换
	 * @param date
	 * @param format
	 * @return
	 */
	public static String format(Date date, SimpleDateFormat format) {
		// A null date gives null; a null format falls back to Date.toString().
		if (date == null) {
			return null;
		}
		if (format == null) {
			return  date.toString();
		}
		synchronized (format) {
			return format.format(date);
		}
	}

	public static String formatDefault(Date date) {
		return format(date, DATE_FORMAT);
	}

	public static String formatMMDD(Date date) {
		synchronized (MONTH_DAY_FORMAT) {
			return MONTH_DAY_FORMAT.format(date);
		}
	}

	public static String formatYM(Date date) {
		synchronized (YEAR_MONTH_FORMAT) {
			return YEAR_MONTH_FORMAT.format(date);
		}
	}

	public static String formatYMD(Date date) {
		synchronized (MILL_DATE_FORMAT) {
			return MILL_DATE_FORMAT.format(date);
		}
	}

	public static String formatYMDHMS(Date date) {
		synchronized (YMDHMS_FORMAT) {
			return YMDHMS_FORMAT.format(date);
		}
	}

	public static int formatYMDInt(Date date) {

		synchronized (MILL_DATE_FORMAT_INT) {
			// A yyyyMMdd string read as an int; for example, 2016-09-12 gives 20160912.
			return Integer.valueOf(MILL_DATE_FORMAT_INT.format(date));
		}
	}

	public static int formatYMInt(Date date) {
		synchronized (YEAR_MONTH_INT_FORMAT) {
			// yyyyMM read as an int, for example 201609.
			return Integer.valueOf(YEAR_MONTH_INT_FORMAT.format(date));
		}

	}

	public static String formatYYMM(Date date) {
		synchronized (YEAR_MONTH_INT_FORMAT) {
			return YEAR_MONTH_INT_FORMAT.format(date);
		}
	}

	public static int getCurrentHour() {

		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 当月的第几天，第一天：1 返回12表示是当月的第12天
	 */
	public static int getDateOfMonth(Date date) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static String getDay(Date date) {
		return formatMMDD(date);
	}

	/**
	 * Follows Calendar's numbering, which runs from Sunday as 1 to Saturday as 7.
	 */
	public static int getDayOfWeek() {

		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_WEEK);
	}


	public static long getDaySub(String beginDateStr,String endDateStr)
	{
		long day = 0;
		// Without a year field, both strings parse into 1970. The millisecond gap is divided by
		// one day and truncated; for example, 05-23 to 06-10 gives 8+10=18.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd" );
		Date beginDate = null;
		Date endDate = null;

		try {
			beginDate = format.parse(beginDateStr);
			endDate= format.parse(endDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			// A parse failure is rethrown as IllegalArgumentException, with the cause attached.
			throw new IllegalArgumentException("MM-dd parse failed: " + beginDateStr + ", " + endDateStr, e);
		}
		day=(endDate.getTime()-beginDate.getTime())/(24*60*60*1000);
		return day;
	}


	public static int getMonthOffset(Date afterDate, Date preDate) {

		Calendar afterCalendar = Calendar.getInstance();
		afterCalendar.setTime(afterDate);

		Calendar preCalendar = Calendar.getInstance();
		preCalendar.setTime(preDate);
		// Counts months while ignoring days, using Calendar's zero-based MONTH. For example,
		// 2016-09-12 against 2016-10-01 gives (2016*12+8)-(2016*12+9) = -1.
		return afterCalendar.get(Calendar.YEAR)*12 + afterCalendar.get(Calendar.MONTH)
				- preCalendar.get(Calendar.YEAR)*12  - preCalendar.get(Calendar.MONTH) ;
	}

 //当前时间距今天23:59:59的时间差（秒数）
	public static int getSecondSub()
	{
		int second = 0;

		Date now = Calendar.getInstance().getTime();
		Date endDate = buildEndDate();
		Calendar nowTime = Calendar.getInstance();
		Calendar endTime = Calendar.getInstance();
		nowTime.setTime(now);
		endTime.setTime(endDate);
		long nowTimeStamp = nowTime.getTimeInMillis();
		long endTimeStamp = endTime.getTimeInMillis();
		// Truncates to whole seconds. Because buildEndDate keeps the current millisecond, 23:00:00
		// yields 3599.
		second = (int)((endTimeStamp - nowTimeStamp)/1000);
		return second;
	}


	/**
	 * 是不是同一天
	 *
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameDay(Date date1, Date date2) {

		Calendar calendar = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();


		calendar.setTime(date1);
		calendar2.setTime(date2);

		// Compares year, month and day of month in the default zone; the time of day is ignored.
		return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
				&& calendar.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
	}

	public static boolean isSameMonth(Date afterDate, Date preDate) {

		// Both sides use the same getters, so the 1900 offset in getYear cancels out.
		return  afterDate.getYear() == preDate.getYear() && afterDate.getMonth() == preDate.getMonth();
	}

	public static boolean isSameMonthDay(Date date1, Date date2) {

		Calendar calendar = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();


		calendar.setTime(date1);
		calendar2.setTime(date2);
		// The year is ignored, so the same month and day in different years still match.
		return calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
				&& calendar.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
	}

	public static void main(String[] args) {

		Date tt = parseStringToDate("2016-09-12 00:21:00");
		Date tt1 = parseStringToDate("2016-10-01 00:00:00");
		System.out.println(getMonthOffset(tt,tt1));

		long tatol =  getDaySub("05-23","06-10");
		System.out.println(tatol);

		String formatStr = getDay(new Date());
		System.out.println(formatStr);

		Calendar c = Calendar.getInstance();
		int month = c.get(Calendar.DAY_OF_MONTH);
		formatStr = "27";
		String toStr = String.valueOf(month);
		System.out.println(formatStr.equals(toStr));

		Date sampleData = Calendar.getInstance().getTime();
		System.out.println(formatMMDD(sampleData));

		System.out.println(getSecondSub());



	}

	/**
	 * 字符串转时间
	 * @param date
	 * @param format
	 * @return
	 */
	public static Date parse(String date, SimpleDateFormat format) {

		// Null or empty input gives null, as does a parse failure after its stack trace is
		// printed.
		if (date == null || date.equals("")) {
			return null;
		}

		try {
			synchronized (format) {
				return format.parse(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Date parseStringToDate(String timestampString) {

		return parse(timestampString, DATE_FORMAT);
	}

	public static Date parseStringToYMD(String datStr){

		return parse(datStr,MILL_DATE_FORMAT);
	}


	public static Date startDate(Date startDate){
		Calendar todaycalendar = Calendar.getInstance();
		todaycalendar.setTime(startDate);
		todaycalendar.set(Calendar.HOUR_OF_DAY, 0);
		todaycalendar.set(Calendar.MINUTE,0);
		todaycalendar.set(Calendar.SECOND,0);

		return todaycalendar.getTime();
	}

	public static String timestampStringtoDateString(String timestampString) {
		long unixLong = 0l;
		try {
			unixLong = Long.parseLong(timestampString);

			// A 10-digit value is taken as seconds and scaled to milliseconds; any other length is
			// taken as milliseconds. If parsing fails, unixLong stays 0 and the epoch is formatted
			// in local time.
			if (timestampString.length() == 10) {
				unixLong = unixLong * 1000;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtils.error(LOGGER,"String转换Long错误，请确认数据可以转换！timestampString：" +timestampString);
		}

		String date = "";
		try {
			synchronized (DATE_FORMAT) {
				// DateFormat.format(Object) accepts a Number as epoch milliseconds.
				date = DATE_FORMAT.format(unixLong);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtils.error(LOGGER,"String转换Date错误，请确认数据可以转换！unixLong：" + unixLong);
		}

		return date;
	}

	/**
	 * Same as the no-argument offset above, but starts from the given date.
	 */
	public static Date buildDaysWhinOffset(Date date, int days){

		Calendar todaycalendar = Calendar.getInstance();
		todaycalendar.setTime(date);
		todaycalendar.add( Calendar.DAY_OF_YEAR, days);

		return todaycalendar.getTime();
	}

}
