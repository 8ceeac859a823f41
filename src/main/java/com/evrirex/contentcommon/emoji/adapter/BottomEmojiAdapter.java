/*
 * Binds emoji package entries to the bottom tab cells and marks one tab as selected. convert()
 * loads each package's cover. onBindViewHolder() runs after the base binding and sets the
 * selection background. currentIndex holds the selected position, and setCurrentIndex() refreshes
 * all rows so the old tab and the new tab both redraw.
 */
package com.evrirex.contentcommon.emoji.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.Utils.GlideUtils;
import com.evrirex.contentcommon.comment.entity.EmojiPackageEntity;

import java.util.List;

public class BottomEmojiAdapter extends BaseQuickAdapter<EmojiPackageEntity, BaseViewHolder> {

    /**
     * Selected position; it starts at 0, so the first package is highlighted before any call.
     */
    private int currentIndex = 0;

    public BottomEmojiAdapter(List<EmojiPackageEntity> data) {
        super(R.layout.layout_bottom_emoji, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiPackageEntity item) {
        if(item == null) return;
        ImageView ivBottomEmoji = helper.getView(R.id.iv_bottom_emoji);
        // A non-zero coverId takes precedence over the cover string, and the string is used only
        // when it is non-empty.
        if(item.coverId != 0) {
            GlideUtils.rounded20Corners(mContext, item.coverId, ivBottomEmoji);
        }else if(!TextUtils.isEmpty(item.cover )){
            GlideUtils.rounded20Corners(mContext, item.cover, ivBottomEmoji);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Each bind sets one of the two backgrounds, so a recycled cell never keeps a stale
        // highlight.
        ImageView ivBottomEmoji = holder.getView(R.id.view_bottom_emoji);
        if(currentIndex == position){
            ivBottomEmoji.setBackgroundResource(R.drawable.shape_emoji_bottom_select_bg);
        }else{
            ivBottomEmoji.setBackgroundResource(R.drawable.shape_emoji_bottom_unselect_bg);
        }
    }

    public void setCurrentIndex(int position){
        this.currentIndex = position;
        // notifyDataSetChanged rebinds every row, which clears the old highlight as well as
        // drawing the new one.
        notifyDataSetChanged();
    }

    public int getPlayingIndex() {return currentIndex;}
}
