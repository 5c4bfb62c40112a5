// Stand-in for DataDroid 2.1's Request (DataDroid is not published to any registry).
package com.foxykeep.datadroid.requestmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** A request type plus its named parameters. Two requests are equal when type and parameters are. */
public final class Request implements Parcelable {

    private final int mRequestType;
    private final Bundle mBundle;

    public Request(int requestType) {
        mRequestType = requestType;
        mBundle = new Bundle();
    }

    private Request(Parcel in) {
        mRequestType = in.readInt();
        mBundle = in.readBundle(Request.class.getClassLoader());
    }

    public int getRequestType() {
        return mRequestType;
    }

    public Request put(String name, String value) {
        mBundle.putString(name, value);
        return this;
    }

    public Request put(String name, Parcelable value) {
        mBundle.putParcelable(name, value);
        return this;
    }

    public String getString(String name) {
        return mBundle.getString(name);
    }

    public Parcelable getParcelable(String name) {
        return mBundle.getParcelable(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Request)) return false;
        Request other = (Request) o;
        if (mRequestType != other.mRequestType || !mBundle.keySet().equals(other.mBundle.keySet())) return false;
        for (String key : mBundle.keySet()) {
            if (!Objects.equals(mBundle.get(key), other.mBundle.get(key))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = mRequestType;
        for (String key : mBundle.keySet()) {
            hash += key.hashCode() ^ Objects.hashCode(mBundle.get(key));
        }
        return hash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRequestType);
        dest.writeBundle(mBundle);
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
