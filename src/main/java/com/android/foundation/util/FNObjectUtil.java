package com.android.foundation.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Null-safe conversions and emptiness tests shared by the entities and screens. */
public class FNObjectUtil {

	/** The value as text; null gives "". */
	public static String stringValue(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	public static int intValue(double value) {
		return (int) value;
	}

	public static float floatValue(double value) {
		return (float) value;
	}

	public static double doubleValue(Number value) {
		return value.doubleValue();
	}

	public static boolean isEmptyStr(String value) {
		return value == null || value.isEmpty();
	}

	/** Null, "", an empty collection or map, and the number 0 are empty; any other object is not. */
	public static boolean isEmpty(Object value) {
		return value == null || value instanceof CharSequence && ((CharSequence) value).length() == 0
				|| value instanceof Collection && ((Collection<?>) value).isEmpty()
				|| value instanceof Map && ((Map<?, ?>) value).isEmpty()
				|| value instanceof Number && ((Number) value).doubleValue() == 0;
	}

	/** Maps each element by the text of its public field fieldName. */
	public static <T> Map<String, T> arrayToKeyValue(List<T> list, String fieldName) {
		Map<String, T> map = new HashMap<>();
		try {
			for (T item : list)
				map.put(stringValue(item.getClass().getField(fieldName).get(item)), item);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(fieldName, e);
		}
		return map;
	}

	public static String join(char separator, Object[] parts) {
		return Arrays.stream(parts).map(FNObjectUtil::stringValue).collect(Collectors.joining(String.valueOf(separator)));
	}
}
