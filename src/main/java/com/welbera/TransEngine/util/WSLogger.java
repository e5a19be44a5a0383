/*
 * Implements CmsLogger by routing each log call according to a per-model target read from
 * LazySingleton.userLogConfig. A target of 1, also used when none is configured, writes the entry
 * to the local error log, and 0 discards it. Any other value packs the fields into a
 * BatchInfoBean, builds operation XML for WS_OPT_023 and sends it through the shared WSClient to
 * the configured web-service URL. The client and URL are static and are resolved when the class is
 * initialized, so the Spring beans and the config file must be available by then.
 */
package com.welbera.TransEngine.util;

import com.welbera.TransEngine.commonConfig.LoadConfigFile;
import com.welbera.TransEngine.server.singletion.LazySingleton;
import com.welbera.cms.log.Appender;
import com.welbera.cms.log.CmsLogger;
import com.welbera.ws.bean.BatchInfoBean;
import com.welbera.ws.client.WSClient;
import com.welbera.ws.comm.WSDataPackUp;
import com.welbera.ws.comm.WSOperationXMLFactory;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WSLogger implements CmsLogger{
	public static final String DM_MIGRATE  = "DM_MIGRATE"; 
	public static final String DM_MODIFY   = "DM_MODIFY";
	public static final String DM_DELETE   = "DM_DELETE";
	public static final String DM_QUERY    = "DM_QUERY";
	public static final String DM_CLEAN    = "DM_CLEAN";
	public static final String DM_REMARK   = "DM_REMARK";
	public static final String DM_SCHEDULE = "DM_SCHEDULE";
	public static final String DM_WS_SERVICE = "DM_WS_SERVICE";
	
	public static final String CONSOLE_METADATA_MANAGE = "CONSOLE_METADATA_MANAGE";
	public static final String CONSOLE_CHACESERVER_MANAGE = "CONSOLE_CHACESERVER_MANAGE";
	public static final String CONSOLE_SAFE_MANAGE = "CONSOLE_SAFE_MANAGE";
	public static final String CONSOLE_SCHEDULE_MANAGE = "CONSOLE_SCHEDULE_MANAGE";
	public static final String CONSOLE_TOKEN_MANAGE = "CONSOLE_TOKEN_MANAGE";
	public static final String CONSOLE_WS_SERVER = "CONSOLE_WS_SERVER";
	public static final String CONSOLE_APPLY_TOKEN = "CONSOLE_APPLY_TOKEN";
	
	public static final String OFFLINE_CREATE_VOLUME = "OFFLINE_CREATE_VOLUME";
	public static final String OFFLINE_SAFE_FILE = "OFFLINE_SAFE_FILE";
	public static final String OFFLINE_WS_SERVER = "OFFLINE_WS_SERVER";
	public static final String OFFLINE_QUERY_BATCH = "OFFLINE_QUERY_BATCH";
	public static final String OFFLINE_GET_STRATEGY = "OFFLINE_GET_STRATEGY";
	public static final String OFFLINE_METADATA_OPERTION = "OFFLINE_METADATA_OPERTION";
	
	
	private final static Logger logger = LoggerFactory.getLogger(WSLogger.class);
	private static WSClient wsClient= SpringUtil.getWSClient();
	private static String wsurl = LoadConfigFile.getConfigBean().getWEBSERVICE();
	
	public WSLogger() {}
	
	/**
	 * Writes the static field, so the new URL applies to every WSLogger instance.
	 */
	public void setWsurl(String wsurl) {
		WSLogger.wsurl = wsurl;
	}

	@Override
	public void log(int nodeID, String name, String model, String operation,
			String message) {
		// getTraget is called for each comparison, so the config is consulted up to twice per
		// call.
		if(getTraget(model).equals("1")){
			logger.error(model + ":" + operation + ":" + message);
			return;
		}else if(getTraget(model).equals("0")){
			return;
		}
		
		Map<String,String> logInfo = new HashMap<String,String>();
		logInfo.put("NODE_CODE", nodeID+"");
		logInfo.put("USER_ID", name);
		logInfo.put("MODEL", model);
		logInfo.put("OPERATION", operation);
		logInfo.put("MESSAGE", message);
		
		WSDataPackUp wsd = new WSDataPackUp();
		BatchInfoBean bean = new BatchInfoBean();
		bean.setExchange_info(logInfo);
		wsd.addBatchInfoBean(bean);
		wsd.setOpt(WSOperationXMLFactory.WS_OPT_COMM.WS_OPT_023);
		try {
			// Send failures are caught and logged here, so log never throws for them and the entry
			// is lost.
			wsClient.serviceConnect(wsurl,"C_99",new String[]{WSOperationXMLFactory.createBatchInfoXML(wsd)});
		} catch (Exception e){
			logger.error(e.toString());
			e.printStackTrace();
		}	
	}

	/**
	 * Appenders passed in are ignored; output goes only through the routes in log.
	 */
	@Override
	public void setAppenders(Map<String, Appender> appenders) {
		//使用日志中心服务功能
	}
	
	public String getTraget(String model){
		LazySingleton.getInstance();
		String traget = LazySingleton.userLogConfig.getTargetByModel(model);
		// A null or empty target falls back to 1, the local-log route.
		if(traget==null || "".equals(traget)){
			traget = "1";
		}
		return traget;
	}
}
