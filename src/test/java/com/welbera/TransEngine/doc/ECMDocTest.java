/*
 * Unit tests of ECMDoc's building rules: how nested documents are numbered, which error codes
 * out-of-order calls raise, which entries endFile lists for sending, and what setFile writes into
 * the IMAGE entry. assertCode runs one step and requires a SunTransEngineException carrying the
 * given code as its message.
 */
package com.welbera.TransEngine.doc;

import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.util.OptionKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.dom4j.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ECMDocTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private interface Step {
		void run(ECMDoc doc) throws Exception;
	}

	private static void assertCode(String code, ECMDoc doc, Step step) throws Exception {
		try {
			step.run(doc);
			fail("expected " + code);
		} catch (SunTransEngineException e) {
			assertEquals(code, e.getMessage());
		}
	}

	/**
	 * Shows a document's own and father sequence numbers, as in 2/1.
	 */
	private static String seq(ECMDoc doc) {
		Element meta = doc.getMetaData();
		return meta.attributeValue("SEQUEUE") + "/" + meta.attributeValue("F_SEQUEUE");
	}

	@Test
	public void childrenAreNumberedAfterTheirFather() {
		ECMDoc parent = new ECMDoc();
		ECMDoc first = new ECMDoc();
		ECMDoc second = new ECMDoc();
		ECMDoc grandChild = new ECMDoc();
		ECMDoc firstChild = new ECMDoc();
		second.setECMDoc(grandChild);
		parent.setECMDoc(first);
		parent.setECMDoc(second);
		// grandChild was attached to second before second joined parent, yet it is renumbered on
		// that attach. parent is 1, first 2, second 3, and grandChild 4 with father 3.
		assertEquals("2/1", seq(first));
		assertEquals("3/1", seq(second));
		assertEquals("4/3", seq(grandChild));
		first.setECMDoc(firstChild);
		parent.setECMDoc(new ECMDoc());
		// Giving first a child and parent a third child shifts the later numbers. firstChild takes
		// 3 right after first, so second moves to 4 and grandChild to 5 with father 4.
		assertEquals("3/2", seq(firstChild));
		assertEquals("4/1", seq(second));
		assertEquals("5/4", seq(grandChild));
	}

	@Test
	public void buildingOutOfOrderFails() throws Exception {
		// 607 covers beginFile with no open part and a second beginFilePart while one is open. 610
		// covers endFile on an entry given a FILE_NO but no file. 611 and 612 cover unbalanced
		// son-batch calls.
		assertCode("607", new ECMDoc(), ECMDoc::beginFile);
		ECMDoc open = new ECMDoc();
		open.beginFilePart("P");
		assertCode("607", open, doc -> doc.beginFilePart("Q"));
		ECMDoc nameless = new ECMDoc();
		nameless.beginFilePart("P");
		nameless.beginFile();
		nameless.setFileAttribute("FILE_NO", "1");
		assertCode("610", nameless, ECMDoc::endFile);
		ECMDoc son = new ECMDoc();
		son.beginSonBatch();
		assertCode("611", son, ECMDoc::beginSonBatch);
		son.endSonBatch();
		assertCode("612", son, ECMDoc::endSonBatch);
	}

	/**
	 * A null fileNo or path leaves that attribute or that file out, so the tests can cover each
	 * combination.
	 */
	private void entry(ECMDoc doc, String path, String fileNo, String flag) throws Exception {
		doc.beginFile();
		if (fileNo != null) {
			doc.setFileAttribute("FILE_NO", fileNo);
		}
		if (path != null) {
			doc.setFile(path, false);
		}
		doc.setUpdateFlag(flag);
		doc.endFile();
	}

	@Test
	public void endFileListsWhatMustBeSent() throws Exception {
		String path = tmp.newFile("a.txt").getPath();
		ECMDoc doc = new ECMDoc();
		doc.setObjName("loan");
		doc.beginFilePart("P");
		entry(doc, path, "1", OptionKey.U_DEL);
		entry(doc, null, "2", OptionKey.U_REPLACE);
		entry(doc, path, "3", OptionKey.U_REPLACE);
		entry(doc, path, null, OptionKey.U_ADD);
		entry(doc, null, "5", null);
		// Of the five entries, the U_DEL one and the U_REPLACE one without a file are not listed.
		// The third keeps FILE_NO 3 and the object name in upper case. The U_ADD entry lists an
		// empty FILE_NO, and the entry with no flag and no file is still listed.
		List<String[]> files = doc.getFileList();
		assertEquals(3, files.size());
		assertEquals("3", files.get(0)[1]);
		assertEquals("LOAN", files.get(0)[2]);
		assertEquals("", files.get(1)[1]);
		assertEquals("5", files.get(2)[1]);
	}

	@Test
	public void setFileChecksTheFileAndWritesItsMd5() throws Exception {
		File file = tmp.newFile("abc.txt");
		Files.write(file.toPath(), "abc".getBytes("US-ASCII"));
		ECMDoc doc = new ECMDoc();
		doc.beginFilePart("P");
		doc.beginFile();
		doc.setFile(file.getPath(), true);
		Element image = doc.getMetaData().getParent().element("IMAGES").element("IMAGE");
		// This is the MD5 of the three bytes abc, and FILE_PATH holds only the file name, without
		// its folder.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", image.attributeValue("MD5"));
		assertEquals("abc.txt", image.attributeValue("FILE_PATH"));
		assertCode("602", doc, d -> d.setFile(new File(tmp.getRoot(), "missing").getPath(), true));
	}
}
