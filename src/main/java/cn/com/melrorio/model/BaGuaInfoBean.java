/*
 * Holds a name, a zanNum count, a friends string and content text. It is declared both Parcelable
 * and Serializable, so instances can travel in Android bundles or through Java serialization.
 */
package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaGuaInfoBean implements Parcelable, Serializable {
    private String name;
    private int zanNum;
    private String friends;
    private String content;

    public BaGuaInfoBean() {
    }

    private BaGuaInfoBean(Parcel in) {
    }

    /**
     * Android finds this public static CREATOR by name when it rebuilds the object from a parcel.
     */
    public static final Parcelable.Creator<BaGuaInfoBean> CREATOR = new Parcelable.Creator<BaGuaInfoBean>() {
        @Override
        public BaGuaInfoBean createFromParcel(Parcel in) {
            return new BaGuaInfoBean(in);
        }

        @Override
        public BaGuaInfoBean[] newArray(int size) {
            return new BaGuaInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }


}
