/*
 * Extends the player's bottom control bar with an optional extra tab whose clicks go to an
 * externally supplied listener, a speed label written onto the first tab, and a callback fired
 * when the bar hides. The extra tab exists only if requested at construction, while its listener
 * can be set or replaced afterwards because it is read from the field when the parent asks for a
 * tab's listener.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.video;

import android.content.Context;
import android.view.View;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.module.play.entity.ControlBottomTab;
import com.evrirex.parentsmeeting.module.play.item.TabAdapter;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;

/**
 * @Description 底部操作栏
 */
public class JuniorMediaControllerBottom extends NewCtMediaControllerBottom {

    /**
     * Null unless the bar was built with the extra tab enabled.
     */
    private ControlBottomTab muchTab;
    private TabAdapter.TabClickListener tabClickListener;
    private OnHideListener onHideListener;

    public JuniorMediaControllerBottom(Context context, NewCtMediaControllerView videoControlView, BasePlayVideoView videoPlay, boolean isEnableMuchTab) {
        super(context, videoControlView, videoPlay);
        // Appended after any tabs already in the inherited list.
        if (isEnableMuchTab) {
            muchTab = new ControlBottomTab(3, "目录", 4);
            allList.add(muchTab);
        }
    }

    @Override
    public TabAdapter.TabClickListener getTabClickListener(View parent, int pos, ControlBottomTab tab) {
        // Matched by identity; returns the stored listener even while it is still null, and every
        // other tab gets the parent's listener.
        if (muchTab == tab) {
            return tabClickListener;
        }
        return super.getTabClickListener(parent, pos, tab);
    }

    public void setCurrentSpeed(float currentSpeed) {
        // 设置倍速
        if (XesEmptyUtils.isNotEmpty(allList)) {
            // The label always goes on the first tab, so that tab must be the speed tab; 1.25f
            // reads "1.25X" and 1.0f reads "1.0X".
            allList.get(0).setName(currentSpeed + "X");
            if (tabAdapter != null) {
                tabAdapter.notifyDataSetChanged();
            }
        }
    }

    public TabAdapter.TabClickListener getTabClickListener() {
        return tabClickListener;
    }

    public void setTabClickListener(TabAdapter.TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    @Override
    public void onShowEnd() {
        super.onShowEnd();
    }

    @Override
    public void onHide(int time) {
        super.onHide(time);
        // Runs after the parent's hide handling; nothing happens when no listener is set.
        if (this.onHideListener != null) {
            this.onHideListener.hide();
        }
    }

    public OnHideListener getOnHideListener() {
        return onHideListener;
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    public interface OnHideListener {
        void hide();
    }
}
