package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.serve;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

/**
 * Service entries of the subject page (picture, title, second title), each with its own jump.
 */
public class SubjectServeCardEntity extends TemplateEntity {
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * One service entry, with its own tracking.
     */
    public static class ItemListBean extends BuryParameterBean {
        private ItemMsg itemMsg;
        private JumpMsgBean jumpMsg;

        public ItemMsg getItemMsg() {
            return itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        /**
         * Picture and two lines of text; the controller reads the fields directly.
         */
        public static class ItemMsg {
            public String mainImg;
            public String title;
            public String secTitle;
        }
    }
}
