/*
 * Holds the engine's configuration values as one mutable bean, filled through setters and read
 * through getters. Most settings are kept as raw strings with textual defaults such as "8021" or
 * "65536", and no setter checks their format, so parsing is left to whoever reads them. Three
 * flags become booleans, each with its own rule: commonDb is converted in its setter, f5 changes
 * only on an exact "true" or "false", and createTable stays a string until its getter converts it.
 * No call order is required, and every value can be overwritten at any time.
 */
package com.welbera.TransEngine.commonConfig.bean;

/**
 * conf.trans配置文件的bean对象
 */
public class TransConfigBean {

	/**
	 * startAgentClient：start.sh 启动时，是否启动agent
	 * true：启动
	 * false：不启动
	 */
	private boolean startAgentClient;
	
	/**
	 * Defaults to false because the field has no initializer, so an unset option means the agent
	 * is not started.
	 */
	public boolean isStartAgentClient() {
		return startAgentClient;
	}
	public void setStartAgentClient(boolean startAgentClient) {
		this.startAgentClient = startAgentClient;
	}
	
	/**
	 *modifyLifeCycle
	 *修改生命周期，当视频状态为异常或者失败时，可以修改生命周期时间
	 */
	private String modifyLifeCycle;
	
	
	/**
	 * Returns null until the setter is called, since the field has no default.
	 */
	public String getModifyLifeCycle() {
		return modifyLifeCycle;
	}
	public void setModifyLifeCycle(String modifyLifeCycle) {
		this.modifyLifeCycle = modifyLifeCycle;
	}
	/**
	 *生命周期检查线程数
	 */
	private String lifeCycleThreadSum = "";
	
	/**
	 * Unlike most unset fields here, this starts as an empty string rather than null.
	 */
	public String getLifeCycleThreadSum() {
		return lifeCycleThreadSum;
	}
	public void setLifeCycleThreadSum(String lifeCycleThreadSum) {
		this.lifeCycleThreadSum = lifeCycleThreadSum;
	}
	
	/**
	 *flowControl
	 *流量控制开关
	 */
	private String flowControl;
	/**
	 * Returns null when never set, so callers comparing it with equals should call it on a
	 * literal.
	 */
	public String getFlowControl() {
		return flowControl;
	}
	public void setFlowControl(String flowControl) {
		this.flowControl = flowControl;
	}
	
	/**
	 *breakPointSaveRootPath  断点续传的文件保存根路径
	 */
	private String breakPointSaveRootPath;

	/**
	 * Null until set; no default root path is supplied here.
	 */
	public String getBreakPointSaveRootPath()
	{
	
		return breakPointSaveRootPath;
	}
	public void setBreakPointSaveRootPath(String breakPointSavaRootPath)
	{
		this.breakPointSaveRootPath = breakPointSavaRootPath;
	}
	
	/**
	 * 本机ip
	 */
	private String localIP = "";
	/**
	 * 登录名
	 */
	private String userName = "";
	/**
	 * 登录密码
	 */
	private String password = "";
	
	/**
	 * 等待连接的最大队列数
	 */
	private String queuelength = "100";
	
	/**
	 * 登录后台时候的线程数量，多线程或单线程
	 */
	private String threadsum = "4";
	
	/**
	 * socket 交互模式,当为false时采用webService方式进行交互
	 */
	private String WEBSERVICE = "";
	
	/**
	 * 可断点续传的文件个数
	 */
	private String breakPointFileSum;
	
	/**
	 * Kept as text with default "1800"; the setter accepts any string, including a non-numeric
	 * one.
	 */
	private String maxSessionInterval = "1800";
	
	/**
	 * 批量传输时多个文件相加的总大小  单位是M
	 */
	private String batchSession = "30";
	/**
	 * 连接重试次数
	 */
	private String connectretrytimes = "1";
	/**
	 * 文件传输大小
	 */
	private String transbuffersize = "65536";
	/**
	 * 与后台连接时等待超时时间
	 */
	private String sockettimeout = "0";
	/**
	 * 接收数据大小
	 */
	private String recvsocketbuffersize = "8096";
	/**
	 * 发送数据大小
	 */
	private String sendsocketbuffersize = "8096";
	/**
	 * 断连时间（秒）
	 */
	private String request_timeout = "20";
	/**
	 * Default "30", kept as text like the other timeouts.
	 */
	private String connection_timeout = "30";
	private String socketPort = "8021";
	private String socketMaxThreadPool = "100";	
	private String agreement = "http";
	/**
	 * Starts false and is only replaced by an exact "true" or "false" passed to setF5.
	 */
	private boolean f5 = false;
	private String diskFile = "";
	private boolean commonDb = false;
	/**
	 * Stored as the raw string and only converted to a boolean in getCreateTable.
	 */
	private String createTable = "false";
	
	public boolean getCommonDb() {
		return commonDb;
	}
	/**
	 * Only the exact string "true" gives true; null, "TRUE" or " true" all give false, so a bad
	 * value turns the flag off.
	 */
	public void setCommonDb(String commonDb) {
		if ("true".equals(commonDb)) {
			this.commonDb = true;
		} else {
			this.commonDb = false;
		}
	}
	public String getDiskFile() {
		return diskFile;
	}
	public void setDiskFile(String diskFile) {
		this.diskFile = diskFile;
	}
	public boolean getF5() {
		return f5;
	}
	/**
	 * Case-sensitive and two-way: "true" sets true, "false" sets false, and anything else,
	 * including null, keeps the current value. For example, setF5("true") then setF5("TRUE")
	 * leaves f5 true.
	 */
	public void setF5(String isTure) {
		if("true".equals(isTure))f5 = true;
		else if("false".equals(isTure))f5 = false;
	}
	public String getAgreement() {
		return agreement;
	}
	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}
	
	public String getSocketMaxThreadPool() {
		return socketMaxThreadPool;
	}
	public void setSocketMaxThreadPool(String socketMaxThreadPool) {
		this.socketMaxThreadPool = socketMaxThreadPool;
	}
	
	public String getSocketPort() {
		return socketPort;
	}
	public void setSocketPort(String socketPort) {
		this.socketPort = socketPort;
	}
	
	public String getMaxSessionInterval() {
		return maxSessionInterval;
	}
	public void setMaxSessionInterval(String maxSessionInterval) {
		this.maxSessionInterval = maxSessionInterval;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getQueuelength() {
		return queuelength;
	}
	public void setQueuelength(String queuelength) {
		this.queuelength = queuelength;
	}
	public String getThreadsum() {
		return threadsum;
	}
	public void setThreadsum(String threadsum) {
		this.threadsum = threadsum;
	}
	/**
	 * Defaults to an empty string, which is neither "true" nor "false".
	 */
	public String getWEBSERVICE() {
		return WEBSERVICE;
	}
	public void setWEBSERVICE(String webservice) {
		this.WEBSERVICE = webservice;
	}
	public String getConnectretrytimes() {
		return connectretrytimes;
	}
	public void setConnectretrytimes(String connectretrytimes) {
		this.connectretrytimes = connectretrytimes;
	}
	public String getTransbuffersize() {
		return transbuffersize;
	}
	public void setTransbuffersize(String transbuffersize) {
		this.transbuffersize = transbuffersize;
	}
	public String getSockettimeout() {
		return sockettimeout;
	}
	public void setSockettimeout(String sockettimeout) {
		this.sockettimeout = sockettimeout;
	}
	public String getRecvsocketbuffersize() {
		return recvsocketbuffersize;
	}
	public void setRecvsocketbuffersize(String recvsocketbuffersize) {
		this.recvsocketbuffersize = recvsocketbuffersize;
	}
	public String getSendsocketbuffersize() {
		return sendsocketbuffersize;
	}
	public void setSendsocketbuffersize(String sendsocketbuffersize) {
		this.sendsocketbuffersize = sendsocketbuffersize;
	}
	public String getBatchSession() {
		return batchSession;
	}
	public void setBatchSession(String batchSession) {
		this.batchSession = batchSession;
	}
	public String getLocalIP() {
		return localIP;
	}
	public void setLocalIP(String localIP) {
		this.localIP = localIP;
	}
	public String getRequest_timeout() {
		return request_timeout;
	}
	public void setRequest_timeout(String request_timeout) {
		this.request_timeout = request_timeout;
	}
	public String getConnection_timeout() {
		return connection_timeout;
	}
	public void setConnection_timeout(String connection_timeout) {
		this.connection_timeout = connection_timeout;
	}
	/**
	 * Case-sensitive: the default "false", a null or "True" all return false, and only "true"
	 * returns true.
	 */
	public boolean getCreateTable() {
		if("true".equals(createTable)) return true;
		return false;
	}
	/**
	 * Any string is stored unchanged, including null, which getCreateTable then reads as false.
	 */
	public void setCreateTable(String createTable) {
		this.createTable = createTable;
	}
	/**
	 * Null until set, since this field has no default.
	 */
	public String getBreakPointFileSum()
	{
		return breakPointFileSum;
	}
	public void setBreakPointFileSum(String breakPointFileSum)
	{
		this.breakPointFileSum = breakPointFileSum;
	}
	
}
