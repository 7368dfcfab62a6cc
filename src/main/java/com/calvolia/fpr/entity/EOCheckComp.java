/*
 * Represents one comp, discount or void line on a check and renders it as item name, type label
 * and formatted amount columns. A missing name or type shows "-", and a null or zero amount shows
 * "0".
 */
package com.calvolia.fpr.entity;

import com.android.foundation.FNTransient;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.fpr.R;

import java.util.HashMap;

public class EOCheckComp extends HWEntityObject {
	
	public String posID;
	private String textDesc;
	public String itemName;
	public Integer amount;
	public int quantity;
	public boolean isEdited, isDeleted;
	String data;

	public String getTextDesc() {
		return (isEmpty(textDesc) ? "-" : FNUtil.unicodeToString(textDesc));
	}

	/**
	 * Filled by EOChecksData.getAllTypeOfItem when the line joins a check's merged list; before
	 * that it is null and shows as "-".
	 */
	@FNTransient
	public String type;
	
	@FNTransient
	public HashMap<String, Object> hdrIndxValue = new HashMap<>();
	public HashMap<String, Object> headerValue() {
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.item_name), isEmpty(itemName) ? "-" : itemName);
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.type), isEmpty(type) ? "-" : type);
		hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), isEmpty(amount) || amount == 0 ? "0" : FNUtil.formatCurrencyWithoutSymbol(String.valueOf(amount), true));
		return hdrIndxValue;
	}

}
