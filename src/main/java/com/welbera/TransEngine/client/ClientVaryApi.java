/*
 * Turns XML reply strings into client beans. Each public parser passes its text through parseXml,
 * walks the dom4j tree down from the root, and copies named attributes or element text into beans,
 * lists and maps. The parsers share no state and build fresh collections on every call. Malformed
 * XML raises a DocumentException, which is printed, and the parser then returns its empty or
 * unfilled result. Other runtime exceptions propagate to the caller, such as the
 * NullPointerException raised when a required child element is absent.
 */
package com.welbera.TransEngine.client;

import com.welbera.TransEngine.client.bean.AnnoBean;
import com.welbera.TransEngine.client.bean.BatchFileBean;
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
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Adds the reply parsers on top of ClientApi. None of the parsers reads anything inherited, so
 * connection settings matter only to ClientApi.
 */
public class ClientVaryApi extends ClientApi{

	/**
	 * Each constructor forwards its arguments unchanged to the matching ClientApi constructor.
	 */
	public ClientVaryApi(String ip, String port) {
		super(ip, port);
	}
	
	public ClientVaryApi(String ip, String port,String username) {
		super(ip, port,username);
	}
	
	public ClientVaryApi(String ip, String port,String username,String password) {
		super(ip, port,username, password);
	}
	
	// Parses XML text without resolving external entities or DTDs
	private static Document parseXml(String XML) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			// The features are set before read. A parser that rejects one of them throws
			// SAXException here, so the read is never attempted with entities enabled.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// Wrapping the exception keeps DocumentException as the single failure that every
			// caller catches.
			throw new DocumentException(e);
		}
		return reader.read(new StringReader(XML));
	}
	
	@SuppressWarnings("unchecked")
	public List<BusinessModelTableBean> getAllBusiModelTable(String XML){
		// The list is created before parsing, so malformed XML yields an empty list rather than
		// null.
		List<BusinessModelTableBean> allTables = new ArrayList<BusinessModelTableBean>();
		try {
			Document document = parseXml(XML);
			Element rootElm = document.getRootElement();
			List nodes = rootElm.elements();
			for (Iterator it = nodes.iterator(); it.hasNext() ;) {
				Element elm = (Element)it.next();
				BusinessModelTableBean bmb = new BusinessModelTableBean();
				bmb.setObject_name_en(elm.attributeValue("OBJECT_NAME_EN"));
				bmb.setObject_name_cn(elm.attributeValue("OBJECT_NAME_CN"));
				List tableNodes = elm.elements();
				List<Map<String, String>> tables = new ArrayList<Map<String, String>>();
				for (Iterator nextIt = tableNodes.iterator(); nextIt.hasNext();) {
					Map<String, String> map = new HashMap<String, String>();
					Element tablesElm = (Element)nextIt.next();
					map.put("OBJECT_NAME_EN", tablesElm.attributeValue("OBJECT_NAME_EN"));
					map.put("TABLE_BEGIN_TIME", tablesElm.attributeValue("TABLE_BEGIN_TIME"));
					map.put("TABLE_END_TIME", tablesElm.attributeValue("TABLE_END_TIME"));
					tables.add(map);
				}
				bmb.setTables(tables);
				allTables.add(bmb);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return allTables;
	}
	
	@SuppressWarnings("unchecked")
	public BusinessTemplateBean getBusiTemplate(String XML){
		// On malformed XML the bean comes back with none of its fields or collections set.
		BusinessTemplateBean btb = new BusinessTemplateBean();
		List<AttributeBean> abList = new ArrayList<AttributeBean>();
		List<String> indexList = new ArrayList<String>();
		Map<String, List<AttributeBean>> fileAttMap = new HashMap<String, List<AttributeBean>>();
		
		try {
			Document document = parseXml(XML);
			Element rootElm = document.getRootElement();
			Element objElm = rootElm.element("OBJECT_DEF");
			// attribute(...).getValue() throws when ID is missing, whereas attributeValue, used in
			// the loops, yields null.
			btb.setId(objElm.attribute("ID").getValue());
			btb.setIp(objElm.element("TARGET").attribute("IP").getValue());
			btb.setPort(objElm.element("TARGET").attribute("PORT").getValue());
			// getText returns the element's text, which is an empty string for an empty element.
			btb.setObject_name(objElm.element("OBJECT_NAME").getText());
			btb.setObject_cn_name(objElm.element("OBJECT_CN_NAME").getText());
			btb.setIs_version(objElm.element("IS_VERSION").getText());
			btb.setFile_store(objElm.element("FILE_STORE").getText());
			btb.setOnline_rule(objElm.element("ONLINE_RULE").getText());
			btb.setNearline_rule(objElm.element("NEARLINE_RULE").getText());
			btb.setNearline_location(objElm.element("NEARLINE_LOCATION").getText());
			btb.setNearline_location(objElm.element("NEARLINE_LOCATION").getText());
			
			Element attElm = objElm.element("OBJ_ATTRIBUTE");
			btb.setObj_name(attElm.attributeValue("OBJ_NAME"));
			// Every child of OBJ_ATTRIBUTE becomes one AttributeBean, whatever its name, and the
			// eight attribute values are copied by name.
			List attNodes = attElm.elements();
			for (Iterator it = attNodes.iterator(); it.hasNext();) {
				AttributeBean ab = new AttributeBean();
				Element elm = (Element)it.next();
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
			
			Element indexElm = objElm.element("ATTRIBUTE_INDEX");
			// Index entries keep document order, taking the plain text of each child element.
			List indexNodes = indexElm.elements();
			for (Iterator it = indexNodes.iterator(); it.hasNext();) {
				Element elm = (Element)it.next();
				indexList.add(elm.getText());
			}
			btb.setAttribute_index(indexList);
			
			// The map is keyed by FILE_PART. Two FILE_ATTRIBUTE elements with the same FILE_PART
			// keep only the later list, and a missing FILE_PART is stored under the null key,
			// which HashMap allows.
			List fileAttElmList = objElm.elements("FILE_ATTRIBUTE");
			for (Iterator it = fileAttElmList.iterator(); it.hasNext();) {
				Element fileAttElm = (Element)it.next();
				String filePart = fileAttElm.attributeValue("FILE_PART");
				List fileAttNodes = fileAttElm.elements();
				List<AttributeBean> fileAbList = new ArrayList<AttributeBean>();
				for (Iterator it1 = fileAttNodes.iterator(); it1.hasNext();) {
					AttributeBean ab = new AttributeBean();
					Element elm = (Element)it1.next();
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
				fileAttMap.put(filePart, fileAbList);
			}
			btb.setFile_attribute(fileAttMap);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return btb;
	}
	
	@SuppressWarnings("unchecked")
	public List<BusinessModelBean> getAllBusiModel(String XML){
		List<BusinessModelBean> bmbList = new ArrayList<BusinessModelBean>();
		try {
			Document document = parseXml(XML);
			Element rootElm = document.getRootElement();
			List objNodes = rootElm.elements("OBJECT");
			for (Iterator it = objNodes.iterator(); it.hasNext();) {
				BusinessModelBean bmb = new BusinessModelBean();
				Element elm = (Element) it.next();
				bmb.setObject_id(elm.attributeValue("OBJECT_ID"));
				bmb.setObject_name_cn(elm.attributeValue("OBJECT_NAME_CN"));
				bmb.setObject_name_en(elm.attributeValue("OBJECT_NAME_EN"));
				bmb.setObject_time(elm.attributeValue("OBJECT_TIME"));
				bmb.setIs_version(elm.attributeValue("IS_VERSION"));
				bmb.setObject_user(elm.attributeValue("OBJECT_USER"));
				bmb.setDoc_flag(elm.attributeValue("DOC_FLAG"));
				bmbList.add(bmb);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return bmbList;
	}
	
	@SuppressWarnings("unchecked")
	public BatchInfoBean getBatchInfoResult(String XML){
		BatchInfoBean bib = new BatchInfoBean();
		List<Map<String, String>> batchList = new ArrayList<Map<String, String>>();
		try {
			Document document = parseXml(XML);
			Element rootElm = document.getRootElement();
			Element fartherObjElm = rootElm.element("FATHER_OBJECT_NAME");
			Element objNameElm = fartherObjElm.element("OBJECT_NAME");
			bib.setFather_object_name(objNameElm.getText());
			Element batchElm = rootElm.element("BATCHS");
			List batchNodes = batchElm.elements();
			for (Iterator it = batchNodes.iterator(); it.hasNext();) {
				Element elm = (Element)it.next();
				Map<String, String> batchMap = new HashMap<String, String>();
				// Iterating the attributes instead of naming them means an unexpected attribute is
				// kept rather than dropped.
				for(Iterator batchIt = elm.attributeIterator();batchIt.hasNext();){
					Attribute att = (Attribute) batchIt.next();
					batchMap.put(att.getName(), att.getValue());
				}
				batchList.add(batchMap);
			}
			bib.setBatchs(batchList);
		} catch (DocumentException e) {
			
			e.printStackTrace();
		}
		return bib;
	}
	
	@SuppressWarnings("unchecked")
	public BatchFileBean getBatchFileInfoResult(String XML){
		Map<String, List<FileBean>> batchFile = new HashMap<String, List<FileBean>>();
		BatchFileBean bfb = new BatchFileBean();
		try {
			Document document = parseXml(XML);
			Element rootElm = document.getRootElement();
			List imagesNodes = rootElm.elements("IMAGES");
			for (Iterator it = imagesNodes.iterator(); it.hasNext();) {
				Element elm = (Element)it.next();
				String filePart = elm.attributeValue("FILE_PART");
				List imageNodes = elm.elements("IMAGE");
				List<FileBean> fbList = new ArrayList<FileBean>();
				for (Iterator imageIt = imageNodes.iterator(); imageIt.hasNext();) {
					FileBean fb = new FileBean();
					Element imageElm = (Element)imageIt.next();
					fb.setS_version(imageElm.attributeValue("S_VERSION"));
					fb.setUpload_time(imageElm.attributeValue("UPLOAD_TIME"));
					fb.setUpload_user(imageElm.attributeValue("UPLOAD_USER"));
					fb.setFile_flag(imageElm.attributeValue("FILE_FLAG"));
					fb.setFile_format(imageElm.attributeValue("FILE_FORMAT"));
					fb.setFile_no(imageElm.attributeValue("FILE_NO"));
					fb.setPagenum(imageElm.attributeValue("PAGENUM"));
					fb.setBatch_id(imageElm.attributeValue("BATCH_ID"));
					fb.setFile_bisytype(imageElm.attributeValue("FILE_BISYTYPE"));
					fb.setFile_status(imageElm.attributeValue("FILE_STATUS"));
					fb.setFile_path(imageElm.attributeValue("FILE_PATH"));
					fb.setOption_type(imageElm.attributeValue("OPTION_TYPE"));
					fb.setValid_period(imageElm.attributeValue("VALID_PERIOD"));
					// The size is read from the attribute FILESIZE, which has no underscore,
					// unlike the other names here.
					fb.setFile_size(imageElm.attributeValue("FILESIZE"));
					fb.setNode_id(imageElm.attributeValue("NODE_ID"));
					fb.setFile_archivestype(imageElm.attributeValue("FILE_ARCHIVESTYPE"));
					fb.setUrl(imageElm.attributeValue("URL"));
					fbList.add(fb);
				}
				batchFile.put(filePart, fbList);
			}
			bfb.setBatchFile(batchFile);
			// SON_IMAGES is looked up after the map is stored on the bean. If it is absent,
			// getText is called on null and the exception leaves the method without returning the
			// bean.
			Element sonImagesNode = rootElm.element("SON_IMAGES");
			bfb.setSonImage(sonImagesNode.getText());
		} catch (DocumentException e) {
			
			e.printStackTrace();
		}
		return bfb;
	}
	
	@SuppressWarnings("unchecked")
	public List<AnnoBean> getAnnoInfoResult(String XML){
		List<AnnoBean> annoList = new ArrayList<AnnoBean>();
		try {
			Document document = parseXml(XML);
			Element rootElm = document.getRootElement();
			Element batchElm = rootElm.element("BATCH");
			Iterator imagesElmIt = batchElm.elementIterator("IMAGES");
			while(imagesElmIt.hasNext()){
				Element imagesElm = (Element) imagesElmIt.next();
				AnnoBean ab = new AnnoBean();
				ab.setFile_part(imagesElm.attributeValue("FILE_PART"));
				// element() returns only the first IMAGE, so further IMAGE siblings are ignored.
				// An IMAGES element with no IMAGE throws on the next line.
				Element imageElm = imagesElm.element("IMAGE");
				ab.setFile_no(imageElm.attributeValue("FILE_NO"));
				ab.setFlag(imageElm.attributeValue("FLAG"));
				Iterator annoElmIt = imageElm.elementIterator("ANNOTATION");
				// The list is created per IMAGES element, so annotations from different file parts
				// never mix.
				List<Map<String, String>> images = new ArrayList<Map<String,String>>();
				while(annoElmIt.hasNext()){
					Map<String, String> annoValue = new HashMap<String, String>();
					Element annoElm = (Element)annoElmIt.next();
					annoValue.put("ANNOTATION_CONTENT", annoElm.attributeValue("ANNOTATION_CONTENT"));
					annoValue.put("ANNOTATION_USER", annoElm.attributeValue("ANNOTATION_USER"));
					annoValue.put("ANNOTATION_COLOR", annoElm.attributeValue("ANNOTATION_COLOR"));
					annoValue.put("ANNOTATION_ID", annoElm.attributeValue("ANNOTATION_ID"));
					annoValue.put("ANNOTATION_X1POS", annoElm.attributeValue("ANNOTATION_X1POS"));
					annoValue.put("ANNOTATION_Y1POS", annoElm.attributeValue("ANNOTATION_Y1POS"));
					annoValue.put("ANNOTATION_X2POS", annoElm.attributeValue("ANNOTATION_X2POS"));
					annoValue.put("ANNOTATION_Y2POS", annoElm.attributeValue("ANNOTATION_Y2POS"));
					annoValue.put("S_VERSION", annoElm.attributeValue("S_VERSION"));
					images.add(annoValue);
				}
				ab.setImages(images);
				annoList.add(ab);
			}
		} catch (DocumentException e) {
			
			e.printStackTrace();
		}
		return annoList;
	}
	
	/**
	 * Reads an XML file from disk and turns it back into a string with asXML, because the parsers
	 * accept text only. It passes that string to getAnnoInfoResult and prints the resulting list.
	 */
	public static void main(String[] args) {
		ClientVaryApi cva = new ClientVaryApi("192.168.1.1","80");
		SAXReader reader = new SAXReader();
		try {
			Document document6 = reader.read(new File("D:\\xml\\6.xml"));
			String XML6 = document6.asXML();
			List<AnnoBean> abList = cva.getAnnoInfoResult(XML6);
			System.out.println(abList.toString());
			
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	
}
