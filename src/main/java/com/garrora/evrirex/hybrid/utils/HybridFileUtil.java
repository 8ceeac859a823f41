package com.garrora.evrirex.hybrid.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files of the SDK: its folders, package folders, copying, unzipping and checksums.
 */
public class HybridFileUtil {

    private static final Pattern FOLDER_NUMBER = Pattern.compile("_(\\d+)$");

    /**
     * A folder of the app's external files (its internal files when there is no external
     * storage), made if missing.
     */
    public static String getExternalFilePath(Context context, String dirName) {
        File dir = context.getExternalFilesDir(dirName);
        if (dir == null) {
            dir = new File(context.getFilesDir(), dirName);
        }
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The suffix of the next package folder of an app: "_1" after the app's first folder, then
     * "_2" after "_1", and so on.
     */
    public static String plusFileNumber(String folderName) {
        Matcher matcher = FOLDER_NUMBER.matcher(folderName);
        if (matcher.find()) {
            return "_" + (Long.parseLong(matcher.group(1)) + 1);
        }
        return "_1";
    }

    /**
     * Copies the files of a folder into another, keeping the tree.
     *
     * @param overwrite whether files already in the target are replaced
     */
    public static void copyFolder(String sourcePath, String targetPath, boolean overwrite) {
        File source = new File(sourcePath);
        File[] children = source.listFiles();
        if (children == null) {
            return;
        }
        File target = new File(targetPath);
        if (!target.isDirectory() && !target.mkdirs()) {
            return;
        }
        for (File child : children) {
            File to = new File(target, child.getName());
            if (child.isDirectory()) {
                copyFolder(child.getAbsolutePath(), to.getAbsolutePath(), overwrite);
            } else if (overwrite || !to.exists()) {
                try (InputStream in = new FileInputStream(child); OutputStream out = new FileOutputStream(to)) {
                    copy(in, out);
                } catch (IOException ignore) {
                    // A file that cannot be copied is left out; the page then loads it online.
                }
            }
        }
    }

    /**
     * Unzips into a folder; entries that would leave the folder are refused.
     */
    public static void unzip(File zipFile, File targetDir) throws IOException {
        String rootPath = targetDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(zip, os);
                }
            }
        }
    }

    /** The MD5 of a file as lower-case hex, "" when it cannot be read. */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** Deletes a file or a folder with its content. */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
