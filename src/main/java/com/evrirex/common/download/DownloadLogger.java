/*
 * Turns download events into string maps that always carry a "type" key and sends each through
 * log(). log() prints the map to the resource log and reports it to UmsAgentManager under an event
 * id. attach() starts maps tied to a client request with its clientId and an optional module list.
 * putCheck() adds the fields of a failed file check, and initMap() builds the maps of the "debug"
 * init events. Several methods choose their event by whether a clientId is present.
 */
package com.evrirex.common.download;

import android.util.Log;

import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Logs of the resource download: "appAttach" events follow one client request (its clientId or
 * debugId) from the router through the download service; "appDebug" and "debug" events come from
 * downloads that no client waits for. Each event also goes to the resource log.
 */
public class DownloadLogger {

    /**
     * The event ids: requests from a client, downloads no client waits for, the download list, and
     * user data.
     */
    private static final String EVENT_ATTACH = "appAttach";
    private static final String EVENT_DEBUG = "appDebug";
    private static final String EVENT_DOWNLOADS = "debugDownloads";
    private static final String EVENT_USERDATA = "userdata";

    /**
     * The message itself goes under "type".
     */
    public static void debugDownloads(String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("type", msg);
        log(EVENT_DOWNLOADS, map);
    }

    public static void appAttach_download(String clientId, String[] projects) {
        log(EVENT_ATTACH, attach(clientId, "download", projects));
    }

    public static void appAttach_success(String clientId, String[] projects) {
        log(EVENT_ATTACH, attach(clientId, "success", projects));
    }

    public static void appAttach_failure(String clientId, String[] projects) {
        log(EVENT_ATTACH, attach(clientId, "failure", projects));
    }

    /**
     * String.valueOf turns a null starter into the text "null", so both keys are always present.
     */
    public static void appAttach_tooFrequent(String clientId, String lastStarter, String starter) {
        Map<String, String> map = attach(clientId, "tooFrequent", null);
        map.put("last", String.valueOf(lastStarter));
        map.put("current", String.valueOf(starter));
        log(EVENT_ATTACH, map);
    }

    /**
     * The service could not be reached with the request whose message code is what.
     */
    public static void appAttach_clientErr(String clientId, int what) {
        // Records the message code under "what" with no module list.
        Map<String, String> map = attach(clientId, "clientErr", null);
        map.put("what", String.valueOf(what));
        log(EVENT_ATTACH, map);
    }

    public static void appAttach_clientErr(String clientId, String[] modules) {
        log(EVENT_ATTACH, attach(clientId, "clientErr", modules));
    }

    public static void appAttach_seriveDie(String clientId, String[] modules) {
        log(EVENT_ATTACH, attach(clientId, "serviceDie", modules));
    }

    /**
     * The service still had no configuration for the modules when the client gave up waiting.
     */
    public static void appAttach_noconfig(String clientId, String[] modules) {
        log(EVENT_ATTACH, attach(clientId, "noconfig", modules));
    }

    /**
     * Takes no clientId, yet is still filed under the client event with its retry flag and size.
     */
    public static void appAttach_downloadRetry(boolean retry, int size) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "downloadRetry");
        map.put("retry", String.valueOf(retry));
        map.put("size", String.valueOf(size));
        log(EVENT_ATTACH, map);
    }

    /**
     * Always uses the client event, even when clientId is null, which then shows as "null".
     */
    public static void appAttach_checkFatal(String clientId, String taskName, String fileMd5, String md5,
                                            long length, String fileUrl, boolean force) {
        Map<String, String> map = attach(clientId, "checkFatal", null);
        putCheck(map, taskName, fileMd5, md5, length, fileUrl, force);
        log(EVENT_ATTACH, map);
    }

    /**
     * The same check fields as the client version, filed under the event for downloads no client
     * waits for.
     */
    public static void appDebug_checkFatal(String taskName, String fileUrl, String fileMd5, String md5, long length,
                                           boolean force) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "checkFatal");
        putCheck(map, taskName, fileMd5, md5, length, fileUrl, force);
        log(EVENT_DEBUG, map);
    }

    /**
     * Log.getStackTraceString puts the whole trace of the exception into the map.
     */
    public static void appAttach_initSubFile(String clientId, String taskName, Exception e) {
        Map<String, String> map = attach(clientId, "initSubFile", null);
        map.put("module", taskName);
        map.put("ex", Log.getStackTraceString(e));
        log(EVENT_ATTACH, map);
    }

    public static void appDebug_initSubFile(String taskName, Exception e) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "initSubFile");
        map.put("module", taskName);
        map.put("ex", Log.getStackTraceString(e));
        log(EVENT_DEBUG, map);
    }

    /**
     * A file of a module failed its existence or md5 check after unpacking.
     */
    public static void appAttach_subFileFatal(String clientId, String module, String subFile, String fileMd5,
                                              String md5) {
        Map<String, String> map = attach(clientId, "subFileFatal", null);
        map.put("module", module);
        map.put("file", subFile);
        map.put("filemd5", String.valueOf(fileMd5));
        map.put("md5", String.valueOf(md5));
        // A null clientId sends the event to the debug id instead of the client id.
        log(clientId != null ? EVENT_ATTACH : EVENT_DEBUG, map);
    }

    /**
     * Has no clientId and is always filed under the client event.
     */
    public static void appAttach_CourseV2Task(String msg, String fileUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "courseV2Task");
        map.put("msg", String.valueOf(msg));
        map.put("url", String.valueOf(fileUrl));
        log(EVENT_ATTACH, map);
    }

    /**
     * A task's download ended without a usable file.
     */
    public static void appAttach_taskFail(String clientId, String taskName, String fileUrl, String msg) {
        Map<String, String> map = attach(clientId, "taskFail", null);
        map.put("module", taskName);
        map.put("url", String.valueOf(fileUrl));
        map.put("msg", String.valueOf(msg));
        // Picks the event by clientId in the same way as subFileFatal.
        log(clientId != null ? EVENT_ATTACH : EVENT_DEBUG, map);
    }

    public static void appAttach_unzipFatal(String clientId, String taskName, String zipPath, Exception e) {
        Map<String, String> map = attach(clientId, "unzipFatal", null);
        map.put("module", taskName);
        map.put("zip", zipPath);
        map.put("ex", Log.getStackTraceString(e));
        log(clientId != null ? EVENT_ATTACH : EVENT_DEBUG, map);
    }

    /**
     * These init events use the literal id "debug", not one of the constants above.
     */
    public static void debug_resInitFatal(Exception e, String url, int retry) {
        log("debug", initMap("resInitFatal", url, retry, e));
    }

    public static void debug_resInitRetry(String url, int retry) {
        log("debug", initMap("resInitRetry", url, retry, null));
    }

    public static void debug_configureFatal(Exception e, String url, int retry) {
        log("debug", initMap("configureFatal", url, retry, e));
    }

    /**
     * Has no url, so initMap leaves out "url" and logs retry as 0.
     */
    public static void debug_courseInitFatal(Exception e) {
        log("debug", initMap("courseInitFatal", null, 0, e));
    }

    public static void debug_courseInitFatal(Exception e, String url, int retry) {
        log("debug", initMap("courseInitFatal", url, retry, e));
    }

    public static void on_userdata_right() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "right");
        log(EVENT_USERDATA, map);
    }

    public static void on_userdata_fatal() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "fatal");
        log(EVENT_USERDATA, map);
    }

    /**
     * String.valueOf writes a null clientId as "null". Modules are formatted by Arrays.toString,
     * for example "[a, b]", and the key is left out when the array is null.
     */
    private static Map<String, String> attach(String clientId, String type, String[] modules) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("clientId", String.valueOf(clientId));
        if (modules != null) {
            map.put("modules", Arrays.toString(modules));
        }
        return map;
    }

    /**
     * Records the expected and actual md5 with the length, url and force flag. valueOf keeps null
     * values as "null".
     */
    private static void putCheck(Map<String, String> map, String taskName, String fileMd5, String md5, long length,
                                 String fileUrl, boolean force) {
        map.put("module", String.valueOf(taskName));
        map.put("filemd5", String.valueOf(fileMd5));
        map.put("md5", String.valueOf(md5));
        map.put("length", String.valueOf(length));
        map.put("url", String.valueOf(fileUrl));
        map.put("force", String.valueOf(force));
    }

    /**
     * Adds "url" and "ex" only when they are non-null, while "retry" is always present.
     */
    private static Map<String, String> initMap(String type, String url, int retry, Exception e) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        if (url != null) {
            map.put("url", url);
        }
        map.put("retry", String.valueOf(retry));
        if (e != null) {
            map.put("ex", Log.getStackTraceString(e));
        }
        return map;
    }

    /**
     * Prints "eventId:" followed by the map. HashMap order is not fixed, so key order can vary
     * from one line to the next. The report uses the context from ContextManager.
     */
    private static void log(String eventId, Map<String, String> map) {
        ResourcesPrinter.print(eventId + ":" + map);
        UmsAgentManager.systemLog(ContextManager.getContext(), eventId, map);
    }
}
