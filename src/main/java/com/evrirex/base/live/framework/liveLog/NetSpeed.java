/*
 * Holds the download and upload speeds as strings, as in the sample JSON.
 */
package com.evrirex.base.live.framework.liveLog;

public class NetSpeed {

    String down;
    /**
     * {"down":"13612","up":"12231"}
     */
    String up;
}
