/*
 * Groups one roll-up's report rows into eight lists by section. calculatettlNetSale sums the
 * netSales field over whichever of those lists is passed in.
 */
package com.calvolia.fpr.entity;

import com.calvolia.foundation.HWObject;

import java.util.ArrayList;

public class EOEMpRollUpDetails extends HWObject {
	
	public ArrayList<EOCashEmp> eoCshEmpMenuCtgrArray = new ArrayList<>();
	public ArrayList<EOCashEmp> eoCshEmpTendorArray = new ArrayList<>();
	public ArrayList<EOCashEmp> eoCshEmpVoidArray = new ArrayList<>();
	public ArrayList<EOCashEmp> eoCshEmpCompArray = new ArrayList<>();
	public ArrayList<EOCashEmp> eoCshEmpPaidInOutArray = new ArrayList<>();
	public ArrayList<EOCashEmp> eoCshEmpMjrCtgrArray = new ArrayList<>();
	public ArrayList<EOCashEmp> eoCshEmpTaxArray = new ArrayList<>();
	public ArrayList<EOCashEmp> eoCshEmpDiscArray = new ArrayList<>();
	
	public double ttlNetSales;
	
	/**
	 * Returns 0.0 for an empty list. The sum is not written to ttlNetSales, so callers must assign
	 * it themselves.
	 */
	public double calculatettlNetSale(ArrayList<EOCashEmp> pTypeOfArray) {
		double netSalesAmount = 0.0d;
		for(EOCashEmp cashEmp : pTypeOfArray) 
			netSalesAmount += cashEmp.netSales;
		return netSalesAmount;
	}
}
