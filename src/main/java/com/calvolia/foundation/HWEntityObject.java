package com.calvolia.foundation;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.foundation.util.FNFileUtil;

/** An entity with a primary key that travels in a Parcel as its class name followed by its JSON. */
public class HWEntityObject extends HWObject implements Parcelable {

	public long primaryKey;

	public static final Parcelable.Creator<HWEntityObject> CREATOR = new Parcelable.Creator<>() {
		@Override
		public HWEntityObject createFromParcel(Parcel in) {
			try {
				Class<?> type = Class.forName(in.readString());
				return (HWEntityObject) FNFileUtil.GSON.fromJson(in.readString(), type);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public HWEntityObject[] newArray(int size) {
			return new HWEntityObject[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getClass().getName());
		dest.writeString(FNFileUtil.GSON.toJson(this));
	}
}
