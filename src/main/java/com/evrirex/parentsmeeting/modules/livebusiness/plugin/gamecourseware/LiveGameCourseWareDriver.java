/*
 * Routes card game signaling messages to a LiveGameCourseWareBll, which is created lazily on the
 * first message of any type with isPlayback fixed to false. The two game message types carry the
 * same payload under a key equal to the type and run the same state handling: 0 loads the
 * courseware, 1 forwards a topic, 2 submits answers, 3 shows the rank and 4 releases. A repeat of
 * any state other than 1 is dropped by comparing against mLastState. card_game_f is ignored in
 * class mode and card_game in training mode, while a mode message closes the game whenever the
 * mode is not in-training.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.log.LiveGameCourseWareLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播中的卡牌游戏课件插件
 *
 */
public class LiveGameCourseWareDriver extends GameCourseWareDriver {
    /**
     * The room mode last seen by the mode handler, first taken from room data at construction.
     */
    protected String mCurrentMode;

    public LiveGameCourseWareDriver(ILiveRoomProvider context, Bundle data) {
        super(context, data);
        mCurrentMode = context.getDataStorage().getRoomData().getMode();
    }

    private void addTest(Context context) {
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        mLiveRoomProvider.addView(this, emptyRelePlugView, "course_ware_view", new LiveViewRegion("live_video"));

        LinearLayout linearLayout = new LinearLayout(context);
        Button button = new Button(context);
        button.setText("功能一");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String src = "{\"card_game\":{\"coursewareId\":1024940,\"interactId\":\"1306864136616729528\",\"packageId\":311606,\"pageIds\":[348263],\"state\":0,\"totalNum\":10,\"url\":\"https:\\/\\/courseware.example\\/courseware_pages\\/7c17baf9b6181ad24f5f78756f2409e9\\/index.html?path=https:\\/\\/courseware.example\\/slides\\/slidev2TemplateSource\\/1561_3b293063c9f747d7951ce936f8baa249&gl_fps=40&ptcwt_log=1\"},\"sendTime\":\"1641366595172\",\"local_sender\":\"t_3_1434102_3425_1\",\"local_init_topic\":false}";

                onMessage("card_game", src);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        linearLayout.addView(button);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.topMargin = 200;
        emptyRelePlugView.addView(linearLayout, params);
    }

    @Override
    public void onMessage(String type, String msg) {
        // Created here rather than in the constructor, so it exists before whichever branch below
        // handles the message.
        if (mGameCourseWareBll == null) {
            mGameCourseWareBll = new LiveGameCourseWareBll(this, getLiveRoomProvider(), false);
        }
        if (TextUtils.equals(type, "card_game_f")) {
            try {
                if (LiveBussUtil.isInClassMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(msg);
                JSONObject gameJsonObject = jsonObject.optJSONObject("card_game_f");
                if (gameJsonObject == null) {
                    return;
                }
                // State 1 is exempt from the duplicate check, so consecutive topic messages are
                // each forwarded. Any other state equal to mLastState is dropped; for example, a
                // second state 2 does not submit again.
                int state = gameJsonObject.optInt("state");
                if (state != 1 && mLastState == state) {
                    return;
                }
                mLastState = state;
                if (state == 0) {
                    String coursewareId = gameJsonObject.optString("coursewareId");
                    LiveGameCourseWareLog.showCourseWare(mDLLogger, coursewareId);
                    // Only loading is posted to the main thread, and the lambda captures this
                    // message's payload. The other states call the business object directly.
                    AndroidSchedulers.mainThread()
                            .scheduleDirect(() -> mGameCourseWareBll.loadCourseWareIfNeed(gameJsonObject, 0));
                } else if (state == 1) {
                    String coursewareId = gameJsonObject.optString("coursewareId");
                    int topicNum = gameJsonObject.optInt("curNum");
                    LiveGameCourseWareLog.showQuestion(mDLLogger, coursewareId, topicNum);
                    // sendTime is read from the outer message, not from the game payload, and is 0
                    // when absent.
                    long sendTime = jsonObject.optLong("sendTime");
                    mGameCourseWareBll.transmitTopic(gameJsonObject, sendTime);
                } else if (state == 2) {
                    mGameCourseWareBll.submitAnswer();
                } else if (state == 3) {
                    mGameCourseWareBll.showRank();
                } else if (state == 4) {
                    mGameCourseWareBll.releaseCourseWare();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(type, "card_game")) {
            try {
                if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(msg);
                // Same handling as the card_game_f branch, but for the card_game key, and skipped
                // in training mode instead of class mode. mLastState is shared between the two, so
                // a state from one type suppresses the same state from the other.
                JSONObject gameJsonObject = jsonObject.optJSONObject("card_game");
                if (gameJsonObject == null) {
                    return;
                }
                int state = gameJsonObject.optInt("state");
                if (state != 1 && mLastState == state) {
                    return;
                }
                mLastState = state;
                if (state == 0) {
                    String coursewareId = gameJsonObject.optString("coursewareId");
                    LiveGameCourseWareLog.showCourseWare(mDLLogger, coursewareId);
                    AndroidSchedulers.mainThread()
                            .scheduleDirect(() -> mGameCourseWareBll.loadCourseWareIfNeed(gameJsonObject, 0));
                } else if (state == 1) {
                    String coursewareId = gameJsonObject.optString("coursewareId");
                    int topicNum = gameJsonObject.optInt("curNum");
                    LiveGameCourseWareLog.showQuestion(mDLLogger, coursewareId, topicNum);
                    long sendTime = jsonObject.optLong("sendTime");
                    mGameCourseWareBll.transmitTopic(gameJsonObject, sendTime);
                } else if (state == 2) {
                    mGameCourseWareBll.submitAnswer();
                } else if (state == 3) {
                    mGameCourseWareBll.showRank();
                } else if (state == 4) {
                    mGameCourseWareBll.releaseCourseWare();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(type, "mode")) {
            // mCurrentMode is refreshed from room data. Unless it is in-training, the stored
            // questions are cleared and the WebView and plugin are closed through closeWebView.
            String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
            if (!TextUtils.equals(mode, mCurrentMode)) {
                mCurrentMode = mode;
            }
            if (!TextUtils.equals(mCurrentMode, "in-training")) {
                if (mGameCourseWareBll != null) {
                    mGameCourseWareBll.releaseCourseWare();
                    mGameCourseWareBll.closeWebView();
                }
            }
        }
    }
}
