/*
 * Renders one product row of an order list as a FrameLayout that inflates its own layout and keeps
 * references to its child views. The constructor inflates the layout and runs initViews. After
 * that, updateViews can be called once per bound product. It shows either an expand-coupon card or
 * a course block. The course block has a status stamp, a gift line, teacher names, a date or
 * item-kind line, a tagged title and an image. The course path's setters share one flag that
 * switches text and image to the COLOR_ADADAD grey, and they use text colours saved from the
 * layout to return to the normal look.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderKindsEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductGiveawayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SubjectUtil;
import com.evrirex.ui.util.SquareBracketUtil;
import com.evrirex.ui.widget.CenterAlignImageSpan;

import java.util.List;

/**
 * The row is built in code rather than from XML attributes, so the two-argument constructor is its
 * only entry point.
 */
public class OrderListCourseNewItem extends FrameLayout {
    private          RelativeLayout       courseLayout;
    private          TextView             tvCourseName;
    private          TextView             tvOrderProductItemName;
    private          TextView             tvTeacher;
    private          LinearLayout         llGiveAway;
    private          TextView             tvGiveAway;
    private          TextView             tvGiveAwayIcon;
    private          ImageView            ivHasReturn;
    private          TextView             tvCourseData;
    private          ImageView            ivRightIcon;
    private          LinearLayout         llOrderProductItem;
    private          RelativeLayout       rlOrderListCourseItem;
    private          CardView             cvOrderCourseItemImage;
    private          ImageView            ivOrderCourseItemImage;
    private          RelativeLayout       rlOrderListCourseItemBg;
    /**
     * Set once at construction. When true, a row with gifts also shows the arrow and gets a click
     * handler that opens the gift detail pager.
     */
    boolean          isShowRightIcon = true;
    /**
     * Kept as a plain Context but cast to Activity when the gift pager opens, so rows that allow
     * the arrow must be created with an Activity.
     */
    private          Context              activity;
    //拓展券样式
    private          ConstraintLayout     expandCouponLayout;
    private          TextView             tvCouponOrignValue;
    private          TextView             tvThreshold;
    private          TextView             tvProductName;
    private          View                 vTopLine;
    private          TextView             tvValiddesc;
    private          TextView             tvDiscountValue;
    /**
     * These four colour lists are read from the inflated layout before any greying happens.
     * Setters reapply them when a row is not disabled, so a reused row drops an earlier grey.
     */
    private          ColorStateList       courseNameColors;
    private          ColorStateList       teacherColors;
    private          ColorStateList       courseDataColors;
    private          ColorStateList       itemNameColors;

    public OrderListCourseNewItem(Context activity, boolean isShowRightIcon) {
        super(activity);
        this.activity = activity;
        this.isShowRightIcon = isShowRightIcon;
        LayoutInflater.from(activity).inflate(R.layout.item_order_list_product,
                this);
        // Must run after the inflate call, because every findViewById here looks inside the
        // children that the inflate call just attached to this FrameLayout.
        initViews(this);
    }

    public void initViews(View view) {
        courseLayout = view.findViewById(R.id.rl_course);
        tvCourseName = view
                .findViewById(R.id.tv_item_order_list_course_name1);
        tvOrderProductItemName = view.findViewById(R.id.tv_order_product_item_name);
        tvTeacher =
                view.findViewById(R.id.tv_order_product_teacher);
        tvGiveAway =
                view.findViewById(R.id.tv_order_product_giveaway);
        tvGiveAwayIcon =
                view.findViewById(R.id.tv_order_product_giveaway_icon);
        llGiveAway = view.findViewById(R.id.ll_order_product_giveaway);
        ivHasReturn = view
                .findViewById(R.id.iv_order_course_item_has_return);
        tvCourseData =
                view.findViewById(R.id.tv_course_card_date);
        ivRightIcon = view.findViewById(R.id.iv_order_course_item_welfare_arrow);
        // The arrow starts hidden and only setWelfare makes it visible, so rows without gifts
        // never show it.
        ivRightIcon.setVisibility(View.GONE);
        llOrderProductItem = view.findViewById(R.id.ll_order_product_item);
        rlOrderListCourseItem = view.findViewById(R.id.rl_order_list_course_item);
        ivOrderCourseItemImage =
                view.findViewById(R.id.iv_order_course_item_image);
        cvOrderCourseItemImage =
                view.findViewById(R.id.cv_order_product_item_image);
        rlOrderListCourseItemBg =
                view.findViewById(R.id.rl_order_list_course_item_bg);
        expandCouponLayout = view.findViewById(R.id.csl_expand_coupon);
        // The coupon text views are looked up under expandCouponLayout rather than the root, so
        // they resolve to the children of that card.
        tvCouponOrignValue =
                expandCouponLayout.findViewById(R.id.tv_coupon_orign_value);
        tvThreshold =
                expandCouponLayout.findViewById(R.id.tv_threshold);
        tvProductName =
                expandCouponLayout.findViewById(R.id.tv_product_name);
        vTopLine =
                expandCouponLayout.findViewById(R.id.v_top_line);
        tvValiddesc =
                expandCouponLayout.findViewById(R.id.tv_validdesc);
        tvDiscountValue =
                expandCouponLayout.findViewById(R.id.tv_coupon_discount);
        // These colours are captured right after lookup, while they still hold the layout's
        // original values.
        courseNameColors = tvCourseName.getTextColors();
        teacherColors = tvTeacher.getTextColors();
        courseDataColors = tvCourseData.getTextColors();
        itemNameColors = tvOrderProductItemName.getTextColors();

        // Positioning the status stamp needs real heights, which exist only after the first layout
        // pass.
        rlOrderListCourseItemBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so the margin is computed
                // once per view and not again on every later layout.
                rlOrderListCourseItemBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivHasReturn.getLayoutParams();
                // Top margin is 8dp plus half the height difference, which centres the stamp
                // vertically with an 8dp shift. For example, with dp2px(8)=24px, a 200px
                // background and an 80px stamp, the margin is 24+(200-80)/2=84px, and the right
                // margin is 12dp.
                layoutParams.setMargins(0, XesDensityUtils.dp2px(8) + (rlOrderListCourseItemBg.getHeight() - ivHasReturn.getHeight()) / 2,
                        XesDensityUtils.dp2px(12), 0);
                ivHasReturn.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * The coupon check decides the whole row. When the product has an expand coupon, only the
     * coupon card is filled. Otherwise the course block is shown and filled by showCourse.
     */
    public void updateViews(OrderProductEntity entity, int position, Object obj) {
        //如果有拓展券 则单独展示拓展券
        if (entity.getExpandCoupon() != null) {
            // Both containers are set explicitly in each branch, so a reused row that last showed
            // the other kind flips its visibility correctly.
            expandCouponLayout.setVisibility(View.VISIBLE);
            courseLayout.setVisibility(View.GONE);
            showCoupon(entity);
        } else {
            expandCouponLayout.setVisibility(View.GONE);
            courseLayout.setVisibility(View.VISIBLE);
            showCourse(entity);
        }
    }

    /**
     * Product type 105 picks the item-list style: llOrderProductItem and the joined kind names in
     * place of the course card and date text.
     */
    private boolean isEntityType(OrderProductEntity entity) {
        return entity.getProductType() == 105;
    }

    /**
     * The status flag is worked out first because every setter below uses it to choose between
     * grey and the saved colours. The setters then run in a fixed order: gifts, teachers, date or
     * kinds, title, image.
     */
    private void showCourse(OrderProductEntity entity) {
        boolean isProductStatusDis = false;
        if (isEntityType(entity)) {
            llOrderProductItem.setVisibility(View.VISIBLE);
            rlOrderListCourseItem.setVisibility(View.GONE);
        } else {
            llOrderProductItem.setVisibility(View.GONE);
            rlOrderListCourseItem.setVisibility(View.VISIBLE);
        }
        //已退班、审核中、已退款
        int productStatus = entity.getProductStatus();
        // Statuses 1 (dropped) and 4 (refunded) show a stamp and grey the row. Status 3 (under
        // review) shows its stamp but keeps normal colours.
        if (productStatus == 1) {
            //已退班
            ivHasReturn.setImageResource(R.drawable.icon_order_already_drop_course);
            ivHasReturn.setVisibility(View.VISIBLE);
            isProductStatusDis = true;
        } else if (productStatus == 3) {
            //审核中
            ivHasReturn.setImageResource(R.drawable.icon_order_audit_course);
            ivHasReturn.setVisibility(View.VISIBLE);
        } else if (productStatus == 4) {
            //已退款
            ivHasReturn.setImageResource(R.drawable.icon_order_already_refund);
            ivHasReturn.setVisibility(View.VISIBLE);
            isProductStatusDis = true;
        } else {
            // Any other status hides the stamp, so a recycled row does not keep the previous
            // product's stamp.
            ivHasReturn.setVisibility(View.GONE);
        }

        // 配套
        setWelfare(entity, isProductStatusDis);

        // 教师
        setTeacher(entity, isProductStatusDis);

        // 课程时间
        setCourseData(entity, isProductStatusDis);

        // 课程名称/商品名称
        setProductName(entity, isProductStatusDis);

        // 商品图片
        setProductImage(entity, isProductStatusDis);
    }

    /**
     * Both text views are hidden up front, and only the one that matches the product type may be
     * turned back on below.
     */
    private void setCourseData(OrderProductEntity entity, boolean isProductStatusDis) {
        tvCourseData.setVisibility(View.GONE);
        tvOrderProductItemName.setVisibility(View.GONE);
        if (isEntityType(entity)) {
            if (entity.getEntityList() != null && entity.getEntityList().size() > 0) {
                List<OrderKindsEntity> entityList = entity.getEntityList();
                String name = "";
                for (OrderKindsEntity item : entityList) {
                    // Each name is followed by a comma. For names "A" and "B" the loop builds
                    // "A,B,", and the substring below drops the last character to give "A,B".
                    name = name + item.getName() + ",";
                }
                // Any non-empty list adds at least one comma, so the length is positive here and
                // the substring removes exactly that trailing comma.
                if (name.length() > 0) {
                    tvOrderProductItemName.setText(name.substring(0, name.length() - 1));
                    tvOrderProductItemName.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // For non-105 products, the date line appears only when a show name is present.
            // Otherwise it stays hidden from the reset above.
            if (!TextUtils.isEmpty(entity.getShowName())) {
                tvCourseData.setText(entity.getShowName());
                tvCourseData.setVisibility(View.VISIBLE);
            }
        }

        // The colours are applied to both views whatever their visibility, so a hidden view is
        // already correct if a later bind shows it.
        if (isProductStatusDis) {
            tvCourseData.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
            tvOrderProductItemName.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
        } else {
            tvCourseData.setTextColor(courseDataColors);
            tvOrderProductItemName.setTextColor(itemNameColors);
        }
    }

    /**
     * Without an image URL the card is hidden. With one, the loader uses the same rounded shape as
     * placeholder and error image, and the grey filter follows the status flag.
     */
    private void setProductImage(OrderProductEntity entity, boolean isProductStatusDis) {
        if (!TextUtils.isEmpty(entity.getProductImg())) {
            ImageLoader.with(activity)
                    .load(entity.getProductImg())
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .placeHolder(R.drawable.shape_corners_12_f3f3f4)
                    .error(R.drawable.shape_corners_12_f3f3f4)
                    .into(ivOrderCourseItemImage);
            cvOrderCourseItemImage.setVisibility(View.VISIBLE);
            if (isProductStatusDis) {
                setImageGray(true);
            } else {
                setImageGray(false);
            }
        } else {
            cvOrderCourseItemImage.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图片灰色
     *
     * @param grey 是否置灰
     */
    private void setImageGray(boolean grey) {
        // A saturation of 0 turns the colour matrix into a greyscale filter. Setting a null filter
        // clears it, so the image goes back to full colour on a reused row.
        if (grey) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
            ivOrderCourseItemImage.setColorFilter(colorFilter);
        } else {
            ivOrderCourseItemImage.setColorFilter(null);
        }
    }

    /**
     * 展示优惠券
     */
    private void showCoupon(OrderProductEntity entity) {
        //顶部线条颜色
        vTopLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.COLOR_FFFFFF));
        // The original-value view is always hidden in this card. The other fields come straight
        // from the coupon object, which updateViews has already checked for null.
        tvCouponOrignValue.setVisibility(View.GONE);
        //使用条件
        tvThreshold.setText(entity.getExpandCoupon().threshold);
        tvProductName.setText(entity.getProductName());
        //折扣金额
        tvDiscountValue.setText(entity.getExpandCoupon().discount);
        //有效期
        tvValiddesc.setText(entity.getExpandCoupon().validTimeDesc);
    }

    /**
     * The title is built in up to three parts: a tag badge, a subject badge, then the
     * bracket-styled product name. Each part is skipped when its text is empty.
     */
    private void setProductName(OrderProductEntity entity, boolean isProductStatusDis) {
        //拼装三种不同的标签（1.商品标签||2.学科信息||3.课程名称）
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // checkSum is only tested for zero, to decide whether a space is needed between the tag
        // badge and the subject badge.
        int checkSum = 0;
        //1.商品标签
        String productTag = entity.getProductTag();
        if (!TextUtils.isEmpty(productTag)) {
            // The badge fill is COLOR_ADADAD for a disabled row and COLOR_E4A970 otherwise. The
            // final argument is 5 on tablets and 2 on phones.
            Drawable categoryLabDrawable = DrawUtil.create(productTag, isProductStatusDis ? R.color.COLOR_ADADAD : R.color.COLOR_E4A970,
                    R.color.COLOR_FFFFFF, 4, DeviceUtils.isTablet(activity) ? 5 : 2);
            CenterAlignImageSpan categoryLabImageSpan = new CenterAlignImageSpan(categoryLabDrawable);
            // The three placeholder characters are fully covered by the image span from index 0 to
            // 3, so the drawable badge appears in their place.
            SpannableString ss = new SpannableString("sl ");
            ss.setSpan(categoryLabImageSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
            checkSum = 4;
        }
        //2.学科信息
        if (!TextUtils.isEmpty(entity.getSubjectName())) {
            // The space goes in only after a tag badge, so a title that starts with the subject
            // badge has no leading gap.
            if (checkSum != 0) {
                ssb.append(" ");
            }
            Drawable subjectDrawable = DrawUtil.create(entity.getSubjectName(), isProductStatusDis ? R.color.COLOR_ADADAD : R.color.COLOR_E4A970,
                    R.color.COLOR_FFFFFF, 4, DeviceUtils.isTablet(activity) ? 5 : 2);
            CenterAlignImageSpan subjectImageSpan = new CenterAlignImageSpan(subjectDrawable);
            SpannableString ss = new SpannableString("xk ");
            ss.setSpan(subjectImageSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
        }
        //3.课程名称
        if (!TextUtils.isEmpty(entity.getProductName())) {
            // The product name is styled through the application context rather than the row's
            // context.
            ssb.append(SquareBracketUtil.getCustomSquareBracketSpannableString(BaseApplication.getContext(), entity.getProductName()));
        }
        //设置新的课程名称
        tvCourseName.setText(ssb);
        //如果置灰
        if (isProductStatusDis) {
            // Setting the text colour also applies to the badge-free name text. The badge
            // drawables already picked their own fill from the same flag above.
            tvCourseName.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
        } else {
            tvCourseName.setTextColor(courseNameColors);
        }
    }


    /**
     * The gift line joins every gift entry into one text and shows the gift row. When
     * isShowRightIcon is set, it also shows the arrow and makes the row open the gift pager. With
     * no gifts, the gift row is hidden.
     */
    private void setWelfare(OrderProductEntity entity, boolean isProductStatusDis) {
        List<OrderProductGiveawayEntity.GiveAwayInfoEntity> giveAwayInfoEntities = entity.getGiveAwayInfos();
        //显示配套
        if (XesEmptyUtils.size(giveAwayInfoEntities) > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // For gifts ("Book", 2) and ("Pen", 1), this loop builds "Book X 2 · Pen X 1". The
            // separator is skipped after the last entry.
            for (int i = 0; i < XesEmptyUtils.size(giveAwayInfoEntities); i++) {
                OrderProductGiveawayEntity.GiveAwayInfoEntity giveAwayInfoEntity = giveAwayInfoEntities.get(i);
                stringBuilder.append(giveAwayInfoEntity.getProductName() + " X " + giveAwayInfoEntity.getProductNum());
                if (i < giveAwayInfoEntities.size() - 1) {
                    stringBuilder.append(" · ");
                }
            }

            tvGiveAway.setText(stringBuilder.toString());
            tvGiveAway.setVisibility(View.VISIBLE);
            llGiveAway.setVisibility(View.VISIBLE);
            // The click handler goes through OnUnDoubleClickListener and captures this bind's
            // entity, so the pager shows that product's gift detail.
            if (isShowRightIcon) {
                ivRightIcon.setVisibility(View.VISIBLE);
                llGiveAway.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        // Cast to Activity. Rows built with a non-Activity context would fail at
                        // this point when the gift row is tapped.
                        new ConfirmCourseWelfarePager((Activity) activity,
                                entity.getBuyGiftDetail()).show(v);
                    }
                });
            }
            // In this method, only the disabled case changes the text colours and the icon's
            // background.
            if (isProductStatusDis) {
                tvGiveAway.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
                tvGiveAwayIcon.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
                tvGiveAwayIcon.setBackgroundResource(R.drawable.shape_corners_4dp_stroke_adadad);
            }
        } else {
            tvGiveAway.setVisibility(View.GONE);
            llGiveAway.setVisibility(View.GONE);
            // The placeholder text is set after the views are hidden, so it is not seen until some
            // later code makes the gift text visible.
            tvGiveAway.setText("暂无配套讲义");
        }
    }

    /**
     * The teacher line shows the first lecturer and the first foreign teacher, each with the
     * prefix used here and the 等 suffix when more follow.
     */
    private void setTeacher(OrderProductEntity entity, boolean isProductStatusDis) {
        List<CourseMallTeacherEntity> teacherInfos = entity.getTeacherInfos();
        List<CourseMallTeacherEntity> foreignTeachers = entity.getForeignTeacher();
        // This flag is true only when both lists have entries, and it is passed to
        // SubjectUtil.subName for both names.
        boolean isBothTeachers = XesEmptyUtils.isNotEmpty(teacherInfos) && XesEmptyUtils.isNotEmpty(foreignTeachers) ? true : false;
        StringBuffer teacherStr = new StringBuffer();
        // For lecturers Li and Wang and one foreign teacher Tom, the result is "授课:" plus
        // subName(Li), then "等", four spaces, then "外教:" plus subName(Tom).
        if (teacherInfos != null && XesEmptyUtils.size(teacherInfos) > 0) {
            teacherStr.append("授课:");
            teacherStr.append(SubjectUtil.subName(teacherInfos.get(0).getTeacherName(), isBothTeachers));
            if (teacherInfos.size() > 1) {
                teacherStr.append("等");
            }
        }
        if (foreignTeachers != null && XesEmptyUtils.size(foreignTeachers) > 0) {
            CourseMallTeacherEntity foreignTeacher = foreignTeachers.get(0);
            // The four-space gap is added only when a lecturer part already exists, so a
            // foreign-only line starts with its prefix.
            if (teacherStr.length() > 0) {
                teacherStr.append("    ");
            }
            teacherStr.append("外教:");
            teacherStr.append(SubjectUtil.subName(foreignTeacher.getTeacherName(), isBothTeachers));
            if (foreignTeachers.size() > 1) {
                teacherStr.append("等");
            }
        }

        // When both lists are empty, the text view is hidden instead of being set to an empty
        // string. Otherwise its colour follows the status flag.
        if (XesEmptyUtils.size(teacherInfos) > 0 || XesEmptyUtils.size(foreignTeachers) > 0) {
            tvTeacher.setText(teacherStr);
            tvTeacher.setVisibility(View.VISIBLE);
            if (isProductStatusDis) {
                tvTeacher.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
            } else {
                tvTeacher.setTextColor(teacherColors);
            }
        } else {
            tvTeacher.setVisibility(View.GONE);
        }
    }
}
