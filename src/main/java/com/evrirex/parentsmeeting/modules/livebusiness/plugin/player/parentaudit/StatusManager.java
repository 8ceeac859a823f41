/*
 * Holds a student status code and the Chinese display text derived from it; setStatus updates both
 * together, so the two getters stay consistent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.parentaudit;

public class StatusManager {
    String status;
    String statusMessage;

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatus(String status, boolean isGroup) {
        // The raw code is stored even when it is not recognised, so getStatus returns it
        // unchanged.
        this.status = status;
        // Switching on a String throws NullPointerException for a null status; codes not listed
        // fall through to the default unknown-error text.
        switch (status) {
            case "forbidden":
                statusMessage = "摄像头已禁用";
                break;
            case "cameraclosed":
                statusMessage = "摄像头已关闭";
                break;
            case "disconnect":
                statusMessage = "未连接摄像头";
                break;
            case "unsupported":
                statusMessage = "设备暂不支持";
                break;
            case "camerataken":
                statusMessage = "摄像头被占用";
                break;
            case "rtcfudao":
                statusMessage = "辅导中";
                break;
            case "background":
                statusMessage = "后台中";
                break;
            case "rtchudong":
                statusMessage = "互动中";
                break;
            case "rtcgettoken":
                // The token-fetching state reads as grouping in a group class and as connecting
                // otherwise.
                if(isGroup){
                    statusMessage = "分组中";
                }else{
                    statusMessage = "连接中";
                }
                break;
            case "publishFail":
                statusMessage = "学生网络异常";
                break;
            default:
                statusMessage = "未知异常";
                break;

        }
    }
}
