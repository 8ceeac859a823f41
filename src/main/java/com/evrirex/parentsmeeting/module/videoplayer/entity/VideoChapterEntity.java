/*
 * Data holder for a video chapter: identity, teacher details, status fields, a section list and
 * study statuses. Its one piece of logic, fetchShowVideoCourseList, splits lstVideoSection into
 * display groups of ten. As a side effect it writes positionTabIndex and positionTabSectionIndex
 * to locate currentSectionId within those groups. The addition string doubles as the
 * additional-chapter flag through isAdditionalChapter and setIsAdditionalChapter.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.text.TextUtils;

import com.evrirex.common.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoChapterEntity extends BaseEntity {

    private int status;

    private boolean isSelected;

    private String subCardId;

    /**
     * Group index of the current section; fetchShowVideoCourseList writes it and leaves it
     * unchanged when no section matches.
     */
    private int positionTabIndex;

    /**
     * Position of the current section inside its group of ten, from 0 to 9.
     */
    private int positionTabSectionIndex;

    private String currentSectionId;

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getSubCardId() {
        return this.subCardId;
    }

    public void setSubCardId(String subCardId) {
        this.subCardId = subCardId;
    }

    public int getPositionTabIndex() {
        return positionTabIndex;
    }

    public void setPositionTabIndex(int positionTabIndex) {
        this.positionTabIndex = positionTabIndex;
    }

    public int getPositionTabSectionIndex() {
        return this.positionTabSectionIndex;
    }

    public void setPositionTabSectionIndex(int positionTabSectionIndex) {
        this.positionTabSectionIndex = positionTabSectionIndex;
    }

    public String getCurrentSectionId() {
        return this.currentSectionId;
    }

    public void setCurrentSectionId(String currentSectionId) {
        this.currentSectionId = currentSectionId;
    }

    private String validDate;

    public String getValidDate() {
        return this.validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    private ArrayList<String> sectionIds = new ArrayList<>();

    public ArrayList<String> getSectionIds() {
        return this.sectionIds;
    }

    public void setSectionIds(ArrayList<String> sectionIds) {
        this.sectionIds = sectionIds;
    }


    private int chapterStudyStatus;
    private String teacherId;
    private String teacherName;
    private String teacherImg;
    private String vChapterID;
    private String vChapterName;
    private String vCourseID;
    private String addition;

    private List<VideoSectionEntity> lstVideoSection = new ArrayList<>();


    public int getChapterStudyStatus() {
        return chapterStudyStatus;
    }

    public void setChapterStudyStatus(int chapterStudyStatus) {
        this.chapterStudyStatus = chapterStudyStatus;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public void setTeacherImg(String teacherImg) {
        this.teacherImg = teacherImg;
    }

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

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; null, "1" or "yes" all
     * give false.
     */
    public boolean isAdditionalChapter() {
        try {
            return Boolean.parseBoolean(addition);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes the same addition field that setAddition and getAddition use, so the last setter
     * called wins.
     */
    public void setIsAdditionalChapter(boolean additionalChapter) {
        this.addition = additionalChapter?"true":"false";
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

    public List<VideoSectionEntity> getLstVideoSection() {
        return lstVideoSection;
    }

    public void setLstVideoSection(List<VideoSectionEntity> lstVideoSection) {
        this.lstVideoSection = lstVideoSection;
    }

    public static class StudyStatus{

        public static final int STUDY_TYPE_CHINESE_RECITE = 106;//古诗文背诵

        private int type;

        private String name;

        private int status;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public List<StudyStatus> getStudyStatusList() {
        return mStudyStatusList;
    }

    public void setStudyStatusList(List<StudyStatus> studyStatusList) {
        mStudyStatusList = studyStatusList;
    }

    private List<StudyStatus> mStudyStatusList;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getvShowCourseTitle() {
        return vShowCourseTitle;
    }

    public void setvShowCourseTitle(String vShowCourseTitle) {
        this.vShowCourseTitle = vShowCourseTitle;
    }

    private String showName; //目录

    private String vShowCourseTitle;  //视频名称


    public VideoCourseEntity mVideoCourseEntity;


    /**
     * 小节列表展示需要的实体类，每10个小节一组
     */
    public List<ShowVideoSectionsList> fetchShowVideoCourseList() {
        List<ShowVideoSectionsList> lstShowVideoSections = new ArrayList<>();

        ShowVideoSectionsList showVideoSectionsList = null;
        for (int i = 0; i < lstVideoSection.size(); i++) {
            // Every tenth index closes the previous group and opens a new one, so every group
            // holds between one and ten sections.
            if (i % 10 == 0) {
                if (showVideoSectionsList != null) {
                    lstShowVideoSections.add(showVideoSectionsList);
                    showVideoSectionsList = null;
                }
                showVideoSectionsList = new ShowVideoSectionsList(this);
                // Titles use 1-based start and end. With 25 sections they are 01-10, 11-20 and
                // 21-25; with 7 they are 01-07; with 12 they are 01-10 and 11-12. Only the first
                // start, and an end when the total is below ten, get a leading zero.
                if (i + 10 >= lstVideoSection.size()) {
                    showVideoSectionsList.title =
                            (i + 1 != 1 ? (i + 1) : "01") + "-" +
                                    (lstVideoSection.size() < 10 ? ("0" + lstVideoSection.size()) : lstVideoSection.size());
                } else {
                    showVideoSectionsList.title =
                            (i + 1 != 1 ? (i + 1) : "01") + "-" + (i + 10);
                }
            }
            showVideoSectionsList.lstVideoSections.add(lstVideoSection.get(i));
            // The tab index is the number of groups already closed, which is the index of the open
            // group, and the section index is the position just added; if several sections match,
            // the last one wins.
            if (lstVideoSection.get(i).getvChapterID().equals(currentSectionId)) {
                setPositionTabIndex(lstShowVideoSections.size());
                setPositionTabSectionIndex(showVideoSectionsList.lstVideoSections.size() - 1);
            }

        }
        // The last group is never closed inside the loop, so it is added here.
        if (showVideoSectionsList != null) {
            lstShowVideoSections.add(showVideoSectionsList);
            showVideoSectionsList = null;
        }

        // With no current id the loop overwrites the positions for each group, and every group has
        // sections, so it ends on the last group: 25 sections give tab 2 and section 0.
        if (TextUtils.isEmpty(currentSectionId)) {
            for (int i = 0; i < lstShowVideoSections.size(); i++) {
                if (lstShowVideoSections.get(i).lstVideoSections.size() > 0) {
                    positionTabIndex = i;
                    positionTabSectionIndex = 0;
                }
            }
        }


        return lstShowVideoSections;
    }

    /**
     * Inner, non-static class: each instance also holds an implicit reference to the enclosing
     * chapter besides the explicit videoChapterEntity field.
     */
    public class ShowVideoSectionsList implements Serializable {


        public ShowVideoSectionsList(VideoChapterEntity videoChapterEntity) {
            this.videoChapterEntity = videoChapterEntity;
        }

        public VideoChapterEntity videoChapterEntity;
        public String title;
        public List<VideoSectionEntity> lstVideoSections = new ArrayList<>();

    }


}
