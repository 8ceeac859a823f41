/*
 * Models the top section of a teacher detail page: a base profile that nests its share data, a
 * list of titled content blocks, and guide tabs. Fields are public with no logic, and share data
 * is reached only through base.share.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * desc : 云讲堂老师详情页面info 接口娶得实体对象
 */
public class TeacherDetailInfoEntity implements Serializable {//老师info顶部

    public BaseInfo base;
    public List<ContentInfo> contents;
    public List<TeacherDetailTabEntity> guide;

    public class BaseInfo implements Serializable {
        public String id;
        public String name;
        public String avatar;
        /**
         * abstract is a Java keyword and cannot be a field name, so Gson maps the JSON key
         * abstract onto teacherTitle here.
         */
        @SerializedName("abstract")
        public String teacherTitle;
        public List<String> tags;
        public int type;
        public String backgroundUrl;
        public String nameSpell;
        public ShareInfo share;
    }


    public class ShareInfo implements Serializable {
        public String title;
        /**
         * Same keyword workaround as in BaseInfo: the JSON key abstract fills desc.
         */
        @SerializedName("abstract")
        public String desc;
        public String url;
    }

    public class ContentInfo implements Serializable {
        public String title;
        public String content;
        public int id;
    }
}
