package com.calvolia.foundation;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.util.FNObjectUtil;
import com.calvolia.fpr.FPRApplication;

/** Base of the entities parsed from the server's JSON (through their public no-arg constructor). */
public class HWObject {

	/** Prepares derived data after parsing; the screens call it, the framework never does. */
	public void init() {
	}

	public boolean isEmpty(Object value) {
		return FNObjectUtil.isEmpty(value);
	}

	public boolean isNonEmptyStr(String value) {
		return !FNObjectUtil.isEmptyStr(value);
	}

	public FPRApplication application() {
		return FNApplicationHelper.application();
	}
}
