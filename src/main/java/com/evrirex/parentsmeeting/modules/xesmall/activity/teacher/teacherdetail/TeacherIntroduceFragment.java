/*
 * Renders a teacher's introduction as one title-and-content row per entry in the detail info's
 * contents. The rows are built when the view is created, and one exposure event then reports the
 * joined ids of all sections. Tab info comes from the arguments, while the detail info is set
 * straight on the instance by newInstance.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.teacher.teacherdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailTabEntity;
import com.evrirex.ui.dataload.DataLoadView;

/**
 * 老师介绍fragment
 */
public class TeacherIntroduceFragment extends TeacherDetailBaseFragment {


    private LinearLayout mContentLayout;
    private DataLoadView mLoadingView;
    public TeacherDetailInfoEntity mTeacherDatailInfo;
    private TeacherDetailTabEntity mTabInfo;


    public static TeacherIntroduceFragment newInstance(TeacherDetailTabEntity entity,TeacherDetailInfoEntity data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tabinfo", entity);
        TeacherIntroduceFragment fragment = new TeacherIntroduceFragment();
        fragment.setArguments(bundle);
        // Only the tab info goes into the arguments; the detail info lives on this instance alone,
        // so an instance rebuilt from its arguments sees null and shows the empty tip.
        fragment.mTeacherDatailInfo = data;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTabInfo = (TeacherDetailTabEntity) bundle.getSerializable("tabinfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_introduce, container, false);
        mContentLayout = view.findViewById(R.id.mall_teacher_detail_introduce_ll);
        mLoadingView = view.findViewById(R.id.mall_teacher_detail_introduce_loadingView);

        fillUi();
        return view;
    }

    private void fillUi() {
        // Null detail info or empty contents show the empty tip, and no exposure event is sent.
        if(mTeacherDatailInfo==null || mTeacherDatailInfo.contents==null || mTeacherDatailInfo.contents.isEmpty()){

            mLoadingView.setDataIsEmptyTipResource("暂无内容");
            mLoadingView.showErrorView(4,2);
            return;
        }
        mLoadingView.hideLoadingView();
        // Removes earlier rows so that building the view again does not duplicate the sections.
        if (mContentLayout.getChildCount() > 0) {
            mContentLayout.removeAllViews();
        }
        LayoutInflater inflater_ = LayoutInflater.from(mContext);
        StringBuilder contentBuilder=new StringBuilder();
        for (TeacherDetailInfoEntity.ContentInfo contentInfo : mTeacherDatailInfo.contents) {
            LinearLayout inflate = (LinearLayout) inflater_.inflate(R.layout.layout_teacher_detail_introduce, null, false);
            TextView title = inflate.findViewById(R.id.mall_teacher_detail_introduce_title);
            TextView content = inflate.findViewById(R.id.mall_teacher_detail_introduce_content);
            title.setText(contentInfo.title);
            content.setText(contentInfo.content);
            // Section ids are joined with trailing separators, so ids 7 and 9 give "7_9_".
            contentBuilder.append(contentInfo.id);
            contentBuilder.append("_");
            mContentLayout.addView(inflate);
        }
        try {
            // A missing tab info or base info throws here and is swallowed, so the rows stay on
            // screen and only the event is skipped.
            BuryUtil.show(R.string.mall_show_02_35_001, mTabInfo.getType(), mTeacherDatailInfo.base.id, mTeacherDatailInfo.base.type,contentBuilder.toString());
        }catch (NullPointerException e){

        }
    }
}
