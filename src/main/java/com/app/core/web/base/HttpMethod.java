/*
 * HTTP_GET sends params in the URL, and HTTP_POST sends them in the body.
 */
package com.app.core.web.base;

public enum HttpMethod {
	HTTP_GET, HTTP_POST
}
