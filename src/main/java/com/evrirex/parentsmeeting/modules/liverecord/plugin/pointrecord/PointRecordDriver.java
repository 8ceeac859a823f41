/*
 * Plugin driver that opens a recording page when a room message with id 215 arrives. It logs the
 * start, lazily creates one PointRecordBll, reads the record length from the module config and the
 * interaction id, picture and audio from the message, then signals RecordFrameBridge and shows the
 * pager. Lifecycle resume is forwarded to the business object, onDestroy tears it down and clears
 * the reference so the next message builds a fresh one, and a section change destroys the whole
 * plugin.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordframe.RecordFrameBridge;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.bll.PointRecordBll;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.log.PointRecordLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointRecordDriver extends BaseLivePluginDriver {

    /**
     * Created lazily on first use and set to null in onDestroy; the 215 message and the test
     * button share this one instance.
     */
    PointRecordBll pointRecordBll;

    public PointRecordDriver(ILiveRoomProvider roomProvider, Bundle pluginBundle) {
        super(roomProvider, pluginBundle);
    }

    /**
     * Adds two test buttons to the room: one shows the record pager with fixed sample values, the
     * other runs onDestroy to tear it down.
     */
    private void testView() {
        Button button = new Button(mLiveRoomProvider.getWeakRefContext().get());
        button.setText("观点录音");
        button.setOnClickListener(new OnUnDoubleClickListener() {


            @Override
            public void onUnDoubleClick(View v) {
                if (pointRecordBll == null) {
                    pointRecordBll = new PointRecordBll(mLiveRoomProvider, PointRecordDriver.this);
                }
                pointRecordBll.showRecordPager("1111", 30, "https://static-legacy.dingtalk.com/media/lADPDgQ9rFblKmvNAtDNAtA_720_720.jpg", "http://audio-files.example/tutorAudio/test1228.mp3");
            }
        });
        mLiveRoomProvider.addTestButton(button);
        Button button1 = new Button(mLiveRoomProvider.getWeakRefContext().get());
        button1.setText("结束观点录音");
        button1.setOnClickListener(new OnUnDoubleClickListener() {

            @Override
            public void onUnDoubleClick(View v) {
                PointRecordDriver.this.onDestroy();
            }
        });
        mLiveRoomProvider.addTestButton(button1);
    }

    @Override
    public void onMessage(String message, String data) {
        if (TextUtils.equals(message, String.valueOf(215))) {
            PointRecordLog.sno100_1(mLiveRoomProvider.getDLLogger());
            //"id": "215"
            if (pointRecordBll == null) {
                pointRecordBll = new PointRecordBll(mLiveRoomProvider, PointRecordDriver.this);
            }
            // The config value must be numeric text, since Integer.valueOf throws
            // NumberFormatException and nothing here catches it. A missing value gives "0", so for
            // "0" or "-5" recordTime becomes 60, while "45" stays 45.
            int recordTime = Integer.valueOf(LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "recordTime", "0"));
            if (recordTime <= 0) {
                recordTime = 60;
            }
            String interactionId = "";
            String defaultPic = "";
            String audioUrl = "";
            try {
                // Invalid JSON or a missing properties object leaves all three values empty, and
                // the pager is still shown with them; only the first entry of picUrls and
                // audioUrls is used.
                JSONObject jsonObject = new JSONObject(data);
                JSONObject properties = jsonObject.optJSONObject("properties");
                if (properties != null) {
                    interactionId = properties.optString("interactionId");
                    JSONArray picUrls = properties.optJSONArray("picUrls");
                    if (picUrls != null && picUrls.length() > 0) {
                        defaultPic = (String) picUrls.get(0);
                    }
                    JSONArray audioUrls = properties.optJSONArray("audioUrls");
                    if(audioUrls != null && audioUrls.length() > 0){
                        audioUrl = (String) audioUrls.get(0);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // onLoadEnd runs before the pager is shown, reporting this driver class as loaded.
            RecordFrameBridge.onLoadEnd(getClass());
            pointRecordBll.showRecordPager(interactionId, recordTime, defaultPic, audioUrl);
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (pointRecordBll != null) {
            pointRecordBll.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the reference lets a later 215 message build a new PointRecordBll instead of
        // reusing a destroyed one.
        if (pointRecordBll != null) {
            pointRecordBll.onDestroy();
            pointRecordBll = null;
        }
    }

    @Override
    public void changeSections(int changeType, String chatId, int nonce, String module) {
        super.changeSections(changeType, chatId, nonce, module);
        // Any section change destroys the plugin after the base class has handled it.
        destroySelf();
    }
}
