/*
 * Models the course outline block as a tree: OutlineChapterEntity chapters hold SubCatalogueItem
 * sections, sections hold SubCatalogueItemHour lessons, and each chapter may carry a
 * ChapterStatusDesc. Every level implements Parcelable. Each parent writes its child lists with
 * writeTypedList and rebuilds them with the child's CREATOR, so at every level the writer and the
 * Parcel constructor must handle the same fields in the same order and types. The outer entity
 * keeps two chapter lists, and isHaveOutline looks only at chapterList. The section and lesson
 * types define value equality over their fields.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;

import java.util.List;
import java.util.Objects;

/**
 * Outline block. Its parcel form holds the two chapter lists, with totalChapterList written first,
 * followed by courseIdsOneFlag and suYangCourseId.
 */
public class CourseOutlineEntity extends TemplateEntity implements Parcelable {
    /**
     * 是否所有课程id（后处理的和直播的课程id）都相同，相同则不用选择展示哪个网课大纲或者直播课大纲
     */
    public boolean courseIdsOneFlag;
    /**
     * 素养网课id
     */
    public String suYangCourseId;

    private List<OutlineChapterEntity> chapterList;
    /**
     * 全部的课程，包括直播和网课
     */
    private List<OutlineChapterEntity> totalChapterList;

    public List<OutlineChapterEntity> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<OutlineChapterEntity> chapterList) {
        this.chapterList = chapterList;
    }

    public List<OutlineChapterEntity> getTotalChapterList() {
        return totalChapterList;
    }

    public void setTotalChapterList(List<OutlineChapterEntity> totalChapterList) {
        this.totalChapterList = totalChapterList;
    }

    /**
     * True when XesEmptyUtils reports chapterList as not empty; totalChapterList is not consulted,
     * so an entity with only totalChapterList filled reports false.
     */
    public boolean isHaveOutline() {
        return XesEmptyUtils.isNotEmpty(chapterList);
    }

    /**
     * Builds an empty outline: both lists and suYangCourseId start null and courseIdsOneFlag
     * starts false until assigned.
     */
    public CourseOutlineEntity() {

    }

    /**
     * Writes only the four fields declared in this class, in the order the Parcel constructor
     * reads them; anything TemplateEntity holds is not written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For a null list writeTypedList writes -1, and createTypedArrayList reads that back as
        // null, so null and empty lists stay distinct across the parcel.
        dest.writeTypedList(this.totalChapterList);
        dest.writeTypedList(this.chapterList);
        // Parcel lacks a boolean writer on older API levels, so the flag goes out as one byte, 1
        // or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.courseIdsOneFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.suYangCourseId);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. Both lists have the same
     * element type, so swapping these two reads would raise no error but would put each list's
     * contents into the other field.
     */
    protected CourseOutlineEntity(Parcel in) {
        this.totalChapterList = in.createTypedArrayList(OutlineChapterEntity.CREATOR);
        this.chapterList = in.createTypedArrayList(OutlineChapterEntity.CREATOR);
        this.courseIdsOneFlag = in.readByte() != 0;
        this.suYangCourseId = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the entity through the Parcel constructor. Android looks up this static field by
     * name when unparceling, so it must stay public and named CREATOR.
     */
    public static final Creator<CourseOutlineEntity> CREATOR = new Creator<CourseOutlineEntity>() {
        @Override
        public CourseOutlineEntity createFromParcel(Parcel source) {
            return new CourseOutlineEntity(source);
        }

        @Override
        public CourseOutlineEntity[] newArray(int size) {
            return new CourseOutlineEntity[size];
        }
    };

    /**
     * One chapter row of the outline. The constants form two groups that reuse numbers: 2 is both
     * COURSE_RECORD and HEAD_TYPE, and 1 is both COURSE_LIVE and BODY_TYPE. A raw value therefore
     * only makes sense next to the field it came from; the comment on type ties 1 and 2 to live
     * and record courses.
     */
    public static class OutlineChapterEntity implements Parcelable {
        //直播课程
        public static final int COURSE_LIVE = 1;
        //录播课程
        public static final int COURSE_RECORD = 2;
        //头部类型
        public static final int HEAD_TYPE = 2;
        //主体类型
        public static final int BODY_TYPE = 1;
        //底部类型
        public static final int FOOTER_TYPE = 3;

        private int type; //type=1 直播课程 type=2录播课程
        private String name; // 课程名称  递归层级从上到下依次为：大章->小章->课节
        private String id; //  课程id
        private String serialNo; //  唯一码
        private String timeName; // 年月 格式2019年8月
        private String teacherName; // 老师名称
        private ChapterStatusDesc statusDesc; // 状态
        private boolean isExpanded; //是否展开 默认为false
        private int itemType;
        private List<SubCatalogueItem> subCatalogList; // 课程目录中子目录，递归之后，获取课程课节目录
        private String clickBuryId;
        private String showBuryId;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public String getTimeName() {
            return timeName;
        }

        public void setTimeName(String timeName) {
            this.timeName = timeName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public ChapterStatusDesc getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(ChapterStatusDesc statusDesc) {
            this.statusDesc = statusDesc;
        }

        public boolean isExpanded() {
            return isExpanded;
        }

        public void setExpanded(boolean expanded) {
            isExpanded = expanded;
        }

        public List<SubCatalogueItem> getSubCatalogList() {
            return subCatalogList;
        }

        public void setSubCatalogList(List<SubCatalogueItem> subCatalogList) {
            this.subCatalogList = subCatalogList;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getClickBuryId() {
            return clickBuryId;
        }

        public void setClickBuryId(String clickBuryId) {
            this.clickBuryId = clickBuryId;
        }

        public String getShowBuryId() {
            return showBuryId;
        }

        public void setShowBuryId(String showBuryId) {
            this.showBuryId = showBuryId;
        }

        public OutlineChapterEntity() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.isExpanded ? (byte) 1 : (byte) 0);
            dest.writeInt(this.type);
            dest.writeString(this.name);
            dest.writeString(this.id);
            dest.writeString(this.serialNo);
            dest.writeString(this.timeName);
            dest.writeString(this.teacherName);
            // writeParcelable records the class name before the contents and accepts null, so a
            // chapter without a status descriptor round-trips as null.
            dest.writeParcelable(this.statusDesc, flags);
            dest.writeInt(this.itemType);
            dest.writeTypedList(this.subCatalogList);
            dest.writeString(this.clickBuryId);
            dest.writeString(this.showBuryId);
        }

        protected OutlineChapterEntity(Parcel in) {
            this.isExpanded = in.readByte() != 0;
            this.type = in.readInt();
            this.name = in.readString();
            this.id = in.readString();
            this.serialNo = in.readString();
            this.timeName = in.readString();
            this.teacherName = in.readString();
            // readParcelable needs a class loader to resolve the recorded class name; passing
            // ChapterStatusDesc's own loader gives it one that can load this app class.
            this.statusDesc = in.readParcelable(ChapterStatusDesc.class.getClassLoader());
            this.itemType = in.readInt();
            // Child sections are written without class names, so they are rebuilt directly through
            // SubCatalogueItem.CREATOR.
            this.subCatalogList = in.createTypedArrayList(SubCatalogueItem.CREATOR);
            this.clickBuryId = in.readString();
            this.showBuryId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OutlineChapterEntity> CREATOR = new Creator<OutlineChapterEntity>() {
            @Override
            public OutlineChapterEntity createFromParcel(Parcel source) {
                return new OutlineChapterEntity(source);
            }

            @Override
            public OutlineChapterEntity[] newArray(int size) {
                return new OutlineChapterEntity[size];
            }
        };
    }

    /**
     * One section under a chapter, holding its lessons; value equality lets two separately built
     * sections compare equal.
     */
    public static class SubCatalogueItem implements Parcelable {
        private String name; // 课程目录中小章名称
        private List<SubCatalogueItemHour> list; // 课程目录中课节信息

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SubCatalogueItemHour> getList() {
            return list;
        }

        public void setList(List<SubCatalogueItemHour> list) {
            this.list = list;
        }

        /**
         * Equal when name and lesson list are equal. Objects.equals treats two nulls as equal, and
         * list equality compares lessons one by one with SubCatalogueItemHour.equals, so order
         * matters. The instanceof test also accepts subclasses.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SubCatalogueItem)) {
                return false;
            }
            SubCatalogueItem that = (SubCatalogueItem) o;
            return Objects.equals(name, that.name) &&
                    Objects.equals(list, that.list);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal sections give equal hash
            // codes.
            return Objects.hash(name, list);
        }

        public SubCatalogueItem() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeTypedList(this.list);
        }

        protected SubCatalogueItem(Parcel in) {
            this.name = in.readString();
            this.list = in.createTypedArrayList(SubCatalogueItemHour.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SubCatalogueItem> CREATOR = new Creator<SubCatalogueItem>() {
            @Override
            public SubCatalogueItem createFromParcel(Parcel source) {
                return new SubCatalogueItem(source);
            }

            @Override
            public SubCatalogueItem[] newArray(int size) {
                return new SubCatalogueItem[size];
            }
        };
    }

    /**
     * One lesson; per the field comment isCore is 1 for core content and 0 otherwise, and it takes
     * part in equality.
     */
    public static class SubCatalogueItemHour implements Parcelable {
        private String name; // 课程目录中课节名称
        private String time; // 课程目录中课节时间
        private int isCore; // 课节是否是核心内容 1是0否

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getIsCore() {
            return isCore;
        }

        public void setIsCore(int isCore) {
            this.isCore = isCore;
        }

        /**
         * Equal when isCore, name and time all match. Two lessons built separately with name "L1",
         * time "10:00" and isCore 1 are equal; changing one isCore to 0 makes them differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SubCatalogueItemHour)) {
                return false;
            }
            SubCatalogueItemHour that = (SubCatalogueItemHour) o;
            return isCore == that.isCore &&
                    Objects.equals(name, that.name) &&
                    Objects.equals(time, that.time);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, time, isCore);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.time);
            dest.writeInt(this.isCore);
        }

        public SubCatalogueItemHour() {
        }

        protected SubCatalogueItemHour(Parcel in) {
            this.name = in.readString();
            this.time = in.readString();
            this.isCore = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SubCatalogueItemHour> CREATOR = new Creator<SubCatalogueItemHour>() {
            @Override
            public SubCatalogueItemHour createFromParcel(Parcel source) {
                return new SubCatalogueItemHour(source);
            }

            @Override
            public SubCatalogueItemHour[] newArray(int size) {
                return new SubCatalogueItemHour[size];
            }
        };
    }

    /**
     * Status shown for a chapter; textColor stays the raw string from the data, so turning it into
     * a color is up to the reader.
     */
    public static class ChapterStatusDesc implements Parcelable {
        private String id; //状态id
        private String name; //状态名称
        private String textColor; // 返回值包含16进制的色值

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        /**
         * Writes the three strings in the order id, name, textColor, matching the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.textColor);
        }

        public ChapterStatusDesc() {
        }

        protected ChapterStatusDesc(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.textColor = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChapterStatusDesc> CREATOR = new Creator<ChapterStatusDesc>() {
            @Override
            public ChapterStatusDesc createFromParcel(Parcel source) {
                return new ChapterStatusDesc(source);
            }

            @Override
            public ChapterStatusDesc[] newArray(int size) {
                return new ChapterStatusDesc[size];
            }
        };
    }

}
