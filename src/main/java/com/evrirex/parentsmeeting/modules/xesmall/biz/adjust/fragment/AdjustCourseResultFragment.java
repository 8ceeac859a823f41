/*
 * Shows the outcome of a course adjustment. The arguments bundle supplies an
 * AdjustCourseResultEntity, and its status picks the success or failure look of the header, title,
 * description and both buttons. The host wires behaviour in through setCenterViewOnClickListener,
 * setFinishViewOnClickListener and setCenterViewDesc, which only store fields; the values reach
 * the views when initData calls renderView, so they must be set before then. The entity's type and
 * IDs are copied into fields that onResume and onPause use to start and end a page-view record.
 * onResume also extends the header under the status bar and places the result card over it.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseResultEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:AdjustResultFragment(课程调整结果view)
 * <p>
 * pass 调整成功
 * failure 调整失败
 */
public class AdjustCourseResultFragment extends CrossDifficultyBaseFragment {
    /**
     * 课程调整实体Bean
     */
    AdjustCourseResultEntity mResultEntity;

    /**
     * 右上角完成按钮点击事件
     */
    View.OnClickListener mFinishViewClickListener;

    /**
     * 中心按钮点击事件
     */
    View.OnClickListener mCenterViewClickListener;

    /**
     * 中心按钮文案
     */
    private String mCenterViewDesc;

    /*
      右上角完成按钮
     */
    TextView mTvTopRightFinish;

    /**
     * 头部拼接view
     */
    LinearLayout mLlChangeCourseTopContainer;

    /**
     * 结果详情view容器
     */
    LinearLayout mResultInfoLayout;

    /**
     * 结果文字
     */
    TextView mTvChangeCourseResult;

    /**
     * 结果文案描述
     */
    TextView mTvChangeCourseDetailDesc;

    /**
     * 中心按钮
     */
    TextView mTvChangeCourseCenterView;

    /**
     * Copied from the entity in renderView and stays 0 if no bundle or entity arrived. Values 1, 2
     * and 3 each pick the fragment class and keys used for page-view records; any other value
     * records nothing.
     */
    private int type;
    private String courseId;

    /**
     * Both IDs are only sent as analytics values in onPause; their key names depend on type.
     */
    private String oldCourseId;
    private String newCourseId;


    @Override
    protected int layoutId() {

        return R.layout.layout_change_course_result;
    }

    @Override
    protected void initView(View rootView) {

        //右上完成按钮
        mTvTopRightFinish = rootView.findViewById(R.id.tv_choose_course_finish_top_right_view);

        //头部拼接view
        mLlChangeCourseTopContainer = rootView.findViewById(R.id.ll_change_course_finish_top);

        mResultInfoLayout = rootView.findViewById(R.id.ll_result_info);

        //结果文字
        mTvChangeCourseResult = rootView.findViewById(R.id.tv_change_course_result);

        //结果文案描述
        mTvChangeCourseDetailDesc = rootView.findViewById(R.id.tv_change_course_result_detail_desc);

        //中底部按钮
        mTvChangeCourseCenterView = rootView.findViewById(R.id.tv_choose_course_finish_center_view);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Stays null if the bundle lacks the key, and renderView then leaves every view in its
            // layout state.
            mResultEntity = (AdjustCourseResultEntity) bundle.getSerializable("resultEntity");
            renderView();
        }
    }

    /**
     * 中心按钮点击事件
     *
     * @param onClickListener
     */
    public void setCenterViewOnClickListener(View.OnClickListener onClickListener) {
        // Only stores the listener; renderView attaches it, so a call made after rendering does
        // not reach the button.
        this.mCenterViewClickListener = onClickListener;
    }

    /**
     * 右上角完成点击事件
     *
     * @param onClickListener
     */
    public void setFinishViewOnClickListener(View.OnClickListener onClickListener) {
        this.mFinishViewClickListener = onClickListener;
    }

    /**
     * 底部中心按钮文案
     *
     * @param centerViewDesc
     */
    public void setCenterViewDesc(String centerViewDesc) {
        this.mCenterViewDesc = centerViewDesc;
    }

    /**
     * 成功状态，需要修改的view
     */
    protected void updateViewInSuccessState(String detailDesc) {
        // The top-right label reads 完成 on success and 关闭 on failure, while the same finish
        // listener is attached in both cases.
        mTvTopRightFinish.setText("完成");
        mLlChangeCourseTopContainer.setBackground(mContext.getResources().getDrawable(R.drawable.bg_change_course_succes_header));
        mTvChangeCourseResult.setText("调换成功");
        mTvChangeCourseDetailDesc.setText(detailDesc);
        mTvChangeCourseCenterView.setText(mCenterViewDesc);
        mTvChangeCourseCenterView.setOnClickListener(mCenterViewClickListener);
        // Both the success and the fail state attach the two click listeners.
        mTvTopRightFinish.setOnClickListener(mFinishViewClickListener);
    }

    /**
     * 失败状态，需要修改的view
     */
    protected void updateViewInFailState(String detailDesc) {
        mTvTopRightFinish.setText("关闭");
        mLlChangeCourseTopContainer.setBackground(mContext.getResources().getDrawable(R.drawable.bg_change_course_fail_header));
        mTvChangeCourseResult.setText("调换失败");
        mTvChangeCourseDetailDesc.setText(detailDesc);
        mTvChangeCourseCenterView.setText(mCenterViewDesc);
        mTvChangeCourseCenterView.setOnClickListener(mCenterViewClickListener);
        mTvTopRightFinish.setOnClickListener(mFinishViewClickListener);
    }

    /**
     * 渲染view
     */
    private void renderView() {
        if (null != mResultEntity) {
            // Only status 1 counts as success; 0, negative or any other value shows the failure
            // state with the same msg as the description.
            int status = mResultEntity.getStatus();
            String msg = mResultEntity.getMsg();
            //status=1,调整成功
            if (1 == status) {
                updateViewInSuccessState(msg);
            } else {
                updateViewInFailState(msg);
            }

            // These fields are read in onResume and onPause rather than in renderView.
            type = mResultEntity.type;
            courseId = mResultEntity.courseId;
            oldCourseId = mResultEntity.oldCourseId;
            newCourseId = mResultEntity.newCourseId;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 1 and type 3 record the page under other fragment classes, so one layout serves
        // three flows in analytics.
        if (type == 1) {
            XrsBury.onFragmentPvStart(CoursePlanAdjustResultFragment.class);
        } else if (type == 2) {
            XrsBury.onFragmentPvStart(AdjustCourseResultFragment.class);
        } else if (type == 3) {
            XrsBury.onFragmentPvStart(CrossDifficultyAdjustResultFragment.class);

        }
        XesBarUtils.setLightStatusBar(getActivity(), false);
        //头部延伸到状态栏下方
        mLlChangeCourseTopContainer.getLayoutParams().height = XesDensityUtils.dp2px(88 + 72)
                + XesBarUtils.getStatusBarHeight(getActivity());
        mLlChangeCourseTopContainer.setPadding(0, XesBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mResultInfoLayout.getLayoutParams();
        // The card starts 72dp below the status bar while the header runs to 160dp below it, so
        // the card covers the header's lower 88dp; with the example above its top margin is 144 +
        // 48 = 192px.
        lp.setMargins(XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(72) + XesBarUtils.getStatusBarHeight(getActivity()), XesDensityUtils.dp2px(16), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map is filled with keys that differ per type; type 2 sends no course_id.
        Map<String, Object> map = new HashMap<>();
        if (type == 1) {
            map.put("course_id", courseId);
            map.put("origin_plan_id", oldCourseId);
            map.put("select_plan_id", newCourseId);
            XrsBury.onFragmentPvEnd(CoursePlanAdjustResultFragment.class, map);
        } else if (type == 2) {
            map.put("origin_courseid", oldCourseId);
            map.put("select_course_id", newCourseId);
            XrsBury.onFragmentPvEnd(AdjustCourseResultFragment.class, map);
        } else if (type == 3) {
            map.put("cross_origin_course_id", oldCourseId);
            map.put("cross_select_course_id", newCourseId);
            XrsBury.onFragmentPvEnd(CrossDifficultyAdjustResultFragment.class, map);

        }
    }
}
