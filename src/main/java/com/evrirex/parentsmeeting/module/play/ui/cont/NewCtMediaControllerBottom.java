package com.evrirex.parentsmeeting.module.play.ui.cont;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.parentsmeeting.module.play.entity.ControlBottomTab;
import com.evrirex.parentsmeeting.module.play.item.TabAdapter;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;
import com.evrirex.parentsmeeting.module.play.ui.widget.CtMediaControllerPopWindow;
import com.evrirex.parentsmeeting.module.player.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * The bottom bar of the NewCt players: the subject bar with the next button, the played and total
 * time and, in landscape, the row of tabs (allList, with the speed tab). A tap on a tab goes to
 * getTabClickListener when that gives a listener, else opens the tab's panel at the right of the
 * video: the tab's own panel, or the speed list for the speed tab.
 */
public class NewCtMediaControllerBottom extends SubjectMediaControllerBottom {

    /** View type of the speed tab (see getSpeedTab). */
    private static final int VIEW_TYPE_SPEED = 0;

    private TextView mTimeCurrent;
    private TextView mTimeTotal;
    private RecyclerView mTabList;

    public NewCtMediaControllerBottom(Context context, NewCtMediaControllerView controller, BasePlayVideoView player) {
        super(context, controller, player);
    }

    @Override
    protected void findViewItems() {
        super.findViewItems();
        mNext = findViewById(R.id.iv_video_mediacontroller_controls_playnext);
        if (mNext != null) {
            mNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    playNext();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        mTimeCurrent = findViewById(R.id.tv_video_mediacontroller_controls_timecurrent);
        mTimeTotal = findViewById(R.id.tv_video_mediacontroller_controls_timetotal);
        mTabList = findViewById(R.id.recyclerView);
        if (mTabList != null) {
            mTabList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // allList is the list the tabs of subclasses are added to later: the adapter shows it as it is.
            tabAdapter = new TabAdapter(allList, new TabAdapter.TabClickListener() {
                @Override
                public void onTabClick(View view, int position, ControlBottomTab tab) {
                    clickTab(view, position, tab);
                }
            });
            mTabList.setAdapter(tabAdapter);
            mTabList.setVisibility(isLand() ? VISIBLE : GONE);
        }
    }

    private void clickTab(View view, int position, ControlBottomTab tab) {
        TabAdapter.TabClickListener listener = getTabClickListener(view, position, tab);
        if (listener != null) {
            listener.onTabClick(view, position, tab);
            return;
        }
        PopWindowShowDelegate delegate = tab.getPopWindowShowDelegate();
        if (delegate == null && tab.getViewType() == VIEW_TYPE_SPEED) {
            CtMediaControllerPopWindow popWindow = new CtMediaControllerPopWindow(getContext(), tab, parentView);
            popWindow.getRecyclerView().setAdapter(createSpeechAdapter());
            delegate = popWindow;
        }
        if (delegate == null) {
            return;
        }
        delegate.onEmptyCLick(getOnEmptyCLick());
        // Only one panel is open at a time.
        hidePopWindow();
        if (!popWindowShowDelegateList.contains(delegate)) {
            popWindowShowDelegateList.add(delegate);
        }
        delegate.show();
        // The bars give way to the panel.
        controller.hide();
    }

    @Override
    public void setProgress(long duration, long position) {
        super.setProgress(duration, position);
        if (mTimeCurrent != null) {
            mTimeCurrent.setText(XesTimerUtils.generateTime(position));
        }
        if (mTimeTotal != null) {
            mTimeTotal.setText(XesTimerUtils.generateTime(duration));
        }
    }
}
