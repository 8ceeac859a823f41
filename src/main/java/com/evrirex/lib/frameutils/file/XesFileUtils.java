/*
 * Creates, deletes, copies, moves, measures, hashes, reads, writes and zips files and folders on
 * the local file system, and also finds the path of a picture from a gallery Uri. Each String
 * overload turns its path into a File through getFileByPath and hands it to the File overload, so
 * a null or blank path reaches the File code as null and yields false, null, -1 or "" rather than
 * an exception. Folder work is recursive: deleteDir and deleteFilesInDir call each other, and
 * copyDir calls copyFile. Both readers and the zip code share the private copy loop. Parent
 * folders are made on demand through createOrExistsDir before a file is written.
 */
package com.evrirex.lib.frameutils.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evrirex.lib.framework.are.ContextManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File and folder helpers. Paths may be given as strings or files; null and blank paths count as
 * missing.
 */
public class XesFileUtils {

    public static File getFileByPath(String path) {
        // isSpace makes a path of only spaces count as missing, just like null and "".
        return isSpace(path) ? null : new File(path);
    }

    public static boolean isFileExists(String path) {
        return isFileExists(getFileByPath(path));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isExist(String path) {
        return isFileExists(path);
    }

    public static boolean createOrExistsDir(String path) {
        return createOrExistsDir(getFileByPath(path));
    }

    public static boolean createOrExistsDir(File dir) {
        // For an existing path the result is true only if it is a folder, so a plain file of that
        // name gives false. For a missing path, mkdirs also makes every missing parent.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * @return the folder, made if it was missing, or null if it cannot be
     */
    public static File createOrExistsDirForFile(String path) {
        // The path itself is made into the folder, not its parent.
        File dir = getFileByPath(path);
        return createOrExistsDir(dir) ? dir : null;
    }

    public static boolean createOrExistsFile(String path) {
        return createOrExistsFile(getFileByPath(path));
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            // A folder at the path gives false here, not a file.
            return file.isFile();
        }
        // A bare name such as "a.txt" has no parent part, so getParentFile returns null and this
        // returns false.
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean createFileByDeleteOldFile(String path) {
        return createFileByDeleteOldFile(getFileByPath(path));
    }

    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        // The old entry is removed first. A non-empty folder at the path cannot be removed by
        // delete, so that case gives false.
        if (file.exists() && !file.delete()) {
            return false;
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The app's own storage folder on the external storage, or the internal files folder when there
     * is none.
     */
    private static File getAppStorageRoot() {
        Context context = ContextManager.getContext();
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when the external storage is not available, which is
        // why the internal files folder is the fallback.
        return root != null ? root : context.getFilesDir();
    }

    /**
     * @param path an absolute path, or one relative to the app's storage folder
     * @return the folder, made if it was missing
     */
    public static File createOrExistsSDCardDirForFile(String path) {
        // A path that starts with the separator is taken as absolute. Any other path is resolved
        // under getAppStorageRoot, for example "logs" becomes <root>/logs. A null path is treated
        // as "", which yields the root itself.
        File dir = path != null && path.startsWith(File.separator) ? new File(path) : new File(getAppStorageRoot(), path == null ? "" : path);
        // The result is not checked, so the folder is returned even when it could not be made.
        // createOrExistsSDCardDir checks it again.
        createOrExistsDir(dir);
        return dir;
    }

    public static boolean createOrExistsSDCardDir(String path) {
        return createOrExistsDir(createOrExistsSDCardDirForFile(path));
    }

    public static boolean deleteFile(String path) {
        return deleteFile(getFileByPath(path));
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as deleted and gives true. A folder gives false and is left in
        // place; deleteDir handles folders.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    public static boolean deleteDir(String path) {
        return deleteDir(getFileByPath(path));
    }

    /**
     * Deletes the folder with all it holds.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        // The contents must go first, because File.delete only removes an empty folder.
        return deleteFilesInDir(dir) && dir.delete();
    }

    public static boolean deleteFilesInDir(String path) {
        return deleteFilesInDir(getFileByPath(path));
    }

    private static boolean deleteFilesInDir(File dir) {
        if (dir == null) {
            return false;
        }
        // listFiles gives null for a plain file or an unreadable folder. That is treated as empty,
        // so such a path returns true without deleting anything.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The loop stops at the first entry that cannot be deleted and returns false;
                // entries already deleted stay gone. Sub-folders recurse through deleteDir.
                if (file.isFile() ? !file.delete() : !deleteDir(file)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static List<File> listFilesInDir(File dir) {
        return listFilesInDir(dir, false);
    }

    /**
     * @param recursive also list what the sub-folders hold
     * @return the files and folders, null if it is not a folder
     */
    public static List<File> listFilesInDir(File dir, boolean recursive) {
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        List<File> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Each folder is added just before its own contents, so a parent always comes
                // before its children. The order among siblings is whatever listFiles gives.
                list.add(file);
                if (recursive && file.isDirectory()) {
                    List<File> children = listFilesInDir(file, true);
                    if (children != null) {
                        list.addAll(children);
                    }
                }
            }
        }
        return list;
    }

    public static boolean copyFile(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        // Copying a file onto itself would truncate it when the output opens, so equal paths
        // return true at once.
        if (src.equals(dest)) {
            return true;
        }
        if (!createOrExistsDir(dest.getParentFile())) {
            return false;
        }
        // An existing dest is overwritten. Both streams close when the block ends, even if copy
        // throws.
        try (InputStream in = new FileInputStream(src); OutputStream out = new BufferedOutputStream(new FileOutputStream(dest))) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyDir(File srcDir, File destDir) {
        if (srcDir == null || destDir == null || !srcDir.isDirectory()) {
            return false;
        }
        // A destination inside the source is refused, because it would otherwise be copied into
        // itself without end. The added separator keeps siblings apart: with src /data/a, dest
        // /data/a/b is refused but /data/ab is allowed.
        if (destDir.getAbsolutePath().startsWith(srcDir.getAbsolutePath() + File.separator)) {
            return false;
        }
        if (!createOrExistsDir(destDir)) {
            return false;
        }
        File[] files = srcDir.listFiles();
        if (files != null) {
            for (File file : files) {
                File target = new File(destDir, file.getName());
                // The first failure stops the walk and leaves in place whatever was copied so far.
                if (file.isFile() ? !copyFile(file, target) : !copyDir(file, target)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Copies the file into the folder, under its own name.
     *
     * @return the copy, or null
     */
    public static File copyFiletoDir(String filePath, String dirPath) {
        File src = getFileByPath(filePath);
        if (src == null || dirPath == null) {
            return null;
        }
        // copyFile makes the target folder if it is missing.
        File dest = new File(dirPath, src.getName());
        return copyFile(src, dest) ? dest : null;
    }

    public static boolean moveFile(File src, File dest) {
        if (src == null || dest == null) {
            return false;
        }
        if (!createOrExistsDir(dest.getParentFile())) {
            return false;
        }
        // renameTo is tried first because it is cheap. It fails across file systems, and then the
        // file is copied and the source deleted.
        if (src.renameTo(dest)) {
            return true;
        }
        // copyFile needs src to be a plain file, so a folder can only move by rename. If the copy
        // succeeds but the delete fails, false is returned and both files remain.
        return copyFile(src, dest) && src.delete();
    }

    public static long getFileLength(String path) {
        File file = getFileByPath(path);
        // -1 marks a missing path or a folder, which keeps it apart from the 0 of a real empty
        // file.
        return file != null && file.isFile() ? file.length() : -1;
    }

    /**
     * @return the total size of the files in the folder, -1 if it is not a folder
     */
    public static long getDirLength(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return -1;
        }
        long length = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Each sub-folder adds its own total. The clamp turns a -1 from a sub-folder that
                // vanished after listing into 0. Example: a 100-byte file plus a sub-folder
                // holding a 50-byte file gives 150.
                length += file.isDirectory() ? Math.max(0, getDirLength(file)) : file.length();
            }
        }
        return length;
    }

    public static String getFileMD5ToString(String path) {
        return getFileMD5ToString(getFileByPath(path));
    }

    /**
     * @return the MD5 of the file content as lower-case hex, "" if it cannot be read
     */
    public static String getFileMD5ToString(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The file goes through the digest in 8 KB chunks, so it is never held whole in
            // memory.
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Each byte becomes two hex digits, high nibble first. The & 0xf drops the sign
                // bits that >> leaves on a negative byte, so (byte) 0xA3 gives "a" then "3".
                // forDigit yields lower-case letters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readFile2String(String path, String charsetName) {
        return readFile2String(getFileByPath(path), charsetName);
    }

    /**
     * @param charsetName null for UTF-8
     * @return the content, null if the file cannot be read
     */
    public static String readFile2String(File file, String charsetName) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // The whole file is gathered before decoding, so a multi-byte character is never split
            // across buffer chunks.
            copy(in, out);
            // A null or "" charset name means UTF-8. An unknown name makes Charset.forName throw
            // an unchecked exception, which reaches the caller because only IOException is caught.
            Charset charset = TextUtils.isEmpty(charsetName) ? StandardCharsets.UTF_8 : Charset.forName(charsetName);
            return new String(out.toByteArray(), charset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param append add to the end rather than replace
     */
    public static boolean writeFileFromString(String path, String content, boolean append) {
        return writeFileFromString(getFileByPath(path), content, append);
    }

    public static boolean writeFileFromString(File file, String content, boolean append) {
        // createOrExistsFile makes the file and its parent folders first, and a folder at the path
        // gives false. The content is always encoded as UTF-8.
        if (file == null || content == null || !createOrExistsFile(file)) {
            return false;
        }
        // With append false, the existing content is truncated first.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return the path of a picture picked from the gallery
     */
    public static String getAlbumPathFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other Uri, such as a content one, is looked up in the media store's DATA column. No
        // row, no such column, or a failing query all end in null.
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Zips the folder (or file) into zipDir under the name of the folder plus the suffix.
     *
     * @return the path of the zip, null on failure
     */
    public static String ZipFolder(String srcPath, String zipDir, String suffix) {
        File src = getFileByPath(srcPath);
        // zipDir is made if it is missing.
        if (src == null || !src.exists() || !createOrExistsDir(zipDir)) {
            return null;
        }
        // The archive is named after the source plus the suffix, so /x/photos with ".zip" gives
        // <zipDir>/photos.zip. An existing archive of that name is overwritten.
        File zip = new File(zipDir, src.getName() + suffix);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Passing the archive as skip keeps it out of itself when zipDir lies inside the
            // source folder.
            zip(out, src, src.getName(), zip);
            return zip.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // The stream is already closed when the catch runs, so the partial archive can be
            // deleted.
            zip.delete();
            return null;
        }
    }

    private static void zip(ZipOutputStream out, File file, String name, File skip) throws IOException {
        if (file.equals(skip)) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // An entry name ending in "/" marks a folder, so empty folders survive in the archive.
            // Names are relative to the source's parent, for example photos/ and then
            // photos/a.jpg.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            if (files != null) {
                for (File child : files) {
                    zip(out, child, name + "/" + child.getName(), skip);
                }
            }
        } else {
            out.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(file)) {
                copy(in, out);
            }
            out.closeEntry();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Neither stream is closed here; callers own and close them.
        byte[] buffer = new byte[8 * 1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    private static boolean isSpace(String s) {
        return s == null || s.trim().isEmpty();
    }
}
