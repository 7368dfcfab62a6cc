/*
 * Holds a menu mix row that Gson can fill from either its own field names or the item-style names
 * itemName, netSold, quantitySold, pctNetSales and pctQtySales. It formats its figures into a map
 * keyed by localized titles. Text search through equals looks only at name.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.HWObject;
import com.calvolia.fpr.R;

import java.util.HashMap;
import java.util.Locale;

public class EOMenuMixData extends HWObject {
    /**
     * On input Gson accepts either name, and on output it writes the value name.
     */
    @SerializedName(value = "name", alternate = "itemName")
    public String name;

    public double avgSales;

    @SerializedName(value = "perNetSales", alternate = "pctNetSales")
    public double perNetSales;

    @SerializedName(value = "perTtlQty", alternate = "pctQtySales")
    public double perTtlQty;

    @SerializedName(value = "qnt", alternate = "quantitySold")
    public double qnt;

    @SerializedName(value = "totalAmt", alternate = "netSold")
    public double totalAmt;

    public HashMap<String, Object> hdrIndxValue = new HashMap<String, Object>();

    public String posID;

    public EOMenuMixData() {
    }

    /**
     * totalAmt and avgSales are in hundredths, e.g. totalAmt 1999 is passed on as 19.99. The != 0
     * checks let negative amounts and percentages through. perTtlQty uses > 0 instead, so a
     * negative quantity share shows 0.00.
     */
    public HashMap<String, Object> headerValue() {

        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.quantity_sold), FNUtil.formatNumber(FNObjectUtil.stringValue(qnt), true, false, 2, 5));
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.net_sales), totalAmt != 0 ? FNUtil.formatNumber(FNObjectUtil.stringValue(totalAmt / 100), false, true, 2, 5) : "0.00");
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.avg_price), avgSales != 0 ? FNUtil.formatNumber(FNObjectUtil.stringValue(avgSales / 100), false, true, 2, 5) : "0.00");
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.percent_net_sales), perNetSales != 0 ? FNUtil.formatNumber(FNObjectUtil.stringValue(perNetSales), false, true, 2, 5) : "0.00");
        hdrIndxValue.put(FNStringUtil.getStringForID(R.string.percent_total_qnt), perTtlQty > 0 ? FNUtil.formatNumber(FNObjectUtil.stringValue(perTtlQty), false, false, 2, 5) : "0.00");

        return hdrIndxValue;
    }

    /**
     * posID is not searched here, unlike in the other detail entities.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof String) {
            String stringToCompare = ((String) o).toLowerCase(Locale.US);
            return (isNonEmptyStr(name) && name.toLowerCase(Locale.US).contains(stringToCompare));
        } else return super.equals(o);
    }
}
