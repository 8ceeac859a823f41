/*
 * Holds one text row for VerticalHotWordAdapter. The constructor finds the text view and sets a
 * click handler that reports the row's adapter position to the listener and then logs the tap with
 * the analytics SDK. Binding sets the text to what LiveMessageEmojiParser.convertToHtml returns
 * for the bound string.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.LiveMessageEmojiParser;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class VerticalHotWordHolder extends RecyclerView.ViewHolder {
    /**
     * Although its name starts with iv, this field is a TextView, and it is found by the same id
     * name the image-based holders use.
     */
    private TextView ivHotWord;
    HotItemClickListener mItemclickListener;

    public VerticalHotWordHolder(final View itemView, HotItemClickListener itemClickListener) {
        super(itemView);
        ivHotWord = itemView.findViewById(R.id.iv_live_business_halbody_hotword);
        this.mItemclickListener = itemClickListener;
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mItemclickListener != null) {
                    // The position is taken at click time and may be RecyclerView.NO_POSITION (-1)
                    // for a removed item.
                    mItemclickListener.onItemClick(view, getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void bindData(String emojiBean) {
        // The context passed in comes from ContextManager rather than from itemView, and dp2px(24)
        // is passed through unchanged.
        ivHotWord.setText(LiveMessageEmojiParser.convertToHtml(emojiBean, ContextManager.getContext(), XesDensityUtils
                .dp2px(24)));
    }
}
