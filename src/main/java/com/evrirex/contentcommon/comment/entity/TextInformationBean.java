package com.evrirex.contentcommon.comment.entity;

public class TextInformationBean {

    /**
     * shareType : 1
     * shareScence : 2
     * title :
     * description :
     * iconUrl :
     * actionUrl :
     * businessId:
     * likeNum: 点赞数
     * isLiked:  点赞
     */

    public int shareType; //1:微信,2:钉钉,3:公众号
    /**
     * shareScence values are not listed; only shareType's are.
     */
    public int shareScence;
    public String title;
    public String description;
    public String iconUrl;
    public String actionUrl;
    public String agentKey;
    public String businessId;
    public String itemId;
    /**
     * likeNum is a String, unlike the int likeNum on CommentListBean.
     */
    public String likeNum;
    public int isLiked;  //0:未点赞，1:点赞了,这里共享给讨论,别的业务为空
    public boolean isOneKeyShare;
}
