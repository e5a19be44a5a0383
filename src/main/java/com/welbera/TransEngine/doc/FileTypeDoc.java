/*
 * Builds a UTF-8 dom4j XML document under a ROOT element. Each setter call appends one child
 * element with the given name and text, and setOption appends a FLAG child. The caller then reads
 * the finished document.
 */
package com.welbera.TransEngine.doc;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class FileTypeDoc
{
	public static String BUSITYPE_NAME = "BUSITYPE_NAME";
	public static String F_BUSITYPE_ID = "F_BUSITYPE_ID";
	public static String BUSITYPE_REMARK = "BUSITYPE_REMARK";
	public static String SECURITY_GRADE = "SECURITY_GRADE";
	public static String NECESSITY = "NECESSITY";
	public static String FILE_TYPE_ADD = "FILE_TYPE_ADD";
	public static String FILE_TYPE_UPDATE = "FILE_TYPE_UPDATE";
	public static String FILE_TYPE_DEL = "FILE_TYPE_DEL";
	public static String BARCODE_NO = "BARCODE_NO";
	
	private Document document = null;
	private Element root = null;
	/**
	 * Holds only the most recently appended child, and each setter overwrites it.
	 */
	private Element element = null;
	
	public FileTypeDoc(){
		document = DocumentHelper.createDocument();
		document.setXMLEncoding("UTF-8");
		root = document.addElement("ROOT");
	}
	
	public void setFileTypeAttr(String attrName,String attrValue){
		
		// Appends rather than replaces, so setting the same name twice yields two sibling
		// elements.
		element = root.addElement(attrName);
		element.addText(attrValue);
	
	}
	
	public void setOption(String option){
		
		element = root.addElement("FLAG");
		element.addText(option);
	
	}

	/**
	 * Returns the live document, so later setter calls still change it.
	 */
	public Document  getFileTypeDoc(){
		return document;
	}
}
