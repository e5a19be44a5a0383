/*
 * Converts between XML text and the engine's batch, metadata-template and document beans using
 * dom4j. Inbound, strings or files are parsed by a reader with external entities and external DTD
 * loading switched off. The parsed tree is then walked element by element into an UpBatchBean, a
 * MetadataObjBean (cached in StaticParameter) or a list of DocBean. Outbound, static builders
 * assemble a ROOT document from beans, maps and the metadata object set held by LazySingleton, and
 * return it with asXML; setAttribute is the shared step that turns a map into element attributes.
 * Every read of a LazySingleton field here is preceded by a call to LazySingleton.getInstance().
 */
package com.welbera.TransEngine.util;

import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.server.bean.AttributeBean;
import com.welbera.TransEngine.server.bean.DocBean;
import com.welbera.TransEngine.server.bean.MetadataObjBean;
import com.welbera.TransEngine.server.bean.MetadataObjectSetBean;
import com.welbera.TransEngine.server.bean.UpBatchBean;
import com.welbera.TransEngine.server.init.StaticParameter;
import com.welbera.TransEngine.server.init.UpLoadTempInfoStaticParam;
import com.welbera.TransEngine.server.init.bean.NodeInfoBean;
import com.welbera.TransEngine.server.service.dao.DBOptionDao;
import com.welbera.TransEngine.server.singletion.LazySingleton;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * XML解析操作类
 */
public class XMLParseOption extends ClientXMLParseOption {

	/**
	 * Used only for the debug message written when a template has to be loaded.
	 */
	private Logger log = Logger.getLogger(XMLParseOption.class);
	
	String option = "";
	
	/**
	 * 创建不加载外部实体和外部DTD的SAXReader
	 * 
	 * @return
	 */
	private static SAXReader createSafeReader(){
		// A new reader is built on every call, so the feature settings below apply to each parse
		// without any shared parser state.
		SAXReader reader = new SAXReader();
		try {
			// With external general and parameter entities off, entity references are not resolved
			// against outside resources; the third feature stops an external DTD being fetched
			// even though validation is off.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// If the parser rejects a feature, the error is only printed and the reader is still
			// returned; any feature after the failing one is left at its default.
			e.printStackTrace();
		}
		return reader;
	}
	
	/**
	 * 解析XML字符串
	 * 
	 * @param xmlString
	 * @return
	 * @throws DocumentException
	 */
	private static Document parseXmlText(String xmlString) throws DocumentException{
		// Every string parse in this class goes through here, so each one gets a freshly
		// configured reader; file input calls createSafeReader directly.
		return createSafeReader().read(new StringReader(xmlString));
	}
	
	/**
	 * 往导入的XML文档中传入客户端ip地址
	 * @Title: setClientIp 
	 * @param xmlString
	 * @param clientIp
	 * @return   
	 * @return: String  
	 * @throws SunTransEngineException 
	 */
	public static String setClientIp(String xmlString,String clientIp) throws SunTransEngineException {
		Document document;
		try {
			document = parseXmlText(xmlString);
			// For each BATCH child of the root, a CLIENT_IP element holding the address is
			// appended as the last child of that batch's METADATA. A BATCH without METADATA leaves
			// element null, so the addElement call fails on it.
			Iterator iterator = document.getRootElement().elementIterator("BATCH");
			while(iterator.hasNext()){
				Element element = ((Element)iterator.next()).element("METADATA");
				Element upFlagElement = element.addElement("CLIENT_IP");
				upFlagElement.addText(clientIp);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
			// Malformed XML is reported as engine error 718, the same code the other parsers in
			// this class use.
			throw new SunTransEngineException(718,e);
		}
		// The whole document is reserialised, so the caller gets the original content plus the
		// added CLIENT_IP elements.
		return document.asXML();
	}
	
	
	
	/**
	 * 从模板获取元数据对象信息
	 * 
	 * @param objName
	 * @return
	 * @throws SunTransEngineException 
	 */
	public MetadataObjBean getMetadataObjFormTemplate(String objName) throws SunTransEngineException{
		MetadataObjBean bean = null;
		// Cache first; on a miss the template is loaded into StaticParameter and looked up again,
		// so the second lookup sees whatever loadTemplate stored.
		Object obj = StaticParameter.getMetaDataBean(objName);
		if(obj != null){
			bean = (MetadataObjBean)obj;
			return bean;
		}else{
			Log4JUtil.logDebug(log, "--SunTransEngine-->XMLParseOption-->getMetadataObjFormTemplate-->(Load new Template)加载新模板");
			StaticParameter.loadTemplate(objName);
			obj = StaticParameter.getMetaDataBean(objName);
			if(obj == null){
				// Still absent after loading means no template exists for this name, reported as
				// error 721.
				throw new SunTransEngineException(721,objName+"不存在该元数据对象的模板");
			}else{
				bean = (MetadataObjBean)obj;
				return bean;
			}
		}
	}
	
	/**
	 * 设置元数据信息
	 * 
	 * @param objName
	 * @param document
	 * @return
	 * @throws SunTransEngineException 
	 */
	@SuppressWarnings({ "unchecked" })
	public MetadataObjBean setMetadataObjFormTemplate(String objName,Document document) throws SunTransEngineException{
		MetadataObjBean bean = new MetadataObjBean();
		// The root must hold OBJECT_DEF, and that must hold TARGET, OBJ_ATTRIBUTE and
		// ATTRIBUTE_INDEX, because each is passed on below without a null check.
		Element objDef = document.getRootElement().element("OBJECT_DEF");
		Element target = objDef.element("TARGET");//目标
		bean.setObjName(objDef.elementText("OBJECT_NAME"));//元数据名
		bean.setFileStore(objDef.elementText("FILE_STORE"));//文件存储
		bean.setIsVersion(objDef.elementText("IS_VERSION"));//是否支持版本
		bean.setTokenCheck(objDef.elementText("TOKEN_CHECK"));//安全票据校验
		Element objAttr = objDef.element("OBJ_ATTRIBUTE");//对象属性
		Element attrIndex = objDef.element("ATTRIBUTE_INDEX");//元数据索引
		// FILE_ATTRIBUTE may repeat, one per file part; zero occurrences just leave the file
		// attributes empty.
		Iterator fileAttrIter = objDef.elementIterator("FILE_ATTRIBUTE");//文件属性
		bean = this.setTarget(bean, target);
		bean = this.setObjAttribute(bean, objAttr);
		bean = this.setIndex(bean, attrIndex);
		bean = this.setFileAttribute(bean, fileAttrIter);
		// Child object definitions are optional and are parsed recursively by setSonMetadata.
		Element sonObjDef = objDef.element("SON_OBJECT_DEF");//子对象属性
		if(sonObjDef != null){
			Iterator iterator = sonObjDef.elementIterator("OBJECT_DEF");
			this.setSonMetadata(iterator,bean);
		}
		// The bean is cached under the caller's objName, not the OBJECT_NAME text read above, so
		// later getMetadataObjFormTemplate calls with the same name hit the cache.
		StaticParameter.setMetaDataBean(objName, bean);
		return bean;
	}
	
	/**
	 * Builds one child MetadataObjBean per OBJECT_DEF and attaches it to the parent. Children
	 * receive attributes, index and file attributes, but no TARGET or top-level text fields.
	 * Nesting of any depth is followed by recursion.
	 */
	@SuppressWarnings("unchecked")
	private void setSonMetadata(Iterator iterator,MetadataObjBean bean ){
		
		Element objDef = null;
		Element sonObjDef = null;
		String objName = "";
		MetadataObjBean sonBean = null;
		while(iterator.hasNext()){
			objDef = (Element) iterator.next();
			sonBean = new MetadataObjBean();
			Element objAttr = objDef.element("OBJ_ATTRIBUTE");//对象属性
			Element attrIndex = objDef.element("ATTRIBUTE_INDEX");//元数据索引
			Iterator fileAttrIter = objDef.elementIterator("FILE_ATTRIBUTE");//文件属性
			// The child's key is the OBJ_NAME attribute of its OBJ_ATTRIBUTE element, so that
			// element must exist.
			objName = objAttr.attributeValue("OBJ_NAME");
			sonBean = this.setObjAttribute(sonBean, objAttr);
			sonBean = this.setIndex(sonBean, attrIndex);
			sonBean = this.setFileAttribute(sonBean, fileAttrIter);
			sonObjDef = objDef.element("SON_OBJECT_DEF");
			if(sonObjDef != null){
				Iterator sonIter = sonObjDef.elementIterator("OBJECT_DEF");
				this.setSonMetadata(sonIter,sonBean);
			}
			// A child is registered on its parent only after its own subtree is complete.
			bean.setSonMetadata(objName, sonBean);
		}
	}

	/**
	 * 设置Target元素
	 * 
	 * @param bean
	 * @param element
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private MetadataObjBean setTarget(MetadataObjBean bean,Element element){
		// Each attribute of TARGET is copied as a name/value pair, in document order.
		Iterator iterator = element.attributeIterator();
		Attribute attr = null;
		String attrKey = "";
		String attrValue = "";
		while(iterator.hasNext()){
			attr = (Attribute) iterator.next();
			attrKey = attr.getName();
			attrValue = attr.getValue();
			bean.setTarget(attrKey,attrValue);
		}
		return bean;
	}
	
	/**
	 * 设置BUSI_TYPE元素
	 * 
	 * @param bean
	 * @param element
	 * @return
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private MetadataObjBean setBusiType(MetadataObjBean bean,Element element){
		// Each child element becomes a map of its own attributes via parseAttribute and is handed
		// to the bean one map at a time.
		Iterator iterator = element.elementIterator();
		Element ele = null;
		Map map = null;
		while(iterator.hasNext()){
			ele = (Element) iterator.next();
			map = this.parseAttribute(ele);
			bean.setBusiType(map);
		}
		return bean;
	}
	
	/**
	 * 设置ARC_TYPE元素
	 * 
	 * @param bean
	 * @param element
	 * @return
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private MetadataObjBean setArcType(MetadataObjBean bean,Element element){
		// Only the text of each child is passed on; the child element names are ignored.
		Iterator iterator = element.elementIterator();
		String value = "";
		while(iterator.hasNext()){
			value = ((Element)iterator.next()).getText();
			bean.setArcType(value);
		}
		return bean;
	}
	
	/**
	 * 设置ATTRIBUTE_INDEX元素
	 * 
	 * @param bean
	 * @param element
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private MetadataObjBean setIndex(MetadataObjBean bean,Element element){
		// Index entries are passed in document order using only the child text; for example,
		// children <I>CODE</I><I>DATE</I> give the values CODE then DATE.
		Iterator iterator = element.elementIterator();
		String value = "";
		while(iterator.hasNext()){
			value = ((Element)iterator.next()).getText();
			bean.setIndex(value);
		}
		return bean;
	}
	
	/**
	 * 设置AttributeBean
	 * 
	 * @param element
	 * @return
	 */
	@SuppressWarnings("unused")
	private AttributeBean setAttributeBean(Element element){
		// Reads eight fixed attributes of one attribute definition; any that are missing come back
		// as null from attributeValue.
		AttributeBean bean = new AttributeBean();
		bean.setAttribute_code(element.attributeValue("ATTRIBUTE_CODE"));
		bean.setAttribute_default(element.attributeValue("ATTRIBUTE_DEFAULT"));
		bean.setAttribute_is_show(element.attributeValue("ATTRIBUTE_IS_SHOW"));
		bean.setAttribute_isnull(element.attributeValue("ATTRIBUTE_ISNULL"));
		bean.setAttribute_length(element.attributeValue("ATTRIBUTE_LENGTH"));
		bean.setAttribute_name(element.attributeValue("ATTRIBUTE_NAME"));
		bean.setAttribute_type(element.attributeValue("ATTRIBUTE_TYPE"));
		bean.setAttribute_value_mapping(element.attributeValue("ATTRIBUTE_VALUE_MAPPING"));
		return bean;
	}
	
	/**
	 * 设置OBJ_ATTRIBUTE元素
	 * 
	 * @param bean
	 * @param element
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private MetadataObjBean setObjAttribute(MetadataObjBean bean,Element element){
		Iterator iterator = element.elementIterator();
		Element attri = null;
		AttributeBean atrBean = null;
		while(iterator.hasNext()){
			attri = (Element) iterator.next();
			atrBean = this.setAttributeBean(attri);
			// Each attribute definition is stored under its ATTRIBUTE_CODE.
			bean.setObjAttr(atrBean.getAttribute_code(), atrBean);
		}
		return bean;
	}
	
	/**
	 * For each FILE_ATTRIBUTE group, the attribute definitions of all its children go into the
	 * file-attribute collection, and the group's FILE_PART value is recorded after its children.
	 */
	@SuppressWarnings("unchecked")
	private MetadataObjBean setFileAttribute(MetadataObjBean bean,Iterator fileAttrIter){
		Element element = null;
		while(fileAttrIter.hasNext()){
			element = (Element) fileAttrIter.next();
			Iterator iterator = element.elementIterator();
			Element attri = null;
			while(iterator.hasNext()){
				attri = (Element) iterator.next();
				AttributeBean atrBean = this.setAttributeBean(attri);
				bean.setFileAttr(atrBean.getAttribute_code(), atrBean);
			}
			bean.setFilePartAttr(element.attributeValue("FILE_PART"));
		}
		return bean;
	}
	
	/*********************************************************Xml2UpBatchBean单对象 start*/
	/**
	 * 解析XML并转换成UpBatchBean
	 * 
	 * @param xmlString
	 * @return
	 * @throws SunTransEngineException 
	 */
	public UpBatchBean xml2Bean(String xmlString) throws SunTransEngineException{
		UpBatchBean bean = null;
		Document document;
		try {
			// The parse and the conversion share one try block, but only DocumentException is
			// mapped to 718; the 737 error from setMetadata passes straight through.
			document = parseXmlText(xmlString);
			bean = this.document2UpBatchBean(document);
		} catch (DocumentException e) {
			throw new SunTransEngineException(718,e);
		}
		return bean;
	}
	
	/**
	 * 解析XML文件并转换成UpBatchBean
	 * @param filePath
	 * @return
	 * @throws SunTransEngineException 
	 */
	@SuppressWarnings("unused")
	public UpBatchBean filePath2UpBatchBean(String filePath) throws SunTransEngineException{
		UpBatchBean bean = null;
		Document document;
		try {
			SAXReader reader = createSafeReader();
			// Same conversion as xml2Bean but reading from a file; a missing or unreadable file
			// surfaces as the 718 error.
			document = reader.read(new File(filePath));
			bean = this.document2UpBatchBean(document);
		} catch (DocumentException e) {
			throw new SunTransEngineException(718,e);
		}
		return bean;
	}
		
	/**
	 * document类型转UpBatchBean
	 * 
	 * @param document
	 * @return
	 * @throws SunTransEngineException 
	 */
	@SuppressWarnings("unchecked")
	private UpBatchBean document2UpBatchBean(Document document) throws SunTransEngineException{
		// All BATCH children of the root are merged into one bean. For each batch, the steps run
		// in order: node attributes, parent/child batch attributes, METADATA (which enforces
		// OBJECT_NAME), DOCINFO, then every IMAGES element.
		UpBatchBean bean = new UpBatchBean();
		Element nextElement = null;
		Element metadata = null;
		Element docInfo = null;
		Element images = null;
		Element fAndSBatch = null;
		Iterator imageIte = null;
		Iterator<Element> iterator = document.getRootElement().elementIterator("BATCH");
		while(iterator.hasNext()){
			nextElement = (Element) iterator.next();
			bean = this.setBatchNodeId(bean, nextElement);
			fAndSBatch = nextElement.element("FANDS_BATCH");//父子批次
			metadata = nextElement.element("METADATA");//元数据信息
			docInfo = nextElement.element("DOCINFO");//影像信息
			// IMAGES may repeat, one per file part, so every occurrence is walked, not only the
			// first.
			imageIte = nextElement.elementIterator("IMAGES");//文件信息
			bean = this.setFAndSBatchMap(bean, fAndSBatch);
			bean = this.setMetadata(bean, metadata);
			bean = this.setBatchInfo(bean, docInfo);
			while(imageIte.hasNext()){
				images = (Element) imageIte.next();
				bean = this.setFileInfo(bean,images);
			}
		}
		return bean;
	}
	@SuppressWarnings("unchecked")
	private UpBatchBean setBatchNodeId(UpBatchBean bean,Element element){
		
		Iterator batchAttrIter = null;
		Attribute attribute = null;
		String key = "";
		String value = "";
		batchAttrIter = element.attributeIterator();
		// Any other BATCH attribute is ignored here.
		if(batchAttrIter != null){
			while(batchAttrIter.hasNext()){
				attribute = (Attribute) batchAttrIter.next();
				key = attribute.getName();
				value = attribute.getValue();
				if("NODE_ID".equals(key)){
					bean.setNodeId(value);
				}else if("MIGRATION_STATUS".equals(key)){
					bean.setMigration_status(value);
				}
			}
		}
		return bean;
	}

	@SuppressWarnings("unchecked")
	private UpBatchBean setFAndSBatchMap(UpBatchBean bean,Element element){
		if(element != null){
			String batchType = element.attributeValue("BATCH_TYPE");
			Iterator iterator = element.attributeIterator();
			Attribute attribute = null;
			String key = "";
			String value = "";
			while(iterator.hasNext()){
				attribute = (Attribute) iterator.next();
				key = attribute.getName();
				value = attribute.getValue();
				// BATCH_TYPE itself is skipped so it never appears as a data entry in either map.
				if("BATCH_TYPE".equals(key)){
					continue;
				}else if("SON".equals(batchType)){
					bean.setSonBatchMap(key, value);
				}else if("FATHER".equals(batchType)){
					bean.setFatchBatchMap(key, value);
				}
			}
			return bean;
		}else{
			return bean;
		}
	}
	
	@SuppressWarnings("unchecked")
	private UpBatchBean setFatherBatchMap(UpBatchBean bean,Element element){
		if(element != null){
			Iterator iterator = element.attributeIterator();
			Attribute attribute = null;
			String key = "";
			String value = "";
			while(iterator.hasNext()){
				attribute = (Attribute) iterator.next();
				key = attribute.getName();
				value = attribute.getValue();
				bean.setFatchBatchMap(key, value);
			}
			return bean;
		}else{
			return bean;
		}
	}
	
	@SuppressWarnings("unchecked")
	private UpBatchBean setSonBatchMap(UpBatchBean bean,Element element){
		if(element != null){
			Iterator iterator = element.attributeIterator();
			Attribute attribute = null;
			String key = "";
			String value = "";
			while(iterator.hasNext()){
				attribute = (Attribute) iterator.next();
				key = attribute.getName();
				value = attribute.getValue();
				bean.setSonBatchMap(key, value);
			}
			return bean;
		}else{
			return bean;
		}
	}
	
	@SuppressWarnings("unchecked")
	private UpBatchBean setSonBatchList(UpBatchBean bean,Element element) throws SunTransEngineException{
		if(element != null){
			Element batchElement = null;
			Element nextElement = null;
			Element metadata = null;
			Element docInfo = null;
			Element images = null;
			UpBatchBean sonBatchBean = null;
			Iterator eleIterator = element.elementIterator();
			Iterator batchIterator = null;
			while(eleIterator.hasNext()){
				batchElement = (Element) eleIterator.next();
				batchIterator = batchElement.elementIterator();
				while(batchIterator.hasNext()){
					sonBatchBean = new UpBatchBean();
					nextElement = (Element) batchIterator.next();
					metadata = nextElement.element("METADATA");
					docInfo = nextElement.element("DOCINFO");
					// Only the first IMAGES of a son batch is read, unlike document2UpBatchBean,
					// which walks every IMAGES.
					images = nextElement.element("IMAGES");
					sonBatchBean = this.setMetadata(sonBatchBean, metadata);
					sonBatchBean = this.setBatchInfo(sonBatchBean, docInfo);
					sonBatchBean = this.setFileInfo(sonBatchBean, images);
					bean.setSonBatchList(sonBatchBean);
				}
			}
			return bean;
		}else{
			return bean;
		}
	}
	
	/**
	 * 获取元数据信息
	 * 
	 * @param bean
	 * @param element
	 * @return
	 * @throws SunTransEngineException 
	 */
	@SuppressWarnings("unchecked")
	private UpBatchBean setMetadata(UpBatchBean bean,Element element) throws SunTransEngineException{
		// A batch with no METADATA returns unchanged, and in that case the object-name check below
		// does not run.
		if(element == null){
			return bean;
		}else{
			Iterator iterator = element.elementIterator();
			Element subEle = null;
			String key = "";
			String value = "";
			String metaName = "";
			while(iterator.hasNext()){
				subEle = (Element) iterator.next();
				key = subEle.getName();
				value = subEle.getText();
				// A few reserved names go to dedicated fields; every other child, including ISMOVE
				// with any value other than YES, lands in the generic meta map.
				if("OBJECT_NAME".equals(key)){
					metaName = value;
					bean.setObjName(value);
				}else if("IB_UP_FLAG".equals(key)){
					bean.setUp_Flag(value);
				}else if("LINK".equals(key)){
					bean.setLink(value);
				}else if("IS_HISTORY".equals(key)){
					// IS_HISTORY always sets the history mark, then passes its text through
					// unchanged; for example, <IS_HISTORY>true</IS_HISTORY> stores "true".
					bean.setIsHistory();
					if("true".equals(value)){
						bean.setIsAllHistory("true");
					}else if("false".equals(value)){
						bean.setIsAllHistory("false");
					}else{
						bean.setIsAllHistory(value);
					}
				}else if("ISMOVE".equals(key) && "YES".equals(value)){
					bean.setIsMove(true);
				}else{
					bean.setMetaMap(key,value);
				}
			}
			// metaName is filled only from OBJECT_NAME, so a missing OBJECT_NAME or one with empty
			// text raises 737; text is compared as-is, without trimming.
			if("".equals(metaName)){
				throw new SunTransEngineException(737,"元数据对象名不能为空");
			}
			return bean;
		}
	}
	
	@SuppressWarnings("unchecked")
	private UpBatchBean setBatchInfo(UpBatchBean bean,Element element){
		if(element == null){
			return bean;
		}else{
			Iterator iterator = element.elementIterator();
			String key = "";
			String value = "";
			Element nextElement = null;
			while(iterator.hasNext()){
				nextElement = (Element) iterator.next();
				key = nextElement.getName();
				value = nextElement.getText();
				bean.setBatchInfo(key, value);
			}
			return bean;
		}
	}
	
	
	@SuppressWarnings("unchecked")
	private UpBatchBean setFileInfo(UpBatchBean bean,Element element){
		if(element == null){
			return bean;
		}else{
			// FILE_PART must be present on IMAGES, because the attribute's value is read without a
			// null check.
			String filePart = element.attribute("FILE_PART").getValue();
			bean.setFilePart(filePart);
			Iterator iterator = element.elementIterator();
			Iterator attrIter = null;
			Attribute attribute = null;
			Element nextElement = null;
			String key = "";
			String value = "";
			while(iterator.hasNext()){
				nextElement = (Element) iterator.next();
				// Every attribute of an IMAGE goes to setImage; IS_ANNO is also copied into its
				// own field.
				attrIter = nextElement.attributeIterator();
				while(attrIter.hasNext()){
					attribute = (Attribute) attrIter.next();
					key = attribute.getName();
					value = attribute.getValue();
					bean.setImage(key, value);
					if("IS_ANNO".equals(key)){
						bean.setIsAnno(value);
					}
				}
				// Per child, the attributes are passed first, then its annotations, then
				// setImages(); setDocPartImages() runs once after all children of this file part.
				this.setAnnotation(bean,nextElement);
				bean.setImages();
			}
			bean.setDocPartImages();
			return bean;
		}
	}
	
	@SuppressWarnings("unchecked")
	private UpBatchBean setAnnotation(UpBatchBean bean,Element element){
		
		if(element == null){
			return bean;
		}
		Element nextElement = null;
		Attribute attribute = null;
		Iterator attrIter = null;
		List list = new ArrayList();
		Map map = null;
		String key = "";
		String value = "";
		Iterator iterator = element.elementIterator();
		while(iterator.hasNext()){
			nextElement = (Element) iterator.next();
			attrIter = nextElement.attributeIterator();
			map = new HashMap();
			while(attrIter.hasNext()){
				attribute = (Attribute) attrIter.next();
				key = attribute.getName();
				value = attribute.getValue();
				map.put(key,value);
			}
			if(map.size() > 0){
				list.add(map);
			}
		}
		if(list.size() > 0){
			bean.setImage(list);
		}
		return bean;
	}
	/********************************************************* end*/
	
	/*********************************************************公共方法*/
	
	/**
	 * 解析元素的属性
	 * 
	 * @param element
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Map parseAttribute(Element element){
		
		Iterator attrIter = element.attributeIterator();
		Map<String,String> map = new HashMap<String,String>(); 
		Attribute attribute = null;
		String key = "";
		String value = "";
		
		while(attrIter.hasNext()){
			attribute = (Attribute) attrIter.next();
			key = attribute.getName();
			value = attribute.getValue();
			map.put(key,value);
		}
		return map;
	}
		
	/**
	 * 改变导入XML数据中的IMAGES节点中的文件服务器路径
	 * 
	 * @return
	 * @throws SunTransEngineException 
	 */
	public static String resetXml(String xmlStr,String nodeId,String batchId,String migrationStatus) throws SunTransEngineException{
		Document document = null;
		try {
			document = parseXmlText(xmlStr);
			// Only the first BATCH under the root is changed.
			Element batchEle = document.getRootElement().element("BATCH");
			// addAttribute replaces an existing NODE_ID or MIGRATION_STATUS, so the batch ends up
			// with exactly the values passed in.
			setBatchNodeId(xmlStr,nodeId,batchEle);
			setMigrationStatus(migrationStatus,batchEle);
			// FILE_PATH rewriting uses the upload map registered for batchId in
			// UpLoadTempInfoStaticParam.
			Iterator<Element> iterator = batchEle.elementIterator("IMAGES");
			Element images;
			while(iterator.hasNext()){
				images = iterator.next();
				setImagePath(images,batchId);
			}
		} catch (DocumentException e) {
			throw new SunTransEngineException(718,e);
		}
		return document.asXML();
	}
	
	public static String getAnnotationXml(List list){
		// A null or empty list gives an empty string, not an empty ROOT document.
		if(list == null || list.size() == 0){
			return "";
		}
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ROOT");
		Element annotation = null;
		Map map = null;
		for(int i=0;i<list.size();i++){
			// The reverse of setAnnotation: one ANNOTATION per map, attributes taken from the map
			// by setAttribute, which skips empty and "null" values.
			annotation = root.addElement("ANNOTATION");
			map = (Map) list.get(i);
			setAttribute(map,annotation);
		}
		return doc.asXML();
	}
	
	private static void setImagePath(Element images,String batchId){
		if(images == null){
			return;
		}
		// The map is keyed by the original FILE_PATH of each file in the batch.
		Map batchMap = (Map) UpLoadTempInfoStaticParam.getDocIdMap(batchId);
		Iterator iterator = images.elementIterator();
		Element image = null;
		while(iterator.hasNext()){
			image = (Element) iterator.next();
			resetPath(image,batchMap);
		}
	}
	
	private static void resetPath(Element image,Map batchMap){
		String pathString = image.attributeValue("FILE_PATH");
		String flag = image.attributeValue("FLAG");
		// Blank or "null" paths, and files flagged as deleted with U_DEL, keep their FILE_PATH
		// unchanged.
		if(pathString == null || "".equals(pathString) || "null".equals(pathString) || OptionKey.U_DEL.equals(flag)){
			return;
		}
		// The path must have an entry in the batch map, since the entry is used without a null
		// check.
		Map fileInfoMap = (Map) batchMap.get(pathString);
		String fileID = String.valueOf(fileInfoMap.get("FILEID"));
		String filePath = String.valueOf(fileInfoMap.get("NEW_FILE_NAME"));
		// The new name is FILEID plus the extension of NEW_FILE_NAME from its last dot. For
		// example, FILEID 42 with scan_01.tif gives 42.tif, a.b.pdf gives 42.pdf, and a name with
		// no dot gives 42.
		int index = filePath.lastIndexOf(".");
		if(index<0){
			pathString = fileID;
		}else{
			pathString = fileID + filePath.substring(index);
		}
		// Replaces the existing FILE_PATH attribute in place rather than adding a second one.
		image.addAttribute("FILE_PATH", pathString);
	}
	
	private static void setBatchNodeId(String xmlStr,String nodeId,Element batchEle) throws SunTransEngineException{
		batchEle.addAttribute("NODE_ID", nodeId);
	}
	
	private static void setMigrationStatus(String migrationStatus,Element batchEle) throws SunTransEngineException{
		batchEle.addAttribute("MIGRATION_STATUS", migrationStatus);
	}
	
	/**
	 * 批次信息（不含文件信息）xml转换为List
	 * @Title: createBatchInfoList 
	 * @return
	 * @throws SunTransEngineException     
	 * @return: List  
	 */
	@SuppressWarnings("unchecked")
	public static List<DocBean> createBatchInfoList(String xmlStr) throws SunTransEngineException{
		// A document without BATCHS under its root gives an empty list, not an error.
		Document document = null;
		List<DocBean> list = new ArrayList<DocBean>();
		DocBean docBean = null;
		try {
			document = parseXmlText(xmlStr);
			Element batchs = document.getRootElement().element("BATCHS");
			if(batchs == null){
				return list;
			}
			Iterator iterator = batchs.elementIterator("BATCH");
			Element batchEle = null;
			Iterator attrIter = null;
			Attribute attribute = null;
			Map map = null;
			String key = "";
			String value = "";
			while(iterator.hasNext()){
				docBean = new DocBean();
				batchEle = (Element) iterator.next();
				attrIter = batchEle.attributeIterator();
				map = new HashMap();
				// Each top-level BATCH becomes a DocBean whose doc map is its attributes; nested
				// BATCH elements become son beans through setSonDocBean.
				while(attrIter.hasNext()){
					attribute = (Attribute) attrIter.next();
					key = attribute.getName();
					value = attribute.getValue();
					map.put(key, value);
				}
				docBean.setDocMap(map);
				setSonDocBean(docBean,batchEle);
				list.add(docBean);
			}
		} catch (DocumentException e) {
			throw new SunTransEngineException(718,e);
		}
		return list;
	}
	
	@SuppressWarnings({ "unused", "unchecked" })
	private static void setSonDocBean(DocBean docBean,Element element){
		Element sonElement = null;
		Iterator attrIter = null;
		Attribute attribute = null;
		Map map = null;
		String key = "";
		String value = "";
		DocBean sonBean = null;
		Iterator iterator = element.elementIterator("BATCH");
		while(iterator.hasNext()){
			sonBean = new DocBean();
			sonElement = (Element) iterator.next();
			attrIter = sonElement.attributeIterator();
			map = new HashMap();
			while(attrIter.hasNext()){
				attribute = (Attribute) attrIter.next();
				key = attribute.getName();
				value = attribute.getValue();
				map.put(key, value);
			}
			sonBean.setDocMap(map);
			setSonDocBean(sonBean,sonElement);
			docBean.setSonDocBean(sonBean);
		}
		
	}
	
	/**
	 * 批次和文件信息xml转List
	 * @Title: createBatchFileInfoList 
	 * @param xmlStr
	 * @return
	 * @throws SunTransEngineException     
	 * @return: List  
	 */
	@SuppressWarnings("unchecked")
	public static List<DocBean> createBatchFileInfoList(String xmlStr) throws SunTransEngineException{
		Document document = null;
		Element images = null;
		List<Map> fileList = null;
		String filePartName = "";
		List<DocBean> list = new ArrayList<DocBean>();
		// One DocBean collects the file parts of every IMAGES under the root, so the returned list
		// holds exactly one bean when parsing succeeds.
		DocBean docBean = new DocBean(); 
		try {
			document = parseXmlText(xmlStr);
			Iterator<Element> iterator = document.getRootElement().elementIterator("IMAGES");
			Iterator<Element> imageIter = null;
			while(iterator.hasNext()){
				images = iterator.next();
				// Each file part name maps to the attribute maps of its IMAGE children, in
				// document order.
				filePartName = images.attributeValue("FILE_PART");
				imageIter = images.elementIterator("IMAGE");
				fileList = parseIteratorToList(imageIter);
				docBean.setFileMap(filePartName, fileList);
			}
			document.getRootElement().elementIterator("SON_IMAGES");
			list.add(docBean);
		} catch (DocumentException e) {
			throw new SunTransEngineException(718,e);
		}
		return list;
	}
	
	@SuppressWarnings("unused")
	private static List<Map> parseIteratorToList(Iterator<Element> iterator) {
		Element element = null;
		Map<String, String> map = null;
		List<Map> list = new ArrayList<Map>();
		while(iterator.hasNext()){
			element = iterator.next();
			map = parseAttribute(element);
			list.add(map);
		}
		return list;
	}

	@SuppressWarnings("unused")
	private void setSonImages(Iterator<Element> iterator,DocBean docBean ){
		
		Element element = null;
		DocBean sonBean = null;
		Iterator<Element> imagesIter = null;
		Element images = null;
		Iterator<Element> imageIter = null;
		List<Map> fileList = null;
		String filePartName = "";
		while(iterator.hasNext()){
			element = iterator.next();//当前element是"SON_IMAGES"
			sonBean = new DocBean();
			imagesIter = element.elementIterator("IMAGES");
			while(imagesIter.hasNext()){
				images = imagesIter.next();
				filePartName = images.attributeValue("FILE_PART");
				imageIter = images.elementIterator("IMAGE");
				fileList = parseIteratorToList(imageIter);
				sonBean.setFileMap(filePartName, fileList);
			}
			docBean.setSonDocBean(sonBean);
		}
	}

   /**
    * 获取XPATH路径上的所有叶子节点
    * 根据XPATH获取节点集合，判断具体到达了那些叶子节点
    * @param strXml
    * @param xpath
    * @return
    */
	@SuppressWarnings("unchecked")
	public static List<Map<String,String>> getLeafNode(String strXml,String xpath){
		// Blank XML or xpath returns null, and an xpath that matches nothing also returns null. A
		// parse error is printed and an empty list is returned.
		if(!StringUtil.isBlank(strXml) && !StringUtil.isBlank(xpath)){
			List<Map<String,String>> leafList = new ArrayList<Map<String,String>>();
			Document doc = null;
			try {
				doc = parseXmlText(strXml);
				List<Element> list = doc.selectNodes(xpath); 
				if(list != null && list.size()>0){
					// The xpath is expected to select elements, since each result is treated as an
					// Element.
					for(Element e : list){
						if(e != null && !StringUtil.isBlank(e.getName())){
							Map<String,String> attrMap = new HashMap<String,String>();
							// The element name is stored under the key attr, alongside its
							// attributes. For example, //IMAGE over <IMAGE FILE_PATH="a.jpg"/>
							// gives {attr=IMAGE, FILE_PATH=a.jpg}, and an attribute literally
							// named attr would replace the name.
							attrMap.put("attr", e.getName());
							Iterator ite = e.attributeIterator();
							while (ite.hasNext()) {
								Attribute ar = (Attribute)ite.next();
								attrMap.put(ar.getName(), ar.getText());
							}
							leafList.add(attrMap);
						}
					}
				}else{
					return null;
				}
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			return leafList;
		}
		return null;
	}
	
	/**
	 * 获取XPATH路径上的所有子节点
	 * 根据XPATH获取节点集合，判断具体到达了那些子节点
	 * @param strXml
	 * @param xpath
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String,String>> getNode(String strXml,String xpath){
		// Same null and empty rules as getLeafNode.
		if(!StringUtil.isBlank(strXml) && !StringUtil.isBlank(xpath)){
			List<Map<String,String>> nodeList = new ArrayList<Map<String,String>>();
			Document doc = null;
			try {
				doc = parseXmlText(strXml);
				List<Element> list = doc.selectNodes(xpath); 
				if(list != null && list.size()>0){
					for(Element e : list){
						if(e != null && !StringUtil.isBlank(e.getName())){
							Map<String,String> map = new HashMap<String,String>();
							//获取对象下的所有子类元素名称和文本
							Iterator iter = e.elementIterator();
							// Maps each direct child's name to its text; when a child name
							// repeats, the last text wins.
							while (iter.hasNext()) {
								Element el = (Element)iter.next();
								map.put(el.getName(),el.getText());
							}
							nodeList.add(map);
						}
					}
				}else{
					return null;
				}
			}catch (DocumentException e) {
				e.printStackTrace();
			}
			return nodeList;
		}
		return null;
	}
	/**
	 * 根据影像信息Map，生成前台查询影像信息的XML格式字符串
	 * @Title: createFileXmlByBusIdAndBatchIdQuery 
	 * @param userName
	 * @param objName
	 * @param fileList
	 * @param dao
	 * @param busType
	 * @return
	 * @throws SunTransEngineException     
	 * @return: String  
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public static String createFileXmlByBusIdAndBatchIdQuery(String userName,String objName, List fileList,
			DBOptionDao dao,String busType) throws SunTransEngineException {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ROOT");
		doc.setRootElement(root);
		List<Map> list = parseBusTypeXml();
		// The IMAGES element is written first with an empty file part name, and the business-type
		// tree rooted at busType is appended after it.
		setImages("", userName, objName, fileList, root);
		setBusType(list,root,busType);
		return doc.asXML();
	}
	
	@SuppressWarnings("unchecked")
	public static void setBusType(List<Map> list, Element root,String busType) {
		Map<String,String> map = null;
		Element element = null;
		for(int i=0;i<list.size();i++){
			map = list.get(i);
			if(busType.equals(map.get("F_BUSITYPE_ID"))){
				element = root.addElement("BUSITYPE");
				setAttribute(map,element);
				setBusType(list, element, map.get("BUSITYPE_ID"));
			}
		}
		
	}

	@SuppressWarnings({ "unchecked" })
	public static List<Map> parseBusTypeXml(){
		
	    List<Map> list = new ArrayList<Map>(); 
		LazySingleton.getInstance();
		Document doc = LazySingleton.busiType.getBusiType();//获取静态变量中的业务类型定义信息
		// The business-type definition document comes from the singleton cache, not from a parse
		// here; each FILE_BUSI_TYPE child becomes a map of its attributes.
		Iterator iterator = doc.getRootElement().elementIterator("FILE_BUSI_TYPE");
		list = parseIteratorToList(iterator);
		return list;
	}
	
	/**
	 * 根据批次信息和模板生成XML字符串
	 * @Title: parse2XML 
	 * @param upBean
	 * @param list
	 * @param ib_up_flag
	 * @param userName
	 * @param dao
	 * @return
	 * @throws SunTransEngineException     
	 * @return: String  
	 */
	public static String parse2XML(UpBatchBean upBean,List<Map> list,String ib_up_flag,String userName,DBOptionDao dao) throws SunTransEngineException{
		// Output order under BATCH is METADATA, FATHER_OBJECT, SON_OBJECT, DOCINFO, then IMAGES.
		// list must contain at least one map, since its first map supplies the DOCINFO values.
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ROOT");
		doc.setRootElement(root);
		Element batch = root.addElement("BATCH");
		batch = getMetadata(batch, upBean, ib_up_flag);
		XMLParseOption xmlParseOption = new XMLParseOption();
		// The template supplies which keys appear: object attributes for DOCINFO and file
		// attributes for each IMAGE. A missing template surfaces as error 721.
		MetadataObjBean metaData = xmlParseOption.getMetadataObjFormTemplate(upBean.getObjName());
		Map metaMap = metaData.getObjAttr();
		Map fileMap = metaData.getFileAttr();
		addFatchAndSon(upBean.getObjName(), batch);
		List<String> fileNodeList = new ArrayList<String>();
		fileNodeList.add("IMAGES");
		fileNodeList.add("IMAGE");
		batch = getElementByList(batch, metaMap, list.get(0), "DOCINFO", userName);
		batch = setElementAttributeByList(batch, fileMap, list, fileNodeList, userName, dao, ib_up_flag, upBean.getObjName());
		String returnString = doc.asXML();
		return returnString;
	}
	
	private static void addFatchAndSon(String objName,Element batchEle){
		LazySingleton.getInstance();
		Map<String,MetadataObjectSetBean> metadataMap = LazySingleton.metadataObjectSet.getMetadataObjectSetBean();
		// objName must exist in the metadata object set, since the bean is used without a null
		// check.
		MetadataObjectSetBean metaBean = metadataMap.get(objName);
		String fatherID = metaBean.getF_OBJECT_ID();
		String localID = metaBean.getOBJECT_ID();
		addFatchNode(fatherID, batchEle, metadataMap);
		addSonNode(localID, batchEle);
	}
	
	private static void addFatchNode(String fatherID,Element batchEle,Map<String,MetadataObjectSetBean> metadataMap){
		// A parent ID that is empty, "null" or "0" means there is no parent, so no FATHER_OBJECT
		// is written; a parent ID that is not found also writes nothing.
		if(fatherID != null && !"".equals(fatherID) && !"null".equals(fatherID) && !"0".equals(fatherID)){
			MetadataObjectSetBean metaBean = getMetadataObjSetBeanByObjId(fatherID, metadataMap);
			if(metaBean != null){
				Element fatherEle = batchEle.addElement("FATHER_OBJECT");
				Element objElement = fatherEle.addElement("OBJECT_NAME");
				objElement.addAttribute("OBJECT_NAME_EN", metaBean.getOBJECT_NAME_EN());
				objElement.addAttribute("OBJECT_NAME_CN", metaBean.getOBJECT_NAME_CN());
			}
		}
	}
	
	private static void addSonNode(String localID,Element batchEle){
		List<MetadataObjectSetBean> list = getSonObjName(localID);
		// No children means no SON_OBJECT element at all.
		if(list.size()>0){
			Element sonEle = batchEle.addElement("SON_OBJECT");
			Element objElement = null;
			int i = 0;
			for(MetadataObjectSetBean bean:list){
				// Numbered from 0 here: two children give OBJECT_NAME_0 and OBJECT_NAME_1, in the
				// iteration order of the singleton map's values.
				objElement = sonEle.addElement("OBJECT_NAME_" + i);
				i++;
				objElement.addAttribute("OBJECT_NAME_EN", bean.getOBJECT_NAME_EN());
				objElement.addAttribute("OBJECT_NAME_CN", bean.getOBJECT_NAME_CN());
			}
		}
	}
	
	/**
	 * Linear scan over the values by OBJECT_ID, returning the first match, or null when none
	 * matches.
	 */
	private static MetadataObjectSetBean getMetadataObjSetBeanByObjId(String objectId,Map<String,MetadataObjectSetBean> metadataMap){
		MetadataObjectSetBean metaBean = null;
		Iterator<MetadataObjectSetBean> iterator = metadataMap.values().iterator();
		while(iterator.hasNext()){
			metaBean = iterator.next();
			if(objectId.equals(metaBean.getOBJECT_ID())){
				return metaBean;
			}
		}
		return null;
	}
	
	/**
	 * 根据元数据信息创建Xml文档
	 * @Title: getMetadata 
	 * @param el
	 * @param upBean
	 * @param ib_up_flag
	 * @return     
	 * @return: Element  
	 */
	public static Element getMetadata(Element el ,UpBatchBean upBean,String ib_up_flag) {
		// Only OBJECT_NAME is written; the element passed in is returned so calls can be chained
		// on it.
		Element metadata = el.addElement("METADATA");
		Element objName = metadata.addElement("OBJECT_NAME");
		objName.setText(upBean.getObjName());
		return el;
	}
	
	public static Element getElementByList(Element el,Map metaMap,Map metadata,String elementName,String userName){
		Element root = el.addElement(elementName);
		// Without a template map, the data map's own keys decide which elements are written.
		if(metaMap == null){
			metaMap = metadata;
		}
		Iterator it = metaMap.keySet().iterator();
		while(it.hasNext()){
			String tempName = (String) it.next();
			Element tempEl = root.addElement(tempName);
			// Concatenating with an empty string turns a missing value into the text null. For
			// example, keys {BUSI_NO} with data {BUSI_NO=123} give <BUSI_NO>123</BUSI_NO>.
			tempEl.setText(metadata.get(tempName)+"");
		}
		return el;
	}
	
	public static Element getElementByList(Element el,Map metaMap,List<Map> metaList,List<String> elementName,String userName){
		// Writes a wrapper named by elementName[0] and one elementName[1] child per map, each
		// filled by the single-map overload.
		Element root = el.addElement(elementName.get(0));
		for(Map map:metaList){
			root = getElementByList(root, metaMap, map, elementName.get(1), userName);
		}
		return el;
	}
	
	public static Element setElementAttributeByList(Element el,Map fileMap,List<Map> list,List<String> elementName,String userName,DBOptionDao dao,String ib_up_flag,String objName) throws SunTransEngineException{
		Logger.getLogger(XMLParseOption.class);
		// One IMAGES wrapper with an IMAGE per map. Attribute names come from the template's file
		// attributes, so a key missing from the map is written as the string null.
		Element root = el.addElement(elementName.get(0));
		for(Map map:list){
			Iterator it = fileMap.keySet().iterator();
			Element tempRoot = root.addElement(elementName.get(1));
			while(it.hasNext()){
				String tempName = (String) it.next();
				tempRoot.setAttributeValue(tempName, map.get(tempName)+"");
			}
			// Only the query flag adds a URL attribute built by UrlUtil from the same map.
			if(ib_up_flag.equals("query")){
				Map urlMap = UrlUtil.getUrl(map, userName,objName);
				tempRoot.setAttributeValue("URL", (String)urlMap.get("url"));
			}
		}
		
		return el;
	}

	/**
	 * 批次和部件影像信息XML
	 * @Title: createQueryFileXml 
	 * @param userName
	 * @param objName
	 * @param fileBeanList
	 * @return
	 * @throws SunTransEngineException     
	 * @return: String  
	 */
	public static String createQueryFileXml(String userName,String objName, List<DocBean> fileBeanList) throws SunTransEngineException {
		DocBean docBean = null;
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ROOT");
		doc.setRootElement(root);
		// A null list yields a bare ROOT element.
		if(fileBeanList!= null){
			for(int i=0;i<fileBeanList.size();i++){
				docBean = fileBeanList.get(i);
				iteratorImages(root,docBean,userName,objName);
			}
		}
		return doc.asXML();
	}

	@SuppressWarnings("unchecked")
	private static void iteratorImages(Element root, DocBean docBean, String userName,
			String objName) throws SunTransEngineException {
		List<Map> fileList = null;
		Map<String,List<Map>> map = null;
		String key = "";
		Element element = null;
		if(docBean !=null){
			map = docBean.getFileMap();
			if(map!=null){
				Iterator<String> iterator = map.keySet().iterator();
				while(iterator.hasNext()){
					key = iterator.next();
					fileList = map.get(key);
					element = setImages(key, userName, objName, fileList, root);
					if(docBean != null && !"".equals(docBean.getVersion()) && !"null".equals(docBean.getVersion())){
						element.addAttribute("NOW_VERSION",docBean.getVersion());
					}
				}
			}else{
				return;
			}
		}else{
			return;
		}
	}

	@SuppressWarnings("unused")
	private static void setSonImages(Element element,String userName, String objName, List<DocBean> docBeanList) throws SunTransEngineException {
		if(docBeanList !=null){
			List<Map> fileList = null;
			DocBean docBean = null;
			Map<String,List<Map>> map = null;
			Iterator<String> iterator = null;
			String key = "";
			for(int i=0;i<docBeanList.size();i++){
				docBean = docBeanList.get(i);
				map = docBean.getFileMap();
				iterator = map.keySet().iterator();
				while(iterator.hasNext()){
					key = iterator.next();
					fileList = map.get(key);
					setImages(key, userName, objName, fileList, element);
				}
				Element sonElement = element.addElement("SON_IMAGES");
				List<DocBean> sonList = docBean.getSonDocBen();
				setSonImages(sonElement,userName,objName,sonList);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	private static Element setImages(String filePartName,String userName,String objName,List fileList,Element root) throws SunTransEngineException{
		// IMAGES is always appended, even for an empty or null list, but FILE_PART is set only
		// when there are files.
		Element images = root.addElement("IMAGES");
		if(fileList != null && fileList.size()>0){
			images.addAttribute("FILE_PART",filePartName);
			Map map = null;
			Map urlMap = null;
			Element image = null;
			String key = "";
			String changeKey = "";
			String urlStr = "";
			for(int i=0;i<fileList.size();i++){
				map = (Map) fileList.get(i);
				image = images.addElement("IMAGE");
				Iterator it = map.keySet().iterator();
				while(it.hasNext()){
					key = (String) it.next();
					// FILE_ROOT is never written, and every ECM_ occurrence is removed from key
					// names; for example, ECM_FILE_ID becomes FILE_ID.
					if("FILE_ROOT".equals(key)){continue;}
					changeKey = key.replaceAll("ECM_", "");
					image.addAttribute(changeKey, String.valueOf(map.get(key)));
				}
				// String.valueOf turns an absent URL into the text null, which the check below
				// treats as missing.
				urlStr = String.valueOf(map.get("URL"));
				//如果map中已经有URL，则不生成新的URL
				if(urlStr != null && !"".equals(urlStr) && !"null".equals(urlStr) && urlStr.startsWith("http")){
					// The URL already copied in the loop above is replaced by the same value, or
					// by a newly built one when the stored value does not start with http.
					image.addAttribute("URL",urlStr);
				}else{
					urlMap = UrlUtil.getUrl(map, userName,objName);
					image.addAttribute("URL", String.valueOf(urlMap.get("url")));
				}
			}
		}else{
			return images;
		}
		return images;
	}

	public static String metaDataTable2XML(){
		// Rows are copied into a new list so that the removals in fitXMLData do not shrink the
		// cached table.
		List metaList = new ArrayList();
		LazySingleton.getInstance();
		List list = LazySingleton.metadataTable.getMetaTable();
		metaList.addAll(list);
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ROOT");
		doc.setRootElement(root);
		// Ends because each fitXMLData call removes at least the first row.
		while(metaList.size()>0){
			fitXMLData(metaList,root);
		}
		return doc.asXML();
	}
	
	/**
	 * Groups all rows sharing the first row's MNAME under one OBJECT, each as a TABLE_NAME child,
	 * and removes them from the list. For example, rows (M1,T1),(M2,T2),(M1,T3) give OBJECT M1
	 * with T1 and T3 and leave only the M2 row.
	 */
	private static void fitXMLData(List metaList,Element root){
		Map map =null;
		String objName = "";
		String tableName = "";
		String beginTime = "";
		String endTime = "";
		String docFlag = "";
		Element objElement = null;
		Element tableEle = null;
		map = (Map) metaList.get(0);
		// Begin time keeps its first 8 characters, so the value must have at least 8; end time is
		// kept whole.
		beginTime = String.valueOf(map.get("TABLE_BEGIN_TIME")).substring(0,8);	
		endTime = String.valueOf(map.get("TABLE_END_TIME"));
		objName = String.valueOf(map.get("MNAME"));
		tableName = String.valueOf(map.get("ONAME"));
		docFlag = String.valueOf(map.get("DOC_FLAG"));
		objElement = root.addElement("OBJECT");
		objElement.addAttribute("OBJECT_NAME_EN", objName);
		objElement.addAttribute("OBJECT_NAME_CN", String.valueOf(map.get("OBJECT_NAME_CN")));
		objElement.addAttribute("DOC_FLAG", docFlag);
		tableEle = objElement.addElement("TABLE_NAME");
		tableEle.addAttribute("OBJECT_NAME_EN", tableName);
		tableEle.addAttribute("TABLE_BEGIN_TIME", beginTime);
		tableEle.addAttribute("TABLE_END_TIME", endTime);
		for(int j=1;j<metaList.size();j++){
			map = (Map) metaList.get(j);
			if(objName.equals(map.get("MNAME"))){
				beginTime = String.valueOf(map.get("TABLE_BEGIN_TIME")).substring(0,8);	
				endTime = String.valueOf(map.get("TABLE_END_TIME"));
				tableName = String.valueOf(map.get("ONAME"));
				tableEle = objElement.addElement("TABLE_NAME");
				tableEle.addAttribute("OBJECT_NAME_EN", tableName);
				tableEle.addAttribute("TABLE_BEGIN_TIME", beginTime);
				tableEle.addAttribute("TABLE_END_TIME", endTime);
				// Stepping j back after removal re-examines the row that slid into position j, so
				// adjacent matches are not skipped.
				metaList.remove(j);
				j--;
			}
		}
		// The first row is removed last, so the indices used in the loop above stay valid.
		metaList.remove(0);
	}

	public static String metaDataTable2XML(Collection<String> objNameList) {
		List metaDataList = new ArrayList();
		LazySingleton.getInstance();
		List list = LazySingleton.metadataTable.getMetaTable();
		// An empty cached table gives a bare ROOT.
		if(list.size()==0){
			Document doc = DocumentHelper.createDocument();
			Element root = doc.addElement("ROOT");
			doc.setRootElement(root);
			return doc.asXML();
		}
		for(int i=0;i<list.size();i++){
			Map map = (Map) list.get(i);
			String objName = String.valueOf(map.get("MNAME"));
			// Keeps only rows whose MNAME is in the requested collection before grouping them per
			// object.
			if(objNameList.contains(objName)){
				metaDataList.add(list.get(i));
			}
		}
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ROOT");
		doc.setRootElement(root);
		while(metaDataList.size()>0){
			fitXMLData(metaDataList,root);
		}
		return doc.asXML();
	}

	/**
	 * 获取缓存客户端的全部元数据信息
	 * @Title: getAllMetaData 
	 * @return     所有元数据xml，格式为层级序列
	 * @return: String  
	 */
	public static String getAllMetaData(){
		Collection<MetadataObjectSetBean> collection = new ArrayList<MetadataObjectSetBean>();
		LazySingleton.getInstance();
		collection = LazySingleton.metadataObjectSet.getMetadataObjectSetBean().values();
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ROOT");
		doc.setRootElement(root);
		// With "0", every bean is written at the top level, and each one also nests its
		// descendants. For example, P (id 1, parent 0) and C (id 2, parent 1) give OBJECT P
		// containing C, plus C again at the top level.
		setMetadata(collection,root,"0");
		return doc.asXML();
	}

	/**
	 * 根据传入的对象名获取对象的元数据信息
	 * @Title: getAllMetaDataByObjNames 
	 * @param objNameList
	 * @param userName
	 * @return
	 * @throws SunTransEngineException 
	 */
	public static String getAllMetaDataByObjNames(Collection<String> objNameList,String userName) throws SunTransEngineException{
		Collection<MetadataObjectSetBean> collection = new ArrayList<MetadataObjectSetBean>();
		for(String objName:objNameList){
			LazySingleton.getInstance();
			// Nested children are only drawn from the requested beans, since the recursion
			// searches this collection.
			MetadataObjectSetBean metadataObjectSetBean = LazySingleton.metadataObjectSet.getMetadataObjectSetBean(objName);
			collection.add(metadataObjectSetBean);
		}
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ROOT");
		doc.setRootElement(root);
		// Same layout as getAllMetaData, plus the user name on ROOT.
		root.addAttribute("USERNAME", userName);
		setMetadata(collection,root,"0");
		return doc.asXML();
	}
	
	/**
	 * 根据父Id,递归生成元数据对象节点
	 * @Title: setMetadata 
	 * @param collection
	 * @param root
	 * @param objId     
	 * @return: void  
	 */
	private static void setMetadata(Collection<MetadataObjectSetBean> collection,Element root,String objId){
		Element element = null;
		for(MetadataObjectSetBean bean:collection){
			if(objId.equals(bean.getF_OBJECT_ID()) || "0".equals(objId)){
				element = root.addElement("OBJECT");
				element.addAttribute("OBJECT_ID", bean.getOBJECT_ID());
				element.addAttribute("OBJECT_NAME_CN", bean.getOBJECT_NAME_CN());
				element.addAttribute("OBJECT_NAME_EN", bean.getOBJECT_NAME_EN());
				element.addAttribute("OBJECT_TIME", bean.getOBJECT_TIME());
				element.addAttribute("IS_VERSION", bean.getIS_VERSION());
				element.addAttribute("OBJECT_USER", bean.getOBJECT_USER());
				element.addAttribute("DOC_FLAG", bean.getDOC_FLAG());
				setMetadata(collection,element,bean.getOBJECT_ID());
			}
		}
	}
	
	/**
	 * Flat variant: one OBJECT per bean, with the parent expressed as an F_OBJECT_ID attribute
	 * instead of by nesting.
	 */
	private static void setMetadata(Collection<MetadataObjectSetBean> collection,Element root){
		Element element = null;
		for(MetadataObjectSetBean bean:collection){
			element = root.addElement("OBJECT");
			element.addAttribute("OBJECT_ID", bean.getOBJECT_ID());
			element.addAttribute("OBJECT_NAME_CN", bean.getOBJECT_NAME_CN());
			element.addAttribute("OBJECT_NAME_EN", bean.getOBJECT_NAME_EN());
			element.addAttribute("OBJECT_TIME", bean.getOBJECT_TIME());
			element.addAttribute("IS_VERSION", bean.getIS_VERSION());
			element.addAttribute("OBJECT_USER", bean.getOBJECT_USER());
			element.addAttribute("F_OBJECT_ID", bean.getF_OBJECT_ID());
		}
	}

	//xml 格式 ：父对象及子对象节点+BATCHS记总数+count条批次信息
	@SuppressWarnings("unchecked")
	public static String createBatchListXml(List batchList,String objName,String pageCount) throws SunTransEngineException{
		LazySingleton.getInstance();
		// Writes father and son object names, then a BATCHS element with COUNT only when the batch
		// list is non-empty.
		MetadataObjectSetBean metaBean = LazySingleton.metadataObjectSet.getMetadataObjectSetBean(objName);
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ROOT");
		doc.setRootElement(root);
		setFatherObjNode(root, metaBean);
		setSonObjNode(root, metaBean);
		if(batchList != null && batchList.size()>0){
			Element batchsEle = root.addElement("BATCHS");
			batchsEle.addAttribute("COUNT", pageCount);
			Element batchEle = null;
			Map batchMap = null;
			Iterator iterator = null;
			String key = "";
			String value = "";
			for(int i=0;i<batchList.size();i++){
				batchMap = (Map) batchList.get(i);
				batchEle = batchsEle.addElement("BATCH");
				// ROW_NUM is removed from the caller's own map, not from a copy.
				batchMap.remove("ROW_NUM");//批次信息不需要该字段
				setAttribute(batchMap,batchEle);
			}
		}
		return doc.asXML();
	}
	/**
	 * 生成子目录号xml
	 * @Title: createDirNo 
	 * @param dirList
	 * @return     
	 * @return: String  
	 */
	public static String createDirNo(List dirList) {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ROOT");
		doc.setRootElement(root);
		// A null or empty list gives a bare ROOT with no SON_DIR_NOS.
		if(dirList != null && dirList.size()>0){
			Element sonEleS = root.addElement("SON_DIR_NOS");
			Element sonEle = null;
			Map dirMap = null;
			for(int i=0;i<dirList.size();i++){
				dirMap = (Map) dirList.get(i);
				sonEle = sonEleS.addElement("SON_DIR_NO");
				setAttribute(dirMap, sonEle);
			}
		}
		return doc.asXML();
	}
	
	public static void setFatherObjNode(Element root,MetadataObjectSetBean metaBean){
		// Parent "0" means a top-level object, so nothing is written. A parent that cannot be
		// found still leaves an empty OBJECT_NAME element.
		if(!"0".equals(metaBean.getF_OBJECT_ID())){
			Element fatherObjNameEle = root.addElement("FATHER_OBJECT_NAME");
			Element objElement = fatherObjNameEle.addElement("OBJECT_NAME");
			MetadataObjectSetBean bean = XMLParseOption.getObjNameByObjId(metaBean.getF_OBJECT_ID());
			if(bean != null){
				objElement.addAttribute("OBJECT_NAME_EN", bean.getOBJECT_NAME_EN());
				objElement.addAttribute("OBJECT_NAME_CN", bean.getOBJECT_NAME_CN());
			}
		}
	}
	public static void setSonObjNode(Element root,MetadataObjectSetBean metaBean){
		// Unlike addSonNode, the names written here start at 1.
		List<MetadataObjectSetBean> sonList = getSonObjName(metaBean.getOBJECT_ID());
		MetadataObjectSetBean bean = null;
		if(sonList.size()>0){
			Element sonObjNameEle = root.addElement("SON_OBJECT_NAME");
			Element objElement = null;
			for(int i=0;i<sonList.size();i++){
				// Numbered from 1: OBJECT_NAME_1, OBJECT_NAME_2, ...
				objElement = sonObjNameEle.addElement("OBJECT_NAME_" + (i + 1));
				bean = sonList.get(i);
				objElement.addAttribute("OBJECT_NAME_EN", bean.getOBJECT_NAME_EN());
				objElement.addAttribute("OBJECT_NAME_CN", bean.getOBJECT_NAME_CN());
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public static void setAttribute(Map map,Element rootEle){
		Iterator iterator = null;
		String key = "";
		String value = "";
		iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			key = String.valueOf(iterator.next());
			value = String.valueOf(map.get(key));
			if(value == null || "".equals(value) || "null".equals(value)){continue;}
			key = key.replaceAll("ECM_", "");
			if("CHILD_REL_ID".equals(key)){
				key = "RELATION_ID";
			}
			rootEle.addAttribute(key, value);
		}
	}
	
	/**
	 * Direct children only: beans whose F_OBJECT_ID equals objId, in map iteration order.
	 */
	public static List<MetadataObjectSetBean> getSonObjName(String objId) {
		List<MetadataObjectSetBean> list = new ArrayList<MetadataObjectSetBean>();
		LazySingleton.getInstance();
		Map<String,MetadataObjectSetBean> map = LazySingleton.metadataObjectSet.getMetadataObjectSetBean();
		Iterator<MetadataObjectSetBean> iterator = map.values().iterator();
		MetadataObjectSetBean bean = null;
		while(iterator.hasNext()){
			bean = iterator.next();
			if(objId.equals(bean.getF_OBJECT_ID())){
				list.add(bean);
			}
		}
		return list;
	}
	/**
	 * Returns the whole bean with the matching OBJECT_ID, or null when none matches.
	 */
	public static MetadataObjectSetBean getObjNameByObjId(String objId) {
		LazySingleton.getInstance();
		Map<String,MetadataObjectSetBean> map = LazySingleton.metadataObjectSet.getMetadataObjectSetBean();
		Iterator<MetadataObjectSetBean> iterator = map.values().iterator();
		MetadataObjectSetBean bean = null;
		while(iterator.hasNext()){
			bean = iterator.next();
			if(objId.equals(bean.getOBJECT_ID())){
				return bean;
			}
		}
		return null;
	}
	//xml 格式
	public static String getFatherXml(List batchList,String fatherObjName) throws SunTransEngineException{
		// An empty count means no COUNT attribute is written on BATCHS.
		return getXml(batchList,fatherObjName,"");
	}
	//只含批次节点的xml
	@SuppressWarnings("unchecked")
	public static String getSonXml(List batchList) throws SunTransEngineException {
		// Only the BATCHS section, without father or son object names.
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ROOT");
		doc.setRootElement(root);
		setBatchNode(batchList,root,"");
		return doc.asXML();
	}
	public static String getHeightQueryXml(List batchList,String objName,String count) throws SunTransEngineException{
		// Same as getFatherXml, but the total count is written on BATCHS.
		return getXml(batchList, objName,count);
	}
	/**
	 * objName must exist in the metadata object set, because its bean is used for the father and
	 * son names.
	 */
	private static String getXml(List<DocBean> batchInfoList, String objName,String count) throws SunTransEngineException {
		
		LazySingleton.getInstance();
		MetadataObjectSetBean metaBean = LazySingleton.metadataObjectSet.getMetadataObjectSetBean(objName);
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ROOT");
		doc.setRootElement(root);
		setFatherObjNode(root, metaBean);
		setSonObjNode(root, metaBean);
		setBatchNode(batchInfoList,root,count);
		return doc.asXML();
		
	}
	
	//获取批次和影像信息
	public static String getBatchAndFileInfo(String objName, String userName, List<DocBean> batchInfoList) throws SunTransEngineException{
		LazySingleton.getInstance();
		LazySingleton.metadataObjectSet.getMetadataObjectSetBean(objName);
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ROOT");
		doc.setRootElement(root);
		if(batchInfoList != null){
			Map map = null;
			DocBean docBean = null;
			Element batch = null;
			// Each bean becomes a BATCH directly under ROOT, with no BATCHS wrapper, followed by
			// its son BATCH elements and then one IMAGES per file part.
			for(int i=0;i<batchInfoList.size();i++){
				docBean = batchInfoList.get(i);
				map = docBean.getDocMap();
				batch = root.addElement("BATCH");
				setAttribute(map, batch);
				addBatchNode(batch,docBean);
				iteratorImages(batch, docBean, userName, objName);
			}
		}
		return doc.asXML();
	}
	
	public static String getBatchInfoXml(String objName,List<DocBean> batchInfoList) throws SunTransEngineException{
		return getXml(batchInfoList, objName,"");
	}
	@SuppressWarnings("unchecked")
	public static void setBatchNode(List<DocBean> batchInfoList, Element root,String count) {
		// A null list adds no BATCHS; an empty list adds an empty BATCHS.
		if(batchInfoList != null){
			Map map = null;
			DocBean docBean = null;
			Element batchs = root.addElement("BATCHS");
			if(!"".equals(count)){
				batchs.addAttribute("COUNT", count);
			}
			Element batch = null;
			for(int i=0;i<batchInfoList.size();i++){
				docBean = batchInfoList.get(i);
				map = docBean.getDocMap();
				// Beans without a doc map produce no BATCH element.
				if(map != null){
					LazySingleton.getInstance();
					// The node's IP and ports are put into the bean's own doc map before it is
					// written, so the caller's map keeps these entries; a node that is not found
					// adds nothing.
					NodeInfoBean nodeBean = (NodeInfoBean)LazySingleton.allNodeInfoTable.getNodeInfoByNodeId(String.valueOf(map.get("NODE_ID")));
					if(nodeBean != null){
		                map.put("NODE_IP", nodeBean.getNODE_IP());
						map.put("NODE_HTTP_PORT",nodeBean.getNODE_PORT());
						map.put("NODE_SOCKET_PORT",nodeBean.getNODE_SOCKET_PORT());
					}
					batch = batchs.addElement("BATCH");
					setAttribute(map, batch);
					addBatchNode(batch,docBean);//子批次节点
				}
			}
		}
	}
	/**
	 * Only one level of son batches is written; sons of sons are not visited.
	 */
	public static void addBatchNode(Element element,DocBean docBean) {
		List<DocBean> sonList = docBean.getSonDocBen();
		Element sonEle = null;
		DocBean sonBean = null;
		Map map = null;
		if(sonList != null){
			for(int i=0;i<sonList.size();i++){
				sonBean = sonList.get(i);
				sonEle = element.addElement("BATCH");
				map = sonBean.getDocMap();
				setAttribute(map, sonEle);
			}
		}
	}

	/**
	 * Writes attribute A twice on the same element; addAttribute replaces the earlier value, so
	 * the printed XML has a single A="2".
	 */
	public static void main(String[] args) {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ROOT");
		doc.setRootElement(root);
		Element baElement = root.addElement("BATCH");
		baElement.addAttribute("A", "1");
		baElement.addAttribute("A", "2");
		System.out.println(doc.asXML());
	}
	
}
