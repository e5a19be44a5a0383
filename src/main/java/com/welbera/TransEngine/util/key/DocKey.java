/*
 * String key constants for document amount and business start and finish times.
 */
package com.welbera.TransEngine.util.key;

public class DocKey {

	public static String AMOUNT = "AMOUNT";
	public static String BUSI_START_TIME = "BUSI_START_TIME";
	public static String BUSI_FINISH_TIME = "BUSI_FINISH_TIME";

}
