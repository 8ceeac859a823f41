/*
 * Holds a configuration whose field names serve as Gson JSON keys, except where @SerializedName
 * maps a different key. The top level carries counts, tips, a suggest list and media strings. It
 * nests inner classes for the result-page theme, titles, teleprompter and AI settings. Nothing is
 * computed here: each getter returns the stored field and each setter replaces it. Fields missing
 * from the input keep Java defaults (ints 0, booleans false, objects null), so callers must check
 * for null before dereferencing.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.entity;

import com.google.gson.annotations.SerializedName;
import com.garrora.speechonline.online.OralEvaluationEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because this class is Serializable, every nested config it holds must be Serializable too; each
 * one declares it. A List value stays serializable only while its concrete list class is.
 */
public class ExploreBaseConfig implements Serializable {
    /**
     * picNum and videoNum are plain counts with no range check. The constructor and setters accept
     * any int, negatives included.
     */
    private int picNum;
    private int videoNum;
    private String tips;
    /**
     * This is the same element type HESuggestDialogView takes; that dialog splits entries by
     * getType into its two lists.
     */
    private List<ExploreSuggestEntity> suggest;//建议练习
    /**
     * exploreVideo is stored as given, with no format check.
     */
    private String exploreVideo;//视频发布中的mp4链接
    private ResultThemeConf resultThemeConf;//发布结果页主题
    /**
     * When the input omits them, extraGoldNum reads 0 and extraGoldTips reads null.
     */
    private int extraGoldNum;//额外获取金币
    private String extraGoldTips;//额外获取金币
    private String classpkPage; //课中引导Page

    private TeleprompterConf teleprompterConf;//提词器
    private MediaConf titleConf; //标题

    /**
     * audioContent and recordAudio are separate fields, and nothing here ties one to the other.
     */
    private String audioContent;//音频路径
    private boolean recordAudio;//是否需要录制音频

    /**
     * aiInfo and the other nested configs stay null until they are set or read from input, and
     * their getters pass that null on.
     */
    private AiInfo aiInfo;

    public AiInfo getAiInfo() {
        return aiInfo;
    }

    public void setAiInfo(AiInfo aiInfo) {
        this.aiInfo = aiInfo;
    }

    public MediaConf getTitleConf() {
        return titleConf;
    }

    public void setTitleConf(MediaConf titleConf) {
        this.titleConf = titleConf;
    }

    public TeleprompterConf getTeleprompterConf() {
        return teleprompterConf;
    }

    public void setTeleprompterConf(TeleprompterConf teleprompterConf) {
        this.teleprompterConf = teleprompterConf;
    }

    public String getAudioContent() {
        return audioContent;
    }

    public void setAudioContent(String audioContent) {
        this.audioContent = audioContent;
    }

    public boolean isRecordAudio() {
        return recordAudio;
    }

    public void setRecordAudio(boolean recordAudio) {
        this.recordAudio = recordAudio;
    }

    /**
     * Leaves every field at its default, so a JSON deserializer can build the object and then fill
     * it.
     */
    public ExploreBaseConfig() {
    }

    /**
     * Sets only the three listed fields. suggest, resultThemeConf and the rest stay null,
     * extraGoldNum stays 0 and recordAudio stays false.
     */
    public ExploreBaseConfig(int picNum, int videoNum, String tips) {
        this.picNum = picNum;
        this.videoNum = videoNum;
        this.tips = tips;
    }

    public String getExtraGoldTips() {
        return extraGoldTips;
    }

    public void setExtraGoldTips(String extraGoldTips) {
        this.extraGoldTips = extraGoldTips;
    }

    public int getExtraGoldNum() {
        return extraGoldNum;
    }

    public void setExtraGoldNum(int extraGoldNum) {
        this.extraGoldNum = extraGoldNum;
    }

    public void setClasspkPage(String classpkPage) {
        this.classpkPage = classpkPage;
    }

    public String getClasspkPage() {
        return classpkPage;
    }

    @Override
    public String toString() {
        // Prints only picNum, videoNum and tips, so the other fields never appear in logs built
        // from this string.
        return "ExploreBaseConfig{" +
                "picNum=" + picNum +
                ", videoNum=" + videoNum +
                ", tips='" + tips + '\'' +
                '}';
    }

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<ExploreSuggestEntity> getSuggest() {
        return suggest;
    }

    public void setSuggest(List<ExploreSuggestEntity> suggest) {
        this.suggest = suggest;
    }

    public String getExploreVideo() {
        return exploreVideo;
    }

    public void setExploreVideo(String exploreVideo) {
        this.exploreVideo = exploreVideo;
    }

    public ResultThemeConf getResultThemeConf() {
        return resultThemeConf;
    }

    public void setResultThemeConf(ResultThemeConf resultThemeConf) {
        this.resultThemeConf = resultThemeConf;
    }

    /**
     * 结果页主题
     */
    public class ResultThemeConf implements Serializable {
        /**
         * ResultThemeConf and the other nested types are inner classes, so each instance carries a
         * hidden reference to an ExploreBaseConfig. Java serialization writes that enclosing
         * object too, which works because it is Serializable.
         */
        private String mainTitle;
        private String backgroundImg;
        private String idolImg;
        /**
         * showTitleSummary and supportCoverEdit read false when absent.
         */
        private boolean showTitleSummary;
        private boolean supportCoverEdit;
        private String videoTips; //视频标题+提示

        /**
         * Colours are kept as strings and no parsing happens here, so the format is whatever the
         * reading code expects.
         */
        private String tipsColor;//提示背景色色值
        private String extraGoldColor;//金币背景色色值
        private String tipsTextColor;
        private String extraGoldTextColor;

        /**
         * Both titles use TitleInfo, an inner class of ResultThemeConf, so each TitleInfo instance
         * also holds a ResultThemeConf reference.
         */
        private TitleInfo suggestTitleInfo;
        private TitleInfo videoTitleInfo;

        private String btnTitle;
        /**
         * hideCommunity is an int rather than a boolean and reads 0 when absent. Its values are
         * not checked here.
         */
        private int hideCommunity;
        private String syncCommunityContent;//同步社区文案配置

        /**
         * userAgreementUrl and userAgreementContent are independent strings; either can be null
         * while the other is set.
         */
        private String userAgreementUrl;
        private String  userAgreementContent;

        public boolean isShowTitleSummary() {
            return showTitleSummary;
        }

        public void setShowTitleSummary(boolean showTitleSummary) {
            this.showTitleSummary = showTitleSummary;
        }

        public boolean isSupportCoverEdit() {
            return supportCoverEdit;
        }

        public void setSupportCoverEdit(boolean supportCoverEdit) {
            this.supportCoverEdit = supportCoverEdit;
        }

        public String getVideoTips() {
            return videoTips;
        }

        public void setVideoTips(String videoTips) {
            this.videoTips = videoTips;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public void setBackgroundImg(String backgroundImg) {
            this.backgroundImg = backgroundImg;
        }

        public String getIdolImg() {
            return idolImg;
        }

        public void setIdolImg(String idolImg) {
            this.idolImg = idolImg;
        }

        public String getTipsColor() {
            return tipsColor;
        }

        public void setTipsColor(String tipsColor) {
            this.tipsColor = tipsColor;
        }

        public String getExtraGoldColor() {
            return extraGoldColor;
        }

        public void setExtraGoldColor(String extraGoldColor) {
            this.extraGoldColor = extraGoldColor;
        }

        public TitleInfo getSuggestTitleInfo() {
            return suggestTitleInfo;
        }

        public void setSuggestTitleInfo(TitleInfo suggestTitleInfo) {
            this.suggestTitleInfo = suggestTitleInfo;
        }

        public TitleInfo getVideoTitleInfo() {
            return videoTitleInfo;
        }

        public void setVideoTitleInfo(TitleInfo videoTitleInfo) {
            this.videoTitleInfo = videoTitleInfo;
        }

        public int getHideCommunity() {
            return hideCommunity;
        }

        public void setHideCommunity(int hideCommunity) {
            this.hideCommunity = hideCommunity;
        }

        public String getBtnTitle() {
            return btnTitle;
        }

        public void setBtnTitle(String btnTitle) {
            this.btnTitle = btnTitle;
        }

        public String getUserAgreementUrl() {
            return userAgreementUrl;
        }

        public void setUserAgreementUrl(String userAgreementUrl) {
            this.userAgreementUrl = userAgreementUrl;
        }

        public String getSyncCommunityContent() {
            return syncCommunityContent;
        }

        public void setSyncCommunityContent(String syncCommunityContent) {
            this.syncCommunityContent = syncCommunityContent;
        }

        public String getUserAgreementContent() {
            return userAgreementContent;
        }

        public void setUserAgreementContent(String userAgreementContent) {
            this.userAgreementContent = userAgreementContent;
        }

        public String getTipsTextColor() {
            return tipsTextColor;
        }

        public void setTipsTextColor(String tipsTextColor) {
            this.tipsTextColor = tipsTextColor;
        }

        public String getExtraGoldTextColor() {
            return extraGoldTextColor;
        }

        public void setExtraGoldTextColor(String extraGoldTextColor) {
            this.extraGoldTextColor = extraGoldTextColor;
        }

        public class TitleInfo implements Serializable {

            /**
             * title, subTitle and url default to null, and no setter validates them.
             */
            private String title;
            private String subTitle;
            private String url;



            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    public class MediaConf implements Serializable {
        /**
         * MediaConf is the type of titleConf. Both strings read null when absent.
         */
        private String upgradeTitle;
        private String upgradeTitleImage;

        public String getUpgradeTitle() {
            return upgradeTitle;
        }

        public void setUpgradeTitle(String upgradeTitle) {
            this.upgradeTitle = upgradeTitle;
        }

        public String getUpgradeTitleImage() {
            return upgradeTitleImage;
        }

        public void setUpgradeTitleImage(String upgradeTitleImage) {
            this.upgradeTitleImage = upgradeTitleImage;
        }
    }

    public class TeleprompterConf implements Serializable {
        private String contentOrigin;
        /**
         * The JSON key contentSounds fills contentPinYin. Renaming the Java field keeps this
         * mapping, but changing the annotation breaks it.
         */
        @SerializedName("contentSounds")
        private String contentPinYin;
        /**
         * isShow is an int rather than a boolean; with no key present it reads 0.
         */
        private int isShow;
        /**
         * contentOrigin, contentPinYin and showContent are three separate strings, and no link
         * between them is enforced.
         */
        private String showContent;

        public String getContentOrigin() {
            return contentOrigin;
        }

        public void setContentOrigin(String contentOrigin) {
            this.contentOrigin = contentOrigin;
        }

        public String getContentPinYin() {
            return contentPinYin;
        }

        public void setContentPinYin(String contentPinYin) {
            this.contentPinYin = contentPinYin;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public String getShowContent() {
            return showContent;
        }

        public void setShowContent(String showContent) {
            this.showContent = showContent;
        }
    }

    public class AiInfo implements Serializable {
        /**
         * AiInfo is the type of aiInfo at the top level. Its text fields read null and gradeId
         * reads 0 when absent.
         */
        private String aiTopic;
        private String subject;
        private String type;
        private int gradeId;
        /**
         * The JSON key evaluaText fills keyword, a list of OralEvaluationEntity.
         */
        @SerializedName("evaluaText")
        private ArrayList<OralEvaluationEntity> keyword;

        public String getAiTopic() {
            return aiTopic;
        }

        public void setAiTopic(String aiTopic) {
            this.aiTopic = aiTopic;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getGradeId() {
            return gradeId;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

        /**
         * Returns the stored list itself, so any change a caller makes to it shows up here.
         */
        public ArrayList<OralEvaluationEntity> getKeyword() {
            return keyword;
        }

        public void setKeyword(ArrayList<OralEvaluationEntity> keyword) {
            this.keyword = keyword;
        }
    }
}
