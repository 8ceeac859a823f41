/*
 * Shows a settings screen for message and notification switches as a RecyclerView list backed by
 * one shared, mutable msgList. onCreate seeds the list with a calendar row and a notification-bar
 * row. Each onResume first syncs the rows with the system notification permission and the
 * resident-notification switch. On the first resume it then loads server rows through msgStackBll,
 * and on later resumes it only redraws. Row clicks go through msgClick, which chooses an action by
 * view type; every callback edits msgList in place and then calls refreshData so the adapter sees
 * the change.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.set;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.push.utils.NotificationEnableUtil;
import com.evrirex.common.resident.ResidentNotificationManager;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.business.MsgStackBll;
import com.evrirex.ui.adapter.RCommonExAdapter;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.dataload.DataLoadDialog;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgSettingActivity extends XesBaseActivity {
    /**
     * Request code for the system app-details screen; onActivityResult matches it to redraw the
     * list when the user returns.
     */
    private static final int REQUEST_SETTING = 100;
    RCommonExAdapter adapter;
    RecyclerView rvContent;
    DataLoadDialog uploadDialog;
    /**
     * "1" or "0" copy of the system notification permission, set in setPushStatus and reported as
     * a page-view parameter.
     */
    private String turnSwitch = "0";
    private boolean residentOpen = true;
    /**
     * True until the first onResume, so the server load in getMsgData runs once; every later
     * resume only redraws.
     */
    boolean isAdd = true;
    private DataLoadView mDataLoadView;
    /**
     * The adapter is built over this same list instance, so edits made here show after
     * notifyDataSetChanged without handing the list over again.
     */
    List<MsgDisturbEntity> msgList = new ArrayList<>();
    private MsgStackBll msgStackBll;
    /**
     * Index of the row whose toggle request is in flight; setCommonMsgStatus writes it and
     * dataCallBack reads it, so a second tap before the reply would redirect the update.
     */
    int position = 1;
    /**
     * Footer row of view type 5, appended after the server rows unless AppBaseInfo reports a
     * subject app.
     */
    MsgDisturbEntity bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_setting);
        initView();
        initDataLoadView();
        // Seeding the list here means it is non-empty at the first onResume, so setPushStatus
        // creates msgStackBll before getMsgData uses it.
        setDefaultData();
        initEvent();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
    }

    private void initView() {
        mTitleBar = new AppTitleBar(this, "消息与电话通知");
        mTitleBar.setTitleBackGroundColor(R.color.COLOR_FFFFFF);
        rvContent = (RecyclerView) findViewById(R.id.rv_msg_setting_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));

    }

    private void initDataLoadView() {
        mDataLoadView = (DataLoadView) findViewById(R.id.dlv_msg_content_list);
        mDataLoadView.setShowLoadingBackground(false);
    }

    private void showLoadingView() {
        mDataLoadView.hideErrorView();
        mDataLoadView.showLoadingView();
    }


    private void hideLoadingView() {
        mDataLoadView.hideErrorView();
        mDataLoadView.hideLoadingView();
    }

    private void initEvent() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void showDialog() {
        // Created on first use and reused for every later request.
        if (uploadDialog == null) {
            uploadDialog = new DataLoadDialog(MsgSettingActivity.this);
        }
        uploadDialog.show();
    }

    private void closeDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }


    private void pushClick() {
        // The confirm dialog appears only while notifications are enabled and only until
        // msgStackBll records it as shown; otherwise the user goes straight to the notification
        // settings through startNotification.
        if (msgStackBll != null && !msgStackBll.isCloseDialogShowed() && NotificationEnableUtil.isEnableNotification(this)) {
            ConfirmAlertDialog dialog = new ConfirmAlertDialog(this, ContextManager.getApplication(), false, 2);
            dialog.initInfo("真的要关闭消息推送吗？", "你可能错过直播，请开启消息提醒功能");
            // Both dialog buttons record a click with a different value, but only the cancel-side
            // button goes on to startNotification.
            dialog.setCancelShowText("继续关闭").setCancelBtnListener(new View.OnClickListener() {@Override
            public void onClick(View v) {
                NotificationEnableUtil.startNotification(MsgSettingActivity.this);
                BuryUtil.click(R.string.click_05_140_001, "1");
            }});
            dialog.setVerifyBtnListener(new View.OnClickListener() {@Override
            public void onClick(View v) {
                BuryUtil.click(R.string.click_05_140_001, "2");
            }});
            dialog.setVerifyShowText("取消");
            dialog.showDialog();
            // Recorded right after showing, so the next push click skips the dialog.
            msgStackBll.setCloseDialogShowed();
            BuryUtil.show(R.string.show_05_140_001);
        } else {
            NotificationEnableUtil.startNotification(this);
        }
        // Recorded in both branches, whether or not the dialog appeared.
        BuryUtil.click4("click_05_02_035");
    }

    private void setTypeStatus(ImageView image, boolean open) {
        image.setImageResource(open ? R.drawable.ic_button_setting_on : R.drawable.ic_button_setting_off);
        // The tag holds the boolean so the current state can be read back from the view.
        image.setTag(open);
    }

    /**
     * View type 1 opens the push flow, 3 flips the resident notification, 6 opens the system
     * app-details screen, and any other type is a server row toggled through a network request.
     */
    public MsgClickInterface msgClick = (entity, position) -> {
        if (entity.getViewType() == 1) {
            pushClick();
            refreshData();
        } else if (entity.getViewType() == 3) {
            // Status 1 means on, so 1 becomes false and 0 becomes true; setMsgStatus then rebuilds
            // the row from the manager instead of trusting the old entity.
            boolean newStatus = entity.getStatus() != 1;
            ResidentNotificationManager.getInstance().switchResidentNotify(newStatus);
            setMsgStatus();
            refreshData();
        } else if (entity.getViewType() == 6) {
            Uri packageURI = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            startActivityForResult(intent, REQUEST_SETTING);
        } else {
            buryClick(entity);
            setCommonMsgStatus(entity, position);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        setPushStatus();
        setMsgStatus();
        if (isAdd) {
            getMsgData();
            isAdd = false;
        } else {
            refreshData();
        }
    }

    /**
     * Rebuilds the view type 3 row from the resident manager; it is replaced in place or inserted
     * while system notifications are enabled, and removed while they are disabled, for example
     * [calendar(6), resident(3), …] loses index 1.
     */
    private void setMsgStatus() {
        residentOpen = ResidentNotificationManager.getInstance().isResidentNotifyOpen();
        if (msgList != null && msgList.size() != 0) {
            MsgDisturbEntity entity = new MsgDisturbEntity();
            entity.setMsg("开启通知栏快捷入口，展示最新课程安排");
            entity.setTitle("通知栏快捷入口");
            entity.setViewType(3);
            int position = findNotifyPosition();
            if (NotificationEnableUtil.isEnableNotification(this)) {
                if (residentOpen) {
                    entity.setStatus(1);
                } else {
                    entity.setStatus(0);
                }
                if (position >= 0) {
                    msgList.set(position, entity);
                } else {
                    // No type 3 row exists yet, so an insertion index is computed instead of a
                    // replacement.
                    int countpos = countNotifyPosition();
                    msgList.add(countpos, entity);
                }
            } else {
                if (position >= 0) {
                    msgList.remove(position);
                }
            }
        }
    }

    /**
     * When index 1 holds a type 6 row, returns the first index past a type 6 row that is not type
     * 6 itself, e.g. [a, 6, 6, b] gives 3; in every other case it returns 1. It reads index 1, so
     * the list needs at least two rows.
     */
    private int countNotifyPosition() {
        if (msgList.get(1).getViewType() == 6) {
            for (int i = 1; i < msgList.size(); i++) {
                if (msgList.get(i).getViewType() != 6 && msgList.get(i - 1).getViewType() == 6) {
                    return i;
                }
            }
        }
        return 1;
    }

    /**
     * Returns the first index of a view type 3 row, or -1 if there is none.
     */
    private int findNotifyPosition() {
        for (int i = 0; i < msgList.size(); i++) {
            if (3 == msgList.get(i).getViewType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Writes the system permission into row 0 and into turnSwitch, and reports it to the server
     * only when it differs from the value stored under "sp_notification_switch", which defaults to
     * "1"; the reply is ignored.
     */
    private void setPushStatus() {
        if (msgList != null && msgList.size() != 0) {
            if (NotificationEnableUtil.isEnableNotification(this)) {
                msgList.get(0).setStatus(1);
                turnSwitch = "1";
            } else {
                msgList.get(0).setStatus(0);
                turnSwitch = "0";
            }
            String localSwitch = ShareDataManager.getInstance().getString("sp_notification_switch",
                    "1", 2);
            // The only place msgStackBll is created, which is why onResume calls this before
            // getMsgData.
            if (msgStackBll == null) {
                msgStackBll = new MsgStackBll(this);
            }
            if (!TextUtils.equals(localSwitch, turnSwitch)) {
                AppBll.getInstance().updateMsgTurnSwitch(turnSwitch, new AbstractBusinessDataCallBack() {@Override
                public void onDataSucess(Object... objData) {

                }});
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before the superclass teardown.
        if (adapter != null) {
            adapter.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MsgSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Object getPvBuryParams() {
        // The page-view parameters take the push switch from turnSwitch and the resident switch
        // straight from the manager; null is returned if JSON building fails.
        JSONObject object = new JSONObject();
        try {
            object.put("tstzkg", turnSwitch);
            object.put("tzlkg", ResidentNotificationManager.getInstance().isResidentNotifyOpen() ? "1" : "0");
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Places the calendar row (type 6, "calendar_switch") at index 0 and the resident row (type 3)
     * at index 1; bottom is built here but added only after the server reply.
     */
    private void setDefaultData() {
        MsgDisturbEntity calendarEntity = new MsgDisturbEntity();
        calendarEntity.setMsg("开启或关闭该活动的日历通知，可在手机“设置“-“通用“中查看");
        calendarEntity.setTitle("授权读写日历中的日程信息");
        calendarEntity.setType("calendar_switch");
        calendarEntity.setViewType(6);
        MsgDisturbEntity entity = new MsgDisturbEntity();
        entity.setMsg("开启通知栏快捷入口，展示最新课程安排");
        entity.setTitle("通知栏快捷入口");
        entity.setViewType(3);
        msgList.add(calendarEntity);
        msgList.add(entity);
        bottom = new MsgDisturbEntity();
        bottom.setViewType(5);
    }

    /**
     * The first call builds the adapter with four item delegates, three of which receive msgClick,
     * and attaches it; later calls only notify a data change.
     */
    private void refreshData() {
        if (null == adapter) {
            adapter = new RCommonExAdapter<MsgDisturbEntity>(mContext, msgList) {
                @Override
                public void itemBuryShow(int position) {
                    super.itemBuryShow(position);
                }

                @Override
                protected void onItemClickListener(View view, ViewHolder viewHolder) {

                }
            };
            adapter.addItemViewDelegate(new MsgPushItem(this, msgClick));
            adapter.addItemViewDelegate(new MsgDisturbLineItem(this));
            adapter.addItemViewDelegate(new MsgCalendarItem(this, msgClick));
            adapter.addItemViewDelegate(new MsgDisturbItem(this, msgClick));
            rvContent.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_SETTING == requestCode) {
            refreshData();
        }
    }

    private void buryClick(MsgDisturbEntity entity) {
        Map<String, String> params = new HashMap<>();
        params.put("hp_grade", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
        params.put("province_id", UserBll.getInstance().getMyUserInfoEntity().getAreaCode());
        params.put("action", entity.getStatus() + "");
        params.put("type", entity.getType());
        XrsBury.clickBury4id("click_05_02_054", params);
    }

    private void setCommonMsgStatus(MsgDisturbEntity entity, int position) {
        this.position = position;
        // The requested status is the inverse of the current one; the row itself keeps its value
        // until the server confirms.
        int status = msgList.get(position).getStatus() == 1 ? 0 : 1;
        showDialog();
        msgStackBll.msgStatusChange(entity.getType(), status, dataCallBack);
    }

    private void getMsgData() {
        // The two requests run without a fixed reply order; only the main callback hides the
        // loading view.
        showLoadingView();
        msgStackBll.getMsgData(callback);
        msgStackBll.getCalendarData(calendarCallback);
    }


    AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            // On success the row at position is flipped to match the request; on failure it stays
            // unchanged and a toast is shown.
            if (msgList.get(position).getStatus() == 1) {
                msgList.get(position).setStatus(0);
            } else {
                msgList.get(position).setStatus(1);
            }
            refreshData();
            closeDialog();
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            XesToastUtils.showToast("修改失败，请重新设置");
            closeDialog();
        }
    };

    AbstractBusinessDataCallBack calendarCallback = new AbstractBusinessDataCallBack() {

        @Override
        public void onDataSucess(Object... objData) {
            // Server calendar rows go right after the "calendar_switch" row; pos starts at 0, so
            // without that row they go after index 0.
            List<MsgDisturbEntity> list = (List<MsgDisturbEntity>) objData[0];
            int pos = 0;
            for (int i = 0; i < msgList.size(); i++) {
                if ("calendar_switch".equals(msgList.get(i).getType())) {
                    pos = i;
                    break;
                }
            }
            if (pos < msgList.size()) {
                msgList.addAll(pos + 1, list);
            } else {
                msgList.addAll(list);
            }
            refreshData();
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
        }
    };

    AbstractBusinessDataCallBack callback = new AbstractBusinessDataCallBack() {

        @Override
        public void onDataSucess(Object... objData) {
            List<MsgDisturbEntity> list = (List<MsgDisturbEntity>) objData[0];
            // Server rows are appended after the seeded rows, followed by the footer.
            msgList.addAll(list);
            if (!AppBaseInfo.isSubjectApp()) {
                msgList.add(bottom);
            }
            refreshData();
            hideLoadingView();
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            // The footer and the redraw still happen on failure, so the screen leaves its loading
            // state.
            if (!AppBaseInfo.isSubjectApp()) {
                msgList.add(bottom);
            }
            refreshData();
            hideLoadingView();
        }
    };


    /**
     * Implemented by msgClick and passed to the item delegates so that row taps reach this
     * activity.
     */
    public interface MsgClickInterface {
        void click(MsgDisturbEntity entity, int position);
    }


}
