/*
 * Builds a white vertical card in code, with a 64 dp avatar above a 120 dp QR code, both centred
 * horizontally; the layout is fixed when the view is built, and the two setters only change what
 * the two image views show.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * The picture shared from an external homework result: the student's avatar on top and the QR
 * code of the result page below. Drawn off screen and saved as an image.
 */
public class ExternalBizShareView extends LinearLayout {
    private final ImageView ivAvatar;
    private final ImageView ivQRCode;

    public ExternalBizShareView(Context context) {
        this(context, null);
    }

    public ExternalBizShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // The same 24 dp is used on every side and again as the gap above the QR code, so the
        // spaces around and between the images are equal.
        int padding = XesDensityUtils.dp2px(24);
        setPadding(padding, padding, padding, padding);
        ivAvatar = new ImageView(context);
        addView(ivAvatar, new LayoutParams(XesDensityUtils.dp2px(64), XesDensityUtils.dp2px(64)));
        ivQRCode = new ImageView(context);
        LayoutParams qrParams = new LayoutParams(XesDensityUtils.dp2px(120), XesDensityUtils.dp2px(120));
        qrParams.topMargin = XesDensityUtils.dp2px(24);
        addView(ivQRCode, qrParams);
    }

    /**
     * A null drawable clears the avatar image; the view stays a 64 dp square because its layout
     * params are fixed.
     */
    public void setAvatarDrawable(Drawable drawable) {
        ivAvatar.setImageDrawable(drawable);
    }

    public void setQRCodeDrawable(Drawable drawable) {
        ivQRCode.setImageDrawable(drawable);
    }
}
