package com.evrirex.ui.widget.button.follow;

/**
 * What a follow button needs from its business: the login check, the follow request and the
 * click event. The business reports the request's end with {@link #onUpdateSuccess()} or
 * {@link #onUpdateFail()}, which update the button.
 */
public abstract class BaseFollowProvider {

    /** The button served, between {@link #register} and {@link #unregister}. */
    protected IFollowView followView;

    public void register(IFollowView followView) {
        this.followView = followView;
    }

    public void unregister() {
        followView = null;
    }

    /**
     * @return whether the user is logged in; if not, the provider leads to login
     */
    public abstract boolean checkLogin();

    /**
     * Sends the follow (id "1") or unfollow (id "2") of the creator.
     *
     * @param type the channel the follow comes from
     */
    public abstract void updateFollowStatus(String creatorId, String id, String type);

    /**
     * Sends the event of a confirmed unfollow.
     */
    public abstract void buryUnFollow(String topicId);

    /**
     * The server took the change: the button flips.
     */
    protected void onUpdateSuccess() {
        if (followView != null) {
            followView.reverseFollowStatus();
            followView.changeStyle();
            followView.stopLoading();
        }
    }

    /**
     * The change failed: the button stays as it was.
     */
    protected void onUpdateFail() {
        if (followView != null) {
            followView.stopLoading();
        }
    }
}
