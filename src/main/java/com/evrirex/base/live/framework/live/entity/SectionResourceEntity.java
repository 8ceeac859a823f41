/*
 * Holds one section's resource data (type, url, fid, protocol, an integer list and a list of
 * metadata events) and derives further values from the first metadata event when asked.
 * getCategory and getBeginTime use their own fields when these are positive and otherwise fall
 * back to metadata, with getBeginTime reaching it through getVideoIds, which turns the event's
 * "videoIds" JSON object into a VideoIdsEntry with Gson. getWords copies the event's "words" array
 * the same way. Each derived value is written back into its field, so once stored it no longer
 * follows later changes to metadata.
 */
package com.evrirex.base.live.framework.live.entity;

import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.common.util.GsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionResourceEntity {
	private int type;
	private String url;
	List<MetaDataEvent> metadata;
	private String fid;
	private String protocol;

	public List<Integer> getList() {
		return list;
	}

	public void setList(List<Integer> list) {
		this.list = list;
	}

	private List<Integer> list;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<MetaDataEvent> getMetadata() {
		return metadata;
	}

	public void setMetadata(List<MetaDataEvent> metadata) {
		this.metadata = metadata;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	private int category;

	/**
	 * Falls back to the irc type of the first metadata event when no category is set.
	 */
	public int getCategory() {
		// A value of zero or less counts as unset. For example, with category 0 and a first event
		// whose irc type is 5, this returns 5 and stores it, so later calls skip the metadata. A
		// null or empty list, or a null first element, leaves 0.
		if (category <= 0) {
			if (metadata != null) {
				if (metadata.size() > 0) {
					MetaDataEvent metaDataEvent = metadata.get(0);
					if (metaDataEvent != null) {
						category = metaDataEvent.getIrcType();
					}
				}
			}
		}
		return category;
	}

	private long beginTime;

	/**
	 * Falls back to the begin time of the question video's metadata.
	 */
	public long getBeginTime() {
		// The chain is videoIds, then quesVideo, then its metadata. Any null link along it leaves
		// 0 as the result, and the lookup is tried again on the next call.
		if (beginTime <= 0) {
			VideoIdsEntry videoIdsEntry = getVideoIds();
			if (videoIdsEntry != null) {
				VideoIdsEntry.QuesVideo quesVideo = videoIdsEntry.getQuesVideo();
				if (quesVideo != null) {
					MetaDataEvent metaDataEvent = quesVideo.getMetadata();
					if (metaDataEvent != null) {
						beginTime = metaDataEvent.getBeginTime();
					}
				}
			}
		}
		return beginTime;
	}

	private VideoIdsEntry videoIds;

	/**
	 * Lazily parsed from the "videoIds" object of the first metadata event.
	 */
	public VideoIdsEntry getVideoIds() {
		try {
			// Parsing runs only while nothing is cached. When the first event has no "videoIds"
			// object, the field stays null and every call repeats the search.
			if (videoIds == null && metadata != null) {
				if (metadata.size() > 0) {
					MetaDataEvent metaDataEvent = metadata.get(0);
					if (metaDataEvent != null) {
						JSONObject jsonObject = metaDataEvent.getJSONObject();
						if (jsonObject != null) {
							JSONObject videoIdsJs = jsonObject.optJSONObject("videoIds");
							if (videoIdsJs != null) {
								videoIds = GsonUtils.fromJson(videoIdsJs.toString(), VideoIdsEntry.class);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			// A JSONException is printed rather than thrown, and the current, possibly null, value
			// is returned.
			e.printStackTrace();
		}
		return videoIds;
	}

	private String[] words;

	public String[] getWords() {
		try {
			if (words == null && metadata != null) {
				if (metadata.size() > 0) {
					MetaDataEvent metaDataEvent = metadata.get(0);
					if (metaDataEvent != null) {
						JSONObject jsonObject = metaDataEvent.getJSONObject();
						if (jsonObject != null) {
							JSONArray jsonArray = jsonObject.optJSONArray("words");
							if (jsonArray != null) {
								// An empty array leaves words null rather than a zero-length
								// array. Each element goes through optString, so non-string
								// entries become strings.
								if (jsonArray.length() > 0) {
									words = new String[jsonArray.length()];
									for (int i = 0; i < jsonArray.length(); i++) {
										words[i] = jsonArray.optString(i);
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return words;
	}
}
