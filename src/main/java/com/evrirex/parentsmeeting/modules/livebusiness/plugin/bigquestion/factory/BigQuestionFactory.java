/*
 * Builds the answer pager for a big-question interaction from an integer pager type. Both static
 * methods log the request and then return a new BigQuestionAnswerPager built from the same four
 * arguments when the type is 6, and null for every other type, so callers must handle null. The
 * two methods differ only in their log text.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.factory;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager.QuestionAnswerBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.pager.BigQuestionAnswerPager;

public class BigQuestionFactory {

    /**
     * Log tag shared by both factory methods.
     */
    private static final String TAG = "BusinessFactory";

    public static QuestionAnswerBasePager getQuestionAnswerPager(
            int pagerType,
            BaseLivePluginDriver baseLivePluginDriver,
            ILiveRoomProvider liveRoomProvider,
            CourseWarePageEntity courseWarePageEntity,
            String interactId
    ) {
        Loger.d(TAG, "大题互动 创建答案器：" + pagerType);
        switch (pagerType) {
            // big question type
            case 6:
                return new BigQuestionAnswerPager(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, interactId);
            // Any type other than 6, including 0 or a negative value, yields null rather than an
            // exception.
            default:
                return null;
        }

    }

    /**
     * Same mapping as getQuestionAnswerPager, and only the log message marks the 1v6 path, so a
     * new pager type has to be added to both switches to be reachable from both.
     */
    public static QuestionAnswerBasePager getQuestionAnswer1v6Pager(int pagerType,
                                                                                 BaseLivePluginDriver baseLivePluginDriver,
                                                                                 ILiveRoomProvider liveRoomProvider,
                                                                                 CourseWarePageEntity courseWarePageEntity,
                                                                                 String interactId) {
        Loger.d(TAG, "1v6 大题互动 创建答案器：" + pagerType);
        switch (pagerType) {
            // big question type
            case 6:
                return new BigQuestionAnswerPager(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, interactId);
            default:
                return null;
        }

    }
}
