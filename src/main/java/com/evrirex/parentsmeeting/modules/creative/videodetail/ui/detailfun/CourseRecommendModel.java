/*
 * Adds the course recommendation block to the video detail list. onLoad builds the recommendation
 * view, gives it full width and an 8 dp gap below, hands it the course id and type from the launch
 * parameters, inserts it into the DetailHead and only then fills it from the loaded header data.
 * getView returns null until onLoad has run.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoActivityDetailBinding;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ModuleInfo;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtCourseRecommendView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

/**
 * 课程推荐
 */
public class CourseRecommendModel extends BaseDetailFun {

    /**
     * Created in initHeaderRecommend on each onLoad.
     */
    private CtCourseRecommendView recommendView;

    public CourseRecommendModel(FragmentActivity activity, CtVideoActivityDetailBinding mBinding, CtVideoClassDetailViewModel mViewModel, PlayerControlHelper playerControlHelper, CtLiteracyJsonParam jsonParam) {
        super(activity, mBinding, mViewModel, playerControlHelper, jsonParam);
    }

    @Override
    public View getView() {
        return recommendView;
    }

    @Override
    public String getMode() {
        return "courseRecommend";
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLoad(CtLiteracyDetailHeadReturnData loadReturnData, DetailHead rvAdapter, ModuleInfo moduleInfo) {
        initHeaderRecommend(loadReturnData, rvAdapter);
    }

    private void initHeaderRecommend(CtLiteracyDetailHeadReturnData loadReturnData, DetailHead rvAdapter) {
        recommendView = new CtCourseRecommendView(activity, playerControlHelper);
        RecyclerView.LayoutParams recomhvLp = new RecyclerView.LayoutParams(-1, -2);
        // dp2px turns the 8 dp gap into pixels for the current screen density.
        recomhvLp.bottomMargin = XesDensityUtils.dp2px(8);
        recommendView.setLayoutParams(recomhvLp);
        // The course type is turned into a String by concatenating it with an empty string.
        recommendView.setCourseIdAndType(jsonParam.getCourseId(), jsonParam.getCourseType() + "");
        // Index 7 of the shared DetailHead; the course-info header uses index 1 of the same
        // container.
        rvAdapter.addView(recommendView, 7);
        recommendView.fileData(loadReturnData,  false);
    }

}
