/*
 * Groups the share-related event types: an immutable finish event and a mutable Douyin event, each
 * carrying an int code, plus a holder for a static code.
 */
package com.evrirex.lib.share.event;

/**
 * 描述：分享相关的事件
 */
public class XesShareEvent {
    public static class OnShareFinishEvent {
        int code;

        public OnShareFinishEvent(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static class OnShareDouYin {
        int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public OnShareDouYin(int code) {
            this.code = code;
        }
    }

    /**
     * code is static, so a single value is shared by every reader and writer in the process rather
     * than stored per instance.
     */
    public static class DouYinCallBack {
        //-100 为默认值
        public static int code = -100;

    }
}
