/*
 * Adds no fields to GradeLevelBean; it is its own Parcelable type and is parcelled through the
 * parent with the stage name and the grade list.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.bean;

import android.os.Parcel;

/**
 * One school stage of the account's grade list, with the grades in it.
 */
public class AccountGradeItemBean extends GradeLevelBean {

    public AccountGradeItemBean() {
    }

    protected AccountGradeItemBean(Parcel in) {
        super(in);
    }

    /**
     * Its own CREATOR makes unparcelling produce this subclass rather than a plain GradeLevelBean.
     */
    public static final Creator<AccountGradeItemBean> CREATOR = new Creator<AccountGradeItemBean>() {
        @Override
        public AccountGradeItemBean createFromParcel(Parcel source) {
            return new AccountGradeItemBean(source);
        }

        @Override
        public AccountGradeItemBean[] newArray(int size) {
            return new AccountGradeItemBean[size];
        }
    };
}
