/*
 * Parcelable model of a titled list of grouping items. Each item carries display texts, two int
 * counters, an order number string and a list of users that hold only an avatar string. Each of
 * the three classes writes its fields to a Parcel in a fixed order and reads them back in the same
 * order through its protected Parcel constructor, which its CREATOR calls. The outer and item
 * classes write their lists with writeTypedList and rebuild them with createTypedArrayList using
 * the inner class's CREATOR. The toString methods chain downward, so printing the entity prints
 * every item and user.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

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

    /**
     * The no-argument constructor leaves title and list null. A null list survives parceling as
     * null, because writeTypedList marks it with -1 and createTypedArrayList returns null for that
     * mark.
     */
    public CourseGroupingEntity() {
    }

    public static class CourseGroupingUser implements Parcelable{
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the single avatar string. The Parcel constructor must read back exactly one
            // string, or the next object's data would be misread.
            dest.writeString(this.avatar);
        }

        public CourseGroupingUser() {
        }

        protected CourseGroupingUser(Parcel in) {
            this.avatar = in.readString();
        }

        /**
         * createTypedArrayList in CourseGroupingItem calls createFromParcel here once for each
         * user in the written list.
         */
        public static final Creator<CourseGroupingUser> CREATOR = new Creator<CourseGroupingUser>() {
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
    }

    public static class CourseGroupingItem implements Parcelable{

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven values in a fixed sequence: two strings, two ints, two strings, then the user
            // list. Reordering any write without the same change in the reading constructor shifts
            // every later field.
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
            // The user list comes back as a new ArrayList holding new CourseGroupingUser objects,
            // not the instances that were written.
            this.userList = in.createTypedArrayList(CourseGroupingUser.CREATOR);
        }

        public static final Creator<CourseGroupingItem> CREATOR = new Creator<CourseGroupingItem>() {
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
            // A null userList prints as null. Otherwise the list's own toString calls
            // CourseGroupingUser.toString for each user.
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
    }


    @Override
    public String toString() {
        return "CourseGroupingEntity{" +
            "title='" + title + '\'' +
            ", list=" + list +
            '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeTypedList(this.list);
    }

    protected CourseGroupingEntity(Parcel in) {
        this.title = in.readString();
        // Reads the items with CourseGroupingItem.CREATOR, which in turn rebuilds each item's
        // users, so this one call restores the whole tree.
        this.list = in.createTypedArrayList(CourseGroupingItem.CREATOR);
    }

    public static final Creator<CourseGroupingEntity> CREATOR = new Creator<CourseGroupingEntity>() {
        @Override
        public CourseGroupingEntity createFromParcel(Parcel source) {
            return new CourseGroupingEntity(source);
        }

        @Override
        public CourseGroupingEntity[] newArray(int size) {
            return new CourseGroupingEntity[size];
        }
    };
}
