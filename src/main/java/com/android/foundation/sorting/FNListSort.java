package com.android.foundation.sorting;

import java.lang.reflect.Field;
import java.util.List;

/** Sorts a list in place by a field of its elements read by reflection (private fields too). */
public class FNListSort {

	/** Ascending by the field's natural order, nulls first; the field is declared by each element's class. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void sort(List<?> list, String fieldName) {
		list.sort((a, b) -> {
			Comparable x = value(a, fieldName), y = value(b, fieldName);
			return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
		});
	}

	private static Comparable<?> value(Object item, String fieldName) {
		try {
			Field field = item.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			return (Comparable<?>) field.get(item);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(fieldName, e);
		}
	}
}
