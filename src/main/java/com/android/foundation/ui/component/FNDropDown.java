package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.foundation.ui.model.FNUIEntity;

/** A clickable field showing the current choice; the screen opens its picker on a click. */
public class FNDropDown extends TextView {
	public FNDropDown(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows text for the chosen entity (null before a choice). */
	public void setSelectedObject(FNUIEntity selected, String text) {
		setText(text);
	}
}
