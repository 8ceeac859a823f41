/*
 * Describes one video: its resource id, urls, name, length, remark, theme, study status, gold tips
 * and a next cube id. status takes one of the four STUDY_* constants, numbered 0 to 3, but nothing
 * here checks that a stored value is one of them. Every accessor only reads or replaces a field.
 * VideoThemeConf groups the theme strings in an inner class.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.entity;

public class ExploreVideoEntity {

    /**
     * STUDY_UN is 0, the same value an unset status holds, so a fresh object reads as STUDY_UN.
     */
    public static final int STUDY_UN = 0;
    public static final int STUDY_ING = 1;
    public static final int STUDY_COMPETE = 2;
    public static final int STUDY_UPLOADED = 3;  //后台已生成，待发布

    private String resourceId;//resourceId是整个知识点对应素材资源的唯一标识
    private String videoUrl;//视频播放的url
    private String videoName;//视频的名称
    private String coverUrl;//视频结束前封面上显示
    /**
     * Seconds as an int; for example, 90 means one and a half minutes.
     */
    private int videoTime;//视频播放时间，单位秒

    public VideoThemeConf getVideoThemeConf() {
        return videoThemeConf;
    }

    public void setVideoThemeConf(VideoThemeConf videoThemeConf) {
        this.videoThemeConf = videoThemeConf;
    }

    private String remark;//描述备注文本


    /**
     * VideoThemeConf is an inner class, not a static one, so each instance is tied to an
     * ExploreVideoEntity. Outside code must create it through an entity, as in entity.new
     * VideoThemeConf().
     */
    public class VideoThemeConf{
        private String bgm;
        private String subTitle;
        private String mainTitleUrl;
        private String subTitleUrl;
        private String saveBtnTitle;

        public String getBgm() {
            return bgm;
        }

        public void setBgm(String bgm) {
            this.bgm = bgm;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getMainTitleUrl() {
            return mainTitleUrl;
        }

        public void setMainTitleUrl(String mainTitleUrl) {
            this.mainTitleUrl = mainTitleUrl;
        }

        public String getSubTitleUrl() {
            return subTitleUrl;
        }

        public void setSubTitleUrl(String subTitleUrl) {
            this.subTitleUrl = subTitleUrl;
        }

        public String getSaveBtnTitle() {
            return saveBtnTitle;
        }

        public void setSaveBtnTitle(String saveBtnTitle) {
            this.saveBtnTitle = saveBtnTitle;
        }
    }

    /**
     * Declared after its accessors, which Java allows because the order of fields doesn't affect
     * methods.
     */
    private VideoThemeConf videoThemeConf;
    private int status;// 学习视频状态，见STUDY_*常量
    private String extraGoldTips;//学习完成视频后的提示
    /**
     * nextCubeId reads 0 when never set.
     */
    private int nextCubeId;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int; values outside 0 to 3 are stored unchanged.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getExtraGoldTips() {
        return extraGoldTips;
    }

    public void setExtraGoldTips(String extraGoldTips) {
        this.extraGoldTips = extraGoldTips;
    }

    public int getNextCubeId() {
        return nextCubeId;
    }

    public void setNextCubeId(int nextCubeId) {
        this.nextCubeId = nextCubeId;
    }
}
