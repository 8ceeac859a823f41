/*
 * Resolves the local paths of downloaded gesture assets under DownloadFiler's lottie directory:
 * animation configs, PAG toasts, a particle config and the two MNN models for detecting and
 * classifying hand gestures. Each method builds a path and returns the File only if it exists on
 * disk; otherwise it returns null, so every caller must handle null. Several of the methods log
 * whether the file exists. Orientation supplies the left/right suffix used in 3v3 paths.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.util;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.log.XesLog;

import java.io.File;

public class AiGestureFile {

    private static String TAG = "AiGestureFile";

    /**
     * Returns the config for gesture index and the given fl, or null when it is not downloaded.
     */
    public static File getDownFile(int index, String fl) {
        // The name doubles as the directory and the file name, for example index 3 and fl "up"
        // give <lottie>/aigestur/ai_3_up/ai_3_up.
        String name = "/ai_" + index + "_" + fl;
        StringBuilder filePath = new StringBuilder();
        filePath.append(DownloadFiler.getLottieDir()).append("/aigestur").append(name).append
                (name);
        File file = new File(filePath.toString());
        XesLog.dt(TAG, "getDownFile:type=" + index + ",fl=" + fl + ",file=" + file.exists());
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * Returns the fixed toast PAG, or null when it is absent.
     */
    public static File getStartFile() {
        StringBuilder filePath = new StringBuilder();
        filePath.append(DownloadFiler.getLottieDir()).append("/gesture_quality/interact_gesture_quality_pag/ai_gesture_toast_bmp.pag");
        File file = new File(filePath.toString());
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * Returns the PAG for gesture index 1..7, choosing the non-avatar set when teacherPraiseBmp is
     * true.
     */
    public static File getPagFile(int index, boolean teacherPraiseBmp) {
        // Any index outside 1..7 returns null without touching the filesystem.
        if(index>0&&index<8) {
            String[] pagNames;
            if(teacherPraiseBmp){
                pagNames = new String[]{"interact_gesture_1_bmp.pag", "interact_gesture_2_bmp.pag",
                        "interact_gesture_ok_bmp.pag", "interact_gesture_great_bmp.pag", "", "interact_gesture_cheer_up_bmp.pag", "interact_gesture_bixin_bmp.pag"};
            }else {
                pagNames = new String[]{"interact_gesture_1_avatar_bmp.pag", "interact_gesture_2_avatar_bmp.pag",
                        "interact_gesture_ok_avatar_bmp.pag", "interact_gesture_great_avatar_bmp.pag", "", "interact_gesture_cheer_up_avatar_bmp.pag", "interact_gesture_bixin_avatar_bmp.pag"};
            }
            // The index is 1-based, so index 1 maps to element 0.
            String pagName = pagNames[index - 1];
            StringBuilder filePath = new StringBuilder();
            filePath.append(DownloadFiler.getLottieDir()).append("/gesture_quality/interact_gesture_quality_pag/").append(pagName);
            File file = new File(filePath.toString());
            // Index 5 maps to an empty name, so it always returns null even though the bare
            // directory exists.
            if (pagName.length() > 0 && file.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * 获取 点赞依赖配置文件
     */
    public static File get3V3DownFile(int index, String name, AiGestureFile.Orientation
            orientation) {
        // Adds the orientation suffix, for example index 2, name "like" and LEFT give
        // /aigestur/ai_2_like_left/ai_2_like_left.
        String dirName = "/ai_" + index + "_" + name + "_" + orientation.orientation;
        StringBuilder filePath = new StringBuilder();
        filePath.append(DownloadFiler.getLottieDir()).append("/aigestur").append(dirName).append
                (dirName);
        File file = new File(filePath.toString());
        XesLog.dt(TAG, "getDownFile:type=" + index + ",fl=" + name + ",file=" + file.exists());
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * 获取 粒子爆炸配置文件
     */
    public static File getPraiseDownFile() {
        // The path is fixed, with no parameters, and the method returns null when the file is
        // missing.
        StringBuilder filePath = new StringBuilder();
        filePath.append(DownloadFiler.getLottieDir()).append("/aigestur/ai_rain/ai_rain");
        File file = new File(filePath.toString());
        XesLog.dt(TAG, "getPraiseDownFile:file=" + file.exists());
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * 获取 手势检测模型
     */
    public static File getDetFile() {
        // The detection model path is pinned to the v1.0.1 directory and file name.
        StringBuilder filePath = new StringBuilder();
        filePath.append(DownloadFiler.getLottieDir()).append("/aigestur/cls_hand_gesture_v1_0_1/cls_hand_gesture_det_v1.0.1.mnn");
        File file = new File(filePath.toString());
        XesLog.dt(TAG, "getDetFile:file=" + file.exists());
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * 获取 手势分类模型
     */
    public static File getClsFile() {
        // The classification model is in the same v1.0.1 directory as the detection model.
        StringBuilder filePath = new StringBuilder();
        filePath.append(DownloadFiler.getLottieDir()).append("/aigestur/cls_hand_gesture_v1_0_1/cls_hand_gesture_cls_v1.0.1.mnn");
        File file = new File(filePath.toString());
        XesLog.dt(TAG, "getClsFile:file=" + file.exists());
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * Supplies the path suffix for 3v3 configs, "right" or "left".
     */
    public enum Orientation {
        RIGHT("right"), LEFT("left");

        Orientation(String orientation) {
            this.orientation = orientation;
        }

        /**
         * Package-private so that get3V3DownFile can read it directly to build the path.
         */
        String orientation;
    }
}
