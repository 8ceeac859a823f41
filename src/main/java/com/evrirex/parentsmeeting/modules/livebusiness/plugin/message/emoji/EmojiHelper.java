/*
 * Finds emoji images and the emoji, hot-word and interactive lists in either a downloaded preload
 * directory or the bundled assets, and measures text so that an image span counts as one
 * character. isPreloadReady picks the source each time: the download directory is used only when
 * it holds the JSON config plus the lottie and static folders, otherwise assets are read. No state
 * is kept, so every list getter reads and parses the config file again on each call.
 * EmojiLengthFilter relies on getTextLength to enforce its input limit.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji;

import static com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiConfig.ASSETS_DIR;
import static com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiConfig.SD_CARD_DIR;
import static com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiConfig.STATIC_DIR;
import static com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiConfig.STATIC_FILE_PREFIX;
import static com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiConfig.TAG;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.airbnb.lottie.AssertUtil;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.VerticalImageSpan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class EmojiHelper {

    /**
     * 从assets路径中，获取静态png
     *
     * @param expressionName 表情包key
     */
    public static String getImageUrlFromAsset(String expressionName) {
        XesLog.dt(TAG, "从asset中读取表情包静态图片地址：" + expressionName);
        // Builds an asset-relative path, so "smile" gives
        // live_emotions/static/wxlive_expression_smile.png; no file check is made here.
        return ASSETS_DIR + STATIC_DIR + STATIC_FILE_PREFIX + expressionName + ".png";
    }

    /**
     * 从SD卡路径中，获取静态png
     *
     * @param expressionName 表情包key
     */
    public static String getImageUrlFromSDCard(String expressionName) {
        XesLog.dt(TAG, "从sd卡中读取表情包静态图片地址：" + expressionName);
        // getPreloadFileDir returns null when the directory is missing, so call this only after
        // isPreloadReady has returned true, as getImageBitmap does.
        File file = getPreloadFileDir();
        return file + File.separator + STATIC_DIR + STATIC_FILE_PREFIX + expressionName + ".png";
    }

    public static Bitmap getImageBitmap(String expressionName) {
        Bitmap bitmap = null;
        // The source is chosen by the same readiness check as the config, so images and config
        // always come from the same place.
        if (isPreloadReady()) {
            bitmap = BitmapFactory.decodeFile(getImageUrlFromSDCard(expressionName));
        } else {
            // try-with-resources closes the asset stream; an IOException is only printed and
            // bitmap stays null.
            try (InputStream is = AssertUtil.open(getImageUrlFromAsset(expressionName))) {
                bitmap = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Null when the file is missing, cannot be decoded or the asset cannot be opened, so
        // callers must handle a null bitmap.
        return bitmap;
    }

    public static ArrayList<EmojiBean> getInteractEmotionList() {

        ExpressionBean expressionBean = getExpressionBean();

        // Both the parsed config and its interactive list are null-checked, so this getter gives
        // an empty list rather than null.
        if (expressionBean != null && expressionBean.getInteractEmotions() != null) {
            XesLog.dt(TAG, "读取表情包列表");
            return expressionBean.getInteractEmotions();
        } else {
            return new ArrayList<>();
        }

    }

    public static ArrayList<EmojiBean> getEmojiList() {

        ExpressionBean expressionBean = getExpressionBean();
        if (expressionBean != null) {
            XesLog.dt(TAG, "读取表情包列表");
            return expressionBean.getEmotions();
        } else {
            return new ArrayList<>();
        }

    }

    public static ArrayList<EmojiBean> getHotWordList() {

        ExpressionBean expressionBean = getExpressionBean();
        if (expressionBean != null) {
            XesLog.dt(TAG, "读取热词列表");
            return expressionBean.getHotwords();
        } else {
            return new ArrayList<>();
        }

    }

    public static boolean isHotWordText(String text) {

        // Every loop test and lookup calls the getter again, which re-reads and re-parses the
        // config file, so one search parses it many times. Hot words are checked first, then
        // emojis, then interactive emotions; the first exact match of text returns true.
        for (int i = 0; i < getHotWordList().size(); i++) {
            if (getHotWordList().get(i).text.equals(text)) {
                return true;
            }
        }

        for (int i = 0; i < getEmojiList().size(); i++) {
            if (getEmojiList().get(i).text.equals(text)) {
                return true;
            }
        }

        for (int i = 0; i < getInteractEmotionList().size(); i++) {
            if (getInteractEmotionList().get(i).text.equals(text)) {
                return true;
            }
        }
        return false;

    }

    /**
     * If reading fails the JSON string is null and is still passed to JsonUtil, so the result here
     * depends on how JsonUtil handles null input.
     */
    private static ExpressionBean getExpressionBean() {
        if (isPreloadReady()) {
            XesLog.dt(TAG, "从sd卡中读取表情包配置文件");
            String jsonData =
                    getJsonStr(getPreloadFileDir() + File.separator + "wxlive_expressionMap.json");
            return JsonUtil.getEntityFromJson(jsonData, ExpressionBean.class);
        } else {
            XesLog.dt(TAG, "从asset中读取表情包配置文件");
            String jsonData = getJsonStrFromAssets(ASSETS_DIR + "wxlive_expressionMap.json");
            return JsonUtil.getEntityFromJson(jsonData, ExpressionBean.class);
        }

    }

    /**
     * The path is the Lottie download directory plus SD_CARD_DIR; null means nothing has been
     * unpacked there yet.
     */
    public static File getPreloadFileDir() {
        String filePath = DownloadFiler.getLottieDir() + File.separator + SD_CARD_DIR;
        File file = new File(filePath);

        if (file.exists()) {
            return file;
        } else {
            return null;
        }

    }

    /**
     * All three entries must exist, so a partly unpacked download still falls back to assets
     * instead of mixing sources.
     */
    public static boolean isPreloadReady() {
        File preloadFileDir = getPreloadFileDir();
        if (preloadFileDir == null) {
            return false;
        }
        File configFile = new File(preloadFileDir.getAbsolutePath() + File.separator + "wxlive_expressionMap.json");
        File lottieFile = new File(preloadFileDir.getAbsolutePath() + File.separator + "lottie");
        File staticFile = new File(preloadFileDir.getAbsolutePath() + File.separator + "static");
        return (configFile.exists() && lottieFile.exists() && staticFile.exists());
    }

    /**
     * Reads the file line by line and adds "\n" after each line, so the text always ends with a
     * newline; on any exception it prints the error and returns null. The finally block closes the
     * reader even when reading stops part way.
     */
    private static String getJsonStr(String path) {
        FileInputStream fis = null;
        BufferedReader reader = null;
        String json = null;
        try {

            fis = new FileInputStream(path);
            reader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder stringBuilder = new StringBuilder();
            String data = null;
            while ((data = reader.readLine()) != null) {
                stringBuilder.append(data).append("\n");
            }
            reader.close();
            json = stringBuilder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    /**
     * Works like getJsonStr but opens the path through AssertUtil, so it takes an asset-relative
     * path such as live_emotions/wxlive_expressionMap.json.
     */
    private static String getJsonStrFromAssets(String path) {
        InputStream in = null;
        BufferedReader reader = null;
        String json = null;
        try {

            in = AssertUtil.open(path);
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder stringBuilder = new StringBuilder();
            String data = null;
            while ((data = reader.readLine()) != null) {
                stringBuilder.append(data).append("\n");
            }
            reader.close();
            json = stringBuilder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    /**
     * @param source
     * @return 返回转换后字符串的长度（表情包字符按一个字符计算）
     */
    public static int getTextLength(CharSequence source) {

        // Starts from the raw char count and subtracts the extra chars under each
        // VerticalImageSpan. For example, "ab" followed by a 7-char emoji code covered by one span
        // gives 9 - 6 = 3.
        int textLength = source.length();

        // Only SpannableStringBuilder and SpannableString are searched for spans; any other
        // CharSequence, such as a plain String, counts by its raw length.
        if (source instanceof SpannableStringBuilder) {
            SpannableStringBuilder spanString = (SpannableStringBuilder) source;
            VerticalImageSpan[] spans = spanString.getSpans(0, spanString.length(), VerticalImageSpan.class);

            if (spans.length > 0) {
                for (VerticalImageSpan span : spans) {
                    int start = spanString.getSpanStart(span);
                    int end = spanString.getSpanEnd(span);
                    //span覆盖的字符只按一个字符计算
                    textLength -= (end - start - 1);
                }

            }
        } else if (source instanceof SpannableString) {
            SpannableString spanString = (SpannableString) source;
            VerticalImageSpan[] spans = spanString.getSpans(0, spanString.length(), VerticalImageSpan.class);

            if (spans.length > 0) {
                for (VerticalImageSpan span : spans) {
                    int start = spanString.getSpanStart(span);
                    int end = spanString.getSpanEnd(span);
                    //span覆盖的字符只按一个字符计算
                    textLength -= (end - start - 1);
                }

            }
        }

        return textLength;
    }
}
