/*
 * Turns XML strings returned by the server into client bean objects using dom4j. Each public
 * method parses its own string through parseXml, walks a fixed element layout, and copies
 * attribute values or element text into beans. The private helpers each handle a single BATCH,
 * IMAGE or ANNOTATION element. No state is kept between calls, so the methods can be called in any
 * order. A parse failure is printed and gives back an empty list or a bean that was not filled in,
 * rather than throwing.
 */
package com.welbera.TransEngine.client;

import com.welbera.TransEngine.client.bean.AnnoBean;
import com.welbera.TransEngine.client.bean.BatchInfoBean;
import com.welbera.TransEngine.client.bean.BusinessModelBean;
import com.welbera.TransEngine.client.bean.BusinessModelTableBean;
import com.welbera.TransEngine.client.bean.BusinessTemplateBean;
import com.welbera.TransEngine.client.bean.FileBean;
import com.welbera.TransEngine.server.bean.AttributeBean;

import java.io.File;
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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 
 * @ClassName: ClientParseXMLApi
 * @description: 此类用来解析一些Server端回传过来的信息
 */
public class ClientParseXMLApi {

	/**
	 * 解析业务模型建的表
	 * @param XML
	 * @return 所有的业务模型建的表结构
	 */
	public List<BusinessModelTableBean> getAllBusiModelTable(String XML){
		// One bean is made for each direct child of the root, whatever that child's tag name is;
		// the list is still empty if parsing fails.
		List<BusinessModelTableBean> allTables = new ArrayList<BusinessModelTableBean>();
		Document document;
		try {
			document = parseXml(XML);
			Element rootElm = document.getRootElement();
			List nodes = rootElm.elements();
			Iterator it = nodes.iterator();
			while(it.hasNext()){
				Element elm = (Element)it.next();
				BusinessModelTableBean bmb = new BusinessModelTableBean();
				// attributeValue returns null for an absent attribute, so any of these bean fields
				// may be null.
				bmb.setObject_name_en(elm.attributeValue("OBJECT_NAME_EN"));
				bmb.setObject_name_cn(elm.attributeValue("OBJECT_NAME_CN"));
				bmb.setDocFlag(elm.attributeValue("DOC_FLAG"));
				// Each child of the model element becomes one map with exactly three keys; for
				// example, two child elements give a list of two maps, holding null where an
				// attribute is missing.
				List tableNodes = elm.elements();
				List<Map<String,String>> tables = new ArrayList<Map<String,String>>();
				Iterator nextIt = tableNodes.iterator();
				while(nextIt.hasNext()){
					Map<String,String> map = new HashMap<String,String>();
					Element tablesElm = (Element)nextIt.next();
					map.put("OBJECT_NAME_EN", tablesElm.attributeValue("OBJECT_NAME_EN"));
					map.put("TABLE_BEGIN_TIME", tablesElm.attributeValue("TABLE_BEGIN_TIME"));
					map.put("TABLE_END_TIME", tablesElm.attributeValue("TABLE_END_TIME"));
					tables.add(map);
				}
				bmb.setTables(tables);
				allTables.add(bmb);
			}
			return allTables;
		} catch (DocumentException e) {
			// Parsing runs before anything is added, so on malformed XML the list returned below
			// is always empty.
			e.printStackTrace();
		}
		return allTables;
	}
	
	/**
	 * Builds one template bean from the root's OBJECT_DEF element, which must contain an ID
	 * attribute, the OBJECT_NAME, OBJECT_CN_NAME and IS_VERSION children, OBJ_ATTRIBUTE and
	 * ATTRIBUTE_INDEX; if any of these is absent, a NullPointerException escapes, since only
	 * DocumentException is caught.
	 */
	public BusinessTemplateBean getBusiTemplate(String XML){
		BusinessTemplateBean btb = new BusinessTemplateBean();
		List<AttributeBean> abList = new ArrayList<AttributeBean>();
		List<String> indexList = new ArrayList<String>();
		List<AttributeBean> fileAbList = new ArrayList<AttributeBean>();
		Map<String,List<AttributeBean>> fileAttMap = new HashMap<String, List<AttributeBean>>();
		try {
			Document document = parseXml(XML);
			Element rootElm = document.getRootElement();
			Element elm=null;
			Element objElm = rootElm.element("OBJECT_DEF");
			//设置Object_DEF标签下的内容属性
			btb.setId(objElm.attribute("ID").getValue());
			btb.setObject_name(objElm.element("OBJECT_NAME").getText());
			btb.setObject_cn_name(objElm.element("OBJECT_CN_NAME").getText());
			btb.setIs_version(objElm.element("IS_VERSION").getText());
			//添加属性
			Element attElm =  objElm.element("OBJ_ATTRIBUTE");
			Element fileAttElm=null;
			Element indexElm=null;
			AttributeBean ab=null;
			List attNodes;
			List indexNodes;
			String filePart = "";
			Iterator it;
			List fileAttNodes=null;
			//处理OBJ_ATTRIBUTE标签的属性
			attNodes = attElm.elements();
			// Every child of OBJ_ATTRIBUTE, whatever its tag, becomes one AttributeBean with eight
			// fields, each null where that attribute is absent.
			it = attNodes.iterator();
			while(it.hasNext()){
				ab = new AttributeBean();
				elm = (Element)it.next();
				ab.setAttribute_code(elm.attributeValue("ATTRIBUTE_CODE"));
				ab.setAttribute_name(elm.attributeValue("ATTRIBUTE_NAME"));
				ab.setAttribute_type(elm.attributeValue("ATTRIBUTE_TYPE"));
				ab.setAttribute_length(elm.attributeValue("ATTRIBUTE_LENGTH"));
				ab.setAttribute_default(elm.attributeValue("ATTRIBUTE_DEFAULT"));
				ab.setAttribute_isnull(elm.attributeValue("ATTRIBUTE_ISNULL"));
				ab.setAttribute_value_mapping(elm.attributeValue("ATTRIBUTE_VALUE_MAPPING"));
				ab.setAttribute_is_show(elm.attributeValue("ATTRIBUTE_IS_SHOW"));
				abList.add(ab);
			}
			btb.setObj_attribute(abList);
			//处理ATTRIBUTE_INDEX标签
			indexElm = objElm.element("ATTRIBUTE_INDEX");
			// Only each child's text is kept, in document order; its tag name and attributes are
			// ignored.
			indexNodes = indexElm.elements();
			it = indexNodes.iterator();
			while(it.hasNext()){
				elm = (Element)it.next();
				indexList.add(elm.getText());
			}
			btb.setAttribute_index(indexList);
			//处理FILE_ATTRIBUTE标签的属性
			List fileAttElmList = objElm.elements("FILE_ATTRIBUTE");
			it = fileAttElmList.iterator();
			while(it.hasNext()){
				fileAttElm = (Element)it.next();
				filePart = fileAttElm.attributeValue("FILE_PART");
				// A fresh list is needed for each FILE_ATTRIBUTE because the previous one is
				// already stored in the map; reusing it would merge the groups.
				fileAbList = new ArrayList<AttributeBean>();
				
				fileAttNodes = fileAttElm.elements();
				Iterator fileAttIt = fileAttNodes.iterator();
				while(fileAttIt.hasNext()){
					ab = new AttributeBean();
					elm = (Element)fileAttIt.next();
					ab.setAttribute_code(elm.attributeValue("ATTRIBUTE_CODE"));
					ab.setAttribute_name(elm.attributeValue("ATTRIBUTE_NAME"));
					ab.setAttribute_type(elm.attributeValue("ATTRIBUTE_TYPE"));
					ab.setAttribute_length(elm.attributeValue("ATTRIBUTE_LENGTH"));
					ab.setAttribute_default(elm.attributeValue("ATTRIBUTE_DEFAULT"));
					ab.setAttribute_isnull(elm.attributeValue("ATTRIBUTE_ISNULL"));
					ab.setAttribute_value_mapping(elm.attributeValue("ATTRIBUTE_VALUE_MAPPING"));
					ab.setAttribute_is_show(elm.attributeValue("ATTRIBUTE_IS_SHOW"));
					fileAbList.add(ab);
					
				}
				// If two FILE_ATTRIBUTE elements share a FILE_PART, only the later list is kept,
				// since put replaces; a missing FILE_PART is stored under the null key, which
				// HashMap allows.
				fileAttMap.put(filePart, fileAbList);
			}
			btb.setFile_attribute(fileAttMap);
			
			
		} catch (DocumentException e) {
			// On a parse failure none of the bean's fields have been set by this method when it is
			// returned.
			e.printStackTrace();
		}
		return btb;
	}
	
	/**
	 * 将获取到的所有模型都返回
	 * @param XML
	 * @return bmbList
	 */
	public List<BusinessModelBean> getAllBusiModel(String XML){
		
		// Every attribute of each OBJECT child of the root is copied by name into that bean's map,
		// so attributes the code does not name still reach the caller.
		List<BusinessModelBean> bmbList = new ArrayList<BusinessModelBean>();
		
		try {
			Document document = parseXml(XML);
			Element rootElm = document.getRootElement();
			//获取ROOT标签下所有OBJECT标签
			List objNodes = rootElm.elements("OBJECT");
			// With no OBJECT children the list is empty and the result is an empty list.
			if(objNodes !=null){
				BusinessModelBean bmb = null;
				Element elm =null;
				Iterator<Attribute> attrIterator = null;
				Attribute attribute = null;
				Iterator it = objNodes.iterator();
				while (it.hasNext()) {
					bmb = new BusinessModelBean();
					elm = (Element) it.next();
					//获取OBJECT标签下所有属性
					attrIterator = elm.attributeIterator();
					if(attrIterator !=null){
						while (attrIterator.hasNext()) {
							attribute = attrIterator.next();
							//将BusinessModelBean中busiOtherInfoMap属性设置值
							bmb.setBusiOtherInfoMap(attribute.getName(), attribute.getValue());
						}
					}
					bmbList.add(bmb);
				}
				return bmbList;
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return bmbList;
	}
	
	/**
	 * 获取BatchInfoBean对象列表，并且设置fileList属性值
	 * @param XML
	 * @return batchInfoBeanList
	 */
	public List<BatchInfoBean> getBatchAndFileResult(String XML){
		// The string is parsed twice, once by each helper. getBatchFileInfoResult always returns a
		// list, so the files from every IMAGES element are attached to the first batch only, or to
		// a bare new bean when there is no BATCH. For example, two BATCH elements and three IMAGE
		// elements give two beans, and the first one carries all three files.
		List<BatchInfoBean> list = getBatchInfoResult(XML);
		List<FileBean> fileList = getBatchFileInfoResult(XML);
		if(fileList != null){
			if(list.size()>0){
				list.get(0).setFileList(fileList);
			}else{
				BatchInfoBean bib = new BatchInfoBean();
				bib.setFileList(fileList);
				list.add(bib);
			}
		}
		return list;
	}
	
	/**
	 * 获取Batch节点所有BATCH信息,返回多个BatchInfoBean
	 * @return 
	 * 
	 */
	public List<BatchInfoBean> getBatchInfoResult(String XML){
		// BATCHS is looked up directly under the root; without it the result is empty.
		List<BatchInfoBean> list = new ArrayList<BatchInfoBean>();
		BatchInfoBean bib = null;
		Document document;
		try {
			document = parseXml(XML);
			Element rootElm = document.getRootElement();
			Element batchs = rootElm.element("BATCHS");
			if(batchs !=null){
				//获取BATCHS下所有BATCH标签
				Iterator iterator = batchs.elementIterator("BATCH");
				Element batchEle = null;
				while (iterator.hasNext()) {
					batchEle = (Element) iterator.next();
					bib = parseBatchElement(batchEle);
					if(bib !=null){
						list.add(bib);
					}
				}
				return list;
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析Batch标签的属性信息
	 * @param batchEle
	 * @return bib
	 */
	private BatchInfoBean parseBatchElement(Element batchEle) {
		// Returns null only for a null element; otherwise each attribute is copied by name, so an
		// element without attributes still gives an empty bean.
		Attribute attribute =null;
		String key = "";
		String value = "";
		BatchInfoBean batchInfoBean = null;
		if(batchEle !=null){
			batchInfoBean = new BatchInfoBean();
			//获取BATCH标签下所有属性
			Iterator attrIter = batchEle.attributeIterator();
			while (attrIter.hasNext()) {
				attribute = (Attribute) attrIter.next();
				key = attribute.getName();
				value = attribute.getValue();
				batchInfoBean.setBatchOtherInfo(key, value);
			}
		}
		return batchInfoBean;
	}
	
	
	/**
	 * 获取Batch节点下BATCH父节点所有FIELE信息
	 * @param XML
	 * @return fileList
	 */
	public List<FileBean> getBatchFileInfoResult(String XML){
		// IMAGES elements are read directly under the root here, not inside BATCHS, and each IMAGE
		// becomes one FileBean tagged with its parent's FILE_PART, which is null when absent. For
		// example, IMAGES "A" with two IMAGE children and IMAGES "B" with one give three beans
		// with parts A, A and B.
		List<FileBean> fileList = new ArrayList<FileBean>();
		Iterator<Element> imageIter =null;
		Element imageEle = null;
		String filePart = "";
		FileBean fileBean = null;
		try {
			Document document = parseXml(XML);
			Element rootElm = document.getRootElement();
			//获取根节点下所有IMAGES标签
			List<Element> imagesNodes = rootElm.elements("IMAGES");
			if(imagesNodes !=null){
				Iterator it = imagesNodes.iterator();
				while(it.hasNext()){
					Element elm = (Element)it.next();
					//获取FILE_PART属性
					filePart = elm.attributeValue("FILE_PART");
					//获取IMAGES标签下所有IMAGE标签
					imageIter = elm.elementIterator("IMAGE");
					if(imageIter !=null){
						while (imageIter.hasNext()) {
							imageEle = imageIter.next();
							fileBean = parseImageElement(imageEle,filePart);
							if(fileBean !=null){
								fileList.add(fileBean);
							}
						}
					}
				}
				return fileList;
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return fileList;
		
	}

	/**
	 * 解析IMAGE标签的属性信息
	 * @param imageEle
	 * @return fileBean
	 */
	private FileBean parseImageElement(Element imageEle,String filePart) {
		// Works like parseBatchElement: it returns null only for a null element, and otherwise the
		// file part plus every attribute of the IMAGE element.
		FileBean fileBean = null;
		Iterator attrIter;
		if(imageEle !=null){
			fileBean = new FileBean();
			fileBean.setFilePart(filePart);
			//获取IMAGE下所有属性
			attrIter = imageEle.attributeIterator();
			Attribute attribute = null;
			String key = "";
			String value = "";
			while (attrIter.hasNext()) {
				attribute = (Attribute) attrIter.next();
				key = attribute.getName();
				value = attribute.getValue();
				fileBean.setFileOtherInfo(key, value);
			}
		}
		return fileBean;
	}
	
	/**
	 * 获取所有批注的信息
	 * @param XML
	 * @return
	 */
	public List<FileBean> getAnnoInfoResult(String XML){
		// Expects a BATCH element directly under the root, unlike the BATCHS layout above, with
		// IMAGES children. A missing BATCH makes elementIterator throw a NullPointerException,
		// which is not caught.
		List<FileBean> fileList = new ArrayList<FileBean>();
		FileBean fileBean = null;
		Iterator<Element> imageIterator = null;
		Element imagesElm = null;
		Element imageElm = null;
		try {
			Document document = parseXml(XML);
			Element rootElm = document.getRootElement();
			Element batchElm = rootElm.element("BATCH");
			Iterator imagesElmIt = batchElm.elementIterator("IMAGES");
			if(imagesElmIt != null){
				while (imagesElmIt.hasNext()) {
					imagesElm = (Element) imagesElmIt.next();
					imageIterator = imagesElm.elementIterator("IMAGE");
					if(imageIterator!=null){
						while (imageIterator.hasNext()) {
							fileBean = new FileBean();
							imageElm = imageIterator.next();
							// FILE_NO is read from the IMAGE element itself, while FILE_PART comes
							// from the enclosing IMAGES element.
							fileBean.setFile_no(imageElm.attributeValue("FILE_NO"));
							fileBean.setFilePart(imagesElm.attributeValue("FILE_PART"));
							// An IMAGE without ANNOTATION children gets an empty list, not null.
							List<AnnoBean> annoList = parseAnnoIMAGEElement(imageElm);
							fileBean.setAnnoList(annoList);
							fileList.add(fileBean);
						}
					}
				}
				return fileList;
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return fileList;
	}

	/**
	 * 解析IMAGE标签，并且获取IMAGE标签下所有ANNOTATION标签
	 * @param annoImageEle
	 * @return
	 */
	private List<AnnoBean> parseAnnoIMAGEElement(Element annoImageEle) {
		// Stays null only when the element is null; otherwise it gathers one AnnoBean for each
		// ANNOTATION child, in document order.
		List<AnnoBean> annoList = null;
		Element annoElm = null;
		AnnoBean annoBean = null;
		if(annoImageEle !=null){
			annoList = new ArrayList<AnnoBean>();
			Iterator annoElmIt = annoImageEle.elementIterator("ANNOTATION");
			if(annoElmIt != null){
				while (annoElmIt.hasNext()) {
					annoElm = (Element) annoElmIt.next();
					annoBean = parseAnnoANNOTATIONElement(annoElm);
					if(annoBean != null){
						annoList.add(annoBean);
					}
				}
				return annoList;
			}
		}
		return annoList;
	}

	/**
	 * 解析ANNOTATION标签，并且获取该节点下所有的属性信息
	 * @param annoElm
	 * @return AnnoBean
	 */
	private AnnoBean parseAnnoANNOTATIONElement(Element annoElm) {
		// Every attribute of the ANNOTATION element is copied by name into the bean's map; the
		// bean is null only for a null element.
		AnnoBean annoBean = null;
		Iterator<Attribute> annoAttri = null;
		Attribute attribute = null;
		if(annoElm!=null){
			annoBean = new AnnoBean();
			annoAttri = annoElm.attributeIterator();
			if(annoAttri!=null){
				while(annoAttri.hasNext()){
					attribute = annoAttri.next();
					annoBean.setAnnoOtherInfo(attribute.getName(), attribute.getValue());
				}
				return annoBean;
			}
		}
		return annoBean;
	}
	
	/**
	 * 解析XML文本，不加载外部实体和外部DTD
	 * @param text
	 * @return Document
	 */
	private static Document parseXml(String text) throws DocumentException {
		// External general and parameter entities and external DTD loading are all turned off
		// before reading, so DOCTYPE references are not fetched. If the parser rejects a feature,
		// the SAXException is wrapped in a DocumentException, so callers handle it like malformed
		// XML.
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			throw new DocumentException(e);
		}
		// A StringReader makes the parser read the text as characters, so no byte encoding needs
		// to be detected.
		return reader.read(new InputSource(new StringReader(text)));
	}
	
	/*
	 * 测试工具类
	 */
	public static void main(String[] args) {
		// Reads a local XML file, re-serialises it with asXML and passes the string to
		// getAllBusiModelTable, then prints the resulting beans.
		ClientParseXMLApi cva = new ClientParseXMLApi();
		SAXReader reader = new SAXReader();
		try {
			Document document = reader.read(new File("D:\\123\\xml\\所有业务模型建的表.xml"));
			String XML = document.asXML();
			List<BusinessModelTableBean> list = cva.getAllBusiModelTable(XML);
			System.out.println(list);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
}
