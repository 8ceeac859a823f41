/*
 * State of one chapter or episode in a chapter list: ids, timing, images, status codes,
 * free-preview sections, graduation report data, jump message, video source, per-key play progress
 * and an album page position. chapterStatus and freeSectionsType are plain ints, and videoSource
 * is a plain string. The class defines constants of matching types but does no comparisons itself.
 * getAlbumPageBean creates an empty page bean on first call, so page info obtained through that
 * getter is never null.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import com.evrirex.parentsmeeting.modules.creative.common.entity.CtJumpMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The three status constants are final, while FREE_TYPE_PLAY and the VIDEO_SOURCE_* values are
 * non-final statics whose values can be reassigned at runtime.
 */
public class CtLiteracyChapterDetailEntity {
    /**
     * 未开始
     */
    public static final int COURSE_NOT_STARTED = 1;
    /**
     * 未审核
     */
    public static final int COURSE_UNCHECKED = 2;
    /**
     * 已审核
     */
    public static final int COURSE_CHECKED = 3;
    /**
     * 免费播放类型
     */
    public static int FREE_TYPE_PLAY = 2;

    //视频来源
    public static String VIDEO_SOURCE_10 = "10";
    /**
     * The video source values are Strings, so comparing one with a String field needs equals
     * rather than ==.
     */
    public static String VIDEO_SOURCE_11 = "11";
    public static String VIDEO_SOURCE_12 = "12";

    private String id;
    private int duration;
    private int index;
    private String name;
    private String courseImg;
    private String thumbnailPath;
    //章节状态
    private int chapterStatus;
    //免费试看类型
    private int freeSectionsType;
    /**
     * freeSections is null until set, with no empty default, so callers must check it before
     * iterating.
     */
    private ArrayList<CtLiteracyFreeSectionEntity> freeSections;
    /**
     * playTime is kept as a string alongside the int duration, and nothing here converts between
     * them.
     */
    private String playTime;
    private String graduateUrl;
    //毕业报告状态
    private boolean graduateStatus;
    private String title;
    private String description;
    private CtJumpMessage itemJumpMsg;
    private String itemId;
    private String videoSource;
    /**
     * Maps a string key to a boolean flag. It is null until setPlayProgress runs, so a lookup
     * needs a null check first.
     */
    private HashMap<String, Boolean> playProgress;
    /**
     * canPlay starts false, while isChap and isShow start true; only their setters change them.
     */
    private boolean canPlay = false;
    private String liveNum; //获取直播流地址必要参数liveNum
    private boolean isChap = true;

    private boolean isShow = true; //是否显示分集，默认显示
    /**
     * Created lazily by getAlbumPageBean. After setAlbumPageBean(null), the next get creates a
     * fresh empty bean.
     */
    private AlbumPageBean albumPageBean;

    public String getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(String liveNum) {
        this.liveNum = liveNum;
    }

    public AlbumPageBean getAlbumPageBean() {
        // The first get stores an AlbumPageBean with left and right 0 and an empty title. Later
        // gets return that same instance, so edits to it persist in this entity.
        if (albumPageBean == null) {
            albumPageBean = new AlbumPageBean();
        }
        return albumPageBean;
    }

    public void setAlbumPageBean(AlbumPageBean albumPageBean) {
        this.albumPageBean = albumPageBean;
    }

    public boolean getShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int getChapterStatus() {
        return chapterStatus;
    }

    public void setChapterStatus(int chapterStatus) {
        this.chapterStatus = chapterStatus;
    }

    public int getFreeSectionsType() {
        return freeSectionsType;
    }

    public void setFreeSectionsType(int freeSectionsType) {
        this.freeSectionsType = freeSectionsType;
    }

    public ArrayList<CtLiteracyFreeSectionEntity> getFreeSections() {
        return freeSections;
    }

    public void setFreeSections(ArrayList<CtLiteracyFreeSectionEntity> freeSections) {
        this.freeSections = freeSections;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getGraduateUrl() {
        return graduateUrl;
    }

    public void setGraduateUrl(String graduateUrl) {
        this.graduateUrl = graduateUrl;
    }

    /**
     * This graduateStatus is stored per chapter. CtLiteracyChapterInfoEntity keeps its own
     * isGraduateStatus for the whole list, and nothing here keeps the two in step.
     */
    public boolean isGraduateStatus() {
        return graduateStatus;
    }

    public void setGraduateStatus(boolean graduateStatus) {
        this.graduateStatus = graduateStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CtJumpMessage getItemJumpMsg() {
        return itemJumpMsg;
    }

    public void setItemJumpMsg(CtJumpMessage itemJumpMsg) {
        this.itemJumpMsg = itemJumpMsg;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public HashMap<String, Boolean> getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(HashMap<String, Boolean> playProgress) {
        this.playProgress = playProgress;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public boolean isChap() {
        return isChap;
    }

    public void setChap(boolean chap) {
        isChap = chap;
    }

    public static CtLiteracyChapterDetailEntity valueOf(JSONObject jsonObject) {
        CtLiteracyChapterDetailEntity entity = new CtLiteracyChapterDetailEntity();

        return entity;
    }
}
