/*
 * Puts a courseware test panel into a live room and lets a tester open or close courseware
 * questions from fixed JSON payloads. The constructor takes the room's context, builds a
 * FutureCourseWareQualityBll, then calls test(). test() inflates the panel, binds its buttons and
 * registers this driver as their click listener. It then wraps the panel in an EmptyRelePlugView
 * and adds it to the room. onClick maps each button id either to parsing one JSON constant and
 * passing it to the bll's getQuestionInfoSuccessHandle, to closeCourseWare, or to showing and
 * hiding the option row tracked by isShow.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWareBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWareQualityBll;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as both the plugin driver registered with the room and the single click
 * listener for every panel button. Because of that, onClick must tell the buttons apart by view id
 * rather than by listener object.
 */
public class FutureCourseWareTestDriver extends BaseLivePluginDriver implements View.OnClickListener {
    /**
     * Root of the inflated test layout. It is the view that gets wrapped and added to the room, so
     * every other bound view here is looked up inside it.
     */
    private LinearLayout futureTest;
    /**
     * Row of option buttons that the option_blank toggle hides and shows. It keeps whatever
     * visibility the layout gives it until the first toggle click.
     */
    private LinearLayout liner_option;
    private Button close_question;
    private Button Open_H5_Question;
    private Button option_blank;
    private Button Open_H5_Question_local;
    private Button Open_H5_Question_local_switch;
    private Button Open_Question_local_blank;
    /**
     * Bound to R.id.option_blank. Besides toggling, its own label is rewritten on each click so it
     * names the action the next click will take.
     */
    private Button optionBlank;
    private Button Open_Question_local_switch;
    /**
     * Taken from the provider's weak reference once, in the constructor. This field keeps a strong
     * reference for as long as the driver lives, and test() inflates the layout from it.
     */
    private Context mContext;
    private Button Open_Question_local_light;
    /**
     * Receives every parsed question payload and every close request from onClick. It must be
     * assigned before any button can be clicked, which the constructor guarantees by creating it
     * before calling test().
     */
    protected FutureCourseWareBll futureCourseWareBll;
    /**
     * Single-page package whose previewPath and lowPreviewPath point to the same slide path and
     * differ only in the gl_fps query value.
     */
    private String questionJson = "{\"packageId\":292181,\"name\":\"点击_9-1 数量一致\",\"classTestId\":0,\"packageAttr\":5,\"source\":0,\"pageList\":[{\"sortId\":\"001\",\"id\":328718,\"sourceId\":0,\"sourceIds\":\"\",\"sourceType\":0,\"isCreate\":1,\"version\":1,\"isJudge\":1,\"previewPath\":\"https:\\/\\/testmv.courseware.example\\/Slides\\/1_2\\/1014958\\/d7729a130cd668bb51864bdbd891536a\\/index.html?gl_fps=40&ptcwt_log=1\",\"lowPreviewPath\":\"https:\\/\\/testmv.courseware.example\\/Slides\\/1_2\\/1014958\\/d7729a130cd668bb51864bdbd891536a\\/index.html?gl_fps=12&ptcwt_log=1\",\"thumbnail\":\"\",\"thumbnailMd5\":\"\",\"audioUrl\":\"\",\"audioMd5\":\"\",\"videoUrl\":\"\",\"videoMd5\":\"\",\"audios\":[],\"videos\":[],\"prefetchJson\":\"\",\"experimentId\":\"\",\"experimentName\":\"\",\"experimentPlayUrl\":\"\",\"speechAnswer\":\"\",\"speechContent\":\"\",\"SpeechContent\":\"\",\"speechImgPath\":\"\",\"speechImgFlag\":0,\"interactList\":[{\"id\":0,\"type\":0,\"choiceType\":0,\"num\":0,\"answerType\":0,\"answerShowType\":0,\"answerDescribe\":null,\"inputType\":0,\"isOverPage\":false,\"answerArea\":0}],\"voiceTest\":{\"type\":0,\"assessRef\":{\"answer\":[],\"options\":[]}},\"roleplay\":{\"content\":{\"roles\":[],\"speeches\":[]},\"audio\":{\"stem\":{}}},\"ratio\":\"2\",\"pageInteractType\":0,\"height\":720,\"signalling\":\"2\",\"width\":960,\"templateId\":0,\"templateMd5\":\"\",\"templatePath\":\"\",\"templateZipPath\":\"\",\"icon_note\":\"\",\"ms_type\":\"\"}],\"isDemoted\":1,\"isPreShow\":0}";
    /**
     * Same package shape as questionJson, except previewPath here carries a nested path query
     * parameter.
     */
    private String questionJson1 = "{\"packageId\":292181,\"name\":\"点击_9-1 数量一致\",\"classTestId\":0,\"packageAttr\":5,\"source\":0,\"pageList\":[{\"sortId\":\"001\",\"id\":328718,\"sourceId\":0,\"sourceIds\":\"\",\"sourceType\":0,\"isCreate\":1,\"version\":1,\"isJudge\":1,\"previewPath\":\"https://mv.courseware.example//courseware_pages//02ab51d54617d5123cf0fafd0c4ca7da//index.html?path=https:\\/\\/mv.courseware.example\\/Slides\\/slidev2TemplateSource\\/749_57e251a83deb4a3f896d01707ef67225&gl_fps=40&ptcwt_log=1\",\"lowPreviewPath\":\"https:\\/\\/testmv.courseware.example\\/Slides\\/1_2\\/1014958\\/d7729a130cd668bb51864bdbd891536a\\/index.html?gl_fps=12&ptcwt_log=1\",\"thumbnail\":\"\",\"thumbnailMd5\":\"\",\"audioUrl\":\"\",\"audioMd5\":\"\",\"videoUrl\":\"\",\"videoMd5\":\"\",\"audios\":[],\"videos\":[],\"prefetchJson\":\"\",\"experimentId\":\"\",\"experimentName\":\"\",\"experimentPlayUrl\":\"\",\"speechAnswer\":\"\",\"speechContent\":\"\",\"SpeechContent\":\"\",\"speechImgPath\":\"\",\"speechImgFlag\":0,\"interactList\":[{\"id\":0,\"type\":0,\"choiceType\":0,\"num\":0,\"answerType\":0,\"answerShowType\":0,\"answerDescribe\":null,\"inputType\":0,\"isOverPage\":false,\"answerArea\":0}],\"voiceTest\":{\"type\":0,\"assessRef\":{\"answer\":[],\"options\":[]}},\"roleplay\":{\"content\":{\"roles\":[],\"speeches\":[]},\"audio\":{\"stem\":{}}},\"ratio\":\"2\",\"pageInteractType\":0,\"height\":720,\"signalling\":\"2\",\"width\":960,\"templateId\":0,\"templateMd5\":\"\",\"templatePath\":\"\",\"templateZipPath\":\"\",\"icon_note\":\"\",\"ms_type\":\"\"}],\"isDemoted\":1,\"isPreShow\":0}";
    /**
     * Single-page package with four interactList entries and templateId, templateMd5, templatePath
     * and templateZipPath filled in.
     */
    private String questionLight = "{\"packageId\":12666901,\"name\":\"沙场点兵\",\"classTestId\":0,\"packageAttr\":1,\"source\":0,\"pageList\":[{\"sortId\":\"001\",\"id\":13689403,\"sourceId\":0,\"sourceIds\":\"\",\"sourceType\":0,\"isCreate\":1,\"version\":2,\"isJudge\":1,\"previewPath\":\"https:\\/\\/mv.courseware.example\\/courseware_pages\\/1be6e51bfbcb827c9d46a41bb319f524\\/index.html?path=https:\\/\\/mv.courseware.example\\/Slides\\/slidev2TemplateSource\\/887_bd9b12744e5a456fa0a58a8b687eb41f&gl_fps=40&ptcwt_log=1\",\"lowPreviewPath\":\"https:\\/\\/mv.courseware.example\\/courseware_pages\\/1be6e51bfbcb827c9d46a41bb319f524\\/index.html?path=https:\\/\\/mv.courseware.example\\/Slides\\/slidev2TemplateSource\\/887_bd9b12744e5a456fa0a58a8b687eb41f&gl_fps=12&ptcwt_log=1\",\"thumbnail\":\"\",\"thumbnailMd5\":\"\",\"audioUrl\":\"\",\"audioMd5\":\"\",\"videoUrl\":\"\",\"videoMd5\":\"\",\"audios\":[],\"videos\":[],\"prefetchJson\":\"\",\"experimentId\":\"\",\"experimentName\":\"\",\"experimentPlayUrl\":\"\",\"speechAnswer\":\"\",\"speechContent\":\"\",\"SpeechContent\":\"\",\"speechImgPath\":\"\",\"speechImgFlag\":0,\"interactList\":[{\"id\":89591,\"type\":2,\"choiceType\":1,\"num\":3,\"answerType\":2,\"answerShowType\":0,\"answerDescribe\":null,\"inputType\":0,\"isOverPage\":false,\"answerArea\":1},{\"id\":90067,\"type\":1,\"choiceType\":0,\"num\":1,\"answerType\":3,\"answerShowType\":0,\"answerDescribe\":null,\"inputType\":0,\"isOverPage\":false,\"answerArea\":1},{\"id\":90070,\"type\":2,\"choiceType\":1,\"num\":2,\"answerType\":2,\"answerShowType\":0,\"answerDescribe\":null,\"inputType\":0,\"isOverPage\":false,\"answerArea\":1},{\"id\":0,\"type\":0,\"choiceType\":0,\"num\":0,\"answerType\":0,\"answerShowType\":0,\"answerDescribe\":null,\"inputType\":0,\"isOverPage\":false,\"answerArea\":0}],\"voiceTest\":{\"type\":0,\"assessRef\":{\"answer\":[],\"options\":[]}},\"roleplay\":{\"content\":{\"roles\":[],\"speeches\":[]},\"audio\":{\"stem\":{}}},\"ratio\":\"2\",\"pageInteractType\":0,\"height\":720,\"signalling\":\"2\",\"width\":1280,\"templateId\":887,\"templateMd5\":\"5a850446bfa7f6ed0e3ff77081ce8119\",\"templatePath\":\"https:\\/\\/mv.courseware.example\\/courseware_pages\\/1be6e51bfbcb827c9d46a41bb319f524\",\"templateZipPath\":\"https:\\/\\/mv.courseware.example\\/courseware_pages\\/1be6e51bfbcb827c9d46a41bb319f524.zip\",\"icon_note\":\"\",\"ms_type\":\"\"}],\"isDemoted\":0,\"isPreShow\":0}";

    private String key = "slide_test";
    /**
     * Nests its fields under a "slide_test" object, matching the string held by key.
     */
    private String value = "{\"slide_test\":{\"coursewareId\":191009,\"eventtype\":\"normal\",\"gold\":0,\"interactId\":\"1580113644963575602767518\",\"loadType\":1,\"packageId\":8670867,\"pageIds\":\"9572445\",\"pageType\":\"1\",\"pub\":true,\"releaseEnergy\":0,\"roundNum\":14,\"time\":60}}";
    /**
     * Shorter variant of value: the same "slide_test" wrapper with loadType, pageType and pub set
     * to false.
     */
    private String value1="{\"slide_test\":{\"loadType\":1,\"pageType\":\"1\",\"pub\":false}}";


    /**
     * Uses snake_case page keys such as sort_id, thumbnail_md5 and audio_url, and adds nowTime,
     * releaseTime and isShowWebView. The other payloads use camelCase for these keys, so the bll
     * receives differently keyed JSON depending on the button pressed.
     */
    private String question_local_switch="{\"isAnswer\":0,\"source\":1,\"packageAttr\":1,\"nowTime\":1636716510,\"releaseTime\":1636716510,\"pageList\":[{\"sort_id\":\"001\",\"id\":9572445,\"sourceId\":3032240,\"sourceIds\":\"\",\"sourceType\":1,\"isCreate\":2,\"version\":2,\"isJudge\":1,\"previewPath\":\"https:\\/\\/mv.courseware.example\\/Slides\\/1910094b1305a2391ba3306797c21a528de883\\/index.html\",\"lowPreviewPath\":\"https:\\/\\/mv.courseware.example\\/Slides\\/1910094b1305a2391ba3306797c21a528de883\\/index.html\",\"thumbnail\":\"\",\"thumbnail_md5\":\"\",\"audio_url\":\"\",\"audio_md5\":\"\",\"video_url\":\"\",\"video_md5\":\"\",\"prefetchJson\":\"\",\"experimentId\":\"\",\"experimentName\":\"\",\"experimentPlayUrl\":\"\",\"interactList\":[{\"id\":0,\"type\":2,\"choiceType\":1,\"num\":4,\"answerShowType\":0,\"answerType\":2,\"answerDescribe\":null,\"inputType\":0,\"isOverPage\":false,\"answerArea\":0}],\"roleplay\":{\"content\":{\"roles\":null,\"speeches\":null},\"audio\":{\"stem\":{}}},\"speechAnswer\":\"\",\"SpeechContent\":\"\",\"voiceTest\":{\"assessRef\":{\"answer\":null,\"options\":null},\"type\":0},\"ratio\":\"2\",\"pageInteractType\":0,\"isShowWebView\":0,\"signalling\":\"0\",\"templateId\":0,\"templateMd5\":\"\",\"templatePath\":\"\",\"templateZipPath\":\"\",\"height\":720,\"width\":1280,\"ms_type\":\"\"}],\"isDemoted\":0}";
    /**
     * Payload sent by the Open_H5_Question button: one page, one interactList entry whose numeric
     * fields are all zero, and isDemoted set to 1.
     */
    private String question_H5_full="{\"packageId\":292181,\"name\":\"点击_9-1 数量一致\",\"classTestId\":0,\"packageAttr\":5,\"source\":0,\"pageList\":[{\"sortId\":\"001\",\"id\":328718,\"sourceId\":0,\"sourceIds\":\"\",\"sourceType\":0,\"isCreate\":1,\"version\":1,\"isJudge\":1,\"previewPath\":\"https://mv.courseware.example//courseware_pages//02ab51d54617d5123cf0fafd0c4ca7da//index.html?path=https:\\/\\/mv.courseware.example\\/Slides\\/slidev2TemplateSource\\/749_57e251a83deb4a3f896d01707ef67225&gl_fps=40&ptcwt_log=1\",\"lowPreviewPath\":\"https:\\/\\/testmv.courseware.example\\/Slides\\/1_2\\/1014958\\/d7729a130cd668bb51864bdbd891536a\\/index.html?gl_fps=12&ptcwt_log=1\",\"thumbnail\":\"\",\"thumbnailMd5\":\"\",\"audioUrl\":\"\",\"audioMd5\":\"\",\"videoUrl\":\"\",\"videoMd5\":\"\",\"audios\":[],\"videos\":[],\"prefetchJson\":\"\",\"experimentId\":\"\",\"experimentName\":\"\",\"experimentPlayUrl\":\"\",\"speechAnswer\":\"\",\"speechContent\":\"\",\"SpeechContent\":\"\",\"speechImgPath\":\"\",\"speechImgFlag\":0,\"interactList\":[{\"id\":0,\"type\":0,\"choiceType\":0,\"num\":0,\"answerType\":0,\"answerShowType\":0,\"answerDescribe\":null,\"inputType\":0,\"isOverPage\":false,\"answerArea\":0}],\"voiceTest\":{\"type\":0,\"assessRef\":{\"answer\":[],\"options\":[]}},\"roleplay\":{\"content\":{\"roles\":[],\"speeches\":[]},\"audio\":{\"stem\":{}}},\"ratio\":\"2\",\"pageInteractType\":0,\"height\":720,\"signalling\":\"2\",\"width\":960,\"templateId\":0,\"templateMd5\":\"\",\"templatePath\":\"\",\"templateZipPath\":\"\",\"icon_note\":\"\",\"ms_type\":\"\"}],\"isDemoted\":1,\"isPreShow\":0}";
    /**
     * Payload sent by Open_H5_Question_local. Its single page sets isOverPage true,
     * pageInteractType 1 and a height of 1369 against a width of 960, unlike the 720-high pages
     * elsewhere in this class.
     */
    private String question_H5_local="{\"packageId\":292165,\"name\":\"试题3441375\",\"classTestId\":0,\"packageAttr\":1,\"source\":1,\"pageList\":[{\"sortId\":\"001\",\"id\":328697,\"sourceId\":3441375,\"sourceIds\":\"\",\"sourceType\":0,\"isCreate\":2,\"version\":2,\"isJudge\":1,\"previewPath\":\"https:\\/\\/testmv.courseware.example\\/courseware_pages\\/f70d8e5ef282bc01ca353f40eb9d862a\\/index.html?path=https:\\/\\/testmv.courseware.example\\/Slides\\/slidev2TemplateSource\\/905_cba593f683fe4f81b016fc23fbd331bf&gl_fps=40&ptcwt_log=1\",\"lowPreviewPath\":\"https:\\/\\/testmv.courseware.example\\/courseware_pages\\/f70d8e5ef282bc01ca353f40eb9d862a\\/index.html?path=https:\\/\\/testmv.courseware.example\\/Slides\\/slidev2TemplateSource\\/905_cba593f683fe4f81b016fc23fbd331bf&gl_fps=12&ptcwt_log=1\",\"thumbnail\":\"\",\"thumbnailMd5\":\"\",\"audioUrl\":\"\",\"audioMd5\":\"\",\"videoUrl\":\"\",\"videoMd5\":\"\",\"audios\":[],\"videos\":[],\"prefetchJson\":\"\",\"experimentId\":\"\",\"experimentName\":\"\",\"experimentPlayUrl\":\"\",\"speechAnswer\":\"\",\"speechContent\":\"\",\"SpeechContent\":\"\",\"speechImgPath\":\"\",\"speechImgFlag\":0,\"interactList\":[{\"id\":0,\"type\":1,\"choiceType\":0,\"num\":1,\"answerType\":3,\"answerShowType\":0,\"answerDescribe\":null,\"inputType\":0,\"isOverPage\":true,\"answerArea\":1}],\"voiceTest\":{\"type\":0,\"assessRef\":{\"answer\":[],\"options\":[]}},\"roleplay\":{\"content\":{\"roles\":[],\"speeches\":[]},\"audio\":{\"stem\":{}}},\"ratio\":\"1\",\"pageInteractType\":1,\"height\":1369,\"signalling\":\"2\",\"width\":960,\"templateId\":905,\"templateMd5\":\"d26e081107f7b2830a906bd46b942f7a\",\"templatePath\":\"https:\\/\\/testmv.courseware.example\\/courseware_pages\\/f70d8e5ef282bc01ca353f40eb9d862a\",\"templateZipPath\":\"https:\\/\\/testmv.courseware.example\\/courseware_pages\\/f70d8e5ef282bc01ca353f40eb9d862a.zip\",\"icon_note\":\"\",\"ms_type\":\"\"}],\"isDemoted\":1,\"isPreShow\":0}";
    /**
     * Payload sent by Open_H5_Question_local_switch. It is the only payload here whose pageList
     * holds two pages, sortId "001" and "002", each with its own previewPath and interactList.
     */
    private String question_H5_local_1="{\"packageId\":292168,\"name\":\"一题多发\",\"classTestId\":0,\"packageAttr\":1,\"source\":1,\"pageList\":[{\"sortId\":\"001\",\"id\":328700,\"sourceId\":129228,\"sourceIds\":\"\",\"sourceType\":0,\"isCreate\":2,\"version\":2,\"isJudge\":0,\"previewPath\":\"https:\\/\\/testmv.courseware.example\\/Slides\\/102160663971ce2c16658bf704e79330f5a93cf\\/index.html\",\"lowPreviewPath\":\"https:\\/\\/testmv.courseware.example\\/Slides\\/102160663971ce2c16658bf704e79330f5a93cf\\/index.html\",\"thumbnail\":\"\",\"thumbnailMd5\":\"\",\"audioUrl\":\"\",\"audioMd5\":\"\",\"videoUrl\":\"\",\"videoMd5\":\"\",\"audios\":[],\"videos\":[],\"prefetchJson\":\"\",\"experimentId\":\"\",\"experimentName\":\"\",\"experimentPlayUrl\":\"\",\"speechAnswer\":\"\",\"speechContent\":\"\",\"SpeechContent\":\"\",\"speechImgPath\":\"\",\"speechImgFlag\":0,\"interactList\":[{\"id\":0,\"type\":2,\"choiceType\":2,\"num\":3,\"answerType\":2,\"answerShowType\":0,\"answerDescribe\":null,\"inputType\":0,\"isOverPage\":false,\"answerArea\":0}],\"voiceTest\":{\"type\":0,\"assessRef\":{\"answer\":[],\"options\":[]}},\"roleplay\":{\"content\":{\"roles\":[],\"speeches\":[]},\"audio\":{\"stem\":{}}},\"ratio\":\"1\",\"pageInteractType\":0,\"height\":720,\"signalling\":\"0\",\"width\":960,\"templateId\":0,\"templateMd5\":\"\",\"templatePath\":\"\",\"templateZipPath\":\"\",\"icon_note\":\"\",\"ms_type\":\"\"},{\"sortId\":\"002\",\"id\":328701,\"sourceId\":129230,\"sourceIds\":\"\",\"sourceType\":0,\"isCreate\":2,\"version\":2,\"isJudge\":0,\"previewPath\":\"https:\\/\\/testmv.courseware.example\\/Slides\\/102160620f86d37646f1284110f24c16da00bc2\\/index.html\",\"lowPreviewPath\":\"https:\\/\\/testmv.courseware.example\\/Slides\\/102160620f86d37646f1284110f24c16da00bc2\\/index.html\",\"thumbnail\":\"\",\"thumbnailMd5\":\"\",\"audioUrl\":\"\",\"audioMd5\":\"\",\"videoUrl\":\"\",\"videoMd5\":\"\",\"audios\":[],\"videos\":[],\"prefetchJson\":\"\",\"experimentId\":\"\",\"experimentName\":\"\",\"experimentPlayUrl\":\"\",\"speechAnswer\":\"\",\"speechContent\":\"\",\"SpeechContent\":\"\",\"speechImgPath\":\"\",\"speechImgFlag\":0,\"interactList\":[{\"id\":0,\"type\":2,\"choiceType\":2,\"num\":4,\"answerType\":2,\"answerShowType\":0,\"answerDescribe\":null,\"inputType\":0,\"isOverPage\":false,\"answerArea\":0}],\"voiceTest\":{\"type\":0,\"assessRef\":{\"answer\":[],\"options\":[]}},\"roleplay\":{\"content\":{\"roles\":[],\"speeches\":[]},\"audio\":{\"stem\":{}}},\"ratio\":\"1\",\"pageInteractType\":0,\"height\":720,\"signalling\":\"0\",\"width\":960,\"templateId\":0,\"templateMd5\":\"\",\"templatePath\":\"\",\"templateZipPath\":\"\",\"icon_note\":\"\",\"ms_type\":\"\"}],\"isDemoted\":0,\"isPreShow\":0}";
    /**
     * Payload sent by Open_Question_local_light. Its first two interactList entries carry
     * answerDescribe arrays of two labels each, with num 2 and answerShowType 1. The third entry
     * has answerDescribe null.
     */
    private String question_light="{\"packageId\":276530,\"name\":\"试题137645\",\"classTestId\":0,\"packageAttr\":1,\"source\":1,\"pageList\":[{\"sortId\":\"001\",\"id\":312943,\"sourceId\":137645,\"sourceIds\":\"\",\"sourceType\":0,\"isCreate\":2,\"version\":2,\"isJudge\":1,\"previewPath\":\"https:\\/\\/testmv.courseware.example\\/Slides\\/1021606fb4c5f5ff254fcfb730a1f50c682b9c0\\/index.html\",\"lowPreviewPath\":\"https:\\/\\/testmv.courseware.example\\/Slides\\/1021606fb4c5f5ff254fcfb730a1f50c682b9c0\\/index.html\",\"thumbnail\":\"\",\"thumbnailMd5\":\"\",\"audioUrl\":\"\",\"audioMd5\":\"\",\"videoUrl\":\"\",\"videoMd5\":\"\",\"audios\":[],\"videos\":[],\"prefetchJson\":\"\",\"experimentId\":\"\",\"experimentName\":\"\",\"experimentPlayUrl\":\"\",\"speechAnswer\":\"\",\"speechContent\":\"\",\"SpeechContent\":\"\",\"speechImgPath\":\"\",\"speechImgFlag\":0,\"interactList\":[{\"id\":1102,\"type\":4,\"choiceType\":0,\"num\":2,\"answerType\":5,\"answerShowType\":1,\"answerDescribe\":[\"A\",\"B\"],\"inputType\":0,\"isOverPage\":false,\"answerArea\":1},{\"id\":1101,\"type\":4,\"choiceType\":0,\"num\":2,\"answerType\":5,\"answerShowType\":1,\"answerDescribe\":[\"对\",\"错\"],\"inputType\":0,\"isOverPage\":false,\"answerArea\":1},{\"id\":0,\"type\":1,\"choiceType\":0,\"num\":1,\"answerType\":3,\"answerShowType\":0,\"answerDescribe\":null,\"inputType\":0,\"isOverPage\":false,\"answerArea\":0}],\"voiceTest\":{\"type\":0,\"assessRef\":{\"answer\":[],\"options\":[]}},\"roleplay\":{\"content\":{\"roles\":[],\"speeches\":[]},\"audio\":{\"stem\":{}}},\"ratio\":\"1\",\"pageInteractType\":0,\"height\":720,\"signalling\":\"2\",\"width\":960,\"templateId\":0,\"templateMd5\":\"\",\"templatePath\":\"\",\"templateZipPath\":\"\",\"icon_note\":\"\",\"ms_type\":\"\"}],\"isDemoted\":0,\"isPreShow\":0}";

    /**
     * Runs the whole setup at construction. The context is read first, the bll is created second,
     * and the view is built third, because test() needs mContext and the click handlers it
     * installs need futureCourseWareBll.
     */
    public FutureCourseWareTestDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        // get() on a WeakReference returns null once the referent has been collected. Inflation in
        // test() depends on the value captured here.
        mContext = provider.getWeakRefContext().get();
        // The concrete bll is FutureCourseWareQualityBll, but it is held through the
        // FutureCourseWareBll type. It receives this driver, the provider and the inherited init
        // module JSON string.
        futureCourseWareBll = new FutureCourseWareQualityBll(this, provider, mInitModuleJsonStr);
        // Called from the constructor, so the panel is added to the room as soon as the driver
        // exists, with no separate start call.
        test();
    }


    /**
     * Builds the panel and attaches it to the room. The sequence is inflate, bind child views,
     * install listeners, wrap, then add.
     */
    private void test() {
        // Inflating with a null parent means the layout's root layout params are dropped. The
        // params the panel actually gets are the MATCH_PARENT × WRAP_CONTENT ones passed when it
        // is added to the wrapper below. The cast requires the layout's root element to be a
        // LinearLayout.
        futureTest = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.livebusiness_futurecourse_test, null);
        // Every lookup below searches inside futureTest, so each id must exist in
        // livebusiness_futurecourse_test. A missing id leaves the field null, and initListener
        // would then fail on it.
        optionBlank = futureTest.findViewById(R.id.option_blank);
        close_question = futureTest.findViewById(R.id.close_question);
        Open_H5_Question = futureTest.findViewById(R.id.Open_H5_Question);
        liner_option = futureTest.findViewById(R.id.liner_option);
        Open_H5_Question_local = futureTest.findViewById(R.id.Open_H5_Question_local);
        Open_H5_Question_local_switch = futureTest.findViewById(R.id.Open_H5_Question_local_switch);
        Open_Question_local_blank = futureTest.findViewById(R.id.Open_Question_local_blank);
        Open_Question_local_switch = futureTest.findViewById(R.id.Open_Question_local_switch);
        Open_Question_local_light = futureTest.findViewById(R.id.Open_Question_local_light);
        // Must run after all the findViewById calls above, since initListener dereferences each
        // bound button field.
        initListener();
        Button button = new Button(mContext);
        button.setText("112发题");
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The panel goes into this wrapper, and the wrapper rather than futureTest is the view
        // handed to the room provider.
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(mContext);
        emptyRelePlugView.addView(futureTest, layoutParams1);
        // Registers the wrapper with this driver as owner, under the name "course_ware_test_view"
        // and the region "all".
        mLiveRoomProvider.addView(this, emptyRelePlugView, "course_ware_test_view", new LiveViewRegion("all"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject(questionLight);
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Every plugin message is ignored. In this class, courseware is opened only by the panel
     * buttons through onClick.
     */
    @Override
    public void onMessage(String type, String message) {

    }

    @Override
    public void onDestroy() {
    }

    /**
     * Registers this driver on exactly eight buttons: the six open buttons, close_question and
     * optionBlank. Each of them must have a matching branch in onClick, or its click does nothing
     * beyond tracking.
     */
    private void initListener() {
        Open_H5_Question.setOnClickListener(this);
        Open_H5_Question_local.setOnClickListener(this);
        Open_H5_Question_local_switch.setOnClickListener(this);
        Open_Question_local_blank.setOnClickListener(this);
        Open_Question_local_switch.setOnClickListener(this);
        Open_Question_local_light.setOnClickListener(this);
        close_question.setOnClickListener(this);
        optionBlank.setOnClickListener(this);
    }

    /**
     * Branches on the clicked view's id. Each open branch builds a JSONObject from one constant
     * and passes it to getQuestionInfoSuccessHandle. A JSONException is only printed, so a
     * malformed payload shows nothing and the method still reaches the tracking call at the end.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // For example, a tap on Open_H5_Question parses question_H5_full and hands the one-page
        // package to the bll.
        if (id == R.id.Open_H5_Question) {
            try {
                JSONObject jsonObject = new JSONObject(question_H5_full);
                futureCourseWareBll.getQuestionInfoSuccessHandle(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.option_blank) {
            // isShow starts false. The first click therefore takes the else branch: it sets isShow
            // to true, labels the button to open the panel and hides liner_option. The second
            // click reverses this, so even-numbered clicks show the row.
            if (isShow) {
                isShow = false;
                optionBlank.setText("关闭测试面板");
                // VISIBLE and GONE are used rather than INVISIBLE, so the row also gives up its
                // layout space while it is hidden.
                liner_option.setVisibility(View.VISIBLE);
            } else {
                isShow = true;
                optionBlank.setText("打开测试面板");
                liner_option.setVisibility(View.GONE);
            }
        } else if (id == R.id.Open_H5_Question_local) {
            try {
                JSONObject jsonObject = new JSONObject(question_H5_local);
                futureCourseWareBll.getQuestionInfoSuccessHandle(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.Open_H5_Question_local_switch) {
            try {
                JSONObject jsonObject = new JSONObject(question_H5_local_1);
                futureCourseWareBll.getQuestionInfoSuccessHandle(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.Open_Question_local_blank) {
            try {
                JSONObject jsonObject = new JSONObject(question_local_switch);
                futureCourseWareBll.getQuestionInfoSuccessHandle(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.Open_Question_local_switch) {
            try {
                JSONObject jsonObject = new JSONObject(question_local_switch);
                futureCourseWareBll.getQuestionInfoSuccessHandle(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.Open_Question_local_light) {
            try {
                JSONObject jsonObject = new JSONObject(question_light);
                futureCourseWareBll.getQuestionInfoSuccessHandle(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.close_question) {
            // Passes an empty string as its argument. No JSON is parsed on this path, so no
            // JSONException handling is needed.
            futureCourseWareBll.closeCourseWare("");
        }
        // Runs after every branch, including the toggle, close and any unmatched id, so each click
        // on a listened view is recorded exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shared by successive onClick calls to remember the toggle state. Its starting value of false
     * decides that the first click hides liner_option.
     */
    boolean isShow = false;

}
