/*
 * Plugin driver that owns a single ResultViewBll, created in the constructor through an
 * overridable factory and destroyed in onDestroy. Result events reach the business object through
 * its own bus registration, so onMessage does nothing. test adds a debug button that sends a
 * sample result through ResultViewBridge.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataNotifyEvent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.TeacherPubFalseEvent;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultViewDriver extends BaseLivePluginDriver {


    /**
     * Assigned before the factory is called, so createResultViewBll can use it.
     */
    ILiveRoomProvider liveRoomProvider;
    private ResultViewBll resultViewBll;

    public ResultViewDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        this.liveRoomProvider = liveRoomProvider;
        // The field still holds its default null here, so the business object is always created. A
        // subclass overriding the factory runs before its own field initialisers.
        if (resultViewBll == null) {
            resultViewBll = createResultViewBll();
        }
    }

    protected ResultViewBll createResultViewBll() {
        // The context comes from a weak reference and must be an Activity, since ResultViewBll
        // casts it. The driver always runs in live mode (isPlayBack false).
        return new ResultViewBll(liveRoomProvider.getWeakRefContext().get(), liveRoomProvider, this, false);
    }

    /**
     * Debug helper: adds a button that, on each click, builds a sample panel and sends a result
     * through ResultViewBridge.
     */
    public void test() {
        Context context = liveRoomProvider.getWeakRefContext().get();
        LinearLayout linearLayout = new LinearLayout(context);
        Button button = new Button(context);
        button.setText("开");
        linearLayout.addView(button);
        liveRoomProvider.addTestButton(linearLayout);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeacherPubFalseEvent event = new TeacherPubFalseEvent();
                ResultDataNotifyEvent event1 = new ResultDataNotifyEvent();
                event1.setFlyEnergy(false);
                event1.setFlyGold(true);
                Random random = new Random();
                try {
                    // nextInt(5) gives a pageStyle from 0 to 4. A 0 matches no case, so nothing
                    // shows; 1 and 2 animate; 3 and 4 give spot or animated views.
                    String ss = "{\n" +
                            "\"panel\":{\n" +
                            "\"honour\":[\n" +
                            "{\n" +
                            "\"id\":1,\n" +
                            "\"name\":\"金币\",\n" +
                            "\"num\":10\n" +
                            "},\n" +
                            "{\n" +
                            "\"id\":2,\n" +
                            "\"name\":\"能量\",\n" +
                            "\"num\":10\n" +
                            "},\n" +
                            "{\n" +
                            "\"id\":4,\n" +
                            "\"name\":\"能量\",\n" +
                            "\"num\":10\n" +
                            "},\n" +
                            "{\n" +
                            "\"id\":3,\n" +
                            "\"name\":\"答题\",\n" +
                            "\"num\":10\n" +
                            "}\n" +
                            "],\n" +
                            "\"continueTip\":\"再答对3题达到[]称号\",\n" +
                            "\"pageStyle\":" + random.nextInt(5) + ",\n" +
                            "\"nextContinueLevel\":3,\n" +
                            "\"isComplete\":1,\n" +
                            "\"isRight\":1,\n" +
                            "\"stars\":0\n" +
                            "}\n" +
                            "}";
                    JSONObject jsonObject = new JSONObject(ss);
                    event1.setResultData(jsonObject);
                    // The same JSON object goes into both events, but neither event is dispatched;
                    // only the bridge call below sends anything.
                    event.setData(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String interactId = event1.getResultData().toString();
                // The random suffix makes the "111111" string argument differ per click, for
                // example "1111114821".
                int i = random.nextInt(10000);
                ResultViewBridge.onResultData(ResultViewDriver.class, 0, interactId, true, true, false, "111111" + i, false);
                // Reports the click to the Sensors Data analytics tracker.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the reference makes a second onDestroy call a no-op.
        if (resultViewBll != null) {
            resultViewBll.onDestroy();
            resultViewBll = null;
        }
    }

    /**
     * Room messages are ignored; this plugin reacts only to bus events.
     */
    @Override
    public void onMessage(String type, String message) {
    }
}
