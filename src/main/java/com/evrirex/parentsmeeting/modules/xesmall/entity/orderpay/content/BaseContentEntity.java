/*
 * Holds two ints, viewType then templateId, that every content class below inherits and parcels
 * first. Each subclass's Parcel constructor calls this one first, and each subclass's
 * writeToParcel calls super first, so these two ints lead every subclass parcel.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseContentEntity implements Parcelable {

    //类型
    protected int viewType;

    //模版id
    protected int templateId;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public BaseContentEntity(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.viewType);
        dest.writeInt(this.templateId);
    }

    /**
     * Reads in the same order writeToParcel writes, viewType then templateId, so subclasses can
     * read their own fields right after.
     */
    protected BaseContentEntity(Parcel in) {
        this.viewType = in.readInt();
        this.templateId = in.readInt();
    }

}
