/*
 * One comment as shown in a list, with author and reply-target users, like, pin and reply counts,
 * media attachments, and its own replies nested as further comment objects.
 */
package com.evrirex.contentcommon.comment.entity;

import com.evrirex.contentcommon.entity.EmojiBean;

import java.util.concurrent.CopyOnWriteArrayList;

public class CommentListBean {

    public String voiceUrl;
    public String reportUrl;
    public int voiceTime;
    public int commentId;
    public int type;//7文本点赞，8连麦点赞
    public String userId;
    public int userType;//用户类型，1、学生，2、老师
    public int replyUserId;
    public int replyUserType;
    public long createTime;
    public String content = "";
    public int isLike;
    public int isTop;
    public int isPin;
    public int isReview;//音标复习时间点，成长之路：1，背诵之星日历复习：2，null：其他业务
    public int likeNum;
    public int replyNum;
    /**
     * Nested objects start as empty instances, so their fields can be read without a null check
     * until a field is reassigned; pkInfo and sellInfo have no default and start null.
     */
    public UserListBean userList = new UserListBean();
    public UserListBean replyUserList = new UserListBean();
    public LevelListBean levelList = new LevelListBean();
    public CommentPKInfo pkInfo;
    /**
     * Copy-on-write lists can be iterated while other code adds or removes items; each change
     * copies the backing array.
     */
    public CopyOnWriteArrayList<CommentListBean> replyComments = new CopyOnWriteArrayList<>();//某条评论的回复即子评论
    public EmojiBean emojiBean = new EmojiBean();
    public ReciteInfo reciterInfo = new ReciteInfo();

    //早读打卡
    public ReadMorningInfo readMorningInfo = new ReadMorningInfo();
    public SpeakerInfo speakerInfo = new SpeakerInfo();//连麦的信息的可能没有

    public CopyOnWriteArrayList<ImgListBean> imgList = new CopyOnWriteArrayList<>();

    public BadgeInfo userBadgeList = new BadgeInfo();

    public ExaminationDiplomaInfo examInfo = new ExaminationDiplomaInfo();

    public SellInfo sellInfo;

}
