/*
 * Plain data holder for one result in the related-videos list, filled by Gson from the server's
 * JSON and holding no logic. The nested beans mirror the JSON's nesting, so readers walk down
 * through itemMsg or jumpMsg and must check each level for null when a key is absent.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.search.model;

/**
 * 搜索结果“更多相关视频”里的一条视频（Gson 解析）
 * <p>
 * itemMsg holds the title, the creator and the video cover and length; jumpMsg the page a tap
 * opens. viewType -1 marks the "no more" row added after the list.
 */
public class SearchVideoMoreEntity {

    /**
     * With no SerializedName annotations, Gson matches fields to JSON keys by name, so renaming
     * any field here breaks parsing. viewType stays 0 when its key is missing.
     */
    private int viewType;
    private ItemMsgBean itemMsg;
    private JumpMsgBean jumpMsg;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public ItemMsgBean getItemMsg() {
        return itemMsg;
    }

    public void setItemMsg(ItemMsgBean itemMsg) {
        this.itemMsg = itemMsg;
    }

    public JumpMsgBean getJumpMsg() {
        return jumpMsg;
    }

    public void setJumpMsg(JumpMsgBean jumpMsg) {
        this.jumpMsg = jumpMsg;
    }

    public static class ItemMsgBean {
        private TitleBean title;
        private CreatorMsgBean creatorMsg;
        private VideoMsgBean videoMsg;

        public TitleBean getTitle() {
            return title;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }

        public CreatorMsgBean getCreatorMsg() {
            return creatorMsg;
        }

        public void setCreatorMsg(CreatorMsgBean creatorMsg) {
            this.creatorMsg = creatorMsg;
        }

        public VideoMsgBean getVideoMsg() {
            return videoMsg;
        }

        public void setVideoMsg(VideoMsgBean videoMsg) {
            this.videoMsg = videoMsg;
        }

        /**
         * 视频封面与时长
         */
        public static class VideoMsgBean {
            private String imgUrl;
            /**
             * The duration is kept as the text the server sends; nothing here parses it.
             */
            private String duration;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }
        }
    }

    /**
     * 视频标题
     */
    public static class TitleBean {
        /**
         * Public fields with no accessors; Gson fills them the same way as the private ones.
         */
        public String text;
    }

    /**
     * 创作者：名称与头像
     */
    public static class CreatorMsgBean {
        public String title;
        public String image;
    }

    public static class JumpMsgBean {
        /**
         * Stays null when the JSON has no jumpUrl key.
         */
        private String jumpUrl;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
