/*
 * Shows one image full screen on a colored backdrop, zoomable through PhotoView, and closes on a
 * tap. Callers use the static openers, which pack the URL and background color into the Intent.
 * onCreate reads both back, builds the view tree in code, and hands the URL to Glide.
 */
package com.evrirex.parentsmeeting.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;

/**
 * 全屏查看一张图片，可缩放，点击图片返回。
 */
public class PhotoDetailActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_BACKGROUND = "background";

    public static void openPhotoDetailActivity(Context context, String url) {
        // Defaults to a white backdrop, the same fallback onCreate uses when the extra is absent.
        openPhotoDetailActivity(context, url, Color.WHITE);
    }

    /**
     * @param backgroundColor 图片四周的背景色
     */
    public static void openPhotoDetailActivity(Context context, String url, int backgroundColor) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_BACKGROUND, backgroundColor);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(getIntent().getIntExtra(EXTRA_BACKGROUND, Color.WHITE));
        PhotoView photoView = new PhotoView(this);
        root.addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // Both a tap on the photo and a click on the root finish the page, so a tap anywhere
        // closes it.
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no URL the page shows only the backdrop; Glide.with(this) ties the load to this
        // activity's lifecycle.
        if (url != null) {
            Glide.with(this).load(url).into(photoView);
        }
    }
}
