/*
 * A courseware driver for the quality variant: it swaps in the 4b3 courseware logic and reports
 * isQuality as true. It also keeps a context for a private debug panel built by test. That panel
 * places two buttons over the whole live view. The first parses a bundled two-page question
 * package and hands it to the bll as if a fetch had succeeded, and the second replays a slide
 * message through this driver's own onMessage. Both buttons post their work to the main handler
 * and then report the click to Sensors analytics.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWare4b3Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONObject;

/**
 * 查看未来课件前台逻辑
 *
 */
public class FutureCourseWare4b3Driver extends FutureCourseWareDriver {


    /**
     * This is the irc type key the second test button passes to onMessage along with value1.
     */
    private String key = "slide_test";
    /**
     * A message keyed by slide_test with loadType 1, pageType "1" and pub false, replayed by the
     * second test button.
     */
    private String value1 = "{\"slide_test\":{\"loadType\":1,\"pageType\":\"1\",\"pub\":false}}";
    /**
     * A question package with packageId 292168 and two pages, sortId 001 and 002, each holding one
     * interaction with type 2 and choiceType 2. The first page has num 3 and the second has num 4.
     */
    private String question_H5_local_1 = "{\"packageId\":292168,\"name\":\"一题多发\",\"classTestId\":0,\"packageAttr\":1,\"source\":1,\"pageList\":[{\"sortId\":\"001\",\"id\":328700,\"sourceId\":129228,\"sourceIds\":\"\",\"sourceType\":0,\"isCreate\":2,\"version\":2,\"isJudge\":0,\"previewPath\":\"https:\\/\\/slides.courseware.example\\/slides\\/102160663971ce2c16658bf704e79330f5a93cf\\/index.html\",\"lowPreviewPath\":\"https:\\/\\/slides.courseware.example\\/slides\\/102160663971ce2c16658bf704e79330f5a93cf\\/index.html\",\"thumbnail\":\"\",\"thumbnailMd5\":\"\",\"audioUrl\":\"\",\"audioMd5\":\"\",\"videoUrl\":\"\",\"videoMd5\":\"\",\"audios\":[],\"videos\":[],\"prefetchJson\":\"\",\"experimentId\":\"\",\"experimentName\":\"\",\"experimentPlayUrl\":\"\",\"speechAnswer\":\"\",\"speechContent\":\"\",\"SpeechContent\":\"\",\"speechImgPath\":\"\",\"speechImgFlag\":0,\"interactList\":[{\"id\":0,\"type\":2,\"choiceType\":2,\"num\":3,\"answerType\":2,\"answerShowType\":0,\"answerDescribe\":null,\"inputType\":0,\"isOverPage\":false,\"answerArea\":0}],\"voiceTest\":{\"type\":0,\"assessRef\":{\"answer\":[],\"options\":[]}},\"roleplay\":{\"content\":{\"roles\":[],\"speeches\":[]},\"audio\":{\"stem\":{}}},\"ratio\":\"1\",\"pageInteractType\":0,\"height\":720,\"signalling\":\"0\",\"width\":960,\"templateId\":0,\"templateMd5\":\"\",\"templatePath\":\"\",\"templateZipPath\":\"\",\"icon_note\":\"\",\"ms_type\":\"\"},{\"sortId\":\"002\",\"id\":328701,\"sourceId\":129230,\"sourceIds\":\"\",\"sourceType\":0,\"isCreate\":2,\"version\":2,\"isJudge\":0,\"previewPath\":\"https:\\/\\/slides.courseware.example\\/slides\\/102160620f86d37646f1284110f24c16da00bc2\\/index.html\",\"lowPreviewPath\":\"https:\\/\\/slides.courseware.example\\/slides\\/102160620f86d37646f1284110f24c16da00bc2\\/index.html\",\"thumbnail\":\"\",\"thumbnailMd5\":\"\",\"audioUrl\":\"\",\"audioMd5\":\"\",\"videoUrl\":\"\",\"videoMd5\":\"\",\"audios\":[],\"videos\":[],\"prefetchJson\":\"\",\"experimentId\":\"\",\"experimentName\":\"\",\"experimentPlayUrl\":\"\",\"speechAnswer\":\"\",\"speechContent\":\"\",\"SpeechContent\":\"\",\"speechImgPath\":\"\",\"speechImgFlag\":0,\"interactList\":[{\"id\":0,\"type\":2,\"choiceType\":2,\"num\":4,\"answerType\":2,\"answerShowType\":0,\"answerDescribe\":null,\"inputType\":0,\"isOverPage\":false,\"answerArea\":0}],\"voiceTest\":{\"type\":0,\"assessRef\":{\"answer\":[],\"options\":[]}},\"roleplay\":{\"content\":{\"roles\":[],\"speeches\":[]},\"audio\":{\"stem\":{}}},\"ratio\":\"1\",\"pageInteractType\":0,\"height\":720,\"signalling\":\"0\",\"width\":960,\"templateId\":0,\"templateMd5\":\"\",\"templatePath\":\"\",\"templateZipPath\":\"\",\"icon_note\":\"\",\"ms_type\":\"\"}],\"isDemoted\":0,\"isPreShow\":0}";

    public FutureCourseWare4b3Driver(ILiveRoomProvider liveRoomProvider, Bundle data) {
        super(liveRoomProvider, data);
        // This is assigned after super() so mInitModuleJsonStr is already set, and it overwrites
        // the inherited futureCourseWareBll field.
        futureCourseWareBll = new FutureCourseWare4b3Bll(this, liveRoomProvider, mInitModuleJsonStr);
        // The context is read once from the provider's weak reference and held in a plain field,
        // and test builds all its views from it.
        mContext = liveRoomProvider.getWeakRefContext().get();

    }

    private Context mContext;

    private void test() {
        // The first button sits 600 px down and 200 px in, wrapped in its own plugin view and
        // added under the tag course_ware_test_view across the "all" region.
        Button button = new Button(mContext);
        button.setText("素质发题");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 600;
        layoutParams.leftMargin = 200;
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(mContext);
        emptyRelePlugView.addView(button, layoutParams);
        mLiveRoomProvider.addView(this, emptyRelePlugView, "course_ware_test_view", new LiveViewRegion("all"));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Parsing happens in the click handler, so a malformed string only prints a
                    // stack trace and nothing is posted.
                    final JSONObject jsonObject = new JSONObject(question_H5_local_1);
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This skips any request and calls the success handler directly with
                            // the bundled package, as if the server had returned it.
                            futureCourseWareBll.getQuestionInfoSuccessHandle(jsonObject);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The click is reported whether parsing succeeded or threw.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // The second button sits 100 px below the first (700 against 600) and goes under a
        // different tag, so both views can be shown at once.
        Button button2 = new Button(mContext);
        button2.setText("素质收题");
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = 700;
        layoutParams2.leftMargin = 200;
        EmptyRelePlugView emptyRelePlugView2 = new EmptyRelePlugView(mContext);
        emptyRelePlugView2.addView(button2, layoutParams2);
        mLiveRoomProvider.addView(this, emptyRelePlugView2, "course_ware_feed_trips_view", new LiveViewRegion("all"));

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final JSONObject jsonObject = new JSONObject(question_H5_local_1);
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Feeds key and value1 through this driver's onMessage, the same path
                            // an incoming irc message takes.
                            onMessage(key, value1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }



    /**
     * This variant always reports true.
     */
    @Override
    public boolean isQuality() {
        return true;
    }
}
