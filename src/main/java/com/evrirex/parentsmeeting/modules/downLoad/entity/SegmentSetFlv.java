/*
 * Describes one section video downloaded as a single flv file. It adds a file name, a save folder,
 * the bytes received and the remote URL to the course metadata inherited from VideoSection, and
 * exposes them through DownUrlItem. Objects come from raw course fields, from local course
 * entities, from a Parcel or from the no-argument constructor. copy() overlays one object's state
 * onto another. Progress is derived from current measured against the inherited totalsize.
 */
package com.evrirex.parentsmeeting.modules.downLoad.entity;

import android.os.Parcel;

import com.evrirex.parentsmeeting.modules.downLoad.business.remote.DownUrlItem;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

@Table(name = "SegmentSetFlv")
public class SegmentSetFlv extends VideoSection implements DownUrlItem {
    private static String TAG = "SegmentSetFlv";
    @Column(name = "fileName")
    public String fileName = "";
    @Column(name = "savepath")
    public String savepath = "";
    /**
     * Bytes received so far; getProgress divides this by totalsize.
     */
    @Column(name = "current")
    public long current = 0;
    @Column(name = "finish")
    public byte finish = 0;
    /**
     * This has no Column annotation and is not written to the parcel, so it keeps its default of 0
     * after loading or unparcelling.
     */
    public byte vIsCourseOutOfDate = 0;
    @Column(name = "vLiveVideoTime")
    public String vLiveVideoTime;
    /**
     * getUrl returns this as the address to fetch.
     */
    @Column(name = "videoWebPath")
    public String videoWebPath;
    @Column(name = "vLiveType")
    public int vLiveType;
    @Column(name = "vteacherId")
    public String vteacherId;
    @Column(name = "vLiveId")
    public String vLiveId;
    @Column(name = "addition7", property = "")
    public String addition7;
    @Column(name = "addition8")
    public int addition8;
    @Column(name = "addition9")
    public byte addition9;

    {
        // Instance initializers run right after the superclass constructor returns. This one
        // therefore replaces the VideoSection name with this class's name in every constructor,
        // including the no-argument one.
        classname = "com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv";
    }

    /**
     * Reads this class's fields after the inherited ones, in exactly the order writeToParcel
     * writes them; reordering either side shifts every later value. finish and vIsCourseOutOfDate
     * are not read and keep their defaults.
     */
    public SegmentSetFlv(Parcel in) {
        super(in);
        classname = "com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv";
        fileName = in.readString();
        savepath = in.readString();
        current = in.readLong();
        vLiveVideoTime = in.readString();
        videoWebPath = in.readString();
        vLiveType = in.readInt();
        vteacherId = in.readString();
        vLiveId = in.readString();
        addition7 = in.readString();
        addition8 = in.readInt();
        addition9 = in.readByte();
    }

    public SegmentSetFlv() {
    }

    /**
     * Builds a new download from course fields. Besides the uniqueIdentify set by VideoSection, it
     * derives the storage location: for example, course c1, chapter ch2 and section s3 give
     * savepath c1/ch2/s3 and fileName s3.flv.
     */
    public SegmentSetFlv(String vCourseTeacherData, String stuCouId, String vCourseID, String vCourseName,
                         String vChapterID, String vChapterName, String vSectionID,
                         String vSectionName, int vSectionOrder, int addition5, String vSubjectID, String vSubjectName, String vTermID,
                         long vSectionSize) {
        super(vCourseTeacherData, stuCouId, vCourseID, vCourseName, vChapterID, vChapterName, vSectionID,
                vSectionName, vSectionOrder, addition5, vSubjectID, vSubjectName, vTermID, vSectionSize);
        classname = "com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv";
        this.savepath = vCourseID + "/" + vChapterID + "/" + vSectionID;
        this.fileName = vSectionID + ".flv";
    }

    /**
     * The section must be linked to its chapter, and the chapter to its course. After the
     * delegated build, this adds the remark as addition7 and the plan pattern, which the
     * three-entity constructor leaves unset.
     */
    public SegmentSetFlv(LocalVideoSectionEntity localVideoSectionEntity) {
        this(localVideoSectionEntity.mLoalVideoChapterEntity.mLocalVideoCourseEntity
                , localVideoSectionEntity.mLoalVideoChapterEntity
                , localVideoSectionEntity);
        addition7 = localVideoSectionEntity.getRemark();
        planPattern = localVideoSectionEntity.getPlanPattern();
    }

    /**
     * Maps entity getters onto the raw constructor: the show name fills the section order slot,
     * the course type becomes addition5, and the section's totalsize becomes vSectionSize.
     */
    public SegmentSetFlv(LocalVideoCourseEntity localVideoCourseEntity, LocalVideoChapterEntity localVideoChapterEntity,
                         LocalVideoSectionEntity localVideoSectionEntity) {
        this(localVideoCourseEntity.getvCourseTeacherData(),
                localVideoSectionEntity.getvStuCourseID(), localVideoCourseEntity.getvCourseID(),
                localVideoCourseEntity.getvCourseName(), localVideoSectionEntity.getvChapterID(),
                localVideoChapterEntity.getvChapterName(), localVideoSectionEntity.getvSectionID(), localVideoSectionEntity.getvSectionName(),
                localVideoSectionEntity.getShowName(),
                localVideoCourseEntity.getCourseType(), localVideoCourseEntity.getvSubjectID(), localVideoCourseEntity.getvSubjectName(), localVideoCourseEntity.getvTermID(),
                localVideoSectionEntity.getTotalsize());
    }

    @Override
    public void copy(SegmentSet segmentSet) {
        super.copy(segmentSet);
        if (segmentSet instanceof SegmentSetFlv) {
            SegmentSetFlv segmentSetFlv = (SegmentSetFlv) segmentSet;
            this.fileName = segmentSetFlv.fileName;
            this.savepath = segmentSetFlv.savepath;
            this.current = segmentSetFlv.current;
            this.vLiveVideoTime = segmentSetFlv.vLiveVideoTime;
            this.videoWebPath = segmentSetFlv.videoWebPath;
            this.vLiveType = segmentSetFlv.vLiveType;
            this.vteacherId = segmentSetFlv.vteacherId;
            this.vLiveId = segmentSetFlv.vLiveId;
            this.addition7 = segmentSetFlv.addition7;
            this.addition8 = segmentSetFlv.addition8;
            this.addition9 = segmentSetFlv.addition9;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(fileName);
        dest.writeString(savepath);
        dest.writeLong(current);
        dest.writeString(vLiveVideoTime);
        dest.writeString(videoWebPath);
        dest.writeInt(vLiveType);
        dest.writeString(vteacherId);
        dest.writeString(vLiveId);
        dest.writeString(addition7);
        dest.writeInt(addition8);
        dest.writeByte(addition9);
    }

    @Override
    public void setError(int status, String error) {
        super.setError(status, error);
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Supplies the download address for the DownUrlItem contract.
     */
    @Override
    public String getUrl() {
        return videoWebPath;
    }

    @Override
    public long getTotalSize() {
        return totalsize;
    }

    /**
     * Returns a whole-number percentage: current 512 of totalsize 2048 gives 51200 / 2048 = 25.
     * The multiplication is done in long before the int cast, and a zero totalsize returns 0
     * instead of dividing.
     */
    @Override
    public int getProgress() {
        if (totalsize != 0) {
            return (int) ((current * 100) / totalsize);
        } else {
            return 0;
        }
    }

    public void setAddition7(String addition7) {
        this.addition7 = addition7;
    }

    public String getAddition7() {
        return addition7;
    }

    @Override
    public String toString() {
        return "SegmentSetFlv{" +
                "fileName='" + fileName + '\'' +
                ", savepath='" + savepath + '\'' +
                ", current=" + current +
                ", videoWebPath='" + videoWebPath + '\'' +
                ", planPattern=" + planPattern +
                ", totalsize=" + totalsize +
                '}';
    }
}
