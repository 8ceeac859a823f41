package com.evrirex.parentsmeeting.modules.xesmall.course.suyang;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.MainEnter;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XrsBaseFragment;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.RecommendDiscountActivity;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseDetailNewRegisterPager;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.SuYangDetailBottomServicePager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.list.OrderListActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.CourseDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.course.OnCourseDetailScrollListener;
import com.evrirex.parentsmeeting.modules.xesmall.course.VideoProcessInterface;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.base.IMallVideoHelper;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.SelectCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.SuYangFilterBean;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.SuYangPreviewBean;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.event.GuidViewEvent;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.event.SuYangPreviewEvent;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.event.SuYangSelectCourseEvent;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.event.SuYangUpdateBtnEvent;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.filter.CartFilterView;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.widget.SuYangDetailBannerVideoPager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailBottomMsg;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailCourseMsg;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseOutlineEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.PopConfigBean;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDialogEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ShoppingAddCartEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ShoppingCartNumEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ShoppingCartParamEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CourseTypeConvert;
import com.evrirex.parentsmeeting.modules.xesmall.utils.FastDoubleClick;
import com.evrirex.parentsmeeting.modules.xesmall.utils.PromotionButtonUtils;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SchemeUtils;
import com.evrirex.parentsmeeting.modules.xesmall.utils.ShoppingCartMethods;
import com.evrirex.parentsmeeting.modules.xesmall.widget.MallPlayVideoView;
import com.evrirex.parentsmeeting.modules.xesmall.widget.ScrollViewPager;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IMallVideoHelper so callers can hand in the banner video pager, the banner view pager
 * and its frame, and can fetch processInterface to report video progress, completion and errors
 * back to this fragment.
 */
public class SuYangMallFragment extends XrsBaseFragment implements IMallVideoHelper {
    /**
     * Assigned in onCreate. initView reads the date-stamped counters through it, so onCreate has
     * to run before initView or those reads fail on a null reference.
     */
    protected ShareDataManager mShareDataManager;
    public static final String TAG = SuYangMallFragment.class.getSimpleName();

    private View mView;
    private RecyclerView mRecyclerView;
    private List<TemplateEntity> mDataList;
    protected CourseDetailMallEntity mCourseDetailMallEntity;
    private CourseDetailCourseMsg mCourseMsg;
    private CourseDetailBottomMsg mBottomMsg;
    private CourseDetailBll courseDetailBll;
    private SuYangDetailAdapter adapter;
    private View llNoSignRightLayout;
    private TextView tvNoSignRightTip;
    private TextView tvNoSignSelectCourse;
    private TextView tvForYouPop;
    private View view_service_dot;

    /**
     * 反馈和置顶容器
     */
    private RelativeLayout mRlFeedbackAndSetupContainer;
    /**
     * 反馈入口
     */
    private LinearLayout mLlFeedback;
    private ImageView mIvFeedBack;
    private TextView mTvFeedBack;
    private ImageView mIvSetTop;

    /**
     * 客服提示
     */
    private LinearLayout mLlServiceTipsContainer;
    private TextView mTvServiceTip;

    private RelativeLayout mRlBottom;
    private TextView tvService;
    private View rlShoppingCartLayout;
    private ImageView ivShoppingCartIcon;
    private TextView tvShoppingCartCount;
    private View vSignupAction;
    private View llAddCartBtnLayout;
    private TextView tvAddCartBtn;
    private TextView tvAddCartBtnTips;
    private TextView tvSignupTip;

    private TextView tvSignupActivityPrice;

    private BlurPopupWindow.Builder mPopup;
    /**
     * Holds one of three ints for the red dot next to the service entry: 0 means it has not been
     * shown yet, 1 means it was shown and should reappear on later visits, and 2 means the user
     * dismissed it. showServiceDot writes it and fillData reads it.
     */
    private static final String KEY_SU_YANG_SERVICE_DOT = "KEY_SU_YANG_SERVICE_DOT";
    /**
     * True only while scrollToView(5) is moving to its section, and cleared by the delayed
     * runnable 200 ms later. It is public so other code can tell a programmatic jump from a user
     * scroll.
     */
    public boolean isSpecifyScrolling;

    @Override
    public void setVideoPager(SuYangDetailBannerVideoPager videoPager) {
        this.videoPager = videoPager;
    }

    /**
     * Supplied through setVideoPager and may stay null, so every use below checks it before
     * pausing, playing or dispatching pager state.
     */
    SuYangDetailBannerVideoPager videoPager;

    /**
     * Pixel sizes filled by initSize. They give the floating video's top margin and the offset
     * that scrollToView leaves so a section is not hidden under the title bar, tab bar and status
     * bar.
     */
    private int tabHeight;
    private int titleHeight;
    private int statusBarHeight;
    private boolean isFeedBackExpand; // 反馈控件是否展开
    public static final String LAST_SHOW_FEED_BACK_DAY = "LAST_SHOW_COURSE_DETAIL_FBD";  //展示反馈的页面和日期
    /**
     * Stores the date-stamped key of the last day the service-tip counter was written.
     * getShowInstructTipsTime compares it with today's key to decide whether to reuse or reset the
     * count.
     */
    public static final String LAST_SHOW_SERVICE_TIP_DAY = "LAST_SHOW_COURSE_DETAIL_SERVICE_DAY";
    public static final String LAST_OPEN_PAGE_DAY = "LAST_OPEN_COURSE_DETAIL_DAY";  //记录当前页面和当前日期
    private static final String KEY_FOR_YOU_POP = "selectForYouPop";
    /**
     * Number of times this page was opened today, counted by getOpenPageTime. fillData compares it
     * with the service tip's showNum to decide whether the tip is due.
     */
    private int mOpenPageTimes;
    private boolean mIsLandscape;  //是否横屏
    private FrameLayout flBannerMain;
    private ScrollViewPager vpBannerViewPager; //banner 视图
    private RelativeLayout rootMain; // 页面根布局


    /**
     * Message codes handled by CourseDetailHandler. The 10x pair grows and shrinks the feedback
     * hint, the 20x pair fades the service tip in and out, and STAY_DURATION_TIMER is the
     * one-second polling tick for the stay-time popup.
     */
    public static final int SHOW_FEED_BACK_HINT = 101;
    public static final int HIDE_FEED_BACK_HINT = 102;
    public static final int SHOW_SERVICE_INSTRUCT_TIP = 201;
    public static final int HIDE_SERVICE_INSTRUCT_TIP = 202;
    public static final int STAY_DURATION_TIMER = 5;
    /**
     * Used as the request code for the group order confirmation screen and checked in
     * onActivityResult, so coming back from that screen can schedule the for-you popup.
     */
    public static final int CODE_JUMP_TO_OUTLINE = 100;
    /**
     * Both come from the filter response's button module and stay null until the first
     * getFilterData success. preSignUpCheck and requestPreview read them directly rather than
     * through mCourseMsg.
     */
    private String courseId;
    private String classId;
    /**
     * Copied from the filter button's isCourseIdsOneFlag on each response that has a button
     * module, and exposed through isAllSelected.
     */
    private boolean courseIdsOneFlag;
    private boolean isActive; // 是否处于活动状态就是onResume为true,onPause为false
    private boolean forYouPopDelayed; // 是否延时显示为你准确的推荐按钮
    private long enterTime; // 进入页面时间
    /**
     * The three runnables are created once and reused, so removeCallbacks can find the same
     * instance already posted on courseDetailHandler and cancel it.
     */
    private Runnable hidePopRunnable;
    private Runnable showForRunnable;
    private Runnable showDotRunnable;
    private boolean isScrollPause;//滑动暂停
    /**
     * Set by showFilterWindow and cleared when the popup is dismissed. isInterrupt uses it to open
     * the filter on the first purchase click and to let the second click go through.
     */
    private boolean isFilterShowing;
    /**
     * Latest filter response. It holds the sift options for the popup, the toast text, the button
     * module and the syllabus, and getFilterData replaces it on each success.
     */
    private SuYangFilterBean filterBean;
    private CartFilterView filterView;
    /**
     * Toast text from the latest filter response. While it is non-empty, isInterrupt shows it and
     * blocks add-cart and sign-up even with the filter open.
     */
    private String filterTipStr;
    private CourseDetailHandler courseDetailHandler;
    /**
     * Today's date-stamped key for the service-tip count, set by getShowInstructTipsTime. fillData
     * writes the incremented count back under it.
     */
    private String mServiceTipScoreKey;
    /**
     * How many times the service tip has been shown today. It is read from storage at start-up,
     * incremented in fillData, and capped by the tip info's maxNum.
     */
    private int mShowServiceTipTimes;
    /**
     * Snapshot of the outline chapters taken in fillData. getFilterData falls back to it when a
     * filter response carries no syllabus, so the outline returns to the page's own chapters.
     */
    private List<CourseOutlineEntity.OutlineChapterEntity> detailChapters = new ArrayList<>();

    private ShoppingCartMethods shoppingCartMethods;
    /**
     * True until the first filter response has been handled. That first pass leaves the bottom
     * buttons and the choose row untouched, because fillData already drew them from the detail
     * entity.
     */
    private boolean isFirstRequestFilter = true;
    private boolean isClickCartDismiss; // 是否点击加入购物车关闭筛选框
    /**
     * Copy of the first choose item's texts taken in fillData. When a filter response has no
     * course schedule, getFilterData restores the choose row from it.
     */
    SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.ChooseDTO selectCourseDesc = new SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.ChooseDTO();
    private PopConfigBean popupConfig;
    /**
     * Stays 6000 ms unless setCourseDetailMallEntity parses popseconds. It sets both how long the
     * popup shows and the delay before the service red dot appears.
     */
    private int forYouPopDuration = 6000;//弹窗展示时长
    private int stayDuration; // 停留多久之后弹出为你推荐

    /**
     * Filter choices sent with every filter request, mapping a filter type to the selected key. A
     * type is removed when its selection is cleared, so the map size equals the number of filled
     * filter types.
     */
    private HashMap<String, String> filterMap = new HashMap<>();
    private boolean isEnableForYouPop = true;
    private SuYangDetailMallActivity mDetailActivity;
    public static final int DIALOG_ORIGIN_ADD_CART = 1; // 展示加购物车来源
    public static final int DIALOG_ORIGIN_PAY = 2; // 展示支付来源
    /**
     * Request code for the exam browser page and for jump URLs opened from the register dialog.
     */
    public static final int REQUEST_CODE = 16;

    /**
     * State codes that processInterface.onPlayError maps to the floating video's tip text:
     * loading, loading finished, a load error and a network error.
     */
    public static final int FLOAT_VIDEO_LOADING = 1;
    public static final int FLOAT_VIDEO_LOADING_FINISH = 2;
    public static final int FLOAT_VIDEO_ERROR = 3;
    public static final int FLOAT_VIDEO_ERROR_NET = 4;
    /**
     * videoStyle starts as VIDEO_STYLE_PAGE. Lifecycle forwarding and the error tips only act
     * while it equals VIDEO_STYLE_FLOAT, and videoComplete puts it back to page style.
     */
    int VIDEO_STYLE_FLOAT = 1, VIDEO_STYLE_PAGE = 2;
    int videoStyle = VIDEO_STYLE_PAGE;
    RelativeLayout rlFloatVideo;
    TextView tvFloatVideoTips;
    ImageButton videoClose;

    private SuYangDetailMallActivity.OnVideoOrientation onOrientationListener;
    /**
     * Set by the activity through setDestination before layout. A value of 1 makes fillData's
     * one-shot layout listener scroll to the outline section.
     */
    int destination = 0;
    /**
     * True while a delayed for-you popup scheduled by onActivityResult is pending. It prevents a
     * second schedule and lets endBackFromOutlineTimer know there is a callback to cancel.
     */
    private boolean isBackFromOutlineTiming;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the host to be SuYangDetailMallActivity, and the handler is created here
        // on the main thread, so its messages run on the UI thread.
        mActivity = getActivity();
        mDetailActivity = (SuYangDetailMallActivity) mActivity;
        courseDetailHandler = new CourseDetailHandler();
        mShareDataManager = ShareDataManager.getInstance();
        // An optional JSON extra from the H5 entry can override the default project id before
        // initData issues the first filter request.
        String json = mActivity.getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(json)) {
            parseH5Param(json);
        }
        // Start time for the stay-duration check in CourseDetailHandler, which compares elapsed
        // time against stayDuration.
        enterTime = System.currentTimeMillis();
    }

    /**
     * 获取h5页面传递的参数
     *
     * @param jsonParam
     */
    private void parseH5Param(String jsonParam) {
        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            // org.json's optString returns an empty string when the key is absent, so a JSON
            // object without projectId replaces the default with an empty id.
            proId = jsonObject.optString("projectId");
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed JSON string shows an error toast and closes the host activity, because
            // the page cannot tell which project to load.
            XesToastUtils.showToast(mContext, "课程类型错误");
            mActivity.finish();
        }
    }

    /**
     * Default project id, used when no H5 JSON parameter overrides it. It is sent with every
     * filter request and set on the detail entity before the adapter is built.
     */
    private String proId = "14177"; // 项目的id

    @Override
    protected void initData(Bundle savedInstanceState) {
        courseDetailBll = new CourseDetailBll(mActivity, true);
        shoppingCartMethods = new ShoppingCartMethods(mActivity);
        // Issues the first filter request with an empty filter map. Its success handler sees
        // isFirstRequestFilter as true and only updates ids, the outline and the choose row.
        getFilterData(proId, filterMap);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suyang_detail_mall, container, false);
        mView = view;
        initView(view);
        // The detail entity may arrive before or after the view exists. If it is already set,
        // events and data are wired here; otherwise setCourseDetailMallEntity does it once
        // rootMain is non-null.
        if (null != mCourseDetailMallEntity) {
            mBottomMsg = mCourseDetailMallEntity.getBottomMsg();
            mCourseMsg = mCourseDetailMallEntity.getCourseMsg();
            initEvent();
            fillData();
        }
        // Registration is paired with the unregister in onDestroyView, so the @Subscribe handlers
        // below only receive events while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // Replays a for-you popup that showForYouPop deferred while the fragment was paused.
        if (isPopEnable() && forYouPopDelayed) {
            showForYouPop();
        }
        // Refreshes the cart entry each time the page comes back, for example after returning from
        // the cart or order screens.
        requestShoppingCartCount(false);
        if (null != adapter) {
            adapter.onResume();
            if (videoStyle == VIDEO_STYLE_FLOAT) {
                if (null != videoPager) {
                    // Forwards state 1 to the video pager only while the video is floating;
                    // onPause and onDestroy send 2 and 3 under the same condition.
                    videoPager.dispatchPagerState(1);

                }
            }
        }

    }

    /**
     * Gate checked before every automatic showing of the for-you popup: on resume, after the
     * outline screen returns, on filter dismissal and on the stay timer. It returns false, so
     * those gated paths are skipped.
     */
    private boolean isPopEnable() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_JUMP_TO_OUTLINE) {
            if (isPopEnable() && !isBackFromOutlineTiming) {
                try {
                    // Any failure, such as a null popupConfig or a non-numeric secseconds value,
                    // lands in the catch block and leaves no popup scheduled.
                    int delayTime = Integer.parseInt(popupConfig.getSecseconds());
                    if (showForRunnable == null) {
                        showForRunnable = () -> {
                            showForYouPop();
                            isBackFromOutlineTiming = false;
                        };
                    }
                    // secseconds is in seconds, so "3" posts the popup after 3000 ms. The runnable
                    // clears isBackFromOutlineTiming when it finally runs.
                    courseDetailHandler.postDelayed(showForRunnable, delayTime * 1000);
                    // Setting the flag after posting stops a second return from the outline screen
                    // from scheduling a duplicate popup while one is pending.
                    isBackFromOutlineTiming = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void initView(View view) {
        rootMain = view.findViewById(R.id.rl_xesmall_detaill_mall_main_root);
        mRecyclerView = view.findViewById(R.id.rv_xesmall_detail_mall_main);
        tvForYouPop = view.findViewById(R.id.tv_select_help_pop);
        view_service_dot = view.findViewById(R.id.view_service_dot);
        tvNoSignRightTip = view.findViewById(R.id.tv_course_no_sign_right);
        llNoSignRightLayout = view.findViewById(R.id.ll_course_details_no_sign);
        tvNoSignSelectCourse = view.findViewById(R.id.tv_course_to_select_course);
        mRlFeedbackAndSetupContainer = view.findViewById(R.id.rl_xesmall_detail_feedback_and_set_up);
        mLlFeedback = view.findViewById(R.id.ll_xesmall_detail_bottom_feedback);
        mTvFeedBack = view.findViewById(R.id.tv_xesmall_detail_bottom_feedback_hint);
        mIvFeedBack = view.findViewById(R.id.iv_xesmall_detail_bottom_feedback);
        mIvSetTop = view.findViewById(R.id.iv_xesmall_detail_bottom_setup);
        mLlServiceTipsContainer = view.findViewById(R.id.ll_xesmall_detail_service_instruct_tip_container);
        mTvServiceTip = view.findViewById(R.id.tv_xesmall_detail_service_instruct_tip);

        mRlBottom = view.findViewById(R.id.rl_xesmall_detail_bottom_control_main);
        tvService = view.findViewById(R.id.tv_xesmall_detail_groupon_online_service);
        rlShoppingCartLayout = view.findViewById(R.id.rl_course_shopping_cart);
        ivShoppingCartIcon = view.findViewById(R.id.iv_course_shopping_cart_icon);
        tvShoppingCartCount = view.findViewById(R.id.tv_shopping_cart_num);
        //默认隐藏
        tvShoppingCartCount.setVisibility(View.GONE);
        vSignupAction = view.findViewById(R.id.rl_xesmall_detail_bottom_sign_up);
        llAddCartBtnLayout = view.findViewById(R.id.ll_xesmall_detail_add_cart_layout);
        tvAddCartBtn = view.findViewById(R.id.tv_xesmall_detail_bottom_add_cart);
        tvAddCartBtnTips = view.findViewById(R.id.tv_xesmall_detail_bottom_add_cart_tips);
        tvSignupTip = view.findViewById(R.id.tv_xesmall_detail_bottom_sign_up_tip);
        tvSignupActivityPrice = view.findViewById(R.id.tv_xesmall_detail_bottom_activity_price);
        videoProcess = view.findViewById(R.id.sbar_detail_video_mediacontroller_controls_seekbar);
        // The seek bar only displays playback progress pushed by processInterface.onProcess, so
        // all user interaction with it is turned off.
        videoProcess.setClickable(false);
        videoProcess.setEnabled(false);
        videoProcess.setFocusable(false);
        rlFloatVideo = view.findViewById(R.id.rl_course_detailfloat_video_close_icon);
        tvFloatVideoTips = view.findViewById(R.id.tv_course_detail_banner_video_error_title);
        videoClose = view.findViewById(R.id.imgbtn_course_detailfloat_video_close_icon);
        // One CartFilterView is created per view and reused as the content of every filter popup.
        // Its selections persist between popups through filterMap.
        filterView = new CartFilterView(mContext);
        filterView.setListener(new CartFilterView.OnItemSelectListener() {
            @Override
            public void onItemSelect(String type, String key) {

                if (!TextUtils.isEmpty(key)) {
                    filterMap.put(type, key);
                } else {
                    filterMap.remove(type);
                }
                // Every selection change re-requests filter data, and the response updates
                // courseId, classId, the outline and the bottom buttons.
                getFilterData(proId, filterMap);

                // The public tracking parameters are copied into a new map before the selected
                // type and key are added, so the entity's shared map is not changed here.
                if (mCourseDetailMallEntity != null &&  !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
                    Map<String, Object> buryParams = new HashMap<>();
                    buryParams.putAll(mCourseDetailMallEntity.getOutPublicBuryParam());
                    buryParams.put(type, key);
                    XrsBury.clickBury4id(mContext.getResources().getString(R.string.click_cCbpLqCa), GSONUtil.GsonString(buryParams));
                }

            }

            @Override
            public void cancelPop() {
                // The filter view's cancel action closes the current popup. That triggers the
                // dismiss listener set in showFilterWindow, which resets isFilterShowing.
                if (null != mPopup) {
                    mPopup.dismiss();
                }
            }
        });
        // 是否展开反馈栏
        isExpandFeedBack();
        // 获取进入页面次数
        getOpenPageTime();
        //测量尺寸
        initSize();
        //获取展示提示次数
        getShowInstructTipsTime();


    }

    /**
     * Places the floating video below the status bar, the 44 dp title and the 44 dp tab bar plus 8
     * dp of margin. For example, at density 3 with a 72 px status bar the top margin is 132 + 132
     * + 72 + 24 = 360 px.
     */
    private void initSize() {
        int marginTop = XesDensityUtils.dp2px(8);
        statusBarHeight = XesBarUtils.getStatusBarHeight(mActivity);
        titleHeight = XesDensityUtils.dp2px(44);
        tabHeight = XesDensityUtils.dp2px(44);
        ((RelativeLayout.LayoutParams) rlFloatVideo.getLayoutParams()).topMargin = titleHeight + tabHeight + statusBarHeight + marginTop;
    }

    /**
     * Needs mCourseDetailMallEntity and the views to be set. It can run again when a new entity
     * arrives; the adapter is then reused and only notified.
     */
    private void fillData() {
        mDataList = mCourseDetailMallEntity.getSectionList();
        // Starts the one-second polling loop of CourseDetailHandler when a stay duration was
        // configured. The loop then decides when the for-you popup is due.
        if (stayDuration > 0) {
            courseDetailHandler.sendEmptyMessageDelayed(STAY_DURATION_TIMER, 1000);
        }
        for (int i = 0; i < mDataList.size(); i++) {
            TemplateEntity entity = mDataList.get(i);
            // The section with template id 10806 is cast to CourseOutlineEntity. Its chapters are
            // copied into detailChapters so getFilterData can restore them when a filter result
            // carries no syllabus.
            if (entity.getTemplateId() == 10806) {
                CourseOutlineEntity courseOutlineEntity = (CourseOutlineEntity) entity;
                detailChapters.clear();
                if (courseOutlineEntity.getChapterList() != null && courseOutlineEntity.getChapterList().size() > 0) {
                    detailChapters.addAll(courseOutlineEntity.getChapterList());
                }
                Log.d(TAG, "保存详情页大纲数据:");
            }
            // The section with template id 10811 is cast to SelectCourseEntity. The first item's
            // choose texts are copied field by field into selectCourseDesc, because getFilterData
            // later overwrites the live object.
            if (entity.getTemplateId() == 10811) {
                SelectCourseEntity selectCourseEntity = (SelectCourseEntity) entity;
                if (null != selectCourseEntity.getItemList() && selectCourseEntity.getItemList().size() > 0) {
                    SelectCourseEntity.ItemBeanEntity.ItemMsgDTO itemMsgDTO = selectCourseEntity.getItemList().get(0).getItemMsg();
                    if (null != itemMsgDTO) {
                        SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.ChooseDTO chooseDTO = itemMsgDTO.getChoose();
                        if (null != chooseDTO) {
                            selectCourseDesc.setTimeDesc(chooseDTO.getTimeDesc());
                            selectCourseDesc.setText(chooseDTO.getText());
                            selectCourseDesc.setChooseText(chooseDTO.getChooseText());
                            selectCourseDesc.setHighlighted(chooseDTO.getHighlighted());
                            selectCourseDesc.setTitle(chooseDTO.getTitle());
                        }

                    }
                }
                Log.d(TAG, "保存详情页大纲数据:");
            }
        }

        // The adapter is built only once. It gets the project id and the custom layout manager,
        // which scrollToView casts to LinearLayoutManagerWithSmoothScroller, so the manager type
        // must not change.
        if (null == adapter) {
            mCourseDetailMallEntity.setProjectId(proId);
            adapter = new SuYangDetailAdapter(mCourseDetailMallEntity, mDetailActivity, this, onCourseDetailScrollListener);
            adapter.setNewData(mDataList);
            mRecyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(mContext));
            mRecyclerView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
        setNoSignRight();

        // The listener removes itself on its first layout pass, so the deep-link scroll runs at
        // most once per fillData. The extra 50 ms lets the RecyclerView lay out its items before
        // scrolling.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (destination == 1) {
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToView(4);
                        }
                    }, 50);
                }

            }
        });
        CourseDetailBottomMsg.ServiceTipInfo serviceTipInfo = null;
        if (mBottomMsg != null) {
            serviceTipInfo = mBottomMsg.getServiceTipInfo();
        }
        // The tip shows once the day's open count reaches showNum and stops at maxNum shows a day.
        // For example, with showNum 2 and maxNum 1: the first open is skipped, the second shows it
        // and stores 1, and the third fails 1 < 1 and hides it.
        if (serviceTipInfo != null && mOpenPageTimes >= serviceTipInfo.getShowNum() && mShowServiceTipTimes < serviceTipInfo.getMaxNum()) {
            mTvServiceTip.setText(serviceTipInfo.getText());
            if (courseDetailHandler != null) {
                courseDetailHandler.sendEmptyMessageDelayed(SHOW_SERVICE_INSTRUCT_TIP, 1000);
            }
            mShowServiceTipTimes++;
            if (!TextUtils.isEmpty(mServiceTipScoreKey)) {
                // Persists the new daily count under today's key, so reopening the page the same
                // day sees the updated number.
                mShareDataManager.put(mServiceTipScoreKey, mShowServiceTipTimes, 2);
            }
        } else {
            mLlServiceTipsContainer.setVisibility(View.GONE);
        }
        // 设置为您准确推荐布局小红点
        int serviceDotOpen = ShareDataManager.getInstance().getInt(KEY_SU_YANG_SERVICE_DOT, 0, 2);
        // A stored value of 1 means the dot was shown earlier and not dismissed, so it reappears
        // without waiting for the popup timer.
        if (serviceDotOpen == 1) {
            view_service_dot.setVisibility(View.VISIBLE);
        }

        // Draws the bottom buttons from the entity's bottom message and then reports the sign-up
        // button's exposure.
        refreshBottomButtonState();
        BuryShowSignUp();
    }


    /**
     * Runs from hidePopRunnable when the popup's display time ends.
     */
    private void hideForYouPop() {
        if (tvForYouPop.getVisibility() == View.VISIBLE) {
            tvForYouPop.setVisibility(View.GONE);
        }
    }

    /**
     * Must run on the UI thread. When the fragment is inactive it only records forYouPopDelayed,
     * and onResume calls it again later.
     */
    private void showForYouPop() {
        try {
            // Deferring instead of showing keeps the popup from appearing and timing out while
            // another screen covers this page.
            if (!isActive) {
                forYouPopDelayed = true;
                return;
            } else {
                forYouPopDelayed = false;
            }
            buryShowForYouPop();
            String restoreTime = popupConfig.getText();
            tvForYouPop.setText(restoreTime);
            tvForYouPop.setVisibility(View.VISIBLE);
            // 展示一段时间后隐藏弹窗
            if (hidePopRunnable == null) {
                hidePopRunnable = () -> {
                    hideForYouPop();
                };
            }
            // Removing the pending hide before posting restarts the timer, so a second show gets
            // its full forYouPopDuration instead of ending early.
            courseDetailHandler.removeCallbacks(hidePopRunnable);
            courseDetailHandler.postDelayed(hidePopRunnable, forYouPopDuration);
            // 记录为你准确推荐时间
            ShareDataManager.getInstance().put(KEY_FOR_YOU_POP, System.currentTimeMillis(), 2);
            // Tapping the popup opens its jump URL, hides it, cancels and clears the service dot,
            // and reports the choice to the server through checkForYou.
            tvForYouPop.setOnClickListener(new LoginClickListener() {
                @Override
                public void onLoginClick(View view) {
                    super.onLoginClick(view);
                    StartPath.start(getActivity(), popupConfig.getJumpUrl());
                    tvForYouPop.setVisibility(View.GONE);
                    stopShowDot();
                    showServiceDot(false);
                    buryClickForYouPop();
                    courseDetailBll.checkForYou(proId);
                }
            });

            // If getSecseconds is not an integer this parse throws, and the catch below skips
            // scheduling the service dot.
            Integer.parseInt(popupConfig.getSecseconds());
            if (showDotRunnable == null) {
                showDotRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showServiceDot(true);
                    }
                };
            }
            // The service red dot is scheduled to appear when the popup's display time ends,
            // unless stopShowDot cancels it first.
            courseDetailHandler.postDelayed(showDotRunnable, forYouPopDuration);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels a pending red-dot runnable, so a popup tap or service-dialog choice made within the
     * display time keeps the dot from appearing.
     */
    private void stopShowDot() {
        if (courseDetailHandler != null && showDotRunnable != null) {
            courseDetailHandler.removeCallbacks(showDotRunnable);
        }
    }

    /**
     * The order matters: showCartAndMessage sets the cart button's visibility first, and
     * setSignButtonBg reads that visibility to choose the sign-up button's corners.
     */
    private void refreshBottomButtonState() {
        showCartAndMessage();
        showSignUpMessage();
        setCartAndSignButtonBg();
    }


    /**
     * Runs at start-up and after every filter change or refresh request. Each success replaces
     * filterBean and pushes the result into the filter view, ids, tracking params, outline, bottom
     * bar and choose row.
     */
    private void getFilterData(String proId, HashMap<String, String> filterMap) {
        courseDetailBll.getSuYangFilter(proId, filterMap, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // The business callback delivers the parsed SuYangFilterBean as its first
                // argument.
                filterBean = (SuYangFilterBean) objData[0];
                filterView.setData(filterBean);
                filterTipStr = filterBean.getToast();
                SuYangFilterBean.ButtonModuleDTO button = filterBean.getButtonModule();
                if (null != button) {
                    courseId = button.getCourseId();
                    classId = button.getClassId();
                    // The selected course and class are written into mCourseMsg, which the
                    // add-cart and order paths read. This step needs mCourseMsg to be set already.
                    mCourseMsg.setCourseId(courseId);
                    mCourseMsg.setClassId(classId);
                    if (null != mCourseDetailMallEntity) {
                        // Unlike the bury calls, this puts course_id into the entity's own
                        // tracking map, so every later tracking event carries the selected course.
                        Map<String, Object> buryParams = mCourseDetailMallEntity.getOutPublicBuryParam();
                        if (null != buryParams) {
                            buryParams.put("course_id", courseId);
                        }
                    }
                    mCourseMsg.setSaleStatus(button.getSaleStatus());
                    // mBottomMsg must be non-null here. The button tips replace the bottom tip
                    // title, and setNoSignRight redraws the notice bar from it.
                    CourseDetailBottomMsg.BottomTipInfo bottomTipInfo = mBottomMsg.getBottomTipInfo();
                    if (null != bottomTipInfo) {
                        bottomTipInfo.setTitle(button.getTips());
                        setNoSignRight();
                    }
                    ((SuYangDetailMallActivity) mContext).updateShareUrl(button.getCourseTouchUrl());
                }
                // The loop does not break, so if several 10806 sections exist, the last one gets
                // the button flags and its position is refreshed.
                int outlinePosition = -1;
                CourseOutlineEntity courseOutlineEntity = null;
                if (mDataList != null && mDataList.size() > 0) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        TemplateEntity entity = mDataList.get(i);
                        if (entity.getTemplateId() == 10806) {
                            courseOutlineEntity = (CourseOutlineEntity) entity;
                            if (null != button) {
                                courseIdsOneFlag = button.isCourseIdsOneFlag();
                                courseOutlineEntity.courseIdsOneFlag = button.isCourseIdsOneFlag();
                                courseOutlineEntity.suYangCourseId = button.getCourseId();
                            }
                            outlinePosition = i;
                        }

                    }
                    // A non-empty syllabus from the filter replaces the outline chapters;
                    // otherwise the cached detailChapters are restored. Both keep the original
                    // head and tail items through replaceChapterList.
                    if (null != courseOutlineEntity) {
                        List<CourseOutlineEntity.OutlineChapterEntity> outlineChapterEntityList = filterBean.getSyllabusModule();
                        if (null != outlineChapterEntityList && outlineChapterEntityList.size() > 0) {
                            replaceChapterList(outlineChapterEntityList, courseOutlineEntity);
                            Log.d(TAG, "替换为筛选大纲数据:");
                        } else {
                            replaceChapterList(detailChapters, courseOutlineEntity);
                            Log.d(TAG, "替换为详情页大纲数据:");
                        }
                        adapter.notifyItemChanged(outlinePosition);
                    }
                }
                // Skipped on the first response because fillData has already drawn the buttons
                // from the detail entity. Later responses copy the cart flag, the enable flag and
                // the right button titles, then redraw.
                if (!isFirstRequestFilter && button != null && mBottomMsg != null) {
                    mBottomMsg.setShowShoppingCart(button.getIsShowShoppingCart());
                    mBottomMsg.setRightBtnEnable(button.getRightBtnEnable());
                    CourseDetailBottomMsg.BtnTitleInfo btnTitleInfo = mBottomMsg.getBtnTitleInfo();
                    if (null != btnTitleInfo) {
                        btnTitleInfo.setRightBtnTitle(button.getRightBtnTitle());
                        btnTitleInfo.setRightBtnSubTitle(button.getRightBtnSubTitle());
                    }
                    refreshBottomButtonState();
                }
                // A non-empty schedule text marks the choose row as selected and shows the
                // schedule. An empty one restores the texts saved in selectCourseDesc and marks it
                // unselected.
                String courseScheduleDesc = filterBean.getCourseSchedule();

                if (mDataList != null && mDataList.size() > 0) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        TemplateEntity entity = mDataList.get(i);
                        // Only the first 10811 section is updated, because the loop breaks after
                        // it even if that section has no items.
                        if (entity.getTemplateId() == 10811) {
                            if (null != entity.getItemList() && entity.getItemList().size() > 0) {
                                SelectCourseEntity selectCourseEntity = (SelectCourseEntity) entity;
                                if (null != selectCourseEntity.getItemList() && selectCourseEntity.getItemList().size() > 0) {
                                    SelectCourseEntity.ItemBeanEntity.ItemMsgDTO itemMsgDTO = selectCourseEntity.getItemList().get(0).getItemMsg();
                                    if (null != itemMsgDTO) {
                                        SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.ChooseDTO chooseDTO = itemMsgDTO.getChoose();
                                        if (null != chooseDTO) {
                                            if (!TextUtils.isEmpty(courseScheduleDesc)) {
                                                chooseDTO.setHasSelected(true);
                                                chooseDTO.setTimeDesc(courseScheduleDesc);
                                            } else {
                                                chooseDTO.setTimeDesc(selectCourseDesc.getTimeDesc());
                                                chooseDTO.setText(selectCourseDesc.getText());
                                                chooseDTO.setChooseText(selectCourseDesc.getChooseText());
                                                chooseDTO.setHighlighted(selectCourseDesc.getHighlighted());
                                                chooseDTO.setTitle(selectCourseDesc.getTitle());
                                                chooseDTO.setHasSelected(false);
                                            }
                                            // The first response changes the choose row before the
                                            // adapter first binds it, so it is only notified on
                                            // later responses.
                                            if (!isFirstRequestFilter) {
                                                adapter.notifyItemChanged(i);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Cleared after every response, successful or not at the button step, so all later
                // responses take the full update path.
                isFirstRequestFilter = false;

            }
        });
    }

    /**
     * 用新的章节列表替换大纲，并保留原大纲中的首尾项
     *
     * @param outlineModule
     * @param courseOutlineEntity
     */
    private void replaceChapterList(List<CourseOutlineEntity.OutlineChapterEntity> outlineModule, CourseOutlineEntity courseOutlineEntity) {
        // Mutates outlineModule in place and sets it as the entity's chapter list. When
        // detailChapters is passed, the cache and the entity then share the same list object.
        List<CourseOutlineEntity.OutlineChapterEntity> outlineChapterEntityList = courseOutlineEntity.getChapterList();
        //判断是否展示大纲
        if (null != outlineChapterEntityList && outlineChapterEntityList.size() > 0) {
            if (null != outlineModule) {
                for (int i = 0; i < outlineModule.size(); i++) {
                    CourseOutlineEntity.OutlineChapterEntity outlineChapterEntity = outlineModule.get(i);
                    // Every chapter with a non-empty id is marked item type 1, giving the new list
                    // the regular chapter type before the head and tail are merged back in.
                    if (!TextUtils.isEmpty(outlineChapterEntity.getId())) {
                        outlineChapterEntity.setItemType(1);
                    }
                }

                // Carries over at most one head (type 2) and one tail (type 3) from the old list.
                // For example, old [H, A, B, T] and new [X, Y] become [H, X, Y, T]; after H is
                // inserted the first-item check fails for any later type-2 item.
                for (int i = 0; i < outlineChapterEntityList.size(); i++) {
                    CourseOutlineEntity.OutlineChapterEntity outlineChapterEntity = outlineChapterEntityList.get(i);
                    if (!(outlineModule.get(0).getItemType() == 2) && outlineChapterEntity.getItemType() == 2) {
                        outlineModule.add(0, outlineChapterEntity);
                    }
                    if (!(outlineModule.get(outlineModule.size() - 1).getItemType() == 3) && outlineChapterEntity.getItemType() == 3) {
                        outlineModule.add(outlineChapterEntity);
                    }
                }

                courseOutlineEntity.setChapterList(outlineModule);
            }
        }

    }

    /**
     * 设置详情页bean的数据
     *
     * @param courseDetailMallEntity
     */
    public void setCourseDetailMallEntity(CourseDetailMallEntity courseDetailMallEntity) {
        // Can be called before or after the view exists. It caches the course and bottom messages
        // and parses the popup timings, then fills the page only if rootMain was already found by
        // initView.
        this.mCourseDetailMallEntity = courseDetailMallEntity;
        if (null != mCourseDetailMallEntity) {
            mCourseMsg = mCourseDetailMallEntity.getCourseMsg();
            mBottomMsg = mCourseDetailMallEntity.getBottomMsg();
            if (mBottomMsg != null) {
                popupConfig = mBottomMsg.getPopupConfig();
                try {
                    // 多久之后弹出为你推荐
                    if (!TextUtils.isEmpty(mBottomMsg.getPopupConfig().getDetailseconds())) {
                        // The configured values are in seconds, so "5" becomes 5000 ms. A
                        // non-numeric value throws, and the catch keeps the earlier stayDuration
                        // and forYouPopDuration.
                        stayDuration = Integer.parseInt(mBottomMsg.getPopupConfig().getDetailseconds()) * 1000;
                    }
                    // 为你推荐弹窗展示时长
                    if (!TextUtils.isEmpty(mBottomMsg.getPopupConfig().getPopseconds())) {
                        forYouPopDuration = Integer.parseInt(mBottomMsg.getPopupConfig().getPopseconds()) * 1000;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // rootMain is non-null only after initView, so this is how the setter knows whether the
        // view exists. If it does not, onCreateView performs the same fillData and initEvent
        // later.
        if (null != rootMain) {
            fillData();
            initEvent();
        }


    }

    /**
     * Attaches the click handlers. It runs once per entity delivery from either onCreateView or
     * setCourseDetailMallEntity, and calling it again replaces the previous listeners.
     */
    private void initEvent() {
        //关闭视频
        videoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the floating video goes through videoComplete, which returns the video
                // view to the banner header and switches back to page style.
                videoComplete();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvNoSignSelectCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even on an early return the click is still passed to SensorsDataAutoTrackHelper,
                // so the analytics SDK records every tap.
                if (null == mBottomMsg || null == mContext) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CourseDetailBottomMsg.BottomTipInfo bottomTipInfo = mBottomMsg.getBottomTipInfo();
                if (null != bottomTipInfo && !TextUtils.isEmpty(bottomTipInfo.getJumpUrl())) {
                    SchemeUtils.openScheme((Activity) mContext, bottomTipInfo.getJumpUrl());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 反馈和置顶
        mLlFeedback.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {

                // The feedback entry opens the survey URL from the bottom message, or shows a
                // toast when no URL is configured.
                if (mBottomMsg != null && mBottomMsg.getSurveyInfo() != null && !TextUtils.isEmpty(mBottomMsg.getSurveyInfo().getJumpUrl())) {
                    SchemeUtils.openScheme((Activity) mContext, mBottomMsg.getSurveyInfo().getJumpUrl());
                } else {
                    XesToastUtils.showToast("链接为空，无法跳转");
                }
            }
        });
        mIvSetTop.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // View type 3 scrolls the list to its first position and sets the activity's title
                // tab to 3.
                scrollToView(3);
                buryClickSetup();
            }
        });

        // 客服
        tvService.setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                super.onLoginClick(v);
                // With no service entries the tap does nothing. A single entry opens its URL
                // directly, and several entries open the bottom service dialog.
                if (mBottomMsg == null) {
                    return;
                }
                List<CourseDetailBottomMsg.ServiceInfo> serviceInfoList = mBottomMsg.getServiceInfoList();
                if (XesEmptyUtils.isEmpty(serviceInfoList))
                    return;

                if (serviceInfoList.size() == 1) {
                    //跳转到此url
                    CourseDetailBottomMsg.ServiceInfo serviceInfo = serviceInfoList.get(0);
                    if (serviceInfo != null) {
                        String jumUrl = serviceInfo.getJumpUrl();
                        if (!TextUtils.isEmpty(jumUrl)) {
                            SchemeUtils.openScheme(getActivity(), jumUrl);
                        } else {
                            XesToastUtils.showToast("链接为空，无法跳转");
                        }
                    }
                } else {
                    if (null != mCourseDetailMallEntity) {
                        // The list, the public tracking params and the origin value 11 are handed
                        // to showBottomServiceDialog, which builds the
                        // SuYangDetailBottomServicePager.
                        showBottomServiceDialog(serviceInfoList, mCourseDetailMallEntity.getOutPublicBuryParam(), 11);
                        buryShowServiceDialog();
                    }
                }
            }
        });
        llAddCartBtnLayout.setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                super.onLoginClick(v);
                // The click is dropped when FastDoubleClick.isFastDoubleClick() is true, before
                // tracking, so rapid taps are not counted twice.
                if (FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                buryClickAddShoppingCart();
                // The first tap opens the filter and stops here. A later tap with the filter open
                // still stops if the filter response carried a toast.
                if (isInterrupt()) {
                    return;
                }
                // For group buys the left button becomes a sign-up path: an exam URL opens the
                // browser module for a result, otherwise the sign-up pre-check runs without a
                // group id. Other cases add to the cart.
                if (null != mBottomMsg && null != mBottomMsg.getBtnTitleInfo() && mBottomMsg.getBtnTitleInfo().isGroup()) {
                    String examPath = "";
                    if (null != mCourseMsg) {
                        examPath = mCourseMsg.getExamPath();
                    }
                    if (!TextUtils.isEmpty(examPath)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", examPath);
                        bundle.putBoolean("isToken", true);
                        bundle.putString("whichActivity", "courseOnlineExam");
                        EvriRexRouter.startModuleForResult(getActivity(), "/module/Browser", null, REQUEST_CODE, bundle);
                    } else {
                        preSignUpCheck(-1);
                    }
                } else {
                    // The add-cart path first asks the server whether a bundled-registration
                    // dialog should be shown; see preAddCart.
                    preAddCart();
                }

            }
        });
        // Passes AppConfig.START_LOGIN_REG to LoginClickListener, the only listener here built
        // with an argument. Unlike the add-cart click, it checks the course message and its unable
        // flag before tracking.
        vSignupAction.setOnClickListener(new LoginClickListener(AppConfig.START_LOGIN_REG) {
            @Override
            public void onLoginClick(View v) {
                if (FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                if (mCourseMsg == null) {
                    return;
                }
                // When the course is marked unable, the tap is ignored without tracking or a
                // toast.
                if (mCourseMsg.isUnable()) {
                    return;
                }
                // Starting sign-up cancels a for-you popup that was scheduled after returning from
                // the outline screen.
                endBackFromOutlineTimer();
                buryClickSignUp();
                if (isInterrupt()) {
                    return;
                }
                String examPath = mCourseMsg.getExamPath();
                if (!TextUtils.isEmpty(examPath)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", examPath);
                    bundle.putBoolean("isToken", true);
                    bundle.putString("whichActivity", "courseOnlineExam");
                    EvriRexRouter.startModuleForResult(getActivity(), "/module/Browser", null, REQUEST_CODE, bundle);

                } else {
                    // Only a group buy passes the course's group id. Every other sign-up passes
                    // -1, which the order path treats as a normal purchase because it checks
                    // groupId > 0.
                    int groupId = (null != mBottomMsg && null != mBottomMsg.getBtnTitleInfo() && mBottomMsg.getBtnTitleInfo().isGroup()) ? mCourseMsg.getGroupId() : -1;
                    preSignUpCheck(groupId);
                }
            }
        });


    }

    /**
     * Safe to call at any time. It only removes showForRunnable when a schedule from
     * onActivityResult is pending, then clears the flag.
     */
    private void endBackFromOutlineTimer() {
        if (isBackFromOutlineTiming) {
            courseDetailHandler.removeCallbacks(showForRunnable);
            isBackFromOutlineTiming = false;
        }
    }

    /**
     * Returns true when the purchase click must stop. If the filter is closed it opens it; if it
     * is open and the filter response carried a toast it shows that toast. Only an open filter
     * with no toast lets the click through.
     */
    private boolean isInterrupt() {
        if (!isFilterShowing) {
            showFilterWindow();
            return true;
        }
        if (!TextUtils.isEmpty(filterTipStr)) {
            XesToastUtils.showToast(filterTipStr);
            return true;
        }
        return false;
    }

    /**
     * EventBus handlers run on the main thread. A select-course event from the list opens the same
     * filter popup as the purchase buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowFilter(SuYangSelectCourseEvent event) {
        if (null != event) {
            showFilterWindow();
        }

    }

    /**
     * An update-button event only triggers a refetch when the button module says hasNotGet; see
     * refreshBottomBtnTxt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBtn(SuYangUpdateBtnEvent event) {
        if (null != event) {
            refreshBottomBtnTxt();
        }

    }

    /**
     * Re-requests filter data with the current selections, but only when the latest button module
     * reports isHasNotGet, so ordinary refreshes cause no network call.
     */
    private void refreshBottomBtnTxt() {
        if (null != filterBean && null != filterBean.getButtonModule()) {
            if (filterBean.getButtonModule().isHasNotGet()) {
                getFilterData(proId, filterMap);
            }
        }

    }

    /**
     * A preview event carries a plan id; requestPreview turns it into a playable URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreview(SuYangPreviewEvent event) {
        if (null != event) {
            requestPreview(event.planId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideView(GuidViewEvent event) {
        if (null != event && null != event.view && null != event.location) {
            int length = event.location.length;
        }
    }


    /**
     * Fetches the preview URL for the plan and opens the stand-alone player with the fixed title
     * "免费试听" and the current courseId, which is null before the first filter response.
     */
    private void requestPreview(String planId) {
        courseDetailBll.getSuYangPreview(planId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                SuYangPreviewBean bean = (SuYangPreviewBean) objData[0];
                AppAloneVideoActivity.openPlayerFromCourseDetail(mContext, bean.getUrl(), true, "免费试听", "", courseId);

            }
        });
    }

    /**
     * The title comes from the course message. isFilterShowing is set before checking the data, so
     * when there are no sift options no popup appears but the next purchase click goes through to
     * the toast check.
     */
    private void showFilterWindow() {
        if (null != mCourseMsg && !TextUtils.isEmpty(mCourseMsg.getCourseTitle())) {
            filterView.setTitle(mCourseMsg.getCourseTitle());
        }

        isFilterShowing = true;
        if (null == filterBean || null == filterBean.getSiftModule() || filterBean.getSiftModule().size() == 0) {

        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup is shown against the bottom bar with a vertical offset of minus its
            // height, and focus is turned off. A new builder is created for each showing and kept
            // in mPopup so other code can dismiss it.
            mPopup = new BlurPopupWindow.Builder(mContext, (Activity) mContext)
                    .setShowAtLocationType(1, -mRlBottom.getHeight())
                    .setLayoutParams(params)
                    .setFocus(false)
                    .setContentView(filterView);
            mPopup.show(mRlBottom);
            // Dismissal, from the user, a cart success, a sign-up pre-check or a rotation, resets
            // isFilterShowing and may trigger the for-you popup.
            mPopup.setOnPopupDismissListener(new BlurPopupWindow.OnPopupDismissListener() {
                @Override
                public void onDismiss() {
                    isFilterShowing = false;
                    int filterCount = 0;
                    try {
                        // popupConfig's num is the number of filter types that must be filled. A
                        // missing or non-numeric value leaves 0, which every map size meets.
                        filterCount = Integer.parseInt(popupConfig.getNum());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 控制什么时候弹出为你推荐
                    if (!isClickCartDismiss && isPopEnable() && filterMap.keySet().size() >= filterCount) {
                        // Shown only when the dismissal did not come from a successful
                        // add-to-cart, the gate allows it, and enough types are chosen. For
                        // example, with num "2" and filterMap holding grade and term, 2 >= 2
                        // passes.
                        showForYouPop();
                    }

                    // The cart flag applies to a single dismissal and is cleared here so later
                    // dismissals are judged again.
                    isClickCartDismiss = false;
                }
            });

            buryShowFilter();
        }
    }

    /**
     * Must be set before fillData's layout listener runs to take effect. The listener reads it
     * once.
     */
    public void setDestination(int destination) {
        this.destination = destination;
    }

    public void setOnOrientationListener(SuYangDetailMallActivity.OnVideoOrientation onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    /**
     * Jumps to the first section of the template matching the given view type and, 200 ms later,
     * sets the activity's title tab to match. Types 3 to 8 are handled; any other value does
     * nothing, as does an empty list or a cleared handler.
     */
    public void scrollToView( int viewType) {
        if (XesEmptyUtils.isEmpty(mDataList) || null == courseDetailHandler) {
            return;
        }
        int introductionPosition = -1;

        int outlinePosition = -1;

        int casePosition = -1;

        int teacherTemplatePosition = -1;

        int chapterPosition = -1;

        int tabEightPosition = -1;

        final int count = mDataList.size();
        // Each position variable keeps only the first matching index, so repeated templates always
        // resolve to their earliest section.
        for (int i = 0; i < count; i++) {
            TemplateEntity templateEntity = mDataList.get(i);
            int templateId = templateEntity.getTemplateId();


            if (templateId == 10806) { // 课程大纲
                if (outlinePosition == -1) {
                    outlinePosition = i;
                }
            } else if (templateId == 10805) {
                if (chapterPosition == -1) {
                    chapterPosition = i;
                }
            } else if (templateId == 10803) {
                if (introductionPosition == -1) {
                    introductionPosition = i;
                }
            } else if (templateId == 10807) {
                if (teacherTemplatePosition == -1) {
                    teacherTemplatePosition = i;
                }
            } else if (templateId == 10808) {
                if (casePosition == -1) {
                    casePosition = i;
                }
            } else if (templateId == 10812) {
                if (tabEightPosition == -1) {
                    tabEightPosition = i;
                }
            }
        }
        // The offset keeps the target below the title, the status bar and, with a banner, the tab
        // bar, less 5 dp. For example, at density 3 with a 72 px status bar: 132 + 132 + 72 - 15 =
        // 321 px with a banner, and 189 px without.
        int offsetY = 0;
        if (mCourseDetailMallEntity.isHaveBanner()) {
            offsetY = titleHeight + tabHeight + statusBarHeight -  XesDensityUtils.dp2px(5);
        } else {
            offsetY = titleHeight + statusBarHeight - XesDensityUtils.dp2px(5);
        }

        // Type 3 needs a 10803 section to exist but always scrolls to position 0 with no offset,
        // so it acts as scroll-to-top.
        if (viewType == 3) {
            if (introductionPosition >= 0) {
                ((LinearLayoutManagerWithSmoothScroller) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                courseDetailHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The 200 ms delay lets the scroll finish before the title tab is set. The
                        // check skips the call when the activity already shows that tab.
                        if (mDetailActivity.getCurrentTitleType() != 3) {
                            mDetailActivity.initTitleType(3, true);
                        }
                    }
                }, 200);

            }
        } else if (viewType == 7) {
            if (chapterPosition >= 0) {
                ((LinearLayoutManagerWithSmoothScroller) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(chapterPosition, offsetY);
                courseDetailHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDetailActivity.getCurrentTitleType() != 7) {
                            mDetailActivity.initTitleType(7, true);
                        }
                    }
                }, 200);

            }
        } else if (viewType == 6) {
            if (teacherTemplatePosition >= 0) {
                ((LinearLayoutManagerWithSmoothScroller) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(teacherTemplatePosition, offsetY);
                courseDetailHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDetailActivity.getCurrentTitleType() != 6) {
                            mDetailActivity.initTitleType(6, true);
                        }
                    }
                }, 200);

            }
        } else if (viewType == 5) {
            if (casePosition >= 0) {
                // Only this type marks the jump as programmatic, and the flag stays on until its
                // delayed runnable resets it. This type and type 8 set the title tab without
                // checking the current one.
                isSpecifyScrolling = true;
                ((LinearLayoutManagerWithSmoothScroller) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(casePosition, offsetY);
                courseDetailHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDetailActivity.initTitleType(5, true);
                        isSpecifyScrolling = false;
                    }
                }, 200);
            }
        } else if (viewType == 4) {
            if (outlinePosition >= 0) {
                ((LinearLayoutManagerWithSmoothScroller) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(outlinePosition, offsetY);
                courseDetailHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDetailActivity.getCurrentTitleType() != 4) {
                            Log.i("FragmentDemoTest", "大纲");
                            mDetailActivity.initTitleType(4, true);
                        }
                    }
                }, 200);

            }
        } else if (viewType == 8) {
            if (tabEightPosition >= 0) {
                ((LinearLayoutManagerWithSmoothScroller) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(tabEightPosition, offsetY);
                courseDetailHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDetailActivity.initTitleType(8, true);
                    }
                }, 200);
            }
        }
    }

    /**
     * Hiding also removes a pending SHOW_FEED_BACK_HINT message, so the hint cannot grow inside a
     * hidden container. Showing reports an exposure event each time.
     */
    public void setFeedbackAndSetupVisibility(boolean visible) {
        if (visible) {
            mRlFeedbackAndSetupContainer.setVisibility(View.VISIBLE);
            buryShowSetup();
        } else {
            if (courseDetailHandler != null) {
                courseDetailHandler.removeMessages(SHOW_FEED_BACK_HINT);
            }
            mRlFeedbackAndSetupContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Counts today's views under a key such as "CourseDetail/2020/01/31", using the local date
     * formatter. The hint stays expandable for the first three views of a day.
     */
    private void isExpandFeedBack() {
        String showDay = mShareDataManager.getString(LAST_SHOW_FEED_BACK_DAY, "", 2);
        String key = "CourseDetail/" + new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis()));
        if (key.equals(showDay)) {   //如果当前记录天为相同天
            int showTime = mShareDataManager.getInt(key, 1, 2);
            showTime++;
            //保存当前天展示次数
            mShareDataManager.put(key, showTime, 2);
            // Same-day trace: the first view of the day stored 1, the second reads 1 and stores 2,
            // the third stores 3, and the fourth stores 4 and disables expansion because 4 <= 3 is
            // false.
            setIsFeedBackExpand(showTime <= 3);
        } else {
            //保存记录天
            mShareDataManager.put(LAST_SHOW_FEED_BACK_DAY, key, 2);
            //保存当前天展示次数
            mShareDataManager.put(key, 1, 2);
            // On a new day the previous day's counter key is deleted, so at most one day's counter
            // is kept.
            if (!TextUtils.isEmpty(showDay)) {
                //删除上一次记录的天的次数
                mShareDataManager.remove(2, showDay);
            }
            setIsFeedBackExpand(true);
        }
    }

    /**
     * Same scheme as isExpandFeedBack with its own key prefix. The first open on a new day sets
     * mOpenPageTimes to 1, and each later open that day adds one before storing.
     */
    private void getOpenPageTime() {
        String openPageDay = mShareDataManager.getString(LAST_OPEN_PAGE_DAY, "", 2);
        String openPageScoreKey = "CourseDetailOPT/" + new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis()));
        if (openPageScoreKey.equals(openPageDay)) {   //如果当前记录天为相同天
            int openPageTimes = mShareDataManager.getInt(openPageScoreKey, 0, 2);
            mOpenPageTimes = ++openPageTimes;
            mShareDataManager.put(openPageScoreKey, openPageTimes, 2);
        } else {
            mOpenPageTimes = 1;
            mShareDataManager.put(LAST_OPEN_PAGE_DAY, openPageScoreKey, 2);
            mShareDataManager.put(openPageScoreKey, 1, 2);
            if (!TextUtils.isEmpty(openPageDay))
                mShareDataManager.remove(2, openPageDay);
        }
    }

    /**
     * Only reads the count and never increments it, because a show only counts when fillData
     * displays the tip. A new day resets the stored count to 0 and deletes the old key.
     */
    private void getShowInstructTipsTime() {
        String lastShowTipDay = mShareDataManager.getString(LAST_SHOW_SERVICE_TIP_DAY, "", 2);
        String showTurorServiceTipsScoreKey = "CourseDetailSIT/" + new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis()));
        mServiceTipScoreKey = showTurorServiceTipsScoreKey;
        if (showTurorServiceTipsScoreKey.equals(lastShowTipDay)) {
            int showTimes = mShareDataManager.getInt(showTurorServiceTipsScoreKey, 0, 2);
            mShowServiceTipTimes = showTimes;
        } else {
            mShowServiceTipTimes = 0;
            mShareDataManager.put(LAST_SHOW_SERVICE_TIP_DAY, showTurorServiceTipsScoreKey, 2);
            mShareDataManager.put(showTurorServiceTipsScoreKey, 0, 2);
            if (!TextUtils.isEmpty(lastShowTipDay))
                mShareDataManager.remove(2, lastShowTipDay);
        }
    }


    /**
     * Requires mBottomMsg to be non-null. The notice bar shows only when the bottom tip has a
     * title, and its jump button shows with a trailing " >" only when a button title exists.
     */
    private void setNoSignRight() {
        if (null == tvNoSignRightTip) {
            return;
        }
        CourseDetailBottomMsg.BottomTipInfo bottomTipInfo = mBottomMsg.getBottomTipInfo();
        if (null != bottomTipInfo && !TextUtils.isEmpty(bottomTipInfo.getTitle())) {
            tvNoSignRightTip.setText(bottomTipInfo.getTitle());
            if (!TextUtils.isEmpty(bottomTipInfo.getJumpBtnTitle())) {
                // Appends a trailing " >" to the button title, so "选课" shows as "选课 >".
                tvNoSignSelectCourse.setText(bottomTipInfo.getJumpBtnTitle() + " >");
            } else {
                tvNoSignSelectCourse.setVisibility(View.GONE);
            }
            tvNoSignRightTip.setVisibility(View.VISIBLE);
            llNoSignRightLayout.setVisibility(View.VISIBLE);
        } else {
            tvNoSignRightTip.setVisibility(View.GONE);
            llNoSignRightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Grows the feedback label to fit its title, shows the text and arrow once the animation ends,
     * and shrinks it again 4 s later. It does nothing when expansion was disabled for the day or
     * the title is empty.
     */
    private void showFeedBackHint() {
        if (!isFeedBackExpand) {
            return;
        }
        final String content = mBottomMsg.getSurveyInfo().getTitle();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The width is estimated as 20 dp plus 13 dp per character. For example, a 4-character
        // title gives 20 + 52 = 72 dp, converted to pixels.
        int w = 20 + content.length() * 13;
        int targetWidth = XesDensityUtils.dp2px(w);

        // ObjectAnimator drives TextView.setWidth through the "width" property, animating from the
        // current width to the target.
        ObjectAnimator feedBackAnimator = ObjectAnimator.ofInt(mTvFeedBack, "width", targetWidth);
        feedBackAnimator.setDuration(500);
        feedBackAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTvFeedBack.setText(content);
                mTvFeedBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_xesmall_course_detail_feedback_arrow, 0);
                if (courseDetailHandler != null) { // 显示反馈栏4秒就隐藏
                    // The hide is scheduled only after the grow finishes, so the text is shown for
                    // the full 4 s. A cancelled grow removes any pending hide instead.
                    courseDetailHandler.sendEmptyMessageDelayed(HIDE_FEED_BACK_HINT, 4000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (courseDetailHandler != null) {
                    courseDetailHandler.removeMessages(HIDE_FEED_BACK_HINT);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The margins are added before the animation, and hideFeedBackHint resets them to 0 when
        // it collapses the label.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvFeedBack.getLayoutParams();
        layoutParams.leftMargin = XesDensityUtils.dp2px(4);
        layoutParams.rightMargin = XesDensityUtils.dp2px(12);
        mTvFeedBack.setLayoutParams(layoutParams);
        // Clearing the flag here means the hint grows at most once per fragment, even if the show
        // message fires again.
        setIsFeedBackExpand(false);
        feedBackAnimator.start();
    }


    /**
     * 显示客服提示
     */
    private void showServiceTip() {
        // Showing the service tip also disables the feedback hint, so the two bubbles do not
        // appear together.
        setIsFeedBackExpand(false);
        // Fades in through six evenly spaced alpha keyframes over 500 ms.
        ObjectAnimator tvShowAnimator = ObjectAnimator.ofFloat(mLlServiceTipsContainer, "alpha", 0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f);
        tvShowAnimator.setDuration(500);
        tvShowAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (courseDetailHandler != null) {
                    // The tip stays fully visible for 3 s after the fade-in, then
                    // HIDE_SERVICE_INSTRUCT_TIP starts the fade-out.
                    courseDetailHandler.sendEmptyMessageDelayed(HIDE_SERVICE_INSTRUCT_TIP, 3000);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (courseDetailHandler != null) {
                    // A cancelled fade-in still schedules the hide, so the tip is never left
                    // partly visible.
                    courseDetailHandler.sendEmptyMessageDelayed(HIDE_SERVICE_INSTRUCT_TIP, 3000);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        tvShowAnimator.start();
        buryShowServiceTip();
    }

    /**
     * Fades the tip back to alpha 0 over 500 ms and sets it to GONE when the animation ends or is
     * cancelled, so it no longer takes touches.
     */
    private void hideServiceTip() {
        ObjectAnimator tvShowAnimator = ObjectAnimator.ofFloat(mLlServiceTipsContainer, "alpha", 1.0f, 0.8f, 0.6f, 0.4f, 0.2f, 0f);
        tvShowAnimator.setDuration(500);
        tvShowAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mLlServiceTipsContainer != null) {
                    mLlServiceTipsContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mLlServiceTipsContainer != null) {
                    mLlServiceTipsContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        tvShowAnimator.start();
    }

    /**
     * Callback from the service dialog with the chosen entry's title and type;
     * showBottomServiceDialog acts on type 1.
     */
    public interface OnServiceItemClickListener {
        void onClick(String title, int type);
    }

    /**
     * Any choice cancels and clears the service red dot and reports the title. Type 1 also reports
     * the choice to the server through checkForYou.
     */
    private void showBottomServiceDialog(List<CourseDetailBottomMsg.ServiceInfo> serviceInfos, Map<String, Object> buryParams, int dialogOrigin) {
        new SuYangDetailBottomServicePager(getContext(), dialogOrigin, new OnServiceItemClickListener() {
            @Override
            public void onClick(String title, int type) {
                stopShowDot();
                showServiceDot(false);
                buryClickServiceDialog(title);
                if (type == 1) {
                    courseDetailBll.checkForYou(proId);
                }
            }
        }).setDataAndShow(serviceInfos, dialogOrigin, buryParams);


    }

    /**
     * 显示弹窗
     *
     * @param popInfoEntity
     * @param dialogOrigin
     */
    private void showNewRegisterDialog(List<CourseDialogEntity.PopInfoEntity> popInfoEntity, Map<String, Object> buryParams, int dialogOrigin, int groupId) {
        // Builds the bundled-registration dialog's tracking params from a copy of the public
        // params plus promotion_id and from_type, so the entity's map is left unchanged.
        // registerPagerListener handles the dialog's clicks.
        CourseDetailNewRegisterPager pager = new CourseDetailNewRegisterPager(getContext(), dialogOrigin);

        Map<String, Object> resultParams = new HashMap<>();
        if (!XesEmptyUtils.isEmpty(buryParams)) {
            resultParams.putAll(buryParams);
        }
        if (null != mCourseMsg) {
            resultParams.put("promotion_id", mCourseMsg.getPromotionId());
        }
        // Any origin other than DIALOG_ORIGIN_ADD_CART is labelled as sign-up in the tracking
        // params.
        resultParams.put("from_type", dialogOrigin == DIALOG_ORIGIN_ADD_CART ? "加入购物车" : "立即报名");
        pager.setDataAndShow(popInfoEntity, dialogOrigin, groupId, resultParams, registerPagerListener);
    }

    /**
     * A jump URL takes priority and is opened for a result. Otherwise the dialog's origin decides
     * between a real cart add and the payment flow with the group id that came with it.
     */
    private final CourseDetailNewRegisterPager.OnItemClickListener registerPagerListener = new CourseDetailNewRegisterPager.OnItemClickListener() {
        @Override
        public void onClick(String title, int dialogOrigin, String jumpUrl, int groupId) {
            if (!TextUtils.isEmpty(jumpUrl)) { // 跳转链接
                SchemeUtils.openSchemeForResult(getActivity(), null, 0, jumpUrl, REQUEST_CODE);
            } else {
                if (dialogOrigin == DIALOG_ORIGIN_ADD_CART) {
                    // 加入购物车
                    realAddCart();
                } else if (dialogOrigin == DIALOG_ORIGIN_PAY) {
                    // 支付流程
                    onSignUpClick(groupId);
                }
            }
            // Both clicks and dismissals report the button title and origin, so tracking counts
            // every way the dialog closes.
            buryClickNewRegisterDialogItem(title, dialogOrigin);
        }

        @Override
        public void onDismiss(String title, int dialogOrigin, int groupId) {
            buryClickNewRegisterDialogItem(title, dialogOrigin);
        }
    };

    /**
     * Wraps the single detail entity in a list, so addShoppingCart builds exactly one cart entry.
     */
    private void realAddCart() {
        ArrayList<CourseDetailMallEntity> courseDetailEntityList = new ArrayList<>();
        courseDetailEntityList.add(mCourseDetailMallEntity);
        addShoppingCart(courseDetailEntityList);
    }

    /**
     * Returns at once for a null or empty list, and sends nothing when mCourseMsg is null. The
     * product and class ids always come from mCourseMsg, which the filter response updated, not
     * from the listed entities.
     */
    private void addShoppingCart(List<CourseDetailMallEntity> courseDetailEntityList) {
        if (null == courseDetailEntityList || courseDetailEntityList.size() == 0) {
            return;
        }
        if (shoppingCartMethods == null) {
            shoppingCartMethods = new ShoppingCartMethods(mActivity);
        }
        // A new listener is set on each call and replaces the previous one, so only the latest add
        // reacts to the result.
        shoppingCartMethods.setAddShoppingCartListener(new ShoppingCartMethods.AddShoppingCartListener() {
            @Override
            public void onAddShoppingCart(ShoppingAddCartEntity shoppingAddCartEntity) {
                // A successful add closes the filter popup and marks that dismissal as
                // cart-caused, so the dismiss listener skips the for-you popup.
                if (null != mPopup) {
                    mPopup.dismiss();
                    isClickCartDismiss = true;
                }
                XesToastUtils.showToast("加入购物车成功");
                requestShoppingCartCount(false);

                if (tvAddCartBtn.getVisibility() == View.VISIBLE && ivShoppingCartIcon.getVisibility() == View.VISIBLE) {
                    TextView mAddGouWuCart = new TextView(mContext);
                    mAddGouWuCart.setText("购");
                    mAddGouWuCart.setTextSize(10);
                    mAddGouWuCart.setGravity(Gravity.CENTER);
                    mAddGouWuCart.setIncludeFontPadding(false);
                    mAddGouWuCart.setTextColor(getResources().getColor(R.color.white));
                    mAddGouWuCart.setBackgroundResource(R.drawable.shape_cart_icon_bg);
                }
            }

            @Override
            public void onAddShoppingCartFail(ShoppingAddCartEntity jsonResponse) {

            }
        });
        List<ShoppingCartParamEntity> shoppingCartParamEntities = new ArrayList<>();
        // When mCourseMsg is null the ids fall back to empty strings, but the send step further
        // down is also skipped in that case.
        String productId = mCourseMsg != null ? mCourseMsg.getCourseId() : "";
        String classId = mCourseMsg != null ? mCourseMsg.getClassId() : "";
        int size = courseDetailEntityList.size();
        String promotionId = null;
        String promotionType = null;
        if (size > 0) {
            CourseDetailMallEntity courseDetailEntity = courseDetailEntityList.get(0);
            if (null != courseDetailEntity) {
                // Promotion fields are filled only when the first entity's bottom message has
                // promotion info and the course message exists; otherwise they stay null.
                if (null != courseDetailEntity.getBottomMsg().getPromotionInfo() && null != mCourseMsg) {
                    promotionId = String.valueOf(mCourseMsg.getPromotionId());
                    promotionType = String.valueOf(mCourseMsg.getPromotionType());
                }
                ShoppingCartParamEntity shoppingCartParamEntity1 = new ShoppingCartParamEntity();
                shoppingCartParamEntity1
                        .setProductId(productId)
                        .setClassId(classId)
                        .setPromotionId(promotionId)
                        .setPromotionType(promotionType);
                shoppingCartParamEntities.add(shoppingCartParamEntity1);
            }
        }
        // A second entry with the same ids and promotion is added only when two or more entities
        // are passed. realAddCart passes one.
        if (size > 1) {
            CourseDetailMallEntity courseDetailEntity = courseDetailEntityList.get(1);
            if (null != courseDetailEntity && null != mCourseMsg) {
                ShoppingCartParamEntity shoppingCartParamEntity2 = new ShoppingCartParamEntity();
                shoppingCartParamEntity2
                        .setProductId(productId)
                        .setClassId(classId)
                        .setPromotionId(promotionId)
                        .setPromotionType(promotionType);
                shoppingCartParamEntities.add(shoppingCartParamEntity2);
            }
        }

        // Nothing is sent when no entry could be built, for example when the first entity is null.
        if (shoppingCartParamEntities.size() == 0) {
            return;
        }
        // The course title is passed along with the entries to
        // ShoppingCartMethods.addShoppingCart.
        if (null != mCourseMsg) {
            shoppingCartMethods.addShoppingCart(shoppingCartParamEntities, true, mCourseMsg.getCourseTitle());
        }

    }

    /**
     * Requires mCourseMsg to be non-null. It asks the server for an add-cart dialog using the ids
     * that the filter copied into mCourseMsg.
     */
    private void preAddCart() {
        courseDetailBll.getSignUpDialog2(mCourseMsg.getCourseId(), mCourseMsg.getClassId(), mCourseMsg.getCheckType(), DIALOG_ORIGIN_ADD_CART, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                CourseDialogEntity entity = (CourseDialogEntity) objData[0];
                // Type 10 shows the bundled-registration dialog, whose choice may still lead to
                // realAddCart through registerPagerListener. Every other type adds to the cart
                // directly.
                if (entity.getType() == 10) { // 连报弹窗提示
                    showNewRegisterDialog(entity.getPopInfo(), mCourseDetailMallEntity.getOutPublicBuryParam(), DIALOG_ORIGIN_ADD_CART, -1);
                } else {
                    realAddCart();
                }
                // After any successful check the filter is refetched if the button module still
                // reports hasNotGet.
                refreshBottomBtnTxt();
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                // An empty failure message falls back to a generic retry toast.
                String errMsg = TextUtils.isEmpty(failMsg) ? "服务开小差啦，再试一次~" : failMsg;
                XesToastUtils.showToast(mActivity, errMsg);
            }
        });
    }

    /**
     * Creates ShoppingCartMethods when initData has not run yet, because onResume can call this
     * before the cart helper exists.
     */
    private void requestShoppingCartCount(boolean animate) {
        if (shoppingCartMethods == null) {
            //实例化购物车管理类
            shoppingCartMethods = new ShoppingCartMethods(mContext);
        }
        requestShoppingCartCount(rlShoppingCartLayout, tvShoppingCartCount, ivShoppingCartIcon, animate);
    }

    /**
     * 获取购物车商品数量
     */

    public void requestShoppingCartCount(View rlShoppingCart, TextView tvCount, ImageView ivIcon, boolean animate) {
        if (animate) {
            rlShoppingCart.setVisibility(View.GONE);
        }
        rlShoppingCart.setVisibility(View.GONE);

        shoppingCartMethods.setOnShoppingCartNumListener(new ShoppingCartMethods.OnShoppingCartNumListener() {
            @Override
            public void onShoppingCartNum(ShoppingCartNumEntity shoppingCartNumEntity) {
                rlShoppingCart.setVisibility(View.GONE);
            }
        });

        // The cart count is only requested when AppBll reports a logged-in user. The click handler
        // below is attached either way.
        if (AppBll.getInstance().isAlreadyLogin()) {
            shoppingCartMethods.getCartCount();
        }

        // Tapping the cart entry opens the cart list module with from = "1" and reports the click.
        rlShoppingCart.setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                super.onLoginClick(v);
                Bundle bundle = new Bundle();
                bundle.putString("from", "1");
                EvriRexRouter.startModule(mContext, "/mall/shoppingCartList/xrsmodule", bundle);
                buryClickShoppingCart();
            }
        });
    }


    /**
     * 报名前预检查
     *
     * @param groupId 拼团时为课程的 groupId，否则为 -1
     */
    private void preSignUpCheck(int groupId) {
        // Uses the courseId and classId fields set by the filter response, while the check type
        // comes from mCourseMsg, which must be non-null.
        courseDetailBll.getSignUpDialog2(courseId, classId, mCourseMsg.getCheckType(), DIALOG_ORIGIN_PAY, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                CourseDialogEntity dialogObj = (CourseDialogEntity) objData[0];
                // Any successful check closes the filter popup before the next screen or dialog
                // appears.
                if (null != mPopup) {
                    mPopup.dismiss();
                }
                // A confirm dialog takes priority over all type-based routing. Its verify button's
                // action depends on the presale, bought, renew and cannot-buy flags, checked in
                // that order.
                if (dialogObj.isShowDialog()) {
                    ConfirmAlertDialog signUpPreCheckDialog =
                            new ConfirmAlertDialog(mActivity, mActivity.getApplication(), false,
                                    2);

                    String agreeStr = dialogObj.getDescription();
                    String signCourseStr = "报名此课";
                    // The verify button shows the server's description, or "确定" when it is empty.
                    // Renewal courses relabel the cancel button "报名此课" and sign up from it.
                    signUpPreCheckDialog.setVerifyShowText(TextUtils.isEmpty(agreeStr) ? "确定" : agreeStr);
                    if (dialogObj.isRenewCourse()) {
                        signUpPreCheckDialog.setCancelShowText(signCourseStr);
                    }
                    signUpPreCheckDialog.initInfo(dialogObj.getTitle(), dialogObj.getContent());
                    signUpPreCheckDialog.setVerifyBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            signUpPreCheckDialog.cancelDialog();
                            // 提前预售尾款支付
                            if (dialogObj.isPreSalePayTailPrice()) {
                                // The presale balance goes through the group order screen when a
                                // group id is present, otherwise through the builder with the
                                // presale order number added.
                                if (groupId > 0) {
                                    OrderConfirmActivity.openGroupOnOrderConfirmActivity(getActivity(), getRequestOrderCourseIds(mCourseMsg), CODE_JUMP_TO_OUTLINE, groupId, "", -1, "coursedetail");
                                } else {
                                    // The same order fields as onSignUpClick plus the presale
                                    // order number, so the order screen can link the balance to
                                    // the paid deposit.
                                    JSONObject jsonObject = new OrderConfirmActivity.Builder()
                                            .setCourseIds(getRequestOrderCourseIds(mCourseMsg))
                                            .setProductType("100")
                                            .setPresaleOrderNum(dialogObj.getPreSaleOrderNum())
                                            .setWhereFrom("coursedetail")
                                            .setSource(ENRTRACE_SOURCE)
                                            .setCourseType(getBizType())
                                            .build();
                                    OrderConfirmActivity.start(getActivity(), jsonObject);
                                }
                            } else if (dialogObj.isHavenBought() || dialogObj.isRenewCourse()) {
                                // Already-bought and renewal courses send the user to the study
                                // tab on confirm rather than to a new order.
                                MainEnter.gotoHomeStudyTab(mActivity);
                            } else if (dialogObj.isPreSalePaidEarnest()) {
                                //提前预售支付定金状态
                                OrderListActivity.intentTo(mActivity);
                            } else if (dialogObj.canNotBuy() && !TextUtils.isEmpty(dialogObj.getJump())) {
                                // A course that cannot be bought opens the server's jump link, but
                                // only when one is given; otherwise confirming just closes the
                                // dialog.
                                SchemeUtils.openScheme(getActivity(), dialogObj.getJump());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    signUpPreCheckDialog.setCancelBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            signUpPreCheckDialog.cancelDialog();
                            // For renewal courses the relabelled cancel button continues to the
                            // normal sign-up with the same group id.
                            if (dialogObj.isRenewCourse()) {
                                onSignUpClick(groupId);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    signUpPreCheckDialog.showDialog();

                } else if (dialogObj.getType() == 8) {
                    //凑单弹窗
                    try {
                        // Type 8 opens the discount recommendation screen with the same order
                        // fields as a direct purchase plus the plain course id. A JSON error only
                        // prints its stack trace.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("courseIds", getRequestOrderCourseIds(mCourseMsg));
                        jsonObject.put("productType", "100");
                        jsonObject.put("whereFrom", "coursedetail");
                        jsonObject.put("courseType", getBizType());
                        jsonObject.put("courseId", mCourseMsg.getCourseId());
                        RecommendDiscountActivity.start(mContext, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (dialogObj.getType() == 10 && mCourseMsg != null && mCourseMsg.isSignUpNow()) {
                    // Type 10 shows the bundled-registration dialog only when the course allows
                    // immediate sign-up; otherwise it falls through to the following branches.
                    showNewRegisterDialog(dialogObj.getPopInfo(), mCourseDetailMallEntity.getOutPublicBuryParam(), DIALOG_ORIGIN_PAY, groupId);
                } else if (dialogObj.getType() == 11) {//跳转链接
                    // Type 11 opens the server's jump link directly.
                    SchemeUtils.openScheme(getActivity(), dialogObj.getJump());
                } else {
                    // Every other response goes straight to the order flow.
                    onSignUpClick(groupId);
                }
                // After any successful check the filter is refetched if the button module still
                // reports hasNotGet.
                refreshBottomBtnTxt();

                // A server toast is shown in addition to whichever branch ran.
                if (!TextUtils.isEmpty(dialogObj.getToast())) {
                    XesToastUtils.showToastLong(dialogObj.getToast());
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                String errMsg = TextUtils.isEmpty(failMsg) ? "服务开小差啦，再试一次~" : failMsg;
                XesToastUtils.showToast(mActivity, errMsg);
            }
        });
    }

    private static final String ENRTRACE_SOURCE = "75";  // 入口来源


    /**
     * Sends the user to order confirmation when the course is not unable and either allows
     * immediate sign-up or takes a presale deposit; otherwise it shows the fail toast. A null
     * mCourseMsg does nothing.
     */
    private void onSignUpClick(int groupId) {
        if (mCourseMsg == null) {
            return;
        }
        // The fail toast defaults to "无法支付" and is replaced by the bottom tip's title when one
        // exists, so the user sees the server's reason.
        String failToast = "无法支付";
        if (mBottomMsg != null && mBottomMsg.getBottomTipInfo() != null && !TextUtils.isEmpty(mBottomMsg.getBottomTipInfo().getTitle())) {
            failToast = mBottomMsg.getBottomTipInfo().getTitle();
        }
        //判断是否可以报名
        if (!mCourseMsg.isUnable()) {
            // A positive group id goes through the group order screen; -1 from a normal purchase
            // builds a regular order with product type "100", source ENRTRACE_SOURCE and the
            // converted course type.
            if (mCourseMsg.isSignUpNow() || mCourseMsg.isPreSaleEarnest()) {
                //立即报名/支付预售的定金
                if (groupId > 0) {
                    //组团合买的付款流程
                    OrderConfirmActivity.openGroupOnOrderConfirmActivity(getActivity(), getRequestOrderCourseIds(mCourseMsg), CODE_JUMP_TO_OUTLINE, groupId, "", -1, "coursedetail");
                } else {
                    //可以报名——直接去调订单流程
                    JSONObject jsonObject = new OrderConfirmActivity.Builder()
                            .setCourseIds(getRequestOrderCourseIds(mCourseMsg))
                            .setProductType("100")
                            .setWhereFrom("coursedetail")
                            .setSource(ENRTRACE_SOURCE)
                            .setCourseType(getBizType())
                            .build();
                    OrderConfirmActivity.start(getActivity(), jsonObject);
                }
            } else {
                if (!TextUtils.isEmpty(failToast)) {
                    XesToastUtils.showToast(getActivity(), failToast);
                }
            }
        } else {
            if (!TextUtils.isEmpty(failToast)) {
                XesToastUtils.showToast(getActivity(), failToast);
            }
        }
    }

    /**
     * Clears the text, arrow and margins before shrinking, so the label does not show squeezed
     * text while it collapses to width 0 over 250 ms.
     */
    private void hideFeedBackHint() {
        ObjectAnimator feedBackAnimator = ObjectAnimator.ofInt(mTvFeedBack, "width", 0);
        feedBackAnimator.setDuration(250);// 反馈栏收缩动画时长
        mTvFeedBack.setText("");
        mTvFeedBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvFeedBack.getLayoutParams();
        layoutParams.leftMargin = XesDensityUtils.dp2px(0);
        layoutParams.rightMargin = XesDensityUtils.dp2px(0);
        mTvFeedBack.setLayoutParams(layoutParams);
        feedBackAnimator.start();
    }

    /**
     * Only showFeedBackHint checks this flag, and it is cleared on the first show, by the service
     * tip, or when the day's limit is reached.
     */
    private void setIsFeedBackExpand(boolean isExpand) {
        isFeedBackExpand = isExpand;
    }

    /**
     * @desc 初始化底部购物车按钮信息
     */
    private void showCartAndMessage() {
        // Returns early without a bottom message. Otherwise the cart button is shown only when the
        // bottom message asks for it, and its exposure is reported each time it is drawn.
        if (null == mBottomMsg) {
            return;
        }
        if (mBottomMsg.isShowShoppingCart()) {
            llAddCartBtnLayout.setVisibility(View.VISIBLE);
            CourseDetailBottomMsg.BtnTitleInfo btnTitleInfo = mBottomMsg.getBtnTitleInfo();
            String btnTitle = (null != btnTitleInfo) ? btnTitleInfo.getLeftBtnTitle() : "";
            if ((null != btnTitleInfo) && btnTitleInfo.isGroup()) {
                // For group buys a digits-only left title is shown as a price; for example, "99"
                // becomes "¥99". Any other text is shown as given.
                if (isNumeric(btnTitle)) {
                    tvAddCartBtn.setText(getPriceSpan(btnTitle));
                } else {
                    tvAddCartBtn.setText(btnTitle);
                }
            } else {
                // Outside group buys an empty left title falls back to "加入购物车".
                btnTitle = TextUtils.isEmpty(btnTitle) ? "加入购物车" : btnTitle;
                tvAddCartBtn.setText(btnTitle);
            }

            // The subtitle line is hidden when empty, so the button text stays centred.
            String btnSubTitle = (null != btnTitleInfo) ? btnTitleInfo.getLeftBtnSubTitle() : "";
            if (TextUtils.isEmpty(btnSubTitle)) {
                tvAddCartBtnTips.setVisibility(View.GONE);
            } else {
                tvAddCartBtnTips.setVisibility(View.VISIBLE);
                tvAddCartBtnTips.setText(btnSubTitle);
            }
            buryShowAddShoppingCart();
        } else {
            llAddCartBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @desc 初始化底部报名按钮信息
     */
    private void showSignUpMessage() {
        // A disabled right button shows only its title. An enabled one shows promotion texts when
        // a promotion is running, otherwise the right title and subtitle, with group-buy prices
        // prefixed by ¥.
        if (null != mBottomMsg && null != mBottomMsg.getBtnTitleInfo()) {
            CourseDetailBottomMsg.BtnTitleInfo btnTitleInfo = mBottomMsg.getBtnTitleInfo();
            // Disabling the view blocks its click listener, so a disabled sign-up button never
            // reaches preSignUpCheck.
            if (!mBottomMsg.isRightBtnEnable()){
                vSignupAction.setEnabled(false);
                tvSignupTip.setTextColor(getResources().getColor(R.color.COLOR_FFFFFF));
                tvSignupTip.setText(btnTitleInfo.getRightBtnTitle());
                tvSignupActivityPrice.setVisibility(View.GONE);
            }else{
                vSignupAction.setEnabled(true);
                tvSignupTip.setTextColor(getResources().getColor(R.color.COLOR_FFFFFF));
                CourseDetailBottomMsg.PromotionInfo promotionInfo = mBottomMsg.getPromotionInfo();
                if (promotionInfo != null && promotionInfo.isInPromotion()) {
                    tvSignupTip.setText(promotionInfo.getButtonPromotionTitle());
                    StringBuilder priceStr = new StringBuilder();
                    if (promotionInfo.isButtonPromotionWithPrice()) {
                        // With price on, the subtitle is followed by ¥ and the sale price; for
                        // example, "到手价" and "199" give "到手价¥199". Without price only the subtitle
                        // is shown.
                        priceStr.append(promotionInfo.getButtonPromotionSubTitle()).append("¥").append(promotionInfo.getPromotionSalePrice());
                    } else {
                        priceStr.append(promotionInfo.getButtonPromotionSubTitle());
                    }
                    tvSignupActivityPrice.setText(priceStr.toString());
                    tvSignupActivityPrice.setVisibility(View.VISIBLE);
                } else {
                    String btnTitle = btnTitleInfo.getRightBtnTitle(); // 立即报名
                    String btnSubTitle = btnTitleInfo.getRightBtnSubTitle();
                    // Group buys always show the title through getPriceSpan, so it gets a ¥
                    // prefix. A digits-only subtitle such as "59" becomes "¥59".
                    if (btnTitleInfo.isGroup()) {
                        String signUpMessage = mContext.getString(R.string.xesmall_groupon_x_stu_ft);
                        tvSignupTip.setText(getPriceSpan(btnTitle));
                        if (isNumeric(btnSubTitle)) { // 内容是数字
                            tvSignupActivityPrice.setText("¥" + btnSubTitle);
                        } else {
                            tvSignupActivityPrice.setText(btnSubTitle);
                        }
                    } else {
                        tvSignupTip.setText(btnTitle);
                        tvSignupActivityPrice.setText(btnSubTitle);
                    }
                    // The price line is shown only for a non-empty subtitle, in both the group and
                    // the normal case.
                    if (!TextUtils.isEmpty(btnSubTitle)) {
                        tvSignupActivityPrice.setTextColor(getResources().getColor(R.color.COLOR_FFFFFF));
                        tvSignupActivityPrice.setVisibility(View.VISIBLE);
                    } else {
                        tvSignupActivityPrice.setVisibility(View.GONE);
                    }

                }
            }
        }

    }

    /**
     * Returns "¥" plus the given text. A 1.0 relative size span covers only the ¥ character, which
     * leaves it at the same size as the rest.
     */
    private SpannableString getPriceSpan(String price) {
        SpannableString spanString = new SpannableString("¥" + price);
        RelativeSizeSpan basespan = new RelativeSizeSpan(1.0f);
        spanString.setSpan(basespan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Cart first, then sign-up, the order refreshBottomButtonState also relies on.
     */
    private void setCartAndSignButtonBg() {
        setCartButtonBg();
        setSignButtonBg();
    }

    /**
     * 设置报名按钮背景
     */
    private void setSignButtonBg() {
        // Requires mBottomMsg to be non-null. The corner flag passed to PromotionButtonUtils is
        // true when the cart button is GONE, the case where the sign-up button fills the bar
        // alone.
        if (!mBottomMsg.isRightBtnEnable()) {
            vSignupAction.setBackgroundResource(R.drawable.shape_corners_20_d7d8db);
        } else {
            int borderColorDefault = BaseApplication.getContext().getColor(R.color.COLOR_F93834);
            int borderColorRight = BaseApplication.getContext().getColor(R.color.COLOR_F93834);
            boolean isCornerLeft = false;
            if (llAddCartBtnLayout.getVisibility() == View.GONE) {
                isCornerLeft = true;
            }
            Drawable signUplayerDrawable = PromotionButtonUtils.getStateDrawable(borderColorDefault,
                    borderColorRight, PromotionButtonUtils.Corner.ALL, isCornerLeft);
            vSignupAction.setBackground(signUplayerDrawable);
        }
        // When the bottom message has button colors, this block sets the background again with
        // those colors, replacing whichever background was set above.
        if (null != mBottomMsg && null != mBottomMsg.getBtnColorInfo()) {
            CourseDetailBottomMsg.BtnColorInfo btnColorInfo = mBottomMsg.getBtnColorInfo();
            boolean isLeft = false;
            int borderLeftColor = BaseApplication.getContext().getColor(R.color.COLOR_EB002A);
            int borderRightColor = borderLeftColor;
            // Colors are parsed only when a right color is given. A parse failure keeps whatever
            // was already assigned; for example, a valid left color with an invalid right one
            // keeps the parsed left color and the default right one.
            if (!TextUtils.isEmpty(btnColorInfo.getSignColorRight())) {
                try {
                    borderLeftColor = Color.parseColor(btnColorInfo.getSignColorLeft());
                    borderRightColor = Color.parseColor(btnColorInfo.getSignColorRight());
                } catch (Exception e) {
                }
            }
            if (llAddCartBtnLayout.getVisibility() == View.GONE) {
                isLeft = true;
            }
            Drawable signUplayerDrawable = PromotionButtonUtils.getStateDrawable(borderLeftColor,
                    borderRightColor, PromotionButtonUtils.Corner.ALL, isLeft);
            vSignupAction.setBackground(signUplayerDrawable);
        }
    }

    /**
     * 设置加入购物车背景
     */
    private void setCartButtonBg() {
        // Draws the cart button only when button colors exist; otherwise the layout's own
        // background stays. Parsing follows the same right-color-first rule as the sign-up button.
        if (null != mBottomMsg && null != mBottomMsg.getBtnColorInfo()) {
            CourseDetailBottomMsg.BtnColorInfo btnColorInfo = mBottomMsg.getBtnColorInfo();
            int defaultLeftDpBg = BaseApplication.getContext().getColor(R.color.COLOR_FFB930);
            int defaultRightDpBg = BaseApplication.getContext().getColor(R.color.COLOR_FF8A00);
            if (!TextUtils.isEmpty(btnColorInfo.getCartColorRight())) {
                try {
                    defaultLeftDpBg = Color.parseColor(btnColorInfo.getCartColorLeft());
                    defaultRightDpBg = Color.parseColor(btnColorInfo.getCartColorRight());
                } catch (Exception e) {
                }
            }
            // The cart button is always built with its left corners and the corner flag set to
            // true.
            boolean isCornerRight = true;
            Drawable cartDrawable = PromotionButtonUtils.getStateDrawable(defaultLeftDpBg, defaultRightDpBg, PromotionButtonUtils.Corner.LEFT, isCornerRight);
            llAddCartBtnLayout.setBackground(cartDrawable);
        }

    }


    /**
     * Converts the numeric course type to text by appending an empty string; a null course message
     * passes an empty string to CourseTypeConvert.
     */
    private String getBizType() {
        String bizType = CourseTypeConvert.getCourseTypeNameByCourseType(mCourseMsg != null ? mCourseMsg.getCourseType() + "" : "");
        return bizType;

    }


    /**
     * Joins the course and class ids with a dash; for example, course "123" with class "45" gives
     * "123-45", and no class gives "123". A null message gives an empty string.
     */
    public static String getRequestOrderCourseIds(CourseDetailCourseMsg courseMsg) {
        if (courseMsg == null) return "";
        String ids = courseMsg.getCourseId();
        if (!TextUtils.isEmpty(courseMsg.getClassId())) {
            ids += "-" + courseMsg.getClassId();
        }
        return ids;
    }

    /**
     * 判断视频播放
     *
     * @param scrollY
     */
    private void onVideoViewControl(int scrollY) {
        // The argument is the dy from the scroll listener. Above 488 a playing banner video is
        // paused and marked as scroll-paused; below 488 only a scroll-paused video is resumed.
        // Exactly 488 changes nothing.
        if (scrollY > 488) {
            if (null != videoPager && videoPager.isPlaying()) {
                Log.d(TAG, "=============onPageVideoPause");
                videoPager.onPageVideoPause();
                isScrollPause = true;
            }
        } else if (scrollY < 488) {
            if (null != videoPager && isScrollPause) {
                Log.d(TAG, "================onPlayVideo");
                videoPager.onPlayVideo();
                isScrollPause = false;
            }
        }

    }

    /**
     * When status is true the video view gets a top margin of the status bar height; otherwise its
     * margin is 0.
     */
    private void setVideViewTopMargin(MallPlayVideoView videoView, boolean status) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        if (status) {
            params.topMargin = XesBarUtils.getStatusBarHeight(mContext);
        } else {
            params.topMargin = 0;
        }
        videoView.setLayoutParams(params);
    }


    /**
     * Moves the first MallPlayVideoView found in the floating container back into the banner pager
     * with the flow flag set to isPlayComplete. Nothing happens when the container or pager is
     * missing.
     */
    private void moveVideoViewToHeader(boolean isPlayComplete) {
        if (null == rlFloatVideo || null == videoPager) {
            return;
        }
        for (int i = 0; i < rlFloatVideo.getChildCount(); i++) {
            if (rlFloatVideo.getChildAt(i) instanceof MallPlayVideoView) {
                MallPlayVideoView videoView = (MallPlayVideoView) rlFloatVideo.getChildAt(i);
                ViewGroup contentViewGroup = (ViewGroup) videoView.getParent();
                // The view must leave its current parent before addVideoView, because Android's
                // ViewGroup.addView throws IllegalStateException for a child that already has a
                // parent.
                contentViewGroup.removeView(videoView);
                videoView.setFlow(isPlayComplete);
                videoPager.addVideoView((videoView));
                setVideViewTopMargin(videoView, true);
                break;
            }
        }
    }

    @Override
    public VideoProcessInterface getVideoProcessInterface() {
        // Returns the same callback object every time, so the video code and this fragment share a
        // single progress bar and error display.
        return processInterface;
    }


    /**
     * Playback callbacks from the video side. Progress moves the display-only seek bar, completion
     * and errors only matter for the floating video, and scroll-to-top reuses scrollToView(3).
     */
    VideoProcessInterface processInterface = new VideoProcessInterface() {
        @Override
        public void onProcess(long position, long duration) {
            int max = videoProcess.getMax();
            if (position > 0) {
                // Scales the position to the seek bar's range; for example, 30000 of 120000 ms
                // with max 100 gives progress 25. A position of 0 or less leaves the bar
                // unchanged.
                int progress = (int) (position * 1.0 / duration * max);
                videoProcess.setProgress(progress);
            }

        }

        @Override
        public void onPlayComplete() {
            // Completion only returns the video to the header while it is floating; a video
            // playing in the page ignores it.
            if (videoStyle == VIDEO_STYLE_FLOAT && videoPager != null) {
                videoComplete();
            }
        }

        @Override
        public void onScrollToTop() {
            scrollToView(3);

        }

        @Override
        public void onPlayError(int state) {
            if (null != mRecyclerView) {
                // Tips change only while the video is floating and its container is visible. The
                // loading-finished state hides the tip; the other three show their text.
                if (videoStyle == VIDEO_STYLE_FLOAT) {
                    if (state == FLOAT_VIDEO_ERROR) {
                        if (rlFloatVideo.getVisibility() == View.VISIBLE) {
                            tvFloatVideoTips.setVisibility(View.VISIBLE);
                            tvFloatVideoTips.setText("加载失败，请重试");
                        }
                    } else if (state == FLOAT_VIDEO_ERROR_NET) {
                        if (rlFloatVideo.getVisibility() == View.VISIBLE) {
                            tvFloatVideoTips.setVisibility(View.VISIBLE);
                            tvFloatVideoTips.setText("网络异常，请重试");
                        }
                    } else if (state == FLOAT_VIDEO_LOADING) {
                        if (rlFloatVideo.getVisibility() == View.VISIBLE) {
                            tvFloatVideoTips.setVisibility(View.VISIBLE);
                            tvFloatVideoTips.setText("加载中...");
                        }
                    } else if (state == FLOAT_VIDEO_LOADING_FINISH) {
                        if (rlFloatVideo.getVisibility() == View.VISIBLE) {
                            tvFloatVideoTips.setVisibility(View.GONE);
                        }
                    }

                }

            }
        }


    };
    /**
     * Passed to the adapter in fillData. Each scroll event's dy goes to onVideoViewControl to
     * pause or resume the banner video.
     */
    OnCourseDetailScrollListener onCourseDetailScrollListener = new OnCourseDetailScrollListener() {
        @Override
        public void onScroll(int dx, int dy) {
            onVideoViewControl(dy);
        }
    };




    /**
     * Switches back to page style before any early return, then pauses the pager after 800 ms,
     * hides the floating container and moves the video view back into the banner. It recreates the
     * handler if onDestroy had cleared it.
     */
    private void videoComplete() {
        videoStyle = VIDEO_STYLE_PAGE;
        if (null == videoPager) {
            return;
        }
        if (courseDetailHandler == null){
            courseDetailHandler = new CourseDetailHandler();
        }
        courseDetailHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The pause is delayed 800 ms so it runs after the view has been moved back into
                // the banner.
                videoPager.onPageVideoPause();
            }
        }, 800);
        rlFloatVideo.setVisibility(View.GONE);
        moveVideoViewToHeader(true);
    }


    /**
     * Display-only playback bar found in initView, with clicks, focus and enabling turned off
     * there.
     */
    SeekBar videoProcess;

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle calls are forwarded to the adapter only after fillData has created it.
        if (null != adapter) {
            adapter.onStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing isActive makes showForYouPop defer instead of showing while the page is
        // covered.
        isActive = false;
        if (null != adapter) {
            adapter.onPause();
            // Sends state 2 only when the floating video is actually playing, unlike onResume and
            // onDestroy, which do not check playback.
            if (videoStyle == VIDEO_STYLE_FLOAT) {
                if (null != videoPager && videoPager.isPlaying()) {
                    videoPager.dispatchPagerState(2);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != adapter) {
            adapter.onStop();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation closes the filter popup first; that also runs its dismiss listener.
        if (null != mPopup) {
            mPopup.dismiss();
        }
        try {
            // Only pages with a banner rearrange for rotation. Any failure, such as an unset
            // banner view, is caught and only logged.
            if (mCourseDetailMallEntity != null && mCourseDetailMallEntity.isHaveBanner()) {
                int orientation = getResources().getConfiguration().orientation;
                mIsLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
                mRlBottom.setVisibility(mIsLandscape ? View.GONE : View.VISIBLE);
                // In landscape the bottom bar is hidden and the banner pager moves from its frame
                // into the root layout at full screen height. Portrait restores the frame's
                // dimension height and puts the pager back at index 0, beneath the frame's other
                // children.
                if (mIsLandscape) {
                    ViewGroup.LayoutParams layoutParams = flBannerMain.getLayoutParams();
                    layoutParams.height = XesScreenUtils.getScreenHeight();
                    flBannerMain.setLayoutParams(layoutParams);
                    flBannerMain.removeView(vpBannerViewPager);
                    rootMain.addView(vpBannerViewPager);
                } else {
                    ViewGroup.LayoutParams layoutParams = flBannerMain.getLayoutParams();
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dimen_xesmall_course_details_video_height);
                    flBannerMain.setLayoutParams(layoutParams);
                    rootMain.removeView(vpBannerViewPager);
                    flBannerMain.addView(vpBannerViewPager, 0);
                }
                if (onOrientationListener != null) {
                    onOrientationListener.onOrientation(mIsLandscape);
                }
                // The list goes back to the top, and nested scrolling and banner swiping are
                // turned off in landscape, so the full-screen video cannot be scrolled away.
                mRecyclerView.scrollTo(0, 0);
                mRecyclerView.setNestedScrollingEnabled(!mIsLandscape);

                vpBannerViewPager.setScrollEnable(!mIsLandscape);
                if (videoPager != null) {
                    videoPager.setOrientation(mIsLandscape);
                }
            }

        } catch (Exception e) {
            Log.i("CourseDetailMallFragment", "CourseDetailBannerVideo 横竖屏切换失败");
        }

    }

    @Override
    public void onPadFullScreenClick(boolean isFull) {
        // Does the same rearrangement as rotation, driven by a full-screen tap on tablets, and
        // also tells the activity and toggles the video title bar.
        if (mCourseDetailMallEntity != null && mCourseDetailMallEntity.isHaveBanner()) {
            if (null != mDetailActivity) {
                mDetailActivity.onPadFullScreenClick(isFull);
            }
            if (null != flBannerMain && null != rootMain) {
                if (isFull) {
                    ViewGroup.LayoutParams layoutParams = flBannerMain.getLayoutParams();
                    layoutParams.height = XesScreenUtils.getScreenHeight();
                    flBannerMain.setLayoutParams(layoutParams);
                    // Removing the pager from both parents before adding it avoids
                    // ViewGroup.addView's IllegalStateException, whichever parent it is in.
                    flBannerMain.removeView(vpBannerViewPager);
                    rootMain.removeView(vpBannerViewPager);
                    rootMain.addView(vpBannerViewPager);
                } else {
                    ViewGroup.LayoutParams layoutParams = flBannerMain.getLayoutParams();
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dimen_xesmall_course_details_video_height);
                    flBannerMain.setLayoutParams(layoutParams);
                    rootMain.removeView(vpBannerViewPager);
                    flBannerMain.removeView(vpBannerViewPager);
                    flBannerMain.addView(vpBannerViewPager, 0);
                }
            }
            // Each part is null-checked separately, so a missing list, pager or video pager skips
            // only its own step.
            if (null != mRecyclerView) {
                mRecyclerView.scrollTo(0, 0);
                mRecyclerView.setNestedScrollingEnabled(!isFull);
            }
            if (null != vpBannerViewPager) {
                vpBannerViewPager.setScrollEnable(!isFull);
            }
            if (null != videoPager) {
                videoPager.setOrientation(isFull);
                videoPager.setVideoViewTitleBarVisibility(isFull);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so no event reaches a fragment without a view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adapter) {
            // The floating video gets state 3 only when the adapter exists and the video is
            // floating.
            adapter.onDestory();
            if (videoStyle == VIDEO_STYLE_FLOAT) {
                if (null != videoPager) {
                    videoPager.dispatchPagerState(3);
                }
            }
        }
        if (null != courseDetailHandler) {
            // Removing all callbacks and messages stops pending popups, tips, hides and the stay
            // timer. Nulling the handler makes later null-checked calls skip, and videoComplete
            // recreates one if needed.
            courseDetailHandler.removeCallbacksAndMessages(null);
            courseDetailHandler = null;
        }


    }

    /**
     * Handler created with the no-argument constructor, so it binds to the Looper of the thread
     * that built it; onCreate builds it on the main thread.
     */
    private class CourseDetailHandler extends Handler {
        public CourseDetailHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Unknown message codes are ignored.
            switch (msg.what) {
                case SHOW_FEED_BACK_HINT:
                    showFeedBackHint();
                    break;
                case HIDE_FEED_BACK_HINT:
                    hideFeedBackHint();
                    break;
                case STAY_DURATION_TIMER:
                    // With the gate closed the tick returns without re-posting itself, so the
                    // polling loop ends at its first tick.
                    if (!isPopEnable()) {
                        return;
                    }
                    // Polls once a second until the time since enterTime exceeds stayDuration; for
                    // example, with 10000 ms the popup shows on the first tick after ten seconds
                    // and polling stops.
                    if (System.currentTimeMillis() - enterTime > stayDuration) {
                        showForYouPop();
                        courseDetailHandler.removeMessages(STAY_DURATION_TIMER);
                    } else {
                        courseDetailHandler.sendEmptyMessageDelayed(STAY_DURATION_TIMER, 1000);
                    }
                    break;
                case SHOW_SERVICE_INSTRUCT_TIP:
                    showServiceTip();
                    break;
                case HIDE_SERVICE_INSTRUCT_TIP:
                    hideServiceTip();
                    break;
            }
        }
    }

    /**
     * The tracking helpers below send the entity's public tracking params as JSON and do nothing
     * when the entity is missing or its params are empty. This one copies the params and adds the
     * chosen service title.
     */
    private void buryClickServiceDialog(String title) {
        if (null != mCourseDetailMallEntity && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            Map<String, Object> buryParams = new HashMap<>();
            buryParams.putAll(mCourseDetailMallEntity.getOutPublicBuryParam());
            buryParams.put("title", title);
            XrsBury.clickBury4id("click_hD63Js9B", GSONUtil.GsonString(buryParams));
        }
    }

    /**
     * Reports that the multi-entry service dialog was shown, using the entity's public params
     * without a copy.
     */
    private void buryShowServiceDialog() {
        if (null != mCourseDetailMallEntity && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            XrsBury.showBury4id("show_PUxsxQtl", GSONUtil.GsonString(mCourseDetailMallEntity.getOutPublicBuryParam()));
        }
    }

    /**
     * Reports a tap on the for-you popup.
     */
    private void buryClickForYouPop(){
        if (null != mCourseDetailMallEntity && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            XrsBury.clickBury4id("click_MskxlK34", GSONUtil.GsonString(mCourseDetailMallEntity.getOutPublicBuryParam()));
        }

    }

    /**
     * Reports each time showForYouPop actually displays the popup; deferred calls are not counted.
     */
    private void buryShowForYouPop() {
        if (null != mCourseDetailMallEntity && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            XrsBury.showBury4id("show_tls5X5dC", GSONUtil.GsonString(mCourseDetailMallEntity.getOutPublicBuryParam()));
        }
    }

    /**
     * Reports a tap on the scroll-to-top button.
     */
    private void buryClickSetup() {
        if (null != mCourseDetailMallEntity && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            XrsBury.clickBury4id("click_08_56_017", GSONUtil.GsonString(mCourseDetailMallEntity.getOutPublicBuryParam()));
        }
    }

    /**
     * Reported whenever setFeedbackAndSetupVisibility shows the feedback and scroll-to-top
     * container, sent through clickBury4id.
     */
    private void buryShowSetup() {
        if (null != mCourseDetailMallEntity && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            XrsBury.clickBury4id("show_08_56_017", GSONUtil.GsonString(mCourseDetailMallEntity.getOutPublicBuryParam()));
        }
    }

    /**
     * Reported at the end of every fillData, so a new entity counts as another exposure.
     */
    public void BuryShowSignUp() {
        if (null != mCourseDetailMallEntity && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            XrsBury.showBury4id(mContext.getResources().getString(com.evrirex.parentsmeeting.modules.xesmall.R.string.show_fzO3lyUn), GSONUtil.GsonString(mCourseDetailMallEntity.getOutPublicBuryParam()));
        }
    }

    /**
     * Reported only when the filter popup is actually shown, not when the filter data has no
     * options.
     */
    private void buryShowFilter() {
        if (null != mCourseDetailMallEntity && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            XrsBury.showBury4id(mContext.getResources().getString(com.evrirex.parentsmeeting.modules.xesmall.R.string.show_YGV0RzKO), GSONUtil.GsonString(mCourseDetailMallEntity.getOutPublicBuryParam()));
        }
    }

    /**
     * Reported each time the service tip fades in, sent through clickBury4id.
     */
    private void buryShowServiceTip() {
        if (null != mCourseDetailMallEntity && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            XrsBury.clickBury4id("show_08_56_051", GSONUtil.GsonString(mCourseDetailMallEntity.getOutPublicBuryParam()));
        }
    }

    /**
     * Skips reporting once the fragment is detached, because the dialog can close after the
     * fragment is gone. It still reports when the public params are empty, unlike the other
     * helpers.
     */
    private void buryClickNewRegisterDialogItem(String btnTitle, int dialogOrigin) {
        if (isDetached() || null == mCourseDetailMallEntity) {
            return;
        }
        Map<String, Object> buryParams = new HashMap<>();
        if (!XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            buryParams.putAll(mCourseDetailMallEntity.getOutPublicBuryParam());
        }
        if (null != mCourseMsg) {
            buryParams.put("promotion_id", mCourseMsg.getPromotionId());
        }
        buryParams.put("lianbaotanchuang", btnTitle);
        buryParams.put("from_type", dialogOrigin == DIALOG_ORIGIN_ADD_CART ? "加入购物车" : "立即报名");
        // The event carries the button title, the promotion id when a course message exists, and
        // whether the dialog came from add-cart or sign-up.
        XrsBury.clickBury4id("click_08_56_019", GSONUtil.GsonString(buryParams));
    }

    /**
     * Reports a tap on the cart entry before the cart list opens.
     */
    private void buryClickShoppingCart() {
        if (null != mCourseDetailMallEntity && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            XrsBury.clickBury4id("click_08_56_055", GSONUtil.GsonString(mCourseDetailMallEntity.getOutPublicBuryParam()));
        }
    }

    /**
     * Reported before isInterrupt, so a tap that only opens the filter still counts as an add-cart
     * click.
     */
    private void buryClickAddShoppingCart() {
        if (null != mCourseDetailMallEntity && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            Map<String, Object> buryParams = new HashMap<>();
            buryParams.putAll(mCourseDetailMallEntity.getOutPublicBuryParam());
            XrsBury.clickBury4id(mContext.getResources().getString(com.evrirex.parentsmeeting.modules.xesmall.R.string.click_ZKpOJAgj), GSONUtil.GsonString(buryParams));
        }
    }

    /**
     * Reported after the unable check but before isInterrupt, so taps that only open the filter
     * are counted too.
     */
    private void buryClickSignUp() {
        if (null != mCourseDetailMallEntity && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            Map<String, Object> buryParams = new HashMap<>();
            buryParams.putAll(mCourseDetailMallEntity.getOutPublicBuryParam());
            XrsBury.clickBury4id(mContext.getResources().getString(com.evrirex.parentsmeeting.modules.xesmall.R.string.click_tQvdLIKT), GSONUtil.GsonString(buryParams));
        }
    }


    /**
     * Reported each time showCartAndMessage draws a visible cart button, including redraws after
     * filter responses.
     */
    private void buryShowAddShoppingCart() {
        if (null != mCourseDetailMallEntity && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            Map<String, Object> buryParams = new HashMap<>();
            buryParams.putAll(mCourseDetailMallEntity.getOutPublicBuryParam());
            XrsBury.showBury4id(mContext.getResources().getString(com.evrirex.parentsmeeting.modules.xesmall.R.string.show_rEbxPRxy), GSONUtil.GsonString(buryParams));
        }
    }

    //是否是数字
    public static boolean isNumeric(String str) {
        // Null or empty input is not numeric. Otherwise the trimmed text must be digits only: "
        // 128 " is true and "12.5" is false, while a blank string trims to empty, which the star
        // pattern matches, so it returns true.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        str = str.trim();
        // The pattern is compiled on every call; matches() requires the whole string to fit, so
        // "12a" fails.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * scrollToView casts the list's layout manager to this class. It adds top-snapping smooth
     * scrolls and a scroll offset built from cached item heights.
     */
    public static class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            // Only delegates to LinearLayoutManager, so vertical scrolling works as in the base
            // class.
            return super.canScrollVertically();
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            // Each smooth scroll uses a fresh scroller that snaps the target item to the top of
            // the list instead of the nearest edge.
            TopSnappedSmoothScroller topSnappedSmoothScroller =
                    new TopSnappedSmoothScroller(recyclerView.getContext());
            topSnappedSmoothScroller.setTargetPosition(position);
            startSmoothScroll(topSnappedSmoothScroller);
        }


        /**
         * Child heights recorded after each layout, keyed by the child's index among the attached
         * views rather than by adapter position.
         */
        private Map<Integer, Integer> heightMap = new HashMap<>();

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            // Overwrites the entry for each attached child index after every layout; indices
            // beyond the current child count keep their older values.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                heightMap.put(i, child.getHeight());
            }
        }

        @Override
        public int computeVerticalScrollOffset(RecyclerView.State state) {
            if (getChildCount() == 0) {
                return 0;
            } else {
                try {
                    final int firstChildFirstPos = findFirstVisibleItemPosition();
                    // Offset = how far the first visible item is scrolled above the top, plus the
                    // cached heights for every index below its position. For example, with the
                    // first visible item at position 2, y = -30 and cached heights 400 and 200,
                    // the result is 30 + 400 + 200 = 630. Any failure returns 0.
                    int scrollOffset = -(int) findViewByPosition(firstChildFirstPos).getY();
                    for (int i = 0; i < firstChildFirstPos; i++) {
                        scrollOffset += heightMap.get(i) == null ? 0 : heightMap.get(i);
                    }
                    return scrollOffset;

                } catch (Exception e) {
                    return 0;
                }
            }
        }

        /**
         * Smooth scroller that takes its direction from the enclosing layout manager and always
         * aligns the target's top edge with the list's top.
         */
        private class TopSnappedSmoothScroller extends LinearSmoothScroller {
            public TopSnappedSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(
                        targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START puts the target item's top at the top of the list, so section
                // jumps land at the section start.
                return SNAP_TO_START;
            }
        }
    }


    /**
     * The banner view pager and its frame, set through these two setters, are what the rotation
     * and full-screen handlers move between parents. Both must be set before those handlers run.
     */
    @Override
    public void setVpBannerViewPager(ScrollViewPager vpBannerViewPager) {
        this.vpBannerViewPager = vpBannerViewPager;
    }

    @Override
    public void setFlBannerMain(FrameLayout flBannerMain) {
        this.flBannerMain = flBannerMain;
    }

    /**
     * Null until the first filter response supplies a course id.
     */
    public String getCourseId() {
        return courseId;
    }

    /**
     * Returns courseIdsOneFlag, copied from the latest filter button module; it is false until a
     * response sets it.
     */
    public boolean isAllSelected() {
        return courseIdsOneFlag;
    }

    /**
     * 设置展示小红点的位置
     *
     * @param isShow
     */
    private void showServiceDot(boolean isShow) {
        // Showing only acts while the stored state is 0: it shows the dot and stores 1, so
        // fillData shows it on later visits. Hiding stores 2 and hides it, and after that neither
        // path shows the dot again.
        if (isShow) {
            // Reads the persisted state to decide whether the dot may be shown.
            int serviceDot = ShareDataManager.getInstance().getInt(KEY_SU_YANG_SERVICE_DOT, 0, 2);
            if (serviceDot == 0) {
                view_service_dot.setVisibility(View.VISIBLE);
                // 设置展示小红点，下次再来展示自动展示小红点
                ShareDataManager.getInstance().put(KEY_SU_YANG_SERVICE_DOT, 1, 2);
            }
        } else {
            // 不展示小红点
            ShareDataManager.getInstance().put(KEY_SU_YANG_SERVICE_DOT, 2, 2);
            // The dot is hidden in the same step that stores state 2, so it disappears at once.
            view_service_dot.setVisibility(View.GONE);
        }

    }
}
