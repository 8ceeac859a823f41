/*
 * Static, stateless helpers. viewShot renders a view, including a ScrollView's full content, into
 * a PNG file. Two methods build cache file and directory paths, trying the app's external cache
 * first and shared external storage second. createMsgBitmap draws a message into a bitmap with a
 * bundled font, and uploadLog sends debug text through the analytics agent.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evrirex.common.util.FontCache;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;

public class ChiPreviewUtil {

    /**
     * Draws the view into an ARGB bitmap. Its width is the view's measured width from before this
     * call, and its height is the taller of the measured height and, for a ScrollView, the first
     * child's laid-out height. The bitmap is saved as a PNG at fileUrl and passed to shotListener
     * only when saving succeeds. The measure and layout here change the view's current layout.
     */
    public static void viewShot(View view, String fileUrl, int width,
                                int maxHeight, final ShotListener shotListener) {
        if (view == null) {
            return;
        }
        int viewHeight = 0;
        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            // 测量父布局以获得scrollview内容的完整高度
            ViewGroup rootView = (ViewGroup) scrollView.getParent();
            // The cast above requires the ScrollView's parent to be a ViewGroup, and an empty
            // ScrollView keeps viewHeight at 0.
            if (scrollView.getChildCount() > 0) {
                View childView = scrollView.getChildAt(0);
                // Measures and lays out the parent at the suggested width and the screen height,
                // so the child has a real height even if it was never laid out.
                rootView.measure(View.MeasureSpec.makeMeasureSpec(XesScreenUtils.getSuggestWidth(rootView.getContext()), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(XesScreenUtils.getScreenHeight(),
                                View.MeasureSpec.EXACTLY));
                rootView.layout(0, 0, rootView.getMeasuredWidth(),
                        rootView.getMeasuredHeight());
                viewHeight = childView.getHeight();
                if (viewHeight <= 0) {
                    viewHeight = 0;
                }
            }
        }
        // Example: a measured height of 800 and a child height of 2400 give 2400, so the whole
        // scrolled content is captured.
        viewHeight = Math.max(view.getMeasuredHeight(), viewHeight);
        int viewWidth = view.getMeasuredWidth();
        view.measure(
                View.MeasureSpec.makeMeasureSpec(width,
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(viewHeight,
                        View.MeasureSpec.EXACTLY));
        view.layout(0, 0, viewWidth, viewHeight);
        // createBitmap throws when either side is 0, such as for a view that was never measured.
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int transparent = 0;// 透明色
        canvas.drawColor(transparent); // 可用自定义颜色代替透明色
        view.draw(canvas);
        try {
            // save reports an IO failure by returning false.
            if (!XesImageUtils.save(bitmap, fileUrl, Bitmap.CompressFormat.PNG)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Not called when saving failed.
        shotListener.onSuccess(bitmap, fileUrl);
    }

    /**
     * Called on viewShot's thread once the PNG is written.
     */
    public interface ShotListener {
        void onSuccess(Bitmap bitmap, String fileUrl);
    }

    /**
     * Returns the path of a file at chipreview/<type>/<name> under the app's external cache. If
     * there is no cache dir or the file can't be made, it tries
     * parentsmeeting/chipreview/<type>/<name> on shared storage instead. It returns "" when
     * neither works.
     */
    public static String getCacheFilePath(String type, String name) {
        File filesDir = ContextManager.getContext().getExternalCacheDir();
        if (filesDir != null) {
            File folderFiles = new File(filesDir, "chipreview/" + type);
            if (!folderFiles.exists()) {
                folderFiles.mkdirs();
            }
            String path = folderFiles + "/" + name;
            if (XesFileUtils.createOrExistsFile(path)) {
                return path;
            }
        }
        String status = Environment.getExternalStorageState();
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File folderFile = new File(externalStorageDirectory, "parentsmeeting/chipreview/" + type);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        String path = folderFile + "/" + name;
        if (XesFileUtils.createOrExistsFile(path)) {
            return path;
        }
        return "";
    }

    /**
     * Uses the same lookup order as getCacheFilePath but makes sure a directory exists at the
     * final path.
     */
    public static String getCacheDirPath(String type, String name) {
        File filesDir = ContextManager.getContext().getExternalCacheDir();
        if (filesDir != null) {
            File parent = new File(filesDir, "chipreview/" + type);
            if (!parent.exists()) {
                parent.mkdirs();
            }
            String path = parent + "/" + name;
            if (XesFileUtils.createOrExistsDir(path)) {
                return path;
            }
        }
        String status = Environment.getExternalStorageState();
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File folderFile = new File(externalStorageDirectory, "parentsmeeting/chipreview/" + type);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        String path = folderFile + "/" + name;
        if (XesFileUtils.createOrExistsDir(path)) {
            return path;
        }
        return "";
    }

    /**
     * Returns null for an empty msg. Otherwise the text is drawn from x 0, with its line box
     * centred vertically in height.
     */
    public static Bitmap createMsgBitmap(int width, int height, String msg, int textsize, int textcolor) {
        Bitmap msgBitmap = null;
        if (!TextUtils.isEmpty(msg)) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(textcolor);
            paint.setTextSize(textsize);
            paint.setTextAlign(Paint.Align.LEFT);
            // Keeps the paint's default typeface when FontCache returns null.
            final Typeface typeface = FontCache.getTypeface(ContextManager.getContext(), "fangzhengcuyuan.ttf");
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
            Rect rect = new Rect();
            paint.getTextBounds(msg, 0, msg.length(), rect);
            float v = paint.measureText(msg);
            int left = (int) v + 1;
            // Example: text measuring 250.4 with width 200 gives 251, and with width 300 it stays
            // 300.
            left = Math.max(left, width);
            msgBitmap = Bitmap.createBitmap(left, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(msgBitmap);
            int x = Math.max((width - rect.width()) / 2, 0);
            // With height 100, ascent -30 and descent 8, the baseline is (100 - 38) / 2 + 30 = 61.
            canvas.drawText(msg, 0, (height - (paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent)) / 2 - paint.getFontMetricsInt().ascent, paint);
        }
        return msgBitmap;
    }

    /**
     * Sends str as a debug event tagged ChiPreviewDebug.
     */
    public static void uploadLog(String str) {
        UmsAgentManager.umsAgentDebug(ContextManager.getApplication(), "ChiPreviewDebug", str);
    }
}
