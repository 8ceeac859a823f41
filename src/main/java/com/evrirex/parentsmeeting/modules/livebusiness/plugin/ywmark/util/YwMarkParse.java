/*
 * Turns playback metadata events and HTTP JSON responses into MarkItemEntityV2 lists, each parser
 * stamping its own fixed showType (111, 112, 113 or 114). parseKnowLedgeList builds marks from
 * page events that are spaced far enough apart, skipping events that fall inside ranges announced
 * by type-144 events. The response parsers read fixed JSON array names and copy fields with opt
 * getters, so missing fields become 0 or empty strings instead of errors.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util;

import android.text.TextUtils;
import android.util.Pair;

import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YwMarkParse {

    /**
     * Marks begin at each kept event's begin time, with at most one mark per pageId. The duration
     * argument is the minimum gap to the next event, in the same unit as begin times.
     */
    public static ArrayList<MarkItemEntityV2> parseKnowLedgeList(List<MetaDataEvent> events, int duration) {
        ArrayList<MarkItemEntityV2> lists = new ArrayList<>();
        //过滤掉无效事件
        for (int i = 0; i < events.size(); i++) {
            MetaDataEvent event = events.get(i);
            // Removes from the caller's list every event whose ircType is neither 50 nor 144, so
            // the argument changes in place; i-- revisits the element that shifted into this
            // index.
            if (event.getIrcType() != 50 && event.getIrcType() != 144) {
                events.remove(event);
                i--;
            }
        }
        // End of the latest 144 range; 0 means none yet. Example: a 144 event at 100 with duration
        // 40 sets 140, so a page event at 120 is skipped and one at 140 is kept.
        int innerPlayLastPos = 0;

        for (int i = 0; i < events.size(); i++) {
            MetaDataEvent event = events.get(i);
            try {
                long beginTime = event.getBeginTime();

                //大于当前进度开始打点
                if(innerPlayLastPos !=0 && beginTime < innerPlayLastPos){
                    continue;
                }

                // Properties are serialized to JSON text and re-parsed to read fields with opt
                // getters.
                String str = JsonUtil.toJson(event.getProperties());

                if (!TextUtils.isEmpty(str)) {
                    int ircType = event.getIrcType();

                    JSONObject jsonObject = new JSONObject(str);
                    if (ircType == 144) {
                        long duration1 = jsonObject.optLong("duration");
                        // Narrowed to int, so the range end is truncated to int range.
                        innerPlayLastPos = (int) (beginTime+ duration1);
                        // 144 events only set the range and never become marks.
                        continue;
                    }

                    // pageId不为空 并且 在lists不存在
                    String pageId = jsonObject.optString("pageId");
                    // getEntityByPageId scans marks already built, so a repeated pageId is
                    // ignored.
                    if (!TextUtils.isEmpty(pageId) && getEntityByPageId(pageId, lists) == null) {
                        String imgUrl = jsonObject.optString("imgUrl");
                        int bizId = jsonObject.optInt("bizId");
                        int planId = jsonObject.optInt("planId");

                        // 如果是最后一个点
                        if (i == (events.size() - 1)) {
                            MarkItemEntityV2 markItemEntityV2 = buildAndAddEntity(pageId, imgUrl, bizId, planId, beginTime);
                            if(null != markItemEntityV2) {
                                lists.add(markItemEntityV2);
                            }
                            break;
                        }

                        // 不是最后一个点，与下一个打点的间隔不小于duration才添加
                        if ((i + 1) < events.size()) {
                            MetaDataEvent nextEvent = events.get(i + 1);
                            if (nextEvent != null) {
                                long nextBeginTime = nextEvent.getBeginTime();
                                // The next event may be a 144 event too. With duration 5, events
                                // at 10 and 14 drop the first; 10 and 15 keep it.
                                if ((nextBeginTime - beginTime) >= duration) {
                                    MarkItemEntityV2 markItemEntityV2 = buildAndAddEntity(pageId, imgUrl, bizId, planId, beginTime);
                                    if(null != markItemEntityV2) {
                                        lists.add(markItemEntityV2);
                                    }
                                }
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure skips only this event.
                e.printStackTrace();
            }
        }
        return lists;
    }

    /**
     * Only builds the entity; callers add it to the list. It sets offset, not start or end
     * offsets, and never returns null.
     */
    private static MarkItemEntityV2 buildAndAddEntity(String id, String imageUrl, int bizId, int planId, long start){
        MarkItemEntityV2 imgItemEntity = new MarkItemEntityV2();
        imgItemEntity.setId(id);
        imgItemEntity.setImage(imageUrl);
        imgItemEntity.setShowType(113);
        imgItemEntity.setBizId(bizId);
        imgItemEntity.setPlanId(planId);
        imgItemEntity.setOffset(start);
        return imgItemEntity;
    }

    /**
     * Linear search by id that skips null entries; returns the first match or null.
     */
    private static MarkItemEntityV2 getEntityByPageId(String pageId, ArrayList<MarkItemEntityV2> lists) {
        int size = lists.size();
        for (int i = 0; i < size; i++) {
            MarkItemEntityV2 imgItemEntity = lists.get(i);
            if (imgItemEntity != null) {
                if (TextUtils.equals(imgItemEntity.getId(), pageId)) {
                    return imgItemEntity;
                }
            }
        }
        return null;
    }

    /**
     * 解析教师打点列表
     *
     * @param httpResponseParser {@link ResponseEntity}
     * @return {@link com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2}
     */
    public static List<MarkItemEntityV2> parseTeacherMarkList(ResponseEntity httpResponseParser) {
        // Returns null for a null response or a missing noteDetail array. It also returns null
        // when the body is null. A body that is not a JSONObject fails the cast with
        // ClassCastException.
        if (null == httpResponseParser) {
            return null;
        }

        List<MarkItemEntityV2> list = null;

        JSONObject jsonObject = (JSONObject) httpResponseParser.getJsonObject();
        if (null != jsonObject) {
            JSONArray jsonArray = jsonObject.optJSONArray("noteDetail");
            if (null == jsonArray) {
                return null;
            }

            list = new ArrayList<MarkItemEntityV2>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJsonObject = jsonArray.optJSONObject(i);
                // Array items that are not objects are skipped, so the result can be shorter than
                // the array.
                if (null != itemJsonObject) {
                    MarkItemEntityV2 item = parseTeacherMarkItem(itemJsonObject);
                    list.add(item);
                }
            }
        }

        return list;
    }

    /**
     * 解析个人打点列表
     *
     * @param httpResponseParser {@link ResponseEntity}
     * @return {@link MarkItemEntityV2}
     */
    public static List<MarkItemEntityV2> parseMyMarkList(ResponseEntity httpResponseParser) {
        // Same shape as parseTeacherMarkList, but it reads "detail" and builds items with
        // parseMyMarkItem.
        if (null == httpResponseParser) {
            return null;
        }

        List<MarkItemEntityV2> list = null;

        JSONObject jsonObject = (JSONObject) httpResponseParser.getJsonObject();
        if (null != jsonObject) {
            JSONArray jsonArray = jsonObject.optJSONArray("detail");
            if (null == jsonArray) {
                return null;
            }

            list = new ArrayList<MarkItemEntityV2>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJsonObject = jsonArray.optJSONObject(i);
                if (null != itemJsonObject) {
                    MarkItemEntityV2 item = parseMyMarkItem(itemJsonObject);
                    list.add(item);
                }
            }
        }

        return list;
    }

    private static MarkItemEntityV2 parseTeacherMarkItem(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        MarkItemEntityV2 entity = new MarkItemEntityV2();
        entity.setId(jsonObject.optString("id"));
        entity.setLabel(jsonObject.optString("label"));
        entity.setScore(jsonObject.optInt("score"));
        entity.setSort(jsonObject.optInt("sort"));
        // Offsets default to 0 when absent.
        entity.setStartOffset(jsonObject.optLong("startOffset"));
        entity.setEndOffset(jsonObject.optLong("endOffset"));
        entity.setStatus(jsonObject.optString("status"));
        entity.setTitle(jsonObject.optString("title"));
        entity.setWatchTimes(jsonObject.optInt("watchTimes"));
        entity.setShowType(112);

        return entity;
    }

    private static MarkItemEntityV2 parseMyMarkItem(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        MarkItemEntityV2 entity = new MarkItemEntityV2();

        entity.setId(jsonObject.optString("id"));
        entity.setBizId(jsonObject.optInt("bizId"));
        entity.setPlanId(jsonObject.optInt("planId"));
        // Produces the same fields as parseMarkItem called with 111.
        entity.setVideoTime(jsonObject.optLong("videoTime"));
        entity.setOffset(jsonObject.optLong("offset"));
        entity.setImage(jsonObject.optString("image"));
        entity.setType(jsonObject.optInt("type"));
        entity.setContent(jsonObject.optString("content"));

        entity.setShowType(111);

        return entity;
    }

    /**
     * 解析大班课的打点
     */
    public static Pair<List<MarkItemEntityV2>, List<MarkItemEntityV2>> parseBigClassMarkList(ResponseEntity responseEntity) {
        // Returns null when the response or "detail" is missing; a missing "teacherDetail" leaves
        // the teacher list empty. first holds personal marks (111) and second holds teacher
        // marks (114).
        if (null == responseEntity) {
            return null;
        }

        Pair<List<MarkItemEntityV2>, List<MarkItemEntityV2>> pair = new Pair<List<MarkItemEntityV2>, List<MarkItemEntityV2>>(new ArrayList<MarkItemEntityV2>(), new ArrayList<MarkItemEntityV2>());


        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        // A null body also returns null.
        if (null != jsonObject) {
            // 我的打点
            JSONArray jsonArray = jsonObject.optJSONArray("detail");
            pair.first.clear();
            // Returning here drops the pair even when teacherDetail is present.
            if (null == jsonArray) {
                return null;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJsonObject = jsonArray.optJSONObject(i);
                if (null != itemJsonObject) {
                    MarkItemEntityV2 item = parseMarkItem(itemJsonObject, 111);
                    pair.first.add(item);
                }
            }

            // 老师打点
            jsonArray = jsonObject.optJSONArray("teacherDetail");
            pair.second.clear();
            if (null == jsonArray) {
                return pair;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJsonObject = jsonArray.optJSONObject(i);
                if (null != itemJsonObject) {
                    MarkItemEntityV2 item = parseMarkItem(itemJsonObject, 114);
                    pair.second.add(item);
                }
            }
            return pair;
        }

        return null;
    }

    /**
     * Same field mapping as parseMyMarkItem, with showType taken from the caller.
     */
    private static MarkItemEntityV2 parseMarkItem(JSONObject jsonObject, int type) {
        if (null == jsonObject) {
            return null;
        }

        MarkItemEntityV2 entity = new MarkItemEntityV2();

        entity.setId(jsonObject.optString("id"));
        entity.setBizId(jsonObject.optInt("bizId"));
        entity.setPlanId(jsonObject.optInt("planId"));
        entity.setVideoTime(jsonObject.optLong("videoTime"));
        entity.setOffset(jsonObject.optLong("offset"));
        entity.setImage(jsonObject.optString("image"));
        entity.setType(jsonObject.optInt("type"));
        entity.setContent(jsonObject.optString("content"));

        entity.setShowType(type);

        return entity;
    }
}
