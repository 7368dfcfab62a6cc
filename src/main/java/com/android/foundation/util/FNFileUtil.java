/*
 * Provides one shared Gson that skips fields marked @FNTransient, used for the HTTP bodies and
 * answers and for JSON assets. assetFileToObject opens a named asset, parses it into the given
 * type and closes the reader.
 */
package com.android.foundation.util;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNTransient;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/** The app's Gson, and JSON assets read with it. */
public class FNFileUtil {

	/** Leaves @FNTransient fields out of JSON both ways. */
	public static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			// Skipping here covers both directions, so such fields are neither sent nor filled
			// from JSON.
			return f.getAnnotation(FNTransient.class) != null;
		}

		@Override
		public boolean shouldSkipClass(Class<?> c) {
			return false;
		}
	}).create();

	public static Object assetFileToObject(String assetName, Type type) {
		try (Reader in = new InputStreamReader(FNApplicationHelper.application().getAssets().open(assetName), StandardCharsets.UTF_8)) {
			return GSON.fromJson(in, type);
		} catch (IOException e) {
			// Open and read failures surface unchecked, so callers need no try block.
			throw new UncheckedIOException(e);
		}
	}
}
