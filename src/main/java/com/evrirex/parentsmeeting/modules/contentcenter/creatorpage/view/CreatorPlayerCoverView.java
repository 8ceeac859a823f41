package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.view;

import android.content.Context;

import com.evrirex.parentsmeeting.module.play.ui.widget.PlayVideoView;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayerCoverView;

/**
 * The cover of the creator page's profile video: loading, error with retry, mobile-data notice and
 * back, as the player's default cover has them.
 */
public class CreatorPlayerCoverView extends PlayerCoverView {

    public CreatorPlayerCoverView(Context context, PlayVideoView playVideoView) {
        super(context, playVideoView);
    }
}
