/*
 * One emoji album: its id, name, cover, status codes, emoji faces and creator, plus a local
 * isAdding flag for the add button.
 */
package com.evrirex.contentcommon.comment.entity;

import com.evrirex.contentcommon.entity.EmojiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：表情专辑
 */
public class EmojiPackageEntity {
    public int memeId;
    public String cover;
    public int status;//0=已下架;1=正常;2=已拒绝;
    public String name;
    public int addStatus;//1=可以加入;2=达到加入限制;
    public int creatorId;//创建人ID，检查是否是自己创建的。
    public int coverId;//目前无作用
    /**
     * faceList and both user beans start as empty objects, not null.
     */
    public List<EmojiBean> faceList = new ArrayList<>();
    public UserListBean creatorBean = new UserListBean();//目前无作用
    public boolean isAdding;//显示<正在加入><已加入>
    public UserListBean creatorInfo = new UserListBean();
    public int code;//2200合法;
    public int timeLimited;//0永久，大于0的显示到期时间。
}
