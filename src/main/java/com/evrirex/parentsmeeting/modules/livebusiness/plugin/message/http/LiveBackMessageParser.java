/*
 * Turns chat-history HTTP responses into message entities. Two methods walk the "list" array,
 * classify each sender from its id string, and keep only entries that end up with text. One of
 * them builds LiveMsgEntity with emoji rendering, which needs a Context; the other builds
 * LiveBackMessageEntity with plain text. A third method walks "stuMessageList" and classifies each
 * entry by userType. Each method builds a fresh list, and on a JSONException it prints the error
 * and returns whatever it had collected up to that point.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.business.LiveMessageEmojiParser;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.check.XesRegexUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveBackMessageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析
 */
public class LiveBackMessageParser extends HttpResponseParser {

    /**
     * Gives type 0 to the viewer's own messages, type 1 to senders whose trimmed id starts with
     * "t", and type 2 to everyone else. A numeric roleType inside "text" replaces any of these.
     */
    public ArrayList<LiveMsgEntity> parserBackMessageInfo(ResponseEntity responseEntity, WeakReference<Context>
            reference, String selfStuId) {
        ArrayList<LiveMsgEntity> liveMsgList = new ArrayList<>();

        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        try {
            // When the "list" key is missing, the result is an empty list.
            if (jsonObject.has("list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    LiveMsgEntity liveMsgEntity = new LiveMsgEntity();
                    // If an element is not a JSON object, getJSONObject throws. The catch sits
                    // outside the loop, so parsing stops and only the earlier messages are
                    // returned.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    String sender = jsonObject1.optString("sender");

                    liveMsgEntity.setId(jsonObject1.optLong("id"));
                    // Keeps the raw element JSON on the entity alongside the parsed fields.
                    liveMsgEntity.setTemp(jsonObject1);

                    if (!XesStringUtils.isEmpty(sender)) {
                        // Drops the last two characters and then reads the part after the last
                        // underscore as the student id. Example: "s_5_12345ab" becomes
                        // "s_5_12345", and the id "12345" is compared with selfStuId.
                        String beforeType = sender.substring(0, sender.length() - 2);
                        if (beforeType.startsWith("t")) {
                            liveMsgEntity.setType(1);
                        } else {
                            // When there is no underscore, lastIndexOf returns -1, so substring(0)
                            // compares the whole trimmed string.
                            int index = beforeType.lastIndexOf("_");
                            String afterType = beforeType.substring(index + 1);
                            if (afterType.equals(selfStuId)) {
                                liveMsgEntity.setType(0);
                            } else {
                                liveMsgEntity.setType(2);
                            }
                        }

                    }
                    if (jsonObject1.has("text")) {
                        JSONObject text = jsonObject1.optJSONObject("text");

                        String type = text.optString("type");

                        // Only text of type "130" sets the entity text. Every other entry keeps
                        // empty text and is dropped by the check below.
                        if ("130".equals(type)) {
                            // Emoji conversion needs a live Context. If the reference is gone,
                            // parsing stops and the method returns only the messages collected so
                            // far.
                            if (reference == null || reference.get() == null) {
                                return liveMsgList;
                            }
                            // The raw msg first goes through chatSendContentDeal. convertToHtml
                            // then turns it into styled text, with the size fixed at 12dp
                            // converted to pixels.
                            CharSequence emajiReal = LiveMessageEmojiParser.convertToHtml(XesRegexUtils.chatSendContentDeal(text.optString("msg")), reference.get(), XesDensityUtils.dp2px(12.0F));
                            liveMsgEntity.setText(emajiReal);
                            liveMsgEntity.setSenderName(text.optString("name"));
                            liveMsgEntity.setHeadUrl(text.optString("path"));
                            liveMsgEntity.setEvenNum(text.optString("evenexc"));
                            liveMsgEntity.setTitleId(text.optString("titleId"));
                            // The level is -1 when "level" is absent.
                            liveMsgEntity.setXesLevel(text.optInt("level", -1));


                            // A roleType of -1 means the key is absent, and the sender-based type
                            // stays in place.
                            int roleType = text.optInt("roleType", -1);
                            if (roleType != -1) {
                                liveMsgEntity.setType(roleType);
                            }

                        }
                    }

                    // This check is the only filter. Entries without rendered text never reach the
                    // result.
                    if (!XesStringUtils.isEmpty(liveMsgEntity.getText())) {
                        liveMsgList.add(liveMsgEntity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return liveMsgList;
    }

    /**
     * 解析录播的聊天消息
     *
     * @param responseEntity
     * @param stuId
     * @return
     */
    public ArrayList<LiveBackMessageEntity> parserRecordBackMessageInfo(ResponseEntity responseEntity, String stuId) {

        ArrayList<LiveBackMessageEntity> liveBackMessageEntities = new ArrayList<>();
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();

        try {
            if (jsonObject.has("stuMessageList")) {
                JSONArray jsonArray = jsonObject.getJSONArray("stuMessageList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    LiveBackMessageEntity liveBackMessageEntity = new LiveBackMessageEntity();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                    // This id is compared with the caller's stuId to tell the viewer's own
                    // messages apart from other students' messages.
                    String stuId1 = jsonObject1.optString("stuId");

                    liveBackMessageEntity.setName(jsonObject1.optString("stuName"));
                    liveBackMessageEntity.setSender(jsonObject1.optString("stuName"));
                    liveBackMessageEntity.setHeadImg(jsonObject1.optString("imgPath"));

                    // The entity id holds the playback time "videoTime", not a message id.
                    liveBackMessageEntity.setId(jsonObject1.optLong("videoTime"));
                    liveBackMessageEntity.setText(jsonObject1.optString("message"));
                    liveBackMessageEntity.setTitleId(jsonObject1.optInt("titleId"));
                    // evenNum is the string form of the same continueRights value, so a missing
                    // key gives "0" here and 0 in setContinueRights.
                    liveBackMessageEntity.setEvenNum(jsonObject1.optInt("continueRights") + "");
                    liveBackMessageEntity.setContinueRights(jsonObject1.optInt("continueRights"));
                    // userType 1 maps to from/type 0 for the viewer and 2 for others. userType 2
                    // maps to 1. Any other value leaves from and type as the entity already had
                    // them.
                    int userType = jsonObject1.optInt("userType");
                    if (userType == 1) {
                        if (TextUtils.equals(stuId, stuId1)) {
                            //本人
                            liveBackMessageEntity.setFrom(0);
                            liveBackMessageEntity.setType(0);
                        } else {
                            //华园他人
                            liveBackMessageEntity.setFrom(2);
                            liveBackMessageEntity.setType(2);
                        }

                    } else if (userType == 2) {
                        liveBackMessageEntity.setFrom(1);
                        liveBackMessageEntity.setType(1);
                    }

                    // Every element is added, with no text filter, unlike the other two parsers.
                    liveBackMessageEntities.add(liveBackMessageEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return liveBackMessageEntities;

    }

    /**
     * Uses the same sender classification as the Context version but keeps msg as a plain string,
     * sets from and type together, and also copies receiver, channel and notice.
     */
    public ArrayList<LiveBackMessageEntity> parserBackMessageInfo(ResponseEntity responseEntity, String selfStuId) {
        ArrayList<LiveBackMessageEntity> liveMsgList = new ArrayList<>();

        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        try {
            if (jsonObject.has("list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    LiveBackMessageEntity liveMsgEntity = new LiveBackMessageEntity();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                    liveMsgEntity.setId(jsonObject1.optLong("id"));
                    liveMsgEntity.setReceiver(jsonObject1.optString("receiver"));
                    liveMsgEntity.setChannel(jsonObject1.optInt("channel"));
                    liveMsgEntity.setNotice(jsonObject1.optInt("notice"));


                    String sender = jsonObject1.optString("sender");

                    if (!XesStringUtils.isEmpty(sender)) {
                        // Example: sender "s_5_12345ab" is trimmed to "s_5_12345", giving the id
                        // "12345" to compare with selfStuId. A trimmed id starting with "t" gives
                        // from/type 1.
                        String beforeType = sender.substring(0, sender.length() - 2);
                        if (beforeType.startsWith("t")) {
                            liveMsgEntity.setFrom(1);
                            liveMsgEntity.setType(1);
                        } else {
                            int index = beforeType.lastIndexOf("_");
                            String afterType = beforeType.substring(index + 1);
                            if (afterType.equals(selfStuId)) {
                                //本人
                                liveMsgEntity.setFrom(0);
                                liveMsgEntity.setType(0);
                            } else {
                                //华园他人
                                liveMsgEntity.setFrom(2);
                                liveMsgEntity.setType(2);
                            }
                        }

                    }
                    if (jsonObject1.has("text")) {
                        JSONObject text = jsonObject1.optJSONObject("text");

                        String type = text.optString("type");

                        if ("130".equals(type)) {
                            liveMsgEntity.setText(text.optString("msg"));
                            liveMsgEntity.setSender(text.optString("name"));
                            liveMsgEntity.setHeadImg(text.optString("path"));


                            liveMsgEntity.setEvenNum(text.optString("evenexc"));
                            // titleId is read from the outer element, while the other fields here
                            // come from the nested "text" object.
                            liveMsgEntity.setTitleId(jsonObject1.optInt("titleId"));
                            liveMsgEntity.setXesLevel(text.optInt("level", -1));


                            // A present roleType overrides both from and type that were derived
                            // from the sender.
                            int roleType = text.optInt("roleType", -1);
                            if (roleType != -1) {
                                liveMsgEntity.setFrom(roleType);
                                liveMsgEntity.setType(roleType);
                            }

                        }

                        // The add sits inside the "text" branch, so an element without "text" is
                        // never added, even if other fields were set.
                        if (!XesStringUtils.isEmpty(liveMsgEntity.getText())) {
                            liveMsgList.add(liveMsgEntity);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return liveMsgList;
    }
}
