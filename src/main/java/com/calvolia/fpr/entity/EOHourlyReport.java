/*
 * Holds sales, guest, transaction and check-average figures, with nested entries of the same type
 * in hrlDetailArray. It exposes four of these figures as display values and as matching hex
 * colors, both keyed by the same localized titles.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWObject;
import com.calvolia.fpr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EOHourlyReport extends HWObject {

    public long checkAvg;

    public long guestCount;

    public int index;

    public long itemCount;

    public ArrayList<EOHourlyReport> hrlDetailArray = new ArrayList<EOHourlyReport>();

    public HashMap<String, Object> hdrIndxValue = new HashMap<String, Object>();

    public HashMap<String, String> idxColor = new HashMap<String, String>();

    public int laborDlrs;

    public int laborHrs;

    public int splh;

    public long sales;

    public long transCount;

    public EOHourlyReport() {
    }

    /**
     * sales and checkAvg go to formatCurrencyWithoutSymbol undivided, and a zero or negative value
     * shows 0.00. guestCount and transCount are stored as raw Long values. The shared map is
     * rewritten and returned on each call.
     */
    public HashMap<String, Object> headerValue() {
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.net_sales), sales > 0 ? FNUtil.formatCurrencyWithoutSymbol(FNObjectUtil.stringValue(sales), true) : "0.00");
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.guest_count), guestCount);
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.transaction), transCount);
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.check_avg), checkAvg > 0 ? FNUtil.formatCurrencyWithoutSymbol(FNObjectUtil.stringValue(checkAvg), true) : "0.00");
        return this.hdrIndxValue;
    }

    /**
     * Uses the same four keys as headerValue, so a caller can pair each value with its color.
     */
    public HashMap<String, String> getIdxColor() {
        idxColor.put(FNStringUtil.getStringForID(R.string.net_sales), "#ea5365");
        idxColor.put(FNStringUtil.getStringForID(R.string.guest_count), "#F8B363");
        idxColor.put(FNStringUtil.getStringForID(R.string.transaction), "#46b686");
        idxColor.put(FNStringUtil.getStringForID(R.string.check_avg), "#3283AD");
        return idxColor;
    }
}
