/*
 * Displays a guide overlay made of a triangle image, a rectangle image and a tip text, all
 * inflated from one layout. The triangle and rectangle are positioned by end and top margins
 * derived from a left-side width and a tab height. initViews binds the three views, so it must run
 * before resetViewLayout. measureViewWidth measures each image on its own, before layout, so the
 * margins can use real widths.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.modechange.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

/**
 * Description: 1v6直播回放横竖屏的切换
 *
 */
public class Group1v6PlaybackFullChangeGuideView extends BaseLivePluginView {

    private ImageView ivTriangle;
    private ImageView ivRectangle;
    /* 提示文字 */
    private TextView tvTip;

    public Group1v6PlaybackFullChangeGuideView(Context context) {
        super(context);
    }

    public Group1v6PlaybackFullChangeGuideView(Context context, int type) {
        super(context, type);
    }

    public Group1v6PlaybackFullChangeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_1v6_full_change_guide_tip;
    }

    @Override
    public void initViews() {
        super.initViews();
        ivTriangle = (ImageView) findViewById(R.id.iv_live_business_full_change_guide_tri);
        ivRectangle = (ImageView) findViewById(R.id.iv_live_business_full_change_guide_rect);
        tvTip = (TextView) findViewById(R.id.tv_live_business_full_change_guide_tip);
    }

    /**
     *
     * @param leftWidth 左侧的宽度
     * @param tabHeight tab的高度
     */
    public void resetViewLayout(int leftWidth, int tabHeight) {
        // The casts assume both images sit directly inside a ConstraintLayout in the inflated
        // layout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivTriangle.getLayoutParams();
        int ivTriangleWidth = measureViewWidth(ivTriangle);
        //从右侧距离占用的长度
        int leftPaddingScreen = XesScreenUtils.getScreenWidth() - leftWidth - ivTriangleWidth / 2 - XesDensityUtils.dp2px(14);
        layoutParams.setMarginEnd(leftPaddingScreen);
        // Places the triangle 20dp below the tab.
        layoutParams.topMargin = tabHeight + XesDensityUtils.dp2px(20);
        ivTriangle.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) ivRectangle.getLayoutParams();
        int ivRectangleWidth = measureViewWidth(ivRectangle);
        // Centres the rectangle 2dp left of the triangle's centre. The rectangle centre is W -
        // marginTri - tri/2 - 2dp.
        int marginEndRect = layoutParams.getMarginEnd() - ivRectangleWidth / 2 + ivTriangleWidth / 2 + XesDensityUtils.dp2px(2);
        // Clamps the margin so the rectangle keeps at least 4dp from the right edge when centring
        // would push it past that edge.
        if (marginEndRect < XesDensityUtils.dp2px(4)) {
            marginEndRect = XesDensityUtils.dp2px(4);
        }
        layoutParams2.setMarginEnd(marginEndRect);
        ivRectangle.setLayoutParams(layoutParams2);
    }

    public int measureViewWidth(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Used when the view has no layout params yet. The width then falls back to match-parent,
        // which under an unspecified parent measures as content width.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // With a zero, unspecified parent spec, a positive lp.width gives an exact spec, and
        // match/wrap give an unspecified one.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int heightSpec;
        // Only a positive fixed height is enforced. Wrap or match heights are left unconstrained.
        if (lpHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredWidth();
    }
}
