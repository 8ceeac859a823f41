/*
 * Describes a dialog the course page may show, chosen by an int type code, with its texts, a jump
 * target, a toast and optional PopInfoEntity entries. isShowDialog decides from the type alone
 * whether to show a dialog, and it accepts codes 2, 3, 4, 5 and 9 through the type predicates. The
 * outer class is not Parcelable, but its PopInfoEntity entries are.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseDialogEntity {

    /**
     * These are the type codes. Codes 8, 10 and 11 have no predicate here, and they make
     * isShowDialog return false.
     */
    public static final int TYPE_PRE_SALE_PAID_EARNEST = 2;

    public static final int TYPE_PRE_SALE_PAY_TAIL = 3;

    public static final int TYPE_HAVEN_BOUGHT = 4;
    public static final int TYPE_RENEW_COURSE = 5;
    public static final int TYPE_RENEW_RECOMMEND_DISCOUNT = 8;

    public static final int TYPE_CAN_NOT_BUY = 9;

    public static final int TYPE_NEW_REGISTER_DIALOG = 10;

    public static final int TYPE_H5_PROMTION_DIALOG = 11;

    /**
     * Zero by default, which matches no type code, so a fresh instance returns false from
     * isShowDialog and from every predicate.
     */
    private int type;
    private String title;
    private String content;
    private String description;
    private String preSaleOrderNum;
    private String jump;
    private String toast;
    /**
     * Null until set; isShowDialog ignores it.
     */
    private List<PopInfoEntity> popInfo;

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPreSaleOrderNum() {
        return preSaleOrderNum;
    }

    public void setPreSaleOrderNum(String preSaleOrderNum) {
        this.preSaleOrderNum = preSaleOrderNum;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    /**
     * ORs five predicates together. For example, type 5 returns true through isRenewCourse, while
     * type 8 returns false. The check uses only type, not whether title or content are set.
     */
    public boolean isShowDialog() {
        return isPreSalePaidEarnest() || isHavenBought() || isPreSalePayTailPrice() || isRenewCourse() || canNotBuy();
    }

    public boolean isPreSalePaidEarnest() {
        return type == TYPE_PRE_SALE_PAID_EARNEST;
    }

    public boolean isPreSalePayTailPrice() {
        return type == TYPE_PRE_SALE_PAY_TAIL;
    }

    public boolean isHavenBought() {
        return type == TYPE_HAVEN_BOUGHT;
    }

    public boolean isRenewCourse() {
        return type == TYPE_RENEW_COURSE;
    }

    public boolean canNotBuy() {
        return type == TYPE_CAN_NOT_BUY;
    }

    public List<PopInfoEntity> getPopInfo() {
        return popInfo;
    }

    public void setPopInfo(List<PopInfoEntity> popInfo) {
        this.popInfo = popInfo;
    }

    /**
     * A pop-up row entry with title, subtitle, label text and a url, made Parcelable so it can be
     * passed on its own.
     */
    public static class PopInfoEntity implements Parcelable{

        /**
         * Rebuilds entries through the Parcel constructor; newArray only allocates.
         */
        public static final Parcelable.Creator<PopInfoEntity> CREATOR = new Parcelable.Creator<PopInfoEntity>() {
            @Override
            public PopInfoEntity createFromParcel(Parcel source) {
                return new PopInfoEntity(source);
            }

            @Override
            public PopInfoEntity[] newArray(int size) {
                return new PopInfoEntity[size];
            }
        };
        //"title":"推荐老师：",
        private String title;
        //"subTitle":"老教授直播五年级数学思维",
        private String subTitle;
        //"labelText":"签约教师",
        private String labelText;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getLabelText() {
            return labelText;
        }

        public void setLabelText(String labelText) {
            this.labelText = labelText;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes url first, then title, subTitle and labelText, which differs from the field
         * declaration order. The Parcel constructor reads in this same order, so both must change
         * together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeString(this.labelText);
        }

        public PopInfoEntity() {
        }

        /**
         * All four values are strings, so reading them in a different order than written would
         * silently swap them, for example putting a title into url.
         */
        public PopInfoEntity(Parcel in) {
            this.url = in.readString();
            this.title = in.readString();
            this.subTitle = in.readString();
            this.labelText = in.readString();
        }


    }
}
