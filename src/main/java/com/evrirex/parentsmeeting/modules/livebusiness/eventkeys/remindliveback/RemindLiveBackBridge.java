/*
 * Turns a question's result JSON into a remind event on the plugin bus, and on the receiving side
 * maps the counts in that event to a panel text from the module's init config. showRemind builds
 * and posts the payload under the keys of IRemindLiveBackEvent. convertStr and convertNoAnswerStr
 * read counts back and pick a config key. Both then pass the stored JSON through parseJsonStr to
 * pull out its first text entry. No state is kept between calls.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.remindliveback;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindLiveBackBridge {

    /**
     * Does nothing on a null contentObj; type only changes which field of contiRight is read for
     * the right-streak count.
     */
    public static void showRemind(Class object, JSONObject contentObj, String interactId, Type type) {
        if (contentObj == null) {
            return;
        }
        // optInt and optBoolean give 0 and false for absent fields, so a payload without
        // playbackFollowClass never produces an event, and a missing encourageRepeat does not
        // block one.
        int playbackFollowClass = contentObj.optInt("playbackFollowClass");
        boolean encourageRepeat = contentObj.optBoolean("encourageRepeat");
        if (playbackFollowClass == 1 && !encourageRepeat) {
            PluginEventData pluginEventData = PluginEventData.obtainData(object, IRemindLiveBackEvent.OPERATION_KEY_SHOW_REMIND);
            JSONObject contiRight = contentObj.optJSONObject("contiRight");
            if (contiRight != null) {
                // INTERACT and PROGRAMMING read contiRight.num and VOTE reads
                // contiRight.contiRights; when contiRight is absent the right-streak key is not
                // put at all.
                switch (type) {
                    case INTERACT:
                    case PROGRAMMING:
                        pluginEventData.putInt(IRemindLiveBackEvent.KEY_CONTI_RIGHT, contiRight.optInt("num"));
                        break;
                    case VOTE:
                        pluginEventData.putInt(IRemindLiveBackEvent.KEY_CONTI_RIGHT, contiRight.optInt("contiRights"));
                        break;
                    default:
                        break;
                }
            }
            JSONObject contiWrong = contentObj.optJSONObject("contiWrong");
            if (contiWrong != null) {
                pluginEventData.putInt(IRemindLiveBackEvent.KEY_CONTI_WRONG, contiWrong.optInt("num"));
            }
            // contiSupport and isNoAnswer are put on every emitted event, as 0 and false when the
            // JSON lacks them.
            pluginEventData.putInt(IRemindLiveBackEvent.KEY_CONTI_SUPPORT, contentObj.optInt("contiSupport"));
            pluginEventData.putBoolean(IRemindLiveBackEvent.KEY_IS_NOANSWER, contentObj.optBoolean("isNoAnswer"));
            pluginEventData.putString(IRemindLiveBackEvent.KEY_INTERACT_ID, interactId);
            // The payload goes out under EVENT_KEY_REMIND with OPERATION_KEY_SHOW_REMIND as its
            // operation.
            PluginEventBus.onEvent(IRemindLiveBackEvent.EVENT_KEY_REMIND, pluginEventData);

        }
    }

    /**
     * Reads back the counts that showRemind stored and picks one panel key. With contiSupport 1 it
     * checks right streaks of 2, 5 and 10 before wrong streaks of 2 and 5; with contiSupport 3 it
     * checks cumulative rights of 2 and 5. Example: contiSupport 1, contiRight 5 and contiWrong 2
     * select ContiFiveRightsPanel, because the right checks come first. Any other combination
     * leaves str empty.
     */
    public static String convertStr(PluginEventData pluginEventData, BaseLivePluginDriver pluginDriver) {
        String str = "";
        int contiSupport = pluginEventData.getInt(IRemindLiveBackEvent.KEY_CONTI_SUPPORT);
        int contiRight = pluginEventData.getInt(IRemindLiveBackEvent.KEY_CONTI_RIGHT);
        int contiWrong = pluginEventData.getInt(IRemindLiveBackEvent.KEY_CONTI_WRONG);
        switch (contiSupport) {
            case 1:
                if (contiRight == 2) {
                    str = LivePluginConfigUtil.getStringValue(pluginDriver.getInitModuleJsonStr(),
                            "ContiTwoRightsPanel");
                } else if (contiRight == 5) {
                    str = LivePluginConfigUtil.getStringValue(pluginDriver.getInitModuleJsonStr(),
                            "ContiFiveRightsPanel");
                } else if (contiRight == 10) {
                    str = LivePluginConfigUtil.getStringValue(pluginDriver.getInitModuleJsonStr(),
                            "ContiTenRightPanel");
                } else if (contiWrong == 2) {
                    str = LivePluginConfigUtil.getStringValue(pluginDriver.getInitModuleJsonStr(),
                            "ContiTwoWrongPanel");
                } else if (contiWrong == 5) {
                    str = LivePluginConfigUtil.getStringValue(pluginDriver.getInitModuleJsonStr(),
                            "ContiFiveWrongPanel");
                }
                break;
            case 3:
                if (contiRight == 2) {
                    str = LivePluginConfigUtil.getStringValue(pluginDriver.getInitModuleJsonStr(),
                            "CumulativeTwoRightsPanel");
                } else if (contiRight == 5) {
                    str = LivePluginConfigUtil.getStringValue(pluginDriver.getInitModuleJsonStr(),
                            "CumulativeFiveRightsPanel");
                }
                break;
        }
        // When no key was selected, str is still empty, so the JSON parse fails inside
        // parseJsonStr and the caught exception leaves an empty result.
        return parseJsonStr(str);
    }

    /**
     * The argument is compared as an unanswered count: 2 picks ContiTwoNotAnswerPanel, 5 picks
     * ContiFiveNotAnswerPanel, and any other value yields an empty string by the same path as
     * convertStr.
     */
    public static String convertNoAnswerStr(int contiSupport, BaseLivePluginDriver pluginDriver) {
        String str = "";
        if (contiSupport == 2) {
            str = LivePluginConfigUtil.getStringValue(pluginDriver.getInitModuleJsonStr(),
                    "ContiTwoNotAnswerPanel");
        } else if (contiSupport == 5) {
            str = LivePluginConfigUtil.getStringValue(pluginDriver.getInitModuleJsonStr(),
                    "ContiFiveNotAnswerPanel");
        }
        return parseJsonStr(str);
    }

    /**
     * Expects a JSON object with a text array and returns its first entry cast to String. A
     * missing or empty array, or input that does not parse as a JSON object, returns an empty
     * string.
     */
    private static String parseJsonStr(String result) {
        String str = "";
        try {
            JSONObject object = new JSONObject(result);
            JSONArray textArray = object.optJSONArray("text");
            if (textArray != null && textArray.length() > 0) {
                str = (String) textArray.get(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Chooses which contiRight field showRemind reads; it has no effect on the other payload
     * fields.
     */
    public enum Type {
        INTERACT,
        VOTE,
        PROGRAMMING
    }
}
