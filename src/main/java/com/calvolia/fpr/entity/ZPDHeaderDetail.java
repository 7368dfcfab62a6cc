/*
 * Describes one column header: its text, and whether a dollar sign and a total are shown for it.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.resource.FNResources;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.HWObject;

public class ZPDHeaderDetail extends HWObject {
	private String headerTxt;
	private String resolvedHdrTxt;
	public boolean isShowDollar, isShowTotal;

	/**
	 * Treats headerTxt as a string resource name first. If the lookup returns 0, the raw text is
	 * returned and nothing is cached, so the lookup runs again on the next call. Otherwise the
	 * resolved text is cached in resolvedHdrTxt.
	 */
	public String getHeaderText() {
		if (isNonEmptyStr(resolvedHdrTxt))
			return resolvedHdrTxt;
		int resID = FNResources.string.get(headerTxt);
		if (resID == 0)
			return headerTxt;
		resolvedHdrTxt = FNStringUtil.getStringForID(resID);
		return resolvedHdrTxt;
	}
}
