/*
 * Full-screen dialog that shows one ExaminationDiplomaInfo over a dimmed background. onCreate
 * builds the view tree in code. When the info has an image address, it loads that image with
 * Glide; otherwise it shows a white card with one centred line per non-empty text field. A tap
 * anywhere on the root closes the dialog, and a null info leaves only the empty, tappable
 * background.
 */
package com.evrirex.contentcommon.comment.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrirex.contentcommon.comment.entity.ExaminationDiplomaInfo;

/**
 * 全屏查看口试证书：有证书图片时显示图片，否则显示证书上的文字；点击任意处关闭。
 */
public class FullScreenViewDialogView extends Dialog {

    private final ExaminationDiplomaInfo mInfo;

    public FullScreenViewDialogView(Context context, ExaminationDiplomaInfo info) {
        // The platform full-screen theme removes the title bar and status bar, so the content
        // fills the screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.mInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Replaces the window background with a translucent black, so whatever is behind the
            // dialog shows faintly.
            window.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        }
        FrameLayout root = new FrameLayout(getContext());
        // Taps on the image or the card also close the dialog, since neither they nor the text
        // lines are made clickable and the touch falls through to the root.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (mInfo != null && !TextUtils.isEmpty(mInfo.image)) {
            ImageView imageView = new ImageView(getContext());
            // Keeps the image's aspect ratio, so with full width and wrap-content height the
            // height follows the picture.
            imageView.setAdjustViewBounds(true);
            root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            Glide.with(getContext()).load(mInfo.image).into(imageView);
        } else if (mInfo != null) {
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            content.setBackgroundColor(Color.WHITE);
            // 24 dp converted with the screen density, e.g. 72 px at density 3, used for both the
            // card padding and its side margins.
            int padding = (int) (24 * getContext().getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding, padding, padding);
            // Text sizes step down from 20 sp for the title to 12 sp for the exam time; addLine
            // skips empty fields, so a card may hold fewer than six lines.
            addLine(content, mInfo.title, 20);
            addLine(content, mInfo.stuName, 18);
            addLine(content, mInfo.level, 16);
            addLine(content, mInfo.message, 14);
            addLine(content, mInfo.comments, 14);
            addLine(content, mInfo.examTime, 12);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            params.leftMargin = padding;
            params.rightMargin = padding;
            root.addView(content, params);
        }
        setContentView(root);
    }

    private void addLine(LinearLayout parent, String text, int sizeSp) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setGravity(Gravity.CENTER);
        // This padding is in raw pixels, unlike the dp-based card padding.
        textView.setPadding(0, 8, 0, 8);
        parent.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
