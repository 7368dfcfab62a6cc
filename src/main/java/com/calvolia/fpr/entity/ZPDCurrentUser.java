/*
 * Adds a private flag to the current-user entity, and hides the employee productivity report
 * screen exactly when that flag is false.
 */
package com.calvolia.fpr.entity;

import com.calvolia.foundation.entity.EOCurrentUser;

public class ZPDCurrentUser extends EOCurrentUser {

	private boolean showNewServer;

	public boolean hideEmpProductivityReportScreen() {
		return !showNewServer;
	}
}
