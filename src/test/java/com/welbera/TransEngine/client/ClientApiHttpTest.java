/*
 * Drives the batch jobs end to end over the HTTP transport against the ports the base class
 * provides. Each test builds ECMDoc requests with the doc, docOf and file helpers and sends them
 * through ClientApi. It then reads the XML replies back with images and download. Failures are
 * checked by the code carried in the thrown error.
 */
package com.welbera.TransEngine.client;

import com.welbera.TransEngine.client.impl.HttpClientTransImpl;
import com.welbera.TransEngine.doc.ECMDoc;
import com.welbera.TransEngine.util.OptionKey;
import com.welbera.TransEngine.util.XmlParseUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.junit.Test;

/** The batch jobs over HTTP, through the stand-in. */
public class ClientApiHttpTest extends StandInTestBase {

	/**
	 * isLogin is static, so the login state these asserts see is shared by every ClientApi in the
	 * JVM. An empty user name must fail with 702.
	 */
	@Test
	public void loginAndLogout() throws Exception {
		ClientApi api = api("alice");
		api.login();
		assertTrue(ClientApi.isLogin);
		api.logout();
		assertFalse(ClientApi.isLogin);
		assertFails("702", () -> new ClientApi("127.0.0.1", http, "", "pw").login());
	}

	/**
	 * The son batch is attached with setECMDoc and gets its own batch id during add, so
	 * son.getBatchId is read only afterwards. Images come back in the order they were added.
	 */
	@Test
	public void addBatchWithSonThenQuery() throws Exception {
		ClientApi api = api("alice");
		ECMDoc doc = doc("LOAN", file("a.txt", "A"), file("b.txt", "B"));
		doc.setBusiAttribute("LSH", "123");
		ECMDoc son = doc("LOAN_SON", file("c.txt", "C"));
		doc.setECMDoc(son);
		String id = api.add(doc);

		String reply = api.query(docOf(id, "LOAN"));
		assertEquals("123", XmlParseUtil.getRootElement(reply).element("BATCH").attributeValue("LSH"));
		List<Element> images = images(reply);
		assertEquals(2, images.size());
		assertEquals("a.txt", images.get(0).attributeValue("FILE_PATH"));
		assertEquals("A", download(images.get(0).attributeValue("URL")));
		assertEquals("c.txt", images(api.query(docOf(son.getBatchId(), "LOAN_SON"))).get(0).attributeValue("FILE_PATH"));
		ECMDoc sons = docOf(id, "LOAN");
		sons.setOption(OptionKey.QUERY_SON);
		// The QUERY_SON option turns queryBatch into a lookup of the batches hung under this one.
		assertEquals(son.getBatchId(), new ClientParseXMLApi().getBatchInfoResult(api.queryBatch(sons)).get(0).getBatchId());

		String sent = api.add(doc("LOAN", file("d.txt", "D")), "alice", "pw");
		assertEquals("d.txt", images(api.query(docOf(sent, "LOAN"))).get(0).attributeValue("FILE_PATH"));
	}

	/**
	 * Resending the same batch id with breakpoint resume set adds only b.txt. a.txt is already
	 * held, so the batch ends with two images, not three.
	 */
	@Test
	public void breakPointResumeSendsOnlyMissingFiles() throws Exception {
		ClientApi api = api("alice");
		File a = file("a.txt", "A");
		String id = api.add(doc("LOAN", a));
		ECMDoc again = doc("LOAN", a, file("b.txt", "B"));
		again.setBatchID(id);
		again.setBreakPointResume(true);
		assertEquals(id, api.add(again));
		assertEquals(2, images(api.query(docOf(id, "LOAN"))).size());
	}

	/**
	 * One update carries three file entries: U_ADD sends c.txt, U_REPLACE swaps the file at a's
	 * FILE_NO, and U_DEL drops b's.
	 */
	@Test
	public void updateAddsReplacesAndDeletes() throws Exception {
		ClientApi api = api("alice");
		String id = api.add(doc("LOAN", file("a.txt", "A1"), file("b.txt", "B")));
		List<Element> held = images(api.query(docOf(id, "LOAN")));

		ECMDoc update = docOf(id, "LOAN");
		update.beginFilePart("PART");
		update.beginFile();
		update.setFile(file("c.txt", "C").getPath(), false);
		update.setUpdateFlag(OptionKey.U_ADD);
		update.endFile();
		update.beginFile();
		update.setFileAttribute("FILE_NO", held.get(0).attributeValue("FILE_NO"));
		update.setFile(file("a2.txt", "A2").getPath(), false);
		update.setUpdateFlag(OptionKey.U_REPLACE);
		update.endFile();
		update.beginFile();
		update.setFileAttribute("FILE_NO", held.get(1).attributeValue("FILE_NO"));
		update.setUpdateFlag(OptionKey.U_DEL);
		update.endFile();
		api.update(update);

		// The history query keeps superseded versions: a at S_VERSION 1 (A1) and 2 (A2), plus c,
		// with the deleted b gone. The plain query shows only the two current files.
		ECMDoc history = docOf(id, "LOAN");
		history.setIsHistory(true);
		List<Element> images = images(api.query(history));
		assertEquals(3, images.size());
		assertEquals("1", images.get(0).attributeValue("S_VERSION"));
		assertEquals("A1", download(images.get(0).attributeValue("URL")));
		assertEquals("2", images.get(1).attributeValue("S_VERSION"));
		assertEquals("A2", download(images.get(1).attributeValue("URL")));
		assertEquals("c.txt", images.get(2).attributeValue("FILE_PATH"));
		assertEquals(2, images(api.query(docOf(id, "LOAN"))).size());

		// This file carries no update flag yet is still added, taking the batch from two files to
		// three.
		ECMDoc sent = docOf(id, "LOAN");
		sent.beginFilePart("PART");
		sent.beginFile();
		sent.setFile(file("d.txt", "D").getPath(), false);
		sent.endFile();
		api.update(sent, "alice", "pw");
		assertEquals(3, images(api.query(docOf(id, "LOAN"))).size());
	}

	/**
	 * queryAndCheckOut leaves the batch checked out to alice, which is why bob's checkout then
	 * fails with 705.
	 */
	@Test
	public void queryAndCheckOutGivesDownloadUrl() throws Exception {
		ClientApi api = api("alice");
		String id = api.add(doc("LOAN", file("a.txt", "A")));
		String url = images(api.queryAndCheckOut(docOf(id, "LOAN"))).get(0).attributeValue("URL");
		assertEquals("A", download(url));
		assertFails("705", () -> api("bob").checkout(docOf(id, "LOAN")));
		assertFails("704", () -> api.query(docOf("UNKNOWN", "LOAN")));
	}

	/**
	 * The lock is per batch: bob gets 705 while alice holds it and succeeds once she checks it in.
	 */
	@Test
	public void checkOutHoldsBatchUntilCheckIn() throws Exception {
		ClientApi alice = api("alice");
		ClientApi bob = api("bob");
		String id = alice.add(doc("LOAN", file("a.txt", "A")));
		alice.checkout(docOf(id, "LOAN"));
		assertFails("705", () -> bob.checkout(docOf(id, "LOAN")));
		alice.checkin(docOf(id, "LOAN"));
		bob.checkout(docOf(id, "LOAN"));
	}

	/**
	 * Uses the HTTP transport directly. After the PERMISSION request for an unknown user fails
	 * with 709, the same connection must still answer a batch id request. The finally block closes
	 * it either way.
	 */
	@Test
	public void transportReportsSentFileAndStaysUsableAfterAnError() throws Exception {
		HttpClientTransImpl trans = new HttpClientTransImpl("http://127.0.0.1:" + http + "/SunDM/servlet/update");
		try {
			assertTrue(trans.sendFile(file("a.txt", "A").getPath()));
			Map<String, String> map = new HashMap<String, String>();
			map.put("OPTION", OptionKey.PERMISSION);
			map.put("USERNAME", "nobody");
			assertFails("709", () -> trans.sendMessage(map));
			map.put("OPTION", OptionKey.GET_BATCH_ID);
			assertFalse(trans.sendMessage(map).isEmpty());
		} finally {
			trans.closeConn();
		}
	}

	/**
	 * After deletion both a query and a second delete fail with 704, the same code as an unknown
	 * batch id.
	 */
	@Test
	public void deletedBatchCantBeQueried() throws Exception {
		ClientApi api = api("alice");
		String id = api.add(doc("LOAN", file("a.txt", "A")));
		api.del(docOf(id, "LOAN"));
		assertFails("704", () -> api.query(docOf(id, "LOAN")));
		assertFails("704", () -> api.del(docOf(id, "LOAN")));
	}
}
