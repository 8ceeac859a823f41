/*
 * Item provider that renders one image path or URL as a rounded, centre-cropped thumbnail. Each
 * thumbnail has a close button, a status label and an audio marker, whose visibility comes from
 * flags fixed at construction and shared by every row. Clicks on the thumbnail and the close
 * button are registered as child clicks, so the adapter's child-click listener decides what they
 * do. A failed load is reported as a debug analytics event. Two bitmap helpers, one for rotating
 * and one for writing a JPEG file, sit alongside.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.item;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class PreviewImageItem extends BaseItemProvider<String, BaseViewHolder> {

    /**
     * These fields are set once in the constructor and apply to all rows bound by this provider.
     */
    boolean submitted = false;

    boolean hasAudio = false;

    String statusName;

    public PreviewImageItem(boolean submitted,boolean hasAudio, String statusName) {
        this.submitted = submitted;
        this.hasAudio = hasAudio;
        this.statusName = statusName;
    }

    @Override
    public int layout() {
        return R.layout.item_homewrok_preview_image_sheet;
    }


    /**
     * Returns a new bitmap rotated by the angle in degrees, with filtering on. For 90 or 270 the
     * width and height swap, so 400x300 becomes 300x400. The origin must be non-null.
     */
    public Bitmap rotatePicture(Bitmap origin, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as JPEG at quality 100. It returns false for null arguments or when
     * opening or compressing throws, and true only if compress reports success. The stream is
     * closed in finally even on failure, and close errors are only printed.
     */
    public boolean saveBmpToPath(Bitmap bmp, String path) {
        if (bmp == null || path == null) {
            return false;
        }

        boolean isSuccess = false;
        File file = new File(path);
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return isSuccess;
    }

    @Override
    public void convert(BaseViewHolder helper, String data, int position) {
        Log.e("previewimagetest","bind data , string is "+data);
        if (data == null) {
            return;
        }

        ImageView iv = helper.getView(R.id.item_homework_preview_image_sheet_iv);
        ImageView close = helper.getView(R.id.item_homework_preview_image_sheet_close);
        ImageView ivAudio = helper.getView(R.id.item_homework_preview_image_sheet_audio);
        TextView tvStatus = helper.getView(R.id.item_homework_preview_image_sheet_status);
        // Registering these ids routes their taps to the adapter's OnItemChildClickListener, which
        // receives the row position and the tapped view.
        helper.addOnClickListener(R.id.item_homework_preview_image_sheet_iv);
        helper.addOnClickListener(R.id.item_homework_preview_image_sheet_close);

        ImageLoader.with(mContext)
                   .load(data)
                   .scaleType(ImageView.ScaleType.CENTER_CROP)
                   .rectRoundCorner(12)
                   .diskCacheStrategy(DiskCacheStrategy.ALL)
                   .error(R.drawable.shape_corners_4dp_ffe7ebe8)
                   .placeHolder(R.drawable.shape_corners_4dp_ffe7ebe8)
                   .into(iv, new SingleConfig.BitmapListener() {
                       @Override
                       public void onFail() {
                           Map map = new HashMap<>();
                           map.put("status", "fail");
                           map.put("url", data == null ? "null" : data);
                           // The failure event records the URL and whether it exists as a local
                           // file, so a missing local file shows up apart from other load
                           // failures.
                           map.put("fileExist", XesFileUtils.isFileExists(data));
                           UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "HOMEWORK_IMAGE_LOAD", map);
                       }

                       @Override
                       public void onSuccess(Drawable resource) {

                       }
                   });

        // Each visibility is set in both branches because rows are recycled and would otherwise
        // keep the last row's setting.
        if (submitted) {
            close.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.VISIBLE);
        }

        if (!XesStringUtils.isEmpty(statusName)) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(statusName);
        } else {
            tvStatus.setVisibility(View.GONE);
        }
        if (hasAudio) {
            ivAudio.setVisibility(View.VISIBLE);
        } else {
            ivAudio.setVisibility(View.GONE);
        }


    }

    @Override
    public int viewType() {
        return 0;
    }
}
