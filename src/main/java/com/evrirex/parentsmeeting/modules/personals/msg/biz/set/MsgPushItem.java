/*
 * Renders push-notification rows, matched when the view type equals DISTURB_PUSH. initView caches
 * the views and makes the divider and status label visible. convert sets the title and message and
 * an enabled or not-enabled label from the entity's status. It also forwards label taps to the
 * activity callback along with the entity and position.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.set;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * DESC: 消息推送适配器的类
 */
public class MsgPushItem implements RItemViewInterface<MsgDisturbEntity> {

    Context context;
    TextView tvTitle;
    TextView tvMsg;
    View view_divider;
    TextView tvMsgSettingOpen;
    MsgSettingActivity.MsgClickInterface msgClick;

    public MsgPushItem(Context context, MsgSettingActivity.MsgClickInterface msgClick) {
        this.context = context;
        this.msgClick = msgClick;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_layout_msg_push;
    }

    @Override
    public boolean isShowView(MsgDisturbEntity item, int position) {
        return item.getViewType() == MsgDisturbConfig.DISTURB_PUSH;
    }

    @Override
    public void initView(ViewHolder viewHolder, int pos) {
        tvTitle = viewHolder.getView(R.id.tv_item_msg_title);
        tvMsg = viewHolder.getView(R.id.tv_item_msg_content);
        view_divider = viewHolder.getView(R.id.view_divider);
        tvMsgSettingOpen = viewHolder.getView(R.id.tv_msg_setting_open);
        // Visibility is set once per holder here, and convert does not change it, so these rows
        // keep showing the divider and the label.
        view_divider.setVisibility(View.VISIBLE);
        tvMsgSettingOpen.setVisibility(View.VISIBLE);
    }

    @Override
    public void convert(final ViewHolder holder, final MsgDisturbEntity t, final int position) {

        final MsgDisturbEntity entity = t;
        tvTitle.setText(entity.getTitle());
        tvMsg.setText(entity.getMsg());
        // Only DISTURB_OPEN counts as enabled; every other status, including DISTURB_CLOSE (0),
        // shows the not-enabled text.
        if (MsgDisturbConfig.DISTURB_OPEN == entity.getStatus()) {
            tvMsgSettingOpen.setText("已开启");
        } else {
            tvMsgSettingOpen.setText("未开启");
        }
        // Rebinding on each convert keeps the captured entity and position in step with the data
        // now shown in a reused view.
        tvMsgSettingOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (msgClick != null) {
                    msgClick.click(entity, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void setNotifyStatus() {

    }
}
