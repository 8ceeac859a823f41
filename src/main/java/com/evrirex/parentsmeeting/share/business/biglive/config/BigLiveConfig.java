/*
 * Chooses the big-live plan version: the value derived from SDKInfo.VERSION_NAME when the planVer
 * setting is "1" and that value qualifies, otherwise BIGLIVE_CURRENT_ACCEPTPLANVERSION.
 */
package com.evrirex.parentsmeeting.share.business.biglive.config;

import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.config.SDKInfo;

public class BigLiveConfig {

	public static int getPlanVersion() {
		boolean accept = "1".equals(PzcenterBll.getInstance().getConfigure("planVer"));
		/** 获取版本号 **/
		String ver = "";
		if (accept) {
			try {
				if (!TextUtils.isEmpty(SDKInfo.VERSION_NAME)) {
					String[] variables = SDKInfo.VERSION_NAME.split("\\.");
					if (variables.length > 1) {
						// Joins the first two dot parts, so 1.2.3 gives 12; a name without a dot
						// leaves ver empty, and Integer.valueOf then throws, which is caught
						// below.
						ver = variables[0] + variables[1];
						Log.d("BigLiveConfig22", variables[0] + variables[1]);
					}
				}
				int temp = Integer.valueOf(ver);
				if (SDKInfo.isDebug) {
					Log.d("BigLiveConfig22", "ver:" + temp);
					return temp;
				}
				// Outside debug, only an exact match with the accepted version is returned; a
				// mismatch logs both warnings and falls back.
				if (TextUtils.equals(ver, String.valueOf(BigLiveCfg.BIGLIVE_CURRENT_ACCEPTPLANVERSION))) {
					Log.d("BigLiveConfig22", "ver:" + temp);
					return temp;
				} else {
					UmsAgentManager.warningLog("big_version_err", "v:" + ver + "ap:" + SDKInfo.VERSION_NAME);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		UmsAgentManager.warningLog("big_version_waring", "ver:" + ver + "ap:" + SDKInfo.VERSION_NAME);
		return BigLiveCfg.BIGLIVE_CURRENT_ACCEPTPLANVERSION;
	}
}
