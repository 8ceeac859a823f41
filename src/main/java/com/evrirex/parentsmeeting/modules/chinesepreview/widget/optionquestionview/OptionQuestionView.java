/*
 * Stacks a question view above an option list in a vertical layout and feeds both from one topic
 * object. Image clicks from the question and selection changes from the options are received here
 * and passed to the callbacks set on this view, if any. Option clicks are not wired here, so
 * callers reach the list through getOptionView for those.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionOption;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview.QuestionView.ImageClickCallback;

public class OptionQuestionView extends LinearLayout implements QuestionView.ImageClickCallback, OptionAdapter.ItemSelectedCallback {
    private ImageClickCallback imageClickCallback;
    private OptionAdapter.ItemSelectedCallback itemSelectedCallback;

    private QuestionView questionView;
    private OptionListView optionView;

    public OptionQuestionView(Context context) {
        this(context, null);
    }

    public OptionQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        questionView = new QuestionView(context);
        // Both parts are created in code rather than inflated, and this view registers itself as
        // their listener before they are added.
        optionView = new OptionListView(context);
        questionView.setImageClickCallback(this);
        optionView.setSelectedCallback(this);
        addView(questionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(optionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public OptionListView getOptionView() {
        return optionView;
    }

    /**
     * topicContent must be non-null; its options go straight to the list, which lays them out once
     * its width is known.
     */
    public void setOptionQuestionData(TopicContent topicContent) {
        questionView.setQuestionData(topicContent);
        optionView.setOptionData(topicContent.getOptions());
    }

    /**
     * Receives the image clicks that the question view reports to its registered callback.
     */
    @Override
    public void onClicked(Object data) {
        if (imageClickCallback != null) {
            imageClickCallback.onClicked(data);
        }
    }

    public ImageClickCallback getImageClickCallback() {
        return imageClickCallback;
    }

    public void setImageClickCallback(ImageClickCallback imageClickCallback) {
        this.imageClickCallback = imageClickCallback;
    }

    /**
     * Selection changes arrive here from OptionListView, which gets them from its adapter.
     */
    @Override
    public void onSelectedChange(int position, QuestionOption questionOption) {
        if (itemSelectedCallback != null) {
            itemSelectedCallback.onSelectedChange(position, questionOption);
        }
    }

    public OptionAdapter.ItemSelectedCallback getItemSelectedCallback() {
        return itemSelectedCallback;
    }

    public void setItemSelectedCallback(OptionAdapter.ItemSelectedCallback itemSelectedCallback) {
        this.itemSelectedCallback = itemSelectedCallback;
    }
}
