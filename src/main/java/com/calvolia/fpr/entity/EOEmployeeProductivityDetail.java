/*
 * Builds one section of an employee productivity report from EOCashEmp rows, either as a table or
 * as a plain list of inflated rows. The report id picks the column headers, and each table cell is
 * found by header text in the map returned by EOCashEmp.headerValue(id). The header object and the
 * adapter are cached on first use, so later changes to detailArray or id do not reach an already
 * built table.
 */
package com.calvolia.fpr.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.FNTransient;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.table.adapters.FNTableAdapter;
import com.android.foundation.ui.component.table.models.FNTableData;
import com.android.foundation.ui.component.table.models.FNTableRow;
import com.android.foundation.ui.component.table.models.FNTableRowGroup;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWObject;
import com.calvolia.fpr.R;
import com.calvolia.fpr.helper.ReportType;
import com.calvolia.fpr.helper.ZPDHeaderHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class EOEmployeeProductivityDetail extends HWObject {

    private String textDesc;

    public String id;

    public float displayOrder;

    /**
     * Source rows for both the table and the list views, in display order.
     */
    public ArrayList<EOCashEmp> detailArray = new ArrayList<EOCashEmp>();

    @FNTransient
    private ZPDHeader tableHeaderObject;

    @FNTransient
    private FNTableAdapter tableAdapter;

    public EOEmployeeProductivityDetail() {
    }

    /**
     * The stored text is converted with FNUtil.unicodeToString on every read, while the setter
     * keeps the raw value.
     */
    public String textDesc() {
        return FNUtil.unicodeToString(textDesc);
    }

    public void setTextDesc(String textDesc) {
        this.textDesc = textDesc;
    }

    /**
     * Lazily maps id to a ReportType and caches the matching header set; sale and major categories
     * share one set. For a type not listed in the switch nothing is cached, so the lookup repeats
     * on the next call and the still-empty field is returned.
     */
    public ZPDHeader getTableHeaderObject() {
        if (isEmpty(tableHeaderObject)) {
            ReportType reportType = ReportType.fromID(id);
            switch (reportType) {
                case SALE_CATEGORY:
                case MAJOR_CATEGORY:
                    tableHeaderObject = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_EMPLOYEE_PRODUCTIVITY_SALES_BY_MAJOR_CAT));
                    break;
                case PAYMENT_MODE:
                    tableHeaderObject = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_EMPLOYEE_PRODUCTIVITY_PAYMENT_TYPE));
                    break;
                case COMP_DETAIL:
                    tableHeaderObject = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_EMPLOYEE_PRODUCTIVITY_COMPS));
                    break;
                case VOID:
                    tableHeaderObject = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_EMPLOYEE_PRODUCTIVITY_VOIDS));
                    break;
                case PAID_IN_OUT:
                    tableHeaderObject = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_EMPLOYEE_PRODUCTIVITY_PAID_INOUT));
                    break;
                case CSH_DISCOUNT:
                    tableHeaderObject = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_SERVER_REPORT_DISCOUNT));
                    break;
            }
        }
        return tableHeaderObject;
    }

    /**
     * Built only on the first call. Later calls return the cached adapter and ignore their
     * cellCreator argument.
     */
    public FNTableAdapter getTableAdapter(FNTableAdapter.FNTableCellCreator cellCreator) {
        if (isEmpty(tableAdapter)) {
            FNTableData.LayoutParams tableLayoutParams = new FNTableData.LayoutParams(40, 45, 40);
            tableLayoutParams.setColumnWidths(120, 150);
            FNTableData tableData = new FNTableData(headers(), getReportGroup(), tableLayoutParams);
            tableAdapter = new FNTableAdapter(application().getActivity(), tableData, R.layout.simple_list_item_2, cellCreator);
        }
        return tableAdapter;
    }

    /**
     * Appends one inflated row per detail. Each row is inflated unattached and then added
     * explicitly. The index is incremented before the modulo, so row 1 gets whiteColor, row 2 gets
     * bg_color, and the colors alternate from there. The value column and the separator are
     * hidden, leaving only the text and the amount.
     */
    public void setListReport(LinearLayout listContainer, LayoutInflater inflater) {
        int index = 0;
        for (EOCashEmp cashEmp : detailArray) {
            LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.report_list_row, listContainer, false);

            FNTextView details = (FNTextView) rowLayout.findViewById(R.id.name);
            FNTextView amount = (FNTextView) rowLayout.findViewById(R.id.qty);
            View seperator = rowLayout.findViewById(R.id.view2);
            LinearLayout rowContainer = (LinearLayout) rowLayout.findViewById(R.id.rowContainerView);
            LinearLayout valueContainer = (LinearLayout) rowLayout.findViewById(R.id.valueView);

            rowContainer.setBackgroundColor(FNUIUtil.getColor(++index % 2 == 0 ? R.color.bg_color : R.color.whiteColor));
            details.setText(cashEmp.textDesc());
            amount.setText(cashEmp.amount());
            valueContainer.setVisibility(View.GONE);
            seperator.setVisibility(View.GONE);

            listContainer.addView(rowLayout);
        }
    }

    /**
     * The fixed column carries the Name title. Each further cell is a header text, with the
     * currency code appended when isShowDollar is set, e.g. Total with code USD becomes Total
     * (USD). Cell lookups still use the plain header text.
     */
    private FNTableRow headers() {
        FNTableRow headerRow = new FNTableRow();
        headerRow.fixColCell = uiEntityFor(FNStringUtil.getStringForID(R.string.name));

        for (ZPDHeaderDetail detail : getTableHeaderObject().headers) {
            String headerText = detail.getHeaderText();
            headerRow.cells.add(uiEntityFor(detail.isShowDollar ? headerText.concat(" (").concat(application().currencyCode()).concat(")") : headerText));
        }
        return headerRow;
    }

    /**
     * Returns a single group whose header has a blank fixed cell. Each detail becomes one row,
     * with its description in the fixed cell and its other cells in header order.
     */
    private ArrayList<FNTableRowGroup> getReportGroup() {
        ArrayList<FNTableRowGroup> grps = new ArrayList<FNTableRowGroup>();
        FNTableRowGroup grp = new FNTableRowGroup();

        grp.grpHeaderRow = new FNTableRow();
        grp.grpHeaderRow.fixColCell = uiEntityFor("");

        FNTableRow eachRow;
        for (EOCashEmp detailDictionary : detailArray) {
            eachRow = new FNTableRow();
            eachRow.fixColCell = uiEntityFor(detailDictionary.textDesc());

            buildReportRow(eachRow, detailDictionary);

            grp.tableRows.add(eachRow);
        }
        grps.add(0, grp);
        return grps;
    }

    /**
     * Walks the same header list as headers(), so cell positions line up with the column titles.
     */
    private void buildReportRow(FNTableRow eachRow, EOCashEmp detailDictionary) {
        for (ZPDHeaderDetail detail : getTableHeaderObject().headers) {
            eachRow.cells.add(uiEntityFor(getValForHrIdx(detailDictionary, detail)));
        }
    }

    /**
     * Calls headerValue(id) once per cell, so the detail's map is rebuilt for every column. A
     * header with no entry in the map yields the text null, because String.valueOf turns a null
     * object into that string.
     */
    private String getValForHrIdx(EOCashEmp detailDictionary, ZPDHeaderDetail headerDetail) {
        HashMap<String, Object> maps = detailDictionary.headerValue(id);
        Object objectForKey = maps.get(headerDetail.getHeaderText());
        return String.valueOf(objectForKey);
    }

    private FNUIEntity uiEntityFor(String cellText) {
        FNUIEntity uiEntity = new FNUIEntity();
        uiEntity.setTitle(cellText);
        return uiEntity;
    }
}
