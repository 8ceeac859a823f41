/*
 * Callback contract for the emoji panel: one call for a picked emoji, and one for a bottom tab
 * click with its selection state.
 */
package com.evrirex.contentcommon.emoji.listener;

import com.evrirex.contentcommon.entity.EmojiBean;

public interface EmojiViewCallBack {

    //表情包的点击回调
    public void pasterEmoji(EmojiBean emoji);

    //底部tab标签的点击回调，true选中被点击 false取消选中状态
    public void onEmojiTabClick(boolean select, int position);


}
