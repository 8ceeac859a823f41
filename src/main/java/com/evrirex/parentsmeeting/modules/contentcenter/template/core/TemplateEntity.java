/*
 * Base data for every template entity: the template id that CourseCardController uses to pick a
 * layout, a span size, the isNeedQkMoveUp flag, and a CustomBean with client-side state such as
 * divider position, unlike status, group membership, report location and end time. It extends
 * BuryParameterBean, from which subclasses get their show and click report parameters.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.core;

import android.graphics.Rect;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

public class TemplateEntity extends BuryParameterBean {
    /**
     * Compared against 204, 205, 206 and 213 in CourseCardController.onBindData to choose layout
     * and spacing, and handed to the adapter when it is created.
     */
    private int templateId;
    private int spanSize;

    /**
     * transient keeps this out of Java serialization and out of Gson's default field mapping, so
     * it holds only state set on the client; the initializer gives each entity its own CustomBean.
     */
    private transient CustomBean customBean = new CustomBean();


    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public CustomBean getCustomBean() {
        return customBean;
    }

    private boolean isNeedQkMoveUp;

    /**
     * 是否需要企课直播上移
     */
    public boolean isNeedQkMoveUp() {
        return isNeedQkMoveUp;
    }

    /**
     * 是否需要企课直播上移
     *
     * @param needQkMoveUp
     */
    public void setNeedQkMoveUp(final boolean needQkMoveUp) {
        isNeedQkMoveUp = needQkMoveUp;
    }

    public static class CustomBean {
        private Rect dividerRect;//分割线位置
        int unlikeStatus;//点击不喜欢的状态
        /**
         * Starts true, while the other CustomBean fields start at zero or null.
         */
        boolean isInGroup = true;//用来标记是否绑定在分组模版下
        private int location; //模版上报位置

        private long endTime;//消息结束时间
        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
        public Rect getDividerRect() {
            return dividerRect;
        }

        public void setDividerRect(Rect dividerRect) {
            this.dividerRect = dividerRect;
        }

        public int getUnlikeStatus() {
            return unlikeStatus;
        }

        public void setUnlikeStatus(int unlikeStatus) {
            this.unlikeStatus = unlikeStatus;
        }

        public boolean isInGroup() {
            return isInGroup;
        }

        public void setInGroup(boolean inGroup) {
            isInGroup = inGroup;
        }

        public int getLocation() {
            return location;
        }

        public void setLocation(int location) {
            this.location = location;
        }

    }

}
