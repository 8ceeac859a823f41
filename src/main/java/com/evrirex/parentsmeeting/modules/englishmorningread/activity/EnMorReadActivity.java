/*
 * Shows an English morning-reading plan screen. It reads course, plan and student ids from the
 * launching Intent, loads the plan through EnglishMorningReadBll and fills summary views from the
 * returned EnglishReadListEntity. The listen, follow-read and best-result entries each start
 * another activity and forward the same ids. An EventBus event only marks the data as stale, and
 * onResume reloads it. Back navigation first clears a pending loading state. Otherwise it leaves
 * and posts a chapter refresh event. Helper methods build a calendar popup from the entity's
 * calendar list and dim the window while it shows.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.adapter.EngReadCalendarAdapter;
import com.evrirex.parentsmeeting.modules.englishmorningread.bussiness.EnglishMorningReadBll;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EngMorReadConstant;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadListEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.event.EnglishMorningReadEvent;
import com.evrirex.parentsmeeting.modules.englishmorningread.log.LogBury;
import com.evrirex.parentsmeeting.modules.englishmorningread.view.UnScrollGridView;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnMorReadActivity extends XesBaseActivity {

    private static final String TAG = "yzl_EnMorReadActivity";
    private String mCourseId;
    private String mStuId;
    private String mClassId;//班级id
    private String mSubjectId;//学科id
    private String mPlanId;
    private String mStuCouId;
    /**
     * Passed as the last argument to the result screen: set to true before opening it from the
     * best-result link, and to false on the follow-read path.
     */
    private boolean mFromBestTest;
    private String mName;
    /**
     * True between onStop and the next onResume.
     */
    private boolean mIsStop;
    private ImageButton ibtnBack;
    private TextView tvTitleName;
    private TextView tvBestResult;
    private TextView tvCourseFollowReadTime;
    private TextView tvTaskName;
    private TextView tvSpeakTime;
    /**
     * Null until the first successful load; the click handlers and the calendar layout check or
     * depend on it because the request completes asynchronously.
     */
    private EnglishReadListEntity englishReadListEntity;
    private EnglishMorningReadBll mEnglishMorningReadBll;
    private UnScrollGridView gridView;
    private EngReadCalendarAdapter calV = null;
    TextView mTvListen;
    TextView mTvRepeat;
    TextView mTvRepeatTime;
    RelativeLayout mRlRepeat;
    RelativeLayout mRlListen;
    RelativeLayout rlListenScore;
    RelativeLayout rlRepeatTimes;
    /**
     * 起始年份
     */
    private int year_c = 0;

    /**
     * 起始月份
     */
    private int month_c = 0;

    /**
     * 起始日期
     */
    private int day_c = 0;

    /**
     * 顶部栏
     */
    private TextView topText;
    private String mTeacherId;
    /**
     * Set by the refresh event and cleared when a load succeeds; onResume reloads only while it is
     * true.
     */
    private boolean needRefreshData;
    /**
     * Loading state for the list container, handed to every request and checked on back
     * navigation.
     */
    private DataLoadEntity mDataLoadEntityMain;
    private View popupWindowLayout;
    private RelativeLayout rlDelete;
    private PopupWindow popupWindow;
    /**
     * While false, building the calendar layout schedules an automatic dismiss after three
     * seconds.
     */
    private boolean isAutoAlert;
    private String currentDate = "";
    private TextView tvCalendarTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XesBusinessUtils.setSteep(this, true);
        // Clears the keep-screen-on flag so this screen lets the display sleep.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_english_morning_read);
        // Registered here and unregistered in onDestroy, so refresh events are received for the
        // whole life of the activity, including while it is stopped.
        EventBus.getDefault().register(this);
        EngMorReadConstant.logger.i(XesScreenUtils.getScreenWidth() + ":"
                + XesScreenUtils.getScreenHeight() + ":"
                + XesScreenUtils.getScreenDensity());
        // initView must run before initData, which writes into tvTitleName and sets the listener
        // on ibtnBack.
        initView();
        initEvent();
        initData();
        LogBury.pv(mCourseId, mPlanId, LogBury.FIST_PAGE_PV);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStop = true;
    }

    private void initView() {
        ibtnBack = (ImageButton) findViewById(R.id.imgbtn_title_bar_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_bar_content);
        tvBestResult = (TextView) findViewById(R.id.tv_best_Result_en_mor_act);
        tvSpeakTime = (TextView) findViewById(R.id.tv_activity_english_morning_read_score);
        setTypeface(tvSpeakTime);
        tvCourseFollowReadTime = (TextView) findViewById(R.id.tv_activity_english_morning_read_pounchday);
        setTypeface(tvCourseFollowReadTime);
        tvTaskName = (TextView) findViewById(R.id.tv_activity_morning_read_unitname);
        mTvListen = (TextView) findViewById(R.id.tv_listen);
        mTvRepeat = (TextView) findViewById(R.id.tv_follow);
        mRlListen = (RelativeLayout) findViewById(R.id.rl_listen);
        mRlRepeat = (RelativeLayout) findViewById(R.id.rl_follow);
        mTvRepeatTime = (TextView) findViewById(R.id.tv_follow_Time);
        setTypeface(mTvRepeatTime);
        rlRepeatTimes = (RelativeLayout) findViewById(R.id.rl_activity_morning_read_read_times);
        rlListenScore = (RelativeLayout) findViewById(R.id.rl_activity_morning_read_listen_score);
        mRlListen.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Guards against a tap before the data request has returned a non-null entity.
                if (englishReadListEntity == null) {
                    XesToastUtils.showToast("暂无数据,请稍后再试");
                    return;
                }
                EngMorReadConstant.logger.i("进入听力 ："
                        + mStuId + " / " + englishReadListEntity.getTaskId() + " / "
                        + mCourseId + " / "
                        + mPlanId);
                LogBury.click(mCourseId, mPlanId, LogBury.FIST_PAGE_CLICK_LISTENER);
                Intent intent = new Intent(mContext, EnMorListenActivity.class);
                intent.putExtra("stuId", mStuId);
                intent.putExtra("planId", mPlanId);
                intent.putExtra("courseId", mCourseId);
                // The task id and unit name come from the loaded entity, not from the Intent.
                intent.putExtra("taskId", englishReadListEntity.getTaskId());
                intent.putExtra("unitname", englishReadListEntity.getUnitName());
                startActivity(intent);
            }
        });
        mRlRepeat.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                enterFollowRead();
            }
        });
    }

    private void initEvent() {
    }

    private void initData() {
        mCourseId = getIntent().getStringExtra("courseId");
        mStuId = getIntent().getStringExtra("stuId");
        mPlanId = getIntent().getStringExtra("planId");
        mStuCouId = getIntent().getStringExtra("stuCourseId");
        mTeacherId = getIntent().getStringExtra("teacherId");
        mFromBestTest = getIntent().getBooleanExtra("fromBestTest", false);
        mName = getIntent().getStringExtra("name");
        mClassId = getIntent().getStringExtra("classId");
        mSubjectId = getIntent().getStringExtra("subjectId");
        tvTitleName.setText(mName);
        // The loading entity targets the rl_activity_english_morning_read_list container and is
        // reused by every refreshData call.
        mDataLoadEntityMain = new DataLoadEntity(R.id.rl_activity_english_morning_read_list, 1)
                .setWebErrorTip(R.string.web_error_tip_homework)
                .setOverrideBackgroundColor();
        mEnglishMorningReadBll = new EnglishMorningReadBll(mContext);
        // Must follow creation of the business object, because refreshData does nothing while
        // mEnglishMorningReadBll is null.
        refreshData();
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While loading status is 1, back posts a success event to end the loading state
                // instead of finishing the screen.
                if (mDataLoadEntityMain != null &&
                        mDataLoadEntityMain.getCurrentLoadingStatus() == 1) {
                    postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                } else {
                    finish();
                    // Lets the chapter screen refresh for this student course and plan.
                    EventBus.getDefault().post(new AppEvent.OnCourseChapterInfoRefreshEvent(mStuCouId, mPlanId));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Requires englishReadListEntity and its follow-read task entity to be non-null. It runs after
     * each successful load, so the listeners and texts set here replace earlier ones.
     */
    private void fillData() {
        // Status 1 shows the best-result link; any other value hides it.
        int rankStatus = englishReadListEntity.getStatus();
        if (rankStatus == 1) {//显示
            tvBestResult.setVisibility(View.VISIBLE);
        } else {
            tvBestResult.setVisibility(View.GONE);
        }
        tvBestResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFromBestTest = true;
                LogBury.click(mCourseId, mPlanId, LogBury.FIST_PAGE_CLICK_HIGH_RECORD);
                EnMorReadResultActivity.openEnglishMorningReadResultActivity(
                        mContext,
                        mPlanId,
                        mStuId,
                        englishReadListEntity.getTaskId(),
                        mCourseId,
                        mStuCouId,
                        mTeacherId,
                        mClassId,
                        mSubjectId,
                        mFromBestTest);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvCourseFollowReadTime.setText(String.valueOf(englishReadListEntity.getTotalRepeat()));
        tvTaskName.setText(englishReadListEntity.getPlanName());
        // Each entry is visible only when its show flag equals 1.
        boolean listenShow = englishReadListEntity.getmFollowReadTaskEntity().getListeningShow() == 1;
        boolean repeatShow = englishReadListEntity.getmFollowReadTaskEntity().getRepeatShow() == 1;
        mRlListen.setVisibility(listenShow ? View.VISIBLE : View.GONE);
        mRlRepeat.setVisibility(repeatShow ? View.VISIBLE : View.GONE);
        // When only follow-read is shown, its row moves into the listen row's slot. Both parents
        // are emptied, then mRlRepeat is added to the listen row's parent. After that, mRlListen
        // has no parent, so the getParent check makes later fills skip the move.
        if (!listenShow && repeatShow) {
            if (mRlListen.getParent() != null && mRlRepeat.getParent() != null) {
                // 只显示跟读时，把跟读入口放到听力入口的位置
                ViewGroup parentView = (ViewGroup) mRlListen.getParent();
                parentView.removeAllViews();
                ((ViewGroup) mRlRepeat.getParent()).removeAllViews();
                parentView.addView(mRlRepeat);
            }
        }
        if (listenShow) {
            // Listening time arrives as a string. Long.parseLong throws on empty or non-numeric
            // text, and the value is converted by getMinuteNum before display.
            tvSpeakTime.setText(EngMorReadConstant.getMinuteNum(Long.parseLong(englishReadListEntity.getListeningTime())) + "");
        }
        // An empty repeat time leaves the text view unchanged.
        if (repeatShow && !TextUtils.isEmpty(englishReadListEntity.getRepeatTime())) {
            mTvRepeatTime.setText(englishReadListEntity.getRepeatTime());
        }
    }

    private void enterFollowRead() {
        if (englishReadListEntity == null) {
            XesToastUtils.showToast("暂无数据,请稍后再试");
            return;
        }
        LogBury.click(mCourseId, mPlanId, LogBury.FIST_PAGE_CLICK_FOLLOW_READ);
        // The key joins course, plan, task and student course ids. For example, "c1", "p2", "t3"
        // and "s4" give "follow_read_status_keyc1_p2_t3_s4". A missing key reads as true.
        boolean followStuatus = ShareDataManager.getInstance().getBoolean("follow_read_status_key" + mCourseId + "_" + mPlanId + "_"
                + englishReadListEntity.getTaskId() + "_" +
                mStuCouId
                , true, 2);
        // True opens the reading page. False opens the result screen with mFromBestTest reset to
        // false.
        if (followStuatus) {
            enterEnMorReadPageNewActivity(mContext, mCourseId, mPlanId, mStuId,
                    englishReadListEntity.getTaskId(), mStuCouId, mTeacherId, mClassId, mSubjectId);
        } else {
            mFromBestTest = false;
            EnMorReadResultActivity.openEnglishMorningReadResultActivity(
                    mContext,
                    mPlanId,
                    mStuId,
                    englishReadListEntity.getTaskId(),
                    mCourseId,
                    mStuCouId,
                    mTeacherId,
                    mClassId,
                    mSubjectId,
                    mFromBestTest);
        }
    }

    /**
     * The parameters shadow the same-named fields; only the passed values are put in the Intent.
     */
    private void enterEnMorReadPageNewActivity(Context mContext, String mCourseId,
                                               String mPlanId, String mStuId, String taskId, String stuCourseId,
                                               String teacherId, String classId, String subjectId) {
        Intent intent = new Intent(mContext, EnMorReadPageNewActivity.class);
        intent.putExtra("courseId", mCourseId);
        intent.putExtra("planId", mPlanId);
        intent.putExtra("stuId", mStuId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("stuCourseId", stuCourseId);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("classId", classId);
        intent.putExtra("subjectId", subjectId);
        mContext.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only if a refresh event arrived while the screen was away or since the last
        // successful load.
        mIsStop = false;
        if (needRefreshData) {
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EngMorReadConstant.logger.i("onDestroy");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only sets a flag on the main thread; the actual reload waits for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnFreshEnglishMorningReadListEvent(EnglishMorningReadEvent.OnFreshEnglishMorningReadListEvent onFreshEvent) {
        needRefreshData = true;
    }

    private void refreshData() {
        if (mEnglishMorningReadBll != null) {
            mEnglishMorningReadBll.getEnglishMorningReadHttpManager(mDataLoadEntityMain, mCourseId, mPlanId, mStuId, mStuCouId,
                    new AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... objects) {
                            // The first callback argument is taken as the entity.
                            englishReadListEntity = (EnglishReadListEntity) objects[0];
                            // Cleared before the null check, so a null result shows a toast and is
                            // not retried on the next resume.
                            needRefreshData = false;
                            if (englishReadListEntity == null) {
                                XesToastUtils.showToast("没有跟读数据");
                                return;
                            }
                            fillData();
                        }
                    });
        }
    }

    /**
     * Toggles the popup: if it is showing, it is dismissed and full brightness is restored.
     * Otherwise a new 315 by 450 dp popup is shown centred on the parent and the window is dimmed
     * to half alpha.
     */
    private void showWindow(View parent, View popupWindowLayout) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            backgroundAlpha(1f);
        } else {
            int width = XesDensityUtils.dp2px(315f);
            int height = XesDensityUtils.dp2px(450f);
            popupWindow = new PopupWindow(popupWindowLayout, width, height);
            // 设置动画效果
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
            // Focusable with outside touches disabled, so taps outside do not dismiss it; closing
            // happens through the delete button, the timer or this toggle.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            // Restores brightness on every kind of dismiss, including ones not started by this
            // class.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    //设置背景颜色变回明亮
                    backgroundAlpha(1f);
                }
            });
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            backgroundAlpha(0.5f);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. Valid values run from 0.0 to 1.0, where
        // 1 is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Inflates the calendar content and needs englishReadListEntity to be non-null for the tip and
     * the calendar list. It also sets the calendar fields used by addTextToTopTextView.
     */
    private View popupWindowLayout() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_english_morning_read_calendar, null);
        rlDelete = (RelativeLayout) view.findViewById(R.id.rl_dialog_english_morning_read_calendar_delete);
        gridView = (UnScrollGridView) view.findViewById(R.id.gv_dialog_english_morning_read);
        topText = (TextView) view.findViewById(R.id.tv_dialog_english_morning_read_month);
        tvCalendarTip = (TextView) view.findViewById(R.id.tv_dialog_english_morning_read_calendartip);
        tvCalendarTip.setText(englishReadListEntity.getCalendarTip());
        // 获取当前的年、月、日
        Date date = new Date();
        // Month and day are not zero-padded. Splitting on the dash still yields three integer
        // parts for year, month and day.
        currentDate = new SimpleDateFormat("yyyy-M-d").format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

        List<String> calendarList = englishReadListEntity.getCalendarList();
        // The adapter is built from today's date and the entity's calendar list, and it decides
        // which year and month the header shows.
        calV = new EngReadCalendarAdapter(mContext, year_c, month_c, day_c, calendarList);
        gridView.setAdapter(calV);
        addTextToTopTextView(topText);
        if (!isAutoAlert) {
            // The runnable reads popupWindow when it fires, after three seconds, so it dismisses
            // whatever popup the field holds then. Exceptions from that dismiss are caught and
            // logged.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (popupWindow != null) {
                            //设置背景颜色变回明亮
                            backgroundAlpha(1f);
                            popupWindow.dismiss();
                        }
                    } catch (Exception e) {
                        EngMorReadConstant.logger.e("error :" + e);
                    }
                }
            }, 3000);

        }


        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCalendarPop();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return view;
    }

    private void closeCalendarPop() {
        // Does nothing if no popup was ever created. Otherwise it dismisses and brightens the
        // window, which the dismiss listener also does.
        if (popupWindow != null) {
            popupWindow.dismiss();
            //设置背景颜色变回明亮
            backgroundAlpha(1f);
        }
    }

    /**
     * 添加文字到topTextView里
     *
     * @param view
     */
    public void addTextToTopTextView(TextView view) {
        // Requires calV to be set first. The header shows the adapter's year and month joined with
        // the 年 and 月 suffixes and a trailing tab.
        view.setText(new StringBuffer().append(calV.getShowYear()).append("年")
                .append(calV.getShowMonth()).append("月").append("\t"));
        view.setTextColor(Color.BLACK);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title-bar back button: a loading status of 1 consumes the press, and
        // otherwise the screen closes and the chapter refresh event is posted.
        if (mDataLoadEntityMain != null &&
                mDataLoadEntityMain.getCurrentLoadingStatus() == 1) {
            postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
        } else {
            super.onBackPressed();
            EventBus.getDefault().post(new AppEvent.OnCourseChapterInfoRefreshEvent(mStuCouId, mPlanId));
        }
    }

    /**
     * Puts only four extras. Teacher, class, subject and name read as null, and fromBestTest reads
     * as false in initData.
     */
    public static void openEnglishMorningReadActivity(Context mContext, String mCourseId, String mStuId,
                                                      String mPlanId, String stuCourseId) {
        Intent intent = new Intent(mContext, EnMorReadActivity.class);
        intent.putExtra("courseId", mCourseId);
        intent.putExtra("stuId", mStuId);
        intent.putExtra("planId", mPlanId);
        intent.putExtra("stuCourseId", stuCourseId);
        mContext.startActivity(intent);
    }

    public void setTypeface(TextView textView) {
        try {
            // Loads the font from assets on each call. If loading fails, the exception is printed
            // and the view keeps its current typeface.
            Typeface mtf = Typeface.createFromAsset(getAssets(), "DINCond-Bold.otf");
            if (mtf != null) {
                textView.setTypeface(mtf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
