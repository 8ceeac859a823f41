/*
 * Carries a single item of post-order content: text, image, button label, a jump type with a
 * nested jump target and URLs, plus an optional survey question with its answer levels. It can be
 * sent through a Parcel as well as by Java serialization. writeToParcel and the protected Parcel
 * constructor handle the eleven fields in the same fixed sequence. CREATOR calls that constructor
 * and is the one the outer content entity passes to createTypedArrayList.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.lib.share.entity.ShareEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderSuccessContentItemEntity implements Parcelable, Serializable {

    private String title;
    private String name;
    private String content;
    private String img;
    private String btnContent;
    private int jumpType;
    private ShareEntity jump;
    private String jumpUrl;
    private String showUrl;
    // 问卷调查
    private String question;
    /**
     * Answer levels for the survey question. After a Parcel round trip this is never null, because
     * the reading constructor always creates a list.
     */
    private List<SurveyItemEntity> levelList;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<SurveyItemEntity> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<SurveyItemEntity> levelList) {
        this.levelList = levelList;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBtnContent() {
        return btnContent;
    }

    public void setBtnContent(String btnContent) {
        this.btnContent = btnContent;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public ShareEntity getJump() {
        return jump;
    }

    public void setJump(ShareEntity jump) {
        this.jump = jump;
    }

    public static final Creator<OrderSuccessContentItemEntity> CREATOR = new Creator<OrderSuccessContentItemEntity
            >() {
        @Override
        public OrderSuccessContentItemEntity createFromParcel(Parcel in) {
            return new OrderSuccessContentItemEntity(in);
        }

        @Override
        public OrderSuccessContentItemEntity[] newArray(int size) {
            return new OrderSuccessContentItemEntity[size];
        }
    };

    /**
     * Left empty, so jumpType starts at 0 and every other field starts as null.
     */
    public OrderSuccessContentItemEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeString(this.img);
        dest.writeString(this.btnContent);
        dest.writeInt(this.jumpType);
        // The nested jump object is written with the same flags and read back with ShareEntity's
        // class loader.
        dest.writeParcelable(this.jump, flags);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.showUrl);
        dest.writeString(this.question);
        // writeList stores each element with Parcel.writeValue, so every element must be of a type
        // that method supports, such as Parcelable or Serializable.
        dest.writeList(this.levelList);
    }

    protected OrderSuccessContentItemEntity(Parcel in) {
        this.title = in.readString();
        this.name = in.readString();
        this.content = in.readString();
        this.img = in.readString();
        this.btnContent = in.readString();
        this.jumpType = in.readInt();
        this.jump = in.readParcelable(ShareEntity.class.getClassLoader());
        this.jumpUrl = in.readString();
        this.showUrl = in.readString();
        this.question = in.readString();
        // The list is created first because readList fills an existing list instead of returning
        // one. A null list written earlier comes back as this empty list, not as null.
        this.levelList = new ArrayList<SurveyItemEntity>();
        in.readList(this.levelList, SurveyItemEntity.class.getClassLoader());
    }
}
