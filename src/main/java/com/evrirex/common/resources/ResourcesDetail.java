package com.evrirex.common.resources;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.frameutils.file.XesFileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Which resource projects hold all their files. The file list of a project is kept in its
 * resource dir as filelist.config (a JSON array of {"f": relative path, "m": md5}), the same form
 * the configure modules ship; a project counts as ready for the rest of the process once its
 * files were found.
 */
public class ResourcesDetail {

    static final String LIST_NAME = "filelist.config";

    private static final Set<String> readyProjects = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Checks that every file in the project's list exists. from names the caller for the log.
     */
    public static boolean checkSubFiles(String project, String from) {
        File listFile = new File(DownloadFiler.getResourceDir(project), LIST_NAME);
        if (!listFile.exists()) {
            ResourcesPrinter.print("checkSubFiles:" + from + " no list " + project);
            return false;
        }
        String content = XesFileUtils.readFile2String(listFile, "utf-8");
        try {
            JSONArray array = new JSONArray(content);
            File baseDir = new File(DownloadFiler.getResourceDir(project));
            for (int i = 0; i < array.length(); i++) {
                String path = array.getJSONObject(i).getString("f");
                if (!new File(baseDir, path).exists()) {
                    ResourcesPrinter.print("checkSubFiles:" + from + " lost " + project + "/" + path);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            ResourcesPrinter.print("checkSubFiles:" + from + " " + project + " " + e);
            return false;
        }
    }

    public static void subFileReady(String project) {
        readyProjects.add(project);
    }

    public static boolean isSubFileReady(String project) {
        return readyProjects.contains(project);
    }

    /**
     * Writes the project's file list when its resource dir has none.
     */
    public static void saveSubFiles(String project, String[] subfiles, String[] md5Array) {
        File listFile = new File(DownloadFiler.getResourceDir(project), LIST_NAME);
        if (listFile.exists()) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < subfiles.length; i++) {
                JSONObject item = new JSONObject();
                item.put("f", subfiles[i]);
                item.put("m", md5Array[i]);
                array.put(item);
            }
        } catch (JSONException e) {
            ResourcesPrinter.print("saveSubFiles:" + project + " " + e);
            return;
        }
        XesFileUtils.writeFileFromString(listFile, array.toString(), false);
    }
}
