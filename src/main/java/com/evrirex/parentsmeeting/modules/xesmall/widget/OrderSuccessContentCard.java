/*
 * Shows one order-success item as a card with an avatar, a title, a description and a button.
 * Every constructor leads to the three-argument one. That constructor inflates the card layout
 * into this view, applies padding, background and minimum height from the XML attributes or their
 * defaults, and only then finds the child views that setData fills. Callers reach the button
 * through getButton to attach their own actions.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessContentItemEntity;

public class OrderSuccessContentCard extends ConstraintLayout {

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvDesc;
    private Button btn;

    public OrderSuccessContentCard(Context context) {
        this(context, null);
    }

    public OrderSuccessContentCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderSuccessContentCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.widget_xesmall_order_pay_success_content_card, this);
        initAttributes(attrs);
        intiViews();
    }

    /**
     * The index passed to each getter matches the position in the array: background, left, top,
     * right, bottom, minHeight. Defaults are 12dp padding, 76dp minimum height and the rounded white
     * background.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                new int[]{
                        android.R.attr.background, android.R.attr.paddingLeft, android.R.attr.paddingTop,
                        android.R.attr.paddingRight, android.R.attr.paddingBottom, android.R.attr.minHeight
                });
        // Any exception while reading or applying the values is logged, and the array is still
        // recycled afterwards.
        try {
            int defaultPadding =  XesDensityUtils.dp2px(12);
            int paddingLeft = typedArray.getDimensionPixelSize(1, defaultPadding);
            int paddingTop = typedArray.getDimensionPixelSize(2, defaultPadding);
            int paddingBottom = typedArray.getDimensionPixelSize(4, defaultPadding);
            int paddingRight = typedArray.getDimensionPixelSize(3, defaultPadding);
            // Read as a resource id, so the background attribute must name a drawable resource;
            // when it is absent, the rounded white drawable is used.
            int background = typedArray.getResourceId(0, R.drawable.share_xesmall_bg_white_radius8);
            int minHeight = typedArray.getDimensionPixelSize(5, XesDensityUtils.dp2px(76));
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            setBackgroundResource(background);
            setMinHeight(minHeight);
        } catch (Exception e) {
            XesLog.e(e.toString());
        }
        typedArray.recycle();
    }

    private void intiViews() {
        ivAvatar = findViewById(R.id.iv_content_avatar);
        tvName = findViewById(R.id.tv_content_name);
        tvDesc = findViewById(R.id.tv_content_desc);
        btn = findViewById(R.id.btn_content);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams lp = super.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(lp);
        }
        return lp;
    }

    public void setDescMaxLines(int maxLines) {
        if (tvDesc == null) return;
        // A value of 1 switches to single-line mode; any other value allows that many lines and
        // ends overflowing text with an ellipsis. Nothing happens while tvDesc is null.
        if (maxLines == 1) {
            tvDesc.setSingleLine(true);
        } else {
            tvDesc.setSingleLine(false);
            tvDesc.setMaxLines(maxLines);
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setData(OrderSuccessContentItemEntity entity) {
        // Expects a non-null entity. The same default avatar serves as placeholder and error
        // image, and the description loses its line breaks before display.
        ImageLoader.with(getContext())
                .load(entity.getImg())
                .placeHolder(R.drawable.bg_teacher_default_avatar)
                .error(R.drawable.bg_teacher_default_avatar)
                .rectRoundCorner(200)
                .into(ivAvatar);
        tvName.setText(entity.getTitle());
        tvDesc.setText(removeNewLine(entity.getContent()));
        btn.setText(entity.getBtnContent());
    }

    private String removeNewLine(String text) {
        if (!TextUtils.isEmpty(text)) {
            // The pattern matches a lone carriage return or line feed, and each is removed
            // separately, so "a\r\nb" becomes "ab"; null and empty text is returned unchanged.
            return text.replaceAll("\\r|\n", "");
        }
        return text;
    }

    public Button getButton() {
        return btn;
    }
}
