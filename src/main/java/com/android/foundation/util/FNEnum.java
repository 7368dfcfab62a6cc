package com.android.foundation.util;

/** How the date component steps: a day or a week at a time. */
public enum FNEnum {
	DAILY, WEEKLY
}
