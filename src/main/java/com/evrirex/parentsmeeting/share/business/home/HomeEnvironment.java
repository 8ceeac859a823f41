/*
 * Extends the activity environment so tab pages can reach the host's HomeAction.
 */
package com.evrirex.parentsmeeting.share.business.home;

import com.evrirex.common.base.ActivityEnvironment;

public interface HomeEnvironment extends ActivityEnvironment {


    HomeAction getHomeAction();

}
