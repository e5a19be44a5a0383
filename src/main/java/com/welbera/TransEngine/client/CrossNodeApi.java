/*
 * Client calls to a remote document server, covering login, checking files in and out, queries,
 * deletes and cross-node updates of image batches. Each public method opens its own ClientTrans
 * and closes it in a finally block, so no connection is shared between calls. The agreement
 * setting from LoadConfigFile picks the transport: a socket to socketPort, or HTTP to a servlet
 * path on port. Requests are flat maps keyed by names such as OPTION, USERNAME, PASSWORD, XMLSTR
 * and BATCHID. The update and annotation calls first stream every image file of an UpBatchBean
 * tree over the same connection, and only then send the XML message.
 */
package com.welbera.TransEngine.client;

import com.welbera.TransEngine.client.impl.HttpClientTransImpl;
import com.welbera.TransEngine.client.impl.SocketClientTransImpl;
import com.welbera.TransEngine.commonConfig.LoadConfigFile;
import com.welbera.TransEngine.doc.ECMDoc;
import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.server.bean.UpBatchBean;
import com.welbera.TransEngine.server.init.UpLoadTempInfoStaticParam;
import com.welbera.TransEngine.util.ClientXMLParseOption;
import com.welbera.TransEngine.util.OptionKey;
import com.welbera.TransEngine.util.XMLParseOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;

/**
 * The host, ports and credentials set here are read by every request. Empty strings are the
 * defaults, and a constructor that is not given a value leaves it empty.
 */
public class CrossNodeApi {
	private String ip = "";
	private String port = "";
	private String socketPort = "";
	private String username = "";
	private String password = "";
	
	/**
	 * With no separate socket port given, ecmPort serves both the HTTP port and the socket port.
	 * The same holds for the next two constructors.
	 */
	public CrossNodeApi(String ip, String ecmPort) {
		this.ip = ip;
		this.port = ecmPort;
		this.socketPort=ecmPort;
	}
	public CrossNodeApi(String ip, String ecmPort,String username) {
		this.ip = ip;
		this.port = ecmPort;
		this.socketPort=ecmPort;
		this.username = username;
	}
	public CrossNodeApi(String ip, String ecmPort, String username, String password) {
		this.ip = ip;
		this.port = ecmPort;
		this.socketPort=ecmPort;
		this.username = username;
		this.password = password;
	}
	public CrossNodeApi(String ip, String ecmPort, String socketPort, String username, String password) {
		this.ip = ip;
		this.port = ecmPort;
		this.socketPort=socketPort;
		this.username = username;
		this.password = password;
	}
	private ClientTrans getTransType(String httpServer) throws SunTransEngineException{
		ClientTrans cTrans = null;
		if ("socket".equals(LoadConfigFile.getConfigBean().getAgreement())) {
			cTrans = new SocketClientTransImpl(ip, socketPort);
		} else {
			cTrans = new HttpClientTransImpl("http://" + ip + ":" + port + "/SunDM/servlet/"+httpServer);
		}
		return cTrans ;
	}
	/**
	 * 客户登录方法
	 * @throws SunTransEngineException
	 */
	public void login() throws SunTransEngineException {
		// Sends the credentials given at construction.
		this.login(this.ip, this.port, this.username, this.password);
	}
	/**
	 * 客户登录方法
	 * @param ip
	 * @param port
	 * @param username
	 * @param password
	 * @throws SunTransEngineException
	 */
	public void login(String ip,String port,String username,String password) throws SunTransEngineException{
		// Overwrites the ip and port fields, so every later call on this instance goes to the new
		// host. socketPort, username and password keep their constructor values, and the username
		// and password passed here are only used for this login message.
		this.ip = ip;
		this.port = port;
		ClientTrans cTrans = getTransType("loginOrOut");
		try {
			Map map = new HashMap();
			map.put("OPTION", OptionKey.LOGIN);
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			cTrans.sendMessage(map);
		} finally {
			cTrans.closeConn();
		}
	}

	/**
	 * 修改
	 * 
	 * @param upBean
	 * @param xmlString
	 * @param routeStrategy
	 * @param batchId
	 * @param objName
	 * @throws SunTransEngineException
	 */
	public void crossNodeUpdate(UpBatchBean upBean, String xmlString ,String routeStrategy,String batchId,String objName) throws SunTransEngineException {
		// The file uploads from sendBatch and the XML update go over this one connection, files
		// first.
		ClientTrans cTrans = getTransType("update");
		try {
			sendBatch(upBean, objName, cTrans);
			Map templetMap = new HashMap();
			// The server receives ROUTE_STRATEGY only from this variant; crossNodeUpdateCM leaves
			// it out.
			templetMap.put("ROUTE_STRATEGY", routeStrategy);
			templetMap.put("BATCHID", batchId);
			templetMap.put("USERNAME", username);
			templetMap.put("PASSWORD", password);
			// 设置客户机IP
			templetMap.put("XMLSTR", XMLParseOption.setClientIp(xmlString,LoadConfigFile.getConfigBean().getLocalIP()));
			templetMap.put("OPTION", OptionKey.UPDATE);
			cTrans.sendMessage(templetMap);
		} finally {
			cTrans.closeConn();
		}
	}
	/**
	 * CM影像节点间流转
	 * @param upBean UpBatchBean实体对
	 * @param xmlString 流转XML
	 * @param batchId 影像批次号
	 * @param objName 对象名
	 * @throws SunTransEngineException
	 */
	public void crossNodeUpdateCM(UpBatchBean upBean, String xmlString,String batchId,String objName) throws SunTransEngineException {
		ClientTrans cTrans = getTransType("update");
		try {
			sendBatch(upBean, objName, cTrans);
			Map templetMap = new HashMap();
			templetMap.put("BATCHID", batchId);
			templetMap.put("USERNAME", username);
			templetMap.put("PASSWORD", password);
			// Unlike crossNodeUpdate, the XML is sent exactly as given, without setClientIp, and
			// no route strategy is included.
			templetMap.put("XMLSTR", xmlString);
			templetMap.put("OPTION", OptionKey.UPDATE);
			cTrans.sendMessage(templetMap);
		} finally {
			cTrans.closeConn();
		}
	}
	/**
	 * Uploads every page image of upBean and of all its descendant batches over cTrans, one
	 * sendFileAndMsg per file. Per-file details come from the map that UpLoadTempInfoStaticParam
	 * holds for the batch id, keyed by the page's FILE_PATH.
	 */
	private void sendBatch(UpBatchBean upBean, String objName, ClientTrans cTrans) throws SunTransEngineException {
		// Each bean, child batches included, looks up its own BATCH_ID, so every child reads its
		// own temporary file map.
		String batchId = String.valueOf((Object) upBean.getBatchInfo("BATCH_ID"));
		// 存储影像相关信息
		Map batchMap = (Map) UpLoadTempInfoStaticParam.getDocIdMap(batchId);
		Iterator iterator = upBean.getDocPartImages().values().iterator();
		List images = null;
		Map map = null;
		String fileName = "";
		String fileID = "";
		String filePath = "";
		String savePath = "";
		Map fileInfoMap = null;
		// This map is reused for every file and cleared after each send, so it holds only the
		// current file's keys.
		Map templetMap = new HashMap();
		// 遍历影像
		while (iterator.hasNext()) {
			images = (List) iterator.next();
			// 遍历影像页(单影像)
			for (int i = 0; i < images.size(); i++) {
				map = (Map) images.get(i);
				// String.valueOf turns a missing FILE_PATH into the text "null", which the next
				// check catches. Pages without a file are therefore skipped.
				fileName = String.valueOf(map.get("FILE_PATH"));
				if (fileName != null && !"".equals(fileName) && !"null".equals(fileName)) {
					// 获取文件详情
					fileInfoMap = (Map) batchMap.get(fileName);
					// 文件编号
					fileID = String.valueOf(fileInfoMap.get("FILEID"));
					// 上传路径
					filePath = String.valueOf(fileInfoMap.get("SAVEPATH"));
					// 完整文件路径
					savePath = filePath+String.valueOf(fileInfoMap.get("NEW_FILE_NAME"));
					templetMap.put("OBJNAME", objName);
					templetMap.put("FILENO", fileID);
					templetMap.put("BATCHID", batchId);
					templetMap.put("F_BATCHID", upBean.getF_BatchId());
					// 发送文件
					cTrans.sendFileAndMsg(savePath, templetMap,false);
					templetMap.clear();
				}
			}
		}
		// 递归发送子批次影像
		List<UpBatchBean> sonUpBeanList = upBean.getSonBatchList();
		if (sonUpBeanList != null && sonUpBeanList.size() > 0) {
			UpBatchBean sonUpBean = null;
			for (int i = 0; i < sonUpBeanList.size(); i++) {
				sonUpBean = sonUpBeanList.get(i);
				// Depth-first recursion: a child's images go out right after its parent's, all
				// over the same connection and under the same objName.
				sendBatch(sonUpBean, objName ,  cTrans);
			}
		}
	}
	/**
	 * 查询影像的基本信息
	 * 
	 * @param doc
	 * @return
	 * @throws SunTransEngineException
	 */
	public String queryBatchInfo(com.welbera.TransEngine.doc.ECMDoc doc) throws SunTransEngineException {
		// Serializes the document's XML and hands it to queryBatch, which returns the server's
		// reply unchanged.
		Document document = doc.getDocInfo();
		ClientXMLParseOption xmlOption = new ClientXMLParseOption();
		String xmlStr = xmlOption.document2String(document);
		return this.queryBatch(xmlStr);
	}

	/**
	 * 查询影像的基本信息
	 * 
	 * @param xmlStr
	 * @return
	 * @throws SunTransEngineException
	 */
	public String queryBatch(String xmlStr) throws SunTransEngineException {
		// The reply string from sendMessage is returned, and closeConn still runs in the finally
		// block.
		ClientTrans cTrans = getTransType("treeServer");
		Map map = new HashMap();
		try {
			map.put("XMLSTR", XMLParseOption.setClientIp(xmlStr,LoadConfigFile.getConfigBean().getLocalIP()));
			map.put("USERNAME", this.username);
			map.put("PASSWORD", this.password);
			map.put("OPTION",OptionKey.OTHER_BATCH_QUERY);
			return cTrans.sendMessage(map);
		} finally {
			cTrans.closeConn();
		}
	}

	/**
	 * 查询影像的文件信息
	 * 
	 * @param xmlStr
	 * @return
	 * @throws SunTransEngineException
	 */
	public String queryBatchFile(String xmlStr) throws SunTransEngineException {
		// Uses the same treeServer endpoint as queryBatch. Only the OPTION value differs, and that
		// decides which kind of result the server returns.
		ClientTrans cTrans = getTransType("treeServer");
		Map map = new HashMap();
		try {
			map.put("XMLSTR", XMLParseOption.setClientIp(xmlStr,LoadConfigFile.getConfigBean().getLocalIP()));
			map.put("USERNAME", this.username);
			map.put("PASSWORD", this.password);
			map.put("OPTION",OptionKey.OTHER_FILE_QUERY);
			return cTrans.sendMessage(map);
		} finally {
			cTrans.closeConn();
		}
	}

	
	/**
	 * 删除批次信息
	 * 
	 * @param xmlString
	 * @param userName
	 * @param password
	 * @throws SunTransEngineException
	 */
	public void del(String xmlString, String userName, String password) throws SunTransEngineException{
		// Uses the userName and password passed in rather than the stored fields.
		ClientTrans cTrans =getTransType("del");
		try {
			Map map = new HashMap();
			map.put("USERNAME", userName);
			map.put("OPTION", OptionKey.DEL);
			map.put("XMLSTR", XMLParseOption.setClientIp(xmlString, LoadConfigFile.getConfigBean().getLocalIP()));
			map.put("PASSWORD", password);
			cTrans.sendMessage(map);
		} finally {
			cTrans.closeConn();
		}
	}

	
	/**
	 * 修改标注信息
	 * 
	 * @param upBean
	 * @param xmlString
	 * @param batchId
	 * @param objName
	 * @throws SunTransEngineException
	 */
	public void crossNodeUpdateAnnonation(UpBatchBean upBean, String xmlString,String batchId,String objName) throws SunTransEngineException{
		// The files go to the updateAnnotation endpoint first. The XML is then sent with OPTION
		// A_OR_U_ANNOTATION on the same connection.
		ClientTrans cTrans = getTransType("updateAnnotation");
		try {
			sendBatch(upBean, objName, cTrans);
			Map templetMap = new HashMap();
			templetMap.put("BATCHID", batchId);
			templetMap.put("USERNAME", username);
			templetMap.put("PASSWORD", password);
			// 设置客户机IP
			templetMap.put("XMLSTR", XMLParseOption.setClientIp(xmlString,LoadConfigFile.getConfigBean().getLocalIP()));
			templetMap.put("OPTION", OptionKey.A_OR_U_ANNOTATION);
			cTrans.sendMessage(templetMap);
		} finally {
			cTrans.closeConn();
		}
	}

	/**
	 * 查询标注信息
	 * 
	 * @param xmlStr
	 * @param upBean
	 * @param batchId
	 * @param objName
	 * @return
	 * @throws SunTransEngineException
	 */
	public String crossNodeQueryAnnonation(String xmlStr, UpBatchBean upBean,String batchId,String objName) throws SunTransEngineException{
		// Uploads the batch's files before asking for annotations, and returns the server's reply.
		ClientTrans cTrans = getTransType("treeServer");
		try {
			sendBatch(upBean, objName, cTrans);
			Map templetMap = new HashMap();
			templetMap.put("BATCHID", batchId);
			templetMap.put("USERNAME", username);
			templetMap.put("PASSWORD", password);
			// 设置客户机IP
			templetMap.put("XMLSTR", XMLParseOption.setClientIp(xmlStr,LoadConfigFile.getConfigBean().getLocalIP()));
			templetMap.put("OPTION", OptionKey.ANNOTATION);
			return cTrans.sendMessage(templetMap);
		} finally {
			cTrans.closeConn();
		}
	}

	/**
	 * 批量CheckOut接口
	 * 
	 * @param xmlStr
	 * @throws SunTransEngineException
	 */
	public void checkOut(String xmlStr) throws SunTransEngineException{
		// checkOut and checkIn differ only in the OPTION value, and both use the stored
		// credentials.
		ClientTrans cTrans = getTransType("checkInOrOut");
		try {
			Map map = new HashMap();
			map.put("OPTION", OptionKey.CHECKOUT);
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			map.put("XMLSTR", XMLParseOption.setClientIp(xmlStr,LoadConfigFile.getConfigBean().getLocalIP()));
			cTrans.sendMessage(map);
		} finally {
			cTrans.closeConn();
		}
	}

	/**
	 * 批量CheckIn接口
	 * 
	 * @param xmlStr
	 * @throws SunTransEngineException
	 */
	public void checkIn(String xmlStr) throws SunTransEngineException{
		ClientTrans cTrans = getTransType("checkInOrOut");
		try {
			Map map = new HashMap();
			map.put("OPTION", OptionKey.CHECKIN);
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			map.put("XMLSTR", XMLParseOption.setClientIp(xmlStr,LoadConfigFile.getConfigBean().getLocalIP()));
			cTrans.sendMessage(map);
		} finally {
			cTrans.closeConn();
		}
	}

	/**
	 * 根据影像的某些必要参数进行查询
	 * @param xmlStr
	 * @param isCheck
	 * @param userName
	 * @param password
	 * @throws SunTransEngineException
	 */
	public String query(String xmlStr,String isCheck, String userName, String password) throws SunTransEngineException{
		ClientTrans cTrans = getTransType("query");
		try {
			Map map = new HashMap();
			//是否使用checkout功能
			map.put("IS_CHECK", isCheck);
			map.put("USERNAME", userName);
			map.put("PASSWORD", password);
			map.put("XMLSTR", XMLParseOption.setClientIp(xmlStr,LoadConfigFile.getConfigBean().getLocalIP()));
			map.put("OPTION", OptionKey.QUERY);
			// Like del, this uses the credentials passed as arguments, not the instance fields.
			return cTrans.sendMessage(map);
		} finally {
			cTrans.closeConn();
		}
	}

	/**
	 * Builds two small maps in a list and prints the second map and then the list; it reads no
	 * instance state. Removing the absent key "e" leaves the map unchanged.
	 */
	public static void main(String[] args) {
		List list = new ArrayList();
		Map map = new HashMap();
		map.put("a", "1");
		map.put("b", "2");
		list.add(map);
		map = new HashMap();
		map.put("c", "3");
		map.put("d", "4");
		list.add(map);
		System.out.println(map.toString());
		System.out.println(list.toString());
		map.remove("e");
	}
}
