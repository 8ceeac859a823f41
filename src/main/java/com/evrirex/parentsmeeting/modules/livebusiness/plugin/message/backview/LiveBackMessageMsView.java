/*
 * Replay chat panel whose messages carry icons. It binds the list, a top spacer, a gap view and an
 * optional mark-unknown icon from its layout. It builds a ThreeMsgAdapter with colour tables and
 * an icon map over the inherited list. A tap on the icon is forwarded to MessageActionBridge
 * tagged with this class.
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

import java.util.HashMap;

public class LiveBackMessageMsView extends BaseLiveBackMessageView implements View.OnClickListener {

    private View vTop;
    private View vGap;

    public LiveBackMessageMsView(Context context) {
        super(context);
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
    public int getLayoutId() {
        return R.layout.live_business_back_ms_msg_layout;
    }

    @Override
    protected void initRecycleListView() {
        // Three ARGB content colours and four name colours, passed to the adapter, which
        // presumably selects among them by message type.
        msgColors = new int[]{0xff212831, 0xffffb92c, 0xff212831};
        Resources resources = getResources();
        nameColors = new int[]{resources.getColor(R.color.COLOR_MSG_NAME_MYINE), resources.getColor(R.color.COLOR_MSG_NAME_TEATHER),
                resources.getColor(R.color.COLOR_MSG_NAME_TEATHER), resources.getColor(R.color.COLOR_MSG_TYPE_SYS)};
        // Only keys 1 and 3 get an icon. Other message types have no entry in the map.
        HashMap<Integer, Integer> iconMap = new HashMap<>();
        iconMap.put(1, R.drawable.live_business_icon_msg_teacher_ps);
        iconMap.put(3, R.drawable.live_business_icon_msg_system_ps);
        mMsgAdapter = new ThreeMsgAdapter(mMsgList, nameColors, msgColors, iconMap);
        // Requires rvMessage to be non-null at this point, because it is dereferenced without a
        // check. The scroll below only moves when more than one message already exists.
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvMessage.setAdapter(mMsgAdapter);
        if (mMsgList.size() > 1) {
            rvMessage.scrollToPosition(mMsgList.size() - 1);
        }
    }

    @Override
    public void setTopHeight(int height) {
        // The gap is only ever made visible here, never hidden. A later call with 0 shrinks the
        // spacer but leaves the gap showing.
        if (height > 0) {
            vGap.setVisibility(VISIBLE);
        }
        // The cast requires vTop to sit inside a ConstraintLayout. Setting the params again
        // triggers the new height.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vTop.getLayoutParams();
        params.height = height;
        vTop.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_business_tv_mark_unknow) {
            // 不认识
            MessageActionBridge.markUnknownClick(LiveBackMessageMsView.class);
        }
        // Every click is reported to the analytics helper, whether or not it came from the
        // mark-unknown icon.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
