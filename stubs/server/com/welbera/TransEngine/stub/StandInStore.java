/*
 * Stand-in, not the engine's server: the document server that ClientApi talks to is not in this
 * repository. This class keeps in memory what the stand-in is sent (file bytes in a folder) and
 * builds each OPTION's reply from that, as ../shared/STAND-IN.md describes. StandInServer carries
 * it over HTTP and the socket protocol.
 */
package com.welbera.TransEngine.stub;

import com.welbera.TransEngine.server.init.bean.NodeInfoBean;
import com.welbera.TransEngine.util.OptionKey;
import com.welbera.TransEngine.util.RandomGUID;
import com.welbera.TransEngine.util.XmlParseUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

public class StandInStore {

	/** An error reply: the code goes out as the HTTP status or the socket reply's first field. */
	public static class StandInException extends Exception {
		final int code;

		StandInException(int code, String text) {
			super(text);
			this.code = code;
		}
	}

	/** One version of a file. */
	static class StoredFile {
		String fileNo;
		String name;
		String part = "";
		File content;
		int version = 1;
		Map<String, String> attrs = new LinkedHashMap<String, String>();
		List<StoredFile> earlier = new ArrayList<StoredFile>();
	}

	static class Batch {
		String id;
		String objName = "";
		String dirNo = "";
		String owner = "";
		String checkedOutBy;
		String status = "NEW";
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		Map<String, String> docInfo = new LinkedHashMap<String, String>();
		List<StoredFile> files = new ArrayList<StoredFile>();
		/** contents sent for files the batch already holds, kept until an UPDATE's U_REPLACE */
		Map<String, StoredFile> sent = new HashMap<String, StoredFile>();
	}

	private static final String NODE_ID = "1";
	private static final List<String> SERVED = Arrays.asList(OptionKey.LOGIN, OptionKey.LOGOUT, OptionKey.ADD, OptionKey.UPDATE,
			OptionKey.BREAK_POINT, OptionKey.GET_BATCH_ID, OptionKey.QUERY, OptionKey.CHECKOUT, OptionKey.CHECKIN, OptionKey.DEL,
			OptionKey.PERMISSION, OptionKey.RELATION, OptionKey.OTHER_BATCH_QUERY, OptionKey.OTHER_FILE_QUERY,
			OptionKey.A_OR_U_ANNOTATION, OptionKey.ANNOTATION, OptionKey.FILE_TYPE_HANDLE, OptionKey.BUSITYPETEMPLATE,
			OptionKey.METATEMPLATE, OptionKey.METADATATABLE, OptionKey.RESOURCEDIR, OptionKey.GET_NODE, OptionKey.FILING, OptionKey.OTHER);
	private final File folder;
	private final String host;
	private final int httpPort;
	private final int socketPort;
	private final Map<String, Batch> batches = new LinkedHashMap<String, Batch>();
	private final Set<String> loggedIn = new HashSet<String>();
	/** FATHER_BATCH, FATHER_OBJNAME, SON_BATCH, SON_OBJNAME */
	private final List<String[]> relations = new ArrayList<String[]>();
	/** FILE_NO to ANNOTATION_ID to the annotation's attributes */
	private final Map<String, Map<String, Map<String, String>>> annotations = new LinkedHashMap<String, Map<String, Map<String, String>>>();
	/** BARCODE_NO to the file type's fields */
	private final Map<String, Map<String, String>> fileTypes = new LinkedHashMap<String, Map<String, String>>();

	public StandInStore(File folder, String host, int httpPort, int socketPort) {
		this.folder = folder;
		this.host = host;
		this.httpPort = httpPort;
		this.socketPort = socketPort;
	}

	/**
	 * Handles one request.
	 * @param req the request's fields
	 * @param uploads files sent with it: {FILE_NO, or null for the request's FILENO; file name; bytes}
	 * @return the reply
	 */
	public synchronized String handle(Map<String, String> req, List<Object[]> uploads) throws StandInException, IOException {
		String option = given(req.get("OPTION"));
		String batchId = req.get("BATCHID");
		for (Object[] upload : uploads) {
			String fileNo = upload[0] == null ? req.get("FILENO") : (String) upload[0];
			batchId = upload(batchId, req.get("OBJNAME"), fileNo, (String) upload[1], (byte[]) upload[2]);
		}
		if (option == null) {
			if (uploads.isEmpty()) {
				throw new StandInException(701, "no OPTION");
			}
			return batchId;
		}
		if (!SERVED.contains(option)) {
			throw new StandInException(701, "unknown OPTION " + option);
		}
		String user = given(req.get("USERNAME"));
		if (OptionKey.LOGIN.equals(option)) {
			if (user == null || given(req.get("PASSWORD")) == null) {
				throw new StandInException(702, "user name and password must not be empty");
			}
			loggedIn.add(user);
			return "";
		}
		if (OptionKey.LOGOUT.equals(option)) {
			loggedIn.remove(user);
			return "";
		}
		if (OptionKey.GET_BATCH_ID.equals(option)) {
			return newBatchId();
		}
		if (OptionKey.BREAK_POINT.equals(option)) {
			return breakPoint(batchId);
		}
		if (OptionKey.ADD.equals(option) || OptionKey.UPDATE.equals(option)) {
			return store(req.get("XMLSTR"), batchId, user, OptionKey.UPDATE.equals(option));
		}
		if (OptionKey.FILE_TYPE_HANDLE.equals(option)) {
			fileTypeHandle(XmlParseUtil.getRootElement(parse(req.get("XMLSTR"))));
			return "";
		}
		Document reply = XmlParseUtil.createNewDocument();
		Element root = XmlParseUtil.addDocRootElement(reply);
		if (OptionKey.PERMISSION.equals(option)) {
			permission(root, user, given(req.get("OBJNAME")));
		} else if (OptionKey.RELATION.equals(option)) {
			relations.add(new String[] {req.get("FATHER_BATCH"), req.get("FATHER_OBJNAME"), req.get("SON_BATCH"), req.get("SON_OBJNAME")});
			return "";
		} else if (OptionKey.BUSITYPETEMPLATE.equals(option)) {
			for (Map<String, String> fields : fileTypes.values()) {
				XmlParseUtil.addEleAttrFromMap(root.addElement("BUSITYPE"), fields);
			}
		} else if (OptionKey.METATEMPLATE.equals(option)) {
			metaTemplate(root, req.get("OBJNAME"));
		} else if (OptionKey.METADATATABLE.equals(option)) {
			metaDataTable(root, "true".equals(req.get("IS_META")), user);
		} else if (OptionKey.RESOURCEDIR.equals(option)) {
			resourceDir(root, req.get("DIR_NO"));
		} else if (OptionKey.GET_NODE.equals(option)) {
			return nodes();
		} else {
			Element batchEl = XmlParseUtil.getRootElement(parse(req.get("XMLSTR"))).element("BATCH");
			Element meta = batchEl.element("METADATA");
			String id = batchEl.element("DOCINFO").elementTextTrim("BATCH_ID");
			if (OptionKey.OTHER_BATCH_QUERY.equals(option)) {
				batchQuery(root.addElement("BATCHS"), meta, batchEl.element("DOCINFO"), id, req);
			} else if (OptionKey.OTHER_FILE_QUERY.equals(option)) {
				fileQuery(root.addElement("IMAGES"), meta, id);
			} else if (OptionKey.A_OR_U_ANNOTATION.equals(option)) {
				updateAnnotation(batchEl);
				return "";
			} else if (OptionKey.ANNOTATION.equals(option)) {
				queryAnnotation(root.addElement("BATCH"), batchEl);
			} else {
				return batchOption(option, root, batch(id), batchEl, user, req);
			}
		}
		return asText(reply);
	}

	/** The options on one held batch. */
	private String batchOption(String option, Element root, Batch batch, Element batchEl, String user, Map<String, String> req)
			throws StandInException {
		Element meta = batchEl.element("METADATA");
		if (OptionKey.QUERY.equals(option)) {
			if ("1".equals(req.get("IS_CHECK"))) {
				checkOut(batch, user);
			}
			query(root, batch, "true".equals(meta.elementTextTrim("IS_HISTORY")));
			return asText(root.getDocument());
		} else if (OptionKey.CHECKOUT.equals(option)) {
			checkOut(batch, user);
		} else if (OptionKey.CHECKIN.equals(option)) {
			batch.checkedOutBy = null;
		} else if (OptionKey.DEL.equals(option)) {
			batches.remove(batch.id);
		} else if (OptionKey.FILING.equals(option)) {
			batch.status = "FILED";
		} else if (OptionKey.IMMEDIATE_MIGRATE.equals(meta.elementTextTrim("OPTION"))) {
			batch.status = "MIGRATED";
			return batch.id;
		} else if (OptionKey.IS_TOP_VERSION.equals(meta.elementTextTrim("OPTION"))) {
			Element image = batchEl.element("IMAGES").element("IMAGE");
			StoredFile file = file(batch, image.attributeValue("FILE_NO"), null);
			return String.valueOf(file != null && String.valueOf(file.version).equals(image.attributeValue("S_VERSION")));
		} else {
			throw new StandInException(701, "unknown OPTION " + meta.elementTextTrim("OPTION"));
		}
		return "";
	}

	/** Stores an uploaded file and answers the batch id. */
	private String upload(String batchId, String objName, String fileNo, String name, byte[] bytes) throws IOException {
		Batch batch = held(batchId);
		if ("".equals(batch.objName) && given(objName) != null) {
			batch.objName = objName;
		}
		StoredFile file = new StoredFile();
		file.fileNo = given(fileNo) == null ? NODE_ID + "-" + RandomGUID.getGUIDStr() : fileNo;
		file.name = name;
		file.content = new File(folder, file.fileNo + "-" + System.nanoTime());
		Files.write(file.content.toPath(), bytes);
		file.attrs.put("FILE_NO", file.fileNo);
		file.attrs.put("FILE_PATH", name);
		file.attrs.put("FILE_SIZE", String.valueOf(bytes.length));
		if (file(batch, file.fileNo, null) != null) {
			batch.sent.put(file.fileNo, file);
		} else {
			batch.files.add(file);
		}
		return batch.id;
	}

	private String breakPoint(String batchId) {
		Batch batch = batches.get(batchId);
		StringBuilder held = new StringBuilder();
		for (int i = 0; batch != null && i < batch.files.size(); i++) {
			held.append(i > 0 ? "<:FILE:>" : "").append(batch.files.get(i).fileNo).append("<:FILENAME:>").append(batch.files.get(i).name);
		}
		return held.toString();
	}

	/** ADD and UPDATE: the first document is the batch, the others and SON_BATCH_LIST its sons. */
	private String store(String xmlStr, String batchId, String user, boolean update) throws StandInException {
		String[] xmls = xmlStr.split("<:XML:>");
		Element batchEl = XmlParseUtil.getRootElement(parse(xmls[0])).element("BATCH");
		String id = given(batchId) == null ? batchEl.element("DOCINFO").elementTextTrim("BATCH_ID") : batchId;
		if (update && !batches.containsKey(given(id))) {
			throw new StandInException(704, "no batch " + id);
		}
		Batch batch = held(id);
		apply(batchEl, batch, batch, user);
		List<Element> sons = new ArrayList<Element>();
		Element sonList = batchEl.element("SON_BATCH_LIST");
		if (sonList != null) {
			sons.addAll(sonList.elements("BATCH"));
		}
		for (int i = 1; i < xmls.length; i++) {
			sons.add(XmlParseUtil.getRootElement(parse(xmls[i])).element("BATCH"));
		}
		for (Element sonEl : sons) {
			Batch son = held(sonEl.element("DOCINFO").elementTextTrim("BATCH_ID"));
			apply(sonEl, son, batch, user);
			relations.add(new String[] {batch.id, batch.objName, son.id, son.objName});
		}
		return batch.id;
	}

	/** Gives a batch the fields of its BATCH element and its IMAGE entries the files they name. */
	private void apply(Element batchEl, Batch batch, Batch sentTo, String user) {
		Element meta = batchEl.element("METADATA");
		if (meta.elementTextTrim("OBJECT_NAME") != null) {
			batch.objName = meta.elementTextTrim("OBJECT_NAME");
		}
		if (meta.elementTextTrim("DIR_NO") != null) {
			batch.dirNo = meta.elementTextTrim("DIR_NO");
		}
		if ("".equals(batch.owner) && user != null) {
			batch.owner = user;
		}
		Map<String, String> docInfo = fields(batchEl.element("DOCINFO"));
		docInfo.remove("BATCH_ID");
		batch.docInfo.putAll(docInfo);
		for (Element image : images(batchEl)) {
			Map<String, String> attrs = XmlParseUtil.element2Map(image);
			String flag = attrs.remove("FLAG");
			Batch from = batch;
			StoredFile file = file(batch, attrs.get("FILE_NO"), attrs.get("FILE_PATH"));
			if (file == null) {
				from = sentTo;
				file = file(sentTo, attrs.get("FILE_NO"), attrs.get("FILE_PATH"));
			}
			if (file == null) {
				continue;
			}
			if (OptionKey.U_DEL.equals(flag)) {
				batch.files.remove(file);
				continue;
			}
			StoredFile sent = from.sent.remove(file.fileNo);
			if (OptionKey.U_REPLACE.equals(flag) && sent != null) {
				StoredFile old = new StoredFile();
				old.fileNo = file.fileNo;
				old.name = file.name;
				old.part = file.part;
				old.content = file.content;
				old.version = file.version;
				old.attrs.putAll(file.attrs);
				file.earlier.add(old);
				file.version++;
				file.name = sent.name;
				file.content = sent.content;
				file.attrs.putAll(sent.attrs);
			}
			if (from != batch) {
				from.files.remove(file);
				batch.files.add(file);
			}
			file.part = image.getParent().attributeValue("FILE_PART");
			attrs.remove("FILE_PATH");
			file.attrs.putAll(attrs);
		}
	}

	/** The IMAGE entries of all IMAGES parts of a BATCH element. */
	private static List<Element> images(Element batchEl) {
		List<Element> images = new ArrayList<Element>();
		for (Iterator<Element> parts = batchEl.elementIterator("IMAGES"); parts.hasNext();) {
			images.addAll(parts.next().elements("IMAGE"));
		}
		return images;
	}

	/** The child elements of an element, as name to text. */
	private static Map<String, String> fields(Element element) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (Iterator<Element> it = element.elementIterator(); it.hasNext();) {
			Element field = it.next();
			fields.put(field.getName(), field.getTextTrim());
		}
		return fields;
	}

	/**
	 * The file of a batch with this FILE_NO, or when no FILE_NO is given the one last sent with
	 * this name.
	 */
	private StoredFile file(Batch batch, String fileNo, String name) {
		for (int i = batch.files.size() - 1; i >= 0; i--) {
			StoredFile file = batch.files.get(i);
			if (fileNo != null ? file.fileNo.equals(fileNo) : file.name.equals(name)) {
				return file;
			}
		}
		return null;
	}

	/** The batch of this id, started when it is not held, with a new id when none is given. */
	private Batch held(String id) {
		Batch batch = batches.get(given(id));
		if (batch == null) {
			batch = new Batch();
			batch.id = given(id) == null ? newBatchId() : id;
			batches.put(batch.id, batch);
		}
		return batch;
	}

	private Batch batch(String id) throws StandInException {
		Batch batch = id == null ? null : batches.get(id);
		if (batch == null) {
			throw new StandInException(704, "no batch " + id);
		}
		return batch;
	}

	private void checkOut(Batch batch, String user) throws StandInException {
		if (batch.checkedOutBy != null && !batch.checkedOutBy.equals(user)) {
			throw new StandInException(705, batch.id + " is checked out by " + batch.checkedOutBy);
		}
		batch.checkedOutBy = user;
	}

	private void query(Element root, Batch batch, boolean history) {
		Element batchEl = batchElement(root, "BATCH", batch);
		Map<String, Element> parts = new LinkedHashMap<String, Element>();
		for (StoredFile file : batch.files) {
			if (!parts.containsKey(file.part)) {
				parts.put(file.part, batchEl.addElement("IMAGES").addAttribute("FILE_PART", file.part));
			}
			for (StoredFile version : history ? versions(file) : Arrays.asList(file)) {
				imageElement(parts.get(file.part), version);
			}
		}
	}

	/** A file's earlier versions and then the latest. */
	private static List<StoredFile> versions(StoredFile file) {
		List<StoredFile> versions = new ArrayList<StoredFile>(file.earlier);
		versions.add(file);
		return versions;
	}

	private Element imageElement(Element images, StoredFile file) {
		Element image = XmlParseUtil.addEleAttrFromMap(images.addElement("IMAGE"), file.attrs);
		image.addAttribute("FILE_NO", file.fileNo);
		image.addAttribute("FILE_PATH", file.name);
		image.addAttribute("S_VERSION", String.valueOf(file.version));
		image.addAttribute("URL", "http://" + host + ":" + httpPort + "/SunDM/servlet/getImage?FILE_NO=" + file.fileNo + "&S_VERSION=" + file.version);
		return image;
	}

	/** The bytes of a file version that a query gave out the URL of, or null. */
	public synchronized byte[] fileBytes(String fileNo, String version) throws IOException {
		for (Batch batch : batches.values()) {
			for (StoredFile file : batch.files) {
				for (StoredFile one : versions(file)) {
					if (one.fileNo.equals(fileNo) && String.valueOf(one.version).equals(version)) {
						return Files.readAllBytes(one.content.toPath());
					}
				}
			}
		}
		return null;
	}

	private Element batchElement(Element parent, String name, Batch batch) {
		Element batchEl = XmlParseUtil.addEleAttrFromMap(parent.addElement(name), batch.docInfo);
		batchEl.addAttribute("BATCH_ID", batch.id);
		batchEl.addAttribute("OBJECT_NAME", batch.objName);
		return batchEl;
	}

	private void permission(Element root, String user, String objName) throws StandInException {
		if (user == null || !loggedIn.contains(user)) {
			throw new StandInException(709, user + " is not logged in");
		}
		Set<String> objects = objName == null ? objects(null).keySet() : new HashSet<String>(Arrays.asList(objName));
		for (String object : objects) {
			Element permission = root.addElement("PERMISSION");
			permission.addAttribute("USERNAME", user);
			permission.addAttribute("OBJECT_NAME", object);
			permission.addAttribute("RIGHTS", "ADD,UPDATE,QUERY,DEL");
		}
	}

	/** The object names of the held batches, of one user's when user is given, each with its batches. */
	private Map<String, List<Batch>> objects(String user) {
		Map<String, List<Batch>> objects = new LinkedHashMap<String, List<Batch>>();
		for (Batch batch : batches.values()) {
			if (user == null || user.equals(batch.owner)) {
				if (!objects.containsKey(batch.objName)) {
					objects.put(batch.objName, new ArrayList<Batch>());
				}
				objects.get(batch.objName).add(batch);
			}
		}
		return objects;
	}

	private void batchQuery(Element batchs, Element meta, Element docInfo, String id, Map<String, String> req) {
		String query = meta.elementTextTrim("OPTION");
		String objName = meta.elementTextTrim("FANDS_OBJNAME");
		List<Batch> found = new ArrayList<Batch>();
		if (OptionKey.QUERY_FATHER.equals(query) || OptionKey.QUERY_SON.equals(query)) {
			int self = OptionKey.QUERY_FATHER.equals(query) ? 2 : 0;
			int other = 2 - self;
			for (String[] relation : relations) {
				if (relation[self].equals(id) && (objName == null || objName.equalsIgnoreCase(relation[other + 1]))) {
					Batch batch = batches.get(relation[other]);
					if (batch == null) {
						batch = new Batch();
						batch.id = relation[other];
						batch.objName = relation[other + 1];
					}
					found.add(batch);
				}
			}
		} else if (OptionKey.QUERY_BATCH_INFO.equals(query)) {
			if (batches.containsKey(id)) {
				found.add(batches.get(id));
			}
		} else if (OptionKey.HEIGHT_QUERY.equals(query)) {
			Map<String, String> wanted = fields(docInfo);
			for (Batch batch : batches.values()) {
				if (batch.objName.equals(meta.elementTextTrim("OBJECT_NAME")) && batch.docInfo.entrySet().containsAll(wanted.entrySet())) {
					found.add(batch);
				}
			}
		} else if (OptionKey.RESOURCEBATCH.equals(query)) {
			List<Batch> inDir = new ArrayList<Batch>();
			for (Batch batch : batches.values()) {
				if (batch.dirNo.equals(meta.elementTextTrim("DIR_NO"))) {
					inDir.add(batch);
				}
			}
			List<Batch> shown = inDir.subList(0, Math.min(Integer.parseInt(req.get("LIMIT")), inDir.size()));
			int pageCount = Integer.parseInt(req.get("PAGE_COUNT"));
			if (pageCount == 0) {
				pageCount = shown.size();
			}
			int from = (Integer.parseInt(req.get("PAGE_NO")) - 1) * pageCount;
			found.addAll(shown.subList(Math.min(from, shown.size()), Math.min(from + pageCount, shown.size())));
		}
		for (Batch batch : found) {
			Element batchEl = batchElement(batchs, "BATCH", batch);
			batchEl.addAttribute("BATCH_STATUS", batch.status);
			batchEl.addAttribute("NODE_ID", NODE_ID);
		}
	}

	private void fileQuery(Element images, Element meta, String id) {
		Batch batch = batches.get(id);
		String types = meta.elementTextTrim("FILE_BISYTYPE");
		List<String> wanted = types == null ? null : Arrays.asList(types.split("<<#>>"));
		for (StoredFile file : batch == null ? new ArrayList<StoredFile>() : batch.files) {
			if (!OptionKey.QUERY_BUSI_FILE.equals(meta.elementTextTrim("OPTION")) || wanted != null && wanted.contains(file.attrs.get("FILE_BISYTYPE"))) {
				images.addAttribute("FILE_PART", file.part);
				imageElement(images, file);
			}
		}
	}

	private void updateAnnotation(Element batchEl) {
		for (Element image : images(batchEl)) {
			String fileNo = image.attributeValue("FILE_NO");
			if (!annotations.containsKey(fileNo)) {
				annotations.put(fileNo, new LinkedHashMap<String, Map<String, String>>());
			}
			Map<String, Map<String, String>> held = annotations.get(fileNo);
			for (Iterator<Element> it = image.elementIterator("ANNOTATION"); it.hasNext();) {
				Map<String, String> annotation = XmlParseUtil.element2Map(it.next());
				String annotationId = annotation.get("ANNOTATION_ID");
				if (OptionKey.U_DEL.equals(image.attributeValue("FLAG"))) {
					held.remove(annotationId);
				} else if (OptionKey.U_REPLACE.equals(image.attributeValue("FLAG")) && held.containsKey(annotationId)) {
					held.get(annotationId).putAll(annotation);
				} else {
					if (annotationId == null) {
						annotationId = NODE_ID + "-" + RandomGUID.getGUIDStr();
						annotation.put("ANNOTATION_ID", annotationId);
					}
					held.put(annotationId, annotation);
				}
			}
		}
	}

	private void queryAnnotation(Element batchEl, Element askedBatch) {
		Element answered = batchEl.addElement("IMAGES");
		for (Element asked : images(askedBatch)) {
			String fileNo = asked.attributeValue("FILE_NO");
			Element image = answered.addElement("IMAGE").addAttribute("FILE_NO", fileNo);
			if (annotations.containsKey(fileNo)) {
				for (Map<String, String> annotation : annotations.get(fileNo).values()) {
					XmlParseUtil.addEleAttrFromMap(image.addElement("ANNOTATION"), annotation);
				}
			}
		}
	}

	private void fileTypeHandle(Element root) throws StandInException {
		Map<String, String> fields = fields(root);
		String flag = fields.remove("FLAG");
		String barcode = fields.get("BARCODE_NO");
		if (!"FILE_TYPE_ADD".equals(flag) && !fileTypes.containsKey(barcode)) {
			throw new StandInException(706, "no file type " + barcode);
		}
		if ("FILE_TYPE_DEL".equals(flag)) {
			fileTypes.remove(barcode);
		} else if ("FILE_TYPE_UPDATE".equals(flag)) {
			fileTypes.get(barcode).putAll(fields);
		} else {
			fileTypes.put(barcode, fields);
		}
	}

	private void metaTemplate(Element root, String objName) {
		List<String> names = new ArrayList<String>(objects(null).keySet());
		Element def = root.addElement("OBJECT_DEF").addAttribute("ID", String.valueOf(names.indexOf(objName) + 1));
		def.addElement("OBJECT_NAME").addText(objName);
		def.addElement("OBJECT_CN_NAME").addText(objName);
		def.addElement("IS_VERSION").addText("1");
		Element objAttributes = def.addElement("OBJ_ATTRIBUTE");
		def.addElement("ATTRIBUTE_INDEX");
		Set<String> fields = new LinkedHashSet<String>();
		Map<String, Set<String>> fileFields = new LinkedHashMap<String, Set<String>>();
		List<Batch> held = objects(null).get(objName);
		for (Batch batch : held == null ? new ArrayList<Batch>() : held) {
			fields.addAll(batch.docInfo.keySet());
			for (StoredFile file : batch.files) {
				if (!fileFields.containsKey(file.part)) {
					fileFields.put(file.part, new LinkedHashSet<String>());
				}
				fileFields.get(file.part).addAll(file.attrs.keySet());
			}
		}
		attributes(objAttributes, fields);
		for (Map.Entry<String, Set<String>> part : fileFields.entrySet()) {
			attributes(def.addElement("FILE_ATTRIBUTE").addAttribute("FILE_PART", part.getKey()), part.getValue());
		}
	}

	private void attributes(Element parent, Set<String> codes) {
		for (String code : codes) {
			parent.addElement("ATTRIBUTE").addAttribute("ATTRIBUTE_CODE", code).addAttribute("ATTRIBUTE_NAME", code);
		}
	}

	private void metaDataTable(Element root, boolean isMeta, String user) {
		int objectId = 0;
		for (Map.Entry<String, List<Batch>> object : objects(user).entrySet()) {
			List<Batch> held = object.getValue();
			Element objEl = root.addElement("OBJECT");
			if (isMeta) {
				objEl.addAttribute("OBJECT_ID", String.valueOf(++objectId));
			}
			objEl.addAttribute("OBJECT_NAME_EN", object.getKey());
			objEl.addAttribute("OBJECT_NAME_CN", object.getKey());
			if (isMeta) {
				objEl.addAttribute("OBJECT_TIME", held.get(0).time);
				objEl.addAttribute("OBJECT_USER", held.get(0).owner);
			} else {
				objEl.addAttribute("DOC_FLAG", "1");
				objEl.addElement("TABLE").addAttribute("OBJECT_NAME_EN", object.getKey()).addAttribute("TABLE_BEGIN_TIME", held.get(0).time)
						.addAttribute("TABLE_END_TIME", held.get(held.size() - 1).time);
			}
		}
	}

	private void resourceDir(Element root, String dirNo) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Batch batch : batches.values()) {
			if (batch.dirNo.startsWith(dirNo)) {
				counts.put(batch.dirNo, counts.containsKey(batch.dirNo) ? counts.get(batch.dirNo) + 1 : 1);
			}
		}
		for (Map.Entry<String, Integer> dir : counts.entrySet()) {
			root.addElement("DIR").addAttribute("DIR_NO", dir.getKey()).addAttribute("COUNT", String.valueOf(dir.getValue()));
		}
	}

	private String nodes() throws IOException {
		NodeInfoBean node = new NodeInfoBean();
		node.setNODE_ID(NODE_ID);
		node.setNODE_IP(host);
		node.setNODE_PORT(String.valueOf(httpPort));
		node.setNODE_SOCKET_PORT(String.valueOf(socketPort));
		HashMap<String, NodeInfoBean> nodes = new HashMap<String, NodeInfoBean>();
		nodes.put(NODE_ID, node);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(nodes);
		out.close();
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	private String newBatchId() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date()) + RandomGUID.getGUIDStr() + "-" + NODE_ID;
	}

	private static Document parse(String xml) throws StandInException {
		try {
			return XmlParseUtil.string2Document(xml);
		} catch (DocumentException e) {
			throw new StandInException(718, e.getMessage());
		}
	}

	/** A reply holds no line break: asXML puts one after the XML declaration. */
	private static String asText(Document document) {
		return XmlParseUtil.Document2String(document).replaceAll("[\r\n]", "");
	}

	/** null for a value that was not given: absent, empty or the text "null" */
	private static String given(String value) {
		return value == null || "".equals(value.trim()) || "null".equals(value) ? null : value;
	}
}
