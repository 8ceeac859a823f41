/*
 * Describes one downloadable piece of a video. It is stored in the Segment table, can be passed
 * through Android Parcels, and is linked to the SegmentSet that owns it by the persisted parentId
 * and an in-memory reference. Its pause state comes from that owning set, and its identity rests
 * on the URL alone.
 */
package com.evrirex.parentsmeeting.modules.downLoad.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.parentsmeeting.modules.downLoad.business.remote.DownUrlItem;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

@Table(name = "Segment")
public class Segment implements Parcelable, DownUrlItem {
    @Column(name = "id", isId = true)
    public int id;
    @Column(name = "parentId")
    public int parentId;

    private SegmentSet segmentSet;
    /**
     * 视频地址
     */
    @Column(name = "url")
    public String url = "";
    @Column(name = "name")
    public String name = "";
    @Column(name = "dindex")
    public int dindex = 0;
    @Column(name = "success")
    public byte success = 0;
    @Column(name = "retryCount")
    public int retryCount;
    /**
     * 视频保存的位置
     */
    @Column(name = "savePath")
    public String savePath;
    /**
     * 用于rang下载的文件大小
     */
    public long filelength;

    public Segment() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. id, parentId and segmentSet
     * are not parcelled, so after unparcelling they are 0, 0 and null, and isPause reports true
     * until a set is attached.
     */
    public Segment(Parcel in) {
        url = in.readString();
        name = in.readString();
        dindex = in.readInt();
        retryCount = in.readInt();
        savePath = in.readString();
        filelength = in.readLong();
        success = in.readByte();
    }

    public Segment(String url, String name, int index) {
        this.url = url;
        this.name = name;
        this.dindex = index;
    }

    /**
     * Copies only url and retryCount; name, dindex, savePath, filelength and success keep their
     * current values.
     */
    public void copy(Segment segment) {
        this.url = segment.url;
        this.retryCount = segment.retryCount;
    }

    /**
     * hashCode and equals both use url alone, so two segments with the same URL but different
     * names or indexes are equal. url must be non-null for either method to work.
     */
    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Segment)) {
            return false;
        }
        Segment segment = (Segment) o;
        return url.equals(segment.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(url);
        out.writeString(name);
        out.writeInt(dindex);
        out.writeInt(retryCount);
        out.writeString(savePath);
        out.writeLong(filelength);
        out.writeByte(success);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * 没有所属的下载集时视为暂停
     *
     * @return
     */
    @Override
    public boolean isPause() {
        SegmentSet segmentSet = getSegmentSet();
        if (segmentSet == null) {
            return true;
        }
        return segmentSet.isPause();
    }

    @Override
    public boolean isSuccess() {
        // success is a signed byte, so only positive values count as done; 0 and negative values
        // do not.
        return success > 0;
    }

    public SegmentSet getSegmentSet() {
        return segmentSet;
    }

    /**
     * Also copies the set's id into parentId, the persisted link back to the owner. The argument
     * must be non-null because its id is read here.
     */
    public void setSegmentSet(SegmentSet segmentSet) {
        this.segmentSet = segmentSet;
        this.parentId = segmentSet.id;
    }

    @Override
    public String toString() {
        if (segmentSet != null) {
            return segmentSet.toString();
        }
        return name;
    }

    public static final Creator<Segment> CREATOR = new Creator<Segment>() {
        @Override
        public Segment createFromParcel(Parcel parcel) {
            return new Segment(parcel);
        }

        @Override
        public Segment[] newArray(int i) {
            return new Segment[i];
        }
    };
}
