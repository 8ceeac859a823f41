/*
 * Persisted record of one chapter of a locally stored video course, mapped by the xUtils database
 * annotations to the local_video_chapter_entity table. Fields marked with a column are stored; the
 * section list and the course back reference have no annotation, so they live only in memory and
 * must be filled by whatever code assembles the chapter.
 */
package com.evrirex.parentsmeeting.modules.downLoad.entity;

import com.evrirex.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

@Table(name = "local_video_chapter_entity")
public class LocalVideoChapterEntity extends BaseEntity {
    /**
     * LocalVideoCourseEntity's tab builder calls equals on this value for each chapter, so a
     * chapter with a null ID makes that loop throw.
     */
    @Column(name = "vchapter_id")
    private String vChapterID;    //章ID
    @Column(name = "vchapter_name")
    private String vChapterName;    //章中文名称
    @Column(name = "vchapter_isfinished")
    private boolean vChapterIsFinished;    //章是否学完
    @Column(name = "vcourse_id")
    private String vCourseID;    //章对应课程ID
    @Column(name = "addition")
    private String addition;    //附加数据
    @Column(name = "remark")
    private String remark;    //备注数据
    @Column(name = "vchapter_showname")
    private String showName;    //章显示的名字
    /**
     * Stored count kept apart from lstVideoSection, so nothing here keeps it equal to that list's
     * size.
     */
    @Column(name = "vsection_num")
    private int vSectionNum;  //节的个数
    @Column(name = "vshow_course_title")
    private String vShowCourseTitle;  //课程名
    /**
     * Starts as an empty list so callers can add sections or call size without a null check; the
     * setter replaces the reference, and a null passed there removes that guarantee.
     */
    private List<LocalVideoSectionEntity> lstVideoSection = new ArrayList<>();    //章对应的节信息集合
    /**
     * Public, unannotated link to the owning course; nothing in this class assigns it.
     */
    public LocalVideoCourseEntity mLocalVideoCourseEntity;

    public String getvChapterID() {
        return vChapterID;
    }

    public void setvChapterID(String vChapterID) {
        this.vChapterID = vChapterID;
    }

    public String getvChapterName() {
        return vChapterName;
    }

    public void setvChapterName(String vChapterName) {
        this.vChapterName = vChapterName;
    }

    public boolean isvChapterIsFinished() {
        return vChapterIsFinished;
    }

    public void setvChapterIsFinished(boolean vChapterIsFinished) {
        this.vChapterIsFinished = vChapterIsFinished;
    }

    public String getvCourseID() {
        return vCourseID;
    }

    public void setvCourseID(String vCourseID) {
        this.vCourseID = vCourseID;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<LocalVideoSectionEntity> getLstVideoSection() {
        return lstVideoSection;
    }

    public void setLstVideoSection(List<LocalVideoSectionEntity> lstVideoSection) {
        this.lstVideoSection = lstVideoSection;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getvSectionNum() {
        return vSectionNum;
    }

    public void setvSectionNum(int vSectionNum) {
        this.vSectionNum = vSectionNum;
    }

    public String getvShowCourseTitle() {
        return vShowCourseTitle;
    }

    public void setvShowCourseTitle(String vShowCourseTitle) {
        this.vShowCourseTitle = vShowCourseTitle;
    }
}
