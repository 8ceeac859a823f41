/*
 * Renders a course's detail sections in a RecyclerView and drives the bottom action bar that sits
 * under them: add to cart, sign up, customer service, feedback and back-to-top. The page is filled
 * from a CourseDetailMallEntity, either in onCreateView or later through
 * setCourseDetailMallEntity, whichever happens once both the entity and the views exist. Button
 * taps go through a server pre-check (getSignUpDialog2), whose answer decides whether a confirm
 * dialog, a new-register dialog, a scheme jump or the order-confirm screen comes next. Per-day
 * counters kept in ShareDataManager decide whether the feedback hint and the service tip may
 * appear, and a private Handler times their show and hide animations. The fragment also moves the
 * banner video pager between its banner frame and the root layout on rotation or pad full screen,
 * and hands a floating video view back to the header when it is closed or finishes.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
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
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.RecommendDiscountActivity;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseDetailBottomServicePager;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseDetailNewRegisterPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.list.OrderListActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.CourseDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.course.OnCourseDetailScrollListener;
import com.evrirex.parentsmeeting.modules.xesmall.course.VideoProcessInterface;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.base.IMallVideoHelper;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.widget.SuYangDetailBannerVideoPager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.adapter.CourseDetailAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailBottomMsg;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailCourseMsg;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.UnitEntity;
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
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IMallVideoHelper, so the host activity passes in the banner video pager, the banner
 * frame and its ViewPager through the setters further down, and reads back the progress callback
 * from getVideoProcessInterface.
 */
public class CourseDetailMallFragment extends XrsBaseFragment implements IMallVideoHelper {
    public static final String TAG = "CourseDetailMallFragment";
    protected CourseDetailMallEntity mCourseDetailMallEntity;
    private RelativeLayout rootMain;
    private RecyclerView mRecyclerView;
    private List<TemplateEntity> mDataList;
    private CourseDetailBll courseDetailBll;
    private CourseDetailAdapter adapter;
    private CourseDetailBottomMsg mBottomMsg;
    private CourseDetailCourseMsg mCourseMsg;
    private RelativeLayout mRlFeedbackAndSetupContainer;
    private LinearLayout mLlFeedback;
    private boolean isFeedBackExpand;
    private TextView mTvFeedBack;
    private ImageView mIvFeedBack;
    private View mView;
    private RelativeLayout mRlBottom;
    private View vSignupAction;
    private TextView tvSignupTip;
    private TextView tvSignupActivityPrice;
    private ImageView mIvSetTop;
    /**
     * ShareDataManager key that holds the date key of the last day the feedback counter was
     * written, so the counter can be reset when the day changes.
     */
    public static final String LAST_SHOW_FEED_BACK_DAY = "LAST_SHOW_COURSE_DETAIL_FBD";
    /**
     * Same scheme as LAST_SHOW_FEED_BACK_DAY, but for the per-day page-open counter read by
     * getOpenPageTime.
     */
    public static final String LAST_OPEN_PAGE_DAY = "LAST_OPEN_COURSE_DETAIL_DAY";
    /**
     * Same scheme again, for the per-day count of service-tip showings read by
     * getShowInstructTipsTime.
     */
    public static final String LAST_SHOW_SERVICE_TIP_DAY = "LAST_SHOW_COURSE_DETAIL_SERVICE_DAY";
    /**
     * Message codes handled by CourseDetailHandler; the 10x pair drives the feedback hint and the
     * 20x pair drives the service tip.
     */
    public final static int SHOW_FEED_BACK_HINT = 101;
    public final static int SHOW_SERVICE_INSTRUCT_TIP = 201;
    public final static int HIDE_FEED_BACK_HINT = 102;
    public final static int HIDE_SERVICE_INSTRUCT_TIP = 202;
    /**
     * Origin of the new-register dialog: 1 when it is opened from add to cart, 2 when it is opened
     * from the sign-up pre-check. The bury data turns it into a from_type label.
     */
    public final static int DIALOG_ORIGIN_ADD_CART = 1;
    public final static int DIALOG_ORIGIN_PAY = 2;
    private LinearLayout mLlServiceTipsContainer;
    private TextView mTvServiceTip;
    protected ShareDataManager mShareDataManager;
    /**
     * Number of times the page was opened today, counting this time, as set by getOpenPageTime. It
     * is compared against the service tip's showNum.
     */
    private int mOpenPageTimes;
    /**
     * Today's date key for the service-tip counter; fillData writes the updated count back under
     * this key.
     */
    private String mServiceTipScoreKey;
    private int mShowServiceTipTimes;
    private int titleHeight;
    private int statusBarHeight;
    private int tabHeight;
    private String mSourceId;
    /**
     * videoStyle starts as VIDEO_STYLE_PAGE. The lifecycle forwarding to videoPager and the
     * float-video callbacks act only while it equals VIDEO_STYLE_FLOAT, and videoComplete sets it
     * back to page style.
     */
    int VIDEO_STYLE_FLOAT = 1;
    int VIDEO_STYLE_PAGE = 2;
    int videoStyle = VIDEO_STYLE_PAGE;
    /**
     * When set to 1 through setDestination before data is filled, the list scrolls to the first
     * 806 section once the first layout has finished.
     */
    int destination = 0;

    @Override
    public void setVideoPager(SuYangDetailBannerVideoPager videoPager) {
        this.videoPager = videoPager;
    }

    /**
     * Routes taps in the new-register dialog. A non-empty supportLoginType opens that scheme for a
     * result with REQUEST_CODE. Otherwise item type 1 adds to the cart and item type 2 continues
     * to sign-up with the dialog's groupId. Every tap or dismiss is buried, and itemType is passed
     * as the origin, so type 1 is labelled as the add-to-cart source.
     */
    private final CourseDetailNewRegisterPager.OnItemClickListener registerPagerListener = new CourseDetailNewRegisterPager.OnItemClickListener() {
        @Override
        public void onClick(String itemName, int itemType, String supportLoginType, int groupId) {
            if (!TextUtils.isEmpty(supportLoginType)) {
                SchemeUtils.openSchemeForResult(getActivity(), null, 0,
                        supportLoginType, REQUEST_CODE);
            } else if (itemType == 1) {
                realAddCart();
            } else if (itemType == 2) {
                onSignUpClick(groupId);
            }
            buryClickNewRegisterDialogItem(itemName, itemType);
        }

        @Override
        public void onDismiss(String itemName, int itemType, int groupId) {
            buryClickNewRegisterDialogItem(itemName, itemType);
        }
    };

    /**
     * The cast makes CourseDetailMallActivity the only usable host: any other activity throws
     * ClassCastException here. The Handler is created on this thread, so its messages and posted
     * runnables run on the main looper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mDetailActivity = (CourseDetailMallActivity) mActivity;
        courseDetailHandler = new CourseDetailHandler();
        mShareDataManager = ShareDataManager.getInstance();
        mSourceId = UmsAgent.getUmsSourceId(mContext);
        // Loads the DIN font from assets once, so initView can set it on the sign-up text.
        xesTypeface = Typeface.createFromAsset(mContext.getAssets(), "font/DIN-Medium.otf");
    }

    private Typeface xesTypeface;

    @Override
    protected void initData(Bundle saveInstantStat) {
        courseDetailBll = new CourseDetailBll(mActivity);
        shoppingCartMethods = new ShoppingCartMethods(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_course_detail_mall, container, false);
        initView(mView);
        if (mCourseDetailMallEntity != null) {
            mBottomMsg = mCourseDetailMallEntity.getBottomMsg();
            mCourseMsg = mCourseDetailMallEntity.getCourseMsg();
            initEvent();
            fillData();
        }
        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        requestShoppingCartCount(false);
        if (adapter != null) {
            adapter.onResume();
            if (videoStyle == VIDEO_STYLE_FLOAT) {
                if (videoPager != null) {
                    videoPager.dispatchPagerState(1);
                }

            }
        }
    }


    /**
     * Binds every view first, because the steps at the end depend on them: initSize edits
     * rlFloatVideo's params, and the three counter reads run once per view creation, so a
     * recreated view counts as another open.
     */
    public void initView(View view) {
        rootMain = view.findViewById(R.id.rl_xesmall_detaill_mall_main_root);
        mRecyclerView = view.findViewById(R.id.rv_xesmall_detail_mall_main);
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
        tvShoppingCartCount.setVisibility(View.GONE);
        vSignupAction = view.findViewById(R.id.rl_xesmall_detail_bottom_sign_up);
        llAddCartBtnLayout = view.findViewById(R.id.ll_xesmall_detail_add_cart_layout);
        tvAddCartBtn = view.findViewById(R.id.tv_xesmall_detail_bottom_add_cart);
        tvAddCartBtnTips = view.findViewById(R.id.tv_xesmall_detail_bottom_add_cart_tips);
        tvSignupTip = view.findViewById(R.id.tv_xesmall_detail_bottom_sign_up_tip);
        tvSignupTip.setTypeface(xesTypeface);
        tvSignupActivityPrice = view.findViewById(R.id.tv_xesmall_detail_bottom_activity_price);
        videoProcess = view.findViewById(R.id.sbar_detail_video_mediacontroller_controls_seekbar);
        // The seek bar only displays progress from processInterface; turning off click, enable and
        // focus keeps the user from dragging it.
        videoProcess.setClickable(false);
        videoProcess.setEnabled(false);
        videoProcess.setFocusable(false);
        rlFloatVideo = view.findViewById(R.id.rl_course_detailfloat_video_close_icon);
        tvFloatVideoTips = view.findViewById(R.id.tv_course_detail_banner_video_error_title);
        videoClose = view.findViewById(R.id.imgbtn_course_detailfloat_video_close_icon);
        isExpandFeedBack();
        getOpenPageTime();
        initSize();
        getShowInstructTipsTime();
    }

    /**
     * Pushes the floating video container below the status bar, the title bar and the tab bar plus
     * 8 dp. For example, at density 3 with a 72 px status bar: 132 + 132 + 72 + 24 = 360 px top
     * margin.
     */
    private void initSize() {

        int toTop = XesDensityUtils.dp2px(8);
        statusBarHeight = XesBarUtils.getStatusBarHeight(mActivity);
        titleHeight = XesDensityUtils.dp2px(44);
        tabHeight = XesDensityUtils.dp2px(44);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlFloatVideo.getLayoutParams();
        int margin = titleHeight + tabHeight + statusBarHeight + toTop;
        layoutParams.topMargin = margin;

    }

    /**
     * Fills the list, the service tip and the bottom bar from mCourseDetailMallEntity. It can run
     * more than once: the adapter is built only on the first call, and later calls just notify it.
     */
    private void fillData() {
        mDataList = mCourseDetailMallEntity.getSectionList();
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                TemplateEntity entity = mDataList.get(i);
                // Any section with template id 806 is cast to UnitEntity and given the course id,
                // so it must be a UnitEntity; any other class throws ClassCastException.
                if (entity.getTemplateId() == 806) {
                    ((UnitEntity) entity).suYangCourseId = mCourseDetailMallEntity.getCourseMsg().getCourseId();
                }
            }
        }
        if (adapter == null) {
            adapter = new CourseDetailAdapter(mCourseDetailMallEntity, mDetailActivity, this, onCourseDetailScrollListener);
            adapter.setNewData(mDataList);
            // The custom layout manager is required, because scrollToView casts getLayoutManager()
            // to LinearLayoutManagerWithSmoothScroller.
            LinearLayoutManagerWithSmoothScroller manager = new LinearLayoutManagerWithSmoothScroller(mContext);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        setNoSignRight();
        // A one-shot listener, removed on its first callback, so that scrolling to the outline
        // happens only after the list has laid out its rows. The 50 ms post gives the layout one
        // more frame before scrollToPositionWithOffset is called.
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
                    }, 50L);
                }
            }
        });
        CourseDetailBottomMsg.ServiceTipInfo info = null;
        if (mBottomMsg != null) {
            info = mBottomMsg.getServiceTipInfo();
        }
        // The tip stays hidden if there is no tip info, if the page was opened fewer than showNum
        // times today, or if it was already shown maxNum times today. Example with showNum 2 and
        // maxNum 1: first open, 1 < 2, hidden; second open, shown and count becomes 1; third open,
        // 1 >= 1, hidden.
        if (info == null || mOpenPageTimes < info.getShowNum() || mShowServiceTipTimes >= info.getMaxNum()) {
            mLlServiceTipsContainer.setVisibility(View.GONE);
        } else {
            mTvServiceTip.setText(info.getText());
            if (courseDetailHandler != null) {
                // The fade-in starts one second later through the handler; onDestroy clears that
                // message if the page closes first.
                courseDetailHandler.sendEmptyMessageDelayed(SHOW_SERVICE_INSTRUCT_TIP, 1000);
            }
            mShowServiceTipTimes++;
            if (!TextUtils.isEmpty(mServiceTipScoreKey)) {
                // The incremented count is saved under today's key, so the maxNum limit holds
                // across openings on the same day.
                mShareDataManager.put(mServiceTipScoreKey,
                        mShowServiceTipTimes, 2);
            }
        }
        showCartAndMessage();
        showSignUpMessage();
        // Must run after showCartAndMessage, because setSignButtonBg picks its drawable from
        // whether the add-cart layout ended up VISIBLE or GONE.
        setCartAndSignButtonBg();
    }


    /**
     * Stores the entity and caches its course and bottom messages. If the views already exist, it
     * refills the page and re-binds the click listeners, which replace the earlier ones.
     */
    public void setCourseDetailMallEntity(CourseDetailMallEntity cmm) {
        this.mCourseDetailMallEntity = cmm;
        if (mCourseDetailMallEntity != null) {
            mCourseMsg = mCourseDetailMallEntity.getCourseMsg();
            mBottomMsg = mCourseDetailMallEntity.getBottomMsg();
        }
        if (rootMain != null) {
            fillData();
            initEvent();
        }

    }


    private void initEvent() {
        // Closing the floating video returns the video view to the header, just as when playback
        // completes.
        videoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoComplete();
            }
        });
        tvNoSignSelectCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a bottom message and a context are needed; without a jump URL the tap does
                // nothing.
                if (mBottomMsg == null || mContext == null) {
                    return;
                }
                CourseDetailBottomMsg.BottomTipInfo bottomTipInfo = mBottomMsg.getBottomTipInfo();
                if (bottomTipInfo != null && !TextUtils.isEmpty(bottomTipInfo.getJumpUrl())) {
                    SchemeUtils.openScheme((Activity) mContext, bottomTipInfo.getJumpUrl());
                }
            }
        });

        // OnUnDoubleClickListener filters repeated taps. With no survey URL, a toast reports that
        // the link is empty.
        mLlFeedback.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mBottomMsg != null && mBottomMsg.getSurveyInfo() != null && !TextUtils.isEmpty(mBottomMsg.getSurveyInfo().getJumpUrl())) {
                    SchemeUtils.openScheme((Activity) mContext, mBottomMsg.getSurveyInfo().getJumpUrl());
                } else {
                    XesToastUtils.showToast( "链接为空，无法跳转");
                }
            }
        });

        mIvSetTop.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                scrollToView(3);
                buryClickSetup();
            }
        });

        // One service entry opens its URL directly. Two or more open the bottom service dialog
        // with origin 11, and only when the entity is present. An empty list does nothing and is
        // not buried.
        tvService.setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                super.onLoginClick(v);
                if (mBottomMsg == null) {
                    return;
                }
                List<CourseDetailBottomMsg.ServiceInfo> serviceInfos = mBottomMsg.getServiceInfoList();
                if (XesEmptyUtils.isEmpty(serviceInfos)) {
                    return;
                }
                if (serviceInfos.size() == 1) {
                    CourseDetailBottomMsg.ServiceInfo serviceInfo = serviceInfos.get(0);
                    if (serviceInfo != null) {
                        String jumpUrl = serviceInfo.getJumpUrl();
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            SchemeUtils.openScheme(getActivity(), jumpUrl);
                        } else {
                            XesToastUtils.showToast( "链接为空，无法跳转");
                        }
                    }
                    buryClickBottomService();
                } else {
                    if (mCourseDetailMallEntity != null) {
                        showBottomServiceDialog(serviceInfos,
                                mCourseDetailMallEntity.getOutPublicBuryParam(), 11);
                        buryClickBottomService();
                    }
                }
            }
        });
        // In group mode the left button buys: if there is an exam path it opens the browser module
        // for a result; otherwise it runs the sign-up pre-check with groupId -1, so the order is
        // placed as a normal one. Without group mode it goes through the add-cart pre-check. The
        // click is buried unless the fast-double-click guard returned early.
        llAddCartBtnLayout.setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                super.onLoginClick(v);
                if (FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                if (mBottomMsg != null && mBottomMsg.getBtnTitleInfo() != null && mBottomMsg.getBtnTitleInfo().isGroup()) {
                    String examPath = "";
                    if (mCourseMsg != null) {
                        examPath = mCourseMsg.getExamPath();
                    }
                    if (!TextUtils.isEmpty(examPath)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", examPath);
                        bundle.putBoolean("isToken", true);
                        bundle.putString("whichActivity", "courseOnlineExam");
                        EvriRexRouter.startModuleForResult(getActivity(), "/module/Browser", null, REQUEST_CODE, bundle);
                    }else {
                        preSignUpCheck(-1);
                    }
                } else {
                    preAddCart();
                }
                buryClickAddShoppingCart();
            }
        });
        // The sign-up button does nothing for a missing or unable course, and then records no bury
        // event. An exam path takes priority over buying. The group id is used only in group mode,
        // and -1 sends onSignUpClick down the normal order path.
        vSignupAction.setOnClickListener(new LoginClickListener(AppConfig.START_LOGIN_REG) {
            @Override
            public void onLoginClick(View v) {
                if (FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                if (mCourseMsg == null) {
                    return;
                }
                if (mCourseMsg.isUnable()) {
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
                    boolean isGroup = mBottomMsg != null && mBottomMsg.getBtnTitleInfo() != null && mBottomMsg.getBtnTitleInfo().isGroup();
                    int groupId = isGroup ? mCourseMsg.getGroupId() : -1;
                    preSignUpCheck(groupId);
                }
                buryClickSingnUp();
            }
        });
    }

    public void setDestination(int destination) {
        this.destination = destination;
    }

    private CourseDetailMallActivity.OnVideoOrientation onOrientationListener;

    public void setOnOrientationListener(CourseDetailMallActivity.OnVideoOrientation onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    private CourseDetailMallActivity mDetailActivity;

    /**
     * Scrolls the list to a section chosen by code: 3 goes to the top, 4 to the first 806 section,
     * 5 to 808, 6 to 807 and 7 to 805. If no such section exists, nothing happens. Each case also
     * tells the activity to highlight the matching title tab after 200 ms.
     */
    public void scrollToView(final int to) {
        if (XesEmptyUtils.isEmpty(mDataList) || courseDetailHandler == null) {
            return;
        }
        int size = mDataList.size();
        int intro = -1, outline = -1, graphic = -1, comment = -1, game = -1;
        // Only the first index of each template id is kept; the continue skips later duplicates.
        for (int i = 0; i < size; i++) {
            int templateId = mDataList.get(i).getTemplateId();
            if (templateId == 806) {
                if (outline >= 0) {
                    continue;
                }
                outline = i;
            } else if (templateId == 803) {
                if (intro >= 0) {
                    continue;
                }
                intro = i;
            } else if (templateId == 807) {
                if (graphic >= 0) {
                    continue;
                }
                graphic = i;
            } else if (templateId == 808) {
                if (comment >= 0) {
                    continue;
                }
                comment = i;
            } else if (templateId == 805) {
                if (game >= 0) {
                    continue;
                }
                game = i;
            }
        }
        // The offset keeps the target row below the fixed headers. For example, at density 3 with
        // a 72 px status bar and a banner: 132 + 132 + 72 - 15 = 321 px.
        int offSet;
        if (mCourseDetailMallEntity.isHaveBanner()) {
            offSet = titleHeight + tabHeight + statusBarHeight;
        } else {
            offSet = titleHeight + statusBarHeight;
        }
        offSet = offSet - XesDensityUtils.dp2px(5);


        if (to == 3) {
            // Code 3 needs an 803 section to exist but always scrolls to position 0, offset 0,
            // rather than to that section.
            if (intro >= 0) {
                ((LinearLayoutManagerWithSmoothScroller) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                // The tab is switched only if it is not already the current one, which avoids
                // re-running initTitleType for the same tab.
                courseDetailHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int titleType = mDetailActivity.getCurrentTitleType();
                        if (titleType != 3) {
                            mDetailActivity.initTitleType(3, true);
                        }
                    }
                }, 200);
            }
        } else if (to == 7) {
            if (game >= 0) {
                ((LinearLayoutManagerWithSmoothScroller) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(game, offSet);
                courseDetailHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int titleType = mDetailActivity.getCurrentTitleType();
                        if (titleType != 7) {
                            mDetailActivity.initTitleType(7, true);
                        }
                    }
                }, 200);
            }
        } else if (to == 6) {
            if (graphic >= 0) {
                ((LinearLayoutManagerWithSmoothScroller) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(graphic, offSet);
                courseDetailHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int titleType = mDetailActivity.getCurrentTitleType();
                        if (titleType != 6) {
                            mDetailActivity.initTitleType(6, true);
                        }
                    }
                }, 200);
            }
        } else if (to == 5) {
            if (comment >= 0) {
                ((LinearLayoutManagerWithSmoothScroller) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(comment, offSet);
                // Unlike the other cases, code 5 calls initTitleType without first comparing
                // against the current title type.
                courseDetailHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDetailActivity.initTitleType(5, true);
                    }
                }, 200);
            }
        } else if (to == 4) {
            if (outline >= 0) {
                ((LinearLayoutManagerWithSmoothScroller) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(outline, offSet);
                courseDetailHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int titleType = mDetailActivity.getCurrentTitleType();
                        if (titleType != 4) {
                            Log.i("FragmentDemoTest", "大纲");
                            mDetailActivity.initTitleType(4, true);
                        }
                    }
                }, 200);
            }
        }

    }


    /**
     * Hiding the container also removes any pending SHOW_FEED_BACK_HINT message, so the hint
     * cannot expand inside a hidden view.
     */
    public void setFeedbackAndSetupVisibility(boolean isShow) {
        if (isShow) {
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
     * 反馈弹窗逻辑：
     * 每天只展示3次， 每次进入计一次数，数到第4次不展示，0点后清空次数，重新计数
     */
    private void isExpandFeedBack() {
        // The day key is "CourseDetail/" plus the local date. Counting on the same day: first open
        // 1, then 2, 3 and 4. The hint may expand only while the count is at most 3. A new day
        // resets the count to 1 and deletes the previous day's entry.
        int times;
        String lastKey = mShareDataManager.getString(LAST_SHOW_FEED_BACK_DAY, "", 2);
        String currentKey = "CourseDetail/" + new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis()));
        boolean isContainComplain = currentKey.equals(lastKey);
        if (isContainComplain) {
            // The default of 1 means a missing entry for today is counted as 2 after the
            // increment.
            times = mShareDataManager.getInt(currentKey, 1, 2);
            times++;
            mShareDataManager.put(currentKey, times, 2);
            setIsFeedBackExpand(times <= 3);
        } else {
            times = 1;
            mShareDataManager.put(LAST_SHOW_FEED_BACK_DAY, currentKey, 2);
            mShareDataManager.put(currentKey, times, 2);
            if (!TextUtils.isEmpty(lastKey)) {
                mShareDataManager.remove(2, lastKey);
            }
            setIsFeedBackExpand(true);
        }
    }

    /**
     * Counts today's page openings, starting at 1, for the service tip's showNum check in
     * fillData. When the day changes, the old day's key is removed, so only one day's entry is
     * kept.
     */
    private void getOpenPageTime() {
        String lastKey = mShareDataManager.getString(LAST_OPEN_PAGE_DAY, "", 2);
        String currentKey = "CourseDetailOPT/" + new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis()));
        if (currentKey.equals(lastKey)) {
            mOpenPageTimes = mShareDataManager.getInt(currentKey, 0, 2);
            mOpenPageTimes++;
            mShareDataManager.put(currentKey, mOpenPageTimes, 2);
        } else {
            mOpenPageTimes = 1;
            mShareDataManager.put(LAST_OPEN_PAGE_DAY, currentKey, 2);
            mShareDataManager.put(currentKey, 1, 2);
            if (!TextUtils.isEmpty(lastKey)) {
                mShareDataManager.remove(2, lastKey);
            }
        }
    }

    /**
     * Only reads today's service-tip count without incrementing it; fillData increments and saves
     * it when the tip is actually scheduled. A new day starts at 0 and drops the old key.
     */
    private void getShowInstructTipsTime() {
        String lastKey = mShareDataManager.getString(LAST_SHOW_SERVICE_TIP_DAY, "", 2);
        String currentKey = "CourseDetailSIT/" + new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis()));
        mServiceTipScoreKey = currentKey;
        if (currentKey.equals(lastKey)) {
            mShowServiceTipTimes = mShareDataManager.getInt(currentKey, 0, 2);
        } else {
            mShowServiceTipTimes = 0;
            mShareDataManager.put(LAST_SHOW_SERVICE_TIP_DAY, currentKey, 2);
            mShareDataManager.put(currentKey, 0, 2);
            if (!TextUtils.isEmpty(lastKey)) {
                mShareDataManager.remove(2, lastKey);
            }
        }
    }

    /**
     * Reads mBottomMsg without a null check, so it relies on the bottom message being present when
     * fillData runs. Without a jump button title only the button is hidden, and the tip row still
     * shows.
     */
    private void setNoSignRight() {
        if (tvNoSignRightTip == null) {
            return;
        }
        CourseDetailBottomMsg.BottomTipInfo tipInfo = mBottomMsg.getBottomTipInfo();
        if (tipInfo == null || TextUtils.isEmpty(tipInfo.getTitle())) {
            tvNoSignRightTip.setVisibility(View.GONE);
            llNoSignRightLayout.setVisibility(View.GONE);
        } else {
            tvNoSignRightTip.setText(tipInfo.getTitle());
            if (!TextUtils.isEmpty(tipInfo.getJumpBtnTitle())) {
                tvNoSignSelectCourse.setText(tipInfo.getJumpBtnTitle() + " >");
            } else {
                tvNoSignSelectCourse.setVisibility(View.GONE);
            }
            tvNoSignRightTip.setVisibility(View.VISIBLE);
            llNoSignRightLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expands the feedback text view to a width derived from the title length: a 6-character title
     * gives dp2px(6 * 13 + 20), which is 98 dp. The text and arrow are set only at the end of the
     * 500 ms animation, and the hide message follows 4 seconds later.
     */
    private void showFeedBackHint() {
        if (!isFeedBackExpand) {
            return;
        }
        final String feedBackHintStr = mBottomMsg.getSurveyInfo().getTitle();
        if (TextUtils.isEmpty(feedBackHintStr)) {
            return;
        }
        // The width calculation assumes about 13 dp per character plus 20 dp of padding.
        int width = XesDensityUtils.dp2px(feedBackHintStr.length() * 13 + 20);
        final ObjectAnimator feedBackHintAnimator = ObjectAnimator.ofInt(mTvFeedBack, "width", width);
        feedBackHintAnimator.setDuration(500);
        feedBackHintAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mTvFeedBack.setText(feedBackHintStr);
                mTvFeedBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_xesmall_course_detail_feedback_arrow, 0);
                if (courseDetailHandler != null) {
                    courseDetailHandler.sendEmptyMessageDelayed(HIDE_FEED_BACK_HINT, 4000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (courseDetailHandler != null) {
                    courseDetailHandler.removeMessages(HIDE_FEED_BACK_HINT);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvFeedBack.getLayoutParams();
        params.leftMargin = XesDensityUtils.dp2px(4);
        params.rightMargin = XesDensityUtils.dp2px(12);
        mTvFeedBack.setLayoutParams(params);
        // Clearing the flag before starting means any later show message returns early, so the
        // hint expands at most once until isExpandFeedBack runs again.
        setIsFeedBackExpand(false);
        feedBackHintAnimator.start();
    }


    /**
     * Fades the service tip in over 500 ms and schedules the fade-out 3 seconds after the
     * animation ends or is cancelled. It also clears isFeedBackExpand, so the feedback hint cannot
     * expand once the service tip has been shown.
     */
    private void showServiceTip() {
        setIsFeedBackExpand(false);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlServiceTipsContainer, "alpha",
                0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (courseDetailHandler != null) {
                    courseDetailHandler.sendEmptyMessageDelayed(HIDE_SERVICE_INSTRUCT_TIP, 3000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (courseDetailHandler != null) {
                    courseDetailHandler.sendEmptyMessageDelayed(HIDE_SERVICE_INSTRUCT_TIP, 3000);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        buryShowServiceTip();
    }

    /**
     * Fades the tip out, then sets it to GONE so it no longer takes taps or space. It does this
     * both on normal end and on cancel, so the view is not left invisible but still present.
     */
    private void hideServiceTip() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlServiceTipsContainer, "alpha",
                1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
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
        animator.start();
    }

    /**
     * 根据服务列表构建底部服务弹窗并展示
     *
     * @param serviceInfos 服务列表
     */
    private void showBottomServiceDialog(final List<CourseDetailBottomMsg.ServiceInfo> serviceInfos,
                                         Map<String, Object> customerData, int dialogOrigin) {
        // dialogOrigin is passed both to the pager's constructor and to setDataAndShow.
        CourseDetailBottomServicePager pager = new CourseDetailBottomServicePager(getContext(), dialogOrigin);
        pager.setDataAndShow(serviceInfos, dialogOrigin, customerData);
    }

    /**
     * 展示新注册弹窗，并附带打点数据
     *
     * @param dialogData  弹窗数据
     * @param dialogOrgin 弹窗来源：加入购物车或立即报名
     */
    private void showNewRegisterDialog(List<CourseDialogEntity.PopInfoEntity> dialogData,
                                       Map<String, Object> buryPoint, int dialogOrgin, int groupId) {
        // Builds the bury map from a copy of the passed parameters plus promotion_id and
        // from_type, so the caller's map is never changed.
        CourseDetailNewRegisterPager dialog = new CourseDetailNewRegisterPager(getContext(),
                dialogOrgin);
        Map<String, Object> map = new HashMap<>();
        if (!XesEmptyUtils.isEmpty(buryPoint)) {
            map.putAll(buryPoint);
        }
        if (mCourseMsg != null) {
            map.put("promotion_id", mCourseMsg.getPromotionId());
        }
        // Origin 1 is labelled as add to cart; any other value, 2 included, is labelled as sign up
        // now.
        String fromType = dialogOrgin == DIALOG_ORIGIN_ADD_CART ? "加入购物车" : "立即报名";
        map.put("from_type", fromType);
        dialog.setDataAndShow(dialogData, dialogOrgin, groupId, map, registerPagerListener);
    }

    /**
     * 加入购物车
     */
    private void realAddCart() {
        // Wraps the current entity in a one-item list, so addShoppingCart sends exactly one cart
        // entry.
        List<CourseDetailMallEntity> entities = new ArrayList<>();
        entities.add(mCourseDetailMallEntity);
        addShoppingCart(entities);
    }

    private ShoppingCartMethods shoppingCartMethods;

    /**
     * 加入购物车
     */
    private void addShoppingCart(List<CourseDetailMallEntity> courseDetailMallEntities) {
        if (courseDetailMallEntities == null || courseDetailMallEntities.size() == 0) {
            return;
        }
        if (shoppingCartMethods == null) {
            shoppingCartMethods = new ShoppingCartMethods(mActivity);
        }
        // The listener is set again on every call, replacing the previous one. A success refreshes
        // the cart count; a failure buries the failure title.
        shoppingCartMethods.setAddShoppingCartListener(new ShoppingCartMethods.AddShoppingCartListener() {
            @Override
            public void onAddShoppingCart(ShoppingAddCartEntity shoppingAddCartEntity) {
                requestShoppingCartCount(false);
                if (tvAddCartBtn.getVisibility() == View.VISIBLE && ivShoppingCartIcon.getVisibility() == View.VISIBLE) {
                    TextView textView = new TextView(mContext);
                    textView.setText("购");
                    textView.setTextSize(10);
                    textView.setGravity(Gravity.CENTER);
                    textView.setIncludeFontPadding(false);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.shape_cart_icon_bg);
                }
            }

            @Override
            public void onAddShoppingCartFail(ShoppingAddCartEntity shoppingAddCartEntity) {
                buryShowAddShoppingCartFail(shoppingAddCartEntity.getTitle());
            }
        });
        List<ShoppingCartParamEntity> shoppingCartParamEntities = new ArrayList<>();
        String courseId = "", classId = "";
        if (mCourseMsg != null) {
            courseId = mCourseMsg.getCourseId();
        }
        if (mCourseMsg != null) {
            classId = mCourseMsg.getClassId();
        }
        int size = courseDetailMallEntities.size();
        String promotionId = null, promotionType = null;
        if (size > 0 && courseDetailMallEntities.get(0) != null) {
            CourseDetailMallEntity firstEntity = courseDetailMallEntities.get(0);
            if (firstEntity != null) {
                //第一个商品参加了活动
                if (firstEntity.getBottomMsg().getPromotionInfo() != null
                        && mCourseMsg != null) {
                    promotionId = String.valueOf(mCourseMsg.getPromotionId());
                    promotionType = String.valueOf(mCourseMsg.getPromotionType());
                }
                ShoppingCartParamEntity paramEntity = new ShoppingCartParamEntity();
                paramEntity.setProductId(courseId).setClassId(classId);
                paramEntity.setPromotionId(promotionId).setPromotionType(promotionType);
                shoppingCartParamEntities.add(paramEntity);
            }
        }
        if (size > 1 && courseDetailMallEntities.get(1) != null) {
            CourseDetailMallEntity secondEntity = courseDetailMallEntities.get(1);
            if (secondEntity != null && mCourseMsg != null) {
                ShoppingCartParamEntity paramEntity = new ShoppingCartParamEntity();
                paramEntity.setProductId(courseId).setClassId(classId);
                paramEntity.setPromotionId(promotionId).setPromotionType(promotionType);
                shoppingCartParamEntities.add(paramEntity);
            }
        }
        if (shoppingCartParamEntities.size() == 0) {
            return;
        }
        if (mCourseMsg != null) {
            shoppingCartMethods.addShoppingCart(shoppingCartParamEntities, true, mCourseMsg.getCourseTitle());
        }
    }


    /**
     * Asks the server with action 1, meaning add to cart. A type 10 answer opens the new-register
     * dialog with the add-cart origin and no group; any other answer adds to the cart directly.
     */
    private void preAddCart() {
        courseDetailBll.getSignUpDialog2(mCourseMsg.getCourseId(), mCourseMsg.getClassId(),
                mCourseMsg.getCheckType(), 1, new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        CourseDialogEntity dialogEntity = (CourseDialogEntity) objData[0];
                        if (dialogEntity.getType() == 10) {
                            showNewRegisterDialog(dialogEntity.getPopInfo(),
                                    mCourseDetailMallEntity.getOutPublicBuryParam(),
                                    DIALOG_ORIGIN_ADD_CART, -1);
                        } else {
                            realAddCart();
                        }
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        super.onDataFail(errStatus, failMsg);
                        // Shows the server's failure message, or a default retry text when it is
                        // empty.
                        String toastMsg = TextUtils.isEmpty(failMsg) ? "服务开小差啦，再试一次~" : failMsg;
                        XesToastUtils.showToast(mActivity,toastMsg);
                    }
                });
    }

    private TextView tvShoppingCartCount;
    private ImageView ivShoppingCartIcon;
    private View rlShoppingCartLayout;

    /**
     * 请求购物车数量
     */
    private void requestShoppingCartCount(boolean isHide) {
        if (shoppingCartMethods == null) {
            shoppingCartMethods = new ShoppingCartMethods(mContext);
        }
        requestShoppingCartCount(rlShoppingCartLayout, tvShoppingCartCount, ivShoppingCartIcon, isHide);
    }

    /**
     * 请求购物车数量
     */
    public void requestShoppingCartCount(final View rlShoppingCart, final TextView tvShoppingCartCount,
                                         final ImageView ivShoppingCartIcon, boolean isHide) {
        if (isHide) {
            rlShoppingCart.setVisibility(View.GONE);
        }
        //购物车入口隐藏
        rlShoppingCart.setVisibility(View.GONE);
        shoppingCartMethods.setOnShoppingCartNumListener(new ShoppingCartMethods.OnShoppingCartNumListener() {
            @Override
            public void onShoppingCartNum(ShoppingCartNumEntity shoppingCartNumEntity) {
                rlShoppingCart.setVisibility(View.GONE);
            }

        });
        //已登录时才请求购物车数量
        if (AppBll.getInstance().isAlreadyLogin()) {
            shoppingCartMethods.getCartCount();
        }
        rlShoppingCart.setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                super.onLoginClick(v);
                Bundle data = new Bundle();
                data.putString("from","1");
                EvriRexRouter.startModule(mContext,"/mall/shoppingCartList/xrsmodule",data);
                buryClickShoppingCart();
            }
        });
    }

    /**
     * 预报名校验
     */
    private void preSignUpCheck(final int groupId) {
        courseDetailBll.getSignUpDialog2(mCourseMsg.getCourseId(), mCourseMsg.getClassId(),
                mCourseMsg.getCheckType(), 2, new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        final CourseDialogEntity dialogEntity = (CourseDialogEntity) objData[0];
                        if (dialogEntity.isShowDialog()) {
                            final ConfirmAlertDialog signUpPreCheckDialog = new
                                    ConfirmAlertDialog(mActivity, mActivity.getApplication(), false, 2);
                            String verifyTxt = dialogEntity.getDescription();
                            signUpPreCheckDialog.setVerifyShowText(TextUtils.isEmpty(verifyTxt) ? "确定" : verifyTxt);
                            if (dialogEntity.isRenewCourse()) {
                                signUpPreCheckDialog.setCancelShowText("报名此课");
                            }
                            signUpPreCheckDialog.initInfo(dialogEntity.getTitle(), dialogEntity.getContent());
                            signUpPreCheckDialog.setVerifyBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    signUpPreCheckDialog.cancelDialog();
                                    // The confirm button takes only the first matching route: pay
                                    // the presale balance, go to the study tab for a bought or
                                    // renewal course, open the order list after a paid deposit, or
                                    // follow the jump link when the course cannot be bought.
                                    if (dialogEntity.isPreSalePayTailPrice()) {
                                        // A positive group id opens a group order. Otherwise the
                                        // order is built with the presale order number from the
                                        // dialog answer.
                                        if (groupId > 0) {
                                            OrderConfirmActivity.openGroupOnOrderConfirmWithBatchIds(getActivity(),
                                                    CourseDetailMallFragment.getRequestOrderCourseIds(mCourseMsg),
                                                    100, groupId, "",
                                                    -1, "coursedetail", generateBExtra(mCourseMsg.getBatchIds()));
                                        } else {
                                            JSONObject presaleParams = new OrderConfirmActivity.Builder()
                                                    .setCourseIds(CourseDetailMallFragment.getRequestOrderCourseIds(mCourseMsg))
                                                    .setProductType("100")
                                                    .setPresaleOrderNum(dialogEntity.getPreSaleOrderNum())
                                                    .setWhereFrom("coursedetail")
                                                    .setSource("7")
                                                    .setCourseType(getBizType())
                                                    .setBatchIds(generateBExtra(mCourseMsg.getBatchIds()))
                                                    .build();
                                            OrderConfirmActivity.start(getActivity(), presaleParams);
                                        }
                                    } else if (dialogEntity.isHavenBought() || dialogEntity.isRenewCourse()) {
                                        MainEnter.gotoHomeStudyTab(mActivity);
                                    } else if (dialogEntity.isPreSalePaidEarnest()) {
                                        OrderListActivity.intentTo(mActivity);
                                    } else if (dialogEntity.canNotBuy() && !TextUtils.isEmpty(dialogEntity.getJump())) {
                                        SchemeUtils.openScheme(getActivity(), dialogEntity.getJump());
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            signUpPreCheckDialog.setCancelBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    signUpPreCheckDialog.cancelDialog();
                                    // For a renewal course the cancel button, relabelled above,
                                    // still leads on to the sign-up flow; for other cases cancel
                                    // only closes the dialog.
                                    if (dialogEntity.isRenewCourse()) {
                                        onSignUpClick(groupId);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            signUpPreCheckDialog.showDialog();
                        } else if (dialogEntity.getType() == 8) {
                            try {
                                // If building the JSON fails, the stack trace is printed and the
                                // recommend page is not opened.
                                JSONObject recommendParams = new JSONObject();
                                recommendParams.put("courseIds", CourseDetailMallFragment.getRequestOrderCourseIds(mCourseMsg));
                                recommendParams.put("productType", "100");
                                recommendParams.put("whereFrom", "coursedetail");
                                recommendParams.put("courseType", getBizType());
                                recommendParams.put("courseId", mCourseMsg.getCourseId());
                                RecommendDiscountActivity.start(mContext, recommendParams);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (dialogEntity.getType() == 10 && mCourseMsg != null
                                && mCourseMsg.isSignUpNow()) {
                            showNewRegisterDialog(dialogEntity.getPopInfo(),
                                    mCourseDetailMallEntity.getOutPublicBuryParam(),
                                    DIALOG_ORIGIN_PAY, groupId);
                        } else if (dialogEntity.getType() == 11) {
                            SchemeUtils.openScheme(getActivity(), dialogEntity.getJump());
                        } else {
                            onSignUpClick(groupId);
                        }
                        if (!TextUtils.isEmpty(dialogEntity.getToast())) {
                            XesToastUtils.showToastLong(dialogEntity.getToast());
                        }
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        super.onDataFail(errStatus, failMsg);
                        String toastMsg = TextUtils.isEmpty(failMsg) ? "服务开小差啦，再试一次~" : failMsg;
                        XesToastUtils.showToast(mActivity,toastMsg);
                    }
                });
    }

    /**
     * 立即报名跳转
     */
    private void onSignUpClick(int groupId) {
        if (mCourseMsg == null) {
            return;
        }
        String tip;
        if (mBottomMsg != null && mBottomMsg.getBottomTipInfo() != null
                && !TextUtils.isEmpty(mBottomMsg.getBottomTipInfo().getTitle())) {
            tip = mBottomMsg.getBottomTipInfo().getTitle();
        } else {
            tip = "无法支付";
        }
        if (!mCourseMsg.isUnable()) {
            //支持购买
            if (mCourseMsg.isSignUpNow() || mCourseMsg.isPreSaleEarnest()) {
                if (groupId > 0) {
                    OrderConfirmActivity.openGroupOnOrderConfirmWithBatchIds(getActivity(),
                            getRequestOrderCourseIds(mCourseMsg), 100, groupId, "",
                            -1, "coursedetail", generateBExtra(mCourseMsg.getBatchIds()));
                } else {
                    JSONObject params = new OrderConfirmActivity.Builder()
                            .setCourseIds(getRequestOrderCourseIds(mCourseMsg))
                            .setProductType("100")
                            .setWhereFrom("coursedetail")
                            .setSource("7")
                            .setCourseType(getBizType())
                            .setBatchIds(generateBExtra(mCourseMsg.getBatchIds()))
                            .build();
                    OrderConfirmActivity.start(getActivity(), params);
                }
            } else {
                if (!TextUtils.isEmpty(tip)) {
                    XesToastUtils.showToast(getActivity(),tip);
                }
            }
        } else {
            if (!TextUtils.isEmpty(tip)) {
                //不支持购买
                XesToastUtils.showToast(getActivity(),tip);
            }
        }
    }

    /**
     * Wraps batch ids for the order page. For course "c1" and batchIds "b1,b2" it returns
     * [{"bxtra_type":11,"bxtra_info":{"batch_ids":{"c1":"b1,b2"}}}]. It returns an empty string
     * when batchIds is empty or there is no course message.
     */
    public String generateBExtra(String batchIds) {
        if (TextUtils.isEmpty(batchIds) ||
                mCourseMsg == null) {
            return "";
        }
        JSONArray bExtraObjArr = new JSONArray();
        JSONObject bExtraObjInner = new JSONObject();
        // The inner object is added to the array before it is filled. That works because the array
        // holds that same object, but a JSONException halfway through returns a partly filled
        // entry.
        bExtraObjArr.put(bExtraObjInner);
        try {
            bExtraObjInner.put("bxtra_type", 11);
            JSONObject iter = new JSONObject();
            JSONObject batchIdsObj = new JSONObject();
            batchIdsObj.put(mCourseMsg.getCourseId(), batchIds);
            iter.put("batch_ids", batchIdsObj);
            bExtraObjInner.put("bxtra_info", iter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bExtraObjArr.toString();
    }

    /**
     * Text, arrow and margins are cleared before the 250 ms shrink to zero width, so the collapsed
     * hint leaves no gap beside the icon.
     */
    private void hideFeedBackHint() {
        final ObjectAnimator feedBackHintAnimator = ObjectAnimator.ofInt(mTvFeedBack, "width", 0);
        feedBackHintAnimator.setDuration(250);
        mTvFeedBack.setText("");
        mTvFeedBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvFeedBack.getLayoutParams();
        params.leftMargin = XesDensityUtils.dp2px(0);
        params.rightMargin = XesDensityUtils.dp2px(0);
        mTvFeedBack.setLayoutParams(params);
        feedBackHintAnimator.start();

    }

    private void setIsFeedBackExpand(boolean isFeedBackExpand) {
        this.isFeedBackExpand = isFeedBackExpand;
    }


    private TextView tvService;
    private CourseDetailHandler courseDetailHandler;
    private TextView tvNoSignRightTip;
    private View llNoSignRightLayout;
    private TextView tvNoSignSelectCourse;

    /**
     * Shows the left button only when the server enables the cart. In group mode a numeric title
     * becomes a price, for example "99" becomes "¥99". Otherwise an empty title falls back to the
     * default add-to-cart label. The subtitle row is shown only when it has text.
     */
    private void showCartAndMessage() {
        if (mBottomMsg == null) {
            return;
        }
        if (mBottomMsg.isShowShoppingCart()) {
            llAddCartBtnLayout.setVisibility(View.VISIBLE);
            CourseDetailBottomMsg.BtnTitleInfo btnTitleInfo = mBottomMsg.getBtnTitleInfo();
            String leftBtnTitle = "";
            if (btnTitleInfo != null) {
                leftBtnTitle = btnTitleInfo.getLeftBtnTitle();
            }
            if (btnTitleInfo != null && btnTitleInfo.isGroup()) {
                if (isNumeric(leftBtnTitle)) {
                    tvAddCartBtn.setText(getPriceSpan(leftBtnTitle));
                } else {
                    tvAddCartBtn.setText(leftBtnTitle);
                }
            } else {
                if (TextUtils.isEmpty(leftBtnTitle)) {
                    leftBtnTitle = "加入购物车";
                }
                tvAddCartBtn.setText(leftBtnTitle);
            }
            String leftBtnSubTitle = "";
            if (btnTitleInfo != null) {
                leftBtnSubTitle = btnTitleInfo.getLeftBtnSubTitle();
            }
            if (TextUtils.isEmpty(leftBtnSubTitle)) {
                tvAddCartBtnTips.setVisibility(View.GONE);
            } else {
                tvAddCartBtnTips.setVisibility(View.VISIBLE);
                tvAddCartBtnTips.setText(leftBtnSubTitle);
            }
            // The show event is buried each time the button is filled, including on refills.
            buryShowAddShoppingCart();
        } else {
            llAddCartBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A disabled right button shows its plain title and hides the price line. When enabled, a
     * running promotion takes priority: its title, plus a subtitle that has "¥" and the sale price
     * appended when isButtonPromotionWithPrice is true. Otherwise the server's right titles are
     * used, and in group mode they are formatted as prices.
     */
    private void showSignUpMessage() {
        if (mBottomMsg == null || mBottomMsg.getBtnTitleInfo() == null) {
            return;
        }
        CourseDetailBottomMsg.BtnTitleInfo btnTitleInfo = mBottomMsg.getBtnTitleInfo();
        if (!mBottomMsg.isRightBtnEnable()) {
            vSignupAction.setEnabled(false);
            tvSignupTip.setTextColor(getResources().getColor(R.color.COLOR_FFFFFF));
            tvSignupTip.setText(btnTitleInfo.getRightBtnTitle());
            tvSignupActivityPrice.setVisibility(View.GONE);
        } else {
            vSignupAction.setEnabled(true);
            tvSignupTip.setTextColor(getResources().getColor(R.color.COLOR_FFFFFF));
            CourseDetailBottomMsg.PromotionInfo promotionInfo = mBottomMsg.getPromotionInfo();
            if (promotionInfo != null && promotionInfo.isInPromotion()) {
                tvSignupTip.setText(promotionInfo.getButtonPromotionTitle());
                StringBuilder priceBuilder = new StringBuilder();
                if (promotionInfo.isButtonPromotionWithPrice()) {
                    priceBuilder.append(promotionInfo.getButtonPromotionSubTitle())
                            .append("¥")
                            .append(promotionInfo.getPromotionSalePrice());
                } else {
                    priceBuilder.append(promotionInfo.getButtonPromotionSubTitle());
                }
                tvSignupActivityPrice.setText(priceBuilder.toString());
                tvSignupActivityPrice.setVisibility(View.VISIBLE);
            } else {
                String rightBtnTitle = btnTitleInfo.getRightBtnTitle();
                String rightBtnSubTitle = btnTitleInfo.getRightBtnSubTitle();
                if (btnTitleInfo.isGroup()) {
                    String delSigePrice = mContext.getString(R.string.xesmall_groupon_x_stu_ft);
                    tvSignupTip.setText(getPriceSpan(rightBtnTitle));
                    // The subtitle gets the "¥" prefix only when it is all digits, so text such as
                    // a discount note is shown as is.
                    if (isNumeric(rightBtnSubTitle)) {
                        tvSignupActivityPrice.setText("¥" + rightBtnSubTitle);
                    } else {
                        tvSignupActivityPrice.setText(rightBtnSubTitle);
                    }
                } else {
                    tvSignupTip.setText(rightBtnTitle);
                    tvSignupActivityPrice.setText(rightBtnSubTitle);
                }
                // The price line is hidden when the subtitle is empty, so an empty row does not
                // take space.
                if (!TextUtils.isEmpty(rightBtnSubTitle)) {
                    tvSignupActivityPrice.setTextColor(getResources().getColor(R.color.COLOR_FFFFFF));
                    tvSignupActivityPrice.setVisibility(View.VISIBLE);
                } else {
                    tvSignupActivityPrice.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Prefixes the yen sign; the span covers only that first character, at relative size 1.0.
     */
    private SpannableString getPriceSpan(String price) {
        SpannableString spanPrice = new SpannableString("¥" + price);
        spanPrice.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanPrice;
    }

    private TextView tvAddCartBtn, tvAddCartBtnTips;
    private View llAddCartBtnLayout;

    private void setCartAndSignButtonBg() {
        setCartButtonBg();
        setSignButtonBg();
    }

    /**
     * Defaults both gradient ends to one red. The server colors replace them only when a right
     * sign color is given. A parse failure is caught, so whatever was parsed before it stays.
     */
    private void setSignButtonBg() {
        if (mBottomMsg == null || mBottomMsg.getBtnColorInfo() == null) {
            return;
        }
        CourseDetailBottomMsg.BtnColorInfo btnColorInfo = mBottomMsg.getBtnColorInfo();
        int startColor = BaseApplication.getContext().getColor(R.color.COLOR_F93834);
        int endColor = BaseApplication.getContext().getColor(R.color.COLOR_F93834);
        if (!TextUtils.isEmpty(btnColorInfo.getSignColorRight())) {
            try {
                startColor = Color.parseColor(btnColorInfo.getSignColorLeft());
                endColor = Color.parseColor(btnColorInfo.getSignColorRight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!mBottomMsg.isRightBtnEnable()) {
            vSignupAction.setBackgroundResource(R.drawable.shape_corners_20_e6e7eb_d6d8db);
        } else {
            // The last argument to getStateDrawable is true only when the add-cart button is GONE,
            // meaning the sign-up button stands alone in the bar.
            int visibility = llAddCartBtnLayout.getVisibility();
            Drawable stateDrawable;
            if (visibility == View.GONE) {
                stateDrawable = PromotionButtonUtils.getStateDrawable(startColor, endColor, PromotionButtonUtils.Corner.ALL, true);
            } else {
                stateDrawable = PromotionButtonUtils.getStateDrawable(startColor, endColor, PromotionButtonUtils.Corner.ALL, false);
            }
            vSignupAction.setBackground(stateDrawable);
        }
    }

    /**
     * Defaults to an orange gradient, replaced by the server's cart colors when a right cart color
     * is given. A parse failure is swallowed and leaves the values parsed so far. Corner.LEFT is
     * used because this button sits to the left of the sign-up button.
     */
    private void setCartButtonBg() {
        if (mBottomMsg == null || mBottomMsg.getBtnColorInfo() == null) {
            return;
        }
        int startColor = BaseApplication.getContext().getColor(R.color.COLOR_FF8A00);
        int endColor = BaseApplication.getContext().getColor(R.color.COLOR_FFB930);

        CourseDetailBottomMsg.BtnColorInfo btnColorInfo = mBottomMsg.getBtnColorInfo();
        if (!TextUtils.isEmpty(btnColorInfo.getCartColorRight())) {
            try {
                startColor = Color.parseColor(btnColorInfo.getCartColorLeft());
                endColor = Color.parseColor(btnColorInfo.getCartColorRight());
            } catch (Exception e) {
            }
        }

        Drawable cartDrawable = PromotionButtonUtils.getStateDrawable(startColor,
                endColor, PromotionButtonUtils.Corner.LEFT, true);
        llAddCartBtnLayout.setBackground(cartDrawable);
    }

    /**
     * Turns the numeric course type into a string and maps it through CourseTypeConvert. With no
     * course message it passes an empty string.
     */
    private String getBizType() {
        String courseType = mCourseMsg != null ? "" + mCourseMsg.getCourseType() : "";
        return CourseTypeConvert.getCourseTypeNameByCourseType(courseType);
    }

    /**
     * 下单用的课程id，有班级id时拼成 课程id-班级id
     */
    public static String getRequestOrderCourseIds(CourseDetailCourseMsg courseMsg) {
        if (courseMsg == null) {
            return "";
        }
        String courseId = courseMsg.getCourseId();
        if (!TextUtils.isEmpty(courseMsg.getClassId())) {
            return courseId + "-" + courseMsg.getClassId();
        }
        return courseId;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adapter != null) {
            adapter.onStart();
        }
    }

    /**
     * State 2 is sent only in float style and only while the video is playing, so an already
     * paused video is not paused again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
            if (videoStyle == VIDEO_STYLE_FLOAT) {
                if (videoPager != null && videoPager.isPlaying()) {
                    videoPager.dispatchPagerState(2);
                }

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.onStop();
        }
    }

    private boolean mIsLandscape;
    private FrameLayout flBannerMain;
    private ScrollViewPager vpBannerViewPager;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (mCourseDetailMallEntity == null || !mCourseDetailMallEntity.isHaveBanner()) {
                return;
            }
            //根据当前的屏幕方向判断是否是横屏或者竖屏
            int orientation = getResources().getConfiguration().orientation;
            mIsLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
            mRlBottom.setVisibility(mIsLandscape ? View.GONE : View.VISIBLE);

            if (mIsLandscape) {
                ViewGroup.LayoutParams layoutParams = flBannerMain.getLayoutParams();
                layoutParams.height = XesScreenUtils.getScreenHeight();
                flBannerMain.setLayoutParams(layoutParams);
                flBannerMain.removeView(vpBannerViewPager);
                rootMain.addView(vpBannerViewPager);
            } else {
                ViewGroup.LayoutParams layoutParams = flBannerMain.getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelSize(
                        R.dimen.dimen_xesmall_course_details_video_height);
                flBannerMain.setLayoutParams(layoutParams);
                rootMain.removeView(vpBannerViewPager);
                // Index 0 puts the ViewPager back as the frame's first child, below the frame's
                // other children.
                flBannerMain.addView(vpBannerViewPager, 0);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView != null) {
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                }, 100L);
            }
            if (onOrientationListener != null) {
                onOrientationListener.onOrientation(mIsLandscape);
            }
            if (mRecyclerView != null) {
                // List nesting and pager swiping are turned off in landscape, so gestures go to
                // the full-screen video.
                mRecyclerView.setNestedScrollingEnabled(!mIsLandscape);
            }
            if (vpBannerViewPager != null) {
                vpBannerViewPager.setScrollEnable(!mIsLandscape);
            }
            if (videoPager != null) {
                videoPager.setOrientation(mIsLandscape);
            }
        } catch (Exception e) {
            Log.i(TAG, "CourseDetailBannerVideo 横竖屏切换失败");
        }
    }

    @Override
    public void onPadFullScreenClick(boolean isFullScreen) {

        if (mCourseDetailMallEntity == null || !mCourseDetailMallEntity.isHaveBanner()) {
            return;
        }
        if (mDetailActivity != null) {
            this.mDetailActivity.onPadFullScreenClick(isFullScreen);
        }

        if (flBannerMain != null && rootMain != null) {
            if (isFullScreen) {
                ViewGroup.LayoutParams layoutParams = flBannerMain.getLayoutParams();
                layoutParams.height = XesScreenUtils.getScreenHeight();
                flBannerMain.setLayoutParams(layoutParams);
                flBannerMain.removeView(vpBannerViewPager);
                rootMain.removeView(vpBannerViewPager);
                rootMain.addView(vpBannerViewPager);
            } else {
                ViewGroup.LayoutParams layoutParams = flBannerMain.getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelSize(
                        R.dimen.dimen_xesmall_course_details_video_height);
                flBannerMain.setLayoutParams(layoutParams);
                rootMain.removeView(vpBannerViewPager);
                flBannerMain.removeView(vpBannerViewPager);
                flBannerMain.addView(vpBannerViewPager, 0);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView != null) {
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                }, 100L);
            }
        }
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(!isFullScreen);
        }
        if (vpBannerViewPager != null) {
            vpBannerViewPager.setScrollEnable(!isFullScreen);
        }
        if (videoPager != null) {
            videoPager.setOrientation(isFullScreen);
            // On pads the video's own title bar is shown only while full screen.
            videoPager.setVideoViewTitleBarVisibility(isFullScreen);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.onDestory();
            if(videoStyle==VIDEO_STYLE_FLOAT){
                if(videoPager!=null){
                    videoPager.dispatchPagerState(3);
                }

            }
        }
        if (courseDetailHandler != null) {
            courseDetailHandler.removeCallbacksAndMessages(null);
            courseDetailHandler = null;
        }
    }

    /**
     * A LinearLayoutManager that can report a scroll offset for rows of different heights, and
     * whose smooth scroll places the target at the top.
     */
    public static class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {
        private Map<Integer, Integer> heightMap = new HashMap<>();

        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                int height = view.getHeight();
                heightMap.put(i, height);
            }
        }

        @Override
        public int computeVerticalScrollOffset(RecyclerView.State state) {
            if (getChildCount() == 0)
                return 0;
            try {
                int firstVisibleItemPosition = findFirstVisibleItemPosition();
                View view = findViewByPosition(firstVisibleItemPosition);
                //firstVisibleItemPosition滑过部分的y
                int scrollYFirstVisibleItemPosition = -(int) view.getY();
                //firstVisibleItemPosition之前所有item的高度
                int scrollYFirstVisibleItemPositionBefore = 0;
                for (int i = 0; i < firstVisibleItemPosition; i++) {
                    int height = (heightMap.get(i) == null) ? 0 : heightMap.get(i);
                    scrollYFirstVisibleItemPositionBefore += height;
                }
                return scrollYFirstVisibleItemPosition + scrollYFirstVisibleItemPositionBefore;
            } catch (Exception e) {
            }
            return 0;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        @Override
        public boolean canScrollVertically() {
            return super.canScrollVertically();
        }

        private class TopSnappedSmoothScroller extends LinearSmoothScroller {

            public TopSnappedSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return LinearLayoutManagerWithSmoothScroller.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        }
    }


    /**
     * Dispatches the four tip message codes to their animation methods; other codes are ignored.
     */
    private class CourseDetailHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_FEED_BACK_HINT:
                    showFeedBackHint();
                    break;
                case HIDE_FEED_BACK_HINT:
                    hideFeedBackHint();
                    break;
                case SHOW_SERVICE_INSTRUCT_TIP:
                    showServiceTip();
                    break;
                case HIDE_SERVICE_INSTRUCT_TIP:
                    hideServiceTip();
                    break;
                default:
                    break;
            }
        }
    }

    private void buryClickSetup() {
        // Each bury helper sends its event id with the page's public bury parameters as JSON, and
        // sends nothing when those parameters are empty.
        if (mCourseDetailMallEntity != null && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            XrsBury.clickBury4id("click_08_56_017", GSONUtil.GsonString(mCourseDetailMallEntity.getOutPublicBuryParam()));
        }
    }

    private void buryShowSetup() {
        if (mCourseDetailMallEntity != null && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            XrsBury.clickBury4id("show_08_56_017", GSONUtil.GsonString(mCourseDetailMallEntity.getOutPublicBuryParam()));
        }
    }

    private void buryShowServiceTip() {
        if (mCourseDetailMallEntity != null && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            XrsBury.clickBury4id("show_08_56_051", GSONUtil.GsonString(mCourseDetailMallEntity.getOutPublicBuryParam()));
        }
    }

    private void buryClickBottomService() {
        if (mCourseDetailMallEntity != null && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            XrsBury.clickBury4id("click_08_56_052", GSONUtil.GsonString(mCourseDetailMallEntity.getOutPublicBuryParam()));
        }
    }

    /**
     * Skipped once the fragment is detached. Unlike most helpers, it still sends the event with
     * empty public parameters, adding promotion_id, the tapped button name and from_type.
     */
    private void buryClickNewRegisterDialogItem(String popButton, int popOrigin) {
        if (isDetached() || mCourseDetailMallEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (!XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            map.putAll(mCourseDetailMallEntity.getOutPublicBuryParam());
        }
        if (mCourseMsg != null) {
            map.put("promotion_id", mCourseMsg.getPromotionId());
        }
        map.put("lianbaotanchuang", popButton);
        String fromType = popOrigin == DIALOG_ORIGIN_ADD_CART ? "加入购物车" : "立即报名";
        map.put("from_type", fromType);
        XrsBury.clickBury4id("click_08_56_019", GSONUtil.GsonString(map));
    }

    private void buryClickShoppingCart() {
        if (mCourseDetailMallEntity != null && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            XrsBury.clickBury4id("click_08_56_055", GSONUtil.GsonString(mCourseDetailMallEntity.getOutPublicBuryParam()));
        }
    }

    /**
     * 点击底部的添加购物车按钮
     */
    private void buryClickAddShoppingCart() {
        if (mCourseDetailMallEntity != null && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            Map<String, Object> map = new HashMap<>();
            map.putAll(mCourseDetailMallEntity.getOutPublicBuryParam());
            map.put("sourceId", mSourceId);
            XrsBury.clickBury4id("click_08_56_054", GSONUtil.GsonString(map));
        }
    }

    private void buryShowAddShoppingCart() {
        if (mCourseDetailMallEntity != null && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            Map<String, Object> map = new HashMap<>();
            map.putAll(mCourseDetailMallEntity.getOutPublicBuryParam());
            map.put("sourceId", mSourceId);
            XrsBury.showBury4id("show_08_56_054", GSONUtil.GsonString(map));
        }
    }

    /**
     * 加入购物车失败弹出的弹窗
     *
     * @param popType 弹窗内容
     */
    private void buryShowAddShoppingCartFail(String popType) {
        if (mCourseDetailMallEntity != null && !XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
            Map<String, Object> map = new HashMap<>();
            map.putAll(mCourseDetailMallEntity.getOutPublicBuryParam());
            map.put("click_type", "加入购物车");
            map.put("pop_type", popType);
            XrsBury.showBury4id("show_08_56_059", GSONUtil.GsonString(map));
        }
    }

    /**
     * Sends the sign-up click even when the public parameters are empty, together with the right
     * button title, the group id and the source id.
     */
    private void buryClickSingnUp() {
        if (mCourseDetailMallEntity != null) {
            Map<String, Object> map = new HashMap<>();
            if (!XesEmptyUtils.isEmpty(mCourseDetailMallEntity.getOutPublicBuryParam())) {
                map.putAll(mCourseDetailMallEntity.getOutPublicBuryParam());
            }
            if (mBottomMsg != null && mBottomMsg.getBtnTitleInfo() != null) {
                map.put("signup_status", mBottomMsg.getBtnTitleInfo().getRightBtnTitle());
            }
            if (mCourseMsg != null) {
                map.put("groupon_id", mCourseMsg.getGroupId());
            }

            map.put("sourceId", mSourceId);

            XrsBury.clickBury4id("click_08_56_056", GSONUtil.GsonString(map));
        }
    }


    /**
     * True only for a string that is all digits after trimming, such as " 199 ". "19.9" is false
     * and empty is false. A whitespace-only string trims to "", which [0-9]* matches, so it
     * returns true.
     */
    public static boolean isNumeric(final String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String strEmpty = str.trim();
        final Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(strEmpty).matches();
    }

    @Override
    public void setVpBannerViewPager(ScrollViewPager vpBannerViewPager) {
        this.vpBannerViewPager = vpBannerViewPager;
    }

    @Override
    public void setFlBannerMain(FrameLayout flBannerMain) {
        this.flBannerMain = flBannerMain;
    }


    SuYangDetailBannerVideoPager videoPager;
    RelativeLayout rlFloatVideo;
    SeekBar videoProcess;

    public final static int FLOAT_VIDEO_LOADING = 1;
    public final static int FLOAT_VIDEO_LOADING_FINISH = 2;
    public final static int FLOAT_VIDEO_ERROR = 3;
    public final static int FLOAT_VIDEO_ERROR_NET = 4;
    TextView tvFloatVideoTips;
    ImageButton videoClose;


    /**
     * Receives playback events from the video pager and reflects them in the floating view's seek
     * bar and tip text.
     */
    VideoProcessInterface processInterface = new VideoProcessInterface() {
        @Override
        public void onProcess(long currentPosition, long duration) {
            // Progress scales position over duration to the bar's maximum. For example, 30000 of
            // 120000 ms with a maximum of 100 gives 25. Position 0 is skipped.
            if (currentPosition > 0) {
                //设置当前的进度条
                int progress = (int) (currentPosition * 1.0 / duration * videoProcess.getMax());
                videoProcess.setProgress(progress);
            }
        }

        @Override
        public void onPlayComplete() {
            if (videoStyle == VIDEO_STYLE_FLOAT) {
                if (videoPager == null) {
                    return;
                }
                videoComplete();
            }
        }

        @Override
        public void onScrollToTop() {
            scrollToView(3);
        }

        @Override
        public void onPlayError(int playType) {
            if (mRecyclerView == null) {
                return;
            }
            // Error and loading states are shown only in float style, and only while the floating
            // container is visible.
            if (videoStyle != VIDEO_STYLE_FLOAT) {
                return;
            }
            if (playType == FLOAT_VIDEO_ERROR) {
                if(rlFloatVideo.getVisibility()==View.VISIBLE){
                    tvFloatVideoTips.setVisibility(View.VISIBLE);
                    tvFloatVideoTips.setText("加载失败，请重试");
                }

            } else if (playType == FLOAT_VIDEO_ERROR_NET) {
                if(rlFloatVideo.getVisibility()==View.VISIBLE){
                    tvFloatVideoTips.setVisibility(View.VISIBLE);
                    tvFloatVideoTips.setText("网络异常，请重试");
                }

            } else if (playType == FLOAT_VIDEO_LOADING) {
                if(rlFloatVideo.getVisibility()==View.VISIBLE){
                    tvFloatVideoTips.setVisibility(View.VISIBLE);
                    tvFloatVideoTips.setText("加载中...");
                }

            } else if (playType == FLOAT_VIDEO_LOADING_FINISH) {
                if(rlFloatVideo.getVisibility()==View.VISIBLE){
                    tvFloatVideoTips.setVisibility(View.GONE);

                }

            }
        }
    };

    @Override
    public VideoProcessInterface getVideoProcessInterface() {
        return processInterface;
    }

    /**
     * Switches back to page style first, so the lifecycle callbacks stop sending float states. It
     * then hides the floating container and returns the video view to the header, and pauses the
     * video 800 ms later. The handler is recreated here if onDestroy had cleared it.
     */
    private void videoComplete() {
        videoStyle = VIDEO_STYLE_PAGE;
        if (videoPager == null) {
            return;
        }
        if (courseDetailHandler == null) {
            courseDetailHandler = new CourseDetailHandler();
        }
        courseDetailHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPager.onPageVideoPause();
            }
        }, 800);

        rlFloatVideo.setVisibility(View.GONE);
        moveVideoViewToHeader(true);


    }

    OnCourseDetailScrollListener onCourseDetailScrollListener = new OnCourseDetailScrollListener() {
        @Override
        public void onScroll(int dx, int dy) {
            onVideoViewControl(dy);
        }
    };
    private boolean isScrollPause;

    /**
     * Pauses a playing video when the scroll value from the adapter exceeds 488, and resumes only
     * a video that this method itself paused, so a video the user stopped stays stopped. A value
     * of exactly 488 changes nothing.
     */
    private void onVideoViewControl(int dy) {
        if (dy > 488) {
            if (videoPager != null && videoPager.isPlaying()) {
                Log.d(TAG, "=============onPageVideoPause");
                videoPager.onPageVideoPause();
                isScrollPause = true;
            }
        } else if (dy < 488) {
            if (videoPager != null && isScrollPause) {
                Log.d(TAG, "================onPlayVideo");
                videoPager.onPlayVideo();
                isScrollPause = false;
            }
        }
    }


    /**
     * Expects FrameLayout params at this point; full screen pushes the video below the status bar,
     * otherwise the margin is 0.
     */
    private void setVideViewTopMargin(MallPlayVideoView videoView, boolean isFullScreen) {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.topMargin = isFullScreen ? XesBarUtils.getStatusBarHeight(mContext) : 0;
        videoView.setLayoutParams(layoutParams);
    }


    /**
     * Takes the first MallPlayVideoView found in the floating container, detaches it, marks its
     * flow with isOrigin, and hands it to the video pager with a status-bar top margin. If no such
     * child exists, nothing changes.
     */
    private void moveVideoViewToHeader(boolean isOrigin) {
        if (rlFloatVideo == null || videoPager == null) {
            return;
        }
        MallPlayVideoView videoView = null;
        for (int i = 0; i < rlFloatVideo.getChildCount(); i++) {
            View view = rlFloatVideo.getChildAt(i);
            if (view instanceof MallPlayVideoView) {
                videoView = (MallPlayVideoView) view;
                break;

            }
        }

        if (videoView != null) {
            ViewGroup parent = (ViewGroup) videoView.getParent();
            parent.removeView(videoView);
            videoView.setFlow(isOrigin);
            videoPager.addVideoView(videoView);
            setVideViewTopMargin(videoView, true);
        }
    }

    /**
     * Request code 0x10 (16), used for the browser exam page and for scheme results started from
     * this fragment.
     */
    public static final int REQUEST_CODE = 0x10;
}
