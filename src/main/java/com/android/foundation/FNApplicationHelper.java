package com.android.foundation;

import com.calvolia.fpr.FPRApplication;

/** Static access to the running application for code without a Context. */
public class FNApplicationHelper {

	public static FPRApplication application() {
		return FPRApplication.instance();
	}
}
