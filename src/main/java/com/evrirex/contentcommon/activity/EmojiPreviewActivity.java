/*
 * Shows one emoji's animated image enlarged in a 200 dp square, centred on a translucent black
 * full-screen layout built in code, and closes on a tap. intent packs the album id, emoji id and
 * image URL into extras. onCreate reads only the URL and loads it with Glide, leaving an empty
 * square when it is absent.
 */
package com.evrirex.contentcommon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 表情预览：放大显示一个表情（动图），点击任意处关闭。
 */
public class EmojiPreviewActivity extends Activity {

    private static final String EXTRA_MEME_ID = "memeId";
    private static final String EXTRA_FACE_ID = "faceId";
    private static final String EXTRA_DYNAMIC_URL = "dynamicUrl";

    /**
     * @param memeId     表情专辑id
     * @param faceId     表情id
     * @param dynamicUrl 表情动图地址
     */
    public static void intent(Context context, int memeId, int faceId, String dynamicUrl) {
        Intent intent = new Intent(context, EmojiPreviewActivity.class);
        intent.putExtra(EXTRA_MEME_ID, memeId);
        intent.putExtra(EXTRA_FACE_ID, faceId);
        intent.putExtra(EXTRA_DYNAMIC_URL, dynamicUrl);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The alpha byte CC is 204 of 255, so this is black at about 80% opacity.
        root.setBackgroundColor(Color.parseColor("#CC000000"));
        ImageView imageView = new ImageView(this);
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        root.addView(imageView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The ImageView sets no click listener of its own, and the root's listener closes the
        // screen.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(root);
        // Only the URL extra is read here; the memeId and faceId values set by intent go unused in
        // this class.
        String url = getIntent().getStringExtra(EXTRA_DYNAMIC_URL);
        if (url != null) {
            Glide.with(this).load(url).into(imageView);
        }
    }
}
