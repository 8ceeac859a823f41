/*
 * Static helpers used around downloads: a digit-only string check, zip extraction into a target
 * directory, day-difference arithmetic between dates, and MD5 checks of downloaded files.
 * decompressFile reports failure by returning the exception rather than throwing it, so callers
 * test the result for null. The two checkMd5 overloads chain: the task-based one pulls the file,
 * URL, name and expected digest from a DownloadTask and hands them to the file-based one, which
 * compares and logs on mismatch.
 */
package com.evrirex.common.download;

import android.text.TextUtils;

import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 下载工具类
 */
public class DownloadUtils {

    /**
     * Any entry whose name contains this folder name is skipped during extraction, at any depth in
     * the archive.
     */
    private static final String MAC_IGNORE = "__MACOSX/";

    /**
     * matches() must cover the whole string and the pattern allows zero digits, so "2024" and ""
     * give true while "12a" gives false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when every entry was written, otherwise the last exception seen; a failure on
     * one entry does not stop the rest from being extracted.
     */
    public static Exception decompressFile(String targetPath, String sourcePath) {
        if (TextUtils.isEmpty(targetPath)) {
            return new UnzipException("target : " + targetPath + " is null");
        }
        // Holds the most recent failure only; a later error overwrites an earlier one.
        Exception tmpE = null;
        ZipFile zipFile = null;
        ZipInputStream inZip = null;
        try {
            File targetFile = new File(sourcePath);
            if (!targetFile.exists()) {
                return new UnzipException("file (" + sourcePath + ") not exists!");
            }
            // Two handles on the same file: the ZipInputStream walks the entries in stream order,
            // and the ZipFile supplies each entry's content by random access.
            zipFile = new ZipFile(targetFile);
            inZip = new ZipInputStream(new FileInputStream(targetFile));
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (szName != null && szName.contains(MAC_IGNORE)) {
                    // 过滤_MACOSX 文件夹
                    continue;
                }

                // Example: with target /data/out, the entry ../a.txt canonicalises to /data/a.txt,
                // which lacks the /data/out/ prefix, so the check below skips it.
                File tmpFile = new File(targetPath + File.separator + szName);
                // 跳过会解压到目标目录之外的条目
                if (!tmpFile.getCanonicalPath().startsWith(new File(targetPath).getCanonicalPath() + File.separator)) {
                    continue;
                }
                // Directory entries only create folders; the result of mkdirs is not checked.
                if (zipEntry.isDirectory()) {
                    new File(targetPath + File.separator + szName).mkdirs();

                } else {
                    // Parent folders are created here because an archive may list a file before,
                    // or without, its directory entry.
                    if (tmpFile.getParentFile() != null && !tmpFile.getParentFile().exists()) {
                        tmpFile.getParentFile().mkdirs();
                    }
                    // The entry is copied in 1024-byte chunks until read returns -1.
                    int len = 0;
                    byte[] buffer = new byte[1024];
                    OutputStream oStream = null;
                    InputStream iStream = null;
                    // 单个文件解压失败时记录异常并继续处理后续条目
                    try {
                        oStream = new FileOutputStream(tmpFile);
                        iStream = zipFile.getInputStream(zipEntry);
                        while ((len = iStream.read(buffer)) != -1) {
                            oStream.write(buffer, 0, len);
                        }
                    } catch (Exception e) {
                        tmpE = e;
                    } finally {
                        // Both streams are closed whether or not the copy succeeded, before the
                        // next entry is opened.
                        if (oStream != null) {
                            CloseUtils.closeIO(oStream);
                        }
                        if (iStream != null) {
                            CloseUtils.closeIO(iStream);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures outside a single entry, such as opening the archive or reading the next
            // entry header, end the loop and are returned.
            tmpE = e;
        } finally {
            if (inZip != null) {
                CloseUtils.closeIO(inZip);
            }
            if (zipFile != null) {
                CloseUtils.closeIO(zipFile);
            }
        }
        return tmpE;
    }

    /**
     *
     * <strong>比较指定日期与给定日期相差天数. </strong>
     *
     * @param date
     *            指定日期 格式为:yyyyMMdd.
     *
     * @return 返回天数.
     */
    public static int differentDays(String date, Date newDate) {
        // Gives the day count from date to newDate, positive when newDate is later, using
        // day-of-year and ignoring the time of day. Example: "20231231" against 1 Jan 2024 gives
        // 365 for the whole year 2023, plus 1 - 365, which is 1.
        Calendar cal = Calendar.getInstance();
        cal.setTime(newDate);
        int len = date.length();
        // Strings shorter than four characters return 0 without parsing; non-digit text throws
        // NumberFormatException from parseInt.
        if (len < 4) {
            return 0;
        }
        Calendar oldCal = Calendar.getInstance();
        oldCal.clear();
        // The year comes from the first four characters, while month and day come from the last
        // four, so "20240305" parses as 2024, month index 2 and day 5; the month has 1 subtracted
        // because Calendar months start at 0.
        oldCal.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(len - 4, len - 2)) - 1,
                Integer.parseInt(date.substring(len - 2, len)));
        int oldDay = oldCal.get(Calendar.DAY_OF_YEAR);
        int year2 = cal.get(Calendar.DAY_OF_YEAR);
        int year1 = Integer.parseInt(date.substring(0, 4));
        int year3 = cal.get(Calendar.YEAR);
        if (year1 != year3) // 不同年
        {
            int timeDistance = 0;
            for (int i = year1; i < year3; i++) {
                // Gregorian leap-year rule: divisible by 4 but not by 100, or divisible by 400.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) // 闰年
                {
                    timeDistance += 366;
                } else // 不是闰年
                {
                    timeDistance += 365;
                }
            }
            // When date's year is later than newDate's, whole years are subtracted instead, so the
            // result turns negative.
            for (int i = year3; i < year1; i++) {
                timeDistance -= (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) ? 366 : 365;
            }
            timeDistance += (year2 - oldDay);
            return timeDistance;
        }
        return (year2 - oldDay);
    }

    /**
     * date2-date1
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int diffDays(Date date1, Date date2) {
        // Same year-walk as differentDays, but both ends come from Date values in the default time
        // zone.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) // 不同年
        {
            int timeDistance = 0;
            // Adds whole years when year1 is earlier than year2, and subtracts them when it is later. Example: day 365 of a
            // non-leap year to day 1 of the next year gives 365 + (1 - 365) = 1.
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) // 闰年
                {
                    timeDistance += 366;
                } else // 不是闰年
                {
                    timeDistance += 365;
                }
            }
            for (int i = year2; i < year1; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) // 闰年
                {
                    timeDistance -= 366;
                } else // 不是闰年
                {
                    timeDistance -= 365;
                }
            }
            timeDistance += (day2 - day1);
            return timeDistance;
        } else // 同年
        {
            // The same-year case writes the difference to standard output before returning it.
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            return day2 - day1;
        }
    }

    /**
     * 校验文件MD5值
     *
     * @return
     */
    public static boolean checkMd5(DownloadTask task, String componentId, boolean force) {
        // A task without an expected digest passes without reading the file.
        String md5 = task.getFileMd5();
        if (TextUtils.isEmpty(md5)) {
            // 如果md5为""表示没有提供md5值
            return true;
        }
        return checkMd5(task.getDownFile(), md5, task.getFileUrl(), task.getTaskName(), componentId, force);
    }

    /**
     * 校验文件MD5值
     *
     * @param downFile
     * @param md5
     * @param fileUrl
     * @return
     */
    public static boolean checkMd5(File downFile, String md5, String fileUrl, String taskName, String componentId, boolean force) {
        // Repeats the empty check so direct callers of this overload also skip verification when
        // no digest is supplied.
        if (TextUtils.isEmpty(md5)) {
            // 如果md5为""表示没有提供md5值
            return true;
        }
        // Both sides are lowercased so hex digits in either case compare equal.
        md5 = md5.toLowerCase();
        String fileMd5 = XesFileUtils.getFileMD5ToString(downFile);
        // A null digest becomes an empty string, which cannot equal the non-empty expected value,
        // so it counts as a mismatch.
        if (null == fileMd5) {
            fileMd5 = "";
        }
        fileMd5 = fileMd5.toLowerCase();
        if (!fileMd5.equals(md5)) {
            // A non-null componentId selects the component logger; force is only passed through to
            // the logger.
            if (componentId != null) {
                DownloadLogger.appAttach_checkFatal(componentId, taskName, fileMd5, md5, downFile.length(), fileUrl, force);
            } else {
                DownloadLogger.appDebug_checkFatal(taskName, fileUrl, fileMd5, md5, downFile.length(), force);
            }
        }
        return fileMd5.equals(md5);
    }
}
