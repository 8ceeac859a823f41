/*
 * Compact replay chat panel. It binds the list, a top spacer, a gap view and an optional
 * mark-unknown icon from its layout, and builds a ThreeMsgAdapter over the inherited list. Unlike
 * the other replay panels, it sets no layout manager or adapter on rvMessage here. It does not
 * override setTopHeight, so the base class's empty version applies.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg.ThreeMsgAdapter;

public class LiveBackMessageSmallView extends BaseLiveBackMessageView implements View.OnClickListener {
    private View vTop;
    private View vGap;
    private String TAG = "LiveBackMessageSmallView";

    public LiveBackMessageSmallView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_back_small_msg_layout;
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
        nameColors = new int[]{resources.getColor(R.color.COLOR_MSG_TYPE_PS_MYINE), resources.getColor(R.color.COLOR_MSG_PS_CONTENT),
                resources.getColor(R.color.COLOR_MSG_PS_CONTENT), resources.getColor(R.color.COLOR_MSG_TYPE_PS_SYS)};
        // Only the adapter is created here. Attaching it to rvMessage is not done in this class.
        mMsgAdapter = new ThreeMsgAdapter(mMsgList, nameColors, msgColors, null);
    }

    /**
     * Forwards mark-unknown taps tagged with this class, then reports every click to the analytics
     * helper.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_business_tv_mark_unknow) {
            // 不认识
            MessageActionBridge.markUnknownClick(LiveBackMessageSmallView.class);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
