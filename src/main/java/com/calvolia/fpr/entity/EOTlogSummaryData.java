/*
 * Holds one transaction-log summary row and turns it into a map of localized column labels to
 * display values. headerValue fills that map, putting "-" in place of empty text and falling back
 * to a derived open or closed status when status is empty. equals matches a String argument as a
 * case-insensitive search term across several fields, and defers to the parent class for any other
 * object. openCloseStatus supplies that derived status to both methods.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.FNTransient;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.fpr.R;

import java.util.HashMap;
import java.util.Locale;

public class EOTlogSummaryData extends HWEntityObject {
	public String checkNum, orderType, employeeName, status, busiDate, formattedOpenedAt, formattedClosedAt;
	public double totalItem;
	public int guestCount, totalAmount;
	/**
	 * Reused by every headerValue call, so each call overwrites the same keys in the same map
	 * instead of building a new one.
	 */
	@FNTransient
	public HashMap<String, Object> hdrIndxValue = new HashMap<String, Object>();

	/**
	 * Keys are the localized label strings. For example, an empty orderType gives "-", and a
	 * totalAmount of 0 skips currency formatting and gives "0.00".
	 */
	public HashMap<String, Object> headerValue() {
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.date), isEmpty(busiDate) ? "-"
				: FNDateUtil.getDate(busiDate).toCustFormat());
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.employee_name), isEmpty(employeeName) ? "-"
				: employeeName);
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.order_type), isEmpty(orderType) ? "-" : orderType);
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.status), isEmpty(status) ? openCloseStatus() : status);
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.item_qnt),
				FNUtil.formatNumber(FNObjectUtil.stringValue(totalItem), true, false, 2, 5));
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hash_guest),
				isEmpty(guestCount) ? "0" : guestCount);
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.order_total),
				totalAmount == 0 ? "0.00"
						: FNUtil.formatCurrencyWithoutSymbol(
								FNObjectUtil.stringValue(totalAmount), true));
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.startTime), isEmpty(formattedOpenedAt)?"-":formattedOpenedAt);
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.endTime), isEmpty(formattedClosedAt)?"-":formattedClosedAt);
		return hdrIndxValue;
	}

	/**
	 * A String argument acts as a filter term, so "ab" matches a checkNum of "XAB1". Lowercasing
	 * with Locale.US keeps the match the same whatever the device locale is.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof String) {
			String str = ((String) o).toLowerCase(Locale.US);
			return (isNonEmptyStr(checkNum) && checkNum.toLowerCase(Locale.US).contains(str))
					|| (isNonEmptyStr(employeeName) && employeeName.toLowerCase(Locale.US).contains(str))
					|| (isNonEmptyStr(orderType) && orderType.toLowerCase(Locale.US).contains(str))
					|| (isNonEmptyStr(status) ? status.toLowerCase(Locale.US).contains(str) : openCloseStatus()
							.toLowerCase(Locale.US).contains(str));
		}
		return super.equals(o);
	}
	
	/**
	 * Returns the localized "open" label when either formatted time is empty, for example a check
	 * that has an opening time but no closing time.
	 */
	public String openCloseStatus()
	{
		if(isEmpty(formattedOpenedAt) || isEmpty(formattedClosedAt))
			return FNStringUtil.getStringForID(R.string.open);
		return FNStringUtil.getStringForID(R.string.closed);
	}
}
