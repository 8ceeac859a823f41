/*
 * Holds the result returned after an answer is submitted: gold counts, a title/star block, a
 * report link, theme settings for the saved video, and share settings. Gson-style parsing is
 * implied by the @SerializedName annotations on ShareConfig; fields without an annotation map to
 * JSON keys with the same name. TitlesConfEntity is a static nested class. ShareConfig and
 * VideoThemeConf are inner classes, so building one in code needs an enclosing instance, e.g.
 * result.new ShareConfig(). Every field starts at 0 or null when its key is absent.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubmitAnswerResultEntity implements Serializable {

    private int goldNum;
    private int extraGoldNum;
    private TitlesConfEntity titlesConf;
    private int count;
    private int showReward;
    private String reportUrl;
    private String classpkPage;
    private int buff;
    /**
     * The field and its accessors use the key name saveThemeConf, not the type name
     * VideoThemeConf, so JSON must use saveThemeConf.
     */
    private VideoThemeConf saveThemeConf;
    /**
     * The JSON key is shareConf, and the value is null when the response omits it.
     */
    private ShareConfig shareConf;

    public ShareConfig getShareConf() {
        return shareConf;
    }

    public void setShareConf(ShareConfig shareConf) {
        this.shareConf = shareConf;
    }
    public VideoThemeConf getSaveThemeConf() {
        return saveThemeConf;
    }

    public void setSaveThemeConf(VideoThemeConf saveThemeConf) {
        this.saveThemeConf = saveThemeConf;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public int getExtraGoldNum() {
        return extraGoldNum;
    }

    public void setExtraGoldNum(int extraGoldNum) {
        this.extraGoldNum = extraGoldNum;
    }

    public TitlesConfEntity getTitlesConf() {
        return titlesConf;
    }

    public void setTitlesConf(TitlesConfEntity titlesConf) {
        this.titlesConf = titlesConf;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getClasspkPage() {
        return classpkPage;
    }

    public void setClasspkPage(String classpkPage) {
        this.classpkPage = classpkPage;
    }

    public int getBuff() {
        return buff;
    }

    public void setBuff(int buff) {
        this.buff = buff;
    }

    public void setShowReward(int showReward) {
        this.showReward = showReward;
    }

    public int getShowReward() {
        return showReward;
    }


    /**
     * Non-static inner class: each instance holds a reference to its enclosing
     * SubmitAnswerResultEntity, which is also serialized along with it.
     */
    public class ShareConfig implements Serializable {
        /**
         * Maps the JSON key isShowDy to showDyBtn. The field can be renamed freely, but changing
         * the annotation value breaks parsing of this flag.
         */
        @SerializedName("isShowDy")
        private int showDyBtn; // 是否展示抖音按钮 0 1
        private String dyBtnContent;   // 抖音按钮文案
        /**
         * Maps the JSON key dyShareGoldNum to dySharGoldNum. The getter and setter follow the
         * field's spelling, not the key's.
         */
        @SerializedName("dyShareGoldNum")
        private int dySharGoldNum;    // 抖音金币
        /**
         * This list and dyLabel are null, not empty, when their keys are missing, so callers must
         * null-check before iterating.
         */
        private ArrayList<String> dyResourcesInfo; // 分享到抖音的资源信息
        private ArrayList<String> dyLabel;    // 抖音标签
        private String  dyTitle; // 抖音标题

        public int getShowDyBtn() {
            return showDyBtn;
        }

        public void setShowDyBtn(int showDyBtn) {
            this.showDyBtn = showDyBtn;
        }

        public String getDyBtnContent() {
            return dyBtnContent;
        }

        public void setDyBtnContent(String dyBtnContent) {
            this.dyBtnContent = dyBtnContent;
        }

        public int getDySharGoldNum() {
            return dySharGoldNum;
        }

        public void setDySharGoldNum(int dySharGoldNum) {
            this.dySharGoldNum = dySharGoldNum;
        }

        public ArrayList<String> getDyResourcesInfo() {
            return dyResourcesInfo;
        }

        public void setDyResourcesInfo(ArrayList<String> dyResourcesInfo) {
            this.dyResourcesInfo = dyResourcesInfo;
        }

        public ArrayList<String> getDyLabel() {
            return dyLabel;
        }

        public void setDyLabel(ArrayList<String> dyLabel) {
            this.dyLabel = dyLabel;
        }

        public String getDyTitle() {
            return dyTitle;
        }

        public void setDyTitle(String dyTitle) {
            this.dyTitle = dyTitle;
        }
    }

    /**
     * Static nested class, so it can be created and serialized without an outer instance. Each
     * title comes as a pair of plain and "2" variants for the current and upgraded state,
     * alongside an int star count.
     */
    public static class TitlesConfEntity implements Serializable {

        private String upgradeTitle;
        private String currentTitle;
        private int star;
        private String currentTitle2;
        private String upgradeTitle2;

        public String getUpgradeTitle() {
            return upgradeTitle;
        }

        public void setUpgradeTitle(String upgradeTitle) {
            this.upgradeTitle = upgradeTitle;
        }

        public String getCurrentTitle() {
            return currentTitle;
        }

        public void setCurrentTitle(String currentTitle) {
            this.currentTitle = currentTitle;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public String getCurrentTitle2() {
            return currentTitle2;
        }

        public void setCurrentTitle2(String currentTitle2) {
            this.currentTitle2 = currentTitle2;
        }

        public String getUpgradeTitle2() {
            return upgradeTitle2;
        }

        public void setUpgradeTitle2(String upgradeTitle2) {
            this.upgradeTitle2 = upgradeTitle2;
        }
    }

    /**
     * Inner class like ShareConfig. Its two show flags are ints copied as received, with no
     * mapping to boolean.
     */
    public class VideoThemeConf implements  Serializable {
        private int showGoldReward;
        private String bgm;
        private String btnTitle;
        private int showTitlesReward;

        public String getBgm() {
            return bgm;
        }

        public void setBgm(String bgm) {
            this.bgm = bgm;
        }

        public String getBtnTitle() {
            return btnTitle;
        }

        public void setBtnTitle(String btnTitle) {
            this.btnTitle = btnTitle;
        }

        public int getShowGoldReward() {
            return showGoldReward;
        }

        public void setShowGoldReward(int showGoldReward) {
            this.showGoldReward = showGoldReward;
        }

        public int getShowTitlesReward() {
            return showTitlesReward;
        }

        public void setShowTitlesReward(int showTitlesReward) {
            this.showTitlesReward = showTitlesReward;
        }
    }
}
