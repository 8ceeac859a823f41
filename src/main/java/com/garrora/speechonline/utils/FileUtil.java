/*
 * Two small file helpers: one resolves the path of an app-specific external directory, and the
 * other reads a whole text file into a string.
 */
package com.garrora.speechonline.utils;

import android.content.Context;

import com.evrirex.lib.log.Loger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {

    /**
     * 获取应用外部存储中的文件夹路径，获取失败时返回空字符串
     *
     * @param context 上下文
     * @param subFile 需要获取的文件夹名称
     */
    public static String getFileDir(Context context, String subFile) {
        File f = context.getApplicationContext().getExternalFilesDir(subFile);
        // getExternalFilesDir returns null when external storage is not available, which is why an
        // empty string is returned then.
        return f != null ? f.getAbsolutePath() : "";
    }

    //读取文件内容
    public static String getFileContent(String path) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path)); //创建一个缓冲输入流对象
            String line = null;
            StringBuilder sb = new StringBuilder();
            // readLine drops line terminators and nothing is appended in their place, so a file
            // with the lines "a" and "b" yields "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            // The failure is only logged and ends in the empty string below, so callers cannot
            // tell a failed read from an empty file.
            Loger.e("读取文件内容失败：" + e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

}
