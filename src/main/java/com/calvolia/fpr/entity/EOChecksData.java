/*
 * Represents one check with its header data, totals and its item, comp, discount and void lines.
 * getAllTypeOfItem merges the comp, discount and void lines that are not deleted into one cached
 * list and tags each with a type label. getSortedAllItem sorts that list once by description.
 * equals doubles as a string filter over check number, employee name and employee POS id, all
 * matched case-insensitively.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.FNDate;
import com.android.foundation.FNTransient;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.fpr.R;

import java.util.ArrayList;
import java.util.Locale;

public class EOChecksData extends HWEntityObject {
	
	public String 	busiDate;
	public String 	closedAt;
	public String 	checkNum;
	public String 	employeeName;
	public String 	empPosID;
	public String 	formattedOpenedAt;
	
	public double 	totalAmount;
	public double 	ttlComps;
	public double 	ttlVoid;
	public double 	totalDiscount;
	public double	 ttlChkItemAmt;
	public double 	ttlTaxes;
	public double	ttlTip;
	
	public EOPOSEmpSiteMain eoPOSEmpSiteMain;
	
	public ArrayList<EOCheckComp> eoCheckVoidArray = new ArrayList<>();

	public ArrayList<EOCheckItem> eoCheckItemArray = new ArrayList<>();
	
	public ArrayList<EOCheckComp> eoCheckDiscArray = new ArrayList<>();
	
	public ArrayList<EOCheckComp> eoCheckCompArray = new ArrayList<>();
	
	@FNTransient public ArrayList<EOCheckComp> sortedAllItem;
	@FNTransient public ArrayList<EOCheckComp> allTypeOfItem = new ArrayList<>();
	
	/**
	 * A non-empty cache is returned as it is, so lines added to the source arrays afterwards are
	 * not picked up. If every line is deleted, the list stays empty and is rebuilt on each call.
	 * The order is comps, then discounts, then voids.
	 */
	public ArrayList<EOCheckComp> getAllTypeOfItem() {
		
		if(allTypeOfItem.size() != 0) {
			return allTypeOfItem;
		}

		for(EOCheckComp chkComp : eoCheckCompArray) {
			if(!chkComp.isDeleted) {
				chkComp.type = FNStringUtil.getStringForID(R.string.comp);
				allTypeOfItem.add(chkComp);
			}
		}

		for(EOCheckComp chkComp : eoCheckDiscArray) {
			if(!chkComp.isDeleted) {
				chkComp.type = FNStringUtil.getStringForID(R.string.discount_dollar);
				allTypeOfItem.add(chkComp);
			}
		}

		for(EOCheckComp chkComp : eoCheckVoidArray) {
			if(!chkComp.isDeleted) {
				chkComp.type = FNStringUtil.getStringForID(R.string.void_text);
				allTypeOfItem.add(chkComp);
			}
		}
		
		return allTypeOfItem;
	}

	/**
	 * Parses busiDate again on every call and returns it in header format.
	 */
	public String getBusiDate() {
		FNDate fnDate = FNDateUtil.getDate(busiDate);
		return fnDate.toHeaderFormat();
	}
	
	/**
	 * Sorts the cached merged list in place by textDesc and then keeps a reference to that same
	 * list, so getAllTypeOfItem also returns it sorted from then on.
	 */
	public ArrayList<EOCheckComp> getSortedAllItem() { 
		if(sortedAllItem == null) {
			FNListSort.sort(getAllTypeOfItem(), "textDesc");
			sortedAllItem = getAllTypeOfItem();
		}
		return sortedAllItem;
	}

	@Override
	public boolean equals(Object object) {
		if(object instanceof String) {
			String filterTxt = ((String)object).toLowerCase(Locale.US);
			return (isNonEmptyStr(checkNum) && checkNum.toLowerCase(Locale.US).contains(filterTxt)) || 
				   (isNonEmptyStr(employeeName) && employeeName.toLowerCase(Locale.US).contains(filterTxt)) || 
				   (isNonEmptyStr(empPosID) && empPosID.toLowerCase(Locale.US).contains(filterTxt));
		}
		return super.equals(object);
	}
 }
