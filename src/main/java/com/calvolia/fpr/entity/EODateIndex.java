/*
 * Pairs a business date text with a day index and gives the index back as a string.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.util.FNObjectUtil;
import com.calvolia.foundation.HWObject;

public class EODateIndex extends HWObject {
	
	public String busiDate;
	public int dayIndex;
	
	public String getDayIndex(){
		return FNObjectUtil.stringValue(dayIndex);
	}
}
