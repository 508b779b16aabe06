/*
 * Replacement for the video API server at AppInterface.HOST, which can't be reached from here: a
 * small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that computes its answers from
 * a data folder given at start:
 *   classify.json  the categories, each {classifyId, classifyName, list: [videos]}
 *   apps.json      the recommended apps
 *   versions.json  the versions on offer, each {appId, channelId (optional), versionName,
 *                  versionCode, fileName, description}
 * Any other path is served as that file of the folder (posters, APKs). A URL in the data that is
 * not absolute (a poster, a video, an APK) is answered as a URL of this server.
 *
 * Run alone: java -cp target/classes stubserver.ApiServer DATA_FOLDER [PORT]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ApiServer {

	private static final String[] URL_FIELDS = { "showPicUrl", "playUrl", "downloadUrl", "fileName" };

	private final File dataDir;
	private final HttpServer server;

	public ApiServer(File dataDir, int port) throws IOException {
		this.dataDir = dataDir.getCanonicalFile();
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (JSONException e) {
					send(exchange, 500, e.getMessage().getBytes(StandardCharsets.UTF_8), "text/plain");
				} finally {
					exchange.close();
				}
			}
		});
	}

	public static void main(String[] args) throws IOException {
		ApiServer server = new ApiServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		server.start();
		System.out.println("API server replacement at " + server.getUrl() + " serving " + args[0]);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The address to give AppInterface.HOST.
	 */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void answer(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/videoapi/classifyRes/selectAll")) {
			JSONArray categories = readArray("classify.json");
			if (categories != null) {
				for (int i = 0; i < categories.length(); i++) {
					absoluteUrls(categories.getJSONObject(i).getJSONArray("list"));
				}
			}
			sendData(exchange, categories);
		} else if (path.equals("/videoapi/appRecommend/selectAll")) {
			JSONArray apps = readArray("apps.json");
			sendData(exchange, apps == null ? null : absoluteUrls(apps));
		} else if (path.equals("/videoapi/version/queryLatestVersion")) {
			JSONArray versions = readArray("versions.json");
			if (versions == null) {
				sendData(exchange, null);
				return;
			}
			JSONObject query = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			JSONObject latest = latestVersion(versions, query.optString("appId"), query.optString("channelId"));
			JSONObject body = new JSONObject();
			if (latest != null) {
				body.put("data", absoluteUrls(new JSONArray().put(latest)).getJSONObject(0));
			}
			send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} else {
			File file = new File(dataDir, path).getCanonicalFile();
			if (!file.isFile() || !file.getPath().startsWith(dataDir.getPath() + File.separator)) {
				send(exchange, 404, new byte[0], "text/plain");
			} else {
				send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
			}
		}
	}

	/**
	 * The highest versionCode offered for appId, among the versions for every channel and those
	 * for this channel; null when there is none.
	 */
	static JSONObject latestVersion(JSONArray versions, String appId, String channelId) throws JSONException {
		JSONObject latest = null;
		for (int i = 0; i < versions.length(); i++) {
			JSONObject version = versions.getJSONObject(i);
			boolean forApp = appId.equals(version.optString("appId"));
			boolean forChannel = !version.has("channelId") || channelId.equals(version.optString("channelId"));
			if (forApp && forChannel && (latest == null
					|| Integer.parseInt(version.getString("versionCode")) > Integer.parseInt(latest.getString("versionCode")))) {
				latest = version;
			}
		}
		if (latest == null) {
			return null;
		}
		JSONObject answer = new JSONObject(latest.toString());
		answer.remove("appId");
		answer.remove("channelId");
		return answer;
	}

	private JSONArray absoluteUrls(JSONArray items) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			for (String field : URL_FIELDS) {
				String value = item.optString(field, null);
				if (value != null && value.length() > 0 && !value.contains("://")) {
					item.put(field, getUrl() + "/" + value);
				}
			}
		}
		return items;
	}

	private JSONArray readArray(String name) throws IOException, JSONException {
		File file = new File(dataDir, name);
		return file.isFile() ? new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
	}

	/**
	 * {"data": items}; a 404 when the folder holds no such data.
	 */
	private void sendData(HttpExchange exchange, JSONArray items) throws IOException, JSONException {
		if (items == null) {
			send(exchange, 404, new byte[0], "text/plain");
		} else {
			send(exchange, 200, new JSONObject().put("data", items).toString().getBytes(StandardCharsets.UTF_8),
					"application/json; charset=utf-8");
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
