/*
 * A study-center task-title row that shows the entry's banners. The row starts hidden and passes
 * every action the title view reports to MoudleActionMgr with no extra arguments. Each bind also
 * logs a show event.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder;

import android.app.Activity;
import android.view.View;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Action;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.widget.StudyTaskTitleView;

public class StudyXuBaoViewHolder extends StudyCenterBaseViewHolder<CourseInfo> {


    private StudyTaskTitleView titleView;

    public StudyXuBaoViewHolder(View itemView, Activity mActivity) {
        super(itemView, mActivity);
    }

    @Override
    public void initViews(View rootView) {
        titleView = rootView.findViewById(R.id.view_study_center_task_title);
        // The title view calls back with an Action on a tap, and the call forwards it with null as
        // the third argument.
        titleView.setListener(new StudyTaskTitleView.IListener() {
            @Override
            public void onCLick(Action action) {
                MoudleActionMgr.start(action, mContext, null);
            }
        });
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onBindData(int position, CourseInfo entityInfo) {
        // This runs on every bind, so scrolling a recycled row back into view logs another show
        // event with the user's grade code.
        BuryUtil.show(R.string.show_03_92_005, "", "", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
        titleView.bindData(entityInfo.getBanners());
    }
}
