package com.evrirex.parentsmeeting.modules.contentcenter.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One school stage of the grade list (e.g. {"name":"小学","children":[...]}): its name and the
 * grades in it.
 */
public class GradeLevelBean implements Parcelable {

    private String name;
    private List<GradeBean> children;

    public String getName() {
        return name;
    }

    public List<GradeBean> getChildren() {
        return children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order by the Parcel constructor.
        dest.writeString(this.name);
        dest.writeTypedList(this.children);
    }

    public GradeLevelBean() {
    }

    protected GradeLevelBean(Parcel in) {
        this.name = in.readString();
        this.children = in.createTypedArrayList(GradeBean.CREATOR);
    }

    public static final Creator<GradeLevelBean> CREATOR = new Creator<GradeLevelBean>() {
        @Override
        public GradeLevelBean createFromParcel(Parcel source) {
            return new GradeLevelBean(source);
        }

        @Override
        public GradeLevelBean[] newArray(int size) {
            return new GradeLevelBean[size];
        }
    };
}
