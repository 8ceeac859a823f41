package com.evrirex.parentsmeeting.modules.personals.entity;

import java.util.List;

/**
 * One page of the message stack (system and course notices).
 */
public class MsgStackEntity {
    private List<MsgStackItemEntity> msgList;

    public List<MsgStackItemEntity> getMsgList() {
        return msgList;
    }

    /**
     * A notice: id, title, time text, content, an optional picture and action link, its type
     * (msgFirstType "3" is an activity notice) and whether it is unread. expand and lineCount are
     * the state of the row that shows it.
     */
    public static class MsgStackItemEntity {
        private String msgId;
        private String title;
        private String time;
        private String content;
        private String imgUrl;
        private String linkName;
        private String linkUrl;
        private String msgFirstType;
        private String msgSecondType;
        private boolean unRead;
        private transient boolean expand;
        private transient int lineCount;

        public String getMsgId() {
            return msgId;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkName() {
            return linkName;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getMsgFirstType() {
            return msgFirstType;
        }

        public String getMsgSecondType() {
            return msgSecondType;
        }

        public boolean isUnRead() {
            return unRead;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public int getLineCount() {
            return lineCount;
        }

        public void setLineCount(int lineCount) {
            this.lineCount = lineCount;
        }
    }
}
