/*
 * Binds one order product into a reusable row view that shows either a coupon card or a course
 * card. The constructor stores the context and the right-icon flag, inflates the layout into this
 * view and caches its children in initViews. Each call to updateViews picks a branch from whether
 * the product carries an expand coupon. The course branch fills each sublayout through a chain of
 * setters that share one grey flag derived from the product status. The same right-icon flag sets
 * the card background and decides whether the giveaway arrow and its popup are enabled.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.ConfirmCourseWelfarePager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallTeacherEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderKindsEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductGiveawayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SubjectUtil;
import com.evrirex.ui.util.SquareBracketUtil;
import com.evrirex.ui.widget.CenterAlignImageSpan;

import java.util.List;

public class OrderListCourseNewOnTitleItem extends FrameLayout {
    /**
     * Kept as the context given to the constructor; the giveaway popup casts it to Activity, so a
     * row that shows the giveaway arrow must be built with an Activity context.
     */
    private Context activity;
    private RelativeLayout rlOrderListCourseItem;
    private LinearLayout llOrderProductItem;
    private ImageView ivOrderCourseItemImage;
    private TextView tvOrderProductItemName;
    private TextView tvTeacher;
    private LinearLayout llGiveAway;
    private TextView tvGiveAway;
    private ImageView ivRightIcon;
    private TextView tvGiveAwayIcon;
    private CardView cvOrderCourseItemImage;
    private TextView tvCourseName;
    private ImageView ivHasReturn;
    private RelativeLayout rlOrderListCourseItemBg;
    private TextView tvCourseData;
    private View clickArea;
    private RelativeLayout courseLayout;
    private ConstraintLayout expandCouponLayout;
    private TextView tvCouponOrignValue;
    private TextView tvThreshold;
    private TextView tvProductName;
    private TextView tvDiscountValue;
    private TextView tvValiddesc;
    private View vTopLine;
    /**
     * Assigned in the constructor before initViews runs, because initViews reads it to pick the
     * card background.
     */
    private boolean isShowRightIcon = true;

    public OrderListCourseNewOnTitleItem(Context context, boolean showRightIcon) {
        super(context);
        this.activity = context;
        this.isShowRightIcon = showRightIcon;
        // Passing this as root attaches the inflated layout to this FrameLayout, so the returned
        // view is this item and every later lookup searches its own children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_order_list_product_on_title, this);
        initViews(inflate);
    }


    private void initEvents(final OrderProductEntity orderProductEntity) {

        // Replaces any earlier listener on each course binding, so a tap always acts on the
        // product bound last. A non-empty card link is parsed as a Uri and routed through JumpBll;
        // otherwise the course detail screen opens with the product id turned into a string (for
        // example 123 becomes "123") and the order detail screen's simple name as the source.
        setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!TextUtils.isEmpty(orderProductEntity.getProductCardHref())) {
                    JumpBll.getInstance(getContext()).startMoudle(Uri.parse(orderProductEntity.getProductCardHref()));
                } else {
                    CourseDetailMallActivity.intentTo(getContext(), orderProductEntity.getProductId() + "", "", "",
                            OrderListDetailActivity.class.getSimpleName());
                }
            }
        });
    }


    public void initViews(View inflate) {
        //课程
        courseLayout = inflate.findViewById(R.id.rl_course);
        tvCourseName = inflate.findViewById(R.id.tv_item_order_list_course_name);
        tvOrderProductItemName = inflate.findViewById(R.id.tv_order_product_item_name);
        tvTeacher = inflate.findViewById(R.id.tv_order_product_teacher);
        tvGiveAway = inflate.findViewById(R.id.tv_order_product_giveaway);
        tvGiveAwayIcon = inflate.findViewById(R.id.tv_order_product_giveaway_icon);
        llGiveAway = inflate.findViewById(R.id.ll_order_product_giveaway);
        ivHasReturn = inflate.findViewById(R.id.iv_order_course_item_has_return);
        tvCourseData = inflate.findViewById(R.id.tv_course_card_date);
        llOrderProductItem = inflate.findViewById(R.id.ll_order_product_item);
        rlOrderListCourseItem = inflate.findViewById(R.id.rl_order_list_course_item);
        ivOrderCourseItemImage = inflate.findViewById(R.id.iv_order_course_item_image);
        cvOrderCourseItemImage = inflate.findViewById(R.id.cv_order_product_item_image);

        rlOrderListCourseItemBg = inflate.findViewById(R.id.rl_order_list_course_item_bg);

        //续收用券
        expandCouponLayout = inflate.findViewById(R.id.csl_expand_coupon);
        tvCouponOrignValue = expandCouponLayout.findViewById(R.id.tv_coupon_orign_value);
        tvThreshold = expandCouponLayout.findViewById(R.id.tv_threshold);
        tvProductName = expandCouponLayout.findViewById(R.id.tv_product_name);
        vTopLine = expandCouponLayout.findViewById(R.id.v_top_line);
        tvValiddesc = expandCouponLayout.findViewById(R.id.tv_validdesc);
        tvDiscountValue = expandCouponLayout.findViewById(R.id.tv_coupon_discount);

        ivRightIcon = inflate.findViewById(R.id.iv_address_edit_arrow_course_order_gray_right_icon);
        clickArea = inflate.findViewById(R.id.view_click_area);

        // The arrow starts hidden; only setWelfare shows it, and only when giveaways exist and the
        // flag is set.
        ivRightIcon.setVisibility(GONE);
        if (isShowRightIcon) {
            rlOrderListCourseItemBg.setBackground(getResources().getDrawable(R.drawable.bg_rag_ffffff_to_f7f7f8));
        } else {
            rlOrderListCourseItemBg.setBackground(getResources().getDrawable(R.drawable.shape_rec_corner_16_f7f7f8));
        }
        // Heights are only known after layout, so the badge position is computed in a one-shot
        // global layout callback that removes itself on first run. The badge is centred vertically
        // and pushed down by 8dp. For example, with a 120px card, a 40px badge and 8dp equal to
        // 24px, the top margin is (120-40)/2+24 = 64px, with a 12dp right margin. The cast needs
        // the badge's parent to be a RelativeLayout.
        rlOrderListCourseItemBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlOrderListCourseItemBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivHasReturn.getLayoutParams();
                int i = ((rlOrderListCourseItemBg.getHeight() - ivHasReturn.getHeight()) / 2) + XesDensityUtils.dp2px(8);
                layoutParams.setMargins(0, i, XesDensityUtils.dp2px(12), 0);
                ivHasReturn.setLayoutParams(layoutParams);
            }
        });
    }

    public void updateViews(final OrderProductEntity orderProductEntity, boolean refuded, Object model) {
        // A product carrying an expand coupon shows only the coupon layout; the course layout is
        // hidden and not filled. Only a course row opens its card link or course detail on tap.
        if (orderProductEntity.getExpandCoupon() != null) {
            expandCouponLayout.setVisibility(View.VISIBLE);
            courseLayout.setVisibility(View.GONE);
            showCoupon(orderProductEntity);
        } else {
            expandCouponLayout.setVisibility(View.GONE);
            courseLayout.setVisibility(View.VISIBLE);
            showCourse(orderProductEntity);
            initEvents(orderProductEntity);
        }
    }

    /**
     * True only when the product type equals 105; such products use the item-name layout instead
     * of the course layout.
     */
    private boolean isEntityType(OrderProductEntity orderProductEntity) {
        return orderProductEntity.getProductType() == 105;
    }

    private void showCourse(OrderProductEntity orderProductEntity) {
        // Exactly one of the two course sublayouts is visible after this.
        if (isEntityType(orderProductEntity)) {
            llOrderProductItem.setVisibility(View.VISIBLE);
            rlOrderListCourseItem.setVisibility(View.GONE);
        } else {
            llOrderProductItem.setVisibility(View.GONE);
            rlOrderListCourseItem.setVisibility(View.VISIBLE);
        }
//        status标识订单的状态1-已退课 2-正常 3-退课审核中  4-已申请退款
        boolean isGrey;
        // Statuses 1 and 4 grey out the row; status 3 and every other value keep normal colours.
        // Each branch hides the badge view, and cases 1, 3 and 4 also pick its image.
        switch (orderProductEntity.getProductStatus()) {
            case 1:
                ivHasReturn.setImageResource(R.drawable.icon_order_already_drop_course);
                ivHasReturn.setVisibility(View.GONE);
                isGrey = true;
                break;
            case 3:
                ivHasReturn.setImageResource(R.drawable.icon_order_audit_course);
                ivHasReturn.setVisibility(View.GONE);
                isGrey = false;
                break;
            case 4:
                ivHasReturn.setImageResource(R.drawable.icon_order_already_refund);
                ivHasReturn.setVisibility(View.GONE);
                isGrey = true;
                break;
            default:
                ivHasReturn.setVisibility(View.GONE);
                isGrey = false;
                break;
        }
        // Every setter receives the same isGrey value, so all parts of one row share a single
        // colour state.
        setWelfare(orderProductEntity, isGrey);
        setTeacher(orderProductEntity, isGrey);
        setCourseData(orderProductEntity, isGrey);
        setProductName(orderProductEntity, isGrey);
        setProductImage(orderProductEntity, isGrey);


    }

    /**
     * Both text views are hidden first, so only the branch below can show one. For type 105 the
     * item names are joined with commas and the trailing comma is cut, e.g. ["A","B"] gives "A,B,"
     * and then "A,B". Other types show the show name when it is non-empty.
     */
    private void setCourseData(OrderProductEntity orderProductEntity, boolean isGrey) {
        tvCourseData.setVisibility(GONE);
        tvOrderProductItemName.setVisibility(GONE);
        if (isEntityType(orderProductEntity)) {
            if (orderProductEntity.getEntityList() != null && orderProductEntity.getEntityList().size() > 0) {
                String orderProductItemNames = "";
                for (OrderKindsEntity orderKindsEntity : orderProductEntity.getEntityList()) {
                    orderProductItemNames += orderKindsEntity.getName() + ",";
                }
                if (orderProductItemNames.length() > 0) {
                    orderProductItemNames = orderProductItemNames.substring(0, orderProductItemNames.length() - 1);
                    tvOrderProductItemName.setText(orderProductItemNames);
                    tvOrderProductItemName.setVisibility(VISIBLE);
                }
            }
        } else {
            if (!TextUtils.isEmpty(orderProductEntity.getShowName())) {
                tvCourseData.setText(orderProductEntity.getShowName());
                tvCourseData.setVisibility(VISIBLE);
            } else {
                tvCourseData.setVisibility(GONE);
            }
        }
        // Grey is only applied here; a false flag leaves the current text colour as it is.
        if (isGrey) {
            tvCourseData.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
            tvOrderProductItemName.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
        }
    }

    private void setProductImage(OrderProductEntity orderProductEntity, boolean isGrey) {
        // Loads the image with the same rounded drawable as placeholder and error image; with no
        // URL the whole image card is hidden.
        if (!TextUtils.isEmpty(orderProductEntity.getProductImg())) {
            ImageLoader.with(activity).load((orderProductEntity.getProductImg())).
                    placeHolder(R.drawable.shape_corners_12_f3f3f4).
                    error(R.drawable.shape_corners_12_f3f3f4).into(ivOrderCourseItemImage);
            cvOrderCourseItemImage.setVisibility(VISIBLE);
            if (isGrey) {
                setImageGray(true);
            }
        } else {
            cvOrderCourseItemImage.setVisibility(GONE);
        }
    }

    /**
     * A zero-saturation colour matrix turns the image grayscale; false clears the filter instead.
     */
    private void setImageGray(boolean isGrey) {
        if (isGrey) {
            // 创建色彩矩阵对象
            ColorMatrix matrix = new ColorMatrix();
            // 设置饱和度为 0
            matrix.setSaturation(0);
            // 创建色彩矩阵颜色过滤器
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            // 将色彩矩阵颜色过滤器应用于 ImageView
            ivOrderCourseItemImage.setColorFilter(filter);
        } else {
            // 重置 ImageView 的颜色过滤器
            ivOrderCourseItemImage.setColorFilter(null);
        }
    }

    /**
     * Fills the coupon card from the expand coupon's threshold, discount and validity texts plus
     * the product name, keeps the top line white and hides the original-value text.
     */
    private void showCoupon(OrderProductEntity orderProductEntity) {
        vTopLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.COLOR_FFFFFF));
        tvCouponOrignValue.setVisibility(View.GONE);
        tvThreshold.setText(orderProductEntity.getExpandCoupon().threshold);
        tvProductName.setText(orderProductEntity.getProductName());
        tvDiscountValue.setText(orderProductEntity.getExpandCoupon().discount);
        tvValiddesc.setText(orderProductEntity.getExpandCoupon().validTimeDesc);
    }

    /**
     * Builds the title as spans in a fixed order: tag chip, subject chip, then the product name.
     * Each chip is a drawable from DrawUtil with a grey or E4A970 background and white text;
     * tablets pass 5 for the last argument and other devices pass 2.
     */
    private void setProductName(OrderProductEntity orderProductEntity, boolean isGrey) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        //角标
        String productTag = orderProductEntity.getProductTag();
        if (!TextUtils.isEmpty(productTag)) {
            Drawable drawable = DrawUtil.create(productTag, isGrey ?
                            R.color.COLOR_ADADAD : R.color.COLOR_E4A970,
                    R.color.COLOR_FFFFFF, 4, (DeviceUtils.isTablet(activity) ? 5 : 2));
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            // The three placeholder characters are covered entirely by the image span (range 0 to
            // 3), so the chip is drawn where the letters would be.
            SpannableString spanIcon = new SpannableString("sl ");
            spanIcon.setSpan(imageSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spanIcon);
        }
        // 学科
        if (!TextUtils.isEmpty(orderProductEntity.getSubjectName())) {
            Drawable drawable = DrawUtil.create(orderProductEntity.getSubjectName(), isGrey ?
                            R.color.COLOR_ADADAD : R.color.COLOR_E4A970,
                    R.color.COLOR_FFFFFF, 4, (DeviceUtils.isTablet(activity) ? 5 : 2));
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            SpannableString spanIcon = new SpannableString("xk ");
            spanIcon.setSpan(imageSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spanIcon);
        }
        if (!TextUtils.isEmpty(orderProductEntity.getProductName())) {
            // The name goes through SquareBracketUtil with the application context before it is
            // appended after any chips.
            spannableStringBuilder.append(SquareBracketUtil.getCustomSquareBracketSpannableString(BaseApplication.getContext(), orderProductEntity.getProductName()));
        }
        tvCourseName.setText(spannableStringBuilder);

        if (isGrey) {
            tvCourseName.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
        }
    }

    private void setWelfare(final OrderProductEntity orderProductEntity, boolean isGrey) {
        List<OrderProductGiveawayEntity.GiveAwayInfoEntity> giveAwayInfos = orderProductEntity.getGiveAwayInfos();
        // Giveaways are joined as "name X count" with " · " only between items. For example, Book
        // with count 2 and Pen with count 1 give "Book X 2 · Pen X 1".
        if (XesEmptyUtils.size(giveAwayInfos) > 0) {
            StringBuilder welfareStr = new StringBuilder();
            for (int i = 0; i < XesEmptyUtils.size(giveAwayInfos); i++) {
                OrderProductGiveawayEntity.GiveAwayInfoEntity giveAwayInfosBean = giveAwayInfos.get(i);
                welfareStr.append(giveAwayInfosBean.getProductName() + " X " + giveAwayInfosBean.getProductNum());
                if (i < giveAwayInfos.size() - 1) {
                    welfareStr.append(" · ");
                }
            }
            tvGiveAway.setText(welfareStr.toString());
            tvGiveAway.setVisibility(VISIBLE);
            llGiveAway.setVisibility(VISIBLE);
            // The arrow and the click area are enabled only when the row was built with the
            // right-icon flag. A tap opens a ConfirmCourseWelfarePager with the product's buy-gift
            // detail, shown from the tapped view.
            if (isShowRightIcon) {
                ivRightIcon.setVisibility(VISIBLE);
                clickArea.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        ConfirmCourseWelfarePager confirmCourseWelfarePager = new ConfirmCourseWelfarePager((Activity) activity, orderProductEntity.getBuyGiftDetail());
                        confirmCourseWelfarePager.show(v);
                    }
                });
            }
            if (isGrey) {
                tvGiveAway.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
                tvGiveAwayIcon.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
                tvGiveAwayIcon.setBackgroundResource(R.drawable.shape_corners_4dp_stroke_adadad);
            }
        } else {
            // With no giveaways the arrow, text and container are all hidden; the placeholder text
            // is set but stays invisible.
            ivRightIcon.setVisibility(GONE);
            tvGiveAway.setVisibility(GONE);
            llGiveAway.setVisibility(GONE);
            tvGiveAway.setText("暂无配套讲义");
        }
    }

    /**
     * Builds one line from the first in-house teacher and the first foreign teacher. Each name is
     * passed through SubjectUtil.subName with a flag that is true only when both lists are
     * non-empty. "等" is added when a list has more than one entry, and four spaces separate the
     * two parts. For example, teachers [Li, Wang] with foreign [Tom] give "授课:" plus Li's name and
     * "等", four spaces, then "外教:" plus Tom's name.
     */
    private void setTeacher(OrderProductEntity mallBasePlainRightCourseEntity, boolean isGrey) {
        List<CourseMallTeacherEntity> teacherInfos = mallBasePlainRightCourseEntity.getTeacherInfos();
        List<CourseMallTeacherEntity> foreignTeacher = mallBasePlainRightCourseEntity.getForeignTeacher();
        boolean orNotCurtailByMathAndEnglish = (XesEmptyUtils.isNotEmpty(teacherInfos)
                && XesEmptyUtils.isNotEmpty(foreignTeacher));

        StringBuffer sb = new StringBuffer();
        if (teacherInfos != null && XesEmptyUtils.size(teacherInfos) > 0) {
            CourseMallTeacherEntity teacherInfo = teacherInfos.get(0);
            sb.append("授课:");
            sb.append(SubjectUtil.subName(teacherInfo.getTeacherName(), orNotCurtailByMathAndEnglish));
            if (teacherInfos.size() > 1) {
                sb.append("等");
            }
        }
        if (foreignTeacher != null && XesEmptyUtils.size(foreignTeacher) > 0) {
            CourseMallTeacherEntity teacherInfo = foreignTeacher.get(0);
            if (sb.length() > 0) {
                sb.append("    ");
            }
            sb.append("外教:");
            sb.append(SubjectUtil.subName(teacherInfo.getTeacherName(), orNotCurtailByMathAndEnglish));
            if (foreignTeacher.size() > 1) {
                sb.append("等");
            }
        }
        // The line is shown only when at least one list is non-empty; otherwise the view is hidden
        // and the built text is discarded.
        if (XesEmptyUtils.size(teacherInfos) > 0 || XesEmptyUtils.size(foreignTeacher) > 0) {
            tvTeacher.setText(sb);
            tvTeacher.setVisibility(VISIBLE);
            if (isGrey) {
                tvTeacher.setTextColor(ContextCompat.getColor(activity, R.color.COLOR_ADADAD));
            }
        } else {
            tvTeacher.setVisibility(GONE);
        }
    }
}
