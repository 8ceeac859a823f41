/*
 * Holds one image row for PsThreeHotWordAdapter. The constructor stores the context, works out a
 * pixel size from the screen density, finds the image view and sets one click handler. That
 * handler reports the row's adapter position to the listener and then logs the tap with the
 * analytics SDK. Binding sets the image to the EmojiHelper bitmap for the bean's name.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;

public class PsThreeHotWordHolder extends RecyclerView.ViewHolder {
    Context mContext;
    private ImageView ivHotWord;
    HotItemClickListener mItemclickListener;
    private int messageSize = 0;

    public PsThreeHotWordHolder(Context mContext, final View itemView, HotItemClickListener itemClickListener) {
        super(itemView);
        this.mContext = mContext;
        // 18 times the screen density, cut down to an int. For example, a density of 3.5 gives 63,
        // and 2.625 gives 47.25, which becomes 47.
        messageSize = (int) (18 * XesScreenUtils.getScreenDensity());
        ivHotWord = itemView.findViewById(R.id.live_business_item_iv_hotword);
        this.mItemclickListener = itemClickListener;
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mItemclickListener != null) {
                    // The position comes from the adapter when the tap happens. It is
                    // RecyclerView.NO_POSITION (-1) if the item has been removed.
                    mItemclickListener.onItemClick(view, getAdapterPosition());
                }
                // Sent even when the listener is null.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void bindData(EmojiBean emojiBean) {
        ivHotWord.setImageBitmap(EmojiHelper.getImageBitmap(emojiBean.name));
    }
}
