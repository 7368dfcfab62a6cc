/*
 * Robolectric test of FNHttpUtil against a local BackOfficeServer stub that serves a temporary
 * data file. It checks that a weekly cash request parses into EOSalesData, and that both an
 * unknown action and a stopped server come back as failures. In every case the callback must
 * arrive on the test's own main thread.
 */
package com.android.foundation.httpworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.android.foundation.entity.FNView;
import com.calvolia.fpr.AppTestBase;
import com.calvolia.fpr.FPRApplication;
import com.calvolia.fpr.entity.EOSalesData;
import com.calvolia.fpr.stub.BackOfficeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FNHttpUtilTest {

	@Test
	public void postsOffTheMainThreadAndAnswersOnItWithTheEntityOrAnError() throws Exception {
		// Port 0 lets the stub pick a free port, which port() reports for building the URL.
		Path file = Files.writeString(Files.createTempFile("backoffice", ".json"), AppTestBase.DATA);
		BackOfficeServer server = BackOfficeServer.start(0, file.toString());
		// The application sends siteId with every request, so the test fixes which site the data
		// is read for.
		FPRApplication.instance().siteId = 2;
		String url = "http://127.0.0.1:" + server.port() + "/";
		FNHttpRequest weekly = FNHttpUtil.initPostRequest("EOSiteCSGroup_weeklyCashReportDataMob", new FNView("PAGE_LOAD", "PAGE_LOAD"), url + "EOSiteCSGroup_weeklyCashReportDataMob");
		weekly.addToObjectHash("busiDate", AppTestBase.TODAY);
		weekly.setResultEntityType(EOSalesData.class);
		EOSalesData data = (EOSalesData) send(weekly, "success").resultObject();
		// weeklyDetailArray is transient: init() finds it only when Gson ran the no-arg constructor.
		data.init();
		// DayOfWeek numbers Monday 1 through Sunday 7, and % 7 turns Sunday into 0. This gives the
		// "0" to "6" keys that dayIndexHash is indexed by.
		String today = String.valueOf(LocalDate.now().getDayOfWeek().getValue() % 7);
		assertEquals(1500, data.headers.get(0).weeklyDetailArray.get(0).dayIndexHash.get(today).amount, 0);

		// An action the stub does not know is answered as a failure with no result object.
		assertNull(send(FNHttpUtil.initPostRequest("EOSiteCSGroup_nothing", null, url + "EOSiteCSGroup_nothing"), "failure").resultObject());
		// After the stop, the same request can no longer connect and must fail the same way.
		server.stop();
		assertNull(send(weekly, "failure").resultObject());
		Files.delete(file);
	}

	/** Waits for the request, running the main looper; the callback must come on this (the main) thread. */
	private static FNHttpResponse send(FNHttpRequest request, String expected) throws InterruptedException {
		List<Object> calls = new ArrayList<>();
		FNHttpUtil.send(request, new IHttpCallback() {
			public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
				calls.add(List.of("success", response, Thread.currentThread()));
			}

			public WeakReference<Fragment> currentFragmentRef() {
				return null;
			}

			public void onHttpCancelled(IHTTPReq req) {
			}

			public void onHttpFailure(IHTTPReq req, FNHttpResponse response) {
				calls.add(List.of("failure", response, Thread.currentThread()));
			}

			public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse response) {
			}
		});
		// Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so a
		// callback posted there can run. If nothing ever arrives, calls.get(0) throws and the test
		// fails.
		for (int i = 0; i < 500 && calls.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<?> call = (List<?>) calls.get(0);
		assertEquals(expected, call.get(0));
		// Robolectric runs the test on its main thread, so this proves the answer was posted back
		// to the main thread.
		assertEquals(Thread.currentThread(), call.get(2));
		FNHttpResponse response = (FNHttpResponse) call.get(1);
		// isError must agree with which callback fired.
		assertEquals(expected.equals("failure"), response.isError());
		return response;
	}
}
