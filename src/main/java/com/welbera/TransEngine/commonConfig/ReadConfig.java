/*
 * Builds a TransConfigBean from the classpath resource transConfig.properties. The file is loaded
 * into a Properties object. Each known key is then copied into the bean, falling back to the value
 * the bean already holds when the key is absent. An IOException while reading becomes a
 * RuntimeException whose message starts with code 609. Each call rereads the file and returns a
 * new bean.
 */
package com.welbera.TransEngine.commonConfig;

import com.welbera.TransEngine.commonConfig.bean.TransConfigBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 加载配置文件 
 * @ClassName: ReadConfig 
 */ 
public class ReadConfig{

	/**
	 * 读取配置文件信息返回配置实体
	 * @return
	 * TransConfigBean
	 */
	public static TransConfigBean getSocketTransConfigBean(){
		TransConfigBean bean = new TransConfigBean();
		Properties props = new Properties();
		// getResourceAsStream returns null when the resource is not on the classpath. props.load
		// then throws a NullPointerException, which the IOException handler below does not catch.
		InputStream in = ReadConfig.class.getClassLoader().getResourceAsStream("transConfig.properties");
		try {
			props.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new  RuntimeException("609客户端读取配置文件出错,错误信息==》"+e.getMessage());
		}
		in = null;
		// A key missing from the file keeps the bean's default; f5, commonDB and createTable
		// handle a null themselves.
		bean.setQueuelength(props.getProperty("queuelength", bean.getQueuelength()));
		bean.setThreadsum(props.getProperty("threadsum", bean.getThreadsum()));
		bean.setLifeCycleThreadSum(props.getProperty("lifeCycleThreadSum", bean.getLifeCycleThreadSum()));
		// The file key DMServer fills the WEBSERVICE field, so here the key and the setter name
		// differ.
		bean.setWEBSERVICE(props.getProperty("DMServer", bean.getWEBSERVICE()));
		bean.setMaxSessionInterval(props.getProperty("maxSessionInterval", bean.getMaxSessionInterval()));
		bean.setBatchSession(props.getProperty("batchSession", bean.getBatchSession()));
		bean.setModifyLifeCycle(props.getProperty("modifyLifeCycle", bean.getModifyLifeCycle()));
		bean.setConnectretrytimes(props.getProperty("connectretrytimes", bean.getConnectretrytimes()));
		bean.setRecvsocketbuffersize(props.getProperty("recvsocketbuffersize", bean.getRecvsocketbuffersize()));
		bean.setSendsocketbuffersize(props.getProperty("sendsocketbuffersize", bean.getSendsocketbuffersize()));
		bean.setSockettimeout(props.getProperty("sockettimeout", bean.getSockettimeout()));
		bean.setTransbuffersize(props.getProperty("transbuffersize", bean.getTransbuffersize()));
		bean.setLocalIP(props.getProperty("localIP", bean.getLocalIP()));
		bean.setConnection_timeout(props.getProperty("connection_timeout", bean.getConnection_timeout()));
		bean.setRequest_timeout(props.getProperty("request_timeout", bean.getRequest_timeout()));
		bean.setSocketPort(props.getProperty("socketPort", bean.getSocketPort()));
		bean.setSocketMaxThreadPool(props.getProperty("socketMaxThreadPool", bean.getSocketMaxThreadPool()));
		bean.setAgreement(props.getProperty("agreement", bean.getAgreement()));
		bean.setF5(props.getProperty("f5"));
		bean.setDiskFile(props.getProperty("diskFile", bean.getDiskFile()));
		bean.setCommonDb(props.getProperty("commonDB"));
		bean.setFlowControl(props.getProperty("flowControl", bean.getFlowControl()));
		bean.setBreakPointSaveRootPath(props.getProperty("breakPointSaveRootPath", bean.getBreakPointSaveRootPath()));
		bean.setCreateTable(props.getProperty("createTable"));
		bean.setBreakPointFileSum(props.getProperty("breakPointFileSum", bean.getBreakPointFileSum()));
		// Boolean.valueOf yields true only for the text true in any letter case. A missing key or
		// any other text yields false.
		bean.setStartAgentClient(Boolean.valueOf(props.getProperty("startAgentClient")));
		return bean;
	}
	public static void main(String[] args) {
		// Only constructs the class. No configuration is loaded.
		new ReadConfig();
	}
	
}
