/*
 * Holds a row of difficulty levels as plain beans: a list of levels, each with a title, a jump and
 * tracking from BuryParameterBean. Callers go from getItemList to each ItemListBean, then read
 * getItemMsg for the title and getJumpMsg for where a tap leads. No getter checks for null.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.difficultycourse;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

/**
 * A row of course difficulty levels, each leading to its course list.
 */
public class DifficultyCourseEntity extends TemplateEntity {
    /**
     * May be null or empty; each entry is one level.
     */
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * One difficulty level, with its own tracking.
     */
    public static class ItemListBean extends BuryParameterBean {
        private ItemMsg itemMsg;
        /**
         * Where a tap on this level leads; null when the data holds no jump.
         */
        private JumpMsgBean jumpMsg;

        public ItemMsg getItemMsg() {
            return itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        public static class ItemMsg {
            /**
             * The only text of a level; it may be null.
             */
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
