/*
 * Hosts the report screens in fragment_container and builds the options menu from two parallel
 * arrays. A screen's array index is also its menu item id, and site items take ids offset by
 * SITE_ID. Picking a screen empties the back stack and opens a fresh instance titled through the
 * headerTxt argument. Picking a site stores it in FPRApplication.siteId and then either updates
 * the Dashboard in place or reopens the current menu screen. Search-box text goes to the current
 * HWFragment, which also gets the first say on back.
 */
package com.calvolia.fpr.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.foundation.ui.model.FNUIEntity;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.fpr.FPRApplication;
import com.calvolia.fpr.R;
import com.calvolia.fpr.entity.ZPDCurrentUser;
import com.calvolia.fpr.ui.fragment.DailyHourlyReportFragment;
import com.calvolia.fpr.ui.fragment.DailySalesReport;
import com.calvolia.fpr.ui.fragment.DashboardFragment;
import com.calvolia.fpr.ui.fragment.EmployeeProductivityReportFragment;
import com.calvolia.fpr.ui.fragment.EmployeeSalesSummaryFragment;
import com.calvolia.fpr.ui.fragment.MenuMixReportFragment;
import com.calvolia.fpr.ui.fragment.TLogViewerReportFragment;
import com.calvolia.fpr.ui.fragment.WeeklyCashReconciliationFragment;

/**
 * The launcher: the signed-in user's Dashboard first, a menu of the report screens and the user's
 * sites, the search box the current screen turns on, and back through the screens it opened.
 */
public class MainActivity extends FragmentActivity {
	/**
	 * SCREEN_TITLES and SCREENS must stay the same length and in the same order. Index i is both
	 * the menu item id and screenIndex for the screen whose title is SCREEN_TITLES[i].
	 */
	private static final int[] SCREEN_TITLES = {R.string.menu_dashboard, R.string.menu_daily_hourly, R.string.menu_daily_sales,
			R.string.menu_weekly_cash, R.string.menu_emp_sales_summary, R.string.menu_menu_mix, R.string.menu_tlog_viewer,
			R.string.menu_emp_productivity};
	private static final Class<?>[] SCREENS = {DashboardFragment.class, DailyHourlyReportFragment.class, DailySalesReport.class,
			WeeklyCashReconciliationFragment.class, EmployeeSalesSummaryFragment.class, MenuMixReportFragment.class,
			TLogViewerReportFragment.class, EmployeeProductivityReportFragment.class};
	/**
	 * Site item ids start here, so the third site gets id 102 and maps back to sites.get(2). They
	 * stay distinct from screen ids only while there are fewer than 100 screens.
	 */
	private static final int SITE_ID = 100;
	/**
	 * Index of the menu screen opened last, reopened when the site changes.
	 */
	private int screenIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registered so that FPRApplication.getActivity and isClickedMenuIsPrimary see this
		// activity.
		FPRApplication.instance().setActivity(this);
		EditText searchBox = findViewById(R.id.search_box);
		searchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The isShown check keeps text set while the box is hidden, such as
				// HWFragment.resetListViewSearch clearing it, from starting a search.
				if (searchBox.isShown() && currentScreen() instanceof HWFragment)
					((HWFragment) currentScreen()).startSearch(s.toString(), false);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// When state is restored, the fragment manager brings back the earlier screen itself, and
		// opening the Dashboard here would add a second one.
		if (savedInstanceState == null)
			openScreen(0);
	}

	private Fragment currentScreen() {
		return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** Opens a menu screen in place of every screen open now. */
	private void openScreen(int index) {
		try {
			// The reflective call needs a public no-arg constructor on every screen class, and any
			// reflection failure becomes an IllegalStateException.
			Fragment screen = (Fragment) SCREENS[index].getDeclaredConstructor().newInstance();
			Bundle args = new Bundle();
			args.putString("headerTxt", getString(SCREEN_TITLES[index]));
			screen.setArguments(args);
			screenIndex = index;
			FragmentManager manager = getSupportFragmentManager();
			// Pops every back-stack entry first, so screens opened above through updateFragment
			// are discarded and back from the new screen gets the activity's default handling.
			manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			manager.beginTransaction().replace(R.id.fragment_container, screen).commit();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ZPDCurrentUser user = FPRApplication.instance().currentUser();
		// The productivity screen is left out when the user hides it, but its index stays
		// reserved, so the other item ids still match their array positions.
		for (int i = 0; i < SCREENS.length; i++)
			if (SCREENS[i] != EmployeeProductivityReportFragment.class || !user.hideEmpProductivityReportScreen())
				menu.add(Menu.NONE, i, i, SCREEN_TITLES[i]);
		SubMenu sites = menu.addSubMenu(R.string.menu_sites);
		for (int i = 0; i < user.sites.size(); i++)
			sites.add(Menu.NONE, SITE_ID + i, i, user.sites.get(i).getTitle());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id >= 0 && id < SCREENS.length) {
			openScreen(id);
			return true;
		}
		// The site range is checked against the current sites list, so ids outside it fall through
		// to the default handling.
		if (id >= SITE_ID && id < SITE_ID + FPRApplication.instance().currentUser().sites.size()) {
			FNUIEntity site = FPRApplication.instance().currentUser().sites.get(id - SITE_ID);
			FPRApplication.instance().siteId = site.getPrimaryKey();
			// The Dashboard switches in place through changeSite. Other screens are rebuilt, so
			// their next request goes out with the new siteId.
			if (currentScreen() instanceof DashboardFragment)
				((HWFragment) currentScreen()).changeSite(site.getPrimaryKey());
			else
				openScreen(screenIndex);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// A screen that handles back itself returns false, and the activity then does nothing
		// more.
		if (currentScreen() instanceof HWFragment && !((HWFragment) currentScreen()).onBackPressed())
			return;
		super.onBackPressed();
	}
}
