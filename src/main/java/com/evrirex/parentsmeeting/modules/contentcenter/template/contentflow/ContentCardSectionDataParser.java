/*
 * Turns a section JSON object into a ContentCardSectionEntity by walking its "itemList" array and
 * mapping each object entry to a ContentCardEntity. Each card gets its itemMsg fields, nested
 * TextBeans and jumpMsg copied over. The template id passed to the constructor is stamped on every
 * card. Any exception during parsing is swallowed by parse, which then returns null, so callers
 * must handle a null section.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.contentflow;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentCardSectionDataParser implements TemplateDataParser<ContentCardSectionEntity> {

    /**
     * Fixed at construction and copied onto every card this parser creates, replacing
     * ContentCardEntity's default of 107.
     */
    private int templateId;

    public ContentCardSectionDataParser(int templateId) {
        this.templateId = templateId;
    }

    /**
     * Returns null for a null input or for any exception thrown while parsing.
     */
    @Override
    public ContentCardSectionEntity parse(JSONObject itemJo) {
        try {
            return parseContentCardSectionEntity(itemJo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The params map is ignored; this delegates to the single-argument parse.
     */
    @Override
    public ContentCardSectionEntity parse(JSONObject jsonObject, Map<String, Object> params) {
        return parse(jsonObject);
    }

    private ContentCardSectionEntity parseContentCardSectionEntity(JSONObject dataJo) {
        if (null == dataJo) {
            return null;
        }
        // 卡片流
        ContentCardSectionEntity contentCardSectionEntity = new ContentCardSectionEntity();
        // 卡片
        JSONArray itemListJsonArray = dataJo.optJSONArray("itemList");
        // The item list is left null when "itemList" is missing or empty. It is an empty list only
        // when the array has entries but none of them are objects.
        if (itemListJsonArray != null && itemListJsonArray.length() > 0) {
            List<ContentCardEntity> itemList = new ArrayList<>();
            contentCardSectionEntity.setItemList(itemList);
            for (int i = 0; i < itemListJsonArray.length(); i++) {
                JSONObject itemJo = itemListJsonArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped rather than failing the section.
                if (null == itemJo) {
                    continue;
                }
                ContentCardEntity contentCardEntity = parseContentCardEntity(itemJo, templateId);
                if (null != contentCardEntity) {
                    itemList.add(contentCardEntity);
                }
            }
        }
        return contentCardSectionEntity;
    }

    /**
     * A card is created even without "itemMsg"; its item data is then null while jumpMsg is still
     * parsed. Non-null input therefore always yields a card.
     */
    private ContentCardEntity parseContentCardEntity(JSONObject itemJo, int templateId) {
        if (null == itemJo) {
            return null;
        }

        JSONObject itemMsgJo = itemJo.optJSONObject("itemMsg");

        ContentCardEntity contentCardEntity = new ContentCardEntity();
        contentCardEntity.setTemplateId(templateId);
        if (null != itemMsgJo) {
            ContentCardEntity.ItemMsgBean itemMsgBean = new ContentCardEntity.ItemMsgBean();
            contentCardEntity.setItemMsg(itemMsgBean);
            itemMsgBean.setCardType(itemMsgJo.optInt("cardType"));
            JSONObject imgLayoutJo = itemMsgJo.optJSONObject("imgLayout");
            if (null != imgLayoutJo) {
                ContentCardEntity.ItemMsgBean.ImgLayoutBean imgLayoutBean = new ContentCardEntity.ItemMsgBean.ImgLayoutBean();
                itemMsgBean.setImgLayout(imgLayoutBean);
                imgLayoutBean.setWidth(imgLayoutJo.optInt("width"));
                imgLayoutBean.setHeight(imgLayoutJo.optInt("height"));
            }
            // optString returns an empty string for missing keys, so these string fields are never
            // null.
            itemMsgBean.setMainImg(itemMsgJo.optString("mainImg"));
            itemMsgBean.setContentId(itemMsgJo.optString("contentId"));
            itemMsgBean.setTitle(parseTextBean(itemMsgJo.optJSONObject("title")));
            // When the tag array is missing this yields null; when it is present it yields a list,
            // possibly empty.
            itemMsgBean.setTitleTagList(parseTextBeanList(itemMsgJo.optJSONArray("titleTagList")));
            itemMsgBean.setLookCount(itemMsgJo.optString("lookCount"));
            itemMsgBean.setNotLike(parseTextBean(itemMsgJo.optJSONObject("notLike")));
            itemMsgBean.setMediaDuration(itemMsgJo.optString("mediaDuration"));

            itemMsgBean.setLiveVideoTitle(itemMsgJo.optString("liveVideoTitle"));
            itemMsgBean.setLiveVideoIcon(itemMsgJo.optString("liveVideoIcon"));

            itemMsgBean.setTime(parseTextBean(itemMsgJo.optJSONObject("time")));

            itemMsgBean.setCornerMarkImg(itemMsgJo.optString("cornerMarkImg"));

            itemMsgBean.setBottomLeftTitle(itemMsgJo.optString("bottomLeftTitle"));
            itemMsgBean.setBottomRightTitle(itemMsgJo.optString("bottomRightTitle"));
        }
        contentCardEntity.setJumpMsg(parseJumpMsgBean(itemJo.optJSONObject("jumpMsg")));
        return contentCardEntity;
    }

    /**
     * Returns null when "jumpMsg" is absent. TemplateUtil.jumpScheme returns early on a null bean.
     */
    private JumpMsgBean parseJumpMsgBean(JSONObject jumpMsgJo) {
        if (null == jumpMsgJo) {
            return null;
        }
        JumpMsgBean jumpMsgBean = new JumpMsgBean();
        jumpMsgBean.setJumpUrl(jumpMsgJo.optString("jumpUrl"));
        return jumpMsgBean;
    }

    /**
     * Returns null for a missing object. Otherwise text, textColor and bgColor default to empty
     * strings.
     */
    private TextBean parseTextBean(JSONObject textJo) {
        if (null == textJo) {
            return null;
        }
        TextBean textBean = new TextBean();
        textBean.setText(textJo.optString("text"));
        textBean.setTextColor(textJo.optString("textColor"));
        textBean.setBgColor(textJo.optString("bgColor"));
        return textBean;
    }

    /**
     * Non-object entries yield null from parseTextBean and are left out, so the list size can be
     * smaller than the array length.
     */
    private List<TextBean> parseTextBeanList(JSONArray jsonArray) {
        if (null == jsonArray) {
            return null;
        }
        List<TextBean> textBeanList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject titleTagJo = jsonArray.optJSONObject(i);
            TextBean titleTagBean = parseTextBean(titleTagJo);
            if (null != titleTagBean) {
                textBeanList.add(titleTagBean);
            }
        }
        return textBeanList;
    }

}
