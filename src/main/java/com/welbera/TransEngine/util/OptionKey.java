/*
 * Names the operation codes as string constants, each equal to its own field name, and repeats
 * many of them in the OptionKeys enum.
 */
package com.welbera.TransEngine.util;

public class OptionKey {
	
	/**
	 * The fields are static but not final, so they are not compile-time constants: they cannot
	 * serve as switch case labels and can be reassigned at run time.
	 */
	public static String ADD                 = "ADD";
	public static String DEL                 = "DEL";
	public static String LOGICAL_DEL         = "LOGICAL_DEL";
	public static String PHYSICAL_DEL        = "PHYSICAL_DEL";
	public static String QUERY               = "QUERY";
	public static String UPDATE              = "UPDATE";
	public static String U_ADD               = "U_ADD";
	public static String U_DEL               = "U_DEL";
	public static String U_REPLACE           = "U_REPLACE";
	public static String METATEMPLATE        = "METATEMPLATE";
	public static String BUSITYPETEMPLATE    = "BUSITYPETEMPLATE";
	public static String ARCTYPETEMPLATE     = "ARCTYPETEMPLATE";
	public static String RESOURCEDIR         = "RESOURCEDIR";
	public static String METADATATABLE       = "METADATATABLE";
	public static String ANNOTATION          = "ANNOTATION";
	public static String LOGIN				 = "LOGIN";
	public static String LOGOUT				 = "LOGOUT";
	public static String PERMISSION			 = "PERMISSION";
	public static String CHECKIN			 = "CHECKIN";
	public static String CHECKOUT			 = "CHECKOUT";
	public static String RELATION			 = "RELATION";
	public static String QUERY_SON			 = "QUERY_SON";
	public static String QUERY_FATHER		 = "QUERY_FATHER";
	public static String RESOURCEBATCH		 = "RESOURCEBATCH";
	public static String QUERY_FILE			 = "QUERY_FILE";
	public static String HEIGHT_QUERY		 = "HEIGHT_QUERY";
	public static String QUERY_BATCH_INFO	 = "QUERY_BATCH_INFO";
	public static String OTHER_BATCH_QUERY	 = "OTHER_BATCH_QUERY";
	public static String OTHER_FILE_QUERY	 = "OTHER_FILE_QUERY";
	public static String QUERY_BUSI_FILE	 = "QUERY_BUSI_FILE"; //根据业务查询FILENO
	public static String QUERY_BATCH_FILE	 = "QUERY_BATCH_FILE"; //根据批次查询FILENO
	
	public static String FILE_TYPE_HANDLE	 = "FILE_TYPE_HANDLE";
	public static String A_OR_U_ANNOTATION	 = "A_OR_U_ANNOTATION";
	public static String GET_NODE			 = "GET_NODE";
	public static String FILING			 	 = "FILING";
	public static String GET_BATCH_ID		 = "GET_BATCH_ID";
	public static String BREAK_POINT		 = "BREAK_POINT";
	
	public static String QUERY_FILE_BY_FILE_INFO		 = "QUERY_FILE_BY_FILE_INFO";
	
	public static String OTHER				 = "OTHER";
	/**
	 * 资源提交设置新版本上传
	 */
	public static String IS_TOP_VERSION			     = "IS_TOP_VERSION";
	/**
	 * 立即迁移
	 */
	public static String IMMEDIATE_MIGRATE			     = "IMMEDIATE_MIGRATE";
	
	/**
	 * Enum names match the string values where both exist, so OptionKeys.valueOf(ADD) returns ADD.
	 * Strings such as LOGICAL_DEL, QUERY_FILE or IMMEDIATE_MIGRATE have no constant and make
	 * valueOf throw IllegalArgumentException, and OTHER_QUERY exists only in the enum.
	 */
	public enum OptionKeys{ADD,DEL,QUERY,UPDATE,U_ADD,U_DEL,U_REPLACE,METATEMPLATE,BUSITYPETEMPLATE,ARCTYPETEMPLATE,RESOURCEDIR,METADATATABLE
		,ANNOTATION,LOGIN,LOGOUT,PERMISSION,CHECKIN,CHECKOUT,RELATION,OTHER_QUERY,OTHER_BATCH_QUERY,OTHER_FILE_QUERY,FILE_TYPE_HANDLE
		,A_OR_U_ANNOTATION,GET_NODE,FILING,GET_BATCH_ID,BREAK_POINT,OTHER}
}
