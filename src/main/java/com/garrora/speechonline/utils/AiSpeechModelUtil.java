/*
 * Builds the path of the speech model config file. A lazily created singleton prepares a private
 * "resources" directory when it is constructed, falls back to the external "resources" directory,
 * and stores the chosen path in a static field. The path getter does not read that field; it
 * builds its path under the external "speech_ai_sdk" directory of the global context.
 */
package com.garrora.speechonline.utils;

import android.content.Context;

import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;

//用于获取ai speech 模型文件路径
public class AiSpeechModelUtil {
    /**
     * Set by the constructor; it is static, so it is shared by the single instance.
     */
    private static String resourceDir;//需要保存的路径 (在手机，优先放在私有路径当做特征文件)

    /**
     * volatile is needed by the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile AiSpeechModelUtil instance = null;

    private AiSpeechModelUtil(Context context) {
        File fileResource = context.getDir("resources", Context.MODE_PRIVATE);//放在手机
        if (!fileResource.exists()) {
            fileResource.mkdirs();
        }
        // getExternalFilesDir returns null when external storage is unavailable, hence the null
        // check.
        File externalResource = context.getExternalFilesDir("resources");//放在sd卡
        if (externalResource != null && !externalResource.exists()) {
            externalResource.mkdirs();
        }
        // The private directory is preferred; the external one is used only if the private one
        // still does not exist.
        if (fileResource.exists()) {
            resourceDir = fileResource.getAbsolutePath();
        } else {
            resourceDir = externalResource.getAbsolutePath();
        }
    }

    /**
     * Only the first caller's Context is used; contexts passed in later calls are ignored.
     */
    public static AiSpeechModelUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (AiSpeechModelUtil.class) {
                if (instance == null) {
                    instance = new AiSpeechModelUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 模型文件路径
     */
    public String getAiSpeechModelFile(int cfgType) {
        String extRes = ContextManager.getContext().getExternalFilesDir("speech_ai_sdk").getAbsolutePath();
        String modelFile = extRes + File.separator + getAiDirName();
        String cfgFile;
        // A cfgType of 0 picks the Chinese config, and every other value, such as 1 or -1, picks
        // the English one, giving ".../speech_ai_sdk/<model dir>/cfg_en.json".
        if (cfgType == 0) {
            cfgFile = "cfg_cn.json";
        } else {
            cfgFile = "cfg_en.json";
        }
        String modelPath = modelFile + File.separator + cfgFile;
        return modelPath;
    }

    private static String getAiDirName() {
        String dir = "AiSpeechModel_2.7.1";
        return dir;
    }

}
