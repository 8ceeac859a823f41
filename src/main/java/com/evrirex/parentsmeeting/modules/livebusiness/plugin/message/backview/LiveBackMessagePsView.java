/*
 * Replay chat panel for its own layout. It binds the list, a top spacer, a gap view and an
 * optional mark-unknown icon. It builds a ThreeMsgAdapter over the inherited list using its own
 * name colours and a null icon map, so no type icons are supplied. A tap on the icon goes to
 * MessageActionBridge tagged with this class.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg.ThreeMsgAdapter;

public class LiveBackMessagePsView extends BaseLiveBackMessageView implements View.OnClickListener {

    private View vTop;
    private View vGap;

    public LiveBackMessagePsView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_back_ps_msg_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        rvMessage = (RecyclerView) findViewById(R.id.rv_live_business_message);
        vTop = findViewById(R.id.v_live_business_message_top);
        vGap = findViewById(R.id.v_live_business_message_gap);

        mMsgIvMarkUnknow = (ImageView) findViewById(R.id.live_business_tv_mark_unknow);
        mMsgLineMarkUnknow = findViewById(R.id.live_business_line_mark_unknow);
        if (mMsgIvMarkUnknow != null) {
            mMsgIvMarkUnknow.setOnClickListener(this);
        }

    }

    @Override
    protected void initRecycleListView() {
        Resources resources = getResources();
        msgColors = new int[]{0xff212831, 0xffffb92c, 0xff212831};
        // Entries 1 and 2 share the same colour resource. The fourth entry uses its own resource.
        nameColors = new int[]{resources.getColor(R.color.COLOR_MSG_TYPE_PS_MYINE), resources.getColor(R.color.COLOR_MSG_PS_CONTENT),
                resources.getColor(R.color.COLOR_MSG_PS_CONTENT), resources.getColor(R.color.COLOR_MSG_TYPE_PS_SYS)};
        // A null icon map means this view gives the adapter no per-type icons.
        mMsgAdapter = new ThreeMsgAdapter(mMsgList, nameColors, msgColors, null);
        // rvMessage must already be set here, since it is used without a null check.
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvMessage.setAdapter(mMsgAdapter);
        if (mMsgList.size() > 1) {
            rvMessage.scrollToPosition(mMsgList.size() - 1);
        }
    }

    @Override
    public void setTopHeight(int height) {
        // The gap is only ever shown, never hidden. A later height of 0 resets the spacer but
        // leaves the gap visible.
        if (height > 0) {
            vGap.setVisibility(VISIBLE);
        }
        // The cast assumes vTop's parent is a ConstraintLayout. Reassigning the params applies the
        // new height.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vTop.getLayoutParams();
        params.height = height;
        vTop.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_business_tv_mark_unknow) {
            // 不认识
            MessageActionBridge.markUnknownClick(LiveBackMessagePsView.class);
        }
        // The analytics call runs for every click this listener receives.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
