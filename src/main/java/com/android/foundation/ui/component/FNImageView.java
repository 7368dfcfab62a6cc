/*
 * An ImageView subclass built from a layout, passing the context and XML attributes straight to
 * ImageView.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The framework's image view. */
public class FNImageView extends ImageView {
	public FNImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
