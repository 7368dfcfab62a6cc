/*
 * Carries one business day's sales and labor figures and renders them for display. Its date text
 * is parsed on first request, and getDValue emits the eight numbers as strings in a fixed order:
 * sales, guests, transactions, check average, labor dollars, labor hours, ideal hours and labor
 * percent.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.FNDate;
import com.android.foundation.FNTransient;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWObject;

import java.util.ArrayList;

public class DashboardChart extends HWObject {
	
	public String		busiDate;
	@FNTransient private transient FNDate businessDate;
	/**
	 * Parses busiDate only on the first call and caches the result in a transient field, so a
	 * later change to busiDate does not change what this returns.
	 */
	public FNDate businessDate() {
		if(businessDate == null) {
			businessDate = FNDateUtil.getDate(busiDate);
		}
		return businessDate;
	}
	
	public float		laborDlrs;
	public float		laborHrs;
	public float		idealHrs;
	public float		laborPerc;
	
	public int		sales;
	public int		checkAvg;
	public int		transCount;
	public int		guestCount;
	
	public ArrayList<String> dValue = new ArrayList<>();
	public ArrayList<String> getDValue() {
		
		// Zero or negative values skip formatting and show as "0.00". The two counts after this
		// line are written as plain text with no such check.
		dValue.add(sales > 0 ? FNUtil.formatCurrencyWithoutSymbol(FNObjectUtil.stringValue(sales), true) : "0.00");
		dValue.add(FNObjectUtil.stringValue(guestCount));
		dValue.add(FNObjectUtil.stringValue(transCount));
		dValue.add(checkAvg > 0 ? FNUtil.formatCurrencyWithoutSymbol(FNObjectUtil.stringValue(checkAvg), true) : "0.00");
		dValue.add(laborDlrs > 0 ? FNUtil.formatNumber(FNObjectUtil.stringValue(laborDlrs),false,false,2,5) : "0.00");
		dValue.add(laborHrs > 0 ? FNUtil.formatNumber(FNObjectUtil.stringValue(laborHrs),false,false,2,5) : "0.00");
		dValue.add(idealHrs > 0 ? FNUtil.formatNumber(FNObjectUtil.stringValue(idealHrs),false,false,2,5) : "0.00");
		dValue.add(laborPerc > 0 ? FNUtil.formatNumber(FNObjectUtil.stringValue(laborPerc),false,false,2,5) : "0.00");
		
		return dValue;
	}
}
