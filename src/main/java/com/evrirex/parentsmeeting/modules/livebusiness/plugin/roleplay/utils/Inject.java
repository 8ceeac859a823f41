/*
 * Builds the role-play task repository. A remote data source is created from the context, the live
 * room provider, the HTTP manager and the response parser, and that data source is handed to the
 * repository factory.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.utils;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data.RolePlayTaskRepository;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data.remote.RolePlayInfoRemoteDataSource;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.http.BusinessRolePlayerResponseParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.http.LiveBusinessRolePlayerHttpManager;

public class Inject {

    public static RolePlayTaskRepository provideTasksRepository(
            Context context, LiveBusinessRolePlayerHttpManager liveBusinessrolePlayerHttpManage,
            ILiveRoomProvider liveRoomProvider, String stuCouId, BusinessRolePlayerResponseParser httpResponseParser) {

        // The data source is built first because the repository needs it. Both come from
        // getInstance methods, so whether repeated calls return earlier objects depends on those
        // factories.
        return RolePlayTaskRepository.getInstance(context, RolePlayInfoRemoteDataSource.getInstance(context, liveRoomProvider, liveBusinessrolePlayerHttpManage, httpResponseParser));
    }
}
