package com.calvolia.foundation.entity;

import com.android.foundation.ui.model.FNUIEntity;

import java.util.ArrayList;

/** The signed-in user's settings: the screens' feature flags, currency and sites. */
public class EOCurrentUser {

	public boolean isZipFctExist, isZipTKxists, isZipClockExists;
	/** Days the week's first column is moved by (used modulo 7). */
	public int weekStartOffset;
	public String currencyCode;
	public ArrayList<FNUIEntity> sites = new ArrayList<>();
}
