/*
 * Gson model of a question's steps: the current step number plus a list of TopicStep entries,
 * where getStepIndex turns a step number into its position in that list.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicSteps {
    @SerializedName("currentStep")
    private int currentStep;
    @SerializedName("stepMessage")
    private List<TopicStep> stepMessage;

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public List<TopicStep> getStepMessage() {
        return stepMessage;
    }

    public void setStepMessage(List<TopicStep> stepMessage) {
        this.stepMessage = stepMessage;
    }

    /**
     * Uses a linear search returning the first index whose getStep equals step, or -1 when the
     * list is null, empty or has no match. For example, steps [3, 5, 7] with step 5 give 1.
     */
    public int getStepIndex(int step) {
        if( stepMessage == null ||  stepMessage.size() == 0) {
            return -1;
        }
        for (int i = 0; i < stepMessage.size(); i++) {
            if (stepMessage.get(i).getStep() == step) {
                return i;
            }
        }
        return -1;
    }
}
