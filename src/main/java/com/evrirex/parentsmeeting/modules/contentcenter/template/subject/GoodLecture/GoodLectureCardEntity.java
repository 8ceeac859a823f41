package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.GoodLecture;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectFooterMsg;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import java.util.List;

/**
 * 好课 (good lecture) card of the subject page: a header, lecture cards and a footer.
 */
public class GoodLectureCardEntity extends TemplateEntity {
    private SubjectHeaderMsg headerMsg;
    private SubjectFooterMsg footerMsg;
    private List<ItemListBean> itemList;

    public SubjectHeaderMsg getHeaderMsg() {
        return headerMsg;
    }

    public SubjectFooterMsg getFooterMsg() {
        return footerMsg;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * One lecture card, with its own jump and tracking.
     */
    public static class ItemListBean extends BuryParameterBean {
        private ItemMsgDTO itemMsg;
        private JumpMsgBean jumpMsg;

        public ItemMsgDTO getItemMsg() {
            return itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }
    }

    /**
     * The lecture: picture (with a play mark when it is a video), titles, and the course row with its
     * button text and its own jump.
     */
    public static class ItemMsgDTO {
        private String icon;
        private boolean isVideo;
        private String title;
        private String subTitle;
        private String courseTitle;
        private String courseButton;
        private String courseJumpUrl;

        public String getIcon() {
            return icon;
        }

        public boolean isVideo() {
            return isVideo;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getCourseButton() {
            return courseButton;
        }

        public String getCourseJumpUrl() {
            return courseJumpUrl;
        }
    }
}
