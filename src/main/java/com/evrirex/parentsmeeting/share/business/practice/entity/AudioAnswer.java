package com.evrirex.parentsmeeting.share.business.practice.entity;

import java.io.Serializable;

/**
 * Audio information of a question's answer ("audio_answer" of the question JSON).
 */
public class AudioAnswer implements Serializable {
}
