/*
 * The avatar URL and an optional on-screen rect travel as intent extras. The rect is read after
 * setContentView, and the zoom runs in a posted runnable so the view already has a size and
 * position. finish replaces the default exit with a fade.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrirex.lib.imageloader.ImageLoader;

/**
 * Shows a creator's avatar over the whole screen on black; a tap closes it. It opens from the
 * avatar's place on screen and zooms from there.
 */
public class CreatorAvatarPreviewActivity extends AppCompatActivity {

    private static final String EXTRA_AVATAR = "avatar";
    private static final String EXTRA_RECT = "rect";

    /**
     * @param rect where the avatar is on screen, to zoom from; may be null
     */
    public static void startPreviewActivity(Context context, String avatarUrl, Rect rect) {
        Intent intent = new Intent(context, CreatorAvatarPreviewActivity.class);
        intent.putExtra(EXTRA_AVATAR, avatarUrl);
        intent.putExtra(EXTRA_RECT, rect);
        // Starting an activity from a non-Activity context needs NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
        ImageLoader.with(this).load(getIntent().getStringExtra(EXTRA_AVATAR)).into(imageView);

        final Rect from = getIntent().getParcelableExtra(EXTRA_RECT);
        // A null or empty rect skips the zoom, and the image simply appears.
        if (from != null && !from.isEmpty()) {
            // Posted so that it runs after layout, once the view has a size and a screen position.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    zoomFrom(imageView, from);
                }
            });
        }
    }

    private void zoomFrom(View view, Rect from) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Guards the division below; a view with no size has nothing to zoom.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // The larger ratio makes the scaled view cover the rect in both directions. For example, a
        // 200x200 rect over a 1080x1920 view gives max(0.185, 0.104), about 0.185.
        float scale = Math.max(from.width() / (float) view.getWidth(), from.height() / (float) view.getHeight());
        // With the pivot at the top-left, the translation below moves that corner onto the rect's
        // top-left.
        view.setPivotX(0);
        view.setPivotY(0);
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Translation is relative to where the view already sits, so the difference between rect
        // and location is the move needed.
        view.setTranslationX(from.left - location[0]);
        view.setTranslationY(from.top - location[1]);
        view.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(250).start();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the exit animation becomes a fade-out, with no enter
        // animation for the page beneath.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
