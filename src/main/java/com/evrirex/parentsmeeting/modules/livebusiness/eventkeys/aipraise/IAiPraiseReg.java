/*
 * COMMON_PRAISE is the bus topic, and send_praise names the sub-event inside it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.aipraise;

/**
 * @Description AI表扬事件
 */
public interface IAiPraiseReg {


    String COMMON_PRAISE = "AiPraise";

    String send_praise = "send_praise";

}
