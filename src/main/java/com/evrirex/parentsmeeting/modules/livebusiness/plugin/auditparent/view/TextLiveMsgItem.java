/*
 * Renders one text-live message row and rewrites tag markers in its text before display. On each
 * bind, convert passes the item and each of its sub messages through parseBusinessAttr, which
 * chains three rewriters: gesture tags, then order-speak tags, then debate tags. Each rewriter
 * looks up a room module config by key through the live room provider and swaps the tag for image
 * and colored-text markup that TextLiveMsgContentView receives. The main row and the sub rows are
 * built as fresh views into two LinearLayouts, which are cleared first because row views are
 * recycled.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.entity.TextLiveMsgEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextLiveMsgItem implements RItemViewInterface<TextLiveMsgEntity> {

    private Context mContext;
    private Map<String, String> mParamMap;
    private ILiveRoomProvider mLiveRoomProvider;

    public TextLiveMsgItem(Context context, Map<String, String> paramMap, ILiveRoomProvider liveRoomProvider) {
        mContext = context;
        mParamMap = paramMap;
        mLiveRoomProvider = liveRoomProvider;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_text_live_msg_container;
    }

    /**
     * Items whose view type is -1 are not drawn by this delegate.
     */
    @Override
    public boolean isShowView(TextLiveMsgEntity item, int position) {
        return item.getViewType() != -1;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
    }

    @Override
    public void convert(ViewHolder holder, TextLiveMsgEntity item, int position) {
        // The item's text is rewritten in place, so a later bind sees the markup left by earlier
        // binds rather than the original tags.
        parseBusinessAttr(item);
        // The timestamp is in seconds and is scaled to milliseconds for Date, then shown as
        // 24-hour "HH:mm" in the device's default time zone.
        holder.setText(
                R.id.tv_text_live_msg_time,
                new SimpleDateFormat("HH:mm").format(
                        new Date(item.getTimestamp() * 1000L)
                )
        );
        // Only the row flagged latest gets the filled dot; the pager moves that flag to the new
        // top row on each insert.
        holder.setImageResource(
                R.id.iv_text_live_msg_point,
                item.isLatest() ?
                        R.drawable.shape_ovel_two_circlr_db3131_e12828 :
                        R.drawable.shape_ovel_two_circlr_transparent_666666
        );
        ((LinearLayout) holder.getView(R.id.ll_text_live_msg_container)).removeAllViews();
        ((LinearLayout) holder.getView(R.id.ll_text_live_msg_container)).addView(
                TextLiveMsgContentView.createView(
                        mContext
                        , this.mLiveRoomProvider
                        , this.mParamMap
                        , item
                        , false
                )
        );
        ((LinearLayout) holder.getView(R.id.ll_text_live_sub_msg_container)).removeAllViews();
        // Without this check an item with a null or empty sub list keeps only the cleared sub
        // container, with no divider.
        if (item.getSubMsgList() != null && item.getSubMsgList().size() > 0) {
            // Only view type 1 gets a half-dp divider, 9dp below the main content, ahead of the
            // sub rows.
            if (item.getViewType() == 1) {
                View line = new View(holder.itemView.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        XesDensityUtils.dp2px(0.5f)
                );
                lp.topMargin = XesDensityUtils.dp2px(9f);
                line.setBackgroundColor(holder.getConvertView().getContext().getColor(R.color.COLOR_F9F9F9));
                ((LinearLayout) holder.getView(R.id.ll_text_live_sub_msg_container)).addView(
                        line,
                        lp
                );
            }
            for (TextLiveMsgEntity sub : item.getSubMsgList()) {
                // Sub messages go through the same tag rewriting as their parent and are built
                // with the last argument true, where the main row passes false.
                parseBusinessAttr(sub);
                ((LinearLayout) holder.getView(R.id.ll_text_live_sub_msg_container)).addView(
                        TextLiveMsgContentView.createView(
                                holder.getConvertView().getContext()
                                , this.mLiveRoomProvider
                                , this.mParamMap
                                , sub
                                , true
                        )
                );
            }
        }
    }

    private void parseBusinessAttr(TextLiveMsgEntity item) {
        String text = item.getParams().getText();
        // Order matters: a gesture tag is resolved first, then order-speak tags, then debate tags,
        // each working on the previous step's output.
        text = parseDebateTag(parseOrderSpeakTag(parseGesture(this.mLiveRoomProvider, text)));
        item.getParams().setText(text);
    }

    /**
     * Only the first "[gesture_" tag is examined. For example, "hi[gesture_3]" with type 3 mapped
     * to image u becomes "hi[imageUrl:u]". The text comes back unchanged when the closing bracket
     * is missing or no image is found. String.replace still rewrites every copy of that same tag.
     */
    public static String parseGesture(ILiveRoomProvider liveRoomProvider, String text) {
        int index = text.indexOf("[gesture_");
        if (index != -1) {
            int endIndex = text.indexOf("]", index);
            if (endIndex == -1) {
                return text;
            }
            String indexStr = text.substring(index + "[gesture_".length(), endIndex);
            // A non-numeric id is parsed with 0 passed as the fallback, so it is looked up as type
            // 0.
            int type = XesConvertUtils.tryParseInt(indexStr, 0);
            String img = getGestureImageByType(liveRoomProvider, type);
            if (!XesStringUtils.isEmpty(img)) {
                text = text.replace("[gesture_" + indexStr + "]", "[imageUrl:" + img + "]");
                return text;
            }
        }
        return text;
    }

    /**
     * Reads the "gestureList" JSON array from module "27" and returns the "img" of the first entry
     * whose "type" equals the given type. The catch covers every exception, including a missing
     * module or malformed JSON, and in that case, or when nothing matches, an empty string is
     * returned.
     */
    private static String getGestureImageByType(ILiveRoomProvider liveRoomProvider, int type) {
        try {
            String gestureListJson = LivePluginConfigUtil.getStringValue(liveRoomProvider.getModule("27"), "gestureList");
            JSONArray gestureList = new JSONArray(gestureListJson);
            for (int i = 0; i < gestureList.length(); i++) {
                JSONObject gesture = gestureList.optJSONObject(i);
                if (gesture.optInt("type") == type) {
                    return gesture.optString("img");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses module "250", whose "labels" array holds objects with id, name, icon and an optional
     * color. Each pass replaces every copy of one tag and then searches again from the start, so
     * distinct tags are handled in order. The loop returns early, leaving the current tag and any
     * later ones untouched, when the bracket is missing, the module is null, the JSON fails to
     * parse, or no label has the id.
     */
    private String parseDebateTag(String text) {
        int index = text.indexOf("[debateTag:");
        while (index != -1) {
            int endIndex = text.indexOf("]", index);
            if (endIndex == -1) {
                return text;
            }
            String indexStr = text.substring(index + "[debateTag:".length(), endIndex);
            int tagId = XesConvertUtils.tryParseInt(indexStr, 0);
            String debateLabels = mLiveRoomProvider.getModule("250");
            if (debateLabels != null) {
                try {
                    JSONObject debateJson = new JSONObject(debateLabels);
                    JSONArray labelConfs = new JSONArray(debateJson.getString("labels"));
                    String realText = null;
                    String realImg = null;
                    String realColor = null;
                    for (int i = 0; i < labelConfs.length(); i++) {
                        JSONObject labelConf = labelConfs.getJSONObject(i);
                        if (labelConf.getInt("id") == tagId) {
                            realText = labelConf.getString("name");
                            realImg = labelConf.getString("icon");
                            String color = labelConf.optString("color");
                            try {
                                // Color.parseColor yields an ARGB int and toHexString prints it
                                // without a leading zero pad. For example, "#DB3131" becomes
                                // 0xFFDB3131, which gives "#ffdb3131". An unparsable or empty
                                // color ends in an empty realColor, and the color prefix is then
                                // left out.
                                realColor = "#" + Integer.toHexString(Color.parseColor(color));
                            } catch (Exception e) {
                                e.printStackTrace();
                                realColor = "";
                            }
                            break;
                        }
                    }
                    if (realText != null) {
                        if (!XesStringUtils.isEmpty(realColor)) {
                            realText = "[colorText:" + realColor + realText;
                        }
                        // With a color the tag becomes "[colorText:#ffdb3131Name][imageUrl:icon]":
                        // a colored text segment followed by the label's icon.
                        text = text.replace("[debateTag:" + indexStr + "]", realText + "][imageUrl:" + realImg + "]");
                    } else {
                        return text;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return text;
                }
            } else {
                return text;
            }
            index = text.indexOf("[debateTag:");
        }
        return text;
    }

    /**
     * Follows the same steps as parseDebateTag, but reads module "400". Its labels sit in
     * "labelConf" and the color key is "rgb".
     */
    private String parseOrderSpeakTag(String text) {
        int index = text.indexOf("[orderSpeakTag:");
        while (index != -1) {
            int endIndex = text.indexOf("]", index);
            if (endIndex == -1) {
                return text;
            }
            String indexStr = text.substring(index + "[orderSpeakTag:".length(), endIndex);
            int tagId = XesConvertUtils.tryParseInt(indexStr, 0);
            String debateLabels = mLiveRoomProvider.getModule("400");
            if (debateLabels != null) {
                try {
                    JSONObject debateJson = new JSONObject(debateLabels);
                    JSONArray labelConfs = new JSONArray(debateJson.getString("labelConf"));
                    String realText = null;
                    String realImg = null;
                    String realColor = null;
                    for (int i = 0; i < labelConfs.length(); i++) {
                        JSONObject labelConf = labelConfs.getJSONObject(i);
                        if (labelConf.getInt("id") == tagId) {
                            realText = labelConf.getString("name");
                            realImg = labelConf.getString("icon");
                            String color = labelConf.optString("rgb");
                            try {
                                realColor = "#" + Integer.toHexString(Color.parseColor(color));
                            } catch (Exception e) {
                                e.printStackTrace();
                                realColor = "";
                            }
                            break;
                        }
                    }
                    if (realText != null) {
                        if (!XesStringUtils.isEmpty(realColor)) {
                            realText = "[colorText:" + realColor + realText;
                        }
                        text = text.replace("[orderSpeakTag:" + indexStr + "]", realText + "][imageUrl:" + realImg + "]");
                    } else {
                        return text;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return text;
                }
            } else {
                return text;
            }
            index = text.indexOf("[orderSpeakTag:");
        }
        return text;
    }
}
