package com.evrirex.ui.widget.button.follow;

import android.content.Context;

/**
 * A follow button, as its {@link BaseFollowProvider} sees it.
 */
public interface IFollowView {

    Context getContext();

    void registerFollowProvider(BaseFollowProvider provider);

    void unregisterFollowProvider();

    /**
     * Flips the stored follow state (the look follows on {@link #changeStyle()}).
     */
    void reverseFollowStatus();

    /**
     * The request has ended.
     */
    void stopLoading();

    /**
     * Shows the stored follow state.
     */
    void changeStyle();

    boolean getFollowSate();

    void setFollowClickListener(FollowClickListener followClickListener);
}
