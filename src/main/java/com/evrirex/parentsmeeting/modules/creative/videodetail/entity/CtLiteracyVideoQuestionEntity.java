/*
 * Public fields for one video question: its id, time point, template type and interactive H5
 * value.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

public class CtLiteracyVideoQuestionEntity {
    public String test_id;
    public long time_point;
    public int template_type;
    public String interactiveH5;
}
