/*
 * Renders rows whose construct type is 5 as a single line of coupon title tags. initView caches
 * the row root and the tag container. convert rebuilds the tags and binds a click that merges the
 * entity's bury params and opens a coupon popup for the course held by the constructor's entity.
 * Dismissing that popup posts SuYangUpdateBtnEvent on the default EventBus. Helper methods
 * assemble tracking maps by layering several param maps, with later maps overriding earlier keys.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.SuYangCouponPager;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.event.SuYangUpdateBtnEvent;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.widget.CouponTagView;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CouponInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.CourseInstructBaseItem;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.widget.tagview.MaxLineFlex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SuYangCouponItem extends CourseInstructBaseItem {

    private MaxLineFlex singleLineTags;

    private Context mContext;

    /**
     * Supplies the course id for the coupon popup. If it or its course message is null,
     * showCouponListPager creates nothing.
     */
    private CourseDetailMallEntity mCourseDetailMallEntity;

    /**
     * Pixel values for 3dp and 1dp, converted once in the constructor.
     */
    private int dp_3,dp_1;

    /**
     * Set in initView; convert attaches the click listener to this view.
     */
    private View rootView;

    public SuYangCouponItem(Context context, CourseDetailMallEntity courseDetailMallEntity) {
        mContext = context;
        mCourseDetailMallEntity = courseDetailMallEntity;
        dp_3 = XesDensityUtils.dp2px(3);
        dp_1 = XesDensityUtils.dp2px(1);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_suyang_detail_instruction_coupon;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        return item.getConstructType() == 5;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        rootView = holder.getConvertView();
        singleLineTags = holder.getConvertView().findViewById(R.id.teacher_tags);
    }

    @Override
    public void convert(ViewHolder holder, final IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        if (!(introductionItemBaseEntity instanceof CouponInfoEntity)) {
            return;
        }
        CouponInfoEntity couponInfoEntity = (CouponInfoEntity) introductionItemBaseEntity;
        setCouponLabel(couponInfoEntity);

        // The popup opens from onLoginClick, not onClick; super.onLoginClick runs before the popup
        // is built and the click is recorded.
        rootView.setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View view) {
                super.onLoginClick(view);
                showCouponListPager(getOutParams(introductionItemBaseEntity));

                buryInstructItemClick(introductionItemBaseEntity);
            }
        });

        buryInstructItemShow(introductionItemBaseEntity);
    }

    /**
     * Merges outer, then section, then construct params, so a later map overwrites equal keys:
     * outer {a:1} with construct {a:2} gives {a:2}. If the outer params are empty, the section and
     * construct params are dropped and an empty map is returned.
     */
    public Map<String, Object> getOutParams(IntroductionItemBaseEntity introductionItemBaseEntity){
        if (!XesEmptyUtils.isEmpty(introductionItemBaseEntity.getOutPublicBuryParams())) {
            Map<String, Object> params = new HashMap<>();
            params.putAll(introductionItemBaseEntity.getOutPublicBuryParams());
            if (!XesEmptyUtils.isEmpty(introductionItemBaseEntity.getSectionPublicBuryParams())) {
                params.putAll(introductionItemBaseEntity.getSectionPublicBuryParams());
            }
            if (!XesEmptyUtils.isEmpty(introductionItemBaseEntity.getConstructPublicParams())) {
                params.putAll(introductionItemBaseEntity.getConstructPublicParams());
            }
            return params;
        }
        return new HashMap<>();
    }

    private void buryShowCouponPager(CouponInfoEntity couponInfoEntity) {
        String showPagerId = couponInfoEntity.getShowPagerId();
        // Needs both a non-empty page id and non-empty outer params. The show-pager params are
        // layered over the outer ones and win on duplicate keys.
        if (!TextUtils.isEmpty(showPagerId) && !XesEmptyUtils.isEmpty(couponInfoEntity.getOutPublicBuryParams())) {
            Map<String, Object> params = new HashMap<>();
            params.putAll(couponInfoEntity.getOutPublicBuryParams());
            if (!XesEmptyUtils.isEmpty(couponInfoEntity.getShowPagerParams())) {
                params.putAll(couponInfoEntity.getShowPagerParams());
            }
            XrsBury.showBury4id(showPagerId, GSONUtil.GsonString(params));
        }
    }

    /**
     * Unlike getOutParams, each source is optional here: with empty outer params, the click item
     * params alone are still returned. Item params win on duplicate keys.
     */
    protected Map<String, Object> getClickCouponBuryParams(CouponInfoEntity couponInfoEntity) {
        Map<String, Object> params = new HashMap<>();
        if (!XesEmptyUtils.isEmpty(couponInfoEntity.getOutPublicBuryParams())) {
            params.putAll(couponInfoEntity.getOutPublicBuryParams());
        }
        if (!XesEmptyUtils.isEmpty(couponInfoEntity.getClickCouponItemParams())) {
            params.putAll(couponInfoEntity.getClickCouponItemParams());
        }
        return params;
    }


    /**
     * 展示优惠券列表弹窗
     */
    public void showCouponListPager(Map<String, Object> params) {
        // Without a course message there is no course id, so no pager is created and the dismiss
        // event is never posted.
        if (mCourseDetailMallEntity != null && mCourseDetailMallEntity.getCourseMsg() != null) {
            SuYangCouponPager pager = new SuYangCouponPager(mContext, mCourseDetailMallEntity.getCourseMsg().getCourseId(),
                    params, new BlurPopupWindow.OnPopupDismissListener() {
                @Override
                public void onDismiss() {
                    EventBus.getDefault().post(new SuYangUpdateBtnEvent());
                }
            });
            // Only initData is called on the new pager; no show call is made here.
            pager.initData();
        }
    }

    private void setCouponLabel(CouponInfoEntity introductionItemBaseEntity) {
        List<CouponInfoEntity.CouponItem> list = introductionItemBaseEntity.getList();
        // With a null or empty list the old tags are not removed, so a reused row can keep another
        // entity's coupons.
        if (list != null && list.size() != 0) {
            singleLineTags.removeAllViews();
            // Each rebuild clears the container and limits it to one line before the tags are
            // added again.
            singleLineTags.setMaxLine(1);
            for (CouponInfoEntity.CouponItem couponItem : list) {
                String title = couponItem.getTitle();
                // Coupons with a null or empty title get no tag.
                if (TextUtils.isEmpty(title)) {
                    continue;
                }
                TextView itemView = initItemView(title);
                singleLineTags.addView(itemView);
            }
        }
    }

    private TextView initItemView(String title) {
        CouponTagView textView = new CouponTagView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The child count is read before the new view is added, so the first tag gets no margin
        // and each later tag gets a 4dp left gap.
        if (singleLineTags.getChildCount() > 0) {
            layoutParams.setMargins(XesDensityUtils.dp2px(4), 0, 0, 0);
        }
        // Every tag uses the same fixed hex colour string; only the title varies.
        textView.setData(title,"#f93834");
        textView.setLayoutParams(layoutParams);
        return textView;
    }
}
