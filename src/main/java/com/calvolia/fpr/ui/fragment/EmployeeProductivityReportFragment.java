/*
 * Shows a productivity report for one employee: it first loads the employee list, lets the user
 * pick an employee in a picker fragment, then loads and draws that employee's report sections.
 * getRequest and onServerCommunicationComplete each serve two calls, chosen by whether selectedEmp
 * is set: with no employee they fetch the list, and once one is chosen they fetch the report. A
 * new pick arrives through onActivityResult, and setSelectedEmp then calls sendRequest, whose own
 * callback repeats the report branch. Each section is inflated from a row layout and filled either
 * as a plain list (EMP_INFO) or as an FNTable whose cells this class styles through the
 * FNTableCellCreator callbacks.
 */
package com.calvolia.fpr.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.android.foundation.ui.fragment.FNPickerFragment;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNFontUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.entity.EOEmpMain;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.fpr.R;
import com.calvolia.fpr.entity.EOEmployeeProductivity;
import com.calvolia.fpr.entity.EOEmployeeProductivityDetail;
import com.calvolia.fpr.entity.EOServerReportDetail;
import com.calvolia.fpr.helper.ReportType;

import java.util.ArrayList;

public class EmployeeProductivityReportFragment extends HWFragment implements FNTableAdapter.FNTableCellCreator {

  private FNDropDown empDropDown;
  private View emptyView;

  /**
   * Null until the picker returns a choice. Whether it is set decides which action getRequest
   * sends and how onServerCommunicationComplete reads the response.
   */
  private FNUIEntity selectedEmp;
  /**
   * The first entry of eoEmployeeProductivity.checks, kept only when that entry has
   * empRollUpdetails. Otherwise it is null, which leaves the report container empty.
   */
  private EOServerReportDetail serverReportDetail;
  private EOEmployeeProductivity eoEmployeeProductivity;
  /**
   * Null until the first response arrives. execute checks it before opening the picker, so the
   * picker is never built from a missing list.
   */
  private ArrayList<EOEmpMain> eoEmpMains;
  /**
   * Built on first use from eoEmpMains. After a selection it is replaced by the list the picker
   * returns.
   */
  private ArrayList<FNUIEntity> employeeList;

  /**
   * Bundle keys shared with FNPickerFragment, plus two request parameter names (business date and
   * employee site key) used by both report requests.
   */
  private static final String ARG_EO_PICKER = "eoPicker", ARG_DISPLAY_ARRAYLIST = "displayArrayList",
    ARG_IS_SINGLE_SELECTION = "isSingleSelection", ARG_IS_EXTRA_ROW_VISIBLE = "isExtraRowVisible",
    ARG_SEARCH_ENABLE = "isSearchEnable", ARG_PRT_EMP_SITE_PK = "prtEmpSitePK", ARG_BUSIDATE = "busiDate";
  private LinearLayout reportMainContainer;

  @Override protected int fragmentLayout() {
    return R.layout.emplpoyee_productivity_report_layout;
  }

  @Override protected void loadView() {
    enableSwaping(false);
    addDateRangeComp((LinearLayout) findViewById(R.id.datepartView), getString(R.string.app_name));
    empDropDown = findViewById(R.id.empDropDown);
    emptyView = findViewById(R.id.tv_nodata);
    reportMainContainer = findViewById(R.id.detialData);
  }

  @Override protected void setClickListeners() {
    empDropDown.setOnClickListener(this);
  }

  /**
   * Before any employee is chosen the text stays visible. After a choice it is also hidden while
   * eoEmployeeProductivity is still null, for example between the pick and the report response.
   */
  @Override protected void setAccessibility() {
    // Hidden once an employee is selected, unless the loaded report has no checks
    emptyView.setVisibility(!isEmpty(selectedEmp) && (!isNonEmpty(eoEmployeeProductivity) || !isEmpty(eoEmployeeProductivity.checks)) ? View.GONE : View.VISIBLE);
  }

  @Override protected void dataToView() {
    // Nothing is drawn until the employee list has arrived, so the dropdown keeps its layout
    // default until then.
    if (isEmpty(eoEmpMains)) return;
    // The label shows the select-employee prompt until a choice exists, then the chosen entry's
    // detail1, which employeeList fills from EOEmpMain.title.
    empDropDown.setSelectedObject(selectedEmp, isEmpty(selectedEmp) ? getString(R.string.selectEmp) : selectedEmp.getDetail1());
    makeEmpProductivityTables();
  }

  private void makeEmpProductivityTables() {
    // Old sections are cleared first so repeated loads never stack. A null serverReportDetail
    // leaves the container empty.
    reportMainContainer.removeAllViews();
    if (isEmpty(serverReportDetail)) return;
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view;
    boolean isStoreInfo;
    // Inflates one row per eoServerDataList entry and adds them in list order. The row is inflated
    // with attachToRoot false and added by hand at the end of the loop.
    for (EOEmployeeProductivityDetail detail : serverReportDetail.eoServerDataList) {
      view = inflater.inflate(R.layout.emp_prod_report_row, reportMainContainer, false);
      // EMP_INFO sections draw themselves as a list under a visible header. Every other section
      // uses an FNTable whose cells this fragment styles.
      isStoreInfo = ReportType.EMP_INFO.isEqual(detail.id);
      FNTextView reportTitle = view.findViewById(R.id.reportTitle);
      LinearLayout noRecord = view.findViewById(R.id.no_record);
      LinearLayout header = view.findViewById(R.id.reportListHeader);
      FNTextView nameTitle = view.findViewById(R.id.nameTitle);
      FNTextView qa = view.findViewById(R.id.qaTitle);
      FNTextView value = view.findViewById(R.id.valueTitle);
      FNTable table = view.findViewById(R.id.table);
      LinearLayout listReport = view.findViewById(R.id.reportListContainer);
      reportTitle.setText(detail.textDesc());
      nameTitle.setText(getString(R.string.name));
      // The QA column header is hidden for every section; only the name and value headers are
      // labelled.
      qa.setVisibility(View.GONE);
      value.setText(getString(R.string.value));
      // With an empty detailArray only the no-record layout is made visible, and the header, list
      // and table keep their layout visibility.
      if (isEmpty(detail.detailArray)) noRecord.setVisibility(View.VISIBLE);
      else {
        if(isStoreInfo) {
          header.setVisibility(View.VISIBLE);
          listReport.setVisibility(View.VISIBLE);
          detail.setListReport(listReport, inflater);
        } else {
          table.setVisibility(View.VISIBLE);
          // Passing this fragment makes createTblHdrCell and createTblRowCell style every cell of
          // the section's table.
          table.setAdapter(detail.getTableAdapter(this));
        }
        noRecord.setVisibility(View.GONE);
      }
      reportMainContainer.addView(view);
    }
  }

  @Override public void execute(View v) {
    // The picker is built from the employee list, so it opens only once that list has arrived.
    if (empDropDown.getId() == v.getId() && eoEmpMains != null) {
      openEmpFragment();
    }
  }

  /**
   * Sends the report action with the business date and employee key when an employee is selected,
   * and the employee-list action otherwise. The same branch test in onServerCommunicationComplete
   * must agree with this one, because the cast there depends on the result type set here.
   */
  @Override public FNHttpRequest getRequest() {
    String action = isNonEmpty(selectedEmp)?"EOSiteCSGroup_newEmpRollupReprtForMob":"EOSiteCSGroup_getEmployees";
    FNHttpRequest req = FNHttpUtil.initPostRequest(action, new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs(action));
    if(isNonEmpty(selectedEmp)) {
      req.setResultEntityType(EOEmployeeProductivity.class);
      req.addToObjectHash(ARG_BUSIDATE, getSelectedDate().toServerFormat());
      req.addToObjectHash(ARG_PRT_EMP_SITE_PK, selectedEmp.getPrimaryKey());
    } else req.setResultEntityType(new TypeToken<ArrayList<EOEmpMain>>() {}.getType());
    return req;
  }

  @Override public void onServerCommunicationComplete(FNHttpResponse response) {
    if(isEmpty(selectedEmp)) {
      // The unchecked cast relies on the list result type that getRequest set for this mode.
      eoEmpMains = (ArrayList<EOEmpMain>) response.resultObject();
      dataToView();
    } else {
      eoEmployeeProductivity = (EOEmployeeProductivity) response.resultObject();
      // Only the first check is used, and only when its empRollUpdetails is non-empty. A response
      // with no checks ends with no sections drawn.
      serverReportDetail = isNonEmpty(eoEmployeeProductivity.checks) && isNonEmpty(eoEmployeeProductivity.checks.get(0).empRollUpdetails) ?
        eoEmployeeProductivity.checks.get(0) : null;
      // init() runs on the detail before makeEmpProductivityTables reads its data.
      if(serverReportDetail != null) serverReportDetail.init();
      makeEmpProductivityTables();
    }
    // Runs after both branches so the no-data text matches the new state.
    setAccessibility();
  }

  /**
   * Relies on eoEmpMains being non-null, which execute checks before calling openEmpFragment.
   * Later calls return the cached list, unless setSelectedEmp has replaced it.
   */
  private ArrayList<FNUIEntity> employeeList() {
    if (employeeList == null) {
      employeeList = new ArrayList<>();
      FNUIEntity entity;
      for (EOEmpMain main : eoEmpMains) {
        entity = new FNUIEntity();
        // detail1 is what the dropdown shows, and the primary key is what the report request
        // sends.
        entity.setDetail1(main.title);
        entity.setPrimaryKey(main.primaryKey);
        employeeList.add(entity);
      }
    }
    return employeeList;
  }

  /**
   * Opens the picker in single-selection mode with search on and the extra row hidden. The choice
   * comes back through onActivityResult under ARG_EO_PICKER.
   */
  private void openEmpFragment() {
    Bundle b = new Bundle();
    b.putParcelableArrayList(ARG_DISPLAY_ARRAYLIST, employeeList());
    b.putBoolean(ARG_IS_SINGLE_SELECTION, true);
    b.putBoolean(ARG_IS_EXTRA_ROW_VISIBLE, false);
    b.putBoolean(ARG_SEARCH_ENABLE, true);
    b.putString("headerTxt", getString(R.string.selectEmp));
    final FNPickerFragment frag = new FNPickerFragment();
    frag.setArguments(b);
    updateFragment(frag, b);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Ignores results that carry no picker extra.
    if (data.getParcelableExtra(ARG_EO_PICKER) != null) setSelectedEmp((FNPickerFragment.EOPicker) data.getParcelableExtra(ARG_EO_PICKER));
  }

  private void setSelectedEmp(FNPickerFragment.EOPicker eoPicker) {
    // Single selection is requested, so the first selected item is the choice.
    FNUIEntity selected = (FNUIEntity) eoPicker.getSelectedList().get(0);
    // Picking the same employee again (equal primary keys, for example 42 and 42) returns at once,
    // without a request or a list update.
    if (selectedEmp != null && selectedEmp.primaryKey.longValue() == selected.getPrimaryKey()) return;
    // Keeps the picker's returned list, which the next openEmpFragment passes back to the picker.
    employeeList = eoPicker.getUpdatedList();
    selectedEmp = selected;
    empDropDown.setSelectedObject(selectedEmp, selectedEmp.getDetail1());
    sendRequest();
  }

  /**
   * Builds the same report request as getRequest's employee branch, but tied to the dropdown view,
   * and handles the response in its own callback instead of onServerCommunicationComplete. The
   * callback sets the same fields in the same order as that method's report branch, so a change to
   * either must be made in both.
   */
  private void sendRequest() {
    String action = "EOSiteCSGroup_newEmpRollupReprtForMob";
    FNHttpRequest req = FNHttpUtil.initPostRequest(action, new FNView(empDropDown), application().actionURLs(action));
    req.setResultEntityType(EOEmployeeProductivity.class);
    req.addToObjectHash(ARG_BUSIDATE, getSelectedDate().toServerFormat());
    req.addToObjectHash(ARG_PRT_EMP_SITE_PK, selectedEmp.getPrimaryKey());
    startHttpWorker((hwRequest, response) -> {
      eoEmployeeProductivity = (EOEmployeeProductivity) response.resultObject();
      serverReportDetail = isNonEmpty(eoEmployeeProductivity.checks) && isNonEmpty(eoEmployeeProductivity.checks.get(0).empRollUpdetails) ?
        eoEmployeeProductivity.checks.get(0) : null;
      if(serverReportDetail != null) serverReportDetail.init();
      makeEmpProductivityTables();
      setAccessibility();
    }, req);
  }

  /**
   * Header cells: semibold black text at the 16dp size, centred, on the bg_color background.
   */
  @Override public View createTblHdrCell(FNUIEntity cellUIEntity, View viewToUse, boolean isFixCol, int col) {
    FNTextView header = ((LinearLayout) viewToUse).findViewById(R.id.fix_cell_title);
    header.setText(cellUIEntity.getTitle());
    header.setTextColor(Color.BLACK);
    header.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._16dp));
    header.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
    header.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
    header.setBackgroundResource(R.color.bg_color);
    return viewToUse;
  }

  /**
   * A null row is returned untouched. The fixed column shows fixColCell and the others show
   * cells.get(col). Backgrounds alternate: rowIndex 0 is gray4, 1 is white, 2 is gray4.
   */
  @Override public View createTblRowCell(FNTableRow row, View viewToUse, boolean isFixCol, int rowIndex, int col) {
    if (row == null) return viewToUse;
    TextView title = ((LinearLayout) viewToUse).findViewById(R.id.fix_cell_title);
    title.setText((isFixCol ? row.fixColCell : row.cells.get(col)).getTitle());
    title.setTypeface(null, isFixCol ? Typeface.BOLD : Typeface.NORMAL);
    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._14dp));
    title.setGravity(isFixCol ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
    title.setBackgroundColor(rowIndex % 2 != 0 ? Color.WHITE : getResources().getColor(R.color.gray4));
    return viewToUse;
  }

  /**
   * Group cells are returned as supplied, with no styling.
   */
  @Override public View createTblGrpCell(FNTableRowGroup group, View viewToUse, boolean isFixCol, int groupIndex, int col) {
    return viewToUse;
  }
}
