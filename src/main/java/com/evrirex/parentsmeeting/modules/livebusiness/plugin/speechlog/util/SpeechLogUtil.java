/*
 * Helpers for speech logging: process-wide audio and video status values that are written into log
 * maps as strings, and a mapping from interaction types to event type strings.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util;

import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.InteractType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.log.IEventType;

public class SpeechLogUtil {
    /**
     * Shared static state that addAVSno reads each time it runs. Both values start at 1, and any
     * code in the process may change them, so a log carries whatever values were set last.
     */
    public static int sAudioStatus = 1;
    public static int sVideoStatus = 1;

    public static void addAVSno(StableLogHashMap logHashMap) {
        logHashMap.put("audioStatus", av2Str(sAudioStatus)).put("videoStatus", av2Str(sVideoStatus));

    }

    /**
     * Only 1 and 3 keep their own text; every other value, for example 0 or 5, is reported as "2".
     */
    public static String av2Str(int status){
        return status == 1?"1":(status == 3?"3":"2");
    }


    /**
     * Several 4v4 and 3v3 variants collapse into one event type, for example ORDER_SPEECH_3V3
     * becomes order_speech. A null argument makes the switch throw NullPointerException.
     */
    public static String change2LogEventType(InteractType interactType) {
        String eventType = "";
        switch (interactType) {
            case ORDER_SPEECH: //点将
            case ORDER_SPEECH_3V3: //点将3v3
                eventType = IEventType.ORDER_SPEECH;
                break;
            case DEBATE_COMPETITION: //辩论赛4v4
            case DEBATE_COMPETITION_3V3: // 辩论3v3
                eventType = IEventType.DEBATE_COMPETITION;
                break;
            case L7_DEBATE_COMPETITION:
                eventType = IEventType.L7_DEBATE_COMPETITION;
                break;
            case S_1V6_1V1SPEECH:
                eventType = IEventType.S_1V6_1V1SPEECH;
                break;
            case S_3V3_1V1SPEECH:  //3v3->1v1
                eventType = IEventType.S_3V3_1V1SPEECH;
                break;
            case RAISE_SPEECH://表达台
                eventType = IEventType.RAISE_SPEECH;
                break;
            case POINT_OF_VIEW: // 观点分享4v4
            case POINT_OF_VIEW_3V3: // 观点分享3v3
                eventType = IEventType.POINT_OF_VIEW;
                break;
            case VOICE_SPEECH: //语音
                eventType = IEventType.VOICE_SPEECH;
                break;
            case VOICE_SPEECH_3V3:
                eventType = IEventType.VOICE_SPEECH_3V3;
                break;
            case GROUP_SPEECH:    //群视
                eventType = IEventType.GROUP_SPEECH;
                break;
            case GROUP_SPEECH_3v3:   //3v3群视
                eventType = IEventType.GROUP_SPEECH_3v3;
                break;
            case FLASH_MOMENT: // 速答
            case FLASH_MOMENT_3v3:
                eventType = IEventType.FLASH_MOMENT;
                break;
            case POINTED_SPEECH: // 3v3 点将
                eventType = IEventType.POINTED_SPEECH;
                break;
            case S_1V6_READING_TOGETHER:
                eventType = IEventType.S_1V6_READING_TOGETHER;
                break;
            case S_3V3_READING_TOGETHER:
                eventType = IEventType.S_3V3_READING_TOGETHER;
                break;
            case MULTIPLE_ONSTAGE: // 大班
                eventType = IEventType.MULTIPLE_ONSTAGE;
                break;
            case READ_MOMENT: // 朗读时刻4v4/3v3
            case READ_MOMENT_3v3:
                eventType = IEventType.READ_MOMENT;
                break;
            case TOGETHER_READ: // 齐读4v4/3v3
            case TOGETHER_READ_3V3:
                eventType = IEventType.NEW_READ_TOGETHER;
                break;
            // Types without a case keep the empty string, and StuSpeechToLog.log treats that as a
            // reason to send nothing.
            default:
                break;
        }
        return eventType;
    }
}
