/*
 * Stand-in services (not the real servers): an HTTP server on 127.0.0.1 that answers the
 * requests the app makes, from the plain data file standin/data.json and the request's
 * parameters, and remembers what is written. Tests and the start command run it in-process and
 * point the app at it with the system property "magzter.services" (see ServiceHost).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInServices {

	/** Answers one request: the endpoint's file name, its parameters; null gives 404. */
	public interface Endpoint {
		Object answer(Map<String, String> params);
	}

	private final HttpServer server;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Map<String, Endpoint> prefixes = new HashMap<String, Endpoint>();
	final JsonObject data;

	private StandInServices(int port) throws IOException {
		try (InputStream in = StandInServices.class.getResourceAsStream("data.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
					.getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		RestEndpoints.register(this);
		Files.register(this);
		server.start();
	}

	/** Starts the services on the given port (0: any free port). */
	public static StandInServices start(int port) throws IOException {
		return new StandInServices(port);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	void on(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	/** Answers every request whose path starts with the prefix; "path" holds the rest. */
	void onPath(String prefix, Endpoint endpoint) {
		prefixes.put(prefix, endpoint);
	}

	JsonArray array(String key) {
		return data.getAsJsonArray(key);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		try (InputStream body = exchange.getRequestBody()) {
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
			if (contentType != null && contentType.contains("json") && text.startsWith("{")) {
				for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text)
						.getAsJsonObject().entrySet())
					params.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
			} else {
				parse(text, params);
			}
		}
		Endpoint endpoint = endpoints.get(name);
		for (Map.Entry<String, Endpoint> prefix : prefixes.entrySet())
			if (path.startsWith(prefix.getKey())) {
				params.put("path", path.substring(prefix.getKey().length()));
				endpoint = prefix.getValue();
			}
		Object answer = endpoint == null ? null : endpoint.answer(params);
		byte[] bytes;
		int status = 200;
		if (answer == null) {
			status = 404;
			bytes = new byte[0];
		} else if (answer instanceof byte[]) {
			bytes = (byte[]) answer;
		} else {
			// the data names its files by path; the app gets them as addresses on this host
			bytes = (answer instanceof String ? (String) answer : new Gson().toJson(answer))
					.replace("\"/images/", "\"" + url() + "/images/")
					.replace("\"/pages/", "\"" + url() + "/pages/")
					.getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parse(String query, Map<String, String> params) {
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}
}
