/*
 * Holds one employee's sales figures and turns them into display strings keyed by localized column
 * titles for a report table. headerValue fills and returns a single shared map, so every call
 * rewrites the same instance. When handed a String, equals works as a case-insensitive text
 * filter.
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

public class EOEmployeeDetail extends HWObject {

    public String empName;

    public String posID;

    public double itemCount;

    public double totalSales;

    private double avgSales;

    private double pctNetSales;

    private double pctQtySales;

    public int checkCount;

    public int totalTip;

    private double checkAvg;

    public int totalVoids;

    public int totalDiscounts;

    /**
     * Reused across headerValue calls and marked FNTransient. The keys are resource strings, so
     * lookups must use the same localized titles.
     */
    @FNTransient
    public HashMap<String, Object> hdrIndxValue = new HashMap<String, Object>();

    public EOEmployeeDetail() {
    }

    /**
     * Amount fields are held in hundredths and divided by 100 before formatting, e.g. totalSales
     * 12345 is passed on as 123.45. Zero or negative amounts show the fixed text 0.00 instead.
     * totalTip, totalVoids and totalDiscounts go to formatCurrencyWithoutSymbol undivided, and
     * checkCount is stored as a raw Integer.
     */
    public HashMap<String, Object> headerValue() {
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.server_emp_name), isEmpty(empName) ? "-" : empName);
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.qnt_sold), FNUtil.formatNumber(FNObjectUtil.stringValue(itemCount), true, false, 2, 5));
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.net_sold_dollar), totalSales > 0 ? FNUtil.formatNumber(FNObjectUtil.stringValue(totalSales / 100), false, false, 2, 5) : "0.00");
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.avg_sales_dollar), avgSales > 0 ? FNUtil.formatNumber(FNObjectUtil.stringValue(avgSales / 100), false, false, 2, 5) : "0.00");
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.percent_net_sales), pctNetSales > 0 ? FNUtil.formatNumber(FNObjectUtil.stringValue(pctNetSales), false, false, 2, 5) : "0.00");
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.percent_qnt_sales), pctQtySales > 0 ? FNUtil.formatNumber(FNObjectUtil.stringValue(pctQtySales), false, false, 2, 5) : "0.00");
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.chq_Count), checkCount);
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.tip_amt_dollar), totalTip > 0 ? FNUtil.formatCurrencyWithoutSymbol(FNObjectUtil.stringValue(totalTip), true) : "0.00");
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.avg_check_amt_dollar), checkAvg > 0 ? FNUtil.formatNumber(FNObjectUtil.stringValue(checkAvg / 100), false, false, 2, 5) : "0.00");
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.voids), totalVoids > 0 ? FNUtil.formatCurrencyWithoutSymbol(FNObjectUtil.stringValue(totalVoids), true) : "0.00");
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.discount_dollar), totalDiscounts > 0 ? FNUtil.formatCurrencyWithoutSymbol(FNObjectUtil.stringValue(totalDiscounts), true) : "0.00");
        return hdrIndxValue;
    }


    /**
     * Given a String, this matches when empName or posID contains it, ignoring case under
     * Locale.US. An empty search text matches any non-empty name or ID. Any other argument falls
     * back to HWObject equality.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof String) {
            String stringToCompare = ((String) o).toLowerCase(Locale.US);
            return (isNonEmptyStr(empName) && empName.toLowerCase(Locale.US).contains(stringToCompare)) || (isNonEmptyStr(posID) && posID.toLowerCase(Locale.US).contains(stringToCompare));
        } else return super.equals(o);
    }
}
