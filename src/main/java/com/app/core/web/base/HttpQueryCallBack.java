package com.app.core.web.base;

/**
 * Runs on the main thread: onSuccess for code 200, onFailure for any other code or error (-1
 * where there is no code).
 */
public interface HttpQueryCallBack<T> {
	void onSuccess(int code, String msg, T data);

	void onFailure(int code, String msg);
}
