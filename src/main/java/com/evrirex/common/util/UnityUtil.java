/*
 * Helpers for loading native code and files at run time: a check that turns a feature off on one
 * Android API level, a reflective routine that puts an extra directory at the front of the app
 * class loader's native library search path, a zip extractor that refuses entries landing outside
 * the target directory, and a text dump of a file or directory for logging. The methods share no
 * state and can be called in any order. addNativeDir is the one whose behaviour depends on
 * framework internals that differ by API level.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import dalvik.system.PathClassLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnityUtil {

    /**
     * Returns false only when the device reports SDK_INT 29, and true on every other API level,
     * higher or lower.
     */
    public static boolean unityEnable() {
        int version = Build.VERSION.SDK_INT;
        if (version == 29) {
            return false;
        }
        return true;
    }

    /**
     * 支持传递 soPath 中包含 armeabi、armeabi-v7a 等目录的完整so路径，失败抛出异常
     * This function support absolute path which contains armeabi、armeabi-v7a and so on, dir is your so path
     * throw exception while fail
     *
     * @param context
     * @param soPath
     * @throws Exception
     */
    public static void addNativeDir(Context context, String soPath) throws Exception {
        // The cast throws ClassCastException when the context's loader is not a PathClassLoader,
        // so callers must expect the declared Exception.
        PathClassLoader classLoader = (PathClassLoader) context.getClassLoader();

        // pathList is declared on BaseDexClassLoader rather than on PathClassLoader, so the field
        // is looked up on that superclass by name.
        Class BaseDexClassLoaderClass = Class.forName("dalvik.system.BaseDexClassLoader");
        Field pathListField = BaseDexClassLoaderClass.getDeclaredField("pathList");
        pathListField.setAccessible(true);

        Object pathList = pathListField.get(classLoader);

        Field nativeLibraryDirectoriesField = pathList.getClass().getDeclaredField("nativeLibraryDirectories");
        nativeLibraryDirectoriesField.setAccessible(true);

        List<File> nativeLibraryDirectories = (List<File>) nativeLibraryDirectoriesField.get(pathList);
        // Inserting at index 0 puts soPath ahead of the app's own library directories in the
        // combined list built below. Adding the same path twice lists it twice.
        nativeLibraryDirectories.add(0, new File(soPath));

        Field systemNativeLibraryDirectoriesField = pathList.getClass().getDeclaredField("systemNativeLibraryDirectories");
        systemNativeLibraryDirectoriesField.setAccessible(true);
        List<File> systemNativeLibraryDirectoriesList = (List<File>) systemNativeLibraryDirectoriesField.get(pathList);
        // The rebuilt list holds the app directories, with soPath first, followed by the system
        // directories. The +1 only presizes the list and does not limit it.
        List<File> additionalNativeLibraryDirectories = new ArrayList<>(nativeLibraryDirectories.size() + systemNativeLibraryDirectoriesList.size() + 1);
        additionalNativeLibraryDirectories.addAll(nativeLibraryDirectories);
        additionalNativeLibraryDirectories.addAll(systemNativeLibraryDirectoriesList);

        // 初始化 原生环境 element
        Object[] nativePathElements;
        // The condition groups as (SDK 25 and a preview build) or SDK above 25. For example,
        // SDK_INT 25 with PREVIEW_SDK_INT 0 takes the three-argument else branch, while SDK_INT 26
        // takes the one-argument branch.
        if (Build.VERSION.SDK_INT == 25 && Build.VERSION.PREVIEW_SDK_INT != 0 || Build.VERSION.SDK_INT > 25) { // 7.1
            Method makeEle = pathList.getClass().getDeclaredMethod("makePathElements", List.class);
            makeEle.setAccessible(true);
            nativePathElements = (Object[]) makeEle.invoke(pathList, additionalNativeLibraryDirectories);

        } else {
            Method makeEle = pathList.getClass().getDeclaredMethod("makePathElements", List.class, File.class, List.class);
            makeEle.setAccessible(true);
            // Passes null for the optimized directory and a fresh list for suppressed
            // IOExceptions. Any errors collected in that list are discarded.
            nativePathElements = (Object[]) makeEle.invoke(pathList, additionalNativeLibraryDirectories,
                    null, new ArrayList<IOException>());

        }

        // 修改 原生环境 element 内容
        Field nativeLibraryPathElementsField = pathList.getClass().getDeclaredField("nativeLibraryPathElements");
        nativeLibraryPathElementsField.setAccessible(true);
        // Replaces the whole element array with one built from the combined directories. If any
        // reflective step after the insert at index 0 throws, nativeLibraryDirectories stays
        // modified while the elements stay unchanged.
        nativeLibraryPathElementsField.set(pathList, nativePathElements);

    }

    /**
     * 解压一个zip文件
     *
     * @param zip         要解压的zip文件路径
     * @param outPathRoot 要解压到某个指定的目录下
     * @return 是否解压成功
     */
    public static boolean unpackZip(String zip, String outPathRoot) {
        FileInputStream is = null;
        ZipInputStream zis = null;
        try {
            String filename;
            is = new FileInputStream(zip);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            // String.valueOf turns a null outPathRoot into the text "null", so a null root still
            // yields a path here instead of throwing.
            String rootPath = new File(String.valueOf(outPathRoot)).getCanonicalPath();
            while ((ze = zis.getNextEntry()) != null) {
                // Entry names are appended to outPathRoot with no separator, so the root must end
                // with one. For example, "/data/x/" plus "lib/a.so" gives "/data/x/lib/a.so",
                // while "/data/x" would give "/data/xlib/a.so" and fail the check below.
                filename = ze.getName();
                Log.d("Unity", "Unzip " + outPathRoot + filename);

                // entries must not escape the target directory
                String entryPath = new File(outPathRoot + filename).getCanonicalPath();
                // Canonical paths resolve ".." and symbolic links, so an entry such as "../a" maps
                // outside rootPath. That stops the whole extraction with false and leaves files
                // already written in place.
                if (!entryPath.equals(rootPath) && !entryPath.startsWith(rootPath + File.separator)) {
                    return false;
                }

                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    File fmd = new File(outPathRoot + filename);
                    // mkdirs fails when, for example, a parent is a regular file or cannot be
                    // written, and the method then returns false at once.
                    if (!fmd.exists() && !fmd.mkdirs()) {
                        return false;
                    }
                    continue;
                }

                // Parent directories of a file entry are not created here. If the archive has not
                // listed the directory entry first, this constructor throws FileNotFoundException,
                // which is caught below and returns false.
                FileOutputStream fout = new FileOutputStream(new File(outPathRoot + filename));
                try {
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
                // closeEntry is skipped for directory entries, but getNextEntry closes the current
                // entry on its own, so the loop still advances.
                zis.closeEntry();
            }

            zis.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing zis also closes the wrapped streams, so is is closed directly only when the
            // ZipInputStream was never built. Closing zis again after the success path has closed
            // it does nothing.
            try {
                if (zis != null) {
                    zis.close();
                } else if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Builds readable text: a labelled line for a null argument or a plain file, and for a
     * directory one CRLF-terminated line per child. Subdirectories also show Arrays.toString of
     * their own listing, which prints "null" if that listing fails. A path that is neither a file
     * nor a directory, such as a missing one, yields "null".
     */
    public static String printFile(File file) {
        if (file == null) {
            return "空文件";
        }
        if (file.isFile()) {
            return "文件 : " + file.getAbsolutePath();

        } else if (file.isDirectory()) {
            StringBuilder dir = new StringBuilder("目录：" + file.getAbsolutePath());
            dir.append("\r\n");
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    dir.append(f.getName());
                    if (f.isDirectory()) {
                        dir.append(" : ");
                        dir.append(Arrays.toString(f.listFiles()));
                    }
                    dir.append("\r\n");
                }
            }

            return dir.toString();
        }

        return "null";
    }
}
