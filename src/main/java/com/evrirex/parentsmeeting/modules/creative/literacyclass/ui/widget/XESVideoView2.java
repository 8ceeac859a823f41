package com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayVideoView;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The video view of the literacy class detail page. Besides the play view it keeps what the page
 * asks of it: whether the user paused, whether the page may rotate, the orientation it last
 * requested and the question points of the current video.
 */
public class XESVideoView2 extends PlayVideoView {

    private boolean mUserPause;
    private boolean mCanChangeOrientation = true;
    /** Orientation lock from the page; 0 when the page is not locked. */
    private int mCurOrientationLock;
    private int mCurRequestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private List<VideoQuestionEntity> mQuestionList = new ArrayList<>();

    public XESVideoView2(Context context) {
        super(context);
    }

    public XESVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XESVideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Plays a url without extra request headers.
     */
    public void playNewVideo(Uri uri, String displayName) {
        playNewVideo(uri, displayName, new HashMap<String, String>());
    }

    /**
     * Pauses an opened video.
     */
    public void pausePlayer() {
        if (isInitialized()) {
            pause();
        }
    }

    /**
     * The current video has ended: moves on through the controller's next.
     */
    public void startPlayNextVideo() {
        next();
    }

    public void setUserPause(boolean userPause) {
        mUserPause = userPause;
    }

    public boolean isUserPause() {
        return mUserPause;
    }

    /**
     * Keeps the page in its orientation until resetCanChangeOrientation.
     */
    public void banCanChangeOrientation() {
        mCanChangeOrientation = false;
        setCanChangeOrientation(false);
    }

    public void resetCanChangeOrientation() {
        mCanChangeOrientation = true;
        setCanChangeOrientation(true);
    }

    public boolean isCanChangeOrientation() {
        return mCanChangeOrientation;
    }

    public void setCurOrientationLock(int curOrientationLock) {
        mCurOrientationLock = curOrientationLock;
    }

    public int getCurRequestOrientation() {
        return mCurRequestOrientation;
    }

    public void setCurRequestOrientation(int curRequestOrientation) {
        mCurRequestOrientation = curRequestOrientation;
    }

    public Uri getmUri() {
        return mUri;
    }

    public void setmIsEnd(boolean isEnd) {
        mIsEnd = isEnd;
    }

    /**
     * @param questionList the question points of the current video; null clears them
     */
    public void setQuestionList(List<VideoQuestionEntity> questionList) {
        mQuestionList = questionList != null ? questionList : new ArrayList<VideoQuestionEntity>();
    }
    /**
     * Puts the page's controller (CtMediaController) on the view, with the default bottom bar; none
     * while an end view or the error shows.
     */
    @Override
    public void attachMediaController() {
        if (mMediaController != null) {
            mMediaController.release();
            removeView(mMediaController);
            mMediaController = null;
        }
        if (endView != null) {
            removeView(endView);
            addView(endView);
            return;
        }
        if (playerCoverView != null && playerCoverView.getErrorVisibility() == View.VISIBLE) {
            return;
        }
        CtMediaController controller = new CtMediaController(getContext(), this);
        mMediaController = controller;
        controller.setFileName(mDisplayName);
        NewCtMediaControllerBottom bottom = new NewCtMediaControllerBottom(getContext(), controller, this);
        controller.setControllerBottom(bottom);
        bottom.setPlayNextVisable(false);
        bottom.setAutoOrientation(mIsAutoOrientation);
        addController(controller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public CtMediaController getmMediaController() {
        return mMediaController instanceof CtMediaController ? (CtMediaController) mMediaController : null;
    }
}
