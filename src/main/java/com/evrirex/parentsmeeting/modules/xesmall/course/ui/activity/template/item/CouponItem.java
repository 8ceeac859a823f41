/*
 * Binds a COUPON_TYPE row of the course-introduction list. convert draws one tag per non-empty
 * coupon title in a single-line flex container, and sets a LoginClickListener whose onLoginClick
 * merges the row's tracking maps, opens a SuYangCouponPager for the course and reports the row
 * click. Each bind also reports the row's show event. The pager needs the CourseDetailMallEntity
 * given to the constructor, and closing it posts a SuYangUpdateBtnEvent on the default EventBus.
 * initView stores the root view and tag container in fields, so it must run before convert.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.widget.tagview.MaxLineFlex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠卷 item
 */
public class CouponItem extends CourseInstructBaseItem {
    private Context mContext;
    /**
     * May be null, in which case showCouponListPager returns without opening anything.
     */
    private CourseDetailMallEntity mCourseDetailMallEntity;

    private MaxLineFlex singleLineTags;
    private View rootView;
    private int dp_3;
    private int dp_1;


    /**
     * dp_3 and dp_1 are converted to pixels once here, while the tag margin in initItemView
     * converts 4dp on each call.
     */
    public CouponItem(Context mContext, CourseDetailMallEntity courseDetailMallEntity) {
        this.mContext = mContext;
        this.mCourseDetailMallEntity = courseDetailMallEntity;
        dp_3 = XesDensityUtils.dp2px(3);
        dp_1 = XesDensityUtils.dp2px(1);
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_detail_instruction_coupon;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity itemData, int position) {
        return itemData.getConstructType() == IntroductionItemBaseEntity.COUPON_TYPE;
    }

    @Override
    public void initView(ViewHolder holder, int viewType) {
        rootView = holder.getConvertView();
        singleLineTags = holder.getConvertView().findViewById(R.id.teacher_tags);
    }

    @Override
    public void convert(ViewHolder holder, final IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        // A row that is not a CouponInfoEntity gets no tags, no click listener and no show report.
        if(introductionItemBaseEntity instanceof CouponInfoEntity){
            CouponInfoEntity couponInfoEntity = (CouponInfoEntity) introductionItemBaseEntity;
            setCouponLabel(couponInfoEntity);
            rootView.setOnClickListener(new LoginClickListener() {
                @Override
                public void onLoginClick(View v) {
                    super.onLoginClick(v);
                    // Parameters are merged when the row is tapped, so the maps the entity holds
                    // at that moment are used, not those seen at bind time.
                    Map<String, Object> paramMap = getOutParams(introductionItemBaseEntity);
                    showCouponListPager(paramMap);
                    buryInstructItemClick(introductionItemBaseEntity);
                }
            });
            buryInstructItemShow(introductionItemBaseEntity);
        }
    }

    /**
     * Always builds a fresh map and never returns null. The out-public map acts as the gate: when
     * it is null or empty, the result is empty even if the section or construct maps hold entries.
     * Otherwise later maps override earlier keys, so out {a:1, b:2}, section {b:3} and construct
     * {b:4} give {a:1, b:4}.
     */
    public Map<String, Object> getOutParams(IntroductionItemBaseEntity introductionItemBaseEntity) {
        Map<String, Object> paramMap;
        if (!XesEmptyUtils.isEmpty(introductionItemBaseEntity.getOutPublicBuryParams())) {
            paramMap = new HashMap<>();
            paramMap.putAll(introductionItemBaseEntity.getOutPublicBuryParams());
            if (!XesEmptyUtils.isEmpty(introductionItemBaseEntity.getSectionPublicBuryParams())) {
                paramMap.putAll(introductionItemBaseEntity.getSectionPublicBuryParams());
            }
            if (!XesEmptyUtils.isEmpty(introductionItemBaseEntity.getConstructPublicParams())) {
                paramMap.putAll(introductionItemBaseEntity.getConstructPublicParams());
            }
        } else {
            paramMap = new HashMap<>();
        }
        return paramMap;
    }

    /**
     * ========================埋点
     */

    // 显示优惠券购买列表的曝光
    private void buryShowCouponPager(CouponInfoEntity entity) {
        Map<String, Object> showPagerParams;
        String showPagerId = entity.getShowPagerId();
        if (!TextUtils.isEmpty(showPagerId) && !XesEmptyUtils.isEmpty(entity.getOutPublicBuryParams())) {
            showPagerParams = new HashMap<>();
            showPagerParams.putAll(entity.getOutPublicBuryParams());
            if (!XesEmptyUtils.isEmpty(entity.getShowPagerParams())) {
                showPagerParams.putAll(entity.getShowPagerParams());
            }
            XrsBury.showBury4id(showPagerId,GSONUtil.GsonString(showPagerParams));
        }
    }

    /**
     * 获取点击优惠券item按钮的埋点
     */
    protected Map<String, Object> getClickCouponBuryParams(CouponInfoEntity couponInfoEntity) {
        Map<String, Object> result = new HashMap<>();
        if(!XesEmptyUtils.isEmpty(couponInfoEntity.getOutPublicBuryParams())){
            result.putAll(couponInfoEntity.getOutPublicBuryParams());
        }
        if(!XesEmptyUtils.isEmpty(couponInfoEntity.getClickCouponItemParams())){
            result.putAll(couponInfoEntity.getClickCouponItemParams());
        }
        return result;
    }

    /**
     * 购买优惠券的列表
     */
    public void showCouponListPager(Map<String, Object> paramMap){
        // Without a course message there is no course id to give the pager, so nothing opens.
        if(mCourseDetailMallEntity == null || mCourseDetailMallEntity.getCourseMsg() == null){
            return;
        }
        SuYangCouponPager pager = new SuYangCouponPager(mContext, mCourseDetailMallEntity.getCourseMsg().getCourseId(), paramMap, new BlurPopupWindow.OnPopupDismissListener() {
            @Override
            public void onDismiss() {
                // Posted every time the pager closes, whatever happened inside it.
                EventBus.getDefault().post(new SuYangUpdateBtnEvent());
            }
        });
        pager.initData();
    }

    /**
     * 设置优惠券标签
     */
    private void setCouponLabel(CouponInfoEntity couponInfo) {
        List<CouponInfoEntity.CouponItem> couponList = couponInfo.getList();
        // A null or empty list returns before removeAllViews runs, so tags drawn by an earlier
        // bind stay in the container.
        if (couponList != null && couponList.size() != 0) {
            singleLineTags.removeAllViews();
            singleLineTags.setMaxLine(1);
            for(CouponInfoEntity.CouponItem item : couponList){
                String title = item.getTitle();
                // A blank title is skipped without a tag, so it takes no margin slot either.
                if (TextUtils.isEmpty(title)) {
                    continue;
                }
                singleLineTags.addView(initItemView(title));
            }
        }
    }

    // item 优惠券
    private TextView initItemView(String title) {
        CouponTagView itemView = new CouponTagView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The child count is read before this tag is added, which is why the loop adds each tag
        // straight after creating it. If all tags were created first and added later, every one
        // would see a count of 0 and get no margin.
        if (singleLineTags.getChildCount() > 0) {//最左侧布局，左边距为0；非最左侧布局，左边距为4dp
            lp.setMargins(XesDensityUtils.dp2px(4), 0, 0, 0);
        }
        // Every tag uses the same fixed color string.
        itemView.setData(title,"#f93834");
        itemView.setLayoutParams(lp);
        return itemView;
    }

}
