package com.evrirex.parentsmeeting.modules.creative.videodetail.vmode;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the video and the comment area of the video detail page (one per page): the height
 * the comment area takes under the video, where the comment area stands against the video
 * (commentPosStatus: 1 below it, 2 over a video shown at its full height, 3 the video fills the
 * page), the last measured heights, and whether the video is a vertical one.
 */
public class CtLiteracyCommentViewModel extends ViewModel {

    /** The height (px) of the comment area under the video. */
    public MutableLiveData<Integer> commentHeight = new MutableLiveData<>();

    public MutableLiveData<Integer> commentPosStatus = new MutableLiveData<>();

    /** The comment height last used to place the video (px). */
    public int debugCommentHeight;

    /** The page height last used to place the video (px). */
    public int deBugParentHeight;

    private boolean verticalVideo;

    public boolean isVerticalVideo() {
        return verticalVideo;
    }

    public void setVerticalVideo(boolean verticalVideo) {
        this.verticalVideo = verticalVideo;
    }
}
