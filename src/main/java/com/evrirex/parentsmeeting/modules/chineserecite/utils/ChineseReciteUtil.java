/*
 * Static helpers for the recite screens: they set up a see-through status bar, format seconds as
 * mm:ss, log under a fixed tag, join dynasty and author, test for a Chinese character, build a
 * layered progress drawable, read an audio file's length and find the last list row on screen. The
 * methods share no state and can be called in any order.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.parentsmeeting.modules.chineserecite.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseReciteUtil {

    /**
     * Lets the activity's layout draw under the status bar. With isUseBlackFont, it asks for dark
     * status bar icons where the platform supports them.
     */
    public static void setSteep(Activity activity, boolean isUseBlackFont) {
        //5.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removes the translucent flag so the transparent color set below is what shows, not
            // the system's tinted translucent bar.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;//实现activity布局填充到状态栏位置
            // The light status bar flag only exists from API 23, so on API 21 and 22 the icons
            // stay light even when dark ones are asked for.
            if (isUseBlackFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;// 状态栏设置黑色字体
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
            // The window must draw the system bar backgrounds itself, or setStatusBarColor has no
            // effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and 20 there is no status bar color API, so a translucent status bar is
            // the only way to get content under it.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Turns a count of seconds into zero-padded minutes:seconds, for example 125 gives "02:05".
     * Minutes are not wrapped into hours, so 6000 seconds (100 minutes) gives "100:00".
     */
    public static String formatTime(int currentPosition) {
        int minute = currentPosition / 60;
        int second = currentPosition % 60;
        StringBuilder format = new StringBuilder();
        if (minute < 10) {
            format.append("0");
            format.append(minute);
            format.append(":");
        } else {
            // For minute 10 or more, minute / 10 and minute % 10 together print the full number,
            // so three-digit minutes still come out whole.
            format.append(minute / 10);
            format.append(minute % 10);
            format.append(":");
        }
        if (second < 10) {
            format.append("0");
            format.append(second);
        } else {
            format.append(second / 10);
            format.append(second % 10);
        }
        return format.toString();
    }

    public static void logger(String msg) {
        LoggerFactory.getLogger("chinesereciteLog").i(msg);
    }


    /**
     * An empty or null dynasty returns the author alone, with no leading space.
     */
    public static String getDynastyAuthor(String dynasty, String author) {
        if (TextUtils.isEmpty(dynasty)) {
            return author;
        } else {
            return dynasty + " " + author;
        }
    }

    /**
     * Returns true only when the single character falls inside the regex's Unicode range. Letters,
     * digits and punctuation all return false.
     */
    public static boolean isChenese(char str) {
        String regex = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regex);
        String s = String.valueOf(str);
        Matcher m = p.matcher(s);
        if (!m.matches()) {
            return false;
        }
        return true;
    }


    /**
     * Builds a three-layer drawable for a progress bar. Layer 0 is the bar background. Layers 1
     * and 2 clip the same full image from the left, so secondary progress and progress look the
     * same.
     */
    public static Drawable getProgressDrawable(Context context) {
        Drawable drawables[] = new Drawable[3];
        for (int i = 0; i < drawables.length; ++i) {
            if (i == 0) {
                drawables[i] = context.getResources().getDrawable(R.drawable.voicebar_bg);
            } else {
                // ClipDrawable shows a share of the image set by its level, and the progress bar
                // sets the level for the layers tagged with the progress ids.
                drawables[i] = new ClipDrawable(context.getResources().getDrawable(R.drawable.voicebar_full_img), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            }
        }
        LayerDrawable progressDrawable = new LayerDrawable(drawables);
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.secondaryProgress);
        progressDrawable.setId(2, android.R.id.progress);
        // setLayerGravity only exists from API 23. Below that, the layers keep their default
        // placement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);
            progressDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);
            progressDrawable.setLayerGravity(2, Gravity.CENTER_VERTICAL);
        }
        return progressDrawable;
    }


    /**
     * Returns the whole seconds of an audio source, rounded down: 2999 ms gives 2. When the URI is
     * null, setDataSource is skipped. Any exception, such as missing duration metadata that
     * Integer.valueOf cannot parse, makes the method return 0.
     */
    public static int getRingDuring(String mUri) {//获取音频时长(秒)
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (mUri != null) {
                mmr.setDataSource(mUri);
            }

            int duration = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));//时长(毫秒)
            return duration / 1000;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The retriever is released on every path, including after an exception, and a failing
            // release is only printed.
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns the index, among the RecyclerView's attached children, of the last child whose top
     * is still within the screen height. This is a child index, not an adapter position. A null
     * view or one with no children returns 0.
     */
    public static int getLastVisible(RecyclerView mRecyclerView) {
        int position = 0;
        if (mRecyclerView == null) {
            return position;
        }
        int childCount = mRecyclerView.getChildCount();
        if (childCount <= 0) {
            return position;
        }
        int screenHeight = XesScreenUtils.getScreenHeight();
        int[] location = new int[2];
        // If no child starts below the screen, the last attached child counts as visible.
        position = childCount - 1;
        for (int i = 0; i < childCount; i++) {
            View view = mRecyclerView.getChildAt(i);
            view.getLocationInWindow(location);
            // Example: with 5 children, if child 3's top is below the screen, the result is 2.
            if (location[1] > screenHeight) {
                position = i - 1;
                break;
            }
        }
        // When the very first child already starts below the screen, i - 1 is -1, so the result is
        // clamped to 0.
        if (position < 0) {
            position = 0;
        }
        return position;
    }

}
