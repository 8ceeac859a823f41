/*
 * Holds one hot-word image row with a fixed size. The constructor finds the image view, applies
 * the item size through an overridable method, and sets a click handler. The click handler reports
 * the row's current adapter position to the listener and then logs the tap with the analytics SDK.
 * Binding sets the image from EmojiHelper using the bean's name.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;

public class ThreeHotWordHolder extends RecyclerView.ViewHolder {
    private ImageView ivHotWord;
    HotItemClickListener mItemclickListener;

    public ThreeHotWordHolder(final View itemView, HotItemClickListener itemClickListener) {
        super(itemView);
        ivHotWord = itemView.findViewById(R.id.iv_live_business_halbody_hotword);
        // Called from the constructor, so a subclass override runs before that subclass's own
        // fields are set. An override must not rely on them.
        setItemViewLayoutParams(itemView);
        this.mItemclickListener = itemClickListener;
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mItemclickListener != null) {
                    // Reads the position at tap time, so it may be RecyclerView.NO_POSITION (-1)
                    // for a removed item.
                    mItemclickListener.onItemClick(view, getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Replaces whatever layout params the view had with RecyclerView params sized by
     * XesDensityUtils.dp2px(72) for width and dp2px(46) for height. QualityHotWordAdapter
     * overrides this method to keep its inflated params instead.
     */
    protected void setItemViewLayoutParams(View view) {
        view.setLayoutParams(new RecyclerView.LayoutParams(XesDensityUtils.dp2px(72),
                XesDensityUtils.dp2px(46)));
    }

    public void bindData(EmojiBean emojiBean) {

        ivHotWord.setImageBitmap(EmojiHelper.getImageBitmap(emojiBean.name));
    }
}
