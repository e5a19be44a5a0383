/*
 * Gathers one object's configuration: target values, flags, ordered lists of relations and index
 * entries, attribute beans keyed by attribute code, and child objects keyed by name. File
 * attributes are built in a working map, fileAttr. setFilePartAttr files that map under a part
 * name and starts a fresh one, so a caller adds attributes with setFileAttr and then closes the
 * part. getFilePartByName points fileAttr back at a stored part, after which getFileAttr and
 * setFileAttr act on that part's map.
 */
package com.welbera.TransEngine.server.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:存放元数据对象表及其相关表所有数据的类。
 */
public class MetadataObjBean {
	//存放元数据中的objectid父object_id,in_doc_time_sql归档表名等属性
	private Map target = null;
	//存放当前对象中文名称
	private String objName = "";
	//存放当前对象的版本控制标志
	private String isVersion = "0";
	//存放当前对象在上传时文件是否需要反写info,可取值0(不写)1(写info无frameId跟v_file_info)2(写info有frameD跟v_file_info)
	private String fileStore = "";
	//存放当前对象的一对多关系。
	private List arcType = null;
	//存放当前对象的多对多关系。
	private List busiType = null;
	//存放当前配置中的索引字段相关信息。
	private List index = null;
	//存放当前配置中的非文件属性相关信息
	private Map objAttr = null;
	//存放当前配置中文件属性文件类型相关信息
	private Map fileAttr = null;
	//存放xml中一对一子元数据
	private Map<String,MetadataObjBean> sonMetadata = null;
	//存放各文件分部名称对应的文件属性集合
	private Map<String,Map> filePartAttr = null;
	//存放当前配置中上传时是否检测token
	private String tokenCheck = "";
	
	public MetadataObjBean(){
		this.arcType = new ArrayList();
		this.busiType = new ArrayList();
		this.index = new ArrayList();
		this.target = new HashMap();
		this.objAttr = new HashMap();
		this.fileAttr = new HashMap();
		sonMetadata = new HashMap<String,MetadataObjBean>();
		filePartAttr = new HashMap<String,Map>();
	}
	
	/**
	 * Description:处理当前属性集合跟文件对应关系
	 * @param partName 文件属性名称
	 */
	public void setFilePartAttr(String partName){
		// Stores the current map itself, not a copy, then swaps in a new one. Calling this twice
		// in a row stores an empty map for the second part.
		filePartAttr.put(partName, fileAttr);
		fileAttr = new HashMap();
	}
	
	/**
	 * The return value is null for an unknown part, even though fileAttr is then reset to an empty
	 * map. For a known part, later setFileAttr calls write straight into the stored map.
	 */
	public Map getFilePartByName(String partName){
		// A part never registered gives an empty attribute map, as setFilePartAttr leaves one.
		fileAttr = filePartAttr.containsKey(partName) ? filePartAttr.get(partName) : new HashMap();
		return  filePartAttr.get(partName);
	}
	
	/**
	 * Description:返回当前对象所有文件属性集合。
	 * @return 返回当前对象所有文件属性集合
	 */
	public Map getAllFilePart(){
		return filePartAttr;
	}
	/**
	 * Description:
	 * @param objName 对象名称
	 * @param sonMetadata 当前对象的子对象
	 */
	public void setSonMetadata(String objName,MetadataObjBean sonMetadata){
		this.sonMetadata.put(objName, sonMetadata);
	}
	
	/**
	 * Description:
	 * @param objName 子对象名称
	 * @return 对应名称的子对象
	 */
	public MetadataObjBean getSonMetadata(String objName){
		return sonMetadata.get(objName);
	}
	/**
	 * Description:
	 * @return 返回当前对象所有子对象
	 */
	public Map<String,MetadataObjBean> getSonMetadata(){
		return sonMetadata;
	}
	
	public Object getTarget(String name){
		return target.get(name);
	}
	public void setTarget(String key,String value) {
		this.target.put(key, value);
	}
	public String getObjName() {
		return objName;
	}
	public void setObjName(String objName) {
		this.objName = objName;
	}
	public String getIsVersion() {
		return isVersion;
	}
	public boolean getIsVersionBoolean(){
		// Only the exact text "0" means no versioning, so the initial "0" gives false, while "",
		// null or any other value gives true.
		if("0".equals(this.isVersion)){
			return false;
		}else{
			return true;
		}
	}
	public void setIsVersion(String isVersion) {
		this.isVersion = isVersion;
	}

	public String getFileStore() {
		return fileStore;
	}

	public void setFileStore(String fileStore) {
		this.fileStore = fileStore;
	}

	public List getArcType() {
		return arcType;
	}

	public void setArcType(String businessType) {
		// Appends rather than replaces, as do setBusiType and setIndex, so each call adds one
		// entry in call order.
		this.arcType.add(businessType);
	}

	public List getBusiType() {
		return busiType;
	}

	public void setBusiType(Map imageType) {
		this.busiType.add(imageType);
	}

	public List getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index.add(index);
	}

	public Object getObjAttr(String attributeCode) {
		return objAttr.get(attributeCode);
	}
	
	public Map getObjAttr(){
		return objAttr;
	}

	public void setObjAttr(String attributeCode,AttributeBean attributeBean) {
		this.objAttr.put(attributeCode, attributeBean);
	}

	public Map getFileAttr() {
		return fileAttr;
	}

	public Object getFileAttr(String attributeCode) {
		return fileAttr.get(attributeCode);
	}

	public void setFileAttr(String attributeCode,AttributeBean attributeBean) {
		this.fileAttr.put(attributeCode, attributeBean);
	}

	public void setTokenCheck(String tokenCheck) {
		this.tokenCheck = tokenCheck;
	}
	
	public boolean getTokenCheck() {
		// Only "0" turns the check off; "1", the initial "" and any other value all return true.
		if("0".equals(tokenCheck)){
			return false;
		}else if("1".equals(tokenCheck)){
			return true;
		}
		return true;
	}
}
