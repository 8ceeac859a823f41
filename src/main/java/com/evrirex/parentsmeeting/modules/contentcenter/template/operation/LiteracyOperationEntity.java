package com.evrirex.parentsmeeting.modules.contentcenter.template.operation;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

/**
 * Operation card of the literacy page: a header and one picture that leads to the first item's jump.
 */
public class LiteracyOperationEntity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity.ItemListBean<LiteracyOperationEntity.ItemMsgBean>, LiteracyOperationEntity.ItemMsgBean, SubjectHeaderMsg> {

    /**
     * The operation picture and its design size, whose ratio sets the picture height.
     */
    public static class ItemMsgBean extends BuryParameterBean {
        private String imageUrl;
        private int width;
        private int height;

        public String getImageUrl() {
            return imageUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
