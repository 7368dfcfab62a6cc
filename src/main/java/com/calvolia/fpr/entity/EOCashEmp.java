/*
 * Holds one report row: a description, a count, money totals and two share fields. headerValue
 * picks its columns by report type and takes each column title from string resources, so the map
 * keys follow the app's language. Money columns pass through getValue, which formats the number
 * and then cuts the currency code off. Shares pass through ttlPer. amount() works the other way
 * and puts the currency code in front of the raw value text.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNTransient;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.fpr.R;
import com.calvolia.fpr.helper.ReportType;

import java.util.HashMap;
import java.util.Locale;

public class EOCashEmp extends HWEntityObject {
	
	/**
	 * Private so reads go through textDesc(), which gives "-" when empty and otherwise passes the
	 * text through FNUtil.unicodeToString.
	 */
	private String textDesc;
	
	public String value;
	public double amount;
	public double grossSales;
	public double exclusiveTaxs;
	public double discounts;
	public double refunds;
	public double totalTip;
	public double comps;
	public double inclusiveTaxs;
	public double voids;
	public double netSales;
	public double qnt;
	public double transCount;

	/**
	 * Set nowhere in this class, so callers fill both shares before headerValue. Every use passes
	 * them to ttlPer as fractions, so 0.25 shows as "25.00".
	 */
	@FNTransient
	public double ttlNetSalePer;
	@FNTransient
	public double ttlSalePer;
	
	public String textDesc() {
		return (isEmpty(textDesc) ? "-" : translatedDescription());
	}
	
	public String translatedDescription() {
		return FNUtil.unicodeToString(textDesc);
	}
	
	public void setTextDesc(String pTextDesc) {
		textDesc = pTextDesc;
	}
	
	public String amount() {
		return getCurrency(value);
	}
	
	/**
	 * Adds the currency code and a space in front only when the text has a decimal point and the
	 * row's description is not the hours label. So "12.50" gains the code, while "7" or any hours
	 * row stays bare. Needs a non-null value.
	 */
	private String getCurrency(String pValue) {
		return (pValue.contains(".") && !textDesc().equalsIgnoreCase(FNStringUtil.getStringForID(R.string.hash_of_hours)) ? application().currencyCode().concat(" " + pValue) : pValue);
	}
	
	@FNTransient
	public HashMap<String, Object> hdrIndxValue = new HashMap<String, Object>();
	
	/**
	 * Zero goes straight to "0.00". Any other number is formatted as currency and the code is then
	 * removed, leaving only the figure for the column.
	 */
	private String getValue(Number pValue) {
		return (FNObjectUtil.doubleValue(pValue) == 0.0 ? "0.00" : remCurrencyCode(FNUtil.formatCurrency(FNObjectUtil.stringValue(pValue), true, false, true)));
	}
	
	/**
	 * Without a minus sign, the code is taken to lead the text and that many characters are
	 * dropped, so a three-letter code drops the first three. With a minus sign, every occurrence
	 * of the code is removed wherever it sits. Empty or null input comes back unchanged.
	 */
	public String remCurrencyCode(String pValue) {
		if (!FNObjectUtil.isEmptyStr(pValue))
			pValue = (pValue.contains("-") ? pValue.replace(FNApplicationHelper.application().currencyCode(), "") : pValue.substring(FNApplicationHelper.application().currencyCode().length()));
		return pValue;
	}
	
	/**
	 * pIsPercentage true means the value is already a percentage. False means it is a fraction,
	 * which is multiplied by 100, so 0.1234 gives "12.34". The device locale may print a comma as
	 * the decimal separator.
	 */
	public String ttlPer(double pValue, boolean pIsPercentage) {
		return (pValue == 0.0 ? "0.00" : String.format(Locale.getDefault(), "%.2f", (pIsPercentage ? pValue : (pValue * 100))));
	}
	
	/**
	 * The same map is written to and returned on each call. Report types with no case here hit
	 * default and leave the map as it was.
	 */
	public HashMap<String, Object> headerValue(String rptId) {
		switch(ReportType.fromID(rptId)) {
		// Both category reports share one layout: the amount field fills the net-sales column and
		// grossSales fills the gross column.
		case MAJOR_CATEGORY:
		case SALE_CATEGORY:
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc());
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hashItem), FNObjectUtil.intValue(qnt));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.net_sales), getValue(amount));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.grossSale), getValue(grossSales));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.discount), getValue(discounts));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.refunds), getValue(refunds));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.comps), getValue(comps));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.inclusiveTax), getValue(inclusiveTaxs));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.exclusiveTax), getValue(exclusiveTaxs));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.percent_net_sales), ttlPer(ttlNetSalePer, false));
			break;
		case PAYMENT_MODE:
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc());
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hashPayment), FNObjectUtil.intValue(qnt));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.total_amount), getValue(amount));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.tip), getValue(totalTip));
			break;
		case VOID:
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc());
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hashVoid), FNObjectUtil.intValue(qnt));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), getValue(amount));
			// The void and sale shares are scaled up from fractions.
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.voidsPer), ttlPer(ttlNetSalePer, false));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.salePer), ttlPer(ttlSalePer, false));
			// Unlike the other columns, the transaction count goes in as a float rather than as
			// formatted text.
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.perCheck),FNObjectUtil.floatValue(transCount));
			break;
		case COMP_DETAIL:
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc());
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hashComp), FNObjectUtil.intValue(qnt));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), getValue(amount));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.compsPer), ttlPer(ttlNetSalePer, false));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.salePer), ttlPer(ttlSalePer, false));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.perCheck),FNObjectUtil.floatValue(transCount));
			break;
		case CSH_DISCOUNT:
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc());
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hashDiscount), FNObjectUtil.intValue(qnt));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), getValue(amount));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.duscountPer), ttlPer(ttlNetSalePer, false));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.salePer), ttlPer(ttlSalePer, false));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.perCheck),FNObjectUtil.floatValue(transCount));
			break;
		case PAID_IN_OUT:
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.name), textDesc());
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.hashPaidInOut), FNObjectUtil.intValue(qnt));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.amount), getValue(amount));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.paidInOutPer), ttlPer(ttlNetSalePer, false));
			hdrIndxValue.put(FNStringUtil.getStringForID(R.string.salePer), ttlPer(ttlSalePer, false));
			break;
		default:
			break;
		}
		return hdrIndxValue;
	}
}
