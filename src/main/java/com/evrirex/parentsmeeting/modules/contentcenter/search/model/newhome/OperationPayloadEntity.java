/*
 * Carries the payload of one operation card for a course or album. It holds ids and texts, a
 * teacher avatar image, live lecture details, pricing, stock, lists of lead and assistant
 * teachers, attribute blocks and labels. Most members are plain getter and setter pairs. getAttr
 * is the exception: it turns an empty string into null, so callers need only one null check. The
 * nested LectureInfo keeps the live lecture's times, status and jump links. The class is
 * Serializable, so any referenced object that is set must also be Serializable for writing to
 * succeed.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model.newhome;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.contentcenter.search.model.ClassInfo;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.TeacherEntity;

import java.io.Serializable;
import java.util.List;

public class OperationPayloadEntity implements Serializable {
    /**
     * 专辑id
     */

    private int id;
    /**
     * 科目，比如：初中物理，初中化学
     */
    private String subject;
    /**
     * 老师头像
     */
    private ImageEntity avatar;

    private String supplement;
    /**
     * 专辑描述
     */
    private String description;
    /**
     * 直播状态
     */
    private int status;
    /**
     * 活动标签
     */
    private int operationLiveType;
    /**
     * 课程信息
     */
    private LectureInfo lecture_infos;
    /**
     * 样式
     */
    private int type;
    /**
     * 跳转链接
     */
    private String href;

    /**
     * 支持文案信息
     */
    private ExploreEntity explore;


    /**
     * 课程属性
     */

    private AttributeEntity attribute;



    /**
     *
     * 课程价格信息
     */
    private CoursePriceEntity price;


    /**
     * 是否是满员班
     * 0不是
     * 1是
     */
    private int isfull;


    /**
     * 主讲
     */
    private List<TeacherEntity> master;

    /**
     * 助教
     */
    private List<TeacherEntity> assistant;


    /**
     * 课程库存信息
     *
     */
    private ClassInfo stock;


    /**
     * stretch is an int that reads 0 until set; this class gives its values no meaning.
     */
    private int stretch;
    //副标题文案
    private String txt;

    /**
     * properties and saleLabel are lists of the same CourseAttributeEntity type that
     * AttributeEntity uses for single attributes; both lists start null rather than empty.
     */
    private List<CourseAttributeEntity> properties;
    //销售标签的信息
    private List<CourseAttributeEntity> saleLabel;

    /**
     * 课程识别标签依据
     */
    private String attr;

    /**
     * 课程属性
     */
    private AttrEntity attrEntity;

    /**
     * 课包课程下标
     */
    private int payloadIndex;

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

    /**
     * master and assistant are null until set, and the getters return the stored list itself, so
     * changes made through a returned list affect this entity.
     */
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


    /**
     * Per its field comment, 0 means not full and 1 means full; an unset value also reads 0, so a
     * missing value looks the same as not full.
     */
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

    /**
     * TextUtils.isEmpty treats null and "" alike, so both come back as null. For example, a stored
     * "" returns null and a stored "A" returns "A". The field itself still holds the empty string.
     */
    public String getAttr() {
        return TextUtils.isEmpty(attr) ? null : attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    /**
     * attrEntity and attr are separate fields; setting one never fills in or checks the other.
     */
    public AttrEntity getAttrEntity() {
        return attrEntity;
    }

    public void setAttrEntity(AttrEntity attrEntity) {
        this.attrEntity = attrEntity;
    }

    /**
     * payloadIndex reads 0 until set, which is the same value as the first index, so an unset
     * index cannot be told apart from the first course in the package.
     */
    public int getPayloadIndex() {
        return payloadIndex;
    }

    public void setPayloadIndex(int payloadIndex) {
        this.payloadIndex = payloadIndex;
    }

    /**
     * LectureInfo is a static nested class and Serializable on its own; it holds one live
     * lecture's times, status, display text and jump targets.
     */
    public static class LectureInfo implements Serializable {
        /**
         * liveStartTime, liveEndTime and serverTime are ints with no unit fixed here; comparing
         * them only makes sense if they share one.
         */
        private int liveEndTime;
        private int liveId;
        private String liveName;
        private int liveStartTime;
        private int liveStatus;
        private String liveSubject;
        private int serverTime;

        /**
         * 跳转直播
         */
        private String lectureLiveUrl;

        /**
         * 跳转到歧流屏
         */
        private String diversionUrl;
        /**
         * 跳转到回访
         */
        private int videoId;

        /**
         * 点击直播按钮的 的跳转到回访
         */
        private String videoUrl;

        //直播状态描述
        private String liveStatusText;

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

        /**
         * videoId reads 0 when no replay id was set, so 0 cannot be told apart from a missing id.
         */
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

        /**
         * liveStatusText is the display text that goes with the numeric liveStatus; the two are
         * set separately and never checked against each other.
         */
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


}
