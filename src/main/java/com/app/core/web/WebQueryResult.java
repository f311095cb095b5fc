/*
 * Carries one API answer. WebRequest also builds one with code -1 for exceptions, or with the HTTP
 * status for answers of 400 and up.
 */
package com.app.core.web;

/**
 * Answer of the API: {"code":200,"msg":"…","data":…}.
 */
public class WebQueryResult<T> {
	private int code;
	private String msg;
	private T data;

	public WebQueryResult() {
	}

	public WebQueryResult(int code, String msg, T data) {
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
