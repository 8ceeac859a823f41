/*
 * Repositions the voice input box. In full screen, or while the switch panel is visible, the box
 * is pulled to zero margins. Otherwise it is inset to match the anchor rectangle the provider
 * gives for this view's region. When isAnimator is set, the left and right margins are also
 * animated over 500 ms.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.utils.ViewAnimationUtil;

public class ChatMessage1v6InputView extends ChatMessageVoiceInputView{
    public ChatMessage1v6InputView(Context context, IMsgProvider msgProvider) {
        super(context, msgProvider);
    }


    @Override
    protected void relayoutInputView(boolean isFullscreen, boolean isAnimator) {
        ConstraintLayout.LayoutParams rlMessageContentParams =
                (ConstraintLayout.LayoutParams) rlMessageContent.getLayoutParams();
        // rect1 is the anchor for this view's region and rect0 the one for "all". They are fetched
        // up front, but only the inset branch reads them.
        Rect rect1 = mProvider.getAnchorPointViewRect(mRegion);
        Rect rect0 = mProvider.getAnchorPointViewRect("all");

        int oldleftMargin = rlMessageContentParams.leftMargin;
        int oldrightMargin = rlMessageContentParams.rightMargin;
        int oldbottomMargin = rlMessageContentParams.bottomMargin;
        if (isFullscreen || switchFSPanelLinearLayout.getVisibility() == View.VISIBLE) {
            // Layout params are reset only when some margin is non-zero, so repeat calls change
            // nothing. The animators run from the old margins down to 0.
            if (oldleftMargin != 0 || oldrightMargin != 0 || oldbottomMargin != 0) {
                rlMessageContentParams.leftMargin = 0;
                rlMessageContentParams.rightMargin = 0;
                rlMessageContentParams.bottomMargin = 0;
                rlMessageContent.setLayoutParams(rlMessageContentParams);
                if (isAnimator) {
                    ValueAnimator animLeft = ValueAnimator.ofInt(oldleftMargin, 0).setDuration(500);
                    ValueAnimator animRight = ValueAnimator.ofInt(oldrightMargin, 0).setDuration(500);
                    ViewAnimationUtil.setMarginAnimation(animLeft, rlMessageContent, 1);
                    ViewAnimationUtil.setMarginAnimation(animRight, rlMessageContent, 0);
                }
            }
        } else if (!isFullscreen && switchFSPanelLinearLayout.getVisibility() == View.GONE) {
            // Margins are the gaps between the region rect and the "all" rect. With all =
            // (0,0,1280,720) and region = (0,0,960,540), this gives left 0, right 320 and bottom
            // 180.
            rlMessageContentParams.leftMargin = rect1.left;
            rlMessageContentParams.rightMargin = rect0.right - rect1.right;
            rlMessageContentParams.bottomMargin = rect0.bottom - rect1.bottom;
            rlMessageContent.setLayoutParams(rlMessageContentParams);
            if (isAnimator) {
                // These animators start from 0, not from the previous margin. The bottom margin is
                // applied without animation.
                ValueAnimator animLeft = ValueAnimator.ofInt(0, rect1.left).setDuration(500);
                ValueAnimator animRight = ValueAnimator.ofInt(0, rect0.right - rect1.right).setDuration(500);
                ViewAnimationUtil.setMarginAnimation(animLeft, rlMessageContent, 1);
                ViewAnimationUtil.setMarginAnimation(animRight, rlMessageContent, 0);
            }
        }
    }
}
