/*
 * Stand-in for the game's session server (UCGameServerSDK/samples/VerifySessionTest.php):
 * an HTTP server on 127.0.0.1 that answers ?sid= with that session's UC accountId and nickName
 * as JSON, from the sessions UC's SDK stand-in opened; an unknown or ended sid gets an error body.
 * start() takes a free port and points the "puid.session.url" property at it.
 */
package com.lorlatec.server;

import cn.uc.gamesdk.UCGameSDK;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class SessionServer {
	private static final String PATH = "/UCGameServerSDK/samples/VerifySessionTest.php";

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PATH, exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String[] account = query == null ? null : UCGameSDK.verifySession(query.replaceFirst("^sid=", ""));
			byte[] body = (account == null ? "{\"error\":\"unknown sid\"}"
					: "{\"accountId\":" + JSONObject.quote(account[0]) + ",\"nickName\":"
							+ JSONObject.quote(account[1]) + "}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("puid.session.url",
				"http://127.0.0.1:" + server.getAddress().getPort() + PATH + "?sid=");
		return server;
	}
}
