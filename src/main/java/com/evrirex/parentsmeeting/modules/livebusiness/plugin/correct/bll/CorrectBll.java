/*
 * Holds the answer-streak rules parsed from a JSON init string and answers lookups by the number
 * of consecutive correct answers. A single shared instance is built once, by getCorrectBll with
 * the JSON or by getInstance with an empty string, and its constructor fills the rule list. The
 * text, effect-file and icon-name lookups all pick a rule through getCorrectRule, which also
 * changes that rule's show flag. The remaining getters parse the stored JSON again on every call
 * and fall back to fixed defaults.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct.bll;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct.CorrectConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct.ICorrectDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorrectBll {

    public static CorrectBll instance;

    /**
     * Rules in the order of the "continueRule" array; getCorrectRule expects ascending count
     * values.
     */
    private List<CorrectConfig> correctConfigs = new ArrayList<>();

    private int continueSupport = 1;

    private int iconHeightInfo = 18;

    private int rankIconHeight = 20;

    private String interruptConf;

    private String mInitModuleJsonStr;

    private ICorrectDownload correctDownload;

    /**
     * Keeps the raw string so the getters below can read other keys from it later.
     */
    public CorrectBll(String initModuleJsonStr) {
        mInitModuleJsonStr = initModuleJsonStr;
        parserCorrectConfig(mInitModuleJsonStr);
    }

    /**
     * When no instance exists yet, this builds one from an empty string, so it has no rules and
     * every JSON getter returns its default.
     */
    public static final CorrectBll getInstance() {
        if (instance == null) {
            getCorrectBll("");
        }
        return instance;
    }

    /**
     * Double-checked creation: only the first call's JSON is used, and later arguments are ignored
     * once an instance exists.
     */
    public static final CorrectBll getCorrectBll(String initModuleJsonStr) {
        if (instance == null) {
            synchronized (CorrectBll.class) {
                if (instance == null) {
                    instance = new CorrectBll(initModuleJsonStr);
                }
            }
        }
        return instance;
    }

    /**
     * Appends to the existing list without clearing it, so parsing the same JSON twice duplicates
     * every rule. If "continueRule" is missing, optString yields an empty string, the JSONArray
     * constructor throws, and the catch leaves the list unchanged.
     */
    public void parserCorrectConfig(String strTest) {
        if (strTest != null && !strTest.isEmpty()) {
            try {
                JSONObject strTestJson = new JSONObject(strTest);
                String continueIconBaseUrl = strTestJson.optString("continueIconBaseUrl");
                String continueRules = strTestJson.optString("continueRule");
                JSONArray continueRulesJsonArray = new JSONArray(continueRules);
                for (int i = 0; i < continueRulesJsonArray.length(); i++) {
                    CorrectConfig config = new CorrectConfig();
                    JSONObject jsonObject = continueRulesJsonArray.optJSONObject(i);
                    config.setCount(jsonObject.optInt("count"));
                    config.setIconName(jsonObject.optString("icon"));
                    // The icon URL is the base prefix joined directly to the icon name, with no
                    // separator added.
                    config.setIconUrl(continueIconBaseUrl + jsonObject.optString("icon"));
                    config.setTitle(jsonObject.optString("title"));
                    config.setMd5(jsonObject.optString("md5"));
                    config.setShow(true);
                    addCorrectConfigs(config);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void addCorrectConfigs(CorrectConfig config) {
        correctConfigs.add(config);
    }

    public List<CorrectConfig> getCorrectConfigs() {
        return correctConfigs;
    }

    /**
     * With counts 3, 5 and 10: 2 gives null, 12 gives the count-10 rule, 5 gives the count-5 rule
     * with show set true, and 7 gives the count-5 rule with show set false. An empty list skips
     * every branch and returns null.
     */
    private CorrectConfig getCorrectRule(int rightLabel) {
        if (correctConfigs.size() > 0) {
            //如果本次答案个数小于接题数最小值
            if (rightLabel < correctConfigs.get(0).getCount()) {
                return null;
            }
            //如果本次答案个数大于等于接题数最大值
            if (rightLabel >= correctConfigs.get(correctConfigs.size() - 1).getCount()) {
                return correctConfigs.get(correctConfigs.size() - 1);
            }
        }
        for (CorrectConfig config : correctConfigs) {
            if (rightLabel == config.getCount()) {
                // Show is reset here because an earlier in-between lookup may have cleared it on
                // this same shared object.
                config.setShow(true);
                return config;
            }
        }
        for (int i = 0; i < correctConfigs.size() - 1; i++) {
            if (rightLabel > correctConfigs.get(i).getCount() &&
                    rightLabel < correctConfigs.get(i + 1).getCount()) {
                CorrectConfig config = correctConfigs.get(i);
                // Marks the lower rule as not shown, so callers get its file and icon but
                // getRightLabelMsg returns no text.
                config.setShow(false);
                return config;
            }
        }
        return null;
    }

    /**
     *
     * 获取文案提示
     */
    public String getRightLabelMsg(int rightLabel) {
        CorrectConfig correctConfig = getCorrectRule(rightLabel);
        addLog("getRightLabelMsg,rightLabel==" + rightLabel + ",correntConfig==" + (correctConfig == null ? "null" : correctConfig.toString()));
        // Counts that fall between two rules return an empty string here, because getCorrectRule
        // cleared the show flag.
        if (correctConfig == null || !correctConfig.isShow() || correctConfig.getTitle() == null) {
            return "";

        }
        return correctConfig.getTitle();
    }

    /**
     *
     * 获取连对效果文件path
     */
    public String getPsRightLabel(int rightLabel) {
        CorrectConfig correctConfig = getCorrectRule(rightLabel);
        addLog("getPsRightLabel,rightLabel==" + rightLabel + ",correntConfig==" + (correctConfig == null ? "null" : correctConfig.toString()));
        String correctFilePath = "";
        if (correctConfig != null) {
            // The effect file's location is derived from the rule's md5. A path is returned only
            // if that file already exists on disk; otherwise an empty string is returned.
            File correntFile = new File(DownloadFiler.getCorrectDownloaded(correctConfig.getMd5()));
            if (!correntFile.exists()) {
                addLog("correctFile not exist");
                correctFilePath = "";
            } else {
                correctFilePath = DownloadFiler.getCorrectDownloaded(correctConfig.getMd5());
                addLog("correctFile==" + correctFilePath);
            }
        }
        return correctFilePath;
    }

    public String getPsRightIconName(int rightLabel) {
        CorrectConfig correctConfig = getCorrectRule(rightLabel);
        addLog("getPsRightIconName,rightLabel==" + rightLabel + ",correntConfig==" + (correctConfig == null ? "null" : correctConfig.toString()));
        if (correctConfig != null) {
            return correctConfig.getIconName();
        }
        return "";
    }

    /**
     *
     * 是否支持连对Icon展示
     */
    public int getContinueSupport() {
        // A null string gives 0. An empty or invalid JSON string fails to parse, so the default
        // below applies.
        if (mInitModuleJsonStr == null) {
            return 0;
        }
        JSONObject continueSupportJsonObject = null;
        try {
            continueSupportJsonObject = new JSONObject(mInitModuleJsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String continueSupportStr = "";
        if (continueSupportJsonObject != null) {
            continueSupportStr = continueSupportJsonObject.optString("continueSupport");
        }
        // A missing value, zero or a negative value becomes 1. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException, which is not caught here.
        if (continueSupportStr == null || continueSupportStr.isEmpty() || Integer.parseInt(continueSupportStr) <= 0) {
            continueSupportStr = "1";
        }
        return Integer.parseInt(continueSupportStr);
    }
    public int getIconHeightInfo(){
        if (mInitModuleJsonStr == null) {
            return 0;
        }
        JSONObject continueSupportJsonObject = null;
        try {
            continueSupportJsonObject = new JSONObject(mInitModuleJsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String continueSupportStr = "";
        if (continueSupportJsonObject != null) {
            continueSupportStr = continueSupportJsonObject.optString("iconHeight");
        }
        // Same parsing rules as getContinueSupport, but the default is 18.
        if (continueSupportStr == null || continueSupportStr.isEmpty() || Integer.parseInt(continueSupportStr) <= 0) {
            continueSupportStr = "18";
        }
        return Integer.parseInt(continueSupportStr);
    }

    public String getInterruptConf() {
        if (mInitModuleJsonStr == null) {
            return "";
        }
        JSONObject interruptPopMessageJsonObject = null;
        try {
            interruptPopMessageJsonObject = new JSONObject(mInitModuleJsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String interruptPopMessageStr = "";
        if (interruptPopMessageJsonObject != null) {
            interruptPopMessageStr = interruptPopMessageJsonObject.optString("interruptConf");
        }
        // The fixed message is used when the key is absent or the JSON cannot be parsed.
        if (interruptPopMessageStr.isEmpty()) {
            interruptPopMessageStr = "连对终止，重新来过吧~";
        }
        return interruptPopMessageStr;
    }

    public int getRankIconHeightInfo() {
        if (mInitModuleJsonStr == null) {
            return 0;
        }
        JSONObject continueSupportJsonObject = null;
        try {
            continueSupportJsonObject = new JSONObject(mInitModuleJsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String continueSupportStr = "";
        if (continueSupportJsonObject != null) {
            // Reads the same "iconHeight" key as getIconHeightInfo, so a valid value gives the
            // same result, and only the default differs (20 instead of 18).
            continueSupportStr = continueSupportJsonObject.optString("iconHeight");
        }
        if (continueSupportStr == null || continueSupportStr.isEmpty() || Integer.parseInt(continueSupportStr) <= 0) {
            continueSupportStr = "20";
        }
        return Integer.parseInt(continueSupportStr);
    }

    public void setDownloadListener(ICorrectDownload correctDownload) {
        this.correctDownload = correctDownload;
    }

    private void addLog(String msg) {
    }
}
