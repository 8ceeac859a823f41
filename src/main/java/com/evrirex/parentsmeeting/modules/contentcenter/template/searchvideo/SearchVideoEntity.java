/*
 * Holds a row of search video cards as nested beans: a list of items, each with its video data, a
 * jump and tracking from BuryParameterBean. Callers go from getItemList to an item, then read
 * getItemMsg for the title, cover and duration, and getJumpMsg for the target of a tap. None of
 * the getters checks for null, and no setters are declared.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.searchvideo;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

/**
 * Row of video cards shown in search.
 */
public class SearchVideoEntity extends TemplateEntity {
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * One video, with its own tracking.
     */
    public static class ItemListBean extends BuryParameterBean {
        private ItemMsgBean itemMsg;
        /**
         * Where a tap on this video leads; null when the data holds no jump.
         */
        private JumpMsgBean jumpMsg;

        public ItemMsgBean getItemMsg() {
            return itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        /**
         * A video card; id and cardType are reported with a click.
         */
        public static class ItemMsgBean {
            /**
             * Kept as a String, as is cardType, and passed on unchanged with a click.
             */
            private String id;
            private String cardType;
            /**
             * Null when the data sends no title, in which case reading title.text would fail, so
             * readers check the object first.
             */
            private TitleBean title;
            private VideoMsgBean videoMsg;

            public String getId() {
                return id;
            }

            public String getCardType() {
                return cardType;
            }

            public TitleBean getTitle() {
                return title;
            }

            public VideoMsgBean getVideoMsg() {
                return videoMsg;
            }

            /**
             * Read through its public field.
             */
            public static class TitleBean {
                /**
                 * Public and without a getter, so callers read it directly.
                 */
                public String text;
            }

            /**
             * Cover picture and duration text.
             */
            public static class VideoMsgBean {
                private String imgUrl;
                /**
                 * Already-formatted text, shown as sent; no time is parsed or computed from it.
                 */
                private String duration;

                public String getImgUrl() {
                    return imgUrl;
                }

                public String getDuration() {
                    return duration;
                }
            }
        }
    }
}
