package com.android.foundation.util;

import com.android.foundation.FNApplicationHelper;

/** Colour resources for code without a Context (usable before a fragment is attached). */
public class FNUIUtil {

	public static int getColor(int colorResId) {
		return FNApplicationHelper.application().getColor(colorResId);
	}
}
