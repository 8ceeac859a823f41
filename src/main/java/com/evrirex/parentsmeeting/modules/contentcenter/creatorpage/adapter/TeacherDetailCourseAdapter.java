/*
 * Shows a creator's courses as cards, each with a title, a subtitle and a price area. setData
 * stores the list and refreshes every row, and getItemCount reports zero until a list is set.
 * onBindViewHolder sets the card spacing, fills the card through setCourseData, logs the course id
 * and attaches the click callback. setCourseData chooses between the promotion layout and the
 * plain price layout, based on the promotion type and on which price fields are present.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.widget.textView.TagTextView;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorLogViewModel;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;
import com.evrirex.ui.entity.coursecard.PriceEntity;
import com.evrirex.ui.entity.coursecard.PromotionEntity;

import java.util.List;

/**
 * 内容中心-创作者详情
 *
 */
public class TeacherDetailCourseAdapter extends RecyclerView.Adapter<TeacherDetailCourseAdapter.ViewHolder> {

    /**
     * Null until setData is called. Rows are read from this list directly, so changes to it show
     * only after another setData call.
     */
    private List<CourseListItemEntity> data;
    private final OnTeacherCourseItemClickListener onItemClickListener;
    /**
     * Used for inflating rows, reading colours and getting CreatorLogViewModel, so it must be a
     * FragmentActivity, or the cast in onBindViewHolder throws ClassCastException.
     */
    private final Context mContext;

    public TeacherDetailCourseAdapter(Context context, OnTeacherCourseItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.content_item_teacher_detail_course, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherDetailCourseAdapter.ViewHolder holder, int position) {
        // The first card gets no top margin and each later card gets 8dp, so the cards are spaced
        // 8dp apart. Both branches assign the margin because recycled holders keep their old
        // margin.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.clCourseCard1.getLayoutParams();
        if (position > 0) {
            marginLayoutParams.topMargin = XesDensityUtils.dp2px(8f);
        } else {
            marginLayoutParams.topMargin = 0;
        }
        // Safe to index here because bind is only called for positions below getItemCount, which
        // is zero while data is null.
        CourseListItemEntity item = data.get(position);
        setCourseData(holder.tvCourseTitle1, holder.tvCourseSubtitle1, holder.flPriceContent1, holder.llKnownledgeBreakPromotion1,
                holder.tvKnownledgeBreakPromotionType1, holder.tvKnownledgeBreakPromotionPrice1, holder.llKnownledgeBreakPrice1,
                holder.tvKnownledgeBreakPriceOrigin1, holder.tvKnownledgeBreakPrice1, item);
        // Runs on every bind, so a card scrolled back into view passes its course id again.
        CreatorLogViewModel.getInstance((FragmentActivity) mContext).show_04_09_010(item.getCourseId() + "");

        // The item is captured per bind, and the listener is replaced each time. Because of this,
        // a recycled card reports the course it shows now. A null callback makes clicks do
        // nothing.
        holder.clCourseCard1.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Every view it touches is set on each path: text, visibility or both. That way a recycled
     * card does not keep another course's price or promotion.
     */
    private void setCourseData(TagTextView tvCourseTitle, TextView tvCourseSubtitle, FrameLayout flPriceContent, LinearLayout llKnownledgeBreakPromotion, TextView tvKnownledgeBreakPromotionType,
                               TextView tvKnownledgeBreakPromotionPrice, LinearLayout llKnownledgeBreakPrice, TextView tvKnownledgeBreakPriceOrigin,
                               TextView tvKnownledgeBreakPrice, CourseListItemEntity item) {
        // When subjects is non-empty, only the first subject's name is shown, as a tag before the
        // course name. Other subjects are not shown.
        if (XesEmptyUtils.isNotEmpty(item.getSubjects())) {
            tvCourseTitle.setTagTextSize(12);
            tvCourseTitle.setTagTextColor("#FFFFFFFF");
            tvCourseTitle.setTagsBackgroundStyle(R.drawable.shape_corners_2dp_dcaf80);
            tvCourseTitle.setSingleTagAndContent(item.getSubjects().get(0).getName(), item.getCourseName());
            tvCourseTitle.setGravity(android.view.Gravity.NO_GRAVITY);
        } else {
            tvCourseTitle.setText(item.getCourseName());
        }

        String schoolTimeName = item.getSchoolTimeName();
        // Appends the syllabus description after a middle dot only when it exists and is
        // non-empty. For example, school time "Autumn" with description "10 lessons" gives
        // "Autumn·10 lessons"; without a description, the text is just "Autumn".
        tvCourseSubtitle.setText((item.getSyllabusNum() != null && !TextUtils.isEmpty(item.getSyllabusNum().getDesc()))
                ? (schoolTimeName + "·" + item.getSyllabusNum().getDesc()) : schoolTimeName);

        if (item.getPromotion() != null) {
            PromotionEntity promotion = item.getPromotion();
            // Types 8 and 12 both hide the plain price layout and show the promotion layout. Each
            // type has its own background and price colour, and the price text is built the same
            // way for both. Any other type falls through to the plain price layout.
            if (promotion.getType() == 8) {
                llKnownledgeBreakPromotion.setVisibility(View.VISIBLE);
                llKnownledgeBreakPrice.setVisibility(View.GONE);
                llKnownledgeBreakPromotion.setBackgroundResource(R.drawable.bg_content_common_card_pintuan_literacy);
                tvKnownledgeBreakPromotionType.setText(promotion.getPrice().getDesc());
                // Concatenation writes the text "null" for any part that is null.
                tvKnownledgeBreakPromotionPrice.setText(promotion.getPrice().getPrefix()
                        + promotion.getPrice().getResale() + promotion.getPrice().getSuffix());
                tvKnownledgeBreakPromotionPrice.setTextColor(mContext.getResources().getColor(R.color.COLOR_BE8243));
            } else if (promotion.getType() == 12) {
                llKnownledgeBreakPromotion.setVisibility(View.VISIBLE);
                llKnownledgeBreakPrice.setVisibility(View.GONE);
                llKnownledgeBreakPromotion.setBackgroundResource(R.drawable.bg_content_common_card_yushou_literacy);
                tvKnownledgeBreakPromotionType.setText(promotion.getPrice().getDesc());
                tvKnownledgeBreakPromotionPrice.setTextColor(mContext.getResources().getColor(R.color.COLOR_FE9B43));
                tvKnownledgeBreakPromotionPrice.setText(promotion.getPrice().getPrefix()
                        + promotion.getPrice().getResale() + promotion.getPrice().getSuffix());
            } else {
                llKnownledgeBreakPromotion.setVisibility(View.GONE);
                if (item.getPrice() != null) {
                    llKnownledgeBreakPrice.setVisibility(View.VISIBLE);
                    PriceEntity priceEntity = item.getPrice();
                    // With an empty prefix there is nothing to resize, so the text is set plainly.
                    // Otherwise only the prefix characters get a 13dp size. For example, prefix
                    // "$", resale "99" and suffix "" give "$99", with the span covering index 0 to
                    // 1.
                    if (TextUtils.isEmpty(priceEntity.getPrefix())) {
                        tvKnownledgeBreakPrice.setText(priceEntity.getPrefix() + priceEntity.getResale()
                                + priceEntity.getSuffix());
                    } else {
                        String contentOriginStr = priceEntity.getPrefix() + priceEntity.getResale() + priceEntity.getSuffix();
                        SpannableString contentSystemString = new SpannableString(contentOriginStr);
                        AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
                        contentSystemString.setSpan(span, 0, priceEntity.getPrefix().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvKnownledgeBreakPrice.setText(contentSystemString);
                    }
                    // A non-empty resaleText replaces the price text just set. Here the whole
                    // string is sized at 13dp.
                    if (!TextUtils.isEmpty(priceEntity.getResaleText())) {
                        String contentOriginStr = priceEntity.getResaleText();
                        SpannableString contentSystemString = new SpannableString(contentOriginStr);
                        AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
                        contentSystemString.setSpan(span, 0, priceEntity.getResaleText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvKnownledgeBreakPrice.setText(contentSystemString);
                    }
                    // equals compares the two values as objects. An origin price is shown only
                    // when it is present and differs from the resale price: origin "199" with
                    // resale "99" shows "$199" struck through.
                    if (priceEntity.getOriginPrice() != null && !priceEntity.getOriginPrice().equals(priceEntity.getResale())) {
                        tvKnownledgeBreakPriceOrigin.setText(priceEntity.getPrefix() + priceEntity.getOriginPrice()
                                + priceEntity.getSuffix());
                        // setFlags replaces all of the paint's flags with strike-through and
                        // anti-aliasing, rather than adding to them.
                        tvKnownledgeBreakPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        // Clears the text so a recycled card does not show another course's origin
                        // price.
                        tvKnownledgeBreakPriceOrigin.setText("");
                    }
                } else {
                    llKnownledgeBreakPrice.setVisibility(View.GONE);
                }
            }
        } else {
            llKnownledgeBreakPromotion.setVisibility(View.GONE);
            if (item.getPrice() != null) {
                llKnownledgeBreakPrice.setVisibility(View.VISIBLE);
                PriceEntity priceEntity = item.getPrice();
                if (TextUtils.isEmpty(priceEntity.getPrefix())) {
                    tvKnownledgeBreakPrice.setText(priceEntity.getPrefix() + priceEntity.getResale()
                            + priceEntity.getSuffix());
                } else {
                    String contentOriginStr = priceEntity.getPrefix() + priceEntity.getResale() + priceEntity.getSuffix();
                    SpannableString contentSystemString = new SpannableString(contentOriginStr);
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
                    contentSystemString.setSpan(span, 0, priceEntity.getPrefix().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvKnownledgeBreakPrice.setText(contentSystemString);
                }
                if (!TextUtils.isEmpty(priceEntity.getResaleText())) {
                    tvKnownledgeBreakPrice.setText(priceEntity.getResaleText());
                }
                if (priceEntity.getOriginPrice() != null && !priceEntity.getOriginPrice().equals(priceEntity.getResale())) {
                    tvKnownledgeBreakPriceOrigin.setText(priceEntity.getPrefix() + priceEntity.getOriginPrice()
                            + priceEntity.getSuffix());
                    tvKnownledgeBreakPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    tvKnownledgeBreakPriceOrigin.setText("");
                }
            } else {
                llKnownledgeBreakPrice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setData.
        return data == null ? 0 : data.size();
    }

    public void setData(List<CourseListItemEntity> data) {
        this.data = data;
        // Rebinds every row, even when only a few items changed.
        notifyDataSetChanged();
    }

    /**
     * Returns the stored list itself, so callers see and affect the same list the adapter reads.
     */
    public List<CourseListItemEntity> getData() {
        return data;
    }

    /**
     * Views are looked up once per inflated row and reused for every later bind of that holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clCourseCard1;
        TagTextView tvCourseTitle1;
        TextView tvCourseSubtitle1;
        FrameLayout flPriceContent1;
        LinearLayout llKnownledgeBreakPromotion1;
        TextView tvKnownledgeBreakPromotionType1;
        TextView tvKnownledgeBreakPromotionPrice1;
        LinearLayout llKnownledgeBreakPrice1;
        TextView tvKnownledgeBreakPriceOrigin1;
        TextView tvKnownledgeBreakPrice1;

        public ViewHolder(View itemView) {
            super(itemView);
            clCourseCard1 = itemView.findViewById(R.id.cl_course_card1);
            tvCourseTitle1 = itemView.findViewById(R.id.tv_course_title1);
            tvCourseSubtitle1 = itemView.findViewById(R.id.tv_course_sub_title1);
            flPriceContent1 = itemView.findViewById(R.id.fl_price_content1);
            llKnownledgeBreakPromotion1 = itemView.findViewById(R.id.ll_knownledge_break_promotion1);
            tvKnownledgeBreakPromotionType1 = itemView.findViewById(R.id.tv_knownledge_break_promotion_type1);
            tvKnownledgeBreakPromotionPrice1 = itemView.findViewById(R.id.tv_knownledge_break_promotion_price1);
            llKnownledgeBreakPrice1 = itemView.findViewById(R.id.ll_knownledge_break_price1);
            tvKnownledgeBreakPriceOrigin1 = itemView.findViewById(R.id.tv_knownledge_break_price_origin1);
            tvKnownledgeBreakPrice1 = itemView.findViewById(R.id.tv_knownledge_break_price1);
        }
    }

    /**
     * Receives the course shown on the card at the moment it was clicked.
     */
    public interface OnTeacherCourseItemClickListener {
        void onItemClick(CourseListItemEntity item);
    }
}
