/*
 * Defines the string keys used to name parameters such as dates, IDs, entity names and the action
 * ID.
 */
package com.calvolia.fpr.helper;

public class ZPDConstants {

	public static final String isSession = "isSession";
	public static final String Action_ID = "action_Id";
	public static final String END_DATE = "endDate";
	public static final String START_DATE = "startDate";
	public static final String DAY = "days";
	public static final String POS_ID = "posID";
	public static final String Catgry_ID = "catgryID";
	public static final String entity_name = "entityName";
	public static final String primary_key = "primaryKey";
	public static final String Header_Title = "headerTitle";
	public static final String eoCheck = "EOCheck";
	public static final String serial_ID = "serialID";
	public static final String Name = "name";
	public static final String Emp_ID = "empID";
	public static final String Emp_Name = "empName";
	/**
	 * BUSY_DATE, BUSI_DATE and WEEKLY_BUSI_DATE all hold the same key text, so any of them reads
	 * or writes the same entry.
	 */
	public static final String BUSY_DATE = "busiDate";
	public static final String BUSI_DATE = "busiDate";
	public static final String WEEKLY_BUSI_DATE = "busiDate";
	public static final String eoCheck_001 = "EOCheck_001";
	public static final String eoCheck_obj = "eoCheckObj";
}
