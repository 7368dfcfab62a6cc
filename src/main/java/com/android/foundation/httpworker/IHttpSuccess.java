package com.android.foundation.httpworker;

/**
 * Success-only callback, for the lambda form of startHttpWorker.
 */
public interface IHttpSuccess {
	void onHttpSuccess(IHTTPReq request, FNHttpResponse response);
}
