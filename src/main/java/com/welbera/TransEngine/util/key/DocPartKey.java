/*
 * String key constants for file-level fields. Each constant's value is identical to its own field
 * name.
 */
package com.welbera.TransEngine.util.key;

public class DocPartKey {

	public static String FILE_NO = "FILE_NO";
	public static String FILE_BISYTYPE = "FILE_BISYTYPE";
	public static String FILE_FORMAT = "FILE_FORMAT";
	public static String UPLOAD_USER = "UPLOAD_USER";
	public static String PAGENUM = "PAGENUM";
	public static String VALID_PERIOD = "VALID_PERIOD";
	public static String FILE_SIZE = "FILE_SIZE";
}
