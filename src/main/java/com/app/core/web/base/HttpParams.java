package com.app.core.web.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request params: numbers, strings and Files (sent as file parts of a multipart request).
 */
public class HttpParams {
	private final Map<String, Object> mParams = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		mParams.put(key, value);
	}

	public Map<String, Object> getParams() {
		return mParams;
	}
}
