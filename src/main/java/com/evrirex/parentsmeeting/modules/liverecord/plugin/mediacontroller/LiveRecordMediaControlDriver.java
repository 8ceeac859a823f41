/*
 * Adapts the playback media controller to recorded sections, using a lockable gesture layer and a
 * record-specific control view. Setup is deferred: init() runs only after changeSections has
 * loaded a SectionsEntity from the chapters data, and only once. Two event-bus observers,
 * registered in the constructor and removed in onDestroy, feed section names and counts into the
 * control view and reset the lock when playback completes. Button actions on the control view are
 * sent to the sections bridge and the section log, and changeSections shows or hides the video
 * controls on both the control view and the gesture view.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.mediacontroller;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.live.entity.SectionsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections.SectionsBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.MediaControlLiveBackDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseBusinessAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseGestureView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.log.ChapterSectionLog;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.mediacontroller.view.LiveRecordMediaControlView;

public class LiveRecordMediaControlDriver extends MediaControlLiveBackDriver {

    /**
     * Guards init() so super.init() and the margin setup run at most once.
     */
    private boolean hasInit = false;
    /**
     * Stays null until changeSections reads it from storage; init() does nothing while it is null.
     */
    private SectionsEntity sectionsEntity;
    private ChangeSectionsEvent changeSectionsEvent = new ChangeSectionsEvent();
    private PlayerEvent playerEvent = new PlayerEvent();

    public LiveRecordMediaControlDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // Both observers are created with the field initializers, so they exist before
        // registration; onDestroy unregisters them with the same keys.
        PluginEventBus.register(this, "sections_event", changeSectionsEvent);
        PluginEventBus.register(this, "player_notice", playerEvent);
    }

    @Override
    protected void init() {
        // Calls made before section data arrive are ignored; the first call after changeSections
        // supplies the entity does the real work.
        if (sectionsEntity != null && !hasInit) {
            hasInit = true;
            super.init();
            Rect liveRegion = mLiveRoomProvider.getAnchorPointViewRect("live_video");
            Rect allRegion = mLiveRoomProvider.getAnchorPointViewRect("all");
            // Distance from the video's right edge to the full area's right edge; e.g. all.right
            // 2400 and live_video.right 2100 give 300 px, which shifts the lock container to sit
            // beside the video.
            int right = allRegion.right - liveRegion.right;
            if (gestureView instanceof LockGestureView) {
                ((LockGestureView) gestureView).setRightMargin(right);
            }
        }
    }

    @Override
    protected BaseGestureView createBaseGestureView() {
        // Supplies the lockable gesture layer; every LockGestureView cast below depends on this.
        return new LockGestureView(mContext, mLiveRoomProvider);
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        // Built lazily once; the anonymous subclass also hides the lock icon whenever the
        // controller hides, so the two disappear together.
        if (mediaView == null) {
            mediaView = new LiveRecordMediaControlView(mContext, this, mLiveRoomProvider.getDataStorage()) {
                @Override
                public void hide() {
                    super.hide();
                    if (LiveRecordMediaControlDriver.this.gestureView instanceof LockGestureView) {
                        ((LockGestureView) LiveRecordMediaControlDriver.this.gestureView).hideLock();
                    }
                }
            };
            LiveRecordMediaControlView recordMediaControlView = (LiveRecordMediaControlView) mediaView;
            recordMediaControlView.setBusinessClickListener(new BaseBusinessAction() {

                @Override
                public void switchUrlOnClick() {
                    // Only clears the point-view flag; the base action is not called.
                    isInitPointView = false;
                }

                @Override
                public void markUnknowOnClick() {
                    super.markUnknowOnClick();
                    // Reported with MediaControlLiveBackDriver.class as the source, not this
                    // subclass.
                    MediaControllerEventBridge.markUnknowClick(MediaControlLiveBackDriver.class);
                }

                @Override
                public void onRealSeekControl(long position, long duration) {
                    // While seeking, the gesture layer shows the target time; onRealSeekEnd
                    // removes it.
                    if (gestureView != null) {
                        gestureView.setPlayTimeShow(position, duration);
                    }
                }

                @Override
                public void onRealSeekEnd() {
                    if (gestureView != null) {
                        gestureView.hidePlayTimeShow();
                    }
                }

                @Override
                public void onNextSection() {
                    // After asking the sections plugin to move, the controller is hidden so it
                    // does not cover the new section.
                    SectionsBridge.skipToNextOrPrevious(LiveRecordMediaControlDriver.class, 2);
                    LiveRecordMediaControlDriver.this.hide();
                }

                @Override
                public void showSection() {
                    SectionsBridge.showHideSectionsList(LiveRecordMediaControlDriver.class, true);
                    LiveRecordMediaControlDriver.this.hide();
                }

                @Override
                public void screenShotOnClick(View v, Context context) {
                    super.screenShotOnClick(v, context);
                    ChapterSectionLog.recordScreenshot(mLiveRoomProvider.getDLLogger());
                }
            });
            // The view starts with video controls off; changeSections turns them on when a section
            // has video.
            recordMediaControlView.showVideo(false);
        }
        return mediaView;
    }

    @Override
    protected void onBackBtnClick() {
        // Only logs the exit; the base back behaviour is not called here.
        ChapterSectionLog.recordExitRoom(mLiveRoomProvider.getDLLogger());
    }

    @Override
    protected LiveViewRegion getMediaLiveViewRegion() {
        // The controller covers the whole "all" region, not just the video rectangle.
        return new LiveViewRegion("all");
    }

    @Override
    public void changeSections(int sectionsType, String sectionName, int isShowVideo, String sectionRedPacket) {
        super.changeSections(sectionsType, sectionName, isShowVideo, sectionRedPacket);
        ChaptersSectionsData chaptersSectionsData = mLiveRoomProvider.getDataStorage().getChaptersSectionsData();
        if (chaptersSectionsData != null) {
            // This is where the deferred init() first succeeds, once the chapters data holds a
            // section entity.
            sectionsEntity = chaptersSectionsData.getSectionsEntity();
            init();
        }
        // isShowVideo == 1 turns on video controls in both views after reporting metadata as
        // loaded; any other value turns them off. The else branch's instanceof check also skips a
        // null mediaView.
        if (isShowVideo == 1 && mediaView != null) {
            onMetaDataRequestSuccess();
            LiveRecordMediaControlView mLiveRecordMediaControlView = ((LiveRecordMediaControlView) mediaView);
            mLiveRecordMediaControlView.showVideo(true);
            if (gestureView instanceof LockGestureView) {
                ((LockGestureView) gestureView).showVideo(true);
            }
        } else if (mediaView instanceof LiveRecordMediaControlView) {
            LiveRecordMediaControlView mLiveRecordMediaControlView = ((LiveRecordMediaControlView) mediaView);
            mLiveRecordMediaControlView.showVideo(false);
            if (gestureView instanceof LockGestureView) {
                ((LockGestureView) gestureView).showVideo(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each observer is unregistered and nulled, so a second onDestroy skips both.
        if (changeSectionsEvent != null) {
            PluginEventBus.unregister("sections_event", changeSectionsEvent);
            changeSectionsEvent = null;
        }
        if (playerEvent != null) {
            PluginEventBus.unregister("player_notice", playerEvent);
            playerEvent = null;
        }
    }

    /**
     * Handles only "updata_sections_name_state", forwarding the section name, total and current
     * counts and next-button state to the control view; "show_hide_mediactr_sections" and any
     * other operation are ignored.
     */
    private class ChangeSectionsEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(@Nullable PluginEventData pluginEventData) {
            String key = pluginEventData.getOperation();
            switch (key) {
                case "updata_sections_name_state":
                    String liveSection = pluginEventData.getString("sections_name");
                    int nextSectionState = pluginEventData.getInt("sections_next_button_state");
                    int totalSections = pluginEventData.getInt("total_sections");
                    int currentSection = pluginEventData.getInt("current_sections");
                    if (mediaView instanceof LiveRecordMediaControlView) {
                        ((LiveRecordMediaControlView) mediaView).onSwitchSection
                                (liveSection, totalSections, currentSection, nextSectionState);
                    }
                    break;
                case "show_hide_mediactr_sections":
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On "player_notice_complete" the lock layer is reset, which unlocks the screen and restores
     * full brightness.
     */
    private class PlayerEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(@Nullable PluginEventData pluginEventData) {
            String key = pluginEventData.getOperation();
            switch (key) {
                case "player_notice_complete":
                    if (gestureView instanceof LockGestureView) {
                        ((LockGestureView) gestureView).reset();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
