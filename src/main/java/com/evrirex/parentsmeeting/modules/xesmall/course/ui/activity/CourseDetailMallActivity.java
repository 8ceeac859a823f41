/*
 * Shows the detail page of one mall course. It reads the course, group and class ids from the
 * launching Intent, where an optional JSON parameter overrides them. It loads the course through
 * CourseDetailBll and hands the result to a single CourseDetailMallFragment that draws the
 * content. The activity keeps the title tab strip in step with the fragment: clicks ask the
 * fragment to scroll, and initTitleType restyles the selected tab. It re-registers with the
 * EventBus on every resume and refetches when the login state has changed. It also handles
 * sharing, analytics calls, and landscape or full-screen behaviour for phones and pads.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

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

public class CourseDetailMallActivity extends BaseFragmentActivity implements ShareClick {

    /**
     * 最后一个可见的标题类型
     */
    public static int LAST_CARRENT_TITYLE_TYPE = 1;
    /**
     * log标志
     */
    private static final String TAG = "CourseDetailMallActivit";

    /**
     * Request code for a result that triggers a full reload of the course in onActivityResult.
     */
    public static final int REQUEST_CODE = 16;
    /**
     * Request code whose RESULT_OK closes this page through finish(-1).
     */
    public static final int REQ_CODE_FORWARD_DETAIL_EXCHANGE_SUCC = 17;
    /**
     * Tab names sent as the tab_type value in tab show and click analytics events.
     */
    public static final String COURSE_TAB = "课程";
    public static final String DEFAULT_TAB = "默认";
    public static final String SUMMARY_TAB = "简章";
    public static final String OUTLINE_TAB = "大纲";
    public static final String EVALUATE_TAB = "评价";
    public static final String MESSAGE_TAB = "留言板";
    /**
     * JSON key of the H5 parameter that stands for the target position; only DATA_FROM_URL and the
     * other DATA_* keys below are used in this file.
     */
    private static final String DATA_DESTINATION = "destination";

    /**
     * 默认
     */
    public static final int TITLE_DEFAULT = 1;
    /**
     * 推荐
     */
    public static final int TITLE_RECOMMEND = 2;
    /**
     * 课程
     */
    public static final int TITLE_COURSE = 3;
    /**
     * 大纲
     */
    public static final int TITLE_OUTLINE = 4;
    /**
     * 简章
     */
    public static final int TITLE_SUMMARY = 5;
    /**
     * 留言板
     */
    public static final int TITLE_MESSAGE = 6;
    /**
     * 评价
     */
    public static final int TITLE_EVALUATE = 7;

    /**
     * Set in getCourseData from the Intent extras, then replaced by the H5 JSON values when that
     * parameter is present.
     */
    private String mCourseId;
    private String mGroupId;
    private String classId;
    /**
     * Created once on the first fetch and reused for every later reload, so the same loading and
     * error view setup applies each time.
     */
    private DataLoadEntity mDataLoadEntity;
    private CourseDetailBll mCourseDetailBll;
    /**
     * 标题
     **/
    private View vTitleMain;
    /**
     * Each title tab has a text view, which takes clicks and styling, and an outer container; both
     * are shown or hidden together.
     */
    private TextView tvTitleCourse;
    private View llTitleCourse;
    private TextView tvTitleEvaluate;
    private View llTitleEvaluate;
    private TextView tvTitleMessage;
    private View llTitleMessage;
    private TextView tvTitleSummary;
    private View llTitleSummary;
    private TextView tvTitleOutline;
    private View llTitleOutline;

    /**
     * Underline indicators under the title tabs; initTitleType leaves at most one of them visible.
     */
    private View tab_course;
    private View tab_evaluate;
    private View tab_outline;
    private View tab_audition;
    private View tab_summary;



    private ImageButton btnShare;
    private ImageButton ivBack;
    /**
     * 标题-小
     **/
    private int normalSize = 13;
    /**
     * 标题-大
     **/
    private int selectedSize = 17;
    private CourseDetailEntity mCourseDetailEntity;
    private CourseDetailMallEntity mCourseDetailMallEntity;
    /**
     * Created once, on the first successful load; later loads only push the new entity into it.
     */
    private CourseDetailMallFragment mCourseDetailMallFragment;
    /**
     * 原始打点
     ***/
    private CourseDetailCourseMsg publicMsg;
    /**
     * Page-view and shared click parameters from the server; the bury helpers skip reporting while
     * a map is null or empty.
     */
    private Map<String, Object> pvParams;
    private Map<String, Object> outPublicBuryParams;
    /**
     * 详情页跳转标识
     **/
    private String fromUrl;

    /**
     * Changed only by initTitleType; the tab click handlers compare against it but never set it.
     */
    private int mCurrentTitleType = TITLE_DEFAULT;
    private SuYangDetailToolbarHelper toolbarHelper;
    /**
     * Login state seen at the last check; initData compares against it to detect a login or logout
     * that happened while the page was away.
     */
    boolean haveLogin = false;
    private boolean isFirstRequest = true;
    /**
     * 课程分享
     */
    private XesMallShare xesMallShare;
    /**
     * Read only from the H5 JSON parameter, 0 when absent, and handed to the fragment once, when
     * it is created.
     */
    private int destination;// 进入后的目标位置，DESTINATION_OUTLINE 为课纲

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place while the base
        // class's onCreate runs.
        setContentView(R.layout.activity_course_detail_mall);
        super.onCreate(savedInstanceState);
        haveLogin = AppBll.getInstance().isAlreadyLogin();
        toolbarHelper = new SuYangDetailToolbarHelper(this);
        initViews();
        initEvent();
        // The click listeners set up in initEvent read mIsSupportPad only when clicked, so
        // assigning it after initEvent still takes effect.
        mIsSupportPad = WindowAdaptionUtil.getPadAdapterRules().isSupportPad(this);
        setConfigurationForPad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is dropped again in onPause, so events are delivered only while the page is
        // in the foreground.
        registerEventBus();
        initData();
    }

    private void initViews() {
        vTitleMain = findViewById(R.id.rl_xesmall_detail_title_main);
        llTitleCourse = findViewById(R.id.ll_xesmall_detail_title_content_course);
        tvTitleCourse = (TextView) findViewById(R.id.tv_xesmall_detail_title_content_course);

        llTitleEvaluate = findViewById(R.id.ll_xesmall_detail_title_content_evaluate);
        tvTitleEvaluate = (TextView) findViewById(R.id.tv_xesmall_detail_title_content_evaluate);
        // The evaluate and message tabs start hidden; setActivityHeader and onEventMessage show
        // them once the data says they exist.
        llTitleEvaluate.setVisibility(View.GONE);

        llTitleMessage = findViewById(R.id.ll_xesmall_detail_title_content_audition);
        tvTitleMessage = (TextView) findViewById(R.id.tv_xesmall_detail_title_content_audition);
        llTitleMessage.setVisibility(View.GONE);

        llTitleSummary = findViewById(R.id.ll_xesmall_detail_title_content_summary);
        tvTitleSummary = (TextView) findViewById(R.id.tv_xesmall_detail_title_content_summary);

        llTitleOutline = findViewById(R.id.ll_xesmall_detail_title_content_outline);
        tvTitleOutline = (TextView) findViewById(R.id.tv_xesmall_detail_title_content_outline);

        tab_course = findViewById(R.id.tab_course);
        tab_evaluate = findViewById(R.id.tab_evaluate);
        tab_outline = findViewById(R.id.tab_outline);
        tab_audition = findViewById(R.id.tab_audition);
        tab_summary = findViewById(R.id.tab_summary);


        btnShare = (ImageButton) findViewById(R.id.imgbtn_xesmall_detail_share);
        ivBack = (ImageButton) findViewById(R.id.imgbtn_xesmall_title_back);
    }

    private void initEvent() {
        tvTitleCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the tab that is already current does nothing. Otherwise the fragment
                // is asked to scroll, and the click is reported even before the fragment exists.
                if (mCurrentTitleType != TITLE_COURSE) {
                    if (mCourseDetailMallFragment != null) {
                        mCourseDetailMallFragment.scrollToView(TITLE_COURSE);
                    }
                    buryClickTab(COURSE_TAB);
                }
            }
        });

        tvTitleEvaluate .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentTitleType != TITLE_EVALUATE) {
                    if (mCourseDetailMallFragment != null) {
                       mCourseDetailMallFragment.scrollToView(TITLE_EVALUATE);
                    }
                    buryClickTab(EVALUATE_TAB);
                }
            }
        });

        tvTitleMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentTitleType != TITLE_MESSAGE) {
                    if (mCourseDetailMallFragment != null) {
                        mCourseDetailMallFragment.scrollToView(TITLE_MESSAGE);
                    }
                    buryClickTab(MESSAGE_TAB);
                }
            }
        });
        tvTitleSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentTitleType != TITLE_SUMMARY) {
                    if (mCourseDetailMallFragment != null) {
                        mCourseDetailMallFragment.scrollToView(TITLE_SUMMARY);
                    }
                    buryClickTab(SUMMARY_TAB);
                }
            }
        });
        tvTitleOutline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentTitleType != TITLE_OUTLINE) {
                    if (mCourseDetailMallFragment != null) {
                    mCourseDetailMallFragment.scrollToView(TITLE_OUTLINE);
                    }
                    buryClickTab(OUTLINE_TAB);
                }
            }
        });



        // OnUnDoubleClickListener filters rapid repeat taps, so one burst opens only one share
        // sheet.
        btnShare.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                showShare();
                buryClickShare();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a pad in landscape, the fragment is asked to leave full screen instead of
                // closing the page. With no fragment yet, the page closes.
                if (mIsSupportPad) {
                    boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    if (isLandscape && mCourseDetailMallFragment != null) {
                        mCourseDetailMallFragment.onPadFullScreenClick(false);
                    } else {
                        finish();
                    }
                } else {
                    // Off pads, this reads the isLandscape field, which is updated only by
                    // onConfigurationChanged for courses with a banner. A landscape screen is
                    // first rotated back to portrait, and only a portrait back tap closes the
                    // page.
                    if (isLandscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    public int getCurrentTitleType() {
        return mCurrentTitleType;
    }

    /**
     * Restyles the title tab strip for the given type. Passing the current type returns at once.
     * TITLE_DEFAULT changes nothing. Any other value first resets every tab to grey text at 13
     * with no underline, then highlights the matching tab in dark text at 17 and shows its
     * underline.
     */
    public void initTitleType(final int type, boolean isScroll) {
        if (type == mCurrentTitleType) {
            return;
        }
        // A type with no case in the switch below, such as TITLE_RECOMMEND, is still stored but
        // leaves every tab in the normal style.
        if (type != TITLE_DEFAULT) {
            mCurrentTitleType = type;
            tvTitleCourse.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
            tvTitleMessage.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
            tvTitleSummary.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
            tvTitleOutline.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
            tvTitleEvaluate.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));

            tvTitleCourse.setTextSize(normalSize);
            tvTitleMessage.setTextSize(normalSize);
            tvTitleSummary.setTextSize(normalSize);
            tvTitleOutline.setTextSize(normalSize);
            tvTitleEvaluate.setTextSize(normalSize);


            tab_course.setVisibility(View.GONE);
            tab_evaluate.setVisibility(View.GONE);
            tab_outline.setVisibility(View.GONE);
            tab_audition.setVisibility(View.GONE);
            tab_summary.setVisibility(View.GONE);

            if(null!=mCourseDetailMallFragment){
                // Passes true only when the summary tab becomes current; every other selection
                // passes false.
                mCourseDetailMallFragment.setFeedbackAndSetupVisibility(mCurrentTitleType!=TITLE_SUMMARY?false:true);
            }

            switch (mCurrentTitleType) {
                case TITLE_OUTLINE:
                    tvTitleOutline.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
                    tvTitleOutline.setTextSize(selectedSize);
                    tab_outline.setVisibility(View.VISIBLE);
                    break;
                case TITLE_COURSE:
                    tvTitleCourse.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
                    tvTitleCourse.setTextSize(selectedSize);
                    tab_course.setVisibility(View.VISIBLE);
                    break;
                case TITLE_MESSAGE:
                    tvTitleMessage.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
                    tvTitleMessage.setTextSize(selectedSize);
                    tab_audition.setVisibility(View.VISIBLE);
                    break;
                case TITLE_SUMMARY:
                    tvTitleSummary.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
                    tvTitleSummary.setTextSize(selectedSize);
                    tab_summary.setVisibility(View.VISIBLE);
                    break;
                case TITLE_EVALUATE:
                    tvTitleEvaluate.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
                    tvTitleEvaluate.setTextSize(selectedSize);
                    tab_evaluate.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * False until the first fetch has been started, so the first onResume always loads data.
     */
    private boolean isCreatePosted;

    /**
     * Runs on every onResume, but fetches only the first time or when the login state has flipped
     * since the last check. Example: logged out when created, the user logs in on another screen
     * and comes back. lastLogin is false and haveLogin is true, so the course is fetched again.
     */
    private void initData() {
        boolean lastLogin = haveLogin;                       //登录状态变化时重新请求数据
        haveLogin = AppBll.getInstance().isAlreadyLogin();
        if (!isCreatePosted || lastLogin != haveLogin) {
            isCreatePosted = true;
            getCourseData();
        }
    }

    private void registerEventBus() {
        // The guard avoids registering twice when onActivityResult calls this while the page is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * 获取课程数据
     */
    private void getCourseData() {
        if (isFirstRequest) {
            isFirstRequest = false;
        }
        // Extras use the keys written by the intentTo overloads; any missing extra is null here.
        mCourseId = getIntent().getStringExtra("vCourseId");
        mGroupId = getIntent().getStringExtra("groupId");
        classId = getIntent().getStringExtra("classId");
        mCourseDetailBll = new CourseDetailBll(mContext);
        fromUrl = getIntent().getStringExtra(DATA_FROM_URL);
        String jsonStr = getIntent().getStringExtra("extrakey_jsonparam");
        // An H5 launch carries its ids in one JSON string; when present it replaces the ids and
        // fromUrl read just above.
        if (!TextUtils.isEmpty(jsonStr)) {
            parseH5Param(jsonStr);
        }
        BaseCacheData.addUmsData(DATA_COURSE_ID, mCourseId);
        // Null ids are cached as empty strings; the course id is cached as it is.
        BaseCacheData.addUmsData(DATA_GROUP_ID, mGroupId == null ? "" : mGroupId);
        BaseCacheData.addUmsData(DATA_CLASS_ID, classId == null ? "" : classId);
        BaseCacheData.addUmsData(DATA_FROM_URL, fromUrl == null ? "" : fromUrl);
        if (mDataLoadEntity == null) {
            mDataLoadEntity = new DataLoadEntity(R.id.rl_course_detail_mall_content, 1)
                    .setWebErrorTip(R.string.web_error_tip_study_center)
                    .setDataIsEmptyTip(R.string.data_is_empty_tip_default)
                    .setOverrideBackgroundColor();
            mDataLoadEntity.setShowLoadingBackground(false);
        }
        // Shows the loading state on the content container before the request starts.
        CourseDetailBll.postDataLoadEvent(mDataLoadEntity.beginLoading());
        try {
            // Any exception from reportFullyDrawn is swallowed, so the request below always goes
            // out.
            reportFullyDrawn();
        } catch (Exception e) {
        }
        mCourseDetailBll.getCourseDetail(mDataLoadEntity, mCourseId, mGroupId, classId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // The first callback value is expected to be the CourseDetailMallEntity; failures
                // are left to the base callback's own handling.
                CourseDetailMallEntity courseDetailMallEntity = (CourseDetailMallEntity) objData[0];
                onDataSuccess(courseDetailMallEntity);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
            }
        });
    }

    /**
     * H5 参数解析
     * @param jsonStr
     */
    private void parseH5Param(String jsonStr) {
        // org.json optString gives an empty string and optInt gives 0 for missing keys. A missing
        // field therefore clears the value taken from the extras rather than keeping it. A parse
        // failure shows a toast and asks the page to finish.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            mCourseId = jsonObject.optString("vCourseId");
            mGroupId = jsonObject.optString("groupId");
            classId = jsonObject.optString("classId");
            fromUrl = jsonObject.optString("fromUrl");
            destination = jsonObject.optInt("destination");
        } catch (Exception e) {
            e.printStackTrace();
            XesToastUtils.showToast(mContext,"课程类型错误");
            finish();
        }
    }


    /**
     * Stores the entity and its tracking maps before anything else. setActivityHeader reports tab
     * shows through outPublicBuryParams, so the maps must be assigned first, and the header must
     * be laid out before the fragment is added or refreshed.
     */
    private void onDataSuccess(CourseDetailMallEntity courseDetailEntity) {
        mCourseDetailMallEntity = courseDetailEntity;
        publicMsg = mCourseDetailMallEntity.getCourseMsg();
        pvParams = mCourseDetailMallEntity.getPvBuryParam();
        outPublicBuryParams = mCourseDetailMallEntity.getOutPublicBuryParam();
        // Replaces the cached class id from the Intent with the one returned by the server.
        BaseCacheData.addUmsData(DATA_CLASS_ID, publicMsg.getClassId());
        if (toolbarHelper != null) {
            toolbarHelper.setData(mCourseDetailMallEntity);
        }
        setActivityHeader();
        addMallFragmentToActivity();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseDetailEvent.OnGetCourseDetailData event) {
        mCourseDetailEntity = event.getCourseDetailEntity();
        if (mCourseDetailEntity == null) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecommendCourse(CourseDetailsRecommendEvent courseRecommendEntity) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Message message) {
        // A message with what == 200 shows the message board tab. A null message or any other code
        // hides it.
        if (message != null && message.what == 200) {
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
     * Places the content below the toolbar unless the course has a banner. With a banner the top
     * margin is 0, so content starts under the bar. Otherwise the margin is the status bar height
     * plus 44dp; with a 72 px status bar at density 3.0 that is 72 + 132 = 204 px.
     */
    private void setActivityHeader() {
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.rl_course_detail_mall_content);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        if (mCourseDetailMallEntity.isHaveBanner()) {
            lp.topMargin = 0;
        }else{
            lp.topMargin = XesBarUtils.getStatusBarHeight(this) + XesDensityUtils.dp2px(44);
        }
        // The course tab has no visibility check, so its show event is reported on every load.
        buryShowTab(COURSE_TAB);
        if (mCourseDetailMallEntity.isHaveEvaluation()) {
            tvTitleEvaluate.setVisibility(View.VISIBLE);
            llTitleEvaluate.setVisibility(View.VISIBLE);
            LAST_CARRENT_TITYLE_TYPE = TITLE_EVALUATE;
            buryShowTab(EVALUATE_TAB);
        } else {
            tvTitleEvaluate.setVisibility(View.GONE);
            llTitleEvaluate.setVisibility(View.GONE);
        }
        if (mCourseDetailMallEntity.isHavaOutline()) {
            tvTitleOutline.setVisibility(View.VISIBLE);
            llTitleOutline.setVisibility(View.VISIBLE);
            LAST_CARRENT_TITYLE_TYPE = TITLE_OUTLINE;
            buryShowTab(OUTLINE_TAB);
        } else {
            tvTitleOutline.setVisibility(View.GONE);
            llTitleOutline.setVisibility(View.GONE);
        }
        if (mCourseDetailMallEntity.isHaveDescription()) {
            tvTitleSummary.setVisibility(View.VISIBLE);
            llTitleSummary.setVisibility(View.VISIBLE);
            LAST_CARRENT_TITYLE_TYPE = TITLE_SUMMARY;
            buryShowTab(SUMMARY_TAB);
        } else {
            tvTitleSummary.setVisibility(View.GONE);
            llTitleSummary.setVisibility(View.GONE);
        }

    }


    /**
     * On a reload the existing fragment only receives the new entity; destination and the
     * orientation listener are applied once, at creation. The fragment is added under the tag
     * "mall".
     */
    private void addMallFragmentToActivity() {
        if (mCourseDetailMallFragment!=null){
            mCourseDetailMallFragment.setCourseDetailMallEntity(mCourseDetailMallEntity);
            return;
        }
        FragmentTransaction trFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mCourseDetailMallFragment = new CourseDetailMallFragment();
        mCourseDetailMallFragment.setCourseDetailMallEntity(mCourseDetailMallEntity);
        mCourseDetailMallFragment.setDestination(destination);
        // The fragment reports video orientation changes here, and the toolbar helper switches its
        // layout to match.
        mCourseDetailMallFragment.setOnOrientationListener(new OnVideoOrientation() {
            @Override
            public void onOrientation(boolean isLandscape) {
                if (toolbarHelper != null) {
                    toolbarHelper.setOrientation(isLandscape);
                }
            }
        });
        trFragmentTransaction.add(R.id.fl_course_detail_mall_content, mCourseDetailMallFragment, "mall");
        trFragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for REQUEST_CODE re-registers with the EventBus and reloads the
        // course directly, without going through the login check in initData.
        if (REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                //注册事件总线
                registerEventBus();
                // 重新获取课程信息
                getCourseData();
            }
        }else if(requestCode ==REQ_CODE_FORWARD_DETAIL_EXCHANGE_SUCC){
            if (resultCode == RESULT_OK) {
                finish(-1);
            }
        }
        // Every result, whatever its request code, is also forwarded to the share object, but only
        // once getXesMallShare has created it.
        if (xesMallShare != null) {
            xesMallShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showShare() {
        // Before the first successful load there is nothing to share, so the user gets a toast
        // asking them to wait.
        if (publicMsg != null) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setTitle(publicMsg.getCourseTitle());
            // Falls back to AppConfig.HOST_TOUCH when the course has no touch URL of its own.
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

            // Opens the share sheet with the app's registered ids; the success, cancel and failure
            // callbacks take no action.
            XesShare.openXesShare(this, shareEntity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId(), new XesShareListener() {


                @Override
                public void onSuccess(int shareTarget) {

                }

                @Override
                public void onCancel(int shareTarget) {

                }

                @Override
                public void onFailed(int shareTarget) {

                }
            });
        } else {
            XesToastUtils.showToast(mContext, "课程信息还未加载完成，请稍后分享！");
        }
    }

    /**
     * 获得分享对象
     *
     * @return 分享对象
     */
    @Override
    public XesMallShare getXesMallShare() {
        // Created lazily on first request and reused afterwards.
        if (xesMallShare == null) {
            xesMallShare = new XesMallShare();
        }
        return xesMallShare;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ContextInstance.getInstance().clear(this);
    }

    /**
     * Callbacks exposed through getOnCourseDetailListener. Share reuses showShare, advice opens
     * the customer-service page with fixed arguments, and only the vertical scroll offset is
     * passed on to the toolbar helper.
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

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the page with the extras read in getCourseData; fromUrl is added only when it is
     * non-empty.
     */
    public static void intentTo(Context context, String courseId, String groupId, String classId, String fromUrl) {
        Intent intent = new Intent(context, CourseDetailMallActivity.class);
        intent.putExtra("vCourseId", courseId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("classId", classId);
        if (!TextUtils.isEmpty(fromUrl)) {
            intent.putExtra(DATA_FROM_URL, fromUrl);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the Context overload, plus a showActivity boolean extra.
     */
    public static void intentTo(Activity activity, String courseId, String groupId, String classId, boolean isShowActivity, String fromUrl) {
        Intent intent = new Intent(activity, CourseDetailMallActivity.class);
        intent.putExtra("vCourseId", courseId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("classId", classId);
        intent.putExtra("showActivity", isShowActivity);
        if (!TextUtils.isEmpty(fromUrl)) {
            intent.putExtra(DATA_FROM_URL, fromUrl);
        }
        activity.startActivity(intent);
    }

    /**
     * Last orientation seen by onConfigurationChanged for a course with a banner; the non-pad back
     * handling reads it.
     */
    private boolean isLandscape;
    private boolean mIsSupportPad;

    @Override
    public void onBackPressed() {
        // Pads read the live configuration orientation; other devices use the isLandscape field
        // instead.
        if (mIsSupportPad) {
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape) {
                // In pad landscape with a fragment present, back leaves full screen and the page
                // stays open.
                if (mCourseDetailMallFragment != null) {
                    mCourseDetailMallFragment.onPadFullScreenClick(false);
                    return;
                }
            }
            super.onBackPressed();
        } else {
            // Off pads, back in landscape rotates to portrait; only back in portrait leaves the
            // page.
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * On pads, writes portrait into the Configuration object returned by getResources() so that
     * later orientation reads start from portrait. Other devices return without change.
     */
    private void setConfigurationForPad() {
        if (!mIsSupportPad) {
            return;
        }
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reacts only once data has loaded and only for courses with a banner. Landscape sets the
        // window's full-screen flag, and setFlags(0, FLAG_FULLSCREEN) clears it in portrait. The
        // toolbar helper is then told the new orientation.
        if (mCourseDetailMallEntity != null) {
            if (mCourseDetailMallEntity.isHaveBanner()) {
                isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (isLandscape) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getWindow().setFlags(0,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                if (toolbarHelper != null) {
                    toolbarHelper.onScreenOrientationChanged(isLandscape);
                }
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Switches pad full screen on or off. It writes the matching orientation into the resource
     * configuration so that onBackPressed and the back button read landscape while full screen is
     * on. Entering full screen hides the back and share buttons. Leaving full screen shows the
     * back button again and leaves the share button's visibility as it is.
     */
    public void onPadFullScreenClick(boolean isSetFullScreen) {

        WindowAdaptionUtil.setFullScreen(this, isSetFullScreen);

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        if (isSetFullScreen) {
            configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
            getWindow().setFlags(0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (toolbarHelper != null) {
            toolbarHelper.onScreenOrientationChanged(isSetFullScreen);
        }
        if (isSetFullScreen) {
            ivBack.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented in addMallFragmentToActivity to pass fragment orientation changes to the toolbar
     * helper.
     */
    public interface OnVideoOrientation {
        void onOrientation(boolean isLandscape);
    }


    /**
     * Keys for the BaseCacheData reporting cache; DATA_FROM_URL is also the Intent extra key for
     * fromUrl.
     */
    private static final String DATA_COURSE_ID = "courseid";
    private static final String DATA_GROUP_ID = "groupid";
    private static final String DATA_CLASS_ID = "classid";
    private static final String DATA_FROM_URL = "fromUrl";

    /**
     * 课纲
     */
    public static final int DESTINATION_OUTLINE = 1;

    /**
     * Share clicks are reported with the server's shared parameters and skipped while those
     * parameters are null or empty.
     */
    private void buryClickShare() {
        if (!XesEmptyUtils.isEmpty(outPublicBuryParams)) {
            XrsBury.clickBury4id("click_08_56_002", GSONUtil.GsonString(outPublicBuryParams));
        }

    }

    /**
     * Copies the shared parameters into a new map before adding tab_type, so the
     * outPublicBuryParams map itself is never changed.
     */
    private void buryClickTab(String tabType) {
        if (!XesEmptyUtils.isEmpty(outPublicBuryParams)) {
            Map<String, Object> params = new HashMap<>();
            params.putAll(outPublicBuryParams);
            params.put("tab_type", tabType);
            XrsBury.clickBury4id("click_08_56_058", GSONUtil.GsonString(params));
        }

    }

    /**
     * Same copying as buryClickTab, but reports a tab being shown instead of clicked.
     */
    private void buryShowTab(String tabType) {
        if (!XesEmptyUtils.isEmpty(outPublicBuryParams)) {
            Map<String, Object> params = new HashMap<>();
            params.putAll(outPublicBuryParams);
            params.put("tab_type", tabType);
            XrsBury.showBury4id("show_08_56_058", GSONUtil.GsonString(params));
        }

    }

    @Override
    protected Object getPvBuryParams() {
        if (!XesEmptyUtils.isEmpty(pvParams)) {
            return GSONUtil.GsonString(pvParams);
        }
        return null;
    }

    @Override
    protected boolean needAutoPvBury() {
        return true;
    }


}
