/*
 * Binds a list of course items into cards inside a RecyclerView, with the card layout chosen by
 * templateId when a holder is created. setPayload replaces the list and refreshes, while
 * setCourseCardEntity supplies card-level click tracking data that only template 203 reads on
 * click. onBindViewHolder fills the text, loads the images, picks one of four price styles through
 * setPrice, and installs a click handler that opens the item's jump target and reports a tracking
 * event. templateId and isSubject are fixed at construction and steer the layout, sizes, fonts and
 * colors throughout.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.coursecard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.BitmapFillet;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.FastBlur;

import java.util.List;

import org.xutils.xutils.common.util.DensityUtil;

/**
 * 课程卡片（工具）
 */

public class CourseToolAdapter extends RecyclerView.Adapter<ToolViewHolder> {

    private final Context context;

    /**
     * Items shown in order. Null counts as an empty list in getItemCount. It is replaced only
     * through setPayload.
     */
    private List<CourseCardEntity.ItemListBean> payload;

    /**
     * Card-level data that only the template 203 click handler reads, so it must be set before
     * such a card is clicked.
     */
    private CourseCardEntity courseCardEntity;

    /**
     * Chooses the inflated layout and gates the per-template branches in binding, pricing and
     * click tracking. It cannot change after construction.
     */
    private int templateId;
    private int itemWidth;
    /**
     * When true, prices get a space after the currency symbol, the DIN-Medium font,
     * subject-specific colors and drawables, and different span sizes.
     */
    private boolean isSubject = false;

    public CourseToolAdapter(Context context, int templateId) {
        this.context = context;
        this.templateId = templateId;
    }

    public CourseToolAdapter(Context context, int templateId, boolean isSubject) {
        this.context = context;
        this.templateId = templateId;
        this.isSubject = isSubject;
    }

    /**
     * Replaces the whole list by reference, without copying it, and redraws every row.
     */
    public void setPayload(List<CourseCardEntity.ItemListBean> payload) {
        this.payload = payload;
        notifyDataSetChanged();
    }

    public void setCourseCardEntity(CourseCardEntity courseCardEntity) {
        this.courseCardEntity = courseCardEntity;
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any templateId other than 204, 205, 206 and 213, including 203, falls back to the single
        // layout.
        int layoutId = R.layout.content_template_course_card_single;
        if (templateId == 204) {
            layoutId = R.layout.content_template_course_card_double;
        } else if (templateId == 205) {
            layoutId = R.layout.content_template_course_card_three;
        } else if (templateId == 206) {
            layoutId = R.layout.content_template_course_card_free;
        } else if (templateId == 213) {
            layoutId = R.layout.content_template_course_card_single2;
        }
        return new ToolViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        // A null entry returns before anything is bound.
        final CourseCardEntity.ItemListBean itemListBean = payload.get(position);
        if (itemListBean == null) {
            return;
        }
        CourseCardEntity.ItemMsgBean itemMsgBean = itemListBean.getItemMsg();
        setTextMsg(itemMsgBean.getTitle(), holder.tvTitle);
        setTextMsg(itemMsgBean.getDescription(), holder.tvDescription);
        setTextMsg(itemMsgBean.getName(), holder.tvName);
        // Writes the prefixed price back into the bean. addCurrencySymbol skips text that already
        // starts with a yen sign, so rebinding the same item does not stack symbols.
        if (itemMsgBean.getPrice() != null) {
            String text = itemMsgBean.getPrice().getText();
            itemMsgBean.getPrice().setText(addCurrencySymbol(text));
        }
        setPrice(holder.tvPrice, itemMsgBean);
        // Under template 205 with more than three items, the icon and the card are sized from
        // getCardWidth instead of the layout's own sizes.
        if (templateId == 205 && payload.size() > 3) {
            setLayoutParams(holder.ivCourseIcon);
            holder.clToolsLayout.setLayoutParams(getLayoutParams());
        }

        if (templateId == 203) {
            String imageUrl = itemMsgBean.getImage();
            // Template 203 has no separate background image: once the course image loads, it is
            // blurred with radius 5 into the background. A failed load leaves the background
            // unchanged.
            ImageLoader.with(context).load(imageUrl).scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(4).asBitmap(new SingleConfig.BitmapListener() {

                @Override
                public void onSuccess(Drawable drawable) {
                    Bitmap bitmap = FastBlur.fastBlur(BitmapFillet.drawableToBitmap(drawable), 5f);
                    holder.ivBackground.setImageBitmap(bitmap);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            String bgImage = itemMsgBean.getBgImage();
            // Null URLs are turned into empty strings before each load.
            if (bgImage == null) {
                bgImage = "";
            }
            ImageLoader.with(context).load(bgImage).scaleType(ImageView.ScaleType.CENTER_CROP).into(holder.ivBackground);
        }

        if (templateId == 213) {
            // Only the last item hides its divider. Both branches are set because a recycled
            // holder may carry a hidden divider into a middle position.
            if (position >= payload.size() - 1) {
                holder.itemView.findViewById(R.id.view_line_divider).setVisibility(View.GONE);
            } else {
                holder.itemView.findViewById(R.id.view_line_divider).setVisibility(View.VISIBLE);
            }
        }

        String image = itemMsgBean.getImage();
        if (templateId == 206) {
            if (image == null) {
                image = "";
            }
            // Template 206 passes CornerType.ALL explicitly for the 8-unit rounding, while other
            // templates use the loader's default corner type.
            ImageLoader.with(context).load(image).scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(8, RoundedCornersTransformation.CornerType.ALL).into(holder.ivCourseIcon);
        } else {
            if (image == null) {
                image = "";
            }
            ImageLoader.with(context).load(image).scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(8).into(holder.ivCourseIcon);
        }
        if (itemMsgBean.getTeacher() != null) {
            CourseCardEntity.TeacherBean teacherBean = itemMsgBean.getTeacher();
            // The teacher views exist only in some layouts, so each one is null-checked.
            if (holder.tvTeacher != null) {
                if (TextUtils.isEmpty(teacherBean.getName())) {
                    holder.tvTeacher.setVisibility(View.GONE);
                } else {
                    holder.tvTeacher.setVisibility(View.VISIBLE);
                    holder.tvTeacher.setText(teacherBean.getName());
                    // Only values that begin with '#' are parsed. Color.parseColor throws
                    // IllegalArgumentException on a malformed value, which is caught so that
                    // binding continues with the current text color.
                    if (!TextUtils.isEmpty(teacherBean.getTextColor()) && teacherBean.getTextColor().startsWith("#")) {
                        try {
                            int color = Color.parseColor(teacherBean.getTextColor());
                            holder.tvTeacher.setTextColor(color);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (holder.ivTeacherIcon != null) {
                holder.ivTeacherIcon.setVisibility(View.VISIBLE);
                image = teacherBean.getHeadImg();
                if (image == null) {
                    image = "";
                }
                ImageLoader.with(context).load(image).into(holder.ivTeacherIcon);
            }
        } else {
            if (holder.tvTeacher != null) {
                holder.tvTeacher.setVisibility(View.GONE);
            }
            if (holder.ivTeacherIcon != null) {
                holder.ivTeacherIcon.setVisibility(View.GONE);
            }
        }

        //含视频的课程显示播放标记
        if (templateId == 206
                && holder.ivPlayIcon != null) {
            // In subject mode the subject drawable replaces the layout's play icon. Visibility
            // then follows includeVideo.
            if (isSubject) {
                holder.ivPlayIcon.setImageResource(R.drawable.content_center_subject_literacy_video_play_icon_subject);
            }
            if (itemMsgBean.isIncludeVideo()) {
                holder.ivPlayIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivPlayIcon.setVisibility(View.GONE);
            }
        }

        // The listener is rebuilt on each bind so that it captures the current item. It is wrapped
        // with the configured click delay.
        holder.clToolsLayout.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // The holder's context is cast to Activity, so the list must be hosted in an
                // Activity.
                TemplateUtil.jumpScheme((Activity) holder.itemView.getContext(), itemListBean.getJumpMsg());

                // Template 203 reports the card-level click id from courseCardEntity. Templates
                // 204, 205, 206 and 213 report the item's own id, and other templates report
                // nothing. Parameters are serialized to JSON with GSONUtil.
                if (templateId == 203) {
                    if (courseCardEntity.getClickId() != null) {
                        XrsBury.clickBury4id(courseCardEntity.getClickId(), GSONUtil.GsonString(courseCardEntity.getClickParameter()));
                    }
                } else if (templateId == 204
                        || templateId == 205
                        || templateId == 206
                        || templateId == 213) {
                    if (itemListBean.getClickId() != null) {
                        XrsBury.clickBury4id(itemListBean.getClickId(), GSONUtil.GsonString(itemListBean.getClickParameter()));
                    }
                }
            }
        });
    }

    /**
     * Null or empty text is returned as is. Other text without a leading half-width or full-width
     * yen gets one: '99' becomes '¥ 99' when isSubject is true, and '¥99' otherwise.
     */
    private String addCurrencySymbol(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (!text.startsWith("¥") && !text.startsWith("￥")) {
                if (isSubject) {
                    text = "¥ " + text;
                } else {
                    text = "¥" + text;
                }
            }
        }
        return text;
    }

    /**
     * Hides the view when there is nothing to show, and skips views that the current layout lacks.
     */
    private void setTextMsg(TextBean textBean, TextView textView) {
        if (textView == null) {
            return;
        }
        if (textBean == null || TextUtils.isEmpty(textBean.getText())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            TemplateUtil.setTextInfo(textView, textBean);

        }
    }

    @Override
    public int getItemCount() {
        return payload == null ? 0 : payload.size();
    }

    /**
     * 设置价格
     *
     * @param priceTv
     * @param itemMsgBean
     */
    private void setPrice(TextView priceTv, CourseCardEntity.ItemMsgBean itemMsgBean) {
        // A missing view, item or price, or empty price text, skips or hides the price. This
        // guarantees non-empty price text to every style method below.
        if (priceTv == null) return;

        if (itemMsgBean == null
                || itemMsgBean.getPrice() == null
                || TextUtils.isEmpty(itemMsgBean.getPrice().getText())) {
            priceTv.setVisibility(View.GONE);
            return;
        }
        priceTv.setVisibility(View.VISIBLE);
        TextBean originalPriceTextBean = itemMsgBean.getOriginalPrice();
        TextBean priceTextBean = itemMsgBean.getPrice();
        TextBean leftMarkTextBean = itemMsgBean.getLeftMark();
        boolean isPriceMarginSet = true;
        // Template 205 skips the margin helpers.
        if (templateId == 205) {
            isPriceMarginSet = false;
        }

        // Styles are chosen in priority order: a non-empty original price wins, then a left mark
        // containing '拼团', then one containing '预售', and otherwise the plain style. For example,
        // an item with both an original price and a '拼团' mark is drawn as a discount.
        if (originalPriceTextBean != null && !TextUtils.isEmpty(originalPriceTextBean.getText())) {
            setDiscountPrice(priceTv, priceTextBean.getText(), originalPriceTextBean.getText(), isPriceMarginSet);
        } else if (leftMarkTextBean != null && !TextUtils.isEmpty(leftMarkTextBean.getText()) && (leftMarkTextBean.getText().contains("拼团"))) {
            setGroupBuyPrice(priceTv, priceTextBean.getText(), isPriceMarginSet);
        } else if (leftMarkTextBean != null && !TextUtils.isEmpty(leftMarkTextBean.getText()) && leftMarkTextBean.getText().contains("预售")) {
            setAdvancePrice(priceTv, priceTextBean.getText(), isPriceMarginSet);
        } else {
            setNormalPrice(priceTv, priceTextBean.getText(), isPriceMarginSet);
        }
    }

    /**
     * 拼团
     */
    private void setGroupBuyPrice(TextView priceTv, String priceText, boolean isPriceMarginSet) {
        // Each style sets its own background and color, which overwrites what a recycled view
        // carried from another style.
        priceTv.setBackgroundResource(isSubject ? R.drawable.icon_centercontent_price_tag_groupbuy_subject : R.drawable.icon_centercontent_price_tag_groupbuy);
        priceTv.setTextColor(priceTv.getResources().getColor(isSubject ? R.color.COLOR_E4A970 : R.color.COLOR_BE8243));
        if (isSubject) {
            // The price view's parent must be a ConstraintLayout, or this cast fails.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) priceTv.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(16);
            priceTv.setLayoutParams(layoutParams);
            priceTv.setTextSize(14f);
            priceTv.setTypeface(Typeface.createFromAsset(context.getAssets(), "DIN-Medium.otf"));
            SpannableString groupBuyPrice = new SpannableString(priceText);
            // Shrinks the first character, the currency symbol, to 70%. The second character,
            // which is the space addCurrencySymbol inserts in subject mode, is set to 5dp.
            groupBuyPrice.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupBuyPrice.setSpan(new AbsoluteSizeSpan(5, true), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceTv.setText(groupBuyPrice);
        } else {
            priceTv.setText(priceText);
        }

        if (isPriceMarginSet) {
            setPriceWithTagMargin(priceTv);
        }
    }

    /**
     * 预售
     */
    private void setAdvancePrice(TextView priceTv, String priceText, boolean isPriceMarginSet) {
        priceTv.setBackgroundResource(R.drawable.icon_centercontent_price_tag_advance);
        priceTv.setTextColor(priceTv.getResources().getColor(R.color.COLOR_FE9B43));
        priceTv.setText(priceText);
        // Subject mode changes only the font and size here. The color and background are the same
        // in both modes.
        if (isSubject) {
            priceTv.setTypeface(Typeface.createFromAsset(context.getAssets(), "DIN-Medium.otf"));
            priceTv.setTextSize(15f);
        }

        if (isPriceMarginSet) {
            setPriceWithTagMargin(priceTv);
        }
    }

    /**
     * 普通价格
     */
    private void setNormalPrice(TextView priceTv, String priceText, boolean isPriceMarginSet) {
        // A transparent background clears any tag drawable left on this recycled view by a
        // group-buy or advance bind.
        priceTv.setBackgroundResource(R.drawable.bg_transparent_1dp);
        priceTv.setTextColor(priceTv.getResources().getColor(isSubject ? R.color.COLOR_F93834 : R.color.COLOR_E02727));
        if (isSubject) {
            // A "免费" price, with or without the currency prefix, gets 15sp before the template
            // is checked. Other templates without a match keep the layout's text size.
            if ("免费".equals(priceText) || addCurrencySymbol("免费").equals(priceText)) {
                priceTv.setTextSize(15f);
            } else if (templateId == 205) {
                priceTv.setTextSize(17f);
            } else if (templateId == 213) {
                priceTv.setTextSize(19f);
            }

            priceTv.setTypeface(Typeface.createFromAsset(context.getAssets(), "DIN-Medium.otf"));
        }

        if (isPriceMarginSet) {
            setPriceNormalMargin(priceTv);
        }
        // Index 0 is the currency symbol, scaled to 63%. In subject mode, index 1 is the inserted
        // space, set to 10dp.
        if (!TextUtils.isEmpty(priceText)) {
            SpannableString priceSpan = new SpannableString(priceText);
            priceSpan.setSpan(new RelativeSizeSpan(0.63f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isSubject) {
                priceSpan.setSpan(new AbsoluteSizeSpan(10, true), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            priceTv.setText(priceSpan);
        }
    }

    /**
     * 优惠价
     *
     * @param priceTv
     * @param priceText
     * @param originalPriceText
     * @param isPriceMarginSet
     */
    private void setDiscountPrice(TextView priceTv, String priceText, String originalPriceText, boolean isPriceMarginSet) {
        priceTv.setBackgroundResource(R.drawable.bg_transparent_1dp);
        priceTv.setTextColor(priceTv.getResources().getColor(R.color.COLOR_E02727));

        // Builds 'price original' as one string. With price '¥99' and original '199', non-subject
        // mode gives '¥99 ¥199', where '¥199' is gray, 12dp and struck through.
        SpannableStringBuilder priceSpan = new SpannableStringBuilder();
        priceSpan.append(priceText + " ");
        // The original price is prefixed here because onBindViewHolder prefixes only the current
        // price.
        originalPriceText = addCurrencySymbol(originalPriceText);
        SpannableString oriSpan = new SpannableString(originalPriceText);
        int length = originalPriceText.length();
        oriSpan.setSpan(new ForegroundColorSpan(priceTv.getResources().getColor(R.color.COLOR_999999)), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        oriSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        oriSpan.setSpan(new StrikethroughSpan(), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        priceSpan.append(oriSpan);

        priceTv.setText(priceSpan);

        if (isPriceMarginSet) {
            setPriceNormalMargin(priceTv);
        }
    }

    private void setPriceWithTagMargin(TextView priceTv) {
        setPriceMargin(priceTv, 12);
    }

    private void setPriceNormalMargin(TextView priceTv) {
    }

    private void setPriceMargin(TextView priceTv, int leftMargin) {
    }

    private void setLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The width comes from getCardWidth, and the height keeps a 104:136 ratio: a width of
        // 284px gives 284*136/104 = 371px.
        layoutParams.width = getCardWidth(3);
        layoutParams.height = layoutParams.width * 136 / 104;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Uses the same width as the course icon in setLayoutParams, with the height wrapping its
     * content.
     */
    private LinearLayout.LayoutParams getLayoutParams() {
        int itemWidth = getCardWidth(3);
        return new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private int getCardWidth(int itemCount) {
        // Subtracts four 12dp margins and two 8dp gaps from the suggested screen width, then
        // divides by 3.12, or by 3.21 on one device model. At 1080px and density 3 this gives
        // 1080-144-48 = 888, and 888/3.12 = 284px. A zero width yields 0, and a negative result is
        // clamped to 0.
        int width = XesScreenUtils.getSuggestWidth(context, true);
        float positionRatio = isHuaweiM6() ? 3.21f : 3.12f;
        return width == 0 ? 0 : Math.max(0, (int) ((width - XesDensityUtils.dp2px(12) * 4 - getCardSpaceWidth(itemCount) * 2) / positionRatio));
    }

    /**
     * Returns 8dp whatever itemCount is.
     */
    private int getCardSpaceWidth(int itemCount) {
        return XesDensityUtils.dp2px(8);
    }

    /**
     * Matches one exact manufacturer and model pair. getCardWidth uses the larger divisor for it.
     */
    private boolean isHuaweiM6() {
        return TextUtils.equals("HUAWEI", XesDeviceInfoUtils.getManufacturer()) && TextUtils.equals("SCM-W09", XesDeviceInfoUtils.getModel());
    }
}
