/*
 * A Button subclass built from a layout, passing the context and XML attributes straight to
 * Button.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The framework's button. */
public class FNButton extends Button {
	public FNButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
