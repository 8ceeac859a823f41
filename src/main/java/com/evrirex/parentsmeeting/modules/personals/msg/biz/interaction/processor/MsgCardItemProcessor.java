/*
 * Base for message-card renderers: subclasses fill a card through initView and then initData,
 * which processData calls in that order, sharing the entity, view holder and listener kept in
 * protected fields. It also builds analytics event maps and shows a popup above a card with a
 * report entry and a withdraw entry. The popup and its content view are created once per instance
 * and reused on every later call. A confirmed withdraw is passed to the registered listener.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.core.MsgBusinessUtils;
import com.evrirex.parentsmeeting.modules.personals.widget.dialog.WithdrawAlertDialog;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public abstract class MsgCardItemProcessor {


    protected MsgItemEntity mItemMsgEntity;
    protected ViewHolder mViewHolder;
    protected OnUserMsgHandleListener onMsgUserHandleListener;

    public String source = "";
    public String pageType = "";

    public void setSource(String source) {
        this.source = source;
    }

    public OnUserMsgHandleListener getOnMsgUserHandleListener() {
        return onMsgUserHandleListener;
    }

    public void setOnMsgUserHandleListener(OnUserMsgHandleListener onMsgUserHandleListener) {
        this.onMsgUserHandleListener = onMsgUserHandleListener;
    }

    protected abstract void initView();

    protected abstract void initData();


    /**
     * Fixed order: view setup always runs before data binding.
     */
    public void processData() {
        initView();
        initData();
    }

    /**
     * Source is always put, even when empty, while messagetype, click_location and msg_action are
     * left out when null or empty. For example, passing "" for the last three gives a map with
     * only category, source and message_id.
     */
    protected Map<String, String> getBuryMessageEvent(String category, String messageId, String messageType, String clickLocation, String msgAction) {
        Map<String, String> map = new HashMap<>();
        map.put("category", category);
        map.put("source", source);//设置消息来源页面
        map.put("message_id", messageId);
        if (!TextUtils.isEmpty(messageType))
            map.put("messagetype", messageType);
        if (!TextUtils.isEmpty(clickLocation))
            map.put("click_location", clickLocation);
        if (!TextUtils.isEmpty(msgAction))
            map.put("msg_action", msgAction);
        return map;
    }

    private PopupWindow popupWindow;
    private View paiContentView;

    /**
     * Created on the first call only, so every later card reuses the same popup and content view,
     * and the context from that first call stays in the inflated view.
     */
    private View initPopupWindow(final Context context) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            paiContentView = View.inflate(context, R.layout.msg_report_trip_bg, null);
            popupWindow.setContentView(paiContentView);
        }
        return paiContentView;
    }

    /**
     * Returns silently when the anchor, its context or the entity is null, so no popup appears.
     */
    protected void reportCardContent(View view, MsgItemEntity msgCardItemEntity) {
        if (view == null || view.getContext() == null || msgCardItemEntity == null)
            return;
        View popView = initPopupWindow(view.getContext());
        View reportView = popView.findViewById(R.id.tv_cg_room_stu_tip);

        View tixianView = popView.findViewById(R.id.tv_msg_withdraw_tip);

        int tipCount = 0;

        // The report URL is read from the mItemMsgEntity field, while msgFrom is read from the
        // parameter. The entry is hidden when either test fails.
        if (TextUtils.isEmpty(mItemMsgEntity.getReportJumpUrl()) || msgCardItemEntity.getMsgFrom() == 2) {
            reportView.setVisibility(View.GONE);
        } else {
            tipCount++;
            reportView.setVisibility(View.VISIBLE);
            // Clicks log the event, dismiss the popup, then open the report URL as a new task. Any
            // exception, including a failed cast of the context to Activity, is swallowed.
            reportView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    try {
                        BuryUtil.click4("click_05_119_001", getBuryMessageEvent("2", msgCardItemEntity.getMsgId(),
                                MsgBusinessUtils.getMessageType(msgCardItemEntity),"",""));
                        popupWindow.dismiss();
                        StartPath.start((Activity) view.getContext(), msgCardItemEntity.getReportJumpUrl(), "", Intent.FLAG_ACTIVITY_NEW_TASK);
                    } catch (Exception e) {

                    }
                }
            });
        }
        // Visibility and listeners are set again on each call because the reused views may still
        // show the previous card's state.
        if (msgCardItemEntity.canWithDraw()) {
            tipCount++;
            tixianView.setVisibility(View.VISIBLE);
            tixianView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    try {
                        popupWindow.dismiss();

                        WithdrawAlertDialog alertDialog = new WithdrawAlertDialog(view.getContext(), ContextManager.getApplication(), false);
                        alertDialog.setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the dialog, then hands the mItemMsgEntity field rather
                                // than the parameter to the listener, if one is set.
                                alertDialog.cancelDialog();
                                if (onMsgUserHandleListener != null)
                                    onMsgUserHandleListener.onUserWithdraw(mItemMsgEntity);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        alertDialog.setCancelClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancelDialog();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        alertDialog.showDialog();
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            tixianView.setVisibility(View.GONE);
        }
        // With neither entry visible, nothing is shown and no exposure event is sent.
        if (tipCount <= 0) {
            return;
        }
        if (!popupWindow.isShowing()) {
            // Category is "4" when withdraw is offered and "2" otherwise, matching the report-only
            // case.
            String category = msgCardItemEntity.canWithDraw() ?"4":"2";
            BuryUtil.show4("show_05_119_001", getBuryMessageEvent(category, msgCardItemEntity.getMsgId(),
                    MsgBusinessUtils.getMessageType(msgCardItemEntity),"",""));
            // Any earlier animation is cleared so the 200 ms fade-in restarts from the beginning.
            paiContentView.clearAnimation();
            paiContentView.setBackgroundResource(R.drawable.personal_msg_report_bg);
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            animation.setDuration(200);
            paiContentView.startAnimation(animation);

            // place the popup above the anchor view
            int offX = view.getMeasuredWidth() / 2 - XesDensityUtils.dp2px(49);
            // The offsets are relative to the anchor's bottom-left. For a 200 px wide, 80 px tall
            // anchor at 2x density, offX = 100 - 98 = 2 and offY = -80 - 126 + 12 = -194, which
            // places the popup 114 px above the anchor's top.
            int offY = -view.getMeasuredHeight() - XesDensityUtils.dp2px(63) + XesDensityUtils.dp2px(6);

            popupWindow.showAsDropDown(view, offX, offY, Gravity.TOP);
        } else {
            // If the popup is already open, update only refreshes its layout, without a new
            // exposure event or animation.
            popupWindow.update();
        }
    }
}
