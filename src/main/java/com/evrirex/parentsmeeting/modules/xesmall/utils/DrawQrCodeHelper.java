/*
 * Builds a shareable poster bitmap from a poster description. convert copies the header and QR
 * entries, loadBitmap fetches the background, loadHeaderBitmap fetches each head image one after
 * another, and draw layers background, heads, QR images and text onto a new bitmap. All loading is
 * asynchronous through ImageLoader, so results come back only through the static posterCallback.
 * That callback must be set before convert to receive start, end, and then either the finished
 * bitmap or, when the background fails, the share info. Because the callback is a single static
 * field, every poster in progress reports to whichever callback is set when each step fires.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderRenewPosterEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DrawQrCodeHelper {
    /**
     * Read at each notification rather than captured, so replacing it while a poster is loading
     * sends the remaining end and share calls to the new callback; null silences them all.
     */
    public static DrawQrCodeHelper.PosterCallback posterCallback;

    public static DrawQrCodeHelper.PosterCallback getPosterCallback() {
        return posterCallback;
    }

    public static void setPosterCallback(DrawQrCodeHelper.PosterCallback posterCallback) {
        DrawQrCodeHelper.posterCallback = posterCallback;
    }

    /**
     * Overlays the image at stampPath onto the one at filePath with its top-left at (9, 9) pixels
     * and returns the decoded base bitmap itself.
     */
    public static Bitmap draw(String filePath, String stampPath) {
        // 需要可变的位图才能在其上绘制
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap largeBitmap = BitmapFactory.decodeFile(filePath, options);
        Canvas canvas = new Canvas(largeBitmap);
        Bitmap stampBitmap = BitmapFactory.decodeFile(stampPath);
        canvas.drawBitmap(stampBitmap, 9, 9, null);
        return largeBitmap;
    }

    /**
     * Null or already-recycled bitmaps are ignored, so calling this twice on the same bitmap has
     * no effect.
     */
    public static void recycleBmp(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    public static void draw(Bitmap bgBitmap, List<DrawQrCodeHelper.BitmapHeaderEntity> bitmapHeaderEntities,
                            List<DrawQrCodeHelper.BitmapQrEntity> bitmapQrEntities, List<OrderRenewPosterEntity.TextEntity> textEntities) {
        // Drawing goes to a fresh bitmap of the same size and config, so bgBitmap is copied in but
        // never modified.
        Bitmap drawBgBitmap = Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), bgBitmap.getConfig());
        Canvas canvas = new Canvas(drawBgBitmap);
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        if (bitmapHeaderEntities != null && !bitmapHeaderEntities.isEmpty()) {
            Iterator<DrawQrCodeHelper.BitmapHeaderEntity> headerIterator = bitmapHeaderEntities.iterator();
            while (headerIterator.hasNext()) {
                BitmapHeaderEntity entity = headerIterator.next();
                Paint paint;
                // A head whose image failed to load keeps a null bitmap and is left out of the
                // poster.
                if (entity.bitmap != null) {
                    // Shape 1 treats (X, Y) as the circle's center, while the else branch treats
                    // it as the top-left corner. For an 80px-tall head at (200, 300), halfSize is
                    // 40 and the shader is shifted to (160, 260). The bitmap's top-left then lines
                    // up with the circle's bounding box, and the circle covers 160–240 by 260–340.
                    if (entity.getShape() == 1) {
                        BitmapShader shader = new BitmapShader(entity.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the circle's edge.
                        paint = new Paint(1);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setShader(shader);
                        // The radius comes from height alone. A wider bitmap shows only its first
                        // height-many columns, and a narrower one is filled out by CLAMP repeating
                        // its edge pixels.
                        int halfSize = entity.bitmap.getHeight() / 2;
                        int X = entity.getX();
                        int Y = entity.getY();
                        Matrix matrix = new Matrix();
                        matrix.setTranslate((float) (X - halfSize), (float) (Y - halfSize));
                        shader.setLocalMatrix(matrix);
                        canvas.drawCircle((float) X, (float) Y, (float) halfSize, paint);
                    } else {
                        canvas.drawBitmap(entity.bitmap, (float) entity.getX(), (float) entity.getY(), null);
                    }

                    // Head bitmaps are recycled once drawn, so the same entity list cannot be
                    // drawn a second time.
                    recycleBmp(entity.bitmap);
                }
            }
        }

        if (bitmapQrEntities != null && !bitmapQrEntities.isEmpty()) {
            Iterator<DrawQrCodeHelper.BitmapQrEntity> qrIterator = bitmapQrEntities.iterator();

            while (qrIterator.hasNext()) {
                DrawQrCodeHelper.BitmapQrEntity entity = qrIterator.next();
                if (entity.bitmap != null) {
                    // QR images are drawn unscaled with (x, y) as their top-left; the w and h
                    // values copied in convert are not used here, and each bitmap is recycled
                    // after drawing like the heads.
                    canvas.drawBitmap(entity.bitmap, (float) entity.getX(), (float) entity.getY(), null);
                    recycleBmp(entity.bitmap);
                }
            }
        }
        //绘画文本
        if (textEntities != null && !textEntities.isEmpty()) {
            Paint paint;
            for (OrderRenewPosterEntity.TextEntity textEntity : textEntities) {
                paint = new Paint();
                // Color.parseColor and Integer.parseInt throw on a malformed color or size string,
                // which aborts draw before end() and shareBitmap are called.
                paint.setColor(Color.parseColor(textEntity.getColor()));
                paint.setTextSize(Integer.parseInt(textEntity.getSize()));
                // drawText treats y as the text baseline, not its top.
                canvas.drawText(textEntity.getText(), textEntity.getX(), textEntity.getY(), paint);
            }
        }
        //通知加载完毕
        if (posterCallback != null) {
            // end() always comes before shareBitmap on this path; with no callback set, the
            // composed bitmap is dropped.
            posterCallback.end();
        }
        //分享图片
        if (posterCallback != null) {
            posterCallback.shareBitmap(drawBgBitmap);
        }
    }

    /**
     * 新增海报
     * @param bean
     */
    public static void convert(OrderRenewPosterEntity bean) {
        // start() fires synchronously before any loading, and each outcome of the background load
        // later sends end() unless an exception interrupts drawing.
        if (posterCallback != null) {
            posterCallback.start();
        }

        List<OrderRenewPosterEntity.HeaderEntity> headerEntities = bean.getHeaderEntities();
        // Header entries are copied into BitmapHeaderEntity objects so loaded bitmaps can be
        // attached without touching bean. A null list becomes an empty one, so no heads are drawn.
        List<DrawQrCodeHelper.BitmapHeaderEntity> bitmapHeaderEntities = new ArrayList<>();
        if (headerEntities != null) {
            Iterator<OrderRenewPosterEntity.HeaderEntity> headerIterator = headerEntities.iterator();

            while (headerIterator.hasNext()) {
                OrderRenewPosterEntity.HeaderEntity entity = headerIterator.next();
                DrawQrCodeHelper.BitmapHeaderEntity newEntity = new DrawQrCodeHelper.BitmapHeaderEntity();
                newEntity.setHeadUrl(entity.getHeadUrl());
                newEntity.setH(entity.getH());
                newEntity.setW(entity.getW());
                newEntity.setX(entity.getX());
                newEntity.setY(entity.getY());
                newEntity.setShape(entity.getShape());
                bitmapHeaderEntities.add(newEntity);
            }
        }

        List<OrderRenewPosterEntity.QREntity> qrEntities = bean.getQrEntities();
        // QR entries are copied the same way, keeping dataCon and geometry; a null list becomes
        // empty.
        List<DrawQrCodeHelper.BitmapQrEntity> bitmapQrEntities = new ArrayList<>();
        if (qrEntities != null) {
            Iterator<OrderRenewPosterEntity.QREntity> qrIterator = qrEntities.iterator();

            while (qrIterator.hasNext()) {
                OrderRenewPosterEntity.QREntity entity = qrIterator.next();
                DrawQrCodeHelper.BitmapQrEntity newEntity = new DrawQrCodeHelper.BitmapQrEntity();
                newEntity.setDataCon(entity.getDataCon());
                newEntity.setH(entity.getH());
                newEntity.setW(entity.getW());
                newEntity.setX(entity.getX());
                newEntity.setY(entity.getY());
                bitmapQrEntities.add(newEntity);
            }
        }
        // Text entries and share info pass through unchanged, and convert returns before any image
        // has loaded.
        loadBitmap(bean.getBgUrl(), bitmapHeaderEntities, bitmapQrEntities, bean.getTextEntities(), bean.getShareInfo());
    }

    public static void loadBitmap(String bgUrl, final List<DrawQrCodeHelper.BitmapHeaderEntity> bitmapHeaderEntities,
                                  final List<DrawQrCodeHelper.BitmapQrEntity> bitmapQrEntities, final List<OrderRenewPosterEntity.TextEntity> textEntities, final OrderRenewPosterEntity.ShareInfo shareInfo) {
        // Only the background load decides the outcome: success continues to the head images, and
        // failure ends with shareUrl.
        ImageLoader.with(BaseApplication.getContext()).load(bgUrl).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable resource) {
                // The loaded drawable is turned into a bitmap, then head images start loading from
                // index 0.
                Bitmap loadBitmap = DrawableHelper.drawable2bitmap(resource);
                DrawQrCodeHelper.loadHeaderBitmap(loadBitmap, bitmapHeaderEntities, bitmapQrEntities, textEntities, 0);
            }

            @Override
            public void onFail() {//如果图片加载失败
                // Without a background nothing is drawn, so the receiver gets end() and then
                // shareUrl with the share info, and no shareBitmap call follows.
                if (DrawQrCodeHelper.posterCallback != null) {
                    DrawQrCodeHelper.posterCallback.end();
                    DrawQrCodeHelper.posterCallback.shareUrl(shareInfo);
                }

            }
        });
    }

    /**
     * Loads head images one at a time by recursing from each load callback with index + 1, so load
     * i+1 starts only after load i settles, and a failure leaves that entry's bitmap null. With
     * two heads where the first fails, index 0 fails, index 1 succeeds, index 2 reaches the end,
     * and the poster is drawn with only the second head.
     */
    public static void loadHeaderBitmap(final Bitmap bgBitmap, final List<DrawQrCodeHelper.BitmapHeaderEntity> bitmapHeaderEntities,
                                         final List<DrawQrCodeHelper.BitmapQrEntity> bitmapQrEntities, final List<OrderRenewPosterEntity.TextEntity> textEntities, final int index) {
        Log.v("loadHeaderBitmap", "index: " + index);
        // Reaching the end of the list, including an empty list at index 0, runs QR handling and
        // then the final draw on whichever thread delivered the last loader callback.
        if (index >= bitmapHeaderEntities.size()) {
            loadQrBitmap(bitmapQrEntities, 0);
            draw(bgBitmap, bitmapHeaderEntities, bitmapQrEntities, textEntities);
        } else {
            final DrawQrCodeHelper.BitmapHeaderEntity bitmapHeaderEntity = bitmapHeaderEntities.get(index);
            ImageLoader.with(BaseApplication.getContext()).load(bitmapHeaderEntity.getHeadUrl()).asBitmap(new SingleConfig.BitmapListener() {
                @Override
                public void onSuccess(Drawable resource) {
                    Bitmap loadBitmap = DrawableHelper.drawable2bitmap(resource);
                    // Stored on the entity so draw finds it after the chain finishes.
                    bitmapHeaderEntity.bitmap = loadBitmap;
                    DrawQrCodeHelper.loadHeaderBitmap(bgBitmap, bitmapHeaderEntities, bitmapQrEntities, textEntities, index + 1);
                }

                @Override
                public void onFail() {
                    DrawQrCodeHelper.loadHeaderBitmap(bgBitmap, bitmapHeaderEntities, bitmapQrEntities, textEntities, index + 1);
                }
            });
        }

    }

    //加载头像的图片
    public static void loadHeaderBitmap(final List<DrawQrCodeHelper.BitmapHeaderEntity> bitmapHeaderEntities, final int index) {

        // Fills head bitmaps without drawing. Unlike the overload above, a failed load ends the
        // chain, leaving every later entry with a null bitmap.
        if (index >= bitmapHeaderEntities.size()) {
            return;
        }

        DrawQrCodeHelper.BitmapHeaderEntity bitmapHeaderEntity = bitmapHeaderEntities.get(index);
        ImageLoader.with(BaseApplication.getContext()).load(bitmapHeaderEntity.getHeadUrl()).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable resource) {
                Bitmap loadBitmap = DrawableHelper.drawable2bitmap(resource);
                bitmapHeaderEntity.bitmap = loadBitmap;
                DrawQrCodeHelper.loadHeaderBitmap(bitmapHeaderEntities, index + 1);
            }

            @Override
            public void onFail() {
            }
        });

    }

    public static void loadQrBitmap(final List<DrawQrCodeHelper.BitmapQrEntity> bitmapQrEntities, final int index) {
        // Stops once index passes the last entry, including at 0 for an empty list.
        if (index >= bitmapQrEntities.size()) {
            return;
        }

        DrawQrCodeHelper.BitmapQrEntity bitmapQrEntity = bitmapQrEntities.get(index);
    }

    /**
     * Notifications for one poster: start() on convert, then end(), followed by either shareBitmap
     * with the composed image or shareUrl when the background fails.
     */
    public interface PosterCallback {

        void start();

        void end();

        void shareUrl(OrderRenewPosterEntity.ShareInfo shareInfo);

        void shareBitmap(Bitmap bitmap);
    }

    /**
     * QR entry plus a bitmap slot; draw paints only entries whose bitmap is non-null.
     */
    public static class BitmapQrEntity extends OrderRenewPosterEntity.QREntity {
        public Bitmap bitmap;

        public BitmapQrEntity() {
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /**
     * Head entry plus the loaded head image, filled by loadHeaderBitmap and recycled by draw.
     */
    public static class BitmapHeaderEntity extends OrderRenewPosterEntity.HeaderEntity {
        public Bitmap bitmap;

        public BitmapHeaderEntity() {
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
