package com.android.foundation.httpworker;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Receives the outcome of a request on the main thread.
 */
public interface IHttpCallback {
	void onHttpSuccess(IHTTPReq request, FNHttpResponse response);

	WeakReference<Fragment> currentFragmentRef();

	void onHttpCancelled(IHTTPReq request);

	void onHttpFailure(IHTTPReq request, FNHttpResponse response);

	void onHttpMsgDlgDismiss(IHTTPReq request, FNHttpResponse response);
}
