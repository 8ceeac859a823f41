/*
 * Maps a courseware page type code to the answer pager that shows it, with one static method per
 * course variant: standard, 1v6, quality, 4b3 and the new recorded course. Each method logs the
 * type under TAG, switches on codes 0 to 5, passes the plugin driver, room provider, page entity
 * and interaction id through to the chosen pager, and returns null for any other code, so callers
 * must null-check the result. Codes 3 and 5 build the same classes in every variant,
 * VoiceAnswerQuestionPager and LightChoicePager. Codes 0, 1, 2 and 4 choose variant-specific
 * classes, although some classes are shared between variants.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.util;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager.QuestionAnswerBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.LightChoicePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.QuestionAnswerFunctionSwitch1V6Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.SimpleQuestionAnswer1V6Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.VoiceAnswerQuestionPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.H5CourseQuestionAnswer1v6Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.H5CourseQuestionAnswer4b3Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.H5CourseQuestionAnswerNewRecordPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.H5CourseQuestionAnswerPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.H5CourseQuestionAnswerQualityPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.LightQuestionAnswerNewQualityPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.LightQuestionAnswerPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.LightQuestionAnswerQualityPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.QuestionAnswerFunctionSwitchNewQualityPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.QuestionAnswerFunctionSwitchNewRecordPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.QuestionAnswerFunctionSwitchPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.QuestionAnswerFunctionSwitchQualityPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.SimpleQuestionAnswerNewQualityPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.SimpleQuestionAnswerNewRecordPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.SimpleQuestionAnswerPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.SimpleQuestionAnswerQualityPager;

/**
 * 未来课件答题页面工厂.
 */
public class FutureCourseFactory {
    /**
     * The same tag is used by all five factory methods, so their log lines are told apart by
     * message text only.
     */
    private static final String TAG = "BusinessFactory";

    /**
     * 根据页面类型获取相应的页面
     *
     * @param pageType 页面类型
     * @return 答题页面，未知类型时为 null
     */
    public static QuestionAnswerBasePager getQuestionAnswerPager(int pageType, BaseLivePluginDriver pluginDriver,
                                                                 ILiveRoomProvider provider, CourseWarePageEntity
                                                                         mPageEntity, String interactionId) {
        Loger.d(TAG, "未来课件 创建答题页面：" + pageType);
        QuestionAnswerBasePager mQuestionAnswerBasePager = null;
        switch (pageType) {
            //客观单选
            case 0:
                mQuestionAnswerBasePager = new H5CourseQuestionAnswerPager(pluginDriver, provider, mPageEntity, interactionId);
                break;
            //客观单选
            case 1:
                mQuestionAnswerBasePager = new QuestionAnswerFunctionSwitchPager(pluginDriver, provider, mPageEntity,
                        interactionId);
                break;
            //小学服客观单选
            case 2:
                mQuestionAnswerBasePager = new LightQuestionAnswerPager(pluginDriver, provider, mPageEntity,
                        interactionId);
                break;
            //搁置问题-居中显示
            case 5:
                mQuestionAnswerBasePager = new LightChoicePager(pluginDriver, provider, mPageEntity, interactionId);
                break;
            //语音追问
            case 3:
                // This case is reached only when pageType is 3, so the literal 3 passed to the
                // voice pager always equals the page type.
                mQuestionAnswerBasePager = new VoiceAnswerQuestionPager(pluginDriver, provider, mPageEntity,
                        3, interactionId);
                break;
            case 4:
                //简单题型样式的单选题
                mQuestionAnswerBasePager = new SimpleQuestionAnswerPager(pluginDriver, provider, mPageEntity,
                        interactionId);
                break;
            default:
                break;
        }

        return mQuestionAnswerBasePager;
    }

    /**
     * 根据页面类型获取相应的页面
     *
     * @param pageType 页面类型
     * @return 答题页面，未知类型时为 null
     */
    public static QuestionAnswerBasePager getQuestionAnswer1v6Pager(int pageType, BaseLivePluginDriver pluginDriver,
                                                                    ILiveRoomProvider provider, CourseWarePageEntity
                                                                         mPageEntity, String interactionId) {
        Loger.d(TAG, "1v6未来课件 创建答题页面：" + pageType);
        QuestionAnswerBasePager mQuestionAnswerBasePager = null;
        switch (pageType) {
            //客观单选
            case 0:
                mQuestionAnswerBasePager = new H5CourseQuestionAnswer1v6Pager(pluginDriver, provider, mPageEntity, interactionId);
                break;
            //客观单选
            case 1:
                mQuestionAnswerBasePager = new QuestionAnswerFunctionSwitch1V6Pager(pluginDriver, provider, mPageEntity,
                        interactionId);
                break;
            //小学服客观单选
            case 2:
                // Code 2 is not specialised for 1v6; it builds the same class as
                // getQuestionAnswerPager.
                mQuestionAnswerBasePager = new LightQuestionAnswerPager(pluginDriver, provider, mPageEntity,
                        interactionId);
                break;
            //搁置问题-居中显示
            case 5:
                mQuestionAnswerBasePager = new LightChoicePager(pluginDriver, provider, mPageEntity, interactionId);
                break;
            //语音追问
            case 3:
                mQuestionAnswerBasePager = new VoiceAnswerQuestionPager(pluginDriver, provider, mPageEntity,
                        3, interactionId);
                break;
            case 4:
                //简单题型样式的单选题
                mQuestionAnswerBasePager = new SimpleQuestionAnswer1V6Pager(pluginDriver, provider, mPageEntity, interactionId);
                break;
            default:
                break;
        }

        return mQuestionAnswerBasePager;
    }

    /**
     * 根据页面类型获取相应的页面
     *
     * @param pageType 页面类型
     * @return 答题页面，未知类型时为 null
     */
    public static QuestionAnswerBasePager getQuestionAnswerQualityPager(int pageType, BaseLivePluginDriver pluginDriver,
                                                                        ILiveRoomProvider provider, CourseWarePageEntity
                                                                         mPageEntity, String interactionId) {
        Loger.d(TAG, "素质课未来课件 创建答题页面：" + pageType);
        QuestionAnswerBasePager mQuestionAnswerBasePager = null;
        switch (pageType) {
            //客观单选
            case 0:
                mQuestionAnswerBasePager = new H5CourseQuestionAnswerQualityPager(pluginDriver, provider, mPageEntity, interactionId);
                break;
            case 1:
                mQuestionAnswerBasePager = new QuestionAnswerFunctionSwitchQualityPager(pluginDriver, provider,
                        mPageEntity, interactionId);
                break;
            //小学服客观单选
            case 2:
                mQuestionAnswerBasePager = new LightQuestionAnswerQualityPager(pluginDriver, provider, mPageEntity,
                        interactionId);
                break;
            //搁置问题-居中显示
            case 5:
                mQuestionAnswerBasePager = new LightChoicePager(pluginDriver, provider, mPageEntity, interactionId);
                break;
            //语音追问
            case 3:
                // The voice pager is built the same way in every variant, with the fixed type 3
                // and no variant-specific subclass.
                mQuestionAnswerBasePager = new VoiceAnswerQuestionPager(pluginDriver, provider, mPageEntity,
                        3, interactionId);
                break;
            case 4:
                //简单题型样式的单选题
                mQuestionAnswerBasePager = new SimpleQuestionAnswerQualityPager(pluginDriver, provider, mPageEntity,
                        interactionId);
                break;
            default:
                break;
        }

        return mQuestionAnswerBasePager;
    }

    /**
     * 根据页面类型获取相应的页面
     *
     * @param pageType 页面类型
     * @return 答题页面，未知类型时为 null
     */
    public static QuestionAnswerBasePager getQuestionAnswer4b3Pager(int pageType, BaseLivePluginDriver pluginDriver,
                                                                    ILiveRoomProvider provider, CourseWarePageEntity
                                                                         mPageEntity, String interactionId) {
        Loger.d(TAG, "素质课未来课件 创建答题页面：" + pageType);
        QuestionAnswerBasePager mQuestionAnswerBasePager = null;
        switch (pageType) {
            //客观单选
            case 0:
                mQuestionAnswerBasePager = new H5CourseQuestionAnswer4b3Pager(pluginDriver, provider, mPageEntity,
                        interactionId);
                break;
            case 1:
                mQuestionAnswerBasePager = new QuestionAnswerFunctionSwitchNewQualityPager(pluginDriver, provider,
                        mPageEntity, interactionId);
                break;
            //小学服客观单选
            case 2:
                // This NewQuality light pager is also the one the new recorded-course method
                // builds for code 2.
                mQuestionAnswerBasePager = new LightQuestionAnswerNewQualityPager(pluginDriver, provider, mPageEntity,
                        interactionId);
                break;
            //搁置问题-居中显示
            case 5:
                mQuestionAnswerBasePager = new LightChoicePager(pluginDriver, provider, mPageEntity, interactionId);
                break;
            //语音追问
            case 3:
                mQuestionAnswerBasePager = new VoiceAnswerQuestionPager(pluginDriver, provider, mPageEntity,
                        3, interactionId);
                break;
            case 4:
                //简单题型样式的单选题
                mQuestionAnswerBasePager = new SimpleQuestionAnswerNewQualityPager(pluginDriver, provider, mPageEntity,
                        interactionId);
                break;
            default:
                break;
        }

        return mQuestionAnswerBasePager;
    }

    /**
     * New recorded-course variant: codes 0, 1 and 4 use NewRecord classes, code 2 reuses the 4b3
     * variant's LightQuestionAnswerNewQualityPager, and codes 3 and 5 are the shared pagers. As in
     * the other methods, an unmatched code such as 6 leaves the pager null.
     */
    public static QuestionAnswerBasePager getQuestionAnswerNewRecordPager(int pageType, BaseLivePluginDriver pluginDriver,
                                                                          ILiveRoomProvider provider, CourseWarePageEntity
                                                                         mPageEntity, String interactionId) {
        Loger.d(TAG, "2023新录播课未来课件 创建答案器：" + pageType);
        QuestionAnswerBasePager mQuestionAnswerBasePager = null;
        switch (pageType) {
            //客观单选
            case 0:
                mQuestionAnswerBasePager = new H5CourseQuestionAnswerNewRecordPager(pluginDriver, provider, mPageEntity,
                        interactionId);
                break;
            case 1:
                mQuestionAnswerBasePager = new QuestionAnswerFunctionSwitchNewRecordPager(pluginDriver, provider, mPageEntity,
                        interactionId);
                break;
            //小学服客观单选
            case 2:
                // Code 2 has no NewRecord class of its own; it shares the NewQuality light pager
                // with the 4b3 variant.
                mQuestionAnswerBasePager = new LightQuestionAnswerNewQualityPager(pluginDriver, provider, mPageEntity,
                        interactionId);
                break;
            //搁置问题-居中显示
            case 5:
                mQuestionAnswerBasePager = new LightChoicePager(pluginDriver, provider, mPageEntity, interactionId);
                break;
            //语音追问
            case 3:
                mQuestionAnswerBasePager = new VoiceAnswerQuestionPager(pluginDriver, provider, mPageEntity,
                        3, interactionId);
                break;
            case 4:
                //简单题型样式的单选题
                mQuestionAnswerBasePager = new SimpleQuestionAnswerNewRecordPager(pluginDriver, provider, mPageEntity,
                        interactionId);
                break;
            default:
                break;
        }

        // Null here means no case matched; every matched case assigns a freshly constructed pager.
        return mQuestionAnswerBasePager;
    }
}
