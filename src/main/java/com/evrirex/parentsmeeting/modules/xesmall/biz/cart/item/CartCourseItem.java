/*
 * Binds one shopping-cart course entry to a card view. initViews looks up every child view once,
 * and updateViews stores the entity and then runs a fixed chain of setters, each reading that
 * stored entity to set text, spans, images and visibility. Most setters set visibility on both
 * branches, so a recycled card does not keep the previous entry's rows. The status code drives
 * several setters: the fallback status label, whether the tip shows the sale time or the hint
 * message, and whether the price area shows the plain list price or the promotion price with a
 * struck-through original. Teacher rows show only the first teacher of each list and pass a flag
 * to name shortening when more than one kind of teacher is present.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CenterAlignImageSpan;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SubjectUtil;
import com.evrirex.ui.adapter.AdapterItemInterface;

import java.util.List;

/**
 * initViews must run before updateViews, because every setter dereferences the view fields that
 * initViews fills.
 */
public class CartCourseItem implements AdapterItemInterface<CartCourseEntity> {

    /**
     * Used for resources, colors and image loading. It is kept for the item's lifetime.
     */
    private Context context;

    /**
     * Holds the entity from the last updateViews call. The private setters take no parameters and
     * read this field instead, so they rely on it being non-null.
     */
    private CartCourseEntity entity;
    private TextView tvCourseName;
    private TextView tvDifficulty;
    private TextView tvDate;
    private View vMainTeacherContainer;
    private ImageView ivMainTeacherHead;
    private TextView tvMainTeacherName;
    private TextView tvMainTeacherDesc;
    private View vForeignTeacherContainer;
    private ImageView ivForeignTeacherHead;
    private TextView tvForeignTeacherName;
    private TextView tvForeignTeacherDesc;
    private View vTutorTeacherContainer;
    private ImageView ivTutorTeacherHead;
    private TextView tvTutorTeacherName;
    private TextView tvTutorTeacherDesc;
    private TextView tvStatus;
    private TextView tvTips;
    private TextView tvOriginalPrice;
    private TextView tvCurPrice;
    private LinearLayout promotionGroupLayout;
    private View llExamLayout;
    private TextView tvExamText;

    public CartCourseItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_cart_course_item;
    }

    @Override
    public void initViews(View rootView) {
        tvCourseName = rootView.findViewById(R.id.tv_course_card_name);
        tvDifficulty = rootView.findViewById(R.id.tv_course_card_difficult);
        tvDate = rootView.findViewById(R.id.tv_course_card_date);

        vMainTeacherContainer = rootView.findViewById(R.id.rl_course_card_main_teacher_container);
        ivMainTeacherHead = rootView.findViewById(R.id.iv_course_card_main_teacher_head);
        tvMainTeacherName = rootView.findViewById(R.id.tv_course_card_main_teacher_name);
        tvMainTeacherDesc = rootView.findViewById(R.id.tv_course_card_main_teacher_desc);

        vForeignTeacherContainer = rootView.findViewById(R.id.rl_course_card_foreign_teacher_container);
        ivForeignTeacherHead = rootView.findViewById(R.id.iv_course_card_foreign_teacher_head);
        tvForeignTeacherName = rootView.findViewById(R.id.tv_course_card_foreign_teacher_name);
        tvForeignTeacherDesc = rootView.findViewById(R.id.tv_course_card_foreign_teacher_desc);

        vTutorTeacherContainer = rootView.findViewById(R.id.rl_course_card_tutor_teacher_container);
        ivTutorTeacherHead = rootView.findViewById(R.id.iv_course_card_tutor_teacher_head);
        tvTutorTeacherName = rootView.findViewById(R.id.tv_course_card_tutor_teacher_name);
        tvTutorTeacherDesc = rootView.findViewById(R.id.tv_course_card_tutor_teacher_desc);

        tvStatus = rootView.findViewById(R.id.tv_course_card_status);
        tvTips = rootView.findViewById(R.id.tv_course_card_tips);
        tvOriginalPrice = rootView.findViewById(R.id.tv_course_card_original_price);
        tvCurPrice = rootView.findViewById(R.id.tv_course_card_price);
        promotionGroupLayout = rootView.findViewById(R.id.ll_promotion_group);
        llExamLayout = rootView.findViewById(R.id.ll_course_card_exam);
        tvExamText = rootView.findViewById(R.id.tv_course_card_exam);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void updateViews(CartCourseEntity entity, int position, Object payloads) {
        // The entity is stored before the null check. A null entity therefore returns without
        // touching any view, and the card keeps whatever the previous bind showed.
        this.entity = entity;
        if (entity == null)
            return;
        setStatus();
        setCourseName();
        setCourseDate();
        setCourseDifficulty();
        setCourseTeacher();
        setCourseTips();
        setCourseOriginPrice();
        setCoursePrice();
        setPromotionInfo();
        setExamUrl();
    }

    /**
     * 设置考试URL的信息
     */
    private void setExamUrl() {
        // With no entity the exam row is hidden.
        if (entity == null) {
            llExamLayout.setVisibility(View.GONE);
            return;
        }
        String examUrl = entity.getExamUrl();
        if (TextUtils.isEmpty(examUrl)) {
            llExamLayout.setVisibility(View.GONE);
        } else {
            // The exam row reuses the status text as its label and falls back to a built-in prompt
            // when that text is empty.
            String examText = entity.getStatusText();
            if (TextUtils.isEmpty(examText)) {
                examText = "需诊断后报名,去诊断";
            }
            tvExamText.setText(examText);
            // An exam URL equal to "1" gives plain dark text with no drawable. Any other non-empty
            // value gives gold text with a right arrow.
            if ("1".equals(examUrl)) {
                tvExamText.setTextColor(Color.parseColor("#ff212831"));
                tvExamText.setCompoundDrawables(null, null, null, null);
            } else {
                tvExamText.setTextColor(Color.parseColor("#BE8243"));
                Drawable rightImg = context.getResources().getDrawable(R.drawable.xesmall_order_address_arrow_icon);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first; without this the arrow would have zero size.
                rightImg.setBounds(0, 0, rightImg.getMinimumWidth(), rightImg.getMinimumHeight());
                tvExamText.setCompoundDrawables(null, null, rightImg, null);
            }
            llExamLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Server-supplied status text takes priority. Only when it is empty is the status code mapped
     * to a built-in label. Codes 1 and unlisted codes give an empty label, and codes 4 and 6 share
     * the same label. The label is shown only when isAddCart2 is true; otherwise the view is
     * hidden whatever the text. Example: status 2 with empty text and isAddCart2 true shows "已报满".
     */
    private void setStatus() {
        int productStatus = entity.getStatus();
        String statusText = entity.getStatusText();
        if (TextUtils.isEmpty(statusText)) {
            if (1 == productStatus) {
                statusText = "";
            } else if (2 == productStatus) {
                statusText = "已报满";
            } else if (3 == productStatus) {
                statusText = "已报名";
            } else if (4 == productStatus) {
                statusText = "已停售";
            } else if (6 == productStatus) {
                statusText = "已停售";
            } else if (5 == productStatus) {
                statusText = "需诊断考试";
            } else if (7 == productStatus) {
                statusText = "一口价课程";
            } else if (8 == productStatus) {
                statusText = "已加入购物车";
            } else if (9 == productStatus) {
                statusText = "预售课程";
            } else if (10 == productStatus) {
                statusText = "无报名资格";
            } else if (11 == productStatus) {
                statusText = "待开售";
            } else {
                statusText = "";
            }
        }
        if (entity.isAddCart2()) {
            tvStatus.setText(statusText);
            tvStatus.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * The promotion group is always hidden, whatever the entity holds.
     */
    private void setPromotionInfo() {
        // 不展示
        promotionGroupLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the course title as an optional promotion badge, then an optional subject badge, then
     * the course name. A promotion tag is considered only for item type 12 or a non-empty parent
     * cart id other than "0". In that case promotion type 14 gives "联报", 25 gives "换购", and any
     * other type gives an empty tag, which means no badge.
     */
    private void setCourseName() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String tag;
        if (entity.getItemType() == 12
                || !TextUtils.isEmpty(entity.getParentCartId()) && !"0".equals(entity.getParentCartId())) {
            if (entity.getProductPromotionType() == 14) {
                tag = "联报";
            } else if (entity.getProductPromotionType() == 25) {
                tag = "换购";
            } else {
                tag = "";
            }
        } else {
            tag = null;
        }

        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(tag)) {
            // "联报" badges use one color resource and "换购" badges another. The same color is passed
            // as both the first and third color arguments of createDrawable.
            int promotionTypeColor;
            if ("联报".equals(tag)) {
                promotionTypeColor = R.color.COLOR_E02727;
            } else {
                promotionTypeColor = R.color.COLOR_FF991D;
            }

            Drawable drawable = DrawUtil.createDrawable(
                    tag,
                    ContextCompat.getColor(context, promotionTypeColor),
                    ContextCompat.getColor(context, R.color.COLOR_FFFFFF),
                    ContextCompat.getColor(context, promotionTypeColor),
                    16, 16, 12, 1, 4
            );
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            // The placeholder text has four characters, and the image span covers the first three.
            // That leaves one plain space between the badge and what follows.
            SpannableString spannableString = new SpannableString("sl  ");
            spannableString.setSpan(imageSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(spannableString);
        }

        if (!TextUtils.isEmpty(entity.getSubjectName())) {
            Drawable drawable = DrawUtil.createDrawable(
                    entity.getSubjectName(),
                    ContextCompat.getColor(context, R.color.COLOR_DCAF80),
                    ContextCompat.getColor(context, R.color.COLOR_FFFFFF),
                    ContextCompat.getColor(context, R.color.COLOR_DCAF80),
                    16, 16, 12, 1, 4
            );
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            // The placeholder text has three characters, and the span covers the first two, so one
            // trailing space separates the subject badge from the course name.
            SpannableString spannableString = new SpannableString("xk ");
            spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append(spannableString);
        }

        if (!TextUtils.isEmpty(entity.getCourseName())) {
            ssb.append(entity.getCourseName());
        }
        tvCourseName.setText(ssb);

        // The line limit with an end ellipsis is applied only when nameMaxLineEnable is true and
        // nameMaxLine is positive. Otherwise the TextView keeps whatever max-lines setting it
        // already had.
        if (nameMaxLineEnable) {
            if (nameMaxLine > 0) {
                tvCourseName.setMaxLines(nameMaxLine);
                tvCourseName.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    private Drawable imgShowTime;
    /**
     * As instance fields these start at false and 0, so no line limit is applied unless they are
     * assigned.
     */
    private boolean nameMaxLineEnable;
    private int nameMaxLine;

    /**
     * Shows the product description in the date view and hides the view when the description is
     * empty.
     */
    private void setCourseDate() {
        String descText = entity.getProductDesc();
        if (TextUtils.isEmpty(descText)) {
            tvDate.setVisibility(View.GONE);
        } else {
            tvDate.setText(descText);
            tvDate.setVisibility(View.VISIBLE);
        }
    }

    private void setCourseDifficulty() {
        // Difficulty ids of zero or below hide the view. Positive ids are rendered by DrawUtil
        // with the given prefix.
        if (entity.getDifficultyId() <= 0) {
            tvDifficulty.setVisibility(View.GONE);
        } else {
            tvDifficulty.setVisibility(View.VISIBLE);
            tvDifficulty.setText(
                    DrawUtil.createDifficultText2(tvDifficulty.getContext(), "难度 ", entity.getDifficultyId())
            );
        }
    }

    /**
     * Only the first teacher of each list (main, foreign, tutor) is shown. "等" is appended to main
     * and foreign names when their list holds more than one teacher.
     */
    private void setCourseTeacher() {
        List<CartCourseEntity.TeacherInfoEntity> mMainTeachers = entity.getTeacherInfo();
        List<CartCourseEntity.TeacherInfoEntity> mForeignTeachers = entity.getForeignTeachers();
        List<CartCourseEntity.TeacherInfoEntity> mTutorTeachers = entity.getCounselorTeacher();

        // Counts how many of the three teacher lists are non-empty. Example: main and tutor filled
        // with foreign empty gives a count of 2, so isMultipleTeacherType is true for every name
        // passed to subName.
        int count = 0;
        if (XesEmptyUtils.isNotEmpty(mMainTeachers)) {
            count++;
        }
        if (XesEmptyUtils.isNotEmpty(mTutorTeachers)) {
            count++;
        }
        if (XesEmptyUtils.isNotEmpty(mForeignTeachers)) {
            count++;
        }

        boolean isMultipleTeacherType = count > 1;

        String defaultName = "网校老师";

        if (null != mMainTeachers && mMainTeachers.size() > 0) {
            vMainTeacherContainer.setVisibility(View.VISIBLE);

            CartCourseEntity.TeacherInfoEntity mainTeacherInfoEntity = mMainTeachers.get(0);

            String mainTeacherName = SubjectUtil.subName(mainTeacherInfoEntity.getName(), isMultipleTeacherType);
            if (TextUtils.isEmpty(mainTeacherName)) {
                // Main and foreign names fall back to the default name when shortening leaves them
                // empty. The tutor name has no such fallback.
                mainTeacherName = defaultName;
            }
            if (mMainTeachers.size() > 1) {
                mainTeacherName += "等";
            }
            tvMainTeacherName.setText(mainTeacherName);

            String mainTeacherDesc = SubjectUtil.getMainTeacherTitle(mainTeacherInfoEntity.getTitle());
            tvMainTeacherDesc.setText(mainTeacherDesc);

            // The same role-specific drawable is used as both placeholder and error image, so a
            // missing or failed icon still shows a head image.
            ImageLoader.with(context)
                    .load(mainTeacherInfoEntity.getIcon())
                    .placeHolder(R.drawable.bg_main_default_head_image)
                    .error(R.drawable.bg_main_default_head_image)
                    .into(ivMainTeacherHead);
        } else {
            vMainTeacherContainer.setVisibility(View.GONE);
        }
        if (null != mForeignTeachers && mForeignTeachers.size() > 0) {
            vForeignTeacherContainer.setVisibility(View.VISIBLE);
            CartCourseEntity.TeacherInfoEntity foreignTeacherInfoEntity = mForeignTeachers.get(0);
            String foreignTeacherName = SubjectUtil.subName(foreignTeacherInfoEntity.getName(), isMultipleTeacherType);
            if (TextUtils.isEmpty(foreignTeacherName)) {
                foreignTeacherName = defaultName;
            }
            if (mForeignTeachers.size() > 1) {
                foreignTeacherName += "等";
            }
            tvForeignTeacherName.setText(foreignTeacherName);

            String foreignTeacherDesc = foreignTeacherInfoEntity.getTitle();
            foreignTeacherDesc = SubjectUtil.getForeignTeacherTitle(foreignTeacherDesc);
            tvForeignTeacherDesc.setText(foreignTeacherDesc);

            ImageLoader.with(context)
                    .load(foreignTeacherInfoEntity.getIcon())
                    .placeHolder(R.drawable.bg_foreign_default_head_image)
                    .error(R.drawable.bg_foreign_default_head_image)
                    .into(ivForeignTeacherHead);
        } else {
            vForeignTeacherContainer.setVisibility(View.GONE);
        }
        if (null != mTutorTeachers && mTutorTeachers.size() > 0) {
            vTutorTeacherContainer.setVisibility(View.VISIBLE);
            CartCourseEntity.TeacherInfoEntity tutorTeacherInfoEntity = mTutorTeachers.get(0);

            String tutorTeacherDesc = tutorTeacherInfoEntity.getTitle();
            // Whether the teacher type equals 7 is passed to both the tutor title helper and the
            // tutor name helper.
            tutorTeacherDesc = SubjectUtil.getTutorTeacherTitle(tutorTeacherDesc, 7 == tutorTeacherInfoEntity.getTeacherType());

            String tutorTeacherName = tutorTeacherInfoEntity.getName();
            // The tutor name is shortened first, then passed through the tutor name helper with
            // the same type flag.
            tutorTeacherName = SubjectUtil.subName(tutorTeacherName, isMultipleTeacherType);
            tutorTeacherName = SubjectUtil.getTutorTeacherName(tutorTeacherName, 7 == tutorTeacherInfoEntity.getTeacherType());
            tvTutorTeacherName.setText(tutorTeacherName);
            tvTutorTeacherDesc.setText(tutorTeacherDesc);

            ImageLoader.with(context)
                    .load(tutorTeacherInfoEntity.getIcon())
                    .placeHolder(R.drawable.bg_tutor_default_head_imge)
                    .error(R.drawable.bg_tutor_default_head_imge)
                    .into(ivTutorTeacherHead);
        } else {
            vTutorTeacherContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 课程描述信息
     */
    private void setCourseTips() {
        // Status 11 shows the sale time, status 1, 5 and 8 show the hint message, and every other
        // status hides the tip. The text color is set on each visible path because a recycled view
        // would otherwise keep the previous color.
        int productStatus = entity.getStatus();
        String hintMessage;
        if (productStatus == 11) {//待开售
            hintMessage = entity.getSaleTime();
            if (TextUtils.isEmpty(hintMessage)) {
                tvTips.setVisibility(View.GONE);
            } else {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(context.getResources().getColor(R.color.COLOR_EB002A));
                tvTips.setText(hintMessage);
            }
        } else if (productStatus == 1
                || productStatus == 5
                || productStatus == 8) {
            hintMessage = entity.getHintMessage();
            if (TextUtils.isEmpty(hintMessage)) {
                tvTips.setVisibility(View.GONE);
            } else {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(context.getResources().getColor(R.color.COLOR_212831));
                tvTips.setText(hintMessage);
            }
        } else {
            tvTips.setVisibility(View.GONE);
        }
    }

    /**
     * 设置原价
     */
    private void setCourseOriginPrice() {
        // This local holds the status code. Statuses 4 and 6 hide the original price.
        int min = entity.getStatus();
        if (min == 4 || min == 6) {//已停售
            tvOriginalPrice.setVisibility(View.GONE);
            return;
        }
        // TextUtils.equals treats two nulls as equal. When the list price matches the promotion
        // price there is nothing to strike through, so the view is hidden.
        if (TextUtils.equals(entity.getPrice(), entity.getPromotionPrice())) {
            tvOriginalPrice.setVisibility(View.GONE);
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // A null price becomes an empty string. That leaves the builder empty, and the view is
        // hidden below. Example: price "199" with promotion "99" shows "199" struck through.
        String sbText = entity.getPrice() == null ? "" : entity.getPrice();
        SpannableString spannableString = new SpannableString(sbText);
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannableString);
        if (ssb.length() > 0) {
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvOriginalPrice.setText(ssb);
        } else {
            tvOriginalPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Statuses 4 and 6 show the list price instead of the promotion price. The text size is set on
     * every branch because recycled views keep their last size.
     */
    private void setCoursePrice() {
        String text;
        if (entity.getStatus() == 4
                || entity.getStatus() == 6) {//已停售
            text = entity.getPrice();
            if (TextUtils.isEmpty(text)) {
                // An empty list price shows a fixed placeholder at 14 sp in place of a price.
                tvCurPrice.setText("暂无定价");
                tvCurPrice.setTextSize(14);
            } else {
                SpannableString str = new SpannableString("¥" + text);
                // AbsoluteSizeSpan's int constructor takes pixels, so 12 dp is converted first.
                // Only the "¥" character gets the smaller size, and the whole string is bold.
                AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(XesDensityUtils.dp2px(12));
                str.setSpan(sizeSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCurPrice.setTextSize(18);
                tvCurPrice.setText(str);
            }
            tvCurPrice.setVisibility(View.VISIBLE);
        } else {

            tvCurPrice.setTextSize(18);
            text = entity.getPromotionPrice();
            if (TextUtils.isEmpty(text)) {
                // An empty promotion price hides the price view entirely.
                tvCurPrice.setVisibility(View.GONE);
            } else {
                String priceTitle = entity.getPriceTitle();
                if (TextUtils.isEmpty(priceTitle)) {
                    // Without a title the prefix is just "¥". With a title, a space and "¥" are
                    // appended to it.
                    priceTitle = "¥";
                } else {
                    priceTitle += " ¥";
                }
                SpannableString str = new SpannableString(priceTitle + text);
                AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(XesDensityUtils.dp2px(12));
                // The whole prefix gets the 12 dp size, the title and its space stay normal
                // weight, and bold starts at the "¥". Example: title "Sale" and price "99" give
                // prefix "Sale ¥" (length 6). The size span covers 0 to 6, normal covers 0 to 5,
                // and bold covers 5 to 8.
                str.setSpan(sizeSpan1, 0, priceTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (priceTitle.length() > 1) {
                    str.setSpan(new StyleSpan(Typeface.NORMAL), 0, priceTitle.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                str.setSpan(new StyleSpan(Typeface.BOLD), priceTitle.length() - 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCurPrice.setText(str);
                tvCurPrice.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Like setCourseOriginPrice, but it takes the entity as an argument and has no stopped-sale
     * check.
     */
    @Deprecated
    @SuppressWarnings("all")
    public void showOriginPrice(CartCourseEntity entity) {
        if (TextUtils.equals(entity.getPrice(), entity.getPromotionPrice())) {
            tvOriginalPrice.setVisibility(View.GONE);
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String sbText = entity.getPrice();
        SpannableString spannableString = new SpannableString(sbText);
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannableString);
        if (ssb.length() > 0) {
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvOriginalPrice.setText(ssb);
        } else {
            tvOriginalPrice.setVisibility(View.GONE);
        }
    }

    @Deprecated
    @SuppressWarnings("all")
    public void showCoursePrice(CartCourseEntity entity) {
        String priceTitle = entity.getPriceTitle();
        priceTitle = TextUtils.isEmpty(priceTitle) ? "¥" : priceTitle + "¥";

        SpannableString str = new SpannableString(priceTitle + entity.getPromotionPrice());
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(XesDensityUtils.dp2px(12));
        str.setSpan(sizeSpan1, 0, priceTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCurPrice.setText(str);
        tvCurPrice.setVisibility(View.VISIBLE);
    }
}
