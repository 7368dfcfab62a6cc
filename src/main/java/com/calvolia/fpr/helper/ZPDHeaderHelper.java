/*
 * Loads the page header definitions from a bundled asset the first time they are needed, then
 * serves them by pageId from a static cache.
 */
package com.calvolia.fpr.helper;

import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.fpr.entity.ZPDHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class ZPDHeaderHelper {
	private static Map<String, ZPDHeader> headersByPageId;

	private ZPDHeaderHelper() {
	}

	/**
	 * Returns null for a pageId missing from the file. If the loaded map comes out empty, the
	 * asset is parsed again on the next call.
	 */
	public static ZPDHeader headers(String pageId) {
		if (FNObjectUtil.isEmpty(headersByPageId)) {
			// The anonymous TypeToken subclass keeps the generic element type ZPDHeader, which
			// erasure would otherwise drop before Gson parses the list.
			Type type = new TypeToken<ArrayList<ZPDHeader>>() {
			}.getType();

			ArrayList<ZPDHeader> headers = (ArrayList<ZPDHeader>) FNFileUtil.assetFileToObject("pageHeaderFile.json", type);
			headersByPageId = FNObjectUtil.arrayToKeyValue(headers, "pageId");
		}
		return headersByPageId.get(pageId);
	}
}
