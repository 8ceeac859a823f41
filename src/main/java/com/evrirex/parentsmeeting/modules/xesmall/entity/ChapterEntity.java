/*
 * Holds one chapter of a course outline, with its sections, optional sub-catalog groups, a status
 * descriptor and a UI expand flag, and carries it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. The
 * nested SubCatalogList, SubCatalogItem and StatusDesc types each follow the same pattern with
 * their own CREATOR. SubCatalogList and SubCatalogItem compare by value, while ChapterEntity and
 * StatusDesc keep identity equality. The status text given to callers comes from the status
 * descriptor, not from the statusText field.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChapterEntity implements Serializable, Parcelable {

    private String chapterId;
    private String chapterName;
    private String chapterOutOfDate;
    private String chapterTip;
    private int status;
    private StatusDesc statusDesc;
    private int chapterSort;
    private int courseType;
    private String statusText;
    private String showName;
    private String teacherName;
    /**
     * Starts as an empty list, so a fresh instance returns an empty list rather than null until a
     * setter replaces it.
     */
    private List<SectionEntity> lstSectionEntity = new ArrayList<>();

    /**
     * Unlike the section list, this has no default and stays null unless it is set or read back
     * from a parcel that held a list.
     */
    private List<SubCatalogList> subCatalogList;

    private boolean isExpanded;

    public ChapterEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side, or
     * adding a field to only one side, would shift every later read, for example reading an int
     * slot as a string.
     */
    protected ChapterEntity(Parcel in) {
        chapterId = in.readString();
        chapterName = in.readString();
        chapterOutOfDate = in.readString();
        chapterTip = in.readString();
        status = in.readInt();
        chapterSort = in.readInt();
        courseType = in.readInt();
        statusText = in.readString();
        showName = in.readString();
        teacherName = in.readString();
        // Assigns a new list before filling it, so the default list is replaced. A null list
        // written by writeList comes back here as an empty list.
        in.readList(lstSectionEntity = new ArrayList<>(), SectionEntity.class.getClassLoader());
        itemType = in.readInt();
        showSyllabusStatus = in.readInt();
        // A null list written with writeTypedList comes back as null, unlike the section list
        // above.
        subCatalogList = in.createTypedArrayList(SubCatalogList.CREATOR);
        // Any non-zero byte reads as true, matching the 1 or 0 that is written.
        isExpanded = in.readByte() != 0;
        // Read last because it is written last; a null descriptor round-trips as null.
        statusDesc = in.readParcelable(StatusDesc.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static CREATOR field; the framework uses it to rebuild
     * single instances and arrays.
     */
    public static final Creator<ChapterEntity> CREATOR = new Creator<ChapterEntity>() {
        @Override
        public ChapterEntity createFromParcel(Parcel in) {
            return new ChapterEntity(in);
        }

        @Override
        public ChapterEntity[] newArray(int size) {
            return new ChapterEntity[size];
        }
    };

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Only stored and parcelled; nothing in this class reads it besides the getter.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public List<SubCatalogList> getSubCatalogList() {
        return subCatalogList;
    }

    public void setSubCatalogList(
            List<SubCatalogList> subCatalogList) {
        this.subCatalogList = subCatalogList;
    }

    /**
     * A named group of sub-catalog items; only the name and the list are parcelled and compared.
     */
    public static class SubCatalogList implements Parcelable {
        private String name;
        private List<SubCatalogItem> list;

        public SubCatalogList() {
        }

        protected SubCatalogList(Parcel in) {
            name = in.readString();
            list = in.createTypedArrayList(SubCatalogItem.CREATOR);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SubCatalogItem> getList() {
            return list;
        }

        public void setList(
                List<SubCatalogItem> list) {
            this.list = list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeTypedList(list);
        }

        public static final Creator<SubCatalogList> CREATOR = new Creator<SubCatalogList>() {
            @Override
            public SubCatalogList createFromParcel(Parcel in) {
                return new SubCatalogList(in);
            }

            @Override
            public SubCatalogList[] newArray(int size) {
                return new SubCatalogList[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SubCatalogList)) {
                return false;
            }
            SubCatalogList that = (SubCatalogList) o;
            // List equality compares elements one by one, so it depends on SubCatalogItem.equals;
            // two null lists count as equal.
            return Objects.equals(name, that.name) && Objects.equals(list,
                    that.list);
        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares, so equal objects always get equal hash
            // codes.
            return Objects.hash(name, list);
        }
    }

    /**
     * One sub-catalog entry; isCore is an int parcelled after name and time.
     */
    public static class SubCatalogItem implements Parcelable {
        private String name;
        private String time;
        private int isCore;

        public SubCatalogItem() {
        }

        protected SubCatalogItem(Parcel in) {
            name = in.readString();
            time = in.readString();
            isCore = in.readInt();
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(
                Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(time);
            dest.writeInt(isCore);
        }

        public static final Creator<SubCatalogItem> CREATOR = new Creator<SubCatalogItem>() {
            @Override
            public SubCatalogItem createFromParcel(Parcel in) {
                return new SubCatalogItem(in);
            }

            @Override
            public SubCatalogItem[] newArray(int size) {
                return new SubCatalogItem[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SubCatalogItem)) {
                return false;
            }
            SubCatalogItem that = (SubCatalogItem) o;
            // All three fields must match; name and time may be null on both sides.
            return isCore == that.isCore && Objects.equals(name, that.name) &&
                    Objects.equals(time, that.time);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, time, isCore);
        }
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterOutOfDate() {
        return chapterOutOfDate;
    }

    public void setChapterOutOfDate(String chapterOutOfDate) {
        this.chapterOutOfDate = chapterOutOfDate;
    }

    public String getChapterTip() {
        return chapterTip;
    }

    public void setChapterTip(String chapterTip) {
        this.chapterTip = chapterTip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(StatusDesc statusDesc) {
        this.statusDesc = statusDesc;
    }

    public StatusDesc getStatusDesc() {
        return statusDesc;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterSort(int chapterSort) {
        this.chapterSort = chapterSort;
    }

    public int getChapterSort() {
        return chapterSort;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    /**
     * Ignores the statusText field. Returns the descriptor's name only when a descriptor exists
     * and its name is non-empty, otherwise null; a descriptor named "" gives null.
     */
    public String getStatusText() {
        if (statusDesc != null && !TextUtils.isEmpty(statusDesc.getName())) {
            return statusDesc.name;
        }
        return null;
    }

    /**
     * The stored value is parcelled but not returned by getStatusText.
     */
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * Returns the list itself, not a copy, so changes made by callers show up in this entity.
     */
    public List<SectionEntity> getLstSectionEntity() {
        return lstSectionEntity;
    }

    public void setLstSectionEntity(List<SectionEntity> lstSectionEntity) {
        this.lstSectionEntity = lstSectionEntity;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Declared after its accessors but still an ordinary instance field; it is parcelled right
     * after the section list.
     */
    private int itemType;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Parcelled between itemType and subCatalogList.
     */
    private int showSyllabusStatus;

    public int getShowSyllabusStatus() {
        return showSyllabusStatus;
    }

    public void setShowSyllabusStatus(int showSyllabusStatus) {
        this.showSyllabusStatus = showSyllabusStatus;
    }

    /**
     * 0 means none of the parcelled contents are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chapterId);
        dest.writeString(chapterName);
        dest.writeString(chapterOutOfDate);
        dest.writeString(chapterTip);
        dest.writeInt(status);
        dest.writeInt(chapterSort);
        dest.writeInt(courseType);
        dest.writeString(statusText);
        dest.writeString(showName);
        dest.writeString(teacherName);
        // writeList writes each element by its runtime type, so the elements must be values Parcel
        // can write. readList in the constructor rebuilds them with SectionEntity's class loader.
        dest.writeList(lstSectionEntity);
        dest.writeInt(itemType);
        dest.writeInt(showSyllabusStatus);
        dest.writeTypedList(subCatalogList);
        dest.writeByte((byte) (isExpanded ? 1 : 0));
        // writeParcelable records the class name before the contents, so the reader can resolve
        // StatusDesc through the class loader it is given.
        dest.writeParcelable(statusDesc, flags);
    }

    /**
     * Status descriptor holding an id, a display name and a text colour string; getStatusText
     * reads its name field directly.
     */
    public static class StatusDesc implements Parcelable {

        private int id;
        private String name;
        private String textColor;

        /**
         * Reads id, name and textColor in the same order writeToParcel writes them.
         */
        protected StatusDesc(Parcel in) {
            id = in.readInt();
            name = in.readString();
            textColor = in.readString();
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        public StatusDesc() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(textColor);
        }

        public static final Creator<StatusDesc> CREATOR = new Creator<StatusDesc>() {
            @Override
            public StatusDesc createFromParcel(Parcel in) {
                return new StatusDesc(in);
            }

            @Override
            public StatusDesc[] newArray(int size) {
                return new StatusDesc[size];
            }
        };
    }
}
