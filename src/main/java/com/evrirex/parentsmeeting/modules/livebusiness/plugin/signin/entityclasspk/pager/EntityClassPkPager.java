package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.http.EntityClassPKHttpManager;

/**
 * The class PK panel of the plain rooms: the same panel as the quality rooms' (both classes, their
 * energies and students, the avatar flying to its seat on sign-in).
 */
public class EntityClassPkPager extends QualityEntityClassPkPager {

    public EntityClassPkPager(Context context, BaseLivePluginDriver driver, ILiveRoomProvider liveRoomProvider,
                              EntityClassPKHttpManager classPKHttpManager, String invitationUrl) {
        super(context, driver, liveRoomProvider, classPKHttpManager, invitationUrl);
    }
}
