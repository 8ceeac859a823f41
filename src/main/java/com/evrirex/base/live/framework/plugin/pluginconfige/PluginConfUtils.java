/*
 * Reads a whole asset file into a UTF-8 string and returns null if opening or reading fails.
 */
package com.evrirex.base.live.framework.plugin.pluginconfige;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 类描述：插件配置文件相关工具类
 */
public class PluginConfUtils {
    public static String loadAssetsString(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled with a single read call.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            return new String(buffer, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream on both the return path and the error path.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
