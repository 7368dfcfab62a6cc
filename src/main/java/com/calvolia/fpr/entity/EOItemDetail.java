/*
 * Holds one menu item's sales figures and formats them into a map keyed by localized column
 * titles. Through equals it also offers a case-insensitive text match on the item name or POS ID.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.FNTransient;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWObject;
import com.calvolia.fpr.R;

import java.util.HashMap;
import java.util.Locale;

public class EOItemDetail extends HWObject {

    public String itemName;

    public String posID;

    public double quantitySold;

    public double netSold;

    private double avgSales;

    private double pctNetSales;

    private double pctQtySales;

    /**
     * Final and reused: every headerValue call overwrites the same entries and returns this same
     * map.
     */
    @FNTransient
    private final HashMap<String, Object> hdrIndxValue = new HashMap<String, Object>();

    public EOItemDetail() {
    }

    /**
     * netSold and avgSales are held in hundredths, e.g. netSold 250 is passed on as 2.5. Exactly
     * zero shows 0.00, while negative values are still formatted, unlike the greater-than-zero
     * checks in EOEmployeeDetail. posID fills the item ID column, with - when it is empty.
     */
    public HashMap<String, Object> headerValue() {
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.menu_item_id), isEmpty(posID) ? "-" : posID);
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.qnt_sold), FNUtil.formatNumber(FNObjectUtil.stringValue(quantitySold), true, false, 2, 5));
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount_sold_dollar), netSold == 0 ? "0.00" : FNUtil.formatNumber(String.valueOf(netSold / 100), false, true, 2, 5));
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.avg_sales_dollar), isEmpty(avgSales) || avgSales == 0 ? "0.00" : FNUtil.formatNumber(String.valueOf(avgSales / 100), false, true, 2, 5));
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.percent_amount_sales), isEmpty(pctNetSales) || pctNetSales == 0 ? "0.00" : FNUtil.formatNumber(String.valueOf(pctNetSales), false, true, 2, 5));
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.percent_total_qty), isEmpty(pctQtySales) || pctQtySales == 0 ? "0.00" : FNUtil.formatNumber(String.valueOf(pctQtySales), false, false, 2, 5));
        return hdrIndxValue;
    }

    /**
     * An empty search string matches any item with a non-empty name or ID.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof String) {
            String stringToCompare = o.toString().toLowerCase(Locale.US);
            return (isNonEmptyStr(itemName) && itemName.toLowerCase(Locale.US).contains(stringToCompare)) || (isNonEmptyStr(posID) && posID.toLowerCase(Locale.US).contains(stringToCompare));
        } else return super.equals(o);
    }
}
