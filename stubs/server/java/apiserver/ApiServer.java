package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's API server (the real one can't be had): answers every path the app asks
 * for from in-memory state seeded from seed.json, as {"code":…,"msg":…,"data":…}. "{base}" in
 * answers becomes this server's own address. Uploaded files are kept in a temp folder and served
 * under /files/.
 */
public class ApiServer {

	public interface Handler {
		Object handle(Call call) throws Exception;
	}

	public static class ApiError extends Exception {
		final int code;

		public ApiError(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A body sent as it is instead of the JSON answer. */
	public static class Raw {
		final String type;
		final byte[] body;

		public Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	/** One request: its params (query, form or multipart fields) and uploaded files. */
	public static class Call {
		public final String path;
		final Map<String, String> params = new HashMap<>();
		final Map<String, File> files = new HashMap<>();

		Call(String path) {
			this.path = path;
		}

		public String param(String name) {
			return params.get(name);
		}

		public String required(String name) throws ApiError {
			String value = params.get(name);
			if (value == null || value.trim().isEmpty()) {
				throw new ApiError(400, "缺少参数 " + name);
			}
			return value;
		}

		public int intParam(String name, int defaultValue) {
			try {
				return Integer.parseInt(params.get(name));
			} catch (Exception e) {
				return defaultValue;
			}
		}

		public File file(String name) {
			return files.get(name);
		}
	}

	public static final int PAGE_SIZE = 10;
	public final Gson gson = new Gson();
	public final JsonObject seed;
	/** Accounts (JsonObjects with id, phone, nickname, avatar, vip, token, …), shared by the modules. */
	public final List<JsonObject> users = new CopyOnWriteArrayList<>();
	public final AtomicInteger ids = new AtomicInteger(1000);
	private final Map<String, Handler> mRoutes = new HashMap<>();
	private final HttpServer mServer;
	private final File mUploadDir;

	public ApiServer(int port) throws Exception {
		try (Reader reader = new InputStreamReader(Files.newInputStream(new File(System.getProperty("apiserver.seed", "stubs/server/seed.json")).toPath()), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(reader).getAsJsonObject();
		}
		for (com.google.gson.JsonElement user : seed.getAsJsonArray("users")) {
			users.add(user.getAsJsonObject().deepCopy());
		}
		mUploadDir = Files.createTempDirectory("apiserver-files").toFile();
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::serve);
		route("/files/", call -> {
			try {
				return new Raw("application/octet-stream", Files.readAllBytes(new File(mUploadDir, new File(call.path).getName()).toPath()));
			} catch (Exception e) {
				throw new ApiError(404, "文件不存在");
			}
		});
		new HomeApi(this);
		new PlayApi(this);
		new AccountApi(this);
		new SmallVideoApi(this);
		mServer.start();
	}

	public static void main(String[] args) throws Exception {
		ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
		System.out.println("API server stand-in on " + server.baseUrl());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** A path ending in "/" serves every path under it. */
	public void route(String path, Handler handler) {
		mRoutes.put(path, handler);
	}

	/** Address under which an uploaded file is served. */
	public String fileUrl(File file) {
		return "{base}/files/" + file.getName();
	}

	/** The signed-in account of the call's "token" param, or null. */
	public JsonObject user(Call call) {
		String token = call.param("token");
		for (JsonObject user : users) {
			if (token != null && user.has("token") && token.equals(user.get("token").getAsString())) {
				return user;
			}
		}
		return null;
	}

	/** Page "page" (from 1) of the list, PAGE_SIZE to a page. */
	public static <T> List<T> page(List<T> all, Call call) {
		int from = (Math.max(1, call.intParam("page", 1)) - 1) * PAGE_SIZE;
		return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
	}

	private Handler find(String path) {
		Handler handler = mRoutes.get(path);
		for (int i = path.lastIndexOf('/'); handler == null && i >= 0; i = path.lastIndexOf('/', i - 1)) {
			handler = mRoutes.get(path.substring(0, i + 1));
		}
		return handler;
	}

	private void serve(HttpExchange exchange) {
		String path = exchange.getRequestURI().getPath();
		JsonObject answer = new JsonObject();
		try {
			Handler handler = find(path);
			if (handler == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			Call call = new Call(path);
			parse(exchange, call);
			Object data = handler.handle(call);
			if (data instanceof Raw) {
				Raw raw = (Raw) data;
				byte[] body = raw.type.startsWith("text/") ? expand(new String(raw.body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8) : raw.body;
				send(exchange, raw.type, body);
				return;
			}
			answer.addProperty("code", 200);
			answer.addProperty("msg", "ok");
			answer.add("data", gson.toJsonTree(data));
		} catch (ApiError e) {
			answer.addProperty("code", e.code);
			answer.addProperty("msg", e.getMessage());
		} catch (Exception e) {
			answer.addProperty("code", 500);
			answer.addProperty("msg", String.valueOf(e));
		}
		try {
			send(exchange, "application/json; charset=UTF-8", expand(gson.toJson(answer)).getBytes(StandardCharsets.UTF_8));
		} catch (Exception ignored) {
			exchange.close();
		}
	}

	private String expand(String text) {
		return text.replace("{base}", baseUrl());
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private void parse(HttpExchange exchange, Call call) throws Exception {
		parseForm(exchange.getRequestURI().getRawQuery(), call);
		byte[] body;
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			body = buf.toByteArray();
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
		} else {
			parseForm(new String(body, StandardCharsets.ISO_8859_1), call);
		}
	}

	private static void parseForm(String form, Call call) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				call.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private void parseMultipart(byte[] body, String boundary, Call call) throws Exception {
		// ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the body
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int start = text.indexOf(delimiter);
		while (start >= 0) {
			int headStart = start + delimiter.length() + 2;
			int next = text.indexOf("\r\n" + delimiter, headStart);
			int headEnd = text.indexOf("\r\n\r\n", headStart);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(text.substring(headStart, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			String name = headerValue(head, "name");
			String fileName = headerValue(head, "filename");
			if (fileName != null) {
				File file = new File(mUploadDir, ids.incrementAndGet() + "_" + new File(fileName).getName().replaceAll("[^\\w.]", "_"));
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(body, headEnd + 4, next - headEnd - 4);
				}
				call.files.put(name, file);
			} else if (name != null) {
				call.params.put(name, new String(body, headEnd + 4, next - headEnd - 4, StandardCharsets.UTF_8));
			}
			start = next + 2;
		}
	}

	private static String headerValue(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}
}
