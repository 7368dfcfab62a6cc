package com.android.foundation.ui.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.foundation.util.FNFontUtil;

/** The framework's text view, with the font weight chosen by {@link FNFontUtil.FontType}. */
public class FNTextView extends TextView {
	public FNTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTypeFace(FNFontUtil.FontType type) {
		setTypeface(type == FNFontUtil.FontType.FONT_SEMIBOLD ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}
}
