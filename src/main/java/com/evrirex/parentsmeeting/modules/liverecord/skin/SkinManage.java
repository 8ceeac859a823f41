/*
 * Works out where a subject's skin files live and loads images from them. getSkinJson reads a map
 * from subject id to folder name, getSkinInfo uses it to build a SkinInfo of file paths, and the
 * setImageBitmap overloads decode such a path through getBitmap. getBitmap falls back to a
 * packaged drawable with the same base name when the file is missing or can't be opened.
 */
package com.evrirex.parentsmeeting.modules.liverecord.skin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinManage {
    private static String TAG = "SkinManage";

    /**
     * Returns the parsed config file, or the built-in two-entry map when the file can't be read or
     * isn't valid JSON; parse errors on the file are swallowed without a log.
     */
    public static JSONObject getSkinJson(String skinDir) {
        File file = new File(skinDir, "skinConfig/skinConfig.txt");
        String jsonstr = XesFileUtils.readFile2String(file, "UTF-8");
        JSONObject object = null;
        if (jsonstr != null) {
            try {
                object = new JSONObject(jsonstr);
                return object;
            } catch (Exception e) {
            }
        }
        // Fallback map from subject id, as a string key, to skin folder name, so these two
        // subjects still resolve without a config file.
        String json = "{\n" +
                "\"26\":\"programming\",\n" +
                "\"73\":\"science\"\n" +
                "}";
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Fills one group of paths chosen by type: empty for section and chapter assets, "videoanswer"
     * for video-answer assets. With the fallback config, subject 26 gives skinDir +
     * "/programming/programming-android". An unknown id throws JSONException, which is only
     * logged, and every path then points into the base skin directory.
     */
    public static SkinInfo getSkinInfo(int subjectId, String type) {
        boolean skinSelect = false;
        final SkinInfo info = new SkinInfo();
        String skinDir = DownloadFiler.getRecordSkinDir();
        JSONObject object = getSkinJson(skinDir);
        if (object != null) {
            try {
                String string = object.getString("" + subjectId);
                skinDir += "/" + string + "/" + string + "-android";
                skinSelect = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (skinSelect) {
            HashMap<String, SkinChapterInfo> chapters = info.getChapters();
            // Chapters are scanned only once a subject folder was chosen; listFiles returns null
            // when the folder is absent, and the map then stays empty.
            File[] files = new File(skinDir).listFiles();
            if (files != null) {
                for (int j = 0; j < files.length; j++) {//遍历文件夹
                    File file = files[j];
                    if (file.getName().endsWith(".pag")) {
                        String filename = file.getName();
                        String chapterKey = filename.substring(0, filename.lastIndexOf("."));
                        SkinChapterInfo chapterInfo = new SkinChapterInfo();
                        chapterInfo.setPagPath(file.getPath());
                        // The voice path is derived, not checked: chapter1.pag gives
                        // chapter1_voice.mp3 in the same folder, and LoadView tests that it exists
                        // before playing.
                        chapterInfo.setVoicePath(file.getParent() + "/" + chapterKey + "_voice.mp3");
                        // The key is the full file name with extension, e.g. chapter1.pag, so a
                        // getChapters().get call needs that form.
                        chapters.put(filename, chapterInfo);
                    }
                }
            }
            XesLog.dt(TAG, "getSkinInfo:subjectId=" + subjectId + ",chapters=" + chapters.size());
        }
        if (TextUtils.isEmpty(type)) {
            info.setOpenVoicePath(skinDir + "/chapter_open_voice.mp3");
            info.setSectionsListLayoutBg(skinDir + "/live_business_record_sections_list_layout_bg.png");
            info.setSectionsVideoLockIcon(skinDir + "/live_business_record_sections_video_lock_icon.png");
            info.setSectionsVideoUnlockIcon(skinDir + "/live_business_record_sections_video_unlock_icon.png");
            info.setSectionsOtherLockIcon(skinDir + "/live_business_record_sections_active_lock_icon.png");
            info.setSectionsOtherUnlockIcon(skinDir + "/live_business_record_sections_active_unlock_icon.png");
            info.setSectionsLockItemBg(skinDir + "/live_business_record_sections_lock_item_bg.png");
            info.setSectionsUnlockItemBg(skinDir + "/live_business_record_sections_unlock_item_bg.png");
            info.setChapterFinishPag(skinDir + "/chapter_finish.pag");
        } else {
            // Type assets sit one folder deeper, e.g.
            // .../programming-android/videoanswer/teachervideo.png; any other type appends its
            // folder but sets no paths.
            skinDir += File.separator + type;
            switch (type) {
                case "videoanswer":
                    info.setTeachervideoIcon(skinDir + "/teachervideo.png");
                    info.setStudentimageIcon(skinDir + "/studentimage.png");
                    info.setStudentvideoIcon(skinDir + "/studentvideo.png");
                    info.setGoodspeakPag(skinDir + "/goodspeak.pag");
                    info.setScenechangePag(skinDir + "/scenechange.pag");
                    break;
                default:
                    break;
            }
        }
        return info;
    }

    /**
     * 设置背景
     */
    public static void setImageBitmap(View view, String path) {
        // When neither the file nor a same-named drawable gives a bitmap, nothing is set and the
        // view keeps its current background.
        Bitmap bitmap = getBitmap(path);
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(ContextManager.getContext().getResources(), bitmap));
        }
    }

    /**
     * 设置图片
     */
    public static void setImageBitmap(ImageView imageView, String path) {
        Bitmap bitmap = getBitmap(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Decodes the whole file at full size; if the file exists but decodeStream returns null, that
     * null is returned without trying the drawable fallback.
     */
    public static Bitmap getBitmap(String path) {
        File file = new File(path);
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(path);
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // 文件不存在或读取失败时，按文件名查找同名的drawable资源
        String filename = file.getName();
        // Strips only the last extension, so sections_bg.png looks up drawable sections_bg;
        // getIdentifier returns 0 when no such resource exists.
        int index = filename.lastIndexOf(".");
        if (index != -1) {
            filename = filename.substring(0, index);
        }
        Resources resources = ContextManager.getContext().getResources();
        int drawable = resources.getIdentifier(filename, "drawable", ContextManager.getContext().getPackageName());
        if (drawable != 0) {
            return BitmapFactory.decodeResource(resources, drawable);
        }
        return null;
    }
}
