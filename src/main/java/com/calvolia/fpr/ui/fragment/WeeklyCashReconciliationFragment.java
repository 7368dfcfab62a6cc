/*
 * Weekly cash reconciliation report built on CashReconciliationFragment with EOSalesData. It
 * requests the weekly cash data for the selected business date, stores the result, calls init on
 * it, then runs dataToView. The table header shows day names rotated to the user's week start.
 * Each report row gets one cell per date in the data's dateArray, with placeholder cells for days
 * that have no entry.
 */
package com.calvolia.fpr.ui.fragment;

import android.view.View;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.component.table.adapters.FNTableAdapter;
import com.android.foundation.ui.component.table.models.FNTableData;
import com.android.foundation.ui.component.table.models.FNTableRow;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNEnum;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.fpr.R;
import com.calvolia.fpr.entity.EODateIndex;
import com.calvolia.fpr.entity.EOReportData;
import com.calvolia.fpr.entity.EOSaleReport;
import com.calvolia.fpr.entity.EOSalesData;

import org.apache.commons.lang3.ArrayUtils;

public class WeeklyCashReconciliationFragment extends CashReconciliationFragment<EOSalesData> {

  /**
   * Set only when a response arrives; getSelectedData returns it to the base class.
   */
  private EOSalesData salesReportData;

  @Override
  protected FNTableAdapter getTableAdapter() {
    // The adapter uses the cash reconciliation cell layout, with this fragment as the cell
    // creator.
    FNTableData.LayoutParams prms = new FNTableData.LayoutParams(45, 45, 30);
    prms.setColumnWidths(175, 190);

    FNTableData tableData = new FNTableData(tblHeaders(), reportGroups(), prms);
    return new FNTableAdapter(getHostActivity(), tableData, R.layout.layout_cash_reconciliation, this);
  }

  @Override
  public FNHttpRequest getRequest() {
    FNHttpRequest rq = FNHttpUtil.initPostRequest("EOSiteCSGroup_weeklyCashReportDataMob", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOSiteCSGroup_weeklyCashReportDataMob"));
    // The selected date is sent as busiDate in server format.
    rq.addToObjectHash("busiDate", getSelectedDate().toServerFormat());

    rq.setResultEntityType(EOSalesData.class);
    return rq;
  }

  @Override
  public void onServerCommunicationComplete(FNHttpResponse rs) {
    salesReportData = (EOSalesData) rs.resultObject();
    // init runs before dataToView so the data is prepared before rows are built.
    salesReportData.init();

    this.dataToView();
  }

  private FNTableRow tblHeaders() {
    FNTableRow row = new FNTableRow();

    // The first entry titles the fixed column; the remaining entries are the day names.
    String[] weeks = getResources().getStringArray(R.array.week_days);

    row.fixColCell = uiEntityFor(weeks[0]);

    String[] weekExceptFirstDate = ArrayUtils.remove(weeks, 0);

    // Rotate the day columns so the user's configured week start comes first
    for (int index = 0; index < weekExceptFirstDate.length; index++) {
      // For example, with weekStartOffset 2, column 0 shows entry 2 and column 5 shows entry
      // (5+2)%7 = 0.
      row.cells.add(uiEntityFor(weekExceptFirstDate[(index + currentUser().weekStartOffset) % 7]));
    }

    return row;
  }

  @Override
  protected EOSalesData getSelectedData() {
    return salesReportData;
  }

  @Override
  protected FNTableRow buildWeeklyReportRow(EOReportData currentReportModel) {
    FNTableRow row = new FNTableRow();
    EOSaleReport saleReportData;

    // Each date's day index selects that day's report. A missing day adds a "-" quantity and
    // amount with a blank label on the table background colour.
    for (EODateIndex idx : getSelectedData().dateArray) {
      saleReportData = currentReportModel.dayIndexHash.get(idx.getDayIndex());

      if (saleReportData != null) {
        this.buildReportCell(row, saleReportData);

      } else {
        this.addCell(row, "-", "-", R.string.blank, R.color.tableBackground);
      }
    }

    return row;
  }

  private void buildReportCell(FNTableRow row, EOSaleReport params) {
    // A zero quantity shows as blank, and an empty diffPerc counts as 0. The amount is divided by
    // 100, e.g. 12345 becomes 123.45. A zero or empty amount shows blank for the transaction-count
    // row and "0.00" otherwise.
    String qnt = (params.qnt == 0) ? "" : FNUtil.formatNumber(FNObjectUtil.stringValue(params.qnt), true, false, 2, 5);
    float dif = isEmpty(params.diffPerc) ? 0 : params.diffPerc;
    String amt = (!isEmpty(params.amount) && params.amount != 0.0) ? FNUtil.formatNumber(String.valueOf(params.amount / 100.0), false, true, 2, 5) : params.id.equals(getString(R.string.csh_transcount)) ? "" : "0.00";
    this.addCell(row, qnt, amt, dif);
  }

  @Override
  protected FNUIEntity movingGrpHeaderFor(int idx) {
    // Every index gets the same header: the amount title with the currency code, "#" as detail1
    // and an empty detail2.
    FNUIEntity em = uiEntityFor(getString(R.string.amount).concat("(").concat(application().currencyCode()).concat(")"));

    em.setDetail1("#");
    em.setDetail2("");
    return em;
  }

  @Override
  protected boolean isWeekly() {
    return true;
  }

  @Override
  public FNEnum getDateTypeIID() {
    return FNEnum.WEEKLY;
  }

  @Override
  public void execute(View v) {
  }

  @Override
  protected void setAccessibility() {
  }

  @Override
  protected boolean showWebConfigPending() {
    return false;
  }

}
