/*
 * Runs the client jobs over the socket transport: each test installs a socket config with a 5
 * second timeout and removes it again afterwards. Uploads go through the five-argument ClientApi,
 * which is given both the HTTP and socket ports, and results are checked with HTTP queries and
 * downloads. Further tests cover zipped and rate-limited uploads, the raw socket transport, and
 * the SocketConnThreadControl pool with its static counters. Tests that touch the pool close all
 * pooled connections in finally so that none carry over.
 */
package com.welbera.TransEngine.client;

import com.welbera.TransEngine.client.impl.SocketClientTransImpl;
import com.welbera.TransEngine.client.socketConnQueue.SocketConnObject;
import com.welbera.TransEngine.client.socketConnQueue.SocketConnThreadControl;
import com.welbera.TransEngine.commonConfig.LoadConfigFile;
import com.welbera.TransEngine.commonConfig.ReadConfig;
import com.welbera.TransEngine.commonConfig.bean.TransConfigBean;
import com.welbera.TransEngine.doc.ECMDoc;
import com.welbera.TransEngine.util.OptionKey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.dom4j.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs over the socket transport, through the stand-in. */
public class ClientApiSocketTest extends StandInTestBase {
	/**
	 * Kept so a test can change settings such as flow control after useSocket has installed it.
	 */
	private TransConfigBean config;

	@Before
	public void useSocket() {
		config = ReadConfig.getSocketTransConfigBean();
		config.setAgreement("socket");
		config.setSockettimeout("5");
		LoadConfigFile.setConfigBean(config);
	}

	/**
	 * LoadConfigFile is set through a static call, so this undoes useSocket's bean before the next
	 * test runs.
	 */
	@After
	public void useConfigFile() {
		LoadConfigFile.setConfigBean(null);
	}

	private ClientApi socketApi() {
		return new ClientApi("127.0.0.1", http, socket, "alice", "pw");
	}

	private ECMDoc addFile(String batchId, File file) throws Exception {
		ECMDoc doc = docOf(batchId, "LOAN");
		doc.beginFilePart("PART");
		doc.beginFile();
		doc.setFile(file.getPath(), false);
		doc.setUpdateFlag(OptionKey.U_ADD);
		doc.endFile();
		return doc;
	}

	@Test
	public void addUpdateAndQueryRoundTrip() throws Exception {
		ClientApi api = socketApi();
		// The comma in the content checks that the payload arrives byte for byte over the socket.
		String id = api.add(doc("LOAN", file("a.txt", "A, with a comma")));
		api.update(addFile(id, file("b.txt", "B")), "alice", "pw");
		List<Element> images = images(api.query(docOf(id, "LOAN")));
		assertEquals(2, images.size());
		assertEquals("A, with a comma", download(images.get(0).attributeValue("URL")));
		assertEquals("b.txt", images.get(1).attributeValue("FILE_PATH"));
	}

	/**
	 * Logging in first must not stop the five-argument client from sending adds and queries.
	 */
	@Test
	public void loginKeepsFiveArgumentClientOnSocketPort() throws Exception {
		ClientApi api = socketApi();
		api.login();
		String id = api.add(doc("LOAN", file("a.txt", "A")));
		assertEquals("a.txt", images(api.query(docOf(id, "LOAN"))).get(0).attributeValue("FILE_PATH"));
	}

	/**
	 * Seeded random noise makes a JPEG that compresses poorly and is the same on every run. The
	 * zipped upload must arrive smaller yet still readable as an image, while the source files
	 * stay on disk.
	 */
	@Test
	public void zippedUploadArrivesCompressedAndOriginalStays() throws Exception {
		BufferedImage noise = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				noise.setRGB(x, y, random.nextInt());
			}
		}
		File jpg = new File(tmp.getRoot(), "scan.jpg");
		ImageIO.write(noise, "jpg", jpg);
		// The true argument turns on zipped upload for this doc; the text file beside the image
		// must still arrive unchanged.
		ECMDoc doc = new ECMDoc(true);
		doc.setObjName("LOAN");
		doc.beginFilePart("PART");
		doc.beginFile();
		doc.setFile(jpg.getPath(), false);
		doc.endFile();
		doc.beginFile();
		doc.setFile(file("note.txt", "N").getPath(), false);
		doc.endFile();
		String id = socketApi().add(doc);

		List<Element> images = images(socketApi().query(docOf(id, "LOAN")));
		long arrived = Long.parseLong(images.get(0).attributeValue("FILE_SIZE"));
		assertTrue(arrived < jpg.length());
		assertNotNull(ImageIO.read(new URL(images.get(0).attributeValue("URL"))));
		assertTrue(jpg.exists());
		assertEquals("N", download(images.get(1).attributeValue("URL")));
		assertTrue(new File(tmp.getRoot(), "note.txt").exists());
	}

	/**
	 * At 40000 bits a second, 12000 one-byte characters (96000 bits) take about 2.4 s, so the 2 s
	 * floor leaves slack. The download must still match the content exactly.
	 */
	@Test
	public void flowControlledUploadArrivesWhole() throws Exception {
		config.setFlowControl("40000");
		StringBuilder content = new StringBuilder();
		for (int i = 0; i < 12000; i++) {
			content.append((char) ('a' + i % 26));
		}
		long start = System.currentTimeMillis();
		String id = socketApi().add(doc("LOAN", file("big.txt", content.toString())));
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertEquals(content.toString(), download(images(socketApi().query(docOf(id, "LOAN"))).get(0).attributeValue("URL")));
	}

	/**
	 * Sends one file straight through SocketClientTransImpl and closes the connection in finally.
	 */
	@Test
	public void transportReportsSentFile() throws Exception {
		SocketClientTransImpl trans = new SocketClientTransImpl("127.0.0.1", socket);
		try {
			assertTrue(trans.sendFile(file("a.txt", "A").getPath()));
		} finally {
			trans.closeConn();
		}
	}

	/**
	 * maxTreadSum is static, so it is saved and restored in finally. Both an idle connection,
	 * returned before removal, and a busy one, killed then removed, must leave the running count
	 * at 0.
	 */
	@Test(timeout = 20000)
	public void poolCountsOnlyBusyConnectionsAndStopsWaitingOnInterrupt() throws Exception {
		int max = SocketConnThreadControl.maxTreadSum;
		try {
			SocketConnObject idle = SocketConnThreadControl.getSocketConnObject("127.0.0.1", socket);
			idle.returnConn();
			SocketConnThreadControl.removeConn(idle);
			idle.closeConn();
			assertEquals(0, SocketConnThreadControl.getRunThreadSum());
			SocketConnObject busy = SocketConnThreadControl.getSocketConnObject("127.0.0.1", socket);
			SocketConnThreadControl.killSocketConn();
			SocketConnThreadControl.removeConn(busy);
			busy.closeConn();
			assertEquals(0, SocketConnThreadControl.getRunThreadSum());

			// With a limit of 0 a request would wait. A pending interrupt makes it fail with 603
			// instead, and Thread.interrupted then shows the flag was kept; that call also clears
			// it.
			SocketConnThreadControl.maxTreadSum = 0;
			Thread.currentThread().interrupt();
			assertFails("603", () -> SocketConnThreadControl.getSocketConnObject("127.0.0.1", socket));
			assertTrue(Thread.interrupted());
		} finally {
			SocketConnThreadControl.maxTreadSum = max;
			SocketConnThreadControl.closeALlSocketConn();
		}
	}

	/**
	 * Binding to port 0 gets a free port; closing it leaves nothing listening, so login must fail
	 * with 603.
	 */
	@Test
	public void refusedConnectionIs603() throws Exception {
		ServerSocket unused = new ServerSocket(0);
		String port = String.valueOf(unused.getLocalPort());
		unused.close();
		assertFails("603", () -> new ClientApi("127.0.0.1", port, port, "alice", "pw").login());
	}

	/**
	 * MigrateClientApi adds a batch with a son and then updates it over pooled connections. The
	 * running count of 0 shows every connection was handed back.
	 */
	@Test
	public void migrateClientAddsAndUpdatesOverPooledConnection() throws Exception {
		MigrateClientApi migrate = new MigrateClientApi("127.0.0.1", http, socket, "alice", "pw");
		try {
			ECMDoc doc = doc("LOAN", file("a.txt", "A"));
			ECMDoc son = doc("LOAN_SON", file("c.txt", "C"));
			doc.setECMDoc(son);
			String id = migrate.add(doc);
			migrate.update(addFile(id, file("b.txt", "B")));
			assertEquals(0, SocketConnThreadControl.getRunThreadSum());
			assertEquals(2, images(socketApi().query(docOf(id, "LOAN"))).size());
			assertEquals("c.txt", images(socketApi().query(docOf(son.getBatchId(), "LOAN_SON"))).get(0).attributeValue("FILE_PATH"));
		} finally {
			SocketConnThreadControl.closeALlSocketConn();
		}
	}
}
