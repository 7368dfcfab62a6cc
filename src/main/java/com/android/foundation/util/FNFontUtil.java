package com.android.foundation.util;

/** Font choices for the text views. */
public class FNFontUtil {

	public enum FontType {
		FONT_REGULAR, FONT_SEMIBOLD
	}
}
