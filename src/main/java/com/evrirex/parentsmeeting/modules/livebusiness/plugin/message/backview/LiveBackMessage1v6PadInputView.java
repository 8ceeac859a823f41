/*
 * Replay-mode input bar for the 1v6 pad layout. It inflates the text, hot-word and voice-word
 * buttons but disables all three, and answers a tap on their container with a toast saying that
 * speaking is not allowed during playback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

public class LiveBackMessage1v6PadInputView extends BaseLivePluginView {
    private ConstraintLayout clContainer;

    private ImageView ivInputMsg;
    private ImageView ivHotWord;
    private ImageView ivVoiceword;

    public LiveBackMessage1v6PadInputView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_1v6_msg_pad_hotkey_new;
    }

    @Override
    public void initViews() {
        super.initViews();
        ivInputMsg = findViewById(R.id.live_business_iv_msg_input);
        ivHotWord = findViewById(R.id.live_business_iv_hot_word);
        ivVoiceword = findViewById(R.id.live_business_iv_voice_word);
        clContainer = findViewById(R.id.cl_msg_input_container);

        // All three buttons stay disabled because replay allows no sending. The container listener
        // below is the only feedback the user gets.
        ivInputMsg.setEnabled(false);
        ivHotWord.setEnabled(false);
        ivVoiceword.setEnabled(false);

        // The listener is attached to the container rather than the disabled icons, so taps
        // anywhere in the bar produce the toast.
        clContainer.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                BigLiveToast.showToast("回放期间不能发言");
            }
        });
    }
}
