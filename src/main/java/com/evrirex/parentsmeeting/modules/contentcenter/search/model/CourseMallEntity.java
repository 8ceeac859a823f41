/*
 * Holds one operation slot of the course search list and moves it between Android components as a
 * Parcelable. There are no setters, and the shown code fills the four fields only in the Parcel
 * constructor. writeToParcel and that constructor must handle the fields in the same order, or
 * values land in the wrong fields when the object is rebuilt.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An operation slot in the course search list. searchType 2 marks an operation image
 * (searchOpImgUrl) that opens searchOpJumpUrl; searchOpId is reported with the click.
 */
public class CourseMallEntity implements Parcelable {
    private int searchType;
    private String searchOpId;
    private String searchOpImgUrl;
    private String searchOpJumpUrl;

    public CourseMallEntity() {
    }

    public int getSearchType() {
        return searchType;
    }

    public String getSearchOpId() {
        return searchOpId;
    }

    public String getSearchOpImgUrl() {
        return searchOpImgUrl;
    }

    public String getSearchOpJumpUrl() {
        return searchOpJumpUrl;
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so there are no special contents to flag.
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.searchType);
        dest.writeString(this.searchOpId);
        dest.writeString(this.searchOpImgUrl);
        dest.writeString(this.searchOpJumpUrl);
    }

    /**
     * Reads searchType first and then the three strings, matching the writes. A new field needs
     * the same position in both methods.
     */
    protected CourseMallEntity(Parcel in) {
        this.searchType = in.readInt();
        this.searchOpId = in.readString();
        this.searchOpImgUrl = in.readString();
        this.searchOpJumpUrl = in.readString();
    }

    /**
     * Parcelable needs a public static field named exactly CREATOR to rebuild objects, for example
     * from an Intent or a Bundle.
     */
    public static final Creator<CourseMallEntity> CREATOR = new Creator<CourseMallEntity>() {
        @Override
        public CourseMallEntity createFromParcel(Parcel source) {
            return new CourseMallEntity(source);
        }

        @Override
        public CourseMallEntity[] newArray(int size) {
            // Gives an array of the requested size with every slot null, for the framework to
            // fill.
            return new CourseMallEntity[size];
        }
    };
}
