/*
 * Holds a subject header payload on top of BuryParameterBean, whose show id and show parameters
 * the famous-teacher controller reports as the header show. The outer object carries a type code,
 * a column id, a JumpMsgBean and an ItemMsg. ItemMsg holds a TextBean title, a SubTitleBean, and a
 * sift list with its name. Every accessor only reads or writes one field, with no validation or
 * defaults.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity.SeasonCourseSyncSiftBean;

import java.util.List;

public class SubjectHeaderMsg extends BuryParameterBean {
    /**
     * The header type codes are the strings "0" to "3". Because type is stored as text, compare it
     * with equals against these constants. setType does not restrict it to these four codes.
     */
    public static final String TYPE_TITLE_ONLY = "0";
    public static final String TYPE_TITLE_SECOND_TITLE = "1";
    public static final String TYPE_TITLE_TIMER = "2";
    public static final String TYPE_TITLE_MORE = "3";
    private ItemMsg itemMsg;
    private JumpMsgBean jumpMsg;
    private String type;
    private String columnId;

    public ItemMsg getItemMsg() {
        return itemMsg;
    }

    public void setItemMsg(ItemMsg itemMsg) {
        this.itemMsg = itemMsg;
    }

    public JumpMsgBean getJumpMsg() {
        return jumpMsg;
    }

    public void setJumpMsg(JumpMsgBean jumpMsg) {
        this.jumpMsg = jumpMsg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    /**
     * A plain id and name pair; ItemMsg's sift list is typed as SeasonCourseSyncSiftBean, not as
     * this class.
     */
    public static class CourseSift {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Extends TextBean with four extra String fields; surplusTime and day are kept as text, not as
     * numbers.
     */
    public static class SubTitleBean extends TextBean {
        private String surplusTime;
        private String day;
        private String suffix;
        private String showMoreIcon;

        public String getShowMoreIcon() {
            return showMoreIcon;
        }

        public void setShowMoreIcon(String showMoreIcon) {
            this.showMoreIcon = showMoreIcon;
        }

        public String getSurplusTime() {
            return surplusTime;
        }

        public void setSurplusTime(String surplusTime) {
            this.surplusTime = surplusTime;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }
    }

    public static class ItemMsg {
        private String siftName;
        private List<SeasonCourseSyncSiftBean> sift;
        private TextBean title;
        private SubTitleBean subTitle;

        public String getSiftName() {
            return siftName;
        }

        public void setSiftName(String siftName) {
            this.siftName = siftName;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show in this
         * object; it may be null.
         */
        public List<SeasonCourseSyncSiftBean> getSift() {
            return sift;
        }

        public void setSift(List<SeasonCourseSyncSiftBean> sift) {
            this.sift = sift;
        }

        /**
         * The title is a base TextBean, while the subtitle uses the SubTitleBean subclass.
         */
        public TextBean getTitle() {
            return title;
        }

        public void setTitle(TextBean title) {
            this.title = title;
        }

        public SubTitleBean getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(SubTitleBean subTitle) {
            this.subTitle = subTitle;
        }
    }
}
