/*
 * Runs the non-upload services through ClientApi against the test ports and reads the replies with
 * ClientParseXMLApi or raw dom4j elements. The services covered are permissions, related batches,
 * batch and file queries, annotations, file types, templates, metadata, nodes, filing and
 * versions. The add helper seeds batches with an LSH business attribute and an optional directory
 * number. The option helper builds the request doc that selects which query runs, and the
 * annotate, fileType and version helpers build the other request shapes. Each test makes its own
 * data.
 */
package com.welbera.TransEngine.client;

import com.welbera.TransEngine.client.bean.BatchInfoBean;
import com.welbera.TransEngine.client.bean.BusinessModelBean;
import com.welbera.TransEngine.client.bean.BusinessModelTableBean;
import com.welbera.TransEngine.client.bean.BusinessTemplateBean;
import com.welbera.TransEngine.client.bean.FileBean;
import com.welbera.TransEngine.doc.ECMDoc;
import com.welbera.TransEngine.doc.FileTypeDoc;
import com.welbera.TransEngine.server.init.bean.NodeInfoBean;
import com.welbera.TransEngine.util.OptionKey;
import com.welbera.TransEngine.util.XmlParseUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.junit.Test;

/** The query, annotation, file type, template, metadata, node and filing jobs, through the stand-in. */
public class ClientApiServicesTest extends StandInTestBase {
	/**
	 * Shared by all tests; it only parses reply strings.
	 */
	private final ClientParseXMLApi parser = new ClientParseXMLApi();

	/**
	 * Each seeded batch holds one file named model plus LSH, whose content is the LSH value, so
	 * batches stay distinguishable by file and attribute.
	 */
	private String add(ClientApi api, String objName, String lsh, String dirNo) throws Exception {
		ECMDoc doc = doc(objName, file(objName + lsh + ".txt", lsh));
		doc.setBusiAttribute("LSH", lsh);
		if (dirNo != null) {
			doc.setDirNo(dirNo);
		}
		return api.add(doc);
	}

	/**
	 * With no batch id the doc names only the model, which is what model-wide queries such as
	 * HEIGHT_QUERY and RESOURCEBATCH take.
	 */
	private ECMDoc option(String batchId, String objName, String option) throws Exception {
		ECMDoc doc = batchId == null ? new ECMDoc() : docOf(batchId, objName);
		if (batchId == null) {
			doc.setObjName(objName);
		}
		doc.setOption(option);
		return doc;
	}

	/**
	 * getPermission and getAllPermission are called after login. bob has never logged in, so his
	 * call fails with 709, and the shared isLogin flag then reads false.
	 */
	@Test
	public void permissionsNeedLogin() throws Exception {
		ClientApi api = api("alice");
		add(api, "LOAN", "1", null);
		api.login();
		Element permission = XmlParseUtil.getRootElement(api.getPermission("LOAN")).element("PERMISSION");
		assertEquals("LOAN", permission.attributeValue("OBJECT_NAME"));
		assertEquals("alice", permission.attributeValue("USERNAME"));
		assertEquals(1, XmlParseUtil.getRootElement(api.getAllPermission()).elements("PERMISSION").size());
		assertFails("709", () -> api("bob").getAllPermission());
		assertFalse(ClientApi.isLogin);
	}

	/**
	 * The link is stored once but is found both ways. QUERY_FATHER also needs the father's model
	 * name through setFAndSInfo, while QUERY_SON needs only the father's id.
	 */
	@Test
	public void relatedBatchesAreFoundFromEitherSide() throws Exception {
		ClientApi api = api("alice");
		String father = add(api, "F_M", "1", null);
		String son = add(api, "S_M", "2", null);
		api.relationBatch(father, "F_M", son, "S_M");
		ECMDoc fathers = option(son, "S_M", OptionKey.QUERY_FATHER);
		fathers.setFAndSInfo("F_M");
		assertEquals(father, parser.getBatchInfoResult(api.queryBatch(fathers)).get(0).getBatchId());
		List<BatchInfoBean> sons = parser.getBatchInfoResult(api.queryBatch(option(father, "F_M", OptionKey.QUERY_SON)));
		assertEquals(1, sons.size());
		assertEquals(son, sons.get(0).getBatchId());
	}

	@Test
	public void batchQueries() throws Exception {
		ClientApi api = api("alice");
		String first = add(api, "LOAN", "111", "D1");
		String second = add(api, "LOAN", "222", "D1");
		String third = add(api, "LOAN", "333", "D1");
		// HEIGHT_QUERY matches on business attributes; only the second batch has LSH 222, and the
		// reply carries that attribute back in batchOtherInfo.
		ECMDoc height = option(null, "LOAN", OptionKey.HEIGHT_QUERY);
		height.setBusiAttribute("LSH", "222");
		List<BatchInfoBean> found = parser.getBatchInfoResult(api.queryBatch(height));
		assertEquals(1, found.size());
		assertEquals(second, found.get(0).getBatchId());
		assertEquals("222", found.get(0).getBatchOtherInfo().get("LSH"));

		BatchInfoBean info = parser.getBatchInfoResult(api.queryBatch(option(first, "LOAN", OptionKey.QUERY_BATCH_INFO))).get(0);
		assertEquals(first, info.getBatchId());

		// All three batches share directory D1. With the three strings passed to queryBatch, the
		// reply must hold exactly one batch, the third.
		ECMDoc dir = option(null, "LOAN", OptionKey.RESOURCEBATCH);
		dir.setDirNo("D1");
		List<BatchInfoBean> page = parser.getBatchInfoResult(api.queryBatch(dir, "2", "10", "2"));
		assertEquals(1, page.size());
		assertEquals(third, page.get(0).getBatchId());
	}

	/**
	 * The busi query takes two values joined by <<#>> and must return the first two of the three
	 * files, a.txt and b.txt, in order.
	 */
	@Test
	public void fileQueries() throws Exception {
		ClientApi api = api("alice");
		String id = api.add(doc("LOAN", file("a.txt", "A"), file("b.txt", "B"), file("c.txt", "C")));
		assertEquals(3, parser.getBatchFileInfoResult(api.queryFile(option(id, "LOAN", OptionKey.QUERY_BATCH_FILE))).size());
		ECMDoc busi = option(id, "LOAN", OptionKey.QUERY_BUSI_FILE);
		busi.setQueryBusType("1<<#>>2");
		List<FileBean> files = parser.getBatchFileInfoResult(api.queryFile(busi));
		assertEquals(2, files.size());
		assertEquals("a.txt", files.get(0).getFile_name());
		assertEquals("b.txt", files.get(1).getFile_name());
	}

	/**
	 * idAndContent is read in pairs: the even index is ANNOTATION_ID and the next is
	 * ANNOTATION_CONTENT. An odd count would run past the array. Each pair opens a new annotation
	 * on the one file, and endFile closes it after all pairs.
	 */
	private void annotate(ClientApi api, String fileNo, String flag, String... idAndContent) throws Exception {
		ECMDoc doc = new ECMDoc();
		doc.setObjName("LOAN");
		doc.beginFilePart("PART");
		doc.beginFile();
		doc.setFileAttribute("FILE_NO", fileNo);
		doc.setUpdateFlag(flag);
		for (int i = 0; i < idAndContent.length; i += 2) {
			doc.beginAnnotation();
			doc.setAnnotationAttribute("ANNOTATION_ID", idAndContent[i]);
			doc.setAnnotationAttribute("ANNOTATION_CONTENT", idAndContent[i + 1]);
		}
		doc.endFile();
		api.updateAnnotation(doc);
	}

	/**
	 * A1 and A2 are added, A1's content is replaced, and A2 is deleted, so the query must find one
	 * annotation: A1 with the replaced text.
	 */
	@Test
	public void annotationsAddReplaceAndDelete() throws Exception {
		ClientApi api = api("alice");
		annotate(api, "F1", OptionKey.U_ADD, "A1", "first", "A2", "second");
		annotate(api, "F1", OptionKey.U_REPLACE, "A1", "replaced");
		annotate(api, "F1", OptionKey.U_DEL, "A2", "");
		ECMDoc query = new ECMDoc();
		query.beginFilePart("PART");
		query.beginFile();
		query.setFileAttribute("FILE_NO", "F1");
		List<FileBean> files = parser.getAnnoInfoResult(api.queryAnnotation(query));
		assertEquals("F1", files.get(0).getFile_no());
		assertEquals(1, files.get(0).getAnnoList().size());
		Map<String, String> left = files.get(0).getAnnoList().get(0).getAnnoOtherInfo();
		assertEquals("A1", left.get("ANNOTATION_ID"));
		assertEquals("replaced", left.get("ANNOTATION_CONTENT"));
	}

	/**
	 * A null name sends only the barcode, the shape a delete uses.
	 */
	private void fileType(ClientApi api, String flag, String barcode, String name) throws Exception {
		FileTypeDoc doc = new FileTypeDoc();
		doc.setFileTypeAttr(FileTypeDoc.BARCODE_NO, barcode);
		if (name != null) {
			doc.setFileTypeAttr(FileTypeDoc.BUSITYPE_NAME, name);
		}
		doc.setOption(flag);
		api.fileTypeHandle(doc);
	}

	/**
	 * After two adds, an update of B1 and a delete of B2, one type remains, carrying the updated
	 * name. Deleting an unknown barcode fails with 706.
	 */
	@Test
	public void fileTypesAddUpdateAndDelete() throws Exception {
		ClientApi api = api("alice");
		fileType(api, FileTypeDoc.FILE_TYPE_ADD, "B1", "contract");
		fileType(api, FileTypeDoc.FILE_TYPE_ADD, "B2", "invoice");
		fileType(api, FileTypeDoc.FILE_TYPE_UPDATE, "B1", "signed contract");
		fileType(api, FileTypeDoc.FILE_TYPE_DEL, "B2", null);
		List<?> types = XmlParseUtil.getRootElement(api.getBusiTypeTemplate()).elements("BUSITYPE");
		assertEquals(1, types.size());
		assertEquals("signed contract", ((Element) types.get(0)).attributeValue("BUSITYPE_NAME"));
		assertFails("706", () -> fileType(api, FileTypeDoc.FILE_TYPE_DEL, "B9", null));
	}

	/**
	 * alice seeds LOAN under D1 and bob seeds CARD under D12. The unfiltered metadata calls see
	 * both models, while the user-filtered calls see only that user's model. The template's first
	 * object attribute is LSH, the attribute the add helper sets.
	 */
	@Test
	public void templatesAndMetadata() throws Exception {
		add(api("alice"), "LOAN", "1", "D1");
		add(api("bob"), "CARD", "2", "D12");
		ClientApi api = api("alice");
		BusinessTemplateBean template = parser.getBusiTemplate(api.getTemplate("LOAN"));
		assertEquals("LOAN", template.getObject_name());
		assertEquals("LSH", template.getObj_attribute().get(0).getAttribute_code());
		assertTrue(template.getFile_attribute().containsKey("PART"));

		assertEquals(2, parser.getAllBusiModel(api.getMetaData()).size());
		List<BusinessModelBean> mine = parser.getAllBusiModel(api.getMetaData("bob"));
		assertEquals(1, mine.size());
		assertEquals("CARD", mine.get(0).getObject_name_en());
		assertEquals("bob", mine.get(0).getObject_user());
		assertEquals(2, parser.getAllBusiModelTable(api.getMetaDataTable()).size());
		List<BusinessModelTableBean> tables = parser.getAllBusiModelTable(api.getMetaDataTable("alice"));
		assertEquals("LOAN", tables.get(0).getObject_name_en());
		assertEquals("LOAN", tables.get(0).getTables().get(0).get("OBJECT_NAME_EN"));

		// With these two batches, the resource lookup for D1 is expected to hold two child
		// elements.
		assertEquals(2, XmlParseUtil.getRootElement(api.getResourceNo("D1")).elements().size());
	}

	/**
	 * The node map's values are NodeInfoBean objects; the first must hold the loopback address and
	 * the HTTP and socket ports of the server under test.
	 */
	@Test
	public void nodesHoldTheServersAddress() throws Exception {
		Map<?, ?> nodes = api("alice").getAllNode();
		NodeInfoBean node = (NodeInfoBean) nodes.values().iterator().next();
		assertEquals("127.0.0.1", node.getNODE_IP());
		assertEquals(http, node.getNODE_PORT());
		assertEquals(socket, node.getNODE_SOCKET_PORT());
	}

	/**
	 * contentFiling must leave the batch status at FILED, and immediateMigration answers with the
	 * batch id itself.
	 */
	@Test
	public void filingMigrationAndVersions() throws Exception {
		ClientApi api = api("alice");
		String id = add(api, "LOAN", "1", null);
		api.contentFiling(docOf(id, "LOAN"));
		assertEquals("FILED", parser.getBatchInfoResult(api.queryBatch(option(id, "LOAN", OptionKey.QUERY_BATCH_INFO))).get(0).getBatchStatus());
		assertEquals(id, api.immediateMigration(option(id, "LOAN", OptionKey.IMMEDIATE_MIGRATE)));

		// Replacing the one file makes version 2 the top version. isTopVersion answers with the
		// strings true and false, not a boolean.
		String fileNo = images(api.query(docOf(id, "LOAN"))).get(0).attributeValue("FILE_NO");
		ECMDoc replace = docOf(id, "LOAN");
		replace.beginFilePart("PART");
		replace.beginFile();
		replace.setFileAttribute("FILE_NO", fileNo);
		replace.setFile(file("v2.txt", "2").getPath(), false);
		replace.setUpdateFlag(OptionKey.U_REPLACE);
		replace.endFile();
		api.update(replace);
		assertEquals("true", api.isTopVersion(version(id, fileNo, "2")));
		assertEquals("false", api.isTopVersion(version(id, fileNo, "1")));
	}

	/**
	 * The doc names the file by FILE_NO and S_VERSION within part PART; no endFile is called
	 * before it is sent.
	 */
	private ECMDoc version(String id, String fileNo, String version) throws Exception {
		ECMDoc doc = option(id, "LOAN", OptionKey.IS_TOP_VERSION);
		doc.beginFilePart("PART");
		doc.beginFile();
		doc.setFileAttribute("FILE_NO", fileNo);
		doc.setFileAttribute("S_VERSION", version);
		return doc;
	}
}
