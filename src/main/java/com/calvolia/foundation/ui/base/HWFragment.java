/*
 * Base of the report screens: it inflates the subclass's layout, sets the title from the arguments
 * and resets the host activity's search box, then leaves the view to the subclass hooks. Network
 * work goes through makeServerCommunication, which sends whatever getRequest builds and passes the
 * answer to the subclass hooks only while a view exists. It also keeps a selected start date and
 * an optional end date that the date component's buttons change. Each change the screen accepts
 * rewrites the header and sends the request again. Subclasses steer all of this by overriding
 * getRequest, isDateRange, getDateTypeIID and isSelectedDateNavAllowed, and they read the dates
 * back through the getters.
 */
package com.calvolia.foundation.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNDate;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.httpworker.IHttpSuccess;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNEnum;
import com.android.foundation.util.FNObjectUtil;
import com.calvolia.foundation.entity.EOCurrentUser;
import com.calvolia.fpr.FPRApplication;
import com.calvolia.fpr.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.function.Consumer;

/**
 * Base of every report screen. It calls getArgs once, then on each view creation loadView,
 * setClickListeners, dataToView and setAccessibility; its date component requests the page on
 * the first selection and on every change that isSelectedDateNavAllowed accepts.
 */
public abstract class HWFragment extends Fragment implements FNOnClickListener {
	/**
	 * Both dates live on the fragment instance, not the view, so they survive a view being rebuilt
	 * from the back stack. selectedDate stays null until addDateRangeComp first runs. A null
	 * selectedEndDate means no end date has been chosen, so the header shows one date and the end
	 * buttons step from today.
	 */
	private FNDate selectedDate, selectedEndDate;
	/**
	 * Set only by addDateRangeComp, and setDateOnHdr dereferences it, so the header can be written
	 * only after the component has been added.
	 */
	protected TextView selectedDateTextView;

	protected abstract int fragmentLayout();

	protected abstract void loadView();

	protected abstract void setClickListeners();

	protected abstract void setAccessibility();

	protected abstract void dataToView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once per fragment instance and before any view exists, so subclasses can copy
		// arguments into fields that loadView and getRequest rely on later.
		getArgs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(fragmentLayout(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// MainActivity.openScreen supplies headerTxt. A screen opened through updateFragment gets
		// a title only if its own Bundle carries that key; otherwise the activity keeps the
		// previous title.
		String title = getArgsString("headerTxt");
		if (title != null)
			requireActivity().setTitle(title);
		// Hiding the box before clearing it matters: MainActivity's TextWatcher forwards text only
		// while the box is shown, so the clear below does not start a search on the new screen.
		enableSearch(false);
		resetListViewSearch();
		// loadView finds the views before listeners are attached and data is shown, and
		// setAccessibility runs last, after the views hold their data.
		loadView();
		setClickListeners();
		dataToView();
		setAccessibility();
	}

	protected void getArgs() {
	}

	protected String getArgsString(String key) {
		// A fragment without an arguments Bundle gives null here and 0 from getArgsLong, the same
		// values an absent key gives, instead of throwing.
		return getArguments() == null ? null : getArguments().getString(key);
	}

	protected long getArgsLong(String key) {
		return getArguments() == null ? 0 : getArguments().getLong(key);
	}

	public <T extends View> T findViewById(int id) {
		// getView() is null before onCreateView returns and after the view is destroyed, so this
		// works only while the view exists; otherwise it throws a NullPointerException.
		return getView().findViewById(id);
	}

	public FNHttpRequest getRequest() {
		// With the default null, makeServerCommunication sends nothing, so screens without data
		// never hit the network.
		return null;
	}

	public void onServerCommunicationComplete(FNHttpResponse response) {
	}

	public void onServerCommunicationError(FNHttpResponse response) {
	}

	/** Sends getRequest(), when there is one, and hands the answer to this screen while its view exists. */
	protected void makeServerCommunication(boolean showLoader) {
		FNHttpRequest request = getRequest();
		if (request == null)
			return;
		// An answer can arrive after the user has left the screen. Dropping it when getView() is
		// null keeps both hooks from touching views that are gone.
		startHttpWorker(new Callback(response -> {
			if (getView() != null)
				onServerCommunicationComplete(response);
		}, response -> {
			if (getView() != null)
				onServerCommunicationError(response);
		}), request);
	}

	protected void startHttpWorker(IHttpCallback callback, FNHttpRequest request) {
		FNHttpUtil.send(request, callback);
	}

	/** Runs onSuccess only when the request succeeds. */
	protected void startHttpWorker(IHttpSuccess onSuccess, FNHttpRequest request) {
		// Unlike makeServerCommunication, this does not check getView, and failures are swallowed
		// by the empty consumer. The original request is handed back to onSuccess, so a single
		// handler can tell several requests apart.
		startHttpWorker(new Callback(response -> onSuccess.onHttpSuccess(request, response), response -> {
		}), request);
	}

	/**
	 * Adapts two Consumers to IHttpCallback; cancellation and dialog dismissal are ignored.
	 */
	private class Callback implements IHttpCallback {
		private final Consumer<FNHttpResponse> onSuccess, onFailure;

		Callback(Consumer<FNHttpResponse> onSuccess, Consumer<FNHttpResponse> onFailure) {
			this.onSuccess = onSuccess;
			this.onFailure = onFailure;
		}

		@Override
		public void onHttpSuccess(IHTTPReq request, FNHttpResponse response) {
			onSuccess.accept(response);
		}

		@Override
		public WeakReference<Fragment> currentFragmentRef() {
			// A fresh weak reference on every call, so the callback names its screen without
			// keeping the fragment alive.
			return new WeakReference<>(HWFragment.this);
		}

		@Override
		public void onHttpCancelled(IHTTPReq request) {
		}

		@Override
		public void onHttpFailure(IHTTPReq request, FNHttpResponse response) {
			onFailure.accept(response);
		}

		@Override
		public void onHttpMsgDlgDismiss(IHTTPReq request, FNHttpResponse response) {
		}
	}

	protected void addDateRangeComp(LinearLayout container, String title) {
		addDateRangeComp(container, title, false, true);
	}

	/**
	 * Adds previous/next/today to container, and where isDateRange() also previous/next for the
	 * end date, which stays empty (today) until moved. Steps are weeks for FNEnum.WEEKLY. The two
	 * flags have no effect.
	 */
	protected void addDateRangeComp(LinearLayout container, String title, boolean unused, boolean unused2) {
		View comp = LayoutInflater.from(getContext()).inflate(R.layout.date_range_comp, container, false);
		container.addView(comp);
		((TextView) comp.findViewById(R.id.dateTitle)).setText(title);
		selectedDateTextView = comp.findViewById(R.id.selectedDate);
		// For FNEnum.WEEKLY, previous and next jump a whole week: from a Wednesday to the
		// Wednesday before or after. Every other type moves one day.
		int step = getDateTypeIID() == FNEnum.WEEKLY ? 7 : 1;
		// The lambdas read selectedDate when the button is clicked, not when it is created.
		// Start-date moves keep whatever end date is set.
		comp.findViewById(R.id.prevDate).setOnClickListener(v -> changeDate(plusDays(selectedDate, -step), selectedEndDate));
		comp.findViewById(R.id.nextDate).setOnClickListener(v -> changeDate(plusDays(selectedDate, step), selectedEndDate));
		// Today also clears the end date, which turns a range back into a single day.
		comp.findViewById(R.id.todayDate).setOnClickListener(v -> changeDate(currentDate(), null));
		if (isDateRange()) {
			comp.findViewById(R.id.endDateLayout).setVisibility(View.VISIBLE);
			// Steps start from getEndDate, which is today while no end date is set, so the first
			// press of next-end gives tomorrow.
			comp.findViewById(R.id.prevEndDate).setOnClickListener(v -> changeDate(selectedDate, plusDays(getEndDate(), -1)));
			comp.findViewById(R.id.nextEndDate).setOnClickListener(v -> changeDate(selectedDate, plusDays(getEndDate(), 1)));
		}
		// Only the first call picks today and sends the request. When the view is rebuilt later,
		// the earlier selection is kept and only the header is rewritten, without a new request.
		boolean isFirstSelection = selectedDate == null;
		if (isFirstSelection)
			selectedDate = currentDate();
		setDateOnHdr();
		if (isFirstSelection)
			makeServerCommunication(true);
	}

	private FNDate getEndDate() {
		return selectedEndDate == null ? currentDate() : selectedEndDate;
	}

	private static FNDate plusDays(FNDate date, int days) {
		// Uses the default time zone and adds calendar days, so the time of day is kept across a
		// daylight-saving change. Calendar.setTime needs a java.util.Date, which FNDate therefore
		// is.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, days);
		return new FNDate(calendar.getTimeInMillis());
	}

	private void changeDate(FNDate start, FNDate end) {
		// The date that is checked is the end date when one is given, otherwise the start. A
		// refused change leaves both fields and the header as they were and sends no request.
		if (!isSelectedDateNavAllowed(end == null ? start : end, true))
			return;
		selectedDate = start;
		selectedEndDate = end;
		setDateOnHdr();
		makeServerCommunication(true);
	}

	public boolean isSelectedDateNavAllowed(FNDate date, boolean showToast) {
		// The default accepts every date. An override returns false to refuse one, and showToast
		// tells it whether to explain the refusal, for example with showNoFutureNavToast.
		return true;
	}

	protected void setDateOnHdr() {
		String text = selectedDate.toDateSelection();
		// With a range the header reads start, " - ", end, each in toDateSelection form; without
		// an end date it shows the start alone.
		selectedDateTextView.setText(selectedEndDate == null ? text : text + " - " + selectedEndDate.toDateSelection());
	}

	protected boolean isDateRange() {
		return false;
	}

	public FNEnum getDateTypeIID() {
		return FNEnum.DAILY;
	}

	public FNDate getSelectedDate() {
		return selectedDate;
	}

	public FNDate getSelectedEndDate() {
		return selectedEndDate;
	}

	public FNDate currentDate() {
		return FNDateUtil.currentDate();
	}

	protected void showNoFutureNavToast() {
		Toast.makeText(getContext(), R.string.no_future_date, Toast.LENGTH_SHORT).show();
	}

	public boolean isSearchEnable() {
		return false;
	}

	/** Shows the host's search box while this screen has search on and enabled. */
	protected void enableSearch(boolean enable) {
		// The box appears only when the caller asks for it and isSearchEnable also allows it, so
		// enableSearch(true) on a screen without search still hides it.
		requireActivity().findViewById(R.id.search_box).setVisibility(enable && isSearchEnable() ? View.VISIBLE : View.GONE);
	}

	protected void resetListViewSearch() {
		TextView searchBox = requireActivity().findViewById(R.id.search_box);
		// The length check avoids setting an already empty box again, because every setText call
		// reaches the host's TextWatcher.
		if (searchBox.length() > 0)
			searchBox.setText("");
	}

	/**
	 * MainActivity calls this for each text change while the box is shown, always with isSubmit
	 * false.
	 */
	public void startSearch(String text, boolean isSubmit) {
	}

	public String emptyPageText() {
		return getString(R.string.no_data_search);
	}

	public int emptyPageImage() {
		return R.drawable.icon_no_result;
	}

	/** Opens fragment above this screen on the back stack; its results come back to onActivityResult. */
	protected void updateFragment(Fragment fragment, Bundle args) {
		fragment.setArguments(args);
		// Setting this screen as the target fragment, with request code 0, routes the opened
		// screen's results back here. addToBackStack makes back return to this screen, and it
		// makes FPRApplication.isClickedMenuIsPrimary false while the opened screen shows.
		fragment.setTargetFragment(this, 0);
		getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
	}

	/** Returns false when the screen has handled back itself. */
	public boolean onBackPressed() {
		// MainActivity skips its default back handling when this returns false.
		return true;
	}

	protected void moveTaskToBack() {
		requireActivity().moveTaskToBack(true);
	}

	/**
	 * MainActivity calls this only on DashboardFragment; other screens are reopened after a site
	 * change instead.
	 */
	public void changeSite(long fpId) {
	}

	protected void enableSwaping(boolean isEnabled) {
	}

	protected boolean showWebConfigPending() {
		return false;
	}

	protected FPRApplication application() {
		return FNApplicationHelper.application();
	}

	protected EOCurrentUser currentUser() {
		return application().currentUser();
	}

	protected android.app.Activity getHostActivity() {
		return requireActivity();
	}

	protected boolean isEmpty(Object object) {
		return FNObjectUtil.isEmpty(object);
	}

	protected boolean isNonEmpty(Object object) {
		return !isEmpty(object);
	}

	protected boolean isEmptyStr(String text) {
		return FNObjectUtil.isEmptyStr(text);
	}

	protected boolean isNonEmptyStr(String text) {
		return !isEmptyStr(text);
	}
}
