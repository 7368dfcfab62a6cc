/*
 * Represents one sold item on a check and renders it as quantity, price, tax and amount columns.
 * Its equals also lets a plain string act as a search filter.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.FNTransient;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.fpr.R;

import java.util.HashMap;
import java.util.Locale;

public class EOCheckItem extends HWEntityObject {
	
	public String posID;
	private String textDesc;
	public double quantity;
	public double price;
	public int amount;
	public int exclusiveTax;
	public boolean isDeleted;
	
	@FNTransient
	public HashMap<String, Object> hdrIndxValue = new HashMap<>();
	
	public HashMap<String, Object> headerValue() {
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.quantity), FNUtil.formatNumber(FNObjectUtil.stringValue(quantity), true, false, 2, 5));
		// Price is divided by 100 before formatting, so 1250 gives 12.5. The amount column is
		// worked out as price times quantity over 100 rather than read from the amount field, so
		// price 1250 with quantity 2 gives 25.0.
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.price_dollar), price == 0.0 ? "0.00" : FNUtil.formatNumber(String.valueOf(price/100), false, true, 2, 5));
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.exclusiveTax), exclusiveTax == 0 ? "0.00" : FNUtil.formatCurrencyWithoutSymbol(String.valueOf(exclusiveTax), true));
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), (quantity == 0 ? "0.00" : FNUtil.formatNumber(String.valueOf((price*quantity)/100),false,true)));
		return hdrIndxValue;
	}

	public String textDesc() {
		return FNUtil.unicodeToString(textDesc);
	}
	
	@Override
	public boolean equals(Object object) {
		if(object instanceof String) {
			String filterTxt = ((String)object).toLowerCase(Locale.US);
			String value = textDesc();
			return isNonEmptyStr(value) && value.toLowerCase(Locale.US).contains(filterTxt);
		}
		return super.equals(object);
	}

}
