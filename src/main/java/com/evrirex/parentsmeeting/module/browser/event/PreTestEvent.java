/*
 * Event types for a test flow; DoneTestEvent wraps the JSONObject result of a finished test, given
 * in its constructor or replaced through setmData, and extends BaseEvent directly.
 */
package com.evrirex.parentsmeeting.module.browser.event;

import com.evrirex.common.base.BaseEvent;

import org.json.JSONObject;

public class PreTestEvent extends BaseEvent {
    /**
     * 完成测试事件
     */
    public static class DoneTestEvent extends BaseEvent {
        private JSONObject mData;

        public JSONObject getmData() {
            return mData;
        }

        public void setmData(JSONObject mData) {
            this.mData = mData;
        }

        public DoneTestEvent(JSONObject mData) {
            this.mData = mData;
        }
    }

}
