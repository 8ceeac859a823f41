/*
 * Picks the page class for a topic from its string question type and hands it the local resource
 * map. The factory is a single shared instance built lazily through a holder class. Any type that
 * is not listed gets the image explanation page.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.ChiPreviewContainer;
import com.evrirex.parentsmeeting.modules.chinesepreview.utils.LocalResMap;
import com.evrirex.ui.widget.unity.UnityControlerPreview;

public class TopicFactory {
    public static final int QuestionBlankTopic = 101;
    public static final int QuestionOptionTopic = 102;
    public static final int QuestionRecitalTopic = 103;
    public static final int QuestionWritingTopic = 104;
    public static final int ExplainTextTopic = 201;
    public static final int ExplainImageTopic = 202;
    public static final int ExplainVideoTopic = 203;

    /**
     * The holder's field is initialised when Holder is first used, on the first newInstance call,
     * and every later call returns that same object.
     */
    static class Holder {
        static final TopicFactory INSTANCE = new TopicFactory();
    }

    public static TopicFactory newInstance() {
        return Holder.INSTANCE;
    }

    public BaseTopicPage createTopic(Context context, ChiPreviewContainer viewContainer, TopicContent dataInfo, UnityControlerPreview unityController, BaseTopicPage.TopicController topicController, LocalResMap localResMap) {
        BaseTopicPage baseTopicPage = null;
        // A string switch throws NullPointerException on null, so the topic must carry a non-null
        // question type.
        switch (dataInfo.getQuestionType()) {
            // An empty type string selects the blank-filling question page.
            case "":
                baseTopicPage = new QuestionBlankTopic(context, viewContainer, dataInfo, unityController, topicController);
                break;
            case "7":
                baseTopicPage = new QuestionOptionTopic(context, viewContainer, dataInfo, unityController, topicController);
                break;
            case "8":
                baseTopicPage = new QuestionRecitalTopic(context, viewContainer, dataInfo, unityController, topicController);
                break;
            case "9":
                baseTopicPage = new QuestionWritingTopic(context, viewContainer, dataInfo, unityController, topicController);
                break;
            case "10":
                baseTopicPage = new QuestionH5Topic(context, viewContainer, dataInfo, unityController, topicController);
                break;
            case "4":
                baseTopicPage = new VideoExplainTopic(context, viewContainer, dataInfo, unityController, topicController);
                break;
            case "5":
                baseTopicPage = new ImageExplainTopic(context, viewContainer, dataInfo, unityController, topicController);
                break;
            case "6":
                baseTopicPage = new TextExplainTopic(context, viewContainer, dataInfo, unityController, topicController);
                break;
            // Unknown types fall back to the same page as type "5".
            default:
                baseTopicPage = new ImageExplainTopic(context, viewContainer, dataInfo, unityController, topicController);

        }
        // The map is set only after construction, so page constructors cannot read it, while later
        // calls such as QuestionWritingTopic.onShow can.
        baseTopicPage.setLocalResMap(localResMap);
        return baseTopicPage;
    }
}
