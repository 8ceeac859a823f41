/*
 * Turns a courseware JSON description into lists of TaskEntity downloads. The top-level object
 * carries hosts.cdns, a list of CDN prefixes, and lists, whose entries each hold a planId, a
 * coursewares array and an infos array. parseCourseWareAsset yields only each courseware's asset
 * file. parseCourseWareAll also reads that asset file back from disk, so its nested file and zip
 * entries appear only once the asset file has been saved at the same path, and it adds jssdk,
 * project, font and template tasks. Every task is built by initTaskEntity, which prefixes relative
 * URLs with the first CDN.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.parser;

import android.text.TextUtils;

import com.evrirex.common.download.TaskEntity;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DownloadLogReporter;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.utlis.DownloadFiler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 访问CourseWare解析各个文件
 */
public class CourseWareParser {
    private static final String HOSTS_KEY = "hosts";
    private static final String CDN_KEY = "cdns";
    private static final String LISTS_KEY = "lists";
    private static final String PLAN_ID_KEY = "planId";
    private static final String COURSE_WARE_KEY = "coursewares";
    private static final String COURSE_WARE_ID_KEY = "coursewareId";
    private static final String ASSET_URL_KEY = "assetUrl";
    private static final String ASSET_MD5_KEY = "assetMd5";
    private static final String JS_SDK_KEY = "jssdk";
    private static final String JS_SDK_ZIP_URL_KEY = "jssdkZipUrl";
    private static final String JS_SDK_ZIP_MD5_KEY = "jssdkZipMd5";
    private static final String INFO_KEY = "infos";
    private static final String IS_TEMPLATE_KEY = "isTemplate";
    private static final String SIGNALLING_KEY = "signalling";
    private static final String TEMPLATE_URL_KEY = "templateUrl";
    private static final String TEMPLATE_MD5_KEY = "templateMd5";
    private static final String PROJECT_URL_KEY = "projectUrl";
    private static final String PROJECT_MD5_KEY = "projectMd5";
    private static final String ASSETS_KEY = "assets";
    private static final String ASSET_KEY = "asset";
    private static final String FILE_KEY = "file";
    private static final String ZIP_KEY = "zip";
    private static final String URL_KEY = "url";
    private static final String MD5_KEY = "md5";
    private static final String HTTP = "http";
    private static final String FONTS_URL_KEY = "fontsUrls";
    private static final String FONT_URL_KEY = "fontUrl";
    private static final String FONT_MD5_KEY = "fontMd5";
    /**
     * Both flags are compared as strings; optString turns a JSON number 1 into "1", so either form
     * matches, but 1.0 does not.
     */
    private static final String IS_TEMPLATE = "1";
    private static final String EXIST = "1";

    /**
     * Returns true as soon as any info of any list entry has signalling equal to "1", without
     * looking further. A missing lists key, or a non-object element that makes a lookup fail, is
     * caught and printed, and the result is false.
     */
    public static boolean parseCourseWareIsSign(JSONObject object) {
        try {
            JSONArray coursewares = object.getJSONArray(LISTS_KEY);
            if (coursewares != null && coursewares.length() >= 1 ) {
                for (int i = 0; i < coursewares.length(); i++) {
                    JSONObject courseware = coursewares.getJSONObject(i);
                    JSONArray infos = courseware.optJSONArray(INFO_KEY);
                    if (infos != null) {
                        for (int j = 0; j < infos.length(); j++) {
                            JSONObject infosJSONObject = infos.optJSONObject(j);
                            String isexist = infosJSONObject.optString(SIGNALLING_KEY);
                            if(TextUtils.equals(isexist,EXIST)){
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds one uncompressed task per courseware whose assetUrl is non-empty, in list order.
     * Errors are caught after the fact, so a missing planId partway through returns the tasks
     * gathered before that entry rather than throwing; a missing hosts, cdns or lists key returns
     * an empty list.
     */
    public static ArrayList<TaskEntity> parseCourseWareAsset(JSONObject object) {
        ArrayList<TaskEntity> list = new ArrayList<>();
        try {
            JSONObject hosts = object.getJSONObject(HOSTS_KEY);
            JSONArray cdns = hosts.getJSONArray(CDN_KEY);
            int len = cdns == null ? 0 : cdns.length();
            // The CDN strings keep their JSON order because initTaskEntity prefixes relative URLs
            // with element 0 only.
            String[] cdnsArr = new String[len];
            for (int i = 0; i < len; i++) {
                String url = cdns.getString(i);
                cdnsArr[i] = url;
            }
            JSONArray coursewares = object.getJSONArray(LISTS_KEY);
            if (coursewares == null || coursewares.length() < 1) {
                return list;
            }
            for (int i = 0; i < coursewares.length(); i++) {
                JSONObject courseware = coursewares.getJSONObject(i);
                int planId = courseware.getInt(PLAN_ID_KEY);
                JSONArray coursewaresJsonArray = courseware.optJSONArray(COURSE_WARE_KEY);
                if (coursewaresJsonArray == null || coursewaresJsonArray.length() <= 0) {
                    continue;
                }
                for (int j = 0; j < coursewaresJsonArray.length(); j++) {
                    JSONObject jsonArrayJSONObject = coursewaresJsonArray.optJSONObject(j);
                    String coursewareId = jsonArrayJSONObject.optString(COURSE_WARE_ID_KEY);
                    String assetUrl = jsonArrayJSONObject.optString(ASSET_URL_KEY);
                    String assetMd5 = jsonArrayJSONObject.optString(ASSET_MD5_KEY);
                    if (!TextUtils.isEmpty(assetUrl)) {
                        String assescommonPath = DownloadFiler.getRootCommonPath(planId);
                        // This save path is derived the same way parseCourseWare derives the path
                        // it later reads back, which links the two methods.
                        String savePath = DownloadFiler.getPath(assescommonPath, assetUrl);
                        TaskEntity taskEntity = initTaskEntity(savePath, assetUrl, assetMd5, false, cdnsArr, com.evrirex.common.download.business.DownloadFiler.getCoursewareV2UrlDownloaded(planId, coursewareId, assetUrl));
                        list.add(taskEntity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * For each list entry, collects the tasks from parseCourseWare for its coursewares, then one
     * compressed template task for each info marked both as signalling and as a template with a
     * non-empty templateUrl. As in parseCourseWareAsset, any exception ends the parse and returns
     * what was collected so far.
     */
    public static ArrayList<TaskEntity> parseCourseWareAll(JSONObject object) {
        ArrayList<TaskEntity> list = new ArrayList<>();
        try {
            JSONObject hosts = object.getJSONObject(HOSTS_KEY);
            JSONArray cdns = hosts.getJSONArray(CDN_KEY);
            int len = cdns == null ? 0 : cdns.length();
            String[] cdnsArr = new String[len];
            for (int i = 0; i < len; i++) {
                String url = cdns.getString(i);
                cdnsArr[i] = url;
            }
            JSONArray coursewares = object.getJSONArray(LISTS_KEY);
            if (coursewares == null || coursewares.length() < 1) {
                return list;
            }
            for (int i = 0; i < coursewares.length(); i++) {
                JSONObject courseware = coursewares.getJSONObject(i);
                int planId = courseware.getInt(PLAN_ID_KEY);
                JSONArray coursewaresJsonArray = courseware.optJSONArray(COURSE_WARE_KEY);
                // A missing or empty coursewares array adds nothing here, but the entry's infos
                // are still scanned.
                list.addAll(parseCourseWare(coursewaresJsonArray, planId, cdnsArr));
                JSONArray infos = courseware.optJSONArray(INFO_KEY);
                if (infos == null || infos.length() <= 0) {
                    continue;
                }
                for (int j = 0; j < infos.length(); j++) {
                    JSONObject infosJSONObject = infos.optJSONObject(j);
                    String isexist = infosJSONObject.optString(SIGNALLING_KEY);
                    String isTemplate = infosJSONObject.optString(IS_TEMPLATE_KEY);
                    if (TextUtils.equals(isexist, EXIST) && TextUtils.equals(isTemplate, IS_TEMPLATE)) {
                        String templateMD5 = infosJSONObject.optString(TEMPLATE_MD5_KEY);
                        String templateUrl = infosJSONObject.optString(TEMPLATE_URL_KEY);
                        String coursewareId = infosJSONObject.optString(COURSE_WARE_ID_KEY);
                        if (!TextUtils.isEmpty(templateUrl)) {
                            String assescommonPath = DownloadFiler.getRootCommonPath(planId);
                            String savePath = DownloadFiler.getPath(assescommonPath, templateUrl);
                            // Templates are flagged compressed and get their copy path from
                            // getCoursewareV2Dir, keyed by the coursewareId found in the info
                            // itself.
                            TaskEntity taskEntity = initTaskEntity(savePath, templateUrl, templateMD5, true, cdnsArr, com.evrirex.common.download.business.DownloadFiler.getCoursewareV2Dir(planId, coursewareId, templateUrl));
                            list.add(taskEntity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * For each courseware item, adds in this order: the resources listed inside its saved asset
     * file, its jssdk zip, its project file and each of its fonts. Exceptions are not caught here;
     * they reach the calling method's handler, which drops the rest of that parse.
     */
    private static ArrayList<TaskEntity> parseCourseWare(JSONArray coursewares, int planId, String[] cdns) throws Exception {
        ArrayList<TaskEntity> list = new ArrayList<>();
        if (coursewares == null || coursewares.length() <= 0) {
            return list;
        }
        for (int j = 0; j < coursewares.length(); j++) {
            // A non-object element gives null here and the next call throws.
            JSONObject jsonArrayJSONObject = coursewares.optJSONObject(j);
            String coursewareId = jsonArrayJSONObject.optString(COURSE_WARE_ID_KEY);
            String assetUrl = jsonArrayJSONObject.optString(ASSET_URL_KEY);
            if (!TextUtils.isEmpty(assetUrl)) {
                String assescommonPath = DownloadFiler.getRootCommonPath(planId);
                String savePath = DownloadFiler.getPath(assescommonPath, assetUrl);
                // The asset file itself is not added again; only the entries read from its local
                // copy are.
                ArrayList<TaskEntity> tasks = parseCourseWareAssetJson(planId, savePath, cdns, coursewareId);
                list.addAll(tasks);
            }
            JSONObject jssdk = jsonArrayJSONObject.optJSONObject(JS_SDK_KEY);
            if (jssdk != null && jssdk.length() > 0) {
                String jssdkZipUrl = jssdk.optString(JS_SDK_ZIP_URL_KEY);
                String jssdkZipMD5 = jssdk.optString(JS_SDK_ZIP_MD5_KEY);
                if (!TextUtils.isEmpty(jssdkZipUrl)) {
                    // The jssdk zip is saved under a shared jssdk directory rather than the planId
                    // directory, and is marked compressed.
                    String assescommonPath = DownloadFiler.getJSSdkDir();
                    String savePath = DownloadFiler.getPath(assescommonPath, jssdkZipUrl);
                    TaskEntity taskEntity = initTaskEntity(savePath, jssdkZipUrl, jssdkZipMD5, true, cdns, com.evrirex.common.download.business.DownloadFiler.getCoursewareV2DirCommon(jssdkZipUrl));
                    list.add(taskEntity);
                }
            }
            String project = jsonArrayJSONObject.optString(PROJECT_URL_KEY);
            String projectMD5 = jsonArrayJSONObject.optString(PROJECT_MD5_KEY);
            if (!TextUtils.isEmpty(project)) {
                String assescommonPath = DownloadFiler.getRootCommonPath(planId);
                String savePath = DownloadFiler.getPath(assescommonPath, project);
                TaskEntity entity = initTaskEntity(savePath, project, projectMD5, false, cdns, com.evrirex.common.download.business.DownloadFiler.getCoursewareV2UrlDownloaded(planId, coursewareId, project));
                list.add(entity);
            }
            JSONArray fontArray = jsonArrayJSONObject.optJSONArray(FONTS_URL_KEY);
            if (fontArray != null && fontArray.length() > 0) {
                for (int m = 0; m < fontArray.length(); m++) {
                    JSONObject fontItemJson = fontArray.optJSONObject(m);
                    String fontUrl = fontItemJson.optString(FONT_URL_KEY);
                    String fontMD5 = fontItemJson.optString(FONT_MD5_KEY);
                    if (!TextUtils.isEmpty(fontUrl)) {
                        // Fonts go to the shared playback public directory, and the path does not
                        // depend on planId, so one font URL maps to one path for every plan.
                        String fontPath = DownloadFiler.getFontPath(DownloadFiler.PLAYBACK_RES_PUBLIC_DIR, fontUrl);
                        TaskEntity taskEntity = initTaskEntity(fontPath, fontUrl, fontMD5, false, cdns, com.evrirex.common.download.business.DownloadFiler.getCoursewareV2Font(fontUrl));
                        list.add(taskEntity);
                    }
                }
            }
        }
        return list;

    }

    /**
     * Reads the asset JSON previously saved at savePath and turns its nested entries into tasks.
     * If the path is empty, the file is absent or its text is empty, no tasks are returned. Each
     * assets element holds an asset field that is itself a JSON string and is parsed a second
     * time. Its file entries become uncompressed tasks saved with getPathWithQuerySafe, and its
     * zip entries become compressed tasks saved with getPath. Malformed JSON throws to the caller.
     */
    private static ArrayList<TaskEntity> parseCourseWareAssetJson(int planId, String savePath, String[] cdnsArr, String coursewareId) throws Exception {
        ArrayList<TaskEntity> tasks = new ArrayList<>();
        if (!TextUtils.isEmpty(savePath) && new File(savePath).exists()) {
            String assetResourceJsonString = readTextFile(savePath);
            if (TextUtils.isEmpty(assetResourceJsonString)) {
                return tasks;
            }
            JSONObject resourceObj = new JSONObject(assetResourceJsonString);
            JSONArray assets = resourceObj.optJSONArray(ASSETS_KEY);
            // The null check sits in the loop condition, so a missing assets, file or zip array
            // simply yields no tasks.
            for (int i = 0; assets != null && i < assets.length(); i++) {
                JSONObject assetObj = assets.optJSONObject(i);
                String asset = assetObj.optString(ASSET_KEY);
                if (!TextUtils.isEmpty(asset)) {
                    JSONObject resource = new JSONObject(asset);
                    JSONArray files = resource.optJSONArray(FILE_KEY);
                    for (int m = 0; files != null && m < files.length(); m++) {
                        JSONObject item = files.optJSONObject(m);
                        String md5 = item.optString(MD5_KEY);
                        String url = item.optString(URL_KEY);
                        // URLs matched by ignore are skipped and logged instead of downloaded.
                        if (!TextUtils.isEmpty(url) && !ignore(url)) {
                            String assescommonPath = DownloadFiler.getRootCommonPath(planId);
                            String savePathResource = DownloadFiler.getPathWithQuerySafe(assescommonPath, url);
                            TaskEntity task = initTaskEntity(savePathResource, url, md5, false, cdnsArr, com.evrirex.common.download.business.DownloadFiler.getCoursewareV2DirWithEnd(planId, coursewareId, url));
                            tasks.add(task);
                        }
                    }
                    JSONArray zip = resource.optJSONArray(ZIP_KEY);
                    for (int m = 0; zip != null && m < zip.length(); m++) {
                        JSONObject item = zip.optJSONObject(m);
                        String md5 = item.optString(MD5_KEY);
                        String url = item.optString(URL_KEY);
                        if (!TextUtils.isEmpty(url) && !ignore(url)) {
                            String assescommonPath = DownloadFiler.getRootCommonPath(planId);
                            String savePathResource = DownloadFiler.getPath(assescommonPath, url);
                            TaskEntity task = initTaskEntity(savePathResource, url, md5, true, cdnsArr, com.evrirex.common.download.business.DownloadFiler.getCoursewareV2Dir(planId, coursewareId, url));
                            tasks.add(task);
                        }
                    }
                }
            }
        }
        return tasks;
    }

    /**
     * True for null, for a loopback address followed by a port, for file: and inline data:image
     * URLs, for the exact text Open file failed in any letter case, and for URLs containing the
     * office-docs.example host. Each match is logged locally and reported. A loopback URL with no
     * port after it is not matched.
     */
    private static boolean ignore(String url) {
        boolean ignore = url == null || url.contains("127.0.0.1:")
                || url.startsWith("file:")
                || url.equalsIgnoreCase("Open file failed")
                || url.startsWith("data:image")
                || url.contains("office-docs.example");
        if (ignore) {
            XesLog.d("url is ignore " + url);
            DownloadLogReporter.reportLog("CourseWareParser", "", "url is ignore " + url);
        }
        return ignore;
    }


    /**
     * Reads the whole file as UTF-8, one character at a time. Any error is printed and whatever
     * was read before it is returned, possibly an empty string, which parseCourseWareAssetJson
     * treats as no tasks.
     */
    private static String readTextFile(String filePath) {
        InputStream inputStream = null;
        StringBuilder sb = new StringBuilder();
        try {
            inputStream = new FileInputStream(new File(filePath));
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            int ch;
            while ((ch = reader.read()) != -1) {
                sb.append((char) ch);
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Builds a download task for url saved at savePath, with path as its copy destination;
     * isCompress marks archives such as zips. The md5 is set only when it is non-empty.
     */
    private static TaskEntity initTaskEntity(String savePath, String url, String md5, boolean isCompress, String[] cdnsArr, String path) {
        TaskEntity taskEntity = new TaskEntity();
        if (!TextUtils.isEmpty(md5)) {
            taskEntity.setFileMd5(md5);
        }
        // A URL with no http anywhere in it is treated as relative and joined to the first CDN
        // with no separator added: CDN prefix P and url res/a.png give Pres/a.png. A relative path
        // that happens to contain http is left as is, and with no CDNs the URL is used unchanged.
        if (cdnsArr != null && cdnsArr.length > 0 && !url.contains(HTTP)) {
            taskEntity.setFileUrl(cdnsArr[0] + url);
        } else {
            taskEntity.setFileUrl(url);
        }
        taskEntity.setDstPath(savePath);
        taskEntity.setFileLen(1);
        taskEntity.setCompress(isCompress);
        // The full CDN list is kept on the task, not just the prefix used above.
        taskEntity.setCdns(cdnsArr);
        taskEntity.setCopyResPath(path);
        return taskEntity;
    }
}
