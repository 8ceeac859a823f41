/*
 * Lets a student move an enrolled course to another small group. onCreate builds the views, then
 * initData asks CourseInfoBll for adjust data keyed by course id and student-course id; its
 * success callback passes the AdjustCourseEntity to showDataInfo, which fills in the current
 * group, three notices and one checkbox row per candidate group. The confirm button reads the
 * AdjustGroupInfo stored as the tag of the selected checkbox and submits it with the old group id
 * and capture id; on success it posts refresh events and closes the screen three seconds later.
 * mSelectGroup and mAdjustCourseEntity are shared between the list-building code and the confirm
 * handler.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.CourseInfoBll;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseEntity;
import com.evrirex.ui.widget.button.CompoundButtonGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * 调课选择界面
 */
public class AdjustCourseActivity extends XesBaseActivity {

    /**
     * This Intent key is private to this class and differs from AdjustConstants.STUCOUID, so the
     * intentTo overloads are the way to supply the student-course id.
     */
    private static final String EXTRA_STU_COURSE_ID = "stuCourseId";

    private TextView tvTip;//调课提示
    private TextView tvCurrentGroup;//当前备选小班
    private TextView tvCurrentGroupTeacher;//当前备选小班老师

    private LinearLayout llAdjustDataMain;//数据展示区
    private LinearLayout llSelectGroupMain;
    private TextView tvTipNoGroup;//文案提示：好遗憾，本课程没有其他可调时间

    /**
     * Holds the enabled candidate checkboxes and the chosen one; the confirm handler treats a null
     * getSelectbox as no choice.
     */
    private CompoundButtonGroup mSelectGroup;
    private String mStuCourseId;
    /**
     * Set in showDataInfo; the confirm handler reads the old group from here.
     */
    private AdjustCourseEntity mAdjustCourseEntity;
    private CourseInfoBll mCourseInfoBll;
    /**
     * Read from the captureId extra; neither intentTo overload sets it, so it is null unless
     * another launcher adds that extra.
     */
    private String mCaptureId;

    private String TAG = AdjustCourseActivity.class.getSimpleName() + "Log";

    /**
     * Null when launched through the single-id intentTo, yet it is still passed to the data
     * request and to the page and click tracking calls.
     */
    private String mCourseId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the bus does not keep a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this);
        // initView must run first: it sets the layout and binds the views that the data callback
        // and showDataInfo write to.
        initView();
        initData();
    }

    @Override
    protected  void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initView() {
        setContentView(R.layout.dialog_mall_adjust_course);
        tvTip = findViewById(R.id.tv_study_center_dialog_adjust_tip);
        tvCurrentGroup = findViewById(R.id.tv_study_center_dialog_adjust_current_group);
        tvCurrentGroupTeacher = findViewById(R.id.tv_study_center_dialog_adjust_current_group_teacher);

        llAdjustDataMain = findViewById(R.id.ll_study_center_dialog_adjust_main);
        llSelectGroupMain = findViewById(R.id.ll_study_center_dialog_adjust_select_group_main);
        tvTipNoGroup = findViewById(R.id.tv_study_center_dialog_adjust_fulltip);
        findViewById(R.id.imgbtn_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        findViewById(R.id.btn_title_bar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen the handler only shows a toast. Checkboxes are only added in
                // showDataInfo, after mAdjustCourseEntity is assigned.
                if(mSelectGroup.getSelectbox()==null){
                    XesToastUtils.showToast(mContext,"请选择可调课程");
                }else {
                    AdjustCourseEntity.AdjustGroupInfo adjustGroupInfo = (AdjustCourseEntity.AdjustGroupInfo) mSelectGroup.getSelectbox().getTag();
                    // The old group id is sent as null when the entity has no current group; the
                    // target group and class ids come from the chosen row's tag.
                    mCourseInfoBll.requestAdjustCourse(mStuCourseId, mAdjustCourseEntity.getOldGroupInfo() == null ? null : mAdjustCourseEntity.getOldGroupInfo().getGroupID(), adjustGroupInfo.getGroupID(), adjustGroupInfo.getClassID(), mCaptureId, new AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... objects) {
                            XrsBury.clickBury(getString(R.string.study_click_03_17_001),"","",mCourseId,"","",""+"","");
                            XesToastUtils.showToastLong(mContext, "调课成功");
                            // Message.obtain takes a pooled Message, which is posted with what =
                            // REFRESH_PLAN_ALL_RESET (1003) for EventBus subscribers, followed by
                            // a chapter refresh event for this student course.
                            Message msg = Message.obtain();
                            msg.what = AdjustConstants.REFRESH_PLAN_ALL_RESET;
                            EventBus.getDefault().post(msg);
                            EventBus.getDefault().post(new AppEvent.OnCourseChapterInfoRefreshEvent(mStuCourseId, ""));
                            // tvTipNoGroup is only used to schedule finish 3000 ms later, so the
                            // long success toast shows before the screen closes.
                            tvTipNoGroup.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 3000);

                        }
                    });

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end tracking are paired across onResume and onPause, using the same page
        // string and course id.
        XrsBury.pageStartBury(getString(R.string.study_pv_045),mCourseId,"","");
    }

    @Override
    protected void onPause() {
        super.onPause();
        XrsBury.pageEndBury(getString(R.string.study_pv_045),mCourseId,"","");
    }

    private void initData() {
        mCourseInfoBll = new CourseInfoBll(this);

        mSelectGroup = new CompoundButtonGroup();
        Intent intent = getIntent();
        mCourseId = intent.getStringExtra(AdjustConstants.COURSE_ID);
        mStuCourseId = intent.getStringExtra(EXTRA_STU_COURSE_ID);
        mCaptureId = intent.getStringExtra("captureId");

        // On success the confirm button is made visible and objects[0] is cast to
        // AdjustCourseEntity before the list is built.
        mCourseInfoBll.adjustDataInfo(mCourseId, mStuCourseId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                findViewById(R.id.btn_title_bar_right).setVisibility(View.VISIBLE);
                AdjustCourseEntity adjustCourseEntity = (AdjustCourseEntity) objects[0];
                showDataInfo(adjustCourseEntity);
            }
        });
    }

    public void showDataInfo(AdjustCourseEntity adjustCourseEntity) {
        mAdjustCourseEntity = adjustCourseEntity;
        llAdjustDataMain.setVisibility(View.VISIBLE);

        AdjustCourseEntity.AdjustGroupInfo currentGroup = adjustCourseEntity.getOldGroupInfo();
        // The current group is optional; without it the two current-group labels keep their layout
        // text.
        if (currentGroup != null) {
            tvCurrentGroup.setText(currentGroup.getGroupName());
            tvCurrentGroupTeacher.setText("主讲:" + currentGroup.getTeacher_names());
        }

        TextView tip1 = findViewById(R.id.tv_study_center_dialog_adjust_tip1);
        tip1.setText(adjustCourseEntity.getAdjustNotice1());

        TextView  tip2 = findViewById(R.id.tv_study_center_dialog_adjust_tip2);
        tip2.setText(adjustCourseEntity.getAdjustNotice2());

        TextView  tip3 = findViewById(R.id.tv_study_center_dialog_adjust_tip3);
        tip3.setText(adjustCourseEntity.getAdjustNotice3());


        // Example: three candidates with one full give three rows, two of which can be checked;
        // zero candidates show the fixed no-time message instead.
        int allAlternative = adjustCourseEntity.getLstSelectGroupInfo().size();
        if (allAlternative > 0) {
            // When candidates exist, tvTipNoGroup shows the server's quota-full notice instead of
            // the empty-list text.
            tvTipNoGroup.setText(adjustCourseEntity.getQuotaFullNotice());
            for (AdjustCourseEntity.AdjustGroupInfo adjustGroupInfo : adjustCourseEntity.getLstSelectGroupInfo()) {
                View itemView = View.inflate(mContext, R.layout.dialog_mall_adjust_course_group_item, null);
                CheckBox checkboxGroupItem = itemView.findViewById(R.id.cb_study_center_adjust_dialog_group_item);
                TextView tvCurrentGroup = itemView.findViewById(R.id.tv_study_center_dialog_adjust_current_group);
                TextView tvCurrentGroupTeacher = itemView.findViewById(R.id.tv_study_center_dialog_adjust_current_group_teacher);

                tvCurrentGroup.setText(adjustGroupInfo.getGroupName());
                tvCurrentGroupTeacher.setText("主讲:" + adjustGroupInfo.getTeacher_names());
                final ImageView ivSelected = itemView.findViewById(R.id.iv_study_center_adjust_dialog_tip);
                // The confirm handler casts this tag back to AdjustGroupInfo.
                checkboxGroupItem.setTag(adjustGroupInfo);
                // Full groups stay visible but are greyed and disabled. They are never added to
                // mSelectGroup, so they cannot become the selection.
                if (adjustGroupInfo.isFull()) {
                    tvCurrentGroup.setTextColor(getResources().getColor(R.color.COLOR_999999));
                    checkboxGroupItem.setEnabled(false);
                } else {
                    mSelectGroup.addCheckBox(checkboxGroupItem);
                    checkboxGroupItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Single choice: the new box becomes the selection before the previous
                            // one is unchecked. That uncheck fires this listener with false for
                            // the old box, which hides its mark but keeps the new selection
                            // because the old box no longer matches.
                            if (b) {
                                ivSelected.setVisibility(View.VISIBLE);
                                CompoundButton lastSelectedBtn = mSelectGroup.getSelectbox();
                                mSelectGroup.setSelectbox(compoundButton);
                                if (lastSelectedBtn != null) {
                                    lastSelectedBtn.setChecked(false);
                                }
                            } else {
                                ivSelected.setVisibility(View.GONE);
                                // Tapping the selected box again clears the selection, so confirm
                                // then shows the toast.
                                if (mSelectGroup.getSelectbox() == compoundButton) {
                                    mSelectGroup.setSelectbox(null);
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);

                        }
                    });
                }
                llSelectGroupMain.addView(itemView);
            }
        } else {
            tvTipNoGroup.setText("好遗憾，本课程没有其他可调时间");
        }
    }

    /**
     * Launches with both ids; courseId goes under AdjustConstants.COURSE_ID, which initData reads
     * back.
     */
    public static void intentTo(Activity activity, String courseId, String stuCouId) {
        Intent intent = new Intent(activity, AdjustCourseActivity.class);
        intent.putExtra(AdjustConstants.COURSE_ID, courseId);
        intent.putExtra(EXTRA_STU_COURSE_ID, stuCouId);
        activity.startActivity(intent);
    }

    /**
     * Launches without a course id, which leaves mCourseId null.
     */
    public static void intentTo(Activity activity, String stuCouId) {
        Intent intent = new Intent(activity, AdjustCourseActivity.class);
        intent.putExtra(EXTRA_STU_COURSE_ID, stuCouId);
        activity.startActivity(intent);
    }


}
