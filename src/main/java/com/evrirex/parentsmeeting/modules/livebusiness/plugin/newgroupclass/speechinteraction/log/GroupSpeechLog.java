/*
 * Static helper that emits tracking events for a speech interaction. All methods read two pieces
 * of shared static state, the interaction id and the event type, so setInteractionId and
 * setEventType must be called before logging, or events carry a null id and the default
 * point-of-view type. The click-style methods each build a map with an action name, a distinct sno
 * code, a stable flag, the interaction id and the AV sno fields, then send it as a click event;
 * reportMicState sends a page-view event instead.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

public class GroupSpeechLog {

	public static String TAG = "GroupSpeechLog";
	public static String TAG_POINT = "GroupSpeechLogPoint";
	/**
	 * Static, so one value is shared by every caller in the process and the last setter call wins;
	 * null until set.
	 */
	public static String mInteractionId;
	public static String EventTypePoint = "point_of_view";
	public static String EventTypeVoice = "Voice_speech";
	/**
	 * Defaults to EventTypePoint; setEventType accepts any string, including EventTypeVoice.
	 */
	public static String EventType = EventTypePoint;

	public static void setInteractionId(String interactionId) {
		mInteractionId = interactionId;
	}

	public static void setEventType(String eventType) {
		EventType = eventType;
	}

	public static void start(ILiveLogger logger) {
		// A null logger makes the call a silent no-op.
		if (logger != null) {
			try {
				StableLogHashMap logHashMap = new StableLogHashMap("start");
				logHashMap.addSno("100.1").addStable("1");
				logHashMap.addInteractionId(mInteractionId);
				SpeechLogUtil.addAVSno(logHashMap);
				logger.log2SnoClick(EventType, logHashMap.getData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void show(ILiveLogger logger) {
		if (logger != null) {
			try {
				StableLogHashMap logHashMap = new StableLogHashMap("show");
				logHashMap.addSno("100.2").addStable("1");
				logHashMap.addInteractionId(mInteractionId);
				SpeechLogUtil.addAVSno(logHashMap);
				logger.log2SnoClick(EventType, logHashMap.getData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void submit(ILiveLogger logger) {
		if (logger != null) {
			try {
				StableLogHashMap logHashMap = new StableLogHashMap("submit");
				logHashMap.addSno("100.3").addStable("1");
				logHashMap.addInteractionId(mInteractionId);
				SpeechLogUtil.addAVSno(logHashMap);
				logger.log2SnoClick(EventType, logHashMap.getData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void receive(ILiveLogger logger) {
		if (logger != null) {
			try {
				StableLogHashMap logHashMap = new StableLogHashMap("receive");
				logHashMap.addSno("100.4").addStable("1");
				logHashMap.addInteractionId(mInteractionId);
				SpeechLogUtil.addAVSno(logHashMap);
				logger.log2SnoClick(EventType, logHashMap.getData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void clickListen(ILiveLogger logger) {
		if (logger != null) {
			try {
				// Uses the same "click" action name as clickReRecord; the two events differ only
				// by their sno code, 100.5 here versus 100.6.
				StableLogHashMap logHashMap = new StableLogHashMap("click");
				logHashMap.addSno("100.5").addStable("1");
				logHashMap.addInteractionId(mInteractionId);
				SpeechLogUtil.addAVSno(logHashMap);
				logger.log2SnoClick(EventType, logHashMap.getData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void clickReRecord(ILiveLogger logger) {
		if (logger != null) {
			try {
				StableLogHashMap logHashMap = new StableLogHashMap("click");
				logHashMap.addSno("100.6").addStable("1");
				logHashMap.addInteractionId(mInteractionId);
				SpeechLogUtil.addAVSno(logHashMap);
				logger.log2SnoClick(EventType, logHashMap.getData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike the click methods, nothing here is wrapped in try/catch, so an exception from the map
	 * or the logger reaches the caller; it also skips the AV sno fields and records canSpeak as
	 * "Y" or "N".
	 */
	public static void reportMicState(ILiveLogger logger, boolean canSpeak) {
		if (logger != null) {
			StableLogHashMap logHashMap = new StableLogHashMap("micro_state");
			logHashMap.addEx(canSpeak ? "Y" : "N");
			logHashMap.addInteractionId(mInteractionId);
			logHashMap.addSno("109.2").addStable("1");
			logger.log2SnoPv(EventType, logHashMap.getData());
		}
	}

}
