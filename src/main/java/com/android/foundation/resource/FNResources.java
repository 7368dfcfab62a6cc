package com.android.foundation.resource;

import com.android.foundation.FNApplicationHelper;
import com.calvolia.fpr.FPRApplication;

/** Resource ids looked up by name. */
public class FNResources {

	public static class string {

		/** The id of the app's string resource with this name, or 0 when there is none. */
		public static int get(String name) {
			FPRApplication app = FNApplicationHelper.application();
			return app.getResources().getIdentifier(name, "string", app.getPackageName());
		}
	}
}
