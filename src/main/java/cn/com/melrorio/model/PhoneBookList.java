/*
 * Wraps a list of PhoneBook entries that starts as an empty ArrayList. getListPhoneBook returns
 * that same list object, so adding to it changes this holder. setListPhoneBook swaps in the
 * caller's list as given, null included.
 */
package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneBookList implements Parcelable, Serializable {
    private List<PhoneBook> listPhoneBook = new ArrayList<>();

    public PhoneBookList() {
    }

    private PhoneBookList(Parcel in) {
    }

    /**
     * Static CREATOR that Android looks up by name when it builds instances from a parcel.
     */
    public static final Parcelable.Creator<PhoneBookList> CREATOR = new Parcelable.Creator<PhoneBookList>() {
        @Override
        public PhoneBookList createFromParcel(Parcel in) {
            return new PhoneBookList(in);
        }

        @Override
        public PhoneBookList[] newArray(int size) {
            return new PhoneBookList[size];
        }
    };

    public List<PhoneBook> getListPhoneBook() {
        return listPhoneBook;
    }

    public void setListPhoneBook(List<PhoneBook> listPhoneBook) {
        this.listPhoneBook = listPhoneBook;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
