/*
 * Stand-in for the content server: serves the files of one folder over HTTP on 127.0.0.1, at the
 * port of the URL that it is given (the app's api_url setting). The folder stubs/server holds the
 * server's package info, theme, changed columns, RSS feed and pictures.
 */
package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class ContentServer {

	/** Serves folder until the returned server is stopped; a missing file answers 404. */
	public static HttpServer start(final File folder, String url) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
