/*
 * Holds a list of EOServerReportDetail entries in checks, which starts as an empty list rather
 * than null.
 */
package com.calvolia.fpr.entity;

import com.calvolia.foundation.HWObject;

import java.util.ArrayList;

public class EOEmployeeProductivity extends HWObject {

    public ArrayList<EOServerReportDetail> checks = new ArrayList<EOServerReportDetail>();

    public EOEmployeeProductivity() {
    }

}
