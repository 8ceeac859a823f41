/*
 * Shows a course's coupon module as a title plus a row of coupon name tags, and opens a coupon
 * list page from its click handler. onBind has to run first. It stores the course detail entity
 * and course id that the click path, the tracking calls and the biz type lookup read later. A null
 * entity or a null coupon module hides the view. Coupon ids are joined with underscores and sent
 * with both the show event and the click event.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CouponListPager;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponModuleEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CourseTypeConvert;

import java.util.List;

public class CouponItemView extends LinearLayout {

    private Context context;
    private View view;
    private TextView tvCouponTitle;
    private LinearLayout couponLabel;

    /**
     * Set by every onBind call, including to null, and read later by the click path; while null,
     * the grade id and subject id sent on click fall back to "".
     */
    private CourseDetailEntity courseDetailEntity;
    /**
     * Stays null until onBind gets a non-null entity, so a click before that does nothing; a later
     * onBind(null) returns before this line runs and leaves the previous id in place.
     */
    private String courseId;

    public CouponItemView(Context context) {
        this(context,null);
    }

    public CouponItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CouponItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With attachToRoot true the layout's views become children of this LinearLayout and the
        // returned view is this view itself, so the lookups below search the inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.layout_coupon_item_view, this, true);
        tvCouponTitle = view.findViewById(R.id.tv_xesmall_detail_coupon_title);
        couponLabel = view.findViewById(R.id.ll_xesmall_detail_coupon_label);
        setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                super.onLoginClick(v);
                showCouponListPager();
            }
        });
    }

    public void showCouponListPager() {
        // Without a course id there is nothing to list, so neither the pager nor the click event
        // is produced.
        if (!TextUtils.isEmpty(courseId)) {
            String gradeId = courseDetailEntity == null ? "" : courseDetailEntity.getGradeId();
            // Appending "" turns the subject id into a String whatever its type; with no entity
            // both ids stay "".
            String subjectId = courseDetailEntity == null ? "" : courseDetailEntity.getSubjectId() + "";
            // Only construction is done here; the pager instance is not kept by this view.
            new CouponListPager(context, courseId, gradeId, subjectId, getBizType());
            String couponId = getCouponIds(courseDetailEntity == null ? null : courseDetailEntity.getCouponModule());
            XrsBury.clickBury(getResources().getString(R.string.course_click_02_03_047), gradeId, subjectId, courseId, couponId);
        }
    }

    public void onBind(CourseDetailEntity courseDetailEntity) {
        this.courseDetailEntity = courseDetailEntity;
        if (courseDetailEntity == null) {
            setVisibility(GONE);
            return;
        }

        // The course id is taken before the coupon-module check, so a course without coupons still
        // leaves a usable id even though the view is hidden.
        courseId = courseDetailEntity.getCourseID();
        CouponModuleEntity couponModule = courseDetailEntity.getCouponModule();
        if (couponModule == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        String title = couponModule.getTitle();
        // A null title becomes "" so the text view is cleared rather than keeping an older title.
        title = TextUtils.isEmpty(title) ? "" : title;
        tvCouponTitle.setText(title);
        setCouponLabel(couponModule);
        String couponId = getCouponIds(couponModule);
        // The show event is sent on each successful bind, so rebinding the same course reports it
        // again.
        XrsBury.showBury(getResources().getString(R.string.course_show_02_03_037), courseId, couponId, getBizType());
    }

    private void setCouponLabel(CouponModuleEntity couponModuleEntity){
        // Old tags are removed first so repeated binds do not pile up tags from earlier courses.
        couponLabel.removeAllViews();
        List<CouponListEntity> list = couponModuleEntity.getList();
        if (list == null || list.size() == 0)
            return;

        for(CouponListEntity couponListEntity : list){
            if(couponListEntity == null)
                continue;
            String couponTitle = couponListEntity.getTitle();
            // Null entries and entries without a title get no tag, but getCouponIds still includes
            // non-null ones.
            if(TextUtils.isEmpty(couponTitle))
                continue;

            TextView textView = new TextView(context);
            textView.setBackgroundResource(R.drawable.xesmall_details_youhuiquan_img);
            textView.setTextColor(context.getResources().getColor(R.color.COLOR_E02727));
            textView.setTextSize(10);
            int padding = XesDensityUtils.dp2px(6);
            textView.setPadding(padding, 0, padding, 0);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only tags after the first get a 12dp left margin, so spacing appears between tags
            // and never before the first.
            if(couponLabel.getChildCount() > 0){
                int margin = XesDensityUtils.dp2px(12);
                layoutParams.setMargins(margin, 0, 0, 0);
            }
            textView.setLayoutParams(layoutParams);
            textView.setText(couponTitle);
            couponLabel.addView(textView);
        }
    }

    private String getCouponIds(CouponModuleEntity couponModule) {
        if (couponModule == null) {
            return "";
        }

        List<CouponListEntity> list = couponModule.getList();
        if (list == null || list.size() == 0) {
            return "";
        }

        StringBuilder couponIds = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            CouponListEntity couponListEntity = list.get(i);
            if (couponListEntity == null) {
                continue;
            }

            // The builder is empty only before the first id, so the separator goes between ids:
            // ids 11 and 22 give "11_22", and null entries are skipped without leaving a double
            // separator.
            if (!TextUtils.isEmpty(couponIds)) {
                couponIds.append("_");
            }

            couponIds.append(couponListEntity.getId());
        }

        return couponIds.toString();
    }

    private String getBizType(){
        // With no entity the converter receives "", otherwise the biz course type as text.
        String courseType = courseDetailEntity != null ? courseDetailEntity.getBizCourseType() + "" : "";
        return CourseTypeConvert.getCourseTypeNameByCourseType(courseType);
    }
}
