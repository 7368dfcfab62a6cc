/*
 * Holds the text and key of one table cell or picker entry and carries them through an Android
 * Parcel. writeToParcel and the Parcel constructor, which CREATOR calls, must handle the fields in
 * the same order: title, detail1, detail2, primaryKey. tag is never written, so an entity rebuilt
 * from a parcel has a null tag.
 */
package com.android.foundation.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cell or list entry: a title, two details and a key. {@link #tag} carries any object the
 * screen attaches and stays out of the parcel.
 */
public class FNUIEntity implements Parcelable {
	private String title, detail1, detail2;
	public Long primaryKey;
	public Object tag;

	public FNUIEntity() {
	}

	/**
	 * Reads fields in exactly writeToParcel's order, so a new field must be added at the same
	 * position in both.
	 */
	protected FNUIEntity(Parcel in) {
		title = in.readString();
		detail1 = in.readString();
		detail2 = in.readString();
		primaryKey = (Long) in.readValue(null);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail1() {
		return detail1;
	}

	public void setDetail1(String detail1) {
		this.detail1 = detail1;
	}

	public String getDetail2() {
		return detail2;
	}

	public void setDetail2(String detail2) {
		this.detail2 = detail2;
	}

	public Long getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(Long primaryKey) {
		this.primaryKey = primaryKey;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(title);
		out.writeString(detail1);
		out.writeString(detail2);
		// writeValue and readValue keep a null key null, which writeLong could not.
		out.writeValue(primaryKey);
	}

	public static final Creator<FNUIEntity> CREATOR = new Creator<FNUIEntity>() {
		@Override
		public FNUIEntity createFromParcel(Parcel in) {
			return new FNUIEntity(in);
		}

		@Override
		public FNUIEntity[] newArray(int size) {
			return new FNUIEntity[size];
		}
	};
}
