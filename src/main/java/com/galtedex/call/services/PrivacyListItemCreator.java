/*
 * Rebuilds PrivacyListItem objects from a Parcel and allocates typed arrays of them when items are
 * unmarshalled.
 */
package com.galtedex.call.services;

import android.os.Parcel;
import android.os.Parcelable;

final class PrivacyListItemCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new PrivacyListItem(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new PrivacyListItem[size];
	}
}
