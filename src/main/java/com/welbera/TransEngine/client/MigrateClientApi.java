/*
 * Imports ECMDoc trees into the server, as adds or updates, over socket connections taken from
 * SocketConnThreadControl. Before uploading, a call can ask the server which files of an existing
 * batch it already holds, and stores that list in breakPointInfo so those files are skipped. The
 * doc's files go up next, then every descendant's files under the top batch id. Last comes one
 * message that carries all the docs' XML joined together. If anything fails, the connection is
 * removed and closed instead of being returned. The resume list for the batch is cleared in every
 * case.
 */
package com.welbera.TransEngine.client;

import com.welbera.TransEngine.client.socketConnQueue.SocketConnObject;
import com.welbera.TransEngine.client.socketConnQueue.SocketConnThreadControl;
import com.welbera.TransEngine.doc.ECMDoc;
import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.util.ClientXMLParseOption;
import com.welbera.TransEngine.util.Constant;
import com.welbera.TransEngine.util.OptionKey;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;

/**
 * 客户端接口类
 *          
 */
public class MigrateClientApi {
	private String ip = "";
	private String port = "";
	private String socketPort = "";
	private String username = "";
	private String password = "";
	/**
	 * Maps a batch id to the server's list of files it already holds. Each entry has the form
	 * fileNo<:FILENAME:>fileName. The map is shared by every call on this instance, and each entry
	 * lives only for one add or update.
	 */
	private Map<String,List> breakPointInfo = new HashMap<String,List>();
	
	
	public MigrateClientApi(String ip, String ecmPort, String socketPort, String username, String password){
		this.ip = ip;
		this.port = ecmPort;
		this.socketPort=socketPort;
		this.username = username;
		this.password = password;
	}
	
	/**
	 * 单笔影像导入
	 * @param doc
	 * @throws SunTransEngineException
	 * @throws Exception
	 * @return batchId 导入到ECM后，返回的批次号
	 */
	public String add(ECMDoc doc) throws SunTransEngineException, Exception{
		return add(doc, this.username);
	}
	
	/**
	 * 单笔影像导入
	 * @param doc
	 * @throws SunTransEngineException
	 * @throws Exception
	 * @return batchId 导入到ECM后，返回的批次号
	 */
	public String add(ECMDoc doc,String username) throws SunTransEngineException, Exception{
		// The borrowed connection must end with either returnConn or removeConn plus closeConn.
		// The catch blocks and the finally block below make sure exactly one of these happens.
		SocketConnObject object = SocketConnThreadControl.getSocketConnObject(ip, socketPort);
		ClientTrans cTrans = object.getClientTrans();
		String batchId = "";
		try {
			String objName = doc.getObjName();
			batchId = doc.getBatchId();
			Map map = new HashMap();
			//获取断点续传信息
			if (batchId != null && !"".equals(batchId) && !"null".equals(batchId)&&doc.getBreakPointResume()) {
				map.put("BATCHID", batchId);
				map.put("OPTION", OptionKey.BREAK_POINT);
				String break_Point_Result = cTrans.sendMessage(map);
				this.setBreakPointInfo(batchId,break_Point_Result);
			}
			// Returns the batch id the server gave on the first upload, or the doc's own id if it
			// has no files.
			batchId = sendFile(cTrans, doc, batchId, username, objName);
			// 无文件但有子影像时，先向服务器申请批次号
			List<ECMDoc> sonList = doc.getECMDocList();
			// Children send their files with F_BATCHID set to this id. A parent with no files of
			// its own therefore needs an id before sendSonBatch runs.
			if ((batchId==null||"".equals(batchId)||"null".equals(batchId)) && sonList!=null&&sonList.size()>0) {
				map.clear();
				map.put("OPTION", OptionKey.GET_BATCH_ID);
				batchId = cTrans.sendMessage(map);
			}
			sendSonBatch(cTrans, sonList, batchId, username, objName);
			Document document = doc.getDocInfo();
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlString = xmlOption.document2String(document);
			xmlString = resetXML(xmlOption, doc.getECMDocList(), xmlString);
			// 封装Map，用以发送给服务器端（批次信息）
			map.clear();
			map.put("BATCHID", batchId);
			map.put("USERNAME", username);
			map.put("PASSWORD", password);
			map.put("XMLSTR", xmlString);
			map.put("OPTION", OptionKey.ADD);
			// The server's reply to ADD replaces batchId and is what this method returns.
			batchId = cTrans.sendMessage(map);
			cTrans.sendCommand(Constant.CLEAR_MEMORY_INFO);
		} catch(SunTransEngineException e){
			// Both catch blocks drop the connection from the pool and close it, then rethrow the
			// same exception unchanged.
			SocketConnThreadControl.removeConn(object);
			object.closeConn();
			object = null;
			throw e;
		} catch (Exception e) {
			SocketConnThreadControl.removeConn(object);
			object.closeConn();
			object = null;
			throw e;
		}finally{
			// Removes the resume entry for whatever batchId holds at this point, then returns the
			// connection if it was not discarded.
			this.clearBreakPointInfo(batchId);
			if(object!=null){
				object.returnConn();
			}
		}
		return batchId;
	}
	/**
	 * 修改影像
	 * @param doc
	 * @throws SunTransEngineException
	 * @throws Exception
	 */
	public void update(ECMDoc doc) throws SunTransEngineException, Exception {
		this.update(doc,this.username);
	}
	
	/**
	 * 单笔修改影像
	 * @param doc
	 * @throws SunTransEngineException
	 * @throws Exception
	 */
	public void update(ECMDoc doc,String userName) throws SunTransEngineException, Exception {
		// Follows the same steps as add, but sends OPTION UPDATE, ignores the server's reply, and
		// never requests a new batch id.
		SocketConnObject object = SocketConnThreadControl.getSocketConnObject(ip, socketPort);
		ClientTrans cTrans = object.getClientTrans();
		String batchId = "";
		try {
			String objName = doc.getObjName();
			batchId = doc.getBatchId();
			Map map = new HashMap();
			//获取断点续传信息
			if (batchId != null && !"".equals(batchId) && !"null".equals(batchId)&&doc.getBreakPointResume()) {
				map.put("BATCHID", batchId);
				map.put("OPTION", OptionKey.BREAK_POINT);
				String break_Point_Result = cTrans.sendMessage(map);
				this.setBreakPointInfo(batchId,break_Point_Result);
			}
			batchId = sendFile(cTrans, doc, batchId, username, objName);
			List<ECMDoc> sonList = doc.getECMDocList();
			sendSonBatch(cTrans, sonList, batchId, username, objName);
			Document document = doc.getDocInfo();
			ClientXMLParseOption xmlOption = new ClientXMLParseOption();
			String xmlString = xmlOption.document2String(document);
			xmlString = resetXML(xmlOption, doc.getECMDocList(), xmlString);
			// 封装Map，用以发送给服务器端（批次信息）
			map.clear();
			map.put("BATCHID", batchId);
			map.put("USERNAME", userName);
			map.put("PASSWORD", password);
			map.put("XMLSTR", xmlString);
			map.put("OPTION", OptionKey.UPDATE);
			cTrans.sendMessage(map);
			cTrans.sendCommand(Constant.CLEAR_MEMORY_INFO);
		} catch(SunTransEngineException e){
			SocketConnThreadControl.removeConn(object);
			object.closeConn();
			object = null;
			throw e;
		} catch (Exception e) {
			SocketConnThreadControl.removeConn(object);
			object.closeConn();
			object = null;
			throw e;
		}finally{
			this.clearBreakPointInfo(batchId);
			if(object!=null){
				object.returnConn();
			}
		}
	}

	/**
	 * 递归封装字符串，便于服务器端解析
	 * 
	 * @param xmlOption
	 * @param docList
	 * @param xmlString
	 * @return String
	 */
	private String resetXML(ClientXMLParseOption xmlOption,
			List<ECMDoc> docList, String xmlString) {
		// Appends each descendant's XML depth-first, with <:XML:> before each one. A parent P with
		// children A (which has child A1) and B gives P<:XML:>A<:XML:>A1<:XML:>B.
		ECMDoc sonDoc = null;
		List<ECMDoc> sonDocList = null;
		for (int i = 0; i < docList.size(); i++) {
			sonDoc = docList.get(i);
			xmlString = xmlString + "<:XML:>"
					+ xmlOption.document2String(sonDoc.getDocInfo());
			sonDocList = sonDoc.getECMDocList();
			xmlString = resetXML(xmlOption, sonDocList, xmlString);
		}
		return xmlString;
	}
	/**
	 * 递归发送子影像的文件
	 * @param cTrans
	 * @param list
	 * @param fBatchId
	 * @param username
	 * @param objName
	 * @throws SunTransEngineException
	 */
	private void sendSonBatch(ClientTrans cTrans, List<ECMDoc> list, String fBatchId, String username, String objName)
			throws SunTransEngineException {
		// Every descendant, however deep, is sent with fBatchId, which is the top-level batch id
		// and not its direct parent's.
		ECMDoc sonDoc = null;
		for (int i = 0; i < list.size(); i++) {
			sonDoc = list.get(i);
			sendFile(cTrans, sonDoc, fBatchId, username, objName);
			sendSonBatch(cTrans, sonDoc.getECMDocList(), fBatchId, username, objName);
		}
	}
	/**
	 * 发送某批次的影像文件
	 * @param cTrans
	 * @param doc
	 * @param fBatchId
	 * @throws SunTransEngineException
	 * @return batchId 发送文件时存储在服务器端的批次号
	 */
	@SuppressWarnings("unchecked")
	private String sendFile(ClientTrans cTrans, ECMDoc doc, String fBatchId,String username,String objName)
			throws SunTransEngineException{
		String filePath = "";
		String fileNo = "";
		String[] s = null;
		Map map = new HashMap();
		String batchId = doc.getBatchId();
		// The literal text "null" tells the server that no batch id exists yet.
		if(batchId!=null&&!"".equals(batchId)&&!"null".equals(batchId)){
			map.put("BATCHID", batchId);
		}else{
			map.put("BATCHID", "null");
		}
		List<String[]> fileList = doc.getFileList();
		// 遍历文件
		if (fileList != null && fileList.size() > 0) {
			int fileCount = fileList.size();
			for (int i = 0; i < fileCount; i++) {
				s = fileList.get(i);
				filePath = s[0];
				fileNo = s[1];
				// These keys are set again on every loop pass. BATCHID is kept and updated after
				// each upload.
				map.put("F_BATCHID", fBatchId);
				map.put("OBJNAME", objName);
				if(fileNo!=null&&!"".equals(fileNo)&&!"null".equals(fileNo)){
					map.put("FILENO", fileNo);
				}else{
					map.put("FILENO", "null");
				}
				// A file is sent unless resume is on and checkBreakPoint finds it on the server.
				// After a new doc's first upload returns B1, the later files in the loop are sent
				// with BATCHID B1 and so join that batch.
				if(!doc.getBreakPointResume()||this.checkBreakPoint(batchId, fileNo,filePath)){
					batchId = cTrans.sendFileAndMsg(filePath, map,doc.getIsZip());
					map.put("BATCHID", batchId);
				}
			}
			// Stores the final id on the doc, so the doc's getBatchId returns it from then on.
			doc.setBatchID(batchId);
			return batchId;
		}
		return batchId;
	}
	/**
	 * An empty or "null" reply removes the entry, so every file is sent. Otherwise the reply is
	 * split on <:FILE:>, so F1<:FILENAME:>a.jpg<:FILE:>F2<:FILENAME:>b.jpg gives two entries.
	 */
	private void setBreakPointInfo(String batchId , String result){
		if(result==null||"".equals(result)||"null".equals(result)){
			this.breakPointInfo.remove(batchId);
			return ;
		}
		this.breakPointInfo.remove(batchId);
		System.out.println(result);
		String[] resultS = result.split("<:FILE:>");
		List list = Arrays.asList(resultS);
		this.breakPointInfo.put(batchId, list);
	}
	private void clearBreakPointInfo(String batchId){
		this.breakPointInfo.remove(batchId);
	}
	/**
	 * Returning true means the file should be sent. It returns false as soon as an entry's number
	 * equals fileNo or its name equals the file name in filePath. With the entries above, a file
	 * numbered F2 or named b.jpg is skipped.
	 */
	private boolean checkBreakPoint(String batchId,String fileNo,String filePath){
		if(batchId==null||"".equals(batchId)||"null".equals(batchId)){
			return true;
		}
		List list = this.breakPointInfo.get(batchId);
		if(list==null||list.size()<=0){
			return true;
		}else{
			String s = "";
			String[] ss = null;
			for(int i=0;i<list.size();i++){
				s = String.valueOf(list.get(i));
				ss = s.split("<:FILENAME:>");
				if(ss[0].equals(fileNo)){
					return false;
				}
				File file = new File(filePath);
				if(ss[1].equals(file.getName())){
					return false;
				}
			}
			return true;
		}
	}
}
