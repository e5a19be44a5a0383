/*
 * Formats the current time and shifts or compares date and time strings. Every call builds its own
 * SimpleDateFormat, so no formatter is shared between threads. Digit forms such as yyyyMMdd,
 * yyyyMMddHHmm and yyyyMMddHHmmss are produced directly. getCurrentDateTime builds a yyyy/MM/dd
 * HH:mm string that getTodayDate and getCurrentTime slice, and format turns that layout back into
 * a yyyyMMddHHmm number. Validate combines these pieces to check a start and end date against now,
 * and isOverTime compares hour:minute strings as minutes since midnight.
 */
package com.welbera.TransEngine.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil{
	
	/**
	 * Today's date as eight digits in the default time zone; BreakPointUtil uses it for checkpoint
	 * file names.
	 */
	public static String getMDrqzhsti8Str(){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String s_date = sdf.format(date);
		return s_date;
	}
	
	
	/**
	 * Parses the eight digits to an int, so date order matches numeric order.
	 */
	public static int getMDrqzhsti8(){
		String s_date = getMDrqzhsti8Str();
		int i_date = Integer.parseInt(s_date);
		return i_date;
	}
	
	
	public static String getNowYearMonth6Str(){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		String s_date = sdf.format(date);
		return s_date;
	}
	
	public static String getNowYear4Str(){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String s_date = sdf.format(date);
		return s_date;
	}
	
	/**
	 * Parsing to a long and back leaves the fourteen digits unchanged while the year has no
	 * leading zero.
	 */
	public static String getMDrqzhsti14(){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String s_date = sdf.format(date);
		long l_date = Long.parseLong(s_date);
    	String ddate=String.valueOf(l_date);
		return ddate;
	}
	
	/**
	 * Current time to the minute as twelve digits, the form BreakPointUtil stores as UPLOAD_TIME
	 * and getMinusDate parses.
	 */
	public static String getMDrqzhsti12(){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		String s_date = sdf.format(date);
		long l_date = Long.parseLong(s_date);
    	String ddate=String.valueOf(l_date);
		return ddate;
	}
	
	/**
	 * format is any SimpleDateFormat pattern; an invalid pattern throws IllegalArgumentException.
	 */
	public static String getMDrqzhsti(String format){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String s_date = sdf.format(date);
		return s_date;
	}
	
	/**
	 * 在指定时间上加上或减去指定分钟数
	 * @param time 12位时间串
	 * @param minDate 分钟数
	 * @param option ADD为加，其他为减
	 */
	public static String getMinusDate(String time,String minDate,String option){
		// time must parse as yyyyMMddHHmm. A parse failure prints the stack trace and returns an
		// empty string, a null option throws NullPointerException, and a non-numeric minDate
		// throws NumberFormatException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");//数据来源是12位的
		try {
			Date date = sdf.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			
			// option is matched case-insensitively, so add also adds; any other text subtracts.
			// Calendar carries across hours and days, e.g. 2350 plus 20 minutes gives 0010 on the
			// following day.
			if("ADD".equals(option.toUpperCase())){
				calendar.add(Calendar.MINUTE, Integer.parseInt(minDate));
			}else{
				calendar.add(Calendar.MINUTE, -Integer.parseInt(minDate));
			}
			
			String s_date = sdf.format(calendar.getTime());
			long l_date = Long.parseLong(s_date);
			String ddate = String.valueOf(l_date);
			return ddate;
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}
	 /**
	   * 在指定时间上加上或减去指定分钟数
	   * @param time 14位时间串
	   * @param minDate 分钟数
	   * @param option ADD为加，其他为减
	   */
	public static String getMinusDate2Sec(String time,String minDate,String option){
		// 数据来源是14位的
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		
		// Same arithmetic as getMinusDate on fourteen-digit strings: the shift is still in minutes
		// and the seconds are kept.
		try {
			Date date = sdf.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			
			if("ADD".equals(option.toUpperCase())){
				calendar.add(Calendar.MINUTE, Integer.parseInt(minDate));
			}else{
				calendar.add(Calendar.MINUTE, -Integer.parseInt(minDate));
			}
			
			String s_date = sdf.format(calendar.getTime());
			long l_date = Long.parseLong(s_date);
			String ddate = String.valueOf(l_date);
			return ddate;
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}
	/**
	 * 在指定时间上加减指定的年、月、日或分钟
	 * @param timeFormat 时间格式
	 * @param baseTime 基准时间
	 * @param s 加减的数量
	 * @param option(年：1---月：2---日：5---分：12)
	 * @throws ParseException
	 */
	public static String addTime(String timeFormat,String baseTime , int s,int option)throws ParseException
	{
		// Parsing and formatting both use timeFormat, so the result comes back in the layout of
		// baseTime; a baseTime that doesn't match the pattern throws ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		java.util.Date date = sdf.parse(baseTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		// The option codes are Calendar.YEAR, MONTH, DATE and MINUTE. Any other code returns
		// baseTime reformatted and unchanged.
		if(Calendar.YEAR == option){
			calendar.add(Calendar.YEAR, s);
		}else if(Calendar.MONTH == option){
			// Calendar.add clamps the day to the length of the new month when adding months.
			calendar.add(Calendar.MONTH, s);
		}else if(Calendar.DATE == option){
			calendar.add(Calendar.DATE, s);
		}else if(Calendar.MINUTE == option){
			calendar.add(Calendar.MINUTE, s);
		}
		String s_date = sdf.format(calendar.getTime());
		return s_date;
	}
	
	/**
	 * Same result as getMDrqzhsti: the current time in the given pattern.
	 */
	public static String getNowTime(String format ){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date());
	}

	
	/**
	 * Parses dateStr as yyyyMMdd and moves it by day days, where negative values go back; the
	 * result is again eight digits, and a malformed dateStr throws ParseException.
	 */
	public static String getMDrqzhsti8(String dateStr, int day)
			throws ParseException {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		date = sdf.parse(dateStr);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, day);
		
		String s_date = sdf.format(cal.getTime());
		long l_date = Long.parseLong(s_date);
    	String ddate=String.valueOf(l_date);
		return ddate.substring(0, 8);
	}
		
	/**
	 * 获取当前日期及时间
	 */
	public static String getCurrentDateTime(){
		// Formats to seventeen digits, then rebuilds the first twelve as yyyy/MM/dd HH:mm,
		// dropping seconds and milliseconds. getTodayDate, getCurrentTime and Validate read this
		// layout by position.
		long now = System.currentTimeMillis();
		Date currentTime = new Date(now);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS"); 
		String date = formatter.format(currentTime);
		StringBuffer time = new StringBuffer();//yyyy/MM/dd HH:mm
		time.append(date.substring(0,4));
		time.append("/");
		time.append(date.substring(4,6));
		time.append("/");
		time.append(date.substring(6,8));
		time.append(" ");
		time.append(date.substring(8,10));// 时
		time.append(":");
		time.append(date.substring(10,12));// 分
		return time.toString();
	}
	
	/**
	 * 获取当前时间--yyyyMMddHHmmssSSS
	 */
	public static String getDateFor17(){
		long now = System.currentTimeMillis();
		Date currentTime = new Date(now);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS"); 
		String date = formatter.format(currentTime);
		return date;
	}
	
	/**
	 * 获取当前日期
	 */
	public static String getCurrentDate(){
		// Gives yyyy/MM/dd, the same layout as the date part of getCurrentDateTime, which Validate
		// compares input dates against.
		long now = System.currentTimeMillis();
		Date currentTime = new Date(now);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); 
		String date = formatter.format(currentTime);
		StringBuffer time = new StringBuffer();//yyyy/MM/dd
		time.append(date.substring(0,4));
		time.append("/");
		time.append(date.substring(4,6));
		time.append("/");
		time.append(date.substring(6,8));
	
		return time.toString();
	}
	
	/**
	 * 获取当前日期
	 */
	public static String getDate(){
		// Dash form yyyy-MM-dd; getFormatDate accepts it as well as the slash form, since it reads
		// fixed positions.
		long now = System.currentTimeMillis();
		Date currentTime = new Date(now);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); 
		String date = formatter.format(currentTime);
		StringBuffer time = new StringBuffer();//yyyy-MM-dd
		time.append(date.substring(0,4));
		time.append("-");
		time.append(date.substring(4,6));
		time.append("-");
		time.append(date.substring(6,8));
	
		return time.toString();
	}
	
	/**
	 * 获取当前日期--MM/dd
	 */
	public static String getTodayDate(){
		StringBuffer date = new StringBuffer();
		String now = getCurrentDateTime();
		// 截取字符串
		date.append(now.substring(5,10));
		return date.toString();
	}
	
	/**
	 * 获取当前时间
	 */
	public static String getCurrentTime(){
		StringBuffer time = new StringBuffer();
		//调用取当前日期时间函数
		String now = getCurrentDateTime();
		//截取字符串
		time.append(now.substring(11,16));
		return time.toString();
	}
	
	/**
	 * 验证起止日期
	 * @param sDate 开始日期
	 * @param eDate 结束日期
	 * @return 1.开始日期早于当前时间2.开始日期大于结束日期3.开始日期等于结束日期
	 */
	public static int Validate(String sDate,String eDate){
		// Dates are expected as yyyy/MM/dd. A date equal to today takes the current time;
		// otherwise the start gets 00:00 and the end gets 24:00. Zero means the start is not
		// before now and is strictly before the end. E.g. start and end on the same future day
		// give ...0000 below ...2400, so flag 0. Both today give equal start, end and now, so flag
		// 3.
		int flag = 0;
		if(sDate.equals(getCurrentDate()))
			sDate += " " + getCurrentTime();
		else
			sDate += " 00:00";
		if(eDate.equals(getCurrentDate()))
			eDate += " " + getCurrentTime();
		else
			eDate += " 24:00";	
		// format turns each string into a yyyyMMddHHmm number, so an end of 24:00 is larger than
		// any real minute of that day.
		long s = format(sDate);
		long e = format(eDate);
		long c = format(getCurrentDateTime());
		if (s < c) 
			flag = 1;
		else if(s > e) 
			flag = 2;
		else if(s == e) 
			flag = 3;
		return flag;
	}
	
	/**
	 * 数据格式转换
	 */
	public static long format(String date){
		// Reads positions 0-3, 5-6, 8-9, 11-12 and 14-15, skipping the separators of yyyy/MM/dd
		// HH:mm, so any single-character separators work; a shorter string throws
		// StringIndexOutOfBoundsException.
		StringBuffer format = new StringBuffer();
		format.append(date.substring(0,4));
		format.append(date.substring(5,7));
		format.append(date.substring(8,10));
		format.append(date.substring(11,13));
		format.append(date.substring(14,16));
		return new Long(format.toString());
	}
	
	/**
	 * 比较两个数字串：1.大于 2.小于 3.等于
	 */
	public static int compareTo(String s1,String s2){
		// Compared as longs, so leading zeros don't count: 007 and 7 give 3.
		int flag = 0;
		long l1 = Long.parseLong(s1);
		long l2 = Long.parseLong(s2);
		if (l1 > l2)
			flag = 1;
		else if (l1 < l2) 
			flag = 2;
		else if(l1 == l2) 
			flag = 3;
		return flag;
	}
	
	/**
	 * 取日期中的月和日，格式为[M-d]
	 */
	public static String getFormatDate(String format){
		// Reads the month at positions 5-6 and the day at 8-9 and drops one leading zero from
		// each, e.g. month 05 and day 10 give [5-10].
		StringBuffer date = new StringBuffer();
		date.append("[");
		date.append(format.substring(5,7).replaceFirst("^0",""));// 去掉前导0
		date.append("-");
		date.append(format.substring(8,10).replaceFirst("^0",""));
		date.append("]");
		return date.toString();
	}
	
	public static String getWeek(){
		Calendar cal = new GregorianCalendar();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one maps Sunday to
		// 0, and the final branch covers 7.
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		if(dayOfWeek-1 == 0)
			return "星期日";
		else if(dayOfWeek-1 == 1)
			return "星期一";
		else if(dayOfWeek-1 == 2)
			return "星期二";
		else if(dayOfWeek-1 == 3)
			return "星期三";
		else if(dayOfWeek-1 == 4)
			return "星期四";
		else if(dayOfWeek-1 == 5)
			return "星期五";
		else
			return "星期六";
	}
	
	/**
	 * 1、判断是否8位 2、判断格式是否 yyyymmdd
	 */
	public static boolean isValidDate(String s) {

		// The length check runs first, so only eight-character strings reach the parser.
		if (null == s || s.length() != 8) {
			return false;
		}

		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects out-of-range fields such as month 13 or day 32 instead of
		// rolling them over.
		df.setLenient(false); // 不宽容，正确才能通过
		try {
			df.parse(s);
			return true;
		} catch (ParseException ex) {
			return false;
		}
	}
	
	/**
	 * 传入两个"时:分"表示法的时间，判断当前时间是否已经超过或等于目标值
	 * @param nowTimeStr 当前时间
	 * @param endTimeStr 目标时间
	 */
	public static boolean isOverTime(String nowTimeStr,String endTimeStr) {
		String[] nowTimeTemp = nowTimeStr.split(":");
		String[] endTimeTemp = endTimeStr.split(":");
		
		// Each time becomes minutes since midnight, e.g. 9:05 gives 545 and 9:00 gives 540, so the
		// result is true; equal times also give true. A string without a colon throws
		// ArrayIndexOutOfBoundsException.
		int now = Integer.parseInt(nowTimeTemp[0])*60 + Integer.parseInt(nowTimeTemp[1]);
		int end = Integer.parseInt(endTimeTemp[0])*60 + Integer.parseInt(endTimeTemp[1]);
		
		boolean flag = false;
		if(end > now){
			flag = false;
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 传入一个标准"时:分"表示法的时间，判断现在是否已经超过或等于目标值
	 * @param endTimeStr 目标时间
	 */
	public static boolean isOverTimeByNow(String endTimeStr) {
		Calendar date = new GregorianCalendar();
		// Hour and minute are not zero-padded, e.g. 9:5, which isOverTime parses the same as
		// 09:05.
		String nowTimeStr = date.get(Calendar.HOUR_OF_DAY)+":"+date.get(Calendar.MINUTE);
		return isOverTime(nowTimeStr,endTimeStr);
	}
	
	public static void main(String[] args) {
		// Prints the current time as HH:mm.
		System.out.println(DateUtil.getMDrqzhsti("HH:mm"));
	}
}
