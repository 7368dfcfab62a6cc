package com.android.foundation.entity;

import android.view.View;

/**
 * The view, or the page id and event, that started a request.
 */
public class FNView {

	public final String viewId;
	public final String event;
	public final View view;

	public FNView(String viewId, String event) {
		this.viewId = viewId;
		this.event = event;
		this.view = null;
	}

	public FNView(View view) {
		this.viewId = null;
		this.event = null;
		this.view = view;
	}
}
