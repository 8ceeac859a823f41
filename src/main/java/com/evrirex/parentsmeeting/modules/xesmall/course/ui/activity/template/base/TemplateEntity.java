/*
 * Holds the common data of one section: its typed item list, header and footer text with jump
 * targets, and the ids and parameter maps used for click and show reports.
 * Template.parseTemplateList overwrites templateId and sets the outer and section public maps
 * after a parser returns. TemplateController.buryShow then merges those maps with showParams. The
 * four maps are transient, so Java serialization and Gson's default settings leave them out.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.BuryParameterBean;

import java.util.List;
import java.util.Map;

public class TemplateEntity<T> {
    /**
     * Items of type T; null unless the parser sets a list.
     */
    private List<T> itemList;

    /**
     * The adapter treats zero or less as having no template.
     */
    protected int templateId;

    private HeaderMsg headerMsg;
    private FooterMsg footerMsg;
    //模块的单独的公共参数
    transient Map<String, Object> sectionPublicParams;
    /**
     * clickId and showId are report ids; an empty show id turns buryShow into a no-op.
     */
    private String clickId;
    private String showId;
    /**
     * Extra keys sent with click reports under clickId.
     */
    transient Map<String, Object> clickParams;
    /**
     * Merged after both public maps in buryShow, so its keys win over theirs.
     */
    transient Map<String, Object> showParams;
    /**
     * The payload-wide public map; one parse sets the same instance on every entity it returns, so
     * a change made through one entity shows in all.
     */
    transient Map<String, Object> outPublicParams;


    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public List<T> getItemList() {
        return itemList;
    }

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
    }

    public HeaderMsg getHeaderMsg() {
        return headerMsg;
    }

    public void setHeaderMsg(HeaderMsg headerMsg) {
        this.headerMsg = headerMsg;
    }

    public FooterMsg getFooterMsg() {
        return footerMsg;
    }

    public void setFooterMsg(FooterMsg footerMsg) {
        this.footerMsg = footerMsg;
    }

    public Map<String, Object> getSectionPublicParams() {
        return sectionPublicParams;
    }

    public void setSectionPublicParams(Map<String, Object> sectionPublicParams) {
        this.sectionPublicParams = sectionPublicParams;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public Map<String, Object> getClickParams() {
        return clickParams;
    }

    public void setClickParams(Map<String, Object> clickParams) {
        this.clickParams = clickParams;
    }

    public Map<String, Object> getShowParams() {
        return showParams;
    }

    public void setShowParams(Map<String, Object> showParams) {
        this.showParams = showParams;
    }

    public Map<String, Object> getOutPublicParams() {
        return outPublicParams;
    }

    public void setOutPublicParams(Map<String, Object> outPublicParams) {
        this.outPublicParams = outPublicParams;
    }

    /**
     * Section title block; jumpMsg holds its link target.
     */
    public static class HeaderMsg {
        private String title;
        private String subTitle;
        private JumpMsg jumpMsg;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public JumpMsg getJumpMsg() {
            return jumpMsg;
        }

        public void setJumpMsg(JumpMsg jumpMsg) {
            this.jumpMsg = jumpMsg;
        }
    }

    /**
     * Same fields as HeaderMsg, plus those inherited from BuryParameterBean.
     */
    public static class FooterMsg extends BuryParameterBean{
        private String title;
        private String subTitle;
        private JumpMsg jumpMsg;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public JumpMsg getJumpMsg() {
            return jumpMsg;
        }

        public void setJumpMsg(JumpMsg jumpMsg) {
            this.jumpMsg = jumpMsg;
        }
    }

    /**
     * Wraps the single jump URL used by header and footer links.
     */
    public static class JumpMsg {
        private String jumpUrl;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }

    public static class ItemListBean {

    }
}
