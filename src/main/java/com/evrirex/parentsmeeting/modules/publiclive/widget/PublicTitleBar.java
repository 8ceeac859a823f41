/*
 * Title bar overlay for public live detail pages that fades in as content scrolls. init inflates
 * the bar layout, sizes it to the status bar height plus 44dp and pushes the back, title and share
 * views below the status bar. It also forwards back and share taps to a PublicTitleClickListener
 * before recording each click with SensorsData. The host passes scroll offsets to onScroll, which
 * sets the background and title alpha and shows or hides both.
 */
package com.evrirex.parentsmeeting.modules.publiclive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.publiclive.R;

public class PublicTitleBar extends RelativeLayout {

    private Context mContext;
    private TextView mTitleTv;
    private ImageView mBackBtn, mShareBtn;
    private View viewBg;
    private static final float SCROLL_TOP_THRESHOLD = 500;
    private int scrollY;
    private boolean isNetError;

    public PublicTitleBar(Context context) {
        super(context);
        init(context);
    }

    public PublicTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublicTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        // The layout is inflated with a null parent, so its own root size is dropped and the
        // explicit headParams below decide the bar's size.
        View viewHead = LayoutInflater.from(getContext()).inflate(R.layout.layout_public_title_view,null);
        int statusHeight = XesBarUtils.getStatusBarHeight(mContext);
        LayoutParams headParams = new LayoutParams(LayoutParams.MATCH_PARENT, statusHeight +
                + XesDensityUtils.dp2px(44));
        addView(viewHead, headParams);
        // These lookups work only after addView, because the views live inside the inflated child.
        mBackBtn = (ImageView) findViewById(R.id.iv_public_detail_title_back);
        mShareBtn = (ImageView) findViewById(R.id.iv_public_detail_title_share);
        mTitleTv = (TextView) findViewById(R.id.tv_public_detail_title);
        // The title starts hidden and becomes visible only through onScroll.
        mTitleTv.setVisibility(GONE);
        viewBg = findViewById(R.id.view_public_title_bg);
        updateStatusHeight(statusHeight);
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset; the click is still tracked either way.
                if(mChildClickListener != null){
                    mChildClickListener.onLeftClickListener(mBackBtn);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mShareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mChildClickListener != null){
                    mChildClickListener.onRightClickListener(mShareBtn);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private PublicTitleClickListener mChildClickListener;

    public void updateStatusHeight(int statusHeight) {
        // Each view's top margin is the status height plus 11dp, for example 72 + 33 = 105 px with
        // a 72 px status bar at density 3.
        int topDensity = XesDensityUtils.dp2px(11);
        LayoutParams backTop = (LayoutParams) mBackBtn.getLayoutParams();
        backTop.topMargin = statusHeight + topDensity;
        LayoutParams titleTop = (LayoutParams) mTitleTv.getLayoutParams();
        titleTop.topMargin = statusHeight + topDensity;
        LayoutParams shareTop = (LayoutParams) mShareBtn.getLayoutParams();
        shareTop.topMargin = statusHeight + topDensity;
    }

    public void setTitleText(String title) {
        mTitleTv.setText(title);
    }

    public void onScroll(int i) {
        scrollY = i;
        // Alpha grows linearly over 500 px of scroll in either direction: 250 gives 0.5, and 800
        // is clamped to 1.
        float alpha = Math.abs(i) / SCROLL_TOP_THRESHOLD;
        if (alpha > 1) {
            alpha = 1.0f;
        }
        viewBg.setAlpha(alpha);
        mTitleTv.setAlpha(alpha);
        // Only an offset of exactly 0 yields alpha 0, so the title and background disappear only
        // at the top.
        if (alpha <= 0) {
            mTitleTv.setVisibility(GONE);
            viewBg.setVisibility(GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            viewBg.setVisibility(View.VISIBLE);
        }
    }

    public void setChildClickListener(PublicTitleClickListener childListener) {
        mChildClickListener = childListener;
    }

    public interface PublicTitleClickListener {

        void onLeftClickListener(View view);
        void onRightClickListener(View view);

    }

    public void setRightButtonVisibility(int visibility){
        if(mShareBtn != null){
            mShareBtn.setVisibility(visibility);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resets the vertical position to 0 after every size change, so the bar stays at the top
        // of its parent even if something moved it.
        this.setY(0);
    }



}
