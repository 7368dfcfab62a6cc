// Stands in for the restaurant's back-office server, which is not available: it answers the app's
// report requests by computing them from a JSON data file (see BackOfficeReports).
package com.calvolia.fpr.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

/**
 * HTTP front of the stand-in back office on 127.0.0.1: each action is served at its own URL, the
 * base URL followed by the action's key; every POST body names its site and parameters; the answer
 * is the report's JSON (200) or the error text (500).
 */
public final class BackOfficeServer {

	private static final Gson GSON = new Gson();
	private final HttpServer server;

	private BackOfficeServer(HttpServer server) {
		this.server = server;
	}

	/** Port 0 picks a free port. Data-file days count from the day the server starts, and the file is reread on every request. */
	public static BackOfficeServer start(int port, String dataFile) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		LocalDate today = LocalDate.now();
		http.createContext("/", ex -> {
			byte[] out;
			int status = 200;
			try (InputStreamReader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
				JsonObject rq = JsonParser.parseReader(in).getAsJsonObject();
				String path = ex.getRequestURI().getPath();
				rq.addProperty("actionId", path.substring(path.lastIndexOf('/') + 1));
				BackOfficeReports.Data data = GSON.fromJson(Files.readString(Path.of(dataFile)), BackOfficeReports.Data.class);
				out = GSON.toJson(new BackOfficeReports(data, today, rq.get("siteId").getAsLong()).answer(rq)).getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				status = 500;
				out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
			ex.sendResponseHeaders(status, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		http.start();
		return new BackOfficeServer(http);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Arguments: [data file, default stubs/backoffice-data.json] [port, default 8642]. */
	public static void main(String[] args) throws IOException {
		BackOfficeServer s = start(args.length > 1 ? Integer.parseInt(args[1]) : 8642, args.length > 0 ? args[0] : "stubs/backoffice-data.json");
		System.out.println("Back-office stand-in listening on http://127.0.0.1:" + s.port() + "/");
	}
}
