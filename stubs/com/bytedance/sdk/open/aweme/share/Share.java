/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open): the share request.
 */
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;

import java.util.ArrayList;

public class Share {

    public static class Request {

        public boolean newShare;
        public ShareParam shareParam;
        public ArrayList<String> mHashTagList;
        public MediaContent mMediaContent;
        /** Class name of the app activity that Douyin sends the share result to. */
        public String callerLocalEntry;
    }
}
