/*
 * Checks getJSONData against a loopback HttpServer that gives every request a fixed status and
 * body. The price and promo text are read from the first element of "data", and the price " $0.99
 * " comes back trimmed to "$0.99". A missing promo field reads as the string "null", and a 500
 * answer yields two nulls.
 */
package com.briletia.phonesecurity;

import static org.junit.Assert.assertArrayEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

public class JsonDataTest extends AppTest {
	HttpServer server;

	/** A server on this machine's loopback that answers every request with this status and body. */
	String serve(int status, String body) throws Exception {
		// Port 0 lets the system choose a free port, which is read back to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The declared length equals the body's bytes, so the client reads the whole body.
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/inapp.json";
	}

	@After
	public void stopServer() {
		// Every test starts a server, and it is stopped at once after each test so ports are not
		// left open.
		server.stop(0);
	}

	@Test
	public void priceAndPromoTextAreRead() throws Exception {
		String url = serve(200, "{\"data\":[{\"inAppPrice\":\" $0.99 \",\"inAppPromoText\":\"No more ads\"}]}");
		assertArrayEquals(new String[] { "$0.99", "No more ads" }, startLocked(1, "1235").getJSONData(url));
	}

	@Test
	public void missingFieldsReadAsNull() throws Exception {
		String url = serve(200, "{\"data\":[{\"inAppPrice\":\"$1.99\"}]}");
		assertArrayEquals(new String[] { "$1.99", "null" }, startLocked(1, "1235").getJSONData(url));
	}

	@Test
	public void otherAnswersGiveNothing() throws Exception {
		String url = serve(500, "<html>Server Error</html>");
		assertArrayEquals(new String[] { null, null }, startLocked(1, "1235").getJSONData(url));
	}
}
