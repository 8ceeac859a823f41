/*
 * Holds the course, subject, term, chapter and section metadata shared by downloadable section
 * videos. It is layered on SegmentSet and stored through xUtils column annotations. Its
 * constructors build uniqueIdentify as course-chapter-section, and the flv and m3u8 subclasses
 * extend it with their own file data. Parcel reading, Parcel writing and copy() each chain to the
 * superclass first and then handle this class's fields, and subclasses append theirs afterwards.
 * All three steps must therefore stay aligned across the hierarchy.
 */
package com.evrirex.parentsmeeting.modules.downLoad.entity;

import android.os.Parcel;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

@Table(name = "VideoSection")
public class VideoSection extends SegmentSet {
    private static String TAG = "VideoSectionParcel";
    @Column(name = "vCourseTeacherData")
    public String vCourseTeacherData;
    @Column(name = "stuCouId")
    public String stuCouId;
    @Column(name = "vCourseID")
    public String vCourseID;
    @Column(name = "vCourseName")
    public String vCourseName;
    @Column(name = "vSubjectID")
    public String vSubjectID;
    @Column(name = "vSubjectName")
    public String vSubjectName;
    @Column(name = "vTermID")
    public String vTermID;
    @Column(name = "vChapterID")
    public String vChapterID;
    @Column(name = "vChapterName")
    public String vChapterName;
    @Column(name = "vSectionID")
    public String vSectionID;
    @Column(name = "vSectionName")
    public String vSectionName;
    /**
     * Filled only by the long constructor; the entity path of the flv subclass puts the section's
     * show name here.
     */
    @Column(name = "vSectionOrder")
    public int vSectionOrder;
    /**
     * Size passed in at construction, kept separate from the inherited totalsize that the
     * subclasses report.
     */
    @Column(name = "vSectionSize")
    public long vSectionSize;
    /**
     * Defaults to 0; this class neither parcels nor copies it.
     */
    @Column(name = "finish")
    public byte finish = 0;
    @Column(name = "addition4", property = "")
    public String addition4;
    /**
     * Receives the course type in the subclasses' entity-based constructors.
     */
    @Column(name = "addition5")
    public int addition5;
    /**
     * Set to 1 or 0 by the iseva flag in the m3u8 constructor.
     */
    @Column(name = "addition6")
    public byte addition6;
    /**
     * Set by the subclasses' entity-based constructors and carried through both parcel and copy.
     */
    @Column(name = "planPattern")
    public int planPattern;
    /**
     * This is not annotated as a column and is not parcelled or copied, so it stays 0 unless
     * assigned directly.
     */
    public byte vIsCourseOutOfDate = 0;

    {
        // Runs after SegmentSet's constructor; subclasses then overwrite the value with their own
        // name.
        classname = "com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection";
    }

    /**
     * Reads this class's fields after SegmentSet's, in the order writeToParcel writes them,
     * including the inherited select byte. Subclass constructors then continue reading from the
     * same Parcel.
     */
    public VideoSection(Parcel in) {
        super(in);
        classname = "com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection";
        vCourseTeacherData = in.readString();
        stuCouId = in.readString();
        vCourseID = in.readString();
        vCourseName = in.readString();
        vSubjectID = in.readString();
        vSubjectName = in.readString();
        vTermID = in.readString();
        vChapterID = in.readString();
        vChapterName = in.readString();
        vSectionID = in.readString();
        vSectionName = in.readString();
        vSectionOrder = in.readInt();
        vSectionSize = in.readLong();
        select = in.readByte();
        addition4 = in.readString();
        addition5 = in.readInt();
        addition6 = in.readByte();
        planPattern = in.readInt();
    }

    public VideoSection() {
    }

    /**
     * Short form called by the m3u8 subclass; subject, term, order and size stay at their
     * defaults. uniqueIdentify joins the IDs with dashes: for example, c1, ch2 and s3 give
     * c1-ch2-s3.
     */
    public VideoSection(String vCourseTeacherData, String stuCouId, String vCourseID, String vCourseName,
                        String vChapterID, String vChapterName, String vSectionID,
                        String vSectionName, int addition5) {
        classname = "com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection";
        this.uniqueIdentify = vCourseID + "-" + vChapterID + "-" + vSectionID;
        this.vCourseTeacherData = vCourseTeacherData;
        this.stuCouId = stuCouId;
        this.vCourseID = vCourseID;
        this.vCourseName = vCourseName;
        this.vChapterID = vChapterID;
        this.vChapterName = vChapterName;
        this.vSectionID = vSectionID;
        this.vSectionName = vSectionName;
        this.addition5 = addition5;
    }

    /**
     * Full form called by the flv subclass. It builds the same dash-joined uniqueIdentify and also
     * fills subject, term, order and size.
     */
    public VideoSection(String vCourseTeacherData, String stuCouId, String vCourseID, String vCourseName,
                        String vChapterID, String vChapterName, String vSectionID,
                        String vSectionName, int vSectionOrder, int addition5, String vSubjectID, String vSubjectName, String vTermID,
                        long vSectionSize) {
        classname = "com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection";
        this.uniqueIdentify = vCourseID + "-" + vChapterID + "-" + vSectionID;
        this.vCourseTeacherData = vCourseTeacherData;
        this.stuCouId = stuCouId;
        this.vCourseID = vCourseID;
        this.vCourseName = vCourseName;
        this.vSubjectID = vSubjectID;
        this.vSubjectName = vSubjectName;
        this.vTermID = vTermID;
        this.vChapterID = vChapterID;
        this.vChapterName = vChapterName;
        this.vSectionID = vSectionID;
        this.vSectionName = vSectionName;
        this.vSectionOrder = vSectionOrder;
        this.vSectionSize = vSectionSize;
        this.addition5 = addition5;
    }

    /**
     * True when the course ID contains "ac" anywhere, not only as a prefix. vCourseID must be
     * non-null, or contains throws.
     */
    public boolean isAdditionalCourse() {
        return vCourseID.contains("ac");
    }

    @Override
    public void copy(SegmentSet segmentSet) {
        super.copy(segmentSet);
        if (segmentSet instanceof VideoSection) {
            VideoSection segmentSetFlv = (VideoSection) segmentSet;
            this.vCourseTeacherData = segmentSetFlv.vCourseTeacherData;
            this.stuCouId = segmentSetFlv.stuCouId;
            this.vCourseID = segmentSetFlv.vCourseID;
            this.vCourseName = segmentSetFlv.vCourseName;
            this.vChapterID = segmentSetFlv.vChapterID;
            this.vChapterName = segmentSetFlv.vChapterName;
            this.vSectionID = segmentSetFlv.vSectionID;
            this.vSectionName = segmentSetFlv.vSectionName;
            this.vSubjectID = segmentSetFlv.vSubjectID;
            this.vSubjectName = segmentSetFlv.vSubjectName;
            this.vSectionOrder = segmentSetFlv.vSectionOrder;
            this.vSectionSize = segmentSetFlv.vSectionSize;
            this.vTermID = segmentSetFlv.vTermID;
            this.addition4 = segmentSetFlv.addition4;
            this.addition5 = segmentSetFlv.addition5;
            this.addition6 = segmentSetFlv.addition6;
            this.planPattern = segmentSetFlv.planPattern;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(vCourseTeacherData);
        dest.writeString(stuCouId);
        dest.writeString(vCourseID);
        dest.writeString(vCourseName);
        dest.writeString(vSubjectID);
        dest.writeString(vSubjectName);
        dest.writeString(vTermID);
        dest.writeString(vChapterID);
        dest.writeString(vChapterName);
        dest.writeString(vSectionID);
        dest.writeString(vSectionName);
        dest.writeInt(vSectionOrder);
        dest.writeLong(vSectionSize);
        dest.writeByte(select);
        dest.writeString(addition4);
        dest.writeInt(addition5);
        dest.writeByte(addition6);
        dest.writeInt(planPattern);
    }

    @Override
    public String toString() {
        return vSectionName;
    }

    public String getvCourseTeacherData() {
        return vCourseTeacherData;
    }

    public String getvCourseID() {
        return vCourseID;
    }

    public String getvCourseName() {
        return vCourseName;
    }

    public String getvChapterID() {
        return vChapterID;
    }

    public void setvChapterID(String vChapterID) {
        this.vChapterID = vChapterID;
    }

    public byte getAddition6() {
        return addition6;
    }

    public void setAddition6(byte addition6) {
        this.addition6 = addition6;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getvSubjectName() {
        return vSubjectName;
    }

    public String getvSubjectID() {
        return vSubjectID;
    }

    public String getvTermID() {
        return vTermID;
    }

    /**
     * Widens the byte flag to int.
     */
    public int getvIsCourseOutOfDate() {
        return vIsCourseOutOfDate;
    }

    /**
     * Exposes the inherited downstate field.
     */
    public int getDownState() {
        return downstate;
    }

    public String getvChapterName() {
        return vChapterName;
    }

    public String getvSectionID() {
        return vSectionID;
    }

    public int getvSectionOrder() {
        return vSectionOrder;
    }

    /**
     * Returns the section name as a CharSequence.
     */
    public CharSequence getvSectionName() {
        return vSectionName;
    }

    public int getAddition5() {
        return addition5;
    }

    public void setAddition5(int addition5) {
        this.addition5 = addition5;
    }

    public long getvSectionSize() {
        return vSectionSize;
    }

    public void setvSectionSize(long vSectionSize) {
        this.vSectionSize = vSectionSize;
    }

    /**
     * Always 0 at this level; the flv and m3u8 subclasses override it to return totalsize.
     */
    public long getTotalSize() {
        return 0;
    }

    public int getPlanPattern() {
        return planPattern;
    }

    public void setPlanPattern(int planPattern) {
        this.planPattern = planPattern;
    }
}
