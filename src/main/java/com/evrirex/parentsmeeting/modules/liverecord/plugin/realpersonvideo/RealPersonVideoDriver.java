/*
 * Live-room plugin driver that starts the real-person video flow when a type "220" message
 * arrives. On the first such message it takes interactionId from the message's "properties" object
 * and reads the display time from config. It then creates a RealPersonVideoBll and starts its
 * pager. While that instance exists, resume and pause events are forwarded to it. A section change
 * or onDestroy releases it and clears the field, so a later "220" message starts a fresh flow.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.bll.RealPersonVideoBll;

import org.json.JSONException;
import org.json.JSONObject;

public class RealPersonVideoDriver extends BaseLivePluginDriver {

    /**
     * Null until a "220" message arrives, and null again after onDestroy. Every use is guarded by
     * a null check.
     */
    RealPersonVideoBll mRealPersonVideoBll;

    public RealPersonVideoDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    private void addTestButton() {
        Button button = new Button(mLiveRoomProvider.getWeakRefContext().get());
        button.setText("开始互动");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mRealPersonVideoBll) {
                    int recordTime = Integer.valueOf(LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "recordTime", "0"));
                    mRealPersonVideoBll = new RealPersonVideoBll(mLiveRoomProvider, RealPersonVideoDriver.this);
                    mRealPersonVideoBll.startShowRealPager("11111", 60);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLiveRoomProvider.addTestButton(button);

        button = new Button(mLiveRoomProvider.getWeakRefContext().get());
        button.setText("开始录制");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mRealPersonVideoBll) {
                    mRealPersonVideoBll.startRecord();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLiveRoomProvider.addTestButton(button);

        button = new Button(mLiveRoomProvider.getWeakRefContext().get());
        button.setText("结束互动");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mRealPersonVideoBll) {
                    onDestroy();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLiveRoomProvider.addTestButton(button);
    }

    @Override
    public void onMessage(String type, String message) {
        // Only message type "220" is handled; other types are ignored.
        if (TextUtils.equals(type, String.valueOf(220))) {
            // Stays empty if the message is not valid JSON or has no "properties" object.
            String interactionId = "";
            try {
                JSONObject jsonObject = new JSONObject(message);
                JSONObject properties = jsonObject.optJSONObject("properties");
                if (null != properties) {
                    interactionId = properties.optString("interactionId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // While a flow is active, repeated "220" messages are ignored and do not restart it.
            if (null == mRealPersonVideoBll) {
                // Integer.valueOf throws on a non-numeric config value. A missing value becomes
                // "0", and any result of zero or less is replaced by 60, so an absent recordTime
                // gives a 60 display time.
                int showTime = Integer.valueOf(LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "recordTime", "0"));
                if (showTime <= 0) {
                    showTime = 60;
                }
                mRealPersonVideoBll = new RealPersonVideoBll(mLiveRoomProvider, RealPersonVideoDriver.this);
                mRealPersonVideoBll.startShowRealPager(interactionId, showTime);
            }
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        // Forwarded only while a flow exists.
        if (null != mRealPersonVideoBll) {
            mRealPersonVideoBll.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (null != mRealPersonVideoBll) {
            mRealPersonVideoBll.onPause();
        }
    }

    @Override
    public int beforeChangeSections() {
        // Tears the plugin down before a section switch. The returned 0 is the value the base
        // contract receives.
        destroySelf();
        return 0;
    }

    @Override
    public void changeSections(int sectionsIndex, String sectionsId, int sectionsLogicIndex, String sectionsLogicId) {
        super.changeSections(sectionsIndex, sectionsId, sectionsLogicIndex, sectionsLogicId);
    }

    @Override
    public void onDestroy() {
        // The field is cleared after releasing the flow so the next "220" message builds a new
        // one.
        if (null != mRealPersonVideoBll) {
            mRealPersonVideoBll.onDestroy();
            mRealPersonVideoBll = null;
        }
    }
}
