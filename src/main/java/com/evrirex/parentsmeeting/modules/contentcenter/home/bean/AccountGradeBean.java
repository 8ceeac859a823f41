/*
 * Holds an account's selected grade together with a list of grade items, and carries both through
 * an Android Parcel. writeToParcel and the Parcel constructor must handle the two values in the
 * same order, the selected grade first and then the list. CREATOR is what the platform calls to
 * rebuild an instance from that parcel.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 账户选中的 grade
 * <p>
 * {
 * "selectedGrade": {
 * "id": 5,
 * "lid": 4,
 * "name": "二毕业",
 * "order": 1,
 * "legoType": "2",
 * "level": 2,
 * "divisionId": 3,
 * "divisionName": "初中",
 * "similarId": 2
 * },
 */
public class AccountGradeBean implements Parcelable {

    private AccountSelectedGradeBean selectedGrade;

    private List<AccountGradeItemBean> gradeList;

    public AccountSelectedGradeBean getSelectedGrade() {
        return selectedGrade;
    }

    public void setSelectedGrade(AccountSelectedGradeBean selectedGrade) {
        this.selectedGrade = selectedGrade;
    }

    public List<AccountGradeItemBean> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<AccountGradeItemBean> gradeList) {
        this.gradeList = gradeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The selected grade is written as a self-describing Parcelable. The list is written as a
        // typed list, which stores no per-item class names, so the reader has to know the item
        // type.
        dest.writeParcelable(this.selectedGrade, flags);
        dest.writeTypedList(this.gradeList);
    }

    public AccountGradeBean() {
    }

    protected AccountGradeBean(Parcel in) {
        // Reads back in write order, rebuilding the items through AccountGradeItemBean.CREATOR. A
        // null list written by writeTypedList comes back as null rather than empty.
        this.selectedGrade = in.readParcelable(AccountSelectedGradeBean.class.getClassLoader());
        this.gradeList = in.createTypedArrayList(AccountGradeItemBean.CREATOR);
    }

    public static final Creator<AccountGradeBean> CREATOR = new Creator<AccountGradeBean>() {
        @Override
        public AccountGradeBean createFromParcel(Parcel source) {
            return new AccountGradeBean(source);
        }

        @Override
        public AccountGradeBean[] newArray(int size) {
            return new AccountGradeBean[size];
        }
    };

    @Override
    public String toString() {
        return "AccountGradeBean{" +
                "selectedGrade=" + selectedGrade +
                ", gradeList=" + gradeList +
                '}';
    }
}
