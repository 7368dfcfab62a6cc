/*
 * Provides an abstract base for cash reconciliation screens that show report data in an FNTable in
 * either daily or weekly mode. loadView binds the table, the empty view and the date range
 * component. dataToView then fetches the selected data, installs the subclass's adapter and
 * chooses between the table and the empty view. reportGroups turns the selected EOSalesData into
 * row groups, each with a header row and detail rows. The adapter calls back createTblHdrCell,
 * createTblGrpCell and createTblRowCell to bind each cell. Row cells read the HPReconciliationObj
 * that addCell stores as their tag.
 */
package com.calvolia.fpr.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.FNDate;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.table.FNTable;
import com.android.foundation.ui.component.table.adapters.FNTableAdapter;
import com.android.foundation.ui.component.table.models.FNTableRow;
import com.android.foundation.ui.component.table.models.FNTableRowGroup;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.fpr.R;
import com.calvolia.fpr.entity.EOReportData;
import com.calvolia.fpr.entity.EOSaleReport;
import com.calvolia.fpr.entity.EOSalesData;

import java.util.ArrayList;

public abstract class CashReconciliationFragment<T> extends HWFragment implements FNTableAdapter.FNTableCellCreator {

	protected FNTable cashReconciliationTable;
	protected View emptyView;
	/**
	 * Caches the result of getSelectedData, the hook that subclasses supply the data through.
	 */
	protected T selectedData;

	@Override
	protected int fragmentLayout() {
		return R.layout.cash_reconciliation_fragment;
	}

	@Override
	protected void loadView() {
		enableSwaping(false);
		emptyView = findViewById(R.id.tv_nodata);
		cashReconciliationTable = (FNTable) findViewById(R.id.table);
		// Runs after the table and empty view are bound, so dataToView can safely use both.
		addDateRangeComp((LinearLayout) findViewById(R.id.dateLayout), getString(R.string.app_name));
		emptyView.setVisibility(View.GONE);
	}

	@Override
	protected void setClickListeners() {
	}

	@Override
	protected void dataToView() {
		// Refreshed before the adapter is set, so the adapter and the visibility checks below see
		// the same data.
		selectedData = getSelectedData();
		cashReconciliationTable.setAdapter(getTableAdapter());
		if (isWeekly()) {
			// Weekly mode treats the data as EOSalesData and also requires a non-empty dataArray.
			// Daily mode only checks that the object itself is not empty.
			boolean hasData = !isEmpty(getSelectedData()) && !isEmpty(((EOSalesData) getSelectedData()).dataArray);
			cashReconciliationTable.setVisibility(hasData ? View.VISIBLE : View.GONE);
			emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
		} else {
			cashReconciliationTable.setVisibility(isEmpty(selectedData) ? View.GONE : View.VISIBLE);
			emptyView.setVisibility(isEmpty(selectedData) ? View.VISIBLE : View.GONE);
		}
	}

	protected abstract boolean isWeekly();

	protected abstract FNTableAdapter getTableAdapter();

	protected abstract FNUIEntity movingGrpHeaderFor(int colIndex);

	/**
	 * Returns an empty list when there is no selected data. Weekly mode builds one group per entry
	 * in headers; daily mode builds one per entry in dataArray.
	 */
	protected ArrayList<FNTableRowGroup> reportGroups() {
		ArrayList<FNTableRowGroup> groups = new ArrayList<FNTableRowGroup>();
		if (getSelectedData() != null) {
			EOSalesData data = (EOSalesData) getSelectedData();
			for (EOReportData grp : (isWeekly() ? data.headers : data.dataArray)) {
				buildReportGroup(grp, groups);
			}
		}
		return groups;
	}

	/**
	 * The group title goes in the fixed column. Weekly detail rows come from weeklyDetailArray,
	 * and daily rows come from detailArray.
	 */
	protected void buildReportGroup(EOReportData grp, ArrayList<FNTableRowGroup> groups) {
		FNTableRowGroup group = new FNTableRowGroup();
		group.grpHeaderRow = new FNTableRow();
		group.grpHeaderRow.fixColCell = uiEntityFor(grp.textDesc());

		if (isEmpty(group.grpHeaderRow.cells)) {
			// Asks movingGrpHeaderFor for one moving header cell per data column, for indexes 0 to
			// 6 in weekly mode or only 0 in daily mode.
			int cellsCount = isWeekly() ? 7 : 1;
			for (int n = 0; n < cellsCount; n++) {
				group.grpHeaderRow.cells.add(movingGrpHeaderFor(n));
			}
		}

		if (isWeekly()) {
			for (EOReportData reportData : grp.weeklyDetailArray) {
				createWeeklyReportRow(reportData, group);
			}
		} else {
			for (EOSaleReport saleReport : grp.detailArray) {
				createReportRow(saleReport, group);
			}
		}
		groups.add(group);
	}

	private void createReportRow(EOSaleReport saleReport, FNTableRowGroup group) {
		FNTableRow reportRow = buildReportRow(saleReport);
		reportRow.fixColCell = uiEntityFor(saleReport.translatedDescription());
		group.tableRows.add(reportRow);
	}

	private void createWeeklyReportRow(EOReportData reportData, FNTableRowGroup group) {
		FNTableRow reportRow = buildWeeklyReportRow(reportData);
		reportRow.fixColCell = uiEntityFor(reportData.textDesc());
		group.tableRows.add(reportRow);
	}

	protected FNUIEntity uiEntityFor(String title) {
		FNUIEntity uiEntity = new FNUIEntity();
		uiEntity.setTitle(title);
		return uiEntity;
	}

	/**
	 * Subclasses override this to supply the data cells of a daily row; createReportRow then sets
	 * its fixed-column title.
	 */
	protected FNTableRow buildReportRow(EOSaleReport saleReport) {
		return null;
	}

	/**
	 * The weekly counterpart of buildReportRow, used by createWeeklyReportRow.
	 */
	protected FNTableRow buildWeeklyReportRow(EOReportData reportData) {
		return null;
	}

	/**
	 * The thresholds are strict. A rate of 5 gives the up arrow in green, -4 gives the down arrow
	 * in red, and exactly 3 gives gray. In the gray band an amount of "" gets the blank icon,
	 * while any other amount, including null, gets the vertical icon.
	 */
	protected void addCell(FNTableRow row, String title, String amt, float rate) {
		int arrowImgID;
		if (rate > 3F) {
			arrowImgID = R.string.icon_up_arrow;
		} else if (rate < -3F) {
			arrowImgID = R.string.icon_down_arrow;
		} else {
			arrowImgID = !"".equals(amt) ? R.string.icon_vertical : R.string.blank;
		}

		int color;
		if (rate > 3F) {
			color = FNUIUtil.getColor(R.color.green);
		} else if (rate < -3F) {
			color = FNUIUtil.getColor(R.color.red);
		} else {
			color = FNUIUtil.getColor(R.color.gray_new);
		}

		addCell(row, title, amt, arrowImgID, color);
	}

	/**
	 * iconResId is the string resource id of the icon. It is stored in percentage and later passed
	 * to item_rate.setText.
	 */
	protected void addCell(FNTableRow row, String title, String amt, int iconResId, int color) {
		FNUIEntity uiEntity = new FNUIEntity();
		uiEntity.tag = new HPReconciliationObj(title, amt, iconResId, color);
		row.cells.add(uiEntity);
	}

	protected T getSelectedData() {
		return selectedData;
	}

	/**
	 * Blocks any date after today and shows the toast only when the caller asks for it; today
	 * itself and earlier dates are allowed.
	 */
	@Override
	public boolean isSelectedDateNavAllowed(FNDate date, boolean showFrameworkToast) {
		if (date.after(FNDateUtil.currentDate())) {
			if (showFrameworkToast) {
				showNoFutureNavToast();
			}
			return false;
		}
		return true;
	}

	@Override
	public FNHttpRequest getRequest() {
		return null;
	}

	/**
	 * All five sections of the recycled cell layout get an explicit visibility, so a view last
	 * used as a group or row cell is reset. Only one header section stays visible, chosen by the
	 * fixed-column flag.
	 */
	@Override
	public View createTblHdrCell(FNUIEntity cellEntity, View convertView, boolean isFixCol, int colIndex) {

		convertView.findViewById(R.id.item_table_header_first).setVisibility(isFixCol ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.item_table_header).setVisibility(isFixCol ? View.GONE : View.VISIBLE);
		convertView.findViewById(R.id.item_sub_header).setVisibility(View.GONE);
		convertView.findViewById(R.id.left_item_title).setVisibility(View.GONE);
		convertView.findViewById(R.id.right_item_table).setVisibility(View.GONE);

		FNTextView txtFirstHeaderTitle = (FNTextView) convertView
				.findViewById(isFixCol ? R.id.header_first_text : R.id.item_table_text);
		txtFirstHeaderTitle.setText(cellEntity.getTitle());

		if (isFixCol) {
			txtFirstHeaderTitle.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * The fixed column shows only the group title. Every other column reads the moving header cell
	 * at colIndex, which buildReportGroup created, and shows its detail1, title and detail2 as
	 * hash, amount and rate.
	 */
	@Override
	public View createTblGrpCell(FNTableRowGroup group, View convertView, boolean isFixCol, int grpIndex,
			int colIndex) {

		convertView.findViewById(R.id.item_table_header_first).setVisibility(View.GONE);
		convertView.findViewById(R.id.item_table_header).setVisibility(View.GONE);
		convertView.findViewById(R.id.item_sub_header).setVisibility(View.VISIBLE);
		convertView.findViewById(R.id.left_item_title).setVisibility(View.GONE);
		convertView.findViewById(R.id.right_item_table).setVisibility(View.GONE);

		FNTextView tvTitleUnderline = (FNTextView) convertView.findViewById(R.id.sub_header_title);
		FNTextView item_hash = (FNTextView) convertView.findViewById(R.id.hash);
		FNTextView item_amount = (FNTextView) convertView.findViewById(R.id.amount);
		FNTextView item_rate = (FNTextView) convertView.findViewById(R.id.rate);
		item_rate.setVisibility(!isFixCol ? View.VISIBLE: View.GONE);
		
		tvTitleUnderline.setVisibility(isFixCol ? View.VISIBLE : View.GONE);
		item_hash.setVisibility(isFixCol ? View.GONE : View.VISIBLE);
		item_amount.setVisibility(isFixCol ? View.GONE : View.VISIBLE);

		if (isFixCol) {
			tvTitleUnderline.setText(group.grpHeaderRow.fixColCell.getTitle());	
		} else {
			FNUIEntity cellEntity = group.grpHeaderRow.cells.get(colIndex);
			item_hash.setText(cellEntity.getDetail1());
			item_amount.setText(cellEntity.getTitle());
			item_rate.setText(cellEntity.getDetail2());
		}
		convertView.setBackgroundResource(isFixCol ? R.color.menu_row_background_color : android.R.color.white);
		return convertView;
	}

	/**
	 * The background colors are swapped relative to group cells: the fixed column is white and the
	 * data columns use the row background color.
	 */
	@Override
	public View createTblRowCell(FNTableRow row, View convertView, boolean isFixCol, int rowIndex, int colIndex) {

		convertView.findViewById(R.id.item_table_header_first).setVisibility(View.GONE);
		convertView.findViewById(R.id.item_table_header).setVisibility(View.GONE);
		convertView.findViewById(R.id.item_sub_header).setVisibility(View.GONE);
		convertView.findViewById(R.id.left_item_title).setVisibility(isFixCol ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.right_item_table).setVisibility(!isFixCol ? View.VISIBLE : View.GONE);
		convertView.setBackgroundColor(
				FNUIUtil.getColor(isFixCol ? android.R.color.white : R.color.menu_row_background_color));

		if (isFixCol) {
			FNTextView txtFirstTitle = (FNTextView) convertView.findViewById(R.id.item_first);
			txtFirstTitle.setText(row.fixColCell.getTitle());
		} else {
			FNTextView item_hash = (FNTextView) convertView.findViewById(R.id.item_hash);
			FNTextView item_amount = (FNTextView) convertView.findViewById(R.id.item_amount);
			FNFontViewField item_rate = (FNFontViewField) convertView.findViewById(R.id.item_rate);

			FNUIEntity cellEntity = row.cells.get(colIndex);
			// The texts and rate color are set only when the cell carries the holder that addCell
			// creates.
			if (cellEntity.tag instanceof HPReconciliationObj) {
				HPReconciliationObj details = (HPReconciliationObj) cellEntity.tag;
				item_hash.setText(details.hashVal);
				item_amount.setText(details.amount);
				item_rate.setText(details.percentage);
				item_rate.setTextColor(details.percentageColor);
			}
		}
		return convertView;
	}

	/**
	 * Holds the values of one data cell; addCell stores it as the cell's tag and createTblRowCell
	 * reads it back.
	 */
	public static class HPReconciliationObj {
		public String hashVal;
		public String amount;
		public int percentage;
		public int percentageColor;

		public HPReconciliationObj(String hashVal, String amount, int percentage, int percentageColor) {
			this.hashVal = hashVal;
			this.amount = amount;
			this.percentage = percentage;
			this.percentageColor = percentageColor;
		}
	}
}
