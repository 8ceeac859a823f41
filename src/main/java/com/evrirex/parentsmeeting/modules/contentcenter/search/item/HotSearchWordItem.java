/*
 * Renders a type-1 hot-search entry as a ranked keyword row with a coloured rank number, the
 * keyword, and an optional small label drawn after the keyword. initView caches the two text views
 * in fields, and convert fills them afterwards. convert takes the rank colour from getSeqNumColor
 * and builds the label through getTagIcon, which calls getCustomDrawable. The top three rows are
 * also set in bold.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrirex.lib.frameutils.image.XesDrawableUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.data.MutiHotWordEntity;
import com.evrirex.parentsmeeting.widget.DINCondBoldTextView;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class HotSearchWordItem implements RItemViewInterface<MutiHotWordEntity.HotSearchItemEntity> {

    private DINCondBoldTextView tvSeqNum;
    private TextView tvName;
    private Context context;

    public HotSearchWordItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_hot_search;
    }

    @Override
    public boolean isShowView(MutiHotWordEntity.HotSearchItemEntity item, int position) {
        return item.getType() == 1;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        // The views are found through the convert view and stored in fields, so convert must
        // follow initView for the same holder.
        tvSeqNum = (DINCondBoldTextView) holder.getConvertView().findViewById(R.id.tv_course_hot_search_order);
        tvName = (TextView) holder.getConvertView().findViewById(R.id.tv_course_hot_search_name);
    }

    /**
     * The top three positions each get their own colour and later ones share #999999. The first
     * colour differs from the one the teacher row uses.
     */
    private int getSeqNumColor(int position){
        int seqNumColor = Color.parseColor("#999999");
        switch (position) {
            case 0:
                seqNumColor = Color.parseColor("#F93843");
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

    /**
     * Chooses the label from the item's icon type. Types 1 and 2 use fixed one-character labels
     * with their own colours, and type 3 uses the item's icon title. Any other value, or a null
     * item, yields null, so no label is drawn.
     */
    private Drawable getTagIcon(MutiHotWordEntity.HotSearchItemEntity item){
        if (item == null){
            return null;
        }
        Drawable drawable = null;
        switch (item.getIconType()){
            case 1:
                drawable = getCustomDrawable("热", R.color.COLOR_F93834);
                break;
            case 2:
                drawable = getCustomDrawable("荐", R.color.COLOR_FF8E00);
                break;
            case 3:
                drawable = getCustomDrawable(item.getIconTitle(), R.color.COLOR_E4A970);
                break;
        }
        return drawable;
    }

    /**
     * Builds a rounded label drawable whose stroke and fill share one colour, with white text. An
     * empty text returns null, which matters for type 3 because the text comes from the item. The
     * width is measured from the text plus an extra margin. Text height and size are passed as raw
     * numbers, while the corner radius is converted from dp.
     */
    private Drawable getCustomDrawable(String text, int color){
        if (TextUtils.isEmpty(text)){
            return null;
        }
        XesDrawableUtils.DrawProperty drawProperty = XesDrawableUtils.createDrawProperty();
        drawProperty.setLabelAutoMeasureWidth(true);
        drawProperty.setLabelStrokeColor(context.getColor(color));
        drawProperty.setLabelBackgroundColor(context.getColor(color));
        drawProperty.setLabelTextColor(context.getColor(R.color.COLOR_FFFFFF));
        drawProperty.setLabelTextHeight(18);
        drawProperty.setLabelTextSize(13);
        drawProperty.setLabelCornerRadius(XesDensityUtils.dp2px(4));
        drawProperty.setLabelText(text);
        drawProperty.setLabelMeasureExtraWidth(4);
        return XesDrawableUtils.createDrawable(drawProperty);
    }

    @Override
    public void convert(ViewHolder holder, MutiHotWordEntity.HotSearchItemEntity item, int position) {

        // Rows 0 to 2 are bold and the rest use the default face. Both branches are needed because
        // a recycled view keeps its previous typeface.
        if (position < 3) {
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvName.setTypeface(Typeface.DEFAULT);
        }
        tvSeqNum.setText((position + 1) + "");
        tvSeqNum.setTextColor(getSeqNumColor(position));

        tvName.setText(item.getName());

        // Passing a null end drawable clears a label left from a recycled row, since getTagIcon
        // returns null when no label applies.
        tvName.setCompoundDrawablePadding(XesDensityUtils.dp2px(6));
        tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,getTagIcon(item),null);

    }
}
