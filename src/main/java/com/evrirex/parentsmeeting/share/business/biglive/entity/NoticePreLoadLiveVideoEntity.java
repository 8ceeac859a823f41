/*
 * Collects live and replay entries to preload in four lists, one per kind, and creates each list
 * on its first add. Every add ignores a null plan id and skips any entry equal to one already in
 * its list.
 */
package com.evrirex.parentsmeeting.share.business.biglive.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticePreLoadLiveVideoEntity {
	private List<LiveInfo> lecture;
	private List<LiveInfo> lectureliveback;
	private List<LiveInfo> livecourse;
	private List<LiveInfo> livebackcourse;

	public void addLecture(String bigLivePlanId) {
		if (null == bigLivePlanId) {
			return;
		}
		if (lecture == null) {
			lecture = new ArrayList<NoticePreLoadLiveVideoEntity.LiveInfo>();
		}
		LiveInfo liveInfo = new LiveInfo(bigLivePlanId);
		// contains uses LiveInfo.equals, and stuCouId is null here, so a repeated plan id is added
		// only once.
		if (!lecture.contains(liveInfo)) {
			lecture.add(liveInfo);
		}
	}

	public void addLiveCourse(String bigLivePlanId, String bigLiveStuCouId) {
		if (null == bigLivePlanId) {
			return;
		}
		if (livecourse == null) {
			livecourse = new ArrayList<NoticePreLoadLiveVideoEntity.LiveInfo>();
		}
		LiveInfo liveInfo = new LiveInfo(bigLivePlanId, bigLiveStuCouId);
		// A duplicate needs both ids equal: adding (p1, s1) twice keeps one entry, while (p1, s2)
		// adds a second.
		if (!livecourse.contains(liveInfo)) {
			livecourse.add(liveInfo);
		}
	}

	public void addLivebackcourse(String bigLivePlanId, String bigLiveStuCouId) {
		if (null == bigLivePlanId) {
			return;
		}
		if (livebackcourse == null) {
			livebackcourse = new ArrayList<NoticePreLoadLiveVideoEntity.LiveInfo>();
		}
		LiveInfo liveInfo = new LiveInfo(bigLivePlanId, bigLiveStuCouId);
		if (!livebackcourse.contains(liveInfo)) {
			livebackcourse.add(liveInfo);
		}
	}

	public void addlectureliveback(String bigLivePlanId) {
		if (null == bigLivePlanId) {
			return;
		}
		if (lectureliveback == null) {
			lectureliveback = new ArrayList<NoticePreLoadLiveVideoEntity.LiveInfo>();
		}
		LiveInfo liveInfo = new LiveInfo(bigLivePlanId);
		if (!lectureliveback.contains(liveInfo)) {
			lectureliveback.add(liveInfo);
		}
	}

	/**
	 * Holds a plan id plus an optional student course id; the one-argument constructor leaves
	 * stuCouId null.
	 */
	public static class LiveInfo {
		private String planId;

		private String stuCouId;

		public LiveInfo(String planId, String stuCouId) {
			super();
			this.planId = planId;
			this.stuCouId = stuCouId;
		}

		public LiveInfo(String planId) {
			super();
			this.planId = planId;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof LiveInfo) {
				LiveInfo preLoadLiveVideoEntity = (LiveInfo) obj;
				// TextUtils.equals treats two nulls as equal, so entries without a stuCouId match
				// on planId alone.
				return TextUtils.equals(preLoadLiveVideoEntity.planId, planId)
						&& TextUtils.equals(preLoadLiveVideoEntity.stuCouId, stuCouId);
			}
			// For any object that is not a LiveInfo this identity check returns false.
			return super.equals(obj);
		}
	}
}
