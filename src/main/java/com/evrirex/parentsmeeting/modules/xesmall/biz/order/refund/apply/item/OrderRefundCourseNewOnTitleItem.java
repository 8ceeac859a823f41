/*
 * A FrameLayout that inflates a product card and fills it with one refund product. The card shows
 * the product image, a name with tag and subject badges, a teacher line, a date label and a
 * giveaway summary that opens a detail popup. The caller invokes updateViews, which hides the
 * coupon section, shows the course section and hands off to showCourse. showCourse picks one of
 * two row layouts by product type and then runs each setter with gray disabled. Once the card has
 * first been laid out, a one-shot layout listener positions the return marker vertically.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.ConfirmCourseWelfarePager;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallTeacherEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductGiveawayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductMuteEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SubjectUtil;
import com.evrirex.ui.util.SquareBracketUtil;
import com.evrirex.ui.widget.CenterAlignImageSpan;

import java.util.List;

public class OrderRefundCourseNewOnTitleItem extends FrameLayout {

    /**
     * Used for image loading, colors and tablet checks. It is also cast to Activity when the
     * giveaway popup opens, so a card with giveaways has to be built with an Activity.
     */
    private Context activity;
    private View vTopLine;
    /**
     * 课程
     */
    private TextView tvCourseName;
    private TextView tvOrderProductItemName;
    private TextView tvTeacher;
    private TextView tvGiveAway;
    private TextView tvGiveAwayIcon;
    private LinearLayout llGiveAway;
    private TextView tvCourseData;
    private CardView cvOrderCourseItemImage;
    private ImageView ivOrderCourseItemImage;
    private RelativeLayout rlOrderListCourseItemBg;
    private RelativeLayout rlOrderListCourseItem;
    private RelativeLayout courseLayout;
    private LinearLayout llOrderProductItem;
    private ImageView ivHasReturn;
    private View clickArea;


    /**
     * 优惠券
     */
    private ConstraintLayout expandCouponLayout;
    private TextView tvCouponOrignValue;
    private TextView tvThreshold;
    private TextView tvProductName;
    private TextView tvValiddesc;
    private TextView tvDiscountValue;
    private ImageView ivRightIcon;

    /**
     * Inflates the layout with this view as its parent and then looks up all child views once.
     */
    public OrderRefundCourseNewOnTitleItem(Context context) {
        super(context);
        activity = context;

        LayoutInflater.from(context).inflate(R.layout.item_order_list_product_on_title, this);
        initViews(this);
    }

    public void initViews(View containerView) {
        courseLayout = containerView.findViewById(R.id.rl_course);
        tvCourseName = containerView.findViewById(R.id.tv_item_order_list_course_name);
        tvOrderProductItemName = containerView.findViewById(R.id.tv_order_product_item_name);
        tvTeacher = containerView.findViewById(R.id.tv_order_product_teacher);
        tvGiveAway = containerView.findViewById(R.id.tv_order_product_giveaway);
        tvGiveAwayIcon = containerView.findViewById(R.id.tv_order_product_giveaway_icon);
        llGiveAway = containerView.findViewById(R.id.ll_order_product_giveaway);
        ivHasReturn = containerView.findViewById(R.id.iv_order_course_item_has_return);
        tvCourseData = containerView.findViewById(R.id.tv_course_card_date);
        llOrderProductItem = containerView.findViewById(R.id.ll_order_product_item);
        rlOrderListCourseItem = containerView.findViewById(R.id.rl_order_list_course_item);
        ivOrderCourseItemImage = containerView.findViewById(R.id.iv_order_course_item_image);
        cvOrderCourseItemImage = containerView.findViewById(R.id.cv_order_product_item_image);
        rlOrderListCourseItemBg = containerView.findViewById(R.id.rl_order_list_course_item_bg);

        expandCouponLayout = containerView.findViewById(R.id.csl_expand_coupon);
        // The coupon children are searched inside expandCouponLayout. updateViews always hides
        // that section here.
        tvCouponOrignValue = expandCouponLayout.findViewById(R.id.tv_coupon_orign_value);
        tvThreshold = expandCouponLayout.findViewById(R.id.tv_threshold);
        tvProductName = expandCouponLayout.findViewById(R.id.tv_product_name);
        vTopLine = expandCouponLayout.findViewById(R.id.v_top_line);
        tvValiddesc = expandCouponLayout.findViewById(R.id.tv_validdesc);
        tvDiscountValue = expandCouponLayout.findViewById(R.id.tv_coupon_discount);

        ivRightIcon = containerView.findViewById(R.id.iv_address_edit_arrow_course_order_gray_right_icon);
        clickArea = containerView.findViewById(R.id.view_click_area);

        // The arrow starts hidden; setWelfare shows it only when the product has giveaways.
        ivRightIcon.setVisibility(View.GONE);
        rlOrderListCourseItemBg.setBackground(getResources().getDrawable(R.drawable.bg_corners_12_f7f7f8));
        // Heights are known only after layout, so the margin is computed here. The listener
        // removes itself so the computation runs once per card.
        rlOrderListCourseItemBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlOrderListCourseItemBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivHasReturn.getLayoutParams();
                // The marker is centered against the background and then pushed down by 8dp.
                // Example: background 100px and marker 40px give (100 − 40) / 2 = 30; at density
                // 2, 8dp is 16px, so the top margin is 46px. The right margin is fixed at 12dp.
                int sidebyside = (rlOrderListCourseItemBg.getHeight() - ivHasReturn.getHeight()) / 2;
                sidebyside += XesDensityUtils.dp2px(8);
                layoutParams.setMargins(0, sidebyside, XesDensityUtils.dp2px(12), 0);
                ivHasReturn.setLayoutParams(layoutParams);
            }
        });
    }

    public void updateViews(final RefundProductMuteEntity.Productinfo productinfo, int position, Object data) {
        expandCouponLayout.setVisibility(GONE);
        courseLayout.setVisibility(VISIBLE);
        showCourse(productinfo);
    }


    private boolean isEntityType(RefundProductMuteEntity.Productinfo pro) {
        // Product type 105 uses the product row layout; every other type uses the course row
        // layout.
        return pro.productType == 105;
    }

    /**
     * 展示课程
     */
    private void showCourse(final RefundProductMuteEntity.Productinfo productinfo) {
        if (isEntityType(productinfo)) {
            llOrderProductItem.setVisibility(VISIBLE);
            rlOrderListCourseItem.setVisibility(GONE);
        } else {
            llOrderProductItem.setVisibility(GONE);
            rlOrderListCourseItem.setVisibility(VISIBLE);
        }

        // The return marker is hidden on every bind.
        ivHasReturn.setVisibility(View.GONE);

        // Every setter is called with false, so none of their gray or limit branches run from this
        // path.
        setWelfare(productinfo, false);

        // 老师
        setTeacher(productinfo, false);

        // 课程日期
        setCourseData(productinfo, false);

        //商品名称
        setProductName(productinfo, false);

        //商品图片
        setProductImage(productinfo, false);
    }

    /**
     * 商品图片展示
     */
    private void setProductImage(RefundProductMuteEntity.Productinfo productinfo, boolean isGray) {
        if (!TextUtils.isEmpty(productinfo.productImg)) {
            // The same rounded shape serves as both the placeholder and the error image, and the
            // image card is shown only when a URL is present.
            ImageLoader.with(activity).load(productinfo.productImg)
                    .placeHolder(R.drawable.shape_corners_12_f3f3f4)
                    .error(R.drawable.shape_corners_12_f3f3f4)
                    .into(ivOrderCourseItemImage);
            cvOrderCourseItemImage.setVisibility(View.VISIBLE);
            if (isGray) {
                setImageGray(true);
            }
        } else {
            cvOrderCourseItemImage.setVisibility(View.GONE);
        }
    }

    /**
     * 图片置灰
     */
    private void setImageGray(boolean isGray) {
        if (isGray) {
            ColorMatrix grayMatrix = new ColorMatrix();
            // Saturation 0 removes all color and leaves only brightness, which renders the picture
            // in grayscale.
            grayMatrix.setSaturation(0);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(grayMatrix);
            ivOrderCourseItemImage.setColorFilter(colorFilter);
        } else {
            ivOrderCourseItemImage.setColorFilter(null);
        }
    }

    /**
     * 商品名称展示
     */
    private void setProductName(RefundProductMuteEntity.Productinfo productinfo, boolean isGray) {
        // Parts are appended in a fixed order: tag badge, subject badge, then the product name.
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        // 商品标签
        String courseTag = productinfo.productTag;
        if (!TextUtils.isEmpty(courseTag)){
            // The badge color turns gray when isGray is true, and the last argument is larger on
            // tablets.
            Drawable drawable = DrawUtil.create(courseTag, isGray ? R.color.COLOR_ADADAD : R.color.COLOR_E4A970, R.color.COLOR_FFFFFF, 4, DeviceUtils.isTablet(activity) ? 5 : 2);
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            // All three placeholder characters are covered by the image span, so the badge is
            // drawn in their place. The trailing space is part of the covered range.
            SpannableString spannableString = new SpannableString("sl ");
            spannableString.setSpan(imageSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.append(spannableString);
        }
        int marginPadding = 5;

        // 学科名
        if (!TextUtils.isEmpty(productinfo.subjectName)) {
            // Same badge style as the tag, with marginPadding as the tablet value.
            Drawable drawable = DrawUtil.create(productinfo.subjectName, isGray ? R.color.COLOR_ADADAD : R.color.COLOR_E4A970, R.color.COLOR_FFFFFF, 4, DeviceUtils.isTablet(activity) ? marginPadding : 2);
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            SpannableString spannableString = new SpannableString("xk ");
            spannableString.setSpan(imageSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.append(spannableString);
        }

        if (!TextUtils.isEmpty(productinfo.productName)) {
            SpannableString roomNameSpanStr = SquareBracketUtil.getCustomSquareBracketSpannableString(BaseApplication.getContext(),
                    productinfo.productName);
            spannable.append(roomNameSpanStr);
        }

        tvCourseName.setText(spannable);
        if (isGray) {
            tvCourseName.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
        }
    }

    /**
     * 设置赠品
     */
    private void setWelfare(final RefundProductMuteEntity.Productinfo productinfo, final boolean isLimitNum) {
        List<OrderProductGiveawayEntity.GiveAwayInfoEntity> variousEntity = productinfo.giveawayInfos;
        // The loop bound calls the same size helper, so the list is walked only when num is above
        // zero.
        int num = XesEmptyUtils.size(variousEntity);
        if (num > 0) {
            StringBuilder appendStr = new StringBuilder();
            for (int i = 0; i < XesEmptyUtils.size(variousEntity); i++) {
                OrderProductGiveawayEntity.GiveAwayInfoEntity giveAwayInfoEntity = variousEntity.get(i);
                // Each entry reads "name X count", with a separator only between entries. Example:
                // gifts A×1 and B×2 give "A X 1 · B X 2".
                appendStr.append(giveAwayInfoEntity.getProductName() + " X " + giveAwayInfoEntity.getProductNum());
                if (i < variousEntity.size() - 1) {
                    appendStr.append(" · ");
                }
            }
            tvGiveAway.setText(appendStr.toString());
            tvGiveAway.setVisibility(View.VISIBLE);
            llGiveAway.setVisibility(View.VISIBLE);
            ivRightIcon.setVisibility(View.VISIBLE);
            // The whole click area opens ConfirmCourseWelfarePager with this product's
            // buyGiftDetail.
            clickArea.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    new ConfirmCourseWelfarePager((Activity) activity, productinfo.buyGiftDetail).show(v);
                }
            });

            // The limit flag grays both the gift text and its icon, including the icon's stroke
            // background.
            if (isLimitNum) {
                tvGiveAway.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
                tvGiveAwayIcon.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
                tvGiveAwayIcon.setBackgroundResource(R.drawable.shape_corners_4dp_stroke_adadad);
            }
        } else {
            // With no giveaways, the row and the arrow are both hidden.
            ivRightIcon.setVisibility(View.GONE);
            tvGiveAway.setVisibility(View.GONE);
            llGiveAway.setVisibility(View.GONE);
            tvGiveAway.setText("暂无配套讲义");
        }
    }

    /**
     * 设置授课老师和外教
     */
    private void setTeacher(RefundProductMuteEntity.Productinfo productinfo, boolean isGray) {
        List<CourseMallTeacherEntity> teacherList = productinfo.teacherInfos;
        List<CourseMallTeacherEntity> foreignList = productinfo.foreignInfos;
        // The same bothAvailable flag is passed to subName for both names, so each name is
        // formatted knowing whether both lists are present.
        boolean bothAvailable = XesEmptyUtils.isNotEmpty(teacherList) && XesEmptyUtils.isNotEmpty(foreignList);
        StringBuffer sb = new StringBuffer();
        // Only the first teacher is named, with a suffix added when there are more. Example:
        // teachers [A, B] and foreign teacher [C] give "授课:" + A + "等", four spaces, then "外教:" +
        // C.
        if (teacherList != null && XesEmptyUtils.size(teacherList) > 0) {
            sb.append("授课:");
            sb.append(SubjectUtil.subName(teacherList.get(0).getTeacherName(), bothAvailable));
            if (teacherList.size() > 1) {
                sb.append("等");
            }
        }
        if (foreignList != null && XesEmptyUtils.size(foreignList) > 0) {
            CourseMallTeacherEntity foreignBean = foreignList.get(0);
            if (sb.length() > 0) {
                // The four-space gap is added only when a teacher part already precedes the
                // foreign teacher part.
                sb.append("    ");
            }
            sb.append("外教:");
            sb.append(SubjectUtil.subName(foreignBean.getTeacherName(), bothAvailable));
            if (foreignList.size() > 1) {
                sb.append("等");
            }
        }
        // The line is shown when either list has entries; otherwise it is hidden.
        if (XesEmptyUtils.size(teacherList) > 0 || XesEmptyUtils.size(foreignList) > 0) {
            tvTeacher.setText(sb);
            tvTeacher.setVisibility(View.VISIBLE);
            if (isGray) {
                tvTeacher.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
            }
        } else {
            tvTeacher.setVisibility(View.GONE);
        }
    }

    /**
     * 设置课程日期
     */
    private void setCourseData(RefundProductMuteEntity.Productinfo productinfo, boolean isGray) {
        // Both labels are reset to hidden on every bind. Only the date label is shown again, and
        // only when showName is non-empty.
        tvCourseData.setVisibility(View.GONE);
        tvOrderProductItemName.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(productinfo.showName)) {
            tvCourseData.setText(productinfo.showName);
            tvCourseData.setVisibility(View.VISIBLE);
        }
        // Graying applies to both labels, whether or not they are visible.
        if (isGray) {
            tvCourseData.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
            tvOrderProductItemName.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
        }
    }

}
