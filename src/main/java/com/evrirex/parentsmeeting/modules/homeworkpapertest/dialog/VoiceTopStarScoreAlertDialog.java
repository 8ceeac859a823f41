/*
 * Builds the star score dialog in code rather than inflating a layout: a row of five star images
 * sits above one centred line of text. initInfo colours the stars and chooses the message, so it
 * relies on ivStars and tvMessage, which initDialogLayout has already created.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * Shows the stars (1 to 5) a spoken word earned, with a line of praise that follows them.
 */
public class VoiceTopStarScoreAlertDialog extends BaseAlertDialog {
    private static final int STAR_NUM = 5;
    private TextView tvMessage;
    private ImageView[] ivStars;

    public VoiceTopStarScoreAlertDialog(Context context, BaseApplication application, boolean isSystem) {
        super(context, ContextManager.getApplication(), isSystem);
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        // 24dp of padding surrounds the white card on every side.
        int padding = XesDensityUtils.dp2px(24);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        LinearLayout stars = new LinearLayout(mContext);
        stars.setOrientation(LinearLayout.HORIZONTAL);
        ivStars = new ImageView[STAR_NUM];
        for (int i = 0; i < STAR_NUM; i++) {
            ivStars[i] = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(XesDensityUtils.dp2px(32), XesDensityUtils.dp2px(32));
            // Only the first star has no left margin, so the row is 5 × 32 + 4 × 6 = 184dp wide.
            params.leftMargin = i == 0 ? 0 : XesDensityUtils.dp2px(6);
            stars.addView(ivStars[i], params);
        }
        root.addView(stars);
        tvMessage = new TextView(mContext);
        tvMessage.setTextColor(Color.parseColor("#333333"));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = XesDensityUtils.dp2px(16);
        root.addView(tvMessage, messageParams);
        return root;
    }

    /**
     * @param starCount the stars earned, 0 to 5
     */
    public VoiceTopStarScoreAlertDialog initInfo(int starCount) {
        // Stars fill from the left, so starCount 3 gives three yellow stars and two grey ones. A
        // count above 5 makes all five yellow, and 0 or below makes them all grey.
        for (int i = 0; i < STAR_NUM; i++) {
            ivStars[i].setImageResource(i < starCount ? R.drawable.ic_readers_star_yellow : R.drawable.ic_readers_star_grey);
        }
        // Five or more stars gets the top praise, 3 or 4 stars gets encouragement, and anything
        // lower asks the child to try again.
        if (starCount >= 5) {
            tvMessage.setText("太棒了，发音非常标准！");
        } else if (starCount >= 3) {
            tvMessage.setText("读得不错，继续加油！");
        } else {
            tvMessage.setText("再试一次，你可以读得更好！");
        }
        // Returning this lets the dialog be created and filled in one chained call.
        return this;
    }
}
