/*
 * Holds one name and value pair and turns it into a two-column row map keyed "Name" and "Value",
 * with "-" shown for empty text.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.FNTransient;
import com.calvolia.foundation.HWObject;

import java.util.HashMap;

public class BNEEmpDetail extends HWObject {
	public String name;
	public String value;
	
	@FNTransient
	public HashMap<String, Object> hdrIndxValue = new HashMap<String, Object>();
	public HashMap<String, Object> headerValue() {
		hdrIndxValue.put("Name", isEmpty(name) ? "-" : name);
		hdrIndxValue.put("Value", !isEmpty(value) ? value : "-");
		return hdrIndxValue;
	}

}
