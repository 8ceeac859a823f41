/*
 * Builds one rounded "送礼物" button pinned to the bottom-right corner of the plugin view, and the
 * constructor colours it by skin. Once bindSendListener has run, each tap is forwarded to the
 * GiftSendListener to open the gift list. The presenter is stored but not called here.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.pager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.listener.GiftSendListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.mvp.IGiftsPresenter;

/**
 * The "送礼物" button shown while the teacher has gift giving open; a tap asks for the gift list.
 */
public class GiftShowView extends BaseLivePluginView {
    private final GiftSendListener sendListener;
    private TextView tvSend;
    private IGiftsPresenter presenter;

    public GiftShowView(Context context, GiftSendListener sendListener, boolean isPrimary) {
        super(context);
        this.sendListener = sendListener;
        // The primary skin uses the lighter button.
        ((GradientDrawable) tvSend.getBackground()).setColor(isPrimary ? 0xFFFF8B3D : 0xFFFF5E50);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void inits() {
        tvSend = new TextView(getContext());
        tvSend.setText("送礼物");
        tvSend.setGravity(Gravity.CENTER);
        tvSend.setTextColor(Color.WHITE);
        tvSend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable background = new GradientDrawable();
        // The 18 dp radius is half of the 36 dp height, which gives round ends; no colour is set
        // here, because the constructor sets it after inits.
        background.setCornerRadius(XesDensityUtils.dp2px(18));
        tvSend.setBackground(background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(XesDensityUtils.dp2px(88), XesDensityUtils.dp2px(36));
        // Pinned to the bottom-right corner, 16 dp in from both edges.
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.rightMargin = XesDensityUtils.dp2px(16);
        params.bottomMargin = XesDensityUtils.dp2px(16);
        addView(tvSend, params);
    }

    public void bindPresenter(IGiftsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Connects the button to the send listener given to the constructor.
     */
    public void bindSendListener() {
        // With a null sendListener the button stays inert.
        tvSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendListener != null) {
                    sendListener.showGiftList();
                }
            }
        });
    }
}
