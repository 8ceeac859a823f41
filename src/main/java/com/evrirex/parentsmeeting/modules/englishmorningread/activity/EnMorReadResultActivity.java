/*
 * Shows the result of one English morning-read task. It reads the task identifiers from the
 * launching intent and requests the result through EnglishMorningReadBll. When the asynchronous
 * callback returns, it fills in the repeat count, the submit time and a list of materials with
 * playable audio. The fromBestTest extra chooses between two layouts, and in best-test mode
 * retrying needs a confirmation first. Retrying sets a shared status flag keyed by course, plan,
 * task and student-course ids, opens EnMorReadPageNewActivity, stops playback, removes recorded
 * answer audio and closes this page. Only the list item that last started audio keeps its player,
 * and that player is released on stop and on retry.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.item.EnglishWordResultItem;
import com.evrirex.parentsmeeting.modules.englishmorningread.bussiness.EnglishMorningReadBll;
import com.evrirex.parentsmeeting.modules.englishmorningread.bussiness.EnglishMorningReadVoiceBll;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EnglishMorningReadConfig;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.CommentInfo;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadPagerInfoEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.MaterialInfoEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.log.LogBury;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.util.StatusBar2Util;

import java.io.File;

/**
 * Every field filled from the network result is set inside the request callback, so it stays null
 * until the request succeeds.
 */
public class EnMorReadResultActivity extends XesBaseActivity {
    private TextView tvRepeat, tvEndSubmitTime, tvAgainExercise, tvCheckOther, tvTitle;
    private ListView mListView;
    private CommonAdapter<MaterialInfoEntity> mMaterialInfoEntityCommonAdapter = null;
    /**
     * Overwritten on every getItemView call, so it refers only to the most recently created row,
     * not to any particular playing item.
     */
    private EnglishWordResultItem mEnglishWordResultItem;
    /**
     * The row whose audio started most recently; onPlayAudio swaps it and stopPlayer releases it.
     */
    EnglishWordResultItem mCurrentEnglishWordItemNew;
    private MyUserInfoEntity mMyInfo;
    private View bestTestTitleView;
    private View submitView;
    /**
     * 请求聚合数据
     */
    private DataLoadEntity mDataLoadEntityMain;
    private EnglishReadPagerInfoEntity mEnglishReadPagerInfoEntity;
    private EnglishMorningReadVoiceBll mEnglishMorningReadVoiceBll;
    /**
     * Read from intent extras in initData; a missing extra leaves null, which string concatenation
     * turns into the text "null" inside the status keys.
     */
    private String mPlanId, mTaskId, mCourseId, mStuCouId, mSubjectId, mClassId;
    private EnglishMorningReadBll mEnglishMorningReadBll;
    private String mStuId;
    /**
     * 返回按钮
     */
    private ImageView imageButtonBack;
    private String mTeacherId;
    private ConfirmAlertDialog confirmAlertDialog;
    private LinearLayout llSyncParent;
    private TextView tvSync;
    private int mSignCount;
    /**
     * 分享信息
     */
    private String mShareUrl, mShareDescribe, mShareTitle;
    /**
     * 是否是最佳测评
     */
    private boolean mFromBestTest;
    /**
     * Assigned only in fillData outside best-test mode; in best-test mode it stays null, so the
     * comment button's click does nothing but tracking.
     */
    private CommentInfo mCommentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XesBusinessUtils.setSteep(this, true);
        // Clearing keep-screen-on lets the screen time out normally on this page.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_english_morning_read_result);
        // initView must run first because initEvent and initData both use the view fields it
        // assigns.
        initView();
        initEvent();
        initData();
        // Runs after initData because mCourseId and mPlanId are only read from the intent there.
        LogBury.pv(mCourseId, mPlanId, LogBury.RESULT_PAGE_PV);
    }

    /**
     * view
     */
    private void initView() {
        tvRepeat = findViewById(R.id.tv_activity_english_morning_read_result_repeat);
        tvEndSubmitTime = findViewById(R.id.tv_activity_morning_read_result_starnum);
        mListView = findViewById(R.id.lv_activity_morning_read_result_task);
        tvAgainExercise = findViewById(R.id.tv_activity_morning_read_result_againexercise);
        tvCheckOther = findViewById(R.id.tv_check_other);
        imageButtonBack = findViewById(R.id.imgbtn_title_bar_back);
        bestTestTitleView = findViewById(R.id.rl_activity_english_morning_read_result);
        submitView = findViewById(R.id.rl_activity_english_morning_read_result_2);
        tvTitle = findViewById(R.id.tv_title);
        // Top padding equal to the status bar height pushes the title text below the status bar.
        tvTitle.setPadding(0, StatusBar2Util.getStatusBarHeight(mContext), 0, 0);
    }

    /**
     * The extra keys written here are the ones initData reads back, so a key renamed in one place
     * must be renamed in the other.
     */
    public static void openEnglishMorningReadResultActivity(Context mContext, String planId, String
            stuId, String taskId, String courseId, String stuCourseId,
                                                            String teacherId, String classId, String subjectId,
                                                            boolean fromBestTest) {
        Intent intent = new Intent(mContext, EnMorReadResultActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("stuId", stuId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("stuCourseId", stuCourseId);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("classId", classId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("fromBestTest", fromBestTest);
        mContext.startActivity(intent);
    }

    private void initData() {
        // One voice helper shared by every list row created in getItemView.
        mEnglishMorningReadVoiceBll = new EnglishMorningReadVoiceBll(mContext, 0, 0);
        mPlanId = getIntent().getStringExtra("planId");
        mTaskId = getIntent().getStringExtra("taskId");
        mCourseId = getIntent().getStringExtra("courseId");
        mStuId = getIntent().getStringExtra("stuId");
        mStuCouId = getIntent().getStringExtra("stuCourseId");
        mTeacherId = getIntent().getStringExtra("teacherId");
        mClassId = getIntent().getStringExtra("classId");
        mSubjectId = getIntent().getStringExtra("subjectId");
        mFromBestTest = getIntent().getBooleanExtra("fromBestTest", false);
        // In best-test mode the comment button is hidden, and the retry button gets new params of
        // 210x40 dp centred horizontally; new params replace whatever the XML gave it.
        if (mFromBestTest) {
            tvCheckOther.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = (XesDensityUtils.dp2px(210));
            lp.height = (XesDensityUtils.dp2px(40));
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvAgainExercise.setLayoutParams(lp);
            bestTestTitleView.setVisibility(View.VISIBLE);
            submitView.setVisibility(View.GONE);
            imageButtonBack.setImageResource(R.drawable.english_morningread_readpager_result_back_white);
        } else {
            tvCheckOther.setVisibility(View.VISIBLE);
            bestTestTitleView.setVisibility(View.GONE);
            submitView.setVisibility(View.VISIBLE);
        }

        mMyInfo = UserBll.getInstance().getMyUserInfoEntity();
        // Loading and error states are drawn over the whole result container identified here.
        mDataLoadEntityMain = new DataLoadEntity(R.id.rl_activity_english_morning_read_result_all, 1)
                .setWebErrorTip(R.string.web_error_tip_homework).setOverrideBackgroundColor();
        mEnglishMorningReadBll = new EnglishMorningReadBll(mContext);
        // The request is asynchronous; fillData runs only from the success callback, so the list
        // and texts stay empty on failure.
        mEnglishMorningReadBll.getEnglishMorningReadResultHttpManager(
                mFromBestTest, mDataLoadEntityMain, mCourseId, mPlanId,
                mStuId, mTaskId, mStuCouId, new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        mEnglishReadPagerInfoEntity = (EnglishReadPagerInfoEntity) objData[0];
                        mShareDescribe = mEnglishReadPagerInfoEntity.getShareDescirbe();
                        mShareTitle = mEnglishReadPagerInfoEntity.getShareTitle();
                        mShareUrl = mEnglishReadPagerInfoEntity.getShareUrl();
                        // Repeat arrives as text: "1200" parses above 999 and shows "999+", while
                        // "35" is shown as is; an empty value leaves the view untouched.
                        if (!TextUtils.isEmpty(mEnglishReadPagerInfoEntity.getRepeat())) {
                            if (Integer.parseInt(mEnglishReadPagerInfoEntity.getRepeat()) > 999) {
                                tvRepeat.setText("999+");
                            } else {
                                tvRepeat.setText(mEnglishReadPagerInfoEntity.getRepeat());
                            }
                        }
                        fillData();
                    }
                });

        //清理状态
        if (!mFromBestTest) {
            // Resets the follow-read flag to false for this course, plan, task and student course,
            // e.g. ids c, p, t, s give key "follow_read_status_keyc_p_t_s"; againExercise writes
            // the same key with true.
            ShareDataManager.getInstance().put("follow_read_status_key" + mCourseId + "_" +
                    mPlanId + "_" + mTaskId + "_" + mStuCouId, false, 2);
        }
    }

    /**
     * listener
     */
    private void initEvent() {
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is tracked the same way in both branches after the activity is asked
                // to finish.
                finish();
                if (mFromBestTest) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }
        });
        tvAgainExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFromBestTest) {
                    // The dialog is built once on first click and reused; only its confirm button
                    // starts againExercise.
                    if (confirmAlertDialog == null) {
                        confirmAlertDialog = new ConfirmAlertDialog(mContext, (Application) mContext
                                .getApplicationContext(), false, 6);
                        confirmAlertDialog.initInfo(null, "重新练习将清空未提交的晨读练习，确定要重新练习吗？");
                        confirmAlertDialog.setContentTextColor(getResources().getColor(R.color.COLOR_212831, null));
                        confirmAlertDialog.setVerifyShowText("确定");
                        confirmAlertDialog.setCancelShowText("取消");
                        confirmAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                againExercise();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    }
                    confirmAlertDialog.showDialog();
                } else {
                    againExercise();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvCheckOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only when comment info and its URL are both present;
                // otherwise the click is just tracked.
                if (mCommentInfo != null) {
                    String commentUrl = mCommentInfo.getCommentUrl();
                    if (commentUrl != null) {
                        Uri uri = Uri.parse(commentUrl);
                        JumpBll.getInstance(mContext).startMoudle(uri);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The flag is stored before the next page is started. The player is stopped before the answer
     * recordings are removed, and the activity finishes last.
     */
    private void againExercise() {
        LogBury.click(mCourseId, mPlanId, LogBury.RESULT_PAGE_CLICK_EXERCISE_AGAIN);
        //设置状态
        ShareDataManager.getInstance().put("follow_read_status_key" + mCourseId + "_" + mPlanId + "_" +
                        mTaskId + "_" + mStuCouId, true,
                2);
        enterEnMorReadPageNewActivity(mContext, mCourseId, mPlanId, mStuId, mTaskId, mStuCouId, mTeacherId,
                mClassId, mSubjectId);
        stopPlayer();
        // The directory name joins courseId and planId with no separator, e.g. "12" and "34" give
        // ".../1234"; the call creates the directory if absent.
        File file = XesFileUtils.createOrExistsSDCardDirForFile(EnglishMorningReadConfig
                .englishMorningReadVoiceDir + File.separator + mCourseId + mPlanId);
        mEnglishMorningReadBll.removeAnswerVoiceRecord(mCourseId, mPlanId, mTaskId, file);
        finish();
    }

    /**
     * The parameters shadow the fields of the same names; fromBestTest is not forwarded.
     */
    private void enterEnMorReadPageNewActivity(Context context, String mCourseId, String mPlanId, String mStuId,
                                               String mTaskId, String mStuCouId, String mTeacherId, String mClassId,
                                               String mSubjectId) {
        Intent intent = new Intent(context, EnMorReadPageNewActivity.class);
        intent.putExtra("courseId", mCourseId);
        intent.putExtra("planId", mPlanId);
        intent.putExtra("stuId", mStuId);
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("stuCourseId", mStuCouId);
        intent.putExtra("teacherId", mTeacherId);
        intent.putExtra("classId", mClassId);
        intent.putExtra("subjectId", mSubjectId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the dialog from staying attached to an activity being destroyed.
        if (confirmAlertDialog != null) {
            confirmAlertDialog.cancelDialog();
        }
        super.onDestroy();
    }

    /**
     * Outside best-test mode the comment button shows the comment text only when isShowComment is
     * exactly "1". Otherwise, or with no comment info, it is hidden and the retry button is
     * centred at 210x40 dp as in best-test mode.
     */
    private void fillData() {
        if (!mFromBestTest) {
            mCommentInfo = mEnglishReadPagerInfoEntity.getCommentInfo();
            if (mCommentInfo != null) {
                String isShowComment = mCommentInfo.getIsShowComment();
                if ("1".equals(isShowComment)) {
                    tvCheckOther.setText(mCommentInfo.getText());
                } else {
                    tvCheckOther.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                            .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.width = (XesDensityUtils.dp2px(210));
                    lp.height = (XesDensityUtils.dp2px(40));
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    tvAgainExercise.setLayoutParams(lp);
                }
            } else {
                tvCheckOther.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.width = (XesDensityUtils.dp2px(210));
                lp.height = (XesDensityUtils.dp2px(40));
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tvAgainExercise.setLayoutParams(lp);
            }
        }


        // Needs a non-null material list from the entity; an empty list builds no adapter, leaving
        // the list view blank.
        tvEndSubmitTime.setText(mEnglishReadPagerInfoEntity.getEndSubmitTime());
        if (mEnglishReadPagerInfoEntity.getMaterialInfoEntityList().size() > 0) {
            // 任务列表
            mMaterialInfoEntityCommonAdapter = new CommonAdapter<MaterialInfoEntity>(
                    mEnglishReadPagerInfoEntity.getMaterialInfoEntityList()) {
                @Override
                public AdapterItemInterface<MaterialInfoEntity> getItemView(Object o) {
                    // Every row gets its own listener, and all of them report through onPlayAudio
                    // so the activity can track one active row.
                    mEnglishWordResultItem = new EnglishWordResultItem(mContext, mEnglishMorningReadVoiceBll);
                    mEnglishWordResultItem.addOnPlayAudioListener(new EnglishWordResultItem.OnPlayAudioListener() {
                        @Override
                        public void onPlayAudio(EnglishWordResultItem englishWordItem) {
                            // When a different row starts playing, the previous row's player is
                            // released first; tapping the same row again keeps its player.
                            if (englishWordItem != null && englishWordItem != mCurrentEnglishWordItemNew) {
                                if (mCurrentEnglishWordItemNew != null) {
                                    mCurrentEnglishWordItemNew.releasePlayer();
                                }
                                mCurrentEnglishWordItemNew = englishWordItem;
                            }
                        }
                    });
                    return mEnglishWordResultItem;
                }
            };
            mListView.setAdapter(mMaterialInfoEntityCommonAdapter);
            // The list is passed both to the adapter constructor and to updateData.
            mMaterialInfoEntityCommonAdapter.updateData(mEnglishReadPagerInfoEntity.getMaterialInfoEntityList());
        }
        // The three share values were read from this same entity in the callback, and they are
        // written back only when all three are non-empty.
        if (!TextUtils.isEmpty(mShareUrl) && !TextUtils.isEmpty(mShareDescribe) && !TextUtils.isEmpty(mShareTitle)) {
            mEnglishReadPagerInfoEntity.setShareTitle(mShareTitle);
            mEnglishReadPagerInfoEntity.setShareUrl(mShareUrl);
            mEnglishReadPagerInfoEntity.setShareDescirbe(mShareDescribe);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish follows the default back handling, and the best-test branch adds nothing.
        finish();
        if (mFromBestTest) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Audio is released whenever the page stops being visible, not just on destroy.
        stopPlayer();
    }

    /**
     * Only the last-played row is released; other rows are released earlier, at the moment another
     * row starts playing.
     */
    private void stopPlayer() {
        if (mCurrentEnglishWordItemNew != null) {
            mCurrentEnglishWordItemNew.releasePlayer();
        }
    }
}
