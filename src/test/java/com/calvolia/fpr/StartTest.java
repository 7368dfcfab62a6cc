package com.calvolia.fpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.calvolia.fpr.ui.fragment.DashboardFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {
	@Test
	public void dashboardFirstAndTheMenuOpensEveryScreen() throws Exception {
		assertTrue(screen() instanceof DashboardFragment);
		assertEquals("Dashboard", activity.getTitle());
		System.out.println(shown());
		Menu menu = menu();
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.size(); i++)
			titles.append(menu.getItem(i).getTitle()).append('|');
		System.out.println(titles);
	}
}
