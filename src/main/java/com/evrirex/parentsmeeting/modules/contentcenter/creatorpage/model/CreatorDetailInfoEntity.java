/*
 * Holds the creator profile page payload as plain public-field classes that Gson fills from JSON.
 * The top-level object groups a base profile block, replay albums, highlight clips, a course
 * block, a message button and guide tabs, and each nested class describes one of those blocks.
 * Every class implements Serializable so the whole tree can go through Java serialization.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model;

import com.google.gson.annotations.SerializedName;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.io.Serializable;
import java.util.List;

public class CreatorDetailInfoEntity implements Serializable {

    /**
     * Profile header block. share and creatorVideo point to sibling nested classes, and identities
     * carries its own teacherType next to the one held here.
     */
    public class BaseInfo implements Serializable {
        public int creatorId;
        public String creatorName;
        public String creatorAvatar;
        public CreatorVideoBean creatorVideo;
        public String creatorIntroduction;
        public String creatorShareTitle;
        public int type;
        public int teacherId;
        public boolean isFollowed;
        public String fansNum;
        public int creatorType;
        public String nameSpell;
        public int teacherType;
        public IdentityBean identities;
        public List<String> certificate;
        public ShareInfo share;
        public List<String> tags;
    }

    public static class AlbumInfo implements Serializable {
        public String title;
        public String jumpUrl;
        public String albumId;
        public String totalNum;
    }

    /**
     * total and limit arrive from the server next to courseList. moreInfo.isHasMore is an int
     * flag, not a boolean.
     */
    public static class CourseInfo implements Serializable {
        public String title;
        public MoreInfo moreInfo;
        public List<CourseListItemEntity> courseList;
        public int total;
        public int limit;
    }

    public static class ContentInfo implements Serializable {
        public String content;
        public int id;
        public String title;
    }

    public static class CreatorVideoBean implements Serializable {
        public String cover;
        public String url;
    }

    public static class IdentityBean implements Serializable {
        public int teacherType;
        public String text;
    }

    public static class MoreInfo implements Serializable {
        public String title;
        public int isHasMore;
    }

    public static class MessageInfo implements Serializable {
        public String btnName;

        public String jumpUrl;
    }

    public class ShareInfo implements Serializable {
        public String title;
        /**
         * The JSON key is abstract, a reserved Java word, so the field takes another name and Gson
         * maps it through this annotation.
         */
        @SerializedName("abstract")
        public String desc;
        public String url;
    }

    //应用号信息
    public BaseInfo base;

    //回放视频
    public List<AlbumInfo> album;

    //回放精彩片段
    public List<ContentInfo> contents;

    public CourseInfo courses;

    public int isExistFace;

    public int format_contents;

    public MessageInfo message;
    //个人简历
    public List<CreatorDetailTabEntity> guide;
    public String backUrl;

}
