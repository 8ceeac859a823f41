/*
 * Binds a course row for items with style type "3", showing a cover image, a two-line title, the
 * first teacher and a price area. initView caches the row's views in fields and convert writes
 * into them, so convert relies on initView having just run for the same holder. The price area
 * takes one of three branches: promotion type 8, promotion type 12, or the plain price with an
 * optional struck-through original price.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.http.CourseFilterBll;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.entity.coursecard.PriceEntity;
import com.evrirex.ui.entity.coursecard.PromotionEntity;
import com.evrirex.ui.entity.coursecard.TeacherEntity;

import java.util.List;

public class CourseLiteracyContentFilterItem implements RItemViewInterface<CourseListItemEntity> {

    private Context              context;
    CourseFilterBll courseBll;

    //主题头部内容
    private ImageView ivMianLiteracyImg;
    /**
     * Shows the first teacher as "type：name" or just the name, and is hidden when there is no
     * teacher.
     */
    private TextView tvMianLiteracyTitle;
    private TextView tvMianLiteracyTeacher;
    /**
     * llPrice and llPromotion are never both visible, because setCoursePrice shows at most one of
     * them.
     */
    LinearLayout llPrice;
    LinearLayout llPromotion;
    TextView     tvDescription;
    TextView     tvPrice;
    TextView tvPriceOrigin;
    TextView tvPromotionPrice;
    TextView tvPromotionType;

    public CourseLiteracyContentFilterItem(Context context, CourseFilterBll courseBll1) {
        this.context = context;
        this.courseBll = courseBll1;

    }


    @Override
    public int getItemLayoutId() {
        return R.layout.item_mall_list_literacy_view;
    }

    @Override
    public boolean isShowView(CourseListItemEntity item, int position) {
        return item != null && TextUtils.equals("3", item.getStyleType());
    }

    @Override
    public void initView(ViewHolder viewHolder, int pos) {
        // One instance serves every row of this type, so these ten fields always refer to the
        // holder seen by the latest initView.
        ivMianLiteracyImg = (ImageView) viewHolder.getView(R.id.iv_mall_main_literacy_img);
        tvMianLiteracyTitle = (TextView) viewHolder.getView(R.id.tv_mall_main_literacy_title);
        tvMianLiteracyTeacher = (TextView) viewHolder.getView(R.id.tv_mall_main_literacy_teacher);
        tvDescription = (TextView) viewHolder.getView(R.id.tv_mall_main_literacy_description);
        llPromotion = (LinearLayout) viewHolder.getView(R.id.ll_knownledge_break_promotion);
        tvPromotionType = (TextView) viewHolder.getView(R.id.tv_knownledge_break_promotion_type);
        tvPromotionPrice = (TextView) viewHolder.getView(R.id.tv_knownledge_break_promotion_price);
        llPrice = (LinearLayout) viewHolder.getView(R.id.ll_knownledge_break_price);
        tvPrice = (TextView) viewHolder.getView(R.id.tv_knownledge_break_price);
        tvPriceOrigin = (TextView) viewHolder.getView(R.id.tv_knownledge_break_price_origin);

    }

    @Override
    public void convert(ViewHolder holder, CourseListItemEntity courseBean, int position) {

        //课程信息
        tvMianLiteracyTitle.setText(courseBean.getCourseName());
        // setLines fixes the title at exactly two lines tall, so short and long course names give
        // cards of the same height.
        tvMianLiteracyTitle.setLines(2);
        // The placeholder and the error drawable are the same shape, so a slow load and a failed
        // load show the same background.
        ImageLoader.with(context)
                .load(courseBean.getImgUrl())
                .placeHolder(R.drawable.shape_mall_home_img_bg)
                .error(R.drawable.shape_mall_home_img_bg)
                .into(ivMianLiteracyImg);
        //老师
        setCourseTeacher(courseBean);
        // In this row type the description is always hidden.
        tvDescription.setVisibility(View.GONE);


        //价格
        setCoursePrice(courseBean);


    }

    /**
     * A promotion of type 8 or 12 hides the plain price and shows the promotion block, which is
     * built as prefix + resale + suffix, so prefix "¥", resale "49" and suffix "" give "¥49". Any
     * other promotion, or none, hides the promotion block and shows the plain price, or hides both
     * blocks when price is null.
     */
    private void setCoursePrice(CourseListItemEntity P) {
        PriceEntity price = P.getPrice();
            PromotionEntity promotion = P.getPromotion();
            if (promotion != null && promotion.getType() == 8) {
                String prefix = promotion.getPrice().getPrefix();
                // A full-width yen sign (U+FFE5) prefix is swapped for the ordinary yen sign
                // (U+00A5); any other prefix is kept as it is.
                if (prefix.equals("\uffe5")) {
                    prefix = "\u00a5";
                }
                llPrice.setVisibility(View.GONE);
                llPromotion.setVisibility(View.VISIBLE);
                llPromotion.setBackgroundResource(R.drawable.common_card_pintuan_literacy);
                tvPromotionType
                        .setText(promotion.getPrice().getDesc());
                tvPromotionPrice.setText(prefix + promotion.getPrice().getResale() + promotion.getPrice().getSuffix());
                tvPromotionPrice.setTextColor(context.getResources().getColor(R.color.COLOR_BE8243));
            } else if (promotion != null && promotion.getType() == 12) {
                String prefix = promotion.getPrice().getPrefix();
                if (prefix.equals("\uffe5")) {
                    prefix = "\u00a5";
                }
                llPrice.setVisibility(View.GONE);
                llPromotion.setVisibility(View.VISIBLE);
                llPromotion.setBackgroundResource(R.drawable.common_card_yushou_literacy);
                tvPromotionType.setText(promotion.getPrice().getDesc());
                tvPromotionPrice.setTextColor(context.getResources().getColor(R.color.COLOR_FE9B43));

                tvPromotionPrice.setText(prefix + promotion.getPrice().getResale() + promotion.getPrice().getSuffix());
            } else {
                llPromotion.setVisibility(View.GONE);
                if (price != null) {
                    llPrice.setVisibility(View.VISIBLE);
                    String prefix = price.getPrefix();
                    if (prefix.equals("\uffe5")) {
                        prefix = "\u00a5";
                    }
                    // For example, prefix "¥", resale "99" and suffix "" give "¥99".
                    tvPrice.setText(prefix + price.getResale() + price.getSuffix());
                    // A non-empty resale text replaces the formatted price entirely, including its
                    // prefix and suffix.
                    if (!TextUtils.isEmpty(price.getResaleText())) {
                        tvPrice.setText(price.getResaleText());
                    }

                    // When the origin price is null or empty, no struck-through price is shown.
                    if (price.getOriginPrice() == null || "".equals(price.getOriginPrice())) {
                        tvPriceOrigin.setVisibility(View.GONE);
                    } else {
                        // The prices are compared as strings, so "99" and "99.00" count as
                        // different and the original price stays visible.
                        if (price.getOriginPrice().equals(price.getResale())) {
                            tvPriceOrigin.setVisibility(View.GONE);
                        } else {
                            tvPriceOrigin.setVisibility(View.VISIBLE);
                            tvPriceOrigin.setText(prefix + price.getOriginPrice() + price.getSuffix());
                            //删除线
                            tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                        }
                    }
                } else {
                    llPrice.setVisibility(View.GONE);
                }
            }
    }

    /**
     * Reads only the first entry of getChineseTeacher; a null or empty list, or a null first
     * entry, hides the teacher view.
     */
    private void setCourseTeacher(CourseListItemEntity P) {
        List<TeacherEntity> entityList = P.getChineseTeacher();
        if (entityList == null || entityList.size() <= 0) {
            tvMianLiteracyTeacher.setVisibility(View.GONE);
            return;
        }
        TeacherEntity teacher = entityList.get(0);
        tvMianLiteracyTeacher.setVisibility(View.VISIBLE);
        if (teacher != null) {
            if (TextUtils.isEmpty(teacher.getTypeName())) {
                tvMianLiteracyTeacher.setText(teacher.getName());
            } else {
                // With type name "X" and name "Y" the text reads "X：Y", joined by a full-width
                // colon (U+FF1A).
                tvMianLiteracyTeacher.setText(teacher.getTypeName() + "\uff1a" + teacher.getName());
            }
        } else {
            tvMianLiteracyTeacher.setVisibility(View.GONE);
        }

    }

    /**
     * 设置原价
     */
    private void setCourseOriginPrice(CourseListItemEntity P) {
        // Both prices are parsed as integers. Origin 199 with resale 99 shows a struck-through
        // "¥199"; origin 0 with resale 99 shows "¥99"; when both are 0 the builder stays empty and
        // tvPrice is hidden. Non-integer or null text such as "9.9" throws and also hides tvPrice.
        // A null price leaves tvPrice as it was.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        PriceEntity price = P.getPrice();
        if (price != null) {
            try {
                int originPrice = Integer.parseInt(price.getOriginPrice());
                int resalePrice = Integer.parseInt(price.getResale());
                //有原价且原价大于特价的情况下 显示原价 ，否则显示特价
                if (originPrice > 0 && resalePrice < originPrice) {
                    SpannableString ss = new SpannableString("\u00a5" + originPrice);
                    StrikethroughSpan span = new StrikethroughSpan();
                    // The strike-through span covers the whole string, including the currency
                    // sign.
                    ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(ss);
                } else if (resalePrice > 0) {
                    //显示特价
                    ssb.append("\u00a5" + resalePrice);
                }
                if (ssb.length() > 0) {
                    tvPrice.setVisibility(View.VISIBLE);
                    tvPrice.setText(ssb);
                } else {
                    tvPrice.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                tvPrice.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Resolves a colour resource through the row's context, the same lookup that setCoursePrice
     * does inline.
     */
    public int getColor(int colorId) {
        return context.getResources().getColor(colorId);
    }

}
