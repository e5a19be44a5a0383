/*
 * Runs a demo client for a document transfer service, with one public method per remote call and
 * main as the entry point. Each method builds its own ClientApi from the shared ip, port and
 * username fields, with password added for some calls. It fills an ECMDoc or FileTypeDoc, makes
 * one call and prints either the returned string or a fixed success message. The methods share no
 * state besides these fields and can run in any order. Each catches SunTransEngineException itself
 * and prints the stack trace, so a failed call never reaches the caller.
 */
package com.welbera.TransEngine.client;

import com.welbera.TransEngine.doc.ECMDoc;
import com.welbera.TransEngine.doc.FileTypeDoc;
import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.server.init.bean.NodeInfoBean;
import com.welbera.TransEngine.util.OptionKey;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Sample {
	private Logger log = Logger.getLogger(Sample.class);
    /**
     * Read once per instance from the ip and port system properties, so passing -Dip and -Dport on
     * the command line points every call at another server without editing this class.
     */
    private String ip = System.getProperty("ip", "172.16.3.91");
    private String port = System.getProperty("port", "8080");
    private String username = "demo_user";
    private String password = "PASSWORD_PLACEHOLDER";
    /* 根据batchID来执行checkin、checkout、del接口*/
    private String batchId = "201011032529E947-7F50-1576-2727-F62CC527611B-3";
    private String objName = "HOUDU";
	/**
	 * 登录接口调用
	 */
	public void login() {
		// Login takes the four-argument constructor, while logOut below takes only the username.
		ClientApi api = new ClientApi(ip, port, username, password);
		try {
			api.login();
			System.out.println("登录成功");
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 登出接口调用
	 */
	public void logOut() {
		ClientApi api = new ClientApi(ip, port, username);
		try {
			api.logout();//登出
			System.out.println("登出成功");
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 检入接口调用
	 */
	public void checkIn() {
		try {
			ClientApi api = new ClientApi(ip, port, username, password);
			ECMDoc doc = new ECMDoc();
			doc.setBatchID(batchId);
			doc.setObjName(objName);
			// The success line is printed only if checkin returns without throwing, because the
			// catch block skips it.
			api.checkin(doc);
			System.out.println("检入成功");
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 检出接口调用
	 */
	public void checkOut() {
		try {
			ClientApi api = new ClientApi(ip, port, username, password);
			ECMDoc doc = new ECMDoc();
			doc.setBatchID(batchId);
			doc.setObjName(objName);
			api.checkout(doc);
			System.out.println("检出成功");
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 添加接口调用
	 */
	public void add() {
	    try {
	    	// The constructor gets no password here; instead the username and password are passed
	    	// to add itself.
	    	ClientApi api = new ClientApi(ip, port, username);
			ECMDoc doc = new ECMDoc(false);
	        /* 设置对象id*/
			doc.setObjName(objName);
	        /*设置外联信息,格式为:yyyy/mm/dd*/
	        doc.setLink("2010/08/10");
	        /*设置业务信息,key值为对象的元信息*/
	        doc.setBusiAttribute("AMOUNT", "3");
	        doc.setBusiAttribute("LSH", "123456");
	        
	        /*第一个文件*/
	        /* 设置文件属性,key值为对象的元信息*/
	        doc.beginFilePart("IMAGE");
	        // Each file is framed by beginFile and endFile inside the IMAGE part opened just
	        // above, and its attributes come before setFile. The three files differ mainly in
	        // FILE_BISYTYPE (1, 2, 3) and PAGENUM (1, 2, 3).
	        doc.beginFile();
	        doc.setFileAttribute("FILE_BISYTYPE", "1");
	        doc.setFileAttribute("FILE_FORMAT", "jpg");
	        doc.setFileAttribute("UPLOAD_USER", "ZhangSan");
	        doc.setFileAttribute("PAGENUM", "1");
	        doc.setFileAttribute("SIZE_TYPE", "1");
	        doc.setFileAttribute("FILE_SIZE", "150");
	        /*添加文件时,第1个参数是主文件路径*/
	        doc.setFile("e:\\image\\0.jpg", true);
	        doc.endFile();
	        
	        /*第二个文件*/
	        doc.beginFile();
	        doc.setFileAttribute("FILE_BISYTYPE", "2");
	        // Only this second file carries VALID_PERIOD, written as fourteen digits in year,
	        // month, day, hour, minute and second order.
	        doc.setFileAttribute("VALID_PERIOD", "20101010121212");
	        doc.setFileAttribute("FILE_FORMAT", "jpg");
	        doc.setFileAttribute("UPLOAD_USER", "ZhangSan");
	        doc.setFileAttribute("PAGENUM", "2");
	        doc.setFileAttribute("SIZE_TYPE", "1");
	        doc.setFileAttribute("FILE_SIZE", "150");
	        /*添加文件时,第1个参数是主文件路径*/
	        doc.setFile("e:\\image\\1.jpg", true);
	        doc.endFile();
	        
	        /*第三个文件*/
	        doc.beginFile();
	        doc.setFileAttribute("FILE_BISYTYPE", "3");
	        /*共享批次属性*/
	        doc.setFileAttribute("BATCH_FLAG", "1");
	        doc.setFileAttribute("FILE_FORMAT", "jpg");
	        doc.setFileAttribute("UPLOAD_USER", "ZhangSan");
	        doc.setFileAttribute("PAGENUM", "3");
	        doc.setFileAttribute("SIZE_TYPE", "1");
	        doc.setFileAttribute("FILE_SIZE", "150");
	        /*添加文件时,第1个参数是主文件路径*/
	        doc.setFile("e:\\image\\2.jpg", true);
	        doc.endFile();
	        
	        // Prints whatever add returns before the fixed success line.
	        System.out.println(api.add(doc, username, password));
	        System.out.println("上传成功");
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}//以用户名及密码登录上传
	}
	/**
	 * 查询接口调用
	 */
	public void query(){
		try {
			ClientApi api = new ClientApi(ip, port, username);
	        // The batch is chosen by batchId and objName, and setIsHistory below switches which
	        // store is searched.
	        ECMDoc doc = new ECMDoc(false);
	        /*设置批次id*/
			doc.setBatchID(batchId);
	        /*设置对象id*/
			doc.setObjName(objName);
	        /*设置false查询当前库,true查询历史库*/
			doc.setIsHistory(true);
	        
	        // Times only the remote query call, not the building of the doc. For example, if date1
	        // reads 1000 ms and date2 reads 1250 ms, the printed cost is 250 ms.
	        Date date1 = new Date();
	        String xmlString = api.query(doc);
	        Date date2 = new Date();
	        System.out.println("查询总共花费："+String.valueOf(date2.getTime()-date1.getTime())+"毫秒");
	        System.out.println(xmlString);	     
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/*
	 * 查询并检出批次，打印第一个文件的URL
	 */
	public void queryAndCheckOut(){
		try {
			ClientApi api = new ClientApi(ip, port, username);
	        ECMDoc doc = new ECMDoc(false);
			doc.setBatchID(batchId);
	        /*设置对象名*/
			doc.setObjName(objName);
	        Date date1 = new Date();
	        String xmlString = api.queryAndCheckOut(doc);
	        Date date2 = new Date();
	        System.out.println("查询总共花费："+String.valueOf(date2.getTime()-date1.getTime())+"毫秒");
	        String url="";
	        // A separate try for parsing, so malformed XML prints its own stack trace while the
	        // SunTransEngineException handler stays for the remote call.
	        try {
	        	System.out.println(xmlString);
		        // Walks root, BATCH, IMAGES, then the first IMAGE only; a batch with no files has
		        // no IMAGES or IMAGE, and then the empty default is printed.
		        Document document = DocumentHelper.parseText(xmlString);		        
		        Element images = document.getRootElement().element("BATCH").element("IMAGES");
                Element imageElement=images == null ? null : images.element("IMAGE");
		        // dom4j returns null from attributeValue when URL is absent, so an IMAGE without
		        // that attribute prints null rather than the empty default.
		        if (imageElement != null) url = imageElement.attributeValue("URL");
		        System.out.println(url);
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 查询该用户的全部权限
	 */
	public void getAllPermission(){
		
		try {
			ClientApi api = new ClientApi(ip, port, username);
			String result =api.getAllPermission();
			System.out.println(result);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 查询该用户对该对象的权限
	 */
	public void getObjPermission(){
		
		try {
			ClientApi api = new ClientApi(ip, port, username);
			// Asks for permissions on objName only, unlike getAllPermission, which takes no
			// argument.
			String result =api.getPermission(objName);
			System.out.println(result);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/**
	 * update接口调用：向批次添加文件
	 */
	public void update() {
		try {
			ClientApi api = new ClientApi(ip, port, username, password);
			// This doc carries one new file inside an IMAGE part, and update receives the
			// credentials directly, as add does.
			ECMDoc doc = new ECMDoc(true);
	        /*设置批次ID*/
	        doc.setBatchID(batchId);
	        /*设置对象ID*/
	        doc.setObjName(objName);
	        
	        /*更新文件*/
	        //添加
	        doc.beginFilePart("IMAGE");
	        doc.beginFile();
	        doc.setFileAttribute("FILE_BISYTYPE", "1");
	        doc.setFileAttribute("VALID_PERIOD", "20100428185621");
	        doc.setFileAttribute("FILE_FORMAT", "jpg");
	        doc.setFileAttribute("UPLOAD_USER", "ZhangSan");
	        doc.setFileAttribute("PAGENUM", "4");
	        doc.setFileAttribute("SIZE_TYPE", "1");
	        doc.setFile("D:\\123\\3.jpg", true);
	        // The U_ADD flag is set between beginFile and endFile, after setFile, inside the block
	        // for this file.
	        doc.setUpdateFlag(OptionKey.U_ADD);
	        doc.endFile();
	        
	        api.update(doc, username, password);
	        System.out.println("更新成功");
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}//以用户名及密码登录添加附件信息
	}
	/**
	 * 更新批注接口
	 */
	public void annotationUpdate() {
		try {
			ClientApi api = new ClientApi(ip, port, username, password);
			// Sends two file blocks in one updateAnnotation call. The first replaces an annotation
			// and the second deletes one, and each file is picked by its FILE_NO instead of by a
			// file path.
			ECMDoc doc = new ECMDoc(true);
	        /*设置批次ID*/
	        doc.setBatchID(batchId);
	        /*设置对象ID*/
	        doc.setObjName(objName);   
	        
	        //替换
	        doc.beginFilePart("IMAGE");
	        doc.beginFile();
	        doc.setFileAttribute("FILE_NO", "3-DE76800A-B4E0-1472-84DA-CD57D20FF844");
	        doc.setUpdateFlag(OptionKey.U_REPLACE);
	        // For the replace, the annotation block gets both new content and the ID of the
	        // annotation being replaced. No endAnnotation call appears; endFile follows directly.
	        doc.beginAnnotation();
	        doc.setAnnotationAttribute("ANNOTATION_CONTENT", "替换内容99");
	        doc.setAnnotationAttribute("ANNOTATION_ID", "3-8FDF6159-DDD6-F88F-5194-C683DE4BA295");
	        doc.endFile();
	        
	        //删除
	        doc.beginFile();
	        doc.setFileAttribute("FILE_NO", "3-1AE08ECA-C71B-4315-6DDB-4D1492A178C8");
	        doc.setUpdateFlag(OptionKey.U_DEL);	       
	        // The delete block gives only ANNOTATION_ID and no content.
	        doc.beginAnnotation();	        
	        doc.setAnnotationAttribute("ANNOTATION_ID", "3-AB2F3B58-30F1-5A78-F116-4BD95BC14F47");
	        doc.endFile();	
	        
	        api.updateAnnotation(doc);
	        System.out.println("设置批注成功");
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 根据对象ID,批次ID删除整个批次
	 */
	public void del() {
		try {
			ClientApi api = new ClientApi(ip, port, username);
			// Removes the whole batch named by batchId and objName, not single files.
			ECMDoc doc = new ECMDoc();
			doc.setBatchID(batchId);
			doc.setObjName(objName);
			api.del(doc);
	        System.out.println("删除成功！");
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}

	public void relation(){
		ClientApi api = new ClientApi(ip, port, username, password);
		try {
			// Links two batches given as literals. The first is paired with object F_M and the
			// second with S_M, the same names that queryFatherBatch and querySonBatch use.
			api.relationBatch("20101103F8CE9BAD-B952-2573-CE4D-CD8BE992A86B-3", "F_M", "20101103D5FB4B20-DF38-D8C6-D039-0193760620B5-3", "S_M");
			System.out.println("设置父子关系成功！");
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	public void getResourceBatch(){
		ClientApi api = new ClientApi(ip, port, username, password);
		try {
			ECMDoc doc = new ECMDoc();
			// Narrows the query to directory number 3 for objName under the RESOURCEBATCH option,
			// and queryBatch takes three more string arguments here, "1", "10" and "0".
			doc.setDirNo("3");
			doc.setObjName(objName);
			doc.setOption(OptionKey.RESOURCEBATCH);
			String xmlString = api.queryBatch(doc, "1", "10", "0");
			System.out.println(xmlString);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	public void getDirNO(){
		ClientApi api = new ClientApi(ip, port, username, password);
		try {
			String xmlString = api.getResourceNo("1");
			System.out.println(xmlString);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/*
	 * 获得系统中所有的文件类型
	 */
	public void getBusiType(){
		try {
			ClientApi api = new ClientApi(ip, port, username);
			String string = api.getBusiTypeTemplate();
			System.out.println(string);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	public void getMetaDataTemplate(){
		try {
			ClientApi api = new ClientApi(ip, port, username);
			String string = api.getTemplate(objName);
			System.out.println(string);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	public void getMetaDataTable(){
		try {
			ClientApi api = new ClientApi(ip, port, username);
			String string = api.getMetaDataTable();
			System.out.println(string);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	public void getMetaDataTableByUserName(){
		try {
			ClientApi api = new ClientApi(ip, port, username);
			// Echoes the username before the result, so each printed table can be matched to the
			// user it was fetched for.
			System.out.println(username);
			String string = api.getMetaDataTable(username);
			System.out.println(string);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}	
	/**
	 * 传入批次ID,查找该记录的父记录
	 */
	public void queryFatherBatch(){
		try {
			ClientApi api = new ClientApi(ip, port, username, password);
			// Looks up the parent of a batch stored under the child object S_M. setFAndSInfo names
			// the object to search, which here is the parent object F_M.
			ECMDoc doc = new ECMDoc();
			/*设置批次id*/
			doc.setBatchID("201011035202CCF8-2194-B6AA-1193-C505A0800529-3");
			/*设置对象名*/
			doc.setObjName("S_M");
			/*设置查询选项*/
			doc.setOption(OptionKey.QUERY_FATHER);
			/*传入查询对象名称(查父为父对象,查子为子对象)*/
			doc.setFAndSInfo("F_M");
			String string=api.queryBatch(doc);
			System.out.println(string);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 查找该记录的子记录
	 */
	public void querySonBatch(){
		 try {
			ClientApi api = new ClientApi(ip, port, username, password);
			// The reverse of queryFatherBatch: it starts from a batch under F_M and sets no
			// setFAndSInfo value.
			ECMDoc doc = new ECMDoc();
			/*设置查询选项*/
			doc.setOption(OptionKey.QUERY_SON);			
			/*设置对象名*/
			doc.setObjName("F_M");
			/*设置批次id*/
			doc.setBatchID("20101103F8CE9BAD-B952-2573-CE4D-CD8BE992A86B-3");
			String string=api.queryBatch(doc);
			System.out.println(string);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 传入批次ID,查询此批次的所有文件
	 */
	public void queryBatchFile(){
		try {
			ClientApi api = new ClientApi(ip, port, username, password);
			ECMDoc doc = new ECMDoc(false);
			/*设置批次id*/
			doc.setBatchID(batchId);
			/*设置对象id*/
			doc.setObjName(objName);
			/*设置查询选项*/
			doc.setOption(OptionKey.QUERY_BATCH_FILE);
			// Uses queryFile with QUERY_BATCH_FILE, not queryBatch, and prints every file of
			// batchId.
			String string=api.queryFile(doc);
			System.out.println(string);
		} 
		catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 按业务属性条件查询
	 */
	public void heightQuery() {
	    try {
			ClientApi api = new ClientApi(ip, port, username, password);
			ECMDoc doc = new ECMDoc(false);
            /* 设置对象id*/
			doc.setObjName(objName);
			/* 设置查询选项*/
			doc.setOption(OptionKey.HEIGHT_QUERY);
			// Filters on the business attribute LSH with the same value that add stores, and sets
			// no batch ID, so the search is by attribute.
			doc.setBusiAttribute("LSH", "123456");

			String string = api.queryBatch(doc);
			System.out.println(string);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 查询批次信息
	 */
	public void queryBatchInfo() {
		 try {
			ClientApi api = new ClientApi(ip, port, username, password);
			ECMDoc doc = new ECMDoc(false);
		    /* 设置查询选项*/
		    doc.setOption(OptionKey.QUERY_BATCH_INFO);
		    doc.setBatchID(batchId);
			doc.setObjName(objName);
			
			String string = api.queryBatch(doc);
			System.out.println(string);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 按文件类型查询批次关联的文件
	 */
	public void queryFileBusiType() {
		 try {
			ClientApi api = new ClientApi(ip, port, username, password);
		    ECMDoc doc = new ECMDoc(false);
		    /*设置查询选项*/
            doc.setOption(OptionKey.QUERY_BUSI_FILE);
            /*设置批次id*/
			doc.setBatchID(batchId);
			doc.setObjName(objName);
			// Gives two file type values, 1 and 2, separated by <<#>>, which match the
			// FILE_BISYTYPE values of the first two files in add.
			doc.setQueryBusType("1<<#>>2");		
			
			String string = api.queryFile(doc);
			System.out.println(string);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获得目前所有的metadata元数据信息
	 */
	public void getMetadata(){
		try {
			ClientApi api = new ClientApi(ip, port, username);
			// The no-argument form returns all metadata, while getMetadataByUserName passes the
			// username.
			String string =api.getMetaData();
			System.out.println(string);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 按用户名获得metadata元数据信息
	 */
	public void getMetadataByUserName(){
		try {
			ClientApi api = new ClientApi(ip, port, username);
			System.out.println(username);
			String string =api.getMetaData(username);
			System.out.println(string);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	
	
	
	public void queryAnnotation(){
		try {
			ClientApi api = new ClientApi(ip, port, username, password);
			ECMDoc doc = new ECMDoc();
			doc.setBatchID(batchId);
			doc.setObjName(objName);
			// Lists files only by FILE_NO inside an IMAGE part, with no attributes or paths. These
			// are the same two file numbers that annotationUpdate edits, so this reads back the
			// annotations on those files.
			doc.beginFilePart("IMAGE");
			doc.beginFile();
	        doc.setFileAttribute("FILE_NO", "3-DE76800A-B4E0-1472-84DA-CD57D20FF844");
	        doc.endFile();
	        doc.beginFile();
	        doc.setFileAttribute("FILE_NO", "3-1AE08ECA-C71B-4315-6DDB-4D1492A178C8");
	        doc.endFile();
	        String string = api.queryAnnotation(doc);
			System.out.println(string);
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	public void addFileType(){
		try {
			ClientApi api = new ClientApi(ip, port, username);
			FileTypeDoc fileDoc = new FileTypeDoc();
			// Every attribute goes in through setFileTypeAttr with a FileTypeDoc key, and
			// setOption then selects add, update or delete before fileTypeHandle sends it.
			fileDoc.setFileTypeAttr(FileTypeDoc.BARCODE_NO, "HHHH");
			fileDoc.setFileTypeAttr(FileTypeDoc.BUSITYPE_NAME, "测试跨节点增加");
			fileDoc.setFileTypeAttr(FileTypeDoc.BUSITYPE_REMARK, "备注测试");
			// F_BUSITYPE_ID is set only when adding and is given as 0.
			fileDoc.setFileTypeAttr(FileTypeDoc.F_BUSITYPE_ID, "0");
			fileDoc.setFileTypeAttr(FileTypeDoc.NECESSITY, "1");
			fileDoc.setFileTypeAttr(FileTypeDoc.SECURITY_GRADE, "1");
		    fileDoc.setOption(FileTypeDoc.FILE_TYPE_ADD);
			api.fileTypeHandle(fileDoc);
			System.out.println("上传文件类型成功");
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	public void updateFileType(){
		try {
			ClientApi api = new ClientApi(ip, port, username);
			FileTypeDoc fileDoc = new FileTypeDoc();
			fileDoc.setFileTypeAttr(FileTypeDoc.BARCODE_NO, "WWWW123");
			fileDoc.setFileTypeAttr(FileTypeDoc.BUSITYPE_NAME, "测试更新");
			fileDoc.setFileTypeAttr(FileTypeDoc.BUSITYPE_REMARK, "备注更新测试");
			fileDoc.setFileTypeAttr(FileTypeDoc.NECESSITY, "2");
			fileDoc.setFileTypeAttr(FileTypeDoc.SECURITY_GRADE, "2");
		    fileDoc.setOption(FileTypeDoc.FILE_TYPE_UPDATE);
			api.fileTypeHandle(fileDoc);
			System.out.println("更新文件类型成功");
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	public void delFileType(){
		try {
			ClientApi api = new ClientApi(ip, port, username);
			FileTypeDoc fileDoc = new FileTypeDoc();
			// The delete sends only BARCODE_NO together with the delete option.
			fileDoc.setFileTypeAttr(FileTypeDoc.BARCODE_NO, "HHH");
		    fileDoc.setOption(FileTypeDoc.FILE_TYPE_DEL);
			api.fileTypeHandle(fileDoc);
			System.out.println("删除文件类型成功");
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	public void getAllNode(){
		try {
			ClientApi api = new ClientApi(ip, port, username, password);
			// getAllNode returns a raw Map, so each value is cast to NodeInfoBean in the loop. A
			// value of any other type would raise ClassCastException there, which the
			// SunTransEngineException handler does not catch.
			Map map = api.getAllNode();
			System.out.println(map);
			Iterator iterator = map.values().iterator();
			while(iterator.hasNext()){
				NodeInfoBean bean = (NodeInfoBean)iterator.next();
				System.out.println(bean.getNODE_IP());
				System.out.println(bean.getNODE_PORT());
			}
		} catch (SunTransEngineException e) {
			e.printStackTrace();
		}
	}
	public static void main(String[] args) {
		Sample sample= new Sample();
	    // Only update runs, and each method builds its own client, so trying a different call
	    // means changing this line alone.
	    sample.update();
	}
}
