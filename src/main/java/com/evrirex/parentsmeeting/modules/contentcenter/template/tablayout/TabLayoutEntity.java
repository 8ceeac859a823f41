/*
 * Gson model for a tab bar: a show flag, layout settings (the default tab index and colour strings
 * for normal and selected text) and a list of tabs. Each tab may nest child tabs and carries an
 * optional jump target. Tab items compare equal by tab id and title alone, which lets collections
 * match tabs across fresh parses, even when their jump targets differ.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.tablayout;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class TabLayoutEntity extends TemplateEntity {
    /**
     * The flag is stored as an int exactly as it comes from JSON, with no interpretation in this
     * class.
     */
    private int isShowTab;
    private TemplateLayoutBean templateLayout;
    private List<ItemListBean> itemList;

    public int getIsShowTab() {
        return isShowTab;
    }

    public void setIsShowTab(int isShowTab) {
        this.isShowTab = isShowTab;
    }

    public TemplateLayoutBean getTemplateLayout() {
        return templateLayout;
    }

    public void setTemplateLayout(TemplateLayoutBean templateLayout) {
        this.templateLayout = templateLayout;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public static class TemplateLayoutBean {
        private int defaultIndex;
        private String normalTextColor;
        private String selectedTextColor;

        public int getDefaultIndex() {
            return defaultIndex;
        }

        public void setDefaultIndex(int defaultIndex) {
            this.defaultIndex = defaultIndex;
        }

        public String getNormalTextColor() {
            return normalTextColor;
        }

        public void setNormalTextColor(String normalTextColor) {
            this.normalTextColor = normalTextColor;
        }

        public String getSelectedTextColor() {
            return selectedTextColor;
        }

        public void setSelectedTextColor(String selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
        }
    }

    public static class ItemListBean {
        private ItemTabBean itemMsg;
        private JumpMsgBean jumpMsg;


        public ItemTabBean getItemMsg() {
            return itemMsg;
        }

        public void setItemMsg(ItemTabBean itemMsg) {
            this.itemMsg = itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        public void setJumpMsg(JumpMsgBean jumpMsg) {
            this.jumpMsg = jumpMsg;
        }

        /**
         * The JSON keys title, id, child and isRand map to these fields. Child tabs use the same
         * type, so the tabs can nest to any depth.
         */
        public static class ItemTabBean implements Serializable {
            @SerializedName("title")
            private String text;
            @SerializedName("id")
            private int tabId;
            /**
             * 子标签
             */
            @SerializedName("child")
            private List<ItemTabBean> subTabList;
            @SerializedName("isRand")
            private int isRand;

            public void setIsRand(int isRand) {
                this.isRand = isRand;
            }

            public int getIsRand() {
                return isRand;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getTabId() {
                return tabId;
            }

            public void setTabId(int tabId) {
                this.tabId = tabId;
            }

            public List<ItemTabBean> getSubTabList() {
                return subTabList;
            }

            public void setSubTabList(List<ItemTabBean> subTabList) {
                this.subTabList = subTabList;
            }
        }

        /**
         * Two items are equal when both have item data with the same tab id and the same title. If
         * either side lacks item data, the result is false, so such an item equals only itself
         * through the identity check. For example, two items with id 5 and title "Math" are equal
         * even if their jump targets differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ItemListBean)) return false;
            ItemListBean that = (ItemListBean) o;
            ItemTabBean itemMsg = that.getItemMsg();
            ItemTabBean itemMsg1 = getItemMsg();
            if (itemMsg1 == null || itemMsg == null) {
                return false;
            }
            if (itemMsg.getTabId() != itemMsg1.getTabId()) {
                return false;
            }
            return TextUtils.equals(itemMsg.getText(), itemMsg1.getText());
        }

        /**
         * The hash matches equals: equal items share a tab id and title, so they hash the same.
         * The branch for missing item data hashes a null item and the jump target, which cannot
         * break the rule, because such items are equal only to themselves.
         */
        @Override
        public int hashCode() {
            if (itemMsg == null) {
                return Objects.hash(itemMsg, jumpMsg);
            }
            return Objects.hash(itemMsg.getTabId(), itemMsg.getText());
        }
    }
}
