/*
 * Static senders for interactive-question events. Every method obtains a PluginEventData tagged
 * with the caller's class and one operation name from IQuestionEvent, stores its arguments under
 * IQuestionEvent keys, and posts it on the single QUESTION_CONTROL channel. Listeners on that
 * channel branch on the operation name. Overloads of the same operation send the same keys plus
 * one extra, so the shorter forms leave that key absent. The class holds no state.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class QuestionActionBridge {
    /**
     * The local-init flag is stored under the literal "local_init_topic", which has no
     * IQuestionEvent constant, so receivers must spell it the same way.
     */
    public static void questionPublishEvent(Class<?> action, String ircTypeKey, String interactionId, boolean localInitTopic) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, IQuestionEvent.question_public);
        pluginEventData.putString(IQuestionEvent.ircTypeKey, ircTypeKey);
        pluginEventData.putString(IQuestionEvent.interactionId, interactionId);
        pluginEventData.putBoolean("local_init_topic", localInitTopic);
        PluginEventBus.onEvent(IQuestionEvent.QUESTION_CONTROL, pluginEventData);
    }

    /**
     * Submit with the answer under IQuestionEvent.answer; the three-argument overload below sends
     * the same submit without any answer key.
     */
    public static void questionSubmitEvent(Class<?> action, String ircTypeKey, String interactionId, String answer) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, IQuestionEvent.question_submit);
        pluginEventData.putString(IQuestionEvent.ircTypeKey, ircTypeKey);
        pluginEventData.putString(IQuestionEvent.interactionId, interactionId);
        pluginEventData.putString(IQuestionEvent.answer, answer);
        PluginEventBus.onEvent(IQuestionEvent.QUESTION_CONTROL, pluginEventData);
    }

    public static void questionSubmitEvent(Class<?> action, String ircTypeKey, String interactionId) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, IQuestionEvent.question_submit);
        pluginEventData.putString(IQuestionEvent.ircTypeKey, ircTypeKey);
        pluginEventData.putString(IQuestionEvent.interactionId, interactionId);

        PluginEventBus.onEvent(IQuestionEvent.QUESTION_CONTROL, pluginEventData);
    }

    /**
     * Same publish payload as the four-argument form, plus the round number under roundNum.
     */
    public static void questionPublishEvent(Class<?> action, String ircTypeKey, String interactionId, int roundNum, boolean localInitTopic) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, IQuestionEvent.question_public);
        pluginEventData.putString(IQuestionEvent.ircTypeKey, ircTypeKey);
        pluginEventData.putString(IQuestionEvent.interactionId, interactionId);
        pluginEventData.putBoolean("local_init_topic", localInitTopic);
        pluginEventData.putInt(IQuestionEvent.roundNum, roundNum);
        PluginEventBus.onEvent(IQuestionEvent.QUESTION_CONTROL, pluginEventData);
    }

    /**
     * The close request carries the result-view flag and the local-init flag; the overload below
     * adds isAnswer.
     */
    public static void questionCloseEvent(Class<?> action, String ircTypeKey, String interactionId, boolean isShowResultView, boolean localInitTopic) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, IQuestionEvent.question_close);

        pluginEventData.putString(IQuestionEvent.ircTypeKey, ircTypeKey);
        pluginEventData.putString(IQuestionEvent.interactionId, interactionId);
        pluginEventData.putBoolean("local_init_topic", localInitTopic);
        pluginEventData.putBoolean(IQuestionEvent.isShowResultView, isShowResultView);

        PluginEventBus.onEvent(IQuestionEvent.QUESTION_CONTROL, pluginEventData);
    }

    public static void questionCloseEvent(Class<?> action, String ircTypeKey, String interactionId, boolean isShowResultView, boolean localInitTopic, boolean isAnswer) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, IQuestionEvent.question_close);

        pluginEventData.putString(IQuestionEvent.ircTypeKey, ircTypeKey);
        pluginEventData.putString(IQuestionEvent.interactionId, interactionId);
        pluginEventData.putBoolean("local_init_topic", localInitTopic);
        pluginEventData.putBoolean(IQuestionEvent.isShowResultView, isShowResultView);
        pluginEventData.putBoolean(IQuestionEvent.isAnswer, isAnswer);
        PluginEventBus.onEvent(IQuestionEvent.QUESTION_CONTROL, pluginEventData);
    }

    /**
     * Toast start carries no ircTypeKey, while toast end below does. The end method also takes
     * isForce before interactionId, so the two are easy to call with arguments swapped.
     */
    public static void questionToastStartEvent(Class<?> action, String interactionId, boolean isForce, boolean isShowResultView) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, IQuestionEvent.question_toast_start);

        pluginEventData.putString(IQuestionEvent.interactionId, interactionId);
        pluginEventData.putBoolean(IQuestionEvent.isShowResultView, isShowResultView);
        pluginEventData.putBoolean(IQuestionEvent.isForce, isForce);
        PluginEventBus.onEvent(IQuestionEvent.QUESTION_CONTROL, pluginEventData);
    }

    public static void questionToastEndEvent(Class<?> action, boolean isForce, String interactionId, boolean isShowResultView, String ircTypeKey) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, IQuestionEvent.question_toast_end);

        pluginEventData.putString(IQuestionEvent.interactionId, interactionId);
        pluginEventData.putBoolean(IQuestionEvent.isShowResultView, isShowResultView);
        pluginEventData.putBoolean(IQuestionEvent.isForce, isForce);
        pluginEventData.putString(IQuestionEvent.ircTypeKey, ircTypeKey);
        PluginEventBus.onEvent(IQuestionEvent.QUESTION_CONTROL, pluginEventData);
    }

    /**
     * The PK pager request with only the close flag and interaction id; the overload below adds
     * the PK data string under pkData.
     */
    public static void questionClassPKingPager(Class<?> action, boolean isClosePager, String interactionId) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, IQuestionEvent.question_class_pk_pager);

        pluginEventData.putBoolean(IQuestionEvent.closePager, isClosePager);
        pluginEventData.putString(IQuestionEvent.interactionId, interactionId);
        PluginEventBus.onEvent(IQuestionEvent.QUESTION_CONTROL, pluginEventData);
    }

    public static void questionClassPKingPager(Class<?> action, boolean isClosePager, String interactionId, String pkData) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, IQuestionEvent.question_class_pk_pager);

        pluginEventData.putBoolean(IQuestionEvent.closePager, isClosePager);
        pluginEventData.putString(IQuestionEvent.interactionId, interactionId);
        pluginEventData.putString(IQuestionEvent.pkData, pkData);
        PluginEventBus.onEvent(IQuestionEvent.QUESTION_CONTROL, pluginEventData);
    }

    /**
     * The parameter ircType is stored under the ircTypeKey key, the same key the other requests
     * use.
     */
    public static void questionNeedCloseEvent(Class<?> action, String ircType, String interactionId) {
        PluginEventData pluginEventData = PluginEventData.obtainData(action, IQuestionEvent.question_need_close);

        pluginEventData.putString(IQuestionEvent.ircTypeKey, ircType);
        pluginEventData.putString(IQuestionEvent.interactionId, interactionId);
        PluginEventBus.onEvent(IQuestionEvent.QUESTION_CONTROL, pluginEventData);
    }

    /**
     * Carries only the show flag, with no interaction id, so it applies to whatever skip-next icon
     * the listener currently shows.
     */
    public static void questionShowSkipNextEvent(Class<?> logicAction, boolean show) {
        PluginEventData pluginEventData = PluginEventData.obtainData(logicAction, IQuestionEvent.question_skip_next_icon);
        pluginEventData.putBoolean(IQuestionEvent.show, show);
        PluginEventBus.onEvent(IQuestionEvent.QUESTION_CONTROL, pluginEventData);
    }
}
