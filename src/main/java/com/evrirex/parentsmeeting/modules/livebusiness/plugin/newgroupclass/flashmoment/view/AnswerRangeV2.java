/*
 * An AnswerRange that also carries the expected answer text for the blank between start and end;
 * the two-argument constructor leaves answer null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view;

import com.evrirex.ui.widget.AnswerRange;

public class AnswerRangeV2 extends AnswerRange {
    public AnswerRangeV2(int start, int end, String answer){
        super(start,end);
        this.answer = answer;
    }
    public AnswerRangeV2(int start, int end){
        super(start,end);
    }

    public String answer;
}
