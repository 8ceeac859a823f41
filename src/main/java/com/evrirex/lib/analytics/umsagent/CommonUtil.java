/*
 * Static helpers for the analytics agent. They write JSON records or text to numbered local files,
 * check permissions and connectivity, track session ids and times in shared preferences, hash
 * strings, pack files as Base64 gzip and resolve the current process name. The file writers choose
 * the first free name of the form prefix plus index plus .txt and hand the data to SaveInfo or
 * SaveNewInfo. Sessions work as a pair: isNewSession measures time since session_save_time, and
 * generateSession creates an id and stamps that time. The salt and the process name are cached in
 * static fields after lookup.
 */
package com.evrirex.lib.analytics.umsagent;

import Decoder.BASE64Encoder;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtil {
    private final static Logger logger = LoggerFactory.getLogger("CommonUtils");
    /**
     * Cached salt, where null means not yet looked up. Once set, even to an empty string after a
     * read failure, getSALT returns it without reading the file again.
     */
    static String getSALTStr = null;
    private static String TAG = "CommonUtil";
    /**
     * Filled by getCurProcessName; a null or empty value makes the next call resolve the name
     * again.
     */
    private static String mProcessName;
    private static String sCurProcessName = null;

    /**
     * 保存错误日志到本地文件
     */
    public static void saveInfoToFile(String key, JSONObject value, Context context) {
        // Wraps value as the only element of an array under key, e.g. {key:[value]}, and writes it
        // to the first unused errorN.txt in the external errorlog directory.
        JSONArray array = new JSONArray();
        try {
            int i = 0;
            array.put(0, value);
            JSONObject info = new JSONObject();
            info.put(key, array);
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/parentsmeeting/errorlog/");

            //判断文件名是否存在
            while (true) {
                // Probes error0.txt, error1.txt and so on, stopping at the first index with no
                // file; e.g. if error0 and error1 exist, i ends at 2.
                File temp = new File(dir, "error" + i + ".txt");
                if (temp.exists()) {
                    i++;
                } else {
                    break;
                }
            }
            String filename = "error" + i + ".txt";
            File file = new File(dir, filename);
            String file_path = file.getPath();
            // run is called directly, so the write happens on the calling thread.
            new SaveInfo(info, file_path).run();

        } catch (Exception e) {
            logger.e(e);
        }
    }

    public static void saveInfoLogToFile(String key, JSONObject value) {
        try {
            int i = 0;
            File dir;
            // With privacy consent the records go to shared external storage; without it they stay
            // under the same relative path in the app's own cache dir, external if present, else
            // internal.
            if (UmsAgent.mPrivacyOk.isPrivacyOk()) {
                dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/parentsmeeting/umsagent/");
            } else {
                File externalCacheDir = ContextManager.getContext().getExternalCacheDir();
                if (externalCacheDir == null) {
                    externalCacheDir = ContextManager.getContext().getCacheDir();
                }
                dir = new File(externalCacheDir, "/parentsmeeting/umsagent/");
            }
            XesFileUtils.createOrExistsDir(dir);
            //判断文件名是否存在
            while (true) {
                // Names the file by key plus the first unused index, e.g. key evt with evt0.txt
                // present gives evt1.txt.
                File temp = new File(dir, key + i + ".txt");
                if (temp.exists()) {
                    i++;
                } else {
                    break;
                }
            }
            String filename = key + i + ".txt";
            File file = new File(dir, filename);
            String file_path = file.getPath();
            // Unlike saveInfoToFile, the value is written without the {key:[value]} wrapper, and
            // the key only names the file.
            new SaveNewInfo(value, file_path).run();
        } catch (Exception e) {
            logger.e(e);
        }
    }


    /**
     * 保存错误日志到本地文件
     */
    public static void saveAttachToFile(String key, String value, Context context) {
        // Writes the raw string, encoded with the default charset, into the next free errorN.txt,
        // sharing the numbering with saveInfoToFile and creating the directory first if needed.
        try {
            int i = 0;
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/parentsmeeting/errorlog/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            //判断文件名是否存在
            while (true) {
                File temp = new File(dir, "error" + i + ".txt");
                if (temp.exists()) {
                    i++;
                } else {
                    break;
                }
            }
            String filename = "error" + i + ".txt";
            File file = new File(dir, filename);
            String file_path = file.getPath();
            // Errors opening or writing the file are printed and swallowed, so the caller gets no
            // signal.
            try (FileOutputStream fout = new FileOutputStream(file_path, true)) {
                byte[] bytes = value.getBytes();

                fout.write(bytes);
                fout.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            logger.e(e);
        }
    }


    /**
     * 保存错误日志到本地文件
     */
    public static void saveInfotoFileinMain(String key, JSONObject value, Context context) {
        // Builds the same {key:[value]} wrapper as saveInfoToFile but hands it to
        // SaveInfo.saveData instead of choosing a numbered file.
        JSONArray array = new JSONArray();
        try {
            array.put(0, value);
            JSONObject info = new JSONObject();
            info.put(key, array);
            // All calls share the single file evrirexLog.cache in the internal cache directory.
            SaveInfo.saveData(info, context.getCacheDir() + "/" + "evrirexLog.cache");
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * 检查权限
     */
    public static boolean checkPermissions(Context context, String permission) {
        // Asks PackageManager whether this app's package holds the permission; any exception, such
        // as one from a null context, leaves the result false.
        boolean permissionGranted = false;
        try {
            PackageManager localPackageManager = context.getPackageManager();
            boolean flag;

            flag = (PackageManager.PERMISSION_GRANTED == localPackageManager.checkPermission(permission,
                    context.getPackageName()));

            if (flag) {
                permissionGranted = true;
            } else {
                permissionGranted = false;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return permissionGranted;
    }

    public static String getUserIdentifier(Context paramContext) {
        try {
            // Reads identifier from the tray preference store; any exception is logged and gives
            // an empty string.
            return UmsAgentTrayPreference.getInstance().getString("identifier");
        } catch (Exception ex) {
            logger.e(ex);
            return "";
        }
    }

    public static String getUserLoginName(Context paramContext) {
        try {
            // Reads loginName through the store's decoding getter; failures give an empty string.
            return UmsAgentTrayPreference.getInstance().getStringDecode("loginName");
        } catch (Exception ex) {
            logger.e(ex);
            return "";
        }
    }

    public static String getUmsClientPosUrl() {
        return UmsConstants.UMS_HOST_CLIENT_LOG;
    }

    public static void saveUmsClientPosUrl(String url) {
        UmsAgentTrayPreference.getInstance().put(UmsConstants.UMSAGENT_CLIENT_LOG_POST_URL, url);
    }

    public static UmsAgent.SendPolicy getReportPolicyMode(Context context) {
        return UmsConstants.mReportPolicy;

    }

    /**
     * 判断网络可用性
     */
    public static boolean isNetworkAvailable(Context context) {
        // Without privacy consent the network is reported unavailable whatever the real state.
        // After that it needs the INTERNET permission and an active network that reports
        // isAvailable; it does not test reaching any host.
        if (!UmsAgent.mPrivacyOk.isPrivacyOk()) {
            return false;
        }
        boolean result = true;
        if (checkPermissions(context, "android.permission.INTERNET")) {
            ConnectivityManager localConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (localConnectivityManager == null) {
                return false;
            } else {
                NetworkInfo localNetworkInfo = localConnectivityManager
                        .getActiveNetworkInfo();
                boolean isAvailbale = (localNetworkInfo != null)
                        && (localNetworkInfo.isAvailable());
                if (isAvailbale) {
                    return result;
                } else {
                    logger.i("Network is not availbale.");
                    return false;
                }
            }
        } else {
            logger.e("android.permission.INTERNET permission should be added into AndroidManifest.xml.");
            return false;
        }
    }

    public static String getActivityName(Context paramContext) {
        String str = "";
        if (paramContext == null) {
            return str;
        }
        // An Activity context gives its own short class name; any other context falls back to the
        // top activity of the running task, which needs GET_TASKS.
        if ((paramContext instanceof Activity)) {
            try {
                str = ((Activity) paramContext).getComponentName().getShortClassName();
            } catch (Exception localException1) {
                logger.e("can not get name", localException1);
            }
            return str;
        }
        ActivityManager localActivityManager = (ActivityManager) paramContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (checkPermissions(paramContext, "android.permission.GET_TASKS")) {
            // Takes the top activity of the first task returned; getRunningTasks(1) must return at
            // least one entry.
            return ((localActivityManager.getRunningTasks(1).get(0))).topActivity
                    .getShortClassName();
        }
        logger.e("lost permission,android.permission.GET_TASKS");
        return str;
    }

    public static String getCurVersion(Context paramContext) {
        try {
            PackageInfo info = paramContext.getPackageManager().getPackageArchiveInfo(paramContext.getPackageName(), 0);
        } catch (Exception e) {
            logger.e(e);
        }
        return "";
    }

    /**
     * Maps TelephonyManager network-type codes to labels through separate if checks. A code
     * outside 0 to 15, or an exception while reading it, leaves UNKNOWN. Only the HSPA+ case
     * returns early, and that gives the same result as falling through.
     */
    public static String getNetworkType(Context paramContext) {
        String str = "UNKNOWN";
        try {
            TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int netWorkType = localTelephonyManager.getNetworkType();
            str = "UNKNOWN";
            if (netWorkType == 4) {
                str = "CDMA";
            }
            if (netWorkType == 2) {
                str = "EDGE";
            }
            if (netWorkType == 5) {
                str = "EVDO_0";
            }
            if (netWorkType == 6) {
                str = "EVDO_A";
            }
            if (netWorkType == 1) {
                str = "GPRS";
            }
            if (netWorkType == 8) {
                str = "HSDPA";
            }
            if (netWorkType == 10) {
                str = "HSPA";
            }
            if (netWorkType == 9) {
                str = "HSUPA";
            }
            if (netWorkType == 3) {
                str = "UMTS";
            }
            if (netWorkType == 0) {
                str = "UNKNOWN";
            }
            if (netWorkType == 7) {
                str = "1xRTT";
            }
            if (netWorkType == 11) {
                str = "iDen";
            }
            if (netWorkType == 12) {
                str = "EVDO_B";
            }
            if (netWorkType == 13) {
                str = "LTE";
            }
            if (netWorkType == 14) {
                str = "eHRPD";
            }
            if (netWorkType == 15) {
                str = "HSPA+";
                return str;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return str;
    }

    /**
     * A new session starts when more than kContinueSessionMillis have passed since
     * session_save_time. With no saved time the default 0 makes the gap the full current epoch
     * time, so the first call returns true, and so does any exception. E.g. with a 30000 ms window
     * and a save 40 s ago, it returns true.
     */
    static boolean isNewSession(Context context) {
        try {
            long preTime = SharedPrefUtil.getSharedPrefUtil(context).getValue(
                    "session_save_time", (long) 0);
            long currentTime = System.currentTimeMillis();
            long milSeconds = currentTime - preTime;
            if (milSeconds > UmsConstants.kContinueSessionMillis) {
                logger.i("return true,create new session.");
                return true;

            } else {
                logger.i("return  false.At the same session.");
                return false;
            }
        } catch (Exception ex) {
            logger.e(ex);
        }
        return true;
    }

    /**
     * Type 1 is ConnectivityManager.TYPE_WIFI; unlike isNetworkAvailable this check does not
     * consult privacy consent.
     */
    public static boolean isNetworkTypeWifi(Context context) {
        if (checkPermissions(context, "android.permission.INTERNET")) {
            ConnectivityManager localConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (localConnectivityManager == null) {
                return false;
            } else {
                NetworkInfo localNetworkInfo = localConnectivityManager
                        .getActiveNetworkInfo();
                boolean isAvailbale = (localNetworkInfo != null)
                        && (localNetworkInfo.isAvailable())
                        && (localNetworkInfo.getType() == 1);
                if (isAvailbale) {
                    logger.i("Active Network type is wifi");
                    return true;
                } else {
                    logger.i("Active Newtwork type is not wifi");
                    return false;
                }
            }
        } else {
            logger.e("android.permission.INTERNET permission should be added into AndroidManifest.xml.");
            return false;
        }
    }

    static String generateSession(Context context)
            throws ParseException {
        // The id is the MD5 hex of the app key joined with the device time and is stored as
        // session_id. Stamping the session time here lets isNewSession treat calls inside the
        // window as the same session. A null app key returns an empty string and stores nothing.
        String appKey = AppInfo.getAppKey();

        if (appKey != null) {
            String sessionId = md5Appkey(appKey + DeviceInfo.getDeviceTime());
            SharedPrefUtil.getSharedPrefUtil(context).setValue("session_id",
                    sessionId);
            saveSessionTime(context);

            return sessionId;
        } else {
            return "";
        }
    }

    static void saveSessionTime(Context context) {
        SharedPrefUtil.getSharedPrefUtil(context).setValue("session_save_time",
                System.currentTimeMillis());
    }

    static void savePageName(Context context, String pageName) {
        SharedPrefUtil.getSharedPrefUtil(context).setValue("CurrentPage",
                pageName);
    }

    static void savePREVPageName(Context context, String pageName) {
        SharedPrefUtil.getSharedPrefUtil(context).setValue("PREVPageName",
                pageName);
    }

    /**
     * Hashes the string's default-charset bytes and turns the 16-byte digest into 32 lowercase hex
     * characters. A failure, such as a null input, returns an empty string.
     */
    static public String md5Appkey(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(path.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps a signed byte to 0..255, e.g. -1 becomes 255 and prints
                // as ff; values below 16 get a leading zero, e.g. 10 prints as 0a.
                int num = messageDigest[i] & 0xFF;

                if (num < 16) {
                    hexString.append("0");
                }

                hexString.append(Integer.toHexString(num));
            }

            return hexString.toString();
        } catch (Exception e) {
            logger.e(e);
        }

        return "";
    }

    /**
     * Formats in the device's default time zone with US locale, e.g. 0 ms in a UTC zone gives
     * 1970-01-01 00:00:00.
     */
    static String getFormatTime(long timeInMills) {
        try {
            Date currentDate = new Date(timeInMills);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            return format.format(currentDate);
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * 从指定的数据源中返回一个SALT，如果指定数据源不存在，则自动创建并写入文件
     *
     * @param context : 上下文
     * @return 指定数据源中的SALT，如果获取失败则返回空字符串
     * @ingroup Privacy
     */
    public synchronized static String getSALT(Context context) {
        // Synchronized on the class, so concurrent first calls do not both create the salt file. A
        // missing external cache dir returns an empty string without caching it, so later calls
        // try again.
        if (getSALTStr != null) {
            return getSALTStr;
        }
        // The file is named after the package with its dots removed, e.g. com.example.app becomes
        // comexampleapp, inside the external cache dir.
        String packName = context.getPackageName().replace(".", "");
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            return "";
        }
        String filepath = externalCacheDir.getAbsolutePath();
        getSALTStr = getSaltOnDataData(new File(filepath + File.separator + packName));
        return getSALTStr;
    }


    private static String getSaltOnDataData(File file) {
        try {
            // First use writes a fresh random UUID and returns it; later uses return the file
            // contents as stored. An IOException gives an empty string.
            if (!file.exists()) {
                String uuid = getUUID();
                writeToFile(file, uuid);
                return uuid;
            } else {
                return readSaltFromFile(file);
            }
        } catch (IOException e) {
            logger.e(e);
        }
        return "";
    }

    private static String getUUID() {
        UUID uuid = UUID.randomUUID();
        // Dropping the dashes leaves 32 hex characters.
        return uuid.toString().replace("-", "");
    }

    private static String readSaltFromFile(File file) throws IOException {
        try (RandomAccessFile accessFile = new RandomAccessFile(file, "r")) {
            // Reads the whole file into one buffer sized by its length and decodes it with the
            // default charset.
            byte[] bytes = new byte[(int) accessFile.length()];
            accessFile.readFully(bytes);
            accessFile.close();
            return new String(bytes);
        }
    }

    private static void writeToFile(File file, String str) throws IOException {
        // createNewFile does nothing if the file already exists, and the stream then overwrites
        // any content.
        file.createNewFile();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(str.getBytes());
            fos.close();
        }
    }


    public static String getSessionCode(Context context) {
        return UmsConstants.SessionCode;
    }


    /**
     * Reads the whole source, gzips it in memory, Base64-encodes the compressed bytes and writes
     * that text to a new randomly named .gz file beside the source. The output is Base64 text of
     * gzip data, not encrypted data. The source is deleted only after the write; any exception is
     * printed and leaves the source in place.
     */
    public static void gzipEncryption(File sourceFile) {
        String destinationFilePath = sourceFile.getParentFile().toString() + "/" + UUID.randomUUID().toString() + ".gz";
        final File destinationFile = new File(destinationFilePath);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (FileInputStream fis = new FileInputStream(sourceFile);
             FileOutputStream fos = new FileOutputStream(destinationFile)) {
            byte[] readBuff = new byte[(int) sourceFile.length()];
            fis.read(readBuff);
            bos.write(readBuff);

            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(baos);
            bos.writeTo(gzipOutputStream);
            gzipOutputStream.finish();
            byte[] b = baos.toByteArray();
            BASE64Encoder encoder = new BASE64Encoder();
            String result = encoder.encode(b);
            fis.close();

            fos.write(result.getBytes());
            fos.flush();
            fos.close();
            sourceFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the cached value first, then Application.getProcessName on API 28 and up. Below that
     * it uses reflection on ActivityThread, calling currentProcessName from API 18 and
     * currentPackageName before it, and last reads /proc/self/cmdline. Each step that succeeds
     * stores its result in mProcessName.
     */
    public static String getCurProcessName(Context context) {
        if (!TextUtils.isEmpty(mProcessName)) {
            return mProcessName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return mProcessName = Application.getProcessName();
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod(Build.VERSION.SDK_INT >= 18 ? "currentProcessName" : "currentPackageName");
            return mProcessName = (String) method.invoke(null);
        } catch (Exception e) {
            // reflection failed, fall back to /proc/self/cmdline below
        }
        if (!TextUtils.isEmpty(mProcessName)) {
            return mProcessName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try (BufferedReader cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/cmdline")));) {
                int c;
                StringBuilder processName = new StringBuilder();
                // cmdline separates arguments with NUL bytes, so reading stops at the first 0, or
                // at end of stream (-1), leaving only the process name.
                while ((c = cmdlineReader.read()) > 0) {
                    processName.append((char) c);
                }
                return mProcessName = processName.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mProcessName;
    }

    /**
     * A name containing ':' marks a secondary process. Otherwise the process is main only if its
     * name equals the package name, e.g. com.example.app:push is not main and com.example.app is;
     * a null name counts as not main.
     */
    public static boolean isMainProcess(Context context) {
        String processName = getCurProcessName(context);
        if (processName != null && processName.contains(":")) {
            return false;
        } else {
            Log.e("isMainProcess", "isMainProcess: " + processName);
            return processName != null && processName.equals(context.getPackageName());
        }
    }
}
