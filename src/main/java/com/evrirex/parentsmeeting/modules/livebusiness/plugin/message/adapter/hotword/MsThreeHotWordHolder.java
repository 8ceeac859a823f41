/*
 * Holds one image row for MsThreeHotWordAdapter. It keeps the context, works out a pixel size,
 * finds the image view and sets a click handler that reports the row's current adapter position to
 * the listener and then logs the click with the analytics SDK. Binding draws the EmojiHelper
 * bitmap for the bean's name.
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

public class MsThreeHotWordHolder extends RecyclerView.ViewHolder {
    Context mContext;
    private ImageView ivHotWord;
    HotItemClickListener mItemclickListener;
    private int messageSize = 0;

    public MsThreeHotWordHolder(Context mContext, final View itemView, HotItemClickListener itemClickListener) {
        super(itemView);
        this.mContext = mContext;
        // Multiplies 18 by the screen density and truncates it to an int. For example, a density
        // of 2.75 gives 49.5, which becomes 49.
        messageSize = (int) (18 * XesScreenUtils.getScreenDensity());
        ivHotWord = itemView.findViewById(R.id.live_business_item_iv_hotword);
        this.mItemclickListener = itemClickListener;
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mItemclickListener != null) {
                    // The position is read at tap time and can be RecyclerView.NO_POSITION (-1) if
                    // the row's item was removed before layout.
                    mItemclickListener.onItemClick(view, getAdapterPosition());
                }
                // Logged whether or not a listener is present.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void bindData(EmojiBean emojiBean) {
        // emojiBean must not be null, since its name field is read directly.
        ivHotWord.setImageBitmap(EmojiHelper.getImageBitmap(emojiBean.name));
    }
}
