/*
 * Lists the report kinds, each with a string ID, and gives a lookup from that ID back to the
 * constant.
 */
package com.calvolia.fpr.helper;

import java.util.HashMap;
import java.util.Map;

public enum ReportType {

	CSH_RECON("CSH_RECON"),
	PAYMENT_MODE("PAYMENT_MODE"),
	SALES_TYPE("SALES_TYPE"),
	SALE_CATEGORY("SALE_CATEGORY"),
	SALE_DAYPART("SALE_DAYPART"),
	CSH_DEPOSIT_DETAIL("CSH_DEPOSIT_DETAIL"),
	PAID_IN_OUT("PAID_IN_OUT"), 
	CSH_DISCOUNT("CSH_DISCOUNT"),
	VOID("VOID"),
	COMP_DETAIL("COMP_DETAIL"),
	HOUSE_DETAIL("HOUSE_DETAIL"),
	MAJOR_CATEGORY("MAJOR_CATEGORY"),
	TAXES("TAXES"),
	CSH_MISC("CSH_MISC"),
	SURCHARGE_CAT("SURCHARGE_CAT"),
	EMP_INFO("EMP_INFO");
	
	private final String text;
	/**
	 * Filled by the static block below. That block runs after every constant has been constructed,
	 * so each text is already set when it is read.
	 */
	private static final Map<String, ReportType> FNEnumMap = new HashMap<>();

	static {
		for (ReportType currValues : ReportType.values()) {
			FNEnumMap.put(currValues.text, currValues);
		}
	}

	ReportType(String text) {
		this.text = text;
	}

	/**
	 * Exact, case-sensitive lookup; an unknown ID or null returns null.
	 */
	public static ReportType fromID(String strID) {
		return FNEnumMap.get(strID);
	}

	@Override
	public String toString() {
		return text;
	}
	
	/**
	 * A null argument gives false; otherwise the check is a case-sensitive match against this
	 * constant's text.
	 */
	public boolean isEqual(String str) {
		if (str == null)
			return false;
		return str.equals(text);
	}
	
	/**
	 * Compares through the text IDs, so a null argument gives false instead of throwing.
	 */
	public boolean isSame(ReportType reportType) {
		if (reportType == null)
			return false;
		return isEqual(reportType.toString());
	}
}
