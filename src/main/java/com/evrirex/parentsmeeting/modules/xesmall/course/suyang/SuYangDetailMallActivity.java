/*
 * Shows a course detail screen: it loads course data once it resumes, builds the title tab bar
 * from that data, and hosts a SuYangMallFragment that renders the content. Data goes from intent
 * extras (or an H5 JSON parameter) through CourseDetailBll.getSuYangDetail into onDataSuccess,
 * which fills the toolbar, the tab header and the fragment in that order. The fragment and the tab
 * bar talk both ways: tab clicks ask the fragment to scroll, and initTitleType updates the tab
 * highlight and the fragment's feedback area. Portrait, landscape and pad full-screen states are
 * kept in step between window flags, the toolbar helper and the back handling, and analytics
 * events are sent from the loaded bury parameters.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.common.base.ContextInstance;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.share.XesShare;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.lib.xesrouter.route.CustomServiceProvider;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.CourseDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.business.interfaces.ShareClick;
import com.evrirex.parentsmeeting.modules.xesmall.course.OnCourseDetailListener;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.base.SuYangDetailToolbarHelper;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailCourseMsg;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.event.CourseDetailEvent;
import com.evrirex.parentsmeeting.modules.xesmall.event.CourseDetailsRecommendEvent;
import com.evrirex.parentsmeeting.modules.xesmall.home.activity.BaseFragmentActivity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.XesMallShare;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 课程详情
 */
public class SuYangDetailMallActivity extends BaseFragmentActivity implements ShareClick {

    /**
     * Tab names sent as the "tab_type" value in the tab click and tab show analytics events.
     */
    public static final String OUTLINE_TAB = "大纲";
    public static final String SUMMARY_TAB = "简章";
    public static final String EVALUATE_TAB = "评价";
    public static final String MESSAGE_TAB = "留言板";
    public static final String SHOW_TAB = "作品";
    public static final String COURSE_TAB = "课程";
    /**
     * Request code for a screen whose OK result makes this activity finish with RESULT_OK as well
     * (see onActivityResult).
     */
    public static final int REQ_CODE_FORWARD_DETAIL_EXCHANGE_SUCC = 17;
    /**
     * Keys under which course, group, class and source URL values are stored with
     * BaseCacheData.addUmsData.
     */
    private static final String DATA_DESTINATION = "destination";
    private static final String DATA_COURSE_ID = "courseid";
    private static final String TAG = "CourseDetailMallActivit";
    private static final String DATA_FROM_URL = "fromUrl";
    private static final String DATA_GROUP_ID = "groupid";
    private static final String DATA_CLASS_ID = "classid";
    /**
     * Request code whose OK result re-registers for events and reloads the course data.
     */
    public static final int REQUEST_CODE = 16;
    private int destination;
    /**
     * Static, so it is shared by every instance; setActivityHeader overwrites it with the last
     * present tab among evaluate, outline, show and summary.
     */
    public static int LAST_CARRENT_TITYLE_TYPE = 1;
    /**
     * Title type ids shared with the fragment's scrollToView and with initTitleType; TITLE_DEFAULT
     * means no tab is highlighted.
     */
    public static final int TITLE_DEFAULT = 1;  // 默认没有选择
    public static final int TITLE_RECOMMEND = 2; // 推荐
    public static final int TITLE_COURSE = 3; // 课程
    public static final int TITLE_OUTLINE = 4; // 大纲
    public static final int TITLE_SUMMARY = 5; // 简章
    public static final int TITLE_MESSAGE = 6; // 留言板
    public static final int TITLE_EVALUATE = 7; // 评价
    public static final int TITLE_SHOW = 8; // 作品

    private String mCourseId;
    private String mGroupId;
    private TextView tvTitleCourse;
    private TextView tvTitleMessage;
    private TextView tvTitleShow;
    private TextView tvTitleEvaluate;
    private View llTitleMessage;
    private View llTitleShow;
    private View llTitleEvaluate;
    private View llTitleOutline;
    private View llTitleSummary;
    private TextView tvTitleSummary;
    private TextView tvTitleOutline;
    private ImageButton ivBack;
    private ImageButton btnShare;
    /**
     * Tab text sizes; TextView.setTextSize(float) reads them as sp, so an unselected tab is 13sp
     * and the selected one is 17sp.
     */
    private int normalSize = 13;
    private int selectedSize = 17;
    private View tab_course;
    private View tab_outline;
    private View tab_summary;
    private View tab_evaluate;
    private View tab_audition;
    private View tab_show;
    /**
     * Starts as TITLE_DEFAULT (1) and changes only inside initTitleType; the click listeners
     * compare against it.
     */
    private int mCurrentTitleType = 1;
    private DataLoadEntity mDataLoadEntity;
    private CourseDetailEntity mCourseDetailEntity;
    private CourseDetailBll mCourseDetailBll;
    private String classId;
    private CourseDetailMallEntity mCourseDetailMallEntity;
    private SuYangMallFragment mCourseDetailMallFragment;
    private CourseDetailCourseMsg publicMsg;
    /**
     * False until the first course request; initData uses it with the login flag to decide whether
     * to load again.
     */
    private boolean isCreatePosted;
    private boolean mIsSupportPad;
    /**
     * Updated only in onConfigurationChanged while the loaded course has a banner; the phone back
     * handling reads it.
     */
    private boolean isLandscape;
    private String fromUrl;
    private XesMallShare xesMallShare;
    private Map<String, Object> pvParams;
    private Map<String, Object> outPublicBuryParams;
    private SuYangDetailToolbarHelper toolbarHelper;
    /**
     * Login state at the last check, compared in initData to detect a login or logout made on
     * another screen.
     */
    boolean haveLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_suyang_detail_mall);
        super.onCreate(savedInstanceState);
        // Records the login state at creation so the first onResume does not treat it as a change.
        haveLogin = AppBll.getInstance().isAlreadyLogin();
        toolbarHelper = new SuYangDetailToolbarHelper(this);
        initViews();
        initEvent();

        // Pad support is set after the views and listeners exist; the back handlers branch on it.
        mIsSupportPad = WindowAdaptionUtil.getPadAdapterRules().isSupportPad(this);
        setConfigurationForPad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on every resume because onPause unregisters, so events arrive only
        // while the screen is in the foreground.
        registerEventBus();
        initData();
    }

    private void initViews() {
        tvTitleCourse = (TextView) findViewById(R.id.tv_xesmall_detail_title_content_course);
        llTitleEvaluate = findViewById(R.id.ll_xesmall_detail_title_content_evaluate);
        tvTitleEvaluate = (TextView) findViewById(R.id.tv_xesmall_detail_title_content_evaluate);
        llTitleEvaluate.setVisibility(View.GONE);
        llTitleMessage = findViewById(R.id.ll_xesmall_detail_title_content_audition);
        tvTitleMessage = (TextView) findViewById(R.id.tv_xesmall_detail_title_content_audition);
        llTitleMessage.setVisibility(View.GONE);
        llTitleSummary = findViewById(R.id.ll_xesmall_detail_title_content_summary);
        tvTitleSummary = (TextView) findViewById(R.id.tv_xesmall_detail_title_content_summary);
        llTitleOutline = findViewById(R.id.ll_xesmall_detail_title_content_outline);
        tvTitleOutline = (TextView) findViewById(R.id.tv_xesmall_detail_title_content_outline);
        llTitleShow = findViewById(R.id.ll_xesmall_detail_title_content_show);
        tvTitleShow = (TextView) findViewById(R.id.tv_xesmall_detail_title_content_show);

        tab_course = findViewById(R.id.tab_course);
        tab_evaluate = findViewById(R.id.tab_evaluate);
        tab_outline = findViewById(R.id.tab_outline);
        tab_show = findViewById(R.id.tab_show);
        tab_audition = findViewById(R.id.tab_audition);
        tab_summary = findViewById(R.id.tab_summary);

        btnShare = (ImageButton) findViewById(R.id.imgbtn_xesmall_detail_share);
        ivBack = (ImageButton) findViewById(R.id.imgbtn_xesmall_title_back);
    }

    private void initEvent() {

        // Each title tab follows this pattern: if it is not already the current tab, ask the
        // fragment (when attached) to scroll to that section and send a tab click event; the click
        // is tracked every time.
        tvTitleCourse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentTitleType != TITLE_COURSE) {
                    if (mCourseDetailMallFragment != null) {
                        mCourseDetailMallFragment.scrollToView(TITLE_COURSE);
                    }
                    buryClickTab(COURSE_TAB);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // Same pattern for the evaluation tab, scrolling to TITLE_EVALUATE.
        tvTitleEvaluate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentTitleType != TITLE_EVALUATE) {
                    if (mCourseDetailMallFragment != null) {
                        mCourseDetailMallFragment.scrollToView(TITLE_EVALUATE);
                    }
                    buryClickTab(EVALUATE_TAB);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // Same pattern for the message board tab, which onEventMessage shows or hides.
        tvTitleMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentTitleType != TITLE_MESSAGE) {
                    if (mCourseDetailMallFragment != null) {
                        mCourseDetailMallFragment.scrollToView(TITLE_MESSAGE);
                    }
                    buryClickTab(MESSAGE_TAB);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // Same pattern for the summary tab.
        tvTitleSummary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentTitleType != TITLE_SUMMARY) {
                    if (mCourseDetailMallFragment != null) {
                        mCourseDetailMallFragment.scrollToView(TITLE_SUMMARY);
                    }
                    buryClickTab(SUMMARY_TAB);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // Same pattern for the outline tab.
        tvTitleOutline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentTitleType != TITLE_OUTLINE) {
                    if (mCourseDetailMallFragment != null) {
                        mCourseDetailMallFragment.scrollToView(TITLE_OUTLINE);
                    }
                    buryClickTab(OUTLINE_TAB);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // Same pattern for the works tab.
        tvTitleShow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentTitleType != TITLE_SHOW) {
                    if (mCourseDetailMallFragment != null) {
                        mCourseDetailMallFragment.scrollToView(TITLE_SHOW);
                    }
                    buryClickTab(SHOW_TAB);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // OnUnDoubleClickListener filters repeated taps so one share panel opens per tap burst;
        // the share event is sent after the panel is requested.
        btnShare.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                showShare();
                buryClickShare();
            }
        });

        // Back button: on pads a landscape screen with an attached fragment leaves full screen
        // through the fragment; otherwise it finishes. On phones a landscape screen returns to
        // portrait instead of closing.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSupportPad) {
                    // Orientation is read fresh from the current configuration here, not from the
                    // isLandscape field.
                    boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    if (isLandscape && mCourseDetailMallFragment != null) {
                        mCourseDetailMallFragment.onPadFullScreenClick(false);
                    } else {
                        finish();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Refers to the isLandscape field, which only onConfigurationChanged sets.
                if (isLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });
    }

    /**
     * Current tab id, starting at TITLE_DEFAULT until initTitleType picks a tab.
     */
    public int getCurrentTitleType() {
        return mCurrentTitleType;
    }

    /**
     * Moves the highlight to the given tab; a type equal to the current one or TITLE_DEFAULT
     * leaves everything unchanged. Every tab is first reset to grey, 13sp text with its indicator
     * hidden, then the chosen tab is styled. Example: type 5 (TITLE_SUMMARY) resets all six, tells
     * the fragment to show its feedback area, and gives the summary tab dark 17sp text and a
     * visible indicator. TITLE_RECOMMEND leaves every tab unhighlighted.
     */
    public void initTitleType(int type, boolean refreshFragment) {
        if (type != mCurrentTitleType) {
            if (type != TITLE_DEFAULT) {
                mCurrentTitleType = type;
                tvTitleCourse.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
                tvTitleMessage.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
                tvTitleSummary.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
                tvTitleOutline.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
                tvTitleShow.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
                tvTitleEvaluate.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));

                tvTitleCourse.setTextSize(normalSize);
                tvTitleMessage.setTextSize(normalSize);
                tvTitleSummary.setTextSize(normalSize);
                tvTitleOutline.setTextSize(normalSize);
                tvTitleShow.setTextSize(normalSize);
                tvTitleEvaluate.setTextSize(normalSize);

                tab_course.setVisibility(View.GONE);
                tab_evaluate.setVisibility(View.GONE);
                tab_outline.setVisibility(View.GONE);
                tab_show.setVisibility(View.GONE);
                tab_audition.setVisibility(View.GONE);
                tab_summary.setVisibility(View.GONE);
                // The feedback area is shown only for the summary tab and hidden for any other
                // tab.
                if (mCourseDetailMallFragment != null) {
                    boolean showFb = mCurrentTitleType == TITLE_SUMMARY;
                    mCourseDetailMallFragment.setFeedbackAndSetupVisibility(showFb);
                }
                switch (mCurrentTitleType) {
                    case TITLE_RECOMMEND:
                        break;
                    case TITLE_COURSE:
                        tvTitleCourse.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
                        tvTitleCourse.setTextSize(selectedSize);
                        tab_course.setVisibility(View.VISIBLE);
                        break;
                    case TITLE_OUTLINE:
                        tvTitleOutline.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
                        tvTitleOutline.setTextSize(selectedSize);
                        tab_outline.setVisibility(View.VISIBLE);
                        break;
                    case TITLE_SUMMARY:
                        tvTitleSummary.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
                        tvTitleSummary.setTextSize(selectedSize);
                        tab_summary.setVisibility(View.VISIBLE);
                        break;
                    case TITLE_MESSAGE:
                        tvTitleMessage.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
                        tvTitleMessage.setTextSize(selectedSize);
                        tab_audition.setVisibility(View.VISIBLE);
                        break;
                    case TITLE_EVALUATE:
                        tvTitleEvaluate.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
                        tvTitleEvaluate.setTextSize(selectedSize);
                        tab_evaluate.setVisibility(View.VISIBLE);
                        break;
                    case TITLE_SHOW:
                        tvTitleShow.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
                        tvTitleShow.setTextSize(selectedSize);
                        tab_show.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Set false by the first getCourseData call.
     */
    private boolean isFirstRequest = true;
    /**
     * Project id sent with the detail request; parseH5Param replaces it when an H5 JSON parameter
     * is present.
     */
    private String proId = "10790";

    /**
     * Loads on the first resume, and again whenever the login state differs from the last resume.
     * Example: not logged in at creation, the user logs in elsewhere and returns; lastState is
     * false, haveLogin becomes true, and the data is fetched again.
     */
    private void initData() {
        boolean lastState = haveLogin;
        haveLogin = AppBll.getInstance().isAlreadyLogin();
        if (isCreatePosted == false || lastState != haveLogin) {
            isCreatePosted = true;
            getCourseData();
        }
    }

    private void registerEventBus() {
        // EventBus rejects registering the same subscriber twice, so the check keeps repeated
        // calls from onResume and onActivityResult from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reads the launch parameters from the intent, lets an H5 JSON parameter replace them, saves
     * them for reporting, shows the loading state and requests the detail. The request is keyed by
     * proId; the course, group and class ids are only saved for reporting.
     */
    private void getCourseData() {
        if (isFirstRequest) {
            isFirstRequest = false;
        }
        mCourseId = getIntent().getStringExtra("vCourseId");
        mGroupId = getIntent().getStringExtra("groupId");
        classId = getIntent().getStringExtra("classId");

        mCourseDetailBll = new CourseDetailBll(mContext, true);
        fromUrl = getIntent().getStringExtra("fromUrl");
        // When present, this JSON overrides the plain extras because parseH5Param runs after they
        // are read.
        String jsonparam = getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(jsonparam)) {
            parseH5Param(jsonparam);
        }

        BaseCacheData.addUmsData(DATA_COURSE_ID, mCourseId);
        // Null values are stored as empty strings; the course id is stored as read.
        BaseCacheData.addUmsData(DATA_GROUP_ID, mGroupId == null ? "" : mGroupId);
        BaseCacheData.addUmsData(DATA_CLASS_ID, classId == null ? "" : classId);
        BaseCacheData.addUmsData(DATA_FROM_URL, fromUrl == null ? "" : fromUrl);

        // The loading entity is made once and reused for later reloads on the same content area.
        if (mDataLoadEntity == null) {
            mDataLoadEntity = new DataLoadEntity(R.id.rl_course_detail_mall_content, 1)
                    .setWebErrorTip(R.string.web_error_tip_study_center)
                    .setDataIsEmptyTip(R.string.data_is_empty_tip_default).setOverrideBackgroundColor();
            mDataLoadEntity.setShowLoadingBackground(false);
        }

        // Puts the content area into its loading state before the request starts; the business
        // layer uses the same entity for the result.
        CourseDetailBll.postDataLoadEvent(mDataLoadEntity.beginLoading());
        try {
            // Any exception from reportFullyDrawn is swallowed so the request below still runs.
            reportFullyDrawn();
        } catch (Exception e) {

        }
        // On success the callback gets the parsed entity as objects[0]; on failure only the base
        // callback handling runs.
        mCourseDetailBll.getSuYangDetail(mDataLoadEntity, proId, new AbstractBusinessDataCallBack() {

            @Override
            public void onDataSucess(Object... objects) {
                mCourseDetailMallEntity = (CourseDetailMallEntity) objects[0];
                onDataSuccess(mCourseDetailMallEntity);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
            }
        });
    }

    /**
     * Fills the launch fields from the H5 JSON. optString and optInt return "" and 0 for missing
     * keys, so each field is overwritten even when its key is absent. Malformed JSON shows an
     * error toast and finishes the activity.
     */
    private void parseH5Param(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            mCourseId = jsonObject.optString("vCourseId");
            mGroupId = jsonObject.optString("groupId");
            classId = jsonObject.optString("classId");
            fromUrl = jsonObject.optString("fromUrl");
            destination = jsonObject.optInt("destination");
            proId = jsonObject.optString("projectId");
        } catch (Exception e) {
            e.printStackTrace();
            XesToastUtils.showToast(mContext, "课程类型错误");
            finish();
        }
    }


    /**
     * Caches the loaded entity and its message and bury parameters before setActivityHeader runs,
     * because that method's tab show events are skipped while outPublicBuryParams is empty or
     * unset.
     */
    private void onDataSuccess(CourseDetailMallEntity mCourseDetailMallEntity) {
        this.mCourseDetailMallEntity = mCourseDetailMallEntity;
        this.publicMsg = mCourseDetailMallEntity.getCourseMsg();
        this.pvParams = mCourseDetailMallEntity.getOutPublicBuryParam();
        this.outPublicBuryParams = mCourseDetailMallEntity.getOutPublicBuryParam();
        // Replaces the class id saved from the launch intent with the one from the loaded course.
        BaseCacheData.addUmsData(DATA_CLASS_ID, publicMsg.getClassId());
        if (toolbarHelper != null) {
            toolbarHelper.setData(mCourseDetailMallEntity);
        }
        setActivityHeader();

        // Runs last so the fragment gets the same entity the header was built from.
        addMallFragmentToActivity();
    }

    /**
     * Keeps the course detail entity posted by other parts of the module; a null entity returns
     * early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseDetailEvent.OnGetCourseDetailData message) {
        mCourseDetailEntity = message.getCourseDetailEntity();
        if (mCourseDetailEntity == null) {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecommendCourse(CourseDetailsRecommendEvent event) {

    }

    /**
     * A message whose what is 200 shows the message board tab; any other message, including null,
     * hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Message msg) {
        if (msg != null && msg.what == 200) {
            tvTitleMessage.setVisibility(View.VISIBLE);
            llTitleMessage.setVisibility(View.VISIBLE);
            logger.d("留言板成功");
        } else {
            tvTitleMessage.setVisibility(View.GONE);
            llTitleMessage.setVisibility(View.GONE);
            logger.d("留言板失败");
        }
    }

    /**
     * Places the content area and chooses which title tabs to show from the loaded entity. With a
     * banner the content starts at the top edge; without one it starts below the status bar plus a
     * 44dp bar. Example: a 24dp status bar at density 3 is 72px, plus 132px for 44dp, giving a
     * 204px top margin.
     */
    private void setActivityHeader() {
        final RelativeLayout mallRl = (RelativeLayout) findViewById(R.id.rl_course_detail_mall_content);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mallRl.getLayoutParams();

        if (mCourseDetailMallEntity.isHaveBanner()) {
            params.topMargin = 0;
        } else {
            params.topMargin = XesBarUtils.getStatusBarHeight(this) + XesDensityUtils.dp2px(44);
        }

        // The course tab is always reported as shown. Each later present tab overwrites type and
        // LAST_CARRENT_TITYLE_TYPE, so the last present one in the order evaluate, outline, show,
        // summary wins. Example: with evaluation and outline present and the rest absent, both end
        // at TITLE_OUTLINE (4).
        int type = TITLE_COURSE;
        buryShowTab(COURSE_TAB);
        if (mCourseDetailMallEntity.isHaveEvaluation()) {
            tvTitleEvaluate.setVisibility(View.VISIBLE);
            llTitleEvaluate.setVisibility(View.VISIBLE);
            type = TITLE_EVALUATE;
            LAST_CARRENT_TITYLE_TYPE = type;
            buryShowTab(EVALUATE_TAB);
        } else {
            tvTitleEvaluate.setVisibility(View.GONE);
            llTitleEvaluate.setVisibility(View.GONE);
        }

        if (mCourseDetailMallEntity.isHavaOutline()) {
            tvTitleOutline.setVisibility(View.VISIBLE);
            llTitleOutline.setVisibility(View.VISIBLE);
            type = TITLE_OUTLINE;
            LAST_CARRENT_TITYLE_TYPE = type;

            buryShowTab(OUTLINE_TAB);
        } else {
            tvTitleOutline.setVisibility(View.GONE);
            llTitleOutline.setVisibility(View.GONE);
        }
        // The works tab follows the same show/hide and report rule.
        if (mCourseDetailMallEntity.isHaveShow()) {
            tvTitleShow.setVisibility(View.VISIBLE);
            llTitleShow.setVisibility(View.VISIBLE);
            type = TITLE_SHOW;
            LAST_CARRENT_TITYLE_TYPE = type;
            buryShowTab(SHOW_TAB);
        } else {
            tvTitleShow.setVisibility(View.GONE);
            llTitleShow.setVisibility(View.GONE);
        }
        // The summary tab is checked last, so when present it always sets LAST_CARRENT_TITYLE_TYPE
        // to TITLE_SUMMARY.
        if (mCourseDetailMallEntity.isHaveDescription()) {
            tvTitleSummary.setVisibility(View.VISIBLE);
            llTitleSummary.setVisibility(View.VISIBLE);
            type = TITLE_SUMMARY;
            LAST_CARRENT_TITYLE_TYPE = type;
            buryShowTab(SUMMARY_TAB);
        } else {
            tvTitleSummary.setVisibility(View.GONE);
            llTitleSummary.setVisibility(View.GONE);
        }
    }

    /**
     * A reload passes the new entity to the existing fragment. The first load creates the
     * fragment, gives it the H5 destination (0 when none was parsed), links its video orientation
     * callback to the toolbar, and adds it under the tag "mall".
     */
    private void addMallFragmentToActivity() {
        if (mCourseDetailMallFragment != null) {
            mCourseDetailMallFragment.setCourseDetailMallEntity(mCourseDetailMallEntity);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            mCourseDetailMallFragment = new SuYangMallFragment();
            mCourseDetailMallFragment.setCourseDetailMallEntity(mCourseDetailMallEntity);
            mCourseDetailMallFragment.setDestination(destination);
            mCourseDetailMallFragment.setOnOrientationListener(new OnVideoOrientation() {
                @Override
                public void onOrientation(boolean isLandscape) {
                    if (toolbarHelper != null) {
                        toolbarHelper.setOrientation(isLandscape);
                    }
                }
            });
            //绑定Fragment
            transaction.add(R.id.fl_course_detail_mall_content, mCourseDetailMallFragment, "mall");
            transaction.commit();

        }
    }

    /**
     * Handles results: REQUEST_CODE with OK reloads the data,
     * REQ_CODE_FORWARD_DETAIL_EXCHANGE_SUCC with OK closes this screen with OK, and code 100 is
     * passed on to the fragment. The share helper, once created, gets every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            // Re-registers because onPause unregistered while the other screen was in front.
            registerEventBus();
            getCourseData();
        } else if (requestCode == REQ_CODE_FORWARD_DETAIL_EXCHANGE_SUCC) {
            if (resultCode == RESULT_OK) {
                finish(RESULT_OK);
            }
        } else if (requestCode == 100) {
            if (mCourseDetailMallFragment != null) {
                mCourseDetailMallFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (xesMallShare != null) {
            xesMallShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the share panel from the loaded course message; before the data arrives it only shows
     * a please-wait toast. An empty course URL falls back to AppConfig.HOST_TOUCH.
     */
    @Override
    public void showShare() {
        if (publicMsg != null) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setTitle(publicMsg.getCourseTitle());
            if (TextUtils.isEmpty(publicMsg.getCourseTouchUrl())) {
                shareEntity.setUrl(AppConfig.HOST_TOUCH);
            } else {
                shareEntity.setUrl(publicMsg.getCourseTouchUrl());
            }
            shareEntity.setDescription(AppSDkInfo.getSogLen());
            shareEntity.setTip("课程分享");
            shareEntity.setShareType(1);
            shareEntity.setAgentKey("courseDetailVideo");
            shareEntity.setBusinessId(4);
            XesShare.openXesShare(this, shareEntity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId(), new XesShareListener() {
                @Override
                public void onSuccess(int shareType) {

                }

                @Override
                public void onFailed(int shareType) {
                }

                @Override
                public void onCancel(int shareType) {
                }
            });
        } else {
            XesToastUtils.showToast(mContext, "课程信息还未加载完成，请稍后分享！");
        }
    }

    /**
     * Created lazily on first request, and the same instance is returned after that;
     * onActivityResult forwards results to it once it exists.
     */
    @Override
    public XesMallShare getXesMallShare() {
        if (xesMallShare == null) {
            xesMallShare = new XesMallShare();
        }
        return xesMallShare;
    }

    /**
     * Unregisters from EventBus and removes this activity from ContextInstance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ContextInstance.getInstance().clear(this);
    }

    /**
     * Switches the pad layout into or out of full screen. setFlags(~FLAG_FULLSCREEN,
     * FLAG_FULLSCREEN) clears the fullscreen bit, because only the masked bit is written and it is
     * zero in ~FLAG_FULLSCREEN. The orientation value is written into the current Configuration
     * object so later orientation checks here see landscape while full. Entering hides both back
     * and share; leaving shows only back again.
     */
    public void onPadFullScreenClick(boolean full) {
        WindowAdaptionUtil.setFullScreen(this, full);
        Configuration configuration = getResources().getConfiguration();
        if (full) {
            configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
            getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (toolbarHelper != null) {
            toolbarHelper.onScreenOrientationChanged(full);
        }
        if (full) {
            ivBack.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback from the fragment when its video changes orientation; the activity passes it on to
     * the toolbar helper.
     */
    public interface OnVideoOrientation {
        void onOrientation(boolean isLandscape);
    }

    /**
     * Handed to the fragment through getOnCourseDetailListener: share requests open the share
     * panel, the advice action opens customer service with fixed ids, and only the vertical scroll
     * offset is passed to the toolbar.
     */
    OnCourseDetailListener onCourseDetailListener = new OnCourseDetailListener() {
        @Override
        public void onCourseShare() {
            showShare();
        }

        @Override
        public void onAdviceClick() {
            CustomServiceProvider.openCustomService(mContext, "17", "29");
        }

        @Override
        public void onScroll(int x, int y) {
            if (toolbarHelper != null) {
                toolbarHelper.onScroll(y);
            }

        }
    };

    public OnCourseDetailListener getOnCourseDetailListener() {
        return onCourseDetailListener;
    }

    /**
     * Pairs with registerEventBus in onResume, so no events are received while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 启动方法
     *
     * @param context 上下文
     */
    public static void intentTo(Context context, String vCourseId, String groupId, String classId, String fromUrl) {
        // Puts in the extras that getCourseData reads; fromUrl is added only when non-empty.
        Intent intent = new Intent(context, SuYangDetailMallActivity.class);
        intent.putExtra("vCourseId", vCourseId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("classId", classId);
        if (!TextUtils.isEmpty(fromUrl)) {
            intent.putExtra("fromUrl", fromUrl);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the Context overload, with an extra showActivity flag, started from an Activity.
     */
    public static void intentTo(Activity activity, String vCourseId, String groupId, String classId, boolean showActivity, String fromUrl) {
        Intent intent = new Intent(activity, SuYangDetailMallActivity.class);
        intent.putExtra("vCourseId", vCourseId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("classId", classId);
        intent.putExtra("showActivity", showActivity);
        if (!TextUtils.isEmpty(fromUrl)) {
            intent.putExtra("fromUrl", fromUrl);
        }
        activity.startActivity(intent);
    }

    /**
     * Same rules as the back button: on pads a landscape screen with a fragment leaves full
     * screen, otherwise it closes. On phones, landscape (as last seen by onConfigurationChanged)
     * returns to portrait first.
     */
    @Override
    public void onBackPressed() {
        if (mIsSupportPad) {
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape && mCourseDetailMallFragment != null) {
                mCourseDetailMallFragment.onPadFullScreenClick(false);
                return;
            } else {
                super.onBackPressed();
                return;
            }
        }
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    /**
     * On pads the orientation in the current Configuration object is set to portrait at start-up,
     * so the first back press is not taken as a full-screen exit.
     */
    private void setConfigurationForPad() {
        if (mIsSupportPad) {
            Configuration configuration = getResources().getConfiguration();
            configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
        }
    }

    /**
     * Only courses with a banner react to rotation: landscape sets the window fullscreen flag and
     * portrait clears it, and the toolbar is told the new state. Without loaded data or a banner,
     * isLandscape is left unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mCourseDetailMallEntity != null && mCourseDetailMallEntity.isHaveBanner()) {
            isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (toolbarHelper != null) {
                toolbarHelper.onScreenOrientationChanged(isLandscape);
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Share click event, sent only when the loaded bury parameters are non-empty.
     */
    private void buryClickShare() {
        if (!XesEmptyUtils.isEmpty(outPublicBuryParams)) {
            XrsBury.clickBury4id("click_08_56_002", GSONUtil.GsonString(outPublicBuryParams));
        }
    }

    /**
     * Copies the shared bury parameters into a new map before adding tab_type, so the shared map
     * is not changed by the event.
     */
    private void buryClickTab(String tabName) {
        if (!XesEmptyUtils.isEmpty(outPublicBuryParams)) {
            Map<String, Object> envetParams = new HashMap<>();
            envetParams.putAll(outPublicBuryParams);
            envetParams.put("tab_type", tabName);
            XrsBury.clickBury4id("click_08_56_058", GSONUtil.GsonString(envetParams));
        }
    }

    /**
     * Same copy-and-add rule as buryClickTab, sent as a show event for a tab that
     * setActivityHeader displays.
     */
    private void buryShowTab(String tabName) {
        if (!XesEmptyUtils.isEmpty(outPublicBuryParams)) {
            Map<String, Object> envetParams = new HashMap<>();
            envetParams.putAll(outPublicBuryParams);
            envetParams.put("tab_type", tabName);
            XrsBury.showBury4id("show_08_56_058", GSONUtil.GsonString(envetParams));
        }
    }

    /**
     * Page-view parameters as a JSON string, or null until the loaded parameters are non-empty.
     * When the fragment reports all selected, its course id is added to pvParams itself, so the
     * key stays for later reports.
     */
    @Override
    protected Object getPvBuryParams() {
        if (!XesEmptyUtils.isEmpty(pvParams)) {
            if (mCourseDetailMallFragment.isAllSelected()) {
                pvParams.put("course_id", mCourseDetailMallFragment.getCourseId());
            }
            return GSONUtil.GsonString(pvParams);
        } else {
            return null;
        }
    }

    /**
     * Replaces the URL used by showShare; an empty URL, or a call made before the course message
     * is loaded, changes nothing.
     */
    public void updateShareUrl(String newShareUrl) {
        if (!TextUtils.isEmpty(newShareUrl)) {
            if (publicMsg != null) {
                publicMsg.setCourseTouchUrl(newShareUrl);
            }
        }
    }

    /**
     * Tells the base activity to send page views automatically, using getPvBuryParams.
     */
    @Override
    protected boolean needAutoPvBury() {
        return true;
    }
}
