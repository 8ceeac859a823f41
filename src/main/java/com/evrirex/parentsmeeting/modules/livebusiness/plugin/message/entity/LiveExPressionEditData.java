/*
 * Supplies the emoji panel with exactly one category, id 1, holding every live emoji. Each emoji
 * becomes one entry with its name and text plus one image location. The location comes from the
 * downloaded package when it is ready, otherwise from the bundled assets. The first entry also
 * provides the category's bottom image.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;
import com.evrirex.parentsmeeting.widget.expressionView.entity.ExPressionEditData;
import com.evrirex.parentsmeeting.widget.expressionView.entity.ExpressionAllInfoEntity;
import com.evrirex.parentsmeeting.widget.expressionView.entity.ExpressionInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel of the live chat: one category holding the live emojis, read from the
 * downloaded emoji package when it is ready, else from the bundled assets.
 */
public class LiveExPressionEditData extends ExPressionEditData {
    private static final int CATEGORY_LIVE = 1;

    @Override
    public List<ExpressionAllInfoEntity> getExpressionAllInfoList() {
        // Readiness is checked once per call, so all entries in one list take their images from
        // the same source even if the package finishes mid-loop.
        boolean fromSdcard = EmojiHelper.isPreloadReady();
        ExpressionAllInfoEntity category = new ExpressionAllInfoEntity();
        category.setCatogaryId(CATEGORY_LIVE);
        List<ExpressionInfoEntity> expressions = new ArrayList<>();
        for (EmojiBean emojiBean : EmojiHelper.getEmojiList()) {
            ExpressionInfoEntity info = new ExpressionInfoEntity();
            info.setExpressionName(emojiBean.name);
            info.setExpressionText(emojiBean.text);
            // Only one of the two image locations is filled per entry; the other keeps whatever
            // value a new entry holds.
            if (fromSdcard) {
                info.setExpressionSDCardUrl(EmojiHelper.getImageUrlFromSDCard(emojiBean.name));
            } else {
                info.setExpressionAssetUrl(EmojiHelper.getImageUrlFromAsset(emojiBean.name));
            }
            expressions.add(info);
        }
        // The bottom image copies both locations of the first emoji, so it uses whichever source
        // was filled. With no emojis the category is still returned, with an empty list and no
        // bottom image.
        if (!expressions.isEmpty()) {
            ExpressionInfoEntity first = expressions.get(0);
            category.setBottomImageSDCardUrl(first.getExpressionSDCardUrl());
            category.setBottomImageAssetUrl(first.getExpressionAssetUrl());
        }
        category.setExpressionList(expressions);
        List<ExpressionAllInfoEntity> categories = new ArrayList<>();
        categories.add(category);
        return categories;
    }
}
