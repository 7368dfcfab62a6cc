/*
 * Shows item-level sales for one employee over a date range, taking the dates, employee ID,
 * employee name and POS ID from fragment arguments. getArgs starts the load only when the dates
 * and POS ID are present, getRequest sends them, and onServerCommunicationComplete stores the item
 * list and a copy in resultList before dataToView builds the table. Columns come from
 * ZPDHeaderHelper headers for this report, each row reads its values by header text, and a final
 * row totals quantity and amount when resultList is as long as the full list. Search text goes to
 * the table adapter's filter.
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
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.table.FNTable;
import com.android.foundation.ui.component.table.adapters.FNTableAdapter;
import com.android.foundation.ui.component.table.models.FNTableData;
import com.android.foundation.ui.component.table.models.FNTableRow;
import com.android.foundation.ui.component.table.models.FNTableRowGroup;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.fpr.R;
import com.calvolia.fpr.entity.EOItemDetail;
import com.calvolia.fpr.entity.ZPDHeader;
import com.calvolia.fpr.entity.ZPDHeaderDetail;
import com.calvolia.fpr.helper.ZPDHeaderHelper;

import java.util.ArrayList;

public class EmployeeSalesDetailFragment extends HWFragment implements FNTableAdapter.FNTableCellCreator {

  private View emptyView;
  private FNDate startDate, endDate;
  private FNTextView empIDTxt, empNameTxt, noRecordLbl;
  private String empID, empName, posID;
  private FNTable fixHeaderTable;
  private ZPDHeader headerRow;
  /**
   * eoItemDetails holds the server list and resultList a separate list that reportGroups iterates.
   * resultList starts empty, so enableSearch sees no data before the first load.
   */
  private ArrayList<EOItemDetail> eoItemDetails, resultList = new ArrayList<>();
  /**
   * Reset and summed again on each reportGroups call, then read by footerRow.
   */
  private double ttlQtySold, ttlAmtSold;

  @Override protected int fragmentLayout() {
    return R.layout.fragment_server_report_detail;
  }

  @Override protected void getArgs() {
    super.getArgs();
    String stDateStr = getArgsString("startDate");
    String enddateStr = getArgsString("endDate");
    empID = getArgsString("empID");
    empName = getArgsString("empName");
    posID = getArgsString("posID");
    // With any of start date, end date or POS ID missing, no request is made and the fragment
    // keeps its empty state.
    if (!isNonEmptyStr(stDateStr) || !isNonEmpty(enddateStr) || !isNonEmptyStr(posID)) return;
    startDate = FNDateUtil.getDate(stDateStr);
    endDate = FNDateUtil.getDate(enddateStr);
    // The load starts here, so getRequest sees the dates just parsed and the POS ID read above.
    makeServerCommunication(true);
  }

  @Override protected void loadView() {
    enableSwaping(false);
    empIDTxt =  findViewById(R.id.empID);
    empNameTxt =  findViewById(R.id.empName);
    emptyView = findViewById(R.id.tv_nodata);
    fixHeaderTable = findViewById(R.id.table);
    noRecordLbl = findViewById(R.id.noRecord);
  }

  @Override protected void setAccessibility() {
    // The empty view and the table are never shown together; both follow whether eoItemDetails has
    // items.
    emptyView.setVisibility(isEmpty(eoItemDetails) ? View.VISIBLE : View.GONE);
    fixHeaderTable.setVisibility(isEmpty(eoItemDetails) ? View.GONE : View.VISIBLE);
  }

  @Override protected void dataToView() {
    // The empty-page text is set before the early return, so the error and no-data paths still
    // show the selected-day message.
    noRecordLbl.setText(emptyPageText());
    enableSearch(!isEmpty(resultList));
    if (isEmpty(eoItemDetails)) return;
    // Headers are rebuilt on every call. buildReportRow and footerRow walk them in the same order,
    // which keeps the columns aligned.
    headerRow = ZPDHeaderHelper.headers(getString(R.string.RES_EMPLOYEE_SALES_DETAIL));
    findViewById(R.id.empName).setVisibility(View.VISIBLE);
    findViewById(R.id.empID).setVisibility(View.VISIBLE);
    empIDTxt.setText(getString(R.string.empID).concat(": ").concat(empID));
    empNameTxt.setText(getString(R.string.name).concat(": ").concat(empName));
    populateReportData();
    enableSearch(!isEmpty(resultList));
  }

  /**
   * Posts the start and end dates in server format with the POS ID. The result is typed as a list
   * of EOItemDetail through a TypeToken, because a generic list has no class literal.
   */
  @Override public FNHttpRequest getRequest() {
    FNHttpRequest req = FNHttpUtil.initPostRequest("EOSiteCSGroup_empRollupReportDetail", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOSiteCSGroup_empRollupReportDetail"));
    req.addToObjectHash("startDate", startDate.toServerFormat());
    req.addToObjectHash("endDate", endDate.toServerFormat());
    req.addToObjectHash("posID", posID);
    req.setResultEntityType(new TypeToken<ArrayList<EOItemDetail>>() {}.getType());
    return req;
  }

  @Override public void onServerCommunicationComplete(FNHttpResponse response) {
    eoItemDetails = (ArrayList<EOItemDetail>) response.resultObject();
    // A null result becomes an empty list. Otherwise resultList is a new list holding the same
    // items, which reportGroups iterates.
    resultList = eoItemDetails == null ? new ArrayList<>() : new ArrayList<>(eoItemDetails);
    dataToView();
    setAccessibility();
  }

  /**
   * On an error the data is cleared, so dataToView stops after setting the empty text and
   * setAccessibility shows the empty view.
   */
  @Override public void onServerCommunicationError(FNHttpResponse response) {
    if (response.isError()) {
      eoItemDetails = null;
      dataToView();
      setAccessibility();
    }
  }

  /**
   * Does nothing until data has loaded and the table has an adapter. Filtering then runs on the
   * adapter's own rows.
   */
  @Override public void startSearch(String searchTxt, boolean isSubmit) {
    if (isEmpty(eoItemDetails) || isEmpty(fixHeaderTable) || isEmpty(fixHeaderTable.getAdapter())) return;
    ((FNTableAdapter) fixHeaderTable.getAdapter()).getFilter().filter(searchTxt);
  }

  @Override public boolean isSearchEnable() {
    return true;
  }

  private void populateReportData() {
    FNTableData.LayoutParams params = new FNTableData.LayoutParams(45, 35, 50);
    params.setColumnWidths(180, 190);
    FNTableData data = new FNTableData(headers(), reportGroups(), params);
    // Each cell uses the simple_list_item_2 layout, which holds the fix_cell_title and
    // fix_cell_icon views read in createTblRowCell.
    fixHeaderTable.setAdapter(new FNTableAdapter(getHostActivity(), data, R.layout.simple_list_item_2, this));
  }

  /**
   * The fixed column is titled with the menu-item string. Each report header adds one cell, and a
   * header with isShowDollar gets the currency code in parentheses: text X with code Y becomes
   * "X(Y)".
   */
  private FNTableRow headers() {
    FNTableRow tableRow = new FNTableRow();
    tableRow.fixColCell = uiEntityFor(getString(R.string.menu_item));
    for (ZPDHeaderDetail zpdHeaderDetail : headerRow.headers) {
      String headerName = zpdHeaderDetail.getHeaderText();
      tableRow.cells.add(uiEntityFor(zpdHeaderDetail.isShowDollar ? headerName.concat("(")
        .concat(application().currencyCode()).concat(")") : headerName));
    }
    return tableRow;
  }

  private FNUIEntity uiEntityFor(String name) {
    FNUIEntity uiEntity = new FNUIEntity();
    uiEntity.setTitle(name);
    return uiEntity;
  }

  /**
   * Builds one group whose header has a blank fixed cell, then one row per resultList item,
   * summing quantity and net sold as it goes. The footer is added after the item rows.
   */
  private ArrayList<FNTableRowGroup> reportGroups() {
    ArrayList<FNTableRowGroup> rowGroups = new ArrayList<>();
    FNTableRowGroup rowGroup = new FNTableRowGroup();
    rowGroup.grpHeaderRow = new FNTableRow();
    ttlQtySold = 0;
    ttlAmtSold = 0;
    FNTableRow tableRow;
    rowGroup.grpHeaderRow.fixColCell = uiEntityFor("");
    for (EOItemDetail itemDetail : resultList) {
      tableRow = new FNTableRow();
      // An item with no name is labelled "-". The item itself is kept as the fixed cell's tag.
      tableRow.fixColCell = uiEntityFor(isEmpty(itemDetail) || isEmpty(itemDetail.itemName) ? "-" : itemDetail.itemName);
      tableRow.fixColCell.tag = itemDetail;
      buildReportRow(tableRow, itemDetail);
      // A missing quantity or amount counts as 0: quantities 2, null and 3 give ttlQtySold 5.
      ttlQtySold = ttlQtySold + (isEmpty(itemDetail.quantitySold) ? 0.0 : itemDetail.quantitySold);
      ttlAmtSold = ttlAmtSold + (isEmpty(itemDetail.netSold) ? 0.0 : itemDetail.netSold);
      rowGroup.tableRows.add(tableRow);
    }
    // The totals row is shown only when the list is not filtered
    if (resultList.size() == eoItemDetails.size()) rowGroup.tableRows.add(footerRow());
    // rowGroups is empty here, so inserting at 0 simply makes this the only group.
    rowGroups.add(0, rowGroup);
    return rowGroups;
  }

  private FNTableRow footerRow() {
    FNTableRow tableRow = new FNTableRow();
    tableRow.fixColCell = uiEntityFor(getString(R.string.total));
    // Builds one cell per header, in the same order as the item rows. Amounts are divided by 100,
    // so a ttlAmtSold of 12345 shows as 123.45. The average is ttlAmtSold / (ttlQtySold * 100):
    // amount 1000 and quantity 4 give 2.5, and a zero quantity shows "0.00".
    for (ZPDHeaderDetail header : headerRow.headers) {
      if (!header.isShowTotal) {
        tableRow.cells.add(uiEntityFor(""));
        continue;
      }
      // Totals are matched by their localized header text. A header marked isShowTotal that
      // matches none of the three gets a blank cell.
      if (header.getHeaderText().equals(getString(R.string.qnt_sold)))
        tableRow.cells.add(uiEntityFor(FNUtil.formatNumber(FNObjectUtil.stringValue(ttlQtySold), true, false, 2, 5)));
      else if (header.getHeaderText().equals(getString(R.string.amount_sold_dollar)))
        tableRow.cells.add(uiEntityFor(FNUtil.formatNumber(FNObjectUtil.stringValue(ttlAmtSold / 100), false, false, 2, 5)));
      else if (header.getHeaderText().equals(getString(R.string.avg_sales_dollar)))
        tableRow.cells.add(uiEntityFor(FNUtil.formatNumber(ttlQtySold == 0 ? "0.00" : FNObjectUtil.stringValue(ttlAmtSold / (ttlQtySold * 100)), false, false, 2, 5)));
      else
        tableRow.cells.add(uiEntityFor(""));
    }
    return tableRow;
  }

  /**
   * Fills one cell per header, in header order, each looked up by the header's text.
   */
  private void buildReportRow(FNTableRow tableRow, EOItemDetail detail) {
    String value;
    for (ZPDHeaderDetail zpdHeaderDetail : headerRow.headers) {
      value = getValForHrIdx(detail, zpdHeaderDetail.getHeaderText());
      tableRow.cells.add(uiEntityFor(value));
    }
  }

  /**
   * An empty detail gives a null title. Otherwise String.valueOf turns a null lookup result into
   * the text "null".
   */
  private String getValForHrIdx(EOItemDetail detail, String header) {
    if(isEmpty(detail)) return null;
    return String.valueOf(detail.headerValue().get(header));
  }

  /**
   * Header cells: semibold black text at the 16dp size, centred, on menu_row_background_color.
   */
  @Override public View createTblHdrCell(FNUIEntity cellUIEntity, View viewToUse, boolean isFixCol, int col) {
    FNTextView header = ((LinearLayout) viewToUse).findViewById(R.id.fix_cell_title);
    header.setText(cellUIEntity.getTitle());
    header.setTextColor(Color.BLACK);
    header.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._16dp));
    header.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
    header.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
    header.setBackgroundResource(R.color.menu_row_background_color);
    return viewToUse;
  }

  @Override public View createTblRowCell(FNTableRow row, View viewToUse, boolean isFixCol, int rowIndex, int col) {
    if (row == null) return viewToUse;
    LinearLayout layout = (LinearLayout) viewToUse;
    FNTextView title = layout.findViewById(R.id.fix_cell_title);
    TextView iconTxt = layout.findViewById(R.id.fix_cell_icon);
    title.setText((isFixCol ? row.fixColCell : row.cells.get(col)).getTitle());
    // Fixed-column cells are semibold. So is any cell on the row whose index is one past
    // eoItemDetails.size(): with 3 items, rowIndex == 4. All other cells are regular.
    FNFontUtil.FontType typeFace = (!isFixCol && eoItemDetails.size() != rowIndex - 1) ? FNFontUtil.FontType.FONT_REGULAR : FNFontUtil.FontType.FONT_SEMIBOLD;
    title.setTypeFace(typeFace);
    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._14dp));
    title.setGravity(isFixCol ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
    // The title and the icon share the same alternating background: an even rowIndex is gray4 and
    // an odd one is white.
    title.setBackgroundColor(rowIndex % 2 != 0 ? Color.WHITE : getResources().getColor(R.color.gray4));
    iconTxt.setBackgroundColor(rowIndex % 2 == 0 ? getResources().getColor(R.color.gray4) : Color.WHITE);
    return viewToUse;
  }

  /**
   * With no items the selected-day no-data message is used; otherwise the inherited text is used.
   */
  @Override public String emptyPageText() {
    if(isEmpty(eoItemDetails)) return getString(R.string.noData_selected_day);
    return super.emptyPageText();
  }

  /**
   * Group cells are returned unchanged.
   */
  @Override public View createTblGrpCell(FNTableRowGroup group, View viewToUse, boolean isFixCol, int groupIndex, int col) {
    return viewToUse;
  }

  /**
   * No click handling; setClickListeners registers no listeners.
   */
  @Override public void execute(View v) {
  }

  @Override protected void setClickListeners() {

  }
}
