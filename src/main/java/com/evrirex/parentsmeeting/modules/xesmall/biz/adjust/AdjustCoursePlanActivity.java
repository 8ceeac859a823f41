/*
 * Hosts the single-course plan adjustment flow in a CrossDifficultyBaseActivity shell. The start
 * overloads put the student-course id, rule id, course id and origin flag into the Intent.
 * initData copies them into fields and opens a CoursePlanListFragment in
 * fl_cross_difficulty_content, with the student-course id and course id as arguments. The rule id
 * and origin flag stay on the activity and are exposed through getRuleId and isFromPersonal.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment.CoursePlanListFragment;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment.CrossDifficultyBaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 调课单科页面
 */
public class AdjustCoursePlanActivity extends CrossDifficultyBaseActivity  {

    private  String vStuCourseID;
    private  String ruleId;
    private  String courseId;
    private  boolean isFromPersonal;
    /**
     * These are the activity's own extra keys; initData renames the student-course id to
     * AdjustConstants.STUCOUID when it builds the fragment arguments.
     */
    private static final String KEY_V_STU_COURSE_ID = "v_stu_course_id";
    private static final String KEY_RULE_ID = "ruleId";
    private static final String KEY_IS_FROM_PERSONAL = "isFromPersonal";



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
        initEvent();
    }

    private void initEvent() {
        // This registration is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Without an Intent the fields stay null and false, and the fragment receives null ids.
        if (getIntent() != null) {
            vStuCourseID = getIntent().getStringExtra(KEY_V_STU_COURSE_ID);
            ruleId = getIntent().getStringExtra(KEY_RULE_ID);
            courseId = getIntent().getStringExtra("courseId");
            isFromPersonal = getIntent().getBooleanExtra(KEY_IS_FROM_PERSONAL, false);
        }
        Bundle bundle = new Bundle();
        bundle.putString(AdjustConstants.STUCOUID, vStuCourseID);
        bundle.putString(AdjustConstants.COURSE_ID,courseId);
        startFragment(fragment(CoursePlanListFragment.class, bundle), true);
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

    public String getRuleId() {
        return ruleId;
    }
    public boolean isFromPersonal () {
        return isFromPersonal;
    }
    /**
     * Sets only the student-course id, so ruleId and courseId read back null and isFromPersonal
     * reads back false.
     */
    public static void start(Context context, String v_stu_course_id) {
        Intent i = new Intent(context, AdjustCoursePlanActivity.class);
        i.putExtra(KEY_V_STU_COURSE_ID,v_stu_course_id);
        context.startActivity(i);
    }

    public static void start(Context context, String v_stu_course_id, String ruleId, boolean isFromPersonal) {
        // Delegates with an empty course id, so the fragment gets "" rather than null.
        start(context, v_stu_course_id, ruleId,"", isFromPersonal);
    }
    public static void start(Context context, String v_stu_course_id, String ruleId, String courseId, boolean isFromPersonal) {
        Intent i = new Intent(context, AdjustCoursePlanActivity.class);
        i.putExtra(KEY_V_STU_COURSE_ID, v_stu_course_id);
        i.putExtra(KEY_RULE_ID,ruleId);
        i.putExtra("courseId",courseId);
        i.putExtra(KEY_IS_FROM_PERSONAL, isFromPersonal);
        context.startActivity(i);
    }
}
