/*
 * Renders toggle rows for common and notification entries, matched when the view type is
 * DISTURB_COMMON or DISTURB_NOTIFICATION. initView caches the title, message and switch views.
 * convert then sets the text and picks the switch image from the entity's status. Tapping the
 * switch forwards the entity and position to the activity callback. The image is not flipped here,
 * so it changes only when the row is bound again with a new status.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.set;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class MsgDisturbItem implements RItemViewInterface<MsgDisturbEntity> {

    Context context;
    TextView tvTitle;
    TextView tvMsg;
    ImageView ivStatus;
    MsgSettingActivity.MsgClickInterface msgClick;

    public MsgDisturbItem(Context context, MsgSettingActivity.MsgClickInterface msgClick) {
        this.context = context;
        this.msgClick = msgClick;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_layout_msg_setting;
    }

    @Override
    public boolean isShowView(MsgDisturbEntity item, int position) {
        return item.getViewType() == MsgDisturbConfig.DISTURB_COMMON || item.getViewType() ==
                MsgDisturbConfig.DISTURB_NOTIFICATION;
    }

    @Override
    public void initView(ViewHolder viewHolder, int pos) {
        tvTitle = viewHolder.getView(R.id.tv_item_msg_title);
        tvMsg = viewHolder.getView(R.id.tv_item_msg_content);
        ivStatus = viewHolder.getView(R.id.iv_msg_setting_resident_switch);
    }

    @Override
    public void convert(ViewHolder holder, MsgDisturbEntity t, int position) {
        final MsgDisturbEntity entity = t;
        tvTitle.setText(entity.getTitle());
        tvMsg.setText(entity.getMsg());
        setTypeStatus(entity.getStatus());
        // A fresh listener is bound on each convert so that the captured entity and position match
        // the row now shown in a reused view.
        ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (msgClick != null) {
                    msgClick.click(entity, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Only a status equal to DISTURB_OPEN (1) shows the on image, while 0 or any other value shows
     * off. The raw status is also stored as the view tag, so status 1 leaves an Integer 1 tag.
     */
    private void setTypeStatus(int status) {
        ivStatus.setImageResource(status == MsgDisturbConfig.DISTURB_OPEN ? R.drawable.ic_button_setting_on : R.drawable.ic_button_setting_off);
        ivStatus.setTag(status);
    }
}
