/*
 * Describes one banner entry, typed as video or image, together with course and group strings, and
 * can be passed between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor must stay in step field by field. CREATOR is the entry point Android uses to rebuild
 * the object from a parcel.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseDetailBannerEntity implements Parcelable {

    private String name;
    private String url;
    /**
     * The two values bannerType is compared against; any other number makes both isVideo and
     * isImage return false.
     */
    public static final int TYPE_BANNER_VIDEO = 1;
    public static final int TYPE_BANNER_IMAGE = 2;
    /**
     * Defaults to the image type, so an object built without setBannerType reports isImage true.
     */
    private int bannerType = TYPE_BANNER_IMAGE;
    private String background;
    private String courseId;
    private boolean isGroupon;
    private String courseType;

    private String backgroundUrl;
    private String isLive;
    private String category;
    private String groupId;
    private int isBannerTeacherImg;

    public int getIsBannerTeacherImg() {
        return isBannerTeacherImg;
    }

    public void setIsBannerTeacherImg(int isBannerTeacherImg) {
        this.isBannerTeacherImg = isBannerTeacherImg;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public boolean isGroupon() {
        return isGroupon;
    }

    public void setGroupon(boolean groupon) {
        isGroupon = groupon;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public boolean isVideo() {
        return bannerType == TYPE_BANNER_VIDEO;
    }

    public boolean isImage() {
        return bannerType == TYPE_BANNER_IMAGE;
    }


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Needed explicitly because declaring the Parcel constructor removes Java's implicit no-arg
     * constructor.
     */
    public CourseDetailBannerEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back in the same order.
     * backgroundUrl goes last even though it is declared earlier, so a new field must be added at
     * the same spot in both methods, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeInt(this.bannerType);
        dest.writeString(this.background);
        dest.writeString(this.courseId);
        // Stores the boolean as a byte, 1 for true and 0 for false.
        dest.writeByte(this.isGroupon ? (byte) 1 : (byte) 0);
        dest.writeString(this.courseType);
        dest.writeString(this.isLive);
        dest.writeString(this.category);
        dest.writeString(this.groupId);
        dest.writeInt(this.isBannerTeacherImg);
        dest.writeString(this.backgroundUrl);
    }

    protected CourseDetailBannerEntity(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
        this.bannerType = in.readInt();
        this.background = in.readString();
        this.courseId = in.readString();
        // Any nonzero byte is read as true, matching the 1 written for true.
        this.isGroupon = in.readByte() != 0;
        this.courseType = in.readString();
        this.isLive = in.readString();
        this.category = in.readString();
        this.groupId = in.readString();
        this.isBannerTeacherImg = in.readInt();
        this.backgroundUrl = in.readString();
    }

    /**
     * Parcelable requires this public static field named CREATOR; createFromParcel hands the
     * parcel to the protected constructor.
     */
    public static final Creator<CourseDetailBannerEntity> CREATOR = new Creator<CourseDetailBannerEntity>() {
        @Override
        public CourseDetailBannerEntity createFromParcel(Parcel source) {
            return new CourseDetailBannerEntity(source);
        }

        @Override
        public CourseDetailBannerEntity[] newArray(int size) {
            return new CourseDetailBannerEntity[size];
        }
    };
}
