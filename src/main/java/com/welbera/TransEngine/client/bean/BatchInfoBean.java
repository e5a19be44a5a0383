/*
 * Carries one batch's attributes and its files. Key/value pairs fed one at a time into
 * setBatchOtherInfo go into typed fields for eight recognised upper-case keys. Any other key goes
 * into a lazily created map, so getBatchOtherInfo holds only the leftovers. Files are attached all
 * at once with setFileList or one by one with setFileBean.
 */
package com.welbera.TransEngine.client.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批次其他属性存到类里面
 *
 */
public class BatchInfoBean{
	private String batchId;
	private String batchStatus;
	private String nodeId;
	private String busiStartTime;
	private String nodeIP;
	private String nodeSocketPort;
	private String nodeHttpProt;
	private String s_Version;/*未解锁时候批次锁定ID*/
	/**
	 * Stays null until setBatchOtherInfo receives a key it does not recognise.
	 */
	private Map<String,String> batchOtherInfo;
	private List<FileBean> fileList; 
	public List<FileBean> getFileList() {
		return fileList;
	}
	public void setFileList(List<FileBean> fileList) {
		this.fileList = fileList;
	}
	/**
	 * Appends to fileList and creates an ArrayList on first use. A list passed earlier to
	 * setFileList is appended to directly.
	 */
	public void setFileBean(FileBean fileBean) {
		if (this.fileList == null) {
			this.fileList = new ArrayList<FileBean>();
		}
		this.fileList.add(fileBean);
	}
	/**
	 * 批次号
	 */
	public String getBatchId() {
		return batchId;
	}
	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}
	/**
	 * 批次状态
	 */
	public String getBatchStatus() {
		return batchStatus;
	}
	public void setBatchStatus(String batchStatus) {
		this.batchStatus = batchStatus;
	}
	/**
	 * 节点ID
	 */
	public String getNodeId() {
		return nodeId;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	/**
	 * 流程开始时间
	 */
	public String getBusiStartTime() {
		return busiStartTime;
	}
	public void setBusiStartTime(String busiStartTime) {
		this.busiStartTime = busiStartTime;
	}
	/**
	 * 节点IP
	 */
	public String getNodeIP() {
		return nodeIP;
	}
	public void setNodeIP(String nodeIP) {
		this.nodeIP = nodeIP;
	}
	/**
	 * 节点预留端口
	 */
	public String getNodeSocketPort() {
		return nodeSocketPort;
	}
	
	public void setNodeSocketPort(String nodeSocketPort) {
		this.nodeSocketPort = nodeSocketPort;
	}
	/**
	 * 节点预留HTTP端口
	 */
	public String getNodeHttpProt() {
		return nodeHttpProt;
	}
	public void setNodeHttpProt(String nodeHttpProt) {
		this.nodeHttpProt = nodeHttpProt;
	}
	/**
	 * 其他字段
	 */
	public Map<String, String> getBatchOtherInfo() {
		return batchOtherInfo;
	}
	/**
	 * Keys are matched exactly and case-sensitively. For example, "NODE_IP" sets nodeIP and is not
	 * put in the map, while "node_ip" goes into batchOtherInfo. A repeated key overwrites the
	 * earlier value.
	 */
	public void setBatchOtherInfo(String key,String value) {
		if ("BATCH_ID".equals(key)) {
			setBatchId(value);
		}else if("S_VERSION".equals(key)){
			setS_Version(value);
		}else if ("BATCH_STATUS".equals(key)) {
			setBatchStatus(value);
		}else if("NODE_ID".equals(key)){
			setNodeId(value);
		}else if("BUSI_START_TIME".equals(key)){
			setBusiStartTime(value);
		}else if ("NODE_IP".equals(key)) {
			setNodeIP(value);
		}
		else if("NODE_HTTP_PORT".equals(key)){
			setNodeHttpProt(value);
		}else if ("NODE_SOCKET_PORT".equals(key)) {
			setNodeSocketPort(value);
		}
		else {
			// A null key also ends up here, which HashMap accepts.
			if (this.batchOtherInfo == null) {
				batchOtherInfo = new HashMap<String, String>();
			}
			this.batchOtherInfo.put(key, value);
		}
		
	}
	public String getS_Version() {
		return s_Version;
	}
	public void setS_Version(String s_Version) {
		this.s_Version = s_Version;
	}
	
}
