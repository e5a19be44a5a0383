/*
 * Carries one upload batch: key-value metadata and batch information, its files grouped by part
 * name, child batches, maps from parent or child batch numbers to returned ids, and assorted
 * flags. A file is built one key at a time with setImage and committed to the current list by
 * setImages. setDocPartImages then files that list under the current part and resets both. Only
 * batchInfo, images and docPartImages exist from construction; the other collections appear on
 * first set, so their getters return null until then.
 */
package com.welbera.TransEngine.server.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpBatchBean {
	//是否做了批注
	private boolean isAnno = false;
	//是否是移动操作
	private boolean isMove = false;
	//存放当前对象的求取链接
	private String link = "";
	//存放当前对象中文名称
	private String objName = "";
	//文件上传标志
	private String up_Flag = "";
	//存放元数据的参数组
	private Map metaMap = null;
	//存放当前对象中所有批次信息
	private Map batchInfo = null;
	//存放当前对象中所有采集的文件
	private Map<String, List> docPartImages = null;
	//存放文件采集池的所有采集文件
	private List images = null;
	//封装当前对象中的文件实体
	private Map image = null;
	//存放当前对象中的所有子批次
	private List<UpBatchBean> sonBatchList = null;
	//存放所有父批次号跟对应的字符串
	private Map<String, String> fatchBatchMap = null;
	//存放所有子批次号跟对应的字符串
	private Map<String, String> sonBatchMap = null;
	//存放当前对象通过工作流传递过来的节点id
	private String nodeId = "";
	//标识当前批次是否为历史批次
	private boolean isHistory = false;
	//标识当前版本是否是历史批次
	private String isAllHistory = "";
	//是否需要更新图片
	private boolean isUpdateImage = false;
	//文件顺序号
	private int sequeue = 1;
	//页码类型，0：全局 1：文件分部
	private int f_sequeue = 0;
	//用于标示当前文件的分部号，不参与元数据表跟文件表的操作，只做页标显示判断使用
	private String filePart = "";
	//存放当前文件顺序号对应的批次号
	private String f_BatchId = "";
	//标识当前上传的对象表为基础表
	private boolean isBase_Version = false;
	/**
	 * Independent of the migration_status string below; setting one leaves the other unchanged.
	 */
	private boolean isMigration_Status = false;
	//存放文件总数
	private int fileSum= 0;
	//设置迁移标识
	private String migration_status = "";
	
	/**
	 * Counts every file committed through setImages() across all parts, since setDocPartImages
	 * resets images but not this total. For example, two parts of 3 and 2 files give 5.
	 */
	public int getFileSum() {
		return fileSum;
	}

	public void setIsAnno(String isAnno) {
		// Case-sensitive: only "YES" sets true; "yes", null or anything else sets false.
		if("YES".equals(isAnno)){
			this.isAnno = true;
		}else{
			this.isAnno = false;
		}
	}
	
	public boolean getIsAnno(){
		return this.isAnno;
	}
	
	/**
	 * Description:
	 * @return 是否是基础版本的表
	 */
	public boolean isBase_Version() {
		return isBase_Version;
	}

	/**
	 * Description:
	 * @param isBase_Version 设置是否是基础版本的表
	 */
	public void setBase_Version(boolean isBase_Version) {
		this.isBase_Version = isBase_Version;
	}

	public boolean isMigration_Status() {
		return isMigration_Status;
	}

	public void setMigration_Status(boolean isMigration_Status) {
		this.isMigration_Status = isMigration_Status;
	}

	/**
	 * Description:
	 * @param f_sequeue 设置页码类型
	 */
	public void setF_Sequeue(String f_sequeue) {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text, leaving the
		// previous value in place.
		this.f_sequeue = Integer.parseInt(f_sequeue);
	}
	
	/**
	 * Description:
	 * @return 获取页码类型，0：全局 1：文件分部
	 */
	public int getF_Sequeue() {
		return f_sequeue;
	}

	/**
	 * Description:
	 * @return 获得当前文件批次号所在文件分部
	 */
	public String getF_BatchId() {
		return f_BatchId;
	}
    
	
	/**
	 * Description:
	 * @param batchId 设置当前文件批次号所在文件分部
	 */
	public void setF_BatchId(String batchId) {
		f_BatchId = batchId;
	}

	/**
	 * Description:
	 * @return 返回分部号
	 */
	public String getFilePart() {
		return filePart;
	}

	
	/**
	 * Description:
	 * @param filePart 设置文件分部号
	 */
	public void setFilePart(String filePart) {
		this.filePart = filePart;
	}

	/**
	 * Description:
	 * @param sequeue 设置当前文件分部顺序号
	 */
	public void setSequeue(String sequeue) {
		// Follows the same parsing rule as setF_Sequeue; the field starts at 1 when never set.
		this.sequeue = Integer.parseInt(sequeue);
	}
	
	/**
	 * Description:
	 * @return 获取当前文件分部顺序号
	 */
	public int getSequeue() {
		return sequeue;
	}
	
	/**
	 * Description:标记为需要更新图片
	 */
	public void setIsUpdateImage() {
		// One-way flag that nothing in this class clears again; setIsHistory behaves the same.
		this.isUpdateImage = true;
	}
	
	/**
	 * Description:
	 * @return 是否需要更新图片
	 */
	public boolean getIsUpdateImage() {
		return isUpdateImage;
	}
	
	public String getIsAllHistory() {
		return isAllHistory;
	}

	public void setIsAllHistory(String isAllHistory) {
		this.isAllHistory = isAllHistory;
	}
	
	/**
	 * Description:
	 * @return 是否是历史批次
	 */
	public boolean getIsHistory() {
		return isHistory;
	}
	
	/**
	 * Description:标记为历史批次
	 */
	public void setIsHistory() {
		this.isHistory = true;
	}
	/**
	 * Description:
	 * @return 返回当前工作流传递过来的节点id
	 */
	public String getNodeId() {
		return nodeId;
	}

	
	/**
	 * Description:
	 * @param nodeId 设置当前工作流传递过来的节点id
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * Description:构造方法，实例化批次信息及文件集合
	 */
	public UpBatchBean() {
		this.batchInfo = new HashMap();
		this.images = new ArrayList();
		this.docPartImages = new HashMap();
	}

	/**
	 * Description:
	 * @param sonBatchBean 存储所有子批次
	 */
	public void setSonBatchList(UpBatchBean sonBatchBean) {
		// Created on first call, so getSonBatchList returns null for a batch that never received a
		// child.
		if(sonBatchList==null){
			sonBatchList = new ArrayList<UpBatchBean>();
		}
		sonBatchList.add(sonBatchBean);
	}

	/**
	 * Description:
	 * @return 获取当前对应的子批次
	 */
	public List<UpBatchBean> getSonBatchList() {
		return sonBatchList;
	}

	/**
	 * Description:
	 * @param fatchBatchId 父批次号
	 * @param String 存放父批次号通过请求返回的批次id
	 */
	public void setFatchBatchMap(String fatchBatchId,String String) {
		if(fatchBatchMap==null){
			fatchBatchMap = new HashMap<String, String>();
		}
		this.fatchBatchMap.put(fatchBatchId,String);
	}
	
	/**
	 * Description:
	 * @param fatchbatchno 请求返回给的批次号
	 * @return 返回对应的父批次号id
	 */
	public String getFatherBatchMapByKey(String fatchbatchno) {
		// Returns null both when no parent mapping was ever stored and when the key is absent.
		if(fatchBatchMap==null){
			return null;
		}else{
			return fatchBatchMap.get(fatchbatchno);
		}
	}

	/**
	 * Description:
	 * @return 返回所有父批次号
	 */
	public Map<String, String> getFatchBatchMap() {
		return fatchBatchMap;
	}

	/**
	 * Description:
	 * @param fatchBatchId 存放子批次号
	 * @param String 存放子批次号通过请求返回的批次id
	 */
	public void setSonBatchMap(String fatchBatchId,String String) {
		if(sonBatchMap==null){
			sonBatchMap = new HashMap<String, String>();
		}
		this.sonBatchMap.put(fatchBatchId,String);
	}
	
	/**
	 * Description:
	 * @param sonbatchno 请求返回给的子批次号
	 * @return 返回对应的子批次号id
	 */
	public String getSonBatchMapByKey(String sonbatchno) {
		if(sonBatchMap==null){
			return null;
		}else{
			return sonBatchMap.get(sonbatchno);
		}
	}

	/**
	 * Description:
	 * @return 返回所有子批次号
	 */
	public Map<String, String> getSonBatchMap() {
		return sonBatchMap;
	}

	/**
	 * Description:
	 * @return 返回当前对象的中文名称（webservice对应的接口编码）
	 */
	public String getObjName() {
		return objName;
	}

	/**
	 * Description:
	 * @param objName 设置当前实体中文名称
	 */
	public void setObjName(String objName) {
		this.objName = objName;
	}

	/**
	 * Description:
	 * @return 获取文件标识
	 */
	public String getUp_Flag() {
		return up_Flag;
	}

	/**
	 * Description:
	 * @param up_Flag 设置文件标识
	 */
	public void setUp_Flag(String up_Flag) {
		this.up_Flag = up_Flag;
	}

	public Object getBatchInfo(String key) {
		if(batchInfo==null){
			return null;
		}else{
			return batchInfo.get(key);
		}
	}
	/**
	 * Description:
	 * @return 获取当前批次所有信息
	 */
	public Map getAllBatchInfo(){
		return batchInfo;
	}

	public void setBatchInfo(String key,String value) {
		this.batchInfo.put(key, value);
	}

	public List getImages() {
		return images;
	}

	public void setImages() {
		// Adds the current image map, counts it and drops the reference, so the next setImage call
		// starts a fresh map. Calling this with no setImage first adds null and still increments
		// fileSum.
		this.images.add(this.image);
		fileSum++;
		image = null;
	}
	
	public void setImages(int i,Map image2) {
		// Replaces the entry at index i and leaves fileSum unchanged. List.set throws
		// IndexOutOfBoundsException when i is not below the current size.
		this.images.set(i, image2);
	}
	
	public void setDocPartImage(String filePart,List images2) {
		// Stores the list as given and, unlike setDocPartImages, leaves filePart and images
		// untouched.
		this.docPartImages.put(filePart, images2);
	}
	
	public void setDocPartImages() {
		// Files the list under filePart, then starts a new list and clears filePart, so
		// setFilePart must come before the files of the next part. A second call with no new files
		// stores an empty list under "".
		this.docPartImages.put(filePart, images);
		filePart = "";
		images = new ArrayList();
	}
	
	public List getDocPartImage(String filePart) {
		return this.docPartImages.get(filePart);
	}
	
	public Map<String,List> getDocPartImages() {
		return this.docPartImages;
	}

	public void setImage(String key,String value) {
		if(this.image==null){
			this.image = new HashMap();
		}
		this.image.put(key, value);
	}

	public void setImage(List annoList) {
		if(this.image==null){
			this.image = new HashMap();
		}
		// Annotation data shares the current image map with the string attributes, under the fixed
		// key ANNOTATION_LIST.
		this.image.put("ANNOTATION_LIST", annoList);
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public boolean GetIsMove() {
		return isMove;
	}

	public void setIsMove(boolean isMove) {
		this.isMove = isMove;
	}

	public Object getMetaMap(String key) {
		if(this.metaMap==null){
			return null;
		}else{
			return this.metaMap.get(key);
		}
	}

	public void setMetaMap(String key,String value) {
		// Created on first use, so getMetaMap() and getMetaMap(key) give null until a value is
		// set.
		if(this.metaMap==null){
			this.metaMap = new HashMap();
		}
		this.metaMap.put(key, value);
	}
	
	public Map getMetaMap(){
		return metaMap;
	}

	public String getMigration_status() {
		return migration_status;
	}

	public void setMigration_status(String migration_status) {
		this.migration_status = migration_status;
	}

}
