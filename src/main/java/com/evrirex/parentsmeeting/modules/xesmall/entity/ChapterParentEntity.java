/*
 * Names a group of chapters and parcels the name followed by the chapter list. The list is rebuilt
 * through ChapterEntity.CREATOR, so each chapter uses that class's own layout. Only these two
 * fields are written and read back, so any state inherited from BaseEntity is not carried through
 * a parcel.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class ChapterParentEntity extends BaseEntity implements Parcelable {
    protected ChapterParentEntity(Parcel in) {
        name = in.readString();
        // A null list written by writeTypedList comes back as null here, replacing the empty
        // default.
        lstLiveChapter = in.createTypedArrayList(ChapterEntity.CREATOR);
    }

    public static final Creator<ChapterParentEntity> CREATOR =
            new Creator<ChapterParentEntity>() {
                @Override
                public ChapterParentEntity createFromParcel(Parcel in) {
                    return new ChapterParentEntity(in);
                }

                @Override
                public ChapterParentEntity[] newArray(int size) {
                    return new ChapterParentEntity[size];
                }
            };

    public ChapterParentEntity() {
    }

    private String name;

    /**
     * Defaults to an empty list for instances built with the no-argument constructor.
     */
    private List<ChapterEntity> lstLiveChapter = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChapterEntity> getLstLiveChapter() {
        return lstLiveChapter;
    }

    public void setLstLiveChapter(List<ChapterEntity> lstLiveChapter) {
        this.lstLiveChapter = lstLiveChapter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(lstLiveChapter);
    }
}
