/*
 * Holds one report section: an id that selects the report type, its EOSaleReport rows, and UI
 * pieces built on first use. getTableHeaderObject maps the id to a column header set and caches
 * it. getTableAdapter builds a table whose header row comes from those columns and whose single
 * group holds one row per entry in detailArray, each cell looked up by header text in
 * EOSaleReport.headerValue. setListReport is a separate path that inflates one list row per
 * detail, with a trend arrow. Both cached pieces reflect the id and details as they were at the
 * first call.
 */
package com.calvolia.fpr.entity;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.foundation.FNTransient;
import com.android.foundation.ui.component.FNFontViewField;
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

public class EOReportData extends HWObject {

    /**
     * Report type key, passed to ReportType.fromID here and to EOSaleReport.headerValue so headers
     * and cell values come from the same type.
     */
    public String id;
    /**
     * Read by EOSalesData.init to split a flat list into header sections and the rows that follow
     * them.
     */
    public boolean isHeader;

    /**
     * Cache filled by getTableHeaderObject; starts unassigned.
     */
    @FNTransient
    private ZPDHeader header;

    /**
     * Cache filled by getTableAdapter on its first call.
     */
    @FNTransient
    private FNTableAdapter tableAdapter;

    public ArrayList<EOSaleReport> detailArray = new ArrayList<>();
    /**
     * Filled by EOSalesData.init with the non-header entries that follow this entry in the flat
     * list.
     */
    @FNTransient
    public transient ArrayList<EOReportData> weeklyDetailArray = new ArrayList<>();
    private String textDesc;
    public HashMap<String, EOSaleReport> dayIndexHash = new HashMap<>();

    public float displayOrder;

    /**
     * Converts the stored unicode text; unlike EOSaleReport.textDesc, there is no "-" fallback for
     * an empty value.
     */
    public String textDesc() {
        return FNUtil.unicodeToString(textDesc);
    }

    /**
     * @return Header object for the current report type
     */
    public ZPDHeader getTableHeaderObject() {
        ReportType reportType;
        // The lookup runs only while header is empty, so changing id afterwards does not rebuild
        // the header.
        if (isEmpty(header)) {
            reportType = ReportType.fromID(id);
            // The three sales types share the major-category header set. A type with no case here
            // leaves header unassigned, so the lookup repeats on the next call.
            switch (reportType) {
                case MAJOR_CATEGORY:
                case SALE_CATEGORY:
                case SALE_DAYPART:
                    header = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_SALES_BY_MAJOR_CAT));
                    break;
                case PAYMENT_MODE:
                    header = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_PAYMENT_BY_MODE));
                    break;
                case SALES_TYPE:
                    header = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_SALES_BY_TYPE));
                    break;
                case CSH_DEPOSIT_DETAIL:
                    header = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_DEPOSITE));
                    break;
                case PAID_IN_OUT:
                    header = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_PAID_IN_OUT));
                    break;
                case CSH_DISCOUNT:
                    header = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_DISCOUNT));
                    break;
                case VOID:
                    header = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_VOIDS));
                    break;
                case COMP_DETAIL:
                    header = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_COMPS));
                    break;
                case HOUSE_DETAIL:
                    header = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_HOUSE_DETAIL));
                    break;
                case SURCHARGE_CAT:
                    header = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_SURCHARGE_DETAILS));
                    break;
                case TAXES:
                    header = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_TAXES));
                    break;
                case CSH_MISC:
                    header = ZPDHeaderHelper.headers(FNStringUtil.getStringForID(R.string.RES_MISCELLANEOUS));
                    break;
            }
        }
        return header;
    }

    public FNTableAdapter getTableAdapter(FNTableAdapter.FNTableCellCreator cellCreator) {
        if (isEmpty(tableAdapter)) {
            // The sizing values go straight to FNTableData. The adapter is built once, so rows
            // added to detailArray later are not shown by the cached adapter.
            FNTableData.LayoutParams params = new FNTableData.LayoutParams(40, 45, 40);
            params.setColumnWidths(120, 130);
            FNTableData tableData = new FNTableData(getHeaders(), getReportGroup(), params);

            // The adapter is bound to the activity that is current at the first call.
            tableAdapter = new FNTableAdapter(application().getActivity(), tableData, R.layout.simple_list_item_2, cellCreator);
        }
        return tableAdapter;
    }

    /**
     * Appends one row per detail to ll without clearing it first, so a second call adds the rows
     * again.
     */
    public void setListReport(LinearLayout ll, LayoutInflater li) {
        int idx = 0;
        for (EOSaleReport item : detailArray) {
            // attachToRoot is false, so ll only supplies layout params here; the row is attached
            // at the end by addView.
            LinearLayout llRow = (LinearLayout) li.inflate(R.layout.report_list_row, ll, false);
            FNTextView tvName = (FNTextView) llRow.findViewById(R.id.name);
            FNTextView tvQty = (FNTextView) llRow.findViewById(R.id.qty);
            FNTextView tvValue = (FNTextView) llRow.findViewById(R.id.value);
            LinearLayout rowContainer = (LinearLayout) llRow.findViewById(R.id.rowContainerView);
            LinearLayout valueView = (LinearLayout) llRow.findViewById(R.id.valueView);
            FNFontViewField arrowView = (FNFontViewField) llRow.findViewById(R.id.arrowView);
            // idx is incremented before the colour is chosen, so the first row (idx 1) is white,
            // the second bg_color, and so on alternately.
            idx++;
            rowContainer.setBackgroundColor(FNUIUtil.getColor(idx % 2 == 0 ? R.color.bg_color : R.color.whiteColor));

            tvName.setText(item.textDesc());
            tvQty.setText(item.qnt());
            tvValue.setText(item.amount());

            // The bounds are strict. For example, 5.2 gives a green up arrow, -4 a red down arrow,
            // and exactly 3 or -3 a gray vertical mark.
            float percentage = item.percentage();
            int arrowColor, arrowDir;

            // Changes beyond +/-3% show an up or down arrow
            if (percentage > 3) {
                arrowDir = R.string.icon_up_arrow;
                arrowColor = R.color.green;
            } else if (percentage < -3) {
                arrowDir = R.string.icon_down_arrow;
                arrowColor = R.color.red;
            } else {
                arrowDir = R.string.icon_vertical;
                arrowColor = R.color.gray_new;
            }

            // Turns the colour resource id into a colour value, reusing the same variable.
            arrowColor = FNUIUtil.getColor(arrowColor);
            arrowView.setText(arrowDir);
            arrowView.setTextColor(arrowColor);

            ll.addView(llRow);
        }
    }

    /**
     * First row/Header
     */
    private FNTableRow getHeaders() {
        FNTableRow tableRow = new FNTableRow();
        // The fixed column is titled with the localized name string. The other columns follow
        // header detail order, which getBuildlReportRow repeats so that cells line up.
        tableRow.fixColCell = uiEntityFor(FNStringUtil.getStringForID(R.string.name));

        for (ZPDHeaderDetail detail : getTableHeaderObject().headers) {
            String title = detail.getHeaderText();
            // Money columns get the currency code appended. For example, title "Amount" with code
            // "USD" becomes "Amount (USD)".
            tableRow.cells.add(uiEntityFor(detail.isShowDollar ? title.concat(" (").concat(application().currencyCode()).concat(")") : title));

        }

        return tableRow;
    }

    /**
     * Build report row with index&value
     */
    private ArrayList<FNUIEntity> getBuildlReportRow(EOSaleReport item) {
        ArrayList<FNUIEntity> cells = new ArrayList<>();
        for (ZPDHeaderDetail detail : getTableHeaderObject().headers) {
            cells.add(uiEntityFor(getValForHrIdx(item, detail)));
        }

        return cells;
    }

    /**
     * Separate out index and value
     */
    private String getValForHrIdx(EOSaleReport item, ZPDHeaderDetail detail) {
        // headerValue refills the row's map on every cell call. A header text with no matching key
        // gives String.valueOf(null), which is the text "null".
        return String.valueOf(item.headerValue(id).get(detail.getHeaderText()));
    }

    /**
     * Creating DataSet group
     */
    private ArrayList<FNTableRowGroup> getReportGroup() {
        /** categorizing dataset in group */
        FNTableRowGroup tableRowGroup = new FNTableRowGroup();

        // Every detail goes into one group whose header row has only an empty fixed cell.
        tableRowGroup.grpHeaderRow = new FNTableRow();
        tableRowGroup.grpHeaderRow.fixColCell = uiEntityFor("");

        ArrayList<FNTableRowGroup> groups = new ArrayList<>();

        for (EOSaleReport item : detailArray) {
            FNTableRow row = new FNTableRow();
            // The fixed column repeats the row's description; the scrolling cells come from
            // getBuildlReportRow.
            row.fixColCell = uiEntityFor(item.textDesc());
            row.cells = getBuildlReportRow(item);
            tableRowGroup.tableRows.add(row);
        }

        // The list is empty at this point, so index 0 makes the group the only entry.
        groups.add(0, tableRowGroup);

        return groups;
    }

    /**
     * Creates UI Entity
     */
    private FNUIEntity uiEntityFor(String title) {
        // Only the title is set; the table shows each cell by this text.
        FNUIEntity uiEntity = new FNUIEntity();
        uiEntity.setTitle(title);

        return uiEntity;
    }
}
