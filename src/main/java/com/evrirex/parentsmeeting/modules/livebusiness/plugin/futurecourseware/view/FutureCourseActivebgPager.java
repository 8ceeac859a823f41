package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.IQuestionEvent;

/**
 * Background behind a 4:3 courseware in the wide video region of a recorded class, so the video
 * does not show beside the courseware. It removes itself from the room when the question closes.
 */
public class FutureCourseActivebgPager extends BaseLivePluginView {
    private final ILiveRoomProvider liveRoomProvider;
    private final Observer<PluginEventData> questionObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData data) {
            if (data != null && IQuestionEvent.question_close.equals(data.getOperation())) {
                showActiveBg(false);
            }
        }
    };
    private boolean registered;

    public FutureCourseActivebgPager(Context context, ILiveRoomProvider liveRoomProvider) {
        super(context);
        this.liveRoomProvider = liveRoomProvider;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void inits() {
        setBackgroundColor(Color.BLACK);
        setVisibility(View.GONE);
        // Taps on the background do not reach the video below.
        setClickable(true);
    }

    /**
     * true shows the background until the question closes; false takes it out of the room.
     */
    public void showActiveBg(boolean show) {
        if (show) {
            setVisibility(View.VISIBLE);
            if (!registered) {
                registered = true;
                PluginEventBus.registerForEver(IQuestionEvent.QUESTION_CONTROL, questionObserver);
            }
        } else {
            setVisibility(View.GONE);
            if (registered) {
                registered = false;
                PluginEventBus.unregister(IQuestionEvent.QUESTION_CONTROL, questionObserver);
            }
            if (getParent() != null) {
                liveRoomProvider.removeView(this);
            }
        }
    }
}
