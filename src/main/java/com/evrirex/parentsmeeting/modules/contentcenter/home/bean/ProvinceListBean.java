/*
 * Holds a province id and a list of ProvinceEntity items and passes them through a Parcel. It
 * writes the id and then the list, and the protected constructor used by CREATOR reads them back
 * in that order.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.common.business.province.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份列表数据
 * <p>
 * [{"provinceId":"110000","provinceName":"北京市"},{},{}]
 */
public class ProvinceListBean implements Parcelable {

    private String provinceId;

    private List<ProvinceEntity> provinceList;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public List<ProvinceEntity> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<ProvinceEntity> provinceList) {
        this.provinceList = provinceList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.provinceId);
        // writeList stores each element together with its type, so the elements must be of a kind
        // that Parcel.writeValue accepts.
        dest.writeList(this.provinceList);
    }

    public ProvinceListBean() {
    }

    protected ProvinceListBean(Parcel in) {
        this.provinceId = in.readString();
        // The list is created before readList because readList appends into an existing list. As a
        // result, provinceList is never null after unparceling, and a null list comes back empty.
        this.provinceList = new ArrayList<>();
        in.readList(this.provinceList, ProvinceEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProvinceListBean> CREATOR = new Parcelable.Creator<ProvinceListBean>() {
        @Override
        public ProvinceListBean createFromParcel(Parcel source) {
            return new ProvinceListBean(source);
        }

        @Override
        public ProvinceListBean[] newArray(int size) {
            return new ProvinceListBean[size];
        }
    };

    @Override
    public String toString() {
        return "ProvinceListBean{" +
                "provinceId='" + provinceId + '\'' +
                ", provinceList=" + provinceList +
                '}';
    }
}
