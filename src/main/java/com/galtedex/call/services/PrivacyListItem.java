/*
 * Parcelable holder for an int code and a string label. The Parcel constructor must read the
 * fields in the order writeToParcel writes them, code first and then label. CREATOR delegates to
 * PrivacyListItemCreator.
 */
package com.galtedex.call.services;

import android.os.Parcel;
import android.os.Parcelable;

public class PrivacyListItem implements Parcelable {

    private int code;
    private String label;

    public PrivacyListItem()
    {

    }

    public PrivacyListItem(Parcel in)
    {
        code = in.readInt();
        label = in.readString();
    }

    @Override
    public int describeContents() {

        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest,
            int flags) {

        dest.writeInt(code);
        dest.writeString(label);

    }

    public static final Parcelable.Creator CREATOR = new PrivacyListItemCreator();

}
