/*
 * Holds the bus key for thumbs-up events and the two action names that tell a plain thumbs-up from
 * an encouragement.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.thumbsup;

/**
 * 普通的赞、鼓励
 *
 */
public interface IThumbsUpReg {


    String COMMON_THUMPS = "common_thumpsup";

    //普通赞
    String send_thumbs = "send_thumpsup";

    //鼓励、加油
    String send_encourage = "send_encourage";

}
