/*
 * Gives the quality small-class RTC layout a 4b3 variant. The constructor hands the superclass the
 * page_group_quality_4b3_class layout. changeInteractMode re-constrains the own student view and
 * shows or hides the other student tiles for each interaction mode. Each mode change rewrites
 * myStudentView's ConstraintLayout params, forwards the mode to that view, and then asks the
 * activity window to lay out and redraw.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class.pager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.enums.ChatUIConstrain;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.GroupClassListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.pager.GroupQualityClassRTCPager;

/**
 * @ClassName GroupQualityNewModClassRTCPager
 *  小班课 优质课 RTC布局
 */
public class GroupQualityNewModClassRTCPager extends GroupQualityClassRTCPager {

    public GroupQualityNewModClassRTCPager(GroupClassListener iDispatchProxy, Context mContext, ILiveRoomProvider mLiveRoomDataManager,
                                           BaseLivePluginDriver baseLivePluginDriver, DLLoggerToDebug appLogger,
                                           GroupHonorGroups3v3 mGroupsInfo, boolean isLandscape) {
        // Passes the 4b3 layout resource to the superclass along with the unchanged arguments;
        // getLayoutId in this class returns 0, so the layout arrives only through this call.
        super(iDispatchProxy, mContext,mLiveRoomDataManager,
                baseLivePluginDriver,appLogger,mGroupsInfo,isLandscape,R.layout.page_group_quality_4b3_class);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void changeInteractMode(@ChatUIConstrain String value) {
        // The params object is edited in place and reassigned with setLayoutParams at the end so
        // the view picks up the new constraints. A mode matching none of the three strings leaves
        // the params as they were, but they are still reapplied and the mode is still forwarded.
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) myStudentView.getLayoutParams();
        if ("chat".equals(value)) {
            layoutParams.width = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.WRAP_CONTENT;
            int normalMargin = XesDensityUtils.dp2px(8);
            layoutParams.topMargin = normalMargin;
            layoutParams.leftMargin = normalMargin;
            layoutParams.rightMargin = normalMargin;
            // -1 clears the right-to-left anchor and 0 is the parent id, so the view stretches
            // from the parent's left edge to its right edge instead of stopping at the first
            // student tile.
            layoutParams.rightToLeft = -1;
            layoutParams.rightToRight = 0;
            // Index 0 is kept and every later child of the container is hidden, leaving a single
            // visible tile.
            for (int i = 1; i < studentViewContainer.getChildCount(); i++) {
                studentViewContainer.getChildAt(i).setVisibility(View.GONE);
            }
            // Only chat mode also takes the enlarged pager off the live room, and only when it
            // currently has a parent, so repeated chat calls do not try to remove it again.
            if (studentQualityEnlargedPager != null) {
                if (studentQualityEnlargedPager.getParent() != null) {
                    liveRoomProvider.removeView(studentQualityEnlargedPager);
                }
            }
        } else if ("common_interact".equals(value)) {//文字模式
            layoutParams.width = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.WRAP_CONTENT;
            int normalMargin = XesDensityUtils.dp2px(8);
            layoutParams.topMargin = normalMargin;
            layoutParams.leftMargin = normalMargin;
            layoutParams.rightMargin = normalMargin;
            layoutParams.rightToLeft = -1;
            layoutParams.rightToRight = 0;
            for (int i = 1; i < studentViewContainer.getChildCount(); i++) {
                studentViewContainer.getChildAt(i).setVisibility(View.GONE);
            }
        } else if ("rtc_interact".equals(value)) {//有视频了
            // Zero width and height mean match-constraint in ConstraintLayout: the view fills the
            // space between its anchors, here ending 1.5dp before group_quality_student_1.
            layoutParams.width = 0;
            layoutParams.height = 0;
            int topMargin = XesDensityUtils.dp2px(8);
            int rightMargin = XesDensityUtils.dp2px(1.5f);
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = topMargin;
            layoutParams.rightMargin = rightMargin;
            layoutParams.rightToLeft = R.id.group_quality_student_1;
            layoutParams.rightToRight = -1;
            // The other tiles come back in this mode, reversing what chat and common_interact hid.
            for (int i = 1; i < studentViewContainer.getChildCount(); i++) {
                studentViewContainer.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
        myStudentView.setLayoutParams(layoutParams);
        myStudentView.changeInteractMode(value);
        // The decor view is relaid out and redrawn only when the context is an Activity; with any
        // other context only the setLayoutParams request stands.
        if(mContext instanceof Activity){
            ((Activity) mContext).getWindow().getDecorView().requestLayout();
            ((Activity) mContext).getWindow().getDecorView().invalidate();
        }
    }
}
