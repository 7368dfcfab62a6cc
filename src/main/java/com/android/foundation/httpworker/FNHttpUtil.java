package com.android.foundation.httpworker;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.FNView;
import com.android.foundation.util.FNFileUtil;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Builds requests and posts them to the back office off the main thread, answering on the main thread.
 */
public class FNHttpUtil {
	/** One worker, so answers arrive in the order the requests were sent and the latest request is answered last. */
	private static final Executor WORKER = Executors.newSingleThreadExecutor();

	public static FNHttpRequest initPostRequest(String actionId, FNView view, String url) {
		return new FNHttpRequest(actionId, view, url);
	}

	/**
	 * Posts {actionId, siteId, objectHash, queryParamHash} as JSON; a 200 answer is parsed into the
	 * request's result type, anything else (or no answer) reaches onHttpFailure with isError() true.
	 */
	public static void send(FNHttpRequest request, IHttpCallback callback) {
		byte[] body = FNFileUtil.GSON.toJson(Map.of("actionId", request.actionId, "siteId", FNApplicationHelper.application().siteId,
				"objectHash", request.objectHash, "queryParamHash", request.queryParamHash)).getBytes(StandardCharsets.UTF_8);
		WORKER.execute(() -> {
			FNHttpResponse response;
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(request.url).openConnection();
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				try (OutputStream out = con.getOutputStream()) {
					out.write(body);
				}
				if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new IllegalStateException("HTTP " + con.getResponseCode() + " " + con.getResponseMessage());
				try (Reader in = new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8)) {
					response = new FNHttpResponse(FNFileUtil.GSON.fromJson(in, request.resultType), false);
				}
			} catch (Exception e) {
				Log.w("FNHttpUtil", request.actionId + " failed", e);
				response = new FNHttpResponse(null, true);
			}
			FNHttpResponse result = response;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (result.isError()) callback.onHttpFailure(request, result);
				else callback.onHttpSuccess(request, result);
			});
		});
	}
}
