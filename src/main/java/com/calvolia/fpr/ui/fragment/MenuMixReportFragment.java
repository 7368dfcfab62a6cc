/*
 * Shows a menu mix sales report as a table in one of two modes chosen by the "action_Id" argument.
 * With no action id it is the category report: the user picks a date range and each category row
 * links to a new instance of this fragment. That instance has the detail action id, a category and
 * dates in its arguments, and requests its data as soon as the arguments are read. A server
 * response fills menuDataArray and a copy in resultList, then dataToView builds headers, data rows
 * and a totals row. setAccessibility then switches between the table and the empty view, and
 * search filters the adapter and reports back through filterResultCallBack.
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
import com.calvolia.fpr.entity.EOMenuMixData;
import com.calvolia.fpr.entity.ZPDHeader;
import com.calvolia.fpr.entity.ZPDHeaderDetail;
import com.calvolia.fpr.helper.ZPDHeaderHelper;

import java.util.ArrayList;

/**
 * Also acts as the table's cell creator, so the adapter calls back into this fragment to style
 * header and row cells.
 */
public class MenuMixReportFragment extends HWFragment implements FNTableAdapter.FNTableCellCreator {

    /**
     * menuDataArray holds the raw server result and is null after an error; resultList is a copy
     * that is never null once a response has arrived, and the report rows are built from it.
     */
    private ArrayList<EOMenuMixData> resultList, menuDataArray;
    private FNTable fixHeaderTable;
    private ZPDHeader headerRow;
    private FNTextView headerDetail;
    /**
     * Running totals, reset and summed by reportGroups and read by footerRow, so the footer must
     * be built after the data rows.
     */
    private double totalQnt, totalNetAmount;
    private View emptyView;
    private FNImageView noDataImage;
    private FNTextView noDataLbl;
    private FNDate startDate, endDate;
    /**
     * An empty actionId means category mode; a non-empty one means detail mode, and most branches
     * below test it.
     */
    private String itemCategoryName, headerTitle, actionId;

    // region <HWFragment>

    public MenuMixReportFragment() {
        super();
        resultList = new ArrayList<>();
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.menu_mix_report;
    }

    @Override
    protected void getArgs() {
        super.getArgs();
        actionId = getArgsString("action_Id");
        headerTitle = getArgsString("headerTitle");
        String str_startDate = getArgsString("startDate");
        String str_endDate = getArgsString("endDate");
        // In detail mode the request starts here, before the view exists, because no date picker
        // is shown to trigger it.
        if (isNonEmptyStr(actionId)) {
            itemCategoryName = getArgsString("catgryID");
            startDate = FNDateUtil.getDate(str_startDate);
            endDate = FNDateUtil.getDate(str_endDate);
            makeServerCommunication(true);
        }
    }

    @Override
    protected void loadView() {
        enableSwaping(false);
        emptyView = findViewById(R.id.tv_nodata);
        fixHeaderTable = (FNTable) findViewById(R.id.table);
        headerDetail = (FNTextView) findViewById(R.id.header_detail);
        noDataImage = (FNImageView) findViewById(R.id.noRecordimage);
        noDataLbl = (FNTextView) findViewById(R.id.noRecord);
        resetListViewSearch();

        // The date range picker is added only in category mode; detail mode takes its dates from
        // the arguments.
        if (isEmptyStr(actionId)) {
            LinearLayout dateSelectionLayout = (LinearLayout) findViewById(R.id.dateLayout);
            addDateRangeComp(dateSelectionLayout, getString(R.string.app_name), false, true);
        }
    }

    @Override
    protected void setClickListeners() {
    }

    @Override
    protected void setAccessibility() {
        // A null or empty result shows the empty view and hides the table.
        emptyView.setVisibility((isEmpty(menuDataArray)) ? View.VISIBLE : View.GONE);
        fixHeaderTable.setVisibility((isEmpty(menuDataArray)) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void dataToView() {
        noDataLbl.setText(emptyPageText());
        // Search is offered only when the copied result list has rows.
        enableSearch(!isEmpty(resultList));
        // With no data the table is left as it was, and only the empty page text set above
        // changes.
        if (isEmpty(menuDataArray)) return;
        // The column headers are looked up under the menu mix key on each call; headers,
        // buildReportRow and footerRow all iterate them, so this must run before
        // populateReportData.
        headerRow = ZPDHeaderHelper.headers(getString(R.string.RES_MENU_MIX));
        if (isNonEmptyStr(headerTitle))
            headerDetail.setText(headerTitle);
        // The category title above the table appears only in detail mode.
        headerDetail.setVisibility((isNonEmptyStr(actionId)) ? View.VISIBLE : View.GONE);
        populateReportData();
    }

    @Override
    public FNHttpRequest getRequest() {
        // The action name, and the URL looked up under it, depend on the mode.
        String action = isNonEmptyStr(actionId) ? actionId : "EOSiteCSGroup_catgryRollupReport";
        // Category mode always posts to the category rollup action, while detail mode posts to
        // whatever action id the link passed in; the URL comes from the same key.
        FNHttpRequest request = FNHttpUtil.initPostRequest(action, new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs(action));
        if (itemCategoryName != null)
            request.addToObjectHash("catgryID", itemCategoryName);
        // Category mode reads dates from the picker, detail mode from the parsed arguments.
        request.addToObjectHash("startDate", isEmpty(actionId) ? getSelectedDate().toServerFormat() : startDate.toServerFormat());
        // In category mode, when no end date has been picked the range runs up to today, which
        // matches the text shown by setDateOnHdr.
        request.addToObjectHash("endDate", isEmpty(actionId) ? isEmpty(getSelectedEndDate()) ? currentDate().toServerFormat() : getSelectedEndDate().toServerFormat() : endDate.toServerFormat());
        request.setResultEntityType(new TypeToken<ArrayList<EOMenuMixData>>() {
        }.getType());
        return request;
    }

    @Override
    public void onServerCommunicationError(FNHttpResponse response) {
        // Only responses flagged as errors clear the data; the view is then re-rendered so the
        // empty view shows.
        if (response.isError()) {
            menuDataArray = null;
            dataToView();
            setAccessibility();
        }
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse response) {
        menuDataArray = (ArrayList<EOMenuMixData>) response.resultObject();
        // An empty or missing result becomes an empty list, so later size checks and loops on
        // resultList do not hit null.
        resultList = isEmpty(menuDataArray) ? new ArrayList<EOMenuMixData>() : new ArrayList<>(menuDataArray);
        dataToView();
        setAccessibility();
    }

    @Override
    protected void setDateOnHdr() {
        super.setDateOnHdr();
        // With no end date picked, the header reads the selected date through today, e.g. a start
        // of the 3rd shown as "3rd - today's date".
        if (isEmpty(getSelectedEndDate()) && !isEmpty(selectedDateTextView))
            selectedDateTextView.setText(getSelectedDate().toDateSelection().concat(" - ").concat(currentDate().toDateSelection()));
    }

    @Override
    public boolean isSelectedDateNavAllowed(FNDate date, boolean isPrintMsg) {
        // Any date after today is refused, and the toast is shown only when the caller asks for a
        // message.
        boolean afterDate = date.after(FNDateUtil.currentDate());
        if (afterDate) {
            if (isPrintMsg)
                showNoFutureNavToast();
            return false;
        }
        return true;
    }

    @Override
    public void startSearch(String constraint, boolean isReFilter) {
        // Filtering is delegated to the adapter's filter; its outcome comes back through
        // filterResultCallBack rather than through this method.
        if (!isEmpty(menuDataArray) && !isEmpty(fixHeaderTable) && !isEmpty(fixHeaderTable.getAdapter()))
            ((FNTableAdapter) fixHeaderTable.getAdapter()).getFilter().filter(constraint);
    }

    @Override
    protected boolean isDateRange() {
        return true;
    }

    @Override
    public boolean isSearchEnable() {
        return true;
    }

    // endregion

    private void populateReportData() {
        FNTableData.LayoutParams layoutParams = new FNTableData.LayoutParams(50, 35, 50);
        layoutParams.setColumnWidths(180, 190);
        // The table is rebuilt from scratch on every dataToView call, with a new adapter each
        // time.
        FNTableData data = new FNTableData(headers(), reportGroups(), layoutParams);
        FNTableAdapter adapter = new FNTableAdapter(getHostActivity(), data, R.layout.simple_list_item_2, this);
        adapter.setFilterResultCallBack(filterResultCallBack);
        fixHeaderTable.setAdapter(adapter);
    }

    private FNTableRow headers() {
        FNTableRow row = new FNTableRow();
        // The fixed first column is titled item category in category mode and item name in detail
        // mode.
        row.fixColCell = uiEntityFor(isEmpty(actionId) ? getString(R.string.item_category) : getString(R.string.item_name));
        for (ZPDHeaderDetail cell : headerRow.headers) {
            String title = cell.getHeaderText();
            // Dollar columns get the currency code appended, e.g. "Net Sales" with code USD
            // becomes "Net Sales(USD)".
            row.cells.add(uiEntityFor(cell.isShowDollar ? title.concat("(").concat(application().currencyCode()).concat(")") : title));
        }
        return row;
    }

    private ArrayList<FNTableRowGroup> reportGroups() {
        ArrayList<FNTableRowGroup> groups = new ArrayList<>();

        FNTableRowGroup group = new FNTableRowGroup();
        group.grpHeaderRow = new FNTableRow();

        // Totals are reset here so a rebuild after a new response does not add onto the old sums.
        totalQnt = 0.0d;
        totalNetAmount = 0.0d;
        group.grpHeaderRow.fixColCell = uiEntityFor("");
        for (EOMenuMixData info : resultList) {
            // Empty entries are skipped and left out of both the rows and the totals.
            if (isEmpty(info)) continue;
            FNTableRow dataRow = new FNTableRow();
            dataRow.fixColCell = uiEntityFor(info.name);
            // The row's entity is kept on the cell tag so the click handler can read the category
            // name back.
            dataRow.fixColCell.tag = info;
            totalQnt += info.qnt;
            totalNetAmount += info.totalAmt;
            buildReportRow(dataRow, info);
            group.tableRows.add(dataRow);
        }
        // Totals are shown only when the list is not filtered by a search
        if (resultList.size() == menuDataArray.size())
            group.tableRows.add(footerRow());
        // All rows, the footer included, go into one group whose header cell is blank.
        groups.add(0, group);
        return groups;
    }

    private void buildReportRow(FNTableRow row, EOMenuMixData info) {
        for (ZPDHeaderDetail cell : headerRow.headers) {
            // Cells follow the header order, so each row lines up with the columns built in
            // headers.
            row.cells.add(uiEntityFor(getValForHrIdx(info, cell.getHeaderText())));
        }
    }

    private FNTableRow footerRow() {
        FNTableRow row = new FNTableRow();
        row.fixColCell = uiEntityFor(getString(R.string.total));
        for (ZPDHeaderDetail cell : headerRow.headers) {
            if (cell.isShowTotal) {
                // Only these three headers get a total. Any other header flagged isShowTotal gets
                // a blank cell.
                if (cell.getHeaderText().equals(getString(R.string.quantity_sold))) {
                    // Quantity is formatted as a plain number, e.g. quantities 3 and 2 give a
                    // total of 5.
                    row.cells.add(uiEntityFor(FNUtil.formatNumber(FNObjectUtil.stringValue(totalQnt), true, false, 2, 5)));
                } else if (cell.getHeaderText().equals(getString(R.string.net_sales))) {
                    // The summed amount is divided by 100 before formatting, e.g. a sum of 12345
                    // is shown as 123.45.
                    row.cells.add(uiEntityFor(FNUtil.formatNumber(FNObjectUtil.stringValue(totalNetAmount / 100), false, false, 2, 5)));
                } else if (cell.getHeaderText().equals(getString(R.string.avg_price))) {
                    // Average price is net amount over quantity, scaled the same way: 12345 over 5
                    // units gives 12345 / 500 = 24.69. A zero quantity shows "0.00" instead of
                    // dividing by zero.
                    row.cells.add(uiEntityFor(FNUtil.formatNumber(totalQnt == 0.0d ? "0.00" : FNObjectUtil.stringValue(totalNetAmount / (totalQnt * 100)), false, false, 2, 5)));
                } else
                    row.cells.add(uiEntityFor(""));
            } else
                row.cells.add(uiEntityFor(""));
        }
        return row;
    }

    private String getValForHrIdx(EOMenuMixData info, String headerTxt) {
        if (isEmpty(info)) return null;
        // The value is looked up by the header's display text, so it depends on the entity's map
        // keys matching those texts exactly.
        return String.valueOf(info.headerValue().get(headerTxt));
    }

    // region <FNTableCellCreator>

    @Override
    public View createTblHdrCell(FNUIEntity uiEntity, View view, boolean isFixedHeaderCell, int columnIdx) {
        LinearLayout inflaterView = (LinearLayout) view;
        FNTextView label = (FNTextView) inflaterView.findViewById(R.id.fix_cell_title);
        label.setText(uiEntity.getTitle());
        label.setTextColor(Color.BLACK);
        // Header cells are styled the same in both modes: black, centred, semibold on the row
        // background colour.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._16dp));
        label.setGravity(Gravity.CENTER);
        label.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        label.setBackgroundResource(R.color.menu_row_background_color);
        return view;
    }

    @Override
    public View createTblRowCell(FNTableRow fnTableRow, View view, boolean isRowFixColumn, int rowIdx, int columnIdx) {
        if (fnTableRow == null) return view;
        LinearLayout iconView = (LinearLayout) view;
        FNTextView label = (FNTextView) iconView.findViewById(R.id.fix_cell_title);

        TextView dollarText = (TextView) iconView.findViewById(R.id.fix_cell_icon);
        // The link icon shows only on first-column cells in category mode, and not on the row
        // whose rowIdx equals the list size plus one.
        dollarText.setVisibility((isRowFixColumn && isEmptyStr(actionId) && !(menuDataArray.size() == rowIdx - 1)) ? View.VISIBLE : View.GONE);
        dollarText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        dollarText.setTextColor(FNUIUtil.getColor(R.color.link_text_color));

        // Category rows open the item detail report for that category
        if (isRowFixColumn && isEmptyStr(actionId) && !(menuDataArray.size() == rowIdx - 1)) {
            // The click opens this same fragment in detail mode, passing the category name as both
            // the title and catgryID and the picker's dates, with today as the end when none was
            // picked.
            view.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View view) {
                    Bundle args = new Bundle();
                    args.putString("headerTxt", getString(R.string.MENU_MIX));
                    args.putString("startDate", getSelectedDate().toServerFormat());
                    args.putString("endDate", isEmpty(getSelectedEndDate()) ? currentDate().toServerFormat() : getSelectedEndDate().toServerFormat());
                    args.putString("action_Id", "EOSiteCSGroup_catgryDetailRollupReport");
                    args.putString("headerTitle", ((EOMenuMixData) fnTableRow.fixColCell.tag).name);
                    args.putString("catgryID", ((EOMenuMixData) fnTableRow.fixColCell.tag).name);
                    updateFragment(new MenuMixReportFragment(), args);
                }
            });
        }

        // The fixed column reads the row's fixColCell, and other columns read the cell at
        // columnIdx from the row's cell list.
        FNUIEntity uiEntity = isRowFixColumn ? fnTableRow.fixColCell : fnTableRow.cells.get(columnIdx);
        String dataVal = uiEntity.getTitle();
        label.setText(dataVal);
        // Link colour follows the same rule as the icon and click handler above.
        boolean isLink = (((isEmpty(actionId)) && (isRowFixColumn)) && !(menuDataArray.size() == rowIdx - 1));
        label.setTextColor(isLink ? FNUIUtil.getColor(R.color.link_text_color) : FNUIUtil.getColor(R.color.black_color));
        // Semibold is used for the first column in detail mode and for the row at list size plus
        // one; every other cell is regular.
        label.setTypeFace((!((isNonEmptyStr(actionId)) && (isRowFixColumn)) && !(menuDataArray.size() == rowIdx - 1)) ? FNFontUtil.FontType.FONT_REGULAR : FNFontUtil.FontType.FONT_SEMIBOLD);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._14dp));
        label.setGravity(isRowFixColumn ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        // Rows alternate colours by index: odd rows are white and even rows gray, and the icon
        // background matches its label.
        label.setBackgroundColor((rowIdx % 2 != 0) ? Color.WHITE : getResources().getColor(R.color.gray4));
        dollarText.setBackgroundColor((rowIdx % 2 != 0) ? Color.WHITE : getResources().getColor(R.color.gray4));
        return view;
    }

    @Override
    public View createTblGrpCell(FNTableRowGroup fnTableRowGroup, View view, boolean isFixedGroupCell, int groupIdx, int columnIdx) {
        return view;
    }

    // endregion

    // region <FNOnClickListener>

    private final FNTableAdapter.FilterResultCallBack filterResultCallBack = new FNTableAdapter.FilterResultCallBack() {
        @Override
        public void onFilterComplete(CharSequence charSequence, int resultCount) {
            // A result count of zero swaps the table for the empty view with the no-result image
            // and search message. Otherwise the normal empty page image and text are put back for
            // the next time the list is empty.
            final boolean emptyResult = (resultCount == 0);
            emptyView.setVisibility(emptyResult ? View.VISIBLE : View.GONE);
            fixHeaderTable.setVisibility(emptyResult ? View.GONE : View.VISIBLE);
            noDataImage.setImageResource(emptyResult ? R.drawable.icon_no_result : emptyPageImage());
            noDataLbl.setText(emptyResult ? getString(R.string.no_data_search) : emptyPageText());
        }
    };

    @Override
    public void execute(View v) {

    }

    // endregion

    // region <Custom methods>

    private FNUIEntity uiEntityFor(String title) {
        // Every table cell, header or data, is wrapped this way with only its title set.
        FNUIEntity entity = new FNUIEntity();
        entity.setTitle(title);
        return entity;
    }

    @Override
    public String emptyPageText() {
        // The same empty text is used in both modes, and filterResultCallBack restores it after a
        // search finds results.
        return getString(R.string.noData_selected_day);
    }

    // endregion
}
