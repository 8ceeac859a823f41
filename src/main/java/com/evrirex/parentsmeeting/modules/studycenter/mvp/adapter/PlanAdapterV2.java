/*
 * Binds a study-plan list to RecyclerView rows of three kinds: a plain tip text (type 3), a live
 * or video lesson card (type 0), and a program-guide row whose unlock button opens a URL (type 8).
 * For a lesson card, bindLiveVideoView runs a fixed chain of setters (title with badge, divider,
 * margins and date header, time flag, time, live prompt), then builds one JSON parameter string
 * that both the quick button and the task view reuse. setNewData caches the day of the last
 * non-tip item in mLastDay, and setCourseLP shades every lesson card on that day. Task clicks from
 * each row's StudyTaskItem come back to this adapter and are passed on to one listener set from
 * outside.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.BusinessUtils;
import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.IconPrompt;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.JsonParamAction;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Prompt;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTaskInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.UIDataMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.RealVericalImageSpanImageSpan;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.StudyTaskItem;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.GsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.RxViewUtils;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanAdapterV2 extends BaseMultiItemQuickAdapter<PlanDetailInfo, BaseViewHolder>
        implements StudyTaskItem.OnTaskClickListener {
    /**
     * Used only to open the program-guide URL; lesson cards instead cast the adapter's own context
     * to Activity.
     */
    private final Activity activity;
    /**
     * Width handed to each StudyTaskItem: screen width minus 62dp, e.g. a 1080px screen at density
     * 3 gives 1080 - 186 = 894px. It is computed once, when the adapter is created.
     */
    private int mStandardTaskViewWidth = UIDataMgr.getScreenWidth() - XesDensityUtils.dp2px(62);
    private StudyTaskItem.OnTaskClickListener mOnTaskClickListener;
    /**
     * Day of the last non-tip item in the data, refreshed only in setNewData; an empty list gives
     * the empty string.
     */
    private String mLastDay;

    public PlanAdapterV2(List<PlanDetailInfo> data, Activity activity) {
        super(data);
        this.activity = activity;
        // Each type number registered here must match what PlanDetailInfo.getItemType returns, or
        // the row has no layout to inflate.
        addItemType(3, R.layout.item_text_content);
        //普通课
        addItemType(0, R.layout.item_plan_list_live_video);
        //直播节目单
        addItemType(8, R.layout.item_plan_list_program_guide);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final PlanDetailInfo planDetailInfo) {
        // Every row is bound by item type; types with no case leave the row as inflated.
        switch (planDetailInfo.getItemType()) {
            case 3:
                baseViewHolder.setText(R.id.tv_course_has_del, planDetailInfo.getCourseDelTip());
                break;
            case 0:
                bindLiveVideoView(baseViewHolder, planDetailInfo);
                break;
            case 8:
                // The root click listener is cleared on each bind, so only the unlock button
                // reacts to taps on this row.
                baseViewHolder.getView(R.id.clRoot)
                        .setOnClickListener(null);
                baseViewHolder.getView(R.id.tvUnLock)
                        .setOnClickListener(view -> {
                            // Navigation comes first, so a failure inside the analytics call below
                            // cannot stop the page from opening.
                            StartPath.start(activity, planDetailInfo.getGuideUrl());
                            buryProgramGuide(planDetailInfo);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        });
                break;
            default:
                break;
        }
    }

    /**
     * One map shared by all click events; it is cleared before each use, so values from an earlier
     * event do not leak into the next.
     */
    private final Map<String, String> buryMap = new HashMap<>();

    /**
     * 节目单点击埋点
     */
    private void buryProgramGuide(PlanDetailInfo planDetailInfo) {
        // Any exception here, for example from the user-info lookup, is caught and printed; only
        // the analytics event is lost.
        try {
            buryMap.clear();
            buryMap.put("courseid", planDetailInfo.getCourseId());
            buryMap.put("stuid", UserBll.getInstance().getMyUserInfoEntity().getStuId());
            buryMap.put("gradeid", planDetailInfo.getGradeId());
            XrsBury.clickBury4id("click_Uca3COI5", buryMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成Json串
     */
    private String setJsonParams(PlanDetailInfo item) {
        // JsonParamConverter maps the item to an action object, and Gson turns it into the string
        // that later actions read back.
        JsonParamAction action = JsonParamConverter.convertToJsonParam(item);
        return GsonUtil.toJson(action);
    }

    /**
     * 普通直播课 ui设置
     */
    private void bindLiveVideoView(BaseViewHolder baseViewHolder, PlanDetailInfo planDetailInfo) {
        // This exposure event fires on every bind of a type "12" item, so rebinding after a scroll
        // sends it again.
        if ("12".equals(planDetailInfo.getType())) {
            XrsBury.showBury(UIUtil.getString(R.string.show_03_90_009), planDetailInfo.getCourseId());
        }
        setPlanName(baseViewHolder, planDetailInfo);
        setDivider(baseViewHolder);
        setCourseLP(baseViewHolder, planDetailInfo);
        setTimeFlagStyle(baseViewHolder, planDetailInfo);
        setTime(baseViewHolder, planDetailInfo);
        setPrompt(baseViewHolder, planDetailInfo);
        // The JSON is built once per bind and shared, so the quick button and the task view start
        // from the same parameters.
        String jsonParam = setJsonParams(planDetailInfo);
        setQuick(jsonParam, baseViewHolder, planDetailInfo);
        setTaskUI(jsonParam, planDetailInfo.getStudyTask(), baseViewHolder);
    }

    /**
     * 设置头部分割线
     */
    private void setDivider(BaseViewHolder baseViewHolder) {
        // In this adapter library setGone takes a "visible" flag, so the header divider shows only
        // on the row at adapter position 0.
        baseViewHolder.setGone(R.id.item_header_divider, baseViewHolder.getAdapterPosition() == 0);
    }

    /**
     * 设置直播课program 名称与标签
     */
    private void setPlanName(BaseViewHolder baseViewHolder, PlanDetailInfo planDetailInfo) {
        IconPrompt iconPrompt = planDetailInfo.getIconPrompt();
        String planName1 = planDetailInfo.getPlanNum();
        String planName2 = planDetailInfo.getPlanName();

        TextView tv_title = baseViewHolder.getView(R.id.tv_title);
        SpannableStringBuilder span = new SpannableStringBuilder();
        // A badge is drawn only when the tip text is non-empty; its color string must parse with
        // Color.parseColor, which throws on a malformed value.
        if (iconPrompt != null && !TextUtils.isEmpty(iconPrompt.getTips())) {
            // These two tip texts use RealVericalImageSpanImageSpan for the badge; every other tip
            // uses VericalImageSpan.
            if (iconPrompt.getTips().equals("已调讲")) {
                Drawable bg = BusinessUtils.createDrawable(iconPrompt.getTips(),
                        Color.parseColor(iconPrompt.getColor()), UIUtil.getColor(R.color.COLOR_FFFFFF));
                RealVericalImageSpanImageSpan imageSpan = new RealVericalImageSpanImageSpan(bg);
                span.append(getSpannableString(imageSpan));
            } else if (iconPrompt.getTips().equals("考试")) {
                Drawable bg = BusinessUtils.createDrawable(iconPrompt.getTips(),
                        Color.parseColor(iconPrompt.getColor()), Color.parseColor("#FFFFFF"));
                RealVericalImageSpanImageSpan imageSpan = new RealVericalImageSpanImageSpan(bg);
                span.append(getSpannableString(imageSpan));
            } else {
                if (!TextUtils.isEmpty(iconPrompt.getTips())) {
                    Drawable bg = BusinessUtils.createDrawable(iconPrompt.getTips(),
                            Color.parseColor(iconPrompt.getColor()), UIUtil.getColor(R.color.COLOR_FFFFFF));
                    VericalImageSpan imageSpan = new VericalImageSpan(bg);
                    span.append(getSpannableString(imageSpan));
                }
            }
        }
        // The title reads badge, then plan number plus a space, then plan name; empty parts are
        // skipped, so a row with neither part shows only the badge.
        if (!TextUtils.isEmpty(planName1)) {
            span.append(planName1).append(" ");
        }
        if (!TextUtils.isEmpty(planName2)) {
            span.append(planName2);
        }
        tv_title.setText(span);
    }

    /**
     * item view 左侧 时间标志 进度的背景和文字样式
     */
    private void setTimeFlagStyle(BaseViewHolder baseViewHolder, PlanDetailInfo planDetailInfo) {
        // Both branches set the background and the text color, because recycled views keep the
        // style of the item they last showed.
        if (TextUtils.equals("1", planDetailInfo.getHighLight())) {
            baseViewHolder.setBackgroundRes(R.id.view_time_flag, R.drawable.shape_corners_1dp_solid_e02727);
            baseViewHolder.setTextColor(R.id.tv_tip, UIUtil.getColor(R.color.studycenter_color_212831));
        } else {
            baseViewHolder.setBackgroundRes(R.id.view_time_flag, R.drawable.shape_corners_1dp_solid_878e9a);
            baseViewHolder.setTextColor(R.id.tv_tip, UIUtil.getColor(R.color.studycenter_color_87879a));
        }
    }

    /**
     * 设置课的 item view  布局
     */
    private void setCourseLP(BaseViewHolder baseViewHolder, PlanDetailInfo planDetailInfo) {
        int position = baseViewHolder.getAdapterPosition();
        ViewGroup rl_content_card = baseViewHolder.getView(R.id.rl_content_card);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_content_card.getLayoutParams();
        // Type "2" items sit 12dp from the left edge, and all other items sit 25dp.
        if (TextUtils.equals(planDetailInfo.getType(), "2")) {//节目单课的左缩进
            layoutParams.leftMargin = XesDensityUtils.dp2px(12);
        } else {
            layoutParams.leftMargin = XesDensityUtils.dp2px(25);
        }
        rl_content_card.setLayoutParams(layoutParams);
        // Cards that are not type "2" and share the cached last day get a light grey background;
        // the else branch resets recycled rows to transparent.
        if ((!TextUtils.equals(planDetailInfo.getType(), "2") && TextUtils.equals(planDetailInfo.getDay(), mLastDay))) {
            baseViewHolder.setBackgroundColor(R.id.ll_course_item, UIUtil.getColor(R.color.studycenter_color_F7F7F8));
        } else {
            baseViewHolder.setBackgroundColor(R.id.ll_course_item, UIUtil.getColor(R.color.transparent));
        }
        View ll_course_item = baseViewHolder.getView(R.id.ll_course_item);
        RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) ll_course_item.getLayoutParams();
        // The date header shows on the first row and wherever the day differs from the previous
        // item. For days A, A, B: row 0 gets a header with no top margin, row 1 gets none, and row
        // 2 gets one with a 12dp top margin.
        if (!TextUtils.equals(planDetailInfo.getType(), "2") && (position == 0 || !TextUtils.equals(planDetailInfo.getDay(),
                mData.get(position - 1).getDay()))) {
            // A row that starts a new day but has an empty day gets no header and no top margin.
            if (!TextUtils.isEmpty(planDetailInfo.getDay())) {
                baseViewHolder.setVisible(R.id.ll_date, true);
                baseViewHolder.setText(R.id.tv_tip, planDetailInfo.getDay());
                if (position == 0) {
                    layoutParams1.topMargin = 0;
                } else {
                    layoutParams1.topMargin = XesDensityUtils.dp2px(12);
                }
            } else {
                baseViewHolder.setGone(R.id.ll_date, false);
                layoutParams1.topMargin = 0;
            }
        } else {
            baseViewHolder.setGone(R.id.ll_date, false);
            layoutParams1.topMargin = 0;
        }
        ll_course_item.setLayoutParams(layoutParams1);
    }

    /**
     * 设置直播课时间
     */
    private void setTime(BaseViewHolder baseViewHolder, PlanDetailInfo planDetailInfo) {
        // The description row is hidden entirely (GONE) when empty, so it takes up no space.
        if (!TextUtils.isEmpty(planDetailInfo.getPlanDescription())) {
            baseViewHolder.setVisible(R.id.tv_time, true);
            baseViewHolder.setText(R.id.tv_time, planDetailInfo.getPlanDescription());
        } else {
            baseViewHolder.setGone(R.id.tv_time, false);
        }
    }

    /**
     * 设置快捷点击按钮
     */
    private void setQuick(String jsonParams, BaseViewHolder baseViewHolder, PlanDetailInfo planDetailInfo) {
        // With no quick data the whole button container is hidden. Otherwise a show value of "2"
        // gives an active button, "1" a disabled-looking one, and any other value hides only the
        // button.
        if (planDetailInfo.getQuick() != null) {
            baseViewHolder.setGone(R.id.ll_quick_parent, true);
            if ("2".equals(planDetailInfo.getQuick().getShow())) {
                baseViewHolder.setVisible(R.id.tv_quick, true);
                baseViewHolder.setText(R.id.tv_quick, planDetailInfo.getQuick().getButtonText());
                baseViewHolder.setTextColor(R.id.tv_quick, UIUtil.getColor(R.color.COLOR_FFFFFF));
                baseViewHolder.setBackgroundRes(R.id.tv_quick, R.drawable.ic_studycenter_quick);
                // The listener captures this bind's jsonParams and item, so every rebind replaces
                // it with one for the new item.
                RxViewUtils.clicks(baseViewHolder.getView(R.id.tv_quick), new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A fresh action is parsed from the JSON on each click, so the quick
                        // fields set next never change the shared string.
                        JsonParamAction action = GsonUtil.getGson()
                                .fromJson(jsonParams, JsonParamAction.class);
                        action.setStatus(planDetailInfo.getQuick().getStatus());
                        action.setRstatus(planDetailInfo.getQuick().getRstatus());
                        action.setDataInfo(planDetailInfo.getQuick().getDataInfo());
                        action.setMid(planDetailInfo.getQuick().getMid());
                        // Dispatch depends on the quick action code; mContext must be an Activity
                        // because it is cast here.
                        MoudleActionMgr.start(planDetailInfo.getQuick().getAction(), (Activity) mContext, GsonUtil.getGson()
                                .toJson(action));
                        BuryUtil.click(R.string.study_click_03_29_001,
                                planDetailInfo.getGradeId(),
                                planDetailInfo.getSubjectId(),
                                planDetailInfo.getCourseId(),
                                planDetailInfo.getClassId(),
                                planDetailInfo.getPlanId(),
                                "",
                                baseViewHolder.getAdapterPosition(),
                                planDetailInfo.getQuick().getCode(),
                                "3",
                                planDetailInfo.getQuick().getTips(),
                                planDetailInfo.getQuick().getStatus(),
                                ""
                        );
                    }
                });
            } else if ("1".equals(planDetailInfo.getQuick().getShow())) {
                // The click listener is cleared because this recycled view may have been bound
                // earlier as an active button.
                baseViewHolder.getView(R.id.tv_quick).setOnClickListener(null);
                baseViewHolder.setVisible(R.id.tv_quick, true);
                baseViewHolder.setText(R.id.tv_quick, planDetailInfo.getQuick().getButtonText());
                baseViewHolder.setTextColor(R.id.tv_quick, UIUtil.getColor(R.color.studycenter_color_dadde3));
                baseViewHolder.setBackgroundRes(R.id.tv_quick, R.drawable.sc_quick_btn_disable);
            } else {
                baseViewHolder.setGone(R.id.tv_quick, false);
            }
        } else {
            baseViewHolder.setGone(R.id.ll_quick_parent, false);
        }
    }

    private void setPrompt(BaseViewHolder baseViewHolder, PlanDetailInfo planDetailInfo) {
        Prompt prompt = planDetailInfo.getPrompt();
        if (prompt != null && !TextUtils.isEmpty(prompt.getTip())) {
            baseViewHolder.setVisible(R.id.ll_schedule_course_state, true);
            baseViewHolder.setText(R.id.tv_schedule_course_state, prompt.getTip());
            // Prompt types "1" and "5" give grey text and no live icon. Type "2" shows a looping
            // Lottie animation with red text. Any other type hides the whole state row even when a
            // tip is present.
            if ("1".equals(prompt.getType()) || "5".equals(prompt.getType())) {
                baseViewHolder.setTextColor(R.id.tv_schedule_course_state, UIUtil.getColor(R.color.studycenter_color_87879a));
                baseViewHolder.setGone(R.id.ll_schedule_living_icon, false);
            } else if ("2".equals(prompt.getType())) {
                baseViewHolder.setVisible(R.id.ll_schedule_living_icon, true);
                LottieAnimationView animationView = baseViewHolder.getView(R.id.iv_schedule_course_living);
                // The asset paths are set and playback restarts on every bind of a live row; the
                // animation plays forward, then in reverse, forever.
                animationView.setImageAssetsFolder("live_course_lottie/images");
                animationView.setAnimation("live_course_lottie/data.json");
                animationView.setRepeatMode(ValueAnimator.REVERSE);
                animationView.setRepeatCount(ValueAnimator.INFINITE);
                animationView.playAnimation();
                baseViewHolder.setTextColor(R.id.tv_schedule_course_state, UIUtil.getColor(R.color.studycenter_color_eb002a));
            } else {
                baseViewHolder.setGone(R.id.ll_schedule_course_state, false);
            }
        } else {
            baseViewHolder.setGone(R.id.ll_schedule_course_state, false);
        }
    }

    private SpannableString getSpannableString(ImageSpan imageSpan) {
        // The image span covers the two leading placeholder characters, indexes 0 to 2 exclusive,
        // so the badge replaces them; the trailing space separates it from the title text.
        SpannableString spannableString = new SpannableString("xk ");
        spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 是否显示任务督学
     */
    private void setTaskUI(String jsonParams, StudyTaskInfo studyTaskInfo, BaseViewHolder baseViewHolder) {
        // The task block is hidden first, and it is shown again only when both the standard and
        // the other task lists are non-empty.
        baseViewHolder.setGone(R.id.ll_task, false);
        LinearLayout ll_task = baseViewHolder.getView(R.id.ll_task);
        StudyTaskItem study_task = baseViewHolder.getView(R.id.study_task);
        if (studyTaskInfo != null) {
            if (XesEmptyUtils.isNotEmpty(studyTaskInfo.getStandard()) && XesEmptyUtils.isNotEmpty(studyTaskInfo.getOther())) {
                ll_task.setVisibility(View.VISIBLE);
                study_task.setFromType("3", "3");
                study_task.setData(
                        jsonParams,
                        (Activity) mContext,
                        studyTaskInfo.getStandard(),
                        studyTaskInfo.getOther(),
                        mStandardTaskViewWidth,
                        baseViewHolder.getAdapterPosition());
                // Each row's StudyTaskItem reports clicks to this adapter, which relays them
                // through onTaskClick.
                study_task.setOnTaskClickListener(this);
                study_task.setTaskVisibility(1, XesEmptyUtils.isEmpty(studyTaskInfo.getStandard()));
                study_task.setTaskVisibility(2, XesEmptyUtils.isEmpty(studyTaskInfo.getOther()));
            } else {
                ll_task.setVisibility(View.GONE);
            }
        } else {
            ll_task.setVisibility(View.GONE);
        }
    }


    @Override
    public void onTaskClick(int taskType) {
        // If no outside listener has been set, task clicks are dropped.
        if (mOnTaskClickListener != null) {
            mOnTaskClickListener.onTaskClick(taskType);
        }
    }

    public void setOnTaskClickListener(StudyTaskItem.OnTaskClickListener onTaskClickListener) {
        mOnTaskClickListener = onTaskClickListener;
    }


    public interface OnTaskClickListener {
        /**
         * 任务item 点击
         *
         * @param taskType 任务类型
         */
        void onTaskClick(int taskType);
    }

    @Override
    public void setNewData(List<PlanDetailInfo> data) {
        // The base class replaces the list first, so the last-day lookup below reads the new data.
        super.setNewData(data);
        mLastDay = getLastDay(mData.size() - 1);
        // The list is refreshed after mLastDay is updated, so every rebound row uses the new
        // shading day.
        notifyDataSetChanged();
    }

    private String getLastDay(int position) {
        // Reaching index -1 means the list is empty or holds only tip rows, so the result is the
        // empty string.
        if (position < 0) {
            return "";
        }
        // Tip rows have no day, so the search steps back one item per call. For example, with
        // [lesson on day A, tip], index 1 is skipped and index 0 returns A.
        if (getItemViewType(position) == 3) {
            return getLastDay(position - 1);
        } else {
            PlanDetailInfo planDetailInfo = getItem(position);
            if (planDetailInfo == null) {
                return "";
            }
            return planDetailInfo.getDay();
        }
    }
}
