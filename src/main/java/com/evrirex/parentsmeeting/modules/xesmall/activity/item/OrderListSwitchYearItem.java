/*
 * Binds one cell of a year switcher from a SwitchYearEntity, sizing it to a third of the width
 * left after 20dp and highlighting the row whose position equals selectIndex. initView sets the
 * cell's width, the label's size and the padding, and convert sets the label text and picks the
 * selected or normal look. The owner changes the highlight by calling setSelectIndex and then
 * rebinding the rows, because convert reads selectIndex only when a row is bound.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;
import android.text.TextPaint;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.SwitchYearEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class OrderListSwitchYearItem implements RItemViewInterface<SwitchYearEntity> {

    private Context mContext;
    /**
     * Adapter position of the highlighted row. It starts at 0, so the first row is highlighted
     * until the owner sets another position.
     */
    private int selectIndex;


    public OrderListSwitchYearItem(Context context) {
        this.mContext = context;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_order_list_top_switch_year;
    }

    @Override
    public boolean isShowView(SwitchYearEntity item, int position) {
        // The parameter is already typed SwitchYearEntity, so this is true for any non-null item
        // and false only for null.
        return item instanceof SwitchYearEntity;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        int screenWidth = XesScreenUtils.getSuggestWidth(mContext);
        // Integer division drops the remainder. With a suggested width of 1080px and 20dp equal to
        // 60px, each cell is (1080 - 60) / 3 = 340px.
        int itemWidth = (screenWidth - XesDensityUtils.dp2px(20)) / 3;
        RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        itemLayoutParams.width = itemWidth;
        TextView textView = holder.getView(R.id.tv_year_switch);
        // The label is 12dp narrower than its cell and 32dp high, so the cell keeps 12dp of width
        // around it.
        LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(itemWidth - XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(32));
        textView.setLayoutParams(textLayoutParam);
        // first row gets extra top padding
        if (position < 3) {
            // Both branches set all four padding values, so a recycled view never keeps the
            // padding from the other branch.
            holder.itemView.setPadding(0, XesDensityUtils.dp2px(16), 0, XesDensityUtils.dp2px(16));
        } else {
            holder.itemView.setPadding(0, 0, 0, XesDensityUtils.dp2px(16));
        }
        // The width was changed on this params object above, and setting it back makes the view
        // lay out again with that width.
        holder.itemView.setLayoutParams(itemLayoutParams);
    }

    @Override
    public void convert(ViewHolder holder, SwitchYearEntity entity, int position) {
        TextView tvName = holder.getView(R.id.tv_year_switch);
        tvName.setText(entity.getDisplayName());
        TextPaint textPaint = tvName.getPaint();
        // selectIndex is compared with the adapter position. Fake bold is set in both branches
        // because the TextPaint belongs to the recycled TextView.
        if (selectIndex == position) {
            textPaint.setFakeBoldText(true);
            tvName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_order_switch_year_bg_e02727));
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_E02727));
        } else {
            textPaint.setFakeBoldText(false);
            tvName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_order_switch_year_bg_f5f5f6));
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_212831));
        }
    }
}
