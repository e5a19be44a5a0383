/*
 * Stand-in, not the engine's server: the document server is not in this repository and can't be
 * had. This process speaks both transports that ClientApi chooses between (HTTP under
 * /SunDM/servlet/ and the socket protocol) and hands each request to StandInStore.
 * Start: StandInServer <httpPort> <socketPort> [fileFolder]
 */
package com.welbera.TransEngine.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welbera.TransEngine.util.Constant;
import com.welbera.TransEngine.util.MapUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.james.mime4j.descriptor.BodyDescriptor;
import org.apache.james.mime4j.parser.AbstractContentHandler;
import org.apache.james.mime4j.parser.Field;
import org.apache.james.mime4j.parser.MimeStreamParser;

public class StandInServer {

	private final StandInStore store;
	private final HttpServer http;
	private final ServerSocket socket;

	public StandInServer(int httpPort, int socketPort, File folder) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		socket = new ServerSocket(socketPort, 50, http.getAddress().getAddress());
		store = new StandInStore(folder, "127.0.0.1", http.getAddress().getPort(), socket.getLocalPort());
		http.createContext("/SunDM/servlet/", this::serveHttp);
		http.start();
		Thread acceptor = new Thread(this::accept, "stand-in socket");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	public int getSocketPort() {
		return socket.getLocalPort();
	}

	public void stop() throws IOException {
		http.stop(0);
		socket.close();
	}

	public static void main(String[] args) throws IOException {
		File folder = args.length > 2 ? new File(args[2]) : Files.createTempDirectory("stand-in").toFile();
		folder.mkdirs();
		StandInServer server = new StandInServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), folder);
		System.out.println("stand-in: HTTP " + server.getHttpPort() + ", socket " + server.getSocketPort() + ", files in " + folder);
	}

	private void serveHttp(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		List<Object[]> uploads = new ArrayList<Object[]>();
		byte[] reply;
		int status = 200;
		try {
			if ("GET".equals(exchange.getRequestMethod())) {
				readForm(exchange.getRequestURI().getRawQuery(), fields);
				reply = store.fileBytes(fields.get("FILE_NO"), fields.get("S_VERSION"));
				if (reply == null) {
					throw new StandInStore.StandInException(404, "no such file");
				}
			} else {
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("multipart/")) {
					readMultipart(type, exchange.getRequestBody(), fields, uploads);
				} else {
					readForm(new String(readAll(exchange.getRequestBody()), "UTF-8"), fields);
				}
				for (Map.Entry<String, String> field : fields.entrySet()) {
					// undoes SymbolChange.clientHttpSymbolChange
					field.setValue(field.getValue().replace("''", "'"));
				}
				reply = store.handle(fields, uploads).getBytes("UTF-8");
			}
		} catch (StandInStore.StandInException e) {
			status = e.code;
			reply = new byte[0];
		} catch (RuntimeException e) {
			status = 701;
			reply = new byte[0];
		}
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static void readForm(String form, Map<String, String> fields) throws IOException {
		for (String pair : form == null ? new String[0] : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** String parts become fields, file parts uploads named by their part name (a FILENO, or fileBody). */
	private static void readMultipart(String type, InputStream body, final Map<String, String> fields, final List<Object[]> uploads)
			throws IOException {
		final Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		final Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
		MimeStreamParser parser = new MimeStreamParser();
		parser.setContentHandler(new AbstractContentHandler() {
			private String disposition;

			@Override
			public void field(Field field) {
				if ("Content-Disposition".equalsIgnoreCase(field.getName())) {
					disposition = field.getBody();
				}
			}

			@Override
			public void body(BodyDescriptor descriptor, InputStream in) throws IOException {
				Matcher partName = name.matcher(disposition);
				Matcher file = fileName.matcher(disposition);
				partName.find();
				if (file.find()) {
					uploads.add(new Object[] {"fileBody".equals(partName.group(1)) ? null : partName.group(1), file.group(1), readAll(in)});
				} else {
					fields.put(partName.group(1), new String(readAll(in), descriptor.getCharset()));
				}
			}
		});
		InputStream header = new ByteArrayInputStream(("Content-Type: " + type + "\r\n\r\n").getBytes("US-ASCII"));
		try {
			parser.parse(new SequenceInputStream(header, body));
		} catch (org.apache.james.mime4j.MimeException e) {
			throw new IOException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				final Socket connection = socket.accept();
				new Thread(() -> serveSocket(connection), "stand-in connection").start();
			} catch (IOException e) {
				// closed by stop
			}
		}
	}

	/** One connection: message lines, file headers followed by the file's bytes, 0009 and 0010. */
	private void serveSocket(Socket connection) {
		String clientIp = connection.getInetAddress().getHostAddress();
		try {
			InputStream in = connection.getInputStream();
			OutputStream out = connection.getOutputStream();
			for (String line; (line = readLine(in)) != null;) {
				String[] fields = line.split("<<::>>");
				String reply;
				try {
					if (Constant.MESSAGE_PROCESS.equals(fields[0])) {
						String map = line.substring(line.indexOf("<<::>>") + 6);
						reply = "200<<::>>" + store.handle(MapUtil.parseMap(map, clientIp), new ArrayList<Object[]>());
					} else if (Constant.FILE_RECIEVE.equals(fields[0])) {
						Map<String, String> map = MapUtil.parseMap(fields.length > 4 ? fields[4] : "", clientIp);
						writeLine(out, "200");
						byte[] bytes = new byte[Integer.parseInt(fields[2])];
						for (int off = 0, n; off < bytes.length; off += n) {
							n = in.read(bytes, off, bytes.length - off);
							if (n < 0) {
								return;
							}
						}
						List<Object[]> uploads = new ArrayList<Object[]>();
						uploads.add(new Object[] {null, fields[1], bytes});
						reply = "200<<::>>" + store.handle(map, uploads);
					} else if (Constant.DISCONNECT_PROCESS.equals(fields[0])) {
						writeLine(out, "200");
						return;
					} else if (Constant.CLEAR_MEMORY_INFO.equals(fields[0])) {
						reply = "200";
					} else {
						reply = "701<<::>>unknown command " + fields[0];
					}
				} catch (StandInStore.StandInException e) {
					reply = e.code + "<<::>>" + e.getMessage();
				} catch (RuntimeException e) {
					reply = "701<<::>>" + e;
				}
				writeLine(out, reply.replaceAll("[\r\n]", ""));
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				connection.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** Reads a line byte by byte, so that no file bytes after it are read ahead. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
		}
		return b < 0 && line.size() == 0 ? null : new String(line.toByteArray(), Charset.defaultCharset());
	}

	private static void writeLine(OutputStream out, String line) throws IOException {
		out.write((line + "\n").getBytes(Charset.defaultCharset()));
		out.flush();
	}
}
