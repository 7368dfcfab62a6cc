/*
 * Turns a list of employee details and a roll-up of totals into eight report sections for one
 * server. init builds eoServerDataList in a fixed order: employee info, major category, menu
 * category, payment mode, voids, comps, discounts and paid in/out. Each section gets a ReportType
 * id so the shared table code picks its columns. Most lists first get their share fractions from
 * getCalTtlPerEOCashList; the payment list is used as given. init reads empRollUpdetails for
 * indexes 1 to 7, so it must be set beforehand.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.FNTransient;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.HWObject;
import com.calvolia.fpr.R;
import com.calvolia.fpr.helper.ReportType;

import java.util.ArrayList;

public class EOServerReportDetail extends HWObject {
    public ArrayList<BNEEmpDetail> empDetails = new ArrayList<>();
    public EOEMpRollUpDetails empRollUpdetails;

    @FNTransient
    public ArrayList<EOEmployeeProductivityDetail> eoServerDataList;

    @Override
    public void init() {
        eoServerDataList = new ArrayList<>();
        // The bound of 8 matches cases 0 to 7 in getEOServerObj.
        for (int i = 0; i < 8; i++) {
            eoServerDataList.add(getEOServerObj(i));
        }
    }

    /**
     * Sums netSales over the list; an empty list gives 0.
     */
    public double calTtlNetSales(ArrayList<EOCashEmp> eoCashEmpMjrCtgrArray) {
        double ttlNetSales = 0.0;
        for (EOCashEmp item : eoCashEmpMjrCtgrArray) {
            ttlNetSales += item.netSales;
        }

        return ttlNetSales;
    }

    /**
     * Updates the entries in place and returns the same list object.
     */
    private ArrayList<EOCashEmp> getCalTtlPerEOCashList(ArrayList<EOCashEmp> eoCashEmpList) {
        double ttlNetSales = calTtlNetSales(eoCashEmpList);

        for (EOCashEmp emp : eoCashEmpList) {
            if (emp.netSales != 0) {
                // Shares are fractions, not percents. For example, netSales 25 out of a list total
                // of 100 gives 0.25. A zero total keeps the earlier value, and rows with zero
                // netSales are left untouched.
                emp.ttlNetSalePer = ttlNetSales == 0 ? emp.ttlNetSalePer : FNObjectUtil.doubleValue(emp.netSales / ttlNetSales);
                emp.ttlSalePer = empRollUpdetails.ttlNetSales == 0 ? emp.ttlSalePer : FNObjectUtil.doubleValue(emp.netSales / empRollUpdetails.ttlNetSales);
            }
        }

        return eoCashEmpList;
    }

    private EOEmployeeProductivityDetail getEOServerObj(int idx) {
        EOEmployeeProductivityDetail eoServerDetail = new EOEmployeeProductivityDetail();

        switch (idx) {
            case 0:
                eoServerDetail.id = ReportType.EMP_INFO.toString();
                eoServerDetail.setTextDesc(FNStringUtil.getStringForID(R.string.empInfo));
                // Wraps each name/value pair as a cash row so employee info renders like the other
                // sections.
                for (BNEEmpDetail empDetail : empDetails) {
                    EOCashEmp cashEmp = new EOCashEmp();
                    cashEmp.setTextDesc(empDetail.name);
                    cashEmp.value = empDetail.value;

                    eoServerDetail.detailArray.add(cashEmp);
                }
                break;
            case 1:
                eoServerDetail.id = ReportType.MAJOR_CATEGORY.toString();
                eoServerDetail.setTextDesc(FNStringUtil.getStringForID(R.string.saleByMjrCat));
                eoServerDetail.detailArray = getCalTtlPerEOCashList(empRollUpdetails.eoCshEmpMjrCtgrArray);
                break;
            case 2:
                eoServerDetail.id = ReportType.SALE_CATEGORY.toString();
                eoServerDetail.setTextDesc(FNStringUtil.getStringForID(R.string.salesByMinCat));
                eoServerDetail.detailArray = getCalTtlPerEOCashList(empRollUpdetails.eoCshEmpMenuCtgrArray);
                break;
            case 3:
                eoServerDetail.id = ReportType.PAYMENT_MODE.toString();
                eoServerDetail.setTextDesc(FNStringUtil.getStringForID(R.string.paymentByMode));
                // Tender rows are assigned directly, with no share calculation.
                eoServerDetail.detailArray = empRollUpdetails.eoCshEmpTendorArray;
                break;
            case 4:
                eoServerDetail.id = ReportType.VOID.toString();
                eoServerDetail.setTextDesc(FNStringUtil.getStringForID(R.string.voids));
                eoServerDetail.detailArray = getCalTtlPerEOCashList(empRollUpdetails.eoCshEmpVoidArray);
                break;
            case 5:
                eoServerDetail.id = ReportType.COMP_DETAIL.toString();
                eoServerDetail.setTextDesc(FNStringUtil.getStringForID(R.string.comps));
                eoServerDetail.detailArray = getCalTtlPerEOCashList(empRollUpdetails.eoCshEmpCompArray);
                break;
            case 6:
                eoServerDetail.id = ReportType.CSH_DISCOUNT.toString();
                eoServerDetail.setTextDesc(FNStringUtil.getStringForID(R.string.discount));
                eoServerDetail.detailArray = getCalTtlPerEOCashList(empRollUpdetails.eoCshEmpDiscArray);
                break;
            case 7:
                eoServerDetail.id = ReportType.PAID_IN_OUT.toString();
                eoServerDetail.setTextDesc(FNStringUtil.getStringForID(R.string.paidInOut));
                eoServerDetail.detailArray = getCalTtlPerEOCashList(empRollUpdetails.eoCshEmpPaidInOutArray);
                break;
        }

        return eoServerDetail;
    }
}
