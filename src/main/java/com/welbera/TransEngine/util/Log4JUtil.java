/*
 * Wraps log4j calls in fixed formats and supplies compact timestamp strings and a printable copy
 * of request-parameter maps. The exception methods chain: logException logs the reason through
 * logExceptionInErrorLevel, which calls logThrowable for the stack, and logException then logs the
 * map last. Each date method reads the current time in the default time zone from a fresh
 * Calendar.
 */
package com.welbera.TransEngine.util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class Log4JUtil {

	public static void logExceptionInErrorLevel(Logger log, Exception e,String reason) {
		log.error("----->" + reason);
		logThrowable(log, e);
	}

	public static void logThrowable(Logger log, Exception e) {
		// Writes only the given exception's own frames, one error line per frame between begin and
		// end markers; causes are not followed.
		StackTraceElement[] stackTrace = e.getStackTrace();
		log.error("begin trace---->---->ERROR MESSAGE-->" + e.getMessage()
				+ "----------------");
		for (int i = 0; i < stackTrace.length; i++) {
			log.error("erorr ---->---->" + stackTrace[i].toString());
		}
		log.error("end trace---->--------------------");
	}

	public static void logDebug(Logger log, String debugMsg) {
		log.debug(debugMsg);
	}

	public static void logInfo(Logger log, String infoMsg) {
		log.info(infoMsg);
	}

	public static void logError(Logger log, String errorMsg) {
		log.error(errorMsg);
	}

	public static void logException(Logger log, Map map, Exception e,String reason) {
		logExceptionInErrorLevel(log, e,reason);
		
		log.error("参数: " + map);
	}

	/**
	 * The map's toString runs only when debug is enabled.
	 */
	public static void logParameterInDebug(Logger log,Map map) {
		if (log.isDebugEnabled()){
			log.debug(map);
		}
	}
	
	/**
	 * Returns yyyyMMdd. Calendar.MONTH counts from zero, hence the +1, and one-digit parts get a
	 * leading zero, so March 5 gives "0305" after the year.
	 */
	public static String getDateStr(){
		Calendar cal = Calendar.getInstance();       

		String year = cal.get(Calendar.YEAR)+"";             //获取年份

		String month=(cal.get(Calendar.MONTH)+1) +"";        //获取月份   

		if(month.length()==1){
			month = "0" + month;
		}

		String day = cal.get(Calendar.DATE) +"";             //获取日
		if(day.length()==1){
			day = "0" + day;
		}

		String CREAT_DATE = (year+month+day);
		return CREAT_DATE;
	}

	/**
	 * Returns yyyyMMddHHmmss on a 24-hour clock; for example, 9:07:03 in the evening gives
	 * "210703" as the last six digits.
	 */
	public static String getLendDateStr(){
		Calendar cal = Calendar.getInstance();     

		String year = cal.get(Calendar.YEAR)+"";             //获取年份

		String month=(cal.get(Calendar.MONTH)+1) +"";        //获取月份   

		if(month.length()==1){
			month = "0" + month;
		}

		String day = cal.get(Calendar.DATE) +"";             //获取日
		if(day.length()==1){
			day = "0" + day;
		}

		String hour = cal.get(Calendar.HOUR_OF_DAY)+"";
		if(hour.length()==1){
			hour = "0" + hour;
		}

		String min = cal.get(Calendar.MINUTE) +"";
		if(min.length()==1){
			min = "0" + min;
		}

		String sec = cal.get(Calendar.SECOND)+"";
		if(sec.length()==1){
			sec = "0" + sec;
		}

		String CREAT_DATE = (year+month+day)+hour+min+sec;
		return CREAT_DATE;
	}

	/**
	 * Produces the same yyyyMMdd string as getDateStr.
	 */
	public static String getDateStrShort(){
		Calendar cal = Calendar.getInstance();       

		String year = cal.get(Calendar.YEAR)+"";             //获取年份

		String month=(cal.get(Calendar.MONTH)+1) +"";        //获取月份   

		if(month.length()==1){
			month = "0" + month;
		}

		String day = cal.get(Calendar.DATE) +"";             //获取日
		if(day.length()==1){
			day = "0" + day;
		}

		String CREAT_DATE = (year+month+day);
		return CREAT_DATE;
	}

	/**
	 * 替换Map中String数组类型的value值
	 */
	public static Map changeMap(Map map){
		Map parameters = new HashMap(); 
		Set keys=map.keySet();   
		Iterator iterator=keys.iterator(); 
		while(iterator.hasNext()){ 
			String key=(String)iterator.next();
			String type = map.get(key).toString();
			// A String[] keeps Object's default toString, which starts with "[Ljava.lang.String;",
			// and this prefix is how arrays are detected. Each array becomes one bracketed string,
			// so {"a","b"} turns into "[a ,b]", while other values are copied unchanged into the
			// new map. A null value throws NullPointerException at toString, and a non-String key
			// throws ClassCastException.
			if(type.startsWith("[Ljava.lang.String")){

				int len = ((String[]) map.get(key)).length;
				String[] values = new String[len];
				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append("[");
				for (int i = 0; i < len; i++) {
					values[i] = ((String[]) map.get(key))[i];
					sBuffer.append(values[i]);
					if(i<len-1)
						sBuffer.append(" ,");
				}
				sBuffer.append("]");
				parameters.put(key, sBuffer.toString());
			}else{
				parameters.put(key, map.get(key));
			}
		}
		
		return parameters;
	}
	
}
