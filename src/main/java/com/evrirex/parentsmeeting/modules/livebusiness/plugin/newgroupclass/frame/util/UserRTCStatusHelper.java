/*
 * Applies a teacher's ban list to every other member of a 3v3 honor group. Each member id except
 * the local user's is looked up in a JSON array of ids. That member's teacher-mute video and audio
 * flags are then both set to disabled when the id is found, and to enabled when it is not. Nothing
 * happens if the context, group, id array or bll is null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util;

import android.content.Context;

import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseGroupClassBll;

import org.json.JSONArray;
import org.json.JSONException;

public class UserRTCStatusHelper {
    public static void disableUserByTeacher(Context context, BaseGroupClassBll groupClassBll, GroupHonorGroups3v3 groups3v3, JSONArray idsArray, boolean isBanHot) {
        if (context != null && groups3v3 != null) {
            if (idsArray != null && groupClassBll != null) {
                long[] allIds = groups3v3.getAllIds();
                long[] ids = allIds;
                int count = allIds.length;

                for (int index = 0; index < count; ++index) {
                    long id = ids[index];
                    // The local user is skipped, so their own teacher-mute flags are never changed
                    // here.
                    if (id != groups3v3.getSelfInfo().getStuId()) {
                        boolean isfound = false;

                        for (int i = 0; i < idsArray.length(); ++i) {
                            try {
                                // Each entry is read as an int. An entry that is not an int throws
                                // JSONException, which is printed, and the scan moves on to the
                                // next entry.
                                if (id == (long) Integer.valueOf(idsArray.getInt(i))) {
                                    isfound = true;
                                    break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The bll must return a non-null status for every member id.
                        UserRTCStatus status = groupClassBll.getUserRtcStatus(id);
                        // With allIds [11, 12, 13], self 11 and ban list [13]: 12 is set to
                        // enabled and 13 to disabled. Both flags use the TEACHERMUTEAUDIO_
                        // constants.
                        status.setTeacherMuteVideo(isfound ? UserRTCStatus.TEACHERMUTEAUDIO_DISENABLE : UserRTCStatus.TEACHERMUTEAUDIO_ENABLE);
                        status.setTeacherMuteAudio(isfound ? UserRTCStatus.TEACHERMUTEAUDIO_DISENABLE : UserRTCStatus.TEACHERMUTEAUDIO_ENABLE);
                    }
                }
            }

        }
    }
}
