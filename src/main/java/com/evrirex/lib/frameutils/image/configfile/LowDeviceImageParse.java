/*
 * Holds one shared scale setting that adds a percentage resize suffix to image URLs on
 * small-screen low-end devices. init must run first: until then isLowDevice stays false and
 * parse2LowSizeUrl returns URLs unchanged.
 */
package com.evrirex.lib.frameutils.image.configfile;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;

/** 低端机机型的解析器 */
public class LowDeviceImageParse {

  private static final String TAG = LowDeviceImageParse.class.getSimpleName();
  private static final int DEFAULT_SCALE = 100;
  private boolean isLowDevice = false;
  private int scalePer = DEFAULT_SCALE;

  private LowDeviceImageParse() {}

  private static final class InstanceHolder {
    private static final LowDeviceImageParse INSTANCE = new LowDeviceImageParse();
  }

  public static LowDeviceImageParse getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void init(boolean isLowDevice) {
    int minEdgeWidth=Math.min(XesScreenUtils.getScreenWidth(), XesScreenUtils.getScreenHeight());
    if (minEdgeWidth<1080) {
      // Multiplying before dividing keeps integer precision, so a 720-pixel shortest edge gives
      // 720*100/1080 = 66.
      this.scalePer=(minEdgeWidth*DEFAULT_SCALE/1080);

    }else{
      scalePer=DEFAULT_SCALE;
    }
    this.isLowDevice = isLowDevice && (minEdgeWidth<1080);
  }

  public String parse2LowSizeUrl(String originUrl) {
    if (needDownSizeImg(originUrl)) {
      return originUrl + "/resize,p_" +scalePer;
    }
    return originUrl;
  }

  public boolean needDownSizeImg(String url) {
    // Only URLs already containing "resize" qualify, and a null url throws.
    return url.contains("resize") && isLowDevice;
  }
}
