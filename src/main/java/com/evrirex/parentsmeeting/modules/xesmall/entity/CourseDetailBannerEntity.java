/*
 * Describes one slide of a course detail banner, either a video or an image, together with course,
 * group-buy and teacher-header data. It travels between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel move the thirteen fields in the same order, and the nested
 * TeacherTagEntity is parcelled through its own CREATOR, so both ends must change in step.
 * bannerType defaults to the image value, and isVideo and isImage test it against the two type
 * constants.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseDetailBannerEntity implements Parcelable {

    public static final int TYPE_BANNER_VIDEO = 1;
    public static final int TYPE_BANNER_IMAGE = 2;

    public static final int TEACHER_HEAD_STATUS = 1;

    /**
     * Rebuilds banners from a Parcel through the protected constructor; newArray only allocates.
     */
    public static final Creator<CourseDetailBannerEntity> CREATOR = new Creator<CourseDetailBannerEntity>() {
        @Override
        public CourseDetailBannerEntity createFromParcel(Parcel in) {
            return new CourseDetailBannerEntity(in);
        }

        @Override
        public CourseDetailBannerEntity[] newArray(int size) {
            return new CourseDetailBannerEntity[size];
        }
    };
    private String name;
    private String url;
    /**
     * Image is the default for objects built with the no-arg constructor. A copy built from a
     * Parcel takes the written value instead.
     */
    private int bannerType = TYPE_BANNER_IMAGE;

    // 背景url
    private String background;
    //商品id
    private String courseId;
    // 是否是拼团
    private boolean isGroupon;
    // 课程类型
    private String courseType;
    // 是否有直播
    private String isLive;
    // 商品分类
    private String category;
    // 拼团ID
    private String groupId;
    // 是否是教师顶头
    private int isBannerTeacherImg;
    // 教师头像地址
    private String backgroundUrl;
    // 教师标签
    private TeacherTagEntity teacherTagEntity;

    public CourseDetailBannerEntity() {
    }

    /**
     * Mirrors writeToParcel field by field. readParcelable uses TeacherTagEntity's class loader to
     * find its CREATOR, and it returns null when null was written.
     */
    protected CourseDetailBannerEntity(Parcel in) {
        name = in.readString();
        url = in.readString();
        bannerType = in.readInt();
        background = in.readString();
        courseId = in.readString();
        isGroupon = in.readByte() != 0;
        courseType = in.readString();
        isLive = in.readString();
        category = in.readString();
        groupId = in.readString();
        isBannerTeacherImg = in.readInt();
        backgroundUrl = in.readString();
        teacherTagEntity = in.readParcelable(TeacherTagEntity.class.getClassLoader());
    }

    /**
     * Returns the raw int flag. A default instance gives 0, while TEACHER_HEAD_STATUS is 1.
     */
    public int getIsBannerTeacherImg() {
        return isBannerTeacherImg;
    }

    public void setIsBannerTeacherImg(int bannerTeacherImg) {
        isBannerTeacherImg = bannerTeacherImg;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    /**
     * isLive is kept as a String, so callers compare text rather than a boolean.
     */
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

    /**
     * backgroundUrl is separate from background; the two fields are stored and parcelled
     * independently.
     */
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

    /**
     * True only for bannerType 1. A value such as 3 makes both isVideo and isImage false.
     */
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

    public TeacherTagEntity getTeacherTagEntity() {
        return teacherTagEntity;
    }

    public void setTeacherTagEntity(TeacherTagEntity teacherTagEntity) {
        this.teacherTagEntity = teacherTagEntity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire layout that the Parcel constructor reads back. writeParcelable
     * also records the nested object's class name before its fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(bannerType);
        dest.writeString(background);
        dest.writeString(courseId);
        dest.writeByte((byte) (isGroupon ? 1 : 0));
        dest.writeString(courseType);
        dest.writeString(isLive);
        dest.writeString(category);
        dest.writeString(groupId);
        dest.writeInt(isBannerTeacherImg);
        dest.writeString(backgroundUrl);
        dest.writeParcelable(teacherTagEntity, flags);
    }

    /**
     * Holds a teacher name plus a list of tag strings. It is parcelled on its own so the outer
     * banner can embed it.
     */
    public static class TeacherTagEntity implements Parcelable {

        public static final Creator<TeacherTagEntity> CREATOR = new Creator<TeacherTagEntity>() {
            @Override
            public TeacherTagEntity createFromParcel(Parcel in) {
                return new TeacherTagEntity(in);
            }

            @Override
            public TeacherTagEntity[] newArray(int size) {
                return new TeacherTagEntity[size];
            }
        };
        private String name;
        private List<String> tagList;

        public TeacherTagEntity() {
        }

        /**
         * Reads name first, then the list. createStringArrayList pairs with writeStringList and
         * returns null when a null list was written.
         */
        public TeacherTagEntity(Parcel in) {
            name = in.readString();
            tagList = in.createStringArrayList();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public void setTagList(List<String> tagList) {
            this.tagList = tagList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeStringList(tagList);
        }
    }

}
