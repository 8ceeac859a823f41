/*
 * Shows a consent notice about using the student's video in class. The notice text joins five
 * string resources, with the second and fourth in bold. The know button notifies the listener and
 * enables the local video state. The ignore button disables it. Both buttons store the choice
 * under the no-more key, close the dialog, clear LegalPrivacyTipManager.isShow, and post
 * videoLicense 1 or 0 to the server. updateRtcConfig writes the video state into the user's RTC
 * status, stores it, passes the choice to the RTC bridge, and then sends that state to the group's
 * other members as a peer message.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegalPrivacyTipDialog extends BaseAlertDialog {
    /**
     * Type code placed in the peer message that syncMicState sends.
     */
    public static final String LIVE_RTC_SYNC_STATE = "10127";

    private TextView tvContent, tvKnow, tvIgnore;
    private ILiveRoomProvider provider;
    LegalPrivacyTipListener mLegalPrivacyTipListener;
    /**
     * Parsed once from the user id. It excludes this user from the recipients and serves as the
     * message body id.
     */
    private int useId;
    private boolean action;

    public LegalPrivacyTipDialog(Context context, Application application, ILiveRoomProvider provider, LegalPrivacyTipListener mLegalPrivacyTipListener, boolean action) {
        super(context, application, false, 0);
        this.provider = provider;
        this.mLegalPrivacyTipListener = mLegalPrivacyTipListener;
        this.action = action;
        this.useId = XesConvertUtils.stringToInt(provider.getDataStorage().getUserInfo().getId());
    }

    @Override
    protected View initDialogLayout(int type) {
        View view = mInflater.inflate(R.layout.dialog_group_quality_legal_privacy, null);
        tvContent = view.findViewById(R.id.tv_content);
        tvKnow = view.findViewById(R.id.group3v3_dialog_monitor_know);
        tvIgnore = view.findViewById(R.id.group3v3_dialog_monitor_ignore);
        initTvContent();
        // A scrolling movement method lets the TextView scroll text longer than its height.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLegalPrivacyTipListener != null) {
                    mLegalPrivacyTipListener.knowListener();
                }
                // The listener runs before the RTC state changes. The video state and the peer
                // sync happen before the no-more flag is persisted and the dialog closes.
                updateRtcConfig(true);
                ShareDataManager.getInstance().put(LegalPrivacyTipManager.LEGAL_PRIVACY_TIPS_NO_MORE, true, 1);
                cancelDialog();
                // Clearing the flag lets LegalPrivacyTipManager show the dialog again. After
                // ignore that is possible, because the no-more value is stored as false.
                LegalPrivacyTipManager.isShow = false;
                setUserAllow(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRtcConfig(false);
                ShareDataManager.getInstance().put(LegalPrivacyTipManager.LEGAL_PRIVACY_TIPS_NO_MORE, false, 1);
                cancelDialog();
                LegalPrivacyTipManager.isShow = false;
                setUserAllow(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    private boolean isCheckInClassMode() {
        return LiveBussUtil.isInClassMode(provider.getDataStorage().getRoomData().getMode());
    }

    private void initTvContent() {
        String content1, content2, content3, content4, content5;
        content1 = mContext.getResources().getString(R.string.group_quality_legal_privacy_content1);
        content2 = mContext.getResources().getString(R.string.group_quality_legal_privacy_content2);
        SpannableString itemSS = new SpannableString(content2);
        // Bolds the whole of the second fragment; the fourth fragment is bolded the same way.
        itemSS.setSpan(new StyleSpan(Typeface.BOLD), 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content3 = mContext.getResources().getString(R.string.group_quality_legal_privacy_content3);
        content4 = mContext.getResources().getString(R.string.group_quality_legal_privacy_content4);
        SpannableString itemSS1 = new SpannableString(content4);
        itemSS1.setSpan(new StyleSpan(Typeface.BOLD), 0, content4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content5 = mContext.getResources().getString(R.string.group_quality_legal_privacy_content5);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Order of the notice: plain, bold, plain, bold, plain.
        sb.append(content1).append(itemSS).append(content3).append(itemSS1).append(content5);
        tvContent.setText(sb);

    }

    private void updateRtcConfig(boolean select) {
        // tryParseLong supplies 0 as its default.
        long stuId = XesConvertUtils.tryParseLong(provider.getDataStorage().getUserInfo().getId(), 0L);
        UserRTCStatus status = provider.getRtcBridge().getUserStatus("", stuId, GroupClassUserRtcStatus.class);
        // Without an RTC status nothing is written, the bridge is not told, and no peer message is
        // sent.
        if (status != null) {
            status.setUserVideoState(select ? 1 : 0);
            // The stored value is read back from status, so it matches whatever setUserVideoState
            // kept.
            ShareDataManager.getInstance().put("group3v3_rtc_local_ctrl_video", status.getUserVideoState(), 1);
            provider.getRtcBridge().setLegalPrivacy(select);

            syncMicState(status);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void showDialog(boolean isCancel, boolean autoCancel) {
        // 避免后台弹出
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }

        // If mAlertDialog is null, falls back to the plain show().
        if (mAlertDialog != null) {
            mAlertDialog.setCancelable(isCancel);
            if (autoCancel) {
                // The close timer is scheduled only when autoCancel is true. The delay is 8000 ms
                // on a Handler created here.
                new Handler().postDelayed(new Runnable() { //8秒后自动关闭
                    @Override
                    public void run() {
                        getAlertDialog().cancel();
                    }
                }, 8000);
            }
            mAlertDialog.show();
        } else {
            show();
        }
    }

    private void setUserAllow(int status) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("videoLicense", status);
            // A non-numeric id makes Integer.valueOf throw. The catch below then returns, and no
            // request is sent.
            sendData.put("stuId", Integer.valueOf(provider.getDataStorage().getUserInfo().getId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        httpRequestParams.setJson(sendData.toString());
        // The callback ignores the response body.
        provider.getHttpManager().sendJsonPostDefault("https://studentlive.example/v1/student/legalCompliance/setUserAllow", httpRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
            }
        });
    }

    protected void syncMicState(final UserRTCStatus userRTCStatus) {
        // Without group info there are no recipients, so nothing is sent.
        if (getGroupInfo() == null) {
            return;
        }
        long[] allIds = getGroupInfo().getAllIds();
        final List<String> names = new ArrayList<>();
        final JSONArray cTeam_mate = new JSONArray();
        if (allIds != null && allIds.length > 0) {
            for (long i : allIds) {
                // Skips empty slots (0) and this user. For example, ids {0, 101, 202} with useId
                // 101 leave only 202, and names gets that member's nickname at the same index.
                if (i != 0 &&useId != i) {
                    cTeam_mate.put(String.valueOf(i));
                    names.add(getGroupInfo().getNickname(XesConvertUtils.tryParseInt(String.valueOf(i), 0)) + "");
                }
            }
        }
        // A group with no other members sends no message.
        if (names.isEmpty()) {
            return;
        }
        syncMicState(names, cTeam_mate, userRTCStatus);
    }

    /***
     * 向同组成员同步本地视频状态
     */
    protected void syncMicState(final List<String> names, final JSONArray cTeam_mate, final UserRTCStatus userRTCStatus) {
        // Builds {team_mate, type, body:{id, type 1, status}}. status is added after body is
        // attached, yet still appears in the output, because jsonObject holds a reference to body
        // and toString runs later.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("team_mate", cTeam_mate);
            jsonObject.put("type", LIVE_RTC_SYNC_STATE);
            JSONObject body = new JSONObject();
            body.put("id", useId + "");
            body.put("type", 1);
            jsonObject.put("body", body);
            body.put("status", RtcStateUtils.getRtcVideoState(userRTCStatus));
            String[] namestr = names.toArray(new String[names.size()]);
            // Recipients are addressed by nickname, not by id.
            provider.getIrcControllerProvider().sendPeerMessage(namestr, jsonObject.toString(), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Other failures are reported through XrsCrashReport instead of being thrown.
            XrsCrashReport.postCatchedException(e);
        }

    }

    /**
     * Returns null when either the share data or its group info is missing.
     */
    public GroupHonorGroups3v3 getGroupInfo() {
        GroupClassShareData classShareData = provider.getDataStorage().getGroupClassShareData();
        if (classShareData != null) {
            if (classShareData.getGroupInfo() != null) {
                return classShareData.getGroupInfo();
            }
        }
        return null;
    }
}
