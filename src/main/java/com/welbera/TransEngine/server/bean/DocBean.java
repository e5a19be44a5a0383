/*
 * Holds one document: a map of metadata fields, lists of file maps grouped under part names, a
 * list of child documents, a display name and a version. The constructor creates all three
 * collections, so getters return empty containers rather than null until setDocMap replaces the
 * metadata map.
 */
package com.welbera.TransEngine.server.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:存放每个文档的所有相关信息
 */
public class DocBean {

	// 存放当前文档对象名称(中文)
	private String objName = "";
	// 存放当前元数据字段
	private Map<String, String> docMap = null;
	// 存放文档对于文件#part1#
	private Map<String, List<Map>> fileMap = null;
	//存放当前文档的子文档。
	private List<DocBean> sonDocList = null;
	//存放文档的当前版本号
	private String version = "";

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public DocBean() {
		docMap = new HashMap<String, String>();
		fileMap = new HashMap<String, List<Map>>();
		sonDocList = new ArrayList<DocBean>();
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}

	public String getObjName() {
		return objName;
	}

	public void setDocMap(Map<String, String> docMap) {
		this.docMap = docMap;
	}

	public Map<String, String> getDocMap() {
		return docMap;
	}

	/*使用map插入文档文件,如:#part1#*/
	public void setFileMap(String key, List<Map> fileList) {
		this.fileMap.put(key, fileList);
	}
	
	/*使用单个map插入文档文件,如:#part1#*/
	public void setFileMap(String key, Map fileList) {
		// Appends to the list already stored under key, or starts a one-element list. A list
		// passed earlier through the other setFileMap is therefore added to in place.
		Object o = this.fileMap.get(key);
		if(o==null){
			List<Map> docList = new ArrayList<Map>();
			docList.add(fileList);
			this.fileMap.put(key, docList);
		}else{
			List<Map> docList = (List<Map>)o;
			docList.add(fileList);
			this.fileMap.put(key, docList);
		}
	}

	/*通过#part1#获取list文档文件*/
	public List<Map> getFileMapByFilePartName(String fileName) {
		// Returns null for a part name that was never stored.
		return this.fileMap.get(fileName);
	}

	public Map<String, List<Map>> getFileMap() {
		return this.fileMap;
	}
	
	public void setSonDocBean (DocBean sonDocBean){
		this.sonDocList.add(sonDocBean);
	}
	/**
	 * Description:
	 * @return 返回当前文档所有子文档
	 */
	public List<DocBean> getSonDocBen(){
		return this.sonDocList;
	}
}
