/*
 * Holds the views of one flash list item, each found by id once when the holder is built so
 * binding code can reach them directly: an image, a prompt text, and a scroll view holding the
 * pinyin text and audio views used for reading aloud.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view.FlashMomentAudioView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view.FlashPinyinTextView;

public class FlashHolder extends BaseViewHolder {
    public ImageView ivImage;
    public TextView tvPrompt;//提示时使用
    // 文字朗读相关
    public final FlashPinyinTextView flashPinyinTextView;
    public final FlashMomentAudioView mFlashMomentAudioView;
    public final ScrollView mScrollView;

    public FlashHolder(View view) {
        super(view);
        // findViewById returns null for an id missing from the inflated layout, so any of these
        // fields can be null for a layout that lacks that view.
        ivImage = view.findViewById(R.id.ivImage);
        tvPrompt = view.findViewById(R.id.tv_prompt);
        mScrollView = view.findViewById(R.id.scrollview);
        flashPinyinTextView = view.findViewById(R.id.fbv_flash_moment);
        mFlashMomentAudioView = view.findViewById(R.id.flash_moment_audio_view);
    }
}
