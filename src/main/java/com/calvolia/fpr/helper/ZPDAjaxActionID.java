/*
 * Gathers the fixed string identifiers for the server actions behind the dashboard, server,
 * menu-mix, daily, weekly and tlog report requests.
 */
package com.calvolia.fpr.helper;

public class ZPDAjaxActionID {

	public static final String DASHBOARD_TABLE_DATA = "EOSiteMain_posDashBoard";
	public static final String Server_REPORT = "EOSiteCSGroup_empRollupReport";
	public static final String DASHBOARD_DATA = "EOSiteCSGroup_chartData";
	public static final String Server_Detail_REPORT = "EOSiteCSGroup_empRollupReportDetail";
	public static final String MENU_MIX_REPORT = "EOSiteCSGroup_catgryRollupReport";
	public static final String MENU_MIX_DETAIL_REPORT = "EOSiteCSGroup_catgryDetailRollupReport";
	public static final String DAILY_HOURLY_REPORT = "EOSiteMain_dailyPOSData";
	public static final String DAILY_CASH_REPORT = "EOSiteCSGroup_dailyCashReportData";
	public static final String WEEKLY_CASH_REPORT = "EOSiteCSGroup_weeklyCashReportDataMob";
	public static final String Tlog_Viewer_REPORT = "EOSiteCSGroup_tlogReportData";
	/**
	 * Unlike the other identifiers, this one does not share the EOSiteMain or EOSiteCSGroup
	 * prefix.
	 */
	public static final String Tlog_Detail_Report = "FNPageLoadBean_entityData";
	public static final String SERVER_EMPLOYEE_REPORT = "EOSiteCSGroup_newEmpRollupReprtForMob";
	/**
	 * A separate identifier from Server_REPORT above; the two are not interchangeable.
	 */
	public static final String Server_REPORT_NEW = "EOSiteCSGroup_getEmployees";

}
