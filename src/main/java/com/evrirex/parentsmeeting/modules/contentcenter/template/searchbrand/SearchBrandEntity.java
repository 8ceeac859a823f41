package com.evrirex.parentsmeeting.modules.contentcenter.template.searchbrand;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

/**
 * Brand picture shown in search (channel page and the no-result page).
 */
public class SearchBrandEntity extends TemplateEntity {
    private TemplateLayoutBean templateLayout;
    private List<ItemListBean> itemList;

    public TemplateLayoutBean getTemplateLayout() {
        return templateLayout;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * The picture's design size; the no-result list scales it to the screen.
     */
    public static class TemplateLayoutBean {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * The brand item, with its own tracking.
     */
    public static class ItemListBean extends BuryParameterBean {
        private ItemMsgBean itemMsg;
        private JumpMsgBean jumpMsg;

        public ItemMsgBean getItemMsg() {
            return itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        /**
         * The brand picture; type "1" shows it with square corners and is reported with a click.
         */
        public static class ItemMsgBean {
            private String mainImg;
            private String type;

            public String getMainImg() {
                return mainImg;
            }

            public String getType() {
                return type;
            }
        }
    }
}
