package com.calvolia.fpr;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.android.foundation.util.FNFileUtil;
import com.calvolia.fpr.entity.ZPDCurrentUser;

/**
 * The application that application() returns everywhere. It holds the current activity, the
 * signed-in user read from assets/currentUser.json (sign-in itself is not part of this app); the
 * back-office server is the server_url resource, or the fpr.serverURL system property when set.
 */
public class FPRApplication extends Application {
	private static FPRApplication instance;
	private Activity activity;
	private ZPDCurrentUser currentUser;
	/** The site chosen in the menu, sent with every request. */
	public long siteId;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		currentUser = (ZPDCurrentUser) FNFileUtil.assetFileToObject("currentUser.json", ZPDCurrentUser.class);
		if (!currentUser.sites.isEmpty())
			siteId = currentUser.sites.get(0).getPrimaryKey();
	}

	public static FPRApplication instance() {
		return instance;
	}

	public ZPDCurrentUser currentUser() {
		return currentUser;
	}

	public String currencyCode() {
		return currentUser.currencyCode;
	}

	/** Each action is posted to the server URL followed by the action key. */
	public String actionURLs(String action) {
		return System.getProperty("fpr.serverURL", getString(R.string.server_url)) + action;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** True while the current screen is one the menu opened, not one opened from another screen. */
	public boolean isClickedMenuIsPrimary() {
		return ((FragmentActivity) activity).getSupportFragmentManager().getBackStackEntryCount() == 0;
	}
}
