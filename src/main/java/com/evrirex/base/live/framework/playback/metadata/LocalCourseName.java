/*
 * Maps a playback event category code to a readable label.
 */
package com.evrirex.base.live.framework.playback.metadata;

public class LocalCourseName {

    public static String getName(int action) {
        // Starts empty and no case sets null, so any unmatched code, such as 999, returns an empty
        // string rather than null.
        String name = "";
        // Most cases match LiveBackEventCfg categories, for example 116 is its vote category. The
        // codes 1000, 1001 and 2004 have no constant there, and many of its categories, such as 50
        // or 193, fall through to the empty default.
        switch (action) {
            case 1:
                name = "互动题";
                break;
            case 2:
                name = "红包";
                break;
            case 106:
                name = "大班未来课件";
                break;
            case 108:
                name = "大班NB实验";
                break;
            case 110:
                name = "大班二期大题互动";
                break;
            case 112:
                name = "英语1v2 语音测评";
                break;
            case 114:
                name = "roleplay";
                break;
            case 116:
                name = "投票";
                break;
            case 118:
                name = "大班AI主观题";
                break;
            case 133:
                name = "超级演讲秀";
                break;
            case 139:
                name = "通用h5";
                break;
            case 1000:
                name = "文科新课件";
                break;
            case 1001:
                name = "文科新课件平台";
                break;
            case 2000:
                name = "英语1v2 小组互动";
                break;
            case 2002:
                name = "英语1v2  语音点名";
                break;
            case 2003:
                name = "语音点名";
                break;
            case 2004:
                name = "回放英语1v2 视频态";
                break;
        }
        return name;
    }
}
