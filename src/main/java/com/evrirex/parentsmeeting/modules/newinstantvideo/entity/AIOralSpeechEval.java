package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;

/**
 * Settings of the AI speech evaluation of a speech task, passed on from the plan to the record
 * step. The record step reads none of them yet.
 */
public class AIOralSpeechEval implements Serializable {
}
