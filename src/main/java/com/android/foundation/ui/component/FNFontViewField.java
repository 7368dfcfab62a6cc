package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Text field showing an icon-font glyph string (the trend arrows). */
public class FNFontViewField extends TextView {
	public FNFontViewField(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
