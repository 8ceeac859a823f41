/*
 * Renders the bottom row, matched for DISTURB_BOTTOM, which holds two contact actions: online
 * customer service and phone. All of its behaviour is bound once in initView, and convert does
 * nothing because the row carries no entity data. Each tap reports a click event carrying the
 * current user's grade and area codes. The service action then opens the custom service screen
 * with the student ID, and the phone action dials a fixed number.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.set;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.framework.utils.TelUtil;
import com.evrirex.lib.xesrouter.route.CustomServiceProvider;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * DESC: 消息免打扰适配器的类
 */
public class MsgDisturbLineItem implements RItemViewInterface<MsgDisturbEntity> {

    Context context;
    TextView tvCustom;
    TextView tvPhone;

    public MsgDisturbLineItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_layout_msg_setting_line;
    }

    @Override
    public boolean isShowView(MsgDisturbEntity item, int position) {
        return item.getViewType() == MsgDisturbConfig.DISTURB_BOTTOM;
    }

    @Override
    public void initView(ViewHolder viewHolder, int pos) {
        tvCustom = viewHolder.getView(R.id.tv_msg_call_customer);
        tvPhone = viewHolder.getView(R.id.tv_msg_call_phone);
        // Listeners are bound here rather than in convert because they use only the context and
        // the current user, never the entity or position.
        tvCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Grade and area codes are read from the user info at tap time, so the event
                // reflects whoever is signed in when the user clicks.
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("hp_grade", (UserBll.getInstance().getMyUserInfoEntity().getGradeCode()));
                hashMap.put("province_id", (UserBll.getInstance().getMyUserInfoEntity().getAreaCode()));
                XrsBury.clickBury4id("click_05_02_048", hashMap);
                Map<String, String> map = new HashMap<>();
                map.put("userID", UserBll.getInstance().getMyUserInfoEntity().getStuId());
                CustomServiceProvider
                        .openCustomService(context, "12", "28", map);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialing starts before the event is reported, while the service handler reports
                // first and opens the screen afterwards.
                TelUtil.dial(context, "555-0100");
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("hp_grade", (UserBll.getInstance().getMyUserInfoEntity().getGradeCode()));
                hashMap.put("province_id", (UserBll.getInstance().getMyUserInfoEntity().getAreaCode()));
                XrsBury.clickBury4id("click_05_02_049", hashMap);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Left empty because the row has no per-entity text or state to bind.
     */
    @Override
    public void convert(ViewHolder holder, MsgDisturbEntity t, int position) {
    }

}
