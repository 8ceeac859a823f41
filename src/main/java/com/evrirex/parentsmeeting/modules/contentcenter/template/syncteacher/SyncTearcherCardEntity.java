/*
 * Gson model for the teacher card: an optional subject header and a list of tiles. Each tile holds
 * display data (an image URL plus name and description text beans), an optional jump target, and
 * the click and show parameter maps it inherits from BuryParameterBean. The parser fills those
 * maps after deserialization, and the controller reads them when a tile is clicked.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.syncteacher;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import java.util.List;

public class SyncTearcherCardEntity extends TemplateEntity {
    /**
     * Only the first three entries are rendered, but the parser merges tracking parameters into
     * all of them.
     */
    private List<ItemListBean> itemList;
    private SubjectHeaderMsg headerMsg;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public SubjectHeaderMsg getHeaderMsg() {
        return headerMsg;
    }

    public void setHeaderMsg(SubjectHeaderMsg headerMsg) {
        this.headerMsg = headerMsg;
    }

    public static class ItemListBean extends BuryParameterBean {
        /**
         * These fields are package-private and read by Gson under the JSON keys itemMsg and
         * jumpMsg.
         */
        ItemMsg itemMsg;

        JumpMsgBean jumpMsg;

        public ItemMsg getItemMsg() {
            return itemMsg;
        }

        public void setItemMsg(ItemMsg imageBean) {
            this.itemMsg = imageBean;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        public void setJumpMsg(JumpMsgBean jumpMsg) {
            this.jumpMsg = jumpMsg;
        }

        public static class ItemMsg {
            String image;
            TextBean name;
            TextBean description;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public TextBean getName() {
                return name;
            }

            public void setName(TextBean name) {
                this.name = name;
            }

            public TextBean getDescription() {
                return description;
            }

            public void setDescription(TextBean description) {
                this.description = description;
            }
        }
    }
}
