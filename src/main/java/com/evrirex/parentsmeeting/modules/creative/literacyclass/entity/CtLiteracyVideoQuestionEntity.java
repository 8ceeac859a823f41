/*
 * Public-field model of one entry in a section's testList, with time_point held as a long.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

public class CtLiteracyVideoQuestionEntity {
    public long time_point;
    public int template_type;
    public String test_id;
    public String interactiveH5;
}
