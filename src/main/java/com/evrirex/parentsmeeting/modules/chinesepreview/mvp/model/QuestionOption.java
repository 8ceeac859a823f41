/*
 * Models one answer option read by Gson from the name and content keys, plus a local chosen flag.
 * getType classifies the option once from its content items and caches the result. getMathContent
 * relies on that result to decide whether to build rich-text entities, while getNormalContent
 * flattens every item into one string.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.entity.MutuallyTextEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionOption implements Serializable {
    public static final int TYPE_UNKNOWING = -1;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_MATH = 2;

    @SerializedName("name")
    private String name;
    @SerializedName("content")
    private List<TopicValue> content;

    private boolean chosen = false;

    /**
     * TYPE_UNKNOWING marks that getType has not run yet; the first call overwrites it, and later
     * calls return the cached value even after setContent.
     */
    private int type = TYPE_UNKNOWING;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TopicValue> getContent() {
        return content;
    }

    public void setContent(List<TopicValue> content) {
        this.content = content;
    }


    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public int getType() {
        if (TYPE_UNKNOWING != type) {
            return type;
        }

        // Set before the null check so an option with no content is cached as normal.
        type = TYPE_NORMAL;

        if (null == content) {
            return TYPE_NORMAL;
        }


        for (TopicValue tv : content) {

            String type = tv.getType();

            // 含有非纯文本内容即视为公式类型
            boolean isMath = !("text".equals(type));
            // Any item whose type is not "text", a null type included, makes the option math:
            // [text, $$] gives TYPE_MATH, while [text, text] or an empty list gives TYPE_NORMAL.
            if (isMath) {
                 this.type = TYPE_MATH;
            }
        }

        // Refers to the field, because the loop's local type is out of scope here.
        return type;
    }

    /**
     * 拼接所有内容的文本
     *
     * @return 内容文本, content 为空时返回 null
     */
    public String getNormalContent() {
        // An empty content list yields an empty string, not null.
        if (null != content) {
            StringBuilder stringBuilder = new StringBuilder();
            for (TopicValue topicValue : content) {
                stringBuilder.append(topicValue.getContent());
            }
            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * 此方法应该跟{@link QuestionOption#getType()}
     *
     * @return 为{@link QuestionOption#TYPE_MATH} 时返回文字与公式的集合<br></>
     * 不是此类型, 返回 null
     */
    public List<MutuallyTextEntity> getMathContent() {
        List<MutuallyTextEntity> mutuallyTextEntityList = null;
        // Calling getType here also fills its cache if it has not run yet.
        if (null != content && getType() == TYPE_MATH) {
            mutuallyTextEntityList = new ArrayList<>();
            for (TopicValue topicValue : content) {
                MutuallyTextEntity mutuallyTextEntity = new MutuallyTextEntity();
                if ("$$".equals(topicValue.getType())) {
                    mutuallyTextEntity.setText(topicValue.getUrl());
                    mutuallyTextEntity.setType(9);
                    int height = 0;
                    int width = 0;
                    // Height is read first, so if parsing fails on width the height is kept; if it
                    // fails on height, both stay 0.
                    try {
                        height = topicValue.getNumHeight();
                        width = topicValue.getNumWidth();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    mutuallyTextEntity.setWidth(width);
                    mutuallyTextEntity.setHeight(height);
                    mutuallyTextEntity.setEnableZoom(false);
                } else {
                    mutuallyTextEntity.setText(topicValue.getContent());
                    // Each item that is not "$$", whether "text" or any other type, becomes a
                    // plain type 1 entry holding its content.
                    mutuallyTextEntity.setType(1);
                }
                mutuallyTextEntityList.add(mutuallyTextEntity);
            }
        }
        return mutuallyTextEntityList;
    }
}
