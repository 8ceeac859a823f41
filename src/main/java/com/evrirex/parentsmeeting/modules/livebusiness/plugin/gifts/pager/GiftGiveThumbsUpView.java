/*
 * Builds a centred, rounded white panel in code, with the invitation text above two pill buttons,
 * close and send; the buttons get their actions only when bindSendListener is called. The text
 * stays blank until setTvThumbsUpMsg runs, so the caller fills it after the views exist. A tap on
 * send goes to the GiftSendListener to open the gift list. A tap on close goes to the presenter
 * when one is bound, and otherwise the panel removes itself from the room.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.pager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.listener.GiftSendListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.mvp.IGiftsPresenter;

/**
 * The thumbs-up panel: invites the student to cheer a classmate (userNick) with a gift. "送花"
 * asks for the gift list, "关闭" closes the panel.
 */
public class GiftGiveThumbsUpView extends BaseLivePluginView {
    /**
     * Told when send is tapped; when null, a tap on send does nothing.
     */
    private final GiftSendListener sendListener;
    private final String userNick;
    /**
     * Used only to take the panel out of the room when close is tapped with no presenter bound.
     */
    private final ILiveRoomProvider liveRoomProvider;
    private IGiftsPresenter presenter;
    private TextView tvThumbsUpMsg;
    private TextView tvSend;
    private TextView tvClose;

    public GiftGiveThumbsUpView(Context context, GiftSendListener sendListener, String userNick,
                                ILiveRoomProvider liveRoomProvider) {
        super(context);
        this.sendListener = sendListener;
        this.userNick = userNick;
        this.liveRoomProvider = liveRoomProvider;
    }

    @Override
    public int getLayoutId() {
        // Returns no layout resource, because inits builds the whole view tree in code.
        return 0;
    }

    @Override
    protected void inits() {
        Context context = getContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        // Every size goes through dp2px, so the 14 dp padding scales with screen density like the
        // other dimensions.
        int padding = XesDensityUtils.dp2px(14);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(XesDensityUtils.dp2px(12));
        background.setColor(Color.WHITE);
        panel.setBackground(background);
        tvThumbsUpMsg = new TextView(context);
        tvThumbsUpMsg.setTextColor(0xFF333333);
        tvThumbsUpMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvThumbsUpMsg.setGravity(Gravity.CENTER);
        panel.addView(tvThumbsUpMsg);

        // Close is added to the row before send, so it sits on the left.
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        tvClose = createButton(context, "关闭", 0xFFCCCCCC);
        tvSend = createButton(context, "送花", 0xFFFF5E50);
        // Both buttons are 96 by 34 dp with 6 dp on each side, which leaves 12 dp between them;
        // send gets a copy of the params so the two views don't share one params object.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(XesDensityUtils.dp2px(96),
                XesDensityUtils.dp2px(34));
        buttonParams.leftMargin = XesDensityUtils.dp2px(6);
        buttonParams.rightMargin = XesDensityUtils.dp2px(6);
        buttons.addView(tvClose, buttonParams);
        buttons.addView(tvSend, new LinearLayout.LayoutParams(buttonParams));
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = XesDensityUtils.dp2px(12);
        panel.addView(buttons, buttonsParams);

        // Wrap-content size and centre gravity keep the panel in the middle of the plugin view
        // whatever the length of the nickname.
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        panelParams.gravity = Gravity.CENTER;
        addView(panel, panelParams);
    }

    /**
     * Makes a pill button with white text; the 17 dp corner radius is half of the 34 dp height, so
     * the ends are fully round.
     */
    private TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(XesDensityUtils.dp2px(17));
        background.setColor(color);
        button.setBackground(background);
        return button;
    }

    /**
     * Writes the invitation for the classmate given to the constructor.
     */
    public void setTvThumbsUpMsg() {
        // A null nickname becomes an empty string rather than the text "null"; tvThumbsUpMsg is
        // created in inits, so this must run after it.
        tvThumbsUpMsg.setText("为" + (userNick == null ? "" : userNick) + "点赞，送上一朵小花吧");
    }

    public void bindPresenter(IGiftsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The listeners are set here and not in inits, so both buttons do nothing until this is
     * called.
     */
    public void bindSendListener() {
        tvSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendListener != null) {
                    sendListener.showGiftList();
                }
            }
        });
        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Passes null because this panel holds no GiftsEntity.
                    presenter.closeGiveThumbsUp(null);
                } else {
                    // With no presenter bound, the panel removes itself from the room directly.
                    liveRoomProvider.removeView(GiftGiveThumbsUpView.this);
                }
            }
        });
    }
}
