/*
 * Carries a contract agreement's display data (a visibility flag, a default flag and description,
 * button and link text) and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor handle the five fields in the same fixed order, and
 * Android calls CREATOR to rebuild instances.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：订单里的合同协议信息
 *
 * @ClassName: OrderPayContractEntity
 */
public class OrderPayContractEntity implements Parcelable {

    /**
     * isShow : true
     * isDefault : true
     * constractDesc : 阅读并同意
     */

    private boolean isShow;
    private boolean isDefault;
    private String constractDesc;
    private String constractBtn;
    private String constractLink;

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a special object such as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0, ahead of the three strings.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.constractDesc);
        dest.writeString(this.constractBtn);
        dest.writeString(this.constractLink);
    }

    public OrderPayContractEntity() {
    }

    /**
     * Must read fields in the order writeToParcel wrote them; a new field has to go in both at the
     * same position, or later values shift into the wrong fields. Any nonzero byte reads as true.
     */
    protected OrderPayContractEntity(Parcel in) {
        this.isShow = in.readByte() != 0;
        this.isDefault = in.readByte() != 0;
        this.constractDesc = in.readString();
        this.constractBtn = in.readString();
        this.constractLink = in.readString();
    }

    public static final Parcelable.Creator<OrderPayContractEntity> CREATOR = new Parcelable.Creator<OrderPayContractEntity>() {
        @Override
        public OrderPayContractEntity createFromParcel(Parcel source) {
            return new OrderPayContractEntity(source);
        }

        @Override
        public OrderPayContractEntity[] newArray(int size) {
            return new OrderPayContractEntity[size];
        }
    };

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getConstractDesc() {
        return constractDesc;
    }

    public void setConstractDesc(String constractDesc) {
        this.constractDesc = constractDesc;
    }

    public String getConstractBtn() {
        return constractBtn;
    }

    public void setConstractBtn(String constractBtn) {
        this.constractBtn = constractBtn;
    }

    public String getConstractLink() {
        return constractLink;
    }

    public void setConstractLink(String constractLink) {
        this.constractLink = constractLink;
    }
}
