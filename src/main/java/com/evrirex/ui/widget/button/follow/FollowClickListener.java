package com.evrirex.ui.widget.button.follow;

/**
 * Told when a follow button is tapped (by a logged-in user).
 */
public interface FollowClickListener {

    /**
     * @param creatorId  whom the button follows
     * @param isFollowed whether they were followed at the tap
     */
    void onClick(String creatorId, boolean isFollowed);
}
