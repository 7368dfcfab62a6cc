/*
 * Renders a dashboard for one business date: a header table of eight metric rows fetched as a
 * single DashboardChart, and a line chart of the selected row over 7, 30, 90, 180 or 365 days
 * fetched as a list of DashboardChart points. When the header table arrives,
 * onServerCommunicationComplete stores it, requests 7-day chart points if that range is active,
 * and calls dataToView. dataToView fills the rows and re-clicks the last selected row; execute
 * then colours that row and calls createGraphView, which draws one series, or two for the last
 * row. The range buttons set day and refetch the points, and each successful fetch re-runs
 * dataToView and setAccessibility, which shows or hides the labour rows.
 */
package com.calvolia.fpr.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.android.foundation.FNDate;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.fpr.R;
import com.calvolia.fpr.charting.charts.LineChart;
import com.calvolia.fpr.charting.components.Legend;
import com.calvolia.fpr.charting.components.XAxis;
import com.calvolia.fpr.charting.components.YAxis;
import com.calvolia.fpr.charting.data.Entry;
import com.calvolia.fpr.charting.data.LineData;
import com.calvolia.fpr.charting.data.LineDataSet;
import com.calvolia.fpr.charting.interfaces.datasets.ILineDataSet;
import com.calvolia.fpr.entity.DashboardChart;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Row index i (0 to 7) is shared by headerButtonContainerArray, titleName, iconDriver,
 * chartFillColor and rowDriverColorMap, so these must stay in the same order.
 */
public class DashboardFragment extends HWFragment {
    private FNTextView chartTitle;
    private LinearLayout colorIndicator1;
    private LinearLayout colorIndicator2;
    private LinearLayout colorIndicator3;
    private LinearLayout colorIndicator4;
    private LinearLayout colorIndicator5;
    private LinearLayout colorIndicator6;
    private LinearLayout colorIndicator7;
    private LinearLayout colorIndicator8;
    /**
     * Filled in loadView in row order one to eight; the index in this list is the row position
     * used for colours, titles and icons.
     */
    private ArrayList<LinearLayout> headerButtonContainerArray;
    private LinearLayout listItemEight;
    private LinearLayout listItemFive;
    private LinearLayout listItemFour;
    private LinearLayout listItemOne;
    private LinearLayout listItemSeven;
    private LinearLayout listItemSix;
    private LinearLayout listItemThree;
    private LinearLayout listItemTwo;
    private FNButton _1M;
    private FNButton _1Y;
    private FNButton _3M;
    private FNButton _6M;
    private FNButton _7D;
    private FNTextView lastUpdatedLabel;
    private FNTextView driverDate;
    /**
     * Row titles from R.array.pos_dashboard_header, loaded in dataToView; its length decides which
     * row is treated as the last, two-series row.
     */
    private String[] titleName;
    /**
     * Maps a row's view id to its colour indicator strip; filled lazily by rowDriverColorMap().
     */
    private SparseArray<LinearLayout> rowDriverColorMap;
    private View tv_noData;
    private LineChart lineChart;
    /**
     * X-axis labels rebuilt by each createGraphView call and read by chartDataSet and
     * multiChartDataSet, so those must run after it.
     */
    private ArrayList<String> xVals;
    private SparseArray<FNButton> buttonColorMap;
    /**
     * Latest chart points from chartDataRequest, one element per day; stays empty until the first
     * successful fetch.
     */
    private ArrayList<DashboardChart> data = new ArrayList<>();
    /**
     * Series and highlight colour per row index; the seventh and eighth rows share one colour.
     */
    private final int[] chartFillColor = {FNUIUtil.getColor(R.color.db_net_sales_color), FNUIUtil.getColor(R.color.db_guest_count_color), FNUIUtil.getColor(R.color.db_transaction_count_color), FNUIUtil.getColor(R.color.db_check_avg_color), FNUIUtil.getColor(R.color.db_labour_dollar_color), FNUIUtil.getColor(R.color.db_labour_hours_color), FNUIUtil.getColor(R.color.db_ideal_labour), FNUIUtil.getColor(R.color.db_ideal_labour)};
    private final int[] iconDriver = {R.drawable.cb_net_sales_amt_default, R.drawable.cb_guest_cnt_default, R.drawable.cb_transaction_cnt_default, R.drawable.check_avg_default, R.drawable.labor_dollar, R.drawable.labor_hours, R.drawable.ideal_hours, R.drawable.ideal_hours};
    /**
     * Header table from the page-load request; dataToView shows the no-data view while this is
     * empty.
     */
    DashboardChart dashboardTable;
    /**
     * Active chart range in days, set by execute and changeSite; onServerCommunicationComplete
     * only refetches chart points when this is 7.
     */
    private int day = 7;
    private boolean isLabourDolrAvl;
    private boolean isLabourHrsAvl;
    private boolean isLobourPercAvl;
    private boolean isIdealHrsAvl;
    private View labourDollr;
    private View labourHrs;
    private View labourPerc;
    /**
     * Becomes true after any click other than the 7D button, and then decides how
     * setButtonDefaultColor styles 7D.
     */
    private boolean buttonColorClick;
    /**
     * Index of the last selected row, recorded by selection; dataToView clicks this row again so
     * the chart follows the selection across reloads.
     */
    private int performClickCount = 0;

    @Override
    protected void loadView() {
        initUICache();
        addDateRangeComp((LinearLayout) findViewById(R.id.dateLayout),
                getString(R.string.app_name));
        listItemOne = (LinearLayout) findViewById(R.id.list_item_one);
        listItemTwo = (LinearLayout) findViewById(R.id.list_item_two);
        listItemThree = (LinearLayout) findViewById(R.id.list_item_three);
        listItemFour = (LinearLayout) findViewById(R.id.list_item_four);
        listItemFive = (LinearLayout) findViewById(R.id.list_item_five);
        listItemSix = (LinearLayout) findViewById(R.id.list_item_six);
        listItemSeven = (LinearLayout) findViewById(R.id.list_item_seven);
        listItemEight = (LinearLayout) findViewById(R.id.list_item_eight);
        labourDollr = findViewById(R.id.labour_dollr);
        labourHrs = findViewById(R.id.labour_hrs);
        labourPerc = findViewById(R.id.labour_perc);
        headerButtonContainerArray.add(listItemOne);
        headerButtonContainerArray.add(listItemTwo);
        headerButtonContainerArray.add(listItemThree);
        headerButtonContainerArray.add(listItemFour);
        headerButtonContainerArray.add(listItemFive);
        headerButtonContainerArray.add(listItemSix);
        headerButtonContainerArray.add(listItemSeven);
        headerButtonContainerArray.add(listItemEight);
        this.driverDate = (FNTextView) findViewById(R.id.dailySalesLabel);
        this.lastUpdatedLabel = (FNTextView) findViewById(R.id.lastUpdatedLabel);
        this.colorIndicator1 = (LinearLayout) findViewById(R.id.colorIndicator1);
        this.colorIndicator2 = (LinearLayout) findViewById(R.id.colorIndicator2);
        this.colorIndicator3 = (LinearLayout) findViewById(R.id.colorIndicator3);
        this.colorIndicator4 = (LinearLayout) findViewById(R.id.colorIndicator4);
        this.colorIndicator5 = (LinearLayout) findViewById(R.id.colorIndicator5);
        this.colorIndicator6 = (LinearLayout) findViewById(R.id.colorIndicator6);
        this.colorIndicator7 = (LinearLayout) findViewById(R.id.colorIndicator7);
        this.colorIndicator8 = (LinearLayout) findViewById(R.id.colorIndicator8);
        this.tv_noData = findViewById(R.id.tv_nodata);
        // The first row starts with the red indicator and title colour until a row is selected.
        this.colorIndicator1.setBackgroundColor(FNUIUtil.getColor(R.color.red2));
        this.chartTitle = (FNTextView) findViewById(R.id.chart_title);
        this.chartTitle.setTextColor(FNUIUtil.getColor(R.color.red2));
        this._7D = (FNButton) findViewById(R.id._7D);
        this._1M = (FNButton) findViewById(R.id._1M);
        this._3M = (FNButton) findViewById(R.id._3M);
        this._6M = (FNButton) findViewById(R.id._6M);
        this._1Y = (FNButton) findViewById(R.id._1Y);
        this.lineChart = (LineChart) findViewById(R.id.chart);
    }

    @Override
    protected void setClickListeners() {
        this._7D.setOnClickListener(this);
        this._1M.setOnClickListener(this);
        this._3M.setOnClickListener(this);
        this._6M.setOnClickListener(this);
        this._1Y.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        listItemFive.setVisibility((isLabourDolrAvl && (currentUser().isZipFctExist ? (currentUser().isZipTKxists || currentUser().isZipClockExists) : (currentUser().isZipTKxists || currentUser().isZipClockExists))) ? View.VISIBLE : View.GONE);
        listItemSix.setVisibility((isLabourHrsAvl && (currentUser().isZipFctExist ? (currentUser().isZipTKxists || currentUser().isZipClockExists) : (currentUser().isZipTKxists || currentUser().isZipClockExists))) ? View.VISIBLE : View.GONE);
        labourDollr.setVisibility((isLabourDolrAvl && (currentUser().isZipFctExist ? (currentUser().isZipTKxists || currentUser().isZipClockExists) : (currentUser().isZipTKxists || currentUser().isZipClockExists))) ? View.VISIBLE : View.GONE);
        labourHrs.setVisibility((isLabourHrsAvl && (currentUser().isZipFctExist ? (currentUser().isZipTKxists || currentUser().isZipClockExists) : (currentUser().isZipTKxists || currentUser().isZipClockExists))) ? View.VISIBLE : View.GONE);
        listItemEight.setVisibility((isLobourPercAvl && (currentUser().isZipFctExist ? (currentUser().isZipTKxists || currentUser().isZipClockExists) : (currentUser().isZipTKxists || currentUser().isZipClockExists))) ? View.VISIBLE : View.GONE);
        labourPerc.setVisibility((isLobourPercAvl && (currentUser().isZipFctExist ? (currentUser().isZipTKxists || currentUser().isZipClockExists) : (currentUser().isZipTKxists || currentUser().isZipClockExists))) ? View.VISIBLE : View.GONE);
        // Row seven shows only with ideal hours present and isZipFctExist; the check below then
        // hides it, and the ideal_labour view, whenever isZipTKxists or isZipClockExists is set.
        listItemSeven.setVisibility((isIdealHrsAvl && currentUser().isZipFctExist) ? View.VISIBLE : View.GONE);
        if (currentUser().isZipTKxists || currentUser().isZipClockExists || (currentUser().isZipFctExist && (currentUser().isZipTKxists || currentUser().isZipClockExists))) {
            listItemSeven.setVisibility(View.GONE);
            findViewById(R.id.ideal_labour).setVisibility(View.GONE);
        }
    }

    @Override
    protected void dataToView() {
        tv_noData.setVisibility(View.VISIBLE);
        findViewById(R.id.dataViewPart).setVisibility(View.GONE);
        if (isEmpty(dashboardTable)) {
            return;
        }
        // Titles are loaded before setHeadersData, which indexes them by row.
        titleName = getResources().getStringArray(R.array.pos_dashboard_header);
        setHeadersData(dashboardTable);
        findViewById(R.id.dataViewPart).setVisibility(View.VISIBLE);
        tv_noData.setVisibility(View.GONE);
        // Sets the 7D button's look before the re-click below, because that click can change
        // buttonColorClick.
        setButtonDefaultColor(buttonColorClick);
        // Clicking the stored row again (row 0 on the first load) runs the selection path, which
        // redraws the chart with the current data.
        headerButtonContainerArray.get(performClickCount).performClick();
    }

    /**
     * Fetches one DashboardChart per day for the selected business date and day count; on success
     * the list replaces data and the whole view is refreshed. Cancel, failure and dialog-dismiss
     * callbacks do nothing, so the previous chart data stays.
     */
    public void chartDataRequest(int days) {
        FNHttpRequest req = FNHttpUtil.initPostRequest("EOSiteCSGroup_chartData",
                new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOSiteCSGroup_chartData"));
        req.addToObjectHash("busiDate", getSelectedDate().toServerFormat());
        req.addToObjectHash("days", days);
        // The anonymous TypeToken subclass keeps the generic list type, so the response can be
        // cast to ArrayList<DashboardChart> below.
        req.setResultEntityType(new TypeToken<ArrayList<DashboardChart>>() {
        }.getType());
        startHttpWorker(new IHttpCallback() {

            @Override
            public void onHttpSuccess(IHTTPReq request, FNHttpResponse response) {
                data = (ArrayList<DashboardChart>) response.resultObject();
                dataToView();
                // Called after dataToView because dataToView's setHeadersData refreshes the
                // availability flags this reads.
                setAccessibility();
            }

            @Override
            public WeakReference<Fragment> currentFragmentRef() {
                // A weak reference to the fragment, so the pending request does not hold the
                // fragment strongly.
                return new WeakReference<>(DashboardFragment.this);
            }

            @Override
            public void onHttpCancelled(IHTTPReq request) {
            }

            @Override
            public void onHttpFailure(IHTTPReq request, FNHttpResponse response) {
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq request, FNHttpResponse response) {
            }
        }, req);
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest req = FNHttpUtil.initPostRequest("EOSiteMain_posDashBoard",
                new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOSiteMain_posDashBoard"));
        req.addToObjectHash("busiDate", getSelectedDate().toServerFormat());
        req.setResultEntityType(DashboardChart.class);
        return req;
    }

    @Override
    public boolean isSelectedDateNavAllowed(FNDate date, boolean isDisplayToast) {
        if (date.after(FNDateUtil.currentDate())) {
            if (isDisplayToast) showNoFutureNavToast();
            return false;
        }
        return true;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse res) {
        dashboardTable = (DashboardChart) res.resultObject();
        if (day == 7) chartDataRequest(7);
        dataToView();
        setAccessibility();
    }

    /**
     * Draws one series for rows that are not the last; row indexes chartFillColor, so it must be 0
     * to 7.
     */
    private void chartDataSet(List<Entry> entries, int row) {
        setChartView();
        ySet(row);
        xSet();
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setFillAlpha(100);
        dataSet.setFillColor(chartFillColor[row]);
        dataSet.setColor(chartFillColor[row]);
        dataSet.setCircleColor(chartFillColor[row]);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(9f);
        dataSet.setDrawFilled(true);
        dataSet.setDrawCubic(true);
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(dataSet);
        // LineData pairs the x labels with the entries by index, so xVals must hold one label per
        // entry.
        LineData data = new LineData(xVals, sets);
        data.setDrawValues(false);
        data.setHighlightEnabled(true);
        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * Draws the last row as two series on one chart: labour hours filled and lined in colour 1,
     * ideal hours filled in colour 3 with its line and circles in the row's colour.
     */
    private void multiChartDataSet(List<Entry> entries, List<Entry> entriesTwo, int row) {
        setChartView();
        ySet(row);
        xSet();
        LineDataSet laborHrsSet = new LineDataSet(entries, "LaborHrh");
        laborHrsSet.setFillAlpha(100);
        laborHrsSet.setFillColor(chartFillColor[1]);
        laborHrsSet.setColor(chartFillColor[1]);
        laborHrsSet.setCircleColor(chartFillColor[1]);
        laborHrsSet.setLineWidth(2f);
        laborHrsSet.setCircleRadius(3f);
        laborHrsSet.setDrawCircleHole(false);
        laborHrsSet.setValueTextSize(9f);
        laborHrsSet.setDrawFilled(true);
        laborHrsSet.setDrawCubic(true);
        LineDataSet idealHrsSet = new LineDataSet(entriesTwo, "IdealHrh");
        idealHrsSet.setFillAlpha(100);
        idealHrsSet.setFillColor(chartFillColor[3]);
        idealHrsSet.setColor(chartFillColor[row]);
        idealHrsSet.setCircleColor(chartFillColor[row]);
        idealHrsSet.setLineWidth(2f);
        idealHrsSet.setCircleRadius(3f);
        idealHrsSet.setDrawCircleHole(false);
        idealHrsSet.setValueTextSize(9f);
        idealHrsSet.setDrawFilled(true);
        idealHrsSet.setDrawCubic(true);
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(laborHrsSet);
        sets.add(idealHrsSet);
        LineData data = new LineData(xVals, sets);
        data.setDrawValues(false);
        data.setHighlightEnabled(true);
        lineChart.setData(data);
        lineChart.invalidate();
    }

    private void setChartView() {
        // Resets the chart to a fixed, non-interactive view; fitScreen clears any earlier zoom
        // before new data is set.
        lineChart.setDescription("");
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.fitScreen();
        lineChart.getAxisRight().setEnabled(false);
        Legend l1 = lineChart.getLegend();
        l1.setForm(Legend.LegendForm.LINE);
        l1.setEnabled(false);
        l1.setPosition(Legend.LegendPosition.LEFT_OF_CHART_INSIDE);
        l1.setYEntrySpace(0f);
        l1.setYOffset(0f);
    }

    private void ySet(int row) {
        // The left axis starts at zero and its axis line takes the selected row's colour, so it
        // matches the series.
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineColor(chartFillColor[row]);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineWidth(2f);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setTextSize(12f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setSpaceTop(15f);
    }

    private void xSet() {
        // X labels sit below the chart, with label spacing set to 4.
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineWidth(2f);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(4);
        xAxis.setTextSize(12f);
    }

    private void setHeadersData(DashboardChart obj) {
        // Shows when the screen was refreshed (device time), while driverDate shows the business
        // date of the data.
        lastUpdatedLabel.setText(FNObjectUtil.join(' ', new Object[]{getString(R.string.updated_), FNTimeUtil.currentTime().toCustomerFormat()}));
        this.driverDate.setText(obj.businessDate().toCustFormat());

        // Rebuilds each row's content view; titleName, iconDriver and obj.getDValue() must each
        // have an entry for every row index.
        for (int i = 0; i < headerButtonContainerArray.size(); i++) {
            View mChildOneView = LayoutInflater.from(getContext()).inflate(R.layout.custom_view, headerButtonContainerArray.get(i), false);
            FNImageView driverIcon = (FNImageView) mChildOneView.findViewById(R.id.driverIcon);
            FNTextView driverName = (FNTextView) mChildOneView.findViewById(R.id.driverNameTextView);
            FNTextView dayValue = (FNTextView) mChildOneView.findViewById(R.id.dayValTextView);
            driverName.setText(titleName[i]);
            driverIcon.setImageResource(iconDriver[i]);
            dayValue.setText(obj.getDValue().get(i));
            headerButtonContainerArray.get(i).setOnClickListener(this);
            // A row holds its own first child plus at most one inflated view; replacing index 1
            // keeps it at two children on later refreshes instead of stacking new ones.
            if (headerButtonContainerArray.get(i).getChildCount() == 1) {
                headerButtonContainerArray.get(i).addView(mChildOneView);
            } else {
                headerButtonContainerArray.get(i).removeViewAt(1);
                headerButtonContainerArray.get(i).addView(mChildOneView);
            }
        }
        // Flags are recomputed on every header refresh and read by setAccessibility, which is why
        // it is called after dataToView.
        isLabourDolrAvl = !isEmpty(obj.laborDlrs);
        isLabourHrsAvl = !isEmpty(obj.laborHrs);
        isIdealHrsAvl = !isEmpty(obj.idealHrs);
        isLobourPercAvl = !isEmpty(obj.laborPerc);
    }


    private void setOpacity(int id) {
        // Exactly one row is marked selected when id matches a row id; any other id turns all rows
        // to the unselected style.
        for (int i = 0; i < headerButtonContainerArray.size(); i++) {
            changeSelectedRow(headerButtonContainerArray.get(i), i, headerButtonContainerArray.get(i).getId() == id);
        }
    }

    private void changeSelectedRow(LinearLayout layout, int position, boolean isSelected) {
        // Index 1 is the view added by setHeadersData: its child 0 holds the icon and title, its
        // child 1 the value text.
        LinearLayout layout_child = (LinearLayout) layout.getChildAt(1);
        if (layout_child != null) {
            LinearLayout layout_lastChild = (LinearLayout) layout_child.getChildAt(0);
            ImageView iconDriver = (ImageView) layout_lastChild.getChildAt(0);
            FNTextView titleTxt = (FNTextView) layout_lastChild.getChildAt(1);
            FNTextView titleVal = (FNTextView) layout_child.getChildAt(1);
            if (isSelected) {
                titleTxt.setTypeface(Typeface.DEFAULT_BOLD);
                titleVal.setTypeface(Typeface.DEFAULT_BOLD);
                selection(chartTitle, titleTxt, iconDriver, titleVal, position);
            } else {
                int value = FNUIUtil.getColor(R.color.lightBlack);
                iconDriver.setColorFilter(value);
                titleTxt.setTypeface(Typeface.DEFAULT);
                titleTxt.setTextColor(value);
                titleVal.setTypeface(Typeface.DEFAULT);
                titleVal.setTextColor(value);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private void setColorForDriver(int id) {
        // Every indicator is reset to dark gray first, so only the clicked row keeps a colour; an
        // id that is no row leaves all gray.
        for (int i = 0; i < rowDriverColorMap().size(); i++)
            rowDriverColorMap().valueAt(i).setBackgroundColor(FNUIUtil.getColor(R.color.dark_gray));

        if (listItemOne.getId() == id) {
            rowDriverColorMap().get(id).setBackgroundColor(chartFillColor[0]);
        } else if (listItemTwo.getId() == id) {
            rowDriverColorMap().get(id).setBackgroundColor(chartFillColor[1]);
        } else if (listItemThree.getId() == id) {
            rowDriverColorMap().get(id).setBackgroundColor(chartFillColor[2]);
        } else if (listItemFour.getId() == id) {
            rowDriverColorMap().get(id).setBackgroundColor(chartFillColor[3]);
        } else if (listItemFive.getId() == id) {
            rowDriverColorMap().get(id).setBackgroundColor(chartFillColor[4]);
        } else if (listItemSix.getId() == id) {
            rowDriverColorMap().get(id).setBackgroundColor(chartFillColor[5]);
        } else if (listItemSeven.getId() == id) {
            rowDriverColorMap().get(id).setBackgroundColor(chartFillColor[6]);
        } else if (listItemEight.getId() == id) {
            rowDriverColorMap().get(id).setBackgroundColor(chartFillColor[7]);
        }
    }

    private SparseArray<LinearLayout> rowDriverColorMap() {
        // Filled only once, on first use, since the indicator views do not change after loadView.
        if (rowDriverColorMap.size() == 0) {
            rowDriverColorMap.put(R.id.list_item_one, colorIndicator1);
            rowDriverColorMap.put(R.id.list_item_two, colorIndicator2);
            rowDriverColorMap.put(R.id.list_item_three, colorIndicator3);
            rowDriverColorMap.put(R.id.list_item_four, colorIndicator4);
            rowDriverColorMap.put(R.id.list_item_five, colorIndicator5);
            rowDriverColorMap.put(R.id.list_item_six, colorIndicator6);
            rowDriverColorMap.put(R.id.list_item_seven, colorIndicator7);
            rowDriverColorMap.put(R.id.list_item_eight, colorIndicator8);

        }
        return rowDriverColorMap;
    }


    @Override
    public boolean onBackPressed() {
        // From a primary menu entry, back sends the app to the background instead of leaving the
        // screen, and returns false.
        if (application().isClickedMenuIsPrimary()) {
            moveTaskToBack();
            return false;
        }
        return super.onBackPressed();
    }

    private void initUICache() {
        headerButtonContainerArray = new ArrayList<>();
        buttonColorMap = new SparseArray<>();
        rowDriverColorMap = new SparseArray<>();
    }

    @Override
    protected boolean showWebConfigPending() {
        return false;
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_dashboard;
    }

    private void setColorForButton(int btnID) {
        // Resets all five buttons to the row background and full opacity, then dims the chosen one
        // to half opacity; btnID must be one of the five range ids for the lookup below to find a
        // button.
        for (int i = 0; i < buttonColorMap().size(); i++) {
            FNButton button = buttonColorMap().valueAt(i);
            button.setBackgroundColor(FNUIUtil.getColor(R.color.menu_row_background_color));
            button.setAlpha(1f);
        }
        buttonColorMap().get(btnID).setAlpha(0.5f);
    }

    private SparseArray<FNButton> buttonColorMap() {
        // Re-puts all five entries on each call; put replaces existing keys, so the map stays at
        // five.
        buttonColorMap.put(R.id._7D, _7D);
        buttonColorMap.put(R.id._1M, _1M);
        buttonColorMap.put(R.id._3M, _3M);
        buttonColorMap.put(R.id._6M, _6M);
        buttonColorMap.put(R.id._1Y, _1Y);
        return buttonColorMap;
    }

    /**
     * Builds the chart for one row from data: one float per day and one x label from the first
     * five characters of busiDate. If data is empty it returns after clearing xVals, leaving the
     * previous chart drawn.
     */
    private void createGraphView(int row) {
        List<Float> yVals = new ArrayList<>();
        List<Float> yVals2 = new ArrayList<>();
        List<Float> yVals3 = new ArrayList<>();
        xVals = new ArrayList<>();
        if (isEmpty(data)) {
            return;
        }

        for (DashboardChart obj : data) {
            // Sales and check average are divided by 100, e.g. a sales value of 12345 plots as
            // 123.45; the counts and labour values are plotted as they are.
            float sales = obj.sales / 100.0f;
            float guestCount = obj.guestCount;
            float checkAvg = obj.checkAvg / 100.0f;
            float transCount = obj.transCount;
            float laborDlrs = obj.laborDlrs;
            float laborHrs = obj.laborHrs;
            float idealHrs = obj.idealHrs;
            // Order is sales, guest count, transaction count, check average, labour dollars,
            // labour hours, ideal hours, so rows 0 to 6 pick by index; the last row does not use
            // this array.
            float[] floatArray = {sales, guestCount, transCount, checkAvg, laborDlrs, laborHrs, idealHrs};
            xVals.add(obj.busiDate.substring(0, 5));
            // The last header row charts labour hours against ideal hours.
            if (row == titleName.length - 1) {
                yVals2.add(laborHrs);
                yVals3.add(idealHrs);
            } else {
                yVals.add(floatArray[row]);
            }
        }

        List<Entry> entries2 = new ArrayList<>();
        List<Entry> entries3 = new ArrayList<>();
        // Each entry's x index is the day's position in data, matching the label at the same
        // position in xVals.
        for (int j = 0; j < yVals2.size(); j++) {
            entries2.add(new Entry(yVals2.get(j), j));
        }
        for (int j = 0; j < yVals3.size(); j++) {
            entries3.add(new Entry(yVals3.get(j), j));
        }
        List<Entry> entries = new ArrayList<>();
        for (int j = 0; j < yVals.size(); j++) {
            entries.add(new Entry(yVals.get(j), j));
        }
        if (row == titleName.length - 1) {
            multiChartDataSet(entries2, entries3, row);
        } else {
            chartDataSet(entries, row);
        }
    }

    /**
     * Before any other button or row click, 7D is dimmed to show it as the active range; after one
     * it only gets the normal background.
     */
    private void setButtonDefaultColor(boolean isColorButton) {
        if (isColorButton) {
            _7D.setBackgroundColor(FNUIUtil.getColor(R.color.menu_row_background_color));
        } else {
            _7D.setAlpha(0.51f);
        }
    }

    @Override
    public void execute(View v) {
        if (v.getId() == _7D.getId()) {
            day = 7;
            setColorForButton(v.getId());
            chartDataRequest(day);
        } else if (v.getId() == _1M.getId()) {
            day = 30;
            chartDataRequest(day);
            setColorForButton(v.getId());
            buttonColorClick = true;
        } else if (v.getId() == _3M.getId()) {
            day = 90;
            chartDataRequest(day);
            setColorForButton(v.getId());
            buttonColorClick = true;
        } else if (v.getId() == _6M.getId()) {
            day = 180;
            chartDataRequest(day);
            setColorForButton(v.getId());
            buttonColorClick = true;
        } else if (v.getId() == _1Y.getId()) {
            day = 365;
            chartDataRequest(day);
            setColorForButton(v.getId());
            buttonColorClick = true;
        } else {
            // setOpacity reaches createGraphView through selection, so the chart is redrawn with
            // the current points without a new request.
            setOpacity(v.getId());
            setColorForDriver(v.getId());
            buttonColorClick = true;
        }
    }

    @Override
    public void changeSite(long fpId) {
        day = 7;
        chartDataRequest(day);
        makeServerCommunication(true);
        super.changeSite(fpId);
    }

    /**
     * The last row gets a fixed comparison title, all others reuse their row title; everything is
     * tinted with the row's colour before the chart is drawn.
     */
    private void selection(FNTextView chartTitle, FNTextView titleTxt, ImageView iconDriver, FNTextView titleVal, int position) {
        chartTitle.setText(isLastTitle(position) ? getString(R.string.lobor_Vs_ideal) : titleTxt.getText());
        chartTitle.setTextColor(chartFillColor[position]);
        titleTxt.setTextColor(chartFillColor[position]);
        iconDriver.setColorFilter(chartFillColor[position]);
        titleVal.setTextColor(chartFillColor[position]);
        createGraphView(position);
        // Stored so dataToView can click the same row again after the next data load.
        performClickCount = position;

    }

    /**
     * Compares with titleName's length, so titleName must be loaded by dataToView before this
     * runs.
     */
    private boolean isLastTitle(int position) {
        return position == titleName.length - 1;
    }

}
