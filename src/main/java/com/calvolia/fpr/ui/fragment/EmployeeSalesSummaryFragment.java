/*
 * Shows a per-employee sales rollup for a chosen date range as a table with a fixed employee-id
 * column. getRequest posts the start and end dates. onServerCommunicationComplete stores the
 * returned list and calls dataToView, which loads the column headers from ZPDHeaderHelper and
 * builds the table adapter from headers(), reportGroups() and footerRow(). The fragment is also
 * the adapter's cell creator, so the createTbl callbacks style each cell and make employee rows
 * open EmployeeSalesDetailFragment. Search runs through the adapter's filter, and
 * filterResultCallBack swaps the table for a no-result view when nothing matches.
 */
package com.calvolia.fpr.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.foundation.FNDate;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.table.FNTable;
import com.android.foundation.ui.component.table.adapters.FNTableAdapter;
import com.android.foundation.ui.component.table.models.FNTableData;
import com.android.foundation.ui.component.table.models.FNTableRow;
import com.android.foundation.ui.component.table.models.FNTableRowGroup;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.fpr.R;
import com.calvolia.fpr.entity.EOEmployeeDetail;
import com.calvolia.fpr.entity.ZPDHeader;
import com.calvolia.fpr.entity.ZPDHeaderDetail;
import com.calvolia.fpr.helper.ZPDHeaderHelper;

import java.util.ArrayList;

public class EmployeeSalesSummaryFragment extends HWFragment
        implements FNTableAdapter.FNTableCellCreator {

    /**
     * Placeholder shown in place of fixHeaderTable when there is no data or when a search matches
     * nothing.
     */
    private View emptyView;
    /**
     * Rows as returned by the server. It is null before the first response and after an error
     * response. Its size also decides which table position createTblRowCell treats as the totals
     * row.
     */
    private ArrayList<EOEmployeeDetail> eoEmployeeDetails;
    /**
     * Copy of eoEmployeeDetails that the table rows are built from. It is replaced only when a
     * response has data.
     */
    private ArrayList<EOEmployeeDetail> resultList = new ArrayList<>();
    private FNTable fixHeaderTable;
    /**
     * Column definitions for this report, set in dataToView before anything is built. The header
     * row, data rows and footer all walk its headers in the same order, so their cells line up.
     */
    private ZPDHeader headerRow;
    /**
     * Running totals for the footer, zeroed and summed in reportGroups and read by footerRow.
     * Money totals hold hundredths and are divided by 100 for display.
     */
    private double ttlQtySold;
    private double ttlAmtSold;
    private int ttlChqCount;
    private int ttlTipAmt;
    private int ttlVoids;
    private int ttlDiscounts;
    private FNImageView noDataImage;
    private FNTextView noDataLbl;
    /**
     * Call back to track filter result changes over search and trigger UI update.
     */
    private final FNTableAdapter.FilterResultCallBack filterResultCallBack =
            new FNTableAdapter.FilterResultCallBack() {
                @Override
                public void onFilterComplete(CharSequence constraint, int count) {
                    boolean isEmptyList = (count == 0);
                    emptyView.setVisibility(isEmptyList ? View.VISIBLE : View.GONE);
                    fixHeaderTable.setVisibility(isEmptyList ? View.GONE : View.VISIBLE);
                    // A search with no match switches to the no-result icon and search text. Any
                    // match restores the normal empty-page image and text, so a later empty state
                    // shows the right message.
                    noDataImage.setImageResource(isEmptyList ? R.drawable.icon_no_result : emptyPageImage());
                    noDataLbl.setText(isEmptyList ? getString(R.string.no_data_search) : emptyPageText());
                }
            };


    @Override
    protected int fragmentLayout() {
        return R.layout.menu_mix_report;
    }

    @Override
    protected void loadView() {
        enableSwaping(false);
        findViewById(R.id.header_detail).setVisibility(View.GONE);
        addDateRangeComp((LinearLayout) findViewById(R.id.dateLayout), getString(R.string.app_name), false, true);
        emptyView = findViewById(R.id.tv_nodata);
        noDataImage = (FNImageView) findViewById(R.id.noRecordimage);
        noDataLbl = (FNTextView) findViewById(R.id.noRecord);
        fixHeaderTable = (FNTable) findViewById(R.id.table);
        resetListViewSearch();
    }

    @Override
    protected void setAccessibility() {
        // Chooses between the empty view and the table from the fetched list only, not from the
        // current search result.
        emptyView.setVisibility(isEmpty(eoEmployeeDetails) ? View.VISIBLE : View.GONE);
        fixHeaderTable.setVisibility(isEmpty(eoEmployeeDetails) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void dataToView() {
        // The label is reset first, so an empty response shows the no-data text even after a
        // search replaced it. Search stays disabled when there is nothing to filter.
        noDataLbl.setText(emptyPageText());
        enableSearch(!isEmpty(eoEmployeeDetails));
        if (isEmpty(eoEmployeeDetails)) return;
        //Initialise Header
        headerRow = ZPDHeaderHelper.headers(getString(R.string.RES_EMPLOYEE_SALES_SUMMARY));
        populateReportData();
    }

    @Override
    public FNHttpRequest getRequest() {
        // Posts the rollup action with a page-load view. endDate falls back to today when no end
        // date is chosen, the same rule that setDateOnHdr and the row click follow.
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOSiteCSGroup_empRollupReport", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOSiteCSGroup_empRollupReport"));
        request.addToObjectHash("startDate", getSelectedDate().toServerFormat());
        request.addToObjectHash("endDate", (isEmpty(getSelectedEndDate()) ? currentDate() : getSelectedEndDate()).toServerFormat());
        // The TypeToken makes the response parse into ArrayList<EOEmployeeDetail>, which
        // onServerCommunicationComplete casts back.
        request.setResultEntityType(new TypeToken<ArrayList<EOEmployeeDetail>>() {
        }.getType());
        return request;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse response) {
        eoEmployeeDetails = (ArrayList<EOEmployeeDetail>) response.resultObject();
        // An empty or null result leaves resultList unchanged. dataToView then returns before
        // building rows, and setAccessibility shows the empty view.
        if (isNonEmpty(eoEmployeeDetails)) resultList = new ArrayList<>(eoEmployeeDetails);
        dataToView();
        setAccessibility();
    }

    @Override
    public void onServerCommunicationError(FNHttpResponse response) {
        // Only an error response clears the data. Nulling eoEmployeeDetails makes dataToView skip
        // the table and makes setAccessibility show the empty view.
        if (response.isError()) {
            eoEmployeeDetails = null;
            dataToView();
            setAccessibility();
        }
    }

    @Override
    protected void setClickListeners() {
    }

    @Override
    public boolean isSearchEnable() {
        return true;
    }

    @Override
    public void startSearch(String constraint, boolean searchMode) {
        // The adapter exists only after populateReportData has run, so searches made before data
        // arrives, or on an empty result, are ignored.
        if (isEmpty(eoEmployeeDetails) || isEmpty(fixHeaderTable) || isEmpty(fixHeaderTable.getAdapter()))
            return;
        ((FNTableAdapter) fixHeaderTable.getAdapter()).getFilter().filter(constraint);
    }

    /**
     * Populate report data.
     */
    private void populateReportData() {
        FNTableData.LayoutParams params = new FNTableData.LayoutParams(60, 35, 50);
        params.setColumnWidths(180, 190);
        FNTableData tableData = new FNTableData(headers(), reportGroups(), params);
        // Passing this as the cell creator sends every cell through createTblHdrCell,
        // createTblGrpCell and createTblRowCell.
        FNTableAdapter pagingAdapter = new FNTableAdapter(getHostActivity(), tableData, R.layout.simple_list_item_2, this);
        pagingAdapter.setFilterResultCallBack(filterResultCallBack);
        fixHeaderTable.setAdapter(pagingAdapter);
    }

    /**
     * Table header row.
     *
     * @return header row
     */
    private FNTableRow headers() {
        FNTableRow tableHeaderRow = new FNTableRow();
        tableHeaderRow.fixColCell = uiEntityFor(getString(R.string.employee_id));
        // A header flagged isShowDollar gets the currency code appended; for example, header text
        // Net Sales with code USD becomes Net Sales(USD). Only the displayed title changes, and
        // row values and totals still match on getHeaderText().
        for (ZPDHeaderDetail header : headerRow.headers) {
            String headerTitle = header.getHeaderText();
            if (header.isShowDollar)
                headerTitle = headerTitle.concat("(").concat(application().currencyCode()).concat(")");
            tableHeaderRow.cells.add(uiEntityFor(headerTitle));
        }
        return tableHeaderRow;
    }

    /**
     * Report group of table rows.
     *
     * @return report group
     */
    private ArrayList<FNTableRowGroup> reportGroups() {
        ArrayList<FNTableRowGroup> tableRowGroups = new ArrayList<>();
        FNTableRowGroup tableRowGroup = new FNTableRowGroup();
        tableRowGroup.grpHeaderRow = new FNTableRow();
        // Totals are zeroed on every build, so rebuilding the table does not add onto earlier
        // sums.
        ttlQtySold = 0;
        ttlAmtSold = 0;
        ttlChqCount = 0;
        ttlTipAmt = 0;
        ttlVoids = 0;
        ttlDiscounts = 0;
        // The single group's header row carries only a blank fixed cell.
        tableRowGroup.grpHeaderRow.fixColCell = uiEntityFor("");

        for (EOEmployeeDetail eoEmployeeDetail : resultList) {
            FNTableRow tableRow = new FNTableRow();
            // Employees without a posID show a dash. The record is kept in the tag so the click
            // handler in createTblRowCell can read its IDs and name.
            tableRow.fixColCell = uiEntityFor(!isEmpty(eoEmployeeDetail.posID) ? eoEmployeeDetail.posID : " - ");
            tableRow.fixColCell.tag = eoEmployeeDetail;
            buildReportRow(tableRow, eoEmployeeDetail);
            tableRowGroup.tableRows.add(tableRow);
            //Calculate footer Row value
            ttlQtySold = (ttlQtySold + (isEmpty(eoEmployeeDetail.itemCount) ? 0 : eoEmployeeDetail.itemCount));
            // Any field that isEmpty reports as empty adds 0. For example, two rows with
            // totalSales 1250 and 750 and itemCount 3 and 1 give ttlAmtSold 2000 and ttlQtySold 4.
            ttlAmtSold = (ttlAmtSold + (isEmpty(eoEmployeeDetail.totalSales) || eoEmployeeDetail.totalSales == 0 ? 0 : eoEmployeeDetail.totalSales));
            ttlChqCount = (ttlChqCount + (isEmpty(eoEmployeeDetail.checkCount) ? 0 : eoEmployeeDetail.checkCount));
            ttlTipAmt = (ttlTipAmt + (isEmpty(eoEmployeeDetail.totalTip) ? 0 : eoEmployeeDetail.totalTip));
            ttlVoids = (ttlVoids + (isEmpty(eoEmployeeDetail.totalVoids) ? 0 : eoEmployeeDetail.totalVoids));
            ttlDiscounts = (ttlDiscounts + (isEmpty(eoEmployeeDetail.totalDiscounts) ? 0 : eoEmployeeDetail.totalDiscounts));
        }
        //Only Add Footer row if actual row count and result row count are same.
        if (resultList.size() == eoEmployeeDetails.size()) tableRowGroup.tableRows.add(footerRow());

        // All rows form one group, placed at index 0.
        tableRowGroups.add(0, tableRowGroup);
        return tableRowGroups;
    }

    /**
     * Table footer row.
     *
     * @return footer row
     */
    private FNTableRow footerRow() {
        // In the two-row example, net sold shows 2000 / 100 = 20.0 and average sales shows 2000 /
        // (4 * 100) = 5.0 before formatting. A zero quantity gives 0.00 instead of dividing by
        // zero. Tip, void and discount totals are int sums divided by 100.0, so the hundredths are
        // kept.
        FNTableRow tableRow = new FNTableRow();
        tableRow.fixColCell = uiEntityFor(getString(R.string.total));

        // One cell is added per header, in header order, so each total lands under its own column.
        for (ZPDHeaderDetail eoZPDHeaderDetail : headerRow.headers) {
            if (eoZPDHeaderDetail.isShowTotal) {
                // Totals are matched to columns by comparing header text with localized strings. A
                // header whose text matches none of them gets a blank cell.
                if (eoZPDHeaderDetail.getHeaderText().equals(getString(R.string.qnt_sold)))
                    tableRow.cells.add(uiEntityFor(FNUtil.formatNumber(FNObjectUtil.stringValue(ttlQtySold), true, false, 2, 5)));
                else if (eoZPDHeaderDetail.getHeaderText().equals(getString(R.string.net_sold_dollar)))
                    tableRow.cells.add(uiEntityFor(FNUtil.formatNumber(FNObjectUtil.stringValue(ttlAmtSold / 100), false, false, 2, 5)));
                else if (eoZPDHeaderDetail.getHeaderText().equals(getString(R.string.avg_sales_dollar)))
                    tableRow.cells.add(uiEntityFor(ttlQtySold == 0 ? "0.00" : FNUtil.formatNumber(FNObjectUtil.stringValue(ttlAmtSold / (ttlQtySold * 100)), false, false, 2, 5)));
                else if (eoZPDHeaderDetail.getHeaderText().equals(getString(R.string.chq_Count)))
                    tableRow.cells.add(uiEntityFor(FNObjectUtil.stringValue(ttlChqCount)));
                else if (eoZPDHeaderDetail.getHeaderText().equals(getString(R.string.tip_amt_dollar)))
                    tableRow.cells.add(uiEntityFor(ttlTipAmt == 0 ? "0.00" : FNUtil.formatNumber(FNObjectUtil.stringValue(ttlTipAmt / 100.0), false, false, 2, 5)));
                else if (eoZPDHeaderDetail.getHeaderText().equals(getString(R.string.voids)))
                    tableRow.cells.add(uiEntityFor(ttlVoids == 0 ? "0.00" : FNUtil.formatNumber(FNObjectUtil.stringValue(ttlVoids / 100.0), false, false, 2, 5)));
                else if (eoZPDHeaderDetail.getHeaderText().equals(getString(R.string.discount_dollar)))
                    tableRow.cells.add(uiEntityFor(ttlDiscounts == 0 ? "0.00" : FNUtil.formatNumber(FNObjectUtil.stringValue(ttlDiscounts / 100.0), false, false, 2, 5)));
                else
                    tableRow.cells.add(uiEntityFor(""));
            } else {
                // Headers without isShowTotal still get a blank cell, which keeps the later totals
                // aligned.
                tableRow.cells.add(uiEntityFor(""));
            }
        }
        return tableRow;
    }

    /**
     * Populates data to report row.
     *
     * @param tableRow         row to fill
     * @param eoEmployeeDetail report data item
     */
    private void buildReportRow(FNTableRow tableRow, EOEmployeeDetail eoEmployeeDetail) {
        // Adds one cell per header in headerRow order, matching the columns of the header row and
        // the footer.
        for (ZPDHeaderDetail header : headerRow.headers)
            tableRow.cells.add(uiEntityFor(getValForHrIdx(eoEmployeeDetail, header)));
    }

    /**
     * Returns cell value for given header.
     *
     * @param header  table header
     * @param rowData table row data
     * @return cell value
     */
    private String getValForHrIdx(EOEmployeeDetail rowData, ZPDHeaderDetail header) {
        // A null record gives a null title. Otherwise the value that headerValue() holds for the
        // header's raw text is turned into a string, and a missing key becomes the text null
        // through String.valueOf.
        if (isEmpty(rowData)) return null;
        return String.valueOf(rowData.headerValue().get(header.getHeaderText()));
    }

    /**
     * Builds a data object from a string.
     *
     * @param string nullable string
     * @return data object
     */
    private FNUIEntity uiEntityFor(String string) {
        FNUIEntity uiEntity = new FNUIEntity();
        uiEntity.setTitle(string);
        return uiEntity;
    }

    @Override
    protected boolean isDateRange() {
        return true;
    }

    @Override
    protected void setDateOnHdr() {
        // When no end date is chosen, the label reads start date - today, matching the endDate the
        // request sends.
        super.setDateOnHdr();
        //Show Date Range if end date is not present.
        if (isEmpty(getSelectedEndDate()) && !isEmpty(selectedDateTextView))
            selectedDateTextView.setText(getSelectedDate().toDateSelection().concat(" - ").concat(currentDate().toDateSelection()));
    }

    @Override
    public boolean isSelectedDateNavAllowed(FNDate plusDays, boolean showToast) {
        // Any date after today is refused, with a toast only when showToast is set. Today and
        // earlier dates are allowed.
        if (plusDays.after(FNDateUtil.currentDate())) {
            if (showToast)
                showNoFutureNavToast();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View createTblHdrCell(FNUIEntity uiEntity, View cellView, boolean isFixedCol, int columnPosition) {
        // Header cells use the same title view as row cells and are styled as centred, semibold
        // black text on the menu row colour.
        LinearLayout cellLL = (LinearLayout) cellView;
        FNTextView title = (FNTextView) cellLL.findViewById(R.id.fix_cell_title);
        title.setText(uiEntity.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._16dp));
        title.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundResource(R.color.menu_row_background_color);
        return cellView;
    }

    @Override
    public View createTblGrpCell(FNTableRowGroup group, View cellView, boolean isFixedCol, int groupPosition, int columnPosition) {
        // Group cells are left as inflated, since the group header row holds only a blank fixed
        // cell.
        return cellView;
    }

    @Override
    public View createTblRowCell(FNTableRow row, View cellView, boolean isFixedCol, int rowPosition, int columnPosition) {
        if (row == null) return cellView;
        LinearLayout cellLL = (LinearLayout) cellView;
        FNTextView title = (FNTextView) cellLL.findViewById(R.id.fix_cell_title);
        final TextView icon = (TextView) cellLL.findViewById(R.id.fix_cell_icon);
        // Fixed-column cells take row.fixColCell. The others take the cell at columnPosition,
        // which follows headerRow order.
        final FNUIEntity rowUIEntity = isFixedCol ? row.fixColCell : row.cells.get(columnPosition);
        // The row whose position minus one equals the fetched record count is treated as the
        // totals row, so it gets no link icon, black text and no click listener. Every other
        // fixed-column cell is styled as a link.
        icon.setVisibility(isFixedCol && eoEmployeeDetails.size() != rowPosition - 1 ? View.VISIBLE : View.GONE);
        icon.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        icon.setTextColor(FNUIUtil.getColor(R.color.link_text_color));
        title.setText(rowUIEntity.getTitle());
        title.setTextColor(isFixedCol && eoEmployeeDetails.size() != rowPosition - 1 ? FNUIUtil.getColor(R.color.link_text_color) : FNUIUtil.getColor(R.color.black_color));
        // Data cells use the regular face. Fixed-column cells and totals-row cells are semibold.
        title.setTypeFace(!isFixedCol && eoEmployeeDetails.size() != rowPosition - 1 ? FNFontUtil.FontType.FONT_REGULAR : FNFontUtil.FontType.FONT_SEMIBOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._14dp));
        title.setGravity(isFixedCol ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        // Even positions get a grey background and odd positions white, on both title and icon,
        // which gives striped rows.
        title.setBackgroundColor(rowPosition % 2 == 0 ? FNUIUtil.getColor(R.color.gray4) : Color.WHITE);
        icon.setBackgroundColor(rowPosition % 2 == 0 ? FNUIUtil.getColor(R.color.gray4) : Color.WHITE);
        // The totals row has no tag, so leaving it without a listener also stops the casts below
        // from reading a null tag.
        if (isFixedCol && eoEmployeeDetails.size() != rowPosition - 1) {
            cellView.setOnClickListener((FNOnClickListener) view -> {
                Bundle args = new Bundle();
                // The detail screen receives the employee's posID under both empID and posID,
                // along with the name and the same date range.
                args.putString("headerTxt", getString(R.string.EMPLOYEE_SALES_SUMMARY));
                args.putString("empID", ((EOEmployeeDetail) row.fixColCell.tag).posID);
                args.putString("empName", ((EOEmployeeDetail) row.fixColCell.tag).empName);
                args.putString("startDate", getSelectedDate().toServerFormat());
                // With no end date chosen, the detail covers the same range as the summary: up to today.
                args.putString("endDate", (isEmpty(getSelectedEndDate()) ? currentDate() : getSelectedEndDate()).toServerFormat());
                args.putString("posID", ((EOEmployeeDetail) row.fixColCell.tag).posID);
                updateFragment(new EmployeeSalesDetailFragment(), args);
            });
        }
        return cellView;
    }

    @Override
    public String emptyPageText() {
        // Used for the empty state, and restored by filterResultCallBack after a search that has
        // results.
        return getString(R.string.noData_selected_day);
    }

    @Override
    public void execute(View anchorView) {
    }
}
