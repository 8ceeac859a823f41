/*
 * Binds a single course card showing two seasons. It shows summer and winter course titles,
 * descriptions and tag rows, a teacher photo, name and type, and an original and current price.
 * onCreateView inflates the layout and caches its child views in fields, so onBindData must run
 * after it on the same controller, and one controller serves one view. onBindData uses only the
 * first item of the entity and wires a card click that jumps and reports through
 * SectionBuryHelper. onViewAttachedToWindow reports show events for that item and the header.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.twoseasonsjoin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.SubjectTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;
import com.evrirex.ui.entity.coursecard.LabelEntity;
import com.evrirex.ui.util.SquareBracketUtil;

import java.util.List;

public class TwoSeaSonsJoinController extends TemplateController<TwoSeasonsJoinEntity> {

    /**
     * Each call creates a separate controller, which suits the per-view fields below.
     */
    public static Factory FACTORY = new TemplateController.Factory<TwoSeaSonsJoinController>() {
        @Override
        public TwoSeaSonsJoinController get(Context context, LifecycleOwner lifecycleOwner) {
            return new TwoSeaSonsJoinController(context);
        }
    };

    /**
     * View references cached by onCreateView and overwritten if it runs again.
     */
    private AppCompatTextView tvSummerTitle, tvWinterTitle;
    private TextView tvSummerDesc;
    private AppCompatTextView tvWinterDesc;
    private AppCompatTextView tvTeacherName, tvOriPrice, tvCurPrice;
    private AppCompatImageView ivTeacherImg;
    private AppCompatTextView tv_teacher_type;
    private LinearLayout ll_summer_tag, ll_winter_tag;
    private SubjectTitleView subTitleView;
    //价格
    private final Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(), "DIN-Medium.otf");

    public TwoSeaSonsJoinController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_template_two_seasons_join, viewGroup, false);
        subTitleView = view.findViewById(R.id.subTitleView);
        tvSummerTitle = view.findViewById(R.id.tv_summer_title);
        tvSummerDesc = view.findViewById(R.id.tv_summer_desc);
        tvWinterTitle = view.findViewById(R.id.tv_winter_title);
        tvWinterDesc = view.findViewById(R.id.tv_winter_desc);
        tvTeacherName = view.findViewById(R.id.tv_teacher_nick);
        tvOriPrice = view.findViewById(R.id.tv_origin_price);
        tvCurPrice = view.findViewById(R.id.tv_cur_price);
        ivTeacherImg = view.findViewById(R.id.iv_teacher_img);
        tv_teacher_type = view.findViewById(R.id.tv_teacher_type);
        ll_summer_tag = view.findViewById(R.id.ll_summer_tag);
        ll_winter_tag = view.findViewById(R.id.ll_winter_tag);
        return view;
    }


    @Override
    public void onBindData(View view, TwoSeasonsJoinEntity entity, int position) {
        // Forwards with lineCount -1.
        onBindData(view, entity, position, -1);
    }

    /**
     * Takes any TemplateEntity but casts it, so passing another subtype throws ClassCastException.
     */
    public void onBindData(View view, TemplateEntity templateEntity, int position, int lineCount) {

        // Each early return leaves the cached views showing whatever they held before.
        if (templateEntity == null) {
            return;
        }

        TwoSeasonsJoinEntity entity = (TwoSeasonsJoinEntity) templateEntity;

        if (XesEmptyUtils.isEmpty(entity.getItemList())) {
            return;
        }
        // Only the first item is shown; the rest of the list is ignored.
        final TwoSeasonsJoinEntity.ItemListBean itemListBean = entity.getItemList().get(0);

        if (itemListBean == null) {
            return;
        }

        TwoSeasonsJoinEntity.ItemListBean.ItemMsg itemMsg = itemListBean.getItemMsg();
        if (itemMsg == null) {
            return;
        }
        // The header is set to GONE when missing so it takes no space.
        if (entity.getHeaderMsg() != null) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setData(entity.getHeaderMsg());
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        List<String> summerTags = itemMsg.getSummerTags();

        if (summerTags != null && summerTags.size() > 0) {
            ll_summer_tag.setVisibility(View.VISIBLE);
            // Cleared before adding, so rebinding does not append tags to those from the last
            // bind.
            ll_summer_tag.removeAllViews();
            for (int i = 0; i < summerTags.size(); i++) {
                TextView waterMarkView = new TextView(mContext);
                waterMarkView.setTextColor(mContext.getColor(R.color.white));
                waterMarkView.setText(summerTags.get(i));
                waterMarkView.setTextSize(11);
                waterMarkView.setGravity(Gravity.CENTER);
                waterMarkView.setPadding(XesDensityUtils.dp2px(3), 0, XesDensityUtils.dp2px(3), 0);
                int imgResID = R.drawable.shape_corners_4dp_ffcc00;
                waterMarkView.setBackgroundResource(imgResID);
                // Each tag is 17dp high with 3dp side padding, and its width wraps the text.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, XesDensityUtils.dp2px(17));
                ll_summer_tag.addView(waterMarkView, layoutParams);
                // Gaps go only between tags: three tags give tag, gap, tag, gap, tag, which is
                // five children.
                if (i < summerTags.size() - 1) {
                    View space = new View(mContext);
                    LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(XesDensityUtils.dp2px(2), 1);
                    ll_summer_tag.addView(space, spaceParams);
                }
            }
        } else {
            // A null or empty list hides the row entirely.
            ll_summer_tag.removeAllViews();
            ll_summer_tag.setVisibility(View.GONE);
        }

        List<String> winterTags = itemMsg.getWinterTags();
        // Built the same way as the summer row, but with a different background drawable.
        if (winterTags != null && winterTags.size() > 0) {
            ll_winter_tag.setVisibility(View.VISIBLE);
            ll_winter_tag.removeAllViews();
            for (int i = 0; i < winterTags.size(); i++) {
                TextView waterMarkView = new TextView(mContext);
                waterMarkView.setTextColor(mContext.getColor(R.color.white));
                waterMarkView.setText(winterTags.get(i));
                waterMarkView.setTextSize(11);
                waterMarkView.setGravity(Gravity.CENTER);
                waterMarkView.setPadding(XesDensityUtils.dp2px(3), 0, XesDensityUtils.dp2px(3), 0);
                int imgResID = R.drawable.shape_corners_4dp_ff8e00;
                waterMarkView.setBackgroundResource(imgResID);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, XesDensityUtils.dp2px(17));
                ll_winter_tag.addView(waterMarkView, layoutParams);
                if (i < winterTags.size() - 1) {
                    View space = new View(mContext);
                    LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(XesDensityUtils.dp2px(2), 1);
                    ll_winter_tag.addView(space, spaceParams);
                }
            }
        } else {
            ll_winter_tag.removeAllViews();
            ll_winter_tag.setVisibility(View.GONE);
        }

        // SquareBracketUtil turns each course name into a SpannableString using COLOR_333333; the
        // descriptions are set as plain text.
        SpannableString summerSpanText = SquareBracketUtil.getCustomSquareBracketSpannableString(mContext, itemMsg.getSummerCourseName(), mContext.getColor(R.color.COLOR_333333));

        tvSummerTitle.setText(summerSpanText);
        tvSummerDesc.setText(itemMsg.getSummerCourseDesc());

        SpannableString winterSpanText = SquareBracketUtil.getCustomSquareBracketSpannableString(mContext, itemMsg.getWinterCourseName(), mContext.getColor(R.color.COLOR_333333));
        tvWinterTitle.setText(winterSpanText);
        tvWinterDesc.setText(itemMsg.getWinterCourseDesc());

        tvTeacherName.setText(itemMsg.getName());
        tv_teacher_type.setText(itemMsg.getTypeName());
        ImageLoader.with(mContext)
                .load(itemMsg.getImageUrl())
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .placeHolder(R.drawable.shape_corners_8dp_dcdee2)
                .error(R.drawable.shape_corners_8dp_dcdee2)
                .rectRoundCorner(12)
                .into(ivTeacherImg);
        // Set on every bind, behind the loaded image.
        ivTeacherImg.setBackgroundResource(R.drawable.shape_corners_12dp_feebea);
        tvOriPrice.setText(itemMsg.getPriceText());
        // getCurPrice is turned into text with String.valueOf and combined with the prefix by
        // getSmallPrefix.
        tvCurPrice.setText(getSmallPrefix(itemMsg.getPrefix(), String.valueOf(itemMsg.getCurPrice())));
        tvCurPrice.setTypeface(fontFace);
        // Captured as final so the listener below uses this bind's jump target.
        final JumpMsgBean jumpMsg = itemListBean.getJumpMsg();
        // Replaces any listener from an earlier bind; the whole card is clickable.
        view.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {

                if (jumpMsg != null) {
                    // The cast needs mContext to be an Activity.
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                }
                if (itemListBean.getClickId() != null) {
                    SectionBuryHelper.click(itemListBean);
                }
            }
        });
    }

    /**
     * item前缀符号
     */
    private CharSequence getSmallPrefix(String prefix, String priceInt) {
        String temPrefix = prefix;
        // Normalises the full-width yen sign to the standard yen sign; any other prefix is kept as
        // given.
        if ("\uffe5".equals(prefix)) {
            temPrefix = "\u00a5";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(temPrefix);
        builder.append(" " + priceInt);
        if (!TextUtils.isEmpty(temPrefix)) {
            // The first span shrinks the prefix characters to 0.7 size; the second fixes just the
            // one space after them at 10dp.
            builder.setSpan(new RelativeSizeSpan(0.7f), 0, temPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(10, true), temPrefix.length(), temPrefix.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Builds a Space 6dp wide and 0 high.
     */
    private Space getDiscountsSpace() {
        Space space = new Space(mContext);
        int spaceWidth = XesDensityUtils.dp2px(6.0f);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(spaceWidth, 0);
        space.setLayoutParams(param);
        return space;
    }

    /**
     * 满减卡片
     */
    private void addSaleCard(LinearLayoutCompat linearLayoutCompat, LabelEntity entity) {
        // Builds a label from the entity's content: red text on a stroked background, 4dp by 2dp
        // padding, a single line ellipsized at the end and 11dp text. The label is appended to the
        // given container.
        TextView textView = new TextView(mContext);
        textView.setText(entity.getContent());
        textView.setTextColor(mContext.getColor(R.color.COLOR_E02727));
        textView.setBackgroundResource(R.drawable.stroke_corner_4dp_width_half_ef9393);
        int paddingLr = XesDensityUtils.dp2px(4.0f);
        int paddingTb = XesDensityUtils.dp2px(2.0f);
        textView.setPadding(paddingLr, paddingTb, paddingLr, paddingTb);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, XesDensityUtils.dp2px(18.0f));
        linearLayoutCompat.addView(textView);
    }

    @Override
    public void onViewAttachedToWindow(TwoSeasonsJoinEntity entity, int position, int entrance) {
        super.onViewAttachedToWindow(entity, position, entrance);
        // Show events are skipped when entrance is 3.
        if (entrance != 3) {
            if (entity == null) {
                return;
            }

            if (entity == null) {
                return;
            }

            // As in binding, only the first item is reported.
            TwoSeasonsJoinEntity.ItemListBean itemListBean = XesEmptyUtils.isEmpty(entity.getItemList()) ? null : entity.getItemList().get(0);

            if (itemListBean != null) {
                SectionBuryHelper.show(itemListBean);
            }

            SubjectHeaderMsg headerMsg = entity.getHeaderMsg();
            // The header's show event depends only on its own showId, not on the item's.
            if (headerMsg != null && headerMsg.getShowId() != null) {
                XrsBury.showBury4id(headerMsg.getShowId(), GSONUtil.GsonString(headerMsg.getShowParameter()));
            }
        }
    }

}
