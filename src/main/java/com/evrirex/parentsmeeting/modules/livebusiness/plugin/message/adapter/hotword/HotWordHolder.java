/*
 * Holds one hot-word image row. The constructor looks up the image view once and sets a click
 * handler that reports the row to the listener and then logs the click with the Sensors Data
 * analytics SDK. bindData draws the bitmap EmojiHelper returns for the bean's name.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;

public class HotWordHolder extends RecyclerView.ViewHolder {
    private ImageView ivHotWord;
    HotItemClickListener mItemclickListener;

    public HotWordHolder(final View itemView, HotItemClickListener itemClickListener) {
        super(itemView);
        ivHotWord = itemView.findViewById(R.id.iv_live_business_halbody_hotword);
        this.mItemclickListener = itemClickListener;
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mItemclickListener != null) {
                    // The position is read when the tap happens, not when the holder is bound, so
                    // it follows later inserts and removals. It can be RecyclerView.NO_POSITION
                    // (-1) if the item is gone or is waiting for a layout.
                    mItemclickListener.onItemClick(view, getAdapterPosition());
                }
                // Runs even when no listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void bindData(EmojiBean emojiBean) {
        ivHotWord.setImageBitmap(EmojiHelper.getImageBitmap(emojiBean.name));
    }
}
