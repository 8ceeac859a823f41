/*
 * Posts chapter and section requests and state changes on the plugin bus, and reads section values
 * through a plugin action. Every post goes to the SECTIONS_EVENT event. Its meaning is set by an
 * operation key from ISectionsReg and its fields by that interface's field keys, so a
 * SECTIONS_EVENT subscriber must switch on the operation. Only getChaptersSectionsActionData
 * returns anything; the other methods just post and return.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.lib.log.XesLog;


public class SectionsBridge {

    /**
     * Reports a move from one section to another with both modes and ids; nothing checks that they
     * differ.
     */
    public static void changeSectionsEvent(Class curObj, int oldSectionsMode, String oldSectionsId, int newSectionsMode, String newSectionsId) {
        PluginEventData pluginEventData = PluginEventData.obtainData(curObj, ISectionsReg.CHANGE_SECTIONS);
        pluginEventData.putInt(ISectionsReg.OLD_SECTIONS_MODE, oldSectionsMode);
        pluginEventData.putInt(ISectionsReg.NEW_SECTIONS_MODE, newSectionsMode);
        pluginEventData.putString(ISectionsReg.OLD_SECTIONS_ID, oldSectionsId);
        pluginEventData.putString(ISectionsReg.NEW_SECTIONS_ID, newSectionsId);
        PluginEventBus.onEvent(ISectionsReg.SECTIONS_EVENT, pluginEventData);
    }

    /**
     * Chapter ids are ints here, unlike the String section ids above.
     */
    public static void changeChaptersEvent(Class curObj, int oldChapterId, int newChapterId) {
        PluginEventData pluginEventData = PluginEventData.obtainData(curObj, ISectionsReg.CHANGE_CHAPTERS);
        pluginEventData.putInt(ISectionsReg.OLD_CHAPTERS_ID, oldChapterId);
        pluginEventData.putInt(ISectionsReg.NEW_CHAPTERS_ID, newChapterId);
        PluginEventBus.onEvent(ISectionsReg.SECTIONS_EVENT, pluginEventData);
    }

    /**
     * Keeps older callers working by defaulting isSkipToNext to true.
     */
    @Deprecated
    public static void uploadSectionsFinish(Class curObj, int pluginId) {
        uploadSectionsFinish(curObj, pluginId, true);
    }

    /**
     * Sent under the SECTIONS_FINISH operation, with the finishing plugin's id and whether to move
     * on afterwards.
     */
    public static void uploadSectionsFinish(Class curObj, int pluginId, boolean isSkipToNext) {
        PluginEventData pluginEventData = PluginEventData.obtainData(curObj, ISectionsReg.SECTIONS_FINISH);
        pluginEventData.putInt(ISectionsReg.PLUGIN_ID, pluginId);
        pluginEventData.putBoolean(ISectionsReg.SKIP_TO_NEXT, isSkipToNext);
        PluginEventBus.onEvent(ISectionsReg.SECTIONS_EVENT, pluginEventData);
    }

    /**
     * Carries the total and current counts along with the outcome, unlike updataSectionSuccess,
     * which sends only the outcome and message.
     */
    public static void reportSectionsSuccess(Class curObj, boolean succ, String msg, int total, int current) {
        PluginEventData pluginEventData = PluginEventData.obtainData(curObj, ISectionsReg.REPORT_SECTIONS_SUCCESS);
        pluginEventData.putBoolean(ISectionsReg.SECTION_SUCC, succ);
        pluginEventData.putString(ISectionsReg.SECTION_SUCC_MSG, msg);
        pluginEventData.putInt(ISectionsReg.TOTAL_SECTIONS, total);
        pluginEventData.putInt(ISectionsReg.CURRENT_SECTIONS, current);
        PluginEventBus.onEvent(ISectionsReg.SECTIONS_EVENT, pluginEventData);
    }

    public static void showHideSectionsList(Class curObj, boolean showState) {
        PluginEventData pluginEventData = PluginEventData.obtainData(curObj, ISectionsReg.SECTIONS_SHOW_HIDE);
        pluginEventData.putBoolean(ISectionsReg.SHOW_STATE, showState);
        PluginEventBus.onEvent(ISectionsReg.SECTIONS_EVENT, pluginEventData);
    }

    /**
     * skipType is passed through unchecked; its meaning is left to the receiver.
     */
    public static void skipToNextOrPrevious(Class curObj, int skipType) {
        PluginEventData pluginEventData = PluginEventData.obtainData(curObj, ISectionsReg.SKIP_SECTIONS);
        pluginEventData.putInt(ISectionsReg.SKIP_TYPE, skipType);
        PluginEventBus.onEvent(ISectionsReg.SECTIONS_EVENT, pluginEventData);
    }

    /**
     * Sends the section title, position and next-button state together in one event.
     */
    public static void updataSectionsNameAndState(Class curObj, String sectionsName, int total, int current, int nextBtnState) {
        PluginEventData pluginEventData = PluginEventData.obtainData(curObj, ISectionsReg.UPDATA_SECTIONS_NAME_STATE);
        pluginEventData.putString(ISectionsReg.SECTIONS_NAME, sectionsName);
        pluginEventData.putInt(ISectionsReg.SECTIONS_NEXTT_BTN_STATE, nextBtnState);
        pluginEventData.putInt(ISectionsReg.TOTAL_SECTIONS, total);
        pluginEventData.putInt(ISectionsReg.CURRENT_SECTIONS, current);
        PluginEventBus.onEvent(ISectionsReg.SECTIONS_EVENT, pluginEventData);
    }

    public static void showHideMediactrSections(Class curObj, boolean showSections) {
        PluginEventData pluginEventData = PluginEventData.obtainData(curObj, ISectionsReg.SHOW_HIDE_MEDIACTR_SECTIONS);
        pluginEventData.putBoolean(ISectionsReg.SHOW_MEDIACTR_SECTIONS, showSections);
        PluginEventBus.onEvent(ISectionsReg.SECTIONS_EVENT, pluginEventData);
    }

    /**
     * The section id and logical id go under the CHAPTER_ID and CHAPTER_LOGIC_ID keys, and the
     * icon under CHAPTER_PAG.
     */
    public static void requestSectionStart(Class curObj, int sectionsId, int logicSectionId, String name, String icon) {
        PluginEventData pluginEventData = PluginEventData.obtainData(curObj, ISectionsReg.SECTION_REQUEST_START);
        pluginEventData.putInt(ISectionsReg.CHAPTER_ID, sectionsId);
        pluginEventData.putInt(ISectionsReg.CHAPTER_LOGIC_ID, logicSectionId);
        pluginEventData.putString(ISectionsReg.CHAPTER_NAME, name);
        pluginEventData.putString(ISectionsReg.CHAPTER_PAG, icon);
        PluginEventBus.onEvent(ISectionsReg.SECTIONS_EVENT, pluginEventData);
    }

    /**
     * Uses SECTION_SUCC both as the operation key and as the key of the boolean field.
     */
    public static void updataSectionSuccess(Class curObj, boolean succ, String msg) {
        PluginEventData pluginEventData = PluginEventData.obtainData(curObj, ISectionsReg.SECTION_SUCC);
        pluginEventData.putBoolean(ISectionsReg.SECTION_SUCC, succ);
        pluginEventData.putString(ISectionsReg.SECTION_SUCC_MSG, msg);
        PluginEventBus.onEvent(ISectionsReg.SECTIONS_EVENT, pluginEventData);
    }

    /**
     * Carries no fields; the operation key alone is the request.
     */
    public static void sectionRetry(Class curObj) {
        PluginEventData pluginEventData = PluginEventData.obtainData(curObj, ISectionsReg.SECTION_RETRY);
        PluginEventBus.onEvent(ISectionsReg.SECTIONS_EVENT, pluginEventData);
    }

    /**
     * Tags the show or hide request with the plugin id so the event states which plugin it
     * concerns.
     */
    public static void showHideSkipToNextIcon(Class curObj, int pluginId, boolean show) {
        PluginEventData pluginEventData = PluginEventData.obtainData(curObj, ISectionsReg.SHOW_HIDE_SKIP_NEXT);
        pluginEventData.putInt(ISectionsReg.PLUGIN_ID, pluginId);
        pluginEventData.putBoolean(ISectionsReg.SHOW_SKIP_NEXT, show);
        PluginEventBus.onEvent(ISectionsReg.SECTIONS_EVENT, pluginEventData);
    }

    /**
     * Like sectionRetry, this posts an operation with no fields.
     */
    public static void broadClickSkipNextIcon(Class curObj) {
        PluginEventData pluginEventData = PluginEventData.obtainData(curObj, ISectionsReg.CLICK_SKIP_NEXT_ICON);
        PluginEventBus.onEvent(ISectionsReg.SECTIONS_EVENT, pluginEventData);
    }

    /**
     * Calls getSimpleName on curObj for the log before posting, so curObj must not be null here.
     */
    public static void chaptersPagState(Class curObj, int state) {
        XesLog.dt("SectionsBridge", "chaptersPagState:class=" + curObj.getSimpleName() + " ,state=" + state);
        PluginEventData pluginEventData = PluginEventData.obtainData(curObj, ISectionsReg.CHAPTERS_PAG_STATE);
        pluginEventData.putInt(ISectionsReg.PAG_STATE, state);
        PluginEventBus.onEvent(ISectionsReg.SECTIONS_EVENT, pluginEventData);
    }

    /**
     * Unlike the posting methods, this queries the room provider: the action named SECTIONS_ACTION
     * carries paraName, and doPluginAction's result is returned as is. A null roomProvider gives
     * null, so callers must handle a null result.
     */
    public static PluginActionData getChaptersSectionsActionData(ILiveRoomProvider roomProvider, String paraName) {
        if (roomProvider == null) {
            return null;
        }
        PluginActionData pluginActionData = PluginActionData.obtainData(ISectionsReg.SECTIONS_ACTION);
        pluginActionData.setParamName(paraName);
        return roomProvider.doPluginAction(pluginActionData);
    }

}
