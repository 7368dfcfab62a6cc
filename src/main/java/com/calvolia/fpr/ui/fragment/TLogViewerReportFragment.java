/*
 * Fetches a transaction-log report for the selected date range and shows it as a table, with one
 * row per check and a totals row. getRequest posts the start and end dates.
 * onServerCommunicationComplete stores the EOTlogData and copies its checks into resultList, then
 * calls dataToView and setAccessibility. dataToView loads headerRow before populateReportData
 * builds the table, because headers, reportGroups and footerRow all read it. Search runs through
 * the table adapter's filter, and filterResultCallBack swaps between the table and the empty view.
 * Tapping a check's fixed-column cell opens TlogDetailFragment for that check.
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
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.fpr.R;
import com.calvolia.fpr.entity.EOTlogData;
import com.calvolia.fpr.entity.EOTlogSummaryData;
import com.calvolia.fpr.entity.ZPDHeader;
import com.calvolia.fpr.entity.ZPDHeaderDetail;
import com.calvolia.fpr.helper.ZPDHeaderHelper;

import java.util.ArrayList;

public class TLogViewerReportFragment extends HWFragment implements FNTableAdapter.FNTableCellCreator {
    /**
     * Last server result; it stays null until a response arrives and is set back to null after a
     * request error.
     */
    private EOTlogData eoTlogData;

    private FNTextView noDataLbl;
    private FNImageView noDataImage;
    private FNTable fixHeaderTable;
    /**
     * Running totals for the footer row; reportGroups resets them to zero and then sums them.
     */
    private int ttlGuest;
    private double ttlAmt;
    private double ttlQty;
    /**
     * Header definitions for the report's columns, assigned in dataToView before any table
     * building reads them.
     */
    private ZPDHeader headerRow;
    private View emptyView;
    /**
     * Copy of eoTlogData.checks that drives the table rows; reportGroups compares its size with
     * the source list to decide whether to add totals.
     */
    private ArrayList<EOTlogSummaryData> resultList = new ArrayList<>();

    @Override
    protected int fragmentLayout() {
        return R.layout.menu_mix_report;
    }

    @Override
    protected void loadView() {
        enableSwaping(false);
        findViewById(R.id.header_detail).setVisibility(View.GONE);
        emptyView = findViewById(R.id.tv_nodata);
        noDataImage = (FNImageView) findViewById(R.id.noRecordimage);
        noDataLbl = (FNTextView) findViewById(R.id.noRecord);
        fixHeaderTable = (FNTable) findViewById(R.id.table);
        addDateRangeComp((LinearLayout) findViewById(R.id.dateLayout), getString(R.string.app_name), false, true);
        resetListViewSearch();
    }

    @Override
    protected void setAccessibility() {
        // The table shows only when a result with at least one check exists; otherwise the empty
        // view replaces it.
        boolean noDbData = isEmpty(eoTlogData) || isEmpty(eoTlogData.checks);
        emptyView.setVisibility(noDbData ? View.VISIBLE : View.GONE);
        fixHeaderTable.setVisibility(noDbData ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setClickListeners() {
    }

    @Override
    protected void dataToView() {
        noDataLbl.setText(emptyPageText());
        enableSearch(!isEmpty(resultList));
        if (!isEmpty(eoTlogData) && !isEmpty(eoTlogData.checks)) {
            headerRow = ZPDHeaderHelper.headers(getString(R.string.RES_TLOG_REPORT));
            populateReportData();
        }
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOSiteCSGroup_tlogReportData",
                new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOSiteCSGroup_tlogReportData"));
        request.addToObjectHash("startDate", getSelectedDate().toServerFormat());
        // With no end date selected, the range ends at the current date, matching what
        // setDateOnHdr displays.
        request.addToObjectHash("endDate", (isEmpty(getSelectedEndDate()) ? currentDate() : getSelectedEndDate()).toServerFormat());
        request.setResultEntityType(EOTlogData.class);
        return request;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse response) {
        // The result is stored even when it is null, so the guards elsewhere see the missing data.
        eoTlogData = (EOTlogData) response.resultObject();
        // A null result shows only the empty view, hiding the previous range's table.
        if (isEmpty(eoTlogData)) {
            setAccessibility();
            return;
        }
        // A new list is made so later changes to resultList do not touch eoTlogData.checks.
        resultList = new ArrayList<>(eoTlogData.checks);
        dataToView();
        setAccessibility();
    }

    @Override
    public void onServerCommunicationError(FNHttpResponse response) {
        // Clearing the data makes dataToView skip the table build and makes setAccessibility show
        // the empty view.
        eoTlogData = null;
        dataToView();
        setAccessibility();
    }

    @Override
    public String emptyPageText() {
        return getString(R.string.noData_selected_day);
    }

    @Override
    protected boolean isDateRange() {
        return true;
    }

    @Override
    protected void setDateOnHdr() {
        super.setDateOnHdr();
        // When no end date is chosen, the label becomes "start - today" to match the range that
        // getRequest sends.
        if (isEmpty(getSelectedEndDate()) && !isEmpty(selectedDateTextView))
            selectedDateTextView.setText(getSelectedDate().toDateSelection().concat(" - ").concat(currentDate().toDateSelection()));
    }

    @Override
    public boolean isSelectedDateNavAllowed(FNDate date, boolean showToast) {
        // Dates after today are refused, and the toast appears only when the caller asks for it.
        if (date.after(FNDateUtil.currentDate())) {
            if (showToast) showNoFutureNavToast();
            return false;
        }
        return true;
    }

    @Override
    public void startSearch(String searchString, boolean hasFocus) {
        // Search does nothing until data exists and populateReportData has set an adapter, so the
        // cast below always has a target.
        if (isEmpty(eoTlogData) || isEmpty(eoTlogData.checks)
                || isEmpty(fixHeaderTable) || fixHeaderTable.getAdapter() == null) return;
        ((FNTableAdapter) fixHeaderTable.getAdapter()).getFilter().filter(searchString);
    }

    @Override
    public boolean isSearchEnable() {
        return true;
    }

    @Override
    public View createTblHdrCell(FNUIEntity cellModel, View convertedView, boolean isFixColCell, int colPosition) {
        FNTextView fixCellTitle = convertedView.findViewById(R.id.fix_cell_title);
        fixCellTitle.setText(cellModel.getTitle());
        fixCellTitle.setTextColor(Color.BLACK);
        fixCellTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._16dp));
        fixCellTitle.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        fixCellTitle.setGravity(Gravity.CENTER);
        fixCellTitle.setBackgroundResource(R.color.menu_row_background_color);
        return convertedView;
    }

    @Override
    public View createTblRowCell(FNTableRow row, View convertedView, boolean isFixColCell, int rowPosition, int colPosition) {
        // A null row gets the recycled view back unchanged.
        if (row == null) return convertedView;
        LinearLayout mainLayout = (LinearLayout) convertedView;
        FNTextView fixCellTitle = mainLayout.findViewById(R.id.fix_cell_title);
        TextView fixCellIcon = mainLayout.findViewById(R.id.fix_cell_icon);
        // The row whose rowPosition equals checks.size() + 1 is treated as the totals row. With 3
        // checks, rowPosition 4 gets no link icon, black text and a semibold face, while rows 1 to
        // 3 show a link-coloured icon in the fixed column.
        fixCellIcon.setVisibility(isFixColCell && eoTlogData.checks.size() != rowPosition - 1 ? View.VISIBLE : View.GONE);
        fixCellIcon.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        fixCellIcon.setTextColor(FNUIUtil.getColor(R.color.link_text_color));
        fixCellTitle.setText(isFixColCell ? row.fixColCell.getTitle() : row.cells.get(colPosition)
                .getTitle());
        fixCellTitle.setTextColor(isFixColCell && eoTlogData.checks.size() != rowPosition - 1 ? FNUIUtil.getColor(R.color.link_text_color) :
                FNUIUtil.getColor(R.color.black_color));
        fixCellTitle.setTypeFace(isFixColCell || eoTlogData.checks.size() == rowPosition - 1 ? FNFontUtil.FontType.FONT_SEMIBOLD : FNFontUtil.FontType.FONT_REGULAR);
        fixCellTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._14dp));
        fixCellTitle.setGravity(isFixColCell ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        // Rows alternate colours: odd positions are white and even positions gray4. The icon uses
        // the same rule written the other way round.
        fixCellTitle.setBackgroundColor(rowPosition % 2 != 0 ? Color.WHITE : FNUIUtil.getColor(R.color.gray4));
        fixCellIcon.setBackgroundColor(rowPosition % 2 == 0 ? FNUIUtil.getColor(R.color.gray4) : Color.WHITE);
        // Only check rows in the fixed column are clickable. The cell's tag holds the
        // EOTlogSummaryData that reportGroups attached, and it is passed to the detail screen both
        // as a key and as a Parcelable.
        if (isFixColCell && eoTlogData.checks.size() != rowPosition - 1)
            convertedView.setOnClickListener((FNOnClickListener) view -> {
                Bundle bundle = new Bundle();
                bundle.putString("headerTxt", getString(R.string.order_detail));
                bundle.putLong("primaryKey", ((EOTlogSummaryData) row.fixColCell.tag).primaryKey);
                bundle.putParcelable("eoCheckObj", ((EOTlogSummaryData) row.fixColCell.tag));
                updateFragment(new TlogDetailFragment(), bundle);
            });
        return convertedView;
    }

    @Override
    public View createTblGrpCell(FNTableRowGroup group, View convertedView, boolean isFixColCell, int groupPosition, int colPosition) {
        return convertedView;
    }

    @Override
    public void execute(View view) {
    }


    private void populateReportData() {
        FNTableData.LayoutParams layoutParams = new FNTableData.LayoutParams(50, 35, 50);
        layoutParams.setColumnWidths(180, 190);
        FNTableData tableData = new FNTableData(headers(), reportGroups(), layoutParams);
        FNTableAdapter tableAdapter = new FNTableAdapter(getHostActivity(), tableData, R.layout.simple_list_item_2, this);
        tableAdapter.setFilterResultCallBack(filterResultCallBack);
        fixHeaderTable.setAdapter(tableAdapter);
    }

    /**
     * A filter result of zero rows shows the no-result image and the search message. Any other
     * count restores the table and the default empty-page image and text.
     */
    private final FNTableAdapter.FilterResultCallBack filterResultCallBack = (s, count) -> {
        boolean empty = count == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        fixHeaderTable.setVisibility(empty ? View.GONE : View.VISIBLE);
        noDataImage.setImageResource(empty ? R.drawable.icon_no_result : emptyPageImage());
        noDataLbl.setText(empty ? getString(R.string.no_data_search) : emptyPageText());
    };

    private FNTableRow headers() {
        FNTableRow hdrRow = new FNTableRow();
        hdrRow.fixColCell = uiEntityFor(getString(R.string.order_id));
        // The header row has one column per header definition. Currency columns get the currency
        // code added, so a header "X" becomes "X(" + code + ")".
        for (ZPDHeaderDetail hdrVal : headerRow.headers) {
            String valHdr = hdrVal.getHeaderText();
            hdrRow.cells.add(uiEntityFor(hdrVal.isShowDollar ? valHdr.concat("(").concat(application().currencyCode()).concat(")") : valHdr));
        }
        return hdrRow;
    }

    private FNUIEntity uiEntityFor(String title) {
        FNUIEntity entity = new FNUIEntity();
        entity.setTitle(title);
        return entity;
    }

    private ArrayList<FNTableRowGroup> reportGroups() {
        ArrayList<FNTableRowGroup> groups = new ArrayList<>();
        // Totals are reset because this method runs on every rebuild, and without the reset the
        // sums from earlier builds would carry over.
        ttlAmt = 0;
        ttlGuest = 0;
        ttlQty = 0;
        FNTableRowGroup tableRowGroup = new FNTableRowGroup();
        tableRowGroup.grpHeaderRow = new FNTableRow();
        // The group header gets an empty fixed cell so the group has a header row with a blank
        // first column.
        tableRowGroup.grpHeaderRow.fixColCell = uiEntityFor("");
        for (EOTlogSummaryData checkData : resultList) {
            FNTableRow checkRow = new FNTableRow();
            // A check with no number shows " - " in the fixed column.
            String checkNum = isEmpty(checkData.checkNum) ? " - " : checkData.checkNum;
            checkRow.fixColCell = uiEntityFor(checkNum);
            checkRow.fixColCell.tag = checkData;
            buildReportRow(checkRow, checkData);
            tableRowGroup.tableRows.add(checkRow);
            ttlGuest += checkData.guestCount;
            ttlAmt += checkData.totalAmount;
            ttlQty += checkData.totalItem;
        }
        // Totals row only when the list is not filtered by a search
        if (resultList.size() == eoTlogData.checks.size())
            tableRowGroup.tableRows.add(footerRow());
        // All rows sit in a single group.
        groups.add(0, tableRowGroup);
        return groups;
    }

    private FNTableRow footerRow() {
        FNTableRow ftRow = new FNTableRow();
        ftRow.fixColCell = uiEntityFor(getString(R.string.total));
        // The footer adds one cell per header so its columns line up with the data rows. Only
        // headers marked isShowTotal whose text matches the quantity, guest or order-total label
        // get a value; all other headers get an empty cell.
        for (ZPDHeaderDetail hdrVal : headerRow.headers) {
            if (hdrVal.isShowTotal) {
                if (hdrVal.getHeaderText().equals(getString(R.string.item_qnt)))
                    ftRow.cells.add(uiEntityFor(FNUtil.formatNumber(FNObjectUtil.stringValue(ttlQty), true, false, 2, 5)));
                else if (hdrVal.getHeaderText().equals(getString(R.string.hash_guest)))
                    ftRow.cells.add(uiEntityFor(FNObjectUtil.stringValue(ttlGuest)));
                else if (hdrVal.getHeaderText().equals(getString(R.string.order_total)))
                    ftRow.cells.add(uiEntityFor(FNUtil.formatCurrencyWithoutSymbol(FNObjectUtil.stringValue(ttlAmt), true)));
                else ftRow.cells.add(uiEntityFor(""));
            } else ftRow.cells.add(uiEntityFor(""));
        }
        return ftRow;
    }

    private void buildReportRow(FNTableRow checkRow, EOTlogSummaryData checkData) {
        // Cells follow the order of headerRow.headers, the same order headers() uses, so each
        // value lands under its own column.
        for (ZPDHeaderDetail header : headerRow.headers)
            checkRow.cells.add(uiEntityFor(getValForHrIdx(checkData, header.getHeaderText())));
    }

    private String getValForHrIdx(EOTlogSummaryData checkData, String headerTxt) {
        // The value is looked up by header text. If the lookup returns null, String.valueOf turns
        // it into the text "null".
        return isEmpty(checkData) ? null : String.valueOf(checkData.headerValue().get(headerTxt));
    }
}
