package com.evrirex.parentsmeeting.modules.contentcenter.home.bean;

import android.os.Parcel;

/**
 * The grade the account has chosen; it has the shape of a grade of the list (id, lid, name, order,
 * legoType, level, divisionId, divisionName, similarId).
 */
public class AccountSelectedGradeBean extends GradeBean {

    public AccountSelectedGradeBean() {
    }

    protected AccountSelectedGradeBean(Parcel in) {
        super(in);
    }

    public static final Creator<AccountSelectedGradeBean> CREATOR = new Creator<AccountSelectedGradeBean>() {
        @Override
        public AccountSelectedGradeBean createFromParcel(Parcel source) {
            return new AccountSelectedGradeBean(source);
        }

        @Override
        public AccountSelectedGradeBean[] newArray(int size) {
            return new AccountSelectedGradeBean[size];
        }
    };
}
