/*
 * Builds a centred white panel 320 dp wide in code, with a header showing the gold total and a
 * close label, a horizontal list of gifts and a full-width send button. bindData fills the list
 * from the entity, or from the presenter's built-in gifts when the entity has none, picks the
 * first gift, creates the adapter once and then calls updataData to show the gold and the send
 * state. The pick is kept both as the isSelect flag on each gift and in the selected field, and
 * select() keeps the two in step. Send passes the current entity and the picked gift to the
 * presenter.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity.GiftsDetailEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity.GiftsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.item.LiveBusinessGiftDetailItem;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.mvp.IGiftsPresenter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.mvp.IGiftsView;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of gifts: a row of gifts to pick from, the student's gold, a close and a send button.
 * The view is built in code; the gift rows use {@link LiveBusinessGiftDetailItem}.
 */
public class GiftsView extends IGiftsView {
    private final ILiveRoomProvider liveRoomProvider;
    private IGiftsPresenter presenter;
    private GiftsEntity giftsEntity;
    /**
     * Backing list of the adapter; it is cleared and refilled in place, never replaced, so the
     * adapter always reads the current gifts.
     */
    private final List<GiftsDetailEntity> gifts = new ArrayList<>();
    private RecyclerView rvGifts;
    private RCommonAdapter<GiftsDetailEntity> adapter;
    private TextView tvGold;
    private TextView tvSend;
    /**
     * The gift currently picked, or null when the list is empty; send does nothing while it is
     * null.
     */
    private GiftsDetailEntity selected;

    public GiftsView(Context context, ILiveRoomProvider liveRoomProvider) {
        super(context);
        this.liveRoomProvider = liveRoomProvider;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void inits() {
        Context context = getContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = XesDensityUtils.dp2px(12);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(XesDensityUtils.dp2px(12));
        background.setColor(Color.WHITE);
        panel.setBackground(background);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        tvGold = new TextView(context);
        tvGold.setTextColor(0xFF333333);
        tvGold.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Zero width with weight 1 lets the gold text take all the room the close label leaves.
        header.addView(tvGold, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tvClose = new TextView(context);
        tvClose.setText("关闭");
        tvClose.setTextColor(0xFF999999);
        tvClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Passes the entity last given to bindData, which may be null.
                    presenter.closeGiftList(giftsEntity);
                }
            }
        });
        header.addView(tvClose);
        panel.addView(header);

        rvGifts = new RecyclerView(context);
        rvGifts.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        listParams.topMargin = XesDensityUtils.dp2px(8);
        panel.addView(rvGifts, listParams);

        tvSend = new TextView(context);
        tvSend.setText("赠送");
        tvSend.setGravity(Gravity.CENTER);
        tvSend.setTextColor(Color.WHITE);
        tvSend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        GradientDrawable sendBackground = new GradientDrawable();
        sendBackground.setCornerRadius(XesDensityUtils.dp2px(18));
        sendBackground.setColor(0xFFFF5E50);
        tvSend.setBackground(sendBackground);
        tvSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is a no-op unless a presenter is bound and a gift is picked.
                if (presenter != null && selected != null) {
                    presenter.sendGift(giftsEntity, selected);
                }
            }
        });
        // Send spans the panel's width at 36 dp tall, and its 18 dp radius gives round ends.
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                XesDensityUtils.dp2px(36));
        sendParams.topMargin = XesDensityUtils.dp2px(10);
        panel.addView(tvSend, sendParams);

        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(XesDensityUtils.dp2px(320),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        panelParams.gravity = Gravity.CENTER;
        addView(panel, panelParams);
        // Taps outside the panel do not reach the courseware below.
        setClickable(true);
    }

    @Override
    public void bindPresenter(IGiftsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the gifts of the entity, or the built-in gifts when it has none; the first is picked.
     */
    @Override
    public void bindData(GiftsEntity giftsEntity) {
        // Kept for the close and send buttons, which read it when tapped.
        this.giftsEntity = giftsEntity;
        gifts.clear();
        // An entity with a null or empty list falls back to the presenter's built-in gifts; if no
        // presenter is bound yet, the list stays empty and nothing is picked.
        if (giftsEntity != null && giftsEntity.getListGifts() != null && !giftsEntity.getListGifts().isEmpty()) {
            gifts.addAll(giftsEntity.getListGifts());
        } else if (presenter != null) {
            gifts.addAll(presenter.getDefaultData());
        }
        // The first gift is picked by default; for example, with three gifts the first gets
        // isSelect true and the other two false.
        select(gifts.isEmpty() ? null : gifts.get(0));
        // The adapter is built on the first call only; later calls just refresh it, since gifts is
        // still the same list.
        if (adapter == null) {
            adapter = new RCommonAdapter<>(getContext(), gifts);
            // The item delegate receives the presenter bound at this moment, so bindPresenter
            // should come before the first bindData.
            adapter.addItemViewDelegate(new LiveBusinessGiftDetailItem(getContext(), presenter, liveRoomProvider));
            adapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Ignores a position outside the current list.
                    if (position >= 0 && position < gifts.size()) {
                        select(gifts.get(position));
                        // A full refresh, so both the previous pick and the new one redraw.
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            rvGifts.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs last, so the gold and the send state match the entity just bound.
        updataData(giftsEntity);
    }

    @Override
    public void updataData(GiftsEntity giftsEntity) {
        // A null entity leaves the previous gold text and send state unchanged.
        if (giftsEntity == null) {
            return;
        }
        tvGold.setText("我的金币：" + giftsEntity.getTotalGold());
        // Send is enabled only while gifts remain; for example, a remaining count of 0 disables it
        // and dims it to 40% opacity.
        boolean canSend = giftsEntity.getRemainGift() > 0;
        tvSend.setEnabled(canSend);
        tvSend.setAlpha(canSend ? 1f : 0.4f);
    }

    /**
     * Compares by identity, so only that exact object is flagged; passing null clears every flag.
     */
    private void select(GiftsDetailEntity gift) {
        for (GiftsDetailEntity item : gifts) {
            item.setSelect(item == gift);
        }
        selected = gift;
    }
}
