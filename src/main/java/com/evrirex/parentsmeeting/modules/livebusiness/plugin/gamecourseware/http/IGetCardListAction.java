/*
 * Contract for a source that hands back the loaded list of CardBean cards.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.CardBean;

import java.util.List;

public interface IGetCardListAction {
    List<CardBean> getCardList();
}
