/*
 * Container for a flat list of report sections and their date indexes. init regroups the list into
 * header sections, each holding the rows that follow it.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.FNTransient;
import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.HWObject;

import java.util.ArrayList;

public class EOSalesData extends HWObject {

    /**
     * Gson also fills this field from the JSON key "rowArray".
     */
    @SerializedName(value = "dataArray", alternate = "rowArray")
    public ArrayList<EOReportData> dataArray = new ArrayList<>();

    public ArrayList<EODateIndex> dateArray = new ArrayList<>();

    @FNTransient
    public transient ArrayList<EOReportData> headers = new ArrayList<>();


    /**
     * For example, [H1, a, b, H2, c] gives headers [H1, H2], with H1 holding a and b and H2
     * holding c. Rows before the first header are dropped. weeklyDetailArray is not reset, so a
     * second init adds the same children again.
     */
    @Override
    public void init() {
        headers = new ArrayList<>();
        EOReportData selectedHeader = null;
        // Rows following a header row belong to that header
        for (EOReportData reportData : dataArray) {
            if (reportData.isHeader) {
                headers.add(reportData);
                selectedHeader = reportData;
            } else {
                if (selectedHeader != null) {
                    selectedHeader.weeklyDetailArray.add(reportData);

                }
            }
        }
    }
}
