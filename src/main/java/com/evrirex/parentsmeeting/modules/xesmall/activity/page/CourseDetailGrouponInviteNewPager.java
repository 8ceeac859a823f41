/*
 * Builds the group-buy invite panel for one order from an OrderDetailGrouponEntity: a status
 * header, a countdown, a row of member avatars, and one action button whose meaning depends on the
 * group state and the entry screen. The constructor stores the ids and the entry type, then runs
 * initData (status first, then avatars) and initListener; both touch views bound in initView, so
 * those views must already exist by then. While the group is forming, a Timer calls
 * refreshGrouponingTimeCountDown once a second and again at the end, switching the panel to
 * success or failure and posting a GrouponFailEvent on EventBus for failure. The static
 * requestSharePoster and share methods fetch a poster and open a share sheet, with WeChat
 * mini-program routing for open groups. freePager cancels the timer and clears the share callback.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.MainEnter;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.image.configfile.TextGradientDrawable;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.time.XesSafeCountDownTimer;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.share.XesShare;
import com.evrirex.lib.share.XesShareActivity;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.listener.XesShareInterceptorListener;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.adapter.OrderDetailGrouponStuInfoAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.GrouponSharePosterEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderDetailGrouponEntity;
import com.evrirex.parentsmeeting.modules.xesmall.event.OrderDetailEvent;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The fromType constants below pick the button behaviour, whether the status block is hidden, and
 * the tracking tags. The string tags are passed on when reopening a course detail.
 */
public class CourseDetailGrouponInviteNewPager extends BasePager<OrderDetailGrouponEntity> {
    /**
     * 开团 已支付从开团成功界面进入 标记
     */
    public static final int FROM_TYPE_ORDER_PAY_SUCC = 1;
    /**
     * 开团已支付从订单详情界面进入 标记
     */
    public static final int FROM_TYPE_ORDER_DETAIL = 2;
    /**
     * 拼团界面埋点 以此区分来自 开团成功界面
     */
    private static final String FROM_TYPE_STR_ORDER_PAY_SUCCESS = "OrderPaySuccessActivity";
    /**
     * 拼团界面埋点 以此区分来自 订单 列表，订单详情详情
     */
    private static final String FROM_TYPE_STR_ORDER_LIST_DETAIL = "OrderListDetailActivity";

    /**
     * Used by getTimeCountDownStr to turn whole days back into hours, so the countdown hour field
     * can go past 23.
     */
    private static final int DAY_OF_24_HOURS = 24;

    /**
     * 计时器Timer的刷新间隔1s
     */
    private static final int COUNT_DOWN_INTERVAL = 1000;

    /**
     * 拼团 微信小程序 原始id
     */
    private static final String WXMINI_GROUPON_ID = "WX_MINI_PROGRAM_ID_PLACEHOLDER";
    /**
     * 跳转到 拼团首页 地址
     */
    private static final String WXMINI_PAGES_GROUPON_INDEX = "/pages/index/index";
    /**
     * 跳转到 拼团加入 地址
     */
    private static final String WXMINI_PAGES_GROUPON_JOIN = "/pages/joinGroup/index";
    /**
     * 跳转到 拼团加入 地址 格式，带 订单号 参数
     */
    private static final String WXMINI_PAGES_GROUPON_JOIN_FORMAT = WXMINI_PAGES_GROUPON_JOIN + "?order=%s";
    /**
     * Set only by setGrouponFailCommon when a live countdown runs out without a successful join.
     * Once true, the action button just shows the failure toast. A group loaded as already failed
     * leaves this false and goes to the reopen branch instead.
     */
    private boolean isGrouponFail;
    private ImageView vOrderPintuanStatus;
    private TextView tvGrouponTime;
    private TextView tvGrouponAction;
    private TextView tvGrouponPayCount;
    private TextView tvGrouponRefund;
    private TextView tvExpandArrow;

    /**
     * 1=空位置，默认显示，隐藏头像
     * 2=加入拼团头像 显示的item
     */
    int TYPE_STU_EMPTY = 1;
    /**
     * The type passed to makeStu: TYPE_STU_EMPTY clears the avatar image for an open slot, and
     * TYPE_STU_ADD loads the member's avatar.
     */
    int TYPE_STU_ADD = 2;

    /**
     * 数据类 开团用户信息、状态信息
     */
    private OrderDetailGrouponEntity grouponEntity;

    /**
     * 从那个页面进入订单详情的界面
     */
    private int fromType;

    /**
     * 拼团倒计时
     */
    private Timer timer;

    private String vCourseId;
    private String classId;
    /**
     * Read from the entity at construction. groupId, by contrast, comes from the caller and is the
     * value sent to course detail and click tracking.
     */
    private String grouponId;
    private String groupId;
    private Activity activity;
    private OrderDetailBll orderDetailBll;
    private LinearLayout llStuMain;

    /**
     * The expand arrow handler only pushes the show-more state into this adapter when it is
     * non-null.
     */
    private OrderDetailGrouponStuInfoAdapter stuInfoAdapter;

    /**
     * grouponEntity must be non-null, because its id is read and its course id is overwritten with
     * the caller's courseId before any rendering. initData runs before initListener, and both use
     * the view fields, so the views must be bound before this body runs.
     */
    public CourseDetailGrouponInviteNewPager(Activity activity, OrderDetailGrouponEntity grouponEntity, String courseId,
                                             String groupId, String classId, int fromType) {
        super(activity);
        this.activity = activity;
        this.grouponEntity = grouponEntity;
        this.vCourseId = courseId;
        this.groupId = groupId;
        this.classId = classId;
        this.fromType = fromType;
        this.grouponId = grouponEntity.getGrouponId();
        this.grouponEntity.setCourseId(courseId);
        orderDetailBll = new OrderDetailBll(mContext);
        initData();
        initListener();
    }

    /**
     * Inflates the panel, binds the views and hides the action, refund, count and time views.
     * setGrouponStatus then shows only what the current state needs.
     */
    @Override
    public View initView() {
        mView = View.inflate(mContext, R.layout.page_order_groupon_stu_invite_new, null);
        vOrderPintuanStatus = mView.findViewById(R.id.iv_order_pintuan_status);
        tvGrouponTime = mView.findViewById(R.id.v_order_groupon_time);
        tvGrouponAction = mView.findViewById(R.id.tv_order_groupon_action);
        tvGrouponPayCount = mView.findViewById(R.id.v_order_groupon_stu_pay_count);
        tvGrouponRefund = mView.findViewById(R.id.v_order_groupon_stu_pay_refund);
        tvExpandArrow = mView.findViewById(R.id.tv_order_groupon_stu_expend_arrow);
        llStuMain = mView.findViewById(R.id.ll_order_groupon_stu_group);
        setViewGone();
        return mView;
    }

    @Override
    public void initData() {
        setGrouponStatus();
        setGrouponStuInfo();
    }

    @Override
    public void initListener() {
        // The branch order matters. The local expiry flag wins first. Then comes a failed group
        // (reopen via course detail), then an open group (go home or share), then a group still
        // forming (share). An entity that is both open and forming therefore takes the open-group
        // branch.
        tvGrouponAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown ran out while this page was open, so the button only explains that
                // the refund is pending.
                if (isGrouponFail) { // 拼团是否失败
                    //若是拼团失败 退款中，什么操作都不能进行
                    XesToastUtils.showToast(mContext, getString(R.string.xesmall_groupon_fail_tip));
                } else if (grouponEntity.isGrouponFail()) {
                    //再次开团 or 返回课程
                    if (isFromOrderDetail()) { //只有来自订单详情才进行 统计区分
                        XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_09_009), grouponEntity.getOrderNum(), vCourseId);
                        UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getResources().getString(R.string.xesmall_1310008));
                    }
                    // Reopens the course detail with the caller's course, group and class ids plus
                    // a tag naming the entry screen, so the user can start a new group.
                    CourseDetailMallActivity.intentTo(mContext, vCourseId, groupId, classId, getFromWhichActivityName());
                } else if (grouponEntity.isOpenGroupon()) {
                    /**
                     * 已加入或已成功的团员返回课程首页
                     * 其余情况进行 邀请亲友，分享事件
                     */
                    if (isFromOrderPaySucc() && (grouponEntity.isGrouponJoined() || grouponEntity.isGrouponSucc())) {
                        // On the pay-success screen, a user who already joined or whose group
                        // already succeeded is sent to the home course tab instead of sharing.
                        Intent intent = MainEnter.gotoNewTaskHomeCourseTab(activity);
                        activity.startActivity(intent);
                    } else if (grouponEntity.isGrouponJoined() && !grouponEntity.isMaster()) {
                        Intent intent = MainEnter.gotoNewTaskHomeCourseTab(activity);
                        activity.startActivity(intent);
                    } else {
                        requestSharePoster();
                    }
                } else if (grouponEntity.isGrouponing()) {
                    // The click is tracked under a different event for the pay-success entry than
                    // for order list or detail entries, but both then share the same way.
                    if (isFromOrderPaySucc()) { //来自支付成功
                        UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getResources().getString(R.string.xesmall_1005007));
                    } else { //来自订单详情，列表
                        UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getResources().getString(R.string.xesmall_1310007));
                    }
                    //不足人数分享 一样
                    requestSharePoster();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvExpandArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state means "expanded". The label and arrow are switched to the
                // opposite state first, then the selection is flipped, and the new value is handed
                // to the adapter.
                if (tvExpandArrow.isSelected()) {
                    tvExpandArrow.setText(getString(R.string.xesmall_groupon_arrow_show_more));
                    setExpandArrowDrawable(R.drawable.ic_xesmall_grade_filter_expand_tab_down);
                    UmsAgentManager.umsAgentCustomerBusiness(activity, getString(R.string.xesmall_1310010), grouponEntity.getOrderNum());
                } else {
                    tvExpandArrow.setText(getString(R.string.xesmall_groupon_arrow_hide_more));
                    setExpandArrowDrawable(R.drawable.ic_xesmall_grade_filter_expand_tab_up_grey);
                    UmsAgentManager.umsAgentCustomerBusiness(activity, getString(R.string.xesmall_1310009), grouponEntity.getOrderNum());
                }
                tvExpandArrow.setSelected(!tvExpandArrow.isSelected());
                if (stuInfoAdapter != null) {
                    stuInfoAdapter.setShowMore(tvExpandArrow.isSelected());
                    stuInfoAdapter.notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 设置右下角箭头方向和图案
     * @param drawableId 箭头ic
     */
    private void setExpandArrowDrawable(@DrawableRes int drawableId) {
        // setCompoundDrawables draws with the drawable's current bounds, so they are set
        // explicitly here: 5dp doubled gives a 10dp wide, 5dp tall arrow.
        Drawable drawable = getDrawable(drawableId);

        // 箭头宽10dp 高5dp，显示在文字下方
        int dp5 = XesDensityUtils.dp2px(5);
        drawable.setBounds(0, 0, dp5 + dp5, dp5);
        tvExpandArrow.setCompoundDrawables(null, null, null, drawable);
    }

    private String getString(@StringRes int strId) {
        return mContext.getString(strId);
    }

    @ColorInt
    private int getColor(@ColorRes int colorId) {
        return mContext.getResources().getColor(colorId);
    }

    private Drawable getDrawable(@DrawableRes int drawableId) {
        return mContext.getResources().getDrawable(drawableId);
    }


    /**
     * 生成拼团成员头像列表
     * 超过5人时头像互相重叠，通过z轴的层次关系让靠前的头像在上，并以省略号表示更多
     */
    private void makeStuInfoView() {
        // Rebuilds the avatar row from scratch each time, so old children are removed first to
        // avoid duplicates. A null member list leaves the row empty.
        LinearLayout stuMain = llStuMain;
        if (stuMain.getChildCount() > 0) {
            stuMain.removeAllViews();
        }
        List<OrderDetailGrouponEntity.StuInfo> stuInfos = grouponEntity.getStuInfos();
        if (stuInfos == null) {
            return;
        }
        int stuInfosSize = stuInfos.size();
        int grouponNum = grouponEntity.getGrouponNum(); //用于后面判断团多少人加入
        // The team size is raised to at least the member count, so emptyCount is never negative
        // even if the server reports a smaller team size.
        grouponNum = Math.max(grouponNum, stuInfosSize);
        int emptyCount = grouponNum - stuInfosSize;

        //拼团超过 5人时，只显示部分成员
        if (grouponNum > 5) {
            //有空位置时最多显示3个已加入成员，否则最多显示5个
            int temStuInfosSize = emptyCount > 0 ? 3 : 5;
            //展现已加入的人数
            temStuInfosSize = Math.min(temStuInfosSize, stuInfosSize);
            //空位置最多显示3个
            int temEmptyCount = Math.min(emptyCount, 3);
            // Large groups show overlapping avatars. Example: team of 8 with 2 members gives
            // emptyCount 6; min(3, 2) = 2 avatars are shown, no ellipsis since 2 ≤ 3, then min(6,
            // 3) = 3 empty slots and an ellipsis since 6 > 3. Each avatar after the first is
            // pulled 16dp left so it overlaps its neighbour.
            for (int i = 0; i < temStuInfosSize; i++) {
                View stu = makeStu(stuInfos.get(i), TYPE_STU_ADD);
                int marginLeft = 0;
                if (i > 0) {
                    //向左偏移
                    marginLeft = -16;
                }
                stu = makeStuWithMargin(stu, temStuInfosSize, i, marginLeft, true);
                stuMain.addView(stu);
            }
            // The member ellipsis depends on the full member count, not on how many were drawn.
            // Example: a full team of 6 draws 5 avatars and then "...", and 4 members of 6 draw 3
            // and then "...".
            if (stuInfosSize > 3) {
                makeSoOn(stuMain);
            }
            // Empty slots form their own overlapping stack. The first slot gets a 14dp gap from
            // the members, and later slots overlap it by 16dp. Their z order restarts from
            // temEmptyCount.
            for (int i = 0; i < temEmptyCount; i++) {
                //第一个空位置与前面的头像隔开
                int marginLeft = 14;
                if (i > 0) {
                    //向左偏移
                    marginLeft = -16;
                }
                View emptyView = makeStuWithMargin(makeStu(null, TYPE_STU_EMPTY), temEmptyCount, i, marginLeft, true);
                stuMain.addView(emptyView);
            }
            if (emptyCount > 3) {
                makeSoOn(stuMain);
            }
        } else {
            //拼团未超过5人之前，都是全部显示
            for (int i = 0; i < stuInfosSize; ++i) {
                //第一个头像不偏移，后面的头像依次隔开
                int marginLeft = 0;
                // Small groups show every member and every empty slot without overlap, each after
                // the first spaced 14dp apart. isTop is false here, so no z translation is set.
                if (i > 0) {
                    marginLeft = 14;
                }
                View view = makeStuWithMargin(makeStu(stuInfos.get(i), TYPE_STU_ADD), stuInfosSize, i, marginLeft, false);
                stuMain.addView(view);
            }
            for (int i = 0; i < emptyCount; ++i) {
                // Empty slots pass the member count as length, which is harmless because isTop is
                // false and length only affects z.
                View view = makeStuWithMargin(makeStu(null, TYPE_STU_EMPTY), stuInfosSize, i, 14, false);
                stuMain.addView(view);
            }
        }
    }

    /**
     * Reuses the view's own layout params when present, otherwise uses wrap_content. Only the left
     * margin is set, converted from dp, so negative values produce overlap.
     */
    private View makeStuWithMargin(View view, int length, int position, int marginLeftDp, boolean isTop) {
        int dp12 = XesDensityUtils.dp2px(12);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.leftMargin = XesDensityUtils.dp2px(marginLeftDp);
        view.setLayoutParams(layoutParams);
        // Earlier positions sit higher. Example: length 3 gives positions 0, 1, 2 a z of 36dp,
        // 24dp and 12dp, so each avatar covers the one to its right that it overlaps.
        if (isTop) {
            //位置越靠前 z 轴越高，叠在后面的头像之上
            ViewCompat.setTranslationZ(view, dp12 * (length - position));
        }
        return view;
    }

    /**
     * Appends a 40dp circular "..." marker 4dp after the previous item. A freshly created TextView
     * has no layout params, so the 40dp params are the ones used. The 4dp bottom padding lifts the
     * dots toward the vertical centre.
     */
    private void makeSoOn(LinearLayout parent) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    XesDensityUtils.dp2px(40),
                    XesDensityUtils.dp2px(40));
        }
        layoutParams.leftMargin = XesDensityUtils.dp2px(4);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(layoutParams);
        textView.setIncludeFontPadding(false);
        textView.setText("...");
        textView.setTextSize(16);
        textView.setPadding(0, 0, 0, XesDensityUtils.dp2px(4));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getColor(R.color.COLOR_858C96));
        textView.setBackgroundResource(R.drawable.shape_circle_f9f9fc);
        parent.addView(textView);

    }

    /**
     * Inflates a fresh avatar item on every call. The master and paying badges use INVISIBLE
     * rather than GONE, so each item keeps the same size whether or not a badge shows.
     */
    private View makeStu(OrderDetailGrouponEntity.StuInfo stuInfo, int type) {
        View item = View.inflate(mContext, R.layout.item_order_groupon_stu_new, null);
        ImageView ivStuAvatar = (ImageView) item.findViewById(R.id.iv_order_list_groupon_stu_avatar);
        View ivIsMaster = item.findViewById(R.id.iv_order_list_groupon_stu_is_master);
        View ivIsPaying = item.findViewById(R.id.iv_order_list_groupon_stu_is_paying);

        if (stuInfo != null && stuInfo.isGroupMaster()) {
            ivIsMaster.setVisibility(View.VISIBLE);
        } else {
            ivIsMaster.setVisibility(View.INVISIBLE);
        }
        if (stuInfo != null && stuInfo.isPaying()) {
            ivIsPaying.setVisibility(View.VISIBLE);
        } else {
            ivIsPaying.setVisibility(View.INVISIBLE);
        }

        // Empty slots, or a null member, get no image. Real members load a circular avatar with
        // the default head as placeholder.
        if (stuInfo == null || type == TYPE_STU_EMPTY) {
            ivStuAvatar.setImageDrawable(null);
        } else {
            ImageLoader.with(mContext)
                    .placeHolder(R.drawable.xesmall_groupon_def_header_new)
                    .load(stuInfo.getAvatarPath())
                    .asCircle()
                    .into(ivStuAvatar);
        }
        return item;
    }

    /**
     * 设置拼团学生信息
     */
    private void setGrouponStuInfo() {
        makeStuInfoView();
    }

    /**
     * 隐藏操作按钮、退款提示、人数提示及倒计时
     */
    private void setViewGone() {
        // Also called when a joined open group's countdown ends, just before the success state is
        // applied.
        tvGrouponAction.setVisibility(View.GONE);
        tvGrouponRefund.setVisibility(View.GONE);
        tvGrouponPayCount.setVisibility(View.GONE);
        tvGrouponTime.setVisibility(View.GONE);
    }

    /**
     * 根据拼团状态设置界面
     */
    private void setGrouponStatus() {
        // On the pay-success screen the status block is hidden entirely, because that screen
        // carries its own status.
        if (isFromOrderPaySucc()) {
            mView.findViewById(R.id.ll_order_groupon_status).setVisibility(View.GONE);
        }
        if (grouponEntity != null) {
            // Open groups reached from pay success are handled first, so they never reach the
            // forming branch below. When not yet joined or succeeded, they get the invite text, a
            // countdown and the missing-member count. Otherwise they get the success state and a
            // browse-more button.
            if (isOpenGrouponFromSucc()) {  //开团成功
                if (!grouponEntity.isGrouponJoined() && !grouponEntity.isGrouponSucc()) {
                    //未加入且未成功，显示去邀请和倒计时
                    tvGrouponAction.setText(getString(R.string.xesmall_groupon_stu_invite));
                    startGrouponingPayStatusTimerDown(grouponEntity.getDownCountTime());
                    setGrouponingInviteCount();
                    tvGrouponTime.setVisibility(View.VISIBLE);
                    vOrderPintuanStatus.setBackgroundResource(R.drawable.icon_order_detail_pintuan_img);
                } else {
                    //支付成功后，有返回课程按钮
                    setGrouponSuccPayStatus();
                    tvGrouponAction.setText(getString(R.string.xesmall_groupon_scan_more_subjects));
                }
                tvGrouponAction.setVisibility(View.VISIBLE);
            } else if (grouponEntity.isGrouponing()) { //拼团中
                tvGrouponAction.setText(getString(R.string.xesmall_groupon_stu_invite));
                tvGrouponAction.setVisibility(View.VISIBLE);
                setGrouponingInviteCount();  //显示还差几人
                setGrouponingPayingCount();  //显示待支付人数
                if (grouponEntity.isGrouponJoined() && grouponEntity.isOpenGroupon()) { //已拼团
                    if (grouponEntity.isMaster()) {
                        setGrouponingJoinedGroupon(); //团长显示，已加入拼团
                    } else {
                        //团员
                        tvGrouponPayCount.setVisibility(View.GONE);
                        tvGrouponAction.setText(getString(R.string.xesmall_groupon_scan_more_subjects));
                    }
                }
                isFromOrderPaySucc();
                // The time view is shown again after the master path hid it, so the countdown
                // started below stays visible.
                tvGrouponTime.setVisibility(View.VISIBLE);
                vOrderPintuanStatus.setBackgroundResource(R.drawable.icon_order_detail_pintuan_img);
                //开团，设置时间 显示时  计时器
                startGrouponingPayStatusTimerDown(grouponEntity.getDownCountTime());
            } else if (grouponEntity.isGrouponSucc()) { //拼团成功
                setGrouponSuccPayStatus();
            } else if (grouponEntity.isGrouponFail()) { //拼团失败
                // A group loaded as failed announces the failure on EventBus, shows the expiry
                // hours, the refund note and a reopen button. The local flag is not set, so the
                // button's reopen branch handles clicks.
                setGrouponFailPayStatus();
                EventBus.getDefault().post(new OrderDetailEvent.GrouponFailEvent());
                tvGrouponPayCount.setText(String.format(getString(R.string.xesmall_groupon_fail_in_x_h), grouponEntity.getGrouponExpires()));
                tvGrouponPayCount.setTextColor(getColor(R.color.COLOR_333333));
                tvGrouponPayCount.setTextSize(15);
                tvGrouponPayCount.setVisibility(View.VISIBLE);
                tvGrouponRefund.setVisibility(View.VISIBLE);
                tvGrouponAction.setText(getString(R.string.xesmall_groupon_stu_reopen));
                tvGrouponAction.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 是开团 且 从支付成功界面跳转过来
     * @return
     */
    private boolean isOpenGrouponFromSucc() {
        // True only on the pay-success entry for an open group.
        return isFromOrderPaySucc() && grouponEntity.isOpenGroupon();
    }

    /**
     * 是开团 且 拼团成功，倒计时结束
     * @param millisUntilFinished 倒计时剩余时间
     * @return
     */
    private boolean isOpenGrouponEnd(long millisUntilFinished) {
        // True only when the group succeeded, it is an open group, and the remaining time is zero
        // or less.
        return grouponEntity.isGrouponSucc() && millisUntilFinished <= 0 && grouponEntity.isOpenGroupon();
    }

    /**
     * 刷新拼团倒计时，结束后切换为成功或失败状态
     */
    private void refreshGrouponingTimeCountDown(long millisUntilFinished) {
        // Called once per tick and once at the end. A positive remainder renders the countdown. At
        // zero or below, a joined open group turns into success; any other group posts the failure
        // event and switches to the failed state, which also sets the local flag.
        if (millisUntilFinished > 0) {
            setGrouponingTextDrawableRed("距结束", getTimeCountDownStr(millisUntilFinished), tvGrouponTime);
        } else {
            if (grouponEntity.isOpenGroupon() && grouponEntity.isGrouponJoined()) {
                setViewGone();
                setGrouponSuccPayStatus();
            } else {
                EventBus.getDefault().post(new OrderDetailEvent.GrouponFailEvent());
                setGrouponFailCommon();
            }
        }
    }

    /**
     * Formats the remainder by adding it to today's local midnight and formatting that as hours,
     * minutes and seconds. This wraps every 24 hours, so whole days are added back to the hour
     * field. Example: 90,061,000 ms is 1 day and 01:01:01, and day = 1 turns the hour into 1 + 24,
     * giving "25:01:01".
     */
    private String getTimeCountDownStr(long millisUntilFinished) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        String dateHHmmss = XesTimerUtils.long2String(today.getTimeInMillis() + millisUntilFinished, XesTimerUtils.dateFormatHHmmss);
        long day = millisUntilFinished / (DAY_OF_24_HOURS * 60 * 60 * 1000);
        if (day > 0) {
            String[] split = dateHHmmss.split(":");
            // Relies on the formatted time having three colon-separated parts. parseLong drops the
            // hour's leading zero before the days are added.
            dateHHmmss = Long.parseLong(split[0]) + (day * DAY_OF_24_HOURS) + ":" + split[1] + ":" + split[2];
        }
        return dateHHmmss;
    }

    /**
     * 拼团中，计时器倒计时
     * @param milliTimeLeft 倒计时时间
     */
    private void startGrouponingPayStatusTimerDown(long milliTimeLeft) {
        // A positive time starts a 1 s timer stored in the field so freePager can cancel it. Zero
        // or a negative time applies the end state at once instead.
        if (milliTimeLeft > 0) {
            timer = new Timer(milliTimeLeft, COUNT_DOWN_INTERVAL);
            timer.start();
        } else {
            refreshGrouponingTimeCountDown(0);
        }
    }

    /**
     * Both callbacks go through refreshGrouponingTimeCountDown. onFinish passes 0, so the end
     * state is applied even if the last tick still had time left.
     */
    private class Timer extends XesSafeCountDownTimer {

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            refreshGrouponingTimeCountDown(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            refreshGrouponingTimeCountDown(0);
        }
    }

    /**
     * 拼团过期 共有代码抽取
     */
    private void setGrouponFailCommon() {
        // Marks the local expiry so later clicks only show a toast. The expiry-hours line appears
        // only when the server gave a non-empty value, otherwise it is hidden. The refund note is
        // always shown, then the fail icon replaces the status image and the timer is hidden.
        isGrouponFail = true;
        if (!TextUtils.isEmpty(grouponEntity.getGrouponExpires())) {
            tvGrouponPayCount.setText(String.format(getString(R.string.xesmall_groupon_fail_in_x_h), grouponEntity.getGrouponExpires()));
            tvGrouponPayCount.setTextColor(getColor(R.color.COLOR_333333));
            tvGrouponPayCount.setTextSize(15);
            tvGrouponPayCount.setVisibility(View.VISIBLE);
        } else {
            tvGrouponPayCount.setVisibility(View.GONE);
        }
        tvGrouponRefund.setVisibility(View.VISIBLE);
        setGrouponFailPayStatus();
    }


    /**
     * 拼团成功
     */
    private void setGrouponSuccPayStatus() {
        // Shows the success icon, hides the countdown and shows the joined text in the count view.
        vOrderPintuanStatus.setBackgroundResource(R.drawable.icon_order_detail_pintuan_success);
        tvGrouponTime.setVisibility(View.GONE);
        setGrouponingJoinedGroupon();
    }

    /**
     * 设置拼团失败
     */
    private void setGrouponFailPayStatus() {
        // Only swaps the status image and hides the countdown. Callers set the texts themselves.
        vOrderPintuanStatus.setBackgroundResource(R.drawable.icon_order_detail_pintuan_fail);
        tvGrouponTime.setVisibility(View.GONE);
    }

    /**
     * 有待支付成员时 显示待支付的人数
     */
    private void setGrouponingPayingCount() {
        // Counts members still paying. When there are none, the view keeps whatever
        // setGrouponingInviteCount put there.
        int payCount = calcStuPayingCount(grouponEntity.getStuInfos());
        if (payCount > 0) {
            String invitePayFormat = String.format(getString(R.string.xesmall_groupon_stu_paying_count), payCount);
            SpannableString invitePayStr = new SpannableString(invitePayFormat);
            // The red span always covers index 1 to 2 of the formatted text, exactly one
            // character.
            invitePayStr.setSpan(new ForegroundColorSpan(getColor(R.color.COLOR_F13232)), 1,
                    2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGrouponPayCount.setText(invitePayStr);
            tvGrouponPayCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置已加入拼团
     */
    private void setGrouponingJoinedGroupon() {
        tvGrouponPayCount.setText(getString(R.string.xesmall_groupon_staus_joned_new));
        tvGrouponPayCount.setVisibility(View.VISIBLE);
        tvGrouponTime.setVisibility(View.GONE);
    }

    /**
     * 显示还需邀请几人成团
     */
    private void setGrouponingInviteCount() {
        // A null member list counts as zero members, and the result is clamped at zero. Example:
        // team of 5 with 3 members gives 2; a full or overfull team hides the line.
        int stuSize = grouponEntity.getStuInfos() != null ? grouponEntity.getStuInfos().size() : 0;
        int inviteCount = Math.max(grouponEntity.getGrouponNum() - stuSize, 0);
        if (inviteCount > 0) {
            String inviteCountStr = String.valueOf(inviteCount);
            String sbFormat = String.format(getString(R.string.xesmall_groupon_stu_invite_count_new), inviteCountStr);
            SpannableString spannable = new SpannableString(sbFormat);
            // The red span starts at index 2 and runs for the count's digit length. Example: "12"
            // colours indices 2 and 3.
            spannable.setSpan(new ForegroundColorSpan(getColor(R.color.COLOR_F93834)), 2, 2 + inviteCountStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGrouponPayCount.setTextSize(13);
            tvGrouponPayCount.setText(spannable);
            tvGrouponPayCount.setVisibility(View.VISIBLE);
        } else {
            tvGrouponPayCount.setVisibility(View.GONE);
        }
    }

    /**
     * 生成带文字的圆角矩形drawable
     * @param text         字体内容
     * @param rectColor    Rect颜色
     * @param textColor    字体颜色
     * @param textSize     字体大小 dp
     * @param whichDivider 每个字符占的宽度 dp
     * @return
     */
    private Drawable createDrawable(String text, @ColorInt int rectColor, @ColorInt int textColor,
                                    int textSize, int whichDivider) {
        // Width is the per-character dp times the character count, and height is 20dp. Example:
        // "25" with 10 gives 20dp by 20dp, and ":" with 11 gives 11dp. The corner radius is 4dp.
        int len = text.length();
        TextGradientDrawable drawable = new TextGradientDrawable();
        // 矩形
        drawable.setShape(GradientDrawable.RECTANGLE);
        int linearColor = rectColor;
        drawable.setColor(linearColor);
        drawable.setCornerRadius(XesDensityUtils.dp2px(4));
        // 宽度按字符数计算，高20dp
        drawable.setSize(XesDensityUtils.dp2px(whichDivider) * len, XesDensityUtils.dp2px(20));

        drawable.setDrawText(text);
        drawable.setDrawTextColor(textColor);
        drawable.setDrawTextSize(XesDensityUtils.dp2px(textSize));

        // Bounds are set to the intrinsic size from setSize, because an ImageSpan takes its size
        // and drawing area from the drawable's bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * 设置红色字体和背景色正在倒计时
     * @param remainStr 倒计时之前的文字 "距结束"
     * @param time      倒计时时间"12:36:30"
     * @param tvView    显示tv
     */
    private void setGrouponingTextDrawableRed(String remainStr, String time, TextView tvView) {
        // Rebuilt on every tick. setText with the prefix and a trailing space replaces the
        // previous tick's content before the blocks are appended.
        String[] split = time.split(":");
        getColor(R.color.COLOR_FF5E50);
        @ColorInt
        int colorWhile = getColor(R.color.white);
        @ColorInt
        int colorRed = getColor(R.color.COLOR_F93834);
        @ColorInt
        int colorTransparent = getColor(R.color.transparent);
        @ColorInt
        int colorGray = getColor(R.color.COLOR_333333);
        tvView.setTextColor(colorGray);
        tvView.setTextSize(15);
        if (!TextUtils.isEmpty(remainStr)) {
            SpannableString spannableStr = new SpannableString(remainStr + " ");
            spannableStr.setSpan(new ForegroundColorSpan(colorGray), 0,
                    remainStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvView.setText(spannableStr);
        }
        //时分秒各自绘制为红底白字块，以冒号分隔
        int splitLen = split.length;
        // Each time part becomes an ImageSpan over its own characters, so "25:01:01" shows three
        // red rounded blocks with white digits. A gray colon drawable on a transparent background
        // goes between blocks but not after the last one.
        for (int i = 0; i < splitLen; i++) {
            String s = split[i];
            SpannableString spannableString = new SpannableString(s);
            Drawable drawable =
                    createDrawable(s, colorRed, colorWhile, 14, 10);
            ImageSpan span = new ImageSpan(drawable);
            spannableString.setSpan(span, 0, s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvView.append(spannableString);
            if (i != splitLen - 1) {
                SpannableString colon = new SpannableString(":");
                Drawable colonDrawable = createDrawable(":", colorTransparent, colorGray, 14, 11);
                ImageSpan colonSpan = new ImageSpan(colonDrawable);
                colon.setSpan(colonSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvView.append(colon);
            }
        }
    }

    /**
     * 统计待支付的成员数
     *
     * @param stuInfos
     * @return
     */
    private int calcStuPayingCount(List<OrderDetailGrouponEntity.StuInfo> stuInfos) {
        // A null list counts as zero. Otherwise every member whose isPaying is true is counted.
        if (stuInfos == null) {
            return 0;
        }
        int payCount = 0;
        for (OrderDetailGrouponEntity.StuInfo stuInfo : stuInfos) {
            boolean paying = stuInfo.isPaying();
            if (paying) payCount++;
        }
        return payCount;
    }

    /**
     * 是否从订单详情进入
     * @return
     */
    private boolean isFromOrderDetail() {
        // Only this entry type triggers the extra click tracking when reopening a failed group.
        return fromType == FROM_TYPE_ORDER_DETAIL;
    }

    /**
     * Public so callers can check the entry type. It decides the status-block visibility, the
     * button branches and the tracking events.
     */
    public boolean isFromOrderPaySucc() {
        return fromType == FROM_TYPE_ORDER_PAY_SUCC;
    }

    /**
     * 返回当前页面的来自那个界面
     * @return
     */
    private String getFromWhichActivityName() {
        // Any entry type other than the two known ones yields an empty tag.
        return isFromOrderDetail() ? FROM_TYPE_STR_ORDER_LIST_DETAIL : (isFromOrderPaySucc() ? FROM_TYPE_STR_ORDER_PAY_SUCCESS : "");
    }

    /**
     * Cancels and drops the countdown so no further ticks touch the views, and clears the static
     * callback held by XesShareActivity.
     */
    public void freePager() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        XesShareActivity.setCallBack(null);
    }

    /**
     * The instance variant does not fetch a poster. It opens the entity's poster route through
     * StartPath and records a click with order, course and group ids.
     */
    private void requestSharePoster() {
        StartPath.start(activity, grouponEntity.getGroupPosterUrl());
        XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_09_008), grouponEntity.getOrderNum(), vCourseId, groupId);
    }

    /**
     * 请求分享图，这样写以便其他地方调用
     * @param bll
     * @param isOpenGroupon
     * @param orderNum
     * @param activity
     * @param isMaster
     */
    public static void requestSharePoster(OrderDetailBll bll, boolean isOpenGroupon, String orderNum, Activity activity, boolean isMaster) {
        // Same as the full overload with no share listener.
        requestSharePoster(bll, isOpenGroupon, orderNum, activity, isMaster, null);
    }

    /**
     * Creates a business object from the activity when none is passed. On success the first result
     * is taken as the poster entity. A null entity or an empty image URL shows the
     * download-failure toast instead of sharing.
     */
    public static void requestSharePoster(OrderDetailBll bll, boolean isOpenGroupon, String orderNum, Activity activity, boolean isMaster, XesShareListener xesShareListener) {
        if (bll == null) {
            bll = new OrderDetailBll(activity);
        }
        bll.getGrouponSharePoster(isOpenGroupon, orderNum, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                GrouponSharePosterEntity object = (GrouponSharePosterEntity) objects[0];
                if (object == null || TextUtils.isEmpty(object.getPosterImageUrl())) {
                    XesToastUtils.showToast(activity, activity.getString(R.string.xesmall_groupon_download_shareimg_fail));
                } else {
                    share(activity, object, isOpenGroupon, isMaster, orderNum, xesShareListener);
                }
            }

            // A failed request shows the same download-failure toast after the base handling.
            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                XesToastUtils.showToast(activity, activity.getString(R.string.xesmall_groupon_download_shareimg_fail));
            }
        });
    }

    /**
     * 分享类型点击埋点
     *
     * @param shareType 类型
     */
    private void buryClickShareType(int shareType, String orderNumber, String vCourseId2) {
        // Records which share channel was tapped, along with the order number and course id.
        BuryUtil.click(R.string.xesmall_click_02_24_001, orderNumber, vCourseId2, shareType);
    }

    /**
     * 分享取消
     *
     * @param orderNumber 订单号id
     * @param vCourseId2  商品id
     */
    private void buryClickShareCancel(String orderNumber, String vCourseId2) {
        // Records that sharing was cancelled, with the same two ids.
        BuryUtil.click(R.string.xesmall_click_02_24_002, orderNumber, vCourseId2);
    }


    /**
     * The poster URL serves as both link and image. The title is the server's WeChat share title,
     * or the invite string when that is empty, and the invite string is always the description.
     */
    public static void share(@NonNull final Activity activity, GrouponSharePosterEntity grouponDetailEntity,
                             final boolean isOpenGroupon, boolean isMaster,
                             String orderNumber, XesShareListener shareListener) {


        String imageUrl = grouponDetailEntity.getPosterImageUrl();
        String grouponFormatStr = activity.getResources().getString(R.string.xesmall_groupon_stu_invite);

        String shareTitleStr = grouponDetailEntity.getWxShareTitle();
        ShareEntity shareEntityWx = new ShareEntity();
        shareEntityWx.setUrl(imageUrl);
        shareEntityWx.setDescription(grouponFormatStr);
        shareEntityWx.setTitle(!TextUtils.isEmpty(shareTitleStr) ? shareTitleStr : grouponFormatStr);
        shareEntityWx.setImgUrl(imageUrl);
        shareEntityWx.setWxMiniPageThumbImageUrl(grouponDetailEntity.getMiniPageImageUrl());
        shareEntityWx.setDefaultThumbDrawableId(R.drawable.xes_share_mini_default);
        shareEntityWx.setShareScene(47);
        shareEntityWx.setShareType(2);

        // Only open groups get mini-program routing. The master shares the join page with the
        // order number, for example order "A1" gives "/pages/joinGroup/index?order=A1"; others
        // share the index page. The program type is 2 in debug builds and 0 otherwise.
        if (isOpenGroupon) {    //是开团，设置微信小程序
            if (isMaster) {
                String wxMiniPath = String.format(WXMINI_PAGES_GROUPON_JOIN_FORMAT, orderNumber);
                shareEntityWx.setWxMiniPath(wxMiniPath);
            } else {
                shareEntityWx.setWxMiniPath(WXMINI_PAGES_GROUPON_INDEX);
            }
            shareEntityWx.setWxMiniId(WXMINI_GROUPON_ID);
            shareEntityWx.setWxMiniProgramType(AppConfig.DEBUG ? 2 : 0);
        }
        // The listener forwards success, failure and cancel to shareListener only when one was
        // given, so the short overload silently ignores results.
        XesShare.openXesShare(activity, shareEntityWx, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId(),
                new XesShareInterceptorListener() {

                    @Override
                    public boolean onInterceptor(XesShareEntity xesShareEntity, ShareEntity shareEntity) {
                        //是拼团，点击的微信分享(类型1)，自动调起微信小程序
                        if (isOpenGroupon && 1 == xesShareEntity.getType()) {
                            // For open groups, the type-1 choice is sent through
                            // XesShareBll.wxMiniShare and true is returned to report it handled.
                            // Every other choice returns false.
                            XesShareBll bll = new XesShareBll(activity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
                            bll.wxMiniShare(shareEntity);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(int i) {
                        if (shareListener != null) {
                            shareListener.onSuccess(i);
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        if (shareListener != null) {
                            shareListener.onFailed(i);
                        }
                    }

                    @Override
                    public void onCancel(int i) {
                        if (shareListener != null) {
                            shareListener.onCancel(i);
                        }
                    }
                });
    }

    //按指定颜色和字号(sp)绘制文字并垂直居中的Span
    private static class TextSizeVerticalCenterSpan extends ReplacementSpan {
        /**
         * Draws its own text range in a fixed colour and sp size, centred on the line box instead
         * of sitting on the surrounding baseline.
         */
        private Context context;
        private int color;
        private int fontSizeSp;

        public TextSizeVerticalCenterSpan(Context context, int color, int fontSizeSp) {
            this.context = context;
            this.color = color;
            this.fontSizeSp = fontSizeSp;
        }

        /**
         * Reports only the width, measured with the custom paint and truncated to int. fm is left
         * untouched, so line height still comes from the surrounding text.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            CharSequence charSequence = text.subSequence(start, end);
            Paint paint1 = getCustomTextPaint(paint);
            float measureText = paint1.measureText(charSequence.toString());
            return (int) measureText;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            CharSequence charSequence = text.subSequence(start, end);
            Paint textPaint = getCustomTextPaint(paint);
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();

            // Moves the baseline so the text's centre, baseline plus (ascent + descent) / 2, meets
            // the line centre (top + bottom) / 2. Example: top 0, bottom 40, y 30, ascent -20,
            // descent 6 gives (6 + 60 - 20) / 2 = 23, minus 20 is 3, so the baseline is 27 and the
            // text centre is 27 - 7 = 20.
            int transY = y - ((fm.descent + y + y + fm.ascent) / 2 - (bottom + top) / 2);
            canvas.drawText(charSequence.toString(), x, transY, textPaint);
        }

        /**
         * 返回自定义的Paint
         */
        private TextPaint getCustomTextPaint(Paint srcPaint) {
            // Works on a new TextPaint built from the source paint, so changing colour and size
            // does not alter the paint used for the rest of the line.
            TextPaint paint = new TextPaint(srcPaint);
            paint.setColor(color);
            paint.setTextSize(XesDensityUtils.sp2px(fontSizeSp));

            return paint;
        }
    }

}
