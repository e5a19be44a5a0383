/*
 * Feeds hand-written XML replies to each ClientParseXMLApi parser and checks the beans they build.
 * The tests show which element names each parser reads, how extra attributes land in the beans'
 * other-info maps, and what comes back for empty or missing parts. No server is involved.
 */
package com.welbera.TransEngine.client;

import com.welbera.TransEngine.client.bean.BatchInfoBean;
import com.welbera.TransEngine.client.bean.BusinessModelBean;
import com.welbera.TransEngine.client.bean.BusinessModelTableBean;
import com.welbera.TransEngine.client.bean.BusinessTemplateBean;
import com.welbera.TransEngine.client.bean.FileBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** Each parser on a reply in the format it reads. */
public class ClientParseXMLApiTest {
	/**
	 * The parsers keep no state between calls, so one instance serves every test.
	 */
	private final ClientParseXMLApi api = new ClientParseXMLApi();

	@Test
	public void modelTablesAndModels() {
		// Each TABLE becomes one attribute map in document order, so the first map holds
		// LOAN_2010's TABLE_END_TIME.
		List<BusinessModelTableBean> tables = api.getAllBusiModelTable("<ROOT><OBJECT OBJECT_NAME_EN='LOAN' OBJECT_NAME_CN='贷款' DOC_FLAG='1'>"
				+ "<TABLE OBJECT_NAME_EN='LOAN_2010' TABLE_BEGIN_TIME='2010' TABLE_END_TIME='2011'/><TABLE OBJECT_NAME_EN='LOAN_2011'/></OBJECT></ROOT>");
		assertEquals(1, tables.size());
		assertEquals("贷款", tables.get(0).getObject_name_cn());
		assertEquals("1", tables.get(0).getDocFlag());
		assertEquals(2, tables.get(0).getTables().size());
		assertEquals("2011", tables.get(0).getTables().get(0).get("TABLE_END_TIME"));

		// Only OBJECT elements become models, so OTHER is skipped. Attributes with no field of
		// their own, such as REMARK, go into busiOtherInfoMap.
		List<BusinessModelBean> models = api.getAllBusiModel("<ROOT><OBJECT OBJECT_ID='7' OBJECT_NAME_EN='LOAN' REMARK='r'/><OTHER/></ROOT>");
		assertEquals(1, models.size());
		assertEquals("7", models.get(0).getObject_id());
		assertEquals("r", models.get(0).getBusiOtherInfoMap().get("REMARK"));
		// Text that does not parse gives an empty list rather than an exception.
		assertTrue(api.getAllBusiModel("not xml").isEmpty());
	}

	@Test
	public void template() {
		// FILE_ATTRIBUTE parts are keyed by FILE_PART, and a part with no attribute children maps
		// to an empty list, not a missing key.
		BusinessTemplateBean template = api.getBusiTemplate("<ROOT><OBJECT_DEF ID='3'><OBJECT_NAME>LOAN</OBJECT_NAME><OBJECT_CN_NAME>贷款</OBJECT_CN_NAME>"
				+ "<IS_VERSION>1</IS_VERSION><OBJ_ATTRIBUTE><A ATTRIBUTE_CODE='LSH' ATTRIBUTE_TYPE='VARCHAR'/></OBJ_ATTRIBUTE>"
				+ "<ATTRIBUTE_INDEX><I>LSH</I></ATTRIBUTE_INDEX><FILE_ATTRIBUTE FILE_PART='P'><A ATTRIBUTE_CODE='PAGENUM'/></FILE_ATTRIBUTE>"
				+ "<FILE_ATTRIBUTE FILE_PART='Q'/></OBJECT_DEF></ROOT>");
		assertEquals("3", template.getId());
		assertEquals("贷款", template.getObject_cn_name());
		assertEquals("VARCHAR", template.getObj_attribute().get(0).getAttribute_type());
		assertEquals("LSH", template.getAttribute_index().get(0));
		assertEquals("PAGENUM", template.getFile_attribute().get("P").get(0).getAttribute_code());
		assertTrue(template.getFile_attribute().get("Q").isEmpty());
	}

	@Test
	public void batchesAndFiles() {
		// One reply feeds all three parsers below; its second IMAGES part holds F2 with no other
		// attributes.
		String reply = "<ROOT><BATCHS><BATCH BATCH_ID='B1' BATCH_STATUS='FILED' LSH='9'/><BATCH BATCH_ID='B2'/></BATCHS>"
				+ "<IMAGES FILE_PART='P'><IMAGE FILE_NO='F1' FILE_PATH='a.jpg' S_VERSION='2' PAGENUM='1'/></IMAGES>"
				+ "<IMAGES FILE_PART='Q'><IMAGE FILE_NO='F2'/></IMAGES></ROOT>";
		List<BatchInfoBean> batches = api.getBatchInfoResult(reply);
		assertEquals(2, batches.size());
		assertEquals("FILED", batches.get(0).getBatchStatus());
		assertEquals("9", batches.get(0).getBatchOtherInfo().get("LSH"));

		// Images from every IMAGES part are collected in order, each tagged with its part's
		// FILE_PART. FILE_PATH becomes the file name, and PAGENUM is reached through
		// getFileOtherInfo.
		List<FileBean> files = api.getBatchFileInfoResult(reply);
		assertEquals(2, files.size());
		assertEquals("a.jpg", files.get(0).getFile_name());
		assertEquals("2", files.get(0).getS_version());
		assertEquals("1", files.get(0).getFileOtherInfo("PAGENUM"));
		assertEquals("P", files.get(0).getFilePart());
		assertEquals("Q", files.get(1).getFilePart());

		// All files go to the first batch and the second's list stays null. A bare ROOT still
		// yields one batch bean.
		List<BatchInfoBean> both = api.getBatchAndFileResult(reply);
		assertEquals(2, both.get(0).getFileList().size());
		assertNull(both.get(1).getFileList());
		assertEquals(1, api.getBatchAndFileResult("<ROOT/>").size());
	}

	@Test
	public void annotations() {
		// Each IMAGE becomes a FileBean tagged with its part, with one AnnoBean per ANNOTATION. F2
		// has none, so its list is empty, not null.
		List<FileBean> files = api.getAnnoInfoResult("<ROOT><BATCH><IMAGES FILE_PART='P'><IMAGE FILE_NO='F1'>"
				+ "<ANNOTATION ANNOTATION_ID='A1' ANNOTATION_CONTENT='ok'/><ANNOTATION ANNOTATION_ID='A2'/></IMAGE>"
				+ "<IMAGE FILE_NO='F2'/></IMAGES></BATCH></ROOT>");
		assertEquals(2, files.size());
		assertEquals("P", files.get(0).getFilePart());
		assertEquals("ok", files.get(0).getAnnoList().get(0).getAnnoOtherInfo().get("ANNOTATION_CONTENT"));
		assertEquals(2, files.get(0).getAnnoList().size());
		assertTrue(files.get(1).getAnnoList().isEmpty());
	}
}
