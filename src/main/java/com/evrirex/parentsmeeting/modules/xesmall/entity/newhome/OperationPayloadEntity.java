/*
 * Holds the payload of one operation slot on the home page: course display fields such as subject,
 * avatar, price, teachers, stock and labels, plus lecture live details in the nested LectureInfo.
 * It also keeps a raw attr string next to a structured AttrEntity. Accessors only read and write
 * fields, except getAttr, which turns an empty string into null. Nothing here converts attr into
 * attrEntity, so callers must fill both and keep them in step. payloadIndex is a plain stored int
 * that no method here computes.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.newhome;

import android.text.TextUtils;

import com.evrirex.ui.entity.coursecard.ClassInfo;
import com.evrirex.ui.entity.coursecard.TeacherEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes the nested explore, attribute, price, teacher lists, stock,
 * lecture and attrEntity objects, so each of their types must be serializable for it to succeed.
 */
public class OperationPayloadEntity implements Serializable{

    private int id;
    private ExploreEntity explore;
    private AttributeEntity attribute;
    private String subject;
    private ImageEntity avatar;
    private String supplement;
    private String description;
    private int status;
    /**
     * href is stored as given, without the empty-to-null handling that getAttr applies.
     */
    private String href;
    private int type;
    private CoursePriceEntity price;
    /**
     * master and assistant are separate teacher lists; the getters return them by reference, so
     * callers that edit them change this object.
     */
    private List<TeacherEntity> master;
    private List<TeacherEntity> assistant;
    private ClassInfo stock;
    /**
     * isfull, status, type and stretch are ints with no named codes here; an unset one reads as 0.
     */
    private int isfull;
    /**
     * Holds one LectureInfo object, which stays null until set.
     */
    private LectureInfo lecture_infos;
    private int operationLiveType;//运营位类型
    private int stretch;
    private String txt;
    private List<CourseAttributeEntity> properties;
    private List<CourseAttributeEntity> saleLabel;
    private int payloadIndex;
    /**
     * Raw attribute text; the getter maps an empty value to null, while attrEntity holds the
     * structured form and is set separately.
     */
    private String attr;
    private AttrEntity attrEntity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public ImageEntity getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageEntity avatar) {
        this.avatar = avatar;
    }

    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOperationLiveType() {
        return operationLiveType;
    }

    public void setOperationLiveType(int operationLiveType) {
        this.operationLiveType = operationLiveType;
    }

     public LectureInfo getLecture_infos() {
        return lecture_infos;
    }

    public void setLecture_infos(LectureInfo lecture_infos) {
        this.lecture_infos = lecture_infos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public ExploreEntity getExplore() {
        return explore;
    }

    public void setExplore(ExploreEntity explore) {
        this.explore = explore;
    }

    public AttributeEntity getAttribute() {
        return attribute;
    }

    public void setAttribute(AttributeEntity attribute) {
        this.attribute = attribute;
    }

    public CoursePriceEntity getPrice() {
        return price;
    }

    public void setPrice(CoursePriceEntity price) {
        this.price = price;
    }

    public List<TeacherEntity> getMaster() {
        return master;
    }

    public void setMaster(List<TeacherEntity> master) {
        this.master = master;
    }

    public List<TeacherEntity> getAssistant() {
        return assistant;
    }

    public void setAssistant(List<TeacherEntity> assistant) {
        this.assistant = assistant;
    }

    public ClassInfo getStock() {
        return stock;
    }

    public void setStock(ClassInfo stock) {
        this.stock = stock;
    }

    public int getIsfull() {
        return isfull;
    }

    public void setIsfull(int isfull) {
        this.isfull = isfull;
    }

    public int getStretch() {
        return stretch;
    }

    public void setStretch(int stretch) {
        this.stretch = stretch;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public List<CourseAttributeEntity> getProperties() {
        return properties;
    }

    public void setProperties(List<CourseAttributeEntity> properties) {
        this.properties = properties;
    }

    public List<CourseAttributeEntity> getSaleLabel() {
        return saleLabel;
    }

    public void setSaleLabel(List<CourseAttributeEntity> saleLabel) {
        this.saleLabel = saleLabel;
    }

    public String getAttr() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so callers only need a
        // null check: "" and null both return null, while " " has length 1 and is returned as is.
        if(TextUtils.isEmpty(attr)){
            return null;
        }
        return attr;
    }

    /**
     * Stores the value unchanged, empty strings included; the empty-to-null mapping happens only
     * on read.
     */
    public void setAttr(String attr) {
        this.attr = attr;
    }

    /**
     * Lecture live details; times and ids are ints with no unit or conversion here, and the
     * lecture, video and diversion URLs are kept as separate strings.
     */
    public static class LectureInfo implements Serializable {

        private String liveName;
        private String liveSubject;
        private int liveStartTime;
        private int liveEndTime;
        private String lectureLiveUrl;
        private int videoId;
        private String videoUrl;
        private String diversionUrl;
        private String liveStatusText;
        private int liveStatus;
        private int liveId;
        /**
         * serverTime is stored next to liveStartTime and liveEndTime, but no method here compares
         * them.
         */
        private int serverTime;

        public String getDiversionUrl() {
            return diversionUrl;
        }

        public void setDiversionUrl(String diversionUrl) {
            this.diversionUrl = diversionUrl;
        }

        public String getLectureLiveUrl() {
            return lectureLiveUrl;
        }

        public void setLectureLiveUrl(String lectureLiveUrl) {
            this.lectureLiveUrl = lectureLiveUrl;
        }

        public int getLiveEndTime() {
            return liveEndTime;
        }

        public void setLiveEndTime(int liveEndTime) {
            this.liveEndTime = liveEndTime;
        }

        public String getLiveName() {
            return liveName;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }

        public int getLiveStartTime() {
            return liveStartTime;
        }

        public void setLiveStartTime(int liveStartTime) {
            this.liveStartTime = liveStartTime;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getLiveSubject() {
            return liveSubject;
        }

        public void setLiveSubject(String liveSubject) {
            this.liveSubject = liveSubject;
        }

        public int getServerTime() {
            return serverTime;
        }

        public void setServerTime(int serverTime) {
            this.serverTime = serverTime;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getLiveStatusText() {
            return liveStatusText;
        }

        public void setLiveStatusText(String liveStatusText) {
            this.liveStatusText = liveStatusText;
        }

        public int getLiveId() {
            return liveId;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }
    }

    /**
     * Not derived from attr; stays null unless setAttrEntity is called.
     */
    public AttrEntity getAttrEntity() {
        return attrEntity;
    }

    public void setAttrEntity(AttrEntity attrEntity) {
        this.attrEntity = attrEntity;
    }

    public int getPayloadIndex() {
        return payloadIndex;
    }

    /**
     * Stores whatever index the caller passes, with no range check, so negative or out-of-bounds
     * values are kept.
     */
    public void setPayloadIndex(int payloadIndex) {
        this.payloadIndex = payloadIndex;
    }
}
