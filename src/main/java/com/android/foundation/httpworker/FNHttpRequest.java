package com.android.foundation.httpworker;

import com.android.foundation.entity.FNView;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * A POST to the back office: the action id, its parameters and the type its answer is parsed into.
 */
public class FNHttpRequest implements IHTTPReq {

	final String actionId, url;
	final FNView view;
	final HashMap<String, Object> objectHash = new HashMap<>(), queryParamHash = new HashMap<>();
	Type resultType;

	FNHttpRequest(String actionId, FNView view, String url) {
		this.actionId = actionId;
		this.view = view;
		this.url = url;
	}

	public void addToObjectHash(String key, Object value) {
		objectHash.put(key, value);
	}

	public void addToQueryParamHash(String key, Object value) {
		queryParamHash.put(key, value);
	}

	/** A Class or a TypeToken's type. */
	public void setResultEntityType(Type type) {
		resultType = type;
	}
}
