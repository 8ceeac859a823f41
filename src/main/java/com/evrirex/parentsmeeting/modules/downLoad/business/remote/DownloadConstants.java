/*
 * Shared constants for the download module. They cover the binding action and transfer settings,
 * pause and download-state codes, a numbered error table, and the content URIs and match codes
 * used for provider access to download records.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import com.evrirex.common.config.AppConfig;

public interface DownloadConstants {

    /**
     * BIND_ACTION must equal the action of the binding intent. DownLoadService.onBind returns null
     * for any other action.
     */
    interface Configure {
        String BIND_ACTION = "com.evrirex.parentsmeeting.downm3u8";
        int THREAD_POOL_SIZE = 5;
        int maxThread = 1;
        int ABAILA_SIZE = 501;
        int CONN_TIMEOUT = 30000;
        String M3U8_NAME = "evrirex";
        long RETRY_DELAY = 10000L;
        int CONN_TRY_COUNT = 4;
    }

    enum Error {
        ERROR_USER
    }

    /**
     * Failure codes are negative, so they cannot overlap the positive DownloadError values.
     */
    interface DownLoadFailType {
        int DOWN_FAIL_REPEAT = -1;
        int DOWN_FAIL_PAUSE = -2;
        int DOWN_FAIL_FILENOTFOUND = -3;
        int DOWN_FAIL_FILENOTFOUND2 = -4;
    }

    /**
     * The existing comments give each pause state, numbered 0 through 3.
     */
    interface PayseType {
        // 无人为無操作
        int PAUSE_TYPE_NO = 0;
        // 	用户用手动暂停
        int PAUSE_TYPE_USER = 1;
        // 网络问题暂停下载
        int PAUSE_TYPE_NET = 2;
        // 等待，另外一门课在下载
        int PAUSE_TYPE_WAIT = 3;
    }

    interface DownloadType {
        /** 网络问题  */
        int DOWN_NET = 3;
        /** 下载成功  */
        int DOWN_SUC = 4;
        /** 失败调用服务器  */
        int DOWN_FAIL = 5;
        /** 重复调用服务器  */
        int DOWN_REPEAT = 6;
    }

    interface DownloadError {

        /** 用户导致的错误  */
        int ERROR_PARAMETER = 0;
        /**
         * The user errors step up from this base: back course 2000, finish course 3000, test
         * course 4000, course leaving 5000. The M3U8 range then starts at 6000.
         */
        int ERROR_USER = 1000;
        int ERROR_USER_BACK_COURSE = ERROR_USER + 1000;
        int ERROR_USER_FINISH_COURSE = ERROR_USER + 2000;
        int ERROR_USER_TEST_COURSE = ERROR_USER + 3000;
        int ERROR_USER_COURSE_LEAVEING = ERROR_USER + 4000;
        /** M3U8遇到的问题 */
        int ERROR_VIDEO_M3U8_STATUS = 6000;
        /**
         * Every code in this table is distinct. FILENOTFOUND2 is 15001 so that it sits next to
         * 15000 without clashing.
         */
        int ERROR_VIDEO_M3U8_NULL = 7000;
        int ERROR_VIDEO_M3U8_ANALYERROR = 8000;
        int ERROR_VIDEO_M3U8_KEY_LENGHT = 9000;
        int ERROR_VIDEO_M3U8_KEY_STATUS = 10000;
        int ERROR_VIDEO_M3U8_TS_STATUS = 11000;
        /** Flv遇到的问题 */
        int ERROR_VIDEO_FLV_URL_NULL = 12000;
        int ERROR_VIDEO_FLV_URL_STATUS = 13000;
        int ERROR_VIDEO_FINISH = 14000;
        int ERROR_VIDEO_FILENOTFOUND = 15000;
        int ERROR_VIDEO_FILENOTFOUND2 = 15001;
        /**  平台遇到的问题 */
        int ERROR_SERVER = ERROR_USER + 16000;
        /**
         * ERROR_UNKNOWN works out to 16000 and ERROR_SERVER to 17000, both above the
         * file-not-found codes.
         */
        int ERROR_UNKNOWN = ERROR_USER + 15000;
    }

    /**
     * ContentProvider 数据库操control
     */
    interface DatebaseProvider {
        /**
         * The authority is the application id, so every URI below is tied to the installed
         * package.
         */
        String AUTOHORITY = AppConfig.APPLICATION_ID;
        /** M3U8URL */
        String CONTENT_PATH = "download";
        String CONTENT_URL = "content://" + AUTOHORITY + "/" + CONTENT_PATH;
        int CONTENT_INSTERT_M3U8_CODE = 1;
        String CONTENT_INSTERT_M3U8 = CONTENT_PATH + "/instert/VideoSectionParcel";
        String CONTENT_INSTERT_M3U8_URL = "content://" + AUTOHORITY + "/" + CONTENT_INSTERT_M3U8;
        int CONTENT_UPDATE_M3U8_CODE = 2;
        String CONTENT_UPDATE_M3U8 = CONTENT_PATH + "/update/VideoSectionParcel";
        String CONTENT_UPDATE_M3U8_URL = "content://" + AUTOHORITY + "/" + CONTENT_UPDATE_M3U8;
        /** M3U8IV */
        int CONTENT_INSTERT_SEGMENT_CODE = 3;
        String CONTENT_INSTERT_SEGMENT = CONTENT_PATH + "/instert/Segment";
        String CONTENT_INSTERT_SEGMENT_URL = "content://" + AUTOHORITY + "/" + CONTENT_INSTERT_SEGMENT;
        int CONTENT_UPDATE_SEGMENT_CODE = 4;
        String CONTENT_UPDATE_SEGMENT = CONTENT_PATH + "/update/Segment";
        String CONTENT_UPDATE_SEGMENT_URL = "content://" + AUTOHORITY + "/" + CONTENT_UPDATE_SEGMENT;
        /** FLV */
        int CONTENT_INSTERT_FLV_CODE = 5;
        String CONTENT_INSTERT_FLV = CONTENT_PATH + "/instert/SegmentSetFlv";
        String CONTENT_INSTERT_FLV_URL = "content://" + AUTOHORITY + "/" + CONTENT_INSTERT_FLV;
        int CONTENT_UPDATE_FLV_CODE = 6;
        String CONTENT_UPDATE_FLV = CONTENT_PATH + "/update/SegmentSetFlv";
        String CONTENT_UPDATE_FLV_URL = "content://" + AUTOHORITY + "/" + CONTENT_UPDATE_FLV;
        /** 删除所有数据*/
        int CONTENT_DELETE_CODE = 7;
        /**
         * "download/delete" is a prefix of "download/delete/section". The two delete paths differ
         * only by the trailing "/section" segment.
         */
        String CONTENT_DELETE = CONTENT_PATH + "/delete";
        String CONTENT_DELETE_URL = "content://" + AUTOHORITY + "/" + CONTENT_DELETE;
        /** 删除单个章节数据 */
        int CONTENT_DELETE_SECTION_CODE = 8;
        String CONTENT_DELETE_SECTION = CONTENT_PATH + "/delete/section";
        String CONTENT_DELETE_SECTION_URL = "content://" + AUTOHORITY + "/" + CONTENT_DELETE_SECTION;
        /** 获取所有单个章节数据 */
        int CONTENT_FIND_SECTION_CODE = 9;
        String CONTENT_FIND_SECTION = CONTENT_PATH + "/find/section";
        String CONTENT_FIND_SECTION_URL = "content://" + AUTOHORITY + "/" + CONTENT_FIND_SECTION;
    }
}
