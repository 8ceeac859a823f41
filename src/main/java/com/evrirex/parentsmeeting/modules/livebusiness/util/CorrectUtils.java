/*
 * Reads a JSON correct-answer config: continueRule holds per-count bubble rules, and top-level
 * keys give continueSupport, icon heights and interruptConf. Every lookup parses the text again.
 * getCorrectRule picks the rule for a count, and the label, downloaded-file and icon-name getters
 * build on its result, returning empty strings when no rule applies.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.text.TextUtils;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct.CorrectConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorrectUtils {
	private static List<CorrectConfig> parserCorrectConfig(String configtext) {
		List<CorrectConfig> configs = new ArrayList<>();
		if (configtext != null) {
			try {
				JSONObject jsonObject = new JSONObject(configtext);
				// continueRule is itself a JSON array string; if it is missing, optString returns
				// "" and the JSONArray constructor throws, which leaves an empty list.
				String imageUrl = jsonObject.optString("continueIconBaseUrl");
				String roleJson = jsonObject.optString("continueRule");
				JSONArray rules = new JSONArray(roleJson);
				for (int i = 0; i < rules.length(); i++) {
					CorrectConfig config = new CorrectConfig();
					JSONObject object = rules.optJSONObject(i);
					config.setCount(object.optInt("count"));
					config.setIconName(object.optString("icon"));
					config.setIconUrl(imageUrl + object.optString("icon"));
					config.setTitle(object.optString("title"));
					config.setMd5(object.optString("md5"));
					config.setShow(true);

					configs.add(config);
				}
			} catch (JSONException e) {
				// A JSONException partway through the array returns the rules parsed so far rather
				// than none.
				e.printStackTrace();
			}
		}
		return configs;
	}

	public static List<CorrectConfig> getCorrectConfigs(String configtext) {
		return parserCorrectConfig(configtext);
	}


	/**
	 * Assumes rules are sorted by ascending count. With counts 3, 5 and 10, count 2 gives null, 12
	 * gives the 10 rule, 5 gives the exact rule, and 7 gives the 5 rule with show cleared; an
	 * empty list gives null.
	 */
	private static CorrectConfig getCorrectRule(String configText, int count) {
		List<CorrectConfig> correctConfigs = new ArrayList<>();
		correctConfigs = parserCorrectConfig(configText);
		if (correctConfigs.size() > 0) {
			if (count < correctConfigs.get(0).getCount()) {
				return null;
			} else if (count >= correctConfigs.get(correctConfigs.size() - 1).getCount()) {
				return correctConfigs.get(correctConfigs.size() - 1);
			}
		}
		for (CorrectConfig correctConfig : correctConfigs) {
			if (count == correctConfig.getCount()) {
				return correctConfig;
			}
		}
		for (int i = 0; i < correctConfigs.size() - 1; i++) {
			if (count > correctConfigs.get(i).getCount() && count < correctConfigs.get(i + 1).getCount()) {
				CorrectConfig configs = correctConfigs.get(i);
				// Clearing show touches only this call's freshly parsed list, so it marks a
				// between-counts match without changing later lookups.
				configs.setShow(false);
				return configs;
			}
		}
		return null;
	}

	public static String getRightLabelMsg(String configText, int count) {
		CorrectConfig correctRule = getCorrectRule(configText, count);
		// A between-counts rule has show false, so the label appears only for an exact count or a
		// count at or above the last rule.
		if (correctRule != null && correctRule.isShow() && correctRule.getTitle() != null) {
			return correctRule.getTitle();
		}
		return "";
	}

	public static String getPsRightLabel(String configText, int count) {
		CorrectConfig correctRule = getCorrectRule(configText, count);
		if(correctRule!=null){
			// Uses the rule's md5 to find the downloaded icon file; the path is returned only if
			// that file exists, and show is not checked.
			File file = new File(DownloadFiler.getCorrectDownloaded(correctRule.getMd5()));
			if(file.exists()){
				return DownloadFiler.getCorrectDownloaded(correctRule.getMd5());
			}else{
				return "";
			}

		}else{
			return "";
		}

	}

	public static String getPsRightIconName(String configText, int count) {
		CorrectConfig correctRule = getCorrectRule(configText, count);
		if (correctRule != null) {
			return correctRule.getIconName();
		}
		return "";
	}


    /**
     * 按题数弹泡泡是否连续弹
     * 0 是不连续 1是连续
     */
    public static int getContinueSupport(String configText) {
        int result = 0;
        String continueSupport = "";
        try {
            JSONObject jsonObject = new JSONObject(configText);
            continueSupport = jsonObject.optString("continueSupport");
            // A positive number is returned as is; a missing, empty, zero or negative value gives
            // 1; unparsable JSON or a non-numeric value ends in the catch and leaves 0.
            if (!TextUtils.isEmpty(continueSupport) && (Integer.parseInt(continueSupport) > 0)) {
                result = Integer.parseInt(continueSupport);
            } else {
                result = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取泡泡图标高度 dp
     */
    public static int getIconHeightInfo(String configText) {
        String iconHeight = "";
        // Empty or null text, unparsable JSON, and a missing or non-positive iconHeight all give
        // 18 dp.
        if (TextUtils.isEmpty(configText)) {
            return 18;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(configText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            iconHeight = jsonObject.optString("iconHeight");
        }

        return (!TextUtils.isEmpty(iconHeight) && (Integer.parseInt(iconHeight) > 0)) ? Integer.parseInt(iconHeight) : 18;
    }

    /**
     * 获取干预配置 interruptConf
     *
     * @param configText 配置json
     * @return interruptConf 的值，解析不到时为空字符串
     */
    public static String getInterruptConf(String configText) {
        String interruptConf = "";
        if (configText == null) {
            return interruptConf;
        }
        try {
            JSONObject jsonObject = new JSONObject(configText);
            // optString yields "" for a missing key, so null text, bad JSON and an absent key all
            // return an empty string.
            interruptConf = jsonObject.optString("interruptConf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interruptConf;
    }

	/**
	 * 获取经验列表图标高度 dp
	 */
	public static int getRankIconHeightInfo(String configText) {
		String iconHeight = null;
		JSONObject jsonObject = null;
		if (configText == null) {
			return 20;
		}
		try {
			jsonObject = new JSONObject(configText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null text, bad JSON, or a missing or non-positive rankIconHeight falls back to 20 dp.
		if (jsonObject != null) {
			iconHeight = jsonObject.optString("rankIconHeight");
		}

		return (!TextUtils.isEmpty(iconHeight) && (Integer.parseInt(iconHeight) > 0)) ? Integer.parseInt(iconHeight) : 20;
	}

    private void addLog(String s) {
    }
}
