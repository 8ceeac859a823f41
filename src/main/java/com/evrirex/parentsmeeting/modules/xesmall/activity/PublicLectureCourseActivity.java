/*
 * Hosts a lecture-course screen made of a title bar placed below the status bar and a
 * CourseChairFragment that lists courses for the selected grade. onCreate calls initView,
 * initEvent and initData in that order. initData reads the stored grade and then builds the
 * fragment, handing it the grade and a subject id parsed from the launching intent's JSON extra.
 * The right title button opens a CourseSearchGradePager when a grade list is present. Picks from
 * that pager come back through onFilterSelect, which saves the grade, marks it in the list and
 * passes it to the fragment; childGrade is the current grade shared by the tracking calls and the
 * fragment.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.grade.XesGradeEntity;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.data.AppCacheData;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseSearchGradePager;
import com.evrirex.parentsmeeting.modules.xesmall.business.interfaces.OnFilterSelect;
import com.evrirex.parentsmeeting.modules.xesmall.home.fragement.CourseChairFragment;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PublicLectureCourseActivity extends XesBaseActivity {

    private LinearLayout llTitleBar;
    private TextView tvBarRight;
    private CourseChairFragment publicFragment;
    private XesGradeEntity childGrade;
    private Drawable arrowImgOn;
    private Drawable arrowImgOff;
    private List<XesGradeEntity> gradeEntityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_lecture_course);
        // initView must run before initEvent because the click listener is attached to tvBarRight,
        // which initView looks up.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mTitleBar = new AppTitleBar(this, "讲座");
        llTitleBar = (LinearLayout) findViewById(R.id.layout_title_bar);
        XesBarUtils.setLightStatusBar(this, true);
        // The title bar gets a top margin equal to the status bar height so that it sits below the
        // light status bar rather than under it.
        int statusBarHeight = XesBarUtils.getStatusBarHeight(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        llTitleBar.setLayoutParams(layoutParams);
        AppTitleBar titleBar = mTitleBar;
        TextView tvCenterTitle = titleBar.getTvCenterTitle();
        titleBar.setBtnBackDrawable(R.drawable.xesmall_list_nav_back_icon);
        tvCenterTitle.setTextSize(16);
        tvCenterTitle.setTextColor(getResources().getColor(R.color.COLOR_212831));
        titleBar.setTitleBackGroundColor(R.color.COLOR_FDFDFF);
        titleBar.setOnBtnRightListener(new AppTitleBar.OnRightClickImpl() {
            @Override
            public void onRightClick() {
            }
        });
        arrowImgOn = mContext.getResources().getDrawable(R.drawable.ic_course_select_index_grade_select);
        arrowImgOff = mContext.getResources().getDrawable(R.drawable.ic_course_select_index_grade);

        tvBarRight = (TextView) findViewById(R.id.btn_title_bar_right);
        tvBarRight.setTextColor(getResources().getColor(R.color.COLOR_333333));
        tvBarRight.setTextSize(16);
        tvBarRight.setCompoundDrawablePadding(XesDensityUtils.dp2px(4.0F));
        // The button starts with the "off" arrow; onClick swaps in the "on" arrow and onDismiss of
        // the picker restores "off".
        tvBarRight.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowImgOff, null);
        tvBarRight.setVisibility(View.GONE);
    }

    private void initEvent() {
        EventBus.getDefault().register(this);
        tvBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only for a non-null, non-empty gradeEntityList; the tap is
                // still passed to SensorsData tracking either way.
                if (gradeEntityList != null && gradeEntityList.size() > 0) {
                    tvBarRight.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowImgOn, null);
                    CourseSearchGradePager courseSearchGradePager = new CourseSearchGradePager((Activity) mContext, gradeEntityList, onFilterSelect, 0, 350);
                    courseSearchGradePager.show(tvBarRight, AppCacheData.getHomeActivity(), 3, 44);//显示在条成员下面

                    // The tracking event sends an empty grade id when no grade has been resolved
                    // yet.
                    String gradeId = "";
                    if (childGrade != null) {
                        gradeId = childGrade.getGradeId();
                    }
                    UmsAgentManager.umsAgentCustomerBusiness(PublicLectureCourseActivity.this, getString(R.string.xesmall_1803005), gradeId);//点击年级切换按钮埋点
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
        getGradeList();
    }

    private void getGradeList() {
        childGrade = XesGradeUtils.getSelectGradeEntity();
        // This relies on getSelectGradeEntity returning a non-null entity. A non-empty similarId
        // overwrites the grade id, so the fragment and the tracking calls see the similar id
        // instead of the original one.
        String similarId = childGrade.getSimilarId();
        if (!TextUtils.isEmpty(similarId)) {
            childGrade.setGradeId(similarId);
        }
        initFragment();
    }

    private void initFragment() {
        publicFragment = new CourseChairFragment();
        // This must follow the construction of publicFragment, because parseH5Param calls
        // setDefaultSubjectId on it.
        parseH5Param();
        publicFragment.setSelectGradeEntity(childGrade);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fl_public_lecture_container, publicFragment);
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved, at the cost of the transaction possibly not surviving a restore.
        transaction.commitAllowingStateLoss();
    }

    private void parseH5Param() {
        try {
            // If the extra is missing or empty, nothing is set. If the JSON is malformed, the
            // exception is printed and the fragment keeps its own default subject; a missing key
            // yields an empty subject id through optString.
            String param = getIntent().getStringExtra("extrakey_jsonparam");
            if (!TextUtils.isEmpty(param)) {
                JSONObject jsonPublicCourse = new JSONObject(param);
                publicFragment.setDefaultSubjectId(jsonPublicCourse.optString("subjectId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the two-level grade list and marks the child whose id matches gradeId as selected,
     * recording its group and child index. Every non-matching child is cleared, and so is its
     * group. If several children match, the last one wins. If none match, si and sj stay 0, so the
     * first child of the first group becomes childGrade.
     */
    private void setGradeSelect(String gradeId) {
        if (gradeEntityList != null && gradeEntityList.size() > 0) {
            int si = 0;
            int sj = 0;
            for (int i = 0; i < gradeEntityList.size(); i++) {
                if (gradeEntityList.get(i).getChildGradeList() != null && gradeEntityList.size() > 0) {
                    for (int j = 0; j < gradeEntityList.get(i).getChildGradeList().size(); j++) {
                        if (gradeEntityList.get(i).getChildGradeList().get(j) != null) {
                            if (TextUtils.equals(gradeEntityList.get(i).getChildGradeList().get(j).getGradeId(), gradeId)) {
                                gradeEntityList.get(i).getChildGradeList().get(j).setSelected(true);
                                childGrade = gradeEntityList.get(i).getChildGradeList().get(j);
                                si = i;
                                sj = j;
                            } else {
                                gradeEntityList.get(i).setSelected(false);
                                gradeEntityList.get(i).getChildGradeList().get(j).setSelected(false);
                            }
                        }
                    }
                }
            }
            // The group is re-marked after the loop because later non-matching children of the
            // same group clear the group flag during the scan. For example, a match at group 1,
            // child 0 is followed by child 1, which clears group 1.
            gradeEntityList.get(si).setSelected(true);
            childGrade = gradeEntityList.get(si).getChildGradeList().get(sj);
        }
    }

    public OnFilterSelect onFilterSelect = new OnFilterSelect() {
        @Override
        public void onFilterSelect(int groupPosition, String gradeId, String popWindowName, int childPosition) {
            XesGradeUtils.saveXesSelectGradId(gradeId);
            // Picking the label that is already shown only saves the id; no reselection, fragment
            // update or tracking happens.
            if (!TextUtils.equals(popWindowName, tvBarRight.getText())) {
                setGradeSelect(gradeId);

                if (publicFragment != null) {
                    publicFragment.setSelectGradeEntity(childGrade);
                }

                // The button text is updated after setGradeSelect, so the comparison above always
                // checks against the previous selection.
                tvBarRight.setText(popWindowName);

                String gradeId1 = "";
                if (childGrade != null) {
                    gradeId1 = childGrade.getGradeId();
                }
                UmsAgentManager.umsAgentCustomerBusiness(PublicLectureCourseActivity.this, getString(R.string.xesmall_1803006), gradeId1);//切换年级埋点
            }
        }

        @Override
        public void onDismiss(int groupPosition) {
            tvBarRight.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowImgOff, null);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initEvent so that the bus no longer references the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the fragment only when they carry an Intent; results with null
        // data stop here.
        if (publicFragment != null && data != null) {
            publicFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the screen without the JSON extra, so parseH5Param sets no default subject.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PublicLectureCourseActivity.class);
        context.startActivity(intent);
    }
}
