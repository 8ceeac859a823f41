/*
 * Renders one row of a hot-search list for entries whose type is 2 or 3, showing an avatar, a
 * name, an optional introduction and a coloured rank number. The adapter picks this item through
 * isShowView, calls initView to cache the row's child views in fields, and then calls convert to
 * fill them. Because the views are kept in instance fields rather than in the holder, convert
 * writes to whichever holder initView saw last, so the two calls must be paired for the same
 * holder.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.item;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.data.MutiHotWordEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class HotSearchTeacherItem implements RItemViewInterface<MutiHotWordEntity.HotSearchItemEntity> {

    private ImageView ivMianLiteracyImg;
    TextView tvName;
    TextView tvDescription;
    View divider;
    private Context context;
    TextView tvOrder;

    public HotSearchTeacherItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hot_search_teacher;
    }

    @Override
    public boolean isShowView(MutiHotWordEntity.HotSearchItemEntity item, int position) {
        // Types 2 and 3 share this layout, while type 1 is bound by the word row in the same
        // package.
        return item.getType() == 2 || item.getType() == 3;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        // Each lookup caches a child of the inflated item layout in a field so convert can use it
        // without searching again.
        ivMianLiteracyImg = (ImageView) holder.getView(R.id.iv_content_search_teacher_head);
        tvName = (TextView) holder.getView(R.id.tv_content_search_teacher_name);
        tvDescription = (TextView) holder.getView(R.id.tv_content_search_teacher_description_info);
        divider = holder.getView(R.id.tv_content_search_teacher_divider);
        tvOrder = (TextView) holder.getView(R.id.tv_content_search_search_order);
    }

    @Override
    public void convert(ViewHolder holder, MutiHotWordEntity.HotSearchItemEntity item, int position) {
        tvName.setText(item.getName());


        // The same colour resource is used while loading and on failure, so a missing or broken
        // image URL leaves a plain coloured avatar.
        ImageLoader.with(context)
                .load(item.getImg())
                .placeHolder(R.color.avatar_placeholder)
                .error(R.color.avatar_placeholder)
                .into(ivMianLiteracyImg);
        // An empty or null introduction hides the description line entirely instead of leaving
        // blank space.
        if (TextUtils.isEmpty(item.getIntroduction())) {
            tvDescription.setVisibility(View.GONE);
        } else {
            String subjectName = item.getIntroduction();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(subjectName);
            // Only the first '|' is styled, with a translucent colour and a 14dp size. For
            // example, in "Math|Grade 3" indexOf gives 4, so both spans cover [4,5) and the text
            // around it keeps the view's own style.
            if (subjectName.contains("|")) {
                int startIndex = subjectName.indexOf("|");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#33666666"));
                spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(XesDensityUtils.dp2px(14));
                spannableString.setSpan(absoluteSizeSpan, startIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(spannableString);
        }
        // Position is zero-based, so the first row shows "1".
        tvOrder.setText((position + 1) + "");
        tvOrder.setTextColor(getSeqNumColor(position));

        // The divider is made visible on every bind, and convert never hides it.
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the rank to a colour. Positions 0, 1 and 2 each get their own highlight colour, and
     * every later position falls back to #999999. The initial value is overwritten in every
     * branch.
     */
    private int getSeqNumColor(int position){
        int seqNumColor = Color.parseColor("#999999");
        switch (position) {
            case 0:
                seqNumColor = Color.parseColor("#EB002A");
                break;
            case 1:
                seqNumColor = Color.parseColor("#FA6400");
                break;
            case 2:
                seqNumColor = Color.parseColor("#FAC112");
                break;
            default:
                seqNumColor = Color.parseColor("#999999");
                break;
        }
        return seqNumColor;
    }
}
