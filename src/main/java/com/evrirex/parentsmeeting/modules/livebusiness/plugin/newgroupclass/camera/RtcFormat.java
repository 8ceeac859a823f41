package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera;

/**
 * Integer codes for frame layouts. The values are not contiguous, so nothing should index by them.
 */
public class RtcFormat {
    /**
     * I420 YYYY UV->U V
     *  YYYY
     *  UU
     *  VV
     *  YUV 1.5字节
     */
    public static final int FORMAT_I420 = 1;
    /**
     * nv21，Y 平面后接交错的 VU
     */
    public static final int FORMAT_Nv21 = 3;
    public static final int FORMAT_RGB = 4;
}
