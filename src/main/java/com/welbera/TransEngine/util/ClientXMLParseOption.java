package com.welbera.TransEngine.util;

import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 客户端XML操作类: the XML operations that the client and the server share.
 */
public class ClientXMLParseOption {

	/**
	 * 往导入的XML文档中传入导入类型
	 * @param document
	 * @param upFlag
	 */
	public void setUpFlag(Document document,String upFlag){
		// Every BATCH must contain METADATA, or addElement is called on null. IB_UP_FLAG is
		// appended, so calling this twice adds a second element.
		Iterator iterator = document.getRootElement().elementIterator("BATCH");
		while(iterator.hasNext()){
			// element returns only the first METADATA child, so a BATCH with several gets a single
			// flag.
			Element element = ((Element)iterator.next()).element("METADATA");
			Element upFlagElement = element.addElement("IB_UP_FLAG");
			upFlagElement.addText(upFlag);
		}
	}

	/**
	 * Serializes the whole document, root element included, as XML text.
	 */
	public String document2String(Document document){
		return document.asXML();
	}
}
