package com.welbera.TransEngine.client;

import com.welbera.TransEngine.client.impl.HttpClientTransImpl;
import com.welbera.TransEngine.client.impl.SocketClientTransImpl;
import com.welbera.TransEngine.commonConfig.LoadConfigFile;
import com.welbera.TransEngine.doc.ECMDoc;
import com.welbera.TransEngine.doc.FileTypeDoc;
import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.util.ClientXMLParseOption;
import com.welbera.TransEngine.util.ConversionTools;
import com.welbera.TransEngine.util.OptionKey;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;

/**
 * <p>Title: ClientApi</p>
 * <p>Description: 客户端接口</p>
 *
 */
public class ClientApi {
	/**
	 * Static, so one flag is shared by every ClientApi instance in the JVM. It is set only after
	 * the login or logout request returns without throwing.
	 */
	public static boolean isLogin = false;
	private String ip = "";
	private String port = "";
	private String socketPort = "";
	private String username = "";
	private String password = "";
	/**
	 * Maps a batch id to the break-point entries the server returned for it. It is filled by
	 * setBreakPointInfo and read by checkBreakPoint, and entries are only replaced or removed,
	 * never merged.
	 */
	private Map<String,List> breakPointInfo = new HashMap<String, List>();

	/**
	 * <p>Description: 构造方法</p> 
	 * @param ip  IP地址
	 * @param port  端口号
	 */
	public ClientApi(String ip,String port){
		// socketPort stays empty with this constructor. login copies the given port into it,
		// because the check there treats an empty socket port as following the main port.
		this.ip = ip;
		this.port = port;
	}
	
	/**
	 * <p>Description: 构造方法</p> 
	 * @param ip  IP地址
	 * @param port  端口号
	 * @param username  用户名
	 */
	public ClientApi(String ip,String port,String username){
		this.ip = ip;
		this.port = port;
		// socketPort starts out equal to port, so later login calls keep the two in step until a
		// different socket port is set.
		this.socketPort = port;
		this.username = username;
	}
	
	/**
	 * <p>Description: 构造方法</p> 
	 * @param ip  IP地址
	 * @param port  端口号
	 * @param username  用户名
	 * @param password  密码
	 */
	public ClientApi(String ip, String port,String username,String password){
		this.ip = ip;
		this.port = port;
		this.socketPort = port;
		this.username = username;
		this.password = password;
	}
	
	/**
	 * <p>Description: 构造方法</p> 
	 * @param ip  IP地址
	 * @param httpPort  http端口号
	 * @param socketPort  socket端口号
	 * @param username  用户名 
	 * @param password  密码
	 */
	public ClientApi(String ip, String httpPort, String socketPort, String username, String password){
		this.ip = ip;
		this.port = httpPort;
		this.socketPort = socketPort;
		this.username = username;
		this.password = password;
	}
	
	/**
	* <p>Description: </p>
	* @param httpServer  访问服务器名称
	* @return ClientTrans
	* @throws SunTransEngineException
	 */
	private ClientTrans getTransType(String httpServer) throws SunTransEngineException{
		ClientTrans cTrans = null;
		// The protocol is read from the config on every call, so a config change takes effect on
		// the next request. Socket mode uses ip and socketPort and ignores httpServer. HTTP mode
		// uses ip and port, and httpServer picks the servlet at the end of the path.
		if("socket".equals(LoadConfigFile.getConfigBean().getAgreement())){
			cTrans = new SocketClientTransImpl(ip, socketPort);
		}else{
			cTrans = new HttpClientTransImpl("http://" + ip + ":" + port + "/SunDM/servlet/" + httpServer);
		}
		return cTrans;
	}
	
	/**
	 * <p>Description: 获取IP地址</p> 
	 * @return  String
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * <p>Description: 设置IP地址</p> 
	 * @param ip  IP地址
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * <p>Description: 获取端口号</p> 
	 * @return  String
	 */
	public String getPort() {
		return port;
	}

	/**
	 * <p>Description: 设置端口号</p> 
	 * @param port  String
	 */
	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * <p>Description: 获取用户名</p> 
	 * @return  String
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * <p>Description: 设置用户名</p> 
	 * @param username  String
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * <p>Description: 获取密码</p> 
	 * @return  String
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * <p>Description: 设置密码</p> 
	 * @param password  String
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * <p>Description: 登录</p> 
	 * @param username  用户名
	 * @param password  密码
	 * @throws SunTransEngineException
	 */
	public void login(String username,String password) throws SunTransEngineException{ 
		login(ip,port,username,password);
	}
	
	/**
	 * <p>Description: 
	 *         使用当前的用户名和密码登录
	 * </p> 
	 * @throws SunTransEngineException
	 */
	public void login() throws SunTransEngineException { 
		login(username,password);
	}
	
	/**
	 * <p>Description: 登录</p> 
	 * @param ip  IP地址
	 * @param port  端口号
	 * @param username  用户名
	 * @param password  密码
	 * @throws SunTransEngineException
	 */
	public void login(String ip,String port,String username,String password) throws SunTransEngineException { 
		this.ip = ip;
		// 没有单独socket端口的客户端（socket端口为空或与原端口相同），socket端口随之改变
		if(socketPort == null || "".equals(socketPort) || socketPort.equals(this.port)){
			this.socketPort = port;
		}
		// Assigned only after the socket-port check above, because that check compares against the
		// previous port. Moving this line up would stop socketPort from following port changes.
		this.port = port;
		this.username = username;
		this.password = password;
		// A new connection is opened for each request and closed in finally, even when sendMessage
		// throws. isLogin is therefore set only after a successful send.
		ClientTrans cTrans = getTransType("loginOrOut");
		try {   
			Map<String,String> map = new HashMap<String,String>();
			map.put("OPTION",OptionKey.LOGIN);
			map.put("USERNAME",username);
			map.put("PASSWORD", password);
			cTrans.sendMessage(map);
		} finally {
			cTrans.closeConn();
		}
		isLogin = true;
	}

	/**
	 * <p>Description: 注销</p> 
	 * @param ip  IP地址
	 * @param port  端口号
	 * @throws SunTransEngineException
	 */
	public void logout(String ip,String port) throws SunTransEngineException { 
		logout(ip,port,username);
	}
	/**
	 * <p>Description: 注销</p> 
	 * @param ip  IP地址
	 * @param port  端口号
	 * @param username  用户名
	 * @throws SunTransEngineException
	 */
	public void logout(String ip,String port,String username) throws SunTransEngineException { 
		// Unlike login, this changes ip and port but leaves socketPort as it is. Over socket, the
		// logout therefore goes to the socket port already held.
		this.ip = ip;
		this.port = port;
		ClientTrans cTrans = getTransType("loginOrOut");
		try {  
			Map map = new HashMap();
			map.put("OPTION",OptionKey.LOGOUT);
			map.put("USERNAME",username);
			cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
		isLogin = false;
	}
	
	/**
	 * <p>Description: 不带参注销</p> 
	 * @throws SunTransEngineException
	 */
	public void logout() throws SunTransEngineException {
		logout(ip,port);
	}
	
	/**
	 * <p>Description: 获取权限</p> 
	 * @param objName  元数据名称
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String getPermission(String objName) throws SunTransEngineException { 
		return getPermission(objName,username);
	}
	
	/**
	 * <p>Description: 获取权限</p> 
	 * @param objName  元数据名称
	 * @param username  用户名
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String getPermission(String objName, String username) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("loginOrOut");
		try {
			Map map = new HashMap();
			map.put("OPTION",OptionKey.PERMISSION);
			map.put("USERNAME",username);
			map.put("OBJNAME",objName);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: checkin</p> 
	 * @param doc  ECMDoc对象
	 * @throws SunTransEngineException
	 */
	public void checkin(ECMDoc doc) throws SunTransEngineException {
		checkin(doc,username);
	}
	
	/**
	 * <p>Description: checkin</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @throws SunTransEngineException
	 */
	public void checkin(ECMDoc doc,String username) throws SunTransEngineException {
		checkin(doc, username, password);
	}
	/**
	 * <p>Description: checkin</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @param password  密码
	 * @throws SunTransEngineException
	 */
	public void checkin(ECMDoc doc,String username, String password) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("checkInOrOut");
		try {
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlStr = xmlOption.document2String(doc.getDocInfo());
			Map map = new HashMap();
			map.put("OPTION",OptionKey.CHECKIN);
			map.put("USERNAME",username);
			map.put("PASSWORD",password);
			map.put("XMLSTR", xmlStr);
			cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: checkout</p> 
	 * @param doc  ECMDoc对象
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String checkout(ECMDoc doc) throws SunTransEngineException {
		return checkout(doc,username);
	}
	
	/**
	 * <p>Description: checkout</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String checkout(ECMDoc doc,String username) throws SunTransEngineException {
		return checkout(doc, username, password);
	}
	
	/**
	 * <p>Description: checkout</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @param password  密码
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String checkout(ECMDoc doc,String username, String password) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("checkInOrOut");
		try {
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlStr = xmlOption.document2String(doc.getDocInfo());
			Map map = new HashMap();
			map.put("OPTION",OptionKey.CHECKOUT);
			map.put("USERNAME",username);
			map.put("PASSWORD",password);
			map.put("XMLSTR", xmlStr);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 获取模板数据</p> 
	 * @param metadataObjName  元数据名称
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String getTemplate(String metadataObjName) throws SunTransEngineException{ 
		ClientTrans cTrans = getTransType("template");
		try { 
			Map map = new HashMap();
			map.put("OPTION",OptionKey.METATEMPLATE);
			map.put("OBJNAME", metadataObjName);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 获取业务模板</p> 
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String getBusiTypeTemplate() throws SunTransEngineException{ 
		// No username or password is sent with this request.
		ClientTrans cTrans = getTransType("template");
		try { 
			Map map = new HashMap();
			map.put("OPTION",OptionKey.BUSITYPETEMPLATE);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 获取区域模板</p> 
	 * @return  String
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unused")
	private String getArcTypeTemplate() throws SunTransEngineException{ 
		ClientTrans cTrans = getTransType("template");
		try { 
			Map map = new HashMap();
			map.put("OPTION",OptionKey.ARCTYPETEMPLATE);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}

	/**
	 * <p>Description: 获取目录资源</p> 
	 * @param dirNo  资源目录
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String getResourceNo(String dirNo) throws SunTransEngineException {
		// Fills in the instance username; the next overload adds the instance password.
		return getResourceNo(dirNo, username);
	}
	
	/**
	 * <p>Description: 获取目录资源</p> 
	 * @param dirNo  资源目录
	 * @param username  用户名
	 * @return  String
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unused")
	private String getResourceNo(String dirNo, String username) throws SunTransEngineException {
		return getResourceNo(dirNo, username, password);
	}
	
	/**
	 * <p>Description: 获取目录资源</p> 
	 * @param dirNo  资源目录
	 * @param username  用户名
	 * @param password  密码
	 * @return  String
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unused")
	private String getResourceNo(String dirNo, String username, String password) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("treeServer");
		try{
			Map map = new HashMap();
			map.put("DIR_NO", dirNo);
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			map.put("OPTION", OptionKey.RESOURCEDIR);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 获取后台元数据表</p> 
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String getMetaDataTable() throws SunTransEngineException {
		// IS_META is sent as the string "false" here and "true" from getMetaData, not as a
		// boolean.
		return getMeta("false");
	}
	
	/**
	 * <p>Description: 获取后台元数据表</p> 
	 * @param username  用户名
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String getMetaDataTable(String username) throws SunTransEngineException {
		return getMeta("false", username);
	}
	
	/**
	 * <p>Description: 获取集团侧元数据表</p> 
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String getMetaData() throws SunTransEngineException {
		return getMeta("true");
	}
	
	/**
	 * <p>Description: 获取集团侧元数据</p> 
	 * @param username 用户名
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String getMetaData(String username) throws SunTransEngineException {
		return getMeta("true", username);
	}
	
	/**
	 * <p>Description: 获取后台元数据表</p> 
	 * @param isMeta 元数据名称
	 * @return  String
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unused")
	private String getMeta(String isMeta) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("treeServer");
		try{ 
			Map map = new HashMap();
			map.put("OPTION", OptionKey.METADATATABLE);
			map.put("IS_META", isMeta);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 获取后台元数据表</p> 
	 * @param isMeta  元数据名称
	 * @param username 用户名
	 * @return  String
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unused")
	private String getMeta(String isMeta,String username) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("treeServer");
		try{ 
			Map map = new HashMap();
			map.put("OPTION", OptionKey.METADATATABLE);
			map.put("IS_META", isMeta);
			map.put("USERNAME", username);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 获取注释树</p> 
	 * @param fileid  注释id
	 * @return  String
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unused")
	private String getAnnotation(String fileid) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("template");
		try{ 
			Map map = new HashMap();
			map.put("OPTION", OptionKey.ANNOTATION);
			map.put("FILE_ID", fileid);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * Sends all files of the document in one sendBatch call with the caller's credentials. It does
	 * no break-point check and sends no child documents.
	 */
	public String add(ECMDoc doc, String username,String password) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("upload");
		String batchId="";
		try{
			Map map = new HashMap();
			Document document = doc.getDocInfo();
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlString = xmlOption.document2String(document);
			List<String[]> fileList = doc.getFileList();
			batchId = doc.getBatchId();
			// A blank batch id, null, and the text "null" are all sent as the literal string
			// "null".
			if(batchId == null || "".equals(batchId)|| "null".equals(batchId)){
				map.put("BATCHID", "null");
			}else{
				map.put("BATCHID", batchId);
			}
			// fileList must hold at least one entry of at least three elements. OBJNAME is taken
			// from the first entry only.
			String[] s = fileList.get(0);
			//string[0]是上传的文件的路径
			//string[1]是元数据信息的编号，即fileNo
			//s[2]是业务名称
			
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			map.put("XMLSTR",xmlString);
			map.put("OBJNAME", s[2]);
			map.put("OPTION", OptionKey.ADD);
			// The id returned by sendBatch becomes this method's result.
			batchId = cTrans.sendBatch(fileList, map);
		}finally{
			cTrans.closeConn();
		}
		return batchId;
	}
	
	/**
	* <p>Description: 文档提交</p>
	* @param doc ECMDoc对象
	* @return String
	* @throws SunTransEngineException
	 */
	public String add(ECMDoc doc) throws SunTransEngineException{
		return add(doc,username);
	}
	
	/**
	* <p>Description: 文档提交</p>
	* @param doc ECMDoc对象
	* @param username 用户名
	* @return String
	* @throws SunTransEngineException
	 */
	//TODO 一个很大的方法，需要分解
	public String add(ECMDoc doc, String username) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("upload");
		String batchId="";
		try{
			String objName = doc.getObjName();
			batchId = doc.getBatchId();
			Map map = new HashMap();
			// The break-point list is asked for only when the document already has a real batch id
			// and resume is on. It is cached before sendFile runs, because sendFile consults it
			// through checkBreakPoint.
			if(batchId!= null && !"".equals(batchId) && !"null".equals(batchId)&& doc.getBreakPointResume()){
				map.put("BATCHID", batchId);
				map.put("OPTION", OptionKey.BREAK_POINT);
				String break_Point_Result = cTrans.sendMessage(map);
				setBreakPointInfo(batchId,break_Point_Result);
			}
			// The current batchId goes in as the parent id (F_BATCHID). sendFile itself starts
			// from doc.getBatchId() and returns the id of the batch its files joined, or that id
			// unchanged if the document has no files.
			batchId = sendFile(cTrans, doc, batchId, username, objName);
			List<ECMDoc> sonList = doc.getECMDocList() ;
			// If the parent's files produced no usable batch id but child documents exist, a batch
			// id is requested from the server. The children and the final ADD then share that id.
			if(batchId == null || "".equals(batchId)||"null".equals(batchId)){
				if(sonList != null && sonList.size()>0){ 
					map.clear();
	            	map.put("OPTION", OptionKey.GET_BATCH_ID);
	                batchId = cTrans.sendMessage(map);
				}
			} 
			// Child documents are sent before the ADD message. getECMDocList() must return a list,
			// possibly empty, since sendSonBatch and resetXML iterate it without a null check.
			sendSonBatch(cTrans, sonList, batchId, username, objName);
			Document document = doc.getDocInfo();
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlString = xmlOption.document2String(document);
			// Child XML is appended depth-first, parent before its children, each piece preceded
			// by "<:XML:>". For a parent P with children A (itself with child A1) and B, the
			// result is "P<:XML:>A<:XML:>A1<:XML:>B".
			xmlString = resetXML(xmlOption,doc.getECMDocList(),xmlString);
			// The same map carried the break-point and batch-id requests. It is cleared so none of
			// their keys travel with the ADD message.
			map.clear();
			map.put("BATCHID", batchId);
			map.put("USERNAME", username);
			// The password comes from the field, not a parameter, so this overload always sends
			// the instance password.
			map.put("PASSWORD", password);
			map.put("XMLSTR", xmlString);
			map.put("OPTION", OptionKey.ADD);
			// The reply to the final ADD replaces the batch id returned to the caller.
			batchId = cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
		return batchId;
	}
	
	/**
	* <p>Description: </p>
	* @param xmlOption ClientXMLParseOption 对象
	* @param docList List<ECMDoc>
	* @return String
	 */
	private String resetXML(ClientXMLParseOption xmlOption,List<ECMDoc> docList,String xmlString){
		ECMDoc sonDoc = null;
		List<ECMDoc> sonDocList = null;
		for (int i = 0; i < docList.size(); i++) {
			sonDoc = docList.get(i);
			xmlString = xmlString + "<:XML:>" + xmlOption.document2String(sonDoc.getDocInfo());
			sonDocList = sonDoc.getECMDocList();
			xmlString = resetXML(xmlOption,sonDocList,xmlString);
		}
		return xmlString;
	}

	/**
	* <p>Description: </p>
	* @param cTrans ClientTrans对象
	* @param list List<ECMDoc>
	* @param fBatchId String
	* @param username String
	* @param objName String
	* @throws SunTransEngineException
	 */
	private void sendSonBatch(ClientTrans cTrans,List<ECMDoc> list,String fBatchId,String username,String objName) throws SunTransEngineException{
		// Every descendant, at any depth, is sent with the top-level fBatchId and objName, not its
		// own parent's. sendFile's return value is dropped here, but sendFile writes the id into
		// each child via setBatchID.
		ECMDoc doc = null;
		List<ECMDoc> sonDocList = null;
		for (int i = 0; i < list.size(); i++) {
			doc =list.get(i);
			sendFile(cTrans, doc, fBatchId, username, objName);
			sonDocList = doc.getECMDocList();
			sendSonBatch(cTrans, sonDocList,fBatchId,username,objName);
		}
	}

	/**
	 * <p>Description: 
	 *         发送
	 * </p> 
	 * @param cTrans  ClientTrans对象
	 * @param doc ECMDoc对象
	 * @param fBatchId String
	 * @param username String
	 * @param objName String
	 * @return  String
	 * @throws SunTransEngineException
	 */
	private String sendFile(ClientTrans cTrans, ECMDoc doc,String fBatchId,String username,String objName)
			throws SunTransEngineException {
		String filePath = "";
		String fileNo ="";
		String s[]=null;
		Map map = new HashMap();
		String batchId = doc.getBatchId();
		// A blank batch id, null, and the text "null" are all sent as the literal string "null".
		if(batchId == null || "".equals(batchId) || "null".equals(batchId)){
			map.put("BATCHID", "null");
		}else{
			map.put("BATCHID", batchId);
		}
		List<String[]> fileList = doc.getFileList();
		if (fileList != null && fileList.size() > 0) {
			int fileCount = fileList.size();
			// One map is reused for all files. BATCHID is overwritten after each upload, so every
			// later file joins the batch returned for the file before it.
			for (int i = 0; i < fileCount; i++) {
				s = fileList.get(i);
				filePath = s[0];
				fileNo = s[1];
				map.put("F_BATCHID", fBatchId);
				map.put("OBJNAME", objName);
				// A blank fileNo, null, and the text "null" are all sent as the literal string
				// "null". The unnormalised value is still what checkBreakPoint compares.
				if(fileNo == null || "".equals(fileNo)|| "null".equals(fileNo)){
					map.put("FILENO", "null");
				}else{
					map.put("FILENO", fileNo);
				}
				// With resume off, every file is sent. With resume on, only files that
				// checkBreakPoint does not match in the cached list are sent.
				if(!doc.getBreakPointResume() || checkBreakPoint(batchId,fileNo,filePath)){
				    batchId = cTrans.sendFileAndMsg(filePath, map, doc.getIsZip());
				    map.put("BATCHID", batchId);
				}
			}
			// The last batch id received is written back to the document, even if every file was
			// skipped and it is unchanged.
			doc.setBatchID(batchId);
			return batchId;
		}
		// Reached when the document has no files. The document's own batch id is returned as-is,
		// possibly null or empty.
		return batchId;
	}

	/**
	 * <p>Description: 更新</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @param password  密码
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unchecked")
	public void update(ECMDoc doc, String username, String password) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("update");
		try{
			Document document = doc.getDocInfo();
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlString = xmlOption.document2String(document);
			String batchId = doc.getBatchId();
			Map map = new HashMap();
			map.put("BATCHID", batchId);
			List<String[]> fileList = doc.getFileList();
			// OBJNAME is sent only when there is at least one file. fileList is still passed to
			// sendBatch when it is null or empty.
			if(fileList != null && fileList.size() > 0){
				//string[0]是上传的文件的路径
				//string[1]是元数据信息的编号，即fileNo
				//s[2]是业务名称
				String s[] = fileList.get(0);
				map.put("OBJNAME", s[2]);
			}
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			map.put("XMLSTR", xmlString);
			map.put("OPTION", OptionKey.UPDATE);
			cTrans.sendBatch(fileList, map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 更新</p> 
	 * @param doc  ECMDoc对象
	 * @throws SunTransEngineException
	 */
	public void update(ECMDoc doc) throws SunTransEngineException {
		update(doc,username);
	}
	
	//TODO 一个很大的方法，需要分解
	/**
	 * <p>Description: 更新</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @throws SunTransEngineException
	 */
	public void update(ECMDoc doc, String username) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("update");
		String batchId="";
		try {
			String objName = doc.getObjName();
			batchId = doc.getBatchId();
			Map map = new HashMap();
			// Same break-point preparation as add(doc, username). Unlike add, no batch id is
			// requested when the parent has none.
			if(batchId!= null && !"".equals(batchId) && !"null".equals(batchId)&& doc.getBreakPointResume()){
				map.put("BATCHID", batchId);
				map.put("OPTION", OptionKey.BREAK_POINT);
				String break_Point_Result = cTrans.sendMessage(map);
				setBreakPointInfo(batchId,break_Point_Result);
			}
			batchId = sendFile(cTrans, doc, batchId, username, objName);
			List<ECMDoc> sonList = doc.getECMDocList();
			sendSonBatch(cTrans, sonList, batchId, username, objName);
			Document document = doc.getDocInfo();
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlString = xmlOption.document2String(document);
			xmlString = resetXML(xmlOption,doc.getECMDocList(),xmlString);
			map.clear();
			map.put("BATCHID", batchId);
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			map.put("XMLSTR", xmlString);
			map.put("OPTION", OptionKey.UPDATE);
			// The reply to the UPDATE message is not used.
			cTrans.sendMessage(map);
		}finally {
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 查询</p> 
	 * @param doc  ECMDoc对象
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String query(ECMDoc doc) throws SunTransEngineException {
		return query(doc,username);
	}
	
	/**
	 * <p>Description: 查询</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @return  String
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unused")
	private String query(ECMDoc doc, String username) throws SunTransEngineException {
		return query(doc, username, password);
	}
	
	/**
	 * <p>Description: 查询</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @param password  密码
	 * @return  String
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unused")
	private String query(ECMDoc doc, String username, String password) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("query");
		try{
			Document document = doc.getDocInfo();
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			Map map = new HashMap();
			String xmlString = xmlOption.document2String(document);
			// "0" marks a plain query. queryAndCheckOut sends the same request with "1".
			map.put("IS_CHECK", "0");
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			map.put("XMLSTR", xmlString);
			map.put("OPTION", OptionKey.QUERY);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 查询所有权限</p> 
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String getAllPermission() throws SunTransEngineException {
		return getAllPermission(username);
	}
	
	/**
	 * <p>Description: 查询所有权限</p> 
	 * @param username  用户名
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String getAllPermission(String username) throws SunTransEngineException { 
		ClientTrans cTrans = getTransType("loginOrOut");
		try {  
			Map map = new HashMap();
			// Uses the same option as getPermission but sends no OBJNAME.
			map.put("OPTION",OptionKey.PERMISSION);
			map.put("USERNAME",username);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}

	/**
	 * <p>Description: 拿取查询检出</p> 
	 * @param doc  ECMDoc对象
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String queryAndCheckOut(ECMDoc doc) throws SunTransEngineException {
		return queryAndCheckOut(doc,username);
	}
	
	/**
	 * <p>Description: 拿取查询检出</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @return  String
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unused")
	private String queryAndCheckOut(ECMDoc doc, String username) throws SunTransEngineException {
		return queryAndCheckOut(doc, username, password);
	}
	
	/**
	 * <p>Description: 拿取查询检出</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @param password  密码
	 * @return  String
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unused")
	private String queryAndCheckOut(ECMDoc doc, String username, String password) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("query");
		try{
			Document document = doc.getDocInfo();
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			Map map = new HashMap();
			String xmlString = xmlOption.document2String(document);
			map.put("IS_CHECK", "1");   //和query的不同之处
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			map.put("XMLSTR", xmlString);
			map.put("OPTION", OptionKey.QUERY);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 不带密码参数的删除</p> 
	 * @param doc  ECMDoc对象
	 * @throws SunTransEngineException
	 */
	public void del(ECMDoc doc) throws SunTransEngineException {
		del(doc,username);
	}
	
	/**
	 * <p>Description: 拿取删除</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @throws SunTransEngineException
	 */
	public void del(ECMDoc doc, String username) throws SunTransEngineException {
		del(doc, username, password);
	}
	
	/**
	 *@param doc ECMDoc对象
	 *@param username String
	 *@param password String
	 *@throws SunTransEngineException
	 */
	public void del(ECMDoc doc, String username, String password) throws SunTransEngineException {
		Document document = doc.getDocInfo();
		ClientXMLParseOption xmlOption = new ClientXMLParseOption();
		// The logical-delete flag is set on the document before it is turned into a string, so the
		// sent XML carries it.
		xmlOption.setUpFlag(document, OptionKey.LOGICAL_DEL);
		String xmlString = xmlOption.document2String(document); 
		callDel(xmlString,username, password);
	}

	/**
	 * <p>Description: 执行删除</p> 
	 * @param xmlStr  xml文件
	 * @param username  用户名
	 * @param password  密码
	 * @throws SunTransEngineException
	 */
	private void callDel(String xmlStr,String username, String password) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("del");
		try{
			Map map = new HashMap();
			map.put("USERNAME", username);
			map.put("OPTION",OptionKey.DEL);
			map.put("XMLSTR", xmlStr);
			map.put("PASSWORD", password);
			cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 调用关系</p> 
	 * @param fatherBatch  文档父对象批次号				
	 * @param fatherObjName  文档父对象元数据名称
	 * @param sonBatch  文档子对象批次号
	 * @param sonObjName  文档子对象元数据名称
	 * @throws SunTransEngineException
	 */
	public void relationBatch(	String fatherBatch,String fatherObjName, 
						  		String sonBatch,String sonObjName) 
											throws SunTransEngineException {
		// The username comes from the field; the password is filled in by the next overload, also
		// from the field.
		relationBatch(fatherBatch, fatherObjName, sonBatch, sonObjName,username);
	}
	
	/**
	 * <p>Description: 调用关系</p> 
	 * @param fatherBatch  文档父对象批次号				
	 * @param fatherObjName  文档父对象元数据名称
	 * @param sonBatch  文档子对象批次号
	 * @param sonObjName  文档子对象元数据名称
	 * @param username  用户名
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unused")
	private void relationBatch(	String fatherBatch,String fatherObjName, 
						  		String sonBatch,	 String sonObjName, 
						  		String username) throws SunTransEngineException {
		relationBatch(fatherBatch, fatherObjName, sonBatch, sonObjName, username, password);
	}
	
	/**
	 * <p>Description: 调用关系</p> 
	 * @param fatherBatch  文档父对象批次号				
	 * @param fatherObjName  文档父对象元数据名称
	 * @param sonBatch  文档子对象批次号
	 * @param sonObjName  文档子对象元数据名称
	 * @param username  用户名
	 * @param password 密码
	 * @throws SunTransEngineException
	 */
	private void relationBatch(	String fatherBatch,  String fatherObjName, 
								String sonBatch,	 String sonObjName, 
								String username,	 String password) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("relation");
		try{
			Map map = new HashMap();
			map.put("FATHER_BATCH", fatherBatch);
			map.put("FATHER_OBJNAME", fatherObjName);
			map.put("SON_BATCH", sonBatch);
			map.put("SON_OBJNAME", sonObjName);
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			map.put("OPTION", OptionKey.RELATION);
			cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 
	 *          返回多文档的XML,按照条件查询所有已经关联好的文档的信息，主要是针对勾稽关系后的文档体系
	 * </p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @param password  密码
	 * @throws SunTransEngineException
	 */
	public String queryBatch(ECMDoc doc, String username, String password) throws SunTransEngineException { 
		// Goes through select with no paging keys. The paged overload sends the same option plus
		// PAGE_NO, LIMIT and PAGE_COUNT.
		return select(doc, username, OptionKey.OTHER_BATCH_QUERY, password);
	}	
	
	/**
	 * <p>Description: 批量查询</p> 
	 * @param doc  ECMDoc对象
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String queryBatch(ECMDoc doc) throws SunTransEngineException { 
		return queryBatch(doc,username);
	}
	
	/**
	 * <p>Description: 设置用户名批量查询</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String queryBatch(ECMDoc doc, String username) throws SunTransEngineException { 
		// Fills in the instance password and falls through to select.
		return queryBatch(doc, username,password); 
	}
	
	/**
	 * <p>Description: 设置分页参数批量查询</p> 
	 * @param doc  ECMDoc对象
	 * @param pageNo  起始页码
	 * @param limit  显示条数（总共显示条数）
	 * @param pageCount  每页显示条数
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String queryBatch(ECMDoc doc,String pageNo,String limit,String pageCount) throws SunTransEngineException { 
		return queryBatch(doc,username,pageNo,limit,pageCount);
	} 

	/**
	 * <p>Description: 自定义分页批量查询</p> 
	 * @param doc  ECMDoc对象
	 * @param pageNo  起始页码
	 * @param username  用户名
	 * @param limit  显示条数（总共显示条数）
	 * @param pageCount  每页显示条数
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String queryBatch(ECMDoc doc, String username,String pageNo,String limit,String pageCount) throws SunTransEngineException { 
		return queryBatch(doc,username,pageNo,limit,pageCount,password);
	}
	
	/**
	 * <p>Description: 自定义分页批量查询</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @param pageNo  起始页码
	 * @param limit  显示条数（总共显示条数）
	 * @param pageCount  每页显示条数
	 * @param password 密码
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String queryBatch(ECMDoc doc, String username,String pageNo,String limit,String pageCount, String password) throws SunTransEngineException { 
		// Paging values are passed through as strings, unchecked. Blank or non-numeric values
		// reach the server as given.
		ClientTrans cTrans = getTransType("treeServer");
		try{
			Document document = doc.getDocInfo();
			Map map = new HashMap();
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlString = xmlOption.document2String(document);
			map.put("PAGE_NO", pageNo);
			map.put("LIMIT", limit);
			map.put("PAGE_COUNT", pageCount);
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			map.put("XMLSTR", xmlString);
			map.put("OPTION", OptionKey.OTHER_BATCH_QUERY);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 根据条件返回多文档的XML（主要针对非勾稽关系的文档）</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @param password  密码
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String queryFile(ECMDoc doc,String username, String password) throws SunTransEngineException { 
		return select(doc, username, OptionKey.OTHER_FILE_QUERY, password);
	}
	
	/**
	 * <p>Description: 返回多文档的XML（主要针对非勾稽关系的文档）</p> 
	 * @param doc  ECMDoc对象
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String queryFile(ECMDoc doc) throws SunTransEngineException { 
		return queryFile(doc,username);
	}
	
	/**
	 * <p>Description: 根据条件返回多文档的XML（主要针对非勾稽关系的文档）</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String queryFile(ECMDoc doc,String username) throws SunTransEngineException { 
		return queryFile(doc, username,password);
	}
	
	/**
	 * <p>Description: 条件查询</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @param option  选项
	 * @param password  密码
	 * @return  String
	 * @throws SunTransEngineException
	 */
	private String select(ECMDoc doc,String username, String option, String password) throws SunTransEngineException { 
		ClientTrans cTrans = getTransType("treeServer");
		try{
			Document document = doc.getDocInfo();
			Map map = new HashMap();
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlString = xmlOption.document2String(document);
			map.put("XMLSTR", xmlString);
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			map.put("OPTION", option);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 注释搜索</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @param password  密码
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String queryAnnotation(ECMDoc doc,String username, String password) throws SunTransEngineException { 
		// Sends the annotation option to treeServer with the document XML. getAnnotation uses the
		// same option on template with FILE_ID instead.
		ClientTrans cTrans = getTransType("treeServer");
		try{
			Document document = doc.getDocInfo();
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlString = xmlOption.document2String(document);
			Map map = new HashMap();
			map.put("OPTION", OptionKey.ANNOTATION);
			map.put("XMLSTR", xmlString);
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 返回客户端数据以及模板数据</p> 
	 * @param doc  ECMDoc对象
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String queryAnnotation(ECMDoc doc) throws SunTransEngineException { 
		return queryAnnotation(doc,username);
	}
	
	/**
	 * <p>Description: 返回客户端数据以及模板数据</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String queryAnnotation(ECMDoc doc,String username) throws SunTransEngineException { 
		return queryAnnotation(doc,username,password);  
	}
	
	/**
	 * <p>Description: 文件处理(文件修改类型)</p> 
	 * @param fileDoc  FileTypeDoc对象
	 * @throws SunTransEngineException
	 */
	public void fileTypeHandle(FileTypeDoc fileDoc) throws SunTransEngineException { 
		// No username or password is sent with this request.
		ClientTrans cTrans = getTransType("fileType");
		try{
			Document document = fileDoc.getFileTypeDoc();
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlString = xmlOption.document2String(document);
			Map map = new HashMap(); 
			map.put("OPTION", OptionKey.FILE_TYPE_HANDLE);
			map.put("XMLSTR", xmlString);
			cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 添加注释</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @param password  密码
	 * @throws SunTransEngineException
	 */
	public void updateAnnotation(ECMDoc doc, String username, String password) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("updateAnnotation");
		try{
			Document document = doc.getDocInfo();
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlString = xmlOption.document2String(document);
			Map map = new HashMap();
			map.put("OPTION", OptionKey.A_OR_U_ANNOTATION);
			map.put("USERNAME", username);
			map.put("XMLSTR", xmlString);
			map.put("PASSWORD", password);
			cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 添加注释</p> 
	 * @param doc  ECMDoc对象
	 * @throws SunTransEngineException
	 */
	public void updateAnnotation(ECMDoc doc) throws SunTransEngineException {
		updateAnnotation(doc,username);
	}

	/**
	 * <p>Description: 添加注释</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @throws SunTransEngineException
	 */
	public void updateAnnotation(ECMDoc doc,String username) throws SunTransEngineException {
		updateAnnotation(doc,username, password);
	}
	
	/**
	 * <p>Description: 获取所有节点树</p> 
	 * @return  Map
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unchecked")
	public Map getAllNode() throws SunTransEngineException {
		ClientTrans cTrans = getTransType("template");
		try{ 
			Map map = new HashMap();
			String conversionStr = "";
			map.put("OPTION", OptionKey.GET_NODE);
			conversionStr = cTrans.sendMessage(map);
			// The reply string is deserialised and cast to Map. The request map variable is
			// replaced by the server's result.
			map = (Map) ConversionTools.deserializer(conversionStr);
			
			return map;
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 设置断点续传</p> 
	 * @param batchId  批次号
	 * @param result  字符串
	 */
	private void setBreakPointInfo(String batchId, String result) {
		// An empty, null or "null" reply drops the cached list for this batch. checkBreakPoint
		// then finds no list and sends every file of the batch.
		if(result == null || "".equals(result) || "null".equals(result)){
			breakPointInfo.remove(batchId);
		}else{
			breakPointInfo.remove(batchId);
			// The raw break-point reply is written to standard output on every non-empty result.
			System.out.println(result);
			// The reply holds entries separated by "<:FILE:>", each in the form
			// "fileNo<:FILENAME:>fileName". For example,
			// "F1<:FILENAME:>a.pdf<:FILE:>F2<:FILENAME:>b.jpg" gives two entries. Arrays.asList
			// returns a fixed-size list backed by the array, so it must not be added to.
			String[] resultS = result.split("<:FILE:>");
			List list = Arrays.asList(resultS);
			breakPointInfo.put(batchId,list);
		}
	}

	/**
	 * <p>Description: 断点续传</p> 
	 * @param batchId  批次号
	 * @param fileNo String 
	 * @param filePath String
	 * @return  boolean
	 */
	private boolean checkBreakPoint(String batchId, String fileNo, String filePath) {
		// Returns true when the file should be sent. A blank batch id, or no cached break-point
		// list for the batch, means every file is sent. Otherwise the file is skipped if any
		// cached entry matches its fileNo or its file name. Each cached entry must contain the
		// "<:FILENAME:>" separator, because ss[1] is read without a length check.
		boolean flag = false;
		if(batchId == null || "".equals(batchId) || "null".equals(batchId)){
			flag = true;
		}else{
			List list = breakPointInfo.get(batchId);
			if(list != null && list.size()>0){
				String s = "";
				String[] ss = null;
				for (int i = 0; i < list.size(); i++) {
					s = String.valueOf(list.get(i));
					ss = s.split("<:FILENAME:>");
					if(ss[0].equals(fileNo)){
						flag = false;
						break;
					} 
					File file = new File(filePath);
					// Only the last path part is compared, so "/a/x.pdf" and "/b/x.pdf" both match
					// a cached name of "x.pdf". A different file with the same name counts as
					// already sent.
					if(ss[1].equals(file.getName())){
						flag = false;
						break;
					}
					// Reached only when this entry matched neither key. The loop goes on, and any
					// later match still sets the result to false.
					flag = true;
				}
			}else{
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * <p>Description: 内容归档</p> 
	 * @param doc  ECMDoc对象
	 * @throws SunTransEngineException
	 */
	public void contentFiling(ECMDoc doc) throws SunTransEngineException{
		contentFiling(doc,username);
	}
	
	/**
	 * <p>Description: 内容归档</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @throws SunTransEngineException
	 */
	public void contentFiling(ECMDoc doc,String username) throws SunTransEngineException{
		contentFiling(doc,username,password);
	}
	
	/**
	 * <p>Description: 内容归档</p> 
	 * @param doc  ECMDoc对象
	 * @param username  用户名
	 * @param password  密码
	 * @throws SunTransEngineException
	 */
	public void contentFiling(ECMDoc doc,String username,String password) throws SunTransEngineException{
		ClientTrans cTrans = getTransType("filing");
		try{ 
			Map map = new HashMap();
			Document document = doc.getDocInfo();
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlString = xmlOption.document2String(document);
			map.put("OPTION", OptionKey.FILING);
			map.put("XMLSTR", xmlString);
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
	
	/**
	 * <p>Description: 立即迁移</p> 
	 * @param doc  ECMDoc对象
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String immediateMigration(ECMDoc doc) throws SunTransEngineException{
		// Same request as isTopVersion. Only the XML of the supplied document tells the two apart.
		return sendOther(doc);
	}
	
	/**
	 * <p>Description: 传入一个印迹ID，判断其是否为为文件最新版本</p> 
	 * @param doc  ECMDoc对象
	 * @return  String
	 * @throws SunTransEngineException
	 */
	public String isTopVersion(ECMDoc doc) throws SunTransEngineException{
		return sendOther(doc);
	}
	
	/**
	 * <p>Description: 其他模块方法</p> 
	 * @param doc  ECMDoc对象
	 * @return  String
	 * @throws SunTransEngineException
	 */
	private String sendOther(ECMDoc doc) throws SunTransEngineException{
		ClientTrans cTrans = getTransType("other");
		try{
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlStr = xmlOption.document2String(doc.getDocInfo());
			Map map = new HashMap();
			map.put("OPTION",OptionKey.OTHER);  
			// Always uses the instance username and password.
			map.put("USERNAME",username);
			map.put("PASSWORD",password);
			map.put("XMLSTR", xmlStr);
			return cTrans.sendMessage(map);
		}finally{
			cTrans.closeConn();
		}
	}
}
