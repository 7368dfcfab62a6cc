package com.android.foundation.httpworker;

/**
 * The parsed entity of a request, or an error when the server could not be reached or refused it.
 */
public class FNHttpResponse {

	private final Object result;
	private final boolean error;

	FNHttpResponse(Object result, boolean error) {
		this.result = result;
		this.error = error;
	}

	public Object resultObject() {
		return result;
	}

	public boolean isError() {
		return error;
	}
}
