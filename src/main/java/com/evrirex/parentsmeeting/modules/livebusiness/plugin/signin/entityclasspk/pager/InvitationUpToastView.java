/*
 * A plugin view whose layout holds a message line and an energy line; callers fill them through
 * setMsg and setEnergy once initViews has bound the two TextViews.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager;

import android.content.Context;
import android.widget.TextView;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

/** The toast of the class PK: the message and the energy it brought ("+N"). */
public class InvitationUpToastView extends BaseLivePluginView {

    private TextView tvMsg;
    private TextView tvEnergy;

    public InvitationUpToastView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_entityclasspk_invitation_toast;
    }

    @Override
    public void initViews() {
        // Until initViews has run both fields are null, so setMsg or setEnergy called earlier
        // would throw a NullPointerException.
        tvMsg = findViewById(R.id.tv_entityclasspk_invitation_msg);
        tvEnergy = findViewById(R.id.tv_entityclasspk_invitation_energy);
    }

    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }

    public void setEnergy(int energy) {
        // The plus sign is always prefixed, so 5 shows "+5" and 0 shows "+0".
        tvEnergy.setText("+" + energy);
    }
}
