package com.calvolia.fpr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvolia.fpr.stub.BackOfficeServer;
import com.calvolia.fpr.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Starts the stub server on the test data and the app from its launcher; helpers to drive its menu and read its screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Site 1: check 1 today (promo on a burger, a cola comped, another voided), open check 2 a week ago; site 2: check 3 today.
	 * The week starts on Sunday, as for the signed-in user.
	 */
	public static final String DATA = """
			{"weekStartOffset":0,"menu":{"Burger":{"posID":"B1","category":"Mains","price":1000},
			  "Cola":{"posID":"C1","category":"Drinks","price":300}},
			 "categories":{"Mains":"Food","Drinks":"Beverage"},"taxRates":{"Tax":10},"dayparts":{"Lunch":11,"Dinner":17},
			 "employees":[{"primaryKey":7,"site":1,"posID":"E7","firstName":"Ann","lastName":"Lee"},
			  {"primaryKey":8,"site":2,"posID":"E8","firstName":"Bo","lastName":"Kim"}],
			 "checks":[{"id":1,"site":1,"emp":7,"day":0,"open":"12:10","close":"12:50","type":"Dine In","guests":2,
			   "items":{"Burger":2,"Cola":2},"payments":[{"mode":"Cash","amount":1000},{"mode":"Visa","tip":200}],
			   "discounts":[{"name":"Promo","item":"Burger","amount":100}],"comps":[{"name":"Comp","item":"Cola"}],
			   "voids":[{"name":"Oops","item":"Cola"}]},
			  {"id":2,"site":1,"emp":7,"day":-7,"open":"18:30","type":"Take Out","guests":1,"items":{"Burger":1}},
			  {"id":3,"site":2,"emp":8,"day":0,"open":"09:00","close":"09:30","type":"Dine In","guests":4,
			   "items":{"Cola":5},"payments":[{"mode":"Cash"}]}],
			 "shifts":[{"emp":7,"site":1,"day":0,"hours":4,"rate":1500}],"idealHours":[{"site":1,"day":0,"hours":3.5}],
			 "paidInOut":[{"site":1,"emp":7,"day":0,"name":"Ice","amount":-500}]}
			""";
	public static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
	protected MainActivity activity;
	protected BackOfficeServer server;
	private Path file;

	@Before
	public void startApp() throws Exception {
		file = Files.writeString(Files.createTempFile("backoffice", ".json"), DATA);
		server = BackOfficeServer.start(0, file.toString());
		System.setProperty("fpr.serverURL", "http://127.0.0.1:" + server.port() + "/");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		Files.delete(file);
		System.clearProperty("fpr.serverURL");
	}

	/** The launcher's menu as the app builds it. */
	protected Menu menu() {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Chooses the user's site at this index from the menu's Sites submenu, then settles. */
	protected void chooseSite(int index) throws InterruptedException {
		Menu menu = menu();
		activity.onOptionsItemSelected(menu.getItem(menu.size() - 1).getSubMenu().getItem(index));
		settle();
	}

	/** Opens the menu entry with this title and returns the screen it shows once its data has arrived. */
	protected Fragment open(String title) throws InterruptedException {
		Menu menu = menu();
		for (int i = 0; i < menu.size(); i++)
			if (title.equals(String.valueOf(menu.getItem(i).getTitle())))
				activity.onOptionsItemSelected(menu.getItem(i));
		settle();
		return screen();
	}

	protected Fragment screen() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** Runs the main looper until the requests under way have been answered. */
	protected void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Clicks the first shown view whose text is text, then settles. */
	protected void click(String text) throws InterruptedException {
		for (TextView view : texts(screen().getView()))
			if (view.isShown() && text.contentEquals(view.getText())) {
				View clickable = view;
				while (!clickable.hasOnClickListeners() && !(clickable.getParent() instanceof AdapterView) && clickable.getParent() instanceof View)
					clickable = (View) clickable.getParent();
				if (clickable.getParent() instanceof AdapterView<?> list)
					list.performItemClick(clickable, list.getPositionForView(clickable), 0);
				else
					clickable.performClick();
				settle();
				return;
			}
		throw new AssertionError("no " + text + " in " + shown());
	}

	/** The texts shown on the screen, in layout order, joined by '|'. */
	protected String shown() {
		StringBuilder sb = new StringBuilder();
		for (TextView view : texts(screen().getView()))
			if (view.isShown() && view.length() > 0)
				sb.append(view.getText()).append('|');
		return sb.toString();
	}

	private static List<TextView> texts(View view) {
		List<TextView> list = new ArrayList<>();
		if (view instanceof TextView)
			list.add((TextView) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				list.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return list;
	}
}
