package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom;

import android.app.Activity;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.OpFunctionEntity;

/**
 * The operation menu of the plan list page: the course menu for one course, with the course it
 * acts on. A tap is logged with that course and handed to the listener set by the page.
 */
public class PopupOp extends PopupMenu {
    private final Logger logger = LoggerFactory.getLogger("PopupOp");
    private final String mCourseName;
    private final String mCourseId;
    private final String mStuCouId;
    private final String mSubjectId;
    private final int mArts;
    private final String mCourseType;
    private final int mFrom;

    public PopupOp(Activity activity, String courseName, String courseId, String stuCouId, String subjectId, int arts, String courseType, int from) {
        super(activity, null);
        this.mCourseName = courseName;
        this.mCourseId = courseId;
        this.mStuCouId = stuCouId;
        this.mSubjectId = subjectId;
        this.mArts = arts;
        this.mCourseType = courseType;
        this.mFrom = from;
    }

    /**
     * Drops down 4dp below the anchor, aligned with its left edge.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor, 0, XesDensityUtils.dp2px(4));
    }

    @Override
    protected void onMenuClick(int position, OpFunctionEntity entity) {
        logger.d("onMenuClick:code=" + entity.getCode() + ",courseName=" + mCourseName + ",courseId=" + mCourseId
                + ",stuCouId=" + mStuCouId + ",subjectId=" + mSubjectId + ",arts=" + mArts
                + ",courseType=" + mCourseType + ",from=" + mFrom);
        super.onMenuClick(position, entity);
    }
}
