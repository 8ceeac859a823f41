/*
 * Decides whether local camera rotation is allowed and stores the chosen rotation. Rotation is
 * allowed when the remote config value "cMode" lists this device's product name, or in debug
 * builds. The saved value is read back with a default of 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera;

import android.text.TextUtils;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.log.XesLog;

public class AiFaceSupport {

  public static final String CAMERA_LOCAL_ROTATE = "camera_local_rotate";

  private static final String TAG = "AiFaceSupport";

  public static boolean isSupport() {
    return true;
  }

  public static boolean isSupportRotate() {
    String cMode = PzcenterBll.getInstance().getConfigure("cMode");
    XesLog.dt(TAG, "isSupportRotate:cMode=" + cMode);
    if (!TextUtils.isEmpty(cMode)) {
      String dm = DeviceInfo.getDeviceProduct();
      // A match needs a trailing comma. With a "cMode" of "A,B,", product "B" matches, but a last
      // entry written without a comma never matches.
      boolean deviceProduct = cMode.contains(dm + ",");
      XesLog.dt(TAG, "isSupportRotate:dm=" + dm + ",contains=" + deviceProduct);
      return deviceProduct || AppConfig.DEBUG;
    }
    return AppConfig.DEBUG;
  }

  public static int getRotate() {
    return ShareDataManager.getInstance().getInt(CAMERA_LOCAL_ROTATE, 0, 1);
  }

  /**
   * When rotation is not supported the save is skipped, so getRotate keeps returning the earlier
   * or default value.
   */
  public static void saveRotate(int rotate) {
    if (isSupportRotate()) {
      ShareDataManager.getInstance().put(CAMERA_LOCAL_ROTATE, rotate, 1);
    }
  }
}
