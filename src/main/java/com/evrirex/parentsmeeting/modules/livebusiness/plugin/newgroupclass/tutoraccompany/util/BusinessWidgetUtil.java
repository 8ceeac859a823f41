package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * Dialogs the group-class business shows over the live room.
 */
public class BusinessWidgetUtil {

    /**
     * Tells the student that this device (old system or little memory) was switched to fluency
     * mode for the class.
     */
    public static void showDeviceDetectionDialog(Context context, ILiveRoomProvider liveRoomProvider) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.live_group_device_detection)
                .setPositiveButton(R.string.live_group_device_detection_ok, null)
                .show();
    }
}
