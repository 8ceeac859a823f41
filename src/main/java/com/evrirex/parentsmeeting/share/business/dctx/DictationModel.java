/*
 * Manages OCR model files in the app-private "ocr" directory. backupModel copies a model in under
 * the name MD5 + ".dat". getModelPath returns the most recently modified .dat file there and
 * deletes every older .dat file.
 */
package com.evrirex.parentsmeeting.share.business.dctx;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DictationModel {

    static final String MODEL_DIR = "ocr";
    static final String MODEL_EXT = ".dat";

    private Context context;

    public DictationModel(Context context) {
        // Keeps the application context, so holding this object does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    private File getModelDir() {
        return context.getDir(MODEL_DIR, Context.MODE_PRIVATE);
    }

    /**
     * The file name comes from the given copyMD5 and is not computed here. If a file with that
     * name exists, the copy is skipped.
     */
    public void backupModel(String copyPath, String copyMD5) {
        File dir = getModelDir();
        String path = dir.getAbsolutePath() + File.separator + copyMD5 + MODEL_EXT;
        File file = new File(path);
        if (file.exists()) {
            return;
        }
        DictationFunctions.copyFile(copyPath, path);
    }

    /**
     * Returns null when the directory is empty or holds no .dat files. Files are sorted by
     * lastModified in ascending order, so the last one is the newest. For example, a.dat (100) and
     * b.dat (200) return b.dat and delete a.dat. Files without .dat are left alone.
     */
    public String getModelPath() {
        File dir = getModelDir();
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        List<File> list = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(MODEL_EXT)) {
                list.add(file);
            }
        }
        // 清理旧模型文件
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return (o1.lastModified() < o2.lastModified()) ? -1 : 1;
            }
        });
        int len = list.size();
        String ans = null;
        if (len > 0) {
            ans = list.get(len - 1).getAbsolutePath();
            for (int i = len - 2; i >= 0; i--) {
                File file = list.get(i);
                file.delete();
            }
        }
        return ans;
    }


}
