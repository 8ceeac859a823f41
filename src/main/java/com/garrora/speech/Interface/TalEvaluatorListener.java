package com.garrora.speech.Interface;

/**
 * Results of one assessment.
 */
public interface TalEvaluatorListener {

    void onVolumeUpdate(int volume);

    /** An intermediate result, as JSON. */
    void onAssessPartialResults(String resultJson);

    /** The final result, as JSON. */
    void onAssessResults(String resultJson);

    void onAssessError(int errorCode, String errorMsg);

    /** Recording has ended after the final result. */
    void onStopListening();
}
