/*
 * Gives each JUnit test its own StandInServer, with its file folder inside a TemporaryFolder, plus
 * helpers that build ECMDoc documents, read QUERY replies and fetch file URLs. The @Before method
 * must run before api() because the port it passes is read from the running server. The @After
 * method stops both transports, so the next test's server starts clean.
 */
package com.welbera.TransEngine.client;

import com.welbera.TransEngine.doc.ECMDoc;
import com.welbera.TransEngine.exception.SunTransEngineException;
import com.welbera.TransEngine.stub.StandInServer;
import com.welbera.TransEngine.util.XmlParseUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the server's stand-in on free ports for each test, and builds the documents the tests
 * send.
 */
public abstract class StandInTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected StandInServer server;
	protected String http;
	protected String socket;

	@Before
	public void startStandIn() throws Exception {
		// Port 0 for both lets the operating system pick free ports, so tests never collide. The
		// ports actually bound are read back on the next lines.
		server = new StandInServer(0, 0, tmp.newFolder("store"));
		http = String.valueOf(server.getHttpPort());
		socket = String.valueOf(server.getSocketPort());
	}

	@After
	public void stopStandIn() throws Exception {
		server.stop();
	}

	protected ClientApi api(String user) {
		// The password is fixed and non-empty; only the user name varies between callers.
		return new ClientApi("127.0.0.1", http, user, "pw");
	}

	protected File file(String name, String content) throws Exception {
		File file = new File(tmp.getRoot(), name);
		// The file is written as UTF-8, so its bytes match what download() decodes.
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	/** A document of objName with one part holding the files, each of FILE_BISYTYPE = its index + 1. */
	protected ECMDoc doc(String objName, File... files) throws SunTransEngineException {
		ECMDoc doc = new ECMDoc();
		doc.setObjName(objName);
		doc.beginFilePart("PART");
		for (int i = 0; i < files.length; i++) {
			doc.beginFile();
			// With three files the entries get FILE_BISYTYPE 1, 2 and 3, so a test can pick files
			// by business type.
			doc.setFileAttribute("FILE_BISYTYPE", String.valueOf(i + 1));
			doc.setFile(files[i].getPath(), false);
			doc.endFile();
		}
		doc.endFilePart();
		return doc;
	}

	protected ECMDoc docOf(String batchId, String objName) throws SunTransEngineException {
		ECMDoc doc = new ECMDoc();
		doc.setBatchID(batchId);
		doc.setObjName(objName);
		return doc;
	}

	/** The IMAGE entries of a QUERY reply. */
	protected List<Element> images(String reply) throws Exception {
		List<Element> images = new ArrayList<Element>();
		// Collects the IMAGE entries of every IMAGES part under BATCH, in document order. A reply
		// without BATCH makes element() return null and this line throw.
		for (Object part : XmlParseUtil.getRootElement(reply).element("BATCH").elements("IMAGES")) {
			images.addAll(((Element) part).elements("IMAGE"));
		}
		return images;
	}

	protected String download(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The whole body is buffered before decoding, so a multi-byte UTF-8 character is never
		// split.
		for (int b; (b = in.read()) >= 0;) {
			bytes.write(b);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	protected interface Call {
		void run() throws Exception;
	}

	/**
	 * Passes only when call throws a SunTransEngineException whose message equals code. Any other
	 * exception propagates, and a normal return fails with the expected code in the message.
	 */
	protected static void assertFails(String code, Call call) throws Exception {
		try {
			call.run();
			fail("expected error " + code);
		} catch (SunTransEngineException e) {
			assertEquals(code, e.getMessage());
		}
	}
}
