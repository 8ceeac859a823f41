/*
 * Builds the title bar for a community detail screen, with a back button, a tappable title block,
 * an option button, and a background image with a mask over it. Each of the three taps goes to the
 * DetailCallback the caller sets. The back button goes to finishActivity, the title block to
 * playVideo and the option button to showValidDialog. The other methods let the host screen show
 * or hide parts of the bar and set the height of a spacer at its top.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.DetailCallback;

public class DetailTitleView extends FrameLayout {

    private RelativeLayout rlTitle;
    private View           vBlank;
    private LinearLayout   llTitleText;
    private ImageView      ivBack;
    private TextView       tvTitle;
    private ImageView      ivOption;
    private ImageView      ivTitleBackground;
    private View           vMask;

    /**
     * Receives all three click actions. It is dereferenced without a check, so setDetailCallback
     * must be called before the bar can be tapped.
     */
    private DetailCallback callback;

    private Context context;

    public DetailTitleView(Context context) {
        this(context, null);
    }

    public DetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initEvent();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_community_detail_title, this);
        rlTitle = view.findViewById(R.id.rl_title);
        vBlank = view.findViewById(R.id.v_blank);
        llTitleText = view.findViewById(R.id.ll_title_text);
        ivBack = view.findViewById(R.id.iv_back);
        tvTitle = view.findViewById(R.id.tv_title);
        ivOption = view.findViewById(R.id.iv_option);
        ivTitleBackground = view.findViewById(R.id.iv_title_background);
        vMask = view.findViewById(R.id.v_mask);
    }

    private void initEvent() {
        // OnUnDoubleClickListener is used on every button here, so each tap goes through the
        // library's double-click filtering before reaching the callback.
        ivBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                callback.finishActivity();
            }
        });
        llTitleText.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                callback.playVideo();
            }
        });

        ivOption.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                callback.showValidDialog();
            }
        });
    }

    /**
     * 设置标题背景图
     *
     * @param drawable
     */
    public void setTitleBackgroundDrawable(Drawable drawable) {
        // A null drawable is ignored, so the background image already shown stays in place.
        if (drawable != null) {
            ivTitleBackground.setImageDrawable(drawable);
        }
    }

    public void setDetailCallback(DetailCallback callback) {
        this.callback = callback;
    }

    public void setOptionVisibility(int visibility) {
        ivOption.setVisibility(visibility);
    }

    public void setTextVisibility(int visibility) {
        llTitleText.setVisibility(visibility);
    }

    public void setBackgroundVisibility(int visibility) {
        // The image and its mask always switch visibility together, so the mask never shows
        // without the image.
        ivTitleBackground.setVisibility(visibility);
        vMask.setVisibility(visibility);
    }

    public int getTextVisibility() {
        // Lets the host read the title block's current visibility, for example to skip a change
        // that is already in effect.
        return llTitleText.getVisibility();
    }

    public void setBlankHeight(int height) {
        // Only the height is changed. The spacer keeps the layout params object it already has.
        ViewGroup.LayoutParams layoutParams = vBlank.getLayoutParams();
        layoutParams.height = height;
        vBlank.setLayoutParams(layoutParams);
    }
}
