/*
 * Renders calendar rows in the message settings list. The adapter picks this row through
 * isShowView when an entity's view type is DISTURB_CALENDAR. initView caches the row's views into
 * fields, and convert then fills them from the entity. For the calendar switch entry, the action
 * label reflects whether both calendar permissions are granted; for other entries the label is
 * hidden. Label taps pass the entity and position to the activity's click callback.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.set;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class MsgCalendarItem implements RItemViewInterface<MsgDisturbEntity> {

    Context context;
    /**
     * View references written by initView and read by convert, so initView must run for a holder
     * before convert uses them.
     */
    TextView tvTitle;
    TextView tvMsg;
    TextView tvMsgSettingOpen;
    View view_divider;
    MsgSettingActivity.MsgClickInterface msgClick;
    static private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};

    public MsgCalendarItem(Context context, MsgSettingActivity.MsgClickInterface msgClick) {
        this.context = context;
        this.msgClick = msgClick;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_layout_msg_push;
    }

    @Override
    public boolean isShowView(MsgDisturbEntity item, int position) {
        return item.getViewType() == MsgDisturbConfig.DISTURB_CALENDAR;
    }

    @Override
    public void initView(ViewHolder viewHolder, int pos) {
        tvTitle = viewHolder.getView(R.id.tv_item_msg_title);
        tvMsg = viewHolder.getView(R.id.tv_item_msg_content);
        tvMsgSettingOpen = viewHolder.getView(R.id.tv_msg_setting_open);
        view_divider = viewHolder.getView(R.id.view_divider);
    }

    @Override
    public void convert(ViewHolder holder, MsgDisturbEntity t, int position) {
        final MsgDisturbEntity entity = t;
        tvTitle.setText(entity.getTitle());
        tvMsg.setText(entity.getMsg());
        if (MsgDisturbConfig.CALENDAR_SWITCH.equals(t.getType())) {
            // Both read and write permission must be granted for the enabled text; if either one
            // is missing, the label invites the user to go and grant them.
            if (context.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                tvMsgSettingOpen.setText("已开启");
            } else {
                tvMsgSettingOpen.setText("前往");
            }
            tvMsgSettingOpen.setVisibility(View.VISIBLE);
            tvMsgSettingOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (msgClick != null) {
                        msgClick.click(entity, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            tvMsgSettingOpen.setVisibility(View.GONE);
        }
        // Only the entry flagged as last shows the divider; the else branch hides it again in a
        // reused view that showed it before.
        if (entity.isLast()) {
            view_divider.setVisibility(View.VISIBLE);
        } else {
            view_divider.setVisibility(View.GONE);
        }
        // Runs for every entity type, and a view keeps only one click listener, so this is the
        // listener left attached after convert returns.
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
