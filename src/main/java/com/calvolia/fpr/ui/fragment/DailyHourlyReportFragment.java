/*
 * Shows an hour-by-hour sales table for the selected business date. getRequest posts the date to
 * the daily POS data action. onServerCommunicationComplete stores the EOHourlyReport and calls
 * dataToView, which loads the column definitions into headerRow and rebuilds the table through
 * populateReportData. The header row, the 24 hour rows and the totals footer all walk
 * headerRow.headers in the same order, so column index i in the cell callbacks means
 * headers.get(i); each column uses that to look up its colour in the report's colour map. Dates
 * after today cannot be selected.
 */
package com.calvolia.fpr.ui.fragment;

import android.graphics.Color;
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
import com.android.foundation.ui.component.table.FNTable;
import com.android.foundation.ui.component.table.adapters.FNTableAdapter;
import com.android.foundation.ui.component.table.models.FNTableData;
import com.android.foundation.ui.component.table.models.FNTableRow;
import com.android.foundation.ui.component.table.models.FNTableRowGroup;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNTimeUtil;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.fpr.R;
import com.calvolia.fpr.entity.EOHourlyReport;
import com.calvolia.fpr.entity.ZPDHeader;
import com.calvolia.fpr.entity.ZPDHeaderDetail;
import com.calvolia.fpr.helper.ZPDHeaderHelper;

import java.util.ArrayList;

public class DailyHourlyReportFragment extends HWFragment implements FNTableAdapter.FNTableCellCreator {

    /**
     * Table holding the hour labels as fixed-column cells plus one cell per header column;
     * populateReportData replaces its adapter on each load.
     */
    private FNTable fixHeaderTable;
    /**
     * Last loaded report; it is set to null after a failed request, which makes dataToView show
     * the empty view.
     */
    private EOHourlyReport hourlyReport;
    /**
     * Column definitions read by headers(), the row builders and both cell callbacks.
     */
    private ZPDHeader headerRow;
    private View emptyView;

    @Override
    protected int fragmentLayout() {
        return R.layout.daily_hourly_report_fragment;
    }

    @Override
    protected void loadView() {
        enableSwaping(false);
        emptyView = findViewById(R.id.tv_nodata);
        fixHeaderTable = (FNTable) findViewById(R.id.table);
        addDateRangeComp((LinearLayout) findViewById(R.id.dateLayout), getString(R.string.app_name));
    }

    @Override
    protected void setAccessibility() {}

    @Override
    protected void setClickListeners() {}

    @Override
    protected void dataToView() {
        // With no report, only the empty view is shown: the previous date's table is hidden.
        if (isEmpty(hourlyReport)) {
            emptyView.setVisibility(View.VISIBLE);
            fixHeaderTable.setVisibility(View.GONE);
            return;
        }
        // Must be loaded before populateReportData, because every row builder and cell callback
        // reads headerRow.
        headerRow = ZPDHeaderHelper.headers(getString(R.string.RES_DAILY_HOURLY));
        emptyView.setVisibility(View.GONE);
        fixHeaderTable.setVisibility(View.VISIBLE);
        populateReportData();
    }

    @Override
    public FNHttpRequest getRequest() {
        // Posts busiDate in server format to the daily POS data action; the result is parsed as an
        // EOHourlyReport, the type that onServerCommunicationComplete casts resultObject to.
        FNHttpRequest hrReq = FNHttpUtil.initPostRequest("EOSiteMain_dailyPOSData", new FNView("PAGE_LOAD", "PAGE_LOAD"),
                application().actionURLs("EOSiteMain_dailyPOSData"));
        hrReq.addToObjectHash("busiDate", getSelectedDate().toServerFormat());
        hrReq.setResultEntityType(EOHourlyReport.class);
        return hrReq;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse response) {
        // dataToView chooses between the table and the empty view, so a null or empty result only
        // shows the empty view.
        hourlyReport = (EOHourlyReport) response.resultObject();
        dataToView();
    }

    @Override
    public void onServerCommunicationError(FNHttpResponse response) {
        // The previous date's report is dropped, so only the empty view shows.
        hourlyReport = null;
        dataToView();
    }

    /*
    * Populate the table with the header row and the hourly report rows
    */
    public void populateReportData() {
        FNTableData.LayoutParams lp = new FNTableData.LayoutParams(40, 35, 30);
        lp.setColumnWidths(100, 150);
        // A new adapter is built on every load, so rows from two dates are never mixed. This
        // fragment is passed as the cell creator, so the createTbl callbacks below style every
        // cell.
        FNTableData data = new FNTableData(headers(), reportGroups(), lp);
        FNTableAdapter fixHeaderTableAdapter = new FNTableAdapter(getHostActivity(), data,
                android.R.layout.simple_list_item_1, this);
        fixHeaderTable.setAdapter(fixHeaderTableAdapter);
    }


    @Override
    public View createTblHdrCell(FNUIEntity uiEntity, View view, boolean isFixCell, int columnIndex) {
        TextView title = (TextView) view;
        title.setText(uiEntity.getTitle());
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._14dp));
        // Fixed cells are centred; value columns are right-aligned and vertically centred.
        title.setGravity(isFixCell ? Gravity.CENTER : Gravity.END | Gravity.CENTER_VERTICAL);
        // Header colours need a loaded report. The fixed cell is dark gray, and each value column
        // takes the colour string the report maps to that column's header text. Color.parseColor
        // throws IllegalArgumentException on text it cannot parse.
        if(hourlyReport != null)
            title.setBackgroundColor(isFixCell ? Color.DKGRAY :
                    Color.parseColor(hourlyReport.getIdxColor().get(headerRow.headers.get(columnIndex).getHeaderText())));
        return view;
    }

    @Override
    public View createTblGrpCell(FNTableRowGroup rowGroup, View view, boolean isFixCell, int groupIndex, int columnIndex) {
        return view;
    }

    public void execute(View view) {}

    @Override
    public View createTblRowCell(FNTableRow row, View view, boolean isFixCell, int rowIndex, int columnIndex) {
        // A null row leaves the recycled view unchanged.
        if (row == null) {
            return view;
        }
        TextView title = (TextView) view;
        FNUIEntity uiEntity = isFixCell ? row.fixColCell : row.cells.get(columnIndex);
        title.setText( uiEntity.getTitle());
        // Fixed cells get dark gray text; value cells reuse the column colour from the report, so
        // hourlyReport and headerRow must both be set, as they are once populateReportData has
        // run.
        title.setTextColor(isFixCell ? Color.DKGRAY :
                Color.parseColor(hourlyReport.getIdxColor().get(headerRow.headers.get(columnIndex).getHeaderText())));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,  getResources().getDimensionPixelSize(R.dimen._12dp));
        title.setGravity(isFixCell ? Gravity.CENTER : Gravity.END | Gravity.CENTER_VERTICAL);
        title.setBackgroundResource(R.drawable.border);
        return view;
    }

    /*
    * It's build Right side Header for Table
    */
    private FNTableRow headers() {
        FNTableRow header = new FNTableRow();
        header.fixColCell = uiEntityFor(getString(R.string.time));
        ArrayList<FNUIEntity> headerRowCells = header.cells;
        for (ZPDHeaderDetail hd : headerRow.headers) {
            final String headerText = hd.getHeaderText();
            // Columns flagged isShowDollar get the currency code appended with no space, so a
            // header "Sales" with code "USD" becomes "Sales(USD)".
            headerRowCells.add(uiEntityFor(hd.isShowDollar
                    ? headerText.concat("(").concat(application().currencyCode()).concat(")") : headerText));
        }
        return header;
    }

    /*
    * Creates a table cell entity with the given title
    */
    private FNUIEntity uiEntityFor(String title) {
        FNUIEntity uiEntity = new FNUIEntity();
        uiEntity.setTitle(title);
        return uiEntity;
    }

    /*
    * Generate Report for Hour wise
    */
    private ArrayList<FNTableRowGroup> reportGroups() {
        ArrayList<FNTableRowGroup> rowGroupList = new ArrayList<>();
        FNTableRowGroup rowGroup;
        FNTableRow row;

        rowGroup = new FNTableRowGroup();
        rowGroup.grpHeaderRow = new FNTableRow();
        rowGroup.grpHeaderRow.fixColCell = uiEntityFor("");
        // Builds one row per hour, 0 to 23, reading hrlDetailArray.get(x), so the array must hold
        // at least 24 entries; with the footer added, the single group has 25 rows.
        for (int x = 0; x < 24; x++) {
            row = new FNTableRow();
            String timeStr = FNTimeUtil.getTimeStrFromIndex(x * 4);
            EOHourlyReport hr = hourlyReport.hrlDetailArray.get(x);
            // The label keeps the text before the first ':' and the text after the last '0', so a
            // string shaped like "1:00 PM" becomes "1 PM".
            row.fixColCell = uiEntityFor(timeStr.substring(0, timeStr.indexOf(':'))
                    .concat(timeStr.substring(timeStr.lastIndexOf('0') + 1)));
            buildReportRow(row, hr);
            rowGroup.tableRows.add(row);
        }
        rowGroup.tableRows.add(footerRow());
        // The list is empty here, so index 0 simply makes this the only group.
        rowGroupList.add(0, rowGroup);
        return rowGroupList;
    }

    private void buildReportRow(FNTableRow row, EOHourlyReport hr) {
        for (ZPDHeaderDetail hd : headerRow.headers) {
            // Cells follow headerRow.headers order, matching the header row built by headers().
            String val = getValForHrIdx(hr, hd.getHeaderText());
            row.cells.add(uiEntityFor(val));
        }
    }

    /*
    * Value of the given header column for one hour, or null without data
    */
    private String getValForHrIdx(EOHourlyReport hr, String headerTitle) {
        // Every cell of an empty hour row then gets a null title rather than a value.
        if(isEmpty(hr)){
            return null;
        }
        return FNObjectUtil.stringValue(hr.headerValue().get(headerTitle));
    }

    /*
    * Footer Row with Total for each column
    */
    private FNTableRow footerRow() {
        FNTableRow footer = new FNTableRow();
        footer.fixColCell = uiEntityFor(getString(R.string.total));
        // Without hour details the footer holds only its label cell and no value cells.
        if(hourlyReport == null || hourlyReport.hrlDetailArray == null){
            return footer;
        }
        for (ZPDHeaderDetail hd : headerRow.headers) {
            String headerText = hd.getHeaderText();
            // String.valueOf turns a missing key into the text "null". headerValue() has already
            // formatted net sales and check average from hundredths.
            String val = String.valueOf(hourlyReport.headerValue().get(headerText));
            footer.cells.add(uiEntityFor(val));
        }
        return footer;
    }

    @Override
    public boolean isSelectedDateNavAllowed(FNDate changeTo, boolean showToastIfNavNotAllowed) {
        // Only dates strictly after the current date are refused; today and earlier dates pass.
        // The toast appears only when the caller asks for it.
        if (changeTo.after(FNDateUtil.currentDate())) {
            if (showToastIfNavNotAllowed) {
                showNoFutureNavToast();
            }
            return false;
        } else {
            return true;
        }
    }

}
