/*
 * Downloads a module archive, unpacks it beside the module's resource directory, and validates the
 * result against a JSON file list. getFileUrl alternates between two base URLs by getUrlIndex
 * parity and appends an hourly timestamp. downloaded() and onComplete() both call initSubFiles,
 * which refills the shared subfiles and md5Array fields from filelist.config. onComplete writes
 * the version text "NULL" before unpacking and replaces it with fileMd5 only after ModuleChecker
 * passes, so an interrupted unpack leaves the module reported as not downloaded.
 */
package com.evrirex.common.download.task;

import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.framework.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigureTask extends DownloadTask {

    /**
     * The pattern yields ten digits (year, month, day, hour), so every request within the same
     * hour carries the same query value.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
    final String ossUrl, xesUrl, module, fileMd5;
    final long filelen;
    static final String LIST_NAME = "filelist.config";
    private String[] md5Array, subfiles;

    public ConfigureTask(String module, String ossUrl, String xesUrl, String fileMd5, long filelen) {
        this.ossUrl = ossUrl;
        this.xesUrl = xesUrl;
        this.module = module;
        this.fileMd5 = fileMd5;
        this.filelen = filelen;
    }

    @Override
    public long getFileSize() {
        return filelen;
    }

    @Override
    public String getTaskName() {
        return module;
    }

    @Override
    public String getFileUrl() {
        Date date = new Date(System.currentTimeMillis());
        // Even indices pick ossUrl and odd ones xesUrl; index 3, for example, gives xesUrl.
        String url = getUrlIndex() % 2 == 0 ? ossUrl : xesUrl;
        return url + "?t=" + simpleDateFormat.format(date);
    }

    @Override
    public String getFileMd5() {
        return fileMd5;
    }

    @Override
    public File getDownFile() {
        // The archive's local path is derived from its MD5 alone.
        String name = DownloadFiler.downloadPath(fileMd5);
        return new File(name);
    }

    @Override
    public boolean downloaded() {
        String mBasePath = DownloadFiler.getResourceDir(module);
        // 判断目录是否存在
        File file = new File(mBasePath);
        if (!file.exists()) {
            return false;
        }

        // onComplete stores this MD5 only after a successful check, so a match means the last
        // unpack of this exact archive was verified.
        String configMd5 = DownloadFiler.getVersionText(module);
        if (!configMd5.equals(fileMd5)) {
            return false;
        }

        // Reloading the list also refreshes the subfiles and md5Array fields that onComplete
        // passes on.
        if (!initSubFiles()) {
            return false;
        }
        // Only existence is checked here; per-file MD5s are compared in onComplete through
        // ModuleChecker.
        for (String subfile : subfiles) {
            String filepath = mBasePath + File.separator + subfile;
            // 判断文件是否存在
            File file1 = new File(filepath);
            if (!file1.exists()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onComplete() {
        // An already complete module returns true without unpacking again.
        if (downloaded()) {
            return true;
        }
        // Marks the module incomplete before touching files, so a failure in any step below leaves
        // downloaded() returning false.
        DownloadFiler.setVersionText(module, "NULL");

        boolean success = true;
        String targetPath = DownloadFiler.getResourceDir(getTaskName());
        // Unpacks into the parent of the resource directory, so initSubFiles can only succeed if
        // the archive produced the module directory together with its filelist.config.
        boolean uncomp = uncompress(new File(targetPath).getParentFile());
        // Because of short-circuiting, initSubFiles runs only after uncompress succeeds.
        if (!uncomp || !initSubFiles()) {
            success = false;
        }
        if (success) {
            // The two arrays are paired by index: subfiles[i] is checked against md5Array[i].
            ModuleChecker moduleChecker = new ModuleChecker(module, subfiles, md5Array);
            moduleChecker.setDebugId(debugId);
            success = moduleChecker.checkFiles();
        }

        if (success) {
            DownloadFiler.setVersionText(module, fileMd5);
        }

        return success;
    }

    /**
     * Expects a JSON array of objects with "f" as a path relative to the module directory and "m"
     * as its MD5. For example, [{"f":"a.js","m":"x"}] gives subfiles {"a.js"} and md5Array {"x"}.
     * Any exception sets both fields to null and returns false. An empty array returns true with
     * zero files, so downloaded() then checks nothing beyond the version text.
     */
    private boolean initSubFiles() {
        String mBasePath = DownloadFiler.getResourceDir(module);
        String listpath = mBasePath + File.separator + LIST_NAME;
        String source = getFileString(listpath);
        String subfiles[] = null;
        String md5Array[] = null;
        boolean init = false;
        try {
            JSONArray jsonArray = new JSONArray(source);
            int length = jsonArray.length();
            subfiles = new String[length];
            md5Array = new String[length];
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                subfiles[i] = jsonObject.getString("f");
                md5Array[i] = jsonObject.getString("m");
            }
            init = true;
        } catch (Exception e) {
            // With a debugId the error is logged through the attach variant; otherwise it goes to
            // the debug variant.
            if (debugId != null) {
                DownloadLogger.appAttach_initSubFile(debugId, getTaskName(), e);
            } else {
                DownloadLogger.appDebug_initSubFile(getTaskName(), e);
            }
            subfiles = null;
            md5Array = null;
        }
        this.subfiles = subfiles;
        this.md5Array = md5Array;
        return init;
    }

    /**
     * Lines are joined without separators, and null is returned if the file cannot be opened or
     * read.
     */
    private String getFileString(String fileName) {
        String stringBuilder = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
            StringBuilder builder = new StringBuilder();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            stringBuilder = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(bufferedReader);
        }
        return stringBuilder;
    }

    @Override
    public int getTaskOrder() {
        // Returns 15, where both business tasks here return 0.
        return 15;
    }

    @Override
    public String getTaskType() {
        return "Configure";
    }
}
