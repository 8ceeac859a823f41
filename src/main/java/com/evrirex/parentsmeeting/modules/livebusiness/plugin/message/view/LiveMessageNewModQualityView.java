/*
 * Quality-class chat view that takes all of its behaviour from LiveMessageQualityView and differs
 * only in the layout it inflates, which comes from the livebasics module's resources. Every other
 * override passes straight to the parent. Input state, the hot-word layout and hot-word icons
 * therefore follow the parent unless these method bodies are changed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.view.View;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;

import java.util.ArrayList;

public class LiveMessageNewModQualityView extends LiveMessageQualityView {

    public LiveMessageNewModQualityView(Context context, IMsgProvider msgProvider, ArrayList<LiveMsgEntity> liveMessageEntities) {
        super(context, msgProvider, liveMessageEntities);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_newmod_quality_msg_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    protected void addBusinessHotWordLayout(View view) {
        super.addBusinessHotWordLayout(view);
    }

    @Override
    protected void setInputState(boolean enableInput, String inputHint) {
        super.setInputState(enableInput, inputHint);
    }

    @Override
    protected void setHotWordResId(boolean enableInput) {
        super.setHotWordResId(enableInput);
    }
}
