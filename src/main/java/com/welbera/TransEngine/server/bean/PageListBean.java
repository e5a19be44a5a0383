package com.welbera.TransEngine.server.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageListBean {
	
	//存放分页查询结果集的文档bean
	private List<DocBean> queryResult = new ArrayList<DocBean>();
	//存放分页查询结果,用于表格及参数显示用
	private List<Map> resultList = new ArrayList<Map>();
	//存放当前分页当前页数
	private String pageNo = "";
	//存放每页显示条数
	private String limit = "15";
	//存放当前分页总共多少页面
	private String pageCount = "";

	
	/**
	 * Returns the live list, so changes by the caller show up in later reads.
	 */
	public List<DocBean> getQueryResult() {
		return queryResult;
	}

	/**
	 * Appends to both lists rather than replacing them; each map is shared by reference between
	 * its DocBean and resultList. A null argument changes nothing.
	 */
	public void setQueryResult(List<Map> queryResult) {
		if(queryResult!=null){
			DocBean docBean = null;
			for(int i = 0 ; i < queryResult.size(); i ++){
				docBean = new DocBean();
				docBean.setDocMap(queryResult.get(i));
				this.queryResult.add(docBean);
			}
			resultList.addAll(queryResult);
		}
	}
	
	/**
	 * @Title	   ：resetQueryResult
	 * @Description：重置queryResult的值
	 * @param queryResult
	 * @return	   : void
	 */
	public void resetQueryResult(List<Map> queryResult){
		// Both lists are cleared first, so a null argument leaves them empty.
		this.queryResult.clear();
		this.resultList.clear();
		this.setQueryResult(queryResult);
	}
	/**
	 * Description:
	 * @return 当前分页当前页数
	 */
	public String getPageNo() {
		return pageNo;
	}

	
	/**
	 * Description:
	 * @param pageNo 设置当前分页当前页数
	 */
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	/**
	 * Description:
	 * @return 存放每页显示条数
	 */
	public String getLimit() {
		return limit;
	}

	/**
	 * Description:
	 * @param limit 设置每页显示条数
	 */
	public void setLimit(String limit) {
		// Null, empty or "null" is ignored and the previous limit, initially "15", is kept.
		if(limit!=null &&!"".equals(limit)&&!"null".equals(limit)){
			this.limit = limit;
		}
	}

	/**
	 * Description:
	 * @return 获得当前分页总共多少页面
	 */
	public String getPageCount() {
		return pageCount;
	}

	/**
	 * Description:
	 * @param pageCount 设置当前分页总共多少页面
	 */
	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * @Title	   ：getResultListMap
	 * @Description：获取查询结果集合
	 * @return	   : List
	 */
	public List<Map> getResultListMap(){
		return resultList;
	}
	
}
