/*
 * Reads and rewrites an annotation XML document shaped
 * ROOT/BATCH/IMAGES(FILE_PART)/IMAGE(FILE_NO)/ANNOTATION, where each annotation's data sits in
 * attributes. annoCtrlSelector loads a stored file, walks the bean's per-part image maps and sends
 * each image by FLAG to the add, replace or delete helper. All three helpers edit one shared
 * in-memory Document, whose text is returned for String2XML to write back to disk. XMLStrFilter
 * prepares incoming text by dropping METADATA and stamping new annotations with a time and ID.
 * queryAnnotation extracts the requested IMAGE elements, and delAnno removes images by file number
 * and saves the file. Every parse goes through createReader.
 */
package com.welbera.TransEngine.util;

import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.server.bean.UpBatchBean;
import com.welbera.TransEngine.server.service.dao.DBOptionDao;
import com.welbera.TransEngine.server.singletion.LazySingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 批注XML处理工具类
 * 
 * @filename　AnnoXMLUtil.java
 */
public class AnnoXMLUtil {

	/**
	 * 创建不解析外部实体的SAXReader
	 * 
	 * @return SAXReader
	 */
	private static SAXReader createReader() {
		SAXReader reader = new SAXReader();
		try {
			// All three features are set inside one try, so if the parser rejects one, the ones
			// after it are not set; the resolver below still answers any external entity with
			// empty input.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// 解析器不支持时由EntityResolver处理外部实体
		}
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader;
	}

	/**
	 * 将XML格式的字符串解析为文档对象
	 * 
	 * @param text
	 * @return Document
	 * @throws DocumentException
	 */
	private static Document parseXMLText(String text) throws DocumentException {
		// Parsing from a StringReader means the characters are already decoded and the declared
		// encoding is not applied; malformed text surfaces as DocumentException.
		return createReader().read(new StringReader(text));
	}

	/**
	 * 批注-取得批注图像节点
	 * 
	 * @param document
	 *            详单文档对象
	 * @return List
	 */
	public static List getAnnoImages(Document document) {
		List imagesElm = null;
		// A root without a BATCH child leaves batchElm null, and the next call throws
		// NullPointerException; a BATCH with no IMAGES gives an empty list.
		Element rootElm = document.getRootElement();
		Element batchElm = rootElm.element("BATCH");
		imagesElm = batchElm.elements("IMAGES");
		return imagesElm;
	}

	/**
	 * 批注-取得BATCH节点
	 * 
	 * @param document
	 * @return Element
	 */
	public static Element getAnnoBatchEle(Document document) {
		Element rootElm = document.getRootElement();
		Element batchElm = rootElm.element("BATCH");
		return batchElm;
	}

	/**
	 * create 删除标示为EleName的元素
	 * 
	 * @param element
	 * @param EleName
	 */
	@SuppressWarnings("unchecked")
	public static void delMetadataEle(Element element, String EleName) {
		// element(name) finds only the first child with that name, so any further children named
		// EleName remain.
		Element metaEle = element.element(EleName);
		if (metaEle != null) {
			metaEle.detach();
		}
	}

	/**
	 * 批注-增删改选择器
	 * 
	 * @param XMLPath
	 *            详单文件地址
	 * @param upBean
	 *            按档块存放带有批注信息的影像文件列表
	 * @return
	 * @throws DocumentException
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unchecked")
	public static String annoCtrlSelector(String XMLPath, UpBatchBean upBean)
			throws DocumentException, SunTransEngineException {
		// Keys are file-part names; for each key the image maps are fetched through
		// getDocPartImage and carry FLAG, FILE_NO and, except for some deletes, ANNOTATION_LIST.
		Map<String, List> docPart = upBean.getDocPartImages();// 根据档块存储
		Iterator<String> iterator = docPart.keySet().iterator();
		SAXReader reader = createReader();
		String key = "";
		// The document is read once and shared by every helper call, so a later image sees the
		// changes made for earlier ones; nothing is written here, and the caller gets the text.
		Document document = reader.read(new File(XMLPath));
		List<Map> fileList = null;

		while (iterator.hasNext()) {
			key = iterator.next();
			fileList = upBean.getDocPartImage(key);
			// 循环影像文件节点
			String flag = "";
			for (Map image : fileList) {
				// String.valueOf turns a missing FLAG into the text "null", which takes the final
				// skip branch unless an option key has that value.
				flag = String.valueOf(image.get("FLAG"));
				if (flag.equals(OptionKey.U_ADD)) {// 增加
					// 批注内容是否为空
					List<Map> annotationList = (List<Map>) image
							.get("ANNOTATION_LIST");
					// Add and replace are skipped when there is nothing to add or change, while
					// delete runs even without a list, in which case the helper removes the whole
					// IMAGE.
					if (annotationList == null
							|| annotationList.size() == 0) {
						continue;
					}

					annotationUAdd(document, image, key);
				} else if (flag.equals(OptionKey.U_REPLACE)) {// 修改
					// 批注内容是否为空
					List<Map> annotationList = (List<Map>) image
							.get("ANNOTATION_LIST");

					if (annotationList == null
							|| annotationList.size() == 0) {
						continue;
					}

					annotationUReplace(document, image, key);

				} else if (flag.equals(OptionKey.U_DEL)) {// 删除
					annotaionUDel(document, image, key);
				} else {
					continue;
				}
			}
		}

		return document.asXML();
	}

	/**
	 * 批注-替换操作
	 * 
	 * @param document
	 * @param image
	 * @param key
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unchecked")
	private static void annotationUReplace(Document document, Map image,
			String key) throws SunTransEngineException {
		String filePartName = "";
		boolean fileNoExist = false;

		Map<String, String> newMap = null;
		List<Map> annotationList = (List<Map>) image.get("ANNOTATION_LIST");
		String fileNo = String.valueOf(image.get("FILE_NO"));
		List elms = AnnoXMLUtil.getAnnoImages(document);
		Iterator elmsIt = elms.iterator();
		while (elmsIt.hasNext()) {
			Element elm = (Element) elmsIt.next();
			filePartName = elm.attributeValue("FILE_PART");

			// Every IMAGES node with this part is searched, not only the first; an IMAGES without
			// FILE_PART gives null here and throws.
			if (!(filePartName.equals(key))) {
				continue;
			}

			// 文件档号是否存在
			Element imageElm = null;
			fileNoExist = false;
			List nodes = elm.elements("IMAGE");
			Iterator it = nodes.iterator();
			while (it.hasNext()) {
				Element nodeElm = (Element) it.next();
				String nodeFileNo = nodeElm.attributeValue("FILE_NO");
				if (nodeFileNo.equals(fileNo)) {
					imageElm = nodeElm;
					fileNoExist = true;
					break;
				}
			}

			// fileNoExist is set per IMAGES node, together with that node's imageElm.
			if (fileNoExist) {
				// For each incoming annotation, the first ANNOTATION with the same ID is removed
				// and a new one is appended at the end of the IMAGE. Replaced annotations
				// therefore move after the unchanged ones, and IDs with no match are ignored.
				annoLoop: for (Map map : annotationList) {
					String annoID = String.valueOf(map.get("ANNOTATION_ID"));
					List nodesAnno = imageElm.elements("ANNOTATION");
					Iterator annoIt = nodesAnno.iterator();
					while (annoIt.hasNext()) {
						Element nodesAnnoElm = (Element) annoIt.next();
						String nodeAnnoID = nodesAnnoElm
								.attributeValue("ANNOTATION_ID");
						if (annoID.equals(nodeAnnoID)) {
							imageElm.remove(nodesAnnoElm);
							Element annoElm = imageElm
									.addElement("ANNOTATION");
							// The removed element still holds its attributes, so createReplaceAnno
							// can merge from it.
							newMap = createReplaceAnno(nodesAnnoElm, map);
							addAnnoElementFormMap(newMap, annoElm);
							continue annoLoop;
						}
					}
				}
			} else {
				continue;
			}
		}// end of while, document
	}

	/**
	 * 创建替换后的Map数据
	 * 
	 * @param nodesAnnoElm
	 * @param map
	 * @return
	 */
	private static Map createReplaceAnno(Element nodesAnnoElm, Map map) {
		// ID and time always come from the old element, so a replace cannot change them. For
		// example, map {ANNOTATION_COLOR: red} over an old element with USER u1 yields COLOR red
		// and USER u1.
		Map newMap = new HashMap();

		newMap.put("ANNOTATION_ID", nodesAnnoElm.attributeValue("ANNOTATION_ID"));
		newMap.put("ANNOTATION_TIME", nodesAnnoElm.attributeValue("ANNOTATION_TIME"));

		newMap.put("ANNOTATION_CONTENT", getAnnoInfo(nodesAnnoElm,map,"ANNOTATION_CONTENT"));
		newMap.put("ANNOTATION_USER", getAnnoInfo(nodesAnnoElm,map,"ANNOTATION_USER"));
		newMap.put("ANNOTATION_COLOR", getAnnoInfo(nodesAnnoElm,map,"ANNOTATION_COLOR"));
		newMap.put("ANNOTATION_X1POS", getAnnoInfo(nodesAnnoElm,map,"ANNOTATION_X1POS"));
		newMap.put("ANNOTATION_Y1POS", getAnnoInfo(nodesAnnoElm,map,"ANNOTATION_Y1POS"));
		newMap.put("ANNOTATION_X2POS", getAnnoInfo(nodesAnnoElm,map,"ANNOTATION_X2POS"));
		newMap.put("ANNOTATION_Y2POS", getAnnoInfo(nodesAnnoElm,map,"ANNOTATION_Y2POS"));
		newMap.put("S_VERSION", getAnnoInfo(nodesAnnoElm,map,"S_VERSION"));
		return newMap;
	}

	/**
	 * 获取ANNOTATION节点指定attr的信息
	 * 
	 * @param nodesAnnoElm
	 * @param map
	 * @param key
	 * @return
	 */
	private static String getAnnoInfo(Element nodesAnnoElm, Map map, String key) {
		String value = "";
		// Only a null map value falls back to the element, so an empty string in the map still
		// overrides; the fallback is null when the element lacks the attribute.
		Object stored = map.get(key);
		if (stored == null) {
			value = nodesAnnoElm.attributeValue(key);
		} else {
			value = String.valueOf(stored);
		}
		return value;
	}

	/**
	 * 批注-添加操作
	 * 
	 * @param document
	 * @param image
	 * @param key
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unchecked")
	private static void annotationUAdd(Document document, Map image, String key)
			throws SunTransEngineException {
		String filePartName = "";
		List<Map> annotationList = (List<Map>) image.get("ANNOTATION_LIST");
		String fileNo = String.valueOf(image.get("FILE_NO"));
		boolean filePartExist = false;
		boolean fileNoExist = false;

		List elms = AnnoXMLUtil.getAnnoImages(document);
		Iterator elmsIt = elms.iterator();

		while (elmsIt.hasNext()) {
			Element elm = (Element) elmsIt.next();
			filePartName = elm.attributeValue("FILE_PART");

			// Only the first IMAGES node with this part is used (break below). Within it, the
			// first IMAGE with the file number receives the annotations; otherwise a new IMAGE
			// with that FILE_NO is appended.
			if (filePartName.equals(key)) {
				filePartExist = true;
				Element imageElm = null;
				List nodes = elm.elements("IMAGE");
				Iterator it = nodes.iterator();

				while (it.hasNext()) {
					Element nodeElm = (Element) it.next();
					String nodeFileNo = nodeElm.attributeValue("FILE_NO");
					if (nodeFileNo.equals(fileNo)) {
						fileNoExist = true;
						imageElm = nodeElm;
						break;
					}
				}// end of while, node

				if (!fileNoExist) {
					imageElm = elm.addElement("IMAGE");
					imageElm.addAttribute("FILE_NO", fileNo);
				}

				// Each annotation map is changed in place by addAnnoElement, which overwrites any
				// caller-supplied time and ID.
				for (Map map : annotationList) {
					Element annoElm = imageElm.addElement("ANNOTATION");
					addAnnoElement(map, annoElm);
				}// end of for, list
				break;
			}
		}

		// When no IMAGES has this part, a new IMAGES/IMAGE pair is appended under BATCH;
		// annoCtrlSelector only calls this method with a non-empty list.
		if (!filePartExist && annotationList != null) {
			// 档块不存在时新建IMAGES节点
			Element batchEle = AnnoXMLUtil.getAnnoBatchEle(document);
			Element images = batchEle.addElement("IMAGES");
			images.addAttribute("FILE_PART", key);

			Element img = null;
			img = images.addElement("IMAGE");
			img.addAttribute("FILE_NO", fileNo);

			for (Map map : annotationList) {
				Element annoElm = img.addElement("ANNOTATION");
				addAnnoElement(map, annoElm);
			}// end of for, list

		}

	}

	/**
	 * 批注-删除操作
	 * 
	 * @param document
	 * @param image
	 * @param key
	 */
	@SuppressWarnings("unchecked")
	private static void annotaionUDel(Document document, Map image, String key) {
		List<Map> annotationList = (List<Map>) image.get("ANNOTATION_LIST");
		String fileNo = String.valueOf(image.get("FILE_NO"));
		String filePartName = "";
		boolean fileNoExist = false;

		List elms = AnnoXMLUtil.getAnnoImages(document);
		Iterator elmsIt = elms.iterator();
		while (elmsIt.hasNext()) {
			Element elm = (Element) elmsIt.next();
			filePartName = elm.attributeValue("FILE_PART");

			if (!(filePartName.equals(key))) {
				continue;// 如果档块信息不同，则继续处理
			}

			// 文件档号是否存在
			Element imageElm = null;
			List nodes = elm.elements("IMAGE");

			// A missing FILE_NO arrives as the text "null"; then nothing is deleted and the search
			// ends at the first matching part.
			if (fileNo == null || "".equals(fileNo) || "null".equals(fileNo)) {
				break;
			}

			Iterator it = nodes.iterator();
			while (it.hasNext()) {
				Element nodeElm = (Element) it.next();
				String nodeFileNo = nodeElm.attributeValue("FILE_NO");
				if (nodeFileNo.equals(fileNo)) {
					imageElm = nodeElm;
					fileNoExist = true;
					break;
				}
			}

			// Only the first IMAGES node with this part is examined, and the loop ends after it
			// whether or not the file is found.
			if (!fileNoExist) {
				break;

			} else {
				// No annotation list means the whole IMAGE with all its annotations is removed.
				if (annotationList == null) {
					imageElm.detach();
					break;
				}
				// Annotations are matched by ANNOTATION_ID only, and IDs that match nothing are
				// ignored.
				annoLoop: for (Map map : annotationList) {
					String annoID = String.valueOf(map.get("ANNOTATION_ID"));
					List nodesAnno = imageElm.elements("ANNOTATION");
					Iterator annoIt = nodesAnno.iterator();
					while (annoIt.hasNext()) {
						Element nodesAnnoElm = (Element) annoIt.next();
						String nodeAnnoID = nodesAnnoElm
								.attributeValue("ANNOTATION_ID");
						if (annoID.equals(nodeAnnoID)) {
							// 如果存在，则删除
							imageElm.remove(nodesAnnoElm);
							//如果该节点下只剩一个ANNOTATION属性则删除IMAGE标签
							if (nodesAnno.size() == 1) {
								imageElm.detach();
							}
							continue annoLoop;
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * 查询所有批注信息
	 * @param XMLPath
	 * @param upBean
	 * @return
	 * @throws DocumentException
	 */
	@SuppressWarnings("unchecked")
	public static String queryAnnotation(String XMLPath, UpBatchBean upBean) throws DocumentException {
		Map<String, List> docPartMap;// 带有批注信息的影像文件列表
		List<Map> fileList;

		// An empty or "null" path returns a document holding only an empty ROOT, whatever upBean
		// contains.
		if (XMLPath == null || "".equals(XMLPath) || "null".equals(XMLPath)) {
			Document document = DocumentHelper.createDocument();
			document.setXMLEncoding("UTF-8");
			document.addElement("ROOT");
			return document.asXML();
		}

		fileList = upBean.getImages();
		docPartMap = upBean.getDocPartImages();

		SAXReader reader = createReader();
		Document document = reader.read(new File(XMLPath));
		// Without a part map, the whole stored document is returned unchanged, METADATA included.
		if (docPartMap == null || docPartMap.size() == 0) {
			return document.asXML();
		}

		StringBuffer xml = new StringBuffer();
		xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<ROOT>\n");

		Iterator<String> iterator = docPartMap.keySet().iterator();
		String key = "";
		Element images = null;
		Iterator<Element> imageItr = null;
		if (iterator != null) {
			Element root = document.getRootElement();
			// Images are looked up in every IMAGES node whatever its FILE_PART, so a file is found
			// by number alone and then grouped under the requested key.
			List imagesList = root.element("BATCH").elements("IMAGES");
			while (iterator.hasNext()) {
				key = iterator.next();
				fileList = docPartMap.get(key);
				// Parts with no images produce no IMAGES element in the output.
				if (fileList != null && fileList.size() > 0) {
					xml.append("<IMAGES FILE_PART = \"").append(key).append(
							"\">");
				} else {
					continue;
				}

				for (Map image : fileList) {
					String fileNo = String.valueOf(image.get("FILE_NO"));

					Iterator it = imagesList.iterator();
					imageLoop: while (it.hasNext()) {
						images = (Element) it.next();
						imageItr = images.elementIterator("IMAGE");
						while (imageItr.hasNext()) {
							Element elm = imageItr.next();
							String fileNoInXML = elm
									.attributeValue("FILE_NO");
							// After the first match the search moves on to the next IMAGES node,
							// so a file number found in two nodes is emitted twice, and one found
							// nowhere is emitted not at all.
							if (fileNo.equals(fileNoInXML)) {
								// 如果文件档号存在
								xml.append(elm.asXML().trim()).append("\n");
								continue imageLoop;
							}
						}
					}
				}

				xml.append("</IMAGES>");
			}
		}

		xml.append("</ROOT>");

		return xml.toString();
	}

	/**
	 * 批注-将MAP内的备注信息添加到XML节点内
	 * 
	 * @param map
	 * @param annoElm
	 * @throws SunTransEngineException
	 */
	@SuppressWarnings("unchecked")
	private static void addAnnoElement(Map map, Element annoElm)
			throws SunTransEngineException {
		// The generated time and ID are written into the caller's map before copying. The ID is
		// the node ID, a hyphen and a GUID string, e.g. N01-<guid>; getInstance() is called before
		// the static load field is read, and its return value is unused.
		map.put("ANNOTATION_TIME", DateUtil.getMDrqzhsti14());
		LazySingleton.getInstance();
		map.put("ANNOTATION_ID", LazySingleton.load.getNodeInfoBean()
				.getNODE_ID()
				+ "-"
				+ RandomGUID.getGUIDStr());

		addAnnoElementFormMap(map, annoElm);
	}

	/**
	 * 批注-将备注信息(Map)添加到XML
	 * 
	 * @param map
	 * @param annoElm
	 */
	@SuppressWarnings("unchecked")
	private static void addAnnoElementFormMap(Map map, Element annoElm) {
		// All ten attributes are always written; a missing key becomes the literal text "null"
		// rather than an absent attribute.
		annoElm.addAttribute("ANNOTATION_CONTENT", String.valueOf(map
				.get("ANNOTATION_CONTENT")));
		annoElm.addAttribute("ANNOTATION_USER", String.valueOf(map
				.get("ANNOTATION_USER")));
		annoElm.addAttribute("ANNOTATION_COLOR", String.valueOf(map
				.get("ANNOTATION_COLOR")));
		annoElm.addAttribute("ANNOTATION_X1POS", String.valueOf(map
				.get("ANNOTATION_X1POS")));
		annoElm.addAttribute("ANNOTATION_Y1POS", String.valueOf(map
				.get("ANNOTATION_Y1POS")));
		annoElm.addAttribute("ANNOTATION_X2POS", String.valueOf(map
				.get("ANNOTATION_X2POS")));
		annoElm.addAttribute("ANNOTATION_Y2POS", String.valueOf(map
				.get("ANNOTATION_Y2POS")));
		annoElm.addAttribute("S_VERSION", String.valueOf(map.get("S_VERSION")));
		annoElm.addAttribute("ANNOTATION_TIME", String.valueOf(map
				.get("ANNOTATION_TIME")));
		annoElm.addAttribute("ANNOTATION_ID", String.valueOf(map
				.get("ANNOTATION_ID")));
	}

	/**
	 * create 将解析后的XML格式的字符串写入到文件中
	 * 
	 * @param XMLText
	 * @param XMLPath
	 */
	public static void String2XML(String XMLText, String XMLPath) throws SunTransEngineException {
		FileOutputStream fos = null;
		XMLWriter writer = null;
		try {
			// The text is parsed first, so only well-formed XML reaches the file; a parse or write
			// failure becomes code 718, whose constructor logs the cause's trace.
			Document document = parseXMLText(XMLText);
			// Compact output with no indent, untrimmed text, and empty elements written as
			// open/close pairs instead of self-closing tags.
			OutputFormat outFmt = OutputFormat.createCompactFormat();
			outFmt.setEncoding("UTF-8");
			outFmt.setTrimText(false);
			outFmt.setExpandEmptyElements(true);
			outFmt.setIndent("");
			// Opening the stream truncates any existing file at XMLPath before the document is
			// written.
			fos = new FileOutputStream(XMLPath);
			writer = new XMLWriter(fos, outFmt);
			writer.write(document);
		} catch (DocumentException e) {
			e.printStackTrace();
			throw new SunTransEngineException(718, e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new SunTransEngineException(718, e);
		}finally{
			if(fos != null){
				try {
					fos.close();
					fos = null ;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(writer != null){
				try {
					writer.close();
					writer = null ;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 对传入的XMLText做调整
	 * 
	 * @param XMLText
	 * @throws SunTransEngineException
	 */
	public static String XMLStrFilter(String XMLText) throws SunTransEngineException {
		Document document = null;
		Element imagesElm = null;
		Iterator<Element> annoIter = null;
		String annoID = null;
		Element annoElm = null;

		try {
			document = parseXMLText(XMLText);
			Element batchEle = AnnoXMLUtil.getAnnoBatchEle(document);
			// 清除metadata节点
			AnnoXMLUtil.delMetadataEle(batchEle, "METADATA");

			Iterator<Element> images = batchEle.elementIterator("IMAGES");
			if (images != null) {
				while (images.hasNext()) {
					imagesElm = images.next();
					// Every child element of IMAGES is treated as an image, whatever its name.
					List imageList = imagesElm.elements();
					Iterator it = imageList.iterator();
					while (it.hasNext()) {
						Element imageElm = (Element) it.next();
						String flagValue = imageElm.attributeValue("FLAG");
						// Only U_ADD images get a fresh time and ID on each ANNOTATION, replacing
						// any existing values; images with other flags keep their FLAG attribute.
						if (OptionKey.U_ADD.equals(flagValue)) {// 如果是新添加的批注
							annoIter = imageElm.elementIterator("ANNOTATION");

							if (annoIter != null) {
								while (annoIter.hasNext()) {
									annoElm = annoIter.next();
									LazySingleton.getInstance();
									annoID = LazySingleton.load
											.getNodeInfoBean().getNODE_ID()
											+ "-"
											+ RandomGUID.getGUIDStr();
									//生成批注时间
									annoElm.addAttribute("ANNOTATION_TIME",DateUtil.getMDrqzhsti14());
									annoElm.addAttribute("ANNOTATION_ID",annoID);
								}
							}

							// Removing FLAG means a second pass over this output leaves these
							// annotations' IDs as they are.
							imageElm.remove(imageElm.attribute("FLAG"));// 移除该属性
						}
					}
				}
			}
		} catch (DocumentException e) {
			// Malformed text becomes code 718.
			throw new SunTransEngineException(718, e);
		}

		return document.asXML();
	}

	/**
	 * create 获取详单存放路径
	 * 
	 * @return
	 */
	public static String getXMLSavePath(String rootPath, String batchId) {
		// /Annotation/yyyyMMdd/RandomFolder/batchId.xml
		String randomPath = File.separator + "Annotation" + File.separator
				+ DateUtil.getMDrqzhsti8Str() + File.separator
				+ FileUtil.getRandomFolder();
		// The folder is created under rootPath, but the returned path leaves rootPath out, so
		// callers must prepend it themselves.
		FileUtil.creatFolder(rootPath + randomPath);
		return randomPath + File.separator + batchId + ".xml";
	}

	/**
	 * create 删除批注信息
	 * 
	 * @param objName
	 * @param batchTable
	 * @param batchId
	 * @param fileNoList
	 * @throws SunTransEngineException 
	 */
	@SuppressWarnings("unchecked")
	public static void delAnno(String objName, String batchTable,String batchId, List<String> fileNoList) throws SunTransEngineException {
		DBOptionDao dao = SpringUtil.getDBOptionDao();
		List batchInfo = dao.querySingleBatchInfo(batchTable, batchId);
		// Only the first row is used; an empty result makes get(0) throw
		// IndexOutOfBoundsException.
		Map map = (Map) batchInfo.get(0);
		String objPath = new XMLParseOption().getMetadataObjFormTemplate(objName).getFileStore();
		String annoPath = String.valueOf(map.get("ANNO_PATH"));
		// A batch with no stored annotation path has nothing to delete, and no file is touched.
		if (annoPath == null || "".equals(annoPath) || "null".equals(annoPath)) {
			return;
		}
		// 获取详单
		String savePath = objPath + annoPath;
		Document document;
		try {
			SAXReader reader = createReader();
			document = reader.read(new File(savePath));
		} catch (DocumentException e) {
			throw new SunTransEngineException(718, e);
		}
		List elms = AnnoXMLUtil.getAnnoImages(document);
		Iterator elmsIt = elms.iterator();
		while (elmsIt.hasNext()) {
			Element elm = (Element) elmsIt.next();
			Element imageElm = null;
			List nodes = elm.elements("IMAGE");
			Iterator it = nodes.iterator();
			// Every IMAGE whose FILE_NO appears in fileNoList is detached, in every IMAGES node
			// regardless of FILE_PART.
			nodeLoop: while (it.hasNext()) {
				Element nodeElm = (Element) it.next();
				String nodeFileNo = nodeElm.attributeValue("FILE_NO");
				Iterator iterator = fileNoList.iterator();
				while (iterator.hasNext()) {
					String fileNo = (String) iterator.next();
					if (nodeFileNo.equals(fileNo)) {
						imageElm = nodeElm;
						//删除该影像节点
						imageElm.detach();
						continue nodeLoop;
					}
				}
			}
			// An IMAGES node with no matching image is passed over; deletions made in other nodes
			// are still saved below.
			if (imageElm == null) {
				continue;
			}
		}
		// The document is written back to the same file through String2XML, even when nothing
		// matched.
		AnnoXMLUtil.String2XML(document.asXML(), savePath);
	}

	/**
	 * create
	 * 
	 * @param args
	 * @throws SunTransEngineException 
	 * @throws DocumentException 
	 */
	public static void main(String[] args) throws SunTransEngineException, DocumentException {
		 String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ROOT><BATCH><METADATA><OBJECT_NAME>GUOJIE</OBJECT_NAME></METADATA><DOCINFO><BATCH_ID>20101112A982CFD6-4A58-17DF-A68E-08C79493C3D3-3</BATCH_ID></DOCINFO><IMAGES><IMAGE FILE_NO=\"3-DE76800A-B4E0-1472-84DA-CD57D20FF844\" FLAG=\"U_ADD\"><ANNOTATION ANNOTATION_CONTENT=\"追加内容3\" ANNOTATION_USER=\"LiSi\" ANNOTATION_COLOR=\"红色\" ANNOTATION_X1POS=\"1\" ANNOTATION_Y1POS=\"2\" ANNOTATION_X2POS=\"7\" ANNOTATION_Y2POS=\"8\" S_VERSION=\"1\"/></IMAGE><IMAGE FILE_NO=\"3-DE76800A-B4E0-1472-84DA-CD57D20FF844\" FLAG=\"U_ADD\"><ANNOTATION ANNOTATION_CONTENT=\"追加内容4\" ANNOTATION_USER=\"LiSi\" ANNOTATION_COLOR=\"红色\" ANNOTATION_X1POS=\"1\" ANNOTATION_Y1POS=\"2\" ANNOTATION_X2POS=\"7\" ANNOTATION_Y2POS=\"8\" S_VERSION=\"1\"/></IMAGE></IMAGES></BATCH></ROOT>";
		 
		 // Only String2XML is applied, so the sample's FLAG attributes and METADATA stay in the
		 // written file.
		 AnnoXMLUtil.String2XML(xmlStr, "D:\\2.xml");
	}
}
