package com.android.foundation.ui.listener;

import android.view.View;

/** A click listener written as its one method, {@link #execute(View)}. */
@FunctionalInterface
public interface FNOnClickListener extends View.OnClickListener {
	void execute(View v);

	@Override
	default void onClick(View v) {
		execute(v);
	}
}
