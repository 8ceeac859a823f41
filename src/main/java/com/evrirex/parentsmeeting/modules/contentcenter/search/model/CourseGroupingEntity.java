/*
 * Parcelable model in three levels: a titled entity holds a list of CourseGroupingItem, and each
 * item has its title, timing and count fields, button text and a list of CourseGroupingUser
 * avatars. Each level writes its fields in writeToParcel and reads them back in the same order in
 * its protected Parcel constructor. Nested lists pass through writeTypedList and
 * createTypedArrayList, using the child class's CREATOR. Each level also has a toString that
 * prints its fields, nested lists included.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseGroupingEntity implements Parcelable {
    private String title;
    private List<CourseGroupingItem> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CourseGroupingItem> getList() {
        return list;
    }

    public void setList(List<CourseGroupingItem> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // writeTypedList calls each item's writeToParcel; a null list is recorded as a count of
        // -1, so it comes back as null.
        dest.writeTypedList(this.list);
    }

    public CourseGroupingEntity() {
    }

    protected CourseGroupingEntity(Parcel in) {
        this.title = in.readString();
        // Must use CourseGroupingItem.CREATOR, the same type written above; createTypedArrayList
        // returns null for a list written as null and a new ArrayList otherwise.
        this.list = in.createTypedArrayList(CourseGroupingItem.CREATOR);
    }

    /**
     * Android finds this field by name to rebuild the entity from a parcel.
     */
    public static final Parcelable.Creator<CourseGroupingEntity> CREATOR = new Parcelable.Creator<CourseGroupingEntity>() {
        @Override
        public CourseGroupingEntity createFromParcel(Parcel source) {
            return new CourseGroupingEntity(source);
        }

        // Lets Android allocate a typed array when reading arrays of this class.
        @Override
        public CourseGroupingEntity[] newArray(int size) {
            return new CourseGroupingEntity[size];
        }
    };

    @Override
    public String toString() {
        // Printing list calls toString on each CourseGroupingItem, which in turn prints its users,
        // so the output shows the whole tree.
        return "CourseGroupingEntity{" +
                "title='" + title + '\'' +
                ", list=" + list +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * One entry in the outer list; endTimeLeft and grouponNumLeft are plain ints moved with
     * writeInt and readInt, so their place in the parcel matters as much as that of the strings.
     */
    public static class CourseGroupingItem implements Parcelable {

        private String title;
        private String timeText;
        private int endTimeLeft;
        private int grouponNumLeft;
        private String grouponOrderNum;
        private String buttonText;
        private List<CourseGroupingUser> userList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTimeText() {
            return timeText;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }

        public int getEndTimeLeft() {
            return endTimeLeft;
        }

        public void setEndTimeLeft(int endTimeLeft) {
            this.endTimeLeft = endTimeLeft;
        }

        public int getGrouponNumLeft() {
            return grouponNumLeft;
        }

        public void setGrouponNumLeft(int grouponNumLeft) {
            this.grouponNumLeft = grouponNumLeft;
        }

        public String getGrouponOrderNum() {
            return grouponOrderNum;
        }

        public void setGrouponOrderNum(String grouponOrderNum) {
            this.grouponOrderNum = grouponOrderNum;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public List<CourseGroupingUser> getUserList() {
            return userList;
        }

        public void setUserList(List<CourseGroupingUser> userList) {
            this.userList = userList;
        }

        /**
         * Order is title, timeText, endTimeLeft, grouponNumLeft, grouponOrderNum, buttonText, then
         * the user list; the Parcel constructor below reads in exactly this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.timeText);
            dest.writeInt(this.endTimeLeft);
            dest.writeInt(this.grouponNumLeft);
            dest.writeString(this.grouponOrderNum);
            dest.writeString(this.buttonText);
            dest.writeTypedList(this.userList);
        }

        public CourseGroupingItem() {
        }

        protected CourseGroupingItem(Parcel in) {
            this.title = in.readString();
            this.timeText = in.readString();
            this.endTimeLeft = in.readInt();
            this.grouponNumLeft = in.readInt();
            this.grouponOrderNum = in.readString();
            this.buttonText = in.readString();
            // Rebuilds the users with CourseGroupingUser.CREATOR, mirroring the writeTypedList
            // call in writeToParcel.
            this.userList = in.createTypedArrayList(CourseGroupingUser.CREATOR);
        }

        public static final Parcelable.Creator<CourseGroupingItem> CREATOR = new Parcelable.Creator<CourseGroupingItem>() {
            @Override
            public CourseGroupingItem createFromParcel(Parcel source) {
                return new CourseGroupingItem(source);
            }

            @Override
            public CourseGroupingItem[] newArray(int size) {
                return new CourseGroupingItem[size];
            }
        };

        @Override
        public String toString() {
            return "CourseGroupingItem{" +
                    "title='" + title + '\'' +
                    ", timeText='" + timeText + '\'' +
                    ", endTimeLeft=" + endTimeLeft +
                    ", grouponNumLeft=" + grouponNumLeft +
                    ", grouponOrderNum='" + grouponOrderNum + '\'' +
                    ", buttonText='" + buttonText + '\'' +
                    ", userList=" + userList +
                    '}';
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Leaf level holding a single avatar string, parceled as one writeString and readString pair.
     */
    public static class CourseGroupingUser implements Parcelable {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.avatar);
        }

        public CourseGroupingUser() {
        }

        protected CourseGroupingUser(Parcel in) {
            this.avatar = in.readString();
        }

        public static final Parcelable.Creator<CourseGroupingUser> CREATOR = new Parcelable.Creator<CourseGroupingUser>() {
            @Override
            public CourseGroupingUser createFromParcel(Parcel source) {
                return new CourseGroupingUser(source);
            }

            @Override
            public CourseGroupingUser[] newArray(int size) {
                return new CourseGroupingUser[size];
            }
        };

        @Override
        public String toString() {
            return "CourseGroupingUser{" +
                    "avatar='" + avatar + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
