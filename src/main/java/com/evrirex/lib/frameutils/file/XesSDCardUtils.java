package com.evrirex.lib.frameutils.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storages of the device.
 */
public class XesSDCardUtils {

    /**
     * A storage that can be written.
     */
    public static class StorageInfo {
        public String path;
        public boolean isRemoveable;

        public StorageInfo(String path, boolean isRemoveable) {
            this.path = path;
            this.isRemoveable = isRemoveable;
        }
    }

    /**
     * @return the storages the app can write to: the primary one first, then removable ones
     */
    public static List<StorageInfo> getAvaliableStorageList(Context context) {
        List<StorageInfo> list = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (int i = 0; i < dirs.length; i++) {
                File dir = dirs[i];
                if (dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                    list.add(new StorageInfo(storageRoot(dir), i > 0));
                }
            }
        }
        return list;
    }

    private static String storageRoot(File appDir) {
        String path = appDir.getAbsolutePath();
        int index = path.indexOf("/Android/data/");
        return index > 0 ? path.substring(0, index) : path;
    }

    /**
     * @return the path of the folder in the app's external storage, ending with a separator
     */
    public static String getSDCardPath(String dir) {
        Context context = ContextManager.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File file = new File(root, dir == null ? "" : dir);
        file.mkdirs();
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * @return the free space of the app's external storage in MB
     */
    public static long getFreeSpaceByM() {
        Context context = ContextManager.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        StatFs stat = new StatFs(root.getAbsolutePath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
