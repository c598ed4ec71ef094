/*
 * Stand-in services (not the real servers): a small HTTP server on 127.0.0.1 that answers the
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
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StandInServices {

	/**
	 * Answers one request from its parameters (query, form or JSON fields, and "method", "body",
	 * "path" and for AWS calls "target"): an object sent as JSON, a String or bytes sent as they
	 * are, a Reply, or null for 404.
	 */
	public interface Endpoint {
		Object answer(Map<String, String> params);
	}

	/** An answer with its own status and content type. */
	static class Reply {
		final int status;
		final String contentType;
		final byte[] body;
		String location;

		Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		/** A redirect to the path on this host. */
		static Reply redirect(String path) {
			Reply reply = new Reply(302, "text/plain", new byte[0]);
			reply.location = path;
			return reply;
		}
	}

	private final ServerSocket server;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	final Map<String, Endpoint> prefixes = new HashMap<String, Endpoint>();
	final JsonObject data;

	private StandInServices(int port) throws IOException {
		data = dataFile();
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		RestEndpoints.register(this);
		Files.register(this);
		Dynamo.register(this);
		Payments.register(this);
		Issues.register(this);
		S3.register(this);
		Accounts.register(this);
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					Thread t = new Thread(() -> serve(socket), "stand-in request");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "stand-in services");
		accept.setDaemon(true);
		accept.start();
	}

	/** The data file as it ships: what the services start from. */
	static JsonObject dataFile() throws IOException {
		try (InputStream in = StandInServices.class.getResourceAsStream("data.json")) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** Starts the services on the given port (0: any free port). */
	public static StandInServices start(int port) throws IOException {
		return new StandInServices(port);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getLocalPort();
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

	/** One HTTP/1.1 exchange per connection: read the request, answer, close. */
	private void serve(Socket socket) {
		try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
			String[] request = line(in).split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			for (String h = line(in); !h.isEmpty(); h = line(in))
				headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(Locale.ROOT),
						h.substring(h.indexOf(':') + 1).trim());
			int length = headers.containsKey("content-length")
					? Integer.parseInt(headers.get("content-length")) : 0;
			byte[] body = new byte[length];
			for (int n = 0, read = 0; n < length && read >= 0; n += Math.max(read, 0))
				read = in.read(body, n, length - n);
			handle(request[0], request[1], headers, new String(body, StandardCharsets.UTF_8), out);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read())
			if (c != '\r')
				line.write(c);
		return line.toString("UTF-8");
	}

	private void handle(String method, String uri, Map<String, String> headers, String text,
			OutputStream out) throws IOException {
		String path = uri.contains("?") ? uri.substring(0, uri.indexOf('?')) : uri;
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> params = new HashMap<String, String>();
		parse(uri.contains("?") ? uri.substring(uri.indexOf('?') + 1) : null, params);
		String target = headers.get("x-amz-target");
		String contentType = headers.get("content-type");
		params.put("method", method);
		params.put("body", text);
		if (target != null) {
			params.put("target", target.substring(target.indexOf('.') + 1));
			name = "dynamodb";
		} else if (contentType != null && contentType.contains("json") && text.startsWith("{")) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text)
					.getAsJsonObject().entrySet())
				params.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
		} else {
			parse(text, params);
		}
		Endpoint endpoint = endpoints.get(name);
		String longest = "";
		for (String prefix : prefixes.keySet())
			if (endpoint == null && path.startsWith(prefix) && prefix.length() > longest.length())
				longest = prefix;
		if (!longest.isEmpty()) {
			params.put("path", path.substring(longest.length()));
			endpoint = prefixes.get(longest);
		}
		Object answer = endpoint == null ? null : endpoint.answer(params);
		byte[] bytes;
		int status = 200;
		String type = "application/json";
		String location = "";
		if (answer instanceof Reply) {
			Reply reply = (Reply) answer;
			status = reply.status;
			bytes = reply.body;
			type = reply.contentType;
			if (reply.location != null)
				location = "Location: " + url() + reply.location + "\r\n";
		} else if (answer == null) {
			System.err.println("stand-in services: nothing for " + method + " " + uri);
			status = 404;
			bytes = new byte[0];
		} else if (answer instanceof byte[]) {
			bytes = (byte[]) answer;
			type = "application/octet-stream";
		} else {
			// the data names its files by path; the app gets them as addresses on this host
			bytes = (answer instanceof String ? (String) answer : new Gson().toJson(answer))
					.replace("\"/images/", "\"" + url() + "/images/")
					.replace("\"/pages/", "\"" + url() + "/pages/")
					.getBytes(StandardCharsets.UTF_8);
		}
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
				+ "Content-Type: " + type + "\r\n" + location
				+ "Content-Length: " + bytes.length + "\r\n"
				+ "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		if (!"HEAD".equals(method))
			out.write(bytes);
		out.flush();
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
