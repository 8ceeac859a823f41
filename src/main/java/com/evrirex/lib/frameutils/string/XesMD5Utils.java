package com.evrirex.lib.frameutils.string;

import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.string.MD5Utils;

public class XesMD5Utils {

    /**
     * @return the MD5 of the text as lower-case hex
     */
    public static String disgest(String text) {
        return MD5Utils.md5(text);
    }

    /**
     * @return the MD5 of the file's content as lower-case hex
     */
    public static String md5sum(String filePath) {
        return XesFileUtils.getFileMD5ToString(filePath);
    }
}
