package com.android.foundation.util;

import com.android.foundation.FNApplicationHelper;

/** String resources for code without a Context. */
public class FNStringUtil {

	public static String getStringForID(int resId) {
		return FNApplicationHelper.application().getString(resId);
	}
}
