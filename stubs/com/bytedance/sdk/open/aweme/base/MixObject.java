/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open): mixed media (images and videos) of a
 * share, as content URIs.
 */
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class MixObject {

    public ArrayList<String> mMediaPaths;
}
