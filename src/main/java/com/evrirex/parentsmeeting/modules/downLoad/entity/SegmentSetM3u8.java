/*
 * Tracks one section video downloaded as an m3u8 playlist; its rows go to the VideoSectionParcel
 * table. Besides the inherited course metadata, it keeps the playlist URL and name, key data, a
 * save folder and segment counters. Progress comes from success measured against max, and
 * setSuccess and addSuccess keep fail as the remainder. Per-segment status lives both in the
 * sucAndfail string and in its char-array mirror. The array is rebuilt from the string on unparcel
 * and on copy, and the string from the array before writing.
 */
package com.evrirex.parentsmeeting.modules.downLoad.entity;

import android.os.Parcel;

import com.evrirex.lib.log.Loger;

import java.util.Vector;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

@Table(name = "VideoSectionParcel")
public class SegmentSetM3u8 extends VideoSection {
    /**
     * getReDownLoadItems hands out this same Vector, so callers share it; it is neither stored nor
     * parcelled.
     */
    protected final Vector<Segment> segments = new Vector<Segment>();
    private static String TAG = "SegmentSetM3u8";
    @Column(name = "m3u8url")
    public String m3u8url = "";
    @Column(name = "m3u8Name")
    public String m3u8Name = "";
    @Column(name = "sucAndfail")
    public String sucAndfail = new String();
    /**
     * This has no Column annotation: only sucAndfail is stored, and this array is rebuilt from it.
     */
    public char[] sucAndfailChars = new char[]{};
    @Column(name = "key")
    public String key = "";
    @Column(name = "value")
    public String value = "";
    @Column(name = "keypath")
    public String keypath = "";
    @Column(name = "savepath")
    public String savepath = "";
    /**
     * Segment count used as the progress divisor. It starts at 1, and within this class only
     * setMax assigns it.
     */
    @Column(name = "max")
    private int max = 1;
    @Column(name = "success")
    public int success;
    @Column(name = "fail")
    public int fail;

    {
        // Runs after VideoSection's constructor, so every constructor ends with this class's name.
        classname = "com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8";
    }

    /**
     * Reads fields in the order writeToParcel writes them. The char array is rebuilt from the
     * string, and max passes through setMax, so a stored 0 becomes 1.
     */
    public SegmentSetM3u8(Parcel in) {
        super(in);
        classname = "com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8";
        m3u8url = in.readString();
        m3u8Name = in.readString();
        sucAndfail = in.readString();
        sucAndfailChars = sucAndfail.toCharArray();
        setMax(in.readInt());
        success = in.readInt();
        fail = in.readInt();
        key = in.readString();
        value = in.readString();
        keypath = in.readString();
        savepath = in.readString();
    }

    public SegmentSetM3u8() {
    }

    /**
     * These two constructors skip the course constructor, so only uniqueIdentify, the paths and
     * the initializer's classname are set.
     */
    public SegmentSetM3u8(String uniqueIdentify, String savepath) {
        this.uniqueIdentify = uniqueIdentify;
        this.savepath = savepath;
    }

    public SegmentSetM3u8(String uniqueIdentify, String m3u8url, String savepath) {
        this.uniqueIdentify = uniqueIdentify;
        this.m3u8url = m3u8url;
        this.savepath = savepath;
    }

    /**
     * An iseva of true stores addition6 as 1, and false stores 0. savepath joins course, chapter
     * and section with slashes, for example c1/ch2/s3.
     */
    public SegmentSetM3u8(String vCourseTeacherData, String stuCouId, String vCourseID, String vCourseName,
                          String vChapterID, String vChapterName, String vSectionID,
                          String vSectionName, int addition5, boolean iseva) {
        super(vCourseTeacherData, stuCouId, vCourseID, vCourseName, vChapterID, vChapterName, vSectionID,
                vSectionName, addition5);
        classname = "com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8";
        if (iseva) {
            this.addition6 = 1;
        } else {
            this.addition6 = 0;
        }
        this.savepath = vCourseID + "/" + vChapterID + "/" + vSectionID;
    }

    /**
     * The section must be linked to its chapter and course; this adds the plan pattern after
     * delegating.
     */
    public SegmentSetM3u8(LocalVideoSectionEntity localVideoSectionEntity) {
        this(localVideoSectionEntity.mLoalVideoChapterEntity.mLocalVideoCourseEntity
                , localVideoSectionEntity.mLoalVideoChapterEntity
                , localVideoSectionEntity);
        planPattern = localVideoSectionEntity.getPlanPattern();
    }

    /**
     * The section's isQuality flag becomes iseva, and the course type becomes addition5.
     */
    public SegmentSetM3u8(LocalVideoCourseEntity localVideoCourseEntity, LocalVideoChapterEntity localVideoChapterEntity,
                          LocalVideoSectionEntity localVideoSectionEntity) {
        this(localVideoCourseEntity.getvCourseTeacherData(),
                localVideoSectionEntity.getvStuCourseID(), localVideoCourseEntity.getvCourseID(),
                localVideoCourseEntity.getvCourseName(), localVideoSectionEntity.getvChapterID(),
                localVideoChapterEntity.getvChapterName(), localVideoSectionEntity.getvSectionID(), localVideoSectionEntity.getvSectionName(),
                localVideoCourseEntity.getCourseType(), localVideoSectionEntity.isQuality());
    }

    @Override
    public void copy(SegmentSet segmentSet) {
        super.copy(segmentSet);
        if (segmentSet instanceof SegmentSetM3u8) {
            SegmentSetM3u8 segmentSetM3u8 = (SegmentSetM3u8) segmentSet;
            this.m3u8url = segmentSetM3u8.m3u8url;
            this.m3u8Name = segmentSetM3u8.m3u8Name;
            this.sucAndfail = segmentSetM3u8.sucAndfail;
            this.sucAndfailChars = sucAndfail.toCharArray();
            this.setMax(segmentSetM3u8.getMax());
            this.success = segmentSetM3u8.success;
            this.fail = segmentSetM3u8.fail;
            this.key = segmentSetM3u8.key;
            this.value = segmentSetM3u8.value;
            this.keypath = segmentSetM3u8.keypath;
            this.savepath = segmentSetM3u8.savepath;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(m3u8url);
        dest.writeString(m3u8Name);
        // Refreshes the string from a non-empty array before writing, so both the parcel and the column
        // carry edits made through the array.
        if (sucAndfailChars.length > 0) {
            sucAndfail = new String(sucAndfailChars);
        }
        dest.writeString(sucAndfail);
        dest.writeInt(getMax());
        dest.writeInt(success);
        dest.writeInt(fail);
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(keypath);
        dest.writeString(savepath);
    }

    public void setCharAt(int i, boolean success, String method) {
    }

    /**
     * Moves one segment from fail to success and keeps their sum unchanged; for example, 30/10
     * becomes 31/9.
     */
    public void addSuccess() {
        success++;
        fail--;
    }

    /**
     * Sets success to the given count and fail to the rest of max: with max 40 and a count of 30,
     * success is 30 and fail is 10.
     */
    public void setSuccess(int charAt, String method) {
        Loger.d(TAG, "setSuccess:method=" + method);
        this.success = charAt;
        this.fail = getMax() - charAt;
    }

    @Override
    public void setError(int status, String error) {
        super.setError(status, error);
    }

    public int getSuccess() {
        return success;
    }

    public int getFail() {
        return fail;
    }

    /**
     * Returns the live array; edits reach sucAndfail only when writeToParcel copies them back.
     */
    public char[] getSucAndfailChars() {
        return sucAndfailChars;
    }

    /**
     * Replaces the array without touching sucAndfail. The string catches up in writeToParcel if
     * the array is non-empty.
     */
    public void setSucAndfailChars(char[] sucAndfailChars) {
        this.sucAndfailChars = sucAndfailChars;
    }

    public Vector<Segment> getReDownLoadItems() {
        return segments;
    }

    @Override
    public long getTotalSize() {
        return totalsize;
    }

    /**
     * Computes the percentage by integer division: success 30 of max 40 gives 3000 / 40 = 75.
     */
    @Override
    public int getProgress() {
        if (getMax() == 0) {
            return 0;
        }
        return (success * 100 / getMax());
    }

    public int getMax() {
        return max;
    }

    /**
     * Maps 0 to 1, so values set here never leave getProgress dividing by zero. Any other value,
     * negatives included, is stored unchanged.
     */
    public void setMax(int max) {
        if (max == 0) {
            max = 1;
        }
        this.max = max;
    }
}
