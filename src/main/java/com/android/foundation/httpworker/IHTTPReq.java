package com.android.foundation.httpworker;

/**
 * A request handed back to the callbacks.
 */
public interface IHTTPReq {
}
