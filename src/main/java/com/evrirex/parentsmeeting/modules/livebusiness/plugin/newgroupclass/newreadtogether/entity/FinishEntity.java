/*
 * Models the finish reply as two nested parts. One part is a reading-finish reply with a finish
 * time, tag, tips text and audio reference; the other is a panel with gold info, a page style and
 * a repeat value. The outer class only holds one instance of each, and either stays null until its
 * setter is called. Both nested classes are static, so they can be built and filled without an
 * outer instance.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataEntity;

public class FinishEntity {
    public static class ReadingOneTimeFinishReplyEntity {
        private int finishTime;
        private String tag;
        private String tips;
        private String audioUrl;

        public int getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(int finishTime) {
            this.finishTime = finishTime;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }
    }

    public static class PanelEntity {
        /**
         * The gold info type comes from the result-view module's ResultDataEntity and is not
         * defined here.
         */
        private ResultDataEntity.GoldInfo goldInfo;
        private int pageStyle;
        /**
         * Kept as an int rather than a boolean, and no range is enforced on it here.
         */
        private int isRepeat;

        public ResultDataEntity.GoldInfo getGoldInfo() {
            return goldInfo;
        }

        public void setGoldInfo(ResultDataEntity.GoldInfo goldInfo) {
            this.goldInfo = goldInfo;
        }

        public int getPageStyle() {
            return pageStyle;
        }

        public void setPageStyle(int pageStyle) {
            this.pageStyle = pageStyle;
        }

        public int getIsRepeat() {
            return isRepeat;
        }

        public void setIsRepeat(int isRepeat) {
            this.isRepeat = isRepeat;
        }
    }

    /**
     * Null until setReadingOneTimeFinishReply runs; the getter never creates a default.
     */
    private ReadingOneTimeFinishReplyEntity readingOneTimeFinishReply;

    private PanelEntity panel;

    public ReadingOneTimeFinishReplyEntity getReadingOneTimeFinishReply() {
        return readingOneTimeFinishReply;
    }

    public void setReadingOneTimeFinishReply(ReadingOneTimeFinishReplyEntity readingOneTimeFinishReply) {
        this.readingOneTimeFinishReply = readingOneTimeFinishReply;
    }

    public PanelEntity getPanel() {
        return panel;
    }

    public void setPanel(PanelEntity panel) {
        this.panel = panel;
    }
}
