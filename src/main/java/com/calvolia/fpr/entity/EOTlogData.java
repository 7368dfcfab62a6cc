/*
 * Holds a list of checks and returns them ordered by employeeName, sorting only on the first
 * request.
 */
package com.calvolia.fpr.entity;

import com.android.foundation.FNTransient;
import com.android.foundation.sorting.FNListSort;
import com.calvolia.foundation.HWObject;

import java.util.ArrayList;

public class EOTlogData extends HWObject {

    public ArrayList<EOTlogSummaryData> checks = new ArrayList<>();

    @FNTransient
    public ArrayList<EOTlogSummaryData> sortedCheckItem;

    /**
     * sortedCheckItem is the checks list itself, not a copy. Checks added after the first call
     * show up in the result but are not re-sorted.
     */
    public ArrayList<EOTlogSummaryData> getSortedCheckItem() {
        if (sortedCheckItem == null) {
            FNListSort.sort(checks, "employeeName");
            sortedCheckItem = checks;
        }
        return sortedCheckItem;
    }
}
