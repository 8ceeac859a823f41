/*
 * Specializes the audit student player for 1v6 rooms. The room counts as grouped in "in-class"
 * mode, or in "in-training" mode when the room is accompanied. A mode change leaves the current
 * RTC room and then reconnects.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class AuditStudentPlay1v6Driver extends AuditStudentPlayDriver {


	public AuditStudentPlay1v6Driver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
		super(liveRoomProvider, bundle);
	}

	@Override
	public boolean hasGroup() {
		return "in-class".equals(mLiveRoomProvider.getDataStorage().getRoomData().getMode())
				|| ("in-training".equals(mLiveRoomProvider.getDataStorage().getRoomData().getMode())
				&& mLiveRoomProvider.getDataStorage().getRoomData().isAccompany());
	}

	@Override
	public void onModeChange() {
		// Destroys the RTC room before connect, so the old room is left before joining again.
		studentPlayBll.destroyRtcRoom();
		studentPlayBll.connect();
	}
}
