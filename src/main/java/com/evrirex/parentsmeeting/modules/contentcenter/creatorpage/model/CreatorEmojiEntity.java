/*
 * Describes one sticker pack of a creator: its faces, cover and name, plus the unlock and
 * default-recent codes noted on the fields.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model;

import java.io.Serializable;
import java.util.List;

public class CreatorEmojiEntity implements Serializable {
    public List<EmojiFaceEntity> faceList;
    public int memeId;//表情包ID
    public int creatorId;
    public int status;//0：未解锁，1：解锁未领取，2：已经领取
    public int addStatus;//0:非默认表情  1:默认加入最近表情
    public String cover;//封面
    public String name;//表情名字
}
