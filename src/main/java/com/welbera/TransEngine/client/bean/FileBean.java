/*
 * Describes one file of a batch and turns its values into the column/value part of an SQL insert.
 * Values arrive through the map constructor or setFileOtherInfo, which send ten recognised keys to
 * typed fields and keep the rest in fileOtherInfo. getFileOtherInfo(String) reads back through the
 * same key routing, so any value can be fetched by the key it was stored under. toInsertSql uses
 * that read path to look up each attribute named in its map, and annotations collect in annoList.
 */
package com.welbera.TransEngine.client.bean;

import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.server.bean.AttributeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileBean 
{
	private String s_version;
	private String file_format;
	private String file_no;
	private String batch_id;
	private String file_status;
	private String file_name;
	private String file_size;
	private String node_id;
	private String url;
	private String file_root;
	public String getFile_root() {
		return file_root;
	}
	public void setFile_root(String file_root) {
		this.file_root = file_root;
	}
	private String filePart;/**part 分割部分**/
	private Map<String,String> fileOtherInfo;
	private List<AnnoBean> annoList;
	/**
	 * Not reached by the key routing; only setFull_path changes it.
	 */
	private String full_path = null;
	/**
	 * 空参构造普
	 */
	public FileBean() {
	}
	
	/**
	 * 带参构造函数
	 * @param file
	 */
	public FileBean(Map<String,String> file){
		// Each entry goes through setFileOtherInfo. A map {"FILE_NO":"3","OWNER":"x"} sets file_no
		// to "3" and puts OWNER into fileOtherInfo.
		Set<Map.Entry<String, String>> entrySet = file.entrySet();
		for(Map.Entry<String, String> prop : entrySet){
			setFileOtherInfo(prop.getKey(),prop.getValue());
		}
	}
	
	
	public Map<String, String> getFileOtherInfo() {
		return fileOtherInfo;
	}
	
	
	public void setFileOtherInfo(String key,String value) 
	{
		if("S_VERSION".equals(key)){
			setS_version(value);
		}else if("FILE_FORMAT".equals(key)){
			setFile_format(value);
		}else if("FILE_NO".equals(key)){
			setFile_no(value);
		}else if("BATCH_ID".equals(key)){
			setBatch_id(value);
		}else if("FILE_STATUS".equals(key)){
			setFile_status(value);
		}else if("FILE_PATH".equals(key)){
			// The FILE_PATH key is stored in file_name, and getFileOtherInfo("FILE_PATH") reads it
			// back from there.
			setFile_name(value);
		}else if("FILE_SIZE".equals(key)){
			setFile_size(value);
		}else if("NODE_ID".equals(key)){
			setNode_id(value);
		}else if("URL".equals(key)){
			setUrl(value);
		}
		else if("FILE_ROOT".equals(key)){
			setFile_root(value);
		}
		else {
			if(this.fileOtherInfo==null){
				fileOtherInfo=new HashMap<String, String>();
			}
			this.fileOtherInfo.put(key, value);
		}
	}
	
	
	public String getFileOtherInfo(String key){
		if("S_VERSION".equals(key)){
			return getS_version();
		}else if("FILE_FORMAT".equals(key)){
			return getFile_format();
		}else if("FILE_NO".equals(key)){
			return getFile_no();
		}else if("BATCH_ID".equals(key)){
			return getBatch_id();
		}else if("FILE_STATUS".equals(key)){
			return getFile_status();
		}else if("FILE_PATH".equals(key)){
			return getFile_name();
		}else if("FILE_SIZE".equals(key)){
			return getFile_size();
		}else if("NODE_ID".equals(key)){
			return getNode_id();
		}else if("URL".equals(key)){
			return getUrl();
		}else if("FILE_ROOT".equals(key)){
			return getFile_root();
		}
		else {
			// Creates an empty map even on a read, so the lookup below never hits null. Unknown
			// keys then return null.
			if(this.fileOtherInfo==null){
				fileOtherInfo=new HashMap<String, String>();
			}
			return this.fileOtherInfo.get(key);
		}
	}

	public String getS_version() {
		return s_version;
	}
	public void setS_version(String s_version) {
		this.s_version = s_version;
	}
	public String getFile_format() {
		return file_format;
	}
	public void setFile_format(String file_format) {
		this.file_format = file_format;
	}
	public String getFile_no() {
		return file_no;
	}
	public void setFile_no(String file_no) {
		this.file_no = file_no;
	}
	public String getBatch_id() {
		return batch_id;
	}
	public void setBatch_id(String batch_id) {
		this.batch_id = batch_id;
	}
	public String getFile_status() {
		return file_status;
	}
	public void setFile_status(String file_status) {
		this.file_status = file_status;
	}
	
	public String getFile_size() {
		return file_size;
	}
	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}
	public String getNode_id() {
		return node_id;
	}
	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	public String getFile_name() {
		return file_name;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public String getFilePart() {
		return filePart;
	}
	public void setFilePart(String filePart) {
		this.filePart = filePart;
	}
	
	
	
	public List<AnnoBean> getAnnoList() {
		return annoList;
	}
	public void setAnnoList(List<AnnoBean> annoList) {
		this.annoList = annoList;
	}
	
	/**
	 * Appends to annoList and creates it on the first call.
	 */
	public void setAnno(AnnoBean annoBean) {
		if (this.annoList == null) {
			this.annoList = new ArrayList<AnnoBean>();
		}
		this.annoList.add(annoBean);
	}


	public String getFull_path() {
		return full_path;
	}
	public void setFull_path(String full_path) {
		this.full_path = full_path;
	}
	/**
	 * 指定属性，指定数据
	 * @param fileAttr
	 * @return
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("rawtypes")
	public String toInsertSql(Map fileAttr) throws SunTransEngineException{
		// Column names and values are built in separate builders within the same loop pass. This
		// keeps the nth column lined up with the nth value, whatever order the map iterates in.
		StringBuilder partOfInsertSql=new StringBuilder();
	 	StringBuilder keys=new StringBuilder();
	 	keys.append(" ( ");
	 	StringBuilder values=new StringBuilder();
	 	values.append(" ( ");
		Set set=fileAttr.keySet();
		Iterator iterator=set.iterator();
		while(iterator.hasNext()){
			String key=String.valueOf(iterator.next());
			// Each value in fileAttr must be an AttributeBean, or the cast throws
			// ClassCastException.
			AttributeBean attrBean=(AttributeBean)fileAttr.get(key);
			// Reads the file's value by the same key through the key routing. Keys like FILE_SIZE
			// read typed fields, and others read fileOtherInfo.
			Object object=getFileOtherInfo(key);
			// A key is written only when attrBean.isAddKey accepts the value. The value written is
			// the string checkFiled returns, inserted as it is.
			if(attrBean.isAddKey(object)){
				String value=attrBean.checkFiled(object);
				keys.append(key).append(" , ");
				values.append(value).append(" , ");
			}
		}
		// Swaps the last comma for a closing parenthesis, so " ( FILE_NO , FILE_SIZE , " becomes "
		// ( FILE_NO , FILE_SIZE ) ". The values side is closed the same way.
		keys.replace(keys.length()-2, keys.length()-1, ")");
		values.replace(values.length()-2, values.length()-1, ")");
		// Gives a result like " ( FILE_NO , FILE_SIZE )  values  ( v1 , v2 ) ".
		partOfInsertSql.append(keys).append(" values ").append(values);
		return partOfInsertSql.toString();
	}

	
}
