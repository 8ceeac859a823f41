package com.evrirex.parentsmeeting.modules.contentcenter.template.live;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

/**
 * A home card of live courses; the list adapter updates an item when its live state changes.
 */
public class LiveEntity extends TemplateEntity {
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public static class ItemListBean {
        private ItemMsg itemMsg;

        public ItemMsg getItemMsg() {
            return itemMsg;
        }

        /**
         * itemId is the course id; businessType "99" marks a live whose state has changed.
         */
        public static class ItemMsg {
            private String itemId;
            private String businessType;
            private ContentMsg contentMsg;

            public String getItemId() {
                return itemId;
            }

            public String getBusinessType() {
                return businessType;
            }

            public void setBusinessType(String businessType) {
                this.businessType = businessType;
            }

            public ContentMsg getContentMsg() {
                return contentMsg;
            }

            /**
             * imageList holds the cover first; feedTag is the live-state text set when the live changes.
             */
            public static class ContentMsg {
                private String[] imageList;
                private String feedTag;

                public String[] getImageList() {
                    return imageList;
                }

                public void setFeedTag(String feedTag) {
                    this.feedTag = feedTag;
                }
            }
        }
    }
}
