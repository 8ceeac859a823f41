package com.evrirex.parentsmeeting.modules.contentcenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

/**
 * A round avatar followed by a name on one line, used for a card's author and for "my works" on
 * the discover page.
 */
public class UserInfoView extends LinearLayout {

    private ImageView ivAvatar;
    private TextView tvName;

    public UserInfoView(Context context) {
        this(context, null);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int avatarSize = XesDensityUtils.dp2px(20f);
        ivAvatar = new ImageView(context);
        ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(ivAvatar, new LayoutParams(avatarSize, avatarSize));

        tvName = new TextView(context);
        tvName.setTextSize(12);
        tvName.setTextColor(Color.parseColor("#666666"));
        tvName.setSingleLine(true);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = XesDensityUtils.dp2px(4f);
        addView(tvName, nameParams);
    }

    /**
     * Shows the name and loads the avatar round; a missing avatar shows the default head.
     */
    public void initData(String name, String avatar) {
        tvName.setText(name);
        ImageLoader.with(getContext()).load(avatar).asCircle()
                .placeHolder(R.drawable.personal_default_head_img)
                .error(R.drawable.personal_default_head_img)
                .into(ivAvatar);
    }

    /**
     * @param color a colour string such as "#ffffff"; an unreadable one leaves the colour as it is
     */
    public void setTitleColor(String color) {
        try {
            tvName.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
