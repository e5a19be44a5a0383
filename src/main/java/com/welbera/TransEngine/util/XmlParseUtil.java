/*
 * Parses XML strings into dom4j documents with external entity and external DTD loading switched
 * off, and reads them back through accessors that return null or empty collections instead of
 * failing on a null input. The reading path runs string2Document, then getRootElement, then
 * element2ListByName, which calls element2Map, which calls attribute2Map, turning child elements
 * into attribute maps. The building path runs createNewDocument, then addDocRootElement, then the
 * addSon and addEleAttr methods, then Document2String. All methods are static and share no state.
 */
package com.welbera.TransEngine.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * <p>Title: XmlParseUtil.java</p>
 * <p>Description: xml处理公用方法</p>
 */
public class XmlParseUtil {
	
    /**
     * 实例化Document
     * @param string
     * @return
     * @throws DocumentException 
     */
	public static Document string2Document(String string) throws DocumentException{
		Document document = null;
		SAXReader reader = new SAXReader();
		// 不解析外部实体和外部DTD
		try {
			// Turning these features off stops the parser from reading external entities or a DTD
			// referenced by the input, so only the string's own content is parsed.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// Wrapping the SAXException means callers handle one exception type for both setup and
			// parse failures.
			throw new DocumentException(e);
		}
		// Malformed XML makes read throw DocumentException, which propagates to the caller.
		document = reader.read(new StringReader(string));
		return document;
	}
	
	/**
	 * 获取文件的根节点Element对象
	 * @param document
	 * @return
	 */
	public static Element getRootElement(Document document){
		if(document != null){
			return document.getRootElement();
		}
		return null;
	}
	
	/**
	 * 获取根节点Element对象
	 * @param string
	 * @return
	 * @throws DocumentException 
	 */
	public static Element getRootElement(String string) throws DocumentException{
		Document document = string2Document(string);
		return getRootElement(document);
	}
	
	/**
	 * 根据名字，从元素中获取子元素Element
	 * @param element
	 * @param name
	 * @return
	 */
	public static Element getElementFromElementByName(Element element,String name){
		if(element != null){
			// Returns only the first direct child with this name, or null when none matches.
			Element ele = element.element(name);
			return ele;
		}
		return null;
	}
	
	/**
	 * 从元素中获取名称为name的元素集合Iterator<Element>
	 * @param element
	 * @param name
	 * @return
	 */
	public static Iterator<Element> getIteratorFromElementByName(Element element,String name){
		if(element != null){
			// Iterates direct children with the given name only, not deeper descendants.
			return element.elementIterator(name);
		}
		return null;
	}
	
	/**
	 * 从元素中获取元素集合Iterator<Element>
	 * @param element
	 * @return
	 */
	public static Iterator<Element> getIteratorFromElement(Element element){
		if(element != null){
			return element.elementIterator();
		}
		return null;
	}
	
	/**
	 * 从元素中获取属性集合Iterator<Attribute>
	 * @param element
	 * @return
	 */
	public static Iterator<Attribute> getIterAttrFromElement(Element element){
		if(element != null){
			return element.attributeIterator();
		}
		return null;
	}
	
	/**
	 * 从元素获取属性Map
	 * @param element
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map<String,String> element2Map(Element element){
		
		// The map is returned even when the element is null or has no attributes, so callers never
		// get null. For example, <a x="1" y="2"/> gives {x=1, y=2}.
		Map<String,String> map = new HashMap<String,String>();
		
		Iterator<Attribute> attrIter = getIterAttrFromElement(element);
		
		if(attrIter != null){
			Attribute attribute = null;
			
			while (attrIter.hasNext()) {
				attribute = attrIter.next();
				attribute2Map(attribute, map);
			}
			
			return map;
		}else{		
			return map;
		}
		
	}
	
	/**
	 * Creates a map when none is passed in. A null attribute leaves the map unchanged, and an
	 * existing key is overwritten by the later attribute's value.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map attribute2Map(Attribute attribute,Map<String,String> map){
		
		if(map == null){
			map = new HashMap<String,String>();
		}
		
		if(attribute != null){
			String key = attribute.getName();
			String value = attribute.getValue();
			map.put(key, value);
		}
		
		return map;
	}
	
	/**
	 * 从element中获取名称是name的子元素集合，集合中为map
	 * @param element
	 * @param name
	 * @return
	 */
	public static List<Map<String,String>> element2ListByName(Element element,String name){
		
		// Gets one map per matching direct child, in document order. For example, <ROOT><ITEM
		// a="1"/><ITEM a="2"/></ROOT> with name ITEM gives [{a=1}, {a=2}]. The list is empty when
		// the element is null or nothing matches.
		List<Map<String,String>> list = new ArrayList<Map<String, String>>();
		
		if(element != null){
			Iterator<Element> eleIter = getIteratorFromElementByName(element, name);
			
			if(eleIter != null){
				
				Element ele = null;
				
				while (eleIter.hasNext()) {
					ele = eleIter.next();
					list.add(element2Map(ele));
				}
				
				return list;
			}else{
				return list;
			}
			
		}else{
			return list;
		}
		
	}
	
	/**
	 * 获取Xml文档中节点的属性值
	 * @param xmlString xml文档字符串
	 * @param xpath 取到节点的xpath
	 * @param attrName 要取得属性名
	 * @return
	 * @throws DocumentException
	 */
	public static String getElementAttribute(String xmlString, String xpath, String attrName) throws DocumentException{
		
    	// Stays "" when the xpath matches nothing. If the first match lacks the attribute,
    	// attributeValue returns null instead.
    	String result = "";
    	
    	Document document = XmlParseUtil.string2Document(xmlString);
    	
    	@SuppressWarnings("unchecked")
    	List<Element> list = document.selectNodes(xpath);
    	if(list != null && list.size()>0){
    		
    		// Only the first matched node is read, even when the xpath matches several.
    		Element element = list.get(0);
    		result = element.attributeValue(attrName);
    	}
    	
    	return result;
    	
    }
	

	
	private static Document initDocInstance() {
		Document document = DocumentHelper.createDocument();
		return document;
	}
	
	@SuppressWarnings("static-access")
	public static Document createNewDocument() {
		Document document = XmlParseUtil.initDocInstance();
		// Sets the encoding written in the XML declaration by asXML.
		document.setXMLEncoding("UTF-8");
		return document;
	}
	
	public static Document createNewDocument(String encoding) {
		Document document = XmlParseUtil.initDocInstance();
		document.setXMLEncoding(encoding);
		return document;
	}
	
	@SuppressWarnings("static-access")
	public static Element addDocRootElement(Document document) {
		// Uses "ROOT" as the default root element name.
		return XmlParseUtil.addDocRootElement(document, "ROOT");
	}
	
	@SuppressWarnings("static-access")
	public static Element addDocRootElement(Document document,String rootName) {
		Element element = document.addElement(rootName);
		return element;
	}
	
	public static Element addSonElement(Element element, String sonEleName) {	
		// No null check here, unlike the readers, so a null element throws NullPointerException.
		Element sonEle = element.addElement(sonEleName);
		return sonEle;
	}
	
	@SuppressWarnings("static-access")
	public static Element addSonElement(Element element, String sonEleName, String sonEleValue) {	
		Element sonEle = element.addElement(sonEleName);	
		sonEle.addText(sonEleValue);
		return sonEle;
	}
	
	public static Element addSonElementFromMap(Element element, Map<String,String> map){
		if(map != null){
			
			// Each entry becomes a child named by its key with the value as text. For example,
			// {NAME=Tom} adds <NAME>Tom</NAME>. Order follows the map's iteration order, and
			// String.valueOf turns a null value into the text "null".
			Iterator<String> iterator = map.keySet().iterator();
			String key = "";
			String value = "";
			
			while (iterator.hasNext()) {
				key = iterator.next();
				value = String.valueOf(map.get(key));
				XmlParseUtil.addSonElement(element, key, value);
			}
			
			return element;
		}else{
			return element;
		}
	}
	
	@SuppressWarnings("static-access")
	public static Element addSonElementFromMap(Element element, Map<String,String> map, String key) {
		if(map != null){
			// The value stored under key names the new child. It is removed from the caller's map
			// so it does not also become an attribute, and the remaining entries become
			// attributes. For example, {TAG=FILE, NO=7} with key TAG adds <FILE NO="7"/> and
			// leaves the map as {NO=7}. If the key is absent, the key itself is used as the child
			// name.
			String value = map.get(key);
			if(value != null){
				map.remove(key);
			}else{
				value = key;
			}
			Element sonElement = XmlParseUtil.addSonElement(element, value);
			
			XmlParseUtil.addEleAttrFromMap(sonElement, map);
		}
		
		return element;
	}
	
	@SuppressWarnings("static-access")
	public static Element addSonElementFromList(Element element, List<Map<String,String>> list, String key) {
		if(list != null){
			// Each map adds one child through the three-argument overload, so every map in the
			// list is mutated the same way.
			for (Map<String, String> map : list) {
				XmlParseUtil.addSonElementFromMap(element, map, key);
			}
			
			return element;
		}else{
			return element;
		}
	}
	
	@SuppressWarnings("static-access")
	public static Element addSonElementFromList2ElementName(Element element, List<Map<String,String>> list, String key) {
		if(list != null){
			Element sonElement = null;
			// Each map yields a wrapper child named key holding one element per entry. For
			// example, [{A=1}, {A=2}] with key ROW adds <ROW><A>1</A></ROW><ROW><A>2</A></ROW>.
			for (Map<String, String> map : list) {
				sonElement = XmlParseUtil.addSonElement(element, key);
				XmlParseUtil.addSonElementFromMap(sonElement, map);
			}
			
			return element;
		}else{
			return element;
		}
	}
	
	public static Element addEleAttribute(Element element,String key,String value){
		element.addAttribute(key, value);
		return element;
	}
	
	public static Element addEleAttrFromMap(Element element, Map<String, String> map) {
		
		if(map != null){
			
			Iterator<String> iterator = map.keySet().iterator();
			String key = "";
			String value = "";
			
			while (iterator.hasNext()) {
				key = iterator.next();
				// A null map value becomes the attribute text "null".
				value = String.valueOf(map.get(key));
				element.addAttribute(key, value);
			}
			
			return element;
		}else{
			return element;
		}
		
	}
	
	public static String Document2String(Document document){
		// A null document gives "" rather than null.
		if(document != null){
			return document.asXML();
		}else{
			return "";
		}
	}
}
