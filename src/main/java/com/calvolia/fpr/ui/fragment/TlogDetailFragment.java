/*
 * Loads one check's detail from the server and shows it as two fixed-column tables (checked items,
 * and discounts/voids/comps) plus a footer of totals. getArgs reads the key, and loadView calls
 * makeServerCommunication(true) and binds the views. getRequest asks for the EOCheck entity with
 * that key. onServerCommunicationComplete stores the EOChecksData and copies its items into
 * resultList, then calls dataToView and setAccessibility. dataToView builds the header rows, both
 * tables and the footer. This fragment is the cell creator for both tables, and search filters the
 * item table's adapter.
 */
package com.calvolia.fpr.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.fpr.R;
import com.calvolia.fpr.entity.EOCheckComp;
import com.calvolia.fpr.entity.EOCheckItem;
import com.calvolia.fpr.entity.EOChecksData;
import com.calvolia.fpr.entity.ZPDHeader;
import com.calvolia.fpr.entity.ZPDHeaderDetail;
import com.calvolia.fpr.helper.ZPDHeaderHelper;

import java.util.ArrayList;

public class TlogDetailFragment extends HWFragment implements FNTableAdapter.FNTableCellCreator {

  /**
   * Read from the "primaryKey" argument and sent as the request's headerID.
   */
  private long primaryKey;
  private FNTable fixHeaderItemCheckedTable;
  private FNTable fixHeaderDiscVoidCompTable;
  private FNTextView orderDate, orderId, empName, subttl, ttlAmt, ttlDisc, ttlVoid, ttlCom, ttlTip, ttlTax, emptyView, searchData;
  /**
   * Starts empty, so the isEmpty checks in dataToView and setAccessibility work before any
   * response. It is replaced with a copy of the item array on success and is the source of the
   * item-table rows.
   */
  private ArrayList<EOCheckItem> resultList = new ArrayList<>();
  /**
   * Built in dataToView before either table is populated, because the header-row and data-row
   * builders both iterate their headers lists. Cell order in every row follows this header order.
   */
  private ZPDHeader headerCheckedItemRow, headerDiscVoidsCompRow;
  /**
   * Null until a response arrives; cleared on error, which makes dataToView return early.
   */
  private EOChecksData eoChecksData;

  @Override
  protected void getArgs() {
    super.getArgs();
    primaryKey = getArgsLong("primaryKey");
  }

  @Override
  protected void loadView() {
    this.makeServerCommunication(true);

    this.enableSwaping(false);

    subttl = (FNTextView) findViewById(R.id.subTtl);
    ttlAmt = (FNTextView) findViewById(R.id.ttlAmt);
    ttlDisc = (FNTextView) findViewById(R.id.ttlDisc);
    ttlVoid = (FNTextView) findViewById(R.id.ttlVoid);
    ttlCom = (FNTextView) findViewById(R.id.ttlCopm);
    ttlTip = (FNTextView) findViewById(R.id.ttlTips);
    ttlTax = (FNTextView) findViewById(R.id.ttltax);

    orderId = (FNTextView) findViewById(R.id.orderId);
    empName = (FNTextView) findViewById(R.id.empName);
    searchData = (FNTextView) findViewById(R.id.search_data);
    orderDate = (FNTextView) findViewById(R.id.date);

    fixHeaderItemCheckedTable = (FNTable) findViewById(R.id.table);
    fixHeaderDiscVoidCompTable = (FNTable) findViewById(R.id.table1);

    emptyView = (FNTextView) findViewById(R.id.tv_nodata1);
  }

  @Override
  protected void setAccessibility() {
    // With no check data only the empty view is changed; the tables and labels keep whatever
    // visibility they had.
    if (isEmpty(eoChecksData)) {
      emptyView.setVisibility(View.VISIBLE);
      return;
    }

    // The general empty view appears only when the items and all three of the void, comp and
    // discount arrays are empty.
    boolean isAllArrayEmpty = isEmpty(resultList)
        && isEmpty(eoChecksData.eoCheckVoidArray)
        && isEmpty(eoChecksData.eoCheckCompArray)
        && isEmpty(eoChecksData.eoCheckDiscArray);

    emptyView.setVisibility(isAllArrayEmpty ? View.VISIBLE : View.GONE);
    empName.setVisibility(!isEmpty(eoChecksData.eoPOSEmpSiteMain) ? View.VISIBLE : View.GONE);
    searchData.setVisibility(isEmpty(resultList) ? View.VISIBLE : View.GONE);
    // The item table and its own no-data label switch together on the size of the item array.
    fixHeaderItemCheckedTable.setVisibility(eoChecksData.eoCheckItemArray.size() == 0 ? View.GONE : View.VISIBLE);
    findViewById(R.id.tv_nodata).setVisibility(eoChecksData.eoCheckItemArray.size() == 0 ? View.VISIBLE : View.GONE);

    boolean isNoDataDiscVoidComp = isEmpty(eoChecksData.eoCheckVoidArray)
        && isEmpty(eoChecksData.eoCheckDiscArray)
        && isEmpty(eoChecksData.eoCheckCompArray);
    // This label covers the second table and is shown when all three discount, void and comp
    // arrays are empty.
    findViewById(R.id.noData_disVoidComp).setVisibility(isNoDataDiscVoidComp ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void dataToView() {
    // Runs before the null check, so the search state follows resultList even when no check data
    // arrived.
    this.enableSearch(!isEmpty(resultList));
    if (isEmpty(eoChecksData)) {
      return;
    }

    // Header definitions come from ZPDHeaderHelper, keyed by the report title strings. They must
    // exist before the populate calls below.
    this.headerCheckedItemRow = ZPDHeaderHelper.headers(getString(R.string.RES_TLOG_DETAIL_REPORT_CHECKED_ITEM));
    this.headerDiscVoidsCompRow = ZPDHeaderHelper.headers(getString(R.string.RES_TLOG_DETAIL_REPORT_DISC_VOIDS_COMPS));

    // When eoPOSEmpSiteMain is empty the name is set to a single space.
    orderId.setText(String.valueOf(eoChecksData.checkNum));
    orderDate.setText(eoChecksData.getBusiDate());
    // Prefer the employee title, otherwise "first last"
    empName.setText(!isEmpty(eoChecksData.eoPOSEmpSiteMain) ? !isEmpty(eoChecksData.eoPOSEmpSiteMain.title) ? eoChecksData.eoPOSEmpSiteMain.title : eoChecksData.eoPOSEmpSiteMain.firstName.concat(!isEmpty(eoChecksData.eoPOSEmpSiteMain.lastName) ? " " + eoChecksData.eoPOSEmpSiteMain.lastName : "") : " ");

    // Both tables read the headers built above, and the footer reads the totals on eoChecksData.
    this.populateItemCheckedReportData();
    this.populateDiscVoidCompReportData();
    this.footerAmountDescription();
  }

  @Override
  public boolean isSearchEnable() {
    return true;
  }

  @Override
  public FNHttpRequest getRequest() {
    // POST request carrying entityName, headerID, serialID and isSession as query parameters; the
    // response is parsed into EOChecksData.
    FNHttpRequest rq = FNHttpUtil.initPostRequest("FNPageLoadBean_entityData", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("FNPageLoadBean_entityData"));
    rq.addToQueryParamHash("entityName", "EOCheck");
    rq.addToQueryParamHash("headerID", primaryKey);
    rq.addToQueryParamHash("serialID", "EOCheck_001");
    rq.addToQueryParamHash("isSession", false);

    rq.setResultEntityType(EOChecksData.class);
    return rq;
  }

  @Override
  public void onServerCommunicationComplete(FNHttpResponse rs) {
    // A null result only shows the empty view.
    eoChecksData = (EOChecksData) rs.resultObject();

    if (isEmpty(eoChecksData)) {
      this.setAccessibility();
      return;
    }

    // Copies the items, so resultList is a separate list from eoChecksData.eoCheckItemArray.
    resultList = new ArrayList<>(eoChecksData.eoCheckItemArray);

    this.dataToView();
    this.setAccessibility();
  }

  @Override
  public void onServerCommunicationError(FNHttpResponse rs) {
    // Clearing the data makes dataToView stop after updating search, and setAccessibility then
    // shows only the empty view.
    eoChecksData = null;
    this.dataToView();
    this.setAccessibility();
  }

  @Override
  public void startSearch(String key, boolean isSubmit) {
    // Search does nothing before data arrives, when the check has no items, or when the table is
    // absent; otherwise the key goes to the item table adapter's filter.
    if(isEmpty(eoChecksData)) {
      return;
    }

    if(isEmpty(eoChecksData.eoCheckItemArray)) {
      return;
    }

    if(isEmpty(fixHeaderItemCheckedTable)) {
      return;
    }

    ((FNTableAdapter) fixHeaderItemCheckedTable.getAdapter()).getFilter().filter(key);
  }

  private void populateItemCheckedReportData() {
    // Both tables use the same layout parameters and column widths. The adapter gets this fragment
    // as its cell creator, so the create callbacks below style every cell.
    FNTableData.LayoutParams prms = new FNTableData.LayoutParams(40, 35, 40);
    prms.setColumnWidths(180, 190);

    FNTableData tableData = new FNTableData(checkedItemHeaders(), checkedItemReportGroups(), prms);
    FNTableAdapter adapter = new FNTableAdapter(getHostActivity(), tableData, R.layout.simple_list_item_2, this);
    fixHeaderItemCheckedTable.setAdapter(adapter);
  }


  private void populateDiscVoidCompReportData() {
    FNTableData.LayoutParams prms = new FNTableData.LayoutParams(40, 35, 40);
    prms.setColumnWidths(180, 190);

    FNTableData tableData = new FNTableData(discVoidCompHeaders(), discVoidCompItemReportGroups(), prms);
    FNTableAdapter adapter = new FNTableAdapter(getHostActivity(), tableData, R.layout.simple_list_item_2, this);

    fixHeaderDiscVoidCompTable.setAdapter(adapter);
  }
  /**
   * The fixed column is titled with the name string, followed by one cell per header. A header
   * flagged isShowDollar gets the currency code appended, e.g. "Amount" with code "USD" becomes
   * "Amount(USD)".
   */
  private FNTableRow discVoidCompHeaders() {
    FNTableRow row = new FNTableRow();

    row.fixColCell = uiEntityFor(getString(R.string.name));

    for (ZPDHeaderDetail hr : headerDiscVoidsCompRow.headers) {
      String s = hr.getHeaderText();
      row.cells.add(uiEntityFor(hr.isShowDollar ? s.concat("(").concat(application().currencyCode()).concat(")") : s));
    }

    return row;
  }

  /**
   * Same scheme as the other header row, with the item-name string in the fixed column.
   */
  private FNTableRow checkedItemHeaders() {
    FNTableRow row = new FNTableRow();

    row.fixColCell = uiEntityFor(getString(R.string.itemNameTxt));

    for (ZPDHeaderDetail hr : headerCheckedItemRow.headers) {
      String s = hr.getHeaderText();
      row.cells.add(uiEntityFor(hr.isShowDollar ? s.concat("(").concat(application().currencyCode()).concat(")") : s));
    }

    return row;
  }

  private FNUIEntity uiEntityFor(String title) {
    FNUIEntity uiEntity = new FNUIEntity();
    uiEntity.setTitle(title);
    return uiEntity;
  }

  /**
   * Produces one row group with a blank fixed-column header. It has one row per entry of
   * getSortedAllItem, in that order, each labelled by getTextDesc.
   */
  private ArrayList<FNTableRowGroup> discVoidCompItemReportGroups() {
    ArrayList<FNTableRowGroup> list = new ArrayList<>();

    FNTableRowGroup trgDiscVoidComp = new FNTableRowGroup();
    trgDiscVoidComp.grpHeaderRow = new FNTableRow();
    trgDiscVoidComp.grpHeaderRow.fixColCell = this.uiEntityFor("");

    for (EOCheckComp eo : eoChecksData.getSortedAllItem()) {
      FNTableRow rDiscVoidComp = new FNTableRow();
      rDiscVoidComp.fixColCell = this.uiEntityFor(eo.getTextDesc());

      this.discVoidCompItemBuildReportRow(rDiscVoidComp, eo);

      trgDiscVoidComp.tableRows.add(rDiscVoidComp);
    }

    // The list is empty here, so index 0 simply makes this the only group.
    list.add(0, trgDiscVoidComp);
    return list;
  }
  /**
   * Produces one row group holding one row per entry in resultList, each labelled with the item's
   * text description.
   */
  private ArrayList<FNTableRowGroup> checkedItemReportGroups() {
    ArrayList<FNTableRowGroup> list = new ArrayList<>();

    FNTableRowGroup trgChecked = new FNTableRowGroup();
    trgChecked.grpHeaderRow = new FNTableRow();
    trgChecked.grpHeaderRow.fixColCell = this.uiEntityFor("");


    for (EOCheckItem eo : resultList) {
      FNTableRow rChecked = new FNTableRow();
      rChecked.fixColCell = this.uiEntityFor(eo.textDesc());
      // The tag marks this as an item row; createTblRowCell checks for an EOCheckItem tag when
      // deciding on bold text.
      rChecked.fixColCell.tag = eo;

      this.checkedItemBuildReportRow(rChecked, eo);

      trgChecked.tableRows.add(rChecked);
    }


    list.add(0, trgChecked);
    return list;
  }

  /**
   * Adds one cell per header, looked up by header text in the item's headerValue. This keeps data
   * cells aligned with the header columns.
   */
  private void checkedItemBuildReportRow(FNTableRow row, EOCheckItem eoItem) {
    for (ZPDHeaderDetail idx : headerCheckedItemRow.headers) {
      String value = checkedItemGetValForHrIdx(eoItem, idx.getHeaderText());
      row.cells.add(uiEntityFor(value));
    }
  }
  private void discVoidCompItemBuildReportRow(FNTableRow row, EOCheckComp eoItem) {
    for (ZPDHeaderDetail idx : headerDiscVoidsCompRow.headers) {
      String value = discVoidCompItemGetValForHrIdx(eoItem, idx.getHeaderText());
      row.cells.add(uiEntityFor(value));
    }
  }

  /**
   * Returns null for an empty item; otherwise returns the value stored under the header text,
   * converted with String.valueOf.
   */
  private String discVoidCompItemGetValForHrIdx(EOCheckComp item, String key) {
    if (isEmpty(item)) {
      return null;
    }

    return String.valueOf(item.headerValue().get(key));
  }

  private String checkedItemGetValForHrIdx(EOCheckItem item, String key) {
    if (isEmpty(item)) {
      return null;
    }

    return String.valueOf(item.headerValue().get(key));
  }

  @Override
  public View createTblHdrCell(FNUIEntity uiEntity, View view, boolean isFixCol, int idx) {
    LinearLayout ll = (LinearLayout) view;
    FNTextView tvCellTitle = (FNTextView) ll.findViewById(R.id.fix_cell_title);

    tvCellTitle.setText(uiEntity.getTitle());
    tvCellTitle.setTextColor(Color.BLACK);
    tvCellTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._16dp));
    tvCellTitle.setTypeFace(isFixCol ? FNFontUtil.FontType.FONT_SEMIBOLD : FNFontUtil.FontType.FONT_REGULAR);
    tvCellTitle.setGravity(Gravity.CENTER);
    tvCellTitle.setBackgroundResource(R.color.menu_row_background_color);
    return view;
  }

  @Override
  public View createTblRowCell(FNTableRow row, View view, boolean isFixCol, int rIdx, int cIdx) {
    if (row == null) {
      return view;
    }

    LinearLayout ll = (LinearLayout) view;
    TextView tvCellTitle = (TextView) ll.findViewById(R.id.fix_cell_title);

    tvCellTitle.setText((isFixCol ? row.fixColCell : row.cells.get(cIdx)).getTitle());
    // Bold applies to the fixed column and, in the item table (whose rows carry their item), to the
    // row where rIdx - 1 equals the item count, e.g. 3 items gives rIdx 4.
    tvCellTitle.setTypeface(null, (isFixCol || row.fixColCell.tag instanceof EOCheckItem && eoChecksData.eoCheckItemArray.size() == rIdx - 1) ? Typeface.BOLD : Typeface.NORMAL);
    tvCellTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._14dp));
    // Fixed-column labels align to the start edge and data cells are centred.
    tvCellTitle.setGravity(isFixCol ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
    // Rows alternate by index: odd rIdx is white and even rIdx is gray4, e.g. rIdx 1 is white and
    // rIdx 2 is grey.
    tvCellTitle.setBackgroundColor((rIdx % 2 != 0) ? Color.WHITE : FNUIUtil.getColor(R.color.gray4));

    return view;
  }

  private void footerAmountDescription() {
    // Each total is formatted with formatCurrency when non-zero. A zero total shows the currency
    // code followed by "0.00" without formatting. The grand total uses the four-argument
    // formatCurrency overload.
    subttl.setText((eoChecksData.ttlChkItemAmt != 0) ? FNUtil.formatCurrency(FNObjectUtil.stringValue(eoChecksData.ttlChkItemAmt), true) : application().currencyCode().concat("0.00"));
    ttlVoid.setText((eoChecksData.ttlVoid != 0) ? FNUtil.formatCurrency(FNObjectUtil.stringValue(eoChecksData.ttlVoid), true) : application().currencyCode().concat("0.00"));
    ttlCom.setText((eoChecksData.ttlComps != 0) ? FNUtil.formatCurrency(FNObjectUtil.stringValue(eoChecksData.ttlComps), true) : application().currencyCode().concat("0.00"));
    ttlDisc.setText((eoChecksData.totalDiscount != 0) ? FNUtil.formatCurrency(FNObjectUtil.stringValue(eoChecksData.totalDiscount), true) : application().currencyCode().concat("0.00"));
    ttlTax.setText((eoChecksData.ttlTaxes != 0) ? FNUtil.formatCurrency(FNObjectUtil.stringValue(eoChecksData.ttlTaxes), true) : application().currencyCode().concat("0.00"));
    ttlTip.setText((eoChecksData.ttlTip != 0) ? FNUtil.formatCurrency(FNObjectUtil.stringValue(eoChecksData.ttlTip), true) : application().currencyCode().concat("0.00"));
    ttlAmt.setText((eoChecksData.totalAmount != 0) ? FNUtil.formatCurrency(FNObjectUtil.stringValue(eoChecksData.totalAmount), true,false,true) : application().currencyCode().concat("0.00"));

  }


  @Override
  public View createTblGrpCell(FNTableRowGroup group, View view, boolean isFixCol, int grpIdx, int cIdx) {
    return view;
  }

  @Override
  protected void setClickListeners() {
  }

  @Override
  public void execute(View v) {
  }

  @Override
  protected int fragmentLayout() {
    return R.layout.order_detail;
  }
}
