/*
 * Builds one ImageView per pager position from the entity's normal image URLs and records it in a
 * map keyed by position, which destroyItem prunes. The exit path reads that map to find the page
 * to animate. A single flag lets only the first exit request through, so the listener hears one
 * start and then one finish.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.gallery;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.common.entity.ImageGalleryEntity;
import com.evrirex.lib.imageloader.ImageLoader;

import java.util.List;

/**
 * Pages of the image gallery, one picture each, fitted to the screen. The normal pictures are
 * shown; a tap on a picture, like the back key, shrinks it away and then closes the gallery.
 */
public class ImageGalleryAdapter extends PagerAdapter {

    /**
     * Exit animation length in milliseconds; over it the page scales to half size and fades to
     * transparent.
     */
    private static final long EXIT_DURATION = 300;

    private final ImageGalleryEntity entity;
    private final ImageGalleryListener listener;
    private final Context context;
    /**
     * Views the pager has instantiated and not yet destroyed, keyed by position; only these can be
     * animated on exit.
     */
    private final SparseArray<View> pages = new SparseArray<>();
    /**
     * Set by the first exit request and read to drop any later ones.
     */
    private boolean exiting;

    public ImageGalleryAdapter(ImageGalleryEntity entity, ImageGalleryListener listener, Context context) {
        this.entity = entity;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Null-safe source of the URLs: with no entity or no list, getCount reports zero pages.
     */
    private List<String> urls() {
        return entity == null ? null : entity.getNormalImgUrls();
    }

    @Override
    public int getCount() {
        List<String> urls = urls();
        return urls == null ? 0 : urls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position lets a tap animate this very page, which is looked up in
                // pages.
                onBackPressed(position);
            }
        });
        ImageLoader.with(context).load(urls().get(position)).into(imageView);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Recorded so onBackPressed can find this view by position; destroyItem removes it again.
        pages.put(position, imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Shrinks and fades the picture at position, then tells the listener the gallery can close.
     * A second call while the picture is leaving does nothing.
     */
    public void onBackPressed(int position) {
        if (exiting) {
            return;
        }
        exiting = true;
        if (listener != null) {
            listener.onExitAnimStarted();
        }
        // If the page at position is not attached, for example because it was already destroyed,
        // the listener is told the exit finished at once, with no animation.
        View page = pages.get(position);
        if (page == null) {
            if (listener != null) {
                listener.onExitAnimFinished();
            }
            return;
        }
        // The finish callback is set with withEndAction, so it runs only after the 300 ms scale
        // and fade end.
        page.animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(EXIT_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExitAnimFinished();
                }
            }
        }).start();
    }
}
