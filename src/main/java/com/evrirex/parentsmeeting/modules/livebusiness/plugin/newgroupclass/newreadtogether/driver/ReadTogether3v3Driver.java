/*
 * Live read-together driver that inherits every step of ReadTogetherDriver and differs only in the
 * tag it passes when it creates the business object.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.bll.ReadTogetherBll;

public class ReadTogether3v3Driver extends ReadTogetherDriver {
    public ReadTogether3v3Driver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void initBll() {
        // Created once, on the first onOperation call; later messages reuse the same instance.
        if (readTogetherAction == null) {
            readTogetherAction = new ReadTogetherBll(mLiveRoomProvider, this, false, "3v3_main_class");
        }
    }
}
