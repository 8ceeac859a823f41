/*
 * Supplies the pages of the image gallery pager. Each page inflates a zoomable photo view, loads a
 * resized variant of its image URL, and redraws the loaded bitmap over white. The pager reports
 * the page it is showing through setPrimaryItem, and the hosting screen reads it back with
 * getCurrentView to act on the visible page. A tap on either the view or the photo goes to the
 * single ImageGalleryListener, which the gallery screen uses to close itself.
 */
package com.evrirex.parentsmeeting.module.browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.imageprocessor.photoview.PhotoViewAttacher;
import com.evrirex.parentsmeeting.module.browser.R;
import com.evrirex.parentsmeeting.module.browser.listener.ImageGalleryListener;
import com.evrirex.parentsmeeting.widget.loadingrefreshimageview.LoadingRefreshPhotoView;

import java.util.List;

public class ImgDetailAdapter extends PagerAdapter {
    private List<String> mImageUrl;
    private Context mContext;
    /**
     * Holds the view of the most recently instantiated page, which is not necessarily the visible
     * one.
     */
    private LoadingRefreshPhotoView pvImageDetailItem;
    /**
     * The page object the pager last marked as primary. It stays null until the pager first calls
     * setPrimaryItem.
     */
    private View mCurrentView;
    ImageGalleryListener listener;

    public ImgDetailAdapter(Context mContext, List<String> mImageUrl) {
        this.mContext = mContext;
        this.mImageUrl = mImageUrl;
    }

    public void setListener(final ImageGalleryListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list must not be null. The gallery screen only builds this adapter when it has a
        // list.
        return mImageUrl.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key object is its own root view, as returned by instantiateItem.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {


        // The item is inflated without a parent, so the photo view's layout params are set
        // explicitly below to fill the page.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_papertest_image_detail_item, null);
        pvImageDetailItem = (LoadingRefreshPhotoView) itemView.findViewById(R.id.img_activity_papertest_image_detail_item);
        // The field is overwritten whenever the pager instantiates a neighbouring page. The async
        // load callback therefore draws into this local copy, so each image lands on its own page.
        final LoadingRefreshPhotoView itemPhotoView = pvImageDetailItem;
        pvImageDetailItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pvImageDetailItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.with(mContext).load(getSmallImgUrl(mImageUrl.get(position))).into(pvImageDetailItem,
                new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        //设置白色背景
                        try {
                            // The bitmap is copied onto a white canvas of the same size and
                            // config, so transparent areas show white. Drawables that are not
                            // BitmapDrawables keep the loader's own result.
                            if (drawable instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                Paint paint = new Paint();
                                paint.setColor(Color.WHITE);
                                Bitmap whiteBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                                Canvas canvas = new Canvas(whiteBitmap);
                                canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
                                canvas.drawBitmap(bitmap, 0, 0, paint);
                                if (itemPhotoView != null) {
                                    itemPhotoView.setImageBitmap(whiteBitmap);
                                }
                            }

                        } catch (Exception e) {
                            // Drawing failures are reported rather than thrown, so one bad image
                            // does not break the gallery.
                            XrsCrashReport.postCatchedException(e);
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
        container.addView(itemView);

        // The view tap and the photo tap both close the gallery through the listener.
        pvImageDetailItem.setOnViewTapListener(onViewTapListener);
        pvImageDetailItem.setOnPhotoTapListener(onPhotoTapListener);
        return itemView;
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    /**
     * Records the displayed page so the rotate button can find its photo view.
     */
    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentView = (View) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view is removed. Any rotation or zoom on that page is lost when the pager
        // instantiates it again.
        container.removeView((View) object);
    }

    private PhotoViewAttacher.OnViewTapListener onViewTapListener = new PhotoViewAttacher.OnViewTapListener() {

        @Override
        public void onViewTap(View view, float x, float y) {
            if (listener != null) {
                listener.onFinishClick();
            }

        }
    };

    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            if (listener != null) {
                listener.onFinishClick();
            }
        }
    };

    private String getSmallImgUrl(String imgUrl) {
        if (imgUrl.contains("http://")) {
            int i = imgUrl.lastIndexOf(".");
            String head = imgUrl.substring(0, i);
            String foot = imgUrl.substring(i, imgUrl.length());
            imgUrl = head + "_1200x900" + foot;
        }
        return imgUrl;
    }
}
