/*
 * Sends an HTTP request on a shared cached thread pool and reports the result on the main thread.
 * doRequest merges the subclass params with addCommonParams. execute then sends a GET query or a
 * form or multipart POST body, and parseResult turns the answer into the subclass's result type
 * with Gson. deliver calls onSuccess only for code 200, and onFailure for any other code, for
 * exceptions and for a null result.
 */
package com.app.core.web;

import com.app.core.ui.common.MainThread;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.app.core.web.base.HttpQueryCallBack;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of all requests: sends the params off the main thread with HttpURLConnection and hands the
 * parsed answer to the callback on the main thread.
 */
public abstract class WebRequest {

	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
	private static final Gson sGson = new Gson();

	protected abstract String getPartUrl();

	protected abstract HttpParams getHttpParams();

	protected abstract HttpMethod getHttpMethod();

	protected abstract Class<? extends WebQueryResult> getResultClass();

	protected abstract String getBaseUrl();

	/**
	 * Params every request carries besides its own.
	 */
	protected void addCommonParams(HttpParams params) {
	}

	protected String getUrl() {
		return getBaseUrl() + getPartUrl();
	}

	/**
	 * Parses the body into the generic type that getResultClass() keeps in its superclass.
	 */
	protected WebQueryResult<?> parseResult(String body) {
		// For a result class declared as extending WebQueryResult<Account>, the generic superclass
		// is WebQueryResult<Account>, so Gson fills data as an Account.
		return sGson.fromJson(body, getResultClass().getGenericSuperclass());
	}

	public void doRequest(HttpQueryCallBack callBack) {
		doRequest(callBack, false);
	}

	public void doRequest(final HttpQueryCallBack callBack, final boolean multipart) {
		HttpParams own = getHttpParams();
		// A null getHttpParams gives an empty set, so addCommonParams always has a map to fill.
		// This runs on the calling thread, before the background work starts.
		final HttpParams params = own == null ? new HttpParams() : own;
		addCommonParams(params);
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				WebQueryResult<?> result;
				try {
					result = execute(params, multipart);
				} catch (Exception e) {
					// Any exception becomes code -1 with its message, or the text null when it has
					// none, so the callback is still called.
					result = new WebQueryResult<Object>(-1, String.valueOf(e.getMessage()), null);
				}
				deliver(callBack, result);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static void deliver(final HttpQueryCallBack callBack, final WebQueryResult<?> result) {
		if (callBack == null) {
			return;
		}
		MainThread.runLater(new Runnable() {
			@Override
			public void run() {
				// A null result, which Gson returns for an empty body, is reported as -1 with an
				// empty message.
				if (result != null && result.getCode() == 200) {
					callBack.onSuccess(result.getCode(), result.getMsg(), result.getData());
				} else {
					callBack.onFailure(result == null ? -1 : result.getCode(), result == null ? "" : result.getMsg());
				}
			}
		}, 0);
	}

	private WebQueryResult<?> execute(HttpParams params, boolean multipart) throws Exception {
		boolean get = getHttpMethod() == HttpMethod.HTTP_GET;
		String url = getUrl();
		// Multipart sends the params only in the body, so a multipart GET sends none of them.
		String query = multipart ? "" : encode(params.getParams());
		if (get && query.length() > 0) {
			// A path ending in ?x=1 with query b=2 becomes ?x=1&b=2, and a path without ? gets
			// ?b=2.
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod(get ? "GET" : "POST");
		if (!get) {
			conn.setDoOutput(true);
			OutputStream out;
			if (multipart) {
				// A random UUID makes it unlikely that the boundary appears inside a part's
				// content.
				String boundary = "----" + UUID.randomUUID();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				out = conn.getOutputStream();
				writeMultipart(out, params.getParams(), boundary);
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
			}
			out.close();
		}
		int status = conn.getResponseCode();
		// Checked before reading, because getInputStream throws for error statuses. Such answers
		// skip parsing and reach onFailure with the HTTP status.
		if (status >= 400) {
			return new WebQueryResult<Object>(status, conn.getResponseMessage(), null);
		}
		InputStream in = conn.getInputStream();
		String body = new String(readAll(in), "UTF-8");
		in.close();
		return parseResult(body);
	}

	private static String encode(Map<String, Object> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			// Nulls are dropped and Files travel only in multipart. {a: "x y", n: 3} encodes to
			// a=x+y&n=3, in insertion order.
			if (e.getValue() == null || e.getValue() instanceof File) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	private static void writeMultipart(OutputStream out, Map<String, Object> params, String boundary) throws Exception {
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			// Each part is the boundary line, a Content-Disposition header naming the field, a
			// blank line, the content and a closing CRLF. The body ends with the boundary followed
			// by two dashes.
			StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"');
			if (e.getValue() instanceof File) {
				File file = (File) e.getValue();
				head.append("; filename=\"").append(file.getName()).append("\"\r\n")
						.append("Content-Type: application/octet-stream\r\n\r\n");
				out.write(head.toString().getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				out.write(readAll(in));
				in.close();
			} else {
				head.append("\r\n\r\n").append(e.getValue());
				out.write(head.toString().getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		// Reads 8 KB at a time until read returns -1 at the end of the stream.
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}
}
