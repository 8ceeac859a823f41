/*
 * Hosts the same-outline course adjustment flow in a CrossDifficultyBaseActivity shell. The
 * intentTo overloads carry the student-course id, an optional course id and an optional come type.
 * initData reads the student-course id and come type, then opens an AdjustCourseAdjustFragment in
 * fl_cross_difficulty_content with the student-course id as its only argument. The come type stays
 * on the activity and can be read through getComeType, and setBackgroundAlpha lets callers dim the
 * window.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment.AdjustCourseAdjustFragment;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment.CrossDifficultyBaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 同大纲调课调整页面
 */
public class AdjustSameOutlineCourseActivity extends CrossDifficultyBaseActivity  {

    private static final String EXTRA_STU_COURSE_ID = "stuCourseId";

    private String stuCouId;
    public static final String COME_TYPE = "comeType";
    /**
     * This is the default come type when the extra is absent, as with the two intentTo overloads
     * that take no comeType.
     */
    public static final int OTHER_COME = -1;
    public static final int PLAN_LIST_COME = 1;//来自我的课程
    public static final int PERSONAL_CENTET_COME = 2;//来自个人中心

    private int mComeType;


    @Override
    protected int getContentView() {
        return R.layout.activity_mall_adjust_course;
    }

    @Override
    protected boolean needAutoPvBury() {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            stuCouId = getIntent().getStringExtra(EXTRA_STU_COURSE_ID);
            mComeType = getIntent().getIntExtra(COME_TYPE,OTHER_COME);
        }
        Bundle bundle = new Bundle();
        // The course id extra is not forwarded; the fragment gets only the student-course id,
        // under AdjustConstants.STUCOUID.
        bundle.putString(AdjustConstants.STUCOUID, stuCouId);
        startFragment(fragment(AdjustCourseAdjustFragment.class, bundle), true);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int fragmentLayoutId() {
        return R.id.fl_cross_difficulty_content;
    }

    @Override
    protected void onBackPressedNotice(List<CrossDifficultyBaseFragment> fragments) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public int getComeType() {
        return mComeType;
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    //来自我的课程
    public static void intentTo(Activity activity, String courseId, String stuCourseId, int comeType) {
        // Pass PLAN_LIST_COME or PERSONAL_CENTET_COME as comeType; any other int is stored
        // unchanged.
        Intent intent = new Intent(activity, AdjustSameOutlineCourseActivity.class);
        intent.putExtra(AdjustConstants.COURSE_ID, courseId);
        intent.putExtra(EXTRA_STU_COURSE_ID, stuCourseId);
        intent.putExtra(COME_TYPE, comeType);
        activity.startActivity(intent);
    }

    public static void intentTo(Activity activity, String courseId, String stuCourseId) {
        Intent intent = new Intent(activity, AdjustSameOutlineCourseActivity.class);
        intent.putExtra(AdjustConstants.COURSE_ID, courseId);
        intent.putExtra(EXTRA_STU_COURSE_ID, stuCourseId);
        activity.startActivity(intent);
    }
    //来自个人中心
    public static void intentTo(Activity activity, String stuCourseId) {
        // Leaves both the course id and the come type unset, so getComeType returns OTHER_COME.
        Intent intent = new Intent(activity, AdjustSameOutlineCourseActivity.class);
        intent.putExtra(EXTRA_STU_COURSE_ID, stuCourseId);
        activity.startActivity(intent);
    }



    /**
     * Window alpha runs from 0.0 (fully transparent) to 1.0 (opaque); for example, 0.5f dims the
     * whole window and 1.0f restores it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


}
