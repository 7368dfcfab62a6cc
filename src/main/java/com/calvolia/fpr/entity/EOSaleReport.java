/*
 * One row of a report, holding raw numeric measures and helpers that turn them into display
 * strings. headerValue(rptId) fills a map keyed by localized column titles with the values that
 * report type shows, and EOReportData reads each cell from it by header text. Money values go
 * through getValue, which formats with FNUtil.formatCurrency and then strips the currency code in
 * remCurrencyCode; zero or null becomes "0.00". headerValue only adds to the map and does not
 * clear it, so keys from an earlier report type stay in it.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNTransient;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWObject;
import com.calvolia.fpr.R;
import com.calvolia.fpr.helper.ReportType;

import java.util.HashMap;
import java.util.Locale;

public class EOSaleReport extends HWObject {

    public String id;
    public double qnt;
    public double amount;
    public double netSalePerc;
    public double grossSales;
    public double promos;
    public double taxes;
    public double tips;
    public double comps;
    public double voids;

    private String textDesc;
    /**
     * Change percentage read through percentage(); EOReportData compares it against +3 and -3 to
     * choose the trend arrow.
     */
    public float diffPerc;

    public float displayOrder;

    @FNTransient
    public HashMap<String, Object> hdrIndxValue = new HashMap<>();

    /**
     * Null or zero skips formatting and returns the literal "0.00". Any other value is formatted
     * and then has the currency code removed.
     */
    private String getValue(Number value) {
        if (value != null && value.doubleValue() != 0) {
            return remCurrencyCode(FNUtil.formatCurrency(FNObjectUtil.stringValue(value), true, false, true));
        }

        return "0.00";
    }

    /**
     * Text containing "-" has every occurrence of the code removed, wherever it appears. Other
     * text loses a leading run as long as the code, so it must start with the code. For example,
     * with code "USD", "USD12.50" becomes "12.50".
     */
    public String remCurrencyCode(String str) {
        if (!FNObjectUtil.isEmptyStr(str)) {
            if (str.contains("-")) {
                str = str.replace(FNApplicationHelper.application().currencyCode(), "");
            } else
                str = str.substring(FNApplicationHelper.application().currencyCode().length());
        }
        return str;
    }

    /**
     * Formats as given, with no scaling by 100. For example, 0.256 gives "0.26" (or "0,26" in a
     * locale with a decimal comma). Zero returns a fixed "0.00" in any locale.
     */
    public String ttlPer(double value) {
        if (value == 0) {
            return "0.00";
        } else {
            return String.format(Locale.getDefault(), "%.2f", value);
        }
    }

    public String textDesc() {
        // An empty description shows as "-", so name cells never come out blank.
        return isEmpty(textDesc) ? "-" : translatedDescription();
    }

    public String translatedDescription() {
        return FNUtil.unicodeToString(textDesc);
    }

    public String qnt() {
        // Zero shows as an empty string, so the list row leaves the quantity blank.
        return qnt == 0 ? "" : FNObjectUtil.stringValue(FNObjectUtil.intValue(qnt));
    }

    public String amount() {
        return getValue(amount);
    }

    public float percentage() {
        return isEmpty(diffPerc) ? 0 : diffPerc;
    }

    /**
     * Return Index and value for each row, for current report type
     */
    public HashMap<String, Object> headerValue(String rptId) {
        // Keys are localized strings, and a table cell is found only when its header text equals
        // one of them exactly. A type with no case adds nothing and returns the map as it stands.
        ReportType reportType = ReportType.fromID(rptId);
        switch (reportType) {
            case MAJOR_CATEGORY:
            case SALE_CATEGORY:
            case SALE_DAYPART:
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc()); //name
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.netSales), getValue(amount)); //Net Sales
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.percent_net_sales), ttlPer(netSalePerc)); //% Net Sales
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.grossSale), getValue(grossSales)); //Gross Sale
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.comps), getValue(comps)); //Comps
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.discount), getValue(promos)); //Discount
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.taxes), getValue(taxes)); //Taxes
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.voids), getValue(voids)); //Voids

                break;
            case PAYMENT_MODE:
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc());  // name;
                // Count columns store the integer from intValue rather than a formatted string;
                // String.valueOf turns it into text later.
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hashPayment), FNObjectUtil.intValue(qnt));
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), getValue(amount));
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.tip), getValue(tips));
                break;
            case SALES_TYPE:
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc()); //name
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hashCheck), FNObjectUtil.intValue(qnt));
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.net_sales), getValue(amount)); //Net Sales
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.grossSale), getValue(grossSales)); //Gross Sales
                break;
            case SURCHARGE_CAT:
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc()); //name
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hashSurcharge), FNObjectUtil.intValue(qnt)); //Hash
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), getValue(amount)); //Amount
                break;
            case PAID_IN_OUT:
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc()); //name
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hashPaidInOut), FNObjectUtil.intValue(qnt)); //Hash
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), getValue(amount)); //Amount
                break;
            case CSH_DISCOUNT:
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc()); //name
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hashDiscount), FNObjectUtil.intValue(qnt)); //Hash
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), getValue(amount)); //Amount
                break;
            case VOID:
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc()); //name
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hashVoid), FNObjectUtil.intValue(qnt)); //Hash
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), getValue(amount)); //Amount
                break;
            case COMP_DETAIL:
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc()); //name
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hashComp), FNObjectUtil.intValue(qnt)); //Hash
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), getValue(amount)); //Amount
                break;
            case HOUSE_DETAIL:
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc()); //name
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hashHouseDetail), FNObjectUtil.intValue(qnt)); //Hash
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), getValue(amount)); //Amount
                break;
            case CSH_DEPOSIT_DETAIL:
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc()); //name
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), getValue(amount)); //Amount
                break;
            case TAXES:
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc());//name
                // The tax report puts the taxes field, not amount, under the amount title.
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), getValue(taxes));//Amount
                break;
            case CSH_MISC:
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc()); //name
                hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), getValue(amount)); //Amount
                break;
        }


        return hdrIndxValue;
    }
}
