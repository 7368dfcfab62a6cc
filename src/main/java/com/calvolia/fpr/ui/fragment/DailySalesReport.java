/*
 * Fetches the daily cash report for the selected date and lays out one section per entry of its
 * dataArray inside a vertical container. onServerCommunicationComplete stores the EOSalesData,
 * refreshes the no-data view through setAccessibility and then rebuilds the sections through
 * dataToView. Entries whose id matches ReportType.CSH_RECON become a titleless list with an amount
 * header. Every other entry becomes a table whose adapter comes from the entry itself, with this
 * fragment styling its header and row cells through the FNTableCellCreator callbacks.
 */
package com.calvolia.fpr.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.component.FNDropDown;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.table.FNTable;
import com.android.foundation.ui.component.table.adapters.FNTableAdapter;
import com.android.foundation.ui.component.table.models.FNTableRow;
import com.android.foundation.ui.component.table.models.FNTableRowGroup;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNFontUtil;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.fpr.R;
import com.calvolia.fpr.entity.EOReportData;
import com.calvolia.fpr.entity.EOSalesData;
import com.calvolia.fpr.helper.ReportType;

public class DailySalesReport extends HWFragment implements FNOnClickListener, FNTableAdapter.FNTableCellCreator{

    /**
     * Employee picker that comes with the shared layout; this report always hides it.
     */
    private FNDropDown empDropDown;
    private LinearLayout mainReportContainer;
    /**
     * Last loaded daily cash report; each entry of its dataArray becomes one section.
     */
    private EOSalesData dailySalesData;
    private View emptyView;

    @Override
    protected int fragmentLayout() {
        return R.layout.emplpoyee_productivity_report_layout;
    }

    @Override
    protected void loadView() {
        addDateRangeComp((LinearLayout) findViewById(R.id.datepartView), getString(R.string.app_name));
        empDropDown = (FNDropDown) findViewById(R.id.empDropDown);
        emptyView = findViewById(R.id.tv_nodata);
        mainReportContainer = (LinearLayout) findViewById(R.id.detialData);
        enableSwaping(false);
    }

    @Override
    protected void setAccessibility() {
        empDropDown.setVisibility(View.GONE);
        // Runs again after each response, so the no-data view follows the current data.
        emptyView.setVisibility(isEmpty(dailySalesData) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setClickListeners() {}

    @Override
    public void execute(View view) {}

    @Override
    protected void dataToView() {
        makeDailySaleReportTables();
    }

    private void makeDailySaleReportTables() {
        // Old sections are cleared first, so a new date never stacks onto the previous one. With
        // no data the container stays empty and only the no-data view shows.
        mainReportContainer.removeAllViews();
        if(isEmpty(dailySalesData)){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (EOReportData reportData: dailySalesData.dataArray) {
            boolean isCashRecon = ReportType.CSH_RECON.isEqual(reportData.id);
            // Inflated without attaching (false) and added explicitly at the end of the loop,
            // after its views are configured.
            LinearLayout reportTableView  = (LinearLayout) inflater.inflate(R.layout.emp_prod_report_row, mainReportContainer, false);
            FNTextView reportTitle = (FNTextView) reportTableView.findViewById(R.id.reportTitle);
            LinearLayout noRecordView = (LinearLayout) reportTableView.findViewById(R.id.no_record);
            LinearLayout reportListHeader = (LinearLayout) reportTableView.findViewById(R.id.reportListHeader);
            FNTextView reportListHeaderTitle = (FNTextView) reportTableView.findViewById(R.id.valueTitle);
            FNTable table = (FNTable) reportTableView.findViewById(R.id.table);
            LinearLayout reportListContainer = (LinearLayout) reportTableView.findViewById(R.id.reportListContainer);
            // Cash reconciliation sections show no title.
            reportTitle.setVisibility(isCashRecon ? View.GONE : View.VISIBLE);
            reportTitle.setText(reportData.textDesc());
            // A section with no detail rows shows only its no-record view; the table and list are
            // not made visible here.
            if(isEmpty(reportData.detailArray)){
                noRecordView.setVisibility(View.VISIBLE);
            }else {
                if(isCashRecon){
                    reportListHeader.setVisibility(View.VISIBLE);
                    // Amount column header with the currency code in parentheses, for example
                    // "Amount (USD)" if the string resource reads "Amount".
                    reportListHeaderTitle.setText(getString(R.string.amount).concat(" (").concat(application().currencyCode()).concat(")"));
                    reportListContainer.setVisibility(View.VISIBLE);
                    // The report entry fills the list container itself, using the given inflater.
                    reportData.setListReport(reportListContainer, inflater);
                }else {
                    table.setVisibility(View.VISIBLE);
                    // The adapter is supplied by the entry, with this fragment as cell creator, so
                    // the createTbl callbacks below style its cells.
                    table.setAdapter(reportData.getTableAdapter(this));
                }
                noRecordView.setVisibility(View.GONE);
            }
            mainReportContainer.addView(reportTableView);
        }
    }

    @Override
    public FNHttpRequest getRequest() {
        // Posts busiDate in server format to the daily cash report action; the result type is
        // EOSalesData, which onServerCommunicationComplete casts to.
        FNHttpRequest dailySaleReqObj = FNHttpUtil.initPostRequest("EOSiteCSGroup_dailyCashReportData",
                new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOSiteCSGroup_dailyCashReportData"));
        dailySaleReqObj.addToObjectHash("busiDate", getSelectedDate().toServerFormat());
        dailySaleReqObj.setResultEntityType(EOSalesData.class);
        return dailySaleReqObj;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse response) {
        dailySalesData = (EOSalesData) response.resultObject();
        setAccessibility();
        dataToView();
    }

    @Override
    public View createTblHdrCell(FNUIEntity uiEntity, View view, boolean isFixCell, int columnIndex) {
        // The cell view is a LinearLayout wrapping a fix_cell_title text view; the cast depends on
        // that cell layout.
        FNTextView title = (FNTextView) ((LinearLayout)(view)).findViewById(R.id.fix_cell_title);
        title.setText(uiEntity.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._16dp));
        title.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundResource(R.color.bg_color);
        return view;
    }

    @Override
    public View createTblRowCell(FNTableRow fnTableRow, View view, boolean isFixCell, int rowIndex, int columnIndex) {
        if (fnTableRow == null) {
            return view;
        }
        TextView title = (TextView) ((LinearLayout)(view)).findViewById(R.id.fix_cell_title);
        FNUIEntity uiEntity = isFixCell ? fnTableRow.fixColCell : fnTableRow.cells.get(columnIndex);
        title.setText( uiEntity.getTitle());
        // Labels in the fixed column are bold; value cells use normal weight.
        title.setTypeface(null, isFixCell ? Typeface.BOLD : Typeface.NORMAL);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,  getResources().getDimensionPixelSize(R.dimen._14dp));
        title.setGravity(isFixCell ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        // Rows are striped by index: odd rows are white, even rows (including row 0) use gray4.
        title.setBackgroundColor(rowIndex % 2 != 0 ? Color.WHITE : getResources().getColor(R.color.gray4));
        return view;
    }

    @Override
    public View createTblGrpCell(FNTableRowGroup fnTableRowGroup, View view, boolean isFixCell, int groupIndex, int columnIndex) {
        return view;
    }
}
