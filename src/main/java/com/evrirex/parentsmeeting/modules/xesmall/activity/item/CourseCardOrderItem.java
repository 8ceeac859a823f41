/*
 * Fills one course card on the order confirmation page from a CourseMallEntity: the price, the
 * start date, a time-conflict notice, a one-line teacher summary and a course title led by drawn
 * label badges. When the entity is an OrderConfirmCourseEntity, it also fills the gift and
 * promotion rows, and tapping the gift row opens a welfare popup and sends two tracking events.
 * initViews must run before updateViews, because updateViews writes to the views it looks up.
 * updateViews stores the entity in mallEntity, which the gift, promotion and tracking methods read
 * later, including from click handlers.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.PriceUtil;
import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.ConfirmCourseWelfarePager;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallTeacherEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderConfirmCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductGiveawayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SubjectUtil;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.util.SquareBracketUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单课程卡片
 */
public class CourseCardOrderItem implements AdapterItemInterface<CourseMallEntity> {
    TextView tvCourseName;
    TextView tvTeacherInfo;
    TextView tvGoodsInfo;
    TextView tvPrice;
    TextView tvCourseTime;
    TextView tvTimeConflictText;
    LinearLayout rlGiftInfo;
    LinearLayout llPromotionGroup;
    LinearLayout ll_parent;
    RelativeLayout rl_course_name;
    /**
     * Serves as the anchor activity for the welfare popup. The same object is also the Context
     * used for colors and for the promotion chips.
     */
    Activity mActivity;
    private Context context;

    public CourseCardOrderItem(Activity activity) {
        mActivity = activity;
        context = activity;
    }

    /**
     * Replaced on each updateViews. The gift click handler reads it when the tap happens, so it
     * uses the entity bound last.
     */
    private CourseMallEntity mallEntity;

    @Override
    public int getLayoutResId() {
        return R.layout.item_course_card_order;
    }

    @Override
    public void initViews(View convertView) {
        ll_parent = convertView.findViewById(R.id.ll_parent);
        tvTimeConflictText = convertView.findViewById(R.id.tv_course_time_conflict_desc);
        tvCourseTime = convertView.findViewById(R.id.tv_course_card_order_course_time);
        tvCourseName = convertView.findViewById(R.id.tv_course_card_order_course_name);
        tvPrice = convertView.findViewById(R.id.tv_course_card_order_course_price);
        tvTeacherInfo = convertView.findViewById(R.id.tv_course_card_order_teacher_info);
        tvGoodsInfo = convertView.findViewById(R.id.tv_course_card_order_goods);
        rlGiftInfo = convertView.findViewById(R.id.rl_course_card_order_goods_info);
        llPromotionGroup = convertView.findViewById(R.id.ll_promotion_group);
        rl_course_name = convertView.findViewById(R.id.rl_course_name);
    }

    @Override
    public void updateViews(CourseMallEntity entity, int position, Object type) {
        // Cards after the first get an 8dp gap above them, and the first card sits flush. The
        // values are written into the existing params object in place.
        ViewGroup.MarginLayoutParams parentLayoutParams = (ViewGroup.MarginLayoutParams) ll_parent.getLayoutParams();
        if (position == 0) {
            parentLayoutParams.topMargin = 0;
        } else {
            parentLayoutParams.topMargin = XesDensityUtils.dp2px(8);
        }

        mallEntity = entity;
        // 上方布局间距，设置默认值16
        ViewGroup.MarginLayoutParams courseNameLayoutParams = (ViewGroup.MarginLayoutParams) rl_course_name.getLayoutParams();
        // 1 表示上课时间冲突
        if(entity.getTimeConflictState()==1){
           // The notice takes the space above the name, so the name's top margin drops to 8dp here
           // and is 16dp when there is no conflict.
           tvTimeConflictText.setVisibility(View.VISIBLE);
           tvTimeConflictText.setText(entity.getTimeConflictText());
           // 调整间距
           courseNameLayoutParams.topMargin = XesDensityUtils.dp2px(8);
        }else {
            tvTimeConflictText.setVisibility(View.GONE);
            courseNameLayoutParams.topMargin = XesDensityUtils.dp2px(16);
        }
        // PriceUtil draws the amount after a yen prefix, and 0.72f is passed through as its last
        // argument.
        PriceUtil.setPrice(tvPrice, "¥ ", String.valueOf(entity.getCoursePrice()), 0.72f);
        // A null or empty start date hides the row instead of leaving a blank line.
        if (TextUtils.isEmpty(entity.getCourseStartDate())) {
            tvCourseTime.setVisibility(View.GONE);
        } else {
            tvCourseTime.setVisibility(View.VISIBLE);
            tvCourseTime.setText(entity.getCourseStartDate());
        }
        ArrayList<CourseMallTeacherEntity> lstMainTeacher = entity.getLstMainTeacher();
        ArrayList<CourseMallTeacherEntity> lstForeignTeacher = entity.getLstForeignTeacher();
        ArrayList<CourseMallTeacherEntity> lstCoachTeacher = entity.getLstCoachTeacher();
        // Counts the non-empty teacher groups. For example, main plus coach gives 2, so subName is
        // true; main alone gives 1, so it is false. The flag is passed to every
        // SubjectUtil.subName call below.
        int teacherTypeCount = 0;
        if (XesEmptyUtils.size(lstMainTeacher) > 0) {
            teacherTypeCount++;
        }
        if (XesEmptyUtils.size(lstForeignTeacher) > 0) {
            teacherTypeCount++;
        }
        if (XesEmptyUtils.size(lstCoachTeacher) > 0) {
            teacherTypeCount++;
        }
        boolean subName = teacherTypeCount > 1;
        StringBuffer teacherSb = new StringBuffer();
        // Only the first main teacher is named, and 等 is appended when the group has more. The
        // groups after this one are joined with four spaces, added only when text comes before
        // them.
        if (lstMainTeacher != null && lstMainTeacher.size() > 0) {
            teacherSb.append(SubjectUtil.getMainTeacherTitle(lstMainTeacher.get(0).getTitle()));
            teacherSb.append(":");
            teacherSb.append(SubjectUtil.subName(lstMainTeacher.get(0).getTeacherName(), subName));
            if (lstMainTeacher.size() > 1) {
                teacherSb.append("等");
            }
        }
        // Follows the same pattern as the main group: the first foreign teacher is named, with 等
        // when there are more.
        if (lstForeignTeacher != null && XesEmptyUtils.size(lstForeignTeacher) > 0) {
            CourseMallTeacherEntity teacherEntity = lstForeignTeacher.get(0);
            if (teacherSb.length() > 0) {
                teacherSb.append("    ");
            }
            teacherSb.append(SubjectUtil.getForeignTeacherTitle(teacherEntity.getTitle()));
            teacherSb.append(":");
            teacherSb.append(SubjectUtil.subName(teacherEntity.getTeacherName(), subName));
            if (lstForeignTeacher.size() > 1) {
                teacherSb.append("等");
            }
        }
        // Only the first coach is read, and no marker is added for further coaches.
        if (lstCoachTeacher != null && lstCoachTeacher.size() > 0) {
            CourseMallTeacherEntity teacherEntity = lstCoachTeacher.get(0);
            if (teacherSb.length() > 0) {
                teacherSb.append("    ");
            }
            // 类型 7 为专属老师
            if (7 == teacherEntity.getType()){
                teacherSb.append("专属老师");
            }else {
                teacherSb.append(SubjectUtil.getTutorTeacherTitle(lstCoachTeacher.get(0).getTitle(),false));
                teacherSb.append(":");
                teacherSb.append(SubjectUtil.getTutorTeacherName(SubjectUtil.subName(lstCoachTeacher.get(0).getTeacherName(), subName),false));
            }
        }
        // TextUtils.isEmpty accepts the StringBuffer as a CharSequence, so the teacher row hides
        // when no group added text.
        if (TextUtils.isEmpty(teacherSb)) {
            tvTeacherInfo.setVisibility(View.GONE);
        } else {
            tvTeacherInfo.setVisibility(View.VISIBLE);
            tvTeacherInfo.setText(teacherSb);
        }
        // These run after mallEntity is assigned above, because setGiftInfo and setPromotionGroup
        // read that field rather than a parameter.
        setGiftInfo();
        setCourseName(entity);
        setPromotionGroup();
    }

    private String subName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        if (name.length() > 3) {
            return name.substring(0, 3) + "…";
        }
        return name;
    }

    /**
     * For entities that are not order entities, nothing here is touched, so the gift row keeps the
     * visibility set by the layout or an earlier bind.
     */
    private void setGiftInfo() {
        if (mallEntity instanceof OrderConfirmCourseEntity) {
            List<OrderProductGiveawayEntity.GiveAwayInfoEntity> giftLis = ((OrderConfirmCourseEntity) mallEntity).getBuyGiftInfo();
            if (giftLis != null && giftLis.size() > 0) {
                StringBuilder giftInfo = new StringBuilder();
                for (int i = 0; i < giftLis.size(); i++) {
                    OrderProductGiveawayEntity.GiveAwayInfoEntity info = giftLis.get(i);
                    String name = info.getProductName();
                    String num = info.getProductNum();
                    // Two gifts, A with 1 and B with 2, give "A X 1 · B X 2". The separator is
                    // left out after the last entry.
                    giftInfo.append(name).append(" X ").append(num);
                    if (i != giftLis.size() - 1) {
                        giftInfo.append(" · ");
                    }
                }
                tvGoodsInfo.setText(giftInfo.toString());
                rlGiftInfo.setVisibility(View.VISIBLE);
                // A show event is sent on each bind that displays gifts.
                BuryUtil.show(R.string.xesmall_show_02_07_004);
            } else {
                rlGiftInfo.setVisibility(View.GONE);
            }
            // The listener is attached even when the row is hidden. The size check inside keeps an
            // empty gift list from opening the popup.
            rlGiftInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XesEmptyUtils.size(giftLis) > 0) {
                        // The popup is anchored on the goods text and is given the gift detail
                        // list, which is separate from the summary list used for the row text.
                        new ConfirmCourseWelfarePager(mActivity, ((OrderConfirmCourseEntity) mallEntity).getBuyGiftDetail())
                                .show(tvGoodsInfo);
                        buryShowWelfarePop();//弹出福利弹窗埋点
                        buryClickWelfarePop();//点击福利弹窗埋点
                    }
                    // Reports the click to the Sensors analytics helper whether or not the popup
                    // opened.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void setPromotionGroup() {
        // 设置营销
        if (mallEntity instanceof OrderConfirmCourseEntity) {
            List<String> promotionDescs = ((OrderConfirmCourseEntity) mallEntity).getPromotionDescs();
            if (XesEmptyUtils.size(promotionDescs) > 0) {
                llPromotionGroup.setVisibility(View.VISIBLE);
                // Chips are rebuilt from scratch on each bind. Removing the old views first keeps
                // chips from an earlier entity off this card.
                llPromotionGroup.removeAllViews();

                // Sizes are converted from dp once, before the loop: a 16dp chip height, a 4dp gap
                // after each chip and 3dp horizontal padding.
                int item_height = XesDensityUtils.dp2px(16);
                int item_rightMargin = XesDensityUtils.dp2px(4);
                int item_padding = XesDensityUtils.dp2px(3);
                for (int i = 0; i < promotionDescs.size(); i++) {
                    String desc = promotionDescs.get(i);
                    // Empty descriptions are skipped, so a list holding only empty strings leaves
                    // the group visible with no chips in it.
                    if (!TextUtils.isEmpty(desc)) {
                        TextView itemView = new TextView(context);
                        itemView.setText(desc);
                        itemView.setTextSize(11);
                        itemView.setTextColor(Color.parseColor("#FF8E00"));
                        itemView.setBackgroundResource(R.drawable.shape_rec_corner_4_fff3e5);
                        itemView.setPadding(item_padding, 0, item_padding, XesDensityUtils.dp2px(0));
                        itemView.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, item_height);
                        params.rightMargin = item_rightMargin;
                        itemView.setLayoutParams(params);
                        llPromotionGroup.addView(itemView);
                    }
                }
            } else {
                llPromotionGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the title as optional badges followed by the course name, in this order: the order
     * label, the group-buy badge and the subject badge. Each badge is an image span laid over
     * placeholder characters, so the drawn label sits inline with the text.
     */
    private void setCourseName(CourseMallEntity mallEntity) {
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder();

        if (mallEntity instanceof OrderConfirmCourseEntity) {
            String sl = ((OrderConfirmCourseEntity) mallEntity).getLabel();
            if (!TextUtils.isEmpty(sl) && !TextUtils.isEmpty(sl)) {
                Drawable drawable = getDrawable(sl);
                VericalImageSpan imageSpan = new VericalImageSpan(drawable);
                SpannableString spannableString = new SpannableString("sl  ");
                // The span covers the first three characters of the four-character placeholder,
                // leaving one trailing space as a gap before the next part.
                spannableString.setSpan(imageSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleBuilder.append(spannableString);
            }
        }
        if (mallEntity.isGroupon()) {
            String gognTxt = "拼团";
            Drawable drawable = getDrawable(gognTxt);
            // If no drawable is produced, the group-buy badge is left out and the title continues
            // without it.
            if (drawable != null) {
                VericalImageSpan imageSpan = new VericalImageSpan(drawable);
                SpannableString spannableString = new SpannableString("go  ");
                spannableString.setSpan(imageSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleBuilder.append(spannableString);
            }
        }
        if (!TextUtils.isEmpty(mallEntity.getSubjectName())) {
            Drawable drawable = getDrawable(mallEntity.getSubjectName());
            VericalImageSpan imageSpan = new VericalImageSpan(drawable);
            String prefixStr = "xk ";
            SpannableString spannableString = new SpannableString(prefixStr);
            // Here the span covers two of the three placeholder characters, again leaving one
            // trailing space as a gap.
            spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleBuilder.append(spannableString);
        }

        // SquareBracketUtil turns the course name into a spannable using the application context,
        // and the result is appended after any badges.
        titleBuilder.append(SquareBracketUtil.getCustomSquareBracketSpannableString(BaseApplication.getContext(), mallEntity.getCourseName()));

        tvCourseName.setText(titleBuilder);
    }

    /**
     * Draws a rounded badge for the given text with fixed settings: width measured from the text
     * plus 6 extra, a text height of 16, a text size of 11 and a 4dp corner radius. The colors are
     * read from resources through the card's context.
     */
    private Drawable getDrawable(String text) {
        DrawUtil.DrawProperty drawProperty = DrawUtil.createDrawProperty();
        drawProperty.setLabelAutoMeasureWidth(true);
        drawProperty.setLabelBackgroundColor(context.getColor(R.color.COLOR_E4A970));
        drawProperty.setLabelTextColor(context.getColor(R.color.COLOR_FFFFFF));
        drawProperty.setLabelTextSize(11);
        drawProperty.setLabelText(text);
        drawProperty.setLabelMeasureExtraWidth(6);
        drawProperty.setLabelTextHeight(16);
        drawProperty.setLabelCornerRadius(XesDensityUtils.dp2px(4));
        return DrawUtil.createDrawable(drawProperty);
    }

    @Override
    public void bindListener() {

    }

    /**
     * Sent together with the click event below when the gift popup opens, each tagging the current
     * course ID under the key "course".
     */
    private void buryShowWelfarePop() {
        BuryUtil.show(R.string.xesmall_show_02_07_001, "course", mallEntity.getCourseID(), "");
    }

    private void buryClickWelfarePop() {
        BuryUtil.click(R.string.xesmall_click_02_07_002, "course", mallEntity.getCourseID(), "");
    }

}
