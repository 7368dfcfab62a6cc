/*
 * Checks that the launcher opens on the Dashboard, that its menu lists and opens every report plus
 * the user's sites, and how a site change and back behave.
 */
package com.calvolia.fpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MenuItem;

import com.calvolia.fpr.entity.ZPDCurrentUser;
import com.calvolia.fpr.ui.fragment.DashboardFragment;

import org.junit.Test;

import java.lang.reflect.Field;

public class StartTest extends AppTestBase {
	@Test
	public void dashboardFirstAndTheMenuOpensEveryScreen() throws Exception {
		assertTrue(screen() instanceof DashboardFragment);
		assertEquals("Dashboard", activity.getTitle());
		String all = "Dashboard|Daily Hourly|Daily Sales|Weekly Cash Reconciliation|Employee Sales Summary|Menu Mix|TLog Viewer|Employee Productivity|";
		assertEquals(all + "Sites|Downtown|Harbor|", titles(menu()));
		// String.split drops the trailing empty string, so open is never called with an empty
		// title.
		for (String title : all.split("\\|")) {
			open(title);
			assertEquals(title, activity.getTitle());
		}
		Field flag = ZPDCurrentUser.class.getDeclaredField("showNewServer");
		flag.setAccessible(true);
		// Clearing the user's private showNewServer flag by reflection hides Employee Productivity
		// from the menu built afterwards.
		flag.setBoolean(FPRApplication.instance().currentUser(), false);
		assertEquals(all.replace("Employee Productivity|", "") + "Sites|Downtown|Harbor|", titles(menu()));
	}

	/** Harbor (site 2) has check 3 alone: 5 colas at 3.00 for 4 guests, and no labour. */
	@Test
	public void aSiteChangeReloadsTheDashboardAndBackSendsTheTaskBack() throws Exception {
		chooseSite(1);
		// Index 1 of the Sites submenu is Harbor, whose site id is 2.
		assertEquals(2, FPRApplication.instance().siteId);
		// No Labour rows follow, as site 2 has no shifts.
		assertTrue(shown().contains("|Net Sales|15.00|Guests|4|Transactions|1|Check Avg|15.00|Net Sales|7D|"));
		open("Dashboard");
		activity.onBackPressed();
		settle();
		// Back on the Dashboard moves the task to the back instead of finishing the activity, and
		// the Dashboard stays shown.
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());
		assertTrue(screen() instanceof DashboardFragment);
	}

	/** Titles in menu order, each submenu's after its own. */
	private static String titles(Menu menu) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			sb.append(item.getTitle()).append('|').append(item.hasSubMenu() ? titles(item.getSubMenu()) : "");
		}
		return sb.toString();
	}
}
