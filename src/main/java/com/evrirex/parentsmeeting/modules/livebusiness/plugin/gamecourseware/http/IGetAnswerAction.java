/*
 * Contract for a source that hands back a list of AnswerBean answers.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.AnswerBean;

import java.util.List;

public interface IGetAnswerAction {
    List<AnswerBean> getAnswerList();
}
